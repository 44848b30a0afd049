/*
 * Holds one search suggestion, a keyword and how many products match it, read by Gson and
 * Serializable.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductSuggestionInfo implements Serializable {


	private static final long serialVersionUID = -1842506403405390304L;
	/**
	 * 关键字
	 */
	 @SerializedName("Keyword") 
	private String mKeyWord;
	/**
	 *匹配项目数量
	 */
	 @SerializedName("ProductItemCount") 
	private int mProductItemCount;

	/**
	 * 关键字
	 */
	 public void setKeywords(String keywords) {
		// The accessor names (Keywords, Count) differ from the JSON keys Keyword and
		// ProductItemCount, but both pairs read and write the same two fields.
		this.mKeyWord = keywords;
	}
	 
	 public String getKeyWords(){
		return this.mKeyWord;
	}
	 
	 /**
	 * 设置匹配项目数量
	 */
	 public void setCount(int count){
		this.mProductItemCount = count;
	}
	 
	/**
	 * 获取匹配项目数量
	 */	 
	 public int getCount(){
		return this.mProductItemCount;
	}
	
}
