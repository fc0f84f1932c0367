package com.wellelia.push;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.wellelia.client.PushListener;
import com.wellelia.pushmedium.RegisteredStore;
import com.wellelia.pushmedium.SyncFlags;
import com.wellelia.pushmedium.TokenException;
import com.wellelia.pushmedium.TokenStore;

/**The binder that the push service hands to bound clients. The service runs
 * in the app's own process, so the binder a client receives is this object.*/
public class PushServiceStub extends Binder implements PushListener {
	private Context context;

	public PushServiceStub(Context mContext) {
		this.context = mContext;
	}

	public static PushListener asInterface(IBinder binder) {
		if (binder instanceof PushListener) {
			return (PushListener) binder;
		}
		return null;
	}

	/**Records appKey -> package and flags the registered keys for sending to the server.*/
	public void registerApp(String appKey) throws RemoteException {
		RegisteredStore registered = new RegisteredStore(context);
		registered.putValue(appKey, context.getPackageName());
		SyncFlags flags = new SyncFlags(context);
		flags.markIncre();
	}

	public String getClientToken() throws RemoteException {
		try {
			return TokenStore.getInstance(context).getToken();
		} catch (TokenException e) {
			throw new RemoteException(e.getMessage());
		}
	}
}
