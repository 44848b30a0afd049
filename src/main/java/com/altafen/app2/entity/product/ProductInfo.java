/*
 * Gson-mapped product as returned in lists, also used as the base of ProductDetailsInfo and for
 * its gift and attachment entries. Gson fills each field by reflection from its @SerializedName
 * key, so a missing key leaves primitives at 0 or false and objects and strings at null, and the
 * accessors do no checks or conversion. Status values are compared against the PRODUCT_STATUS_
 * constants. The class is Serializable, so a product can be passed whole in serialized form.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes previously serialized ProductInfo data
     * unreadable.
     */
    private static final long serialVersionUID = -6422278473264970933L;

    @SerializedName("C3Sysno") private int mC3Sysno;
    @SerializedName("ImageUrl") private String mImageUrl;
    @SerializedName("Name") private String mName;
    /**
     * Java serialization also writes the price and group property objects, so their types must be
     * serializable as well.
     */
    @SerializedName("Price") private PriceInfo mPrice;
    @SerializedName("ProductDescLong") private String mProductDescLong;
    /**
     * ProductType is a raw int, and no constants for it are defined here.
     */
    @SerializedName("ProductType") private int mProductType;
    @SerializedName("PresentPoint") private int mPresentPoint;
    @SerializedName("Title") private String mTitle;
    @SerializedName("PromotionTitle") private String mPromotionTitle;
    @SerializedName("PromotionIcon") private String mPromotionIcon;
    @SerializedName("Code") private String mCode;
    @SerializedName("ID") private int mID;
    @SerializedName("GiftCount") private int mGiftCount;
    @SerializedName("PlusBuyQty") private int mPlusBuyQty;
    /**
     * Stored as a double, so discount amounts are subject to binary floating-point rounding.
     */
    @SerializedName("PlusBuyDiscountAmount") private double mPlusBuyDiscountAmount;
    @SerializedName("PromotionSysNo") private int mPromotionSysNo;
    @SerializedName("GroupBuyingSysNo") private int mGroupBuyingSysNo;
    @SerializedName("CountDownSysNo") private int mCountDownSysNo;
    /**
     * Null when the response has no GroupPropertyInfo object.
     */
    @SerializedName("GroupPropertyInfo") private ProductGroupPropertyInfo mGroupPropertyInfo;
    /**
     * Read by ProductDetailsInfo.isNoInventory through getOnLineQty.
     */
    @SerializedName("OnLineQty") private int mOnLineQty;
    @SerializedName("ProductQuantity") private int mProductQuantity;

    /**
     * These two counts are public and have no accessors, so code reads and writes them as fields
     * directly.
     */
    @SerializedName("CommentQty") public int CommentQty;
    @SerializedName("FavoriteQty") public int FavoriteQty;
    /**
     * Boxed and protected: it stays null when IsGroupBuy is missing, and
     * ProductDetailsInfo.isGroupBuy returns it unchanged.
     */
    @SerializedName("IsGroupBuy") protected Boolean mIsGroupBuy;
    /**
     * GroupBuySysNo and GroupBuyingSysNo are separate keys stored in separate fields. This one has
     * a getter but no setter.
     */
    @SerializedName("GroupBuySysNo") private int mGroupBuySysNo;
    @SerializedName("ProductStatus") private int mProductStatus;

    // -1:已下架 0:赠品 1:正常 -1(endOfSale,已经下架),0(barter, 换购),1(active, 在售)
    public static final int PRODUCT_STATUS_NORMAL = 1;
    public static final int PRODUCT_STATUS_NO_SALE = -1;
    /**
     * This class maps no other status value to a constant.
     */
    public static final int PRODUCT_STATUS_GIFT = 0;

    public int getOnLineQty() {
        return mOnLineQty;
    }

    public void setOnLineQty(int OnLineQty) {
        this.mOnLineQty = OnLineQty;
    }

    public int getProductQuantity() {
        return mProductQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.mProductQuantity = productQuantity;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setID(int id) {
        mID = id;
    }

    public int getID() {
        return mID;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setPrice(PriceInfo price) {
        mPrice = price;
    }

    public PriceInfo getPrice() {
        return mPrice;
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }

    public int getProductType() {
        return mProductType;
    }

    public void setProductStatus(int productStatus) {
        mProductStatus = productStatus;
    }

    public int getProductStatus() {
        return mProductStatus;
    }

    /**
     * getPresentPoint feeds ProductDetailsInfo.isHavePoint, which treats any value above 0 as
     * true.
     */
    public void setPresentPoint(int presentPoint) {
        this.mPresentPoint = presentPoint;
    }

    public int getPresentPoint() {
        return mPresentPoint;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.mPromotionTitle = promotionTitle;
    }

    public String getPromotionTitle() {
        return mPromotionTitle;
    }

    public void setGroupPropertyInfo(ProductGroupPropertyInfo groupPropertyInfo) {
        mGroupPropertyInfo = groupPropertyInfo;
    }

    public ProductGroupPropertyInfo getGroupPropertyInfo() {
        return mGroupPropertyInfo;
    }

    public String getPromotionIcon() {
        return mPromotionIcon;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.mPromotionIcon = promotionIcon;
    }

    public void setC3Sysno(int C3Sysno) {
        this.mC3Sysno = C3Sysno;
    }

    public int getC3Sysno() {
        return mC3Sysno;
    }

    public String getName() {
        return mName;
    }

    /**
     * The parameter has the same name as the field, so this.mName is needed to assign the field
     * rather than the parameter itself.
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    public int getGiftCount() {
        return mGiftCount;
    }

    public void setGiftCount(int giftCount) {
        this.mGiftCount = giftCount;
    }

    public String getProductDescLong() {
        return mProductDescLong;
    }

    public void setProductDescLong(String productDescLong) {
        this.mProductDescLong = productDescLong;
    }

    public int getPlusBuyQty() {
        return mPlusBuyQty;
    }

    public void setPlusBuyQty(int plusBuyQty) {
        this.mPlusBuyQty = plusBuyQty;
    }

    public double getPlusBuyDiscountAmount() {
        return mPlusBuyDiscountAmount;
    }

    public void setPlusBuyDiscountAmount(double plusBuyDiscountAmount) {
        this.mPlusBuyDiscountAmount = plusBuyDiscountAmount;
    }

    public int getPromotionSysNo() {
        return mPromotionSysNo;
    }

    public void setPromotionSysNo(int promotionSysNo) {
        this.mPromotionSysNo = promotionSysNo;
    }

    public int getGroupBuyingSysNo() {
        return mGroupBuyingSysNo;
    }

    public void setGroupBuyingSysNo(int groupBuyingSysNo) {
        this.mGroupBuyingSysNo = groupBuyingSysNo;
    }

    public int getCountDownSysNo() {
        return mCountDownSysNo;
    }

    public void setCountDownSysNo(int countDownSysNo) {
        this.mCountDownSysNo = countDownSysNo;
    }

    public int getGroupBuySysNo() {
        return mGroupBuySysNo;
    }
}
