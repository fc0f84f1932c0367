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
				if (activity.merchantId.equals("-1")) {
					activity.submitRefundRequest(activity.orderNumber,
							activity.checkedTicketCodes);
				} else {
					activity.submitRefundByRange(activity.orderNumber,
							activity.checkedTicketCodes, activity.pendingIndex,
							activity.checkedTicketCodes.length);
				}
				activity.messageHandler.sendEmptyMessage(11);
			} else {
				activity.messageHandler.sendEmptyMessage(8);
			}
		} catch (Exception e) {
			activity.messageHandler.sendEmptyMessage(11);
			e.printStackTrace();
		}
	}
}
