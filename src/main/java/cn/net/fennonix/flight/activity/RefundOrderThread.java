/*
 * Worker thread that submits a refund for activity.orderNumber and then posts message 11 to the
 * activity's handler, or 8 when the network check returns -1. A merchantId of "-1" sends only the
 * selected ticket codes; any other value also passes ticketIndex and the code array's length.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import cn.net.fennonix.flight.net.NetworkTypeUtil;

public class RefundOrderThread extends Thread {
	final RefundTicketActivity activity;

	public RefundOrderThread(RefundTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int netstate = NetworkTypeUtil.getNetworkType(activity);
			if (-1 != netstate) {
				Log.i("orderId", "strRefundOrderId="
						+ activity.orderNumber);
				// A null merchantId throws here and ends in the catch below, which still posts 11.
				if (activity.merchantId.equals("-1")) {
					activity.submitRefundRequest(activity.orderNumber,
							activity.selectedTicketCodes);
				} else {
					activity.submitRefundByRange(activity.orderNumber,
							activity.selectedTicketCodes, activity.ticketIndex,
							activity.selectedTicketCodes.length);
				}
				activity.handler.sendEmptyMessage(11);
			} else {
				activity.handler.sendEmptyMessage(8);
			}
		} catch (Exception e) {
			// Any failure during submission posts the same code as success, so the handler's step
			// for 11 always runs once a request was attempted.
			activity.handler.sendEmptyMessage(11);
			e.printStackTrace();
		}
	}
}
