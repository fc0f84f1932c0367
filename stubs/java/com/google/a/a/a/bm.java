/*
 * Stand-in for the analytics SDK's event tracker (obfuscated name). Analytics is not rebuilt here:
 * an event is only logged.
 */
package com.google.a.a.a;

import android.util.Log;

public class bm {

	/** sends an event: category, action, label, value. */
	public void a(String category, String action, String label, Long value) {
		Log.d("Analytics", category + "/" + action + "/" + label + "/" + value);
	}
}
