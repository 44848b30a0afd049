/*
 * Serializable type holding only a version id, so Gson keeps none of the keys in its JSON object.
 */
package com.altafen.app2.entity.cart;

import java.io.Serializable;

/**
 * 快捷支付下单请求中的一组（FastPayOrderPost "Items" 的元素）。
 * No caller reads a member of it yet.
 */
public class FastPayGroup implements Serializable {

	private static final long serialVersionUID = 7948353455523328209L;
}
