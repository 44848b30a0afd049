/*
 * Calls to the WWW host for the shake feature and for collecting its rewards. The two read calls
 * identify the device by an ID placed in the path. The two collect calls put the current
 * customer's ID, taken from CustomerAccountManager, in the path and post the reward. Each reply is
 * parsed by Gson straight into the result type.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.home.ShakeTimesInfo;
import com.altafen.app2.entity.home.UIShakeContentInfo;
import com.altafen.app2.entity.home.UIShakeCouponInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;

public class HomeService extends BaseService {

	/**
	 * 获取可摇奖次数
	 * 
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public ShakeTimesInfo getLeftShakeTimes(String deviceID) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("Info/GetLeftShakeTimes");
		// The device ID is URL-encoded as UTF-8 before appendPath. URLEncoder throws on a null ID,
		// so the request is never sent in that case.
		builder.appendPath(URLEncoder.encode(deviceID, "utf-8"));
		urlString = builder.build().toString();
		jsonString = read(urlString);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ShakeTimesInfo.class);
	}

	/**
	 * 获取摇奖信息
	 * 
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public UIShakeContentInfo getShakeContent(String deviceID)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("Info/GetShakeContent");
		// This uses the same device encoding as getLeftShakeTimes; only the endpoint and the
		// result type differ.
		builder.appendPath(URLEncoder.encode(deviceID, "utf-8"));
		urlString = builder.build().toString();
		jsonString = read(urlString);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UIShakeContentInfo.class);
	}

	/**
	 * 收集积分
	 * 
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public CommonResultInfo collectPoints(int points) throws IOException,
			JsonParseException, ServiceException {
		// The customer ID is read from the account manager's current customer before the URL is
		// built. appendPath then adds it as one encoded segment.
		String customerID = CustomerAccountManager.getInstance().getCustomer()
				.getId();
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("Info/CollectPoints");
		builder.appendPath(customerID);
		urlString = builder.build().toString();
		// The points go in a key=value body, which is why create gets a third argument of true.
		// Every form-style body in these services is sent that way.
		String postData = StringUtil.format("point={0}",
				String.valueOf(points));
		jsonString = create(urlString, postData, true);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}

	/**
	 * 收集优惠券
	 * 
	 * @param couponInfo
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public CommonResultInfo collectCoupon(UIShakeCouponInfo couponInfo)
			throws IOException, JsonParseException, ServiceException {
		String customerID = CustomerAccountManager.getInstance().getCustomer()
				.getId();
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path("Info/CollectCoupons");
		builder.appendPath(customerID);
		urlString = builder.build().toString();
		Gson gson = new Gson();
		// The coupon is serialized as JSON and posted with the two-argument create, as every JSON
		// body here is.
		String postData = gson.toJson(couponInfo);
		jsonString = create(urlString, postData);
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
}
