/*
 * Second step of password recovery: confirms the code sent to the user's phone. The customer ID,
 * token, phone tip and phone number come from intent extras set by PswForgetActivity and are read
 * before findView, which shows the tip and starts a 60-second countdown that hides the resend
 * button. Resending and confirming both go through resetValidationCode. On success, action 1
 * restarts the countdown, and action 2 opens ResetPasswordActivity with the customer ID and the
 * newest token, then finishes. mToken is replaced after every successful reply.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.UIPhoneValidationInfo;
import com.altafen.app2.entity.myaccount.UIValidationResultInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * @title PswForgetValidationActivity
 * @description 忘记密码发送验证码，提交验证码
 *
 */
public class PswForgetValidationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Extra keys shared with PswForgetActivity, which fills them when it opens this screen.
	 */
	public static String PSW_FORGET_CUSTOMERID_KEY = "PSW_FORGET_CUSTOMERID";
	public static String PSW_FORGET_TOKEN_KEY = "PSW_FORGET_TOKEN";
	public static String PSW_FORGET_PHONT_TIP_KEY = "PSW_FORGET_PHONT_TIP";
	public static String PSW_FORGET_PHONE_KEY = "PSW_FORGET_PHONE";
	private String mCustomerID;
	private String mToken;
	private String mPhoneTips;
	private String mPhone;
	private EditText mValidationPhoneCodeEditText;
	private TextView mPhoneTextView;
	private Button mResetButton;
	private TextView mTimeTextView;
	private Button mNextButton;
	private ProgressDialog mProgressDialog;
	private MyCount mMyCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_psw_forget_validation_layout, R.string.forget_password_title);
		// Intent data must be read before findView, which displays mPhoneTips.
		getIntentData();
		findView();
		returnPrevious(this);
	}
	
	private void getIntentData(){
		mCustomerID = getIntent().getStringExtra(PSW_FORGET_CUSTOMERID_KEY);
		mToken = getIntent().getStringExtra(PSW_FORGET_TOKEN_KEY);
		mPhoneTips = getIntent().getStringExtra(PSW_FORGET_PHONT_TIP_KEY);
		mPhone = getIntent().getStringExtra(PSW_FORGET_PHONE_KEY);
	}

	private void findView() {
		
		mPhoneTextView = (TextView) findViewById(R.id.forget_pwd_phone_textview);
		mResetButton = (Button) findViewById(R.id.forget_pwd_reset_button);
		mTimeTextView = (TextView) findViewById(R.id.forget_pwd_time_textview);
		mNextButton = (Button) findViewById(R.id.forget_pwd_next_button);
		mValidationPhoneCodeEditText = (EditText) findViewById(R.id.forget_password_validation_phone_code_edittext);
		
		mResetButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mValidationPhoneCodeEditText.setOnClickListener(this);
		
		mPhoneTextView.setText(mPhoneTips);
		// The countdown starts as soon as the screen opens, so resending is blocked for the first
		// 60 seconds.
		startCount();
	}

	private void submit(){
		if (validation()) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					mValidationPhoneCodeEditText.getWindowToken(), 0);
			// 2: check the code sent to the phone
			resetValidationCode(2);
		}
	}
	
	/**
	 * Both actions send the phone and whatever is in the code field as the confirm key; for a
	 * resend (action 1) that field may still be empty.
	 */
	private void resetValidationCode(final int actionType){
		showProgressDialog();
		new MyAsyncTask<UIValidationResultInfo>(this) {

			@Override
			public UIValidationResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				
				UIPhoneValidationInfo info = new UIPhoneValidationInfo();
				info.setActionType(actionType);
				info.setValidateType(0);
				info.setCellPhone(mPhone);
				info.setConfirmKey(getEditTextValue(mValidationPhoneCodeEditText));
				return new MyAccountService().senfValidationPhoneCode(mCustomerID,info);
			}

			@Override
			public void onLoaded(UIValidationResultInfo result)	throws Exception {
				closeProgressDialog();
				if (result != null) {
					if (result.isIsSuccessful()) {
						// Every successful reply replaces mToken, so the token passed on is always
						// the one from the latest call.
						mToken = result.getToken();
						if (actionType == 1) {
							MyToast.show(PswForgetValidationActivity.this, result.getValidationTips());
							startCount();
						}
						else if(actionType == 2) {
							Bundle bundle = new Bundle();
							// These literal keys must match the names ResetPasswordActivity reads.
							bundle.putString("RESET_PASSWORD_CUSTOMERID", result.getCustomerID());
							bundle.putString("RESET_PASSWORD_TOKEN", mToken);
							IntentUtil.redirectToNextActivity(PswForgetValidationActivity.this, ResetPasswordActivity.class, bundle);
							// The countdown is cancelled before finish(), so its callbacks stop
							// updating this screen's views.
							endCount();
							finish();
						}
						
					}else{
						
						// On failure only the tips are shown; the countdown and the token stay as
						// they were.
						MyToast.show(PswForgetValidationActivity.this, result.getValidationTips());
						
					}
				}
			}
		}.executeTask();
	}
	
	/**
	 * The only local check is that the code is not empty after trimming.
	 */
	private boolean validation() {
		boolean valid = false;
		if (StringUtil.isEmpty(getEditTextValue(mValidationPhoneCodeEditText))) {
			setError(mValidationPhoneCodeEditText, getEditTextHint(mValidationPhoneCodeEditText));
		}else {
			valid = true;
		}
		return valid;
	}

	private void setError(EditText editText, String error) {
		if (editText != null) {
			editText.setError(Html.fromHtml("<font color=" + "#434343" + ">"
					+ error + "</font>"));
			editText.requestFocus();
		}
	}
	
	private String getEditTextValue(EditText editText) {
		return (editText != null) && (editText.getText() != null)
				&& (editText.getText() != null) ? editText.getText().toString()
				.trim() : null;
	}

	private String getEditTextHint(EditText editText) {
		return (editText != null) && (editText.getHint() != null) ? editText
				.getHint().toString().trim() : null;
	}
	
	/**
	 * Any running timer is cancelled first, so a resend never leaves two timers updating the same
	 * views; the count is 60000 ms in 1000 ms ticks.
	 */
	private void startCount(){
		endCount();
		mMyCount = new MyCount(60000L, 1000L);
		mMyCount.start();
	}
	
	private void endCount(){
		if (mMyCount != null) {
			mMyCount.cancel();
		}
	}
	
	private void showProgressDialog() {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil.getProgressDialog(this,
						getResources().getString(R.string.loading_message_tip));

			}
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	private void closeProgressDialog() {
		try {
			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_reset_button:
			// 1: send a new code to the phone
			resetValidationCode(1);
			break;
		case R.id.forget_password_validation_phone_code_edittext:
			if (mValidationPhoneCodeEditText.getError() != null) {
				mValidationPhoneCodeEditText.setError(null);
			}
			break;
		case R.id.forget_pwd_next_button:
			submit();
			break;	
		
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			submit();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * The constructor itself hides and disables the resend button and shows the time label, so
	 * creating a MyCount changes the UI even before start() is called.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			mResetButton.setVisibility(View.GONE);
			mResetButton.setEnabled(false);
			mTimeTextView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish() {
			mResetButton.setVisibility(View.VISIBLE);
			mTimeTextView.setVisibility(View.GONE);
			mResetButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			onTicks(millisUntilFinished);
		}

		private void onTicks(long millisUntilFinished) {

			// Integer division truncates: 59400 ms left shows as 59.
			long time = (millisUntilFinished / 1000);
			mTimeTextView.setText(getResources().getString(R.string.forget_pwd_time_unit, String.valueOf(time)));
		}
	}
}
