/*
 * First step of password recovery: the user enters an account name, a phone number and an image
 * verification code. validation checks the fields locally, including a case-insensitive comparison
 * of the typed code with the one held in mValidationCodeData, and submit then calls
 * MyAccountService.validationID with the account and phone on a MyAsyncTask. On success the
 * activity registers itself with ActivityManager and opens PswForgetValidationActivity with the
 * returned customer ID, token, description and phone. On failure it loads a new image code and
 * shows the server's description. onResume clears the code field and loads a fresh image, so
 * mValidationCodeData is set before any validation runs.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.common.ValidationCodeData;
import com.altafen.app2.entity.myaccount.UIValidationResultInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.ValidationCodeUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @title PswForgetActivity
 * @description 提交基本信息，忘记密码
 * 
 */
public class PswForgetActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String FORGET_PSW_URL = "FORGET_PSW_URL";
	private ProgressDialog mProgressDialog;
	private EditText mAccountEditText;
	private EditText mPhoneEditText;
	private EditText mValidationEditText;
	private ImageView mValidationImageView;
	
	private ImageView mRefreshImageView;
	
	/**
	 * Holds the current image and its expected text; every getValidationCode call replaces it, so
	 * the typed code must match the latest image shown.
	 */
	private ValidationCodeData mValidationCodeData;
	
	private Button mValidationCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_psw_forget, R.string.forget_password_title);
		
		findView();
		returnPrevious(this);
	}

	private void findView() {
		mAccountEditText = (EditText) findViewById(R.id.forget_pwd_account_edittext);
		mPhoneEditText = (EditText) findViewById(R.id.forget_pwd_phone_edittext);
		mValidationEditText = (EditText) findViewById(R.id.forget_pwd_validation_edittext);
		mValidationImageView = (ImageView) findViewById(R.id.forget_pwd_validation_imageview);
		mRefreshImageView = (ImageView) findViewById(R.id.forget_pwd_refresh_imageview);
		mValidationCodeButton = (Button) findViewById(R.id.forget_pwd_validation_code_button);
		
		mPhoneEditText.setOnClickListener(this);
		mAccountEditText.setOnClickListener(this);
		mRefreshImageView.setOnClickListener(this);
		mValidationCodeButton.setOnClickListener(this);
		mValidationEditText.setOnClickListener(this);
		
	}

	private void submit(){
		if (validation()) {
			// The keyboard is hidden before the progress dialog appears.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					mValidationEditText.getWindowToken(), 0);
			showProgressDialog();
			// callService performs the request; onLoaded first closes the progress dialog and then
			// acts on the reply.
			new MyAsyncTask<ServiceMessage<UIValidationResultInfo>>(this) {
				@Override
				public ServiceMessage<UIValidationResultInfo> callService()
						throws IOException, JsonParseException,
						BizException, ServiceException {
					
					return new MyAccountService().validationID(getEditTextValue(mAccountEditText), getEditTextValue(mPhoneEditText));
				}

				@Override
				public void onLoaded(ServiceMessage<UIValidationResultInfo> result) throws Exception {
					closeProgressDialog();
					if (result != null) {
						// Success needs all three: code 1, non-null data and the data's success
						// flag. Anything else, including code 1 with null data, takes the failure
						// branch.
						if (result.getCode() == 1	&& result.getData() != null && result.getData().isIsSuccessful()) {
							MyToast.show(PswForgetActivity.this, result.getData().getValidationTips());
							
							ActivityManager.addActivity(PswForgetActivity.this);
							
							Bundle bundle = new Bundle();
							bundle.putString(PswForgetValidationActivity.PSW_FORGET_CUSTOMERID_KEY, result.getData().getCustomerID());
							bundle.putString(PswForgetValidationActivity.PSW_FORGET_TOKEN_KEY, result.getData().getToken());
							// The next screen receives the reply's description as its phone tip,
							// while the toast above used the data's validation tips.
							bundle.putString(PswForgetValidationActivity.PSW_FORGET_PHONT_TIP_KEY, result.getDescription());
							bundle.putString(PswForgetValidationActivity.PSW_FORGET_PHONE_KEY, getEditTextValue(mPhoneEditText));
							IntentUtil.redirectToNextActivity(PswForgetActivity.this, PswForgetValidationActivity.class, bundle);
							
						}else{
							// A new image is loaded, so a retry requires typing the new code.
							getValidationCode();
							
							MyToast.show(PswForgetActivity.this, result.getDescription());
							
						}
					}
				}
			}.executeTask();
		}
	}
	
	private void getValidationCode(){
		mValidationCodeData = ValidationCodeUtil.getInstance().getValidationCodeData();
		mValidationImageView.setImageBitmap(mValidationCodeData.getBitmap());
		
	}
	
	/**
	 * Fields are checked in order, and only the first failing one is marked; for example, an empty
	 * account together with a bad phone flags just the account.
	 */
	private boolean validation() {
		boolean valid = false;
		if (StringUtil.isEmpty(getEditTextValue(mAccountEditText))) {
			setError(mAccountEditText, getEditTextHint(mAccountEditText));
		} else if (!isPhoneNo(getEditTextValue(mPhoneEditText))) {
			setError(mPhoneEditText, getEditTextHint(mPhoneEditText));
		} else if (StringUtil.isEmpty(getEditTextValue(mValidationEditText))) {
			setError(mValidationEditText, getEditTextHint((mValidationEditText)));
		} else if (!getEditTextValue(mValidationEditText).toUpperCase().equals(mValidationCodeData.getCode().toUpperCase())) {
			setError(mValidationEditText,"输入正确验证码");
			getValidationCode();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Wraps the message in a font tag with a fixed grey color and moves focus to the field; a null
	 * EditText is ignored.
	 */
	private void setError(EditText editText, String error) {
		if (editText != null) {
			editText.setError(Html.fromHtml("<font color=" + "#434343" + ">"
					+ error + "</font>"));
			editText.requestFocus();
		}
	}

	private boolean isPhoneNo(String phone){
		boolean isPhone = false;
		if (StringUtil.isEmpty(phone)) {
			return isPhone;
		}
		// Accepts exactly 11 digits starting with 1 and then 3, 5 or 8: 13812345678 passes, while
		// 12812345678 and the 10-digit 1381234567 fail.
		Pattern pattern = Pattern.compile("^[1][358][0-9]{9}$");
		Matcher matcher = pattern.matcher(phone);
		return isPhone = matcher.matches();
	}
	
	/**
	 * Returns the trimmed text, or null when the view or its text is null.
	 */
	private String getEditTextValue(EditText editText) {
		return (editText != null) && (editText.getText() != null)
				&& (editText.getText() != null) ? editText.getText().toString()
				.trim() : null;
	}

	/**
	 * Returns the trimmed hint, used as the error message, or null when there is no hint.
	 */
	private String getEditTextHint(EditText editText) {
		return (editText != null) && (editText.getHint() != null) ? editText
				.getHint().toString().trim() : null;
	}
	/**
	 * The dialog is created once and reused; any exception while creating or showing it is
	 * ignored.
	 */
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
	public void onBackPressed() {
		// ActivityManager.removeAll runs before the default back handling closes this screen.
		ActivityManager.removeAll();
		super.onBackPressed();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing Enter submits just like the button, and the event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			submit();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Each return to the foreground clears the typed code and loads a new image, so the field
		// and the image stay in step.
		if (mValidationEditText != null) {
			mValidationEditText.setText("");
		}
		getValidationCode();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_account_edittext:
			// Tapping a field clears any error mark left on it by validation.
			if (mAccountEditText.getError() != null) {
				mAccountEditText.setError(null);
			}
			break;
		case R.id.forget_pwd_phone_edittext:
			if (mPhoneEditText.getError() != null) {
				mPhoneEditText.setError(null);
			}
			break;
		case R.id.forget_pwd_validation_edittext:
			if (mValidationEditText.getError() != null) {
				mValidationEditText.setError(null);
			}
			break;
		case R.id.forget_pwd_refresh_imageview:
			getValidationCode();
			break;
		case R.id.forget_pwd_validation_code_button:
			submit();
			break;
		default:
			break;
		}
		
	}
}
