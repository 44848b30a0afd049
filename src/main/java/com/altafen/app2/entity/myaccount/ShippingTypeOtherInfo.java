/*
 * Serializable type declaring only a version id, so no part of its JSON object is kept after
 * parsing.
 */
package com.altafen.app2.entity.myaccount;

import java.io.Serializable;

/**
 * 订单的其他配送信息，只在活动类型 2 和 3 时有值（OrderDetailsInfo "shippingTypeOtherInfo"）。
 * No caller reads a member of it yet.
 */
public class ShippingTypeOtherInfo implements Serializable {

	private static final long serialVersionUID = 3258190741193936841L;
}
