/*
 * Asks a load-balancing server over UDP which push server to use, then decodes its reply into a
 * primary and a secondary host and port. queryBalance resolves the balancer's address, sends the
 * 21-byte request from buildRequest and waits up to five seconds for a 15-byte reply. The reply is
 * decrypted with the same key and checked with a byte-sum checksum. A verified reply is returned
 * positioned at its address data, and parseAddresses must read it before the getters return
 * anything but null or zero.
 */
package com.wellelia.pushmedium;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoadBalancer {

	private String primaryHost;
	private int primaryPort;
	private String secondaryHost;
	private int secondaryPort;
	
	public LoadBalancer() {

	}
	
	/**
	 * Little-endian layout: byte 0 holds a random seq in 0..44, bytes 1-2 the checksum, then 16
	 * token bytes, then two bytes of 1; bytes 1-20 are later replaced by their crypt output while
	 * seq stays readable.
	 */
	private static ByteBuffer buildRequest(String token,byte[] secretKey) {
		int seq = (int) (Math.random() * 45)&0xff;
		ByteBuffer buf = ByteBuffer.allocate(21);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put((byte) seq);
		buf.putShort((short)0);//byte 2,3: checksum
		// CodecUtil.stringToBytes must yield exactly 16 bytes: more overflows the 21-byte buffer,
		// and fewer makes the 20-byte read below underflow.
		buf.put(CodecUtil.stringToBytes(token));//16byte:token
		buf.put((byte)1);
		buf.put((byte)1);
		buf.flip();
		int sum = 0;
		for (int i = 0; i < buf.limit(); i++) {
			int a = buf.get(i) & 0xff;// JAVA not support Byte unsigned type
			sum += a;
		}
		// The checksum is summed while its own field is still zero and keeps only the low 16 bits,
		// e.g. a byte sum of 70000 stores 4464.
		buf.putShort(1, (short) sum);//checksum
		buf.position(1);
		byte[] tmpArray = new byte[20];
		buf.get(tmpArray);
		
		// Writes the encrypted bytes back over positions 1 onward; crypt's result must fit in the
		// 20 bytes left.
		buf.position(1);
		buf.put(CodecUtil.crypt(
				tmpArray,/*sectet key*/secretKey,(byte) seq));
		// Flip leaves position 0 and the limit at the end of the written bytes, so the limit read
		// later is the datagram length.
		buf.flip();
		return buf;
	}
	
	public String getPrimaryHost() {
		return primaryHost;
	}
	
	public ByteBuffer queryBalance(String token) {
		DatagramSocket balanceConnection=null;
		try {
			
			// The request and the reply both go through crypt with this same key.
			byte[] secretKey= new byte[64];// placeholder key
				
			// Kept as the address when none of the three names below resolves.
			String balanceHost="203.0.113.2";
			
			// Tries each name in turn; the first that resolves sets balanceHost and the rest are
			// skipped.
			try
			{
				InetAddress address=InetAddress.getByName("lb1.example");
				balanceHost=address.getHostAddress();
			}
			catch(UnknownHostException e0)
			{try
			{
				InetAddress address=InetAddress.getByName("lb2.example");
				balanceHost=address.getHostAddress();
			}
			catch(UnknownHostException e1)
			{try
			{
				InetAddress address=InetAddress.getByName("lb3.example");
				balanceHost=address.getHostAddress();
			}
			catch(UnknownHostException e2){}}}
			
			InetSocketAddress serverAddress = new InetSocketAddress(balanceHost, 900);
			balanceConnection=new DatagramSocket();
			// If no reply arrives in five seconds, receive throws SocketTimeoutException, an
			// IOException, and the method ends up returning null.
			balanceConnection.setSoTimeout(5000);
			ByteBuffer buf = buildRequest(token,secretKey);
			int amt = buf.limit();
			// buf.array() is the whole backing array; amt limits the datagram to the bytes
			// actually written.
			DatagramPacket packet = new DatagramPacket(buf.array(), amt,serverAddress);
			balanceConnection.send(packet);
			// receive
			byte[] rbuf = new byte[15];// buffer,byte 15
			packet = new DatagramPacket(rbuf, 15);
			balanceConnection.receive(packet);
			ByteBuffer response = ByteBuffer.allocate(15);// same as before
			response.order(ByteOrder.LITTLE_ENDIAN);
			response.put(rbuf);//wrap into buffer
			response.flip();
			byte seq;
			// Byte 0 is the seq left unencrypted by the sender; it keys the decryption just as in
			// buildRequest.
			seq = response.get();
			byte temp[] =new byte[14];
			response.get(temp);
			response.position(1);
			response.put(CodecUtil.crypt(temp, secretKey,seq));//decrypt
			response.flip();
			// The stored checksum is read as a signed short, and every byte except 1 and 2 is
			// subtracted from it; e.g. stored 300 and a byte sum of 300 give 0 and pass.
			int sum=response.getShort(1);
			for (int i = 0; i < response.limit(); i++) {
				if (i != 1 && i != 2) {
					int a = response.get(i) & 0xff;
					sum -= a;
				}
			}
			// Position 3 skips seq and checksum, so parseAddresses starts at the first address
			// byte.
			response.position(3);
			if (sum == 0) {
				return response;
			}

		} catch (IOException e) {

		} catch (Exception e) {
			// Any non-IO failure, such as a buffer underflow or overflow, also yields null.
			return null;
		} finally {
			// Runs on every path, including the successful return.
			if (balanceConnection != null) {
				balanceConnection.close();
			}
		}
		// Reached after an IOException, including a receive timeout, or when the checksum does not
		// match.
		return null;
	}
	
	public void parseAddresses(ByteBuffer addrs) {
		int host=0;
		StringBuffer hostBuffer=new StringBuffer();
		while (host<3) {
			hostBuffer.append(addrs.get()&0xff);
			hostBuffer.append(".");
			host++;
		}
		hostBuffer.append(addrs.get()&0xff);
		int primaryPort=addrs.getShort()&0xffff;
		host=0;
		StringBuffer secondaryHostBuffer=new StringBuffer();
		while (host<3) {
			secondaryHostBuffer.append(addrs.get()&0xff);
			secondaryHostBuffer.append(".");
			host++;
		}
		secondaryHostBuffer.append(addrs.get()&0xff);
		int port=addrs.getShort()&0xffff;
		// The fields are set only after all 12 bytes are read, so an underflow leaves the previous
		// values in place.
		this.primaryHost=hostBuffer.toString();
		this.primaryPort=primaryPort;
		this.secondaryHost=secondaryHostBuffer.toString();
		this.secondaryPort=port;
	}
	
	public String getSecondaryHost() {
		return secondaryHost;
	}
	
	public int getPrimaryPort() {
		return primaryPort;
	}
	
	public int getSecondaryPort() {
		return secondaryPort;
	}
	
}
