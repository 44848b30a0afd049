/*
 * Holds one menu item image link, which Gson reads from the "ResourceImageUrl" key into a public
 * field that callers can also reach through the accessor pair.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商家的详细菜单的图片
 */
public class MerchantRestaurantItemImage  implements Serializable {

	private static final long serialVersionUID = 2916864170124206061L;
	
	@SerializedName("ResourceImageUrl")
	public String ResourceUrl;

	public String getResourceUrl() {
		return ResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}
	
}
