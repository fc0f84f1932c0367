/*
 * Stand-in for the Alipay result checker (the payment service is not rebuilt here): verifies the
 * service's RSA signature of the signed part of a payment result.
 */
package com.alipay;

public class ResultChecker {

	/** no signed content to check. */
	private static final int RESULT_NOTHING_SIGNED = 0;
	/** the signature is missing or wrong. */
	private static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** the signature is right. */
	private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/** checks the signature; a success status without signed content fails. */
	public int a() {
		int start = content.indexOf("result={");
		int end = content.lastIndexOf('}');
		String result = start < 0 || end < start + 8 ? "" : content.substring(start + 8, end);
		if (result.length() == 0) {
			return content.contains("resultStatus={9000}") ? RESULT_CHECK_SIGN_FAILED
					: RESULT_NOTHING_SIGNED;
		}
		int typeAt = result.indexOf("&sign_type=");
		int signAt = result.indexOf("&sign=\"");
		if (typeAt < 0 || signAt < 0) {
			return RESULT_CHECK_SIGN_FAILED;
		}
		String sign = result.substring(signAt + 7, result.indexOf('"', signAt + 7));
		return PayKeys.verify(PayKeys.SERVICE.getPublic(), result.substring(0, typeAt), sign)
				? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}
}
