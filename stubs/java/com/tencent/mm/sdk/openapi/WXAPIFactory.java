/*
 * Stand-in for the WeChat SDK's factory (not available from any registry). The WeChat app is not
 * rebuilt: the API looks for its package on the device, and each request it hands on is recorded
 * in `sent` (a test reads it) instead of being passed to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** the WeChat app's package. */
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	/** the requests handed to WeChat, oldest first. */
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI a(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			public boolean a(String id) {
				if (!a()) {
					return false;
				}
				registered = id;
				return true;
			}

			public boolean a() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean a(SendMessageToWX.Req req) {
				if (!a() || registered == null || !registered.equals(appId)) {
					return false;
				}
				synchronized (sent) {
					sent.add(req);
				}
				return true;
			}
		};
	}
}
