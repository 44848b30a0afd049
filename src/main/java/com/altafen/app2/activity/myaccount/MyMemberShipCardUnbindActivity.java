/*
 * Shows one bound membership card and unbinds it after the user verifies by phone. initData reads
 * the card from the launching intent's CARDINFO extra and prefills the phone from the logged-in
 * customer. The get-code click checks the phone and runs a background request; the code it returns
 * is kept in returnValidateCode, and a 60-second countdown starts on the button. The commit click
 * checks the phone, then compares the typed code with that stored value, so a code must be fetched
 * in this activity before submit can pass. Only then does a background unbind request run, and the
 * screen closes when the server data is the string true.
 */
package com.altafen.app2.activity.myaccount;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.EditTextUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.ValidateUtils;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 功能描述：解绑会员卡的界面
 * 
 */
public class MyMemberShipCardUnbindActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView cardNumTextView;//卡号
	private TextView cartTypeTextView;//卡类型
	private EditText phoneEditText;//手机号
	private EditText validateCodeEditText;//验证码
	private LinearLayout phoneClearLayout;//手机号清除
	private LinearLayout validateCodeClearLayout;//验证码清除
	private TextView getValidateCodeTextView;//获取验证码
	private String customerID;//用户ID
	private CustomerInfo customerInfo;//用户信息
	/**
	 * Holds the data string from the last successful code request; it stays null until one
	 * succeeds, and while null validateCode always fails.
	 */
	private String returnValidateCode;//返回验证码
	private MemberShipCardListInfo memberShipCardListInfo;//会员卡列表信息
	/**
	 * Intent extra key under which the caller must put a serializable MemberShipCardListInfo;
	 * initData reads it with no null check.
	 */
	public static final String CARDINFO = "CARDINFO";//卡信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_membershipcards_unbind,
				R.string.member_ship_cart_unbind_label);
		// Views must be found before initData writes the card and phone text into them.
		initView();
		initData();
		returnPrevious(this);
	}

	private void initView() {
		cardNumTextView = (TextView) findViewById(R.id.myaccount_membershipcards_unbind_cardnum_textview);
		cartTypeTextView = (TextView) findViewById(R.id.myaccount_membershipcards_unbind_cardtype_textview);
		phoneEditText = (EditText) findViewById(R.id.myaccount_membershipcards_unbind_phone_edittext);
		validateCodeEditText = (EditText) findViewById(R.id.myaccount_membershipcards_unbind_validatecode_edittext);
		phoneClearLayout = (LinearLayout) findViewById(R.id.edittext_phone_clear_layout);
		validateCodeClearLayout = (LinearLayout) findViewById(R.id.edittext_validatecode_clear_layout);
		getValidateCodeTextView = (TextView) findViewById(R.id.myaccount_membershipcards_unbind_getcode_textview);
	}

	private void initData() {
		customerInfo = CustomerAccountManager.getInstance().getCustomer();
		// Prefills only when the stored cell phone is non-empty; otherwise the field keeps its
		// layout content.
		if (!StringUtil.isEmpty(customerInfo.getCellPhone())) {// 手机号不为空
			phoneEditText.setText(customerInfo.getCellPhone());
		}
		
		//获取卡信息实体类对象
		memberShipCardListInfo = (MemberShipCardListInfo) getIntent().getExtras().getSerializable(CARDINFO);
		//获取卡
		cardNumTextView.setText(memberShipCardListInfo.getCardNumber() == null ? "" :memberShipCardListInfo.getCardNumber());
		//卡类型
		cartTypeTextView.setText(memberShipCardListInfo.getCardTypeText()== null ?"":memberShipCardListInfo.getCardTypeText());
		customerID = CustomerAccountManager.getInstance().getCustomer().getId();
		
		// 添加edittext焦点、文字改变监听器
		EditTextUtil.setOnFocusChangeListener(phoneEditText,phoneClearLayout);
		EditTextUtil.setOnFocusChangeListener(validateCodeEditText,validateCodeClearLayout);
		EditTextUtil.setOnTextChanged(phoneEditText,phoneClearLayout);
		EditTextUtil.setOnTextChanged(validateCodeEditText,validateCodeClearLayout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edittext_phone_clear_layout:// 清除手机号
			phoneEditText.setText("");
			break;
		case R.id.edittext_validatecode_clear_layout:// 清除验证码
			validateCodeEditText.setText("");
			break;
		case R.id.myaccount_membershipcards_unbind_getcode_textview: // 获取手机验证码
			// A code is requested only when validatePhone passes; the customer ID and card number
			// are sent along with the phone.
			String phone = phoneEditText.getText().toString().trim();
			//校验手机号
			if(validatePhone(phone)){
				//获取校验码
				getValidateCodeService(customerID, phone, memberShipCardListInfo.getCardNumber());
			}
			break;
		// Submitting needs a valid phone and a code equal to returnValidateCode, but the unbind
		// call receives only the customer ID and card number.
		case R.id.myaccount_membershipcards_unbind_commit_textview:// 提交信息
			//获取手机号
			String phoneNum = phoneEditText.getText().toString().trim();
			//获取校验码
			String validateCodeStr = validateCodeEditText.getText().toString().trim();
			//校验手机号
			boolean resultPhone = validatePhone(phoneNum);
			if (resultPhone) {// 手机号正确
				// 校验验证码
				boolean result = validateCode(validateCodeStr);
				if (result) {// 验证码正确
					@SuppressLint("NewApi")
					AsyncTask<Void, Void, ServiceRequestResult> task = new AsyncTask<Void, Void, ServiceRequestResult>() {
						// Set on the background thread when the call throws, and read in
						// onPostExecute to choose the toast; null means no exception was caught.
						String errorMessage = null;

						@Override
						protected ServiceRequestResult doInBackground(
								Void... params) {
							MyAccountService service = new MyAccountService();
							try {
								return service.unbindMemberShipCard(customerID,memberShipCardListInfo.getCardNumber());
							} catch (JsonParseException ex) {
								errorMessage = getString(R.string.json_error_message);
							} catch (IOException ex) {
								errorMessage = getString(R.string.web_io_error_message);
							} catch (ServiceException ex) {
								// Service failures get a client-side or server-side message,
								// depending on isClientError.
								if (ex.isClientError())
									errorMessage = getString(R.string.web_client_error_message);
								else
									errorMessage = getString(R.string.web_server_error_message);
							}
							// Null tells onPostExecute the call failed; errorMessage then holds
							// the reason.
							return null;
						}

						@Override
						protected void onPostExecute(ServiceRequestResult result) {
							//返回信息不为空并且为true
							if (result != null&& "true".equals(result.getData())) {
								MyToast.show(MyMemberShipCardUnbindActivity.this,getResources().getString(R.string.myaccount_unbindcard_success));
								finish();
							} else {
								if(!StringUtil.isEmpty(errorMessage)) {
									MyToast.show(MyMemberShipCardUnbindActivity.this,errorMessage);
								}else {
									MyToast.show(MyMemberShipCardUnbindActivity.this,getResources().getString(R.string.myaccount_unbindcard_failure));
								}
							}
						}
					};
					task.execute();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 功能描述：校验验证码
	 * 
	 * @param validateCodeStr
	 * @return Boolean
	 */
	public Boolean validateCode(String validateCodeStr) {
		Boolean result;
		// Empty input and a mismatch both set an error, focus the field and return false. For
		// example, typing 1234 while returnValidateCode is still null gives the mismatch error.
		if (StringUtil.isEmpty(validateCodeStr)) {
			result = false;
			validateCodeEditText.setError(Html
					.fromHtml("<font color=#434343>验证码不能为空</color>"));
			validateCodeEditText.requestFocus();
		} else if (returnValidateCode != null&& returnValidateCode.equals(validateCodeStr)) {
			result = true;
		} else {
			result = false;
			validateCodeEditText.setError(Html
					.fromHtml("<font color=#434343>验证码错误</color>"));
			validateCodeEditText.requestFocus();
		}
		return result;
	}

	/**
	 * 功能描述：校验手机号码
	 * 
	 * @param phone
	 * @return Boolean
	 */
	public Boolean validatePhone(String phone) {
		Boolean result;
		// 判断手机号是否为空
		if (!ValidateUtils.isStringNotNull(phone)) {
			result = false;
			phoneEditText.setError(Html
					.fromHtml("<font color=#434343>手机号不能为空</color>"));
			// 获取焦点
			phoneEditText.requestFocus();
		} else if (!ValidateUtils.validatePhone(phone)) {
			result = false;
			phoneEditText.setError(Html
					.fromHtml("<font color=#434343>手机号格式不正确</color>"));
			// 获取焦点
			phoneEditText.requestFocus();
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 功能描述：获取手机验证码
	 * 
	 * @param phone
	 * @param cardNum  void
	 */
	private void getValidateCodeService(final String customerID, final String phone,final String cardNum) {
		//获取手机验证码
		this.getValidateCodeTextView.setClickable(false);
		// The button is made unclickable before the request so taps are ignored while it runs;
		// every failure path below restores it.
		this.getValidateCodeTextView.setText("正在获取...");
		@SuppressLint("NewApi")
		AsyncTask<Void, Void, ServiceRequestResult> task = new AsyncTask<Void, Void, ServiceRequestResult>() {
			String errorMessage = null;

			@Override
			protected ServiceRequestResult doInBackground(Void... params) {
				MyAccountService service = new MyAccountService();
				try {
					return service.getUnbindValidateCode(customerID, phone,cardNum);
				} catch (JsonParseException ex) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException ex) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException ex) {
					if (ex.isClientError())
						errorMessage = getString(R.string.web_client_error_message);
					else
						errorMessage = getString(R.string.web_server_error_message);
				}

				return null;
			}

			@Override
			protected void onPostExecute(ServiceRequestResult result) {
				if (result != null) {
					// Non-empty data is taken as the code itself. A non-null result with empty
					// data is a refusal, and its description is shown.
					if (!StringUtil.isEmpty(result.getData())) {
						MyToast.show(MyMemberShipCardUnbindActivity.this,getResources().getString(R.string.myaccount_usercode_success));
						returnValidateCode = result.getData();
						//60S倒计时
						MyCount mMyCount = new MyCount(60000, 1000,getValidateCodeTextView);  
				        mMyCount.start();  
					} else {
						MyToast.show(MyMemberShipCardUnbindActivity.this, result.getDescription());
						// Restores the button so the user can request again.
						getValidateCodeTextView.setClickable(true);
						getValidateCodeTextView.setText("获取验证码");
					}

				} else {
					if(!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(MyMemberShipCardUnbindActivity.this,errorMessage);
					}else {
						MyToast.show(MyMemberShipCardUnbindActivity.this,getResources().getString(R.string.myaccount_usercode_failure));
					}
					// Network, parse or service failure also restores the button after the toast.
					getValidateCodeTextView.setClickable(true);
					getValidateCodeTextView.setText("获取验证码");
				}
			}
		};
		task.execute();

	}
	
	/** 
	 * 继承 CountDownTimer  
	 * 重写 父类的方法 onTick() 、onFinish()
	 */  
	public class MyCount extends CountDownTimer{  
	   /**
	    * View whose label and background change on each tick and at the end.
	    */
	   private TextView timeTextView;  
	     /** 
	     * 
	     * @param millisInFuture    
	     *     表示以毫秒为单位 倒计时的总数 
	     *     
	     *     例如 millisInFuture=1000 表示1秒 
	     * 
	     * @param countDownInterval 
	     *     表示 间隔 多少毫秒 调用一次 onTick 方法 
	     *     例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick() 
	     * 
	     */  
        public MyCount(long millisInFuture, long countDownInterval,TextView timeTextView) {  
            super(millisInFuture, countDownInterval);  
            this.timeTextView=timeTextView;  
        }  
	        
	    @Override  
	    public void onFinish() {  
	        // Resets the label, red background and clickability, ending the lock set in
	        // getValidateCodeService.
	        timeTextView.setText("获取验证码");  
	        timeTextView.setBackground(getResources().getDrawable(R.drawable.corners_red_bg));
	        timeTextView.setClickable(true);
	    }  
	   
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	        // Shows whole seconds left, truncated: with 45500 ms left it shows 45s后重新获取.
	        onTicks( millisUntilFinished/1000);    
	    }  
	   
	    private void onTicks(long l) {  
	        timeTextView.setText(l + "s后重新获取");
	        timeTextView.setBackground(getResources().getDrawable(R.drawable.corners_gray_bg));
	    }     
	}; 

}
