package com.altafen.app2.entity.product;

import java.util.ArrayList;

/**
 * 品类树对象 表示品类树上的一个品类
 */
public class CategoryLevelInfoTree {
	 /**
	  * A tree node with a category ID, a name, its children and an optional parent link.
	  */
	 private  int mCategoryID;
	 private  String mCategoryName;
	 private  ArrayList<CategoryLevelInfoTree> mCategories;
	 private  CategoryLevelInfoTree mParentcategorys;
	 
	 /**
	  * The child list is never null after construction, so size() is 0 for a new node.
	  */
	 public CategoryLevelInfoTree(){
		 mCategories=new ArrayList<CategoryLevelInfoTree>();
	 }
	 /**
	  *@ClassName: CategoryLevelInfoTree 
	  *@Description:返回品类ID 
	  *@return int 品类ID
	 */
	public int getCategoryID() {
		return mCategoryID;
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description:设置品类ID 
	 * @param categoryID
	 */
	public void setCategoryID(int categoryID) {
		this.mCategoryID = categoryID;
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 获取品类名称
	 *@return   String 品类名称
	 */
	public String getCategoryName() {
		return mCategoryName;
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 设置品类名称
	 *@param categoryName 品类名称
	 */
	public void setCategoryName(String categoryName) {
		this.mCategoryName = categoryName;
	}
	/**  
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description:增加一个品类(为当前品类添加一个子品类)
	 *@param    category 添加的品类
	 */
	public void addCategory(CategoryLevelInfoTree category){
		// This does not set the child's parent. Call setmParentcategorys separately. Duplicates
		// and null are accepted.
		mCategories.add(category);
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 获取某一个品类
	 *@param    index 品类的位置
	 *@return   CategoryLevelInfoTree 品类
	 */
	public CategoryLevelInfoTree getCategory(int index){
		// Throws IndexOutOfBoundsException unless 0 <= index < size().
		return mCategories.get(index);
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 获取当前品类的子品类的大小
	 *@return   int 子品类的大小
	 */
	public int size(){
		return mCategories.size();
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 获取当前品类的父品类
	 *@return   CategoryLevelInfoTree 当前品类的父品类
	 */
	public CategoryLevelInfoTree getParentcategorys() {
		// This is null for a root or for any node whose parent was never set.
		return mParentcategorys;
	}
	/**
	 *@ClassName: CategoryLevelInfoTree 
	 *@Description: 设置当前品类的父品类
	 *@param    parentcategorys 父品类
	 */
	public void setmParentcategorys(CategoryLevelInfoTree parentcategorys) {
		this.mParentcategorys = parentcategorys;
	}
	 
}
