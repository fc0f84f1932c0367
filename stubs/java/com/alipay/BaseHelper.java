/*
 * Stand-in for the Alipay sample's helper (the payment service is not rebuilt here): logging and
 * the progress dialog shown while paying.
 */
package com.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {

	/** logs the text under the tag. */
	public static void a(String tag, String info) {
		Log.i(tag, info);
	}

	/** shows and returns a progress dialog. */
	public static ProgressDialog a(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
