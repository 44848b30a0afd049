/*
 * Builds request URLs for the mall's catalogue, promotion, store, news, joke, lottery and
 * microblog endpoints, and turns each JSON reply into entity objects with Gson. Every network
 * method follows the same path. It parses one of the two inherited host constants into a
 * Uri.Builder and replaces the path, sometimes adding query parameters. It then passes the built
 * string to the inherited read for plain fetches or to create when a body is sent, and
 * deserializes the returned text. No state is kept between calls, because each request builds its
 * own builder and Gson, so the methods can be called in any order. The one method that makes no
 * request, getPromotionPageData, cuts an already loaded list into one-item pages.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.activity.product.BannerCategory;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.entity.product.GroupBuyVendorStore;
import com.altafen.app2.entity.product.GroupProductInfo;
import com.altafen.app2.entity.product.HomeFridayInfoAll;
import com.altafen.app2.entity.product.HomeInfo;
import com.altafen.app2.entity.product.HomeJokeInfo;
import com.altafen.app2.entity.product.LotteryTerms;
import com.altafen.app2.entity.product.NewsItemInfo;
import com.altafen.app2.entity.product.NewsListInfo;
import com.altafen.app2.entity.product.PackageContentInfo;
import com.altafen.app2.entity.product.ProductBrowseCriteria;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductImageListInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.entity.product.ProductPromoInfo;
import com.altafen.app2.entity.product.ProductReturnPolicyInfo;
import com.altafen.app2.entity.product.ProductReviewCriteria;
import com.altafen.app2.entity.product.ProductReviewInfo;
import com.altafen.app2.entity.product.ProductReviewSubmitInfo;
import com.altafen.app2.entity.product.ProductSpecificationsInfo;
import com.altafen.app2.entity.product.ProductSuggestionInfo;
import com.altafen.app2.entity.product.PromotionInfo;
import com.altafen.app2.entity.product.PromotionPageData;
import com.altafen.app2.entity.product.PromotionProductGroupInfo;
import com.altafen.app2.entity.product.RecommendProductsInfoAll;
import com.altafen.app2.entity.product.SearchKeywordInfo;
import com.altafen.app2.entity.product.SinaCommentCriteria;
import com.altafen.app2.entity.product.StoreAroundInfo;
import com.altafen.app2.entity.product.TurntablePrizeResult;
import com.altafen.app2.entity.product.TurntableResult;
import com.altafen.app2.entity.product.UIInitLotteryInfo;
import com.altafen.app2.entity.product.UILotteryInfos;
import com.altafen.app2.entity.product.UILotteryQueryInfo;
import com.altafen.app2.entity.product.UINewSinaBlogList;
import com.altafen.app2.entity.product.UITSinaCommentInfo;
import com.altafen.app2.entity.product.VendorInfo;
import com.altafen.app2.entity.product.VendorProductCategoryInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.util.MACUtil;
import com.altafen.app2.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the host constants and the read and create transport from BaseService; each method
 * declares IOException, JsonParseException from Gson parsing, and ServiceException.
 */
public class ProductService extends com.altafen.app2.webservice.BaseService {

	/** 获取首页内容 */
	public HomeInfo getHome() throws IOException, JsonParseException,
			ServiceException {

		// path() replaces whatever path the host constant carried and keeps '/' characters as
		// segment separators, so "/MallHome" becomes the whole path.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/MallHome");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();
		// Gson yields null for an empty reply body, so a caller of this method can receive a null
		// HomeInfo.
		HomeInfo recommendProductsInfoAll = gson.fromJson(jsonStr,
				HomeInfo.class);

		return recommendProductsInfoAll;
	}

