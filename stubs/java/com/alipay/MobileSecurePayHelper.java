/*
 * Stand-in for the Alipay secure-pay service check (the payment service is not rebuilt here):
 * the stand-in payer is always at hand, so the service counts as installed.
 */
package com.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	/** true when the secure-pay service can be called. */
	public boolean a() {
		return context != null;
	}
}
