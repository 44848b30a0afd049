/*
 * Validates the customer's phone in two steps. The code button sends action type 1, asking the
 * service to send a code. On success the phone row is swapped for the code row, the number is
 * echoed and cached, and a 60-second MyCount hides the resend button until it finishes. The
 * confirm button sends action type 2 with phone and code; success forwards the result and number
 * to MemberShipCardActivity and finishes. actionType and isReset decide which button is disabled
 * during the request and how onLoaded reacts. mMyCount is shared by onLoaded, onBackPressed and
 * onDestroy, which each cancel it.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.ValidationPhoneCriteria;
import com.altafen.app2.entity.myaccount.ValidationResultInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationPhoneActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Bundle key for the successful ValidationResultInfo passed to MemberShipCardActivity.
	 */
	public static final String VALIDATION_PHONE_RESULT_INFO_KEY="VALIDATION_PHONE_RESULT_INFO";

	/**
	 * Bundle key for the trimmed phone number sent along with the result.
	 */
	public static final String VALIDATION_PHONE_RESULT_NUM_KEY="VALIDATION_PHONE_RESULT_NUM";

	/**
	 * Request code given to IntentUtil.redirectToMainActivity; it differs from the email screen's
	 * 12.
	 */
	public static final int VALIDATION_PHONE_RESULT_KEY = 11;

	private ProgressDialog mProgressDialog;

	private LinearLayout mValidationPhoneLinearLayout;

	private EditText mValidationPhoneEditText;

	private Button mValidationCodeButton;

	private LinearLayout mValidationCodeLinearLayout;

	private TextView mValidationPhoneTextView;

	private EditText mValidationCodeEditText;

	private Button mValidationResetCodeButton;

	private LinearLayout mValidationResetCodeLinearLayout;

	private TextView mValidationResetTimeTextView;

	private Button mValidationSureButton;

	/**
	 * At most one countdown is kept: each successful send cancels the previous timer before
	 * starting a new one.
	 */
	private MyCount mMyCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.validation_phone_layout,
				R.string.member_ship_cart_phone_validation_title);
		findView();
		setDefaultValue();
		returnPrevious(this);
	}

	private void findView(){
		mValidationPhoneLinearLayout = (LinearLayout) findViewById(R.id.validation_phone_linearlayout);
		mValidationPhoneEditText = (EditText) findViewById(R.id.validation_phone_edittext);
		mValidationCodeButton = (Button) findViewById(R.id.validation_code_button);
		mValidationCodeLinearLayout = (LinearLayout) findViewById(R.id.validation_code_linearlayout);
		mValidationPhoneTextView = (TextView) findViewById(R.id.validation_phone_textview);
		mValidationCodeEditText = (EditText) findViewById(R.id.validation_code_edittext);
		mValidationResetCodeButton = (Button) findViewById(R.id.validation_reset_code_button);
		mValidationResetCodeLinearLayout = (LinearLayout) findViewById(R.id.validation_reset_code_linearlayout);
		mValidationResetTimeTextView = (TextView) findViewById(R.id.validation_reset_time_textview);
		mValidationSureButton = (Button) findViewById(R.id.validation_sure_button);

		mValidationCodeButton.setOnClickListener(this);
		mValidationResetCodeButton.setOnClickListener(this);
		mValidationSureButton.setOnClickListener(this);
	}

	private void setDefaultValue(){
		CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		if(customerInfo != null && customerInfo.getCellPhone() !=null
				&&!"".equals(customerInfo.getCellPhone())){
			mValidationPhoneEditText.setText(customerInfo.getCellPhone());
		}
	}

	private void validation(final int actionType, final boolean isReset) {
		showProgressDialog();
		// Action 1 disables either the resend or the first code button depending on isReset;
		// action 2 disables confirm. onLoaded re-enables the same button on failure.
		if(actionType==1){
			if(isReset){
				mValidationResetCodeButton.setEnabled(false);
			}else{
				mValidationCodeButton.setEnabled(false);
			}
		}else if(actionType==2){
			mValidationSureButton.setEnabled(false);
		}
		new MyAsyncTask<ValidationResultInfo>(this){

			@Override
			public ValidationResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// getCriteria reads both fields when the background call runs, not when the button
				// was tapped.
				return (new MyAccountService()).validationPhone(
						CustomerAccountManager.getInstance().getCustomer().getId(),
						getCriteria(actionType));
			}

			@Override
			public void onLoaded(ValidationResultInfo result) throws Exception {
				closeProgressDialog();
				if(result!=null){
					if(actionType==1){
						if(result.isIsSuccessful()){
							// Only the first send switches rows and caches the phone; a resend is
							// already on the code row, so it only restarts the countdown.
							if(!isReset){
								mValidationPhoneLinearLayout.setVisibility(View.GONE);
								mValidationCodeLinearLayout.setVisibility(View.VISIBLE);
								mValidationPhoneTextView.setText(getValue(mValidationPhoneEditText));
								CustomerAccountManager.getInstance().getCustomer().setCellPhone(getValue(mValidationPhoneEditText));
							}
							mValidationResetCodeButton.setVisibility(View.GONE);
							mValidationResetCodeLinearLayout.setVisibility(View.VISIBLE);
							if(mMyCount!=null){
								mMyCount.cancel();
							}
							// 60000 ms with 1000 ms ticks gives about one update per second for a
							// minute, after which onFinish brings the resend button back.
							mMyCount = new MyCount(60000, 1000);
							mMyCount.start();
						}else{
							// A failed send re-enables whichever button started it.
							if(!isReset){
								mValidationCodeButton.setEnabled(true);
							}else{
								mValidationResetCodeButton.setEnabled(true);
							}
						}
						// Server tips are toasted for both successful and failed sends.
						if(result.getValidationTips()!=null
								&&!"".equals(result.getValidationTips())){
							MyToast.show(ValidationPhoneActivity.this, result.getValidationTips());
						}
					}else if(actionType==2){
						// The keyboard is hidden whatever the confirm result.
						InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mValidationPhoneEditText.getWindowToken(), 0);
						if(result.isIsSuccessful()){
							Bundle bundle = new Bundle();
							bundle.putSerializable(VALIDATION_PHONE_RESULT_INFO_KEY, result);
							bundle.putString(VALIDATION_PHONE_RESULT_NUM_KEY, getValue(mValidationPhoneEditText));
							IntentUtil.redirectToMainActivity(ValidationPhoneActivity.this,
									MemberShipCardActivity.class, bundle, VALIDATION_PHONE_RESULT_KEY);
							finish();
						}else{
							mValidationSureButton.setEnabled(true);
							if(result.getValidationTips()!=null
									&&!"".equals(result.getValidationTips())){
								MyToast.show(ValidationPhoneActivity.this, result.getValidationTips());
							}
						}
					}
				}else if(actionType==1){
					if(!isReset){
						mValidationCodeButton.setEnabled(true);
					}else{
						mValidationResetCodeButton.setEnabled(true);
					}
				}else{
					mValidationSureButton.setEnabled(true);
				}
			}

		}.executeTask();
	}

	private boolean check(){
		// isPhoneNo runs first and && short-circuits, so the missing-code error only appears once
		// the phone is valid.
		return isPhoneNo()&&isCodeEmpty();
	}

	private boolean isPhoneNo(){
		 boolean tag=true;
		 String emailStr = getValue(mValidationPhoneEditText);
		 if(emailStr == null || "".equals(emailStr)){
			 mValidationPhoneEditText.setError(Html.fromHtml("<font color=#434343>请输入正确的手机号码</font>"));
			 mValidationPhoneEditText.requestFocus();
			 return false;
		 }
	     // Eleven digits, starting with 1 followed by 3, 5 or 8. For example "13812345678"
	     // matches, and "12812345678" fails on its second digit.
	     String regex = "^[1][358][0-9]{9}$";
	     Pattern p = Pattern.compile(regex);
	     Matcher m = p.matcher(emailStr);
	     tag=m.matches();
	     if(!tag){
	    	 mValidationPhoneEditText.setError(Html.fromHtml("<font color=#434343>请输入正确的手机号码</font>"));
	    	 mValidationPhoneEditText.requestFocus();
	     }
	     return tag;
	}

	private boolean isCodeEmpty(){
		String code = getValue(mValidationCodeEditText);
		if(code == null || "".equals(code)){
			mValidationCodeEditText.setError(Html.fromHtml("<font color=#434343>请输入验证码</font>"));
			mValidationCodeEditText.requestFocus();
			return false;
		}
		return true;
	}

	private String getValue(EditText editText){
		// Returns trimmed text, or null when the EditText or its text is null; both null and empty
		// count as missing for the checks.
		return (editText!= null && editText.getText()!= null && editText.getText().toString()!= null)?editText.getText().toString().trim():null;
	}

	private ValidationPhoneCriteria getCriteria(int actionType){
		ValidationPhoneCriteria criteria = new ValidationPhoneCriteria();
		criteria.setCellPhone(getValue(mValidationPhoneEditText));
		// The confirm key is set only for action 2; a code request carries only the phone and
		// action type.
		if(actionType == 2){
			criteria.setConfirmKey(getValue(mValidationCodeEditText));
		}
		criteria.setActionType(actionType);
		return criteria;
	}

	private void showProgressDialog() {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this,
					getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Back always cancels the countdown. While the code row is showing, it returns to the
		// phone row and re-enables the code button instead of leaving the screen.
		if(mMyCount!=null){
			mMyCount.cancel();
		}
		if(mValidationPhoneLinearLayout.getVisibility()==View.GONE){
			mValidationPhoneLinearLayout.setVisibility(View.VISIBLE);
			mValidationCodeLinearLayout.setVisibility(View.GONE);
			mValidationCodeButton.setEnabled(true);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled so ticks stop updating views after the activity is destroyed.
		if(mMyCount!=null){
			mMyCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Inner, non-static class so its callbacks can reach the activity's views and resources.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mValidationResetCodeButton.setVisibility(View.VISIBLE);
			mValidationResetCodeLinearLayout.setVisibility(View.GONE);
			mValidationResetCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			onTicks(millisUntilFinished);
		}

		private void onTicks(long millisUntilFinished){
			// Integer division drops the fraction, so 42999 ms shows as 42 seconds in the
			// formatted string.
			long time = millisUntilFinished / 1000;
			mValidationResetTimeTextView.setText(getResources().getString(R.string.member_ship_cart_validation_code_reset_time,
					String.valueOf(time)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.validation_code_button:
			// isPhoneNo sets its own error, so an invalid number sends nothing.
			if(isPhoneNo()){
				validation(1, false);
			}
			break;
		case R.id.validation_reset_code_button:
			if(isPhoneNo()){
				validation(1, true);
			}
			break;
		case R.id.validation_sure_button:
			if(check()){
				// With action type 2, validation ignores the isReset flag.
				validation(2, true);
			}
			break;
		}
	}
}
