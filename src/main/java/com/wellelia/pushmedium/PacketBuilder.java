package com.wellelia.pushmedium;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**Builds the packets for the push server. Every packet, in both directions,
 * is a 6-byte header and a body, little-endian like the load balancer's:
 * byte 0 kind (1 = heartbeat, 0 = any other packet), byte 1 = 0,
 * bytes 2-3 body length (unsigned short), bytes 4-5 type (short).**/
public class PacketBuilder {
	public static final int HEADER_LENGTH = 6;
	public static final short TYPE_LOGIN = 1;// client: 16-byte token
	public static final short TYPE_REGISTER = 2;// client: empty, asks for a device id
	public static final short TYPE_MESSAGE = 3;// server: push message
	public static final short TYPE_ACK = 4;// client: message received
	public static final short TYPE_INCRE = 5;// client: registered app keys, server replies
	public static final short TYPE_DECRE = 6;// client: removed app keys, server replies
	public static final short TYPE_DEVICE_ID = 7;// server: 16-byte device id

	private Context context;

	public PacketBuilder(Context mContext) {
		this.context = mContext;
	}

	static ByteBuffer buildPacket(byte kind, short type, byte[] body) {
		ByteBuffer buf = ByteBuffer.allocate(HEADER_LENGTH + body.length);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put(kind);
		buf.put((byte) 0);
		buf.putShort((short) body.length);
		buf.putShort(type);
		buf.put(body);
		buf.flip();
		return buf;
	}

	public ByteBuffer buildHeartbeat() {
		return buildPacket((byte) 1, (short) 0, new byte[0]);
	}

	public ByteBuffer buildAck(int msgLength, int packLength, int uuid, short priority) {
		ByteBuffer body = ByteBuffer.allocate(14);
		body.order(ByteOrder.LITTLE_ENDIAN);
		body.putInt(msgLength);
		body.putInt(packLength);
		body.putInt(uuid);
		body.putShort(priority);
		return buildPacket((byte) 0, TYPE_ACK, body.array());
	}

	public ByteBuffer buildIncrePacket(ArrayList appKeys) {
		return buildPacket((byte) 0, TYPE_INCRE, keyList(appKeys));
	}

	public ByteBuffer buildDecrePacket(ArrayList appKeys) {
		return buildPacket((byte) 0, TYPE_DECRE, keyList(appKeys));
	}

	/**count (short), then each key as length (short) and UTF-8 bytes*/
	private static byte[] keyList(ArrayList appKeys) {
		byte[][] keys = new byte[appKeys.size()][];
		int length = 2;
		for (int i = 0; i < keys.length; i++) {
			keys[i] = appKeys.get(i).toString().getBytes(Charset.forName("UTF-8"));
			length += 2 + keys[i].length;
		}
		ByteBuffer body = ByteBuffer.allocate(length);
		body.order(ByteOrder.LITTLE_ENDIAN);
		body.putShort((short) keys.length);
		for (int i = 0; i < keys.length; i++) {
			body.putShort((short) keys[i].length);
			body.put(keys[i]);
		}
		return body.array();
	}
}
