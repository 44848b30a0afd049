/*
 * Gson-mapped wrapper around a ProductInfoList. getList returns the same list reference as
 * getProductInfoList to satisfy the HasCollection contract, and that list is null if the key was
 * absent. setgetProductInfoList replaces the list.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;

import java.util.Collection;
import java.util.List;

/**
 * 含有产品列表的信息
 */

public class ProductListInfo implements HasCollection<ProductInfo> {

    @SerializedName("ProductInfoList")
    private List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setgetProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    @Override
    public Collection<ProductInfo> getList() {
        return productInfoList;
    }
}
