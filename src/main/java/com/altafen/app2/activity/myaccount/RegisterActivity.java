/*
 * Runs phone-number registration in two phases. Requesting an SMS code starts a 60-second
 * countdown on the code button and locks the phone field. Submitting then checks phone, code,
 * passwords and agreement in a fixed order before calling the register service. All three service
 * calls run in AsyncTasks and report through toasts. A successful registration logs in at once
 * with the same phone and password, saves the customer as JSON and in the account manager, then
 * forwards to the intent's login callback or a remembered activity. The countdown state,
 * timeOutLine and whether btnGetcode is enabled, also marks how long a received code is accepted.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.ServiceRequestResult3;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.EncryptUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity
{
	private EditText mUserNameEditText;
	private EditText mUserPasswordEditText;
	private EditText mUserConfirmPasswordEditText;
	private EditText mUserEmailEditText;
	private EditText mUserPhoneNumberEditText;
	private EditText mUserUserCodeEditText;
	
	private CheckBox mAgreementCheckBox;
	private TextView mAgreementTextView;
	private Button registerButton;
	private Button loginButton;
	private Button btnGetcode;
	private SharedPreferences mMyAccountPreferences;
	/**
	 * Callback parameters from the intent, handed back unchanged to the listener after login or
	 * passed on to LoginActivity.
	 */
	private Bundle mOnCheckLoginParamsBundle;
	/**
	 * When present, a successful login calls this listener and finishes; when null, loginForward
	 * falls back to BaseApp's remembered activity.
	 */
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
	private ProgressDialog mProgressDialog;
	/**
	 * Seconds left on the code countdown: set to TIMEOUT by getUserCode, decremented by
	 * updateThread, and reset through removeHandle once it drops below 1.
	 */
	private int timeOutLine;
	/**
	 * Code returned by the getusercode service, compared with the user's entry in
	 * validateUserCode; it stays null until a request succeeds, so every entered code fails before
	 * that.
	 */
	private String returnUserCode;
	/**
	 * Last phone number read from the field; both getUserCode and registerUser overwrite it.
	 */
	private String userphone;
	private final static int TIMEOUT = 60;
	/**
	 * Created with the activity on the UI thread, so updateThread runs on the main looper and may
	 * change button text.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.myaccount_register, R.string.myaccount_register_title);
		if (getIntent() != null) 
		{
			// Either extra may be absent, leaving the field null; redirectToLogin and loginForward
			// both accept null values.
			mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener)getIntent().getParcelableExtra("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
			mOnCheckLoginParamsBundle = (Bundle)getIntent().getParcelableExtra("INTENT_ONLOGIN_CALLBACK_PARAMS");
		}
		
		ScrollView scrollContainer = (ScrollView)getWindow().findViewById(R.id.myaccount_register_scrollview);
		// Clears focus from the whole window while the user drags, so the focused field gives up
		// focus during scrolling; returning false lets the ScrollView still scroll.
		scrollContainer.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					getWindow().getDecorView().clearFocus();
				}
				
				return false;
			}
		});
		
		init();
		
		// 访问返回建的现象处理
		returnPrevious(this);
	}
	
	@Override
	public void onBackPressed() 
	{
		// redirectToLogin starts LoginActivity with the callback extras and finishes this screen,
		// so back leads to login rather than to the previous screen.
		redirectToLogin();
		super.onBackPressed();
	}
	
	/**
	 * 验证码倒计时，每秒更新一次按钮文字
	 */
	Runnable updateThread = new Runnable()
	{
		@Override
		public void run() 
		{
			// The decrement comes before the check: getUserCode posts this at once with
			// timeOutLine 60, so the first label reads 59, and the run that reaches 0 resets the
			// button instead of showing 0.
			timeOutLine = timeOutLine - 1;
			if (timeOutLine < 1) 
			{
				removeHandle();
			}
			else
			{
				btnGetcode.setText(timeOutLine+"秒后失效");
				// The runnable reposts itself every second; only removeHandle, which removes
				// pending posts, stops the loop.
				handler.postDelayed(updateThread, 1000);
			}
		}	
	};
	
	/**
	 * 初始化界面以及初始化数据
	 */
	private void init()
	{
		mUserPhoneNumberEditText = (EditText)findViewById(R.id.myaccount_register_editext_phone);
		mUserPhoneNumberEditText.requestFocus();
		showSoftInputMethod(mUserPhoneNumberEditText);
		mUserUserCodeEditText = (EditText)findViewById(R.id.myaccount_register_editext_usercode);
		mUserPasswordEditText = (EditText)findViewById(R.id.myaccount_register_editext_userpassword);
		mUserConfirmPasswordEditText = (EditText)findViewById(R.id.myaccount_register_editext_userconfirmpassword);
		// A keyboard action on the last field, such as Done, runs the same validation as tapping
		// register; registerButton is assigned later in init, but this listener only fires after
		// init has finished.
		mUserConfirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				registerButton.performClick();
				return false;
			}
		});
		mAgreementCheckBox = (CheckBox)findViewById(R.id.myaccount_register_agreement);
		mAgreementTextView = (TextView)findViewById(R.id.myaccount_register_agreement_hyperlink);
		mAgreementTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				IntentUtil.redirectToNextActivity(RegisterActivity.this, RegisterAgreementActivity.class);
			}
		});
		registerButton = (Button)findViewById(R.id.myaccount_register_button_register);
		loginButton = (Button)findViewById(R.id.myaccount_register_button_login);
		btnGetcode = (Button)findViewById(R.id.myaccount_register_button_getusercode);
		// One listener instance serves all three buttons and dispatches on the view id.
		RegisterActionResponser actionResponser = new RegisterActionResponser();
		registerButton.setOnClickListener(actionResponser);
		loginButton.setOnClickListener(actionResponser);
		btnGetcode.setOnClickListener(actionResponser);
	}
	
	/**
	 * 显示软键盘
	 * @param view
	 */
	private void showSoftInputMethod(View view)
	{
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 关闭软键盘
	 */
	public void collapseSoftInputMethod()
	{
		// With nothing focused there is no window token to close the keyboard from, so nothing is
		// done.
		View view = this.getCurrentFocus();
		if (view != null)
		{
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 验证用户名是否为空
	 * @param username
	 * @return
	 */
	private boolean isUserNameNotNull(String username)
	{
		return (username != null && !StringUtil.isEmpty(username));
	}
	
	/**
	 * 验证用户名是否是有效的
	 * @param username
	 * @return
	 */
	private boolean isUserNameValid(String username)
	{
		return isUserNameNotNull(username) && validateUserName(username);
	}
	
	/**
	 * 验证手机是否是有效的
	 * @param userphone
	 * @return
	 */
	private boolean isUserPhoneValid(String userphone)
	{
		// Gives the same result as isPhoneValid, which already includes validatePhone.
		return isPhoneValid(userphone) && validatePhone(userphone);
	}
	
	/**
	 * 验证用户名规则：1-50字符
	 * @param username
	 * @return
	 */
	private boolean validateUserName(String username)
	{
		// By default "." does not match line terminators, so this accepts 1 to 50 characters with
		// no newline; 51 characters fail.
		String regEx = "^.{1,50}$";
		Pattern p = Pattern.compile(regEx); 
		Matcher m = p.matcher(username); 
		return m.matches();
	}
	
	/**
	 * 验证密码规则：密码由字母、数字和符号中的两种以上组成。
	 * @param password
	 * @return
	 */
	private boolean validatePassword(String password)
	{
		// Each category adds at most 1, and the password needs at least 2 of the 3. "abc123" gives
		// 1+1+0 = 2 and passes, "abcdef" gives 1 and fails, "ab!" gives 2 and passes.
		// Character.isLetter also counts non-ASCII letters, while spaces count toward no category.
		boolean isValid = false; 
		int existsCharBoolean = 0;                 //是否存在字符
		int existsDigitBoolean = 0;                //是否存在数字
		int existsSpecialCharBoolean = 0;          //是否存在特殊字符   
		for (char c : password.toCharArray()) 
		{
			if (Character.isLetter(c)) 
			{                           //是否存在字符
				existsCharBoolean = 1;
			}
			if (Character.isDigit(c)) 
			{                             //是否存在数字
				existsDigitBoolean = 1;
			}
			// Matches any single printable ASCII character that is neither a letter, a digit nor a
			// space; the pattern is compiled again for every character.
			String regEx = "[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e]";   //标点符号
			Pattern pattern = Pattern.compile(regEx); 
			Matcher matcher = pattern.matcher(String.valueOf(c)); 
			if (matcher.matches())
			{ 
				existsSpecialCharBoolean = 1; 
			}
		}
		if (existsCharBoolean + existsDigitBoolean + existsSpecialCharBoolean >= 2) 
		{
			isValid = true; 
		} 
		return isValid;
	}
	
	/**
	 * 验证的手机号码是否有效
	 * @param phone
	 * @return
	 */
	private boolean validatePhone(String phone)
	{
		// Exactly 11 digits starting with 1: "12345678901" passes, while a 10-digit number or one
		// with a leading "+" fails.
		String regExString = "^1\\d{10}$";
		Pattern pattern = Pattern.compile(regExString); 
		Matcher matcher = pattern.matcher(phone); 
		return matcher.matches();
	}
	
	/**
	 * 验证登录密码是否为空
	 * @param password
	 * @return
	 */
	private boolean isUserPasswordNotNull(String password)
	{
		return (password != null && !StringUtil.isEmpty(password));
	}
	
	/**
	 * 验证登录密码是否有效
	 * @param password
	 * @return
	 */
	private boolean isUserPasswordValid(String password)
	{
		return isUserPasswordNotNull(password) && validatePassword(password);
	}
	
	/**
	 * 验证确认密码是否为空
	 * @param confirmpassword
	 * @return
	 */
	private boolean isUserConfirmPasswordNotNull(String confirmpassword)
	{
		return (confirmpassword != null && !StringUtil.isEmpty(confirmpassword));
	}
	
	/**
	 * 验证确认密码是否是有效的
	 * @param confirmpassword
	 * @return
	 */
	private boolean isUserConfirmPasswordValid(String confirmpassword)
	{
		return isUserConfirmPasswordNotNull(confirmpassword) && validatePassword(confirmpassword);
	}
	
	/**
	 * 验证密码与确认密码是否相等
	 * @param password
	 * @param confirmpassword
	 * @return
	 */
	private boolean isUserPasswordEqualsConfirmPassword(String password, String confirmpassword)
	{
		// The comparison is exact and case-sensitive; it runs on the trimmed values read by
		// registerUser.
		return isUserPasswordNotNull(password) && isUserConfirmPasswordNotNull(confirmpassword) && password.equals(confirmpassword);
	}
	
	/**
	 * 验证手机是否为空
	 * @param phone
	 * @return
	 */
	private boolean isPhoneNotNull(String phone)
	{
		return (phone != null && !StringUtil.isEmpty(phone));
	}
	
	/**
	 * 验证手机是否有效
	 * @param phone
	 * @return
	 */
	private boolean isPhoneValid(String phone)
	{
		return isPhoneNotNull(phone) && validatePhone(phone);
	}
	
	/**
	 * 验证邮箱是否为空
	 * @param email
	 * @return
	 */
	private boolean isEmailNotNull(String email)
	{
		return (email != null && !StringUtil.isEmpty(email));
	}
	
	/**
	 * 验证邮箱是否有效的
	 * @param email
	 * @return
	 */
	private boolean isEmailValid(String email)
	{
		return isEmailNotNull(email) && StringUtil.isEmail(email);
	}
	
	/**
	 * 验证验证码是否为空
	 * @param usercode
	 * @return
	 */
	private boolean isUserCodeNotNull(String usercode)
	{
		return (usercode != null && !StringUtil.isEmpty(usercode));
	}
	
	/**
	 * 验证码须与返回的一致，且仍在有效时间内
	 */
	private boolean validateUserCode(String usercode)
	{
		// Passes only while btnGetcode is disabled, that is during the countdown after a request.
		// Once removeHandle enables it again, even the correct code is rejected. A null
		// returnUserCode makes equals return false.
		return (usercode.equals(returnUserCode) && !btnGetcode.isEnabled());
	}
	
	private boolean isUserCodeValid(String usercode)
	{
		return isUserCodeNotNull(usercode) && validateUserCode(usercode);
	}
	
	/**
	 * 获取验证码
	 */
	private void getUserCode()
	{
		// Trimmed so that surrounding spaces neither fail the pattern nor reach the service.
		userphone = mUserPhoneNumberEditText.getText().toString().trim();
	 	 if (!isPhoneNotNull(userphone))
		{
			// Clearing the text removes any whitespace-only entry, so the hint shows beside the
			// error.
			mUserPhoneNumberEditText.setText(null);
			mUserPhoneNumberEditText.setHint(mUserPhoneNumberEditText.getHint());
			mUserPhoneNumberEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userphone_error_empty_tip) + "</color>"));
			mUserPhoneNumberEditText.requestFocus();
		}
		else if (!isUserPhoneValid(userphone))
		{
			mUserPhoneNumberEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userphone_error_tip) + "</color>"));
			mUserPhoneNumberEditText.requestFocus();
		}
		else
		{
			// Countdown and lock start before the request, so a second tap cannot send another
			// request while the first is pending. The phone field is locked so the code stays tied
			// to the number it was sent to. If the service returns no code, onPostExecute unlocks
			// through removeHandle; after a network or parse error the countdown runs until it
			// expires.
			timeOutLine = TIMEOUT;
			handler.post(updateThread);
			btnGetcode.setEnabled(false);
			btnGetcode.setBackgroundResource(R.drawable.yanzhengmahou);
			mUserPhoneNumberEditText.setEnabled(false);
			getUserCodeService(userphone);
		}
	}
	
	/**
	 * 清除handle
	 */
	private void removeHandle()
	{
		// Shared reset for both the end of the countdown and a failed code request; it cancels any
		// pending tick before enabling the button.
		handler.removeCallbacks(updateThread);
		mUserPhoneNumberEditText.setEnabled(true);
		btnGetcode.setText(R.string.myaccount_register_button_getauthcode);
		btnGetcode.setBackgroundResource(R.drawable.yanzhengma);
		btnGetcode.setEnabled(true);
	}
	
	/**
	 * 用户注册
	 */
	private void registerUser()
	{
		// The checks run top to bottom, and the first one that fails marks only its own field and
		// stops, so at most one error shows at a time. register is reached only when all checks
		// pass. The phone field is disabled during the countdown, so a code that still validates
		// belongs to this number.
		userphone = mUserPhoneNumberEditText.getText().toString().trim();
		String usercode = mUserUserCodeEditText.getText().toString().trim();
		String password = mUserPasswordEditText.getText().toString().trim();
		String confirmpassword = mUserConfirmPasswordEditText.getText().toString().trim();
		
		if (!isPhoneNotNull(userphone))
		{
			mUserPhoneNumberEditText.setText(null);
			mUserPhoneNumberEditText.setHint(mUserPhoneNumberEditText.getHint());
			mUserPhoneNumberEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userphone_error_empty_tip) + "</color>"));
			mUserPhoneNumberEditText.requestFocus();
		}
		else if (!isUserPhoneValid(userphone))
		{
			mUserPhoneNumberEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userphone_error_tip) + "</color>"));
			mUserPhoneNumberEditText.requestFocus();
		}
		else if (!isUserCodeNotNull(usercode))
		{
			mUserUserCodeEditText.setText(null);
			mUserUserCodeEditText.setHint(mUserUserCodeEditText.getHint());
			mUserUserCodeEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_usercode_error_empty_tip) + "</color>"));
			mUserUserCodeEditText.requestFocus();
		}
		else if(!isUserCodeValid(usercode))
		{
			mUserUserCodeEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_usercode_error_tip) + "</color>"));
			mUserUserCodeEditText.requestFocus();
		}
		else if (!isUserPasswordNotNull(password))
		{
			mUserPasswordEditText.setText(null);
			mUserPasswordEditText.setHint(mUserPasswordEditText.getHint());
			mUserPasswordEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userpassword_error_empty_tip) + "</color>"));
			mUserPasswordEditText.requestFocus();
		}
		else if (!isUserPasswordValid(password))
		{
			mUserPasswordEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userpassword_error_tip) + "</color>"));
			mUserPasswordEditText.requestFocus();
		}
		else if (!isUserConfirmPasswordNotNull(confirmpassword))
		{
			mUserConfirmPasswordEditText.setText(null);
			mUserConfirmPasswordEditText.setHint(mUserConfirmPasswordEditText.getHint());
			// An empty confirmation field reuses the empty-password message.
			mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userpassword_error_empty_tip) + "</color>"));
			mUserConfirmPasswordEditText.requestFocus();
		}
		else if (!isUserConfirmPasswordValid(confirmpassword))
		{
			mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userpassword_error_tip) + "</color>"));
			mUserConfirmPasswordEditText.requestFocus();
		}
		else if (!isUserPasswordEqualsConfirmPassword(password, confirmpassword))
		{
			mUserConfirmPasswordEditText.setError(Html.fromHtml("<font color=#434343>" + getResources().getString(R.string.myaccount_register_userconfirmpassword_error_tip) + "</color>"));
			mUserConfirmPasswordEditText.requestFocus();
		}
		else if (!mAgreementCheckBox.isChecked())
		{
			// An unchecked agreement is reported by toast, since a CheckBox has no field error.
			MyToast.show(this, getResources().getString(R.string.myaccount_register_agreement_not_accepted_tip));
			mAgreementCheckBox.requestFocus();
		}
		else
		{
			register(userphone, password);
		}
		
	}
	
	/**
	 * Any exception from building or showing the dialog is swallowed, so registration continues
	 * without a dialog.
	 */
	private void showProgressDialog()
	{
		try
		{
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.myaccount_register_registering));
			mProgressDialog.show();
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Also handles a dialog that was never created or is already closed; exceptions are swallowed
	 * here too.
	 */
	private void closeProgressDialog()
	{
		try
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	private void register(final String userphone, final String password)
	{
		showProgressDialog();
		new AsyncTask<Void, Void, ServiceRequestResult>() 
		{
			// Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, so a
			// message set in a catch block is visible when the result is handled.
			String errorMessage = null;
			@Override
			protected ServiceRequestResult doInBackground(Void... params) 
			{
				try
				{
					// Returns the service result on success; each caught exception sets
					// errorMessage and falls through to return null. Other runtime exceptions are
					// not caught here.
					return new MyAccountService().register(userphone, password);
				} 
				catch (JsonParseException jsonEx)
				{
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) 
				{
					errorMessage = getString(R.string.web_io_error_message);
				}
				catch(ServiceException serviceException)
				{
					// ServiceException.isClientError chooses between the client-error and
					// server-error messages.
					if (serviceException.isClientError())
					{
						errorMessage = getString(R.string.web_client_error_message);
					}
					else
					{
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult result) 
			{
				closeProgressDialog();
				
				if (result != null)
				{
					// 注册成功
					if (result.getObj() != null)
					{
						// A non-null getObj marks success; otherwise the server's description is
						// shown as the reason.
						MyToast.show(RegisterActivity.this, getResources().getString(R.string.myaccount_register_success));
						
						// Logs in with the same credentials. The progress dialog is already closed
						// at this point, so the login runs without one.
						requestLoginService(userphone, password);
					}
					else
					{
						MyToast.show(RegisterActivity.this, result.getDescription());
					}
				}
				else
				{
					// Without an exception message, the generic registration-failure text is
					// shown.
					if (!StringUtil.isEmpty(errorMessage))
					{
						MyToast.show(RegisterActivity.this, errorMessage);
					}
					else
					{
						MyToast.show(RegisterActivity.this, getResources().getString(R.string.myaccount_register_failure));
					}
				}
			}
		}.execute(new Void[]{});
	}
	
	/**
	 * No progress dialog is shown here; the button countdown started in getUserCode is the only
	 * feedback.
	 */
	private void getUserCodeService(final String userphone)
	{
		new AsyncTask<Void, Void, ServiceRequestResult>() 
		{
			String errorMessage = null;
			@Override
			protected ServiceRequestResult doInBackground(Void... params) 
			{
				try
				{
					return new MyAccountService().getusercode(userphone);
				} 
				catch (JsonParseException jsonEx)
				{
					errorMessage = getString(R.string.json_error_message);
				} 
				catch (IOException e) 
				{
					errorMessage = getString(R.string.web_io_error_message);
				}
				catch(ServiceException serviceException)
				{
					if (serviceException.isClientError())
					{
						errorMessage = getString(R.string.web_client_error_message);
					}
					else
					{
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult result) 
			{
				if (result != null)
				{
					// 获取验证码成功
					if (result.getData() != null)
					{
						MyToast.show(RegisterActivity.this, getResources().getString(R.string.myaccount_usercode_success));
						// A non-null getData is both the success signal and the code that
						// validateUserCode later compares against.
						returnUserCode = result.getData() ;
					}
					else
					{	
						// The service returned no code, so the button and phone field are unlocked
						// at once and the user can retry.
						removeHandle();
						MyToast.show(RegisterActivity.this, result.getDescription());
					}
				}
				else
				{
					// When the request itself failed, the countdown is not reset and keeps
					// running.
					if (!StringUtil.isEmpty(errorMessage))
					{
						MyToast.show(RegisterActivity.this, errorMessage);
					}
					else
					{
						MyToast.show(RegisterActivity.this, getResources().getString(R.string.myaccount_usercode_failure));
					}
				}
			}
		}.execute(new Void[]{});
	}
	
	/**
	 * 请求登录服务
	 * @param userphone 登录的手机号
	 * @param password 登录的密码
	 */
	private void requestLoginService(final String userphone, final String password)
	{
		new AsyncTask<Void, Void, ServiceRequestResult3>()
		{
			String errorMessage = null;
			@Override
			protected ServiceRequestResult3 doInBackground(Void... params) 
			{
				try
				{
					return new MyAccountService().login(userphone, password);
				} 
				catch (JsonParseException jsonEx)
				{
					errorMessage = getString(R.string.json_error_message);
				} 
				catch (IOException e) 
				{
					errorMessage = getString(R.string.web_io_error_message);
				}
				catch(ServiceException serviceException)
				{
					if (serviceException.isClientError())
					{
						errorMessage = getString(R.string.web_client_error_message);
					}
					else
					{
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult3 result) 
			{
				// A null result with no errorMessage shows nothing at all.
				if (result != null)
				{
					// 登录成功
					if (result.getData().getCustomer() != null)
					{
						setLoginResultInfo(result.getData().getCustomer());
					}
					else
					{
						MyToast.show(RegisterActivity.this, result.getDescription());
					}
					
				}
				else
				{
					if (!StringUtil.isEmpty(errorMessage))
					{
						MyToast.show(RegisterActivity.this, errorMessage);
					}
				}
			}
		}.execute(new Void[]{});
	}
		
	
	/**
	 * 设置返回的客户登录
	 * 
	 * @param customerInfo 返回的是用户的所有信息
	 */
	private void setLoginResultInfo(CustomerInfo customerInfo)
	{
		// Private preferences file; the customer is stored as one JSON string under a single key.
		mMyAccountPreferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
		// The phone number becomes the stored user name, since registration uses the phone as the
		// login name.
		customerInfo.setUserName(mUserPhoneNumberEditText.getText().toString().trim());
		
		String encryptingCode = "";
		try
		{
			// If encryption throws, the stored password keeps its initial value from above and no
			// error is reported.
			encryptingCode = EncryptUtil.encrypt(mUserPasswordEditText.getText().toString().trim());
		}
		catch (Exception e)
		{
		}
		customerInfo.setPassword(encryptingCode);
		customerInfo.setIsRemember(true);
		// The authentication key is copied from the CustomerAccountManager instance, not from the
		// login response.
		customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());
		
		// commit writes synchronously, so the saved record is in place before the in-memory
		// customer is set and forwarding happens.
		mMyAccountPreferences.edit().putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfo)).commit();
		CustomerAccountManager.getInstance().setCustomer(customerInfo);
		
		// 处理登录成功后的转发
		loginForward(customerInfo);
	}
	
	/**
	 * 登录后的转发
	 * @param customerInfo
	 */
	private void loginForward(CustomerInfo customerInfo)
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
		
		// The listener receives a new CustomerInfo holding only the id, together with the original
		// params bundle, and this screen closes.
		if (mOnCheckLoginListener != null)
		{
			CustomerInfo mCustomerInfo = new CustomerInfo();
			mCustomerInfo.setId(customerInfo.getId());
			mOnCheckLoginListener.OnLogined(mCustomerInfo, mOnCheckLoginParamsBundle);
			finish();
		}
		else
		{
			// The remembered activity is cleared before redirecting, so it is used only once; this
			// screen finishes whether or not one was set.
			Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
			if(loginBeforeCls != null)
			{
				BaseApp.instance().setLoginBeforeCls(null);
				IntentUtil.redirectToNextActivity(this, loginBeforeCls);
			}
			finish();
		}
	}
	
	private class RegisterActionResponser implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Ids that match none of the three cases are ignored.
			switch (v.getId()) 
			{
				case R.id.myaccount_register_button_getusercode:
					getUserCode();
					break;
				case R.id.myaccount_register_button_register:
					registerUser();
					break;
				case R.id.myaccount_register_button_login:
					redirectToLogin();
					break;
			}
		}
		
	}
	
	/**
	 * 转向到登录页
	 */
	private void redirectToLogin()
	{
		// Both intent extras are passed on unchanged, so LoginActivity can complete the same
		// callback after logging in.
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK", mOnCheckLoginListener);
		bundle.putBundle("INTENT_ONLOGIN_CALLBACK_PARAMS", mOnCheckLoginParamsBundle);
		IntentUtil.redirectToNextActivity(this, LoginActivity.class, bundle);
		
		finish();
	}
	
}
