package cn.net.fennonix.flight.net;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 启动该service中的线程检查服务器端更新
 * 
 */
public class UpdateService extends Service {
	Notification notification;
	NotificationManager notificationManager;
	Thread checkThread;
	int destroyed = 0;
	String updateTitle = "";
	String updateDescription = "";
	String updateVersionText = "";	 
	
	HashMap updateInfo;
	
	private String updateUrl = new String(
			Base64.decode("aHR0cDovL3NlcnZpY2UuYm9ydW4ubmV0LmNuOjkwOTAvYXBrLw==", Base64.DEFAULT))
			+ "update.xml";
	
	
	final void notifyUpdate() {
		if (this.updateInfo != null) {
			this.updateTitle = "结伴儿机票有更新";
			this.updateDescription = (String) updateInfo.get("description");
			this.updateVersionText = "新版本：" + (String) updateInfo.get("name");
			 
		} else {
			Log.i("UpdateService", "XML文件解析失败");
			return;
		}
		 
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon_2;
		notification.tickerText = updateTitle;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,  new Intent(this, MainMenuGroupActivity.class),
				                     PendingIntent.FLAG_ONE_SHOT);

		notification.setLatestEventInfo(this, updateVersionText, updateDescription, appIntent);
		notificationManager.notify(0x1, notification);
	}

	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					"cn.net.fennonix.flight.activity", 0).versionCode;
			Log.i("UpdateService", "current versionCode:" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 比较当前版本与服务器上的版本。
	 * @return 服务器有新版本返回true，否则false。
	 */
	final boolean checkForUpdate() {
		int serviceCode = -1;
		int localVersionCode = getVersionCode(this);
		String URL = updateUrl;
		InputStream roleStream = null;
		Log.i("UpdateService", "url=" + updateUrl);
		try {
			Log.i("UpdateService", "URL=" + URL);
			URL url = new URL(URL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			roleStream = conn.getInputStream();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		UpdateXmlParser xml=new UpdateXmlParser();
		
		try {
			updateInfo = xml.parse(roleStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (updateInfo != null) {
			serviceCode = Integer.valueOf((String) updateInfo.get("version"));
			Log.i("UpdateService", "serviceCode = " + serviceCode);
			if (serviceCode > localVersionCode) {
				return true;
			}
			return false;
		} else {
			return false;
		}
		
		
	}

	/**
	 * 判断结伴儿是否在top上，利用当前context与getRunningTasks得到的ComponentName做比对
	 */
	public boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (topActivity.getPackageName().equals(context.getPackageName())) {
				Log.i("UpdateService", "context=" + context.getPackageName());
				Log.i("UpdateService", "topActivity="
						+ topActivity.getPackageName());
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("UpdateService", "onCreate!");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		checkThread=new UpdateCheckThread(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("UpdateService", "onDestroy!");
		this.destroyed = 1;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("UpdateService", "onStart!");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("UpdateService", "onStartCommand!");
		
		if (this.checkThread.getState() ==Thread.State.NEW) {
			this.checkThread.start();
			Log.i("UpdateService", "开始更新检测线程");
		} else {
			Log.i("UpdateService", "更新线程不能再次启动");
		}
		return START_STICKY;
	}
	
	
}
