package com.wellelia.pushmedium;

import java.nio.ByteBuffer;

/**Handles the body of one packet from the push server.*/
public interface ByteReceiver {
	public void onReceive(ByteBuffer buf);
}
