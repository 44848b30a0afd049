/*
 * A TextView that always draws its text struck through, whether it is built in code or from a
 * layout.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带删除线的文字 (原价): the text is drawn struck through.
 *
 */
public class StrikethroughTextView extends TextView {

	public StrikethroughTextView(Context context) {
		this(context, null);
	}

	public StrikethroughTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OR adds the flag and keeps the flags already set.
		setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
