/*
 * Shows the logged-in customer's membership card and keeps its QR code fresh. getData loads the
 * card's basic info and fills the name, level, ID and type views, then calls getQRCodeData.
 * getQRCodeData renders the returned value as a QR image and starts a 60-second MyCount whose
 * finish fetches a new code, so the code renews each minute until onDestroy cancels the timer. The
 * filter button toggles a popup of the bound cards, which is fetched once and then cached; picking
 * a card sets cardNum and runs getData again. The five rows open detail screens and pass cardNum
 * to them under CARD_NUM.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardBasicInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardQRCode;
import com.altafen.app2.entity.myaccount.ValidationResultInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DateUtil;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.zxing.encoding.EncodingHandler;

import java.io.IOException;
import java.util.List;

public class MemberShipCardActivity extends BaseActivity implements OnClickListener{

	/**
	 * Bundle key under which cardNum is passed to the consume, integral, purse and account
	 * screens.
	 */
	public static final String CARD_NUM = "card_num";
	private TextView mCartIdTextView;
	private TextView mCartNameTextView;
	private TextView mCartLevelTextView;
	private TextView mCartTypeTextView;
	private ImageView mCartScanningImageView;
	private ScrollView mScrollView;
	/**
	 * Holds at most one live countdown; getQRCodeData cancels the old one before it assigns a new
	 * one, and onDestroy cancels the last.
	 */
	private MyCount mMyCount;
	private MemberShipCardBasicInfo mBasicInfo;
	private CBContentResolver<MemberShipCardBasicInfo> mResolver;
	/**
	 * Starts null, is overwritten by each loaded basic info's card ID and by a picked list cell,
	 * and is sent with both the basic-info and QR queries.
	 */
	private String cardNum;
	private CustomerInfo customerInfo;
	private PopupWindow mPopupWindow;
	private View parentView;
	private TextView timeTextView;
	/**
	 * Read by the filter button to choose between opening and closing the card popup.
	 */
	private Boolean isPopupWindowShowing = false;
	private ProgressDialog mProgressDialog;
	/**
	 * Card list cache: filled by the first successful fetch in showSelectCard and reused by every
	 * later popup.
	 */
	private List<MemberShipCardListInfo> memberShipCardListInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When checkLogin fails, the activity finishes before any view is bound or any query
		// starts.
		if (!checkLogin(this, MemberShipCardActivity.class)) {
			this.finish();
		} else {
			putContentView(R.layout.myaccount_membershipcard,
					R.string.myaccount_myaccount_membershipcard_layout);
			findView();
			getData();
			returnPrevious(MemberShipCardActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending onFinish from calling getQRCodeData after the screen is
		// gone.
		if (mMyCount != null) {
			mMyCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Binds the views that later callbacks write to and registers this activity for the five rows,
	 * which onClick tells apart by view ID.
	 */
	private void findView() {
		mScrollView = (ScrollView) findViewById(R.id.myaccount_membershipcard_scrollview);
		parentView = findViewById(R.id.myaccount_membershipcard_popupwindow_view);
		mCartIdTextView = (TextView) findViewById(R.id.member_ship_cart_id_textview);
		mCartNameTextView = (TextView) findViewById(R.id.member_ship_cart_name_textview);
		mCartLevelTextView = (TextView) findViewById(R.id.vipcard_level_textview);
		mCartTypeTextView = (TextView) findViewById(R.id.member_ship_cart_type_textview);
		mCartTypeTextView.getPaint().setFakeBoldText(true);
		mCartScanningImageView = (ImageView) findViewById(R.id.member_ship_cart_scanning_imageview);
		timeTextView = (TextView) findViewById(R.id.myaccount_ship_cart_scanning_image_time);
		LinearLayout cartAccountLinearLayout = (LinearLayout) findViewById(R.id.member_ship_cart_account_linearlayout);
		LinearLayout cartInterestsLinearLayout = (LinearLayout) findViewById(R.id.member_ship_cart_interests_linearlayout);
		LinearLayout cartConsumeLinearLayout = (LinearLayout) findViewById(R.id.member_ship_cart_consume_linearlayout);
		LinearLayout cartIntegralLinearLayout = (LinearLayout) findViewById(R.id.member_ship_cart_integral_linearlayout);
		LinearLayout cartPurseLinearLayout = (LinearLayout) findViewById(R.id.member_ship_cart_purse_linearlayout);
		cartAccountLinearLayout.setOnClickListener(this);
		cartInterestsLinearLayout.setOnClickListener(this);
		cartConsumeLinearLayout.setOnClickListener(this);
		cartIntegralLinearLayout.setOnClickListener(this);
		cartPurseLinearLayout.setOnClickListener(this);
		showRightIconButton(R.drawable.btn_filter, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag decides between opening and closing. It is set true after
				// showSelectCard returns, and the dismiss listener or a failed card list fetch clears it.
				if(!isPopupWindowShowing) {
					showSelectCard();
					isPopupWindowShowing = true;
				} else {
					closePopupWindow();
				}
			}
		});
	}

	/**
	 * Runs at creation and again after a card is picked from the popup, each time with a new
	 * resolver. The observer gets the content view with the info, loading and error layout IDs.
	 * The QR fetch is chained inside onLoaded so that it uses the card ID this query returns.
	 */
	private void getData() {
		customerInfo = CustomerAccountManager.getInstance().getCustomer();
		mResolver = new CBContentResolver<MemberShipCardBasicInfo>() {

			@Override
			public MemberShipCardBasicInfo query() throws IOException,
					ServiceException, BizException {
				MyAccountService myAccountService = new MyAccountService();
				return myAccountService.getMemberShipCardBasicInfo(
						customerInfo.getId(), cardNum);
			}

			@Override
			public void onLoaded(MemberShipCardBasicInfo result) {
				if (result != null) {
					mBasicInfo = result;
					// Adopting the returned ID keeps the QR query and the detail screens on the
					// card the server actually answered for.
					cardNum = mBasicInfo.getCardID();
					setContentView();
					getQRCodeData();
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.membership_info_layout,
				R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Called after basic info loads, when a MyCount finishes, and from refreshQRCode. The local
	 * resolver hides the mResolver field, and its observer gets no views, so this load shows no
	 * loading or error state.
	 */
	private void getQRCodeData() {
		CBContentResolver<MemberShipCardQRCode> mResolver = new CBContentResolver<MemberShipCardQRCode>() {

			@Override
			public MemberShipCardQRCode query() throws IOException,
					ServiceException, BizException {
				MyAccountService myAccountService = new MyAccountService();
				return myAccountService.getMemberShipCardQRCode(
						CustomerAccountManager.getInstance().getCustomer()
								.getId(), cardNum);
			}

			@Override
			public void onLoaded(MemberShipCardQRCode result) {
				// A code that arrives after onDestroy starts no countdown that nothing would cancel.
				if (result != null && !isDestroyed()) {
					// An empty value leaves the old image in place and starts no timer, so a
					// refresh that came from onFinish ends the renewal cycle.
					if (!"".equals((result.getValue()))) {
						try {
							// The requested size is 180 dp converted to pixels for this display.
							Bitmap qrBitmap = EncodingHandler.createQRCode(
									result.getValue(), DisplayUtil.getPxByDp(
											MemberShipCardActivity.this, 180));
							mCartScanningImageView.setImageBitmap(qrBitmap);
							// Without this cancel, a manual refresh would leave two timers
							// running, and each would fetch again when it ends.
							if(mMyCount != null) {
								mMyCount.cancel();
							}
							// 60,000 ms total with a tick every 1,000 ms, so the label counts down
							// the remaining seconds.
							mMyCount = new MyCount(1000 * 60, 1000, timeTextView);
							mMyCount.start();
						} catch (WriterException e) {
						}
					}
				}
			}

		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Reads the name and rank from the cached customer, not from the card info. A rank of 3 shows
	 * "VIP3"; a rank of zero or below shows "VIP0".
	 */
	private void setContentView() {
		CustomerInfo customer = CustomerAccountManager.getInstance()
				.getCustomer();
		if (customer != null) {
			mCartNameTextView.setText(customer.getName());
			if (customer.getCustomerRank() > 0) {
				mCartLevelTextView.setText("VIP"+customer.getCustomerRank()+"");
			} else {
				mCartLevelTextView.setText("VIP0");
			}
		}
		if (mBasicInfo != null) {
			mCartIdTextView.setText(mBasicInfo.getCardID());
			mCartTypeTextView.setText(mBasicInfo.getCardType());
		}
	}

	/**
	 * Encodes the text as a 500×200 Code 128 matrix and copies it into an ARGB bitmap of the
	 * matrix's own size.
	 */
	public Bitmap CreateOneDCode(String carId) throws WriterException {
		// 生成条形码
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		BitMatrix matrix = multiFormatWriter.encode(carId,
				BarcodeFormat.CODE_128, 500, 200);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// New int arrays are zero, and zero is a fully transparent pixel in ARGB_8888, so unset
		// modules stay transparent rather than white.
		int[] pixels = new int[width * height];
		// 二维矩阵转为一维像素数组（一直横着排）
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: with width 500, module (x=3, y=2) goes to slot 2*500+3 =
					// 1003.
					pixels[y * width + x] = 0xff000000;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Same conversion as CreateOneDCode, but as a 300×300 QR matrix.
	 */
	public Bitmap Create2DCode(String cardId) throws WriterException {
		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		BitMatrix matrix = multiFormatWriter.encode(cardId,
				BarcodeFormat.QR_CODE, 300, 300);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		// 二维矩阵转为一维像素数组（一直横着排）
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Writes the remaining seconds into the given TextView and requests a new QR code when time
	 * runs out.
	 */
	public class MyCount extends CountDownTimer {

		TextView view = null;

		public MyCount(long millisInFuture, long countDownInterval,
				TextView view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}

		@Override
		public void onFinish() {
			
			// The last tick can come before zero is reached, so the finish sets the final "00"
			// itself.
			view.setText("00");
			// The new code's onLoaded starts a fresh MyCount, which keeps the minute-by-minute
			// renewal going.
			getQRCodeData();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division turns milliseconds into whole seconds, so 45,300 becomes 45.
			// onTicks receives seconds despite its parameter name.
			onTicks(millisUntilFinished / 1000);
		}

		private void onTicks(long millisUntilFinished) {
			String timeString = DateUtil.formatTime(millisUntilFinished, true);
			// Keeps only the text after the last colon. If there is no colon, lastIndexOf gives
			// -1, the start index is 0, and the whole string is kept.
			timeString = timeString.substring(
					timeString.lastIndexOf(":") + 1, timeString.length());
				view.setText(timeString);
		}

	}


	/**
	 * The account row does nothing until basic info has loaded. The interests row passes no
	 * bundle. The consume and purse rows pass cardNum, which may still be null before the first
	 * load.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_ship_cart_account_linearlayout:
			if (mBasicInfo != null) {
				Bundle bundle = new Bundle();
				bundle.putString(CARD_NUM, cardNum);
				bundle.putSerializable(
						MemberShipCardAccountActivity.MEMBERSHIP_BASIC_INFO,
						mBasicInfo);
				IntentUtil.redirectToNextActivity(MemberShipCardActivity.this,
						MemberShipCardAccountActivity.class, bundle);
			}
			break;
		case R.id.member_ship_cart_interests_linearlayout:
			IntentUtil.redirectToNextActivity(MemberShipCardActivity.this,
					MemberShipCardRightActivity.class);
			break;
		case R.id.member_ship_cart_consume_linearlayout:
			Bundle consumeBundle = new Bundle();
			consumeBundle.putString(CARD_NUM, cardNum);
			IntentUtil.redirectToNextActivity(MemberShipCardActivity.this,
					MemberShipCardConsumeDetailActivity.class, consumeBundle);
			break;
		case R.id.member_ship_cart_integral_linearlayout:
			Bundle integralBundle = new Bundle();
			integralBundle.putString(CARD_NUM, cardNum);
			// Fallback point count sent when no basic info has loaded yet.
			String availablePoint = "0";
			if (mBasicInfo != null) {
				integralBundle.putString(
						MemberShipCardIntegrateDetailActivity.MEMBERSHIP_POINT_AVAILABE_POINT,
						mBasicInfo.getAvailablePoint());
			} else {
				integralBundle.putString(
						MemberShipCardIntegrateDetailActivity.MEMBERSHIP_POINT_AVAILABE_POINT,
						availablePoint);
			}
			IntentUtil
					.redirectToNextActivity(MemberShipCardActivity.this,
							MemberShipCardIntegrateDetailActivity.class,
							integralBundle);
			break;
		case R.id.member_ship_cart_purse_linearlayout:
			Bundle purseBundle = new Bundle();
			purseBundle.putString(CARD_NUM, cardNum);
			IntentUtil.redirectToNextActivity(MemberShipCardActivity.this,
					MyWalletActivity.class, purseBundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Branches on resultCode rather than requestCode. Code 11 carries a phone validation result
	 * and code 12 an email one; each shows any non-empty tips.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			ValidationResultInfo validationResult;
			switch (resultCode) {
			case 11:
				validationResult = (ValidationResultInfo) data
						.getSerializableExtra("VALIDATION_PHONE_RESULT_INFO");
				String phoneNum = data
						.getStringExtra("VALIDATION_PHONE_RESULT_NUM");
				if (validationResult != null && validationResult.isIsSuccessful()) {
					if (validationResult.getValidationTips() != null
							&& !"".equals(validationResult.getValidationTips())) {
						MyToast.show(this, validationResult.getValidationTips());
					}

					// On a successful phone validation, marks the phone as confirmed on the cached
					// customer and stores the returned number as both the cell phone and the
					// verified phone.
					if (CustomerAccountManager.getInstance().getCustomer() != null) {
						CustomerAccountManager.getInstance().getCustomer()
								.setIsPhoneConfirmed(true);
						CustomerAccountManager.getInstance().getCustomer()
								.setCellPhone(phoneNum);
						CustomerAccountManager.getInstance().getCustomer()
								.setVerifyCellPhone(phoneNum);
					}
				}
				break;
			case 12:
				validationResult = (ValidationResultInfo) data
						.getSerializableExtra("VALIDATION_EMAIL_RESULT_INFO");
				if (validationResult != null && validationResult.isIsSuccessful()) {
					if (validationResult.getValidationTips() != null
							&& !"".equals(validationResult.getValidationTips())) {
						MyToast.show(this, validationResult.getValidationTips());
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Its View argument is unused. The fetch restarts the countdown only if a non-empty code
	 * arrives.
	 */
	public void refreshQRCode(View view) {
		getQRCodeData();
	}
	
	/**
	 * 显示PopupWindow
	 * @param parent
	 */
	private void showPopupWindow(View parent) {
		// Any earlier popup is dismissed first, so at most one is held in mPopupWindow.
		try {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			mPopupWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);
			// Every dismissal, whether from closePopupWindow, an outside tap or the replacement
			// above, clears the flag so the next button press opens the popup again.
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					isPopupWindowShowing = false;
				}
			});
			// A background drawable together with outside-touchable and focusable lets taps
			// outside the popup dismiss it.
			mPopupWindow
			.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAsDropDown(parentView, 0, 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Dismissing fires the listener set in showPopupWindow, which resets isPopupWindowShowing.
	 */
	private void closePopupWindow() {
		if(mPopupWindow != null  && mPopupWindow.isShowing()) { 
		      // 隐藏窗口，如果设置了点击窗口外消失即不需要此方式隐藏  
			mPopupWindow.dismiss();
		 }  
	}
	
	/**
	 * The first call fetches the card list off the main thread behind a progress dialog. Later
	 * calls build the popup straight from the cache, synchronously.
	 */
	private void showSelectCard() {
		if(memberShipCardListInfos == null) {
			showProgressDialog("正在获取会员卡列表...");
			AsyncTask<Void, Void, List<MemberShipCardListInfo>> myTask = new AsyncTask<Void, Void, List<MemberShipCardListInfo>>() {
				
				String errorMessage = null;
				
				@Override
				protected List<MemberShipCardListInfo> doInBackground(Void... params) {
					// This local hides the cache field, which is assigned only in onPostExecute on
					// the main thread.
					List<MemberShipCardListInfo> memberShipCardListInfos = null;
					try {
						memberShipCardListInfos = new MyAccountService()
								.getBindMemberShipCards(customerInfo.getId());
					} catch (JsonParseException e) {
						this.errorMessage = getString(R.string.json_error_message);
					} catch (IOException e) {
						this.errorMessage = getString(R.string.web_io_error_message);
					} catch (ServiceException e) {
						// The message depends on whether the service reports a client-side or a
						// server-side error.
						if (e.isClientError())
							errorMessage = getString(R.string.web_client_error_message);
						else
							errorMessage = getString(R.string.web_server_error_message);
						
					}
					return memberShipCardListInfos;
				}
				
				@Override
				protected void onPostExecute(List<MemberShipCardListInfo> result) {
					closeProgressDialog();
					// The button handler already set the flag true. On failure it is set back to
					// false, so the next press retries the fetch instead of trying to close a
					// popup that never opened.
					isPopupWindowShowing = result != null;
					if (result != null) {
						memberShipCardListInfos = result;
						setMembershipCardList(result);
					} else if (!StringUtil.isEmpty(errorMessage)) {
						MyToast.show(MemberShipCardActivity.this, errorMessage);
					} else {
						MyToast.show(
								MemberShipCardActivity.this,
								getResources().getString(
										R.string.myaccount_getmembershipcards_failure));
					}
				}
			};
			myTask.execute();
		} else {
			setMembershipCardList(memberShipCardListInfos);
		}
	}
	
	private void showProgressDialog(String msg) {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(
					MemberShipCardActivity.this, msg);
			mProgressDialog.show();
		} catch (Exception e) {	}
	}

	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that is showing, so calling this twice or before any dialog
			// exists does nothing.
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {	}
	}
	
	/**
	 * Builds the popup content with one cell per card, plus an add-card button that opens the add
	 * screen. Tapping a cell selects that card, closes the popup and reloads its basic info and QR
	 * code through getData.
	 */
	private void setMembershipCardList(List<MemberShipCardListInfo> result) {
		View selectDefaultCardView = getLayoutInflater().inflate(
				R.layout.myaccount_membershipcard_select_defaultcard, null);
		LinearLayout selectDefaultCardLayout = (LinearLayout) selectDefaultCardView
				.findViewById(R.id.myaccount_membershipcard_select_defaultcard_layout);
		ImageView addCardImageView = (ImageView) selectDefaultCardView
				.findViewById(R.id.myaccount_membershipcard_select_toaddcard_imageview);
		addCardImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IntentUtil.redirectToNextActivity(
						MemberShipCardActivity.this,
						MyMemberShipCardsAddActivtiy.class);
			}

		});
		// Clears any children the inflated layout declares, so the popup holds only the generated
		// cells.
		selectDefaultCardLayout.removeAllViews();
		for (final MemberShipCardListInfo memberShipCardListInfo : result) {
			View cellView = getLayoutInflater().inflate(
					R.layout.myaccount_membershipcards_select_cell, null);
			TextView cardNumTextView = (TextView) cellView
					.findViewById(R.id.myaccount_membershipcards_select_card_num_textview);
			TextView cardTypeTextView = (TextView) cellView
					.findViewById(R.id.myaccount_membershipcards_select_card_type_textview);
			// A null card number or type is shown as an empty string.
			cardNumTextView.setText(memberShipCardListInfo.getCardNumber() == null ? ""
					: memberShipCardListInfo.getCardNumber());
			cardTypeTextView
					.setText(memberShipCardListInfo.getCardTypeText() == null ? ""
							: memberShipCardListInfo.getCardTypeText());
			
			cellView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					cardNum = memberShipCardListInfo.getCardNumber();
					closePopupWindow();
					getData();
				}
			});
			
			// Colors the card currently on screen red. A null card ID never matches, so nothing is
			// highlighted before basic info loads.
			if(mBasicInfo != null && mBasicInfo.getCardID() != null && mBasicInfo.getCardID().equals(memberShipCardListInfo.getCardNumber())) {
				cardNumTextView.setTextColor(this.getResources().getColor(R.color.red));
				cardTypeTextView.setTextColor(this.getResources().getColor(R.color.red));
			}
			selectDefaultCardLayout.addView(cellView);
		}
		// The popup drops down from parentView, which findView bound.
		showPopupWindow(selectDefaultCardView);
	}
}
