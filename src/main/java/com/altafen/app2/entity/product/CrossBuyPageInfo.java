/*
 * Adds only its own serialVersionUID to PageInfo, keeping every field and accessor.
 */
package com.altafen.app2.entity.product;

import com.altafen.app2.entity.PageInfo;

/**
 * 跨境购商品列表的分页信息（JSON "PageInfo"）: the same fields as PageInfo.
 */
public class CrossBuyPageInfo extends PageInfo {

	private static final long serialVersionUID = -6393106178546011377L;
}
