/*
 * Opens the screen a tapped banner points to. It takes the first branch whose field is set, in a
 * fixed order: promotion, product, group buy, keyword search, coupon, hot activity, then merchant.
 * Each target gets its own bundle keys, and a banner with none of these fields set opens nothing.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.os.Bundle;

import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.activity.unionmerchant.UnionMerchantActivityDetailActivity;
import com.altafen.app2.activity.unionmerchant.UnionMerchantDetailNewActivity;
import com.altafen.app2.activity.unionmerchant.UnionMerchantPromotionDetailActivity;
import com.altafen.app2.entity.product.BannerInfo;

public class BannerRedirectUtil {
	public static void redirectBanner(Context mContext, BannerInfo info){
		if(null == info){
			return;
		}
		
		Bundle bundle = new Bundle();

		// Order matters: a banner with promotion number 12 and also a non-blank product id opens
		// the promotion list, and the product id is never used.
		if(info.getPromotionSysno() > 0){
			bundle.putString("BANNER_PROMOTION_TITLE", info.getBannerTitle());
			bundle.putInt("BANNER_PROMOTION_SYSNO", info.getPromotionSysno());
			bundle.putString("BANNER_PROMOTION_IMG", info.getBannerResourceUrl());
			IntentUtil.redirectToNextActivity(mContext, BannerProductListActivity.class, bundle);
			
		}else if(null != info.getProductID() && !"".equals(info.getProductID().trim())){
			
			// A product id that is null or only whitespace falls through to the later branches; a
			// non-blank id opens product detail without the bundle.
			ProductUtil.goProductDetail(mContext, info.getProductID());
			
		}else if(info.getGroupBuySysNo() > 0){
			bundle.putInt("GROUP_BUY_SYSNO", info.getGroupBuySysNo());
			IntentUtil.redirectToNextActivity(mContext, GroupProductActivity.class, bundle);
			
		}else if(null != info.getKeywords() && !"".equals(info.getKeywords().trim())){
			bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY", info.getKeywords());
			IntentUtil.redirectToNextActivity(mContext, ProductListActivity.class, bundle);
			
		}else if(info.getCouponSysNo() > 0){
			// The coupon number is passed as a string, and the banner's own sysno goes along as
			// the store number.
			bundle.putString("MERCHANT_DETAIL_SYSNO", info.getCouponSysNo() + "");
			bundle.putInt("STORE_SYSNO", info.getSysNo());
			IntentUtil.redirectToNextActivity(mContext, UnionMerchantPromotionDetailActivity.class, bundle);
			
		}else if(info.getHotActivitySysNo() > 0){
			bundle.putString("ACTIVITY_DETAIL_SYSNO", info.getHotActivitySysNo() + "");
			IntentUtil.redirectToNextActivity(mContext, UnionMerchantActivityDetailActivity.class, bundle);
			
		}else if(info.getMerchantSysNo() > 0){
			bundle.putString(UnionMerchantDetailNewActivity.SYSNOKEY, info.getMerchantSysNo() + "");
			IntentUtil.redirectToNextActivity(mContext, UnionMerchantDetailNewActivity.class, bundle);
			
		}
		
	}
}
