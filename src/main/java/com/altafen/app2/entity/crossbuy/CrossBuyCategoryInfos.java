/*
 * Wraps the category list that Gson reads from the CrossBuyCategoryList key, each element a
 * CrossBuyCache with its number and name.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CrossBuyCategoryInfos implements Serializable {

	private static final long serialVersionUID = -6773936469816474707L;

	@SerializedName("CrossBuyCategoryList")
	private List<CrossBuyCache> crossBuyCategorylist; //分类信息

	/**
	 * Returns the held list itself, not a copy; it is null when the key was absent.
	 */
	public List<CrossBuyCache> getCrossBuyCategorylist() {
		return crossBuyCategorylist;
	}

	public void setCrossBuyCategorylist(
			List<CrossBuyCache> crossBuyCategorylist) {
		this.crossBuyCategorylist = crossBuyCategorylist;
	}
	    
	 
}
