/*
 * Stand-in for the analytics SDK's activity tracker (obfuscated names as the app calls them).
 * Analytics is not rebuilt here: the calls only log.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.util.Log;

public class n {

	private static final n INSTANCE = new n();
	private static final bm TRACKER = new bm();

	/** the tracker instance. */
	public static n a() {
		return INSTANCE;
	}

	/** the event tracker. */
	public static bm b() {
		return TRACKER;
	}

	/** an activity starts. */
	public void a(Activity activity) {
		Log.d("Analytics", "start " + activity.getClass().getSimpleName());
	}

	/** an activity stops. */
	public void b(Activity activity) {
		Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
	}
}