	/** 获取跨境购 广告链接图片 */
	public List<BannerInfo> getKJGPromotionImageList() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/GetCrossBuysBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		// The anonymous TypeToken subclass keeps the generic element type at runtime; a plain
		// List.class would leave Gson without the BannerInfo type, and the elements would not be
		// BannerInfo objects.
		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		// An empty reply parses to null, and this fallback turns it into an empty list so callers
		// can iterate without a null check; several list getters further down have no such
		// fallback and can return null.
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;
	}

	/** 获取热搜关键词 */
	public List<SearchKeywordInfo> getHotSearchWord(int pageType,
			int pageID) throws MalformedURLException, IOException,
			ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/HotSearchKeyWords.egg");
		// Each appendPath adds one encoded segment, so pageType 2 and pageID 15 give
		// /HotSearchKeyWords.egg/2/15.
		b.appendPath(String.valueOf(pageType));
		b.appendPath(String.valueOf(pageID));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		Type type = new TypeToken<List<SearchKeywordInfo>>() {
		}.getType();
		List<SearchKeywordInfo> list = gson.fromJson(jsonStr, type);
		// Unlike the banner getters, there is no empty-list fallback here, so an empty reply
		// returns null.
		return list;

	}

	/** 获取促销广告图 */
	public List<BannerInfo> getPromotionImageList() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/MallBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;
	}

	/** 获取团购信息[旧版] */
	public List<BannerInfo> getCountDownBannerList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// This path has no leading slash, but Uri.Builder makes the path absolute when the URI has
		// an authority, so the built URL matches the "/Promotion/..." form used elsewhere.
		b.path("Promotion/CountDownBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;
	}

	/** 获取团购信息[新版] */
	public List<BannerInfo> getGroupBuyBannerList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("Promotion/GroupBuyingBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;
	}

	/** 获取今日推荐商品信息 */
	public List<BannerInfo> getHomeJRTHPromotionData() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/MallBannerToday");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;

	}

	/** 获取今日推荐促销信息 */
	public List<BannerInfo> getJRTHPromotionImageList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("Promotion/TodayRecommendBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;

	}

	/** 获取优惠券数据 */
	public BannerCategory getBannerCategory(int sysNo) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon(); // path:/Coupon/Home/1
		// sysNo is concatenated into the path string, so sysNo 3 gives /Coupon/Home/3; the reply
		// is a single object even though it is read through a TypeToken.
		b.path("/Coupon/Home/" + sysNo);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		Type type = new TypeToken<BannerCategory>() {
		}.getType();
		BannerCategory list = gson.fromJson(jsonStr, type);
		// An empty reply yields a new default BannerCategory instead of null.
		if (list == null)
			list = new BannerCategory();
		return list;

	}

	/** 获取节日特辑 和 推荐3C商品 */
	public HomeFridayInfoAll getHomeFridayBannerList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("Promotion/MallBannerFriday");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<HomeFridayInfoAll>() {
		}.getType();
		// No fallback is applied here, so an empty reply returns null.
		HomeFridayInfoAll list = gson.fromJson(jsonStr, type);
		return list;

	}

	/** 获取节日特辑图片列表 */
	public List<BannerInfo> getFridayBannerList() throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("Promotion/FridayListBanner");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();
		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> list = gson.fromJson(jsonStr, type);
		if (list == null)
			list = new ArrayList<BannerInfo>();
		return list;

	}

	/** 获取促销信息列表 */
	public PromotionInfo getPromotionInfo(int promotionSysno) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// promotionSysno 12 gives /promotion/getPromotioninfo.egg/12; the lowercase "promotion"
		// prefix is sent exactly as written.
		b.path("/promotion/getPromotioninfo.egg/" + String.valueOf(promotionSysno));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, PromotionInfo.class);

	}

	/** 获取促卖商品信息 */
	public PromotionInfo getPromotionInfos(int promotionSysno) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The reply type is the same PromotionInfo as in getPromotionInfo, but it comes from the
		// SaleProducts endpoint for that promotion number.
		b.path("/Promotion/SaleProducts.egg/" + String.valueOf(promotionSysno));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, PromotionInfo.class);

	}

	/** 获取推荐商品列表 */
	public List<ProductDetailsInfo> getRecommendProducts() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/RecommendProducts.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		
		Type type = new TypeToken<List<ProductDetailsInfo>>() {
		}.getType();
		List<ProductDetailsInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取分组推荐商品列表 */
	public List<RecommendProductsInfoAll> getRecommendProductsInfoAll()
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/RecommendProductsGroup");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		
		Type type = new TypeToken<List<RecommendProductsInfoAll>>() {
		}.getType();
		List<RecommendProductsInfoAll> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取热销商品 */
	public List<ProductDetailsInfo> getHotSaleProducts(int productC1ID)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// productC1ID 4 gives /HotSaleProducts.egg/4; an empty reply returns null.
		b.path("/HotSaleProducts.egg/" + String.valueOf(productC1ID));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		Type type = new TypeToken<List<ProductDetailsInfo>>() {
		}.getType();
		List<ProductDetailsInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}
	
	/** 获取热销商普通商品 */
	public List<ProductInfo> getHotSaleProductList(int c3ID,int productID)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// c3ID 501 and productID 9 give /hotsaleproducts.egg/501/9; both IDs are joined into one
		// path string, not added with appendPath.
		b.path("/hotsaleproducts.egg/" + String.valueOf(c3ID) + "/" + String.valueOf(productID));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		
		Type type = new TypeToken<List<ProductInfo>>() {
		}.getType();
		
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, type);
	}

	/** 获取受欢迎的商品分类 */
	public List<CategoryLevelInfo> getHotSaleCategory() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The endpoint takes no parameters, and the reply is read as a list of category levels.
		b.path("/Cat1Name.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Type type = new TypeToken<List<CategoryLevelInfo>>() {
		}.getType();
		Gson gson = new Gson();
		List<CategoryLevelInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取优惠套装商品列表 */
	public List<PackageContentInfo> getPackageProducts() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/GetPackageProducts.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();
		Type type = new TypeToken<List<PackageContentInfo>>() {
		}.getType();
		List<PackageContentInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取商品分类列表 */
	public List<CategoryLevelInfo> getCategories() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// With no category segment, /Cat.egg returns the category tree; getProductList uses the
		// same root with a category ID appended.
		b.path("/Cat.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();
		Type type = new TypeToken<List<CategoryLevelInfo>>() {
		}.getType();
		List<CategoryLevelInfo> categories = gson.fromJson(jsonStr, type);
		return categories;

	}

	/** 获取商品列表 */
	public BrowseResultInfo getProductList(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Cat.egg");
		// The category ID becomes its own segment, for example categoryID 88 gives /Cat.egg/88,
		// before the query parameters are added.
		b.appendPath(String.valueOf(criteria.categoryID));

		// page and pagesize are always sent, while sort, ep and n are added only when they differ
		// from their defaults.
		b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
		b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));

		if (criteria.sort != 10)// [10代表默认的排序]
			b.appendQueryParameter("sort", String.valueOf(criteria.sort));

		// An EP of 0 omits the parameter entirely instead of sending ep=0.
		if (criteria.EP != 0)
			b.appendQueryParameter("ep", String.valueOf(criteria.EP));

		if (criteria.filter != null && criteria.filter.length() > 0) {
			// The filter is encoded twice here, once by URLEncoder and once by the builder. The
			// URLDecoder pass below undoes only the builder's layer, so the server sees one
			// URLEncoder encoding; for example "a b" becomes "a+b", then "a%2Bb", then "a+b"
			// again.
			b.appendQueryParameter("n", URLEncoder.encode(criteria.filter));
		}

		// 对URL地址进行解码
		String url = URLDecoder.decode(b.build().toString());
		// The decode runs over the whole URL, but the other values are digits and are unchanged by
		// it.
		String jsonStr = this.read(url);
		
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, BrowseResultInfo.class);
	}

	/** 获取搜索结果 */
	public BrowseResultInfo search(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/search");

		// A non-empty barcode takes precedence, and the keyword is then ignored. In the other
		// branch the keyword must be non-null, because URLEncoder.encode throws on a null string.
		if (criteria.barcode != null && criteria.barcode.length() > 0) {

			b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
			b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));
			if (criteria.sort != 10)// [10代表默认的排序]
				b.appendQueryParameter("sort", String.valueOf(criteria.sort));
			// The barcode is encoded only by the builder, so the decode below returns it to its
			// raw form in the final URL.
			b.appendQueryParameter("barcode", criteria.barcode);
			if (criteria.EP != 0)
				b.appendQueryParameter("ep", String.valueOf(criteria.EP));
			if (criteria.filter != null && criteria.filter.length() > 0)
				b.appendQueryParameter("n", URLEncoder.encode(criteria.filter));

		} else {
			// The keyword goes through the same encode, builder and decode sequence as the filter,
			// so "red shoes" reaches the server as keyword=red+shoes.
			b.appendQueryParameter("keyword",
					URLEncoder.encode(criteria.keyword));
			b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
			b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));
			if (criteria.sort != 10)// [10代表默认的排序]
				b.appendQueryParameter("sort", String.valueOf(criteria.sort));

			if (criteria.EP != 0)
				b.appendQueryParameter("ep", String.valueOf(criteria.EP));
			if (criteria.filter != null && criteria.filter.length() > 0)
				b.appendQueryParameter("n", URLEncoder.encode(criteria.filter));
		}
		// Both branches meet here; the decode strips the builder's encoding layer from every
		// parameter before the request is sent.
		String url = URLDecoder.decode(b.build().toString());
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, BrowseResultInfo.class);

	}

	/** 获取过滤结果 */
	public BrowseResultInfo getFilterResultInfo(ProductBrowseCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Unlike getProductList, this request always sends sort and EP, adds a fixed OP of 0, and
		// sends the keyword only when it is non-null, encoded once by the builder.
		b.path("/cat.egg");

		b.appendPath(String.valueOf(criteria.categoryID));
		b.appendQueryParameter("pagesize", String.valueOf(criteria.pageSize));
		b.appendQueryParameter("sort", String.valueOf(criteria.sort));
		b.appendQueryParameter("page", String.valueOf(criteria.pageNumber));
		b.appendQueryParameter("EP", String.valueOf(criteria.EP));
		b.appendQueryParameter("OP", String.valueOf(0));
		if (criteria.keyword != null)
			b.appendQueryParameter("keyword", criteria.keyword);
		// The URL is built before N is added, so the builder never encodes N. The "&" separator is
		// correct because pagesize and the other parameters are always present, and a null N is
		// appended as the text "null".
		String url = b.build().toString();    

		// N 参数直接拼接, 不经过编码
		url += "&N=" + criteria.N;

		String jsonStr = this.read(url);

		Gson gson = new Gson();

		return gson.fromJson(jsonStr, BrowseResultInfo.class);
	}

	/** 获取搜索提示 */
	public List<ProductSuggestionInfo> getSuggestion(String keyword)
			throws MalformedURLException, IOException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/AutoKeywords");
		// The keyword is encoded once by the builder and never decoded afterwards, unlike in
		// search.
		b.appendQueryParameter("keyword", keyword);

		String url = b.build().toString();
		Type type = new TypeToken<List<ProductSuggestionInfo>>() {
		}.getType();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		List<ProductSuggestionInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取商品详细信息 */
	public ProductDetailsInfo getProductDetails(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Products");
		// appendPath encodes a '/' inside itemCode as %2F, which keeps it one segment. The later
		// product methods concatenate itemCode into path(), where a slash would split it into
		// segments.
		b.appendPath(itemCode);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		ProductDetailsInfo productDetailsInfo = gson.fromJson(jsonStr,
				ProductDetailsInfo.class);
		return productDetailsInfo;
	}
	
	/** 获取团购商品详细信息 */
	public GroupProductInfo getGroupProductDetails(int groupBuySysNo)
			throws JsonParseException, IOException, ServiceException {
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/GroupBuyDetail");
		b.appendPath(String.valueOf(groupBuySysNo));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		GroupProductInfo productDetailsInfo = gson.fromJson(jsonStr,
				GroupProductInfo.class);
		return productDetailsInfo;
	}

	/** 根据团购 获取门店地址信息 */
	public List<GroupBuyVendorStore> getGroupBuyVendorStore(int groupBuySysNo)
			throws JsonParseException, IOException, ServiceException {

		// This request uses the SSL host constant rather than the WWW one used by most catalogue
		// reads.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();

		b.path("/GroupBuyStore");
		b.appendPath(String.valueOf(groupBuySysNo));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		
		Type type = new TypeToken<List<GroupBuyVendorStore>>() {
		}.getType();
		List<GroupBuyVendorStore> list = gson.fromJson(jsonStr, type);
		return list;
	}

	/** 获取商品详细图片列表 */
	public ProductImageListInfo geProductImageListInfo(String itemCode)
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Products/" + itemCode + "/ImageList");
		b.appendPath(itemCode);

		String url = b.build().toString();

		String jsonStr = this.read(url);
		Gson gson = new Gson();

		ProductImageListInfo productImageListInfo = gson.fromJson(jsonStr,
				ProductImageListInfo.class);

		return productImageListInfo;
	}

	// 获取商品规格
	public ProductSpecificationsInfo getProductSpecification(String itemCode)
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// itemCode "A1" gives /products/A1/specification; itemCode is inserted unencoded by
		// URLEncoder, and path() keeps any slash it contains.
		b.path("/products/" + itemCode + "/specification");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ProductSpecificationsInfo.class);
	}

	// 获取商品退货政策
	public ProductReturnPolicyInfo getProductReturnPolicy(String itemCode)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// This has the same shape as the specification request, with returnpolicy as the last
		// segment.
		b.path("/products/" + itemCode + "/returnpolicy");
		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		ProductReturnPolicyInfo productReturnPolicyInfo = gson.fromJson(
				jsonStr, ProductReturnPolicyInfo.class);
		return productReturnPolicyInfo;
	}

	// 获取团购商品评论
	public ProductReviewInfo getGroupProductReviewInfo(ProductReviewCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// itemCode "A1", type 0, page 1 and size 10 give /GroupReview.egg/A1/0/1/10, so the
		// segment order is fixed as item, type, page, size.
		b.path("/GroupReview.egg/" + criteria.itemCode + "/"
				+ String.valueOf(criteria.type) + "/"
				+ String.valueOf(criteria.pageNumber) + "/"
				+ String.valueOf(criteria.pageSize));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ProductReviewInfo.class);
	}


	
	/** 商品评论提交 */
	public CommonResultInfo createProductReview(String customerID,
			String itemCode, ProductReviewSubmitInfo info)
			throws IOException, JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();

		// Both customerID and itemCode sit in the path, so customer "42" reviewing "A1" gives
		// /customers/42/review/A1.
		b.path("customers/" + customerID + "/review/"
				+ itemCode);

		String url = b.build().toString();
		Gson gson = new Gson();
		// The same Gson instance serializes the review into the JSON body sent by create and then
		// parses the reply text into CommonResultInfo.
		String jsonStr = gson.toJson(info);
		jsonStr = this.create(url, jsonStr);
		CommonResultInfo resultInfo = gson.fromJson(jsonStr, CommonResultInfo.class);
		return gson.fromJson(jsonStr, CommonResultInfo.class);

	}

	/** 获取笑话信息 */
	public HomeJokeInfo getHomeJokeInfo(String categoryType) throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// categoryType becomes the final path segment, so the server chooses the next joke within
		// that category.
		b.path("Jokes/NextRandom/" + categoryType);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		return gson.fromJson(jsonStr, HomeJokeInfo.class);

	}
	
	/** 顶 */
	public HomeJokeInfo setJokeRecommend(String sysNo) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("Jokes/Recommend/" + sysNo);

		String url = b.build().toString();
		Gson gson = new Gson();
		
		// This sends an empty body with the flag set to false and parses the reply as a
		// HomeJokeInfo.
		String jsonStr = this.create(url,"",false);
		
		return gson.fromJson(jsonStr, HomeJokeInfo.class);
	}
	
	/** 踩 */
	public HomeJokeInfo setJokeUnRecommend(String sysNo) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("Jokes/UnRecommend/" + sysNo);

		String url = b.build().toString();
		Gson gson = new Gson();
		// This mirrors setJokeRecommend; only the UnRecommend path segment differs.
		String jsonStr = this.create(url, "", false);
		
		return gson.fromJson(jsonStr, HomeJokeInfo.class);
	}

	/** 获取门店新闻列表 */
	public NewsListInfo getNewsInfoList(int pageSize, int pageNumber, int storeSysNo) throws IOException,
			JsonParseException, ServiceException {
		// 使用ssl协议
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The path puts pageNumber before pageSize, although the parameters are declared pageSize
		// first. pageSize 10, pageNumber 2 and store 5 give /News/2/10/5.
		b.path("/News/" + pageNumber + "/" + pageSize + "/" + storeSysNo);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		return gson.fromJson(jsonStr, NewsListInfo.class);
	}

	/** 获取门店新闻详细信息 */
	public NewsItemInfo getNewsInfoDetail(int sysNo) throws IOException,
			JsonParseException, ServiceException {
		// 使用ssl协议
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// A single segment after /News selects one item, while the list request uses three
		// segments.
		b.path("/News/" + sysNo);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		return gson.fromJson(jsonStr, NewsItemInfo.class);
	}

	/** 获取所有门店 */
	public StoreAroundInfo getVendorStoreAllInfo() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Vendor number 1 is fixed in the path, so only that vendor's stores are fetched, whatever
		// the caller's context.
		b.path("Vendors/1/Stores");

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		return gson.fromJson(jsonStr, StoreAroundInfo.class);
	}

	/**
	 * 省内门店信息获取 按2级地区查询门店信息
	 * */
	public List<VendorStoreInfo> getAreaVendorStoreInfo(int areaSysno)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// areaSysno 7 gives Vendors/1/AreaStores/7, with the same fixed vendor as
		// getVendorStoreAllInfo.
		b.path("Vendors/1/AreaStores/" + areaSysno);

		String url = b.build().toString();
		String jsonStr = this.read(url);

		Gson gson = new Gson();

		Type type = new TypeToken<List<VendorStoreInfo>>() {
		}.getType();

		List<VendorStoreInfo> info = gson.fromJson(jsonStr, type);
		return info;
	}

	/** 获取刮刮卡抽奖活动内容信息 */
	public UIInitLotteryInfo getLotteryInitInfo() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The endpoint takes no parameters and returns the current scratch-card setup as one
		// object.
		b.path("Info/Lottery.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		return gson.fromJson(jsonStr, UIInitLotteryInfo.class);
	}

	/** 获取抽奖规则 */
	public List<LotteryTerms> getLotteryTerms(int storeId) throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("Info/LotteryTerms");
		// storeId 5 gives Info/LotteryTerms/5; an empty reply returns null.
		b.appendPath(String.valueOf(storeId));

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		Type type = new TypeToken<List<LotteryTerms>>() {
		}.getType();
		List<LotteryTerms> list = gson.fromJson(jsonStr, type);

		return list;
	}

	/** 获取历史抽奖活动中奖信息 */
	public UILotteryInfos getWinningInfo(
			UILotteryQueryInfo info) throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("Info/LotteryList.egg");

		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(info);
		// The query criteria travel as a JSON body through create rather than as URL parameters.
		jsonStr = this.create(url, jsonStr);

		return gson.fromJson(jsonStr, UILotteryInfos.class);
	}

	/** 获取新的微博 */
	public UINewSinaBlogList getTSinaInfoList() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// 第1页, 每页20条
		b.path("/TSina.egg/1/20");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		// The page and size are fixed in the path, so only the first twenty posts can be fetched
		// here.
		return gson.fromJson(jsonStr, UINewSinaBlogList.class);
	}

	/** 获取新浪评论列表 */
	public UITSinaCommentInfo getTSinaCommentList(String infoId,SinaCommentCriteria criteria)
			throws IOException, JsonParseException, ServiceException {
		// These defaults of page 1 and 20 per page apply only when criteria is null.
		int pageNumber = 1;
		int pageSize = 20;
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		if(criteria != null){
			pageNumber = criteria.pageindex;
			// The cast narrows the criteria's page size to int before it is formatted into the
			// path.
			pageSize = (int) criteria.pagesize;
		}
		// The placeholders are filled in order, so infoId "abc" with page 2 and size 20 gives
		// /TSinaComment.egg/abc/2/20.
		String pathString = StringUtil.format("/TSinaComment.egg/{0}/{1}/{2}",
				infoId,pageNumber,pageSize);
		b.path(pathString);

		String url = b.build().toString();
		Gson gson = new Gson();
		
		String jsonStr = this.read(url);
		UITSinaCommentInfo result = gson.fromJson(jsonStr,
				UITSinaCommentInfo.class);
		
		return result;
	}

	/** 获取广告图片列表 */
	public List<BannerInfo> getLaunchImageList() throws IOException,
			JsonParseException, ServiceException {

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The launch images come as a list, and an empty reply returns null.
		b.path("Promotion/GetLaunchImageList.egg");

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();

		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		List<BannerInfo> info = gson.fromJson(jsonStr, type);

		return info;
	}

	// 判断此商品是否团购
	public ProductPromoInfo getProductGroupBuySysNo(String productID)
			throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// productID is appended unencoded into the path, and the reply says whether the product
		// carries a group-buy promotion.
		b.path("Product/GetProductPromoInfo/" + productID);

		String url = b.build().toString();
		String jsonStr = this.read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ProductPromoInfo.class);
	}
	
	/**
	 * @Description	获取指定页的新品促销数据
	 * @param	list
	 * 				新品促销数据
	 * @param	pageNumber
	 * 				当前页面
	 * @return  分页数据
	 */
	public PromotionPageData getPromotionPageData(List<PromotionProductGroupInfo> list,int pageNumber)
	{
		// A null list is treated as empty, so the result always has a non-null list and page info.
		if( list == null ) {
			list = new ArrayList<PromotionProductGroupInfo>();
		}
		
		// Because the page size is fixed at 1, each page holds one product group and the page
		// count equals the list size.
		int pageSize = 1;
		
		PromotionPageData iPage = new PromotionPageData();
		List<PromotionProductGroupInfo> infos = new ArrayList<PromotionProductGroupInfo>();
		
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageSize( pageSize );
		pageInfo.setTotalCount( list.size() );
		
		// This is ceiling division; with pageSize 1 the remainder is always 0, so the increment
		// below never runs.
		int pageTotal = list.size() / pageSize;			// 页面总数
		
		if(list.size() % pageSize > 0) {
			pageTotal++;
		}
		
		// With 3 groups and pageNumber 1, pageTotal is 3, so item index 1 is copied and the page
		// number is 1.
		if( pageNumber < pageTotal ) {
			for(int i = 0; i < list.size(); i++) {
				if( i >= pageNumber * pageSize && i < pageNumber * pageSize + pageSize ) {
					infos.add( list.get(i) );
				}
				
				// The loop stops once the page is full instead of scanning the rest of the list.
				if( infos.size() == pageSize ) {
					break;
				}
			}
			
			pageInfo.setPageNumber( pageNumber );
		}
		else {
			// A page past the end returns an empty list, and the page number is reported as one
			// less. With 3 groups and pageNumber 3, the page number is 2. For pageNumber 0 on an
			// empty list, no page number is set.
			if( pageNumber > 0 ) {
				pageInfo.setPageNumber( pageNumber - 1 );
			}
		}
		
		iPage.setList(infos);
		iPage.setPageInfo(pageInfo);
		
		// 分页加载新数据的时候,睡眠3.5秒钟,模拟延迟
		if( pageNumber != 0 ) {
			try {
				// Every page other than 0 blocks the calling thread for 3.5 seconds; an interrupt
				// is caught and the page is still returned.
				Thread.sleep( 3500 );
			}
			catch (InterruptedException e) {
			}
		}
		return iPage;
	}
	
	/**
	 * @Description	 获取指定的供应商信息
	 * @param	vendorSysNo
	 * 				供应商编号
	 * @return  VendorInfo
	 * 				供应商信息
	 * @throws	IOException
	 * @throws  JsonParseException
	 * @throws	ServiceException
	 */
	public VendorInfo getVendor( int vendorSysNo ) throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon(); 
		// vendorSysNo 3 gives vendor/GetVendor/3, parsed into a single VendorInfo.
		b.path( "vendor/GetVendor/" + String.valueOf( vendorSysNo ) );

		String url = b.build().toString();
		String jsonStr = read( url );
		return new Gson().fromJson(jsonStr, VendorInfo.class);
	}

	/**
	 * @Description	 获取指定供应商的产品分类列表
	 * @param	vendorSysNo
	 * 				供应商编号
	 * @return  VendorProductCategoryInfo
	 * 				供应商产品分类列表
	 * @throws	IOException
	 * @throws  JsonParseException
	 * @throws	ServiceException
	 */
	public List<VendorProductCategoryInfo> getVendorProductCategories( int vendorSysNo ) throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon(); 
		// The same vendor number selects that vendor's category list; an empty reply returns null.
		b.path( "vendor/ProductCategories/" + String.valueOf( vendorSysNo ) );

		String url = b.build().toString();
		String jsonStr = read( url );
		Type type = new TypeToken<List<VendorProductCategoryInfo>>(){}.getType();
		return new Gson().fromJson(jsonStr, type );
	}
	
	/**
	 * @Description	 获取指定供应商的产品分类的分页内容列表
	 * @param	vendorSysNo
	 * 				供应商编号
	 * @param	pageIndex
	 * 				当前页码
	 * @param	pageSize
	 * 				页面容量
	 * @param	c3SysNo
	 * 				当前分类编号
	 * @param	sortBy
	 * 				排序方式
	 * @return	BrowseResultInfo
	 * @throws	IOException
	 * @throws  JsonParseException
	 * @throws	ServiceException
	 */
	public BrowseResultInfo getVendorProducts( int vendorSysNo, int pageIndex, int pageSize, int c3SysNo, int sortBy ) throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon(); 
		// Vendor 3, page 1, size 20, category 0 and sort 2 give vendor/ProductsV2/3/1/20/0/2, so
		// the segment order must match the parameter order.
		b.path( "vendor/ProductsV2/" + String.valueOf(vendorSysNo) + "/" + String.valueOf(pageIndex) + "/" + String.valueOf(pageSize) + "/" + String.valueOf(c3SysNo) + "/" + String.valueOf(sortBy) );

		String url = b.build().toString();
		String jsonStr = read( url );
		return new Gson().fromJson(jsonStr, BrowseResultInfo.class );
	}
	
	/**
	 * @Description	 获取幸运大抽奖的奖品详细信息
	 * 
	 * @return	ServiceMessage<TurntableResult>
	 * @throws	IOException
	 * @throws  JsonParseException
	 * @throws	ServiceException
	 */
	public ServiceMessage<TurntableResult> getTurntableResult() throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon(); 
		// The string from MACUtil.formatMac() becomes the last path segment, so the request
		// depends on that value for this device.
		b.path( "Info/GetTurntableContent/" + MACUtil.formatMac() );

		String url = b.build().toString();
		String jsonStr = read( url );
		
		Gson gson = new Gson();
		
		Type type = new TypeToken<ServiceMessage<TurntableResult>>(){}.getType();
		ServiceMessage<TurntableResult> message = gson.fromJson(jsonStr,type);
		// If the code parses as 0, or the reply is empty and message is null, the same JSON is
		// parsed again directly into TurntableResult and stored as the data. Any other code keeps
		// the envelope's own data. An empty reply returns an envelope whose data is null.
		if (message==null || message.getCode()==0) {
			/** 无消息码时, 将整个返回值按结果对象解析 */
			if (message==null) {
				message = new ServiceMessage<TurntableResult>();
			}
			TurntableResult res = gson.fromJson(jsonStr,TurntableResult.class);
			message.setData(res);
		}
		return message;
	}
	
    /**
	 * @Description	 获取抽奖结果
	 * 
	 * @return	ServiceMessage<TurntablePrizeResult>
	 */
    public ServiceMessage<TurntablePrizeResult> getTurntablePrize(String customerID)  throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The customer ID follows the MAC segment, for example Info/GetTurntablePrize/<mac>/42.
		b.path("Info/GetTurntablePrize/" + MACUtil.formatMac() + "/" + customerID);

		String url = b.build().toString();
		String jsonStr = read(url);
		Gson gson = new Gson();
		
		Type type = new TypeToken<ServiceMessage<TurntablePrizeResult>>(){}.getType();
		ServiceMessage<TurntablePrizeResult> message = gson.fromJson(jsonStr,type);
		// This applies the same envelope-or-bare-result rule as getTurntableResult, with
		// TurntablePrizeResult as the data type.
		if (message==null || message.getCode()==0) {
			/** 无消息码时, 将整个返回值按结果对象解析 */
			if (message==null) {
				message = new ServiceMessage<TurntablePrizeResult>();
			}
			TurntablePrizeResult res = gson.fromJson(jsonStr,TurntablePrizeResult.class);
			message.setData(res);
		}
		return message;
    }

    /**
     * 
     * 获取猜你喜欢信息
     * @return 猜你喜欢的商品列表
     * @throws IOException
     */
	public List<ProductDetailsInfo> getMayLike(String customerId,String productCode)
			throws MalformedURLException, IOException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/MaybeLikeProducts");
		// The body is a form-style string, not JSON, and the values are not URL-encoded.
		// customerId 42 and productCode A1 give "CustomerID=42&ProductCode=A1", sent through
		// create with the flag set to true.
		String path = "CustomerID=" + customerId + "&ProductCode=" + productCode;
		String jsonStr = this.create(b.build().toString(),path,true);
		
		Gson gson = new Gson();
		Type type = new TypeToken<List<ProductDetailsInfo>>() {}.getType();
		// The reply is read as a list of product details; an empty reply returns null.
		List<ProductDetailsInfo> list = gson.fromJson(jsonStr, type);
		return list;
	}

}
