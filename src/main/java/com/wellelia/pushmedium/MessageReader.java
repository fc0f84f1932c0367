package com.wellelia.pushmedium;

import android.content.Context;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;

/**Reads what the push server sent and hands each whole packet on (header as
 * in PacketBuilder). A packet that has not fully arrived waits in a buffer
 * kept for the connection until the next read.*/
public class MessageReader {
	private static ByteBuffer pending = ByteBuffer.allocate(PacketBuilder.HEADER_LENGTH + 0xffff);
	private static SocketChannel pendingChannel = null;
	private SocketChannel channel;
	private Context context;

	public MessageReader(SocketChannel mChannel, Context mContext) {
		this.channel = mChannel;
		this.context = mContext;
		pending.order(ByteOrder.LITTLE_ENDIAN);
	}

	public void read() throws IOException {
		if (pendingChannel != channel) {
			pending.clear();
			pendingChannel = channel;
		}
		int n;
		while ((n = channel.read(pending)) > 0) {
		}
		if (n < 0) {
			throw new EOFException("push server closed the connection");
		}
		pending.flip();
		while (pending.remaining() >= PacketBuilder.HEADER_LENGTH) {
			int length = pending.getShort(pending.position() + 2) & 0xffff;
			if (pending.remaining() < PacketBuilder.HEADER_LENGTH + length) {
				break;
			}
			byte kind = pending.get();
			pending.get();
			pending.getShort();
			short type = pending.getShort();
			byte[] body = new byte[length];
			pending.get(body);
			ByteBuffer buf = ByteBuffer.wrap(body);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			dispatch(kind, type, buf);
		}
		pending.compact();
	}

	private void dispatch(byte kind, short type, ByteBuffer body) {
		PushConnection pushconnect = PushConnection.getInstance(context);
		if (kind == (byte) 1) {// heartbeat answered
			pushconnect.setAckCount((byte) 0);
			return;
		}
		switch (type) {
		case PacketBuilder.TYPE_MESSAGE:
			new MessageDispatcher(channel, context).onReceive(body);
			break;
		case PacketBuilder.TYPE_DEVICE_ID:
			new DeviceIdHandler(context).onReceive(body);
			break;
		case (5):
		case (6):
		case (8):
		case (9):// reply to a data packet
			if (pushconnect.getDataCount() > 0) {
				pushconnect.setDataCount((byte) (pushconnect.getDataCount() - 1));
			}
			break;
		}
	}
}
