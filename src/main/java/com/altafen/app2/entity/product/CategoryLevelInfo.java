/*
 * Category node parsed from JSON with an identifier, a name, an icon and nested subcategories of
 * the same type, so a whole tree arrives in one parse.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryLevelInfo implements Serializable {

	private static final long serialVersionUID = -4667843569696103505L;
	
	@SerializedName("CatID")
	private int CatID;
	
	@SerializedName("CatName")
	private String CatName;
	
	@SerializedName("ICon")
	private String icon;
	@SerializedName("SubCategories")
	private List<CategoryLevelInfo> SubCategories;

	public int getCatID() {
		return CatID;
	}

	public void setCatID(int catID) {
		this.CatID = catID;
	}

	public String getCatName() {
		return CatName;
	}

	public void setCatName(String catname) {
		this.CatName = catname;
	}

	public String getIcon() {
		return icon;
	}

	public List<CategoryLevelInfo> getSubCategories() {
		return SubCategories;
	}

	public void setSubCategories(List<CategoryLevelInfo> subCategories) {
		SubCategories = subCategories;
	}
	
	/**
	 * Joins subcategory names with slashes: names A, B and C give "A/B/C" once the trailing slash
	 * is cut off. Null or empty subcategories give "", and a null name appears as "null".
	 */
	public String getSubCatString() {
		String result = "";
		
		if (getSubCategories() != null) {
			for (CategoryLevelInfo subcatinfo : getSubCategories()) {
				result += subcatinfo.getCatName() + "/";
			}
			if (result.length() > 0)
				result = result.substring(0, result.length() - 1);
		}
		
		return result;
	}
}
