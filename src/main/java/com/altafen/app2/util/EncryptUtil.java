/*
 * Encrypts and decrypts strings with AES, turning UTF-8 text into Base64 without line breaks and
 * back. Each direction builds a fresh cipher from the same fixed key, so decrypt reverses exactly
 * what encrypt produced.
 */
package com.altafen.app2.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类: the saved password is kept encrypted in the preferences and decrypted to refill the
 * login form (AES, Base64 text).
 *
 */
public class EncryptUtil {

	private static final String SEED = "com.altafen.app2.CustomerInfo";

	public static String encrypt(String plain) throws Exception {
		// plain must not be null, since getBytes is called on it directly.
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * @throws Exception for null, empty or text that encrypt did not make
	 */
	public static String decrypt(String encrypted) throws Exception {
		byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		// Text that decodes but was not produced with this key usually fails in doFinal with a
		// padding error.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		// The key is the first 16 bytes of the SHA-256 digest of SEED, so AES-128 with the same
		// key on every call.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher;
	}
}
