/*
 * One row of a group-buy listing, held in public fields for Gson; the JSON key "GroupBuyingInfo"
 * fills the nested item in ItemInfo, and the price arrives as a double.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupBuyInfo implements Serializable {

	private static final long serialVersionUID = 7893638431694557906L;

	@SerializedName("DiscountStr")
	public String	DiscountStr;
	@SerializedName("GroupBuyingInfo")
	public  GroupBuyItemInfo	ItemInfo;
	@SerializedName("SellStatus")
	public int	SellStatus;
	@SerializedName("SellStatusStr")
	public String	SellStatusStr;
	@SerializedName("CurrentPrice")
	public double	CurrentPrice;

}
