/*
 * Stand-in for the WeChat SDK's web page object (not available from any registry).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
