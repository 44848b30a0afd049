/*
 * Feeds banner images to a ViewPager that appears to loop without end. It reports a huge page
 * count and maps each page position onto the real banner list by modulo. Tapping a banner opens
 * one of four destinations, in order of priority: a promotion product list, a product detail page,
 * a group-buy page, or a keyword search.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.altafen.app2.R;
import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerViewpager适配器
 */
public class UnionHomeBannerAdapter extends PagerAdapter {
	Context mContext;
	List<BannerInfo> mBannerList;

	public UnionHomeBannerAdapter(Context context, List<BannerInfo> bannerList) {
		mContext = context;
		if (bannerList != null) {
			mBannerList = bannerList;
		} else {
			mBannerList = new ArrayList<BannerInfo>();
		}
	}

	/**
	 * Makes the pager seem endless; real pages repeat through position % getRealCount().
	 */
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public int getRealCount() {
		return mBannerList.size();
	}

	/**
	 * The page view is removed from the pager once it scrolls out of the kept range.
	 */
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	/**
	 * Each page's key object is its own view, as returned by instantiateItem.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Saves no state, so page state is not restored after recreation.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public void startUpdate(View container) {
	}

	public void finishUpdate(View container) {
	}

	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Inflates one page, loads its image, sets up its click routing, and adds it to the pager at
	 * child index 0. For example, with 3 banners, position 7 shows banner 7 % 3 = 1.
	 */
	public Object instantiateItem(View collection, final int position) {
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.home_banner_viewpager_cell, null, false);

		ImageView cellImageView = (ImageView) view
				.findViewById(R.id.home_recommand_cell_imageview);
		String imageUrl = "";
		// Stops a division by zero when there are no banners; the image URL then stays empty.
		if (getRealCount() != 0) {
			imageUrl = mBannerList.get(position % getRealCount())
					.getBannerResourceUrl();
		}
		ImageLoaderUtil.displayImage(imageUrl, cellImageView,
				R.drawable.loadingimg_banner);

		cellImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked again on click for the same reason; with no banners a tap does nothing.
				if (getRealCount() != 0) {
					BannerInfo bannerInfo = mBannerList.get(position
							% getRealCount());
					Bundle bundle = new Bundle();

					// A promotion number above 0 wins over every other field.
					if (bannerInfo.getPromotionSysno() > 0) {
						// 促销活动PromotionInfo
						bundle.putString(
								"BANNER_PROMOTION_TITLE",
								bannerInfo.getBannerTitle());
						bundle.putInt(
								"BANNER_PROMOTION_SYSNO",
								bannerInfo.getPromotionSysno());
						IntentUtil.redirectToNextActivity(mContext,
								BannerProductListActivity.class, bundle);

					} else if (bannerInfo.getProductID() != null
							&& !("").equals(bannerInfo.getProductID().trim())) {
						ProductUtil.goProductDetail(mContext,
								bannerInfo.getProductID());

					} else if (bannerInfo.getGroupBuySysNo() > 0) {
						// 团购活动
						bundle.putInt("GROUP_BUY_SYSNO",
								bannerInfo.getGroupBuySysNo());
						IntentUtil.redirectToNextActivity(mContext,
								GroupProductActivity.class, bundle);
					} else {
						// 关键字
						if (bannerInfo.getKeywords() != null
								&& !("").equals(bannerInfo.getKeywords().trim())) {
							String tempKeywordsForSearch = bannerInfo
									.getKeywords();
							bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY",
									tempKeywordsForSearch);
							IntentUtil.redirectToNextActivity(mContext,
									ProductListActivity.class, bundle);

						}
					}

				}

			}
		});
		((ViewPager) collection).addView(view, 0);
		return view;
	}
}
