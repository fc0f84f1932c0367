/*
 * Worker thread that posts the transfer id, turned into JSON by serverClient, to the retry
 * endpoint for myPhone, and reports back only through handler messages. Every path sends code 1 so
 * the progress indicator closes. A non-OK status also sends 4 with the server's description, an
 * empty reply sends a plain 4, and a JSONException sends only 1.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PointTransferRetryThread extends Thread {

	final PointMakeOverDetailActivity activity;
	
	PointTransferRetryThread(PointMakeOverDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.requestUrl = "http://b2b.airticket.example/member-card/WebServices/CardService/transferRetry/" + activity.myPhone;

		try {

			String strJsonString = activity.serverClient.buildTransferByIdJson(activity.transferId);

			String strResult = activity.requestSender.httpPost(activity.requestUrl, strJsonString);
			Log.i("strResult", String.valueOf(strResult));
			if (!activity.appUtils.isEmpty(strResult)) {
				JSONObject jsReturnParams = new JSONObject(strResult);
				JSONObject JsTransferParams = jsReturnParams
						.getJSONObject("responseBody");
				String status = JsTransferParams.getString("status");
				// 取消请求进度条
				if ("OK".equals(status)) {
					activity.handler.sendEmptyMessage(1);
				} else {
					activity.handler.sendEmptyMessage(1);
					// obtainMessage puts the description in obj, which PointMakeOverDetailHandler
					// shows in place of the generic network text.
					activity.handler.sendMessage(activity.handler.obtainMessage(4,
							JsTransferParams.getString("description")));
				}

			} else {
				// 发送接口失败处理
				activity.handler.sendEmptyMessage(1);
				activity.handler.sendEmptyMessage(4);
			}
		} catch (JSONException e) {
			// A malformed reply or a missing responseBody or status key ends here, so the user
			// sees progress close but no message.
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
