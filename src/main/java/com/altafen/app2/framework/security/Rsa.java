/*
 * Signs text with an RSA private key and returns the signature as Base64 text.
 */
package com.altafen.app2.framework.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名 (支付宝订单): SHA1withRSA over the UTF-8 bytes of the content, with a Base64 PKCS#8
 * private key; the signature in Base64.
 *
 */
public class Rsa {

	/**
	 * @return the signature, or null when the key cannot be read
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Any failure here, not only an unreadable key, is caught below and gives null.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			// The UTF-8 bytes are what is signed, so the verifier must use the same encoding.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the result on one line, with no line breaks inside.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
