/*
 * Lets a user set a new password for the customer id and token passed in the launching intent.
 * onCreate reads both extras and wires the views. Pressing the submit button or Enter runs submit,
 * which validates the two fields, hides the keyboard, shows a progress dialog and sends the values
 * through MyAccountService.resetPassword in a MyAsyncTask. If the result code is "0", onLoaded
 * clears the tracked activities and opens LoginActivity. Any other code re-enables the button and
 * shows the server's description. Clicking a field clears the error shown on it.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.myaccount.UISetNewPasswordInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys; the launching activity must put the customer id and token under these
	 * names, or both fields stay null and are sent as null.
	 */
	public static final String RESET_PASSWORD_CUSTOMERID_KEY = "RESET_PASSWORD_CUSTOMERID";
	public static final String RESET_PASSWORD_TOKEN_KEY = "RESET_PASSWORD_TOKEN";

	private TextView mNewPasswordTextView;

	private EditText mNewPasswordEditText;

	private EditText mConfirmNewPasswordEditText;

	private Button mSubmitButton;

	private ProgressDialog mProgressDialog;

	private String mCustomerId;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.reset_password_layout, R.string.forget_password_title);

		getIntentData();

		findView();

		returnPrevious(this);
	}

	private void getIntentData() {
		mCustomerId = getIntent().getStringExtra(RESET_PASSWORD_CUSTOMERID_KEY);
		mToken = getIntent().getStringExtra(RESET_PASSWORD_TOKEN_KEY);
	}

	private void findView() {
		mNewPasswordTextView = (TextView) findViewById(R.id.forget_password_new_password_textview);

		mNewPasswordEditText = (EditText) findViewById(R.id.forget_password_new_password_edittext);

		mConfirmNewPasswordEditText = (EditText) findViewById(R.id.forget_password_confirm_new_password_edittext);

		mSubmitButton = (Button) findViewById(R.id.forget_pwd_submit_button);
		mSubmitButton.setOnClickListener(this);

		mNewPasswordEditText.setOnClickListener(this);
		mConfirmNewPasswordEditText.setOnClickListener(this);

		setNewPasswordText();

	}

	/**
	 * Does nothing when validation fails; validation has already marked the offending field with
	 * an error.
	 */
	private void submit() {
		if (validation()) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the confirm field's window token, which belongs to the same window as the other
			// field, to close the soft keyboard before the dialog appears.
			inputManager.hideSoftInputFromWindow(mConfirmNewPasswordEditText.getWindowToken(), 0);

			showProgressDialog();
			new MyAsyncTask<ServiceRequestResult>(ResetPasswordActivity.this) {

				@Override
				public ServiceRequestResult callService() throws IOException, JsonParseException, BizException,
						ServiceException {
					// Reads the trimmed field values again at call time, so leading and trailing
					// spaces are never sent.
					UISetNewPasswordInfo newPasswordInfo = new UISetNewPasswordInfo();
					newPasswordInfo.setPassword(getEditTextValue(mNewPasswordEditText));
					newPasswordInfo.setConfirmPassword(getEditTextValue(mConfirmNewPasswordEditText));
					newPasswordInfo.setCustomerID(mCustomerId);
					newPasswordInfo.setToken(mToken);

					MyAccountService myAccountService = new MyAccountService();
					return myAccountService.resetPassword(newPasswordInfo);
				}

				@Override
				public void onLoaded(ServiceRequestResult result) throws Exception {
					closeProgressDialog();
					if (result != null) {
						// Only the string code "0" counts as success; a null result leaves the
						// button state and screen unchanged.
						if ("0".equals(result.getCode())) {
							mSubmitButton.setEnabled(false);
							MyToast.show(ResetPasswordActivity.this, "密码修改成功");
							// Clears the tracked activity stack first so that the login screen
							// opened next is not left above the reset flow.
							ActivityManager.removeAll();
							IntentUtil.redirectToNextActivity(ResetPasswordActivity.this, LoginActivity.class);
						} else {
							mSubmitButton.setEnabled(true);

							// Shows the description only when it is non-blank after trimming.
							if (result.getDescription() != null && !"".equals(result.getDescription().trim())) {
								MyToast.show(ResetPasswordActivity.this, result.getDescription().trim());
							}
						}
					}
				}
			}.executeTask();
		}
	}

	private void setNewPasswordText() {
		String text = getResources().getString(R.string.forget_password_new_password_label);
		SpannableStringBuilder style = new SpannableStringBuilder(text);

		// Spans are end-exclusive, so [1,2) and [3,4) colour only the label's second and fourth
		// characters white; a label shorter than four characters would make setSpan throw.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mNewPasswordTextView.setText(style);
	}

	/**
	 * Checks run in order and stop at the first failure, so only one field shows an error at a
	 * time.
	 */
	private boolean validation() {
		boolean isPass = false;

		// The new password must be 8 to 16 characters long after trimming; the confirm field only
		// needs to be non-empty and to match it.
		if (!isLength(getEditTextValue(mNewPasswordEditText))) {
			setError(mNewPasswordEditText, getEditTextHint(mNewPasswordEditText));
		} else if (StringUtil.isEmpty(getEditTextValue(mConfirmNewPasswordEditText))) {
			setError(mConfirmNewPasswordEditText, getEditTextHint(mConfirmNewPasswordEditText));
		} else if (!getEditTextValue(mNewPasswordEditText).equals(getEditTextValue(mConfirmNewPasswordEditText))) {
			setError(mConfirmNewPasswordEditText, "两次输入密码不一致");
		} else {
			isPass = true;
		}

		return isPass;
	}

	/**
	 * Wraps the message in a font tag so the error popup text is drawn in a fixed dark colour,
	 * then moves focus to the field so its error is visible.
	 */
	private void setError(EditText editText, String message) {
		if (editText != null) {
			editText.setError(Html.fromHtml("<font color=#434343>" + message + "</font>"));
			editText.requestFocus();
		}
	}

	private boolean isLength(String text) {
		boolean isPass = false;

		if (text != null && !"".equals(text.trim())) {
			// Both bounds are inclusive. For example, "abcdefgh" (8) passes, "abcdefg" (7) fails
			// and a 17-character value fails.
			if (text.length() >= 8 && text.length() <= 16) {
				isPass = true;
			}
		}

		return isPass;
	}

	/**
	 * Returns null only when the EditText itself is null; otherwise it returns the trimmed text,
	 * which may be empty.
	 */
	private String getEditTextValue(EditText editText) {
		if (editText != null) {
			if (editText.getText() != null && editText.getText() != null) {
				return editText.getText().toString().trim();
			}
		}
		return null;
	}

	/**
	 * Field hints double as the error messages, so changing a hint in the layout changes what
	 * validation reports.
	 */
	private String getEditTextHint(EditText editText) {
		if (editText != null) {
			if (editText.getHint() != null) {
				return editText.getHint().toString().trim();
			}
		}
		return null;
	}

	private void showProgressDialog() {
		try {
			// Creates the dialog lazily once and reuses it on later submits.
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			}
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Checks isShowing so a second close, or a close with no dialog yet, is a no-op.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			submit();
		}
		// Enter submits, and the event is still passed to the base class afterwards.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The two fields and the button share this listener, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password_new_password_edittext:
			if (mNewPasswordEditText.getError() != null) {
				mNewPasswordEditText.setError(null);
			}
			break;
		case R.id.forget_password_confirm_new_password_edittext:
			if (mConfirmNewPasswordEditText.getError() != null) {
				mConfirmNewPasswordEditText.setError(null);
			}
			break;
		case R.id.forget_pwd_submit_button:
			submit();
			break;
		default:
			break;
		}
	}
}
