/*
 * Keeps the process-wide TCP link to the push server alive. runLoop picks a server, asks
 * LoadBalancer for a better one when a token exists, then repeatedly connects, logs in and drives
 * a non-blocking Selector loop until stopped, resetting and backing off on failures or while the
 * network is down. Other classes queue outgoing packets with sendBuffer, which appends to a shared
 * 1 KB buffer and arms OP_WRITE, and selectAndDispatch flushes that buffer and hands incoming data
 * to MessageReader. The static channel and selector and the ack and data counters are shared by
 * these paths.
 */
package com.wellelia.pushmedium;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class PushConnection {
	/**
	 * Created on first use; later getInstance calls ignore their Context argument.
	 */
	private static PushConnection instance = null;
	private Context context;
	private PacketProcessor handler;
	private String logTag="PushService";
	/**
	 * Queued outbound bytes sit between position 0 and limit; a limit of 0 means nothing is
	 * queued.
	 */
	private ByteBuffer writeBuffer;
	private boolean writePending;
	private boolean stopped;
	private boolean retryEnabled;
	/**
	 * If either count is still nonzero when the idle period in runLoop expires, the connection is
	 * dropped with an IOException.
	 */
	private byte ackCount=0;
	private byte dataCount=0;
	/**
	 * Goes up by one on each roughly one-second pass while writes are pending, and is reset when
	 * sendBuffer queues a counted packet.
	 */
	private int idleTicks=0;
	public static SocketChannel channel;
	/**
	 * Index into retryDelays for the network-down wait; set back to 0 once a valid token is seen.
	 */
	public static int retryIndex=0;
	private String host="203.0.113.83";;
	private int port=3039;
	
	public static Selector selector;
	
	private int serverIndex=0;// index into retryDelays passed to ConnectionStatus
	
	/**
	 * Waits in seconds; connect failures climb through indices 0 to 7, so the longest wait is 64
	 * seconds.
	 */
	private int[] retryDelays={4,6,8,10,12,14,16,64};

	/**
	 * The write buffer starts empty, with position and limit 0, so the first sendBuffer appends at
	 * index 0.
	 */
	private PushConnection(Context mContext)
	{
		context=mContext;
		handler=PacketProcessor.getInstance();
		writeBuffer = ByteBuffer.allocate(1024);
		writeBuffer.position(0);
		writeBuffer.limit(0);
		writePending = false;
		stopped = false;
		retryEnabled=true;
	}
	
	public static PushConnection getInstance(Context mContext) {
		if (instance == null) {
			instance = new PushConnection(mContext);
		}
		return instance;
	}
	
	/**
	 * Tears down the current link so runLoop can reconnect: it refreshes host and port from the
	 * load balancer when a token exists, closes channel and selector, and zeroes the counters here
	 * and in the PacketProcessor.
	 */
	private void resetConnection(TokenStore ts)
	{
			try{
			String token=ts.getToken();
			// A TokenException from either getToken call skips only the address refresh; the
			// teardown below still runs.
			if(!("NULL".equals(ts.getToken())))
			{//refresh the server address from the load balancer
				LoadBalancer lb=new LoadBalancer();
				ByteBuffer addrs = lb.queryBalance(token);
				  // On a failed query, host and port keep their previous values.
				  if (addrs != null) {
					  lb.parseAddresses(addrs);
					 host=lb.getPrimaryHost();
					 port=lb.getPrimaryPort();
					 lb.getSecondaryHost();
					 lb.getSecondaryPort();
				  }
			}
			}catch(TokenException e){ }
			
			ConnectionStatus.reset(context);
			
			try {
				if (channel != null)
					channel.close();
				if (selector != null) {
					selector.close();
				}
			} catch (IOException e) {
			} finally {
				// Nulled even if close throws, so sendBuffer drops packets until runLoop assigns a
				// new channel.
				channel = null;
				selector = null;
			}
			idleTicks = 0;
			setAckCount((byte) 0);
			setDataCount((byte) 0);
			handler.setDataCount((byte) 0);
			handler.setAckCount((byte) 0);
			setWritePending(false);
		}
				
		/**
		 * A timeout of 0 blocks until a key is ready or wakeup is called.
		 */
		private void selectAndDispatch(Selector sel, long timeout)throws IOException {
			int n = sel.select(timeout);
			if (n == 0) {
				return;
			}
			if (n < 0) {
				throw new ClosedSelectorException();
			} else if (n > 0) {
				Iterator it = sel.selectedKeys().iterator();
				while (it.hasNext()) {
					SelectionKey key = (SelectionKey) it.next();
					// The key must leave the selected set here, or the next select would report it
					// again.
					it.remove();
					if (key.isWritable()) {
						SocketChannel channel = (SocketChannel) key.channel();
						if(writeBuffer.hasRemaining())
						{
							// The whole queue goes through handler.process and ChannelWriter.write
							// in one pass; the buffer is then emptied and interest returns to read
							// only, so select stops reporting the channel as writable.
							handler.process(writeBuffer);
							ChannelWriter.write(channel, writeBuffer);
							writeBuffer.position(0);
							writeBuffer.limit(0);
							channel.register(selector,SelectionKey.OP_READ);
						}
					}
					if (key.isReadable()) {
						SocketChannel channel = (SocketChannel) key.channel();
						// A new MessageReader is created for each readable event.
						MessageReader reader=new MessageReader(channel,context);
						reader.read();
					}
				}
			}

		}
				
		/**
		 * Runs on the caller's thread and returns only on a TokenException or after a clean stop.
		 */
		public void runLoop()
		{
			int connectDelay;
			LoginRequest loginToServer=new LoginRequest(context);
			FlagSender flagSender=new FlagSender(context);
			TokenStore ts=TokenStore.getInstance(context);
			String token;
			try{
			token=ts.getToken();
			}catch (TokenException e)
			{
				return;
			}
			// The first of three names that resolves sets host; if none does, host keeps its
			// initial value.
			try
			{
				InetAddress address=InetAddress.getByName("push1.example");
				host=address.getHostAddress();
			}
			catch(UnknownHostException e0)
			{try
			{
				InetAddress address=InetAddress.getByName("push2.example");
				host=address.getHostAddress();
			}
			catch(UnknownHostException e1)
			{try
			{
				InetAddress address=InetAddress.getByName("push3.example");
				host=address.getHostAddress();
			}
			catch(UnknownHostException e2){}}}
			connectDelay=0;
		// With a token, the balancer may replace host and port; without one, a registration
		// request is sent before the loop starts.
		if(!("NULL".equals(token)))
		{
			String tk=token;
			LoadBalancer lb=new LoadBalancer();
			ByteBuffer addrs = lb.queryBalance(tk);
			  if (addrs != null) {
				  lb.parseAddresses(addrs);
				 host=lb.getPrimaryHost();
				 port=lb.getPrimaryPort();
				 String second_host=lb.getSecondaryHost();
				 int second_port=lb.getSecondaryPort();
			  }
		}
		else
		{
			RegistrationRequest registrationRequest = new RegistrationRequest(
					context);
			registrationRequest.send();
		}
		while (true) {
			boolean isAvailable=NetworkUtil.isAvailable(context);
			if(isAvailable)
			{
				
				try{
					token=ts.getToken();
				}catch (TokenException e){ break;}
				
				// For an invalid token, the else branch clears it and resends registration, and
				// the loop comes round again without waiting.
				if (CodecUtil.isValidToken(token)) {
					retryIndex=0;
					try {
						System.setProperty("java.net.preferIPv6Addresses", "false"); 
						InetSocketAddress address = new InetSocketAddress(host,port);
						SocketChannel connection = SocketChannel.open();
						try {
						connection.socket().setTcpNoDelay(true);
						connection.socket().setSoTimeout(15000);
						if (connection.isOpen())
						{
							// Blocking connect with a 10-second limit; a timeout raises
							// SocketTimeoutException and a refusal raises ConnectException, and
							// both lead to the wait branches below.
							connection.socket().connect(address,10000);//Connect to server
							channel=connection;
							connectDelay=0;
						}
						} catch (IOException connectError) {
							// Closed here because channel is assigned only after a successful
							// connect, so resetConnection would not close this socket.
							connection.close();
							throw connectError;
						}
						// Login runs while the channel is still blocking; it is switched to
						// non-blocking only afterwards, because register requires non-blocking
						// mode.
						loginToServer.login(connection,token);//device login
						ByteBuffer loginBuffer = loginToServer.getBuffer();
						handler.process(loginBuffer);
						connection.configureBlocking(false);
						selector = Selector.open();
						connection.register(selector, SelectionKey.OP_READ);
						Log.d(logTag, "-device login success!-");
						
						ConnectionStatus.reset(context);
						// serverIndex selects the delay passed to ConnectionStatus; the
						// IOException branch lowers it and the closed-channel branches reset it.
						ConnectionStatus.start(context, retryDelays[serverIndex]);
						
						idleTicks=0;
						while (!stopped) {
							// Called on every pass, so flags set elsewhere are sent within one
							// pass.
							flagSender.sendPendingFlags(connection);
							if (writePending) {
								// 60/10 is 6, so once writes have been pending for 7 ticks (about
								// 7 s), a nonzero ackCount or dataCount drops the link; otherwise
								// the pending state is simply cleared.
								if(idleTicks>60/10)
								{
									if(ackCount>0||dataCount>0)
									{
										// Caught by the plain IOException branch, which lowers
										// serverIndex and sets retryEnabled to false.
										throw new IOException();
									}
									connection.register(selector,SelectionKey.OP_READ);
									writePending=false;
									idleTicks=0;
								}
								// While writes are pending, the loop polls about once a second
								// with a 20 ms select instead of blocking.
								Thread.sleep(1000);
								selectAndDispatch(selector, 20);
								idleTicks++;
							} else {
								// Blocks until data arrives or sendBuffer calls wakeup.
								selectAndDispatch(selector, 0);
							}
						}
						// Reached only after setStopped(true), and then runLoop exits.
						connection.close();
						selector.close();
						break;
					} catch(ConnectException ce){
						Log.e(logTag, "-time out caused by busy link,  wait-");
						resetConnection(ts);
						
							try {
								Thread.sleep(retryDelays[connectDelay]*1000);
								if(connectDelay<7)
								++connectDelay;
							} catch (InterruptedException e) {}
					} catch (SocketTimeoutException tm){
						Log.e(logTag, "-time out caused by busy link,  wait-");
						resetConnection(ts);

							try {
								Thread.sleep(retryDelays[connectDelay]*1000);
								if(connectDelay<7)
								++connectDelay;
							} catch (InterruptedException e) {}
					} catch(NotYetConnectedException noConnection){
						// This branch and the ones after it reconnect without sleeping.
						Log.e(logTag, "-NotYetConnectedException-");
						resetConnection(ts);
					} catch (IllegalArgumentException ill) {
						resetConnection(ts);
					} catch (SocketException se) {
						Log.e(logTag, "-SocketException-");
						resetConnection(ts);
					} catch (ClosedChannelException cl) {
						// A closed channel or selector restarts from serverIndex 0 with retry
						// enabled.
						Log.e(logTag, "-link break down,  try to relink-");
						resetConnection(ts);
						serverIndex=0;
						retryEnabled=true;
					} catch (ClosedSelectorException cs) {
						Log.e(logTag, "-link break down,  try to relink-");
						resetConnection(ts);
						serverIndex=0;
						retryEnabled=true;
					}  catch (IOException ioe) {
						// Other IO errors, including the idle check above, lower serverIndex by
						// one (not below 0) and disable retry.
						Log.e(logTag, "-link break down,  try to relink-");
						resetConnection(ts);
						if(serverIndex>0)
						{
							--serverIndex;
						}
						retryEnabled=false;
					}  catch (Exception e) {
							resetConnection(ts);
					}
				} else {
						ts.clearToken();
						RegistrationRequest registrationRequest = new RegistrationRequest(context);
						registrationRequest.send();
					}
			}
			else
			{
					// Network down: reset status and ackCount, then sleep retryDelays[retryIndex]
					// seconds on each of the first 8 passes (4 s up to 64 s), and after that sleep
					// 60 s per pass.
					ConnectionStatus.reset(context);
					Log.d("network", "not available");
					ackCount=0;
					if(retryIndex<8)
					{//step through the delay table, then poll once a minute
						
						try {
							Thread.sleep(retryDelays[retryIndex]*1000);
						} catch (InterruptedException e) {}
						retryIndex++;
					}
					else
					{
						try {
							Thread.sleep(60000);
						} catch (InterruptedException e) {}
					}
			}
		}
		
	}
		public void setAckCount(byte ackCount) {
		this.ackCount = ackCount;
	}
		public void setServerIndex(int in)
		{
			this.serverIndex=in;
		}

		/**
		 * Synchronized so concurrent callers append one at a time. Any packet is dropped silently
		 * while there is no channel, and so is one that would push the limit past 1024; e.g. with
		 * 1000 bytes queued, a 30-byte packet is dropped.
		 */
		public synchronized void sendBuffer(ByteBuffer buf) {
			int bytesRemaining = writeBuffer.capacity() - writeBuffer.limit();
			if (channel == null || buf.remaining() > bytesRemaining) {
				return;
			}

			// A first byte of 1 sets ackCount to exactly 1, not an increment, and resets
			// idleTicks.
			if (buf.get(0) == (byte) 1) {
				idleTicks = 0;
				ackCount=0;
				++ackCount;
			} else {
				// Otherwise the short at offset 4, in buf's byte order, is read; values 8, 9, 5
				// and 6 increment dataCount and reset idleTicks.
				short ftype=buf.getShort(4);
				switch(ftype)
				{
				case(8):
				case(9):
				case(5):
				case(6):{++dataCount;idleTicks=0;};
				}

			}

			writePending  = true;
			
            // Appends by moving position to the old limit, growing limit by the packet size and
            // copying; flip then sets limit to the new end and position back to 0, e.g. 40 queued
            // plus 20 new gives position 0 and limit 60.
            this.writeBuffer.position(this.writeBuffer.limit());
            this.writeBuffer.limit(this.writeBuffer.limit()+buf.remaining());
            this.writeBuffer.put(buf);
            this.writeBuffer.flip();

			try {
				// With no selector yet, the bytes stay queued until a later call registers
				// OP_WRITE.
				if(selector!=null)
				{
				channel.register(selector, SelectionKey.OP_WRITE
						| SelectionKey.OP_READ);
				// wakeup makes a blocking select(0) return so the new interest set takes effect.
				selector.wakeup();
				}
			} catch (ClosedChannelException e) {

			}
		}
		public void setWritePending(boolean writePending) {
			this.writePending = writePending;
		}
		public byte getAckCount() {
			return ackCount;
		}
		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}
		public void setDataCount(byte dataCount) {
			this.dataCount = dataCount;
		}
		public byte getDataCount() {
			return dataCount;
		}

		public int getServerIndex()
		{
			return(serverIndex);
		}
		public String getHost()
		{
			return(host);
		}
		public int getPort()
		{
			return(port);
		}
		public int[] getRetryDelays()
		{
			return(retryDelays);
		}
		public boolean isRetryEnabled() {
			return retryEnabled;
		}
}
