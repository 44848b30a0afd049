/*
 * Serializable element type with only a version id; Gson reads none of the object's keys into it.
 */
package com.altafen.app2.entity.myaccount;

import java.io.Serializable;

/**
 * 退换货申请中的一个商品（RMAInfo "RmaRequestItemInfoList" 的元素）。
 * No caller reads a member of it yet.
 */
public class RMARequestItemInfo implements Serializable {

	private static final long serialVersionUID = -4542722724950960623L;
}
