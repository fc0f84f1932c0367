package com.wellelia.pushmedium;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**Logs the device in on a freshly connected channel: a login packet whose
 * body is the 16-byte token. The server sends no reply to it.*/
public class LoginRequest {
	private Context context;
	private ByteBuffer buffer;

	public LoginRequest(Context mContext) {
		this.context = mContext;
	}

	public void login(SocketChannel channel, String token) throws IOException {
		buffer = PacketBuilder.buildPacket((byte) 0, PacketBuilder.TYPE_LOGIN,
				CodecUtil.stringToBytes(token));
		ChannelWriter.write(channel, buffer.duplicate());
	}

	public ByteBuffer getBuffer() {
		return buffer;
	}
}
