/*
 * Holds one turntable entry: an integer ContentType alongside a product, a coupon, a point amount
 * and a message, all independent fields with no check tying the type to which of them is filled.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;

public class TurntableContentInfo implements Serializable {
	private static final long serialVersionUID = 2894314883266168084L;

	private int ContentType;
	private ShakeProductInfo ProductInfo;
	private TurntableCouponInfo CouponInfo;
	private int Point;
	private String ResultMsg;

	public ShakeProductInfo getProductInfo() {
		return ProductInfo;
	}

	public void setProductInfo(ShakeProductInfo productInfo) {
		ProductInfo = productInfo;
	}

	public TurntableCouponInfo getCouponInfo() {
		return CouponInfo;
	}

	public void setCouponInfo(TurntableCouponInfo couponInfo) {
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

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
