package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.unionmerchant.UnionAllStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionHomeInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrder;
import com.altafen.app2.entity.unionmerchant.UnionMerchantProductQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantRestaurantQueryResult;
import com.altafen.app2.entity.unionmerchant.UnionWifiMsg;
import com.altafen.app2.entity.unionmerchant.UnionWifiStatus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Same pattern as UnionMerchantService: each call builds a URL, fetches it through read or create,
 * and maps the JSON with a new Gson.
 */
public class UnionMerchantServicePart2 extends BaseService {
	
	
	public List<BannerInfo> getUnionHomeBanners() throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/GetHomeBanners.egg");
		String url = b.build().toString();
		String jsonString = read(url);
		Type listType = new TypeToken<List<BannerInfo>>(){}.getType();
		Gson gson = new Gson();
		List<BannerInfo> bannerList = gson.fromJson(jsonString, listType);
		// An empty or null body maps to null, so callers always get a list they can iterate.
		if(bannerList == null){
			bannerList = new ArrayList<BannerInfo>();
		}
		return bannerList;
	}
	
	
	public UnionHomeInfo getUnionHomeData(int storeSysNo) throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/StoreHome");
		// appendPath encodes the value as one segment, so the number cannot add or change path
		// levels.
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
		return gson.fromJson(jsonString, listType);
		
	}
	
	
	public List<ProductDetailsInfo> getMoreSurprisedData(int storeSysNo) throws MalformedURLException, IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// appendPath does not add a second '/' after a trailing slash, so this gives the same URL
		// as getSurprisedData.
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
		return gson.fromJson(jsonString, UnionAllStoreInfo.class);
	}
	
	
	public UnionWifiMsg getWifiMsg(String storeSysNo) throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Info/WIFI");
		// The store number is encoded as one segment, so a '/' in it stays inside that segment.
		builder.appendPath(storeSysNo);
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UnionWifiMsg.class);
	}
	
	
	public UnionWifiStatus getWifiStatus(String storeSysNo, String appid) throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The store number comes first and appid second, each encoded as its own segment.
		builder.path("/Info/WIFIVerify/");
		builder.appendPath(storeSysNo);
		builder.appendPath(appid);
		String url = builder.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UnionWifiStatus.class);
	}
	
	
	public UnionAllStoreInfo getNearStoreList(float latitude, float longitude)  throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("GetNearbyVendorStoreInfoList.egg");
		// Longitude goes before latitude, the reverse of the parameter order; 121.47f becomes
		// "121.47".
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
		// A null list would be left out of the JSON by Gson, so it is replaced with an empty one,
		// which serializes as [].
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
		String jsonString=create(url, gson.toJson(filterInfo));
		return gson.fromJson(jsonString, UnionMerchantRestaurantQueryResult.class);
	}
}
