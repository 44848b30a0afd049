/*
 * Builds the cart view model by merging two sources: the in-memory Cart singleton, whose items
 * carry the isBuy selection, and a CartInfo cached as Gson JSON in SharedPreferences. getCartInfo
 * first copies each item's isBuy from Cart into the given CartInfo. It then copies back from the
 * previous cache any unbought item that the given CartInfo lacks, and finally overwrites the cache
 * with the result. CartInfo keeps items in KeyValuePair groups keyed by vendor sysno, alongside a
 * parallel list of UIVendorInfo. The cache must be read before it is rewritten, and the call order
 * in getCartInfo ensures this.
 */
package com.altafen.app2.activity.cart;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartItem;
import com.altafen.app2.entity.cart.KeyValuePair;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.cart.UIVendorInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class CartInfoFiltrate {
	
	/**
	 * The leading space is part of the preferences file name; altering it would orphan data
	 * already stored under it.
	 */
	private static final String CART_INFO_DATA_KEY = " CART_INFO_DATA";
	private static final String CACHE_CART_INFO_KEY = "CACHE_CART_INFO";
	
	/**
	 * 获取购物车商品信息，除刚刚加入购物车的商品，立即购买
	 * @param context
	 * @param cartInfo
	 * @return
	 */
	public static CartInfo getCartInfo(Context context ,CartInfo cartInfo) {
		ArrayList<CartItem> noBuyCartItems = Cart.getInstance().getNoBuyCartItems();
		// A fresh, empty CartInfo is built only when unbought items exist; otherwise a null
		// cartInfo passes through the helpers and is cached as Gson's "null", which reads back as
		// null.
		if (cartInfo == null && noBuyCartItems != null  && noBuyCartItems.size() > 0) {
			// 之前缓存没有，但此时建立数据结构
			cartInfo = new CartInfo();
			cartInfo.setVendorInfoList(new ArrayList<UIVendorInfo>());
			cartInfo.setGroupItemList(new ArrayList<KeyValuePair>());
		}
		// 设置购物商品的选择状态
		setSelectedShoppingItem(cartInfo);
		// 关闭客户端重新打开，由于没有选择商品仍在缓存中，只是选中状态没有得到同步，所以得到全部缓存商品
		addNoSelectedShoppingItem(context, cartInfo, noBuyCartItems);
		// 设置缓存
		setSharedCartInfo(context, cartInfo);
		return cartInfo;
	}
	
	/**
	 * 设置购物项商品Shopping的选择状态
	 * @param cartInfo
	 * 
	 */
	private static void setSelectedShoppingItem(CartInfo cartInfo) {
		if(cartInfo != null && cartInfo.getGroupItemList() != null && cartInfo.getGroupItemList().size() >0){
			// 更改商品的选择或去选择状态
			for (KeyValuePair groupItem : cartInfo.getGroupItemList()) {
				if (groupItem.getValue() != null && groupItem.getValue().size() > 0) {
					for (ShoppingItemInfo shoppingItemInfo : groupItem.getValue()) {
						// Items missing from the Cart singleton keep their existing isBuy value.
						CartItem cartItemInfo = Cart.getInstance().get(shoppingItemInfo.getID());
						if (cartItemInfo != null) {
							shoppingItemInfo.setIsBuy(cartItemInfo.isBuy());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 增加非选择则商品
	 * @param context
	 * @param cartInfo
	 * @param noBuyCartItems
	 */
	private static void addNoSelectedShoppingItem(Context context,CartInfo cartInfo,ArrayList<CartItem> noBuyCartItems)
	{
	
		// This is the cache written by the previous getCartInfo call; it is read here before
		// setSharedCartInfo replaces it.
		CartInfo shardCartInfo = getSharedCartInfo(context);
		if(shardCartInfo !=null &&  noBuyCartItems != null  && noBuyCartItems.size() > 0){
			// 关闭客户端重新打开，由于没有选择商品仍在缓存中，只是选中状态没有得到同步，所以得到全部缓存商品
			for (CartItem cartItem : noBuyCartItems) {
				if(!cartItem.isBuy()){
					// 判断未选择商品在缓存中是否已经存在
					if(!isExitNoSelectShoppingItem(cartInfo,cartItem.getID())){
						boolean isBreak = false;
						for (UIVendorInfo vendorInfo: shardCartInfo.getVendorInfoList()) {
							for (KeyValuePair groupItem : shardCartInfo.getGroupItemList()) {
								// 寻找该商品所在分组
								if(vendorInfo.getVendorSysno() == groupItem.getKey()){
									// 组中是否包含该商品对象
									if(groupItem.getValue() != null && groupItem.getValue().size() > 0){
										for (ShoppingItemInfo itemInfo : groupItem.getValue()) {
											// Example: unbought item 7, cached under vendor 3 and
											// absent from cartInfo, is added to cartInfo's vendor
											// 3 group with isBuy false.
											if(itemInfo.getID() == cartItem.getID()){
												addShoppingItem(cartInfo,vendorInfo,itemInfo);
												isBreak = true;
												break;
											}
										}
									}
									break;
								}
							}
							if(isBreak){
								break;
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * 判断未选择的商品是否已经存在缓存中
	 * @param cartInfo
	 * @param productID
	 * @return
	 */
	private static boolean  isExitNoSelectShoppingItem(CartInfo cartInfo, int productID)
	{
			// 在各商家分组中查找该商品
		if(cartInfo != null && cartInfo.getGroupItemList() != null && cartInfo.getGroupItemList().size() >0){
			boolean isBreak = false;
			// Groups whose key matches no vendor in the vendor list are not searched, so an item
			// held only there counts as absent.
			for (UIVendorInfo vendorInfo : cartInfo.getVendorInfoList()) {
				for (KeyValuePair groupItem : cartInfo.getGroupItemList()) {
					if(vendorInfo.getVendorSysno() == groupItem.getKey()){
						if(groupItem.getValue() != null && groupItem.getValue().size() > 0){
							for (ShoppingItemInfo itemInfo : groupItem.getValue()) {
								if(itemInfo.getID() == productID){
									return  true;
								}
							}
						}
					}
				}
				if(isBreak){
					break;
				}
			}
		}
		return false;
	}
	/**
	 * 对于未选择发的商品全部继承至缓存中
	 * @param cartInfo
	 * @param vendorInfo
	 * @param shoppingItemInfo
	 */
	private static void addShoppingItem(CartInfo cartInfo ,UIVendorInfo vendorInfo,ShoppingItemInfo shoppingItemInfo )
	{
		//未选择加入
		shoppingItemInfo.setIsBuy(false);
		// isBreak marks that the item was placed under an existing vendor; while it stays false,
		// the vendor and a new group are appended below.
		boolean isBreak = false; 
		if(cartInfo.getVendorInfoList() != null ){
			if(cartInfo.getVendorInfoList().size() > 0 ){
				for (UIVendorInfo item: cartInfo.getVendorInfoList()) {
					if(item.getVendorSysno() == vendorInfo.getVendorSysno()){
						// 对于组合项目处理
						boolean isGroupItem = false;
						for (KeyValuePair groupItem: cartInfo.getGroupItemList()) {
							if(vendorInfo.getVendorSysno() == groupItem.getKey()){
								// A group with a null item list gets an empty list before the
								// append.
								if(groupItem.getValue() == null){
									groupItem.setValue(new ArrayList<ShoppingItemInfo>());
								}
								// 商品集合中包含组合商品
								groupItem.getValue().add(shoppingItemInfo);
								isGroupItem = true;
								isBreak = true;
								break;
							}
						}
						// The vendor exists but has no group yet, so a single-item group keyed by
						// its sysno is created.
						if(!isGroupItem){
							// 商品集合中没有包含组合商品
							KeyValuePair keyValuePair = new KeyValuePair();
							keyValuePair.setKey(item.getVendorSysno());
							ArrayList<ShoppingItemInfo> listInfo = new ArrayList<ShoppingItemInfo>();
							listInfo.add(shoppingItemInfo);
							keyValuePair.setValue(listInfo);
							cartInfo.getGroupItemList().add(keyValuePair);
							isBreak = true;
						}
					}
					if(isBreak)
					{
						break;
					}
				}
			}
		}else{
			// With no vendor list, an empty one is set and isBreak stays false, so the vendor and
			// its group are added below.
			cartInfo.setVendorInfoList(new ArrayList<UIVendorInfo >());
		}
		if(!isBreak){
			// 未找到该商家，新增商家及其分组
			cartInfo.getVendorInfoList().add(vendorInfo);
			KeyValuePair keyValuePair = new KeyValuePair();
			keyValuePair.setKey(vendorInfo.getVendorSysno() );
			ArrayList<ShoppingItemInfo> listInfo = new ArrayList<ShoppingItemInfo>();
			listInfo.add(shoppingItemInfo);
			keyValuePair.setValue(listInfo);
			cartInfo.getGroupItemList().add(keyValuePair);
		}
	}
	
	/**
	 * 设置缓存
	 * 
	 * @param context
	 * @param info
	 */
	public static void setSharedCartInfo(Context context, CartInfo info) {
		SharedPreferences mysherPreferences = context.getSharedPreferences(CART_INFO_DATA_KEY, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mysherPreferences.edit();
		editor.putString(CACHE_CART_INFO_KEY, new Gson().toJson(info));
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 获取缓存中的商品类表
	 * 
	 * @param context
	 * @return
	 */
	public static CartInfo getSharedCartInfo(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(CART_INFO_DATA_KEY, Context.MODE_PRIVATE);
		String cartinfo = sharedPreferences.getString(CACHE_CART_INFO_KEY, "");
		// A missing or empty entry means no cache, and null is returned.
		if (cartinfo != null && !"".equals(cartinfo)) {
			return new Gson().fromJson(cartinfo, CartInfo.class);
		}
		return null;
	}
}
