/*
 * Turns a PriceInfo into display strings through StringUtil and toggles a market-price TextView by
 * comparing it with the sell price.
 */
package com.altafen.app2.entity.product;

import android.view.View;
import android.widget.TextView;

import com.altafen.app2.util.StringUtil;

public class PriceInfoHelper {
	public static String getSellPrice(PriceInfo priceInfo) {
		String str;
		// Point-only prices show as a point count with a points suffix; every other mode shows
		// current price plus rebate as money.
		if (PriceInfo.POINT_TYPE_POINT_PAY_ONLY == priceInfo.getPointType()) {
			// Reached only for point-only prices, so the fixed 9999 fallback of getPointExchange
			// never appears here.
			int point = priceInfo.getPointExchange();
			String pointStr = StringUtil.getPointToString(point);
			str = new StringBuilder(String.valueOf(pointStr)).append("积分").toString();
		} else {
			double sellPrice = priceInfo.getCurrentPrice() + priceInfo.getCashRebate();
			str = StringUtil.priceToString(sellPrice);
		}
		return str;
	}

	public static String getMktPrice(PriceInfo priceInfo) {
		return StringUtil.priceToString(priceInfo.getBasicPrice());
	}

	/**
     * 市场价不高于售价时隐藏市场价
     */
	public static void hideIfMktPriceLarger(double mktPrice, double sellPrice, TextView mktPriceTextView) {
		// Equal prices also hide, e.g. 99 against 99; GONE frees the view's layout space, unlike
		// the INVISIBLE variant below.
		if (mktPrice <= sellPrice) {
			mktPriceTextView.setVisibility(View.GONE);
		} else {
			mktPriceTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
     * 市场价不高于售价时将市场价设为不可见
     */
	public static void invisibleIfMktPriceLarger(double mktPrice, double sellPrice, TextView mktPriceTextView) {
		// INVISIBLE keeps the view's space, so neighbouring views do not shift.
		if (mktPrice <= sellPrice) {
			mktPriceTextView.setVisibility(View.INVISIBLE);
		} else {
			mktPriceTextView.setVisibility(View.VISIBLE);
		}
	}
}
