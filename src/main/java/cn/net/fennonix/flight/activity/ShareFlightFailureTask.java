/*
 * Shows the outcome of a failed share: it parses the response message as JSON, keeps error_code if
 * present, and toasts a short fixed message for the one code checked below or the generic
 * weibo_share_failed string otherwise. Toast is built directly, so run needs a thread with a
 * Looper, such as the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ShareFlightFailureTask implements Runnable {
	final ShareFlightMassageActivity activity;
	private final com.a.a.a.i response;
	/**
	 * Starts empty so the comparison below never meets null when the message lacks error_code or
	 * is not valid JSON; in both cases the generic failure toast is shown.
	 */
	String errorCode;

	ShareFlightFailureTask(ShareFlightMassageActivity activity,
			com.a.a.a.i response) {
		this.activity = activity;
		this.response = response;
		errorCode = "";
	}

	@Override
	public void run() {
		try {
			JSONObject result = new JSONObject(this.response.getMessage());
			if (!result.isNull("error_code")) {
				errorCode = result.getString("error_code");
			}
			Log.i("e", "e=" + this.response.getMessage());
			Log.i("errorCode", "errorCode=" + errorCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errorCode.equals("20019")) {
			Toast.makeText(activity, "不要太贪心哦，发一次就够啦",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.weibo_share_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
