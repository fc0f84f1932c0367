/*
 * Queries the user's orders on a worker thread and stores the result in the static
 * OrderListActivity.orderListResult. Looper.prepare lets Toast be shown from this thread.
 * OrderListActivity opens only when the status is "OK" and the progress dialog is still showing.
 * The finally block always dismisses progress and sets orderQueryDone, and Looper.loop then keeps
 * the thread alive.
 */
package cn.net.fennonix.flight.activity;

import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import cn.net.fennonix.flight.net.WebServiceClient;

/**
 *@category 订单查询
 */
class MyCenterOrderQueryRunnable implements Runnable {
	private final MyCenterActivity activity;

	MyCenterOrderQueryRunnable(MyCenterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Looper.prepare();
		try {
			OrderListActivity.orderListResult =
					WebServiceClient
							.getOrder(activity.prefs.getString("phoneNum",
									"null"));// 获取订单信息
			// A null result, or one whose text is "anyType{}", counts as an empty reply and shows
			// the unstable-network toast.
			if (OrderListActivity.orderListResult != null
					&& !"anyType{}"
							.equals(OrderListActivity.orderListResult
									.toString())) {

				if ("OK"
						.equals(OrderListActivity.orderListResult
								.getProperty("status").toString())) {

					if (activity.progressHelper != null) {
						// A dialog that was already closed means the user stopped waiting, so the
						// list is not opened.
						if (activity.progressHelper.dialog.isShowing()) {
							activity.progressHelper.dismiss();

							activity.orderIntent.setClass(activity, OrderListActivity.class);
							activity.startActivity(activity.orderIntent);
						} else {
							activity.progressHelper.dismiss();
						}
					}

				} else {
					activity.progressHelper.dismiss();
					Toast.makeText(activity, "您的网络不稳定，请稍候重试",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(activity, "您的网络不稳定，请稍候重试",
						Toast.LENGTH_SHORT).show();

			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Toast.makeText(activity, "连接服务器超时", Toast.LENGTH_SHORT).show();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Toast.makeText(activity, "访问服务器超时", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			activity.progressHelper.dismiss();
			activity.orderQueryDone = true;
		}
		Looper.loop();
	}

}
