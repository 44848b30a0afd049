/*
 * Gson model for a product detail response that inherits the list-level fields of ProductInfo and
 * adds vendor, manufacturer, review, gift, package, property, attachment, image, countdown and
 * allocation data. Gson fills each field by reflection from the key in its @SerializedName, so the
 * getters and setters only read or replace values and do no parsing. Derived checks such as
 * isHavePoint and isNoInventory read inherited fields through ProductInfo getters, and isGroupBuy
 * returns the inherited protected wrapper unchanged. ProductInfo is Serializable, so Java
 * serialization of a detail object also walks every field declared here.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends ProductInfo with detail-page fields. OnLineQty and ProductDescLong are ProductInfo's
 * (Gson refuses a second field under the same key).
 */
public class ProductDetailsInfo extends ProductInfo {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * detail objects fail to deserialize.
     */
    private static final long serialVersionUID = -5116431318476221978L;

    @SerializedName("ProductUrl") private String mProductUrl;
    @SerializedName("VendorInfo") private VendorInfo mVendorInfo;
    @SerializedName("ManufacturerInfo") private ManufacturerInfo mManufacturerInfo;
    /**
     * When the response omits a key, Gson leaves primitive fields such as these at 0, 0.0 or
     * false, so a missing value reads the same as a zero.
     */
    @SerializedName("ReviewScore") private float mReviewScore;
    @SerializedName("ReviewCount") private int mReviewCount;
    @SerializedName("ReviewEggCount") private int mReviewEggCount;
    /**
     * Gift entries reuse the base ProductInfo shape, so each gift carries its own price, status
     * and quantity fields rather than detail-only data.
     */
    @SerializedName("GiftInfo") private List<ProductInfo> mGiftInfos;
    @SerializedName("BriefName") private String mBriefName;
    @SerializedName("ProductMode") private String mProductMode;
    @SerializedName("FreeShipping") private boolean mFreeShipping;
    @SerializedName("IsMiaoSha") private boolean mIsMiaoSha;
    @SerializedName("IsHaveGift") private boolean mIsHaveGift;
    @SerializedName("HasCashRebate") private boolean mHasCashRebate;
    @SerializedName("IsNew") private boolean mIsNew;
    /**
     * List fields stay null, not empty, when their key is missing, so callers must check them
     * before iterating.
     */
    @SerializedName("UIPackageContentInfoList") private List<PackageContentInfo> mPackageContentInfo;
    @SerializedName("UIProductPropertyInfoList") private List<ProductPropertiesInfo> mProductPropertyInfoLists;
    @SerializedName("AttachmentInfo") private List<ProductInfo> mAttachmentInfo; //配件商品
    @SerializedName("ProductImageList") private List<ProductImageInfo> mProductImageList;
    @SerializedName("IsCountDown") private boolean mIsCountDown;
    /**
     * The value stays whatever the response carried; nothing in this class counts it down.
     */
    @SerializedName("CountDownLeftSecond") private int mCountDownLeftSecond;
    /**
     * Holds a single allocation object and is null when the key is missing.
     */
    @SerializedName("ProductAllocateInfo") private ProductAllocateInfo mProductAllocateInfo;

    /**
     * Stored as a double, so gift prices are subject to binary floating-point rounding.
     */
    @SerializedName("GiftPrice") private double mGiftPrice;//赠品价格
    /**
     * These three fields are public and filled by Gson, so code can read or assign them directly
     * as well as through the getters below. PolymericProductCount has no accessor and is reachable
     * only as a field.
     */
    @SerializedName("GiftVoucherSysNo") public int mGiftVoucherSysNo;//赠品消费券
    @SerializedName("GiftVoucherType") public int mGiftVoucherType;//赠品消费券
    @SerializedName("PolymericProductCount") public int PolymericProductCount;

    public ProductAllocateInfo getProductAllocateInfo() {
        return mProductAllocateInfo;
    }

    public void setProductAllocateInfo(ProductAllocateInfo mProductAllocateInfo) {
        this.mProductAllocateInfo = mProductAllocateInfo;
    }

    public List<ProductImageInfo> getProductImageList() {
        return mProductImageList;
    }

    public void setProductImageList(List<ProductImageInfo> productImageList) {
        this.mProductImageList = productImageList;
    }

    public String getProductUrl() {
        return mProductUrl;
    }

    public void setProductUrl(String productUrl) {
        this.mProductUrl = productUrl;
    }

    public float getReviewScore() {
        return mReviewScore;
    }

    public void setReviewScore(float reviewScore) {
        this.mReviewScore = reviewScore;
    }

    public int getReviewCount() {
        return mReviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.mReviewCount = reviewCount;
    }

