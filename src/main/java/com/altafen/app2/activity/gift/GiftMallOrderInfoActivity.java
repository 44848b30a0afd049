/*
 * Shows the order placed with a gift voucher. The voucher code and password arrive as intent
 * extras, and a CBContentResolver queries the code through GiftMallService. A ContentStateObserver
 * is wired to the layout's content, loading and error views. A loaded result either shows a toast
 * and the empty view, or is drawn as one order cell with a row per item. The title bar's exit
 * button reopens the login screen. Back returns to login with the code and password when the
 * intent asks for it.
 */
package com.altafen.app2.activity.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.gift.GiftVoucherOrderInfo;
import com.altafen.app2.entity.gift.SOItemInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * Gift Mall Order Info List
 *
 */
public class GiftMallOrderInfoActivity extends BaseActivity {
	/**
	 * Also used by GiftMallLoginActivity to pass the card code and password to this screen and to
	 * the gift list.
	 */
	public final static String GIFT_VOUCHER_CODE_KEY = "GIFT_VOUCHER_CODE";
	public final static String GIFT_VOUCHER_PASSWORD_KEY = "GIFT_VOUCHER_PASSWORD";
	
	/**
	 * When true, back reopens the login screen instead of the default back behaviour.
	 */
	public final static String GIFT_VOUCHER_IS_RETURN_LOGIN_KEY = "GIFT_VOUCHER_IS_RETURN_LOGIN";
	
	private LinearLayout mGiftMallOrderContentLinearlayout;
	private LayoutInflater mLayoutInflater;
	private ContentStateObserver mObserver;
	private CBContentResolver<ServiceMessage<GiftVoucherOrderInfo>> mResolver;
	private String mGiftVoucherCode,mGiftPassword;
	private boolean mIsReturnLogin = false;
	
	/* (non-Javadoc)
	 * @see com.altafen.app2.activity.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.gift_mall_order_info_layout,R.string.gift_mall_login_title);
		mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		findView();
		setActionViews();
		// Must run before getData, whose query reads mGiftVoucherCode.
		getIntentData();
		getData();
		returnPrevious(this);
	}

	/**
	 * get Intent data from Bundle
	 */
	private void getIntentData(){
		mGiftVoucherCode = getIntent().getStringExtra(GIFT_VOUCHER_CODE_KEY);
		mGiftPassword = getIntent().getStringExtra(GIFT_VOUCHER_PASSWORD_KEY);
		mIsReturnLogin = getIntent().getBooleanExtra(GIFT_VOUCHER_IS_RETURN_LOGIN_KEY, false);
	}
	
