/*
 * Carries the checkout service's answer: the shipping address, per-vendor and overall ship types,
 * payment, invoice, item lines, order amounts, customer, vouchers, selected gifts, gift and
 * welfare cards, vendor and grouping data, and an error message. Gson fills each field from the
 * JSON key in its @SerializedName. Most fields have a getter and a setter that only read or
 * assign. Three lists have getters but no setters, so this class gives them values only through
 * deserialization.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.cart.KeyValuePair;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.cart.UIVendorInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.entity.myaccount.VoucherInfo;

import java.io.Serializable;
import java.util.List;

public class CheckOutResponseInfo implements Serializable {

    /**
     * Java serialization checks this value when it reads an object back; a change makes older
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 2427441455397883269L;

    @SerializedName("ShippingAddressInfo")
    private ShippingAddressInfo shippingAddressInfo;

    /**
     * ShipTypeInfoList fills this list, and ShipTypeInfo, the same key without the List suffix,
     * fills the single shipTypeInfo below; the two keys differ only in that suffix.
     */
    @SerializedName("ShipTypeInfoList")
    private List<VendorShipTypeInfo> mVendorShipTypeInfo;

    @SerializedName("ShipTypeInfo")
    private ShippingTypeInfo shipTypeInfo;

    @SerializedName("PayTypeInfo")
    private PayTypeInfo payTypeInfo;

    @SerializedName("InvoiceInfo")
    private InvoiceInfo invoiceInfo;

    @SerializedName("ListShoppingItem")
    private List<ShoppingItemInfo> listShoppingItem;

    @SerializedName("SOAmountInfo")
    private SOAmountInfo sOAmountInfo;

    @SerializedName("CustomerInfo")
    private CustomerInfo customer;

    /**
     * splitType and soType are plain ints, and this class defines no constants for their values.
     */
    @SerializedName("SplitType")
    private int splitType;

    @SerializedName("SOType")
    private int soType;

    @SerializedName("PromotionList")
    private List<VoucherInfo> voucherInfoList;

    /**
     * When the JSON has no ErrorMsg key, Gson leaves this null, so callers must check it before
     * they read the message.
     */
    @SerializedName("ErrorMsg")
    private ErrorMsg errorMsg;


    /**
     * The annotated key differs from the field name, so renaming the field does not change which
     * key fills it.
     */
    @SerializedName("NeweggGift")
    private List<ShoppingGift> mSelectedShoppingGiftList;

    /**
     * Gift cards and welfare cards share the element type GiftCardInfo and are told apart only by
     * their JSON keys.
     */
    @SerializedName("GiftCardList")
    private List<GiftCardInfo> mGiftCardList;

    @SerializedName("WelfareList")
    private List<GiftCardInfo> mWelfareList;

    @SerializedName("VendorInfoList")
    private List<UIVendorInfo> mVendorInfoList;

    @SerializedName("GroupItemList")
    private List<KeyValuePair> mGroupItemList;


    /**
     * Has no setter, so within this class the list comes only from deserialization and is null if
     * the key was absent.
     */
    public List<VendorShipTypeInfo> getVendorShipTypeInfo() {
        return mVendorShipTypeInfo;
    }

    /**
     * No-argument constructor leaving every field null or 0 until deserialization or the setters
     * fill them.
     */
    public CheckOutResponseInfo() {
    }

    public ShippingAddressInfo getShippingAddressInfo() {
        return shippingAddressInfo;
    }

    public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
        this.shippingAddressInfo = shippingAddressInfo;
    }

    public ShippingTypeInfo getShipTypeInfo() {
        return shipTypeInfo;
    }

    public void setShipTypeInfo(ShippingTypeInfo shipTypeInfo) {
        this.shipTypeInfo = shipTypeInfo;
    }

    public PayTypeInfo getPayTypeInfo() {
        return payTypeInfo;
    }

    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        this.payTypeInfo = payTypeInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * The accessor names drop the list prefix used by the field and by the ListShoppingItem key.
     */
    public List<ShoppingItemInfo> getShoppingItem() {
        return listShoppingItem;
    }

    public void setShoppingItem(List<ShoppingItemInfo> listShoppingItem) {
        this.listShoppingItem = listShoppingItem;
    }

    public SOAmountInfo getSOAmountInfo() {
        return sOAmountInfo;
    }

    public void setSOAmountInfo(SOAmountInfo sOAmountInfo) {
        this.sOAmountInfo = sOAmountInfo;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public int getSplitType() {
        return splitType;
    }

    public void setSplitType(int splitType) {
        this.splitType = splitType;
    }

    public int getSoType() {
        return soType;
    }

    public void setSoType(int soType) {
        this.soType = soType;
    }

    public List<VoucherInfo> getVoucherInfoList() {
        return voucherInfoList;
    }

    /**
     * Assigns voucherInfoList, the same field getVoucherInfoList returns, even though its name
     * differs from the getter's; the list comes from the PromotionList key.
     */
    public void setNeweggTicketList(List<VoucherInfo> neweggTicketList) {
        this.voucherInfoList = neweggTicketList;
    }

    public ErrorMsg getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(ErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Set selected gifts
     *
     * @param list
     *            List<ShoppingGift>
     */
    public void setSelectedShoppingGiftList(List<ShoppingGift> list) {
        this.mSelectedShoppingGiftList = list;
    }

    /**
     * Get selected gifts
     *
     * @return List<ShoppingGift>
     */
    public List<ShoppingGift> getSelectedShoppingGiftList() {
        return mSelectedShoppingGiftList;
    }

    /**
     * Set Gift card list
     *
     * @param cardList
     *            Gift Card List<GiftCardInfo>
     */
    public void setGiftCardList(List<GiftCardInfo> cardList) {
        this.mGiftCardList = cardList;
    }

    /**
     * Get gift card list
     *
     * @return Gift Card List<GiftCardInfo>
     */
    public List<GiftCardInfo> getGiftCardList() {
        return mGiftCardList;
    }

    /**
     * Set Welfare card list
     *
     * @param list
     *            Welfare Card List<GiftCardInfo>
     */
    public void setWelfareList(List<GiftCardInfo> list) {
        this.mWelfareList = list;
    }

    /**
     * Get Welfare card list
     *
     * @return Welfare Card List<GiftCardInfo>
     */
    public List<GiftCardInfo> getWelfareList() {
        return mWelfareList;
    }

    /**
     * The vendor info list has a getter only; it holds values only when the VendorInfoList key was
     * present.
     */
    public List<UIVendorInfo> getVendorInfoList() {
        return mVendorInfoList;
    }


    /**
     * The group item list likewise has no setter and stays null without a GroupItemList key.
     */
    public List<KeyValuePair> getGroupItemList() {
        return mGroupItemList;
    }

}
