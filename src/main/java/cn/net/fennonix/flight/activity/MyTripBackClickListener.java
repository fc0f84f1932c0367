/*
 * Back-button handler for the trip screen that hands control to the user centre screen.
 */
package cn.net.fennonix.flight.activity;

import android.content.Intent;
import android.view.View;

import cn.net.fennonix.flight.R;

/**
 * Opens MyCenterActivity and finishes this screen.
 */
class MyTripBackClickListener implements View.OnClickListener {
	final MyTripActivity activity;

	MyTripBackClickListener(MyTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, MyCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
		// Called after finish so this pair of slide animations replaces the default transition.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
