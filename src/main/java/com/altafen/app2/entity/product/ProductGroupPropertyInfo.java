/*
 * Gson-mapped pair of product properties; each pair is a property description and a value
 * description keyed with the suffix 1 or 2, and ProductInfo holds one of these under
 * GroupPropertyInfo. The accessors only copy strings, so any field whose key is missing stays
 * null. Because this class is Serializable, a ProductInfo that contains it can still be
 * serialized.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品特性集合属性
 */

public class ProductGroupPropertyInfo implements Serializable {

    private static final long serialVersionUID = -7028943944549611479L;

    /**
     * Pairs are matched by suffix, whatever order the fields are declared in: PropertyDescription2
     * goes with ValueDescription2, and PropertyDescription1 with ValueDescription1.
     */
    @SerializedName("PropertyDescription2") private String mPropertyDescription2;
    @SerializedName("ValueDescription2") private String mValueDescription2;
    @SerializedName("PropertyDescription1") private String mPropertyDescription1;
    @SerializedName("ValueDescription1") private String mValueDescription1;

    /**
     * 设置产品属性描述 2
     */
    public void setValueDescription2(String valueDescription2) {
        mValueDescription2 = valueDescription2;
    }

    /**
     * 获取产品属性描述 2
     */
    public String getValueDescription2() {
        return mValueDescription2;
    }

    /**
     * 设置产品属性名称 2
     */
    public void setPropertyDescription2(String propertyDescription2) {
        mPropertyDescription2 = propertyDescription2;
    }

    /**
     * 获取产品属性名称 2
     */
    public String getPropertyDescription2() {
        return mPropertyDescription2;
    }

    /**
     * 设置产品属性名称 1
     */
    public void setPropertyDescription1(String propertyDescription1) {
        mPropertyDescription1 = propertyDescription1;
    }

    /**
     * 获取产品属性名称 1
     */
    public String getPropertyDescription1() {
        return mPropertyDescription1;
    }

    /**
     * 设置产品属性描述 1
     */
    public void setValueDescription1(String valueDescription1) {
        mValueDescription1 = valueDescription1;
    }

    /**
     * 获取产品属性描述 1
     */
    public String getValueDescription1() {
        return mValueDescription1;
    }
}
