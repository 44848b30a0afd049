/*
 * Computes MD5 digests of text, encoded as UTF-8, or of a file's bytes, and writes them as 32
 * lowercase hex characters.
 */
package com.jalbemex.frm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Util {

	public static String getMD5String(String s) {
		try {
			return hex(digest().digest(s.getBytes("UTF-8")));
		} catch (IOException e) {
			// UTF-8 is always supported, so this wrapped checked exception is not expected to
			// fire.
			throw new IllegalStateException(e);
		}
	}

	/** The same text as getMD5String: both name the same map files. */
	public static String md5(String s) {
		return getMD5String(s);
	}

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md = digest();
		InputStream in = new FileInputStream(file);
		try {
			// Reads the file in 8 KB chunks, so a large file is never held whole in memory; the
			// stream closes even when reading fails.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return hex(md.digest());
	}

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, e.g. -1
			// gives "ff" and 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
