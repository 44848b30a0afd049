/*
 * Encodes a string as a QR code and copies the writer's bit matrix into an opaque black-and-white
 * ARGB bitmap, with one pixel for each matrix bit. A WriterException from the encoder passes
 * straight to the caller.
 */
package com.altafen.app2.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片。
 */
public final class EncodingHandler {

	private static final int BLACK = 0xFF000000;

	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * @param content 二维码的内容
	 * @param size 图片的边长（像素）
	 * @return 黑白的二维码图片
	 */
	public static Bitmap createQRCode(String content, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		// The bitmap's dimensions come from the matrix rather than from size, because the writer
		// may return a larger matrix when size is too small for the code.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The index is row-major: with width 200, the bit at (3, 2) becomes pixel 403.
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
