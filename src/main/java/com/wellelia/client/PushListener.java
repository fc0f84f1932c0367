package com.wellelia.client;

import android.os.RemoteException;

/**What a bound client may ask of the push service.*/
public interface PushListener {
	/**Registers the app key of the calling app with the push service.*/
	public void registerApp(String appKey) throws RemoteException;

	/**The device token the push server gave, "NULL" while there is none.*/
	public String getClientToken() throws RemoteException;
}
