/*
 * Describes one promotion as Gson reads it. It has an ID, an int type, a name, top and bottom
 * banners, a grouped list of sale products and a flat list of product cells. The constants name
 * the values 0 and 1; a missing Type key reads 0, the same as MODE_IMAGE_AND_TEXT.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionInfo {
	public static final int MODE_IMAGE_AND_TEXT = 0;
	public static final int MODE_LIST = 1;
	
	/**
	 * Field names copy the capitalised JSON keys, so the setters use this. to tell each field from
	 * the same-named parameter.
	 */
	@SerializedName("ID")
	private int ID;
	
	@SerializedName("Type")
	private int Type;
	
	@SerializedName("Name")
	private String Name;
	
	@SerializedName("TopBanner")
	private BannerInfo TopBanner;
	
	@SerializedName("BottomBanner")
	private BannerInfo BottomBanner;
	
	@SerializedName("SaleProductList")
	private List<PromotionProductGroupInfo> SaleProductList;
	
	/**
	 * The key ProductLists fills mProductList; its accessors drop the trailing s.
	 */
	@SerializedName("ProductLists")
    private List<PromotionProductCellInfo> mProductList;

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return Type;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}

	public void setTopBanner(BannerInfo TopBanner) {
		this.TopBanner = TopBanner;
	}

	public BannerInfo getTopBanner() {
		return TopBanner;
	}

	public void setBottomBanner(BannerInfo BottomBanner) {
		this.BottomBanner = BottomBanner;
	}

	public BannerInfo getBottomBanner() {
		return BottomBanner;
	}

	public void setProductList(List<PromotionProductCellInfo> mProductList) {
		this.mProductList = mProductList;
	}

	public List<PromotionProductCellInfo> getProductList() {
		return mProductList;
	}

	public List<PromotionProductGroupInfo> getSaleProductList() {
		return SaleProductList;
	}

	public void setSaleProductList(List<PromotionProductGroupInfo> saleProductList) {
		SaleProductList = saleProductList;
	}
}
