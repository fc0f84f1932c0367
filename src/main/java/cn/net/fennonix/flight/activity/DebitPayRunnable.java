/*
 * Sends the pay request on a worker thread, stores the reply in debitPayResponse and sends message
 * 18 on success. Connect and socket timeouts send 13 and 14, and any other exception sends 17.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;
import cn.net.fennonix.flight.utils.AppConfig;
import a.b.a.h;

class DebitPayRunnable implements Runnable {
	final FlightPayActivity activity;

	DebitPayRunnable(FlightPayActivity activity) {

		this.activity = activity;
	}

	public void run() {
		AppConfig.requestInProgress = true;
		h sobj_DebitPay = WebServiceClient.buildPayRequest();
		try 
		{
			activity.debitPayResponse = WebServiceClient.pay(sobj_DebitPay);
			// Sent only after debitPayResponse is assigned, so the handler sees the reply.
			activity.mainHandler.sendEmptyMessage(18);
		} 
		catch (ConnectTimeoutException e) 
		{
			e.printStackTrace();
			activity.mainHandler.sendEmptyMessage(13);
		} 
		catch (SocketTimeoutException e) 
		{
			e.printStackTrace();
			activity.mainHandler.sendEmptyMessage(14);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			activity.mainHandler.sendEmptyMessage(17);
		}
		Log.d("LL", "sobj_DebitPay = " + activity.debitPayResponse);
	}

}
