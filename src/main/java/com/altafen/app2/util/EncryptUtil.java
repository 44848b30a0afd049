package com.altafen.app2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.altafen.app2.activity.base.BaseApp;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类: the saved password is kept encrypted in the preferences and decrypted to refill the
 * login form (AES-GCM, Base64 text of a random IV followed by the ciphertext). The key is random
 * for each install, made at first use and kept in the app's private preferences.
 *
 */
public class EncryptUtil {

	private static final String PREFERENCES_NAME = "encrypt_util";

	private static final String KEY = "KEY";

	private static final int IV_LENGTH = 12;

	public static String encrypt(String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] out = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes("UTF-8"));
		byte[] ivAndOut = Arrays.copyOf(iv, IV_LENGTH + out.length);
		System.arraycopy(out, 0, ivAndOut, IV_LENGTH, out.length);
		return Base64.encodeToString(ivAndOut, Base64.NO_WRAP);
	}

	/**
	 * @throws Exception for null, empty or text that encrypt did not make on this install
	 */
	public static String decrypt(String encrypted) throws Exception {
		byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	private static Cipher cipher(int mode, byte[] iv) throws Exception {
		SharedPreferences preferences = BaseApp.instance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String key = preferences.getString(KEY, null);
		if (key == null) {
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			key = Base64.encodeToString(random, Base64.NO_WRAP);
			preferences.edit().putString(KEY, key).commit();
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
