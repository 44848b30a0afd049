/*
 * Lists the logged-in customer's shipping addresses, either for account management or for choosing
 * an address during checkout, depending on an intent extra. onCreate starts a content query whose
 * onLoaded callback fills the list through setPageContent and the inner adapter. Row clicks and
 * edit icons open ShippingAddressEditActivity for a result, and onActivityResult reloads the list
 * and writes the new selection into the shared CheckOutBaseUtil. The flags
 * mIsSelectedAddressDeleted and mIsSelectedAddressUpdated carry those results into onBackPressed
 * and onItemClick, which decide whether checkout data must be fetched again. Adding is refused
 * once five addresses are listed, and a popup message is shown instead.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.checkout.CheckOutActivity;
import com.altafen.app2.activity.checkout.CheckOutBaseUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class ShippingAddressListActivity extends BaseActivity implements OnItemClickListener {

	private ListView mListView;
	private ShippingAddressAdapter mAdapter;
	private CustomerInfo mCustomerInfo;
	private CheckOutBaseUtil mCheckOutBaseUtil;
	private LayoutInflater mLayoutInflater;
	private CBContentResolver<List<ShippingAddressInfo>> mResolver;
	private PopupWindow mPopupWindow;
	/**
	 * Boxed Boolean, but it starts false and is only assigned true or false, so the unboxing in
	 * goCreate and the touch interceptor never meets null.
	 */
	private Boolean mPopupWindowShown = false;
	private boolean mIsSelectedAddressDeleted = false;// 该标志位是为了确定由地址编辑页面返回该活动时之前选中的地址是否被删除过，以至于需要回到顶页对其进行更新数据
	private boolean mIsSelectedAddressUpdated = false;// 编辑过该地址，需要跟新数据。
	private boolean mIsFromMyAccount = false;// 从checkout页面跳转过来为false，
												// 从我的账户页面进入为true

	private int mShippingAddressID = -1;
	/**
	 * Neither code is final, and onActivityResult branches only on resultCode, so add and edit
	 * results are handled the same way.
	 */
	public static int REQUEST_CODE_ADDRESS_ADD = 1;// 添加状态码
	public static int REQUEST_CODE_ADDRESS_EDIT = 2;// 修改或者删除状态码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the login check fails, onCreate returns before any view or field is set up.
		if (!checkLogin(this, ShippingAddressListActivity.class)) {
			return;
		}
		mIsFromMyAccount = getIntent().getBooleanExtra("from myaccount page", false);
		// Both branches use the same layout and the same add-button action; only the title string
		// differs.
		if (mIsFromMyAccount) {
			putContentView(R.layout.myaccount_shippingaddress_list,
					R.string.myaccount_shippingaddress_manager_title);
			showRightIconButton(R.drawable.btn_add_new, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The list view is looked up again before goCreate reads its adapter count.
					findView();
					goCreate();
				}
			});
		} else {
			putContentView(R.layout.myaccount_shippingaddress_list,
					R.string.myaccount_shippingaddress_manager_checkout_title);
			showRightIconButton(R.drawable.btn_add_new, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					findView();
					goCreate();
				}
			});
		}

		// Must run after putContentView so the list view exists; setPageContent and goCreate both
		// depend on mListView.
		findView();

		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The customer must be set before requestShippingAddressInfosList, because the resolver's
		// query reads its id.
		mCustomerInfo = CustomerAccountManager.getInstance().getCustomer();
		mCheckOutBaseUtil = new CheckOutBaseUtil(this);
		mShippingAddressID = mCheckOutBaseUtil.getShippingAddressID();// 获取当前选中地址ID，如果有的话
		requestShippingAddressInfosList();
		returnPrevious(this);
	}

	@Override
	public void onBackPressed() {
		if (mIsFromMyAccount) {
			super.onBackPressed();
		} else {
			if (mIsSelectedAddressDeleted) {
				mCheckOutBaseUtil.setShippingAddressID(0);
				mCheckOutBaseUtil.getCheckoutData();
			} else {
				if (mIsSelectedAddressUpdated) {
					mCheckOutBaseUtil.getCheckoutData();
				} else {
					IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);
				}
			}
		}
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.myaccount_shippingaddress_list);
	}

	private void requestShippingAddressInfosList() {
		// Each call builds a new resolver and replaces mResolver; its query fetches the list for
		// the current customer, and onLoaded hands the result to setPageContent.
		mResolver = new CBContentResolver<List<ShippingAddressInfo>>() {
			@Override
			public List<ShippingAddressInfo> query() throws IOException, ServiceException,
					BizException {
				MyAccountService service = new MyAccountService();
				return service.getShippingAddressList(mCustomerInfo.getId());
			}

			@Override
			public void onLoaded(List<ShippingAddressInfo> arg0) {
				setPageContent(arg0);
			}
		};
		// The observer is bound to the content root with the list, loading and error view ids, and
		// the resolver is registered with it before the query starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.myaccount_shippingaddress_list, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	private void setPageContent(List<ShippingAddressInfo> shippingAddressInfoList) {
		LinearLayout notEmptyLayout = (LinearLayout) findViewById(R.id.myaccount_shippingaddress_not_empty);
		LinearLayout emptyeLayout = (LinearLayout) findViewById(R.id.myaccount_shippingaddress_empty);
		// A null or empty list shows the empty layout and returns without touching the adapter, so
		// the list view keeps whatever adapter it had before.
		if (shippingAddressInfoList == null || shippingAddressInfoList.size() <= 0) {
			notEmptyLayout.setVisibility(View.GONE);
			emptyeLayout.setVisibility(View.VISIBLE);
			return;
		}
		// A new adapter is built for every loaded list rather than refreshing the old one.
		mAdapter = new ShippingAddressAdapter(this, shippingAddressInfoList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		notEmptyLayout.setVisibility(View.VISIBLE);
		emptyeLayout.setVisibility(View.GONE);
	}

	private class ShippingAddressAdapter extends BaseAdapter {

		private List<ShippingAddressInfo> mShippingAddressInfoList;

		public ShippingAddressAdapter(Context context,
				List<ShippingAddressInfo> shippingAddressInfoList) {

			mShippingAddressInfoList = shippingAddressInfoList;
		}

		@Override
		public int getCount() {
			// Null-safe, so a missing list yields an empty view instead of an exception.
			return mShippingAddressInfoList == null ? 0 : mShippingAddressInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mShippingAddressInfoList == null ? null : mShippingAddressInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions; callers get the address itself through getItem.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShippingAddressAdapterViewHolder viewHolder;
			// Recycled rows carry their holder as a tag, so child views are looked up only once,
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ShippingAddressAdapterViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.myaccount_shippingaddress_list_item, null);
				viewHolder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.myaccount_shippingaddress_list_item_layout);
				viewHolder.itemTextView = (TextView) convertView
						.findViewById(R.id.myaccount_shippingaddress_list_item_content);
				viewHolder.itemImageView = (ImageView) convertView
						.findViewById(R.id.myaccount_shippingaddress_list_item_image);
				viewHolder.itemRegistionFlag = (TextView) convertView
						.findViewById(R.id.myaccount_shippingaddress_registion_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ShippingAddressAdapterViewHolder) convertView.getTag();
			}
			// The position indexes the list directly; getCount guards the null case, so this runs
			// only when the list exists.
			final ShippingAddressInfo shippingAddressInfo = mShippingAddressInfoList.get(position);
			fillViewHolderData(viewHolder, shippingAddressInfo);
			return convertView;
		}

		private void fillViewHolderData(ShippingAddressAdapterViewHolder viewHolder,
				final ShippingAddressInfo shippingAddressInfo) {
			// Builds one multi-line block in which each non-empty field is written as label,
			// spaces and value, followed by a newline. The address comes last and has no newline.
			// For example, a contact "A" and a phone "123" alone give "<contact label>  A\n<phone
			// label>   123\n", which keeps its trailing newline because there is no address.
			StringBuffer stringBuffer = new StringBuffer();
			if (shippingAddressInfo.ismIsIdentified()) {// 实名验证的，显示此标志
				viewHolder.itemRegistionFlag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.itemRegistionFlag.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getContact())) {
				stringBuffer
						.append(getResources().getString(
								R.string.checkout_shipping_address_contract_label))
						.append("  ").append(shippingAddressInfo.getContact()).append("\n");
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getPhone())) {
				stringBuffer.append(getResources().getString(
						R.string.checkout_shipping_address_phone_label)).append("   ").append(
						shippingAddressInfo.getPhone()).append("\n");
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getCellPhone())) {
				stringBuffer.append(getResources().getString(
						R.string.checkout_shipping_address_cellphone_label)).append("    ").append(
						shippingAddressInfo.getCellPhone()).append("\n");
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getReceiveArea())) {
				stringBuffer.append(getResources().getString(
						R.string.checkout_shipping_address_city_label)).append("   ").append(
						shippingAddressInfo.getReceiveArea()).append("\n");
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getZipCode())) {
				stringBuffer.append(getResources().getString(
						R.string.checkout_shipping_address_code_label)).append("   ").append(
						shippingAddressInfo.getZipCode()).append("\n");
			}
			if (!StringUtil.isEmpty(shippingAddressInfo.getAddress())) {
				stringBuffer.append(getResources().getString(
						R.string.checkout_shipping_address_address_label)).append("   ").append(
						shippingAddressInfo.getAddress());
			}
			viewHolder.itemTextView.setText(stringBuffer.toString());

			// A row is shown in orange when it is the default address in account mode, or when its
			// sysNo matches the checkout selection in either mode. Both branches set the same box
			// background, so only the text color differs.
			if ((mIsFromMyAccount && shippingAddressInfo.getIsDefault() == 1)
					|| shippingAddressInfo.getSysNo() == mShippingAddressID) {
				viewHolder.itemTextView.setTextColor(getResources().getColor(
						R.color.myaccount_orange_new));
				viewHolder.itemLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.myaccount_box));
			} else {
				viewHolder.itemTextView.setTextColor(getResources().getColor(
						R.color.myaccount_black));
				viewHolder.itemLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.myaccount_box));
			}
			// Only the icon drawable depends on the mode; the click action below is the same in
			// both.
			if (mIsFromMyAccount) {
				viewHolder.itemImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_edit_address));
			} else {
				viewHolder.itemImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.edit));
			}
			// The edit icon opens the editor with the current selection id, the edit flag and this
			// row's sysNo. In checkout mode this is the only way to edit, because a row click
			// selects the address instead.
			viewHolder.itemImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 跳到编辑地址的页面
					Bundle bundle = new Bundle();
					bundle.putInt("checkout shipping address id",
							mShippingAddressID);
					bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", true);
					bundle.putInt("SHIPPING_ADDRESS_EDIT_ID", shippingAddressInfo.getSysNo());
					IntentUtil.redirectToSubActivity(ShippingAddressListActivity.this,
							ShippingAddressEditActivity.class, bundle, REQUEST_CODE_ADDRESS_EDIT);
				}
			});

		}

		private class ShippingAddressAdapterViewHolder {
			LinearLayout itemLayout;
			TextView itemTextView;
			TextView itemRegistionFlag;
			ImageView itemImageView;
		}

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		// The address is taken from the list's own adapter at the clicked position.
		final ShippingAddressInfo shippingAddressInfo = (ShippingAddressInfo) (((Adapter) parent
				.getAdapter())).getItem(position);

		if (mIsFromMyAccount) {
			// 跳到编辑地址的页面
			Bundle bundle = new Bundle();
			bundle.putInt("checkout shipping address id", mShippingAddressID);
			bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", true);
			bundle.putInt("SHIPPING_ADDRESS_EDIT_ID", shippingAddressInfo.getSysNo());
			IntentUtil.redirectToSubActivity(this, ShippingAddressEditActivity.class, bundle,
					REQUEST_CODE_ADDRESS_EDIT);
		} else {
			// 如果不一样的话，需要重定位数据，重新获取checkout数据
			if (mCheckOutBaseUtil.getShippingAddressID() != shippingAddressInfo.getSysNo()) {
				mCheckOutBaseUtil.setPayTypeID(-1);
				mCheckOutBaseUtil.setShippingAddressID(shippingAddressInfo.getSysNo());
				mCheckOutBaseUtil.getCheckoutData();
			} else {
				// Re-selecting the same address refetches only if it was edited; otherwise the
				// activity simply closes.
				if (mIsSelectedAddressUpdated) {
					mCheckOutBaseUtil.getCheckoutData();
				} else {
					finish();// 结束本次活动，就是继续checkout下的订单确认流程
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Edit results come back in the intent extra "checkout shipping address id". In checkout
		// mode data must be non-null, because getIntExtra is called on it.
		if (resultCode == RESULT_OK) {// 编辑或添加成功后更新listview
			if (mIsFromMyAccount) {
				requestShippingAddressInfosList();
			} else {
				// The payment type is cleared only when the returned id differs from the selection
				// read at startup. The returned id then becomes the selection, or -1 if the extra
				// is absent.
				if (mShippingAddressID != data.getIntExtra(
						"checkout shipping address id", -1)) {// 如果编辑的不是之前选中的地址
					mCheckOutBaseUtil.setPayTypeID(-1);
				}
				mCheckOutBaseUtil.setShippingAddressID(data.getIntExtra(
						"checkout shipping address id", -1));
				mIsSelectedAddressUpdated = true;
				requestShippingAddressInfosList();
			}
		} else if (resultCode == RESULT_CANCELED) {// 删除成功后更新listview，同时判断是否需要清空选中地址
			requestShippingAddressInfosList();
			if (!mIsFromMyAccount) {
				if (data.getIntExtra("checkout shipping address id", -1) == -1) {
					mCheckOutBaseUtil.setPayTypeID(-1);
					mCheckOutBaseUtil.setShippingAddressID(-1);
					mIsSelectedAddressDeleted = true;
					requestShippingAddressInfosList();
				}
			}
		}
	}

	/**
	 * this function is called when user click add new shipping address button
	 */
	private void goCreate() {
		// The count comes from the adapter currently on the list, or 0 before any list has loaded.
		int itemNum = 0;
		if (mListView.getAdapter() != null) {
			itemNum = mListView.getAdapter().getCount();
		}

		// At five or more addresses, the limit message is shown unless a popup is already open;
		// below five, the editor opens in add mode with no address id.
		if (itemNum >= 5) {
			if (mPopupWindowShown != true) {
				showShippingMethodSettingErrorMessage();
			}
		} else {
			// 跳到编辑地址的页面
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG", false);
			IntentUtil.redirectToSubActivity(this, ShippingAddressEditActivity.class, bundle,
					REQUEST_CODE_ADDRESS_ADD);
		}
	}

	/**
	 * show error message when the maximum number of addresses is reached
	 */
	private void showShippingMethodSettingErrorMessage() {
		String error = this.getResources().getString(R.string.myaccount_shippingaddress_counttip);
		// The view is not laid out yet, so its width is 0; the popup height is estimated from the
		// screen width and from a Paint using the view's text size.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		int padding = DisplayUtil.getPxByDp(this, 5);
		TextView textview = new TextView(this);
		textview.setBackgroundColor(getResources().getColor(R.color.myaccount_black));
		textview.setPadding(padding, padding, padding, padding);
		textview.setText(error);
		textview.setTextColor(getResources().getColor(R.color.white));
		textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_white, 0, 0, 0);
		textview.setCompoundDrawablePadding(padding);
		textview.setGravity(Gravity.CENTER_VERTICAL);
		/** measure the text,but now textview.getWidth() = 0; */
		Paint p = new Paint();
		Rect bounds = new Rect();
		p.setTextSize(textview.getTextSize());
		p.getTextBounds(error,
				0,
				error.length(), bounds);
		float textWidth = p.measureText(error);
		int paddingTop = textview.getPaddingTop();
		int paddingLeft = textview.getPaddingLeft();
		int paddingRight = textview.getPaddingRight();
		// This reads the top padding, which equals the bottom here because all four paddings were
		// set to the same 5dp value.
		int paddingBottom = textview.getPaddingTop();

		Drawable drawableLeft = textview.getCompoundDrawables()[0];

		int dWidth = drawableLeft == null ? 0 : drawableLeft.getIntrinsicWidth();
		int dHeight = drawableLeft == null ? 0 : drawableLeft.getIntrinsicHeight();
		int drawablePaddingLeft = textview.getCompoundDrawablePadding();
		int compoundPaddingTop = textview.getCompoundPaddingTop();
		int compoundPaddingBottom = textview.getCompoundPaddingBottom();
		// Line count is floor(textWidth / usable width), raised to at least 1. With a 720px
		// screen, 10px paddings, a 40px icon and 10px icon padding, the usable width is 650, so
		// 900px of text gives 1 line and 1400px gives 2.
		int lines = (int) (textWidth / (width - paddingLeft - paddingRight - dWidth - drawablePaddingLeft)) == 0 ? 1
				: (int) (textWidth / (width - paddingLeft
						- paddingRight - dWidth - drawablePaddingLeft));
		// The height is lineHeight*(lines+1) plus the vertical padding, or the icon height plus
		// the compound paddings, whichever is larger. For 1 line that is lineHeight*2+20.
		int targetHeight = textview.getLineHeight() * (lines + 1) + paddingTop + paddingBottom >= dHeight
				+ compoundPaddingTop
				+ compoundPaddingBottom ?
				textview.getLineHeight() * (lines + 1) + paddingTop + paddingBottom : dHeight
				+ compoundPaddingTop + compoundPaddingBottom;
		// The popup spans the full screen width and is focusable.
		mPopupWindow = new PopupWindow(textview, width, targetHeight, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		View parent = findViewById(android.R.id.content);
		// Placed at the top of the content root, offset 70dp down.
		int titleHeight = DisplayUtil.getPxByDp(this, 70);
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, titleHeight);
		// Set before the listeners so a repeated tap on the add button does not stack a second
		// popup; onDismiss clears it again.
		mPopupWindowShown = true;
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindowShown = false;
			}
		});
		// Every touch on the popup is consumed and dismisses it while it is shown.
		mPopupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View paramView, MotionEvent event) {
				if (mPopupWindowShown) {
					mPopupWindow.dismiss();
				}
				return true;
			}
		});
	}
}
