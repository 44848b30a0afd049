/*
 * Runs the sign-in screen. onCreate reads an optional login callback and its parameter bundle from
 * the launching intent, and init fills the fields from the customer JSON saved in shared
 * preferences. A login request runs on an AsyncTask, and setLoginResultInfo routes the returned
 * customer by its internal status. The customer is either saved and forwarded, or handed with the
 * typed password to the change-password or phone-validation screen. The callback and its
 * parameters are passed along to every screen this one opens for login or registration, so
 * whichever screen finishes the login can still invoke it.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.entity.ServiceRequestResult3;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.EncryptUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.LoginStackUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.BaseService;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *@Detail 登录页面
 */
public class LoginActivity extends BaseActivity {
	
	/**
	 * Bundle keys shared with the change-password and phone-validation screens, so they can read
	 * the customer, the typed password and the remember flag, and finish saving after their own
	 * step.
	 */
	public static final String CUSTOMER_INFO = "customer info for cell phone validtion callback to save";
	
	public static final String IS_CELL_PHONE_VALIDATION = "is in cell phone validation process";
	
	public static final String USER_PASSWORD_IS_CHECKED = "is user password checked";
	
	public static final String USER_PASSWORD = "user password for cell phone validtion callback to save";
	
	private EditText mUserNameEditText;

	private EditText mUserPasswordEditText;

	private CheckBox mRememberCheckBox;
	
	/**
	 * Parcelable callback from the launching intent; when it is present, loginForward calls it
	 * instead of returning to the screen that was shown before login.
	 */
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;//增加监听

	private Bundle mOnCheckLoginParamsBundle;
	
	/**
	 * Created on every login attempt and dismissed both in onPostExecute and in loginForward; the
	 * null and isShowing checks make a second dismissal harmless.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.myaccount_login,R.string.myaccount_login_title);
		// Both extras are optional; when absent the fields stay null and loginForward falls back
		// to the remembered pre-login screen.
		if(getIntent()!=null){
			mOnCheckLoginListener  = (CustomerAccountManager.OnCheckLoginListener) getIntent().getParcelableExtra("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
			mOnCheckLoginParamsBundle = getIntent().getBundleExtra("INTENT_ONLOGIN_CALLBACK_PARAMS");
		}
		TextView  forgetPrdView = (TextView)findViewById(R.id.forget_pwd_textview) ;
		// Wraps the label in an underline tag so it reads as a link.
		forgetPrdView.setText(Html.fromHtml("<u>"+getResources().getString(R.string.forget_pwd_label) + "</u>"));
		forgetPrdView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//跳转到忘记密码页面
				IntentUtil.redirectToNextActivity(LoginActivity.this, PswForgetActivity.class);
			}
		});
		
		View btnCsButton = this.findViewById(R.id.home_oysd_cs_phone);
		btnCsButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the dialer with the support number already entered; ACTION_DIAL lets the
				// user confirm before calling.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ LoginActivity.this.getString(R.string.about_phone)));
				LoginActivity.this.startActivity(intent);
			}
		});
		
		init();
		returnPrevious(this);
	}
	

	@Override
	/**
	 * @Context 实现输入完成按回车登录功能
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode){
			// Enter in the username field moves focus to the password field; Enter in the password
			// field submits. Any other key, or no focused view, falls through to the default
			// handling.
			case KeyEvent.KEYCODE_ENTER://回车键
				if(this.getCurrentFocus()!=null && this.getCurrentFocus().getId()==R.id.myaccount_login_editext_username){
					mUserPasswordEditText.requestFocus();
				}else if(this.getCurrentFocus()!=null && this.getCurrentFocus().getId()==R.id.myaccount_login_editext_userpassword){
					loginUser();
				}
				break;
			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * @MethodName init
	 * @Function Initialize members and controls;
	 */
	private void init() {
		
		 SharedPreferences mLoginLocalPreferences =getSharedPreferences("CustomerInfo",Context.MODE_PRIVATE);//访问保存在手机内部控件
			
	     
	     String CustomerInfoJsonStr=mLoginLocalPreferences.getString("ACCOUNT_CUSTOMER_INFO_DETAIL", "");
	     
	     // Gson returns null for the empty default string, so on first launch a blank customer
	     // with remember set to true is created, and the checkbox starts checked.
	     CustomerInfo mCustomerTemplate =new Gson().fromJson(CustomerInfoJsonStr, CustomerInfo.class);
	     if(mCustomerTemplate==null){
	    	 mCustomerTemplate = new CustomerInfo();
	    	 mCustomerTemplate.setIsRemember(true);//为true 方便第一次登录的时候记录账号密
	     }
		
		// set username
		mUserNameEditText = (EditText) findViewById(R.id.myaccount_login_editext_username);
		mUserNameEditText.setText(mCustomerTemplate.getUserName());
		// set password
		mUserPasswordEditText = (EditText) findViewById(R.id.myaccount_login_editext_userpassword);
		String pwd = "";
		// The saved password is stored encrypted; if decryption throws, the field is left empty
		// instead of failing the screen.
		try {
			pwd = EncryptUtil.decrypt(mCustomerTemplate.getPassword());
		} catch (Exception e) {
		}
		mUserPasswordEditText.setText(pwd);
		// set remember
		mRememberCheckBox = (CheckBox) findViewById(R.id.myaccount_login_checkbox_remember);
		mRememberCheckBox.setChecked(mCustomerTemplate.getIsRemember());

		Button loginButton = (Button) findViewById(R.id.myaccount_login_button_login);
		Button registerButton = (Button) findViewById(R.id.myaccount_login_button_register);
		// One listener handles the login, register and four third-party buttons, dispatching on
		// the view id.
		LoginActionResponser actionResponser = new LoginActionResponser();
		loginButton.setOnClickListener(actionResponser);
		registerButton.setOnClickListener(actionResponser);
		
		//绑卡登录、微博登录、QQ登录、支付宝登录 
		findViewById(R.id.login_union_cart).setOnClickListener(actionResponser);
		findViewById(R.id.login_union_weibo).setOnClickListener(actionResponser);
		findViewById(R.id.login_union_qq).setOnClickListener(actionResponser);
		findViewById(R.id.login_union_alipay).setOnClickListener(actionResponser);
	}

