/*
 * Builds one list row per paid fast-pay order. Each row shows the order number, the total, the
 * store, the paid time, two ERP text fields and a nested list of product cells. getView reuses a
 * recycled row through the ViewHolder kept in its tag, or inflates a new one with fillHolder, then
 * always calls fillData to bind the order at that position. fillData rebuilds the product cells on
 * every bind. It also wires the arrow so that tapping it shows or hides the product list.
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

import com.altafen.app2.R;
import com.altafen.app2.entity.myaccount.FastPayOrderInfo;
import com.altafen.app2.entity.myaccount.FastPayProductInfo;

import java.util.ArrayList;
import java.util.List;

public class FastPayPaidOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<FastPayOrderInfo> mDataList;
	private LayoutInflater inflater;
	
	public FastPayPaidOrderAdapter(Context context, List<FastPayOrderInfo> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
		// Otherwise the caller's list is stored by reference, so later changes to it appear after
		// notifyDataSetChanged.
		mDataList = (list == null) ? (new ArrayList<FastPayOrderInfo>()) : list;
		// A second inflater from the same service; fillData uses it for the product cells, while
		// mLayoutInflater inflates the row itself.
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so ids are not stable across changes to the list.
		return location;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		final FastPayOrderInfo data = mDataList.get(location);
		final ViewHolder holder;
		// A new holder is built when there is no row to reuse or the reused row carries no tag;
		// otherwise the tag is taken to be the ViewHolder set below.
		if (convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillData(holder, data, location);
		return convertView;
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		// Inflated with a null parent; the list attaches the returned view itself.
		View convertView = layoutInflater.inflate(R.layout.capture_fastpay_paid_order_cell, null);
		holder.orderId = (TextView)convertView.findViewById(R.id.capture_fastpay_order_orderid);
		holder.totalPrice = (TextView)convertView.findViewById(R.id.capture_fastpay_order_price);
		holder.productLayout = (LinearLayout)convertView.findViewById(R.id.capture_fastpay_order_product_layout);
		holder.arrowImageView = (ImageView) convertView.findViewById(R.id.capture_fastpay_order_arrow_imageview);
		holder.storeName = (TextView)convertView.findViewById(R.id.capture_fastpay_order_store_textview);
		holder.paidTime = (TextView)convertView.findViewById(R.id.capture_fastpay_order_paytime_textview);
		holder.kuantai = (TextView)convertView.findViewById(R.id.capture_fastpay_order_kuantai_textview);
		holder.piaoju = (TextView)convertView.findViewById(R.id.capture_fastpay_order_piaoju_textview);
		// The arrow and the divider to the right of the price are made visible on every new row,
		// whatever the layout's default visibility.
		ImageView arrowImageView = (ImageView)convertView.findViewById(R.id.capture_fastpay_order_arrow_imageview);
		arrowImageView.setVisibility(View.VISIBLE);
		View lineView = convertView.findViewById(R.id.capture_fastpay_order_pricerightline_view);
		lineView.setVisibility(View.VISIBLE);
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(final ViewHolder holder,final FastPayOrderInfo data,final int location){
		// Appending to a StringBuilder turns the ERP number into text; a null object would show as
		// "null".
		String orderId = new StringBuilder().append(data.getErpSysNo()).toString();
		holder.orderId.setText(orderId);
		Double totalPrice = data.getTotalAmount();
		// Example: a total of 12.5 shows as "￥12.5".
		holder.totalPrice.setText(new StringBuilder().append("￥").append(totalPrice).toString());
		// Null strings are shown as empty text so a reused row does not keep the previous order's
		// value.
		holder.storeName.setText(data.getStoreName()==null? "" : data.getStoreName());
		holder.paidTime.setText(data.getPaidTimeText()==null? "" : data.getPaidTimeText());
		holder.piaoju.setText(data.getErpVoucher()==null? "" : data.getErpVoucher());
		holder.kuantai.setText(data.getErpCashier()==null? "" : data.getErpCashier());
		List<FastPayProductInfo> fastPayProductInfos = data.getFastPayProductInfos();
		// A recycled row still holds the previous order's product cells, so they are cleared
		// before the current order's cells are added.
		holder.productLayout.removeAllViews();
		for (int i=0;i<fastPayProductInfos.size();i++){
			FastPayProductInfo fastPayProductInfo = fastPayProductInfos.get(i);
			LinearLayout fastpayOrderProductCellLayout = (LinearLayout)inflater.inflate(R.layout.capture_fastpay_order_product_cell, null);
			View lineView = fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_view);
			TextView cellNumTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_num);
			TextView productTitleTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_producttitle);
			TextView productCodeTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_productcode);
			TextView priceTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_price);
			TextView countTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_count);
			TextView discountTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_discount);
			TextView totalPriceTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_totalprice);
			// Rows are numbered from one, so the third product shows "3.".
			cellNumTextView.setText(new StringBuilder().append(i+1).append(".").toString());
			productTitleTextView.setText("商品名称：" + fastPayProductInfo.getProductName());
			productCodeTextView.setText("商品编码：" + fastPayProductInfo.getProductCode());
			priceTextView.setText("单价：" + "￥" + fastPayProductInfo.getSalePrice());
			countTextView.setText("数量：" + fastPayProductInfo.getSaleCount());
			discountTextView.setText("折扣：" + fastPayProductInfo.getDiscount());
			totalPriceTextView.setText("总价：" + "￥"  +  fastPayProductInfo.getSaleAmount());
			holder.productLayout.addView(fastpayOrderProductCellLayout);
			// With three products, the dividers of cells 0 and 1 stay visible and only the last
			// cell's divider is hidden.
			if (i==fastPayProductInfos.size()-1){
				lineView.setVisibility(View.GONE);
			} else {
				lineView.setVisibility(View.VISIBLE);
			}
		}
		// The listener is replaced on every bind and captures this holder, so a tap toggles this
		// row's product list between GONE and VISIBLE.
		holder.arrowImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.productLayout.getVisibility() == View.GONE){
					holder.productLayout.setVisibility(View.VISIBLE);
				} else {
					holder.productLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Caches the row's child views so a reused row is bound without further findViewById calls.
	 */
	private class ViewHolder {
		public View convertView;
		public TextView orderId;
		public TextView totalPrice;
		public LinearLayout productLayout;
		public TextView storeName;
		public TextView paidTime;
		public TextView piaoju;
		public TextView kuantai;
		private ImageView arrowImageView;
	}
}
