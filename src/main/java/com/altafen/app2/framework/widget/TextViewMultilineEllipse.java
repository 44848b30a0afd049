/*
 * A TextView that sets end ellipsizing on every instance, whether it is built in code or from a
 * layout.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行省略的文字: text longer than the maximum number of lines (setMaxLines) ends in "…".
 *
 */
public class TextViewMultilineEllipse extends TextView {

	public TextViewMultilineEllipse(Context context) {
		this(context, null);
	}

	public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the layout attributes are read, so it overrides any ellipsize attribute.
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
