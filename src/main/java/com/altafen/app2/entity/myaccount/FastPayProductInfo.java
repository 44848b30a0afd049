/*
 * One product line of a fast-pay order, read by Gson from six keys; only ProductCode can be set
 * after parsing.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快捷支付订单中的一个商品（FastPayOrderInfo "Products" 列表的元素）。
 */
public class FastPayProductInfo implements Serializable {

	private static final long serialVersionUID = -7675393759817126312L;

	@SerializedName("ProductName")
	private String mProductName;

	@SerializedName("ProductCode")
	private String mProductCode;

	/**
	 * SalePrice, SaleAmount and Discount are boxed Doubles: a missing key leaves null, and
	 * unboxing it into a double throws NullPointerException.
	 */
	@SerializedName("SalePrice")
	private Double mSalePrice;

	@SerializedName("SaleAmount")
	private Double mSaleAmount;

	/**
	 * Primitive, so a missing SaleCount reads 0.
	 */
	@SerializedName("SaleCount")
	private int mSaleCount;

	@SerializedName("Discount")
	private Double mDiscount;

	public String getProductName() {
		return mProductName;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	public Double getSalePrice() {
		return mSalePrice;
	}

	public Double getSaleAmount() {
		return mSaleAmount;
	}

	public int getSaleCount() {
		return mSaleCount;
	}

	public Double getDiscount() {
		return mDiscount;
	}
}
