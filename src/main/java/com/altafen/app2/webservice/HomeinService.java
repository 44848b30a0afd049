/*
 * Merchant alliance calls: listing merchants and their details, reviews, banners, coupons,
 * promotions and package bookings, split between the WWW and SSL hosts. Each method builds its
 * URL, calls the inherited read for fetches or create for posts, and maps the JSON reply with
 * Gson. A few calls unwrap an inner data object before returning it. Request values reach the path
 * in one of two ways. Uri.Builder.path keeps '/' as a separator. Concatenation after build() adds
 * the values unencoded.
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
import com.altafen.app2.entity.unionmerchant.MerchantProductInfo;
import com.altafen.app2.entity.unionmerchant.PackageBookInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantActivityDetailInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBehave;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailView;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPromotionFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryResultInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReviewQueryResultInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class HomeinService extends BaseService {

	/**
	 * 查询商家列表
	 * 
	 * @param queryFilter
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public UnionMerchantQueryResultInfo queryUnionMerchant(
			UnionMerchantQueryFilter queryFilter) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The filter is posted as JSON to the WWW host, and the result is returned as parsed, with
		// no success check.
		builder.path("/MerchantUnionListV2");

		urlString = builder.build().toString();
		Gson gson = new Gson();
		jsonString = create(urlString, gson.toJson(queryFilter));

		UnionMerchantQueryResultInfo result = gson.fromJson(jsonString,
				UnionMerchantQueryResultInfo.class);
		return result;
	}

	/**
	 * 促销之营销活动Banner
	 * 
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public List<BannerInfo> getUnionMerchantListBannerInfo(String storeSysNo)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("/Promotion/MerchantBanner/");

		// storeSysNo is added to the built string after build(), so Uri.Builder never encodes it.
		// The trailing '/' in the path keeps it a separate segment: store 8 gives
		// .../Promotion/MerchantBanner/8.
		urlString = builder.build().toString() + storeSysNo;
		Gson gson = new Gson();

		jsonString = read(urlString);
		List<BannerInfo> result = gson.fromJson(jsonString,
				new TypeToken<List<BannerInfo>>() {
				}.getType());
		return result;
	}

	public PageResult getUnionMerchantPromotionList(
			UnionMerchantPromotionFilter filter) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Coupon/List/");

		// Five values are appended unencoded, in this order: store, page number, page size, sort
		// key, sort direction. Store 8, page 1 and size 20 give .../Coupon/List/8/1/20/ followed
		// by the sort key and direction. getPageInfo() must be non-null.
		urlString = builder.build().toString() + filter.getStoreSysNo() + "/"
				+ filter.getPageInfo().getPageNumber() + "/"
				+ filter.getPageInfo().getPageSize() + "/"
				+ filter.getPageInfo().getSortBy() + "/"
				+ filter.getPageInfo().getSortDesc();
		Gson gson = new Gson();
		UnionMerchantPromotionInfoNew result = null;
		jsonString = read(urlString);
		// Only a parse failure is caught here; IO and service exceptions from read still
		// propagate.
		try {
			result = gson.fromJson(jsonString,
					UnionMerchantPromotionInfoNew.class);
		} catch (JsonParseException e) {
			// unparsable response: result stays null
		}
		// The page data sits inside a wrapper object. The result is null when the body could not
		// be parsed, or when it parsed to null.
		return result != null ? result.getDataInfo() : null;
	}

	public ResultListDetials getUnionMerchantPromotionDetail(String sysNo)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The detail number is joined into the path string, so /Coupon/Detail/ followed by sysNo
		// is the whole path.
		builder.path("/Coupon/Detail/" + sysNo);

		urlString = builder.build().toString();
		Gson gson = new Gson();
		jsonString = read(urlString);

		UnionMerchantPromotionDetailResultModel deatilModel = gson.fromJson(
				jsonString, UnionMerchantPromotionDetailResultModel.class);

		// Only the inner data object is handed back; the wrapper around it is dropped.
		return deatilModel.getDataInfo();
	}

	/**
	 * 商家联盟中获取商家详情
	 * 
	 * @param sysnoString
	 * @return
	 * @throws ServiceException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public UnionMerchantDetailView GetMerchantInfo(String sysnoString)
			throws MalformedURLException, IOException, ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// The merchant ID becomes part of a path on the WWW host, and the detail view is returned
		// as parsed.
		builder.path("/GetMerchantInfoV2/" + sysnoString);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		returnString = read(urlString);
		UnionMerchantDetailView result = gson.fromJson(returnString,
				UnionMerchantDetailView.class);
		return result;
	}

	/**
	 * 添加商家评价
	 * 
	 * @param review
	 * @return
	 * @throws ServiceException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public CommonResultInfo AddMerchnatReview(UnionMerchantReview review)
			throws MalformedURLException, IOException, ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The review is posted as JSON to the SSL host, and the reply is read as a plain result.
		builder.path("AddMerchnatReview.egg");
		urlString = builder.build().toString();
		Gson gson = new Gson();
		returnString = create(urlString, gson.toJson(review));
		return gson.fromJson(returnString, CommonResultInfo.class);
	}

	/**
	 * 获取商家评价
	 * 
	 * @param merchantsysno
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public UnionMerchantReviewQueryResultInfo GetMerchantReviewList(
			String merchantsysno, int pageNumber, int pageSize)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		// For example, merchant "66", page 2 and size 10 give /GetMerchantReviewList/66/2/10. The
		// page values are sent as given.
		builder.path("/GetMerchantReviewList/" + merchantsysno + "/"
				+ pageNumber + "/" + pageSize);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		returnString = read(urlString);
		UnionMerchantReviewQueryResultInfo result = gson.fromJson(returnString,
				UnionMerchantReviewQueryResultInfo.class);
		return result;
	}

	/**
	 * 下载优惠劵
	 * 
	 * @param sysNo
	 * @param customerId
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public CommonResultInfo2 downLoadPromotion(String sysNo, String customerId)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Coupon/Collection");

		urlString = builder.build().toString();
		// The body is a key=value form joined without encoding. Customer "c1" and coupon "900"
		// give CustomerID=c1&SysNo=900, and create gets true, as with the other form bodies.
		String body = "CustomerID=" + customerId + "&SysNo=" + sysNo;
		Gson gson = new Gson();
		jsonString = create(urlString, body, true);
		// This call maps to CommonResultInfo2, unlike the CommonResultInfo used by the review and
		// booking posts.
		CommonResultInfo2 result = gson.fromJson(jsonString,
				CommonResultInfo2.class);
		return result;
	}

	/**
	 * 获取商家活动首页信息
	 * 
	 * @param storeSysno
	 * @return
	 * @throws JsonParseException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public UnionMerchantBehave getUnionMerchantActivityHomeInfo(int storeSysno)
			throws JsonParseException, IOException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The store number is turned into text inside the path, for example
		// GetPromotionHomePageView/8.
		builder.path("GetPromotionHomePageView/" + storeSysno);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		jsonString = read(urlString);
		UnionMerchantBehave result = gson.fromJson(jsonString,
				UnionMerchantBehave.class);
		return result;
	}

	/**
	 * 获取商家活动详情
	 * 
	 * @param sysNo
	 * @return
	 * @throws JsonParseException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public UnionMerchantActivityDetailInfo getActivityDetailInfo(String sysNo)
			throws JsonParseException, IOException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The activity number becomes the second path segment after GetMerchantPromotionDetail.
		builder.path("GetMerchantPromotionDetail" + "/" + sysNo);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		jsonString = read(urlString);
		UnionMerchantActivityDetailInfo result = gson.fromJson(jsonString,
				UnionMerchantActivityDetailInfo.class);
		return result;
	}

	/**
	 * 获取套餐商品信息
	 * 
	 * @param sysno
	 * @return
	 * @throws ServiceException
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	public MerchantProductInfo GetMerchantProductInfo(String sysno)
			throws MalformedURLException, IOException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The package product number follows GetMerchantProductInfo as its own segment.
		builder.path("GetMerchantProductInfo/" + sysno);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		jsonString = read(urlString);
		MerchantProductInfo result = gson.fromJson(jsonString,
				MerchantProductInfo.class);
		return result;
	}

	/**
	 * 提交套餐预定信息
	 * 
	 * @param booknfo
	 *            套餐预定信息
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public CommonResultInfo CreatePackageBook(PackageBookInfo booknfo)
			throws JsonParseException, IOException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("CreatePackageBook.egg");
		urlString = builder.build().toString();
		Gson gson = new Gson();
		// The booking is posted as JSON to the SSL host, and the reply is returned as parsed.
		jsonString = create(urlString, gson.toJson(booknfo));
		CommonResultInfo result = gson.fromJson(jsonString,
				CommonResultInfo.class);
		return result;
	}

}
