/*
 * Sends cart requests to the SSL host. The POST calls go through post, which builds the address,
 * sends the body with a JSON content type and maps the reply onto the requested type with Gson.
 * The verification status is a plain GET. No state is kept between calls, and the customer's key
 * is added by BaseService.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.authentication.AuthenticationResult;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartParams;
import com.altafen.app2.entity.checkout.GoCheckOutResultInfo;

import java.io.IOException;

/**
 * 购物车：按卖家分组的购物车内容（游客按本地购物车计算，登录顾客与服务器保存的购物车合并）、保存购物车、去结算前的检查、实名认证状态。
 */
public class CartService extends BaseService {

	/**
	 * @param cartParams 本地购物车、已选赠品、新选的赠品活动和赠品、合并方式（0 游客，1 登录未改动，2 登录有改动）
	 */
	public CartInfo getCartInfo(CartParams cartParams) throws IOException, JsonParseException, BizException,
			ServiceException {
		return post("ShoppingCart/CartInfo", new Gson().toJson(cartParams), CartInfo.class);
	}

	/**
	 * 登录顾客的购物车（商品和已选赠品）保存到服务器。
	 */
	public CartInfo saveToCassandra(CartParams cartParams) throws IOException, JsonParseException, BizException,
			ServiceException {
		return post("ShoppingCart/Save", new Gson().toJson(cartParams), CartInfo.class);
	}

	/**
	 * 去结算前检查勾选的商品：Status 为 1 时可以结算，否则 MessageList 说明原因。
	 */
	public GoCheckOutResultInfo goCheckout(Cart cart) throws IOException, JsonParseException, BizException,
			ServiceException {
		// The body is whatever cart.toString() returns rather than Gson output, and it is sent
		// with a JSON content type.
		return post("ShoppingCart/GoCheckOut", cart.toString(), GoCheckOutResultInfo.class);
	}

	/**
	 * 当前顾客是否已实名认证（购物车有海外购商品时）；游客为未认证。
	 */
	public AuthenticationResult getMyAccountAddress() throws IOException, JsonParseException, BizException,
			ServiceException {
		String url = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon().path("ShoppingCart/Authentication").build()
				.toString();
		return new Gson().fromJson(read(url), AuthenticationResult.class);
	}

	private <T> T post(String path, String body, Class<T> type) throws IOException, ServiceException {
		String url = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon().path(path).build().toString();
		// Gson returns null for an empty reply, so callers can receive null rather than an
		// exception.
		return new Gson().fromJson(create(url, body), type);
	}
}
