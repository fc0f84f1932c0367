/*
 * Takes a received packet, turns its next 16 bytes into a string and saves that string as the
 * device token in the shared TokenStore.
 */
package com.wellelia.pushmedium;

import android.content.Context;

import java.nio.ByteBuffer;

public class DeviceIdHandler implements ByteReceiver {
	private Context context;
	public DeviceIdHandler(Context mContext)
	{
		this.context=mContext;
	}
	@Override
	public void onReceive(ByteBuffer buf) {
		int i = 0;
		byte tmpArray[] = new byte[16];
		// Reads from the buffer's current position; fewer than 16 remaining bytes throw
		// BufferUnderflowException.
		buf.get(tmpArray, i, 16);
		String deviceId = CodecUtil.bytesToString(tmpArray);
		TokenStore ts=TokenStore.getInstance(context);
		ts.setToken(deviceId);
	}

}
