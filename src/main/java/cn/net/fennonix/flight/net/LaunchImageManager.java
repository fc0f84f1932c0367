package cn.net.fennonix.flight.net;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class LaunchImageManager {
	Context context;

	public LaunchImageManager(Context context) {
		this.context = context;
	}

	public void checkAndDownloadImage(String fileName, String url) {
		File f = new File(context.getFilesDir(), fileName);
		if (!f.exists()) {
			
			// 删除除head.jpg以外的旧图片，全部删除成功后再下载
			File imgDir = context.getFilesDir();
			int check = 0,i;
			File filein[] = imgDir.listFiles();
			int len = filein.length;
			for(i = 0;i < len;i++){
				Log.i("imgDir", filein[i].toString());
				if(filein[i].exists()&&!filein[i].getName().equals("head.jpg")){
		            boolean isdel = filein[i].delete();
		            if(isdel){
		            	check++;
		            }
				}else{
					check++;
				}
			}
			if(check == len){
				new ImageDownloadThread(this, fileName, url).start();
			}
			Log.i("LaunchManager:", "本地png图不存在");
			Log.i("LaunchManager:", "2开启新的下载线程");
		} else {
			Log.i("LaunchManager:", "本地png图已存在");
			int fileLength = (int) f.length();
			Log.i("LaunchManager:", "png图片大小：" + fileLength);
			try {
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(5000);
				conn.connect();
				int urlFileLen = conn.getContentLength();
				conn.disconnect();
				Log.i("LaunchManager:", "服务器上图片大小：" + urlFileLen);
				if (urlFileLen != fileLength) {
					Log.i("LaunchManager:", "0开启新的下载线程");
					new ImageDownloadThread(this, fileName, url).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
