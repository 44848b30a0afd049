/*
 * Makes a local captcha. LENGTH random characters from CHARS are drawn in random dark colours on a
 * white WIDTH×HEIGHT bitmap and crossed with four random noise lines. The text is returned with
 * the bitmap, so the caller can compare it with the user's input. One shared Random in a lazily
 * created singleton serves all calls.
 */
package com.altafen.app2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altafen.app2.entity.common.ValidationCodeData;

import java.util.Random;

/**
 * 本地生成图形验证码: four letters or digits drawn on a small image with noise lines.
 *
 */
public class ValidationCodeUtil {

	/** Without 0/O and 1/I, which read alike. */
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 50;

	private static ValidationCodeUtil sInstance;
	private final Random mRandom = new Random();

	public static synchronized ValidationCodeUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ValidationCodeUtil();
		}
		return sInstance;
	}

	public ValidationCodeData getValidationCodeData() {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			code.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
		}
		// ARGB_8888 uses four bytes per pixel, so 120×50 takes 24,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// Characters start at x = 10 and step 27 pixels, so the fourth starts at 91; the
			// baseline varies from 36 to 43.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 36 + mRandom.nextInt(8), paint);
		}
		paint.setStrokeWidth(2);
		// The lines are drawn after the text, so they cross over the characters.
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH),
					mRandom.nextInt(HEIGHT), paint);
		}
		ValidationCodeData data = new ValidationCodeData();
		data.setCode(code.toString());
		data.setBitmap(bitmap);
		return data;
	}

	/** A dark colour, readable on white. */
	private int randomColor() {
		// Each channel stays below 150 of 255, keeping contrast against white.
		return Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
	}
}
