/*
 * Stand-in for the Weibo SDK's access token (not available from any registry).
 * Holds the token and its expiry as the app's auth listeners hand them in.
 */
package com.a.a.a;

public class a_2 {

	private final String token;
	private final long expiresTime;

	/** token and its lifetime in seconds, as the sign-in callback gives them. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (Exception e) {
			seconds = 0;
		}
		this.expiresTime = System.currentTimeMillis() + seconds * 1000;
	}

	/** true while a token is held and has not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** the token. */
	public String b() {
		return token;
	}

	/** the time of expiry in milliseconds. */
	public long d() {
		return expiresTime;
	}
}
