/*
 * Extends OrderInfo with the full detail of one order: address, shipping, payment, invoice, items,
 * amounts, installment, trade-in, customer, postal, extra-item and gift data, each filled by Gson
 * from its own JSON key. getSOType returns a raw int that callers compare with the SOTYPE
 * constants declared here. Getters hand back the stored objects and lists directly, and setters
 * overwrite them without checks. IsGiftVolumesOrder forwards to the inherited
 * getIsGiftVolumesOrder, so that flag is held in OrderInfo.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.checkout.InstallmentInfo;
import com.altafen.app2.entity.checkout.InvoiceInfo;
import com.altafen.app2.entity.checkout.OldChangeNewInfo;
import com.altafen.app2.entity.checkout.PayTypeInfo;
import com.altafen.app2.entity.checkout.SOAmountInfo;
import com.altafen.app2.entity.checkout.ShippingTypeInfo;

import java.util.List;

public class OrderDetailsInfo extends OrderInfo {

    private static final long serialVersionUID = -5065048825065231347L;

    /***
     * 普通订单
     */
    public static final int SOTYPE_NORMAL = 0;

    /**
     * 以旧换新订单
     */
    public static final int SOTYPE_TRADED_IN = 1;

    /**
     * 分期付款订单
     */
    public static final int SOTYPE_INSTALLMENT = 2;

    /**
     * 电子礼品卡订单
     */
    public static final int SOTYPE_ELECTRONIC_GIFTCARD = 4;

    /**
     * 实体礼品卡订单
     */
    public static final int SOTYPE_PHYSICAL_GIFTCARD = 5;

    // 收货地址信息
    @SerializedName("ShippingAddressInfo")
    private ShippingAddressInfo mShippingAddressInfo;

    // 配送方式
    @SerializedName("ShipTypeInfo")
    private ShippingTypeInfo mShipTypeInfo;

    // 付款方式
    @SerializedName("PayTypeInfo")
    private PayTypeInfo mPayTypeInfo;

    // 发票信息
    @SerializedName("InvoiceInfo")
    private InvoiceInfo mInvoiceInfo;

    // 商品集合
    @SerializedName("ListShoppingItem")
    private List<ShoppingItemInfo> mListShoppingItem;

    // 订单价格相关信息
    @SerializedName("SOAmountInfo")
    private SOAmountInfo mSOAmountInfo;

    // 订单分期付款
    @SerializedName("InstallmentInfo")
    private InstallmentInfo mInstallmentInfo;

    // 以旧换新信息
    @SerializedName("OldChangeNewInfo")
    private OldChangeNewInfo mOldChangeNewInfo;

    // 客户信息
    @SerializedName("CustomerInfo")
    private CustomerInfo mCustomerInfo;

    // SO中国邮政信息
    @SerializedName("SOChinaPostInfo")
    private SOChinaPostInfo mSoChinaPostInfo;

    // 活动類型為2,3时，该字段有数值
    @SerializedName("shippingTypeOtherInfo")
    private ShippingTypeOtherInfo mShippingTypeOtherInfo;

    // SO订单类型
    @SerializedName("SOType")
    private int mSOType;

    // 订单备注
    @SerializedName("OrderMemo")
    private String mOrderMemo;
    
    
    /**
     * Has the same element type as mListShoppingItem but is read from a separate key, so the two
     * lists never merge during parsing and a caller that wants every item must read both.
     */
    @SerializedName("ListNeweggGiftItem")
    private List<ShoppingItemInfo> mListGiftItem;
    
    /**
     * Holds ShoppingGift objects rather than ShoppingItemInfo and comes from yet another key; a
     * response may fill this list, the one above, both or neither.
     */
    @SerializedName("NeweggGiftList")
    private List<ShoppingGift> mNeweggGiftList;
    
    /**
     * 获得收货地址信息
     */
    public ShippingAddressInfo getShippingAddressInfo() {
        // Null when the response omits "ShippingAddressInfo"; the same holds for each
        // object-valued getter in this class.
        return mShippingAddressInfo;
    }

    /**
     * 设置收货地址信息
     */
    public void setShippingAddressInfo(
            ShippingAddressInfo shippingAddressInfo) {
        mShippingAddressInfo = shippingAddressInfo;
    }

    /**
     * 获得配送方式
     */
    public ShippingTypeInfo getShipTypeInfo() {
        return mShipTypeInfo;
    }

    /**
     * 设置配送方式
     */
    public void setShipTypeInfo(ShippingTypeInfo shipTypeInfo) {
        mShipTypeInfo = shipTypeInfo;
    }

    /**
     * 获得付款方式
     */
    public PayTypeInfo getPayTypeInfo() {
        return mPayTypeInfo;
    }

    /**
     * 设置付款方式
     */
    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        mPayTypeInfo = payTypeInfo;
    }

    /**
     * 获得发票信息
     */
    public InvoiceInfo getInvoiceInfo() {
        return mInvoiceInfo;
    }

    /**
     * 设置发票信息
     */
    public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
        mInvoiceInfo = invoiceInfo;
    }

    /**
     * 获得商品集合
     */
    public List<ShoppingItemInfo> getListShoppingItem() {
        // Returns the stored list itself, so adding or removing items through it changes this
        // order.
        return mListShoppingItem;
    }

    /**
     * 设置商品集合
     */
    public void setListShoppingItem(List<ShoppingItemInfo> listShoppingItem) {
        mListShoppingItem = listShoppingItem;
    }

    /**
     * 获得订单价格相关信息
     */
    public SOAmountInfo getSOAmountInfo() {
        return mSOAmountInfo;
    }

    /**
     * 设置订单价格相关信息
     */
    public void setSOAmountInfo(SOAmountInfo amountInfo) {
        mSOAmountInfo = amountInfo;
    }

    /**
     * 获得订单分期付款
     */
    public InstallmentInfo getInstallmentInfo() {
        return mInstallmentInfo;
    }

    /**
     * 设置订单分期付款
     */
    public void setInstallmentInfo(InstallmentInfo installmentInfo) {
        mInstallmentInfo = installmentInfo;
    }

    /**
     * 获得以旧换新信息
     */
    public OldChangeNewInfo getOldChangeNewInfo() {
        return mOldChangeNewInfo;
    }

    /**
     * 设置以旧换新信息
     */
    public void setOldChangeNewInfo(OldChangeNewInfo oldChangeNewInfo) {
        mOldChangeNewInfo = oldChangeNewInfo;
    }

    /**
     * 获得客户信息
     */
    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    /**
     * 设置客户信息
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        mCustomerInfo = customerInfo;
    }

    /**
     * 获得SO中国邮政信息
     */
    public SOChinaPostInfo getSoChinaPostInfo() {
        return mSoChinaPostInfo;
    }

    /**
     * 设置SO中国邮政信息
     */
    public void setSoChinaPostInfo(SOChinaPostInfo soChinaPostInfo) {
        mSoChinaPostInfo = soChinaPostInfo;
    }

    /**
     * 活动類型為2,3时，该字段有数值
     */
    public ShippingTypeOtherInfo getShippingTypeOtherInfo() {
        // Filled from "shippingTypeOtherInfo", the only key in this class that starts lowercase;
        // Gson matches keys case-sensitively, so a response sending "ShippingTypeOtherInfo" would
        // leave this null.
        return mShippingTypeOtherInfo;
    }

    /**
     * 活动類型為2,3时，该字段有数值
     */
    public void setShippingTypeOtherInfo(
            ShippingTypeOtherInfo shippingTypeOtherInfo) {
        mShippingTypeOtherInfo = shippingTypeOtherInfo;
    }

    /**
     * SO订单类型。
     */
    public int getSOType() {
        // No SOTYPE constant has the value 3, and a missing "SOType" key yields 0, which equals
        // SOTYPE_NORMAL.
        return mSOType;
    }

    /**
     * SO订单类型。
     */
    public void setSOType(int type) {
        // Accepts any int; nothing checks that it matches one of the SOTYPE constants.
        mSOType = type;
    }

    /**
     * 订单备注
     */
    public String getOrderMemo() {
        // Raw memo text, possibly null; nothing here trims it or limits its length.
        return mOrderMemo;
    }

    /**
     * 订单备注
     */
    public void setOrderMemo(String orderMemo) {
        mOrderMemo = orderMemo;
    }
    
    /**
     * The parameter has the same name as the field, which is why the assignment needs this.
     */
    public void setListGiftItem(List<ShoppingItemInfo> mListGiftItem) {
		this.mListGiftItem = mListGiftItem;
	}
    
    /**
     * 商品集合
     */
    public List<ShoppingItemInfo> getListGiftItem() {
        // Returns the stored extra-item list itself, not a copy.
        return mListGiftItem;
    }
    
    /**
     * Null when the response lacks this key, so check it before iterating.
     */
    public List<ShoppingGift> getNeweggGiftList() {
		return mNeweggGiftList;
	}
    
    public void setNeweggGiftList(List<ShoppingGift> neweggGiftList) {
		// Replaces the list as a whole, and this order no longer refers to the previous list.
		this.mNeweggGiftList = neweggGiftList;
	}
    
    /**
     * 返回是否是电子礼品卡订单
     * @return
     */
    public boolean IsGiftVolumesOrder(){
    	// OrderInfo's IsGiftVolumesOrder (Gson refuses a second field under the same key). Starts
    	// false and stays false when the response omits the key.
    	return getIsGiftVolumesOrder();
    }
}
