/*
 * Turns a bitmap into PNG-encoded bytes and can recycle the bitmap once it is encoded.
 */
package com.altafen.app2.weixin.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 *
 */
public class Util {

	/**
	 * The bitmap as PNG bytes (WXMediaMessage.thumbData); recycles it when asked.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so compress ignores the quality value of 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress has read the pixels; the caller must not draw or read
			// bmp afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
