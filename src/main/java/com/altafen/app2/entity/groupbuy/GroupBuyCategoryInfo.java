/*
 * Names one group of categories and holds its list; GroupBuyCacheCriteria keeps a list of these,
 * so the data forms two levels, a group name over GroupBuyCategory entries. Gson fills both fields
 * from "CategoryName" and "CategoryList".
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupBuyCategoryInfo implements Serializable {

    private static final long serialVersionUID = 8142891644738057855L;

    @SerializedName("CategoryName")
    private String CategoryName;
    @SerializedName("CategoryList")
    private List<GroupBuyCategory> CategoryList;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public List<GroupBuyCategory> getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(List<GroupBuyCategory> categoryList) {
        this.CategoryList = categoryList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
