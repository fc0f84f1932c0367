package com.wellelia.pushmedium;

import android.content.Context;

import java.util.Timer;

/**The heartbeat of the push connection, every interval seconds.*/
public class ConnectionStatus {
	private static Timer timer = null;

	public static synchronized void start(Context context, int interval) {
		reset(context);
		timer = new Timer("PushHeartbeat", true);
		timer.schedule(new HeartbeatTask(context), interval * 1000L, interval * 1000L);
	}

	public static synchronized void reset(Context context) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