    public int getReviewEggCount() {
        return mReviewEggCount;
    }

    public void setReviewEggCount(int reviewEggCount) {
        this.mReviewEggCount = reviewEggCount;
    }

    public List<ProductInfo> getGiftInfos() {
        return mGiftInfos;
    }

    public void setGiftInfos(List<ProductInfo> giftInfos) {
        this.mGiftInfos = giftInfos;
    }

    public String getBriefName() {
        return mBriefName;
    }

    public void setBriefName(String briefName) {
        this.mBriefName = briefName;
    }

    public boolean isFreeShipping() {
        return mFreeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        this.mFreeShipping = freeShipping;
    }

    public boolean isMiaoSha() {
        return mIsMiaoSha;
    }

    public void setMiaoSha(boolean isMiaoSha) {
        this.mIsMiaoSha = isMiaoSha;
    }

    public boolean isHaveGift() {
        return mIsHaveGift;
    }

    public void setHaveGift(boolean isHaveGift) {
        this.mIsHaveGift = isHaveGift;
    }

    public boolean isHasCashRebate() {
        return mHasCashRebate;
    }

    public void setHasCashRebate(boolean hasCashRebate) {
        this.mHasCashRebate = hasCashRebate;
    }

    public List<PackageContentInfo> getPackageContentInfo() {
        return mPackageContentInfo;
    }

    public void setPackageContentInfo(
            List<PackageContentInfo> packageContentInfo) {
        this.mPackageContentInfo = packageContentInfo;
    }

    public List<ProductPropertiesInfo> getProductPropertyInfoLists() {
        return mProductPropertyInfoLists;
    }

    public void setProductPropertyInfoLists(
            List<ProductPropertiesInfo> productPropertyInfoLists) {
        this.mProductPropertyInfoLists = productPropertyInfoLists;
    }

    /**
     * 获得产品的配件信息
     */
    public List<ProductInfo> getAttachmentInfo() {
        return mAttachmentInfo;
    }

    /**
     * 设置产品的配件信息
     */
    public void setAttachmentInfo(List<ProductInfo> attachmentInfo) {
        this.mAttachmentInfo = attachmentInfo;
    }

    public boolean isIsCountDown() {
        return mIsCountDown;
    }

    public void setIsCountDown(boolean isCountDown) {
        this.mIsCountDown = isCountDown;
    }

    public int getCountDownLeftSecond() {
        return mCountDownLeftSecond;
    }

    public void setCountDownLeftSecond(int countDownLeftSecond) {
        this.mCountDownLeftSecond = countDownLeftSecond;
    }

    public ManufacturerInfo getManufacturerInfo() {
        return mManufacturerInfo;
    }

    public void setManufacturerInfo(ManufacturerInfo manufacturerInfo) {
        this.mManufacturerInfo = manufacturerInfo;
    }

    /**
     * The accessor name differs from the JSON key: this returns the value mapped from ProductMode.
     */
    public String getProductModeString() {
        return mProductMode;
    }

    public void setProductModeString(String productModeString) {
        this.mProductMode = productModeString;
    }

    /**
     * Has no setter, so the flag holds whatever was parsed from the IsNew key.
     */
    public boolean isNew() {
        return mIsNew;
    }

    /**
     * 获取是否有蛋
     *
     * @return 是否有蛋
     */
    public boolean isHavePoint() {
        // Only a strictly positive PresentPoint counts: 5 gives true, while 0 or a negative value
        // gives false.
        return getPresentPoint() > 0;
    }

    /**
     * 无货
     *
     * @return 是否无货
     */
    public boolean isNoInventory() {
        // Zero and negative quantities both count as out of stock.
        return getOnLineQty() <= 0;
    }

    /**
     * 有团购
     */
    public Boolean isGroupBuy() {
        // Returns the Boolean wrapper inherited from ProductInfo, so a missing IsGroupBuy key
        // yields null rather than false. Unboxing the result in a condition without a null check
        // throws NullPointerException.
        return mIsGroupBuy;
    }

    public double getGiftPrice() {
        return mGiftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        mGiftPrice = giftPrice;
    }

    public int getGiftVoucherType() {
        return mGiftVoucherType;
    }

    public void setGiftVoucherType(int giftVoucherType) {
        this.mGiftVoucherType = giftVoucherType;
    }

    public int getGiftVoucherSysNo() {
        return mGiftVoucherSysNo;
    }

    public void setGiftVoucherSysNo(int giftVoucherSysNo) {
        this.mGiftVoucherSysNo = giftVoucherSysNo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        mVendorInfo = vendorInfo;
    }

    /**
     * 获取商家信息
     */
    public VendorInfo getVendorInfo() {
        return mVendorInfo;
    }
}
