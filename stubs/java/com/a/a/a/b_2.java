/*
 * Stand-in for the Weibo SDK's entry class (not available from any registry). Sign-in is not
 * rebuilt: authorize signs the user in at once, without a dialog, with a token issued here, and
 * records the app key it was asked for.
 */
package com.a.a.a;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

	/** the app keys of the sign-ins made, oldest first. */
	public static final List<String> signIns = new ArrayList<String>();

	/** lifetime of an issued token, in seconds. */
	static final String EXPIRES_IN = "86400";

	private static b_2 instance;
	private String appKey;

	/** the one instance, set to this app key (the redirect address is not used here). */
	public static synchronized b_2 a(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new b_2();
		}
		instance.appKey = appKey;
		return instance;
	}

	/** signs in and hands the token to the listener. */
	public void a(Context context, d listener) {
		String token;
		synchronized (signIns) {
			signIns.add(appKey);
			token = "token-" + signIns.size() + "-" + appKey;
		}
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", EXPIRES_IN);
		listener.a(values);
	}
}
