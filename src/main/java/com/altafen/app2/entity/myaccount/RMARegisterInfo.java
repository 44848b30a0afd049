/*
 * Mirrors one return register record field for field as Gson reads it from JSON. Each private
 * field carries its exact JSON key in its annotation, and one getter/setter pair per field reads
 * or writes it with no checks or conversion. Times, cost and display texts stay strings, while
 * flags, statuses and IDs stay ints.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills the fields directly and does not call the accessors, so renaming a getter has no
 * effect on parsing, while editing an annotation string changes which JSON key the field reads.
 */
public class RMARegisterInfo implements Serializable
{

	/**
	 * Java serialization compares this value when it reads a stored instance back, so changing a
	 * field's type while keeping this value can make such reads fail.
	 */
	private static final long serialVersionUID = 3947430686555699805L;

	@SerializedName("Address")
	private String mAddress;
	
	@SerializedName("BriefName")
	private String mBriefName;
	
	@SerializedName("CheckDesc")
	private String mCheckDesc;
	
	/**
	 * Time values are kept as raw strings and never parsed here, so whatever format the server
	 * sends reaches callers as is.
	 */
	@SerializedName("CheckTime")
	private String mCheckTime;
	
	/**
	 * An ID whose key is missing from the JSON stays at the int default of 0, which callers cannot
	 * tell apart from a real ID of 0.
	 */
	@SerializedName("CheckUserID")
	private int  mCheckUserID;
	
	@SerializedName("CloseTime")
	private String mCloseTime;
	
	@SerializedName("CloseUserID")
	private int mCloseUserID;
	
	/**
	 * Cost is a String rather than a number, so arithmetic needs a parse by the caller, and a
	 * missing key yields null rather than 0.
	 */
	@SerializedName("Cost")
	private String mCost;
	
	@SerializedName("CustomerDesc")
	private String mCustomerDesc;
	
	@SerializedName("ID")
	private int mID;
	
	@SerializedName("InspectionResultType")
	private String mInspectionResultType;
	
	/**
	 * The Is* flags are plain ints rather than booleans, so a JSON value such as 1 maps straight
	 * in, while a JSON true or false would make the Gson parse fail.
	 */
	@SerializedName("IsFullAccessory")
    private int mIsFullAccessory;
	
	@SerializedName("IsFullPackage")
    private int mIsFullPackage;
	
	@SerializedName("IsHaveInvoice")
    private int mIsHaveInvoice; 
	
	@SerializedName("IsRecommendRefund")
	private int mIsRecommendRefund;
	
	@SerializedName("IsWithin7Days")
    private int mIsWithin7Days;
	
	/**
	 * Location is an int while LocationWarehouse beside it is a String; they come from separate
	 * keys, and setting one never updates the other.
	 */
	@SerializedName("Location")
	private int mLocation;
	
	@SerializedName("LocationWarehouse")
	private String mLocationWarehouse;
	
	@SerializedName("Memo")
	private String mMemo;
	
	/**
	 * Status codes such as these are bare ints with no constants in this class, so their meaning
	 * rests with the code that reads them.
	 */
	@SerializedName("NewProductStatus")
	private int mNewProductStatus;
	
	@SerializedName("NextHandler")
	private int mNextHandler;
	
	@SerializedName("OutBoundStatus")
	private int mOutBoundStatus;
	
	@SerializedName("OutBoundWithInvoice")
	private int mOutBoundWithInvoice;
	
	@SerializedName("OutTime")
	private String mOutTime;
	
	@SerializedName("OwnByWarehouse")
    private String mOwnByWarehouse;
	
	@SerializedName("OwnBy")
    private int mOwnBy;
	
	@SerializedName("PackageID")
	private String mPackageID;
	
	/**
	 * ProductID and ProductNo are separate keys with separate fields; both are ints, so a JSON
	 * number beyond the int range makes the parse fail.
	 */
	@SerializedName("ProductID")
	private int  mProductID;
	
	@SerializedName("ProductNo")
	private int  mProductNo;
	
	@SerializedName("ProductType")
	private int  mProductType;
	
	/**
	 * The key is spelled Quanlity and must match the JSON exactly; changing the spelling here
	 * alone would leave the field at 0 after every parse.
	 */
	@SerializedName("Quanlity")
	private int  mQuanlity;
	
