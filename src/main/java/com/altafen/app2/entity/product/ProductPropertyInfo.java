/*
 * Holds one value of one product property, for example the colour red, as Gson reads it from JSON.
 * It also carries the product it belongs to (sysno and code), an image URL and a Base64 field. The
 * show type is a plain int, and the constants here give it the values -1, 0 and 1. The class is
 * Serializable, so instances can travel inside ProductPropertiesInfo.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPropertyInfo implements Serializable{


	private static final long serialVersionUID = -7892233960770958142L;
	
	
	/**
     *属性类型（默认值,当前选中的，比如颜色选中是的“黑色”）
     */
	public static final int PROPERTY_NOTEXSIT=-1;
	/**
	 * A PropertyShowType key missing from the JSON leaves the field at 0, which equals
	 * PROPERTY_NORMAL, not PROPERTY_NOTEXSIT.
	 */
	public static final int PROPERTY_NORMAL=0;
	public static final int PROPERTY_CURRENT=1;
	/**
	 * 属性名称
	 * 举例：大小，颜色
	 */
	@SerializedName("PropertyName") 
	private String propertyName;
	/**
    * 展示类型
    */
	@SerializedName("DisplayPic") 
	private int displayPic;
	/**
	 * 属性值
	 * 举例：红色，蓝色，中号，3T
	 */
	@SerializedName("PropertyValue") 
	private String propertyValue;
	/**
	 *属性类型（默认值,当前选中的，比如颜色选中是的“黑色”）
	 */
	@SerializedName("PropertyShowType") 
	private int propertyShowType;
	/**
	 * 图片路径
	 */
	@SerializedName("ImageUrl") 
	private String imageUrl;
	/**
	 * 产品sysno
	 */
	@SerializedName("ProductSysno") 
	private int productSysno;
	/**
	 * 产品code
	 */
	@SerializedName("ProductCode") 
	private String productCode;
	
	
	
	/**
	 * The field base64Url is declared further down, between the show-type and image URL accessors,
	 * and Gson fills it from the JSON key Base64Url.
	 */
	public String getBase64Url() {
		return base64Url;
	}
	public void setBase64Url(String base64Url) {
		this.base64Url = base64Url;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	/**
	 * displayPic is a plain int with no constants of its own; when the key is absent it stays 0.
	 */
	public int getDisplayPic() {
		return displayPic;
	}
	public void setDisplayPic(int displayPic) {
		this.displayPic = displayPic;
	}
	public String getPropertyValue() {
		return propertyValue;
	}
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
	public int getPropertyShowType() {
		return propertyShowType;
	}
	public void setPropertyShowType(int propertyShowType) {
		this.propertyShowType = propertyShowType;
	}
	/**
	 * Base64路径
	 */
	@SerializedName("Base64Url") 
	private String base64Url;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getProductSysno() {
		return productSysno;
	}
	public void setProductSysno(int productSysno) {
		this.productSysno = productSysno;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	
}
