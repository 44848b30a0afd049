/*
 * Wraps the merchant-union web endpoints. Each method builds a URL from one of the two inherited
 * hosts, RESTFUL_SERVICE_HOST_WWW or RESTFUL_SERVICE_HOST_SSL. It then fetches the reply through
 * the inherited read helper, or through create when a request body is sent, and maps the JSON with
 * its own new Gson into an entity. The methods share no state beyond those inherited constants and
 * helpers, so they can be called in any order. IOException, ServiceException and parse errors
 * reach the caller, except in getUnionMerchantPromotionList, which turns a parse failure into
 * null.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.activity.product.PageResult;
import com.altafen.app2.activity.product.ResultListDetials;
import com.altafen.app2.activity.product.UnionMerchantPromotionDetailResultModel;
import com.altafen.app2.activity.product.UnionMerchantPromotionInfoNew;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.CommonResultInfo2;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.unionmerchant.MerchantProductInfo;
import com.altafen.app2.entity.unionmerchant.PackageBookInfo;
import com.altafen.app2.entity.unionmerchant.UnionAllStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionHomeInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantActivityDetailInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBehave;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrder;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailView;
import com.altafen.app2.entity.unionmerchant.UnionMerchantProductQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPromotionFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryResultInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantRestaurantQueryResult;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReviewQueryResultInfo;
import com.altafen.app2.entity.unionmerchant.UnionWifiMsg;
import com.altafen.app2.entity.unionmerchant.UnionWifiStatus;
import com.altafen.app2.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class UnionMerchantService extends BaseService {
	public UnionMerchantQueryResultInfo queryUnionMerchant(UnionMerchantQueryFilter filter) throws IOException, JsonParseException, ServiceException
	{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Uri.Builder.path sets the whole path rather than appending to it, so any path on the
		// host constant is replaced.
		b.path("/MerchantUnionListV2");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		// The filter goes to the server as a JSON body, and the reply is parsed into the result
		// type as-is.
		String jsonString = create(url, gson.toJson(filter));
		
		UnionMerchantQueryResultInfo result = gson.fromJson(jsonString,UnionMerchantQueryResultInfo.class);
		
		return result;
	}
	
	public List<BannerInfo> getUnionMerchantListBannerInfo(String storeSysNo)throws IOException, JsonParseException, ServiceException{
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Promotion/MerchantBanner/");
		// The store number is concatenated after toString, so it is not escaped; for example,
		// store "12" gives ".../Promotion/MerchantBanner/12".
		String url = b.build().toString() + storeSysNo;
		
		Gson gson = new Gson();
		String jsonString = read(url);
		// The anonymous TypeToken subclass keeps the generic List<BannerInfo> type for Gson; an
		// empty reply yields null, not an empty list.
		List<BannerInfo> result = gson.fromJson(jsonString,new TypeToken<List<BannerInfo>>(){}.getType());
		return result;
	}
	
	
	public PageResult getUnionMerchantPromotionList(UnionMerchantPromotionFilter filter)throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/Coupon/List/");
		// The segments follow a fixed order: store, page number, page size, sort field, then sort
		// direction. For example, store 5, page 1 and size 20 give ".../Coupon/List/5/1/20/"
		// followed by the sort values. getPageInfo() must not be null.
		String url = b.build().toString() + filter.getStoreSysNo() + "/"
				+ filter.getPageInfo().getPageNumber() + "/"
				+ filter.getPageInfo().getPageSize() + "/"
				+ filter.getPageInfo().getSortBy() + "/"
				+filter.getPageInfo().getSortDesc();
		// The category picked in the list's filter (none: every coupon of the store).
		if (!StringUtil.isEmpty(filter.getMerchantCategory1SysNo())) {
			// Only the category travels as a query parameter, and Uri.encode escapes it because it
			// is free text.
			url += "?MerchantCategory1SysNo=" + Uri.encode(filter.getMerchantCategory1SysNo());
		}
		Gson gson = new Gson();
		UnionMerchantPromotionInfoNew result = null;
		String jsonString = read(url);
		// Only a parse failure is absorbed here; IOException and ServiceException from read have
		// already propagated.
		try {
			result = gson.fromJson(jsonString, UnionMerchantPromotionInfoNew.class);
		} catch (JsonParseException e) {
			//解析失败
			
		}
		
		// The caller gets the inner page of the wrapper, or null when the reply was empty or
		// unparseable, so callers must check for null.
		return result != null ? result.getDataInfo() : null;
		
	}
	public ResultListDetials getUnionMerchantPromotionDetail(String sysNo) throws IOException, JsonParseException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The sysNo becomes part of the string given to path(), which the builder encodes.
		b.path("/Coupon/Detail/"+sysNo);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = read(url);
		UnionMerchantPromotionDetailResultModel detialModel = gson.fromJson(jsonString, UnionMerchantPromotionDetailResultModel.class);
		// Only the wrapper's data part is returned to the caller.
		return detialModel.getDataInfo();
	}
	
	
	public UnionMerchantDetailView GetMerchantInfo(
        String sysnoString)
    throws MalformedURLException, IOException, ServiceException
{
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/GetMerchantInfoV2/"+sysnoString);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = read(url);
		UnionMerchantDetailView result = gson.fromJson(jsonString,UnionMerchantDetailView.class);
		
		return result;
}
			
	
	public CommonResultInfo AddMerchnatReview(UnionMerchantReview info)
    throws MalformedURLException, IOException, ServiceException
{
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("AddMerchnatReview.egg");
		String url = b.build().toString();
	    
		Gson gson = new Gson();
		// The review is serialized to JSON and posted; the reply carries the common result object.
		String jsonString = create(url, gson.toJson(info));
		CommonResultInfo result = gson.fromJson(jsonString, CommonResultInfo.class);
		
		return result;
}
	
	public UnionMerchantReviewQueryResultInfo GetMerchantReviewList(
	        String merchantsysno, int pageNumber, int pageSize)
	    throws IOException, JsonParseException, ServiceException
	{
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The numbers are joined into the path in the order merchant, page, size; for example,
		// merchant "88", page 2 and size 10 give "/GetMerchantReviewList/88/2/10".
		b.path("/GetMerchantReviewList/" + merchantsysno + "/" + pageNumber + "/" + pageSize);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = read(url);
		UnionMerchantReviewQueryResultInfo result = gson.fromJson(jsonString,UnionMerchantReviewQueryResultInfo.class);

		return result;
}
	
	
	
	public CommonResultInfo2 downLoadPromotion(String sysNo,String customerId)throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/Coupon/Collection");
		String url = b.build().toString();
		// This body is a form-style string, not JSON, and its values are joined as given without
		// escaping. For example, customer "c1" and sysNo "7" give "CustomerID=c1&SysNo=7", which
		// is sent through the three-argument create overload.
		String body = "CustomerID="+customerId+"&SysNo="+sysNo;
		Gson gson = new Gson();
		String jsonString = create(url, body, true);
		return gson.fromJson(jsonString, CommonResultInfo2.class);
	}
	public UnionMerchantBehave getUnionMerchantActivityHomeInfo(int storeSysno) throws JsonParseException, IOException, ServiceException {
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The store number is put straight into the path string; the reply maps onto the promotion
		// home view.
		b.path("GetPromotionHomePageView/"+storeSysno);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = read(url);
		return gson.fromJson(jsonString, UnionMerchantBehave.class);
	}
	
	
	public UnionMerchantActivityDetailInfo getActivityDetailInfo(String sysNo) throws JsonParseException, IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Looks up one promotion by its number and maps the reply directly, with no wrapper to
		// unpack.
		b.path("GetMerchantPromotionDetail/"+sysNo);
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = read(url);
		return gson.fromJson(jsonString, UnionMerchantActivityDetailInfo.class);
	}
	
	public MerchantProductInfo GetMerchantProductInfo(String sysno)
    throws MalformedURLException, IOException, ServiceException
{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("GetMerchantProductInfo/" + sysno);
		String url = b.build().toString();
		
		Gson gson= new Gson();
		String jsonString = read(url);
		// Returns null when the reply is empty.
		return gson.fromJson(jsonString, MerchantProductInfo.class);

}
	
	public CommonResultInfo CreatePackageBook(PackageBookInfo info)
    throws JsonParseException, IOException, ServiceException
{
	
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("CreatePackageBook.egg");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		// The package booking is posted as JSON; success or failure is read from the returned
		// common result.
		String jsonString = create(url, gson.toJson(info));
		return gson.fromJson(jsonString, CommonResultInfo.class);
	
}
	
	
	public List<BannerInfo> getUnionHomeBanners() throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/GetHomeBanners.egg");
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<BannerInfo>>(){}.getType();
		Gson gson = new Gson();
		List<BannerInfo> bannerList = gson.fromJson(jsonString, listType);
		// Substitutes an empty list for null so callers can iterate without a null check.
		if(bannerList == null){
			bannerList = new ArrayList<BannerInfo>();
		}
		return bannerList;
	}
	
	
	public UnionHomeInfo getUnionHomeData(int storeSysNo) throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/StoreHome");
		// appendPath encodes the number and adds the separating slash, so store 3 gives
		// ".../StoreHome/3".
		b.appendPath(String.valueOf(storeSysNo));
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson ();
		UnionHomeInfo info = gson.fromJson(jsonString, UnionHomeInfo.class);
		return info;
		
	}

	
	
	public List<ProductDetailsInfo> getSurprisedData(int storeSysNo) throws MalformedURLException, IOException, ServiceException{

		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Merchant/HotSurprised");
		b.appendPath(String.valueOf(storeSysNo));
		
		String jsonString = read(b.build().toString());
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ProductDetailsInfo>>(){}.getType();
		// Unlike getUnionHomeBanners, this returns null rather than an empty list when the reply
		// is empty.
		return gson.fromJson(jsonString, listType);
		
	}
	
	
	public List<ProductDetailsInfo> getMoreSurprisedData(int storeSysNo) throws MalformedURLException, IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// Uses the same HotSurprised endpoint as getSurprisedData and appends the store number as
		// a path segment.
		b.path("Merchant/HotSurprised/");
		b.appendPath(String.valueOf(storeSysNo));
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		
		Type listType = new TypeToken<List<ProductDetailsInfo>>(){}.getType();
		return gson.fromJson(jsonString, listType);
	}
	
	
	public UnionAllStoreInfo getVendorStoreAllInfo() throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("GetAllVendorStoreInfoList.egg");
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		// Takes no parameters; the full store list arrives in a single UnionAllStoreInfo.
		return gson.fromJson(jsonString, UnionAllStoreInfo.class);
	}
	
	
	public UnionWifiMsg getWifiMsg(String storeSysNo) throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Info/WIFI");
		// The store number is appended as an encoded segment, so characters such as "/" cannot
		// split the path.
		builder.appendPath(storeSysNo);
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UnionWifiMsg.class);
	}
	
	
	public UnionWifiStatus getWifiStatus(String storeSysNo, String appid) throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Info/WIFIVerify/");
		builder.appendPath(storeSysNo);
		// The segment order is store first, then appid, giving
		// ".../Info/WIFIVerify/<store>/<appid>".
		builder.appendPath(appid);
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UnionWifiStatus.class);
	}
	
	
	public UnionAllStoreInfo getNearStoreList(float latitude, float longitude)  throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("GetNearbyVendorStoreInfoList.egg");
		// Longitude is appended before latitude, the reverse of the parameter order; for example,
		// latitude 31.2 and longitude 121.5 give
		// ".../GetNearbyVendorStoreInfoList.egg/121.5/31.2".
		builder.appendPath(String.valueOf(longitude));
		builder.appendPath(String.valueOf(latitude));
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UnionAllStoreInfo.class);
	}
	
	/**
	 * 保存预定订单信息
	 */
	public CommonResultInfo createRestaurantOrder(UnionMerchantBookOrder info)throws JsonParseException, IOException, ServiceException
	{
		// Gson leaves out null fields by default, so an empty list is set here to make the order
		// carry an empty items array instead of no items field. This mutates the caller's object.
		if(info.getItems()==null){
			info.setItems(new ArrayList<>());
		}
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("CreateBookOrderBase.egg");
		String url = b.build().toString();
		Gson gson = new Gson();
		String jsonString = create(url, gson.toJson(info));
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	
	public UnionMerchantRestaurantQueryResult getRestaurantQueryResultInfo(UnionMerchantProductQueryFilter filterInfo)throws JsonParseException, IOException, ServiceException{
		Uri.Builder b=Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("QueryMerchantProduct.egg");
		String url=b.build().toString();
		Gson gson = new Gson();
		// The product filter is posted as a JSON body, and the reply maps onto the restaurant
		// query result.
		String jsonString=create(url, gson.toJson(filterInfo));
		return gson.fromJson(jsonString, UnionMerchantRestaurantQueryResult.class);
	}
}
