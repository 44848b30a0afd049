/*
 * Binds product entries to list rows. Each row shows an image, a title, an optional promotion
 * line, a market price and a selling price. Tapping a row opens the product page for that
 * product's code. Rows are reused through a ViewHolder kept in the view's tag, so getView inflates
 * a layout only when no tagged view is available.
 */
package com.altafen.app2.activity.unionmerchant;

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
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 惊奇页面数据列表的 Adapter
 */
public class SurprisedListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ProductDetailsInfo> mDataList;

	public SurprisedListAdapter(Context context, List<ProductDetailsInfo> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty list, so getCount returns 0 and get() is never called.
		mDataList = (list == null) ? new ArrayList<ProductDetailsInfo>() : list;
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int location) {
		return mDataList.get(location);
	}

	/**
	 * The id is the position itself, so item 3 has id 3.
	 */
	public long getItemId(int location) {
		return location;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		final ProductDetailsInfo data = mDataList.get(location);

		ViewHolder holder;
		// A reused view that carries no tag was not built by this adapter, so a new row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = this.fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		this.fillData(holder, data);
		return convertView;
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		View convertView = layoutInflater.inflate(
				R.layout.union_home_surprised_list_cell, null);
		holder.cellImageView = (ImageView) convertView
				.findViewById(R.id.surprised_list_cell_imageview);
		holder.titleTextView = (TextView) convertView
				.findViewById(R.id.surprised_list_cell_title_textview);
		holder.promotionTextView = (TextView) convertView
				.findViewById(R.id.surprised_list_cell_promotion_textview);
		holder.mktPriceTextView = (TextView) convertView
				.findViewById(R.id.surprised_list_cell_baseprice_textview);
		holder.currentPriceTextView = (TextView) convertView
				.findViewById(R.id.surprised_list_cell_price_textview);
		// Keeping the root view lets fillData attach the row's click handler.
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(ViewHolder holder, final ProductDetailsInfo data) {
		// 点击Cell进入到商品详情页面
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("product_code",
						data.getCode());
				IntentUtil.redirectToNextActivity(mContext,
						ProductActivity.class, bundle);
			}
		});

		String imgUrl = ImageUrlUtil.getImageUrl(data.getImageUrl());
		ImageLoaderUtil.displayImage(imgUrl, holder.cellImageView,
				R.drawable.loadingimg_m);
		holder.titleTextView.setText(data
				.getTitle());
		// A null or empty promotion title hides the line and clears its text, so a reused row does
		// not show a stale promotion.
		if (data.getPromotionTitle() != null
				&& !("").equals(data.getPromotionTitle())) {
			holder.promotionTextView.setVisibility(View.VISIBLE);
			holder.promotionTextView.setText(data.getPromotionTitle());
		} else {
			holder.promotionTextView.setVisibility(View.GONE);
			holder.promotionTextView.setText("");
		}
		// Both prices come from data.getPrice(), so every product needs a price object.
		double mktPrice = data.getPrice().getBasicPrice();
		holder.mktPriceTextView.setText(StringUtil
				.priceToString(mktPrice));
		double sellPrice = data.getPrice().getSellPrice();
		holder.currentPriceTextView.setText(StringUtil
				.priceToString(sellPrice));
		// Given both prices and the market-price view, PriceInfoHelper decides whether that view
		// stays visible.
		PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
				holder.mktPriceTextView);

	}

	private class ViewHolder {
		public ImageView cellImageView;
		public TextView titleTextView;
		public TextView promotionTextView;
		public TextView mktPriceTextView;
		public TextView currentPriceTextView;
		public View convertView;
	}
}
