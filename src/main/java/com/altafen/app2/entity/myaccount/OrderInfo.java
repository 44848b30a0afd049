/*
 * Holds one entry of the account's order list as Gson decodes it from JSON, with each field bound
 * to its JSON key by @SerializedName. The one class carries both ordinary order data and
 * group-buying voucher data: amounts, pay type, status, display flags and product lines for
 * orders, and title, ticket, dates and amount for vouchers. Any field whose key is absent from a
 * given JSON object stays at its default of 0, false or null. Gson writes the fields directly, so
 * the setters only matter to code that builds or edits an instance by hand. It is Serializable,
 * and the product list and its items are serialized along with it.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable
{
    /**
     * The value is fixed so that serialized instances stay readable after compatible field
     * changes; altering it makes reading older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5010701566847332941L;
    
    /**
     * A numeric JSON value read into a double; a missing key leaves 0.0.
     */
    @SerializedName("PayAmount")
    private double mPayAmount;
    
    /**
     * An int read from PayTypeID; Gson also accepts a numeric string such as "3", while a
     * non-numeric string fails the whole parse with JsonSyntaxException.
     */
    @SerializedName("PayTypeID")
    private int mPayTypeID;
    
    /**
     * The key here is SONumber in upper case, while order-tracking data uses SoNumber; Gson
     * matches keys by exact case, so the two keys are not interchangeable.
     */
    @SerializedName("SONumber")
    private int mSONumber;
    
    /**
     * Dates arrive as ready-made strings and are stored unparsed, so no date format is checked
     * here.
     */
    @SerializedName("OrderDate")
    private String mOrderDate;
    
    @SerializedName("Status")
    private String mStatus;
    
    /**
     * SOAmount is kept as a String, unlike PayAmount; Gson stores a JSON number as its text, so
     * 99.5 becomes "99.5" and callers must parse it before doing any arithmetic.
     */
    @SerializedName("SOAmount")
    private String mSOAmount;
    
    /**
     * 是否可取消
     */
    @SerializedName("IsCancelOrder")
    private boolean mIsCancelOrder;
    
    /**
     * 是否显示订单跟踪
     */
    @SerializedName("IsShowOrderTracking")
    private boolean mIsShowOrderTracking;
    
    /**
     * 是否显示支付方式
     */
    @SerializedName("IsShowPayType")
    private boolean mIsShowPayType;
    
    /**
     * Product lines of the order as OrderProductInfo items; the field is null when the key is
     * missing, so readers of getMasterItemList have to handle null as well as an empty list.
     */
    @SerializedName("MasterItemList")
    private List<OrderProductInfo> mMasterItemList;
    
    
    
    
    //---- 团购券
    /**
     * 团购编号
     */
    @SerializedName("GroupBuyingSysNo")
    private int GroupBuyingSysNo;
    /**
     * 团购标题
     */
    @SerializedName("GroupBuyingTitle")
    private String GroupBuyingTitle;
    /**
     * 订单号
     */
    @SerializedName("OrderSysNo")
    private int OrderSysNo;
    /**
     * 状态描述
     */
    @SerializedName("StatusStr")
    private String StatusStr;

    /**
     * 优惠券ID
     */
    @SerializedName("TicketID")
    private String   TicketID;

    /**
     * 使用日期
     */
    @SerializedName("UsedDateStr")
    private String UsedDateStr;

    /**
     * 退款日期
     */
    @SerializedName("RefundDate")
    private String RefundDate;
    /**
     * 是否赠券订单
     */
    @SerializedName("IsGiftVolumesOrder")
    private boolean mIsGiftVolumesOrder;


    /**
     * 优惠券金额
     */
    @SerializedName("TicketAmt")
    private double TicketAmt;

    /**
     * 截止日期
     */
    @SerializedName("AvailableDateStr")
    private String AvailableDateStr;

    /**
     * 下单时间
     */
    @SerializedName("CreateDateStr")
    private String CreateDateStr;
    
    
    
    
    

    public double getPayAmount()
    {
        return mPayAmount;
    }

    public void setPayAmount(double payAmount)
    {
        mPayAmount = payAmount;
    }

    public int getPayTypeID()
    {
        return mPayTypeID;
    }

    public void setPayTypeID(int payTypeID)
    {
        mPayTypeID = payTypeID;
    }

    public int getSONumber()
    {
        return mSONumber;
    }

    public void setSONumber(int number)
    {
        mSONumber = number;
    }

    public String getOrderDate()
    {
        return mOrderDate;
    }

    public void setOrderDate(String orderDate)
    {
        mOrderDate = orderDate;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public void setStatus(String status)
    {
        mStatus = status;
    }

    public String getSOAmount()
    {
        return mSOAmount;
    }

    public void setSOAmount(String amount)
    {
        mSOAmount = amount;
    }

    /**
     * Returns false when the JSON omitted IsCancelOrder, so an order that lacks the flag reads as
     * not cancellable.
     */
    public boolean isCancelOrder()
    {
        return mIsCancelOrder;
    }

    public void setCancelOrder(boolean isCancelOrder)
    {
        mIsCancelOrder = isCancelOrder;
    }

    public void setIsShowOrderTracking(boolean isShowOrderTracking)
    {
        this.mIsShowOrderTracking = isShowOrderTracking;
    }
    public boolean isShowOrderTracking()
    {
        return mIsShowOrderTracking;
    }
    
    public void setIsShowPayType(boolean isShowPayType)
    {
        this.mIsShowPayType = isShowPayType;
    }

    public boolean isShowPayType()
    {
        return mIsShowPayType;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference show
     * here too.
     */
    public void setMasterItemList(List<OrderProductInfo> masterItemList)
    {
        mMasterItemList = masterItemList;
    }
    public List<OrderProductInfo> getMasterItemList()
    {
        return mMasterItemList;
    }

    public int getGroupBuyingSysNo() {
        return GroupBuyingSysNo;
    }

    public void setGroupBuyingSysNo(int groupBuyingSysNo) {
        GroupBuyingSysNo = groupBuyingSysNo;
    }

    public String getGroupBuyingTitle() {
        return GroupBuyingTitle;
    }

    public void setGroupBuyingTitle(String groupBuyingTitle) {
        GroupBuyingTitle = groupBuyingTitle;
    }

    public int getOrderSysNo() {
        return OrderSysNo;
    }

    public void setOrderSysNo(int orderSysNo) {
        OrderSysNo = orderSysNo;
    }

    public String getStatusStr() {
        return StatusStr;
    }

    public void setStatusStr(String statusStr) {
        StatusStr = statusStr;
    }

    public String getUsedDateStr() {
        return UsedDateStr;
    }

    public void setUsedDateStr(String usedDateStr) {
        UsedDateStr = usedDateStr;
    }

    public String getRefundDate() {
        return RefundDate;
    }

    public void setRefundDate(String refundDate) {
        RefundDate = refundDate;
    }

    public String getAvailableDateStr() {
        return AvailableDateStr;
    }

    public void setAvailableDateStr(String availableDateStr) {
        AvailableDateStr = availableDateStr;
    }

    public String getCreateDateStr() {
        return CreateDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        CreateDateStr = createDateStr;
    }

    /**
     * Voucher amount as a double; like the other voucher fields, it stays 0.0 when the record has
     * no TicketAmt key.
     */
    public double getTicketAmt() {
        return TicketAmt;
    }

    public void setTicketAmt(double ticketAmt) {
        TicketAmt = ticketAmt;
    }

    public String getTicketID() {
        return TicketID;
    }

    public void setTicketID(String ticketID) {
        TicketID = ticketID;
    }

    public boolean getIsGiftVolumesOrder() {
        return mIsGiftVolumesOrder;
    }

    public void setIsGiftVolumesOrder(boolean isGiftVolumesOrder) {
        mIsGiftVolumesOrder = isGiftVolumesOrder;
    }
}
