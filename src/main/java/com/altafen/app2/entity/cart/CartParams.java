/*
 * The cart in the form the client supplies it: local lines under ShoppingItemInfo, chosen gift
 * bindings under SoGiftMasterList, a promotion number, a gift list string and a merge value. It
 * shares the ShoppingItemInfo and SoGiftMasterList keys with CartInfo, so both sides use the same
 * names.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Client端购物车类(Client端只提供数据)
 * 
 *
 */
public class CartParams implements Serializable {

	private static final long serialVersionUID = -7095903371439867165L;

	/**
	 * 购物车货品项
	 */
	@SerializedName("ShoppingItemInfo")
	private ArrayList<CartItem> mCartItems;

	/**
	 * 绑定关系
	 */
	@SerializedName("SoGiftMasterList")
	private ArrayList<SOGiftMaster> mSelectedGiftList;

	/**
	 * 最终用户使用的礼品刮刮卡促销的组合SysNo
	 */
	@SerializedName("NewPromotionSysNo")
	private int mNewPromotionSysNo;

	/**
	 * 礼品刮刮卡选择礼品SysNo信息列表
	 */
	@SerializedName("NewGiftList")
	private String mNewGiftList;
	
	//	合并购物车
	@SerializedName("MergeCart")
	private int MergeCart;

	/**
	 * Stores the caller's list by reference, so later changes to that list show up when this
	 * object is serialized.
	 */
	public void setCartItems(ArrayList<CartItem> items) {
		this.mCartItems = items;
	}

	/**
	 * 获取购物车中货品项
	 */
	public ArrayList<CartItem> getCartItems() {
		return mCartItems;
	}

	public void setSelectedGiftList(ArrayList<SOGiftMaster> SelectedGiftList) {
		this.mSelectedGiftList = SelectedGiftList;
	}

	public ArrayList<SOGiftMaster> getSelectedGiftList() {
		return mSelectedGiftList;
	}

	public void setNewPromotionSysNo(int mNewPromotionSysNo) {
		this.mNewPromotionSysNo = mNewPromotionSysNo;
	}

	public int getNewPromotionSysNo() {
		return mNewPromotionSysNo;
	}

	/**
	 * The gift list travels as a single string, not a JSON array; any format inside it is up to
	 * the caller.
	 */
	public void setNewGiftList(String mNewGiftList) {
		this.mNewGiftList = mNewGiftList;
	}

	public String getNewGiftList() {
		return mNewGiftList;
	}

	/**
	 * Stored as an int under the key MergeCart, and 0 when never set.
	 */
	public int getMergeCart() {
		return MergeCart;
	}

	public void setMergeCart(int mergeCart) {
		MergeCart = mergeCart;
	}
}
