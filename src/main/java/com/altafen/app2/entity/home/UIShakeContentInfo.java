/*
 * Carries one shake result as Gson reads it from the JSON keys named in the annotations: an
 * optional product, an optional coupon, a point amount, a result code and a content type. A
 * missing nested object stays null and a missing number stays 0, so readers check the relevant
 * object before using it.
 */
package com.altafen.app2.entity.home;

import com.google.gson.annotations.SerializedName;

public class UIShakeContentInfo {
	
	@SerializedName("ProductInfo")
	private UIShakeProductInfo ProductInfo;
	@SerializedName("CouponInfo")
	private UIShakeCouponInfo CouponInfo;
	@SerializedName("Point")
	private int Point;
	
	@SerializedName("Code")
	private int Code;
	@SerializedName("ContentType")
	private int ContentType;

	public UIShakeProductInfo getProductInfo() {
		return ProductInfo;
	}

	public void setProductInfo(UIShakeProductInfo productInfo) {
		ProductInfo = productInfo;
	}

	public UIShakeCouponInfo getCouponInfo() {
		return CouponInfo;
	}

	public void setCouponInfo(UIShakeCouponInfo couponInfo) {
		CouponInfo = couponInfo;
	}

	public int getPoint() {
		return Point;
	}

	public void setPoint(int point) {
		Point = point;
	}

	public int getContentType() {
		return ContentType;
	}

	public void setContentType(int contentType) {
		ContentType = contentType;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	
}
