/*
 * Mutable paging parameters for wallet queries; pageNo starts at 0 and pageSize at 10.
 */
package com.altafen.app2.entity.myaccount;

public class MyWalletCriteria {

	/**
	 * 当前页码
	 */
	public int pageNo;
	/** 
	 * 每页展示量
	 */
	public int pageSize = 10;
}
