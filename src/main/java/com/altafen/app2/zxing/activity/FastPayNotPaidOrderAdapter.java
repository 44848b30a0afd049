/*
 * Shows unpaid fast-pay orders, each with its product lines, a tick and a delete button. It keeps
 * MyFastPayActivity's static total price, total text and select-all mark in step with the ticks.
 * Besides the data, the adapter owns mSelected, the ticked orders, and mDeleted, the orders whose
 * delete button is shown; both are compared by equals and kept free of duplicates by addSelected
 * and addDeleted. Clicks and server deletions change these lists and the shared total, then call
 * notifyDataSetChanged so getView redraws every row from them. MyFastPayActivity's static views
 * must exist before a tick is clicked.
 */
package com.altafen.app2.zxing.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.myaccount.MyFastPayActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.myaccount.FastPayOrderInfo;
import com.altafen.app2.entity.myaccount.FastPayProductInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DoubleOperationUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists unpaid fast-pay orders like FastPayPaidOrderAdapter, each with a tick: ticking a row adds
 * its amount to MyFastPayActivity's total, and the select-all mark shows while every row is
 * ticked. Rows marked for deletion (edit mode) show a delete button that deletes the order.
 */
public class FastPayNotPaidOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<FastPayOrderInfo> mDataList;
	private List<FastPayOrderInfo> mSelected = new ArrayList<FastPayOrderInfo>();
	private List<FastPayOrderInfo> mDeleted = new ArrayList<FastPayOrderInfo>();

	public FastPayNotPaidOrderAdapter(Context context, List<FastPayOrderInfo> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keeps the caller's list itself when one is given, so a deletion here also removes the
		// order from that list; null becomes an empty list.
		mDataList = (list == null) ? (new ArrayList<FastPayOrderInfo>()) : list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int location) {
		return mDataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position doubles as the ID, so IDs shift after a deletion.
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; a reused view keeps its old contents, so every part below
			// is reset for each row.
			convertView = mLayoutInflater.inflate(R.layout.capture_fastpay_notpaid_order_cell, null);
		}
		final FastPayOrderInfo data = mDataList.get(location);
		((TextView) convertView.findViewById(R.id.capture_fastpay_order_orderid)).setText(String.valueOf(data.getErpSysNo()));
		((TextView) convertView.findViewById(R.id.capture_fastpay_order_price)).setText("￥" + data.getTotalAmount());
		LinearLayout productLayout = (LinearLayout) convertView.findViewById(R.id.capture_fastpay_order_product_layout);
		// Removes the product cells left by the order this view showed before it was reused.
		productLayout.removeAllViews();
		List<FastPayProductInfo> products = data.getFastPayProductInfos();
		// A null product list shows no product cells.
		for (int i = 0; products != null && i < products.size(); i++) {
			FastPayProductInfo product = products.get(i);
			View cell = mLayoutInflater.inflate(R.layout.capture_fastpay_order_product_cell, null);
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_num)).setText((i + 1) + ".");
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_producttitle)).setText("商品名称：" + product.getProductName());
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_productcode)).setText("商品编码：" + product.getProductCode());
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_price)).setText("单价：￥" + product.getSalePrice());
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_count)).setText("数量：" + product.getSaleCount());
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_discount)).setText("折扣：" + product.getDiscount());
			((TextView) cell.findViewById(R.id.capture_fastpay_order_product_cell_totalprice)).setText("总价：￥" + product.getSaleAmount());
			// Hides the divider under the last product: with three products, cells 0 and 1 show it
			// and cell 2 does not.
			cell.findViewById(R.id.capture_fastpay_order_product_cell_view).setVisibility(i == products.size() - 1 ? View.GONE : View.VISIBLE);
			productLayout.addView(cell);
		}
		ImageView selectedImageView = (ImageView) convertView.findViewById(R.id.capture_fastpay_order_selected_imageview);
		// Membership in mSelected alone decides the tick image, so it stays correct when views are
		// reused.
		selectedImageView.setImageResource(mSelected.contains(data) ? R.drawable.icon_item_selected : R.drawable.icon_item_select);
		View selectLayout = convertView.findViewById(R.id.capture_fastpay_order_select_layout);
		selectLayout.setVisibility(View.VISIBLE);
		selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tick adds and each untick subtracts the order's TotalAmount: ticking 25.5
				// and 10 from a total of 0 gives 35.5, and unticking 25.5 then leaves 10.
				if (mSelected.contains(data)) {
					mSelected.remove(data);
					MyFastPayActivity.totalPrice = DoubleOperationUtil.add(MyFastPayActivity.totalPrice, -data.getTotalAmount());
				} else {
					addSelected(data);
					MyFastPayActivity.totalPrice = DoubleOperationUtil.add(MyFastPayActivity.totalPrice, data.getTotalAmount());
				}
				MyFastPayActivity.allpriceTextView.setText("￥" + MyFastPayActivity.totalPrice);
				// The select-all mark shows only when every order is ticked: 3 of 3 shows it, 2 of
				// 3 hides it.
				MyFastPayActivity.allselectedImageView.setVisibility(mSelected.size() == mDataList.size() ? View.VISIBLE
						: View.GONE);
				// Redraws all rows so the tick images match mSelected.
				notifyDataSetChanged();
			}
		});
		View deleteButton = convertView.findViewById(R.id.capture_fastpay_order_delete_button);
		// Visible only for orders in mDeleted; the listener is set on every redraw because the
		// view may have belonged to another order.
		deleteButton.setVisibility(mDeleted.contains(data) ? View.VISIBLE : View.GONE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(data);
			}
		});
		return convertView;
	}

	/**
	 * Deletes the order on the server; once done it leaves the list, the selection and the total.
	 */
	private void delete(final FastPayOrderInfo data) {
		// The deletion runs in a MyAsyncTask; the lists change only in onLoaded, after the server
		// answers.
		new MyAsyncTask<ServiceRequestResult>(mContext) {
			@Override
			public ServiceRequestResult callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new MyAccountService().deleteFastPayOrder(
						CustomerAccountManager.getInstance().getCustomer().getId(), data.getSysNo());
			}

			@Override
			public void onLoaded(ServiceRequestResult result) throws Exception {
				// Code "1" means the order was deleted; any other reply shows its description and
				// keeps the row, and a null reply changes nothing.
				if (result != null && "1".equals(result.getCode())) {
					// The total is reduced only if the order was ticked, so deleting an unticked
					// order leaves the total unchanged.
					if (mSelected.remove(data)) {
						MyFastPayActivity.totalPrice = DoubleOperationUtil.add(MyFastPayActivity.totalPrice,
								-data.getTotalAmount());
						MyFastPayActivity.allpriceTextView.setText("￥" + MyFastPayActivity.totalPrice);
					}
					mDeleted.remove(data);
					// When the caller's list was passed in, the removal also applies to that list.
					mDataList.remove(data);
					notifyDataSetChanged();
				} else if (result != null) {
					MyToast.show(mContext, result.getDescription());
				}
			}
		}.executeTask();
	}

	/**
	 * Does not change the total; a caller adding a tick here must update
	 * MyFastPayActivity.totalPrice itself, as the click handler does.
	 */
	public void addSelected(FastPayOrderInfo order) {
		if (!mSelected.contains(order)) {
			mSelected.add(order);
		}
	}

	/**
	 * Clears the ticks without touching the total or the select-all mark; the caller resets those.
	 */
	public void removeselected() {
		mSelected.clear();
	}

	/**
	 * Returns the live list, so changes made by the caller affect what the adapter shows.
	 */
	public List<FastPayOrderInfo> getSelected() {
		return mSelected;
	}

	public void addDeleted(FastPayOrderInfo order) {
		if (!mDeleted.contains(order)) {
			mDeleted.add(order);
		}
	}

	/**
	 * Hides all delete buttons on the next redraw; this method does not call notifyDataSetChanged.
	 */
	public void removeDeleted() {
		mDeleted.clear();
	}
}
