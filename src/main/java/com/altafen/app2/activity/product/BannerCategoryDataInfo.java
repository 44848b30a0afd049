/*
 * Gson-mapped holder for one promotion response: a list of banners plus two lists of key/value
 * entries read from the "Filters" and "SortList" keys. Each @SerializedName binds a field to its
 * JSON key, so the Java field names can differ from the keys.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.BannerInfo;

import java.util.List;

/**
 * 获取促销活动代码实体类
 *
 */
public class BannerCategoryDataInfo {
	
	@SerializedName("Banners")
	private List<BannerInfo> banners;//"Banners"  促销接口里面的Bennners 这个是集合

	/**
	 * Filters and SortList share the BannerCategoryKeyValue element type, so only the JSON key
	 * tells the two lists apart.
	 */
	@SerializedName("Filters")
	private List<BannerCategoryKeyValue> filters;//"Filters" 分类搜索条件  里面是集合

	@SerializedName("SortList")
	private List<BannerCategoryKeyValue> sortList;//"SortList"	可以供前端排序选择  里面是集合

	public List<BannerInfo> getBanners() {
		return banners;
	}

	public void setBanners(List<BannerInfo> banners) {
		this.banners = banners;
	}

	public List<BannerCategoryKeyValue> getFilters() {
		return filters;
	}

	public void setFilters(List<BannerCategoryKeyValue> filters) {
		this.filters = filters;
	}

	public List<BannerCategoryKeyValue> getSortList() {
		return sortList;
	}

	public void setSortList(List<BannerCategoryKeyValue> sortList) {
		this.sortList = sortList;
	}
	
	
}
