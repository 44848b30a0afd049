/*
 * Holds one point-earning record: its type, amount, creation date and expiry date, each filled by
 * Gson from its JSON key. Point is an int, unlike the String point values in
 * MemberShipCardBasicInfo, while both dates stay strings.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class ObtainPointInfo {

    // 取得积分的种类
    @SerializedName("ObtainType")
    private String mObtainType;

    // 消费积分
    @SerializedName("Point")
    private int mPoint;

    // 取得消费的日期
    @SerializedName("CreateDate")
    private String mCeateDate;

    // 取得积分有效期
    @SerializedName("ExpireDate")
    private String mExpireDate;

    public String getObtainType() {
        return mObtainType;
    }

    public void setObtainType(String obtainType) {
        mObtainType = obtainType;
    }

    public int getPoint() {
        return mPoint;
    }

    /**
     * Stores any int, negatives included; no range check is done.
     */
    public void setPoint(int point) {
        mPoint = point;
    }

    /**
     * Reads the field mCeateDate, which Gson fills from "CreateDate"; the field's spelling differs
     * from both the key and this accessor.
     */
    public String getCreateDate() {
        return mCeateDate;
    }

    public void setCreateDate(String createDate) {
        mCeateDate = createDate;
    }

    public String getExpireDate() {
        return mExpireDate;
    }

    public void setExpireDate(String expireDate) {
        mExpireDate = expireDate;
    }
}
