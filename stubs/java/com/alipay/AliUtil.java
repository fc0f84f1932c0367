/*
 * Stand-in for the Alipay merchant helper (the payment service is not rebuilt here): the merchant
 * configuration and the RSA signing of the order text, with the stand-in's merchant key.
 */
package com.alipay;

public class AliUtil {

	/** true when the merchant configuration (the signing key) is present. */
	public static boolean a() {
		return PayKeys.MERCHANT != null;
	}

	/** the sign-type parameter appended to the order text. */
	public static String b() {
		return "sign_type=\"RSA\"";
	}

	/** the Base64 RSA signature of the order text. */
	public static String a(String signType, String content) throws Exception {
		if (!signType.contains("RSA")) {
			throw new IllegalArgumentException("unsupported sign type: " + signType);
		}
		return PayKeys.sign(PayKeys.MERCHANT.getPrivate(), content);
	}
}
