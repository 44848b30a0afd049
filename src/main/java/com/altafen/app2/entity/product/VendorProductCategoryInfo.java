/*
 * One product category as an integer ID and a name, mapped from the JSON keys CategoryID and
 * CategoryName; the class is Serializable with plain accessors and no validation.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorProductCategoryInfo implements Serializable{

	private static final long serialVersionUID = 6106885113458387795L;

	@SerializedName("CategoryID")
    private int categoryID;
	
	@SerializedName("CategoryName")
    private String categoryName;

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int value) {
    	this.categoryID = value;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String value) {
    	this.categoryName = value;
    }
}
