/*
 * One line of a booking order, made up of a package number, product number, unit price and
 * quantity.
 */
package com.altafen.app2.entity.unionmerchant;

import java.io.Serializable;

public class UnionMerchantBookOrderItem implements Serializable {

	private static final long serialVersionUID = -4849255357166187558L;
	// 套餐编号
	private int SysNo;
	// 产品编号
	private int ProductSysNo;
	// 产品单价
	private double OrderAmt;
	// 订购个数
	private String Count;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getProductSysNo() {
		return ProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		ProductSysNo = productSysNo;
	}

	public double getOrderAmt() {
		return OrderAmt;
	}

	public void setOrderAmt(double orderAmt) {
		OrderAmt = orderAmt;
	}

	/**
	 * Count is text, so a line total needs it parsed first; for example, OrderAmt 25.0 with Count
	 * "2" gives 50.0.
	 */
	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

}
