/*
 * Quotes, places and checks orders against the SSL host. Every method serialises its argument with
 * Gson, posts it through post and deserialises the reply, either as one object or, through a
 * TypeToken, as a generic list or message. createOrder is the only call that inspects the reply
 * itself: it reads it first as a quote to find a refusal, then as the order result. The methods
 * share no state between calls.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.GetGiftCardCriteria;
import com.altafen.app2.entity.checkout.GiftCardResultInfo;
import com.altafen.app2.entity.checkout.GroupBuyCheckOutInfo;
import com.altafen.app2.entity.checkout.GroupOrderReqCriteria;
import com.altafen.app2.entity.checkout.PayTypeCheckCriteria;
import com.altafen.app2.entity.checkout.PayTypeInfo;
import com.altafen.app2.entity.checkout.ReturnMessageInfo;
import com.altafen.app2.entity.checkout.ShippingTypeDetailInfo;

import java.io.IOException;
import java.util.List;

/**
 * 结算：按当前选择（收货地址、各卖家的配送方式、支付方式、发票、优惠码、积分、预存款、礼品卡）计算订单，下单，
 * 可用的支付方式和配送方式，礼品卡查询，团购虚拟商品的结算和下单。
 */
public class CheckOutService extends BaseService {

	/**
	 * 按请求计算订单（不下单）：地址、配送、支付、商品、金额、可用优惠券和礼品卡；不能满足的选择在 ErrorMsg 中说明。
	 */
	public CheckOutResponseInfo checkout(CheckOutRequestInfo request) throws IOException, JsonParseException,
			BizException, ServiceException {
		return new Gson().fromJson(post("CheckOut/Quote", request), CheckOutResponseInfo.class);
	}

	/**
	 * 下单：返回订单号、金额和支付方式；服务器拒绝时抛出 BizException（说明原因）。
	 */
	public CreateSOResultInfo createOrder(CheckOutRequestInfo request, String cardNum) throws IOException,
			JsonParseException, BizException, ServiceException {
		// Writes the card number into the caller's request object, so it stays set on that object
		// after this call.
		request.setCardNum(cardNum);
		String json = post("CheckOut/CreateOrder", request);
		// The same reply is parsed twice: a refusal arrives in the quote's shape with
		// ErrorMsg.Description filled, and a success arrives in the order-result shape.
		CheckOutResponseInfo refused = new Gson().fromJson(json, CheckOutResponseInfo.class);
		// An ErrorMsg without a Description is not thrown and falls through to the order-result
		// parse.
		if (refused.getErrorMsg() != null && refused.getErrorMsg().getDescription() != null) {
			throw new BizException(refused.getErrorMsg().getDescription());
		}
		return new Gson().fromJson(json, CreateSOResultInfo.class);
	}

	/**
	 * 当前订单可用的支付方式：PayType 0 为货到付款，其他为在线支付。
	 */
	public List<PayTypeInfo> getPayTypeList(CheckOutRequestInfo request) throws IOException, JsonParseException,
			BizException, ServiceException {
		// The anonymous TypeToken subclass keeps the element type, so Gson builds PayTypeInfo
		// objects instead of maps.
		return new Gson().fromJson(post("CheckOut/PayTypes", request), new TypeToken<List<PayTypeInfo>>() {
		}.getType());
	}

	/**
	 * 支付方式能否用于当前订单：Status 1 为可以。
	 */
	public CommonResultInfo checkPayType(int payTypeID, PayTypeCheckCriteria criteria) throws IOException,
			JsonParseException, BizException, ServiceException {
		// The pay type ID becomes a path segment: ID 12 posts to CheckOut/PayTypes/12/Check.
		return new Gson().fromJson(post("CheckOut/PayTypes/" + payTypeID + "/Check", criteria),
				CommonResultInfo.class);
	}

	/**
	 * 当前卖家（请求的 SellerType 和配送列表）可用的配送方式：IsGetSelf 3 为普通配送，1、2 为自提点。
	 */
	public List<ShippingTypeDetailInfo> getShippingTypeList(CheckOutRequestInfo request) throws IOException,
			JsonParseException, BizException, ServiceException {
		return new Gson().fromJson(post("CheckOut/ShippingTypes", request),
				new TypeToken<List<ShippingTypeDetailInfo>>() {
				}.getType());
	}

	/**
	 * 按卡号和密码查询礼品卡；不能用时 ErrorMsg 说明原因。
	 */
	public GiftCardResultInfo getGiftCard(GetGiftCardCriteria criteria) throws IOException, JsonParseException,
			BizException, ServiceException {
		return new Gson().fromJson(post("CheckOut/GiftCard", criteria), GiftCardResultInfo.class);
	}

	/**
	 * 团购虚拟商品的结算信息：Code 大于 0 时 Description 说明错误。
	 */
	public ServiceMessage<GroupBuyCheckOutInfo> groupBuyOrderCheckOut(GroupOrderReqCriteria criteria)
			throws IOException, JsonParseException, BizException, ServiceException {
		return new Gson().fromJson(post("CheckOut/GroupBuy", criteria),
				new TypeToken<ServiceMessage<GroupBuyCheckOutInfo>>() {
				}.getType());
	}

	/**
	 * 团购虚拟商品下单。
	 */
	public ReturnMessageInfo CreateGroupBuyOrder(GroupOrderReqCriteria criteria) throws IOException,
			JsonParseException, BizException, ServiceException {
		return new Gson().fromJson(post("CheckOut/GroupBuy/CreateOrder", criteria), ReturnMessageInfo.class);
	}

	/**
	 * Every body goes through Gson here, so callers pass model objects, never JSON strings; path()
	 * replaces the host's path and adds a leading slash.
	 */
	private String post(String path, Object body) throws IOException, ServiceException {
		String url = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon().path(path).build().toString();
		return create(url, new Gson().toJson(body));
	}
}
