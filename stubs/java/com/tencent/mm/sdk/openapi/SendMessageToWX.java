/*
 * Stand-in for the WeChat SDK's send-message request (not available from any registry).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		/** transaction: tells the request apart. */
		public String a;
		/** the message. */
		public WXMediaMessage b;
		/** scene: 0 a chat, 1 Moments. */
		public int c;
	}
}