	@SerializedName("RefundStatus")
	private int  mRefundStatus ;
	
	@SerializedName("RequestType")
    private int mRequestType;
	
	@SerializedName("ResponseDesc")
    private String mResponseDesc; 
	
	@SerializedName("ResponseProductNo")
    private int mResponseProductNo;
	
	@SerializedName("ResponseTime")
    private String mResponseTime;
	
	@SerializedName("ResponseUserID")
    private int mResponseUserID;
	
	@SerializedName("ReturnStatus")
    private int mReturnStatus;
	
	/**
	 * The Revert* values are read from separate keys and stored independently; nothing here ties
	 * them together, so RevertStatus may be set while RevertProductID stays 0.
	 */
	@SerializedName("RevertAuditMemo")
    private String mRevertAuditMemo;
	
	@SerializedName("RevertAuditTime")
	private String mRevertAuditTime;
	
	@SerializedName("RevertAuditUserID")
    private int mRevertAuditUserID;
	
	@SerializedName("RevertProductID")
    private int mRevertProductID;
	
	@SerializedName("RevertStatus")
    private int mRevertStatus;
	
	@SerializedName("RevertStockID")
    private int mRevertStockID;
	
	/**
	 * The only field with an initializer: the class has a no-arg constructor, which Gson runs, so
	 * a JSON object without RMAReason leaves this at -1, while every other missing int reads as 0.
	 */
	@SerializedName("RMAReason")
    private int mRMAReason = -1;
	
	/**
	 * ShipTypeEnum and ShipTypeName arrive as separate keys; the name is not derived from the
	 * number, so the two disagree whenever the JSON does.
	 */
	@SerializedName("ShipTypeEnum")
    private int mShipTypeEnum;
	
	@SerializedName("ShipTypeName")
    private String mShipTypeName;
	
	@SerializedName("ShippedWarehouse")
    private String mShippedWarehouse;
	
	@SerializedName("Status")
    private int mStatus;
	
	/**
	 * The UI* strings are separate keys from the int RequestType, RMAReason and RevertStatus
	 * fields; setting one side leaves the other unchanged, so code that changes a code must also
	 * change its text if both are shown.
	 */
	@SerializedName("UIRequestType")
	private String mUIRequestType;
	
	@SerializedName("UIRMAReason")
	private String mUIRMAReason;
	
	@SerializedName("UIRevertStatus")
	private String mUIRevertStatus;
	
	/**
	 * The key keeps the spelling VendorRepairReusltType, which Gson must match character for
	 * character.
	 */
	@SerializedName("VendorRepairReusltType")
	private String mVendorRepairReusltType;
	
