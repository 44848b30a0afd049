/*
 * Group-buy product detail for Gson: the inherited product fields plus sell count, description,
 * two picture URLs, title and an order cap, each read from the JSON key named in @SerializedName.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.io.Serializable;

/**
 * Adds group-buy fields to the product details (GroupBuyingSysNo is ProductInfo's: Gson takes one
 * field per key). The getters return fields as stored, which read 0 or null until set.
 */
public class GroupBuyingInfo extends ProductDetailsInfo implements Serializable{

	/**
	 * Kept fixed so that Java-serialized copies stay readable, since a change makes older streams
	 * fail with InvalidClassException; fields inherited from ProductDetailsInfo go into the stream
	 * only if that class is Serializable too.
	 */
	private static final long serialVersionUID = -6966288404464313411L;

	@SerializedName("CurrentSellCount")
    private int CurrentSellCount;
    @SerializedName("GroupBuyingDesc")
    private String GroupBuyingDesc;
    /**
     * GroupBuyingMiddlePicUrl and GroupBuyingPicUrl come from separate keys, so either URL can be
     * null while the other is set.
     */
    @SerializedName("GroupBuyingMiddlePicUrl")
    private String GroupBuyingMiddlePicUrl;
    @SerializedName("GroupBuyingPicUrl")
    private String GroupBuyingPicUrl;
    @SerializedName("GroupBuyingTitle")
    private String GroupBuyingTitle;
    /**
     * There is no bound check here; a missing key gives 0, which a caller cannot tell apart from a
     * 0 the server sent.
     */
    @SerializedName("MaxPerOrder")
    private int MaxPerOrder;

    public int getCurrentSellCount() {
        return CurrentSellCount;
    }

    public void setCurrentSellCount(int currentSellCount) {
        this.CurrentSellCount = currentSellCount;
    }

    public String getGroupBuyingDesc() {
        return GroupBuyingDesc;
    }

    public void setGroupBuyingDesc(String groupBuyingDesc) {
        this.GroupBuyingDesc = groupBuyingDesc;
    }

    public String getGroupBuyingMiddlePicUrl() {
        return GroupBuyingMiddlePicUrl;
    }

    public void setGroupBuyingMiddlePicUrl(String groupBuyingMiddlePicUrl) {
        this.GroupBuyingMiddlePicUrl = groupBuyingMiddlePicUrl;
    }

    public String getGroupBuyingPicUrl() {
        return GroupBuyingPicUrl;
    }

    public void setGroupBuyingPicUrl(String groupBuyingPicUrl) {
        this.GroupBuyingPicUrl = groupBuyingPicUrl;
    }

    public String getGroupBuyingTitle() {
        return GroupBuyingTitle;
    }

    public void setGroupBuyingTitle(String groupBuyingTitle) {
        this.GroupBuyingTitle = groupBuyingTitle;
    }

    public int getMaxPerOrder() {
        return MaxPerOrder;
    }

    public void setMaxPerOrder(int maxPerOrder) {
        this.MaxPerOrder = maxPerOrder;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
