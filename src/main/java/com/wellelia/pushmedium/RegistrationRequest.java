package com.wellelia.pushmedium;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**Asks the push server for a device id on a connection of its own: a
 * register packet with an empty body, answered by a device-id packet with 16
 * bytes, which DeviceIdHandler stores as the token. After a failure it waits a
 * while, as the connection loop calls it again at once.*/
public class RegistrationRequest {
	private static final int RETRY_DELAY = 5000;
	private Context context;

	public RegistrationRequest(Context mContext) {
		this.context = mContext;
	}

	public void send() {
		PushConnection pushconnect = PushConnection.getInstance(context);
		Socket socket = new Socket();
		try {
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(15000);
			socket.connect(new InetSocketAddress(pushconnect.getHost(), pushconnect.getPort()), 10000);
			ByteBuffer request = PacketBuilder.buildPacket((byte) 0, PacketBuilder.TYPE_REGISTER, new byte[0]);
			socket.getOutputStream().write(request.array(), 0, request.limit());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[PacketBuilder.HEADER_LENGTH];
			in.readFully(header);
			ByteBuffer head = ByteBuffer.wrap(header);
			head.order(ByteOrder.LITTLE_ENDIAN);
			byte[] body = new byte[head.getShort(2) & 0xffff];
			in.readFully(body);
			if (head.getShort(4) == PacketBuilder.TYPE_DEVICE_ID && body.length == 16) {
				new DeviceIdHandler(context).onReceive(ByteBuffer.wrap(body));
				return;
			}
			Log.e("PushService", "-no device id in the reply-");
		} catch (IOException e) {
			Log.e("PushService", "-registration failed: " + e + "-");
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		try {
			Thread.sleep(RETRY_DELAY);
		} catch (InterruptedException e) {
		}
	}
}
