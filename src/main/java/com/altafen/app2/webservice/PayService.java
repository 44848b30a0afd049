/*
 * Payment requests. One call charges an order for the current customer on the WWW host. Two calls
 * post to the RapidOrder endpoints on the SSL host to get the data for a UnionPay or WxPay
 * payment. Each call builds the URL, posts with the inherited create, and maps the reply with
 * Gson.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.pay.UIPayRequestInfo;
import com.altafen.app2.entity.pay.UIPayResponseInfo;
import com.altafen.app2.entity.pay.WxPayRequestInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;

public class PayService extends BaseService {

	/**
	 * 请求支付
	 * 
	 * @param soID
	 *            订单id
	 * @param payTypeID
	 * @param soType
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public UIPayResponseInfo requestPaySequence(int soID, int payTypeID,
			String soType) throws MalformedURLException, IOException,
			ServiceException {
		// The customer ID comes from the account manager and is placed in the
		// Customers/{0}/Charge.egg template. path() then sets the result as the whole path of the
		// WWW host URL.
		String customerID = CustomerAccountManager.getInstance().getCustomer()
				.getId();
		String urlString = StringUtil.format("Customers/{0}/Charge.egg",
				customerID);
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		builder.path(urlString);
		urlString = builder.build().toString();

		String jsonString;
		Gson gson = new Gson();
		// The request is filled field by field and then serialized by Gson as the JSON body.
		UIPayRequestInfo req = new UIPayRequestInfo();
		req.SOID = soID;
		req.PayTypeID = payTypeID;
		req.SOType = soType;

		jsonString = create(urlString, gson.toJson(req));
		return gson.fromJson(jsonString, UIPayResponseInfo.class);
	}

	/**
	 * 获取银联支付的支付信息
	 * 
	 * @param customerId
	 * @param sysNo
	 *            订单编号
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public ServiceRequestResult getUnionPayMsg(String customerId, String sysNo)
			throws MalformedURLException, IOException, ServiceException {
		String urlString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// appendEncodedPath adds RapidOrder/UnionPay after any path the SSL host already has, and
		// does not encode it. The path() calls used elsewhere replace the host's path instead.
		builder.appendEncodedPath("RapidOrder/UnionPay");
		urlString = builder.build().toString();
		// The values are joined without encoding: customer "c1" and order "900" give
		// CustomerID=c1&SysNo=900. create gets true, as with the other form bodies.
		String postData = "CustomerID=" + customerId + "&SysNo=" + sysNo;
		String jsonString = create(urlString, postData, true);

		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}

	/**
	 * 快速订单微信支付接口
	 * 
	 * @param customerId
	 * @param sysNo
	 *            快速订单的sysno
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public WxPayRequestInfo getWxPayMsg(String customerId, String sysNo)
			throws MalformedURLException, IOException, ServiceException {
		String urlString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// This builds the URL and body the same way as getUnionPayMsg; only the endpoint and the
		// result type differ.
		builder.appendEncodedPath("RapidOrder/WxPay");
		urlString = builder.build().toString();
		String postData = "CustomerID=" + customerId + "&SysNo=" + sysNo;
		String jsonString = create(urlString, postData, true);

		return new Gson().fromJson(jsonString, WxPayRequestInfo.class);
	}

}
