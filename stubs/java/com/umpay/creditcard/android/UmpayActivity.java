/*
 * Stand-in for the UMPay credit-card payment screen (the payment service is not rebuilt here).
 * No card is charged: it answers its caller at once with result code 88888 and the extras
 * resultCode/resultMessage. A trade comes back unpaid (1001) unless a test has called markPaid
 * for its trade number; only then is the answer 0000.
 */
package com.umpay.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UmpayActivity extends Activity {

	private static final Set<String> paidTrades = Collections.synchronizedSet(new HashSet<String>());

	/** for tests: the card holder pays the trade with this number. */
	public static void markPaid(String tradeNo) {
		paidTrades.add(tradeNo);
	}

	/** for the stand-in merchant server: whether the trade with this number was paid. */
	public static boolean isPaid(String tradeNo) {
		return paidTrades.contains(tradeNo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tradeNo = getIntent().getStringExtra("tradNo");
		Intent data = new Intent();
		if (tradeNo != null && paidTrades.contains(tradeNo)) {
			data.putExtra("resultCode", "0000");
			data.putExtra("resultMessage", "支付成功");
		} else {
			data.putExtra("resultCode", "1001");
			data.putExtra("resultMessage", "支付未完成");
		}
		setResult(88888, data);
		finish();
	}
}
