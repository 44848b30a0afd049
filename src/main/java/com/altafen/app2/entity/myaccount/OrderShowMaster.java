/*
 * Holds one order-show entry as decoded by Gson: product data, the title and text of the entry, a
 * reply count and a list of image strings. Each field is bound to a JSON key of the same name, and
 * the accessors read and write those fields without any checks. It is Serializable with a fixed
 * serialVersionUID, which the static getSerialversionuid exposes.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderShowMaster implements Serializable
{
    /** serialVersionUID */
    private static final long serialVersionUID = 7901112740592271756L;
    
    /**
     * A missing or null ReplyCount leaves 0, because Gson does not assign null to a primitive
     * field.
     */
    @SerializedName("ReplyCount")
    private int ReplyCount;
    
    @SerializedName("ProductTitle")
    private String ProductTitle; // 产品名称
    
    @SerializedName("ReviewTitle")
    private String ReviewTitle; // 晒单标题
    
    @SerializedName("Prons")
    private String Prons; // 晒单内容
    
    @SerializedName("ProductImage")
    private String ProductImage; // 商品图片
    
    /**
     * Price as a double; Gson also accepts a string form such as "12.80" and stores it as 12.8.
     */
    @SerializedName("CurrentPrice")
    private double CurrentPrice; // 价格
    
    @SerializedName("OrderDateStr")
    private String OrderDateStr; // 购买时间
    
    @SerializedName("ProductCode")
    private String ProductCode; // 商品编码
    
    /**
     * Image strings kept in the order the JSON array gives them; the field is null, not an empty
     * list, when the key is absent.
     */
    @SerializedName("UIImageList")
    private List<String> UIImageList;

    public List<String> getUIImageList()
    {
        return UIImageList;
    }

    public void setUIImageList(List<String> uIImageList)
    {
        UIImageList = uIImageList;
    }

    public int getReplyCount()
    {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount)
    {
        ReplyCount = replyCount;
    }

    public String getProductTitle()
    {
        return ProductTitle;
    }

    public void setProductTitle(String productTitle)
    {
        ProductTitle = productTitle;
    }

    public String getReviewTitle()
    {
        return ReviewTitle;
    }

    public void setReviewTitle(String reviewTitle)
    {
        ReviewTitle = reviewTitle;
    }

    public String getProns()
    {
        return Prons;
    }

    public void setProns(String prons)
    {
        Prons = prons;
    }

    public String getProductImage()
    {
        return ProductImage;
    }

    public void setProductImage(String productImage)
    {
        ProductImage = productImage;
    }

    public double getCurrentPrice()
    {
        return CurrentPrice;
    }

    public void setCurrentPrice(double currentPrice)
    {
        CurrentPrice = currentPrice;
    }

    public String getOrderDateStr()
    {
        return OrderDateStr;
    }

    public void setOrderDateStr(String orderDateStr)
    {
        OrderDateStr = orderDateStr;
    }

    public String getProductCode()
    {
        return ProductCode;
    }

    public void setProductCode(String productCode)
    {
        ProductCode = productCode;
    }

    /**
     * Static accessor for the serialization constant, so calling it needs no instance.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

}
