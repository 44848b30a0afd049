/*
 * Nested item data inside a GroupBuyInfo row: sell count, picture URL, group-buy number and title,
 * with the price held as a PriceInfo object, all in public fields filled by Gson.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.PriceInfo;

import java.io.Serializable;

public class GroupBuyItemInfo implements Serializable {

	private static final long serialVersionUID = 2091847271253247964L;
	@SerializedName("CurrentSellCount")
	public int	CurrentSellCount;
	@SerializedName("GroupBuyingPicUrl")
	public String	GroupBuyingPicUrl;
	@SerializedName("GroupBuyingSysNo")
	public int	GroupBuyingSysNo;
	@SerializedName("GroupBuyingTitle")
	public String	GroupBuyingTitle;
	@SerializedName("Price")
	public PriceInfo	Price;

}
