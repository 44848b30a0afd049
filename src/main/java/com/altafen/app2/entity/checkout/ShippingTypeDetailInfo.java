/*
 * Extends ShippingTypeInfo with a description, a delivery schedule code, a self-pickup flag and a
 * time-range text, each mapped by Gson from the key in its @SerializedName. Gson also maps the
 * fields the superclass declares and throws if a key here repeats one declared there. Accessors
 * only read and write fields; the constants name codes, but nothing in this class compares them
 * with the fields.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

/**
 * 配送信息
 */
public class ShippingTypeDetailInfo extends ShippingTypeInfo {

    /**
     * 自取类型-客户
     */
    public static final int GET_SELF_TYPE_CUSTOMER = 1;

    /**
     * 自取类型-院校
     */
    public static final int GET_SELF_TYPE_SCHOOL = 2;

    /**
     * 送货方式-无预约
     */
    public static final int DELIVERY_TYPE_NO_APPOINTMENT = 0;

    /**
     * 送货方式-每日一次
     */
    public static final int DELIVERY_TYPE_ONCE_PER_DAY = 1;

    /**
     * 送货方式-每日两次
     */
    public static final int DELIVERY_TYPE_TWICE_PER_DAY = 2;

    /**
     * 送货方式-每天可送
     */
    public static final int DELIVERY_TYPE_CAN_SHIP_ALL_THE_TIME = 3;

    /**
     * 送货方式-每天多次
     */
    public static final int DELIVERY_TYPE_SEVERAL_TIMES_PER_DAY = 4;

    private static final long serialVersionUID = -1447861029736304036L;

    /**
     * 配送方式描述
     */
    @SerializedName(value = "ShipTypeDesc")
    private String mShipTypeDesc;

    /**
     * 送货方式
     */
    @SerializedName(value = "DeliveryType")
    private int mDeliveryType;

    /**
     * 是否是自取配送
     */
    @SerializedName(value = "IsGetSelf")
    private int mIsGetSelf;

    /**
     * 送货时间段描述
     */
    @SerializedName(value = "DeliveryTimeRange")
    private String mDeliveryTimeRange;

    /**
     * 获取配送方式描述
     * 
     * @return
     */
    public String getShipTypeDesc() {
        return mShipTypeDesc;
    }

    /**
     * 配送方式描述
     * 
     * @param ShipTypeDesc
     */
    public void setShipTypeDesc(String ShipTypeDesc) {
        this.mShipTypeDesc = ShipTypeDesc;
    }

    /**
     * 获取送货方式
     * 
     * @return
     */
    public int getDeliveryType() {
        // An absent DeliveryType key gives 0, the same value as DELIVERY_TYPE_NO_APPOINTMENT; the
        // setter accepts any int, including values above 4.
        return mDeliveryType;
    }

    /**
     * 送货方式
     * 
     * @param DeliveryType
     */
    public void setDeliveryType(int DeliveryType) {
        this.mDeliveryType = DeliveryType;
    }

    /**
     * 是否是自取配送
     * 
     * @return
     */
    public int getIsGetSelf() {
        // Returns an int rather than a boolean, so callers compare it with numbers; an absent
        // IsGetSelf key reads as 0, which is neither of the GET_SELF_TYPE_ values 1 and 2.
        return mIsGetSelf;
    }

    /**
     * 是否是自取配送
     * 
     * @param IsGetSelf
     */
    public void setIsGetSelf(int IsGetSelf) {
        this.mIsGetSelf = IsGetSelf;
    }

    /**
     * 获取送货时间段描述
     * 
     * @return
     */
    public String getDeliveryTimeRange() {
        return mDeliveryTimeRange;
    }

    /**
     * 送货时间段描述
     * 
     * @param deliveryTimeRange
     */
    public void setDeliveryTimeRange(String deliveryTimeRange) {
        this.mDeliveryTimeRange = deliveryTimeRange;
    }
}
