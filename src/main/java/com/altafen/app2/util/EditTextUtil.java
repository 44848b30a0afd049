/*
 * Keeps a clear button's visibility in step with an EditText. Both listener installers funnel into
 * updateClearView, which recomputes visibility from the current focus and text. Callers need both
 * to cover focus changes as well as typing.
 */
package com.altafen.app2.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框清除按钮: the clear button shows while the field has focus and holds text.
 *
 */
public class EditTextUtil {

	/**
	 * Replaces any earlier focus listener on the field, since an EditText holds only one.
	 */
	public static void setOnFocusChangeListener(final EditText editText, final View clearView) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateClearView(editText, clearView);
			}
		});
	}

	/**
	 * Adds a watcher instead of replacing one, so installing twice updates twice per change; the
	 * repeat does no harm because updateClearView only sets the same visibility again.
	 */
	public static void setOnTextChanged(final EditText editText, final View clearView) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearView(editText, clearView);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private static void updateClearView(EditText editText, View clearView) {
		boolean show = editText.hasFocus() && editText.getText().length() > 0;
		// GONE rather than INVISIBLE, so the hidden button gives its layout space back.
		clearView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