	private void showProgressDialog() {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources()
					.getString(R.string.myaccount_login_logining));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	
	private void closeProgressDialog(){
		try {
			if (mProgressDialog != null
					&& mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The network call runs on a background thread. errorMessage is written there and read in
	 * onPostExecute on the UI thread, which AsyncTask runs only after doInBackground has returned.
	 */
	private void login(final String username, final String password) {
		showProgressDialog();

		new AsyncTask<Void, Void, ServiceRequestResult3>() {

			String errorMessage;

			@Override
			protected ServiceRequestResult3 doInBackground(Void... params) {
				try {
					return new MyAccountService().login(username, password);
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					// Client and server service errors get different messages; any exception type
					// not caught here propagates out of doInBackground.
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult3 result) {
				closeProgressDialog();
				// Any stored card-login name is cleared on every completed attempt, success or
				// failure, so the two login modes do not mix.
				BaseApp.instance().saveUnionCustomerName("");//清空绑卡登录信息
				if (result != null) {
					//登录成功 或 密码过期等
					if(result.getData().getCustomer()!=null){
						setLoginResultInfo(result.getData().getCustomer());
					}else{//登录失败 ，错误信息
						MyToast.show(LoginActivity.this, result.getDescription());
					}
				} else if (!StringUtil.isEmpty(errorMessage)) {
					MyToast.show(LoginActivity.this, errorMessage);
				} else {
					MyToast.show(
							LoginActivity.this,
							getResources().getString(
									R.string.myaccount_login_failure));
				}
			}
		}.execute();

	}
	
	private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo){
		
		
		SharedPreferences mMyAccountPreferences =getSharedPreferences("CustomerInfo",Context.MODE_PRIVATE);//访问保存在手机内部控件
		
		
		// The display name from the response is copied into the username, so the saved username
		// comes from the server, not from the typed text.
		customerInfo.setUserName(customerInfo.getName());
		if (mRememberCheckBox.isChecked()) {// save Customerinfo to files
			String encryptingCode = "";
			// The typed password is encrypted; if encryption throws, an empty string is stored in
			// its place.
			try {
				encryptingCode = EncryptUtil.encrypt(mUserPasswordEditText
						.getText().toString().trim());
			} catch (Exception e) {
			}
			customerInfo.setPassword(encryptingCode);
			customerInfo.setIsRemember(true);
			// Records the current authentication key in the saved JSON so it is restored with the
			// rest of the customer.
			customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());
			
	         Gson gson=new Gson();
	         String CustomerInfoJsonStr=gson.toJson(customerInfo);
	         
	         mMyAccountPreferences.edit().putString("ACCOUNT_CUSTOMER_INFO_DETAIL", CustomerInfoJsonStr).commit();
		} else {// login once, save the username and login state.
			
			// Without remember, a separate object holding only the username is saved, so the next
			// launch prefills the name but not the password. The in-memory customer also has its
			// password cleared.
			CustomerInfo s = new CustomerInfo();
			s.setUserName(customerInfo.getName());
			s.setPassword(null);
			s.setIsRemember(false);
			
			customerInfo.setPassword(null);
			customerInfo.setIsRemember(false);
			
	         Gson gson=new Gson();
	         String CustomerInfoJsonStr=gson.toJson(s);
	         
	         mMyAccountPreferences.edit().putString("ACCOUNT_CUSTOMER_INFO_DETAIL", CustomerInfoJsonStr).commit();
		}

		// 将信息提取到内存
		CustomerAccountManager.getInstance().setCustomer(customerInfo);

	}
	
	private void forceUserToChangePassword(CustomerInfo customerInfo){
		// The customer is not saved here; the trimmed plain password and remember flag travel to
		// the next screen so it can do the saving. finish removes the login screen from the back
		// stack.
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", mOnCheckLoginListener);
		bundle.putParcelable("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		bundle.putBoolean(USER_PASSWORD_IS_CHECKED, mRememberCheckBox.isChecked());
		bundle.putString(USER_PASSWORD, mUserPasswordEditText.getText().toString().trim());
		bundle.putSerializable(CUSTOMER_INFO, customerInfo);
		bundle.putBoolean(IS_CELL_PHONE_VALIDATION, true);
		IntentUtil.redirectToNextActivity(this, ChangePswActivity.class,bundle);
		finish();
	}
	
	private void redirectToCellPhoneValidation(CustomerInfo customerInfo){
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", mOnCheckLoginListener);
		bundle.putParcelable("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		bundle.putBoolean(USER_PASSWORD_IS_CHECKED, mRememberCheckBox.isChecked());
		bundle.putString(USER_PASSWORD, mUserPasswordEditText.getText().toString().trim());
		bundle.putSerializable(CUSTOMER_INFO, customerInfo);
		bundle.putBoolean(IS_CELL_PHONE_VALIDATION, true);
		IntentUtil.redirectToNextActivity(this, CellPhoneValidationActivity.class,bundle);
		finish();
	}

	/**
	 * Only the three known status values are handled; any other value does nothing, leaving the
	 * user on this screen with the dialog already closed and no message.
	 */
	private void setLoginResultInfo(CustomerInfo customerInfo) {
		
		
		if(customerInfo.getInternalUserStatus()==CustomerInfo.InternalUserStatus.NOInternalORActivated.value()){
			saveLoginResultInfoToLocalStore(customerInfo);
			loginForward(customerInfo);
		}else if(customerInfo.getInternalUserStatus()==CustomerInfo.InternalUserStatus.ActivatedANDPasswordNeedChanged.value()){
			forceUserToChangePassword(customerInfo);
		}else if(customerInfo.getInternalUserStatus()==CustomerInfo.InternalUserStatus.NeedActivateCellPhone.value()){
			redirectToCellPhoneValidation(customerInfo);
		}
		
	}

	/**
	 * 
	 * @MethodName loginForward
	 * @param customerInfo
	 * @Function login forward，
	 * @Detail 有登录回调时执行回调，否则跳转到登录前的界面。	
	 */
	private void loginForward(CustomerInfo customerInfo) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();

		if (mOnCheckLoginListener != null){
			if(customerInfo!=null){
				mOnCheckLoginListener.OnLogined(customerInfo, mOnCheckLoginParamsBundle);
			}
			finish();
		}else {
			//判断是否有登录前的界面，如果有跳转过去
				Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
				Bundle loginBundle = BaseApp.instance().getLoginBundle();
				if(loginBeforeCls != null){
					BaseApp.instance().setLoginBeforeCls(null);
					if(loginBundle == null){
						IntentUtil.redirectToNextActivity(this, loginBeforeCls);
					}else{
						IntentUtil.redirectToNextActivity(this, loginBeforeCls, loginBundle);
					}
				}
			finish();
		}
	}

	private void redirectToRegister() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", mOnCheckLoginListener);
		bundle.putBundle("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		IntentUtil.redirectToNextActivity(this, RegisterActivity.class,bundle);
		finish();
	}

	private boolean isUserNameNotNull(String username) {
		return username != null
				&& !StringUtil.isEmpty(username);
	}
	
	private boolean isUserNameValid(String username){
		return (isUserNameNotNull(username)&&validateUserName(username));
	}
	
	/**
	 * The pattern accepts 1 to 50 characters; the dot does not match line breaks, so a
	 * 51-character name or one containing a newline fails. Input is already trimmed by loginUser.
	 */
	private boolean validateUserName(String username){
		/**
		* 用户名长度1-50		
		*/
		String regEx = "^.{1,50}$";
		Pattern p = Pattern.compile(regEx);
		Matcher m  = p.matcher(username);
		return m.matches();
	}
	
	private boolean isUserPasswordNotNull(String password) {
		return password != null
				&& !StringUtil.isEmpty(password);
	}

	/**
	 * Checks run in order: empty username, then invalid username, then empty password. Only the
	 * first failure is shown, and focus moves to that field.
	 */
	private void loginUser() {
		String usename = mUserNameEditText.getText().toString().trim();
		String password = mUserPasswordEditText.getText().toString().trim();

		if (!isUserNameNotNull(usename)) {
			// Clearing the text removes whitespace-only input, which trimming turned into an empty
			// string.
			mUserNameEditText.setText(null);
			mUserNameEditText
					.setError(Html
							.fromHtml("<font color=#434343>"
									+ getResources()
											.getString(
													R.string.myaccount_login_username_error_empty_tip)+ "</color>"));
			mUserNameEditText.requestFocus();
		} else if(!isUserNameValid(usename)){
			mUserNameEditText
			.setError(Html
					.fromHtml("<font color=#434343>"
							+ getResources()
									.getString(
											R.string.myaccount_login_username_error_tip)+ "</color>"));
			mUserNameEditText.requestFocus();
		} else if (!isUserPasswordNotNull(password)) {
			mUserPasswordEditText.setText(null);
			mUserPasswordEditText
					.setError(Html
							.fromHtml("<font color=#434343>"
									+ getResources()
											.getString(
													R.string.myaccount_login_userpassword_error_empty_tip)+ "</color>"));
			mUserPasswordEditText.requestFocus();
		} else {
			// hide keyboard
			InputMethodManager  inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(mUserPasswordEditText.getWindowToken(), 0);
			login(usename, password);
		}
	}

	private class LoginActionResponser implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myaccount_login_button_login:
				loginUser();
				break;
			case R.id.myaccount_login_button_register:
				redirectToRegister();
				break;
			case R.id.login_union_cart://绑卡登录
				// Registers this screen with ActivityManager before opening card login, which
				// leaves it open in the back stack.
				ActivityManager.addActivity(LoginActivity.this);
				IntentUtil.redirectToNextActivity(LoginActivity.this, LoginCardActivity.class);
				break;
			case R.id.login_union_weibo:
				//新浪微博登录
				onClickUnionLogin("新浪微博", BaseService.RESTFUL_SERVICE_HOST_SSL + "Customer/Passport/Sina/Logon.aspx");
				break;
			case R.id.login_union_qq:
				onClickUnionLogin("QQ", BaseService.RESTFUL_SERVICE_HOST_SSL + "Customer/Passport/TencentQQ/Logon.aspx");
				break;
			case R.id.login_union_alipay:
				onClickUnionLogin("支付宝", BaseService.RESTFUL_SERVICE_HOST_SSL + "Customer/Passport/AliPay/Logon.aspx");
				break;
			default:
				break;
			}
		}

	}
	
	public void onClickUnionLogin(String title, String url){
		// Appends a query string, which assumes the given url carries no query of its own.
		String returnUrl = "?minilogin=true&DeviceType=PhoneApp";
		url += returnUrl;
		redirectToUnion(title, url);
		// The screen is not finished; it is added to LoginStackUtil after the web view opens,
		// keeping the login screen available under the third-party page.
		LoginStackUtil.addActivity(this);
	}
	
	private void redirectToUnion(String title, String url){
		Bundle bundle = getBundleWithData();
		bundle.putString("title", title);
		bundle.putString("url", url);
		IntentUtil.redirectToNextActivity(this, LoginUnionWebViewActivity.class,bundle);
	}
	
	/**
	 * Builds the callback and parameter extras used when opening the third-party web login.
	 */
	private Bundle getBundleWithData(){
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", mOnCheckLoginListener);
		bundle.putBundle("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		return bundle;
	}
	
	@Override
	public void onBackPressed() {
		// Clears the screens registered in ActivityManager, including those added by card login,
		// before the default back navigation.
		ActivityManager.removeAll();
		super.onBackPressed();
	}
}
