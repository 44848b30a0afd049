/*
 * Lets a type expose its cross-buy paging data through one getter.
 */
package com.altafen.app2.entity.crossbuy;

import com.altafen.app2.entity.product.CrossBuyPageInfo;

public interface HasCrossPageInfo {

	public CrossBuyPageInfo getCrossPageInfo();
}
