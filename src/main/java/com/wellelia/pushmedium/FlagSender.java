/*
 * Sends the server any pending changes to the set of registered apps, driven by the two SyncFlags
 * flags. When the added flag is set it queues a packet listing the RegisteredStore keys, and when
 * the removed flag is set a packet listing the DecreStore keys. Each flag is cleared right after
 * its packet is handed to the PushConnection singleton.
 */
package com.wellelia.pushmedium;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class FlagSender {
	private Context context;
	
	public FlagSender(Context mContext){
		this.context=mContext;
	}
	
	public void sendPendingFlags(SocketChannel channel)
	{
		SyncFlags flag=new SyncFlags(context);
		if(flag.isIncre())
		{
			RegisteredStore registered=new RegisteredStore(context);
			// Every stored key goes into the packet, not only the new ones, so the server receives
			// the full current set.
			ArrayList appKeys=registered.getKeys();
			PacketBuilder pb=new PacketBuilder(context);
			ByteBuffer msg=pb.buildIncrePacket(appKeys);
			PushConnection  pushconnect=PushConnection.getInstance(context);
			pushconnect.sendBuffer(msg);
			SyncFlags sf=new SyncFlags(context);
			sf.clearIncre();
		}
		if(flag.isDecre())
		{
			DecreStore decred=new DecreStore(context);
			ArrayList decredPkg=decred.getKeys();
			PacketBuilder pb=new PacketBuilder(context);
			ByteBuffer msg=pb.buildDecrePacket(decredPkg);
			PushConnection  pushconnect=PushConnection.getInstance(context);
			pushconnect.sendBuffer(msg);
			SyncFlags sf=new SyncFlags(context);
			sf.clearDecre();
		}
	}
}
