/*
 * Lets the user enter how many points to pay with and keeps the input within both the customer's
 * balance and the order maximum. On confirm it passes the amount to CheckOutBaseUtil to reload
 * checkout data. The balance and the min/max range come from the checkout response held by
 * CheckOutBaseUtil, and the balance is also copied into the logged-in CustomerInfo.
 */
package com.altafen.app2.activity.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.BlinkTextView;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

public class PointPayActivity extends BaseActivity implements View.OnClickListener {

	private CheckOutBaseUtil mCheckOutBaseUtil;
	private CheckOutResponseInfo mCheckOutResponseInfo;
	private EditText mEditText;
	private BlinkTextView mPromptBlinkTextView;
	/**
	 * All four values start at 0 and stay 0 when the checkout response, or its amount info, is
	 * missing.
	 */
	private int mUsePoint = 0;
	private int mCustomerPoint = 0;
	private int mMinUsePoint = 0;
	private int mMaxUsePoint = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.checkout_point_pay,
				R.string.checkout_pointpayamount_title);
		mCheckOutBaseUtil = new CheckOutBaseUtil(this);
		mCheckOutResponseInfo = mCheckOutBaseUtil.getCheckOutResponseInfo();
		// The field starts with the amount already stored in CheckOutBaseUtil.
		mUsePoint = mCheckOutBaseUtil.getCustomerUsePointAmount();

		mEditText = (EditText) findViewById(R.id.checkout_point_pay_edittext);
		// The field takes focus and the keyboard is requested so the user can type at once.
		mEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mEditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
		mEditText.setText(String.valueOf(mUsePoint));

		mPromptBlinkTextView = (BlinkTextView) findViewById(R.id.checkout_point_pay_prompt_text);

		Button confirmButton = (Button) findViewById(R.id.checkout_point_pay_button_confirm);
		Button cancelButton = (Button) findViewById(R.id.checkout_point_pay_button_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if (mCheckOutResponseInfo != null) {
			mCustomerPoint = mCheckOutResponseInfo
					.getCustomer().getValidScore();
			// Copies the balance from the checkout response into the cached account, so other
			// screens see the same value.
			if(CustomerAccountManager.getInstance().getCustomer()!=null){
				CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
				customerInfo.setValidScore(mCustomerPoint);
				CustomerAccountManager.getInstance().setCustomer(customerInfo);
			}
		}
		
		// Without amount info both limits stay 0, so the watcher turns any positive entry into 0.
		if (mCheckOutResponseInfo != null
				&& mCheckOutResponseInfo.getSOAmountInfo() != null) {
			mMinUsePoint = mCheckOutResponseInfo.getSOAmountInfo()
					.getMinUsedPoint();
			mMaxUsePoint = mCheckOutResponseInfo.getSOAmountInfo()
					.getMaxUsedPoint();
			mPromptBlinkTextView.setText("您当前有" + mCustomerPoint
					+ "积分,本单积分支付范围:" + mMinUsePoint + "~"
					+ mMaxUsePoint);
		}

		mEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

						// Empty or non-numeric text is left alone here; confirm then keeps the
						// previous amount.
						if (s != null && !"".equals(s.toString())
								&& StringUtil.isNumber(s.toString())) {
							// Changing s here runs this watcher again; the clamped value matches
							// no branch, so it does not loop. With 500 points and a maximum of
							// 300, entering 600 becomes 300 and entering 400 becomes 300.
							if (Integer.parseInt(s.toString()) > mCustomerPoint) {
								s.clear();
								s.append(String.valueOf(Math.min(mCustomerPoint, mMaxUsePoint)));
								mPromptBlinkTextView.startBlink();
							} else if (Integer.parseInt(s.toString()) <= mCustomerPoint
									&& Integer.parseInt(s.toString()) > mMaxUsePoint) {
								s.clear();
								s.append(String.valueOf(mMaxUsePoint));
								mPromptBlinkTextView.startBlink();
							}
						}

					}
				});

		returnPrevious(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.checkout_point_pay_button_confirm:
			// Non-numeric text keeps the earlier mUsePoint, which starts as the amount stored in
			// CheckOutBaseUtil.
			if (StringUtil.isNumber(mEditText.getText().toString())) {
				mUsePoint = Integer.parseInt(mEditText.getText().toString());
			}
			// 0 is allowed as paying no points. With a minimum of 100, entering 50 only blinks the
			// prompt and nothing is sent.
			if (mUsePoint != 0 && mUsePoint < mMinUsePoint) {
				mPromptBlinkTextView.startBlink();
				break;
			}
			// The reload starts only when CheckOutBaseUtil is not already loading, so repeated
			// taps start one reload.
			if (!mCheckOutBaseUtil.isIsLoading()) {
				mCheckOutBaseUtil.setIsLoading(true);
				mCheckOutBaseUtil.setCustomerUsePointAmount(mUsePoint);
				mCheckOutBaseUtil.getCheckoutData();
			}
			break;
		case R.id.checkout_point_pay_button_cancel:
			// Cancel sends RESULT_CANCELED to CheckOutActivity and leaves the stored amount
			// unchanged.
			IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, Activity.RESULT_CANCELED);
			break;
		}
	}
}
