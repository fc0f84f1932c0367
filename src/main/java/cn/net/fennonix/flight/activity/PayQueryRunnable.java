/*
 * Lets the payment handler refresh its activity's balance on a background thread.
 */
package cn.net.fennonix.flight.activity;

class PayQueryRunnable implements Runnable {
	final VirtualCardHandler handler;

	PayQueryRunnable(VirtualCardHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.refreshBalance();

	}
}
