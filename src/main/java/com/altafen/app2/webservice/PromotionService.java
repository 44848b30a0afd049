/*
 * Queries promotion listings from the WWW host. Plain listings are GETs routed through readList,
 * which turns the reply into a list of the TypeToken's element type and replaces a null result
 * with an empty list. The paged searches POST their criteria as JSON and map the reply onto a
 * result object. url builds each address from the host and a relative path, and no state is shared
 * between calls.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.entity.crossbuy.CrossBuyCategoryInfos;
import com.altafen.app2.entity.crossbuy.CrossBuyQueryCriteria;
import com.altafen.app2.entity.crossbuy.CrossBuyQueryResult;
import com.altafen.app2.entity.groupbuy.AreaKeyValuePair;
import com.altafen.app2.entity.groupbuy.GroupBuyCategoryInfo;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryCriteria;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryResult;
import com.altafen.app2.entity.product.CountDownInfoAll;
import com.altafen.app2.entity.product.CrossBuyHotProducts;
import com.altafen.app2.entity.product.GroupBuyInfoAll;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 促销：限时抢购、团购（列表、推荐、分类、城市和区域）、跨境购（列表、热销、分类）。
 * 都在 RESTFUL_SERVICE_HOST_WWW 的 Promotion/ 下；查询条件以 JSON 提交。
 */
public class PromotionService extends BaseService {

	/** 获取限时抢购的所有分组 */
	public List<CountDownInfoAll> queryCountDownAll() throws IOException,
			JsonParseException, ServiceException {
		// The anonymous TypeToken captures the element type for readList; with a raw List, Gson
		// would build maps instead of CountDownInfoAll objects.
		Type type = new TypeToken<List<CountDownInfoAll>>() {
		}.getType();
		return readList("Promotion/CountDownGroups", type);
	}

	/** 按分类、城市、区域分页查询团购 */
	public GroupBuyQueryResult QueryGroupBuy(GroupBuyQueryCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Gson gson = new Gson();
		// A POST even though it only reads, because the criteria travel in the body.
		String jsonStr = create(url("Promotion/GroupBuying"), gson.toJson(criteria));
		return gson.fromJson(jsonStr, GroupBuyQueryResult.class);
	}

	/** 获取推荐团购（团购首页的推荐区域） */
	public List<GroupBuyInfoAll> queryGroupAd() throws IOException,
			JsonParseException, ServiceException {
		Type type = new TypeToken<List<GroupBuyInfoAll>>() {
		}.getType();
		return readList("Promotion/GroupBuyingAd", type);
	}

	/** 获取跨境购热销商品 */
	public CrossBuyHotProducts QueryCrossBuyHotProducts() throws IOException,
			JsonParseException, ServiceException {
		// An empty reply gives null here, unlike getCrossBuyCategoryInfos, which substitutes an
		// empty object.
		String jsonStr = read(url("Promotion/CrossBuyHotProducts"));
		return new Gson().fromJson(jsonStr, CrossBuyHotProducts.class);
	}

	/** 按分类分页查询跨境购商品 */
	public CrossBuyQueryResult QueryCrossBuy(CrossBuyQueryCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Gson gson = new Gson();
		String jsonStr = create(url("Promotion/CrossBuys"), gson.toJson(criteria));
		return gson.fromJson(jsonStr, CrossBuyQueryResult.class);
	}

	/** 获取跨境购分类 */
	public CrossBuyCategoryInfos getCrossBuyCategoryInfos() throws IOException,
			JsonParseException, ServiceException {
		String jsonStr = read(url("Promotion/CrossBuyCategories"));
		CrossBuyCategoryInfos infos = new Gson().fromJson(jsonStr, CrossBuyCategoryInfos.class);
		// 调用方直接取分类列表，所以不返回 null
		return infos == null ? new CrossBuyCategoryInfos() : infos;
	}

	/** 获取团购分类（分组） */
	public List<GroupBuyCategoryInfo> getGroupBuyCategoryInfos()
			throws IOException, JsonParseException, ServiceException {
		Type type = new TypeToken<List<GroupBuyCategoryInfo>>() {
		}.getType();
		return readList("Promotion/GroupBuyingCategories", type);
	}

	/** 获取有团购的城市 */
	public List<AreaKeyValuePair> getCitys() throws IOException,
			JsonParseException, ServiceException {
		Type type = new TypeToken<List<AreaKeyValuePair>>() {
		}.getType();
		return readList("Promotion/GroupBuyingCitys", type);
	}

	/** 获取一个城市的团购区域 */
	public List<AreaKeyValuePair> getAreas(int citySysNo) throws IOException,
			JsonParseException, ServiceException {
		Type type = new TypeToken<List<AreaKeyValuePair>>() {
		}.getType();
		// The city number becomes a path segment: city 21 reads Promotion/GroupBuyingAreas/21.
		return readList("Promotion/GroupBuyingAreas/" + citySysNo, type);
	}

	private String url(String path) {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path(path);
		return b.build().toString();
	}

	/** 列表结果；调用方会在列表前插入“全部”，所以返回可修改的列表，且不为 null */
	private <T> List<T> readList(String path, Type type) throws IOException,
			JsonParseException, ServiceException {
		// The assignment to List<T> relies on the caller's Type matching T; Gson builds whatever
		// element type the Type names.
		List<T> list = new Gson().fromJson(read(url(path)), type);
		// Gson yields null for an empty body or JSON null; both become an empty ArrayList that the
		// caller may insert into.
		if (list == null)
			list = new ArrayList<T>();
		return list;
	}
}
