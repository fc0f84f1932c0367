package com.wellelia.pushmedium;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class PushManager {
	/**Records the app key as this app's own (app key -> package).*/
	public static void setAppKey(Context context, String appKey) {
		RegisteredStore registered = new RegisteredStore(context);
		registered.putValue(appKey, context.getPackageName());
	}

	/**Starts the push service, so that it outlives the binding, and binds it.*/
	public static void bindPushService(Context context, ServiceConnection connection) {
		Intent intent = new Intent(context, PushService.class);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbindPushService(Context context, ServiceConnection connection) {
		context.unbindService(connection);
	}
}
