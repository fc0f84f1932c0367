/*
 * Stand-in for the analytics SDK's activity tracker under its plain name. Analytics is not
 * rebuilt here: the calls only log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

import com.google.a.a.a.n;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		n.a().a(activity);
	}

	public void activityStop(Activity activity) {
		n.a().b(activity);
	}
}
