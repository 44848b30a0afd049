/*
 * Gson-mapped single choice inside a ProductFilter, made of an EnId, a display name and a product
 * count. Any field whose key is missing is left null or 0.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductFilterItem implements Serializable {

    private static final long serialVersionUID = -5075643989825811794L;

    @SerializedName("EnId")
    private String mEnId;

    @SerializedName("Name")
    private String mName;

    /**
     * A plain int, so an omitted count reads as 0.
     */
    @SerializedName("ProductCount")
    private int mProductCount;

    public ProductFilterItem() {
    }

    public String getEnId() {
        return mEnId;
    }

    public void setEnId(String enId) {
        this.mEnId = enId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public void setProductCount(int productCount) {
        this.mProductCount = productCount;
    }
}
