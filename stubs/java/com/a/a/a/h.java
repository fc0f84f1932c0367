/*
 * Stand-in for the Weibo SDK's sign-in dialog error (not available from any registry).
 */
package com.a.a.a;

public class h extends Throwable {

	public h(String message) {
		super(message);
	}
}
