/*
 * Holds one shared CategoryLevelInfoTree for the whole process through an eagerly created
 * singleton. The tree starts empty, and setCategory replaces it for every caller.
 */
package com.altafen.app2.entity.product;

/**
 * 用来存储品类信息
 */
public class CategoryInfor {
	private static CategoryInfor mInstace=new CategoryInfor();
	private CategoryLevelInfoTree mCategory;
	
	private CategoryInfor(){
		mCategory=new CategoryLevelInfoTree();
	}
	public static CategoryInfor getinstance(){
		return mInstace;
	}
	
	public CategoryLevelInfoTree getCategory() {
		return mCategory;
	}
	public void setCategory(CategoryLevelInfoTree category) {
		this.mCategory = category;
	}
}
