/*
 * Wraps the list of BannerInfo entries read from the JSON key BannerInfos; the list stays null
 * when that key is absent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StartPromote implements Serializable {
	private static final long serialVersionUID = 2358220950870835000L;

	@SerializedName("BannerInfos")
	private List<BannerInfo> BannerInfos;

	public List<BannerInfo> getBannerInfos() {
		return BannerInfos;
	}

	public void setBannerInfos(List<BannerInfo> bannerInfos) {
		BannerInfos = bannerInfos;
	}

	/**
	 * Static accessor that only returns the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
