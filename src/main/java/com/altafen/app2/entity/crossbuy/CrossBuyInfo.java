/*
 * Describes one item offered in a combined purchase, with price, stock, group-buy, add-on-buy and
 * popularity data that Gson reads straight into public fields, so callers read and write them
 * without accessors.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.entity.product.ProductGroupPropertyInfo;

import java.io.Serializable;

public class CrossBuyInfo implements Serializable {

	/**
	 * These constants are the values of mProductStatus: a ProductStatus of -1 in the JSON equals
	 * PRODUCT_STATUS_NO_SALE, 0 equals PRODUCT_STATUS_GIFT and 1 equals PRODUCT_STATUS_NORMAL;
	 * being static, Gson neither reads nor writes them.
	 */
	public static final int PRODUCT_STATUS_NO_SALE = -1; // 无库存
	public static final int PRODUCT_STATUS_GIFT = 0; // 赠品
	public static final int PRODUCT_STATUS_NORMAL = 1; // 正常

	/**
	 * Changing this number makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5534910894434624232L;

	@SerializedName(value = "Code")
	public String mCode; // 编号，即从URL中提取的，前面以EW-COMBO或HERO-COMBO标识的ID
	@SerializedName(value = "ID")
	public int mID; // mID 正常组合传GroupBuyingSysNo，显款传C3Sysno，Hero组合传CountDownSysNo
	@SerializedName(value = "Name")
	public String mName; // 名称
	@SerializedName(value = "Title")
	public String mTitle; // 副标题
	@SerializedName(value = "PromotionSysNo")
	public int mPromotionSysNo; // 促销编号
	@SerializedName(value = "PromotionTitle")
	public String mPromotionTitle; // 促销标题
	@SerializedName(value = "PromotionIcon")
	public String mPromotionIcon; // 促销图标组件名称
	@SerializedName(value = "Price")
	public PriceInfo mPrice; // 商品价格信息
	@SerializedName(value = "GroupPropertyInfo")
	public ProductGroupPropertyInfo mGroupPropertyInfo; // 显款信息
	@SerializedName(value = "ImageUrl")
	public String mImageUrl; // 主图地址
	@SerializedName(value = "PresentPoint")
	public int mPresentPoint; // 积分数
	@SerializedName(value = "GiftCount")
	public int mGiftCount; // 礼品数量
	@SerializedName(value = "ProductQuantity")
	public int mProductQuantity; // 商品剩余库存量
	@SerializedName(value = "ProductDescLong")
	public String mProductDescLong; // 商品描述片段
	/**
	 * A Boolean wrapper, so it stays null when IsGroupBuy is absent; unboxing it straight into a
	 * boolean then throws NullPointerException.
	 */
	@SerializedName(value = "IsGroupBuy")
	public Boolean mIsGroupBuy; // 是否式团购
	@SerializedName(value = "GroupBuyingSysNo")
	public int mGroupBuyingSysNo; // 团购系统编号
	@SerializedName(value = "GroupBuySysNo")
	public int mGroupBuySysNo; // 团购系统编号2
	@SerializedName(value = "C3Sysno")
	public int mC3Sysno; // 商品系统编号
	@SerializedName(value = "ProductType")
	public int mProductType; // 商品类型，如赠品选项的值为2
	@SerializedName(value = "ProductStatus")
	public int mProductStatus; // 商品状态，如赠品选项的值为0。如果商品为无库存，值为-1
	/**
	 * Missing int and double keys leave these at 0, so a zero quantity or amount cannot be told
	 * apart from an absent one.
	 */
	@SerializedName(value = "PlusBuyQty")
	public int mPlusBuyQty; // 加价购商品件数
	@SerializedName(value = "PlusBuyDiscountAmount")
	public double mPlusBuyDiscountAmount; // 加价购商品值
	@SerializedName(value = "CountDownSysNo")
	public int mCountDownSysNo;

	@SerializedName(value = "OnLineQty")
	public int mOnLineQty; // 销量
	@SerializedName(value = "CommentQty")
	public int CommentQty;// 评论数量
	@SerializedName(value = "FavoriteQty")
	public int FavoriteQty; // 收藏数量

}
