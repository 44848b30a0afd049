/*
 * Lets the signed-in customer submit an email address for server validation. onCreate builds the
 * screen, findView wires the confirm button, and setDefaultValue prefills the field from the
 * customer cached in CustomerAccountManager. Tapping confirm runs check's regex. Only if it passes
 * does validation show a progress dialog, disable the button and call
 * MyAccountService.validationEmail on a MyAsyncTask with the customer id and the trimmed text. On
 * success onLoaded updates the cached email, hides the keyboard, forwards the result to
 * MemberShipCardActivity and finishes. Otherwise it re-enables the button and toasts any server
 * tips.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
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

public class ValidationEmailActivity extends BaseActivity {

	/**
	 * Bundle key under which a successful ValidationResultInfo is handed to
	 * MemberShipCardActivity.
	 */
	public static final String VALIDATION_EMAIL_RESULT_INFO_KEY="VALIDATION_EMAIL_RESULT_INFO";

	/**
	 * Request code passed to IntentUtil.redirectToMainActivity; it differs from the phone screen's
	 * 11.
	 */
	public static final int VALIDATION_EMAIL_RESULT_KEY = 12;

	private ProgressDialog mProgressDialog;

	private EditText mValidationEmailEditText;

	private Button mValidationSureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.validation_email_layout,
				R.string.member_ship_cart_email_validation_title);
		findView();
		setDefaultValue();
		returnPrevious(this);
	}

	private void findView() {
		mValidationEmailEditText = (EditText) findViewById(R.id.validation_email_edittext);
		mValidationSureButton = (Button) findViewById(R.id.validation_sure_button);
		mValidationSureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(check()){
					validation();
				}else{
					// On invalid input no request is sent and the button stays enabled; the error
					// is shown inline and focus moves to the field.
					mValidationEmailEditText.setError(Html.fromHtml("<font color=#434343>请输入正确的邮箱</font>"));
					mValidationEmailEditText.requestFocus();
				}
			}
		});
	}

	private void setDefaultValue(){
		CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		if(customerInfo != null && customerInfo.getEmail()!=null
				&& !"".equals(customerInfo.getEmail())){
			mValidationEmailEditText.setText(customerInfo.getEmail());
		}
	}

	private void validation() {
		showProgressDialog();
		// The button is disabled before the request so repeated taps cannot start a second
		// validation; every non-success path in onLoaded enables it again.
		mValidationSureButton.setEnabled(false);
		new MyAsyncTask<ValidationResultInfo>(this){

			@Override
			public ValidationResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// Runs on the background task and reads the field through getValue at call time.
				return (new MyAccountService()).validationEmail(CustomerAccountManager.getInstance().getCustomer().getId(),
						getValue());
			}

			@Override
			public void onLoaded(ValidationResultInfo result) throws Exception {
				closeProgressDialog();
				if(result != null){
					if(result.isIsSuccessful()){
						// The cached customer's email changes only after the server reports
						// success, using the value re-read from the field.
						CustomerAccountManager.getInstance().getCustomer().setEmail(getValue());
						InputMethodManager imm = (InputMethodManager) getSystemService(
					              INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mValidationEmailEditText.getWindowToken(), 0);
						Bundle bundle = new Bundle();
						bundle.putSerializable(VALIDATION_EMAIL_RESULT_INFO_KEY, result);
						IntentUtil.redirectToMainActivity(ValidationEmailActivity.this,
								MemberShipCardActivity.class, bundle, VALIDATION_EMAIL_RESULT_KEY);
						finish();
					}else{
						mValidationSureButton.setEnabled(true);
						if(result.getValidationTips()!=null
								&&!"".equals(result.getValidationTips())){
							MyToast.show(ValidationEmailActivity.this, result.getValidationTips());
						}
					}
				}else{
					// A null result re-enables the button without showing any message.
					mValidationSureButton.setEnabled(true);
				}
			}

		}.executeTask();
	}

	private boolean check(){
		 boolean tag=true;
		 String emailStr = getValue();
		 if(emailStr == null || "".equals(emailStr))
			 return false;
	     String regex = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
	     Pattern p = Pattern.compile(regex);
	     Matcher m = p.matcher(emailStr);
	     tag=m.matches();
	     return tag;
	}

	private String getValue(){
		// Trims the text so leading or trailing spaces neither fail the regex nor reach the
		// service; it returns null only when getText gives null.
		return (mValidationEmailEditText.getText()!= null && mValidationEmailEditText.getText().toString()!= null)?mValidationEmailEditText.getText().toString().trim():null;
	}

	private void showProgressDialog() {
		try {
			// Any exception while creating or showing the dialog is ignored so the request still
			// runs; closeProgressDialog checks isShowing, so it is harmless when showing failed.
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
}
