/*
 * Shows a list of products as rows with an image, a title, an optional promotion line, a market
 * price, a selling price and a buy-now label. getView reuses a recycled row whose tag holds a
 * ViewHolder, or builds a new row through fillHolder and tags it. fillData then rebinds every
 * field and both click listeners to the row's current product, so a recycled row never keeps the
 * previous item's handlers. Tapping the row opens the product screen by product code. Tapping
 * buy-now adds one unit of the product's ID to the shared cart and shows a toast.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ProductDetailsInfo> mDataList;

	public DailyListAdapter(Context context, List<ProductDetailsInfo> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
		// list is kept by reference, not copied.
		mDataList = list == null ? new ArrayList<ProductDetailsInfo>() : list;
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int location) {
		return mDataList.get(location);
	}

	public long getItemId(int location) {
		// The row position doubles as the item ID, so IDs change whenever items are inserted or
		// removed ahead of a row.
		return location;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		ProductDetailsInfo data = mDataList.get(location);
		ViewHolder holder = null;
		// A view without a tag was not built by fillHolder, so it is rebuilt rather than read back
		// as a null holder.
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

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		View convertView = layoutInflater.inflate(R.layout.daily_list_cell,
				null);
		holder.cellImageView = (ImageView) convertView
				.findViewById(R.id.daily_list_cell_imageview);
		holder.titleTextView = (TextView) convertView
				.findViewById(R.id.daily_list_cell_title_textview);
		holder.promotionTextView = (TextView) convertView
				.findViewById(R.id.daily_list_cell_promotion_textview);
		holder.mktPriceTextView = (TextView) convertView
				.findViewById(R.id.daily_list_cell_baseprice_textview);
		holder.mktPriceStrTextView = (TextView) convertView
				.findViewById(R.id.jrth_yj_text);

		holder.currentPriceTextView = (TextView) convertView
				.findViewById(R.id.daily_list_cell_price_textview);
		holder.buynowTextView = (TextView) convertView
				.findViewById(R.id.daily_list_cell_buynow_textview);
		// The holder keeps the row root so fillData can attach the row's click listener without
		// being given the view.
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(ViewHolder holder, final ProductDetailsInfo data) {
		// The listener is recreated on every bind and captures the final data, so a click always
		// uses the product currently shown in this row.
		holder.convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("product_code", data.getCode());
				IntentUtil.redirectToNextActivity(mContext,
						ProductActivity.class, bundle);

			}
		});
		holder.buynowTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart is keyed by the product ID, while the row click passes the product
				// code.
				Cart.getInstance().add(data.getID(), 1);
				MyToast.show(mContext,
						mContext.getString(R.string.product_detail_addtocart_success));
			}
		});

		String imageUrl = ImageUrlUtil.getImageUrl(data.getImageUrl());
		ImageLoaderUtil.displayImage(imageUrl, holder.cellImageView,
				R.drawable.loadingimg_m);
		// 标题
		holder.titleTextView.setText(data.getTitle());
		// 促销
		if (data.getPromotionTitle() != null
				&& !"".equals(data.getPromotionTitle())) {
			holder.promotionTextView.setVisibility(View.VISIBLE);
			holder.promotionTextView.setText(data.getPromotionTitle());
		} else {
			// INVISIBLE keeps the promotion line's space in the layout. Clearing the text stops a
			// recycled row from keeping the previous product's promotion.
			holder.promotionTextView.setVisibility(View.INVISIBLE);
			holder.promotionTextView.setText("");
		}
		// 市场价
		double mktPrice = data.getPrice().getBasicPrice();
		holder.mktPriceTextView.setText(StringUtil.priceToString(mktPrice));

		// Both prices are formatted by the same StringUtil.priceToString call, so they display
		// consistently.
		double sellPrice = data.getPrice().getSellPrice();
		holder.currentPriceTextView.setText(StringUtil
				.priceToString(sellPrice));

		// 如果当前价格高于市场价则隐藏市场价
		PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
				holder.mktPriceTextView);
		// The same comparison is run on the market-price label, so the label and its amount are
		// hidden or shown together.
		PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
				holder.mktPriceStrTextView);
	}

	/**
	 * Caches the cell's child views per row so each bind skips the findViewById lookups.
	 */
	private class ViewHolder {

		public View convertView;
		public TextView titleTextView;
		public TextView promotionTextView;
		public TextView mktPriceTextView;
		public TextView mktPriceStrTextView;
		public TextView currentPriceTextView;
		public TextView buynowTextView;
		public ImageView cellImageView;
	}

}
