package com.wellelia.pushmedium;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**Looks at each batch of packets before it goes out and counts, per
 * connection, the heartbeats and the data packets that wait for a reply.
 * It reads by absolute index: position and limit stay as they are.*/
public class PacketProcessor {
	private static PacketProcessor instance = null;
	private byte ackCount = 0;
	private byte dataCount = 0;

	public static synchronized PacketProcessor getInstance() {
		if (instance == null) {
			instance = new PacketProcessor();
		}
		return instance;
	}

	public void process(ByteBuffer batch) {
		ByteBuffer buf = batch.duplicate();
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int i = buf.position();
		while (i + PacketBuilder.HEADER_LENGTH <= buf.limit()) {
			if (buf.get(i) == (byte) 1) {
				++ackCount;
			} else {
				switch (buf.getShort(i + 4)) {
				case (5):
				case (6):
				case (8):
				case (9):
					++dataCount;
				}
			}
			i += PacketBuilder.HEADER_LENGTH + (buf.getShort(i + 2) & 0xffff);
		}
		Log.d("PushService", "-sent heartbeats:" + ackCount + " data:" + dataCount + "-");
	}

	public void setAckCount(byte ackCount) {
		this.ackCount = ackCount;
	}

	public void setDataCount(byte dataCount) {
		this.dataCount = dataCount;
	}
}
