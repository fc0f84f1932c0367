package com.wellelia.pushmedium;

import android.content.Context;

import java.util.TimerTask;

/**Sends one heartbeat; the server answers with a heartbeat.*/
class HeartbeatTask extends TimerTask {
	private Context context;

	HeartbeatTask(Context mContext) {
		this.context = mContext;
	}

	@Override
	public void run() {
		PacketBuilder pb = new PacketBuilder(context);
		PushConnection.getInstance(context).sendBuffer(pb.buildHeartbeat());
	}
}
