/*
 * Stand-in for the push service's servers: the UDP load balancer (port 900), which names the push
 * server to a device holding a token it issued, and the TCP push server (port 3039, the push
 * client's default), which registers devices (a 16-byte token each), logs them in, answers
 * heartbeats and the lists of registered app keys, and delivers each message queued to it to every
 * device registered for the message's app key at that time, whenever it is logged in, until the
 * device acknowledges it.
 * Wire format: little-endian; every TCP packet is a 6-byte header [kind: 1 heartbeat, 0 other][0]
 * [body length, unsigned short][type, short] and its body.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public final class Push {

	static final int BALANCER_PORT = 900;
	static final int SERVER_PORT = 3039;
	static final short LOGIN = 1, REGISTER = 2, MESSAGE = 3, ACK = 4, INCRE = 5, DECRE = 6, DEVICE_ID = 7;
	/** the balancer's 64-byte key: the client holds it as all zeros. */
	private static final byte[] KEY = new byte[64];

	/** a message queued for the devices registered for its app key. */
	public static final class Message {
		public final int uuid;
		public final String appKey;
		public final String text;
		/** the tokens of the devices it is for, and of those that acknowledged it. */
		public final Set<String> recipients = new CopyOnWriteArraySet<String>();
		public final Set<String> acked = new CopyOnWriteArraySet<String>();
		final Set<Connection> sentTo = new CopyOnWriteArraySet<Connection>();

		Message(int uuid, String appKey, String text) {
			this.uuid = uuid;
			this.appKey = appKey;
			this.text = text;
		}
	}

	/** token -> app keys the device registered. */
	private final Map<String, Set<String>> devices = new ConcurrentHashMap<String, Set<String>>();
	/** token -> its logged-in connection. */
	private final Map<String, Connection> online = new ConcurrentHashMap<String, Connection>();
	private final List<Message> queue = new CopyOnWriteArrayList<Message>();
	private final AtomicInteger nextUuid = new AtomicInteger(1);
	private final SecureRandom random = new SecureRandom();
	private ServerSocket server;

	/** the app keys that the device with this token registered; null for a token never issued. */
	public Set<String> appKeys(String token) {
		return devices.get(token);
	}

	/** queues a message for the app with this key (16 hex digits) and delivers it where it can. */
	public Message queue(String appKey, String text) {
		if (!appKey.matches("[0-9a-f]{16}")) {
			throw new IllegalArgumentException("an app key is 16 hex digits: " + appKey);
		}
		Message message = new Message(nextUuid.getAndIncrement(), appKey, text);
		for (Map.Entry<String, Set<String>> device : devices.entrySet()) {
			if (device.getValue().contains(appKey)) {
				message.recipients.add(device.getKey());
			}
		}
		queue.add(message);
		deliver();
		return message;
	}

	synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = new ServerSocket(SERVER_PORT, 50, loopback);
		DatagramSocket balancer = new DatagramSocket(new InetSocketAddress(loopback, BALANCER_PORT));
		daemon("push-balancer", () -> balance(balancer));
		daemon("push-server", () -> {
			while (true) {
				try {
					daemon("push-connection", new Connection(server.accept()));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	private static void daemon(String name, Runnable work) {
		Thread thread = new Thread(work, name);
		thread.setDaemon(true);
		thread.start();
	}

	/** sends each message to its logged-in recipients that have not acknowledged it, once per connection. */
	private void deliver() {
		for (Message message : queue) {
			for (Connection connection : online.values()) {
				if (message.recipients.contains(connection.token) && !message.acked.contains(connection.token)
						&& message.sentTo.add(connection)) {
					connection.sendMessage(message);
				}
			}
		}
	}

	/** answers each well-formed request from a known device with this push server's address. */
	private void balance(DatagramSocket socket) {
		byte[] in = new byte[21];
		while (true) {
			try {
				DatagramPacket request = new DatagramPacket(in, in.length);
				socket.receive(request);
				if (request.getLength() != 21) {
					continue;
				}
				ByteBuffer plain = le(crypt(in, in[0]));
				byte[] token = new byte[16];
				plain.position(3);
				plain.get(token);
				if (plain.getShort(1) != (short) sum(plain.array()) || !devices.containsKey(hex(token))) {
					continue;
				}
				ByteBuffer reply = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
				reply.put(in[0]).putShort((short) 0);
				for (int i = 0; i < 2; i++) {// primary and secondary: this server
					reply.put(server.getInetAddress().getAddress()).putShort((short) server.getLocalPort());
				}
				reply.putShort(1, (short) sum(reply.array()));
				byte[] out = crypt(reply.array(), in[0]);
				socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** the sum of all bytes but the checksum (bytes 1-2), unsigned. */
	private static int sum(byte[] bytes) {
		int sum = bytes[0] & 0xff;
		for (int i = 3; i < bytes.length; i++) {
			sum += bytes[i] & 0xff;
		}
		return sum;
	}

	/** bytes 1.. XORed with the key stream from seq and with seq; byte 0 (seq) stays. */
	private static byte[] crypt(byte[] bytes, byte seq) {
		byte[] result = bytes.clone();
		for (int i = 1; i < bytes.length; i++) {
			result[i] = (byte) (bytes[i] ^ KEY[((seq & 0xff) + i - 1) % KEY.length] ^ seq);
		}
		return result;
	}

	private static ByteBuffer le(byte[] bytes) {
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02x", b & 0xff));
		}
		return text.toString();
	}

	/** one TCP connection: a registration, or a device's session after its login. */
	private final class Connection implements Runnable {
		private final Socket socket;
		private String token;

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				byte[] head = new byte[6];
				while (true) {
					in.readFully(head);
					byte[] bytes = new byte[le(head).getShort(2) & 0xffff];
					in.readFully(bytes);
					ByteBuffer body = le(bytes);
					short type = le(head).getShort(4);
					if (head[0] == 1) {
						send((byte) 1, (short) 0, new byte[0]);
					} else if (type == REGISTER) {
						byte[] id = new byte[16];
						random.nextBytes(id);
						devices.put(hex(id), new CopyOnWriteArraySet<String>());
						send((byte) 0, DEVICE_ID, id);
						return;
					} else if (type == LOGIN) {
						if (bytes.length != 16 || !devices.containsKey(hex(bytes))) {
							return;
						}
						token = hex(bytes);
						online.put(token, this);
						deliver();
					} else if (token == null) {
						return;
					} else if (type == INCRE || type == DECRE) {// registered app keys: added, removed
						Set<String> keys = devices.get(token);
						for (int n = body.getShort(); n > 0; n--) {
							byte[] key = new byte[body.getShort()];
							body.get(key);
							String appKey = new String(key, StandardCharsets.UTF_8);
							if (type == INCRE) {
								keys.add(appKey);
							} else {
								keys.remove(appKey);
							}
						}
						send((byte) 0, type, new byte[0]);
					} else if (type == ACK) {
						body.position(8);
						int uuid = body.getInt();
						for (Message message : queue) {
							if (message.uuid == uuid && message.sentTo.contains(this)) {
								message.acked.add(token);
							}
						}
					}
				}
			} catch (IOException e) {
				// closed by the device
			} finally {
				if (token != null) {
					online.remove(token, this);
				}
			}
		}

		/** body: msgLength, packLength, uuid (ints), priority (short), kind 0 = deliver, 8-byte app key, text length (short), UTF-8 text */
		void sendMessage(Message message) {
			byte[] text = message.text.getBytes(StandardCharsets.UTF_8);
			ByteBuffer body = ByteBuffer.allocate(25 + text.length).order(ByteOrder.LITTLE_ENDIAN);
			body.putInt(text.length).putInt(body.capacity()).putInt(message.uuid).putShort((short) 0).put((byte) 0);
			for (int i = 0; i < 16; i += 2) {
				body.put((byte) Integer.parseInt(message.appKey.substring(i, i + 2), 16));
			}
			body.putShort((short) text.length).put(text);
			try {
				send((byte) 0, MESSAGE, body.array());
			} catch (IOException e) {
				message.sentTo.remove(this);
			}
		}

		private void send(byte kind, short type, byte[] body) throws IOException {
			ByteBuffer packet = ByteBuffer.allocate(6 + body.length).order(ByteOrder.LITTLE_ENDIAN);
			packet.put(kind).put((byte) 0).putShort((short) body.length).putShort(type).put(body);
			synchronized (this) {
				OutputStream out = socket.getOutputStream();
				out.write(packet.array());
				out.flush();
			}
		}
	}
}
