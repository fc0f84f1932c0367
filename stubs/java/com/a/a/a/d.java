/*
 * Stand-in for the Weibo SDK's sign-in listener interface (not available from any registry).
 */
package com.a.a.a;

import android.os.Bundle;

public interface d {

	/** signed in: the bundle holds access_token and expires_in. */
	void a(Bundle values);

	/** the user cancelled. */
	void a();

	/** the sign-in dialog failed (no network). */
	void a(h error);

	/** the service answered with an error. */
	void a(i error);
}
