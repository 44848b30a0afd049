/*
 * Client calls for the gift card and voucher endpoints, all on the SSL host. Each method builds a
 * URL with Uri.Builder, sends it through the inherited read or create, and maps the JSON reply
 * with Gson. The class keeps no state between calls, since every method makes its own builder and
 * Gson. The login, exchanged-list and voucher-order calls return a ServiceMessage envelope,
 * choosing between a success shape and the envelope by checking the parsed fields. The other calls
 * return the parsed entity or list directly, and IO and service exceptions pass through uncaught.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.GiftVoucherSOReqCriteria;
import com.altafen.app2.entity.gift.GiftCardLoginCriteria;
import com.altafen.app2.entity.gift.GiftProductDetailsInfo;
import com.altafen.app2.entity.gift.GiftVoucherInfo;
import com.altafen.app2.entity.gift.GiftVoucherListView;
import com.altafen.app2.entity.gift.GiftVoucherOrderInfo;
import com.altafen.app2.entity.gift.UIGiftCardInfo;
import com.altafen.app2.entity.product.BannerInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class GiftMallService extends BaseService {

	/**
	 * 礼品卡登陆绑定
	 * 
	 * @param criteria
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public ServiceMessage<GiftVoucherInfo> giftCardLogin(
			GiftCardLoginCriteria criteria) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String returnString;
		// path() replaces any path the SSL host URL carried, so the endpoint sits at the root of
		// that host; the criteria go in the body as JSON.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GiftVoucherLogin");
		urlString = builder.build().toString();
		Gson gson = new Gson();
		String postData = gson.toJson(criteria);
		returnString = create(urlString, postData);
		// The body is first read as the success shape. Gson fills only the fields that match and
		// leaves the rest null, so an error reply still parses without failing.
		GiftVoucherInfo cardInfo = gson.fromJson(returnString,
				GiftVoucherInfo.class);
		ServiceMessage<GiftVoucherInfo> msg;
		// A non-null gift card inside the parsed object marks success. The object is then wrapped
		// in a fresh envelope whose other fields keep their defaults.
		if (cardInfo != null && cardInfo.getGiftCardInfo() != null) {
			msg = new ServiceMessage<GiftVoucherInfo>();
			msg.setData(cardInfo);
		} else {
			// Otherwise the same body is parsed again as the envelope, so the server's code and
			// message reach the caller.
			Type type = new TypeToken<ServiceMessage<GiftVoucherInfo>>() {
			}.getType();
			msg = gson.fromJson(returnString, type);
		}
		return msg;

	}

	/**
	 * 获取礼品码列表分页显示
	 * 
	 * @param giftVoucherSysNO
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public GiftVoucherListView GetGiftVoucherListView(int giftVoucherSysNO,
			int pageIndex, int pageSize) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GiftVoucherListView");
		// The three numbers become successive encoded segments. For example, voucher 12, page 1
		// and size 10 give /GiftVoucherListView/12/1/10, sent as given with no range check.
		builder.appendPath(String.valueOf(giftVoucherSysNO));
		builder.appendPath(String.valueOf(pageIndex));
		builder.appendPath(String.valueOf(pageSize));
		urlString = builder.build().toString();
		returnString = read(urlString);
		Gson gson = new Gson();
		// The list view is returned exactly as parsed, with no envelope around it.
		return gson.fromJson(returnString, GiftVoucherListView.class);
	}

	/**
	 * 获取已兑换的列表，也就是礼品码列表
	 * 
	 * @param code
	 *            编码 eg: YL000369
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public ServiceMessage<GiftVoucherOrderInfo> getExchangedList(String code)
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/ExchangedList");
		// appendPath encodes the code as a single segment, so YL000369 yields
		// /ExchangedList/YL000369.
		builder.appendPath(code);
		urlString = builder.build().toString();

		// The code is sent a second time in a hand-built JSON body, which is {"code":"YL000369"}
		// for the example above.
		returnString = create(urlString, "{\"code\":\"" + code + "\"}");
		ServiceMessage<GiftVoucherOrderInfo> msg;
		Gson gson = new Gson();
		GiftVoucherOrderInfo giftVoucherInfo = gson.fromJson(returnString,
				GiftVoucherOrderInfo.class);
		// As in giftCardLogin, a parse without the voucher's code is not the success shape (Gson
		// makes an object of any reply): the body is then read as the envelope.
		if (giftVoucherInfo != null && giftVoucherInfo.getGiftCardCode() != null) {
			msg = new ServiceMessage<GiftVoucherOrderInfo>();
			msg.setData(giftVoucherInfo);
		} else {
			Type type = new TypeToken<ServiceMessage<GiftVoucherOrderInfo>>() {
			}.getType();
			msg = gson.fromJson(returnString, type);
		}
		return msg;
	}

	/**
	 * 创建礼品码订单
	 * 
	 * @param criteria
	 * @return
	 * @throws JsonParseException
	 * @throws IOException
	 * @throws ServiceException
	 */
	public ServiceMessage<CreateSOResultInfo> createVoucherOrder(
			GiftVoucherSOReqCriteria criteria) throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GiftVoucherOrders");
		urlString = builder.build().toString();
		Gson gson = new Gson();
		// The criteria are posted as JSON, and the reply is kept as a string so that it can be
		// parsed twice below.
		jsonString = create(urlString, gson.toJson(criteria));
		// The envelope is parsed first, only to read its result code.
		Type type = new TypeToken<ServiceMessage<CreateSOResultInfo>>() {
		}.getType();
		ServiceMessage<CreateSOResultInfo> msg = gson.fromJson(jsonString,
				type);
		// On code 0 the same body is parsed again as CreateSOResultInfo and stored as the data.
		// This works because the order fields sit at the top level of the reply, beside the code.
		if (msg != null && msg.getCode() == 0) {
			CreateSOResultInfo createSOResultInfo = gson.fromJson(jsonString,
					CreateSOResultInfo.class);
			msg.setData(createSOResultInfo);
		} else {
			// A non-zero code returns the envelope unchanged. Only a null parse is replaced: a new
			// envelope is created, and its data is the body parsed as the result type, which may
			// itself be null.
			if (msg == null) {
				msg = new ServiceMessage<CreateSOResultInfo>();
				CreateSOResultInfo createSOResultInfo = gson.fromJson(
						jsonString, CreateSOResultInfo.class);
				msg.setData(createSOResultInfo);
			}
		}
		return msg;

	}

	/**
	 * 获取可以兑换的礼品码
	 * 
	 * @return
	 * @throws ServiceException
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public List<GiftProductDetailsInfo> giftVoucherProducts()
			throws IOException, JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GiftVoucherProducts");
		urlString = builder.build().toString();
		jsonString = read(urlString);
		Type type = new TypeToken<List<GiftProductDetailsInfo>>() {
		}.getType();
		// The product list is returned directly; an empty JSON array gives an empty list.
		return new Gson().fromJson(jsonString, type);

	}

	/**
	 * 检查礼品码是否在兑换中
	 * 
	 * @param code
	 *            编码 eg: YL000369
	 * @param productSysNo
	 *            商品编码
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws ServiceException
	 */
	public CommonResultInfo checkAndGetCanExchange(String code,
			int productSysNo) throws IOException, JsonParseException,
			ServiceException {
		String urlString;
		String returnString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The code and product number are joined into one path string. path() keeps '/' as a
		// separator, so a '/' inside the code would add a segment. For example, YL000369 and 15
		// give /CheckAndGetCanExchange.egg/YL000369/15.
		builder.path("/CheckAndGetCanExchange.egg" + "/" + code + "/"
				+ productSysNo);
		urlString = builder.build().toString();
		returnString = read(urlString);
		Gson gson = new Gson();
		return gson.fromJson(returnString, CommonResultInfo.class);
	}

	// 获取礼品卡信息
	public List<UIGiftCardInfo> getGiftCardInfo() throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GiftCardProducts");
		urlString = builder.build().toString();
		jsonString = read(urlString);
		Type type = new TypeToken<List<UIGiftCardInfo>>() {
		}.getType();
		// The card list is parsed directly, with no envelope or success check.
		return new Gson().fromJson(jsonString, type);
	}

	// 面值卡充值
	public CommonResultInfo activateValueCard(String orderSysno,
			String orderAmount) throws IOException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Both values are joined as strings into the path and fetched with read rather than
		// create. For example, "1001" and "50.00" give /ActiveValueCard/1001/50.00.
		builder.path("/ActiveValueCard/" + orderSysno + "/" + orderAmount);
		urlString = builder.build().toString();
		jsonString = read(urlString);
		return new Gson().fromJson(jsonString, CommonResultInfo.class);

	}

	public List<BannerInfo> getActiveCardBanners() throws IOException,
			JsonParseException, ServiceException {
		String urlString;
		String jsonString;
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/GetActiveCardBanners.egg");
		urlString = builder.build().toString();
		jsonString = read(urlString);
		Type type = new TypeToken<List<BannerInfo>>() {
		}.getType();
		// The banner list is returned as parsed, in the same form as the list calls above.
		return new Gson().fromJson(jsonString, type);
	}
}
