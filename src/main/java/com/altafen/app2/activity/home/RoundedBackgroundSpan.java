/*
 * ReplacementSpan that draws its characters itself. getSize reserves the measured text width plus
 * padding on both sides, and draw paints a rounded rectangle of that width before drawing the text
 * over it.
 */
package com.altafen.app2.activity.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 倒计时数字的样式：所在范围的字符画在圆角的深色底上（白字），左右留出字号五分之一的边。
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

	private static final int BACKGROUND_COLOR = 0xFF333333;

	private static final int TEXT_COLOR = Color.WHITE;

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// At text size 30 the padding is 6, so a number 40 wide takes 52.
		return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		float padding = padding(paint);
		RectF background = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
		int color = paint.getColor();
		paint.setColor(BACKGROUND_COLOR);
		canvas.drawRoundRect(background, padding, padding, paint);
		paint.setColor(TEXT_COLOR);
		canvas.drawText(text, start, end, x + padding, y, paint);
		// The paint is shared with the rest of the line, so its original color is restored after
		// drawing.
		paint.setColor(color);
	}

	private static float padding(Paint paint) {
		return paint.getTextSize() / 5;
	}
}
