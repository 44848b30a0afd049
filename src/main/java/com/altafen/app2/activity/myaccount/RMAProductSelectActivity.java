/*
 * Lets the customer choose which items of one order to return. onCreate reads the order id from
 * the intent and starts a CBContentResolver that fetches UIOrderRMAInfo. The ContentStateObserver
 * shows the scroll view, the loading view or the error view accordingly. Once loaded,
 * setRmaProductInfo builds one row per item, each marked unselectable, selectable or selected. The
 * Next button passes the loaded order info and the list of selected items to RMAApplyActivity, or
 * shows a toast when nothing is selected.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.gift.SOItemInfo;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.RMARegisterView;
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RMAProductSelectActivity extends BaseActivity {
	public static final String RMA_ORDERDETAIL_ID = "rma_orderdetail_id";
	public final static String ACTIVITY_LIST = "ACTIVITY_LIST";

	private String mCustomerID;
	private int mOrderID;
	private CBContentResolver<UIOrderRMAInfo> mOrderDetailResolver;
	private UIOrderRMAInfo mRMAOrderDetailInfo;
	private LayoutInflater mLayoutInflater;
	/**
	 * Items the user has ticked. It stays null until addProductView first runs, and the Next
	 * button treats null and empty alike.
	 */
	private List<SOItemInfo> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		putContentView(R.layout.myaccount_rma_product_select,
				R.string.rma_product_select_page_title);
		RMAActivityManager.addActivity(this);

		showRightNormalButton(getResources().getString(
				R.string.rma_next_step_btn_text), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(list != null && list.size() > 0) {
					Bundle bundle = new Bundle();
					// The order info and the selected items are sent as Serializable extras. The
					// receiving activity reads them under these two keys.
					bundle.putSerializable("RMA_ORDER_DETAIL_INFO", mRMAOrderDetailInfo);
					bundle.putSerializable("RMA_PRODUCT_SELECTED_INFO", (Serializable) list);
					IntentUtil.redirectToNextActivity(RMAProductSelectActivity.this, RMAApplyActivity.class, bundle);
				}
				else {
					MyToast.show(RMAProductSelectActivity.this, getResources().getString(R.string.rma_product_select_error_tip));
				}
			}
		});


		// Reads the SO number that the order list puts under this key, defaulting to 0 when it is
		// absent.
		mOrderID = getIntent().getExtras().getInt(RMA_ORDERDETAIL_ID, 0);
		mCustomerID = CustomerAccountManager.getInstance().getCustomer().getId();

		mLayoutInflater = getLayoutInflater();

		getOrderDetailData();
		returnPrevious(this);
	}


	private void getOrderDetailData() {
		mOrderDetailResolver = new CBContentResolver<UIOrderRMAInfo>() {
			@Override
			public UIOrderRMAInfo query() throws IOException, ServiceException, BizException {
				return new MyAccountService().getSORMAInfo(
						mCustomerID,
						mOrderID);
			}

			@Override
			public void onLoaded(UIOrderRMAInfo result) {
				// A null result leaves the screen as the observer left it, with no rows built.
				if(result != null) {
					mRMAOrderDetailInfo = result;
					setRmaProductInfo();
				}
			}
		};

		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.rma_product_scrollview,
				R.id.loading, R.id.error);
		observer.setResolver(mOrderDetailResolver);

		mOrderDetailResolver.setVisible(true);
		mOrderDetailResolver.startQuery();
	}


	private void setRmaProductInfo() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.myaccount_rma_product_item_layout);

		// Each RMARegisterView pairs an SO item with its return-registration record, and together
		// they decide whether the row can be selected.
		List<RMARegisterView> itemList = mRMAOrderDetailInfo.getmItemList();

		if (itemList != null && itemList.size() > 0) {
			layout.removeAllViews();

			View view = new View(this);
			for (int i = 0; i < itemList.size(); i++) {
				SOItemInfo mSOItem = itemList.get(i).getmSOItem();
				RMARegisterInfo mRegister = itemList.get(i).getmRegister();

				// Only the last row hides its rma_product_item_view, so that view appears between
				// rows but not after the final one.
				if (i == itemList.size() - 1) {
					view = addProductView(mSOItem, mRegister, true);
				} else {
					view = addProductView(mSOItem, mRegister, false);
				}
				layout.addView(view);
			}
		}
	}

	private View addProductView(final SOItemInfo productInfo, RMARegisterInfo registerInfo, boolean isEnd) {
		LinearLayout productLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.rma_product_select_cell, null);
		final LinearLayout itemlayout = (LinearLayout) productLayout.findViewById(R.id.rma_product_sigleitem_layout);
		final ImageView selImageView = (ImageView) productLayout.findViewById(R.id.rma_product_item_sel_imageview);
		selImageView.setVisibility(View.VISIBLE);

		// Tag "3": not selectable, "0": selectable, "1": selected
		if ((registerInfo.getmStatus() == 2 && registerInfo.getmRequestType() == 2)
				|| registerInfo.getmStatus() == 0
				|| registerInfo.getmStatus() == 1
				|| registerInfo.getmStatus() == 3
				|| mRMAOrderDetailInfo.getmSOType() == 12
				|| mRMAOrderDetailInfo.getmSOType() == 14) {

			selImageView.setBackgroundResource(R.drawable.icon_item_gray);
			itemlayout.setEnabled(false);
			selImageView.setTag("3");
		} else {
			selImageView.setBackgroundResource(R.drawable.icon_item_select);
			selImageView.setTag("0");
		}

		ImageView image = (ImageView) productLayout.findViewById(R.id.rma_product_image);
		String imageUrl = ImageUrlUtil.getImageUrl(productInfo.getImageUrl());
		if(imageUrl != null) {
			ImageLoaderUtil.displayImage(imageUrl, image, R.drawable.loadingimg_s);
		}

		TextView title = (TextView) productLayout.findViewById(R.id.rma_product_title_textview);
		title.setMaxLines(2);
		title.setText(productInfo.getBriefName());
		View view = productLayout.findViewById(R.id.rma_product_item_view);
		if(isEnd) {
			view.setVisibility(View.GONE);
		}
		else {
			view.setVisibility(View.VISIBLE);
		}

		// The field is replaced on every row build. Listeners read the field rather than a
		// captured copy, so after setRmaProductInfo finishes every row shares the last list, which
		// starts empty.
		list = new ArrayList<SOItemInfo>();
		itemlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag "0" turns into "1" and adds the item, and tag "1" turns back into "0" and
				// removes it. Tag "3" rows match neither branch and stay unchanged.
				String tag = selImageView.getTag().toString();
				if ("0".equals(tag)) {
					selImageView.setBackgroundResource(R.drawable.icon_item_selected);
					selImageView.setTag("1");

					list.add(productInfo);
				} else if ("1".equals(tag)) {
					if(list.size() > 0) {
						// remove(Object) drops the first element equal to productInfo, so a
						// deselected item leaves the list once.
						list.remove(productInfo);
					}
					selImageView.setBackgroundResource(R.drawable.icon_item_select);
					selImageView.setTag("0");
				}
			}
		});
		return productLayout;
	}
}