	/**
	 * findView from layout
	 */
	private void findView(){
		mGiftMallOrderContentLinearlayout = (LinearLayout)findViewById(R.id.gift_mall_order_content_linearlayout);
	}
	/**
	 * Set Action views
	 */
	private void setActionViews(){
		// Button: 退出登录
		showRightNormalButton(getResources().getString(R.string.my_gift_mall_login_exit),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ActivityManager.removeAll() runs before the login screen opens, and this
						// activity finishes after starting it.
						ActivityManager.removeAll();
						IntentUtil.redirectToNextActivity(GiftMallOrderInfoActivity.this,
								GiftMallLoginActivity.class);
						finish();
					}
				});
	}
	/**
	 * get Data
	 */
	private void getData(){
		// query fetches the exchanged order for the voucher code; onLoaded shows the empty view
		// for a null result and otherwise passes it to the setContentView overload below.
		mResolver = new CBContentResolver<ServiceMessage<GiftVoucherOrderInfo>>() {
			@Override
			public ServiceMessage<GiftVoucherOrderInfo> query() throws IOException, ServiceException,
					BizException {
				return new GiftMallService().getExchangedList(mGiftVoucherCode);
			}

			@Override
			public void onLoaded(ServiceMessage<GiftVoucherOrderInfo> result) {
				if(result!=null){
					setContentView(result);
				}else{
					setEmptyVisibility();
				}
			}
		};

		mObserver = new ContentStateObserver();
		// The observer gets the root content view and the ids of the order, loading and error
		// views; then the resolver is attached, marked visible and started.
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.gift_mall_order_linearlayout, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	/**
	 * set Empty Visibility
	 */
	private void setEmptyVisibility(){
		((TextView)findViewById(R.id.gift_mall_order_empty_layout)).setVisibility(View.VISIBLE);
		((LinearLayout)findViewById(R.id.gift_mall_order_detail_linearlayout)).setVisibility(View.GONE);
	}
	
	/**
	 * set Content View
	 */
	private void setContentView(ServiceMessage<GiftVoucherOrderInfo> result){
		if(result!=null){
			// Any positive code is handled as a failure: a non-empty description is toasted and
			// the empty view shown. Otherwise a non-null payload replaces the content with one
			// order cell, and a null payload leaves the content as it was.
			if(result.getCode() > 0){
				if(result.getDescription()!=null && !"".equals(result.getDescription())){
					MyToast.show(this, result.getDescription());
				}
				setEmptyVisibility();
			}else{
				if(result.getData()!=null){
					mGiftMallOrderContentLinearlayout.removeAllViews();
					mGiftMallOrderContentLinearlayout.addView(getOrderCellView(result.getData()));
				}
						
			}
		}
		
	}
	
	/**
	 * get Order Cell View
	 * @param giftVoucherOrderInfo
	 * @return
	 */
	private LinearLayout getOrderCellView(GiftVoucherOrderInfo giftVoucherOrderInfo){
		// Inflated without a parent; the order id label is formatted from a string resource with
		// the order's SOSysNo.
		LinearLayout linearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.gift_mall_order_info_cell, null);
		TextView cellOrderidTextView = (TextView)linearLayout.findViewById(R.id.gift_mall_order_cell_orderid_textview);
		TextView cellOrderDateTextView = (TextView)linearLayout.findViewById(R.id.gift_mall_order_cell_date_textview);
		LinearLayout cellProductsLinearLayout = (LinearLayout)linearLayout.findViewById(R.id.gift_mall_order_cell_products_linearlayout);
		
		cellOrderidTextView.setText(getResources().getString(R.string.gift_mall_order_cell_orderid_label,
				String.valueOf(giftVoucherOrderInfo.getSOSysNo())
				));
		cellOrderDateTextView.setText(giftVoucherOrderInfo.getOrderDate());
		
		cellProductsLinearLayout.removeAllViews();
		if(giftVoucherOrderInfo.getItems()!=null && giftVoucherOrderInfo.getItems().size()>0){
			int index = 0;
			for(SOItemInfo soItemInfo:giftVoucherOrderInfo.getItems()){
				// Every item but the last gets a separator line: with three items, indices 0 and 1
				// show it and index 2 hides it. A null or empty item list leaves the products area
				// empty.
				if(index != giftVoucherOrderInfo.getItems().size()-1){
					cellProductsLinearLayout.addView(getOrderCellProductVIew(giftVoucherOrderInfo,soItemInfo,true));
				}else{
					cellProductsLinearLayout.addView(getOrderCellProductVIew(giftVoucherOrderInfo,soItemInfo,false));
				}
				
				++index;
			}
		}
		return linearLayout;
	}
	
	/**
	 * get OrderCellVIew view
	 * @param giftVoucherOrderInfo
	 * @param soItemInfo
	 * @return
	 */
	private LinearLayout getOrderCellProductVIew(GiftVoucherOrderInfo giftVoucherOrderInfo,SOItemInfo soItemInfo,boolean isShowLine){
		LinearLayout linearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.gift_mall_order_cell_products_cell, null);
		ImageView cellProductImageView = (ImageView)linearLayout.findViewById(R.id.gift_mall_order_cell_product_imageview);
		TextView cellProductTitleTextView = (TextView)linearLayout.findViewById(R.id.gift_mall_order_cell_product_title_textview);
		TextView cellProductStateTextView = (TextView)linearLayout.findViewById(R.id.gift_mall_order_cell_product_states_textview);
		View cellProductLineView = linearLayout.findViewById(R.id.gift_mall_order_cell_product_line_view);
		setImage(cellProductImageView, soItemInfo.getImageUrl());
		cellProductTitleTextView.setText(soItemInfo.getName());
		// The status text comes from the order, not the item, so every row of one order shows the
		// same status.
		cellProductStateTextView.setText(giftVoucherOrderInfo.getStatus());
		if(isShowLine){
			cellProductLineView.setVisibility(View.VISIBLE);
		}else{
			cellProductLineView.setVisibility(View.GONE);
		}
		return linearLayout;
	}
	
	/**
	 * display imageView using the image url for size 96
	 * @param imageView 
	 * @param url image view url
	 */
	private void setImage(ImageView imageView , String url ){
		// Requests the size-96 image URL; a null URL leaves the image view untouched, otherwise
		// the loader also gets R.drawable.loadingimg_m.
		String imageUrl = ImageUrlUtil.getImageUrl(url, 96);
		if(imageUrl!=null){
			ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_m);
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// When opened from login, back starts GiftMallLoginActivity with the code and password
		// extras, which it copies into its fields, and finishes this screen.
		if(mIsReturnLogin){
			Bundle b = new Bundle();
			
			b.putString(GiftMallLoginActivity.GIFT_MALL_CARD_CODE_KEY, mGiftVoucherCode);
			b.putString(GiftMallLoginActivity.GIFT_MALL_CARE_PASSWORD_KEY, mGiftPassword);
			
			IntentUtil.redirectToNextActivity(this, GiftMallLoginActivity.class,b);
			finish();
		}else{
			super.onBackPressed();
		}
			
	}
}
