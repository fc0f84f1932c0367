/*
 * Stand-in for the Weibo SDK's service error (not available from any registry). Its message is
 * the service's JSON error text, e.g. {"error_code":"20019","error":"repeat content"}.
 */
package com.a.a.a;

public class i extends Exception {

	public i(String message) {
		super(message);
	}
}
