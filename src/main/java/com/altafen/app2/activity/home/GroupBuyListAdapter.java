/*
 * Turns a list of group-buy entries into list rows, and supplies the error and loading rows that
 * the decorated base adapter shows in place of items. Normal rows reuse a recycled view through a
 * ViewHolder stored as its tag, and inflate a new cell only when none can be reused. fillData then
 * binds the image, title, discount, prices, sold count and status. It also makes a tap open the
 * group product screen for that entry.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.entity.groupbuy.GroupBuyInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

public class GroupBuyListAdapter extends MyDecoratedAdapter<GroupBuyInfo> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public GroupBuyListAdapter(Context context) {
		super(context);
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected View newErrorView(Context context, ViewGroup parent) {
		View v = mLayoutInflater.inflate(R.layout.list_item_error, parent,
				false);
		// Tapping retry in the error row hands control back to the base adapter's retry().
		v.findViewById(R.id.retry).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						retry();
					}
				});
		return v;
	}

	@Override
	protected View newLoadingView(Context context, ViewGroup parent) {
		View v = mLayoutInflater.inflate(R.layout.list_item_loading, parent,
				false);
		return v;
	}

	@Override
	protected View newNormalView(int position, View convertView,
			ViewGroup parent) {

		final GroupBuyInfo data = getItem(position);

		ViewHolder holder;
		// A recycled view with no holder tag cannot be bound, so a new cell is inflated and
		// tagged. Otherwise the cached holder saves repeating the findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		fillData(holder, data);
		return convertView;
	}

	/**
	 * Caches a cell's child views; convertView keeps the row root so fillData can attach the click
	 * listener to the whole row.
	 */
	private class ViewHolder {
		public View convertView;
		public ImageView cellImageView;
		public TextView titleTextView;
		public TextView currentPriceTextView;
		public TextView discountTextView;
		public TextView mktPriceTextView;
		public TextView currentSellCountTextView;
		public TextView statusTextView;
		private TextView yjTextView;
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {

		// Unlike the error and loading rows, this cell is inflated with a null parent.
		View convertView = layoutInflater.inflate(
				R.layout.home_groupbuy_list_cell, null);

		holder.convertView = convertView;
		holder.cellImageView = (ImageView) convertView
				.findViewById(R.id.home_groupbuy_image);
		holder.titleTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_title);
		holder.currentPriceTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_current_price);
		holder.discountTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_discount);
		holder.mktPriceTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_mkt_price);
		holder.currentSellCountTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_current_sell);

		holder.statusTextView = (TextView) convertView
				.findViewById(R.id.home_groupbuy_status);
		holder.yjTextView = (TextView) convertView.findViewById(R.id.fktg_yj);
		return convertView;
	}

	private void fillData(ViewHolder holder, final GroupBuyInfo data) {
		// The listener is replaced on every bind, so a recycled row opens the entry it currently
		// shows rather than an earlier one.
		holder.convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The screen receives the group-buy system number under the key GROUP_BUY_SYSNO.
				bundle.putInt("GROUP_BUY_SYSNO", data.ItemInfo.GroupBuyingSysNo);
				IntentUtil.redirectToNextActivity(
						mContext, GroupProductActivity.class, bundle);
			}
		});
		String imageUrl = data.ItemInfo.GroupBuyingPicUrl;
		ImageLoaderUtil.displayImage(imageUrl, holder.cellImageView,
				R.drawable.loadingimg_m);

		holder.titleTextView.setText(data.ItemInfo.GroupBuyingTitle);
		// The discount string is shown with 折 appended, so "8.5" appears as "8.5折".
		holder.discountTextView.setText(data.DiscountStr + "折");

		// The market price comes from the item's basic price, while the selling price comes from
		// the group-buy record's CurrentPrice.
		double mktPrice = data.ItemInfo.Price.getBasicPrice();
		holder.mktPriceTextView.setText(StringUtil.priceToString(mktPrice));

		holder.currentSellCountTextView.setText(String.valueOf(data.ItemInfo.CurrentSellCount));
		double sellPrice = data.CurrentPrice;
		holder.currentPriceTextView
				.setText(StringUtil.priceToString(sellPrice));

		// The same two prices go to the helper for both the market price text and the yj view, so
		// the two views are treated alike.
		PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
				holder.mktPriceTextView);
		PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, holder.yjTextView);

		// SellStatus 1 or 3 gets the ljct label on background 2. Any other value, such as 0 or 2,
		// gets the purchase-finished label on background 3.
		if (data.SellStatus == 1 || data.SellStatus == 3) {
			holder.statusTextView.setBackgroundResource(R.drawable.limit_price_label_2);
			holder.statusTextView.setText(R.string.home_group_ljct);
		} else {
			holder.statusTextView.setBackgroundResource(R.drawable.limit_price_label_3);
			holder.statusTextView.setText(R.string.home_group_purchase_finished);
		}
	}
}
