/*
 * Part of the Alipay stand-in (the payment service is not rebuilt here): the two RSA key pairs the
 * stand-in works with, made once per run. The merchant pair signs the app's order (AliUtil) and
 * is checked by the payer; the service pair signs the payer's answer and is checked by
 * ResultChecker.
 */
package com.alipay;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

class PayKeys {

	static final KeyPair MERCHANT = generate();
	static final KeyPair SERVICE = generate();

	private static KeyPair generate() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 SHA1withRSA signature of the content. */
	static String sign(PrivateKey key, String content) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** true when sign is the key's signature of the content. */
	static boolean verify(PublicKey key, String content, String sign) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}
}
