package cn.net.fennonix.flight.net;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
	final UpdateManager manager;
	DownloadThread(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			FileOutputStream output=manager.activity.openFileOutput("borunflight.apk",Context.MODE_WORLD_READABLE);
			URL url=new URL((String) manager.updateInfo.get("url"));
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			conn.connect();
			int length=conn.getContentLength();
			Log.i("ContentLength:--",new StringBuilder().append( length).toString());
			InputStream input=conn.getInputStream();
			byte[] buffer=new byte[1024];

			int count=0,len=-1;
			do {
				len=input.read(buffer);
				if(len>0)count+=len;
				Log.i("已完成下载：",""+count);
				manager.progress=(int)(((float)count/length)*100);
				
				manager.handler.sendEmptyMessage(1);
				if(len>0){
					output.write(buffer,0,len);
				}else{
					manager.handler.sendEmptyMessage(2);
					break;
				}
			} while (!manager.cancelled);
			output.close();
			input.close();
			manager.downloadDialog.dismiss();
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download ends as a missing file does in installApk: the start goes on.
			manager.downloadDialog.dismiss();
			manager.activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
