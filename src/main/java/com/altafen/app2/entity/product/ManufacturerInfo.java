/*
 * Carries a brand's id, image URL and logo flag, read by Gson from the annotated JSON keys.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 品牌信息类
 */
public class ManufacturerInfo implements Serializable {
	@SerializedName("BrandImageUrl")
	private String mBrandImageUrl;
	/**
	 * Read through hasLogo(); the flag is stored independently of mBrandImageUrl, so an image URL
	 * may be present while the flag is false.
	 */
	@SerializedName("HasLogo")
	private boolean mHasLogo;
	@SerializedName("BrandId")
	private int mBrandId;

	public String getBrandImageUrl() {
		return mBrandImageUrl;
	}

	public void setBrandImageUrl(String brandImageUrl) {
		this.mBrandImageUrl = brandImageUrl;
	}

	public boolean hasLogo() {
		return mHasLogo;
	}

	public void setHasLogo(boolean hasLogo) {
		this.mHasLogo = hasLogo;
	}

	public int getBrandId() {
		return mBrandId;
	}

	public void setBrandId(int brandId) {
		this.mBrandId = brandId;
	}

	private static final long serialVersionUID = 6690868297432551704L;

}
