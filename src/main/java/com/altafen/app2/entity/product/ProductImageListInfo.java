/*
 * Gson-mapped response that pairs one ProductInfo with its list of ProductImageInfo entries; each
 * is null when its key is absent. Unlike the types it contains, this class is not Serializable.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 产品图片列表
 */

public class ProductImageListInfo{

    @SerializedName("ProductInfo") private ProductInfo mProductInfo;
    @SerializedName("ProductImageList") private List<ProductImageInfo> mProductImageList;
    public void setProductInfo(ProductInfo productInfo) {
        mProductInfo = productInfo;
    }

    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    public void setProductImageList(List<ProductImageInfo> productImageList) {
        mProductImageList = productImageList;
    }

    public List<ProductImageInfo> getProductImageList() {
        return mProductImageList;
    }


}
