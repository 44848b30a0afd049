/*
 * Describes one merchant image as Gson decodes it, linking an image URL and name to a merchant
 * through MerchantSysNo.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 联盟商户图片实体
 */
public class UnionMerchantImage implements Serializable {
	private static final long serialVersionUID = 4352261347447752937L;

	@SerializedName("SysNo")
	private int SysNo;

	@SerializedName("ResourceUrl")
	private String ResourceUrl;

	public String getResourceUrl() {
		return ResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}

	/**
	 * The main-image marker is an int rather than a boolean, so callers test a numeric value; a
	 * missing key leaves it 0.
	 */
	@SerializedName("IsMainImage")
	private int IsMainImage;

	/**
	 * Fields declared below the ResourceUrl accessors still bind normally, because Gson finds
	 * fields by reflection regardless of where they appear.
	 */
	@SerializedName("MerchantSysNo")
	private int MerchantSysNo;

	@SerializedName("ImageName")
	private String ImageName;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		ImageName = imageName;
	}

	public int getIsMainImage() {
		return IsMainImage;
	}

	public void setIsMainImage(int isMainImage) {
		IsMainImage = isMainImage;
	}

}
