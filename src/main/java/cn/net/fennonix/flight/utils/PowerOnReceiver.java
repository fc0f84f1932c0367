/*
 * Starts UpdateService whenever a broadcast reaches this receiver, logging the action first; it
 * does not check which action arrived.
 */
package cn.net.fennonix.flight.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.net.fennonix.flight.net.UpdateService;

public class PowerOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i("BroadCastReciver", "getAction="+intent.getAction());
        Intent httpService=new Intent();
		httpService.setClass(context, UpdateService.class);
		context.startService(httpService);
		Log.i("BroadCastReciver", "收到广播，服务已启动");
    }

}
