/*
 * Shows each BannerInfo as a single image row and opens a different screen depending on which
 * banner fields are set. Rows are recycled through a ViewHolder stored as the view tag, and
 * fillData rebinds the image and the click listener on every call. redirectBanner checks the
 * fields in a fixed order and stops at the first match: a positive promotion number, then a
 * non-blank product ID, then a positive group-buy number, then non-blank keywords. A banner
 * matching none of these does nothing when tapped.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class FridayHuiListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<BannerInfo> mDataList;

	public FridayHuiListAdapter(Context context, List<BannerInfo> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one so getCount returns 0.
		mDataList = list == null ? new ArrayList<BannerInfo>() : list;
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int location) {
		return mDataList.get(location);
	}

	public long getItemId(int location) {
		return location;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		BannerInfo data = mDataList.get(location);
		ViewHolder holder = null;
		// A view without a tag was not built by fillHolder, so it is inflated again rather than
		// read back as a null holder.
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
		View convertView = layoutInflater.inflate(R.layout.fridayhui_list_layout_cell,
				null);
		holder.cellImageView = (ImageView) convertView
				.findViewById(R.id.fridayhui_list_cell_imageview);
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(ViewHolder holder, final BannerInfo data) {
		// The listener is rebuilt on every bind so a recycled row routes to the banner it now
		// shows.
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectBanner(data);
			}
		});
		String imageUrl = ImageUrlUtil.getImageUrl(data.getBannerResourceUrl());
		ImageLoaderUtil.displayImage(imageUrl, holder.cellImageView,
				R.drawable.loadingimg_m);
	}
	
	private class ViewHolder {
		public View convertView;
		public ImageView cellImageView;
	}
	
	/**
	 * Only the first matching rule is applied. For example, a banner with promotion number 0,
	 * product ID "  " and group-buy number 5 skips the first branch, fails the product check
	 * because the ID is blank after trim, and opens GroupProductActivity with GROUP_BUY_SYSNO 5.
	 */
	private void redirectBanner(BannerInfo bannerInfo) {
		if(bannerInfo != null){
			// The bundle is filled only by branches launched through IntentUtil. The
			// product-detail branch passes the ID directly and ignores it.
			Bundle bundle = new Bundle();
			// A promotion banner sends its title, promotion number and image URL so the target
			// screen can show the banner's header.
			if(bannerInfo.getPromotionSysno() > 0){
				bundle.putString("BANNER_PROMOTION_TITLE", bannerInfo.getBannerTitle());
				bundle.putInt("BANNER_PROMOTION_SYSNO", bannerInfo.getPromotionSysno());
				bundle.putString("BANNER_PROMOTION_IMG", bannerInfo.getBannerResourceUrl());
				IntentUtil.redirectToNextActivity(mContext, BannerProductListActivity.class, bundle);
				return;
			}
			// Whitespace-only IDs are treated as absent, so they fall through to the later checks.
			if(bannerInfo.getProductID() != null && !"".equals(bannerInfo.getProductID().trim())){
				ProductUtil.goProductDetail(mContext, bannerInfo.getProductID());
				return;
			}
			if(bannerInfo.getGroupBuySysNo() > 0){
				bundle.putInt("GROUP_BUY_SYSNO", bannerInfo.getGroupBuySysNo());
				IntentUtil.redirectToNextActivity(mContext, GroupProductActivity.class,bundle);
				return;
			}
			// Keywords are passed untrimmed, even though they are trimmed for the blank check.
			if(bannerInfo.getKeywords() != null && !"".equals(bannerInfo.getKeywords().trim())){
				bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY", bannerInfo.getKeywords());
				IntentUtil.redirectToNextActivity(mContext, ProductListActivity.class, bundle);
				return;
			}
		}
	}
}
