/*
 * Paging, sorting and filter values for a group-buy query, held in public fields.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupBuyQueryCriteria implements Serializable {

    private static final long serialVersionUID = -7805003835204552688L;
    @SerializedName("BuyingSort")
    public int BuyingSort = 300;
    public int BuyingArea;
    public int City;
    @SerializedName("CategoryType")
    public int CategoryType;
    @SerializedName("CategorySysNo")
    public int CategorySysNo;
    @SerializedName("PageIndex")
    public int PageIndex;
    @SerializedName("PageSize")
    public int PageSize;

}
