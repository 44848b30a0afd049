/*
 * Lets a customer change their account password: the old, new and confirm fields are checked in a
 * fixed order, then the account service is called in a background task. After a successful change,
 * the encrypted password in the "CustomerInfo" preferences is replaced when the stored account has
 * remember-password set. When opened from the cell phone validation process, the intent supplies
 * the customer, a password and a remember flag; after success these are saved as the current
 * customer, and control moves to the login callback or to the page stored before login. The commit
 * button and the Done action on the confirm field both start the same checks.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.EncryptUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 修改密码界面响应类
 */
public class ChangePswActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

	/**
	 * onLoaded treats a result as successful only when its code equals this string exactly; any
	 * other code shows the result's description.
	 */
	private final static String SERVICE_REQUEST_SUCCESS = "000"; // 服务请求返回“成功”状态码
	private SharedPreferences customerInfoSharedPreferences; // 本地存储客户信息
	private EditText mOldPswEditText, mNewPswEditText, mComfirmPswEditText;

	/**
	 * Kept as a field so the task's onLoaded callback can dismiss the dialog that
	 * modifyUserPassword shows.
	 */
	ProgressDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the user is not logged in, nothing below runs: no layout, intent extras or
		// listeners are set up.
		// The forced change after login (cell phone validation process) brings its customer in the
		// intent; it is not stored yet, so only the other callers need a login.
		if (getIntent().getSerializableExtra("customer info for cell phone validtion callback to save") != null
				|| checkLogin(this, ChangePswActivity.class)) {

			putContentView(R.layout.myaccount_changepsw_layout,
					R.string.myaccount_myaccount_modify_password_layout);

			if (getIntent() != null) {
				// The listener and its bundle are null when the caller passes neither;
				// loginForward then falls back to the page stored in BaseApp.
				mOnCheckLoginParamsBundle = (Bundle) getIntent().getParcelableExtra(
						"INTENT_ONLOGIN_CALLBACK_PARAMS");
				mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener) getIntent().getParcelableExtra(
						"INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");

				/** Type of cell phone validation has incoming parameter only. */
				mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra(
						"customer info for cell phone validtion callback to save");
				// Defaults to false, which sends saveLoginResultInfoToLocalStore down the branch
				// that stores no password.
				mIsUserPasswordChecked = getIntent().getBooleanExtra("is user password checked", false);
				mUserPasswordString = getIntent().getStringExtra(
						"user password for cell phone validtion callback to save");
				mIsCellPhoneValidationProcess = getIntent().getBooleanExtra("is in cell phone validation process",
						false);
			}

			// Must run after the extras are read, because it uses mIsCellPhoneValidationProcess to
			// hide the cancel button.
			initChangeAccountPswView();

			// 设置返回参数
			returnPrevious(this);

		}
	}

	/**
	 * Decides where the customer id comes from in callService, and whether a successful change
	 * also saves the customer and forwards the login.
	 */
	private boolean mIsCellPhoneValidationProcess;
	private CustomerInfo mCustomerInfo;
	private String mUserPasswordString;
	private boolean mIsUserPasswordChecked;
	private Bundle mOnCheckLoginParamsBundle;
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;

	/** This action is used only for cell phone activation. */
	private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfoRemote) {

		SharedPreferences mMyAccountPreferences = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mMyAccountPreferences.edit();
		// The stored user name is taken from the customer's name.
		customerInfoRemote.setUserName(customerInfoRemote.getName());

		/**
		 * 判断是否需要记住密码; 若记住密码则存储加密后的（由customerInfoRemote传递）密码后登陆相应的账户; 若不记住密码则传递null作为密码存储并进行记录
		 */
		if (mIsUserPasswordChecked) {
			// If encryption throws, the empty string is stored as the password.
			String encryptingCode = "";
			try {
				encryptingCode = EncryptUtil.encrypt(mUserPasswordString);
			} catch (Exception e) {
				// TODO: How to handle the exception if error throws?
			}
			customerInfoRemote.setPassword(encryptingCode);
			customerInfoRemote.setIsRemember(true);
			customerInfoRemote.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());//附属类认证token
			// With remember on, the whole customer, with its encrypted password and the manager's
			// authentication key, is stored as JSON.
			editor.putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfoRemote));

		} else {
			// With remember off, only the user name is stored; the remote customer's password is
			// also cleared before it becomes the current customer.
			CustomerInfo customer = new CustomerInfo();
			customer.setUserName(customerInfoRemote.getName());
			customer.setPassword(null);
			customer.setIsRemember(false);

			customerInfoRemote.setPassword(null);
			customerInfoRemote.setIsRemember(false);
			editor.putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customer));

		}
		// commit writes synchronously, so modifyLocalAccount, called right after in onLoaded,
		// reads this entry and, if remember is on, replaces its password with the new one.
		editor.commit();

		CustomerAccountManager.getInstance().setCustomer(customerInfoRemote);
	}

	/**
	 * 手机验证限制功能是一个独立模块，若有则直接执行回调函数，否则则需要直接回到入口界面。 用于手机验证后的逻辑分流判断
	 */
	private void loginForward(CustomerInfo customerInfoRemote) {
		// With a listener, a non-null customer is handed to it and the screen closes; without one,
		// the stored page is opened and then cleared so it is not reused. If neither exists,
		// nothing happens here.
		if (mOnCheckLoginListener != null) {

			if (customerInfoRemote != null) {
				mOnCheckLoginListener.OnLogined(customerInfoRemote, mOnCheckLoginParamsBundle);
			}

			finish();
		} else {
			// 跳转到当前登录前执行的页面
			Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
			if (loginBeforeCls != null) {
				BaseApp.instance().setLoginBeforeCls(null);
				IntentUtil.redirectToNextActivity(this, loginBeforeCls);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initChangeAccountPswView() {
		mOldPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_old);
		mNewPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_new);
		mComfirmPswEditText = (EditText) findViewById(R.id.myaccount_changepsw_confirm);

		Button commitButton = (Button) findViewById(R.id.myaccount_changepsw_commit);
		Button cancleButton = (Button) findViewById(R.id.myaccount_changepsw_cancle);

		/**
		 * If is in cell phone validation process, cancel button should not be
		 * visible.
		 */
		if (mIsCellPhoneValidationProcess) {
			cancleButton.setVisibility(View.GONE);
		}

		// 注册确认事件及点击事件
		mComfirmPswEditText.setOnEditorActionListener(this);
		commitButton.setOnClickListener(this);
		cancleButton.setOnClickListener(this);

	}

	/**
	 * 判断用户旧密码是否有效
	 * 
	 * @return 有效返回true
	 */
	private boolean isOldPasswordValid() {
		// trim never returns null, so only the emptiness test decides; input of spaces only counts
		// as missing.
		String oldPassword = mOldPswEditText.getText().toString().trim();
		if (oldPassword == null || StringUtil.isEmpty(oldPassword))
			return false;
		return true;
	}

	/**
	 * Checks character classes only, with no length bound: true when at least two of letters,
	 * digits and special characters occur. Examples: "abc123" gives true, "abcdef" gives false,
	 * "12!" gives true.
	 */
	private boolean validatePassword(String password) {
		boolean existsCharBoolean = false;
		boolean existsDigitBoolean = false;
		boolean existsSpecialCharBoolean = false;
		// 密码组成： 数字、字母、特殊字符,任意两项
		char[] passwordChars = password.toCharArray();
		for (char passwordChar : passwordChars) {
			if (Character.isLetter(passwordChar)) {
				existsCharBoolean = true; // 存在字母
			}
			if (Character.isDigit(passwordChar)) {
				existsDigitBoolean = true; // 存在数字
			}
			// Matches one printable ASCII character that is neither a letter, a digit nor a space.
			String regEx = "[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7e]";
			if (Pattern.compile(regEx).matcher(String.valueOf(passwordChar)).matches()) {
				existsSpecialCharBoolean = true; // 存在特殊字符
			}

		}

		// && binds tighter than ||, so this is true for any pair of the three flags.
		return existsCharBoolean && existsDigitBoolean || existsCharBoolean && existsSpecialCharBoolean
				|| existsDigitBoolean && existsSpecialCharBoolean;
	}

	/**
	 * 防止用户新密码为空
	 */
	private boolean isNewPasswordNull() {
		String newPassword = mNewPswEditText.getText().toString().trim();
		if (newPassword == null || StringUtil.isEmpty(newPassword))
			return true;
		return false;
	}

	/**
	 * 判断用户新密码组成是否有效
	 */
	private boolean isNewPasswordLengthValid() {
		// Despite the name, only the character classes from validatePassword are checked.
		String newPassword = mNewPswEditText.getText().toString().trim();
		if (newPassword == null || !validatePassword(newPassword))
			return false;
		return true;
	}

	/**
	 * 防止用户确认密码为空
	 */
	private boolean isConfirmPasswordNull() {
		String confirmPassword = mComfirmPswEditText.getText().toString().trim();
		if (confirmPassword == null || StringUtil.isEmpty(confirmPassword))
			return true;
		return false;

	}

	/**
	 * 判断用户确认密码组成是否有效
	 */
	private boolean isConfirmPasswordLenghValid() {
		String confirmPassword = mComfirmPswEditText.getText().toString().trim();
		if (confirmPassword == null || !validatePassword(confirmPassword))
			return false;
		return true;
	}

	/**
	 * 判断用户确认新密码与密码是否相同
	 */
	private boolean isNewPasswordEqualsConfirmPassword() {
		// Both values are trimmed, so "ab1 " and "ab1" count as equal.
		String newPassword = mNewPswEditText.getText().toString().trim();
		String confirmPassword = mComfirmPswEditText.getText().toString().trim();
		if (newPassword != null && confirmPassword != null) {
			if (newPassword.equals(confirmPassword))
				return true;
		}
		return false;

	}

	private void modifyUserPassword() {
		mDialog = DialogUtil.getProgressDialog(this, getString(R.string.myaccount_commit_loading));
		mDialog.show();

		// Read on the UI thread before the task starts and captured as finals for callService.
		final String oldPass, newPass;
		oldPass = mOldPswEditText.getText().toString().trim();
		newPass = mNewPswEditText.getText().toString().trim();

		MyAsyncTask<ServiceRequestResult> asyncTask = new MyAsyncTask<ServiceRequestResult>(this) {

			@Override
			public ServiceRequestResult callService() throws IOException, JsonParseException, BizException,
					ServiceException {

				String customerId;
				/** Only valid when the activation process is in cell phone validation. */
				if (mIsCellPhoneValidationProcess) {
					// In the validation process the customer comes from the intent, since the
					// account manager does not hold it yet.
					customerId = mCustomerInfo.getId();
				} else {
					customerId = CustomerAccountManager.getInstance().getCustomer().getId();
				}

				ServiceRequestResult result;
				try {
					// A ServiceException becomes a null result, which onLoaded reports with the
					// generic client error text.
					result = new MyAccountService().changePassword(customerId, oldPass, newPass);
				} catch (ServiceException e) {
					e.printStackTrace();
					result = null;
				}

				return result;
			}

			@Override
			public void onLoaded(ServiceRequestResult result) throws Exception {
				if (mDialog != null) {
					mDialog.dismiss();
				}

				// The result code must equal "000" exactly. A ServiceException already turned into
				// a null result also takes the else branch, with the request's error text.
				if (result != null && result.getCode().equals(SERVICE_REQUEST_SUCCESS)) {

					if (mIsCellPhoneValidationProcess) {
						// Must run before modifyLocalAccount so that the stored entry it reads
						// already exists.
						saveLoginResultInfoToLocalStore(mCustomerInfo);
					}

					MyToast.show(ChangePswActivity.this, getString(R.string.myaccount_change_success));
					// Runs in both flows, updating the stored password only for accounts stored
					// with remember on.
					modifyLocalAccount();

					/** Validate current user info and go forward. */
					if (mIsCellPhoneValidationProcess) {
						// loginForward may finish the screen itself; finish below closes it in the
						// other cases.
						loginForward(mCustomerInfo);
					}

					finish();
				} else {

					// A null result means the request failed before returning a code.
					MyToast.show(ChangePswActivity.this, result != null ? result.getDescription()
							: getString(R.string.web_client_error_message));
				}

			}

		};
		asyncTask.execute();

	}

	/**
	 * 如果远程和本地同时修改了密码, 那么更改本地
	 */
	private void modifyLocalAccount() {
		String newPSW = mNewPswEditText.getText().toString().trim();
		customerInfoSharedPreferences = getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE);
		// An encryption failure leaves the empty string as the stored password.
		String encryptingCode = "";
		try {
			encryptingCode = EncryptUtil.encrypt(newPSW);
		} catch (Exception e) {
			// TODO: How to handle the exception if error throws?
		}

		// 本地有可能已经被存储，所以要进行判断
		String customer = customerInfoSharedPreferences.getString("ACCOUNT_CUSTOMER_INFO_DETAIL", "");

		// Gson returns null for the empty default, so a missing entry skips the update below.
		CustomerInfo customerInfo = new Gson().fromJson(customer, CustomerInfo.class);
		// 更改密码后,记住密码才有效
		if (customerInfo != null && customerInfo.getIsRemember()) {
			customerInfo.setPassword(encryptingCode);
			customerInfoSharedPreferences.edit()
					.putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfo)).commit();
		}
	}

	/**
	 * 修改密码操作
	 */
	private void changePassword() {
		// 旧密码为空
		if (!isOldPasswordValid()) {
			// Each failed check shows an error on the field and moves focus there; the empty-field
			// checks also clear the text, so spaces-only input is wiped.
			mOldPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_old) + "</color>"));
			mOldPswEditText.setText(null);
			mOldPswEditText.requestFocus();
		}
		// 新密码为空
		else if (isNewPasswordNull()) {
			mNewPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_new) + "</color>"));
			mNewPswEditText.setText(null);
			mNewPswEditText.requestFocus();
		}

		// 新密码组成有效判断
		else if (!isNewPasswordLengthValid()) {
			// On a character-class failure the text is kept so the user can edit it.
			mNewPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_new_length) + "</color>"));
			mNewPswEditText.requestFocus();
		}
		// 确认密码为空
		else if (isConfirmPasswordNull()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_enter_confirm) + "</color>"));
			mComfirmPswEditText.setText(null);
			mComfirmPswEditText.requestFocus();
		}
		// 确认密码组成有效判断
		else if (!isConfirmPasswordLenghValid()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_confirm_length) + "</color>"));
			mComfirmPswEditText.requestFocus();
		}
		// 判断新密码与确认密码一致性
		else if (!isNewPasswordEqualsConfirmPassword()) {
			mComfirmPswEditText.setError(Html.fromHtml("<font color=#434343>"
					+ getString(R.string.myaccount_changepsw_new_confirm) + "</color>"));
			mComfirmPswEditText.requestFocus();
		} else {
			// Reached only when every check above passes, so the service never receives empty or
			// unequal new passwords.
			modifyUserPassword();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done starts the change; true is returned for every action, so each is consumed.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			changePassword();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改密码
		case R.id.myaccount_changepsw_commit:
			changePassword();
			break;
		// 取消修改
		case R.id.myaccount_changepsw_cancle:
			// Cancel closes the screen with no call to the service; the button is hidden during
			// the validation process.
			finish();
			break;
		default:
			break;
		}

	}

}
