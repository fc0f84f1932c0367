/*
 * Stand-in for the Alipay secure payer (the payment service is not rebuilt here). It checks the
 * merchant's signature of the order and answers on the caller's handler. No user pays here: an
 * order comes back unpaid (6001) unless a test has called markPaid for its out_trade_no; only
 * then is the answer 9000, signed with the service key for ResultChecker to verify.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileSecurePayer {

	private static final Set<String> paidTrades = Collections.synchronizedSet(new HashSet<String>());

	/** for tests: the user pays the order with this out_trade_no. */
	public static void markPaid(String outTradeNo) {
		paidTrades.add(outTradeNo);
	}

	/** for the stand-in merchant server: whether the order with this out_trade_no was paid. */
	public static boolean isPaid(String outTradeNo) {
		return paidTrades.contains(outTradeNo);
	}

	/**
	 * takes the signed order text and posts the result text to the handler with the given what;
	 * false when the request could not be taken.
	 */
	public boolean a(String orderInfo, Handler handler, int what, Activity activity) {
		if (orderInfo == null || handler == null) {
			return false;
		}
		handler.sendMessage(handler.obtainMessage(what, pay(orderInfo)));
		return true;
	}

	private String pay(String orderInfo) {
		int signAt = orderInfo.indexOf("&sign=\"");
		if (signAt < 0) {
			return answer("4000", "订单未签名", "");
		}
		String order = orderInfo.substring(0, signAt);
		String sign = orderInfo.substring(signAt + 7, orderInfo.indexOf('"', signAt + 7));
		try {
			sign = URLDecoder.decode(sign, "UTF-8");
		} catch (Exception e) {
			return answer("4000", "订单签名错误", "");
		}
		if (!PayKeys.verify(PayKeys.MERCHANT.getPublic(), order, sign)) {
			return answer("4000", "订单签名错误", "");
		}
		Matcher tradeNo = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(order);
		if (!tradeNo.find() || !paidTrades.contains(tradeNo.group(1))) {
			return answer("6001", "用户中途取消", "");
		}
		String result = order + "&success=\"true\"";
		try {
			result += "&sign_type=\"RSA\"&sign=\""
					+ PayKeys.sign(PayKeys.SERVICE.getPrivate(), result) + "\"";
		} catch (Exception e) {
			return answer("4000", "系统异常", "");
		}
		return answer("9000", "", result);
	}

	private static String answer(String status, String memo, String result) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
