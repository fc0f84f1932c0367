/*
 * Stand-in for the Weibo SDK's request listener interface (not available from any registry).
 */
package com.a.a.a.b;

public interface h {

	/** the service's answer (JSON). */
	void a(String response);

	/** the service refused or could not be reached. */
	void a(com.a.a.a.i error);
}
