/*
 * Handles an incoming push message packet: it reads the header, immediately queues an
 * acknowledgement through PushConnection, then reads a message type, an 8-byte target id and a
 * length-prefixed body. Type 0 bodies are decoded as text and broadcast to the package that
 * PackageLookup maps the target to, if AppChecker reports the target installed. Types 1 and 2 go
 * to releaseBuffer and discardBuffer, and any other type is ignored.
 */
package com.wellelia.pushmedium;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class MessageDispatcher implements ByteReceiver {
	private Context context;
	private String logTag="PushService";
	public MessageDispatcher(SocketChannel channel,Context mContext){
		context=mContext;
		}
	
	@Override
	public void onReceive(ByteBuffer buf) {
		// The header fields are read in the buffer's byte order from its current position and are
		// only passed on to buildAck.
		int msgLength = buf.getInt(); 
		int packLength=buf.getInt();
		int UUID=buf.getInt();
		short messagePriority=buf.getShort();
		
		PacketBuilder packetbuilder = new PacketBuilder(context);
		
		// The ack is queued before the body is parsed, so it goes out even if reading the body
		// later fails.
		ByteBuffer ack=packetbuilder.buildAck(msgLength,packLength,UUID,messagePriority);
		
		PushConnection  pushconnect=PushConnection.getInstance(context);
		
		pushconnect.sendBuffer(ack);
		
		byte messageType;
		byte[] targetID= new byte[8];
		messageType = buf.get();
		buf.get(targetID);
		
		// The header before the body is 14 + 1 + 8 + 2 = 25 bytes, and size bytes of body follow.
		short size=buf.getShort();
		ByteBuffer tmpBuffer=CodecUtil.sliceBuffer(buf, size);
		
		switch(messageType){
		case 0:deliverOnline(tmpBuffer,targetID,messageType);break;
		case 1:releaseBuffer(tmpBuffer);break;
		case 2:discardBuffer(tmpBuffer);break;
		}
		
		
	}
	
	private void deliverOnline(ByteBuffer tmpBuffer,byte[] targetID,byte messageType)
	{
		String target=CodecUtil.bytesToString(targetID);
		try {
			// array() returns the whole backing array, so decoding starts at index 0 regardless of
			// the slice's position and limit; an UnsupportedEncodingException ends delivery
			// silently.
			String message = new String(tmpBuffer.array(),"UTF8");
			PackageLookup searchPackage=new PackageLookup(context);
			
			// A result of "NULL" is treated below as no package for this target.
			String destinedPackage=searchPackage.getValue(target);
			
			AppChecker checksApp=new AppChecker(context);
			// Installation is checked using the target id, not destinedPackage.
			boolean isInstalled=checksApp.isAppInstalled(target);
			
			if(isInstalled)
			{
				if(!"NULL".equals(destinedPackage))
				{
					Intent appBroadCast=new Intent();
					appBroadCast.setAction("com.wellelia.pushservice.MESSAGE");
					appBroadCast.putExtra("MessageMethod", "online");
					appBroadCast.putExtra("MessageType", messageType);
					appBroadCast.putExtra("Message", message);
					// setPackage restricts the broadcast to receivers in that one package.
					appBroadCast.setPackage(destinedPackage);
					context.sendBroadcast(appBroadCast);
					Log.d(logTag,"-Online Msg For "+destinedPackage+"-");
					Log.d(logTag,"-MessageMethod:online-");
					Log.d(logTag,"-MessageType:"+messageType+"-");
				}
				else
				{
					// Only logged; nothing is sent to the server on this path.
					Log.e(logTag,"-Feedback to Server:App Not Found-");
				}
			}
		} catch (UnsupportedEncodingException e) {}	
	}
	
	private static void releaseBuffer(ByteBuffer tmpBuffer)
	{
		byte[] tmpArray = tmpBuffer.array();
	}
	
	private static void discardBuffer(ByteBuffer tmpBuffer)
	{
		byte[] tmpArray = tmpBuffer.array();
	}
}
