/*
 * Holds a product's specification data as Gson reads it: basic product info, grouped specification
 * entries, free-text content, an int type and a weight string. Fields go through plain accessors
 * with no checks.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSpecificationsInfo {

	/**
	 * 产品基本信息
	 */
	@SerializedName("ProductBasicInfo")
	private ProductInfo mProductBasicInfo;
	/**
	 * 产品详细参数
	 */
	@SerializedName("SpecificationInfo")
	private List<ProductSpecificationInfo> mSpecificationInfo;
	@SerializedName("SpecificationContent")
	private String mSpecificationContent;

	/**
	 * Type is an int with no constants defined here; when it is absent from the JSON it reads 0.
	 */
	@SerializedName("Type")
	private int mType;

	public String getSpecificationContent() {
		return mSpecificationContent;
	}

	public void setSpecificationContent(String specificationContent) {
		this.mSpecificationContent = specificationContent;
	}

	/**
	 * Weight is a string, so any units or formatting in the JSON pass through unchanged.
	 */
	@SerializedName("Weight")
	private String mWeight;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public ProductInfo getProductBasicInfo() {
		return mProductBasicInfo;
	}

	public void setProductBasicInfo(ProductInfo productBasicInfo) {
		this.mProductBasicInfo = productBasicInfo;
	}

	public List<ProductSpecificationInfo> getSpecificationInfo() {
		return mSpecificationInfo;
	}

	public void setSpecificationInfo(
			List<ProductSpecificationInfo> specificationInfo) {
		this.mSpecificationInfo = specificationInfo;
	}

	public String getWeight() {
		return mWeight;
	}

	public void setWeight(String weight) {
		this.mWeight = weight;
	}

}
