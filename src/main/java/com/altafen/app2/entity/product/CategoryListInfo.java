/*
 * Eager singleton holding the last category array set on it. getInfo returns null until setInfo is
 * called, and the array is shared rather than copied.
 */
package com.altafen.app2.entity.product;

// used for cache Category list
public class CategoryListInfo {

	private static CategoryListInfo mInstance = new CategoryListInfo();
	
	private CategoryLevelInfo[] info;

	public static CategoryListInfo getInstance() {
		return mInstance;
	}

	public CategoryLevelInfo[] getInfo() {
		return info;
	}

	public void setInfo(CategoryLevelInfo[] info) {
		this.info = info;
	}

}