	/**
	 * Every accessor below is a bare field read or write, so a setter given null or an
	 * out-of-range code stores it as given.
	 */
	public String getmUIRequestType() {
		return mUIRequestType;
	}
	public void setmUIRequestType(String mUIRequestType) {
		this.mUIRequestType = mUIRequestType;
	}
	public String getmUIRMAReason() {
		return mUIRMAReason;
	}
	public void setmUIRMAReason(String mUIRMAReason) {
		this.mUIRMAReason = mUIRMAReason;
	}
	public String getmUIRevertStatus() {
		return mUIRevertStatus;
	}
	public void setmUIRevertStatus(String mUIRevertStatus) {
		this.mUIRevertStatus = mUIRevertStatus;
	}
	public String getmAddress() {
		return mAddress;
	}
	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getmBriefName() {
		return mBriefName;
	}
	public void setmBriefName(String mBriefName) {
		this.mBriefName = mBriefName;
	}
	public String getmCheckDesc() {
		return mCheckDesc;
	}
	public void setmCheckDesc(String mCheckDesc) {
		this.mCheckDesc = mCheckDesc;
	}
	public String getmCheckTime() {
		return mCheckTime;
	}
	public void setmCheckTime(String mCheckTime) {
		this.mCheckTime = mCheckTime;
	}
	public int getmCheckUserID() {
		return mCheckUserID;
	}
	public void setmCheckUserID(int mCheckUserID) {
		this.mCheckUserID = mCheckUserID;
	}
	public String getmCloseTime() {
		return mCloseTime;
	}
	public void setmCloseTime(String mCloseTime) {
		this.mCloseTime = mCloseTime;
	}
	public int getmCloseUserID() {
		return mCloseUserID;
	}
	public void setmCloseUserID(int mCloseUserID) {
		this.mCloseUserID = mCloseUserID;
	}
	public String getmCost() {
		return mCost;
	}
	public void setmCost(String mCost) {
		this.mCost = mCost;
	}
	public String getmCustomerDesc() {
		return mCustomerDesc;
	}
	public void setmCustomerDesc(String mCustomerDesc) {
		this.mCustomerDesc = mCustomerDesc;
	}
	public int getmID() {
		return mID;
	}
	public void setmID(int mID) {
		this.mID = mID;
	}
	public String getmInspectionResultType() {
		return mInspectionResultType;
	}
	public void setmInspectionResultType(String mInspectionResultType) {
		this.mInspectionResultType = mInspectionResultType;
	}
	public int getmIsFullAccessory() {
		return mIsFullAccessory;
	}
	public void setmIsFullAccessory(int mIsFullAccessory) {
		this.mIsFullAccessory = mIsFullAccessory;
	}
	public int getmIsFullPackage() {
		return mIsFullPackage;
	}
	public void setmIsFullPackage(int mIsFullPackage) {
		this.mIsFullPackage = mIsFullPackage;
	}
	public int getmIsHaveInvoice() {
		return mIsHaveInvoice;
	}
	public void setmIsHaveInvoice(int mIsHaveInvoice) {
		this.mIsHaveInvoice = mIsHaveInvoice;
	}
	public int getmIsRecommendRefund() {
		return mIsRecommendRefund;
	}
	public void setmIsRecommendRefund(int mIsRecommendRefund) {
		this.mIsRecommendRefund = mIsRecommendRefund;
	}
	public int getmIsWithin7Days() {
		return mIsWithin7Days;
	}
	public void setmIsWithin7Days(int mIsWithin7Days) {
		this.mIsWithin7Days = mIsWithin7Days;
	}
	public int getmLocation() {
		return mLocation;
	}
	public void setmLocation(int mLocation) {
		this.mLocation = mLocation;
	}
	public String getmLocationWarehouse() {
		return mLocationWarehouse;
	}
	public void setmLocationWarehouse(String mLocationWarehouse) {
		this.mLocationWarehouse = mLocationWarehouse;
	}
	public String getmMemo() {
		return mMemo;
	}
	public void setmMemo(String mMemo) {
		this.mMemo = mMemo;
	}
	public int getmNewProductStatus() {
		return mNewProductStatus;
	}
	public void setmNewProductStatus(int mNewProductStatus) {
		this.mNewProductStatus = mNewProductStatus;
	}
	public int getmNextHandler() {
		return mNextHandler;
	}
	public void setmNextHandler(int mNextHandler) {
		this.mNextHandler = mNextHandler;
	}
	public int getmOutBoundStatus() {
		return mOutBoundStatus;
	}
	public void setmOutBoundStatus(int mOutBoundStatus) {
		this.mOutBoundStatus = mOutBoundStatus;
	}
	public int getmOutBoundWithInvoice() {
		return mOutBoundWithInvoice;
	}
	public void setmOutBoundWithInvoice(int mOutBoundWithInvoice) {
		this.mOutBoundWithInvoice = mOutBoundWithInvoice;
	}
	public String getmOutTime() {
		return mOutTime;
	}
	public void setmOutTime(String mOutTime) {
		this.mOutTime = mOutTime;
	}
	public int getmOwnBy() {
		return mOwnBy;
	}
	public void setmOwnBy(int mOwnBy) {
		this.mOwnBy = mOwnBy;
	}
	public String getmOwnByWarehouse() {
		return mOwnByWarehouse;
	}
	public void setmOwnByWarehouse(String mOwnByWarehouse) {
		this.mOwnByWarehouse = mOwnByWarehouse;
	}
	public String getmPackageID() {
		return mPackageID;
	}
	public void setmPackageID(String mPackageID) {
		this.mPackageID = mPackageID;
	}
	public int getmProductID() {
		return mProductID;
	}
	public void setmProductID(int mProductID) {
		this.mProductID = mProductID;
	}
	public int getmProductNo() {
		return mProductNo;
	}
	public void setmProductNo(int mProductNo) {
		this.mProductNo = mProductNo;
	}
	public int getmProductType() {
		return mProductType;
	}
	public void setmProductType(int mProductType) {
		this.mProductType = mProductType;
	}
	public int getmQuanlity() {
		return mQuanlity;
	}
	public void setmQuanlity(int mQuanlity) {
		this.mQuanlity = mQuanlity;
	}
	public int getmRefundStatus() {
		return mRefundStatus;
	}
	public void setmRefundStatus(int mRefundStatus) {
		this.mRefundStatus = mRefundStatus;
	}
	public int getmRequestType() {
		return mRequestType;
	}
	public void setmRequestType(int mRequestType) {
		this.mRequestType = mRequestType;
	}
	public String getmResponseDesc() {
		return mResponseDesc;
	}
	public void setmResponseDesc(String mResponseDesc) {
		this.mResponseDesc = mResponseDesc;
	}
	public int getmResponseProductNo() {
		return mResponseProductNo;
	}
	public void setmResponseProductNo(int mResponseProductNo) {
		this.mResponseProductNo = mResponseProductNo;
	}
	public String getmResponseTime() {
		return mResponseTime;
	}
	public void setmResponseTime(String mResponseTime) {
		this.mResponseTime = mResponseTime;
	}
	public int getmResponseUserID() {
		return mResponseUserID;
	}
	public void setmResponseUserID(int mResponseUserID) {
		this.mResponseUserID = mResponseUserID;
	}
	public int getmReturnStatus() {
		return mReturnStatus;
	}
	public void setmReturnStatus(int mReturnStatus) {
		this.mReturnStatus = mReturnStatus;
	}
	public String getmRevertAuditMemo() {
		return mRevertAuditMemo;
	}
	public void setmRevertAuditMemo(String mRevertAuditMemo) {
		this.mRevertAuditMemo = mRevertAuditMemo;
	}
	public String getmRevertAuditTime() {
		return mRevertAuditTime;
	}
	public void setmRevertAuditTime(String mRevertAuditTime) {
		this.mRevertAuditTime = mRevertAuditTime;
	}
	public int getmRevertAuditUserID() {
		return mRevertAuditUserID;
	}
	public void setmRevertAuditUserID(int mRevertAuditUserID) {
		this.mRevertAuditUserID = mRevertAuditUserID;
	}
	public int getmRevertProductID() {
		return mRevertProductID;
	}
	public void setmRevertProductID(int mRevertProductID) {
		this.mRevertProductID = mRevertProductID;
	}
	public int getmRevertStatus() {
		return mRevertStatus;
	}
	public void setmRevertStatus(int mRevertStatus) {
		this.mRevertStatus = mRevertStatus;
	}
	public int getmRevertStockID() {
		return mRevertStockID;
	}
	public void setmRevertStockID(int mRevertStockID) {
		this.mRevertStockID = mRevertStockID;
	}
	/**
	 * Returns -1 for a record whose JSON lacked RMAReason and 0 only when the server actually sent
	 * 0, so this is the one int field here where a missing key can be told apart.
	 */
	public int getmRMAReason() {
		return mRMAReason;
	}
	public void setmRMAReason(int mRMAReason) {
		this.mRMAReason = mRMAReason;
	}
	public String getmShippedWarehouse() {
		return mShippedWarehouse;
	}
	public void setmShippedWarehouse(String mShippedWarehouse) {
		this.mShippedWarehouse = mShippedWarehouse;
	}
	public int getmShipTypeEnum() {
		return mShipTypeEnum;
	}
	public void setmShipTypeEnum(int mShipTypeEnum) {
		this.mShipTypeEnum = mShipTypeEnum;
	}
	public String getmShipTypeName() {
		return mShipTypeName;
	}
	public void setmShipTypeName(String mShipTypeName) {
		this.mShipTypeName = mShipTypeName;
	}
	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public String getmVendorRepairReusltType() {
		return mVendorRepairReusltType;
	}
	public void setmVendorRepairReusltType(String mVendorRepairReusltType) {
		this.mVendorRepairReusltType = mVendorRepairReusltType;
	}
}
