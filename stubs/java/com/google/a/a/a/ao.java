/*
 * Stand-in for the analytics SDK's settings object (obfuscated name). Analytics is not rebuilt
 * here: the debug switch is only kept.
 */
package com.google.a.a.a;

import android.content.Context;

public class ao {

	private static final ao INSTANCE = new ao();
	private boolean debug;

	public static ao a(Context context) {
		return INSTANCE;
	}

	/** the debug switch. */
	public void a(boolean debug) {
		this.debug = debug;
	}
}
