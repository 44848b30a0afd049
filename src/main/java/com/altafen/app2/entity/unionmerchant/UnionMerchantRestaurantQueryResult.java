/*
 * Gson-mapped page of restaurant items with a total count. Unlike the other result types, it
 * implements no paging interface, and TotalCount stays a String as received, so any numeric use
 * must parse it.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnionMerchantRestaurantQueryResult implements Serializable {
    private static final long serialVersionUID = 4870048026302190881L;

    @SerializedName("Items")
    private List<MerchantRestaurantItem> Items;

    @SerializedName("TotalCount")
    private String TotalCount;

    public List<MerchantRestaurantItem> getItems() {
        return Items;
    }

    public void setItems(List<MerchantRestaurantItem> items) {
        Items = items;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
}
