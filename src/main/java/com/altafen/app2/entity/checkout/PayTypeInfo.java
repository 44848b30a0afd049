/*
 * Describes one payment option that Gson reads from JSON, and turns its PayType code into a
 * display label through getPayTypeName. The id, name and image URL pass through unchanged; only
 * the label is derived.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayTypeInfo implements Serializable {

    private static final long serialVersionUID = -3772703721371024065L;

    @SerializedName("PayTypeId")
    private int mPayTypeId;

    @SerializedName("PayMentName")
    private String mPayMentName;

    @SerializedName("PayType")
    private int mPayType;

    @SerializedName("PayTypeImageUrl")
    private String mPayTypeImageUrl;

    public static final int PAY_TYPE_ARRIVAL_PAY = 0;// 货到付款

    public static final int PAY_TYPE_ONLINE_PAY = 1;// 在线支付

    public int getPayTypeId() {
        return mPayTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.mPayTypeId = payTypeId;
    }

    public String getPayMentName() {
        return mPayMentName;
    }

    public void setPayMentName(String PayMentName) {
        this.mPayMentName = PayMentName;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int PayType) {
        this.mPayType = PayType;
    }

    public String getPayTypeImageUrl() {
        return mPayTypeImageUrl;
    }

    public void setPayTypeImageUrl(String PayTypeImageUrl) {
        this.mPayTypeImageUrl = PayTypeImageUrl;
    }

    /**
     * 获取支付方式名称
     * 
     * @return the payTypeName
     */
    public String getPayTypeName() {
        // The label depends only on mPayType, never on mPayTypeId; an option read from JSON
        // without a PayType key holds 0 and so gets the arrival-pay label.
        if (getPayType() == PAY_TYPE_ARRIVAL_PAY) {
            return "货到付款";
        }
        if (getPayType() == PAY_TYPE_ONLINE_PAY) {
            return "在线支付";
        }
        // Any other code, for example 2 or -1, fails both checks and yields an empty string rather
        // than null.
        return "";
    }

}
