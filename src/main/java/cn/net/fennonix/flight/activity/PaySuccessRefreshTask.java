/*
 * Performs the same steps as PaySuccessLoadTask: fetchOrder runs for orderId on a background
 * thread, then onPostExecute writes the ticket, insurance, fuel and other fees with a ￥ prefix
 * into the activity's views. The paid amount is shown either as points with the icon visible or as
 * the order total in ￥.
 */
package cn.net.fennonix.flight.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

class PaySuccessRefreshTask extends AsyncTask<String, String, Void> {

	final PaySuccessActivity activity;
	
	PaySuccessRefreshTask(PaySuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		activity.fetchOrder(activity.orderId);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		activity.ticketPriceText.setText("￥" + activity.ticketFee);
		activity.insurancePriceText.setText("￥" + activity.insuranceFee);
		activity.oilPriceText.setText("￥" + activity.buildFuelFee);
		activity.servicePriceText.setText("￥" + activity.otherFee);
		Log.e("strType = ", "strType44444 = " + activity.payType);
		// The "point" comparison needs payType to be set before the task runs. Only the exact
		// string "point" takes the points display.
		if (activity.payType.equals("point")) {
			activity.priceIcon.setVisibility(View.VISIBLE);
			activity.pricePaidText.setText(activity.pointPrice);
		} else {
			activity.priceIcon.setVisibility(View.GONE);
			activity.pricePaidText.setText("￥" + activity.orderTotalPrice);
		}

	}

}
