/*
 * Loads gift voucher products from GiftMallService and lays them out two per row, each row
 * inflated from gift_mall_list_item with left and right containers. A null or empty result hides
 * the detail layout and shows an empty-list text instead. Row backgrounds cycle through three
 * drawables, and tapping a product opens its detail page by product code. The resolver is bound to
 * a ContentStateObserver for the content, loading and error views before its query starts.
 */
package com.altafen.app2.activity.gift;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.gift.GiftProductDetailsInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class GiftCertificateListActivity extends BaseActivity {
	/** 布局起放器 **/
	private LayoutInflater mLayoutInflater;
	/** 屏幕宽 **/
	private float mScreenWidth;
	/** 屏幕高 **/
	private float mScreenHeight;
	/** 数据源 **/
	private CBContentResolver<List<GiftProductDetailsInfo>> mResolver;
	/** 状态监听 **/
	private ContentStateObserver mObserver;
	private LinearLayout mGiftMallListContainerLinearLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.gift_certificate_list_layout,
				R.string.gift_certificate_list_title);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getScreenSize();
		findView();
		getData();
		returnPrevious(this);
	}

	private void findView() {
		mGiftMallListContainerLinearLayout = (LinearLayout) findViewById(R.id.gift_mall_list_container_linearlayout);
	}

	private void getData() {
		mResolver = new CBContentResolver<List<GiftProductDetailsInfo>>() {
			@Override
			public List<GiftProductDetailsInfo> query() throws IOException,
					ServiceException, BizException {
				return new GiftMallService().giftVoucherProducts();
			}

			@Override
			public void onLoaded(List<GiftProductDetailsInfo> result) {
				if (result != null && result.size() > 0) {
					setContentView(result);
				} else {
					setEmptyVisibility();
				}
			}
		};
		mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.gift_mall_list_linearlayout,
				R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	private void setContentView(List<GiftProductDetailsInfo> result){
		// Clearing first means a repeated load replaces rows instead of appending them.
		mGiftMallListContainerLinearLayout.removeAllViews();
		int index = 0;
		int i = 0;
		LinearLayout rightLinearLayout = null;
		for(final GiftProductDetailsInfo item : result){
			LinearLayout productLayout = (LinearLayout)mLayoutInflater.inflate(
					R.layout.gift_mall_list_item_product, null);
			TextView productLayoutPriceTextView = (TextView) productLayout
					.findViewById(R.id.gift_mall_list_item_product_price_textview);
			TextView productLayoutNameTextView = (TextView) productLayout
					.findViewById(R.id.gift_mall_list_item_product_name_textview);
			productLayoutNameTextView.setText(item.getName());
			// The shown price is current price plus cash rebate; with no price object the layout's
			// default text stays.
			if(item.getPrice() != null){
				productLayoutPriceTextView.setText(StringUtil
						.priceToString(item.getPrice().getCurrentPrice()
								+ item.getPrice().getCashRebate()));
			}
			if(index%2 == 0){
				// Here i equals index / 3 in integer division, so currentNo is index % 3: rows
				// start at products 0, 2, 4, 6 with backgrounds a, c, b, a.
				int currentNo = index - i * 3;
				int backgroundResId = getBackgroundImage(currentNo);
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(
						R.layout.gift_mall_list_item, null);
				LinearLayout leftLinearLayout = (LinearLayout) linearLayout
						.findViewById(R.id.gift_mall_list_item_left_linearlayout);
				rightLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.gift_mall_list_item_right_linearlayout);
				leftLinearLayout.setBackgroundResource(backgroundResId);
				// When an even index is the last product, as index 4 of 5, the right half stays
				// empty and keeps its default background.
				if (index != result.size() - 1) {
					rightLinearLayout.setBackgroundResource(backgroundResId);
				}
				leftLinearLayout.addView(productLayout);
				mGiftMallListContainerLinearLayout.addView(linearLayout);
			}else{
				// Odd products go into the right half of the row made for the previous even index,
				// so rightLinearLayout is already set.
				rightLinearLayout.addView(productLayout);
			}
			productLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// item is final per iteration, so each listener opens its own product's code.
					ProductUtil.goProductDetail(GiftCertificateListActivity.this, item.getCode());
				}
			});
			if ((index + 1) % 3 == 0) {
				i++;
			}
			index++;
		}
	}
	
	private int getBackgroundImage(int currentNo){
		// Defaults to the first drawable for any value outside 0 to 2, which setContentView never
		// passes.
		int resId = R.drawable.gift_certificate_a;
		switch (currentNo) {
		case 0:
			resId = R.drawable.gift_certificate_a;
			break;
		case 1:
			resId = R.drawable.gift_certificate_b;
			break;
		case 2:
			resId = R.drawable.gift_certificate_c;
			break;
		}
		return resId;
	}
	
	/**
	 * 当列表为空的时候，显示相应的提示
	 */
	private void setEmptyVisibility() {
		// Shows the empty text and hides the detail layout; the row container is left as it is.
		TextView emptyView = (TextView) findViewById(R.id.gift_mall_list_empty_layout);
		emptyView.setVisibility(View.VISIBLE);
		LinearLayout contentLinearLayout = (LinearLayout) findViewById(R.id.gift_mall_list_detail_linearlayout);
		contentLinearLayout.setVisibility(View.GONE);
	}
	
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores the display size in pixels as floats.
		mScreenWidth = (float) (dm.widthPixels * 1.0);
		mScreenHeight = (float) (dm.heightPixels * 1.0);
	}
}
