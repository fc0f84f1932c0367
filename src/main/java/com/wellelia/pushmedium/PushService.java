package com.wellelia.pushmedium;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wellelia.push.PushServiceStub;

/**The push service: runs the push connection on a thread of its own, once
 * per process, and hands bound clients a PushServiceStub.*/
public class PushService extends Service implements Runnable {
	private static Thread loopThread = null;
	private PushServiceStub binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PushServiceStub(getApplicationContext());
		if (loopThread == null || !loopThread.isAlive()) {
			loopThread = new Thread(this, "PushConnection");
			loopThread.start();
		}
	}

	public void run() {
		PushConnection.getInstance(getApplicationContext()).runLoop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
