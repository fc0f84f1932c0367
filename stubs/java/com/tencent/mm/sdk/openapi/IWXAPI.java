/*
 * Stand-in for the WeChat SDK's API interface (not available from any registry).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** registers the app id with WeChat; false when WeChat is not installed. */
	boolean a(String appId);

	/** whether the WeChat app is installed. */
	boolean a();

	/** hands the request to WeChat; false when it can't. */
	boolean a(SendMessageToWX.Req req);
}
