package com.wellelia.pushmedium;

import java.nio.ByteBuffer;

public class CodecUtil {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**bytes as lower-case hex: 16 bytes give the 32-digit token, 8 bytes the 16-digit app key*/
	public static String bytesToString(byte[] bytes) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			text.append(HEX[(bytes[i] >> 4) & 0xf]);
			text.append(HEX[bytes[i] & 0xf]);
		}
		return text.toString();
	}

	/**a 32-digit hex token back to its 16 bytes*/
	public static byte[] stringToBytes(String token) {
		byte[] bytes = new byte[16];
		for (int i = 0; i < 16; i++) {
			bytes[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static boolean isValidToken(String token) {
		return token != null && token.matches("[0-9a-fA-F]{32}");
	}

	/**XOR with a stream of key bytes starting at seq, and with seq itself;
	 * the same call encrypts and decrypts*/
	public static byte[] crypt(byte[] data, byte[] key, byte seq) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ key[((seq & 0xff) + i) % key.length] ^ seq);
		}
		return result;
	}

	/**copies the next size bytes of buf (size unsigned) into a buffer of their own*/
	public static ByteBuffer sliceBuffer(ByteBuffer buf, short size) {
		byte[] bytes = new byte[size & 0xffff];
		buf.get(bytes);
		return ByteBuffer.wrap(bytes);
	}
}
