/*
 * Stand-in for the Weibo SDK's API base class (not available from any registry): holds the
 * access token and runs each request on its own thread, as the SDK does.
 */
package com.a.a.a.a;

public abstract class b {

	protected final com.a.a.a.a_2 token;

	protected b(com.a.a.a.a_2 token) {
		this.token = token;
	}

	/** runs the request off the caller's thread; the listener hears back on that thread. */
	protected void run(final Request request, final com.a.a.a.b.h listener) {
		new Thread(new Runnable() {
			public void run() {
				String answer;
				try {
					answer = request.call();
				} catch (com.a.a.a.i e) {
					listener.a(e);
					return;
				}
				listener.a(answer);
			}
		}, "weibo request").start();
	}

	protected interface Request {
		String call() throws com.a.a.a.i;
	}
}
