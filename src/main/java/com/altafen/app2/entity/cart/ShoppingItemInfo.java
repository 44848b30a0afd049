/*
 * Describes one line of the shopping cart: the product details it inherits plus quantity,
 * warehouse, stock status, merchant, a per-order limit, an item type, attached and gift products
 * and several promotion flags. Gson fills the annotated fields from the matching JSON keys. The
 * group buy flag it reads and writes lives in the parent class, and two flags kept for the screen
 * have no annotation. Accessors store and return values with no checks.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

import java.io.Serializable;
import java.util.List;

public class ShoppingItemInfo extends ProductInfo implements Serializable {

    private static final long serialVersionUID = -7261969368027881944L;

    @SerializedName("Quantity")
    private int mQuantity;// 下单数量

    @SerializedName("WarehouseName")
    private String mWarehouseName;// 仓库名称

    @SerializedName("ProductStatusCross")
    private int ProductStatusCross;// 当前商品库存状态
    @SerializedName("MerchantSysNo")
    private String mMerchantSysNo;

    /**
     * @return ProductStatusCross
     */
    public int getProductStatusCross() {
        return ProductStatusCross;
    }

    public void setProductStatusCross(int ProductStatusCross) {
        this.ProductStatusCross = ProductStatusCross;
    }

    /**
     * Zero when the key is absent; nothing here compares mQuantity against it.
     */
    @SerializedName("MaxPerOrder")
    private int mMaxPerOrder;

    /**
     * Holds one of the ITEM_TYPE constants below, though the setter accepts any int.
     */
    @SerializedName("ItemType")
    private int mItemType;

    /**
     * Attachments and gifts both use ShoppingGift, so each entry carries its own Quantity beside
     * the product details.
     */
    @SerializedName("AttachmentItemList")
    private List<ShoppingGift> mAttachmentItemList;

    @SerializedName("GiftList")
    private List<ShoppingGift> mGiftList;

    /**
     * Codes for mItemType, from 0 for an ordinary product up to 5. For example, a JSON ItemType of
     * 1 matches ITEM_TYPE_GIFT.
     */
    public static final int
            ITEM_TYPE_PRODUCT = 0x00,
            ITEM_TYPE_GIFT = 0x01,
            ITEM_TYPE_PRIZE = 0x02,
            ITEM_TYPE_EGGTICKET = 0x03,
            ITEM_TYPE_EXTENDWARRENTY = 0x04,
            ITEM_TYPE_HIDDENGIFT = 0x05;


    // "IsGroupBuy" and "PresentPoint" are ProductInfo's fields: Gson refuses a key declared twice.


    @SerializedName("GroupBuyActivitySysno")
    private int mGroupBuyActivitySysno;


    @SerializedName("IsDcPromotion")
    private boolean mIsDcPromotion;


    @SerializedName("IsPhysicalCard")
    private boolean mIsPhysicalCard;




    private boolean mIsFavor;

    private boolean mIsBuy;

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int p_quantity) {
        mQuantity = p_quantity;
    }

    public String getWarehouseName() {
        return mWarehouseName;
    }

    public void setWarehouseName(String p_warehouseName) {
        mWarehouseName = p_warehouseName;
    }

    public int getMaxPerOrder() {
        return mMaxPerOrder;
    }

    public void setMaxPerOrder(int maxPerOrder) {
        this.mMaxPerOrder = maxPerOrder;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setAttachmentItemList(List<ShoppingGift> p_ShoppingGift) {
        mAttachmentItemList = p_ShoppingGift;
    }

    public List<ShoppingGift> getAttachmentItemList() {
        return mAttachmentItemList;
    }

    public void setGiftList(List<ShoppingGift> p_giftList) {
        mGiftList = p_giftList;
    }

    public List<ShoppingGift> getGiftList() {
        return mGiftList;
    }


    public void setIsGroupBuy(boolean p_IsGroupBuy) {
        mIsGroupBuy = p_IsGroupBuy;
    }

    /**
     * Boolean.TRUE.equals gives true only for a true value, so anything else reads as false, null
     * included.
     */
    public boolean isIsGroupBuy() {
        return Boolean.TRUE.equals(mIsGroupBuy);
    }

    /**
     * The getter and setter names keep the m prefix. The value is a String, while the other
     * numbers here are int.
     */
    public String getmMerchantSysNo() {
        return mMerchantSysNo;
    }

    public void setmMerchantSysNo(String mMerchantSysNo) {
        this.mMerchantSysNo = mMerchantSysNo;
    }

    public void setGroupBuyActivitySysno(int p_GroupBuyActivitySysno) {
        mGroupBuyActivitySysno = p_GroupBuyActivitySysno;
    }

    public int getGroupBuyActivitySysno() {
        return mGroupBuyActivitySysno;
    }

    public void setIsDcPromotion(boolean p_IsDcPromotion) {
        mIsDcPromotion = p_IsDcPromotion;
    }

    public boolean isIsDcPromotion() {
        return mIsDcPromotion;
    }

    public boolean isIsPhysicalCard() {
        return mIsPhysicalCard;
    }

    public void setIsPhysicalCard(boolean p_IsPhysicalCard) {
        mIsPhysicalCard = p_IsPhysicalCard;
    }

    public boolean isFavor() {
        return mIsFavor;
    }

    public void setIsFavor(boolean mIsFavor) {
        this.mIsFavor = mIsFavor;
    }

    public boolean isBuy() {
        return mIsBuy;
    }

    public void setIsBuy(boolean mIsBuy) {
        this.mIsBuy = mIsBuy;
    }


}
