package cn.net.fennonix.flight.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wellelia.push.PushServiceStub;

/**
 *@category 推送绑定回调实现
 */
class ServiceBinderConnection implements ServiceConnection {
	private final MainMenuGroupActivity activity;

	ServiceBinderConnection(MainMenuGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Setting pushListener ends the polling loop in ClientTokenPoller.
	 */
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the service object we can use to
		// interact with the service. We are communicating with our
		// service through an IDL interface, so get a client-side
		// representation of that from the raw service object.
		activity.pushListener = PushServiceStub.asInterface(service);

	}

	/**
	 * Leaves pushListener as it is.
	 */
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
	}
}
