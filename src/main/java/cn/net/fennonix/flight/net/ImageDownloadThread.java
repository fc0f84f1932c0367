package cn.net.fennonix.flight.net;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends Thread {

	String fileName, url;
  final LaunchImageManager owner ;
	public ImageDownloadThread(LaunchImageManager owner,String fileName, String url) {
		super();
		this.owner = owner;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			FileOutputStream cache = owner.context.openFileOutput(fileName,
					owner.context.MODE_PRIVATE);
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			Log.i("LaunchManager:",
					"服务器上的png图Length:" + conn.getContentLength());
			InputStream in = conn.getInputStream();
			byte[] data = new byte[1024];
			int down = 0;
			while ((down = in.read(data)) > 0) {
				Log.i("LaunchManager:", "down=" + down);
				cache.write(data, 0, down);
			}
			cache.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
