/*
 * Gson-mapped promotion state carrying the GroupBuySysNo and ProductStatus keys that ProductInfo
 * also maps. A missing key leaves either int at 0.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品正在促销状况的信息
 *
 */
public class ProductPromoInfo implements Serializable {

    private static final long serialVersionUID = -8297145155775572076L;

    @SerializedName("GroupBuySysNo")
    private int groupBuySysNo;
    @SerializedName("ProductStatus")
    private int productStatus;

    public int getGroupBuySysNo() {
        return groupBuySysNo;
    }

    public void setGroupBuySysNo(int groupBuySysNo) {
        this.groupBuySysNo = groupBuySysNo;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

}
