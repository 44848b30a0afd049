/*
 * A plain EditText; its two constructors let it be created in code or inflated from a layout.
 */
package com.altafen.app2.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 实名认证的姓名输入框 (layout view of the authentication screen).
 *
 */
public class AuthenticationEditText extends EditText {

	public AuthenticationEditText(Context context) {
		super(context);
	}

	public AuthenticationEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
