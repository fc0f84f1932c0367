/*
 * Sends, on its own thread, the request that marks one ticket as open, passing the user ID reached
 * through the listener chain and the flag value "1"; the reply is only logged.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import cn.net.fennonix.flight.net.HttpRequestUtil;

class OpenTicketThread extends Thread{
	
	final OpenConfirmDialogListener owner;
	
	private final String ticketNumber;
	
	OpenTicketThread(OpenConfirmDialogListener owner, String ticketNumber){
		this.owner = owner;
		this.ticketNumber = ticketNumber;
	}
	
	@Override
	public void run() {
		Log.i("OpenClick", "OpenClicker start");
	    String ticketnumber = ticketNumber;
	    Log.i("OpenINFO", "ticketnumber="+ticketnumber);
	    String result = HttpRequestUtil.updateTicketOpenInfo(owner.owner.adapter.activity.userId, ticketnumber, "1");
	    Log.i("MyTrip", "openResult="+result);
	}
}
