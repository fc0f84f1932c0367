/*
 * Loads the phone contacts and opens SmsSendMessageActivity with a share link and the phone
 * number, then sends 1 to dialogHandler. The link is errorUrl when responseText starts with
 * "Error" and successUrl otherwise.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

/**
 *@category 短信发送线程
 */
class MyCenterSmsRunnable implements Runnable {
	private final MyCenterActivity activity;

	MyCenterSmsRunnable(MyCenterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Looper.prepare();
		MyCenterActivity.phoneContacts = RecommendFriendsActivity.getFriends(activity);
		Log.d("LL", "notice.startProgressDialog(RecommendActivity.this);");

		Intent intent = new Intent(activity, SmsSendMessageActivity.class);
		// responseText must have at least five characters, or substring throws
		// StringIndexOutOfBoundsException. For example, "Error: x" gives "Error" and picks
		// errorUrl.
		String resultCode = activity.responseText.substring(0, 5);
		if (resultCode.equals("Error")) {
			intent.putExtra("contenturl", activity.errorUrl);
		} else {
			intent.putExtra("contenturl", activity.successUrl);
		}
		intent.putExtra("phoneNumber", activity.phoneNumber);
		intent.putExtra("key", 2);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

		// Code 1 goes out only after the new activity has been started.
		activity.dialogHandler.sendEmptyMessage(1);

		Looper.loop();
	}
}
