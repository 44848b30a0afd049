/*
 * Holds what a client fills in before it submits a checkout: the customer, address, shipping and
 * payment choices, points used, delivery date, invoice and promotion data, gift and gift-card
 * data, cart items, vendor shipping pairs and identity details. Each annotated field is written
 * under the JSON key in its Gson @SerializedName, not under its Java field name. The getters and
 * setters only read or assign a field and make no checks. No state is shared and no call order is
 * needed. Any field left unset keeps Java's default of 0, false or null.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.cart.CartItem;
import com.altafen.app2.entity.cart.SOGiftMaster;

import java.io.Serializable;
import java.util.List;

public class CheckOutRequestInfo implements Serializable {

    /**
     * Java serialization compares this value when it reads an object back, so changing it makes
     * instances serialized earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -6769550185482223090L;

    /**
     * Public order-source codes 4, 7 and 8; nothing in this class reads them, and callers compare
     * against these names instead of repeating the literals.
     */
    public static final int ORDER_SOURCE_PHONE = 4;
    public static final int ORDER_SOURCE_2_X_PAD = 7;
    public static final int ORDER_SOURCE_3_0_PAD = 8;


    /**
     * Public field with no accessors, so callers read and write it directly; it is still written
     * under the SellerType key.
     */
    @SerializedName("SellerType")
    public int SellerType;

    @SerializedName("CustomerID")
    private String mCustomerID;

    /**
     * The address, shipping type and pay type IDs are ints, so one whose setter never ran is sent
     * as 0.
     */
    @SerializedName("ShippingAddressID")
    private int mShippingAddressID;

    @SerializedName("ShippingTypeID")
    private int mShippingTypeID;

    @SerializedName("PayTypeID")
    private int mPayTypeID;

    /**
     * Points are a whole-number int; this class does not compare them with any balance.
     */
    @SerializedName("CustomerUsedPointAmount")
    private int mCustomerUsedPointAmount;

    /**
     * Kept as a raw String and never parsed here, so the date goes out in whatever format the
     * caller built.
     */
    @SerializedName("DeliveryDate")
    private String mDeliveryDate;

    @SerializedName("IsUsedPrePay")
    private boolean mIsUsedPrePay;

    @SerializedName("InvoiceName")
    private String mInvoiceName;

    /**
     * setItemList stores the caller's list reference without copying, so later changes to that
     * list show up in this request.
     */
    @SerializedName("ItemList")
    private List<CartItem> mItemList;

    @SerializedName("PromotionCode")
    private String mPromotionCode;

    @SerializedName("OrderMemo")
    private String mOrderMemo;

    /**
     * An int rather than a boolean, read and written through getIsPhoneOrder and setIsPhoneOrder.
     */
    @SerializedName("IsPhoneOrder")
    private int mIsPhoneOrder;

    /**
     * The gift-card and split-option fields are single Strings despite their List-style keys, so
     * whatever text the caller composed is sent as one JSON string value.
     */
    @SerializedName("GiftCardApplyList")
    private String mGiftCardApplyList;

    @SerializedName("CampusAgentCustomerID")
    private String mCampusAgentCustomerID;

    @SerializedName("SplitOptionList")
    private String mSplitOptionList;

    @SerializedName("SoGiftMasterList")
    private List<SOGiftMaster> mSoGiftMasterList;

    @SerializedName("TimeRangeKey")
    private int mTimeRangeKey;

    /**
     * MergeCart and the two identity fields below are capitalized field names whose setters assign
     * them without this, because each parameter name differs only in case.
     */
    @SerializedName("MergeCart")
    private int MergeCart;


    @SerializedName("IdentityCardNo")
    private String IdentityCardNo;

    @SerializedName("UserTruthName")
    private String UserTruthName;


    /**
     * The wire key ShippingTypeInfoList differs from the field name, so renaming the field leaves
     * the JSON unchanged, while editing the annotation changes it.
     */
    @SerializedName("ShippingTypeInfoList")
    private List<VendorShipTypePair> mVendorShipTypePairList;

    private String cardNum;

    public String getIdentityCardNo() {
        return IdentityCardNo;
    }

    public void setIdentityCardNo(String identityCardNo) {
        IdentityCardNo = identityCardNo;
    }

    public String getUserTruthName() {
        return UserTruthName;
    }

    public void setUserTruthName(String userTruthName) {
        UserTruthName = userTruthName;
    }

    /**
     * Explicit no-argument constructor that leaves every field at its default; Gson can build
     * instances through it.
     */
    public CheckOutRequestInfo() {
    }


    public List<VendorShipTypePair> getVendorShipTypePairList() {
        return mVendorShipTypePairList;
    }

    /**
     * Stores the given list reference itself, so the request and the caller share one list.
     */
    public void setVendorShipTypePairList(
            List<VendorShipTypePair> mvendorShipTypePairList) {
        this.mVendorShipTypePairList = mvendorShipTypePairList;
    }

    public String getCustomerID() {
        return mCustomerID;
    }

    public void setCustomerID(String customerID) {
        this.mCustomerID = customerID;
    }

    public int getShippingAddressID() {
        return mShippingAddressID;
    }

    public void setShippingAddressID(int shippingAddressID) {
        this.mShippingAddressID = shippingAddressID;
    }

    public int getShippingTypeID() {
        return mShippingTypeID;
    }

    public void setShippingTypeID(int shippingTypeID) {
        this.mShippingTypeID = shippingTypeID;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.mPayTypeID = payTypeID;
    }

    public int getCustomerUsedPointAmount() {
        return mCustomerUsedPointAmount;
    }

    public void setCustomerUsedPointAmount(int customerUsedPointAmount) {
        this.mCustomerUsedPointAmount = customerUsedPointAmount;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.mDeliveryDate = deliveryDate;
    }

    /**
     * The boolean getter uses the is-prefix form; its setter is setUsedPrePay.
     */
    public boolean isUsedPrePay() {
        return mIsUsedPrePay;
    }

    public void setUsedPrePay(boolean isUsedPrePay) {
        this.mIsUsedPrePay = isUsedPrePay;
    }

    public int getTimeRangeKey() {
        return mTimeRangeKey;
    }

    public void setTimeRangeKey(int timeRangeKey) {
        this.mTimeRangeKey = timeRangeKey;
    }

    public String getInvoiceName() {
        return mInvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.mInvoiceName = invoiceName;
    }

    public int getIsPhoneOrder() {
        return mIsPhoneOrder;
    }

    public void setIsPhoneOrder(int isPhoneOrder) {
        this.mIsPhoneOrder = isPhoneOrder;
    }

    public List<CartItem> getItemList() {
        return mItemList;
    }

    public void setItemList(List<CartItem> itemList) {
        this.mItemList = itemList;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.mPromotionCode = promotionCode;
    }

    public String getOrderMemo() {
        return mOrderMemo;
    }

    public void setOrderMemo(String orderMemo) {
        this.mOrderMemo = orderMemo;
    }

    public void setGiftCardApplyList(String mGiftCardApplyList) {
        this.mGiftCardApplyList = mGiftCardApplyList;
    }

    public String getGiftCardApplyList() {
        return mGiftCardApplyList;
    }

    public void setCampusAgentCustomerID(String mCampusAgentCustomerID) {
        this.mCampusAgentCustomerID = mCampusAgentCustomerID;
    }

    public String getCampusAgentCustomerID() {
        return mCampusAgentCustomerID;
    }

    public void setSplitOptionList(String mSplitOptionList) {
        this.mSplitOptionList = mSplitOptionList;
    }

    public String getSplitOptionList() {
        return mSplitOptionList;
    }

    public void setSoGiftMasterList(List<SOGiftMaster> mSoGiftMasterList) {
        this.mSoGiftMasterList = mSoGiftMasterList;
    }

    public List<SOGiftMaster> getSoGiftMasterList() {
        return mSoGiftMasterList;
    }


    public int getMergeCart() {
        return MergeCart;
    }

    public void setMergeCart(int mergeCart) {
        MergeCart = mergeCart;
    }


    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

}
