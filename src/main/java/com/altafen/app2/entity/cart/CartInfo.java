/*
 * Holds the cart as the server returns it, filled by Gson, which matches each field through its
 * SerializedName key. The data covers item lines, messages, recommendations, amounts,
 * free-shipping text, gift and plus-buy promotion lists, vendors and group entries. The type only
 * carries data: each getter returns the stored reference and each setter replaces it. Keys missing
 * from the JSON leave the list and object fields null and the boolean false.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.RecommendInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Server端购物车实体类(Client端只接受处理数据)
 * 
 */
public class CartInfo implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances stay readable across compatible changes to the
	 * members.
	 */
	private static final long serialVersionUID = 8572600342216519569L;

	/**
	 * 购物车货品项
	 */
	@SerializedName("ShoppingItemInfo")
	private List<ShoppingItemInfo> mCartItemInfoList;

	/**
	 * 购物车提示信息
	 */
	@SerializedName("MessageList")
	private List<CartMessageInfo> mCartMessageInfoList;

	/**
	 * 推荐商品列表
	 */
	@SerializedName("RecommendProductList")
	private List<RecommendInfo> RecommendProductList;

	/**
	 * 是否有选中的礼物
	 */
	@SerializedName("ContainSelectedGiftRule")
	private boolean mContainSelectedGiftRule;
	/**
	 * 总金额
	 */
	@SerializedName("ShoppingAmountInfo")
	private ShoppingAmountInfo mShoppingAmountInfo;
	/**
	 * 免邮提示信息
	 */
	@SerializedName("FreeShippingInfo")
	private String mFreeShippingInfo;
	/**
	 * 可选礼品
	 */
	@SerializedName("CanSelectNeweggGiftList")
	private List<GiftPromotionMaster> mCanSelectGiftList;
	/**
	 * 绑定关系
	 */
	@SerializedName("SoGiftMasterList")
	private List<SOGiftMaster> mSoGiftMasterList;
	/**
	 * 礼品列表
	 */
	@SerializedName("NeweggGiftList")
	private List<ShoppingGift> mNeweggGiftList;

	/**
	 * 购物车，店铺信息
	 */
	@SerializedName("VendorInfoList")
	private List<UIVendorInfo> mVendorInfoList;

	/**
	 * 购物车，Group节点
	 */
	@SerializedName("GroupItemList")
	private List<KeyValuePair> mGroupItemList;

	/**
	 * 加价购
	 */
	@SerializedName("PlusBuyGiftList")
	private List<GiftPromotionMaster> mPlusBuyGiftList;

	/**
	 * Returns the list Gson built, not a copy, so changes a caller makes affect this instance; it
	 * is null when the response had no ShoppingItemInfo key.
	 */
	public List<ShoppingItemInfo> getCartItemInfoList() {
		return mCartItemInfoList;
	}

	public void setCartItemInfoList(List<ShoppingItemInfo> shoppingItemInfo) {
		this.mCartItemInfoList = shoppingItemInfo;
	}

	public List<CartMessageInfo> getMessageList() {
		return mCartMessageInfoList;
	}

	public void setMessageList(List<CartMessageInfo> messageList) {
		this.mCartMessageInfoList = messageList;
	}

	/**
	 * The field lacks the m prefix, but its JSON key is still RecommendProductList through its
	 * annotation.
	 */
	public List<RecommendInfo> getRecommendProductList() {
		return RecommendProductList;
	}

	public void setRecommendProductList(List<RecommendInfo> recommendProductList) {
		this.RecommendProductList = recommendProductList;
	}

	public void setContainSelectedGiftRule(boolean ContainSelectedGiftRule) {
		this.mContainSelectedGiftRule = ContainSelectedGiftRule;
	}

	/**
	 * is contain selected gift rule
	 */
	public boolean isContainSelectedGiftRule() {
		// False both when the server sends false and when ContainSelectedGiftRule is absent.
		return mContainSelectedGiftRule;
	}

	public void setShoppingAmountInfo(ShoppingAmountInfo shoppingAmountInfo) {
		this.mShoppingAmountInfo = shoppingAmountInfo;
	}

	public ShoppingAmountInfo getShoppingAmountInfo() {
		return mShoppingAmountInfo;
	}

	public void setFreeShippingInfo(String freeShippingInfo) {
		this.mFreeShippingInfo = freeShippingInfo;
	}

	public String getFreeShippingInfo() {
		return mFreeShippingInfo;
	}

	/**
	 * Has the same element type as the plus-buy list; only the JSON keys CanSelectNeweggGiftList
	 * and PlusBuyGiftList tell the two apart.
	 */
	public void setCanSelectGiftList(List<GiftPromotionMaster> canSelectGiftList) {
		this.mCanSelectGiftList = canSelectGiftList;
	}

	public List<GiftPromotionMaster> getCanSelectGiftList() {
		return mCanSelectGiftList;
	}

	public void setSoGiftMasterList(List<SOGiftMaster> soGiftMasterList) {
		this.mSoGiftMasterList = soGiftMasterList;
	}

	public List<SOGiftMaster> getSoGiftMasterList() {
		return mSoGiftMasterList;
	}

	public void setNeweggGiftList(List<ShoppingGift> neweggGiftList) {
		this.mNeweggGiftList = neweggGiftList;
	}

	public List<ShoppingGift> getNeweggGiftList() {
		return mNeweggGiftList;
	}

	public List<UIVendorInfo> getVendorInfoList() {
		return mVendorInfoList;
	}

	public void setVendorInfoList(List<UIVendorInfo> vendorInfoList) {
		this.mVendorInfoList = vendorInfoList;
	}

	public List<KeyValuePair> getGroupItemList() {
		return mGroupItemList;
	}

	/**
	 * The parameter has the same name as the field, so the this qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setGroupItemList(List<KeyValuePair> mGroupItemList) {
		this.mGroupItemList = mGroupItemList;
	}

	public List<GiftPromotionMaster> getPlusBuyGiftList() {
		return mPlusBuyGiftList;
	}

	/**
	 * Same shadowing as setGroupItemList; without this, the line would only reassign the
	 * parameter.
	 */
	public void setPlusBuyGiftList(List<GiftPromotionMaster> mPlusBuyGiftList) {
		this.mPlusBuyGiftList = mPlusBuyGiftList;
	}

}
