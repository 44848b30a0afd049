/*
 * Lets the signed-in customer bind one or more membership cards to a phone number in two steps:
 * first request a verification code for the phone and card list, then submit that code to bind.
 * Card numbers are typed into a growing list of inflated rows inside addCardNumLayout. Both
 * requests join every non-empty row into one comma-separated string. The code request stores the
 * code the server returns and starts a 60-second countdown. Submit compares the typed code with
 * that stored code before calling the bind service on an AsyncTask, and shows per-card results in
 * a full-screen popup built from resultView.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.myaccount.BindMemberShipCardInfo;
import com.altafen.app2.entity.myaccount.BindMemberShipCardInfoRequestResult;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.EditTextUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.ValidateUtils;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 我的会员卡-添加
 */
public class MyMemberShipCardsAddActivtiy extends BaseActivity implements
		OnClickListener {

	private EditText phoneEditText;

	private EditText validateCodeEditText;

	private LinearLayout phoneClearLayout, codeClearLayout;

	/**
	 * Holds one inflated card-number row per card; every loop over its children expects each child
	 * to contain the card-number EditText.
	 */
	private LinearLayout addCardNumLayout;

	private TextView validateCodeTextView;

	/**
	 * Current customer from CustomerAccountManager; its id is copied into customerID and sent with
	 * both requests.
	 */
	private CustomerInfo customerInfo;

	private ScrollView mScrollView;

	private LayoutInflater mLayoutInflater;

	private ProgressDialog mProgressDialog;

	private PopupWindow mPopupWindow;

	private LinearLayout resultLayout;

	private TextView closeTextView;

	/**
	 * Popup content inflated once in initView and reused for every bind result; resultLayout
	 * inside it is cleared and refilled each time.
	 */
	private View resultView;

	private String customerID;

	/**
	 * Comma-joined card numbers built on submit and read by the bind task's background thread;
	 * reset to empty at the start of every submit.
	 */
	private String cardStr;

	/**
	 * Code from the last successful code request; stays null until one succeeds, so submit reports
	 * a wrong code before then.
	 */
	private String returnValidateCode;
	
	/**
	 * Lets only the first card field flagged by a rejected code request take focus; reset to true
	 * before each request.
	 */
	private Boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_membershipcards_add,
				R.string.member_ship_cart_add_label);
		// initView must run first, because initData attaches listeners to the EditTexts and clear
		// buttons that initView looks up.
		initView();
		initData();
		returnPrevious(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.myaccount_membershipcard_add_scrollview);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it becomes the content of a PopupWindow rather than
		// part of this layout.
		resultView = mLayoutInflater.inflate(
				R.layout.myaccount_membershipcard_add_success_popup, null);
		resultLayout = (LinearLayout) resultView
				.findViewById(R.id.myaccount_membershipcard_bind_success_result_layout);
		closeTextView = (TextView) resultView
				.findViewById(R.id.myaccount_membershipcard_bind_success_close_textview);
		// Default close action only dismisses the popup; a fully successful bind replaces it with
		// one that also finishes the activity.
		closeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closePopupWindow();
			}
		});
		phoneEditText = (EditText) findViewById(R.id.myaccount_membershipcards_add_phone_edittext);
		validateCodeEditText = (EditText) findViewById(R.id.myaccount_membershipcards_add_validatecode_edittext);
		phoneClearLayout = (LinearLayout) findViewById(R.id.edittext_phone_clear_layout);
		codeClearLayout = (LinearLayout) findViewById(R.id.edittext_validatecode_clear_layout);
		addCardNumLayout = (LinearLayout) findViewById(R.id.myaccount_membershipcards_add_cardnum_layout);
		validateCodeTextView = (TextView) findViewById(R.id.myaccount_membershipcards_add_getcode_textview);
		// The first card row gets focus and text listeners tied to its clear button; unlike rows
		// added later, its delete icon is not made visible here.
		View addCardNumView = mLayoutInflater.inflate(
				R.layout.myaccount_membershipcards_add_cardnum, null);
		final EditText moreCardNumEditText = (EditText) addCardNumView
				.findViewById(R.id.myaccount_membershipcards_add_cardnum_more_edittext);
		final LinearLayout moreClearLayout = (LinearLayout) addCardNumView
				.findViewById(R.id.edittext_cardnum_more_clear_layout);
		EditTextUtil.setOnFocusChangeListener(moreCardNumEditText,
				moreClearLayout);
		EditTextUtil.setOnTextChanged(moreCardNumEditText, moreClearLayout);
		moreClearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreCardNumEditText.setText("");
			}
		});
		addCardNumLayout.addView(addCardNumView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		customerInfo = CustomerAccountManager.getInstance().getCustomer();
		// Dereferences the customer directly, so the screen expects a customer to be present in
		// CustomerAccountManager.
		customerID = customerInfo.getId();
		// Prefills the phone field only when the account has a cell phone number.
		if (!StringUtil.isEmpty(customerInfo.getCellPhone())) {
			phoneEditText.setText(customerInfo.getCellPhone());
		}
		EditTextUtil.setOnFocusChangeListener(phoneEditText, phoneClearLayout);
		EditTextUtil.setOnFocusChangeListener(validateCodeEditText,
				codeClearLayout);
		EditTextUtil.setOnTextChanged(phoneEditText, phoneClearLayout);
		EditTextUtil.setOnTextChanged(validateCodeEditText, codeClearLayout);
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		// The two clear buttons empty their fields; the other three ids request a code, add a card
		// row, or submit the binding.
		switch (view.getId()) {
		case R.id.edittext_phone_clear_layout:
			phoneEditText.setText("");
			break;
		case R.id.edittext_validatecode_clear_layout:
			validateCodeEditText.setText("");
			break;
		case R.id.myaccount_membershipcards_add_getcode_textview:// 获取验证码
			// Phone is checked for emptiness, then format; each failure sets an inline error,
			// focuses the field and returns before any request.
			String phone = phoneEditText.getText().toString().trim();
			if (!ValidateUtils.isStringNotNull(phone)) {
				phoneEditText.setError(Html
						.fromHtml("<font color=#434343>手机号不能为空</color>"));
				phoneEditText.requestFocus();
				return;
			}
			if (!ValidateUtils.validatePhone(phone)) {
				phoneEditText.setError(Html
						.fromHtml("<font color=#434343>手机号格式不正确</color>"));
				phoneEditText.requestFocus();
				return;
			}
			String str2 = "";
			// Joins every non-empty trimmed row with a trailing comma; blank rows are skipped, so
			// rows "123", "", "456" give "123,456,".
			for (int i = 0; i < addCardNumLayout.getChildCount(); i++) {// 获取全部卡号
				EditText editText = (EditText) addCardNumLayout.getChildAt(i)
						.findViewById(
								R.id.myaccount_membershipcards_add_cardnum_more_edittext);
				String editTextStr = editText.getText().toString().trim();
				if (!StringUtil.isEmpty(editTextStr)) {
					str2 = str2 + editText.getText().toString().trim() + ",";
				}
			}
			if (StringUtil.isEmpty(str2)) {
				MyToast.show(this, "未输入任何卡号,无法获取验证码");
				return;
			}
			// Drops the trailing comma, so "123,456," becomes "123,456"; it never runs on an empty
			// string because the check above returns first.
			str2 = str2.substring(0, str2.length() - 1);
			getValidateCodeService(customerID, phone, str2);
			break;
		case R.id.myaccount_membershipcards_add_addcardnum_textview:
			// A new row is added only when every existing row has text; the first empty row found
			// gets the error and focus.
			for (int i = 0; i < addCardNumLayout.getChildCount(); i++) {// 循环检测
				EditText editText = (EditText) addCardNumLayout.getChildAt(i)
						.findViewById(
								R.id.myaccount_membershipcards_add_cardnum_more_edittext);
				String editTextStr = editText.getText().toString().trim();
				if (StringUtil.isEmpty(editTextStr)) {
					editText.setError(Html
							.fromHtml("<font color=#434343>此输入框未输入卡号，无法继续添加</color>"));
					editText.requestFocus();
					return;
				}
			}
			final View addCardNumView = mLayoutInflater.inflate(
					R.layout.myaccount_membershipcards_add_cardnum, null);
			final EditText moreCardNumEditText = (EditText) addCardNumView
					.findViewById(R.id.myaccount_membershipcards_add_cardnum_more_edittext);
			final LinearLayout moreClearLayout = (LinearLayout) addCardNumView
					.findViewById(R.id.edittext_cardnum_more_clear_layout);
			ImageView imageView = (ImageView) addCardNumView
					.findViewById(R.id.myaccount_membershipcards_delete_imageview);
			imageView.setVisibility(View.VISIBLE);
			// The delete icon removes only its own row from the container.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					addCardNumLayout.removeView(addCardNumView);
				}
			});
			EditTextUtil.setOnFocusChangeListener(moreCardNumEditText,
					moreClearLayout);
			EditTextUtil
					.setOnTextChanged(moreCardNumEditText, moreClearLayout);
			moreClearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					moreCardNumEditText.setText("");
				}
			});
			addCardNumLayout.addView(addCardNumView);
			break;
		case R.id.myaccount_membershipcards_add_commit_textview:// 提交
			// Reset before rebuilding, since the field still holds the string from any previous
			// submit.
			cardStr = "";
			final String phoneNum = phoneEditText.getText().toString().trim();
			if (!ValidateUtils.isStringNotNull(phoneNum)) {
				phoneEditText.setError(Html
						.fromHtml("<font color=#434343>手机号不能为空</color>"));
				phoneEditText.requestFocus();
				return;
			}
			if (!ValidateUtils.validatePhone(phoneNum)) {
				phoneEditText.setError(Html
						.fromHtml("<font color=#434343>手机号格式不正确</color>"));
				phoneEditText.requestFocus();
				return;
			}
			for (int i = 0; i < addCardNumLayout.getChildCount(); i++) {
				EditText editText = (EditText) addCardNumLayout.getChildAt(i)
						.findViewById(
								R.id.myaccount_membershipcards_add_cardnum_more_edittext);
				String editTextStr = editText.getText().toString().trim();
				if (!StringUtil.isEmpty(editTextStr)) {
					cardStr = cardStr + editText.getText().toString().trim()
							+ ",";
				}
			}
			if (StringUtil.isEmpty(cardStr)) {
				MyToast.show(this, "未输入任何卡号,无法提交");
				return;
			}
			String validateCodeStr = validateCodeEditText.getText().toString()
					.trim();
			if (StringUtil.isEmpty(validateCodeStr)) {
				validateCodeEditText
						.setError(Html
								.fromHtml("<font color=#434343>验证码不能为空</color>"));
				validateCodeEditText.requestFocus();
				return;
			}
			// The typed code is compared on the device with the one the code request returned; a
			// mismatch, or no earlier successful request, gives the wrong-code error without
			// contacting the server.
			if (returnValidateCode != null
					&& returnValidateCode.equals(validateCodeStr)) {
				// The trailing comma is removed only after the code matches, so cardStr is the
				// final list the background task sends.
				cardStr = cardStr.substring(0, cardStr.length() - 1);
				showProgressDialog();
				new AsyncTask<Void, Void, BindMemberShipCardInfoRequestResult>() {
					// Set on the background thread when a call throws, and read in onPostExecute
					// after doInBackground returns null.
					String errorMessage = null;

					@Override
					protected BindMemberShipCardInfoRequestResult doInBackground(
							Void[] params) {
						try {
							return new MyAccountService()
									.bindMemberShipCard(customerID, phoneNum,
											cardStr);
						} catch (JsonParseException e) {
							errorMessage = getString(R.string.json_error_message);
						} catch (IOException e) {
							errorMessage = getString(R.string.web_io_error_message);
						} catch (ServiceException e) {
							// Service errors are split by isClientError into a client-side message
							// and a server-side message.
							if (e.isClientError()) {
								errorMessage = getString(R.string.web_client_error_message);
							} else {
								errorMessage = getString(R.string.web_server_error_message);
							}
						}
						return null;
					}
	
					@Override
					protected void onPostExecute(
							BindMemberShipCardInfoRequestResult mRequestResult) {
						// Closed first, so every outcome below leaves the dialog dismissed.
						closeProgressDialog();
						if (mRequestResult != null) {
							// Without braces, only this listener swap depends on the overall
							// status: after a fully successful bind, closing the popup also
							// finishes the activity. The per-card rows below are shown either way.
							if (mRequestResult.getTotalStatus())
								closeTextView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										closePopupWindow();
										finish();
									}
								});
							// The popup appears only when the response lists per-card results; a
							// null or empty list shows nothing once the dialog closes.
							if (mRequestResult.getBindMemberShipCardInfos() != null
									&& mRequestResult.getBindMemberShipCardInfos()
											.size() > 0) {
								resultLayout.removeAllViews();
								for (BindMemberShipCardInfo baBindMemberShipCardInfo : mRequestResult
										.getBindMemberShipCardInfos()) {
									View resultCellView = mLayoutInflater
											.inflate(
													R.layout.myaccount_membershipcard_add_result_cell,
													null);
									TextView cardNumTextView = (TextView) resultCellView
											.findViewById(R.id.myaccount_membershipcard_bind_success_cardnum_textview);
									TextView resultTextView = (TextView) resultCellView
											.findViewById(R.id.myaccount_membershipcard_bind_success_result_textview);
									cardNumTextView.setText(baBindMemberShipCardInfo
											.getCard());
									// Bound cards show a black number and green status text;
									// failed cards show both in red.
									if (baBindMemberShipCardInfo.getStatus()) {
										resultTextView.setText("绑定成功");
										cardNumTextView
												.setTextColor(getResources()
														.getColor(R.color.black));
										resultTextView
												.setTextColor(getResources()
														.getColor(R.color.green));
									} else {
										resultTextView.setText("绑定失败");
										cardNumTextView.setTextColor(getResources()
												.getColor(R.color.red));
										resultTextView.setTextColor(getResources()
												.getColor(R.color.red));
									}
									resultLayout.addView(resultCellView);
									// Runs once per card. Each call dismisses the previous pass's
									// popup and opens a new one on the same resultView, so the
									// last popup shows every row.
									showPopupWindow(resultView);
								}
							}
						} else {
							// A null result with no message means the service itself returned
							// null, so the generic bind-failure text is used.
							if (!StringUtil.isEmpty(errorMessage)) {
								MyToast.show(
										MyMemberShipCardsAddActivtiy.this,
										errorMessage);
							} else {
								MyToast.show(
										MyMemberShipCardsAddActivtiy.this,
										getResources().getString(
												R.string.myaccount_bindcard_failure));
							}
						}
					}
	
				}.execute();
			} else {
				validateCodeEditText.setError(Html
						.fromHtml("<font color=#434343>验证码错误</color>"));
				validateCodeEditText.requestFocus();
				return;
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getValidateCodeService(final String customerID,
			final String phone, final String str) {
		// Reset so that only the first card field flagged in this response takes focus.
		isFirst = true;
		// The link stays unclickable through the request. After a success it stays unclickable
		// until the countdown's onFinish; every failure path below restores it.
		validateCodeTextView.setClickable(false);
		validateCodeTextView.setText("正在获取...");
		new AsyncTask<Void, Void, BindMemberShipCardInfoRequestResult>() {
			String errorMessage = null;

			@Override
			protected BindMemberShipCardInfoRequestResult doInBackground(
					Void[] params) {
				try {
					return new MyAccountService().getMemberShipCardValidateCode(
							customerID, phone, str);
				} catch (JsonParseException e) {
					errorMessage = getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = getString(R.string.web_client_error_message);
					} else {
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(
					BindMemberShipCardInfoRequestResult mRequestResult) {
				if (mRequestResult != null) {
					if (mRequestResult.getTotalStatus()) {
						MyToast.show(
								MyMemberShipCardsAddActivtiy.this,
								getResources().getString(
										R.string.myaccount_usercode_success));
						// Kept for the on-device comparison made on submit.
						returnValidateCode = mRequestResult.getAuthCode();
						// Counts down 60000 ms in steps of 1000 ms, driving the link's text and
						// background.
						MyCount mMyCount = new MyCount(60000, 1000,
								validateCodeTextView);
						mMyCount.start();
					} else {
						// On rejection, an overall reason goes on the phone field, and each card
						// reported as not bound gets its own reason on the matching row.
						if (mRequestResult.getReason()!=null) {
							phoneEditText.setError(Html.fromHtml("<font color=#434343>"+mRequestResult.getReason()+"</color>"));
							phoneEditText.requestFocus();
						}
						List<BindMemberShipCardInfo> bindMemberShipCardInfos = mRequestResult.getBindMemberShipCardInfos();
						if (bindMemberShipCardInfos != null && bindMemberShipCardInfos.size()>0) {
							for (int i = 0; i < bindMemberShipCardInfos.size(); i++) {
								BindMemberShipCardInfo bindMemberShipCardInfo =	bindMemberShipCardInfos.get(i);
								for (int j = 0; j < addCardNumLayout.getChildCount(); j++) {// 循环检测
									EditText editText = (EditText) addCardNumLayout.getChildAt(j).findViewById(R.id.myaccount_membershipcards_add_cardnum_more_edittext);
									String editTextStr = editText.getText().toString().trim();
									// Matches the server's card string against each row's trimmed
									// text, so the same number typed in two rows marks both rows.
									if (bindMemberShipCardInfo.getCard().equals(editTextStr)&&!bindMemberShipCardInfo.getStatus()) {
										editText.setError(Html.fromHtml("<font color=#434343>" + bindMemberShipCardInfo.getReason()+ "</color>"));
										if (isFirst) {
											editText.requestFocus();
											isFirst = false;
										}
									}
								}
							}
						}
						// Re-enabled here because no countdown starts on rejection.
						validateCodeTextView.setClickable(true);
						validateCodeTextView.setText("获取验证码");
					}
				} else {
					if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(MyMemberShipCardsAddActivtiy.this,
								errorMessage);
					} else {
						MyToast.show(MyMemberShipCardsAddActivtiy.this,
								getResources().getString(
										R.string.myaccount_usercode_failure));
					}
					validateCodeTextView.setClickable(true);
					validateCodeTextView.setText("获取验证码");
				}
			}

		}.execute();
	}

	/**
	 * Shows the remaining seconds on the get-code link over a gray background, then restores the
	 * link text, red background and clickability when done.
	 */
	public class MyCount extends CountDownTimer {
		private TextView timeTextView;

		public MyCount(long millisInFuture, long countDownInterval,
				TextView timeTextView) {
			super(millisInFuture, countDownInterval);
			this.timeTextView = timeTextView;
		}

		@Override
		public void onFinish() {
			timeTextView.setText("获取验证码");
			timeTextView.setBackground(getResources().getDrawable(
					R.drawable.corners_red_bg));
			timeTextView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds by integer division: 59500 ms left gives 59, shown as "59s后重新获取".
			onTicks(millisUntilFinished / 1000);
		}

		private void onTicks(long millisUntilFinished) {
			timeTextView
					.setText(String.valueOf(millisUntilFinished) + "s后重新获取");
			timeTextView.setBackground(getResources().getDrawable(
					R.drawable.corners_gray_bg));
		}
	}

	private void showPopupWindow(View rootView) {
		try {
			// A popup already on screen is dismissed before a new one is created, so at most one
			// is showing.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			mPopupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			// The background drawable, together with outside-touchable and focusable, lets a touch
			// outside the popup or the back key dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			// The scroll view only supplies the window to attach to; Gravity.FILL with zero
			// offsets covers the screen.
			mPopupWindow.showAtLocation(mScrollView, Gravity.FILL, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Only dismisses; mPopupWindow keeps its reference until showPopupWindow replaces it.
	 */
	private void closePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void showProgressDialog() {
		try {
			// Any exception from creating or showing the dialog is swallowed, so the bind still
			// runs even if no dialog appears.
			mProgressDialog = DialogUtil.getProgressDialog(this, "正在绑定...");
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * The null and isShowing checks let this run even after a failed show.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
