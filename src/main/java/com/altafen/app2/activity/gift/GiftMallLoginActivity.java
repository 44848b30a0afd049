/*
 * Signs a user in with a gift card number and password, then routes them on according to the card
 * the server returns. The two fields can be prefilled from intent extras. They are trimmed,
 * validated and sent through MyAsyncTask to GiftMallService. The response goes to
 * setContentView(ServiceMessage), which can show a toast, open the order info screen, or show a
 * validity dialog with a three-second countdown. The dialog button and the countdown both lead to
 * gotoMyGiftMallList, and mIsGotoView lets only the first of them act. With a listener in the
 * intent, the result goes back through it; otherwise the user is sent to MyGiftMallListActivity.
 */
package com.altafen.app2.activity.gift;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.gift.GiftCardLoginCriteria;
import com.altafen.app2.entity.gift.GiftVoucherInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * Gift Mall Login Activity
 *
 */
public class GiftMallLoginActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key for an OnGiftLoginListener parcelable; when present, a successful login
	 * reports back through it instead of opening the gift list.
	 */
	public final static String GIFT_MALL_LOGIN_LISTENER_KEY = "GIFT_MALL_LOGIN_LISTENER";
	
	/**
	 * Keys that GiftMallOrderInfoActivity uses to return here with the card number and password,
	 * which setTextValue copies into the fields.
	 */
	public final static String GIFT_MALL_CARD_CODE_KEY = "GIFT_MALL_CARD_CODE";
	public final static String GIFT_MALL_CARE_PASSWORD_KEY = "GIFT_MALL_CARE_PASSWORD";
	
	private EditText mGiftMallLoginNumEditText;
	private EditText mGiftMallLoginPassWordEdittext;
	private Button mGiftMallLoginBtnButton;
	private Button mGiftMallLoginBtn1Button;
	private Button mGiftMallLoginBtn2Button;
	/**
	 * Static, so every instance of this activity shares it; it is set from the intent in
	 * getIntentData and cleared after a callback, in onDestroy, and at the start of onCreate.
	 */
	private static OnGiftLoginListener mOnGiftLoginListener;
	private ProgressDialog mProgressDialog;
	private GiftVoucherInfo mGiftVoucherInfo;
	private Dialog mDialog;
	/**
	 * Seconds left in the countdown; setCountdown resets it to 3 and each tick of
	 * mCountDownRunnable lowers it by one.
	 */
	private int mCountDownSecond = 3;
	private Handler mHandler;
	private Runnable mCountDownRunnable;
	/**
	 * Lets only the first of the dialog button and the countdown navigate; set true at the start
	 * of each login and false once navigation has happened.
	 */
	private boolean mIsGotoView = true;
	private String mGiftCardCode,mGiftCardPassword;
	
	/* (non-Javadoc)
	 * @see com.altafen.app2.activity.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.gift_mall_login_layout,R.string.gift_mall_login_title);
		mOnGiftLoginListener = null;
		// Extras are read and views bound before setTextValue, which needs both.
		getIntentData();
		findView();
		setTextValue();
		returnPrevious(this);
	}

	/**
	 * findView from layout
	 */
	private void findView() {
		mGiftMallLoginNumEditText = (EditText)findViewById(R.id.gift_mall_login_num_edittext);
		mGiftMallLoginPassWordEdittext = (EditText)findViewById(R.id.gift_mall_login_password_edittext);
		mGiftMallLoginBtnButton = (Button)findViewById(R.id.gift_mall_login_btn_button);
		mGiftMallLoginBtn1Button = (Button)findViewById(R.id.gift_mall_login_btn1_button);
		mGiftMallLoginBtn2Button = (Button)findViewById(R.id.gift_mall_login_btn2_button);
		
		// All three buttons share onClick, which dispatches on the view id.
		mGiftMallLoginBtnButton.setOnClickListener(this);
		mGiftMallLoginBtn1Button.setOnClickListener(this);
		mGiftMallLoginBtn2Button.setOnClickListener(this);
	}

	/**
	 * get Bundle data
	 */
	private void getIntentData(){
		mOnGiftLoginListener = getIntent().getParcelableExtra(GIFT_MALL_LOGIN_LISTENER_KEY);
		mGiftCardCode = getIntent().getStringExtra(GIFT_MALL_CARD_CODE_KEY);
		mGiftCardPassword = getIntent().getStringExtra(GIFT_MALL_CARE_PASSWORD_KEY);
	}
	/**
	 * set text value to EditText
	 */
	private void setTextValue(){
		// A missing or empty extra leaves its field as laid out.
		if(mGiftCardCode !=null && !"".equals(mGiftCardCode)){
			mGiftMallLoginNumEditText.setText(mGiftCardCode);
		}
		if(mGiftCardPassword !=null && !"".equals(mGiftCardPassword)){
			mGiftMallLoginPassWordEdittext.setText(mGiftCardPassword);
		}
	}
	/**
	 * 
	 * @param codeNum CodeNum field
	 * @param password Password field
	 * @return True if codeNum and password are both not empty; else False. The password is only checked when codeNum is not empty.
	 */
	private boolean isLogin(String codeNum,String password){
		boolean canLogin = false;
		// Only the first empty field gets an error: an empty code returns false without checking
		// the password.
		if(codeNum!=null && !"".equals(codeNum)){
			if(password!=null && !"".equals(password)){
				canLogin = true;
			}else{
				mGiftMallLoginPassWordEdittext.setError("密码不能为空");
			}
		}else{
			mGiftMallLoginNumEditText.setError("券号不能为空");
		}
		
		return canLogin;
	}
	
	/**
	 * Login gift card
	 */
	private void login(){
        mIsGotoView = true;
		final String codeNum,password;
		// The keyboard is hidden even when validation then fails.
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		    mgr.hideSoftInputFromWindow(mGiftMallLoginBtnButton.getWindowToken(),  
		            0); // 强制隐藏键盘 
		    
		// Values are trimmed, so a code of only spaces counts as empty.
		codeNum = getTextValue(mGiftMallLoginNumEditText);
		password = getTextValue(mGiftMallLoginPassWordEdittext);
		if(isLogin(codeNum,password)){
			showProgressDialog();
			// callService sends the trimmed values captured above to GiftMallService; onLoaded
			// closes the progress dialog and passes a non-null result to the setContentView
			// overload below, leaving the screen unchanged for null.
			new MyAsyncTask<ServiceMessage<GiftVoucherInfo>>(this) {

				@Override
				public ServiceMessage<GiftVoucherInfo> callService() throws IOException, JsonParseException, BizException,
						ServiceException {
					GiftCardLoginCriteria criteria = new GiftCardLoginCriteria();
					criteria.setCode(codeNum);
					criteria.setPassword(password);
					return new GiftMallService().giftCardLogin(criteria);
				}

				@Override
				public void onLoaded(ServiceMessage<GiftVoucherInfo> result) throws Exception {
					GiftMallLoginActivity.this.closeProgressDialog();
					if(result!=null){
						GiftMallLoginActivity.this.setContentView(result);
					}
				}

			}.executeTask();
			
		}
	}
	/**
	 * get text field from TextView
	 * @param textView
	 * @return
	 */
	private String getTextValue(TextView textView){
		// Returns the trimmed text, or an empty string when the view or its text is null; for
		// example "  A123 " gives "A123".
		String textValue = "";
		
		if(textView != null){
			if(textView.getText()!=null){
				textValue = textView.getText().toString().trim();
			}
		}
		
		return textValue;
	}
	
	/**
	 * set Activity Content View
	 * @param result
	 */
	private void setContentView(ServiceMessage<GiftVoucherInfo> result){
		// Only code 100 with a non-empty description becomes a toast; code 100 with an empty
		// description falls through and is handled like any other response.
		if(result.getCode() == 100 && result.getDescription()!=null && !"".equals(result.getDescription())){
			MyToast.show(this,result.getDescription());
		}else{
			// Stored even when null, since the dialog and both navigation paths read this field.
			mGiftVoucherInfo = result.getData();
			if (result.getData()!=null){
				if(result.getData().getGiftCardInfo()!=null){
					// Status 0 shows the validity dialog and starts the countdown, status 2 opens
					// the order info screen, and any other status leaves the user here.
					switch (result.getData().getGiftCardInfo().getStatus()) {
					case 0:
						mDialog = buildConfirmDialog();
						mDialog.show();
						setCountdown();
						break;
					case 2:
						gotoGiftMallOrderInfo();
						break;
					default:
						break;
					}
				}
			}
				
		}
	}
	
	/**
	 * Build Dialog
	 * @return
	 */
	private Dialog buildConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		// Message is the validity range built from the voucher's begin and end date strings.
		builder.setMessage("有效期：\n" +mGiftVoucherInfo.getBeginDateStr()+"至"+mGiftVoucherInfo.getEndDateStr());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
	            // Does nothing if the countdown already navigated; otherwise navigates and removes
	            // the pending tick so it cannot navigate a second time.
	            if (mIsGotoView){
	                gotoMyGiftMallList();
	                if (mHandler!=null){
	                    mHandler.removeCallbacks(mCountDownRunnable);
	                    mHandler=null;
	                }
	                mIsGotoView = false;
	            }
	        }
	    });  
		return builder.create();
	}
	
	/**
	 * Set CountDown in 3 seconds
	 */
	private void setCountdown() {
		// The first run is posted with no delay while the counter is 3. Each run re-posts itself
		// after 1000 ms and decrements, so the runs at 0 s, 1 s and 2 s leave 2, 1 and 0, and the
		// run at about 3 s sees 0 and calls onFinish.
		mCountDownSecond = 3;
		mHandler = new Handler();
		mCountDownRunnable = new Runnable() {
			private void onFinish() {
                // Same guard as the dialog button; here the dialog is dismissed in code because
                // the user did not tap it.
                if (mIsGotoView){
                     if (mDialog!=null){
                         mDialog.dismiss();
                     }
                     gotoMyGiftMallList();
                     if (mHandler!=null){
                         mHandler.removeCallbacks(mCountDownRunnable);
                         mCountDownRunnable=null;
                         mHandler = null;
                     }
                     mIsGotoView = false;
                }
            }
			
			@Override
			public void run() {
				if(mCountDownSecond==0){
					onFinish();
				}else{
					mHandler.postDelayed(mCountDownRunnable, 1000);
				    --mCountDownSecond;
				}
			}
		};
		mHandler.postDelayed(mCountDownRunnable, 0);
	}
	
	/**
	 * goto My Gift Mall List
	 */
	private void gotoMyGiftMallList(){
		// Needs a loaded voucher; its card info was checked non-null in setContentView before the
		// dialog was shown.
		if(mGiftVoucherInfo!=null){
			// With a listener, the card code, voucher number, current password text and total
			// amount go back to the caller, and the listener is dropped so it fires once. Without
			// one, the gift list opens on tab 1 with list type 0 for this voucher.
			if(mOnGiftLoginListener!=null){
				mOnGiftLoginListener.OnLogined(mGiftVoucherInfo.getGiftCardInfo().getCode(), mGiftVoucherInfo.getGiftVoucherSysNo(), getTextValue(mGiftMallLoginPassWordEdittext),mGiftVoucherInfo.getGiftCardInfo().getTotalAmount());
				mOnGiftLoginListener = null;
				finish();
			}else{
				redirectGiftMallLoginActivity(1, 
						0, mGiftVoucherInfo.getGiftVoucherSysNo(),
						mGiftVoucherInfo.getGiftCardInfo().getCode(),
						mGiftVoucherInfo.getGiftCardInfo().getTotalAmount());
			}
		}
	}
	
	/**
	 * goto Gift Mall OrderInfo
	 */
	private void gotoGiftMallOrderInfo(){
		// Passes the card code and password and sets the return-to-login flag, so back on the
		// order screen reopens this activity with both fields prefilled.
		if(mGiftVoucherInfo!=null){
			Bundle b = new Bundle();
			b.putString(GiftMallOrderInfoActivity.GIFT_VOUCHER_CODE_KEY, 
					mGiftVoucherInfo.getGiftCardInfo().getCode());
			
			b.putString(GiftMallOrderInfoActivity.GIFT_VOUCHER_PASSWORD_KEY,
					getTextValue(mGiftMallLoginPassWordEdittext));
			
			b.putBoolean(GiftMallOrderInfoActivity.GIFT_VOUCHER_IS_RETURN_LOGIN_KEY
					,true);
			IntentUtil.redirectToNextActivity(this, GiftMallOrderInfoActivity.class, b);
			finish();
		}
	}
	
	/**
	 * Display ProgressDialog
	 */
	private void showProgressDialog() {
		// Any exception while building or showing the dialog is swallowed, and the login request
		// still goes out.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.myaccount_login_logining));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Close ProgressDialog
	 */
	private void closeProgressDialog() {
		try {
			// The isShowing check makes this a no-op when the dialog was never shown or is already
			// gone.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 66 is KeyEvent.KEYCODE_ENTER; releasing Enter while the password field has focus submits
		// like the login button, and the event still goes to the superclass.
		if(keyCode == 66 && getCurrentFocus() != null && getCurrentFocus().getId() == R.id.gift_mall_login_password_edittext){
			login();
		}
		return super.onKeyUp(keyCode, event);
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// With a caller listener, back behaves normally; otherwise ActivityManager.removeAll()
		// runs and the gift list opens on tab 1, list type 1, with voucher number 0 and zero
		// price.
		if(mOnGiftLoginListener != null){
			super.onBackPressed();
		}else{
			ActivityManager.removeAll();
			redirectGiftMallLoginActivity(1, 
					1, 0,
					getTextValue(mGiftMallLoginNumEditText),0.00D);
		}
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_mall_login_btn_button:
			login();
			break;
		case R.id.gift_mall_login_btn1_button:
			// Both secondary buttons open the gift list with list type 1 and the typed card
			// number; they differ only in the selected tab, 1 or 2.
			redirectGiftMallLoginActivity(1, 
					1, 0,
					getTextValue(mGiftMallLoginNumEditText),0.00D);
			break;
		case R.id.gift_mall_login_btn2_button:
			redirectGiftMallLoginActivity(2, 
					1, 0,
					getTextValue(mGiftMallLoginNumEditText),0.00D);
			break;
		default:
			break;
		}
	}
	/**
	 * Redirect to My Gift Mall List Activity
	 * @param tabViewIndex selected tab
	 * @param myGiftMallListType list type
	 * @param giftVoucherSysNo
	 * @param cardNum
	 * @param cardTotalPrice
	 */
	private void redirectGiftMallLoginActivity(int tabViewIndex,int myGiftMallListType
			,int giftVoucherSysNo,String cardNum,double cardTotalPrice){
		// Opens MyGiftMallListActivity and closes this one; the password always comes from the
		// field, not an argument, under the order info screen's key.
		Bundle b = new Bundle();
		b.putInt("GIFT_MALL_SELECTED_TAB", tabViewIndex);
		b.putString(GiftMallOrderInfoActivity.GIFT_VOUCHER_PASSWORD_KEY, getTextValue(mGiftMallLoginPassWordEdittext));
		b.putInt("GIFT_MALL_LIST_TYPE", myGiftMallListType);
		b.putInt("GIFT_VOUCHER_SYSNO", giftVoucherSysNo);
		b.putString(GiftMallOrderInfoActivity.GIFT_VOUCHER_CODE_KEY, cardNum);
		b.putDouble("GIFT_VOUCHER_PRICE", cardTotalPrice);
		IntentUtil.redirectToNextActivity(this,MyGiftMallListActivity.class, b);
		finish();
		
	}
	
	/* (non-Javadoc)
	 * @see com.altafen.app2.activity.base.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDialog = null;
		// Removes any pending countdown tick so it cannot navigate or touch the dialog after
		// destruction.
		if(mHandler!=null){
			mHandler.removeCallbacks(mCountDownRunnable);
		}
		mHandler = null;
		// Clears the static listener, which would otherwise outlive this instance.
		if(mOnGiftLoginListener!=null){
			mOnGiftLoginListener = null;
		}
	}
}
