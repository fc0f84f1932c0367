/*
 * When "yes" is clicked, dismisses the dialog, opens UsersActivationActivity with flags 1,
 * finishes the main menu and applies the push-left transition.
 */
package cn.net.fennonix.flight.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 *@category 跳转用户激活页面
 */
class UserActivationClickListener implements DialogInterface.OnClickListener {

	private final MainMenuActivity activity;

	UserActivationClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		/** 点击是 */
		dialog.dismiss();
		Intent intent = new Intent(activity, UsersActivationActivity.class);
		// setFlags(1) replaces any flags on the intent instead of adding to them.
		intent.setFlags(1);
		activity.startActivity(intent);
		// Finishing here removes the main menu from the back stack, so going back does not return
		// to it.
		activity.finish();
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
