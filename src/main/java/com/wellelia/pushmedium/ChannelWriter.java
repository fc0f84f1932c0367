package com.wellelia.pushmedium;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class ChannelWriter {
	/**Writes all that remains of buf, also on a non-blocking channel.*/
	public static void write(SocketChannel channel, ByteBuffer buf) throws IOException {
		while (buf.hasRemaining()) {
			if (channel.write(buf) == 0) {
				Thread.yield();
			}
		}
	}
}
