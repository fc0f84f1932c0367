package com.wellelia.pushmedium;

import android.content.Context;

/**The device token the push server gave; "NULL" while there is none.**/
public class TokenStore extends PrefStore {
	private static TokenStore instance = null;

	private TokenStore(Context mContext) {
		super(mContext, "ptoken");
	}

	public static synchronized TokenStore getInstance(Context mContext) {
		if (instance == null) {
			instance = new TokenStore(mContext);
		}
		return instance;
	}

	public String getToken() throws TokenException {
		try {
			return getValue("token");
		} catch (ClassCastException e) {
			throw new TokenException("token unreadable");
		}
	}

	public void setToken(String token) {
		putValue("token", token);
	}

	public void clearToken() {
		remove("token");
	}
}
