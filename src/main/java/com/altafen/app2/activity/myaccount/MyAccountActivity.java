/*
 * Shows the customer account page. onCreate applies a font and binds the views, then either shows
 * the header and logout button and queries the customer info, or shows only the login prompt. A
 * loaded CustomerInfo is merged with the JSON copy cached in shared preferences, saved back,
 * stored in CustomerAccountManager and drawn by setUI, which also loads the avatar and crops it
 * round. onClick sends each bound view to its screen. Logout clears the global customer state and
 * the preferences file before going home. onRestart redraws from the cached customer and only
 * queries when none is held.
 */
package com.altafen.app2.activity.myaccount;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.activity.checkout.GoVirtualGroupCheckOutListener;
import com.altafen.app2.activity.checkout.LoginCallback;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.activity.more.MoreActivity;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.UICustomerCheckInDetailInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.BitmapUtil;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.PersistenceKey;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Bundle key set to true when opening ShippingAddressListActivity from this page.
	 */
	public static final String IS_FROM_MYACCOUNT = "from myaccount page";
	/**
	 * Name of the private shared-preferences file holding the cached customer; logout clears the
	 * whole file, not just one key.
	 */
	public static final String ACCOUNT_CUSTOMER_INFO = "CustomerInfo";
	/**
	 * Key inside that file whose value is the CustomerInfo serialized with Gson; an absent key
	 * reads as "", which Gson turns into null.
	 */
	public static final String ACCOUNT_CUSTOMER_INFO_DETAIL = "ACCOUNT_CUSTOMER_INFO_DETAIL";

	private Button myAccountLogoutButton;
	private ImageView myAccountAvatarImageView;
	private TextView myAccountCustomerNameTextView;
	private TextView myAccountCustomerRankTextView;
	private TextView myAccountMyOrder;
	private TextView myAccountMyFavor;
	private TextView myAccountMyShippingAddress;
	private TextView myAccountMyCoupon;
	private TextView mAccountMyMemberShipCard;
	private TextView mAccountMyMemberShipCards;
	private TextView myAccountMyArrival;
	private TextView myAccountMyPassword;
	private TextView myAccountMyWallet;
	private TextView myAccountValidatePhone;
	private TextView myAccountValidateEmail;
	private TextView myAccountComment;// 商品评论
	private TextView myAccountRMA;// 我的售后
	private TextView myAccountExperience;// 经验值
	private TextView myAccountWallet;// 钱包
	private TextView myAccountMoreSetup;
	private String membercard;
	/**
	 * Replaced by a new resolver each time setData runs; only the latest one is kept here.
	 */
	private CBContentResolver<CustomerInfo> mResolver;
	private TextView myAccountUnlogin;
	private TextView myAccountSunOrder;
	private LinearLayout mAccountTopLayout;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with PromotionActivityManager; onBackPressed later finishes and
		// clears that list.
		PromotionActivityManager.addActivity(this);
		this.putContentView(R.layout.myaccount, "", 14);
		// The font is applied to every view under the window's root, so views must already be
		// inflated by putContentView before this runs.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/wryh.ttf");
		// 为布局设置字体
		setAppFont((ViewGroup) this.findViewById(android.R.id.content).getRootView(), mFont, true);
		// findView must come before the login branch, because both branches use the bound fields.
		findView();
		// checkLogin decides which half of the page is visible; only the logged-in path starts the
		// network query.
		if (checkLogin()) {
			myAccountUnlogin.setVisibility(View.GONE);
			mAccountTopLayout.setVisibility(View.VISIBLE);
			myAccountLogoutButton.setVisibility(View.VISIBLE);
			setData();
			getNotifyNum();
			setOnClick();
		} else {
			myAccountUnlogin.setVisibility(View.VISIBLE);
			mAccountTopLayout.setVisibility(View.GONE);
			myAccountLogoutButton.setVisibility(View.GONE);
			setOnClick();
		}
	}

	/**
	 * Only the logged-in case is handled, so a page shown logged-out keeps the login prompt until
	 * it is recreated or the user logs in. The listeners set in onCreate are reused and not
	 * registered again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (checkLogin()) {
			myAccountUnlogin.setVisibility(View.GONE);
			mAccountTopLayout.setVisibility(View.VISIBLE);
			myAccountLogoutButton.setVisibility(View.VISIBLE);
			// Using the customer already held by CustomerAccountManager avoids a new query on
			// every return to this page.
			CustomerInfo info = CustomerAccountManager.getInstance().getCustomer();
			if (info == null) {
				setData();
			} else {
				setUI(info);
				membercard = info.getMembershipCard();
			}
			getNotifyNum();
		}
	}

	private void getNotifyNum() {

	}

	/**
	 * Logged in means a non-null customer with a non-empty id. For example, a customer whose id is
	 * "" gives false. In that case the method also passes this class to BaseApp.setLoginBeforeCls.
	 */
	public boolean checkLogin() {
		boolean isLogin = true;
		CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer();
		if (customer == null || customer.getId() == null || customer.getId().length() == 0) {
			isLogin = false;
			BaseApp.instance().setLoginBeforeCls(MyAccountActivity.class);
		}
		return isLogin;
	}

	@SuppressWarnings("deprecation")
	private void setData() {
		mResolver = new CBContentResolver<CustomerInfo>() {

			@Override
			public CustomerInfo query() throws IOException, ServiceException, BizException {
				MyAccountService myAccountService = new MyAccountService();

				// query() runs off the UI path managed by CBContentResolver and may throw
				// IOException, ServiceException or BizException; onLoaded runs only with its
				// result.
				CustomerInfo customerInfo = myAccountService.getCustomerInfo(CustomerAccountManager.getInstance().getCustomer().getId());
				return customerInfo;
			}

			@Override
			public void onLoaded(CustomerInfo result) {
				// A null result leaves the page, the cache and CustomerAccountManager unchanged.
				if (null != result) {
					SharedPreferences mMyAccountPreferences = MyAccountActivity.this.getSharedPreferences(MyAccountActivity.ACCOUNT_CUSTOMER_INFO, MODE_PRIVATE);
					String customer = mMyAccountPreferences.getString(ACCOUNT_CUSTOMER_INFO_DETAIL, "");
					// When nothing is cached yet, Gson returns null for the empty string. The
					// merge and save are then skipped, but the result is still stored and shown
					// below.
					CustomerInfo customerInfo = new Gson().fromJson(customer, CustomerInfo.class);
					if (customerInfo != null) {
						// The password, remember flag, membership card and authentication key are
						// copied from the cached copy, so the JSON written back keeps them.
						// userName takes the freshly loaded name.
						result.setUserName(result.getName());
						result.setPassword(customerInfo.getPassword());
						result.setIsRemember(customerInfo.getIsRemember());
						result.setMembershipCard(customerInfo.getMembershipCard());
						result.setAuthenticationKey(customerInfo.getAuthenticationKey());
						// commit writes synchronously, so the merged JSON is on disk before the
						// customer is published.
						mMyAccountPreferences.edit().putString(ACCOUNT_CUSTOMER_INFO_DETAIL, new Gson().toJson(result)).commit();
					}

					// The merged result becomes the shared customer that checkLogin, onRestart and
					// the query resolvers read.
					CustomerAccountManager.getInstance().setCustomer(result);
					setUI(result);
					// membercard is assigned here and from the cached customer in onRestart. Until
					// one of them runs, onClickMyPoint sends whatever value it held before,
					// initially null.
					membercard = result.getMembershipCard();
				}

			}

		};
		// The observer gets the content view and the ids of the scroll view, loading view and
		// error view. It is attached to the resolver before startQuery, so it is in place for the
		// whole query.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.myaccount_myaccount_scrollview, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * The passed object itself is changed: a non-empty third-party name overwrites its name. A
	 * null image URL is replaced with "", so the same CustomerInfo held elsewhere sees these
	 * edits.
	 */
	protected void setUI(CustomerInfo result) {
		String thirdPartyName = BaseApp.instance().getUnionCustomerName();
		if (!StringUtil.isEmpty(thirdPartyName)) {
			result.setName(thirdPartyName);
		}
		myAccountCustomerNameTextView.setText(result.getName());
		myAccountCustomerRankTextView.setText(result.getMemberRank());
		myAccountExperience.setText(result.getExperienceScore());
		// The prepaid balance is formatted by StringUtil.getPriceByDouble and suffixed with the
		// yuan sign.
		myAccountWallet.setText(StringUtil.getPriceByDouble(result.getValidPrepay()) + "元");
		if (null == result.getCustomerImageUrl()) {
			result.setCustomerImageUrl("");
		}
		// Until the image loads, or if it fails, the default avatar drawable stays in place. Only
		// a completed load reaches processCustomerImage.
		ImageLoaderUtil.displayImage(result.getCustomerImageUrl(), myAccountAvatarImageView, R.drawable.myaccount_default_avatar, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				processCustomerImage((ImageView) view);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * Acts only when the view holds a BitmapDrawable; any other drawable is left as is.
	 */
	private void processCustomerImage(ImageView v) {
		if (v.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) v.getDrawable();
			// 裁剪成圆形头像
			Bitmap roudBitmap = BitmapUtil.toRoundBitmap(bd.getBitmap());
			v.setImageBitmap(roudBitmap);

			// The background ring view is sized 10 px larger than the cropped bitmap in each
			// direction. For example, a 120×120 avatar gives a 130×130 background.
			ImageView v2 = (ImageView) findViewById(R.id.myaccount_avatar_bg2);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(roudBitmap.getWidth() + 10, roudBitmap.getHeight() + 10);
			v2.setLayoutParams(lp);
		}
	}

	/**
	 * Both orientations place the name to the right of the avatar, aligned to its top with a 10 px
	 * left margin. Landscape lets the width wrap its content; portrait fixes it at 120 dp,
	 * converted to pixels by DisplayUtil.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.myaccount_customer_avatar_imageview);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.myaccount_customer_avatar_imageview);
			layoutParams.setMargins(10, 0, 0, 0);
			myAccountCustomerNameTextView.setLayoutParams(layoutParams);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getPxByDp(MyAccountActivity.this, 120), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.myaccount_customer_avatar_imageview);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.myaccount_customer_avatar_imageview);
			layoutParams.setMargins(10, 0, 0, 0);
			myAccountCustomerNameTextView.setLayoutParams(layoutParams);
		}
		// The layout params are swapped before the superclass handles the change.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Several fields are cast to TextView although their ids end in "layout", so the layout must
	 * declare those ids on TextViews or the casts fail at runtime.
	 */
	private void findView() {
		myAccountAvatarImageView = (ImageView) this.findViewById(R.id.myaccount_customer_avatar_imageview);
		myAccountCustomerNameTextView = (TextView) this.findViewById(R.id.myaccount_customer_name_textview);
		myAccountCustomerRankTextView = (TextView) this.findViewById(R.id.myaccount_customer_rank_textview);
		myAccountLogoutButton = (Button) this.findViewById(R.id.myaccount_logout_button);
		myAccountMyOrder = (TextView) this.findViewById(R.id.myaccount_myaccount_myorder_layout);
		myAccountMyFavor = (TextView) this.findViewById(R.id.myaccount_myaccount_myfavor_textview);
		myAccountMyCoupon = (TextView) this.findViewById(R.id.myaccount_myaccount_coupon_layout);
		myAccountMyWallet = (TextView) this.findViewById(R.id.myaccount_myaccount_mywallet_textview);
		myAccountComment = (TextView) this.findViewById(R.id.myaccount_myaccount_comment_textview);
		// 我的售后
		myAccountRMA = (TextView) this.findViewById(R.id.myaccount_my_rma_textview);
		myAccountExperience = (TextView) this.findViewById(R.id.myaccount_experience_textview);
		myAccountWallet = (TextView) this.findViewById(R.id.myaccount_wallet_textview);
		myAccountMyArrival = (TextView) this.findViewById(R.id.myaccount_myaccount_arrival_layout);
		myAccountMyPassword = (TextView) this.findViewById(R.id.myaccount_myaccount_modify_password_layout);
		myAccountValidatePhone = (TextView) this.findViewById(R.id.myaccount_myaccount_validatephone_layout);
		myAccountValidateEmail = (TextView) this.findViewById(R.id.myaccount_myaccount_validateemail_layout);
		myAccountMoreSetup = (TextView) this.findViewById(R.id.myaccount_myaccount_moresetup_layout);
		myAccountMyShippingAddress = (TextView) this.findViewById(R.id.myaccount_myaccount_shippingaddress_layout);
		mAccountMyMemberShipCard = (TextView) this.findViewById(R.id.myaccount_myaccount_mymembershipcard_textview);
		mAccountMyMemberShipCards = (TextView) this.findViewById(R.id.myaccount_myaccount_mymembershipcard_list_textview);
		myAccountUnlogin = (TextView) this.findViewById(R.id.myaccount_unlogin_textview);
		mAccountTopLayout = (LinearLayout) this.findViewById(R.id.myaccount_header_layout);
		myAccountSunOrder = (TextView) this.findViewById(R.id.myaccount_sun_order_textview);
	}

	/**
	 * Every view bound here routes to onClick below, which dispatches by view id.
	 */
	private void setOnClick() {
		myAccountLogoutButton.setOnClickListener(this);
		myAccountMyOrder.setOnClickListener(this);
		myAccountMyFavor.setOnClickListener(this);
		myAccountMyShippingAddress.setOnClickListener(this);
		myAccountMyCoupon.setOnClickListener(this);
		mAccountMyMemberShipCard.setOnClickListener(this);
		mAccountMyMemberShipCards.setOnClickListener(this);
		myAccountMyArrival.setOnClickListener(this);
		myAccountMyPassword.setOnClickListener(this);
		myAccountUnlogin.setOnClickListener(this);
		myAccountComment.setOnClickListener(this);
		myAccountMyWallet.setOnClickListener(this);
		myAccountRMA.setOnClickListener(this);
		myAccountSunOrder.setOnClickListener(this);
		myAccountValidatePhone.setOnClickListener(this);
		myAccountValidateEmail.setOnClickListener(this);
		myAccountMoreSetup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids with no case fall through and do nothing.
		switch (v.getId()) {
			case R.id.myaccount_unlogin_textview:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, LoginActivity.class);
				break;
			case R.id.myaccount_myaccount_myorder_layout:
				// 我的订单
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyOrderActivity.class);
				break;
			case R.id.myaccount_sun_order_textview:
				IntentUtil.redirectToNextActivity(this, MySunOrderActivity.class);
				break;
			case R.id.myaccount_myfastpay_textview:
				IntentUtil.redirectToNextActivity(this, MyFastPayActivity.class);
				break;
			case R.id.myaccount_my_rma_textview:
				IntentUtil.redirectToNextActivity(this, RMAHomeActivity.class);
				break;
			case R.id.myaccount_myaccount_comment_textview:
				IntentUtil.redirectToNextActivity(this, MyReviewInfoActivity.class);
				break;
			case R.id.myaccount_myaccount_mywallet_textview:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyWalletActivity.class);
				break;
			case R.id.myaccount_myaccount_coupon_layout:
				// 优惠券
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyVoucherListActivity.class);
				break;
			case R.id.myaccount_myaccount_mymembershipcard_textview:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MemberShipCardActivity.class);
				break;
			case R.id.myaccount_myaccount_mymembershipcard_list_textview:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyMemberShipCardsActivtiy.class);
				break;
			case R.id.myaccount_myaccount_myfavor_textview:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyWishListActivity.class);
				break;
			case R.id.myaccount_myaccount_arrival_layout:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyArrivalNotifyActivity.class);
				break;
			case R.id.myaccount_myaccount_shippingaddress_layout:
				// The flag tells ShippingAddressListActivity it was opened from this page.
				Bundle bundle = new Bundle();
				bundle.putBoolean(IS_FROM_MYACCOUNT, true);
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, ShippingAddressListActivity.class, bundle);
				break;
			case R.id.myaccount_myaccount_modify_password_layout:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, ChangePswActivity.class);
				break;
			case R.id.myaccount_myaccount_validatephone_layout:
				// Login is checked again here, since these entries are clickable in the logged-out
				// layout too; without it the validation screens would open with no customer.
				if (checkLogin()) {
					IntentUtil.redirectToNextActivity(MyAccountActivity.this, ValidationPhoneActivity.class);
				} else {
					IntentUtil.redirectToNextActivity(MyAccountActivity.this, LoginActivity.class);
				}

				break;
			case R.id.myaccount_myaccount_validateemail_layout:
				if (checkLogin()) {
					IntentUtil.redirectToNextActivity(MyAccountActivity.this, ValidationEmailActivity.class);
				} else {
					IntentUtil.redirectToNextActivity(MyAccountActivity.this, LoginActivity.class);
				}
				break;
			case R.id.myaccount_myaccount_moresetup_layout:
				IntentUtil.redirectToNextActivity(MyAccountActivity.this, MoreActivity.class);
				break;
			// Logout goes through a confirmation dialog rather than clearing the state at once.
			case R.id.myaccount_logout_button:
				logOutMyAccount();
				break;
		}
	}

	/**
	 * 注销我的帐户
	 */
	protected void logOutMyAccount() {
		// Only the confirm button has a listener. It runs setLogOutAccountData; cancel passes
		// null.
		DialogUtil.getAlertDialog(this, "注销", "确认退出登录?", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setLogOutAccountData();

			}
		}, "取消", null).show();
	}

	/**
	 * 设置注销数据
	 */
	@SuppressWarnings("deprecation")
	protected void setLogOutAccountData() {
		// Clears every holder of login state: the BaseApp customer, the static authentication
		// value, the manager's key and customer, the cached preferences and the union name. Any
		// one left set could make checkLogin or later requests still treat the user as logged in.
		BaseApp.instance().setCustomerInfo(null);
		PersistenceKey.AUTHENTICATION_VALUE = null;
		CustomerAccountManager.getInstance().setAuthenticationKey(null);
		CustomerAccountManager.getInstance().setCustomer(null);
		SharedPreferences pref = this.getSharedPreferences(ACCOUNT_CUSTOMER_INFO, MODE_PRIVATE);
		pref.edit().clear().commit();
		BaseApp.instance().saveUnionCustomerName("");
		// Finishing after starting HomeActivity keeps this logged-in page off the back stack.
		IntentUtil.redirectToNextActivity(MyAccountActivity.this, HomeActivity.class);
		this.finish();
	}

	public void onClickWaitPayOrder(View view) {
		// The bundle flag asks MyOrderActivity to show only orders waiting for payment.
		Bundle bundle = new Bundle();
		bundle.putBoolean("MY_ORDER_SEARCH_ONLY_WAIT_PAY", true);
		IntentUtil.redirectToNextActivity(this, MyOrderActivity.class, bundle);
	}

	public void onClickMyPoint(View view) {
		Bundle bundle = new Bundle();
		// The card number is sent under the key "card_num".
		bundle.putString("card_num", membercard);
		IntentUtil.redirectToNextActivity(this, MemberShipCardIntegrateDetailActivity.class, bundle);
	}

	public void onClickSign(View view) {
		// CustomerAccountManager.checkLogin receives LoginActivity and a callback wrapped in
		// GoVirtualGroupCheckOutListener. The sign page opens only when the callback gets a
		// non-empty customer id.
		CustomerAccountManager.getInstance().checkLogin(MyAccountActivity.this, LoginActivity.class, new GoVirtualGroupCheckOutListener(new LoginCallback() {

			@Override
			public void onLoad(String customerId) {
				if (customerId == null || "".equals(customerId)) {
				} else {
					IntentUtil.redirectToNextActivity(MyAccountActivity.this, MyAccountSignActivity.class);
				}

			}
		}), null);
	}

	private void checkIn(final View view) {
		CBContentResolver<UICustomerCheckInDetailInfo> mCResolver = new CBContentResolver<UICustomerCheckInDetailInfo>() {

			@Override
			public UICustomerCheckInDetailInfo query() throws IOException, ServiceException, BizException {
				MyAccountService my = new MyAccountService();
				return my.getCustomerCheckInDetailInfo(CustomerAccountManager.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(UICustomerCheckInDetailInfo result) {
				view.setEnabled(true);
				if (result.getCode() > 0) {
					MyToast.show(MyAccountActivity.this, result.getDescription().toString());
				} else {
					MyToast.show(MyAccountActivity.this, "您已连续签到" + result.getmConsecutiveDays() + "天");
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setResolver(mCResolver);
		mCResolver.setVisible(true);
		mCResolver.startQuery();
	}

	/**
	 * PromotionActivityManager finishes its program, and its list is emptied before the normal
	 * back handling finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		PromotionActivityManager.finishProgram();
		PromotionActivityManager.activitiyList.clear();
		super.onBackPressed();
	}

}
