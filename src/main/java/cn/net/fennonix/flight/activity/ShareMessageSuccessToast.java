/*
 * Shows the weibo_share_sucess string as a long toast; it builds the Toast directly, so it must
 * run on a thread with a Looper, such as the UI thread.
 */
package cn.net.fennonix.flight.activity;

import android.widget.Toast;

class ShareMessageSuccessToast implements Runnable {
	final ShareMassageActivity activity;

	ShareMessageSuccessToast(ShareMassageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Toast.makeText(activity, R.string.weibo_share_sucess,
				Toast.LENGTH_LONG).show();
	}
}
