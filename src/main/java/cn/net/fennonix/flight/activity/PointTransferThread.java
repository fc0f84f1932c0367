/*
 * Worker thread that sends a point transfer request for activity.phoneNumber to the endpoint keyed
 * by myPhone. The reply is read from consumeResponse when responseBody is null or absent, and from
 * responseBody otherwise. Both branches do the same thing: send code 1 to close progress; on
 * status OK store transferId, put it with phoneNumber into activity.intent, start
 * PointMakeOverDetailActivity and finish; otherwise send code 2 for code 04501. An empty reply
 * sends 1 and 4, and a JSONException sends only 1. Intent handling and startActivity run on this
 * worker thread, not the main thread.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让积分
 * 
 */
class PointTransferThread extends Thread {

	final PointMakeOverActivity activity;
	
	PointTransferThread(PointMakeOverActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.requestUrl = "http://b2b.airticket.example/member-card/WebServices/CardService/transferRequest/" + activity.myPhone;

		try {
			JSONObject jsReturnParams = null;

			String strJsonString = activity.serverClient.buildTransferRequestJson(activity.phoneNumber);

			String strResult = activity.requestSender.httpPost(activity.requestUrl, strJsonString);
			Log.i("strResult", String.valueOf(strResult));

			if (!activity.appUtils.isEmpty(strResult)) {

				jsReturnParams = new JSONObject(strResult);
				JSONObject JsTransferParams = null;
				
				// isNull is true both for an absent key and for JSON null. In that case
				// consumeResponse must exist, or getJSONObject throws and the catch below handles
				// it.
				if (jsReturnParams.isNull("responseBody")) {
					JsTransferParams = jsReturnParams
							.getJSONObject("consumeResponse");
					String status = JsTransferParams.getString("status");
					// 取消请求进度条
					activity.handler.sendEmptyMessage(1);
					if (status.equals("OK")) {
						// getInt throws JSONException if transferId is missing or not numeric.
						// Progress has already been dismissed by then, so the user only sees it
						// close.
						activity.transferId = JsTransferParams.getInt("transferId");
						activity.intent.setClass(activity,
								PointMakeOverDetailActivity.class);// 跳转到转让详情
						// The extra under "strTransferId" holds an int, so the receiving screen
						// must read it as an int.
						activity.intent.putExtra("strTransferId", activity.transferId);
						activity.intent.putExtra("phoneNumber", activity.phoneNumber);
						activity. startActivity(activity.intent);
						activity.finish();
					} else {
						String description = JsTransferParams
								.getString("description");
						String code = JsTransferParams.getString("code");
						// Codes other than 04501 are only logged, and the user gets no message
						// beyond progress closing.
						if ("04501".equals(code)) {
							activity.handler.sendEmptyMessage(2);
						}
						Log.i("strResult Code", description + "   ==    " + code);
					}
				} else {
					JsTransferParams = jsReturnParams
							.getJSONObject("responseBody");
					String status = JsTransferParams.getString("status");
					// 取消请求进度条
					activity.handler.sendEmptyMessage(1);
					if (status.equals("OK")) {
						// 跳转到转让详情
						activity.transferId = JsTransferParams.getInt("transferId");
						activity.intent.setClass(activity,
								PointMakeOverDetailActivity.class);
						activity.intent.putExtra("strTransferId", activity.transferId);
						activity.intent.putExtra("phoneNumber", activity.phoneNumber);
						activity.startActivity(activity.intent);
						activity.finish();
					} else {
						String description = JsTransferParams
								.getString("description");
						String code = JsTransferParams.getString("code");
						if ("04501".equals(code)) {
							activity.handler.sendEmptyMessage(2);
						}
						Log.i("strResult Code", description + "   ==    " + code);
					}
				}

			} else {
				// 发送接口失败处理
				activity.handler.sendEmptyMessage(1);
				activity.handler.sendEmptyMessage(4);
			}

		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
}
