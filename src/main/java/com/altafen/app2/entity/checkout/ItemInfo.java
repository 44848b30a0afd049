/*
 * Brief item record that Gson maps to and from JSON; setters and getters pass values through
 * unchanged, and absent numeric keys read as 0 while absent strings read as null.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品简要信息
 */
public class ItemInfo implements Serializable {

    @SerializedName("ID")
    private int mID;

    @SerializedName("Code")
    private String mCode;

    @SerializedName("Name")
    private String mName;

    @SerializedName("ItemType")
    private int mItemType;

    @SerializedName("Quantity")
    private int mQuantity;

    /**
     * The JSON key is WarHouseName with a capital H; Gson matches keys case-sensitively, so a
     * payload spelling it any other way leaves this null.
     */
    @SerializedName("WarHouseName")
    private String mWarHouseName;

    public void setWarHouseName(String warHouseName) {
        this.mWarHouseName = warHouseName;
    }

    public String getWarHouseName() {
        return mWarHouseName;
    }

    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setID(int iD) {
        this.mID = iD;
    }

    public int getID() {
        return mID;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
