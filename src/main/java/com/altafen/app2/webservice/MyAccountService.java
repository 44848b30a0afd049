/*
 * Client for the customer-account web service: login and registration, orders, wish lists,
 * shipping addresses, points, gift cards, coupons, stock notices, membership cards, returns (RMA),
 * phone and email checks, identity lookups and the quick-order ("RapidOrder") flow. Each method
 * builds a URL from one of the inherited host constants with Uri.Builder and, where needed, a
 * request body. The body is a form string, hand-built JSON or a Gson-serialized entity. The method
 * then hands the URL and body to an inherited helper (read, create, update, delete or loginPost)
 * and maps the returned text onto an entity type. The instance keeps no fields of its own, so
 * calls are independent and may come in any order. Most methods return whatever Gson yields, which
 * is null when the response text is null or empty, so callers must null-check the result.
 */
package com.altafen.app2.webservice;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.CusLog;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.entity.ServiceRequestResult3;
import com.altafen.app2.entity.UploadResult;
import com.altafen.app2.entity.authentication.AuthenticationAdrsResult;
import com.altafen.app2.entity.authentication.AuthenticationQuery;
import com.altafen.app2.entity.authentication.AuthenticationResult;
import com.altafen.app2.entity.myaccount.AddressCityListInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceListInfo;
import com.altafen.app2.entity.myaccount.AvailableProductNotifyCount;
import com.altafen.app2.entity.myaccount.BindMemberShipCardInfoRequestResult;
import com.altafen.app2.entity.myaccount.CellPhoneValidationCriteria;
import com.altafen.app2.entity.myaccount.CellPhoneValidationDataInfo;
import com.altafen.app2.entity.myaccount.CellPhoneValidationResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.CustomerScoreLogs;
import com.altafen.app2.entity.myaccount.FastPayOrderListRequestResult;
import com.altafen.app2.entity.myaccount.FastPayScanRequestResult;
import com.altafen.app2.entity.myaccount.LoginResultInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardBasicInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.entity.myaccount.MemberShipCardQRCode;
import com.altafen.app2.entity.myaccount.MyConponInfo;
import com.altafen.app2.entity.myaccount.MyGiftCardInfo;
import com.altafen.app2.entity.myaccount.MyPointObtainInfo;
import com.altafen.app2.entity.myaccount.MyPointUseInfo;
import com.altafen.app2.entity.myaccount.MyReviewCriteria;
import com.altafen.app2.entity.myaccount.MyReviewInfos;
import com.altafen.app2.entity.myaccount.OrderDetailsInfo;
import com.altafen.app2.entity.myaccount.OrderListInfo;
import com.altafen.app2.entity.myaccount.OrderShowMasterList;
import com.altafen.app2.entity.myaccount.PhoneValidationResultInfo;
import com.altafen.app2.entity.myaccount.PointConsumDetailInfos;
import com.altafen.app2.entity.myaccount.PrepayQueryInfo;
import com.altafen.app2.entity.myaccount.ProductNotifyInfo;
import com.altafen.app2.entity.myaccount.RMAResultInfo;
import com.altafen.app2.entity.myaccount.RegisterResultInfo;
import com.altafen.app2.entity.myaccount.SOVoidReasonInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressDetailInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.entity.myaccount.TrackOrderKuaidi100;
import com.altafen.app2.entity.myaccount.UICoinPurseRecords;
import com.altafen.app2.entity.myaccount.UICustomerBenefitInfo;
import com.altafen.app2.entity.myaccount.UICustomerCheckInDetailInfo;
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.entity.myaccount.UIPhoneValidationInfo;
import com.altafen.app2.entity.myaccount.UIPointRebateRecords;
import com.altafen.app2.entity.myaccount.UIPrepayResultInfo;
import com.altafen.app2.entity.myaccount.UIRMADetailContentInfo;
import com.altafen.app2.entity.myaccount.UIRMADetailInfo;
import com.altafen.app2.entity.myaccount.UIRMAInfoView;
import com.altafen.app2.entity.myaccount.UIRMARequestInfo;
import com.altafen.app2.entity.myaccount.UISetNewPasswordInfo;
import com.altafen.app2.entity.myaccount.UIValidationResultInfo;
import com.altafen.app2.entity.myaccount.UIWealthRequestInfo;
import com.altafen.app2.entity.myaccount.ValidationPhoneCriteria;
import com.altafen.app2.entity.myaccount.ValidationResultInfo;
import com.altafen.app2.entity.myaccount.VoucherInfo;
import com.altafen.app2.entity.myaccount.WishListInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class MyAccountService extends BaseService {

	/**
	 * Sends the name and password as a URL-encoded form body through loginPost and normalizes the
	 * reply into a ServiceRequestResult3. The same response text is tried first as a
	 * LoginResultInfo and, failing that, as the error envelope itself.
	 */
	public ServiceRequestResult3 login(String username,String password) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Uri.Builder.path replaces any path carried by the host constant; '/' characters in the
		// string stay intact and other characters are encoded as needed.
		b.path("/login");
		String url = b.build().toString();
		
		//post body text
		String parameters = "name=" + URLEncoder.encode(username, "utf-8") + "&password=" + URLEncoder.encode(password, "utf-8");
		
		//invoke web service by HTTP POST method
		String  jsonString = loginPost(url, parameters);

		//parse json string to object
		Gson gson = new Gson();
		// This initial object is replaced in both branches below, so it is never what gets
		// returned.
		ServiceRequestResult3 result = new ServiceRequestResult3();
		LoginResultInfo obj = gson.fromJson(jsonString, LoginResultInfo.class);
		// A loginStatus of 1 is the only success case; an empty response gives obj == null and
		// falls through to the error branch.
		if(obj != null && obj.getLoginStatus() == 1){
			result = new ServiceRequestResult3();
			result.setCode("000");
			// Only the customer part of the login reply is kept; CusLog is the payload shape
			// callers read from getData().
			CusLog cus = new CusLog();
			cus.setCustomer(obj.getCustomerInfo());
			result.setData(cus);
		}
		else{
			//Skip escape sequences
			if(jsonString!=null)
				jsonString = jsonString.replace("\\r\\n", "");
			// The replace strips the literal four-character text backslash-r-backslash-n (escaped
			// line breaks inside JSON strings), not real line breaks, before the reply is read as
			// an envelope. For a null or empty reply Gson returns null, so the method can return
			// null.
			result = gson.fromJson(jsonString, ServiceRequestResult3.class);
		}
		
		return result;
	}

	/**
	 * Returns a success wrapper with code "000" whenever the reply parses into either of two
	 * shapes. It tries the nested CellPhoneValidationResultInfo first, then the bare
	 * CellPhoneValidationDataInfo. Callers must check the runtime type of getObj() to tell which
	 * one they got.
	 */
	public ServiceRequestResult validateCellPhone(String customerID, CellPhoneValidationCriteria criteria) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// customerID is concatenated into the path unencoded; because path() keeps '/', an ID
		// containing a slash would add extra segments.
		b.path("/Customers/" + customerID + "/CellPhoneValidation/");
		String url = b.build().toString();
		
		//post body text
		String parameters = StringUtil.format("cellphone={0}&confirmKey={1}&process={2}", criteria.getCellPhone(), criteria.getConfirmKey(), criteria.getProcess());
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);

		//parse json string to object
		Gson gson = new Gson();
		// Stays null when neither parse yields an object, for example when the reply is empty.
		ServiceRequestResult result = null;
		CellPhoneValidationResultInfo obj = gson.fromJson(jsonString, CellPhoneValidationResultInfo.class);
		// The nested data object decides which shape matched. A reply without it is reread from
		// the same text as the flat data type.
		if(obj != null && obj.getCellPhoneValidationDataInfo() != null){
			result = new ServiceRequestResult();
			result.setCode("000");
			result.setObj(obj);
		}
		else{
			// This second parse reads the same JSON with different field names; it succeeds for
			// any non-empty JSON object, even one with none of the expected fields.
			CellPhoneValidationDataInfo cellPhoneValidationDataInfo = gson.fromJson(jsonString, CellPhoneValidationDataInfo.class);
			if(cellPhoneValidationDataInfo != null){
				result = new ServiceRequestResult();
				result.setCode("000");
				result.setObj(cellPhoneValidationDataInfo);
			}
		}
		
		// Null here means both parses produced nothing; there is no error envelope on this path,
		// unlike login.
		return result;
	}
	
	/**
	 *  验证码注册
	 * */
	public ServiceRequestResult register(String userphone,String password) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Registers a customer by phone number and password; only the password is URL-encoded, so
		// the phone value goes into the form body exactly as given.
		b.path("/Customers/PhoneRegister");
		
		//post body text
		String password1 = URLEncoder.encode(password, "utf-8");
		// The URL is built after the password is encoded; the order has no effect on either value.
		String url = b.build().toString();
		// The fixed from=android field is sent with every registration request.
		String parameters =  "phone="+userphone+"&"
		 			+"password="+password1+"&"
					+"from=android";
		
		// The trailing true is passed the same way as in the other form-body calls of this class
		// (validateCellPhone, getProvinceList, the card and RapidOrder calls), while JSON-body
		// calls use the two-argument create.
		String  jsonString = create(url, parameters, true);

		//parse json string to object
		Gson gson = new Gson();
		// Replaced in both branches below, like the initial object in login.
		ServiceRequestResult result = new ServiceRequestResult();
		RegisterResultInfo obj = gson.fromJson(jsonString, RegisterResultInfo.class);
		// A status of 1 means success and the whole RegisterResultInfo becomes the payload under
		// code "000".
		if(obj != null && obj.getStatus() == 1){
			result = new ServiceRequestResult();
			result.setCode("000");
			result.setObj(obj);
		}
		else{
			//Skip escape sequences
			if(jsonString!=null)
				jsonString = jsonString.replace("\\r\\n", "");
			// On failure the escaped line-break text is removed and the reply is read as a
			// ServiceRequestResult envelope; a null or empty reply yields null.
			result = gson.fromJson(jsonString, ServiceRequestResult.class);
		}
		
		// Callers get either the "000" wrapper or the server's own envelope, and must handle null.
		return result;
	}

	/**
	 *  获取注册码
	 *  
	 * */
	
	public ServiceRequestResult getusercode(String userphone) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The path ends in a slash so the phone number can be appended as the last segment.
		b.path("/Customer/RegisterCode/");

		// The builder produces the base URL first; the phone is added by string concatenation
		// afterwards.
		String url = b.build().toString();
		
		// The phone bypasses Uri.Builder, so it is not percent-encoded; a number like 13800000000
		// gives .../Customer/RegisterCode/13800000000.
		url += userphone; 
			
		// Requests a verification code for the phone. The reply is handled exactly like
		// register's: RegisterResultInfo with status 1 means success, anything else is the error
		// envelope.
		String  jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		// Replaced in both branches below.
		ServiceRequestResult result = new ServiceRequestResult();
		RegisterResultInfo obj = gson.fromJson(jsonString, RegisterResultInfo.class);
		// Same success test as register: only status 1 counts.
		if(obj != null && obj.getStatus() == 1){
			result = new ServiceRequestResult();
			result.setCode("000");
			result.setObj(obj);
		}
		else{
			//Skip escape sequences
			if(jsonString!=null)
				jsonString = jsonString.replace("\\r\\n", "");
			// A null or empty reply makes the result null.
			result = gson.fromJson(jsonString, ServiceRequestResult.class);
		}
		
		return result;
	}	
	
	/**
	 * Sends both passwords URL-encoded through update and maps the reply the same way as register.
	 * Status 1 becomes code "000" with the CommonResultInfo as payload; otherwise the reply is
	 * reread as the envelope.
	 */
	public ServiceRequestResult changePassword(String customerID, String oldPsw, String newPsw)throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/changepassword");
		String url = b.build().toString();
		
		//post body text
		String parameters = "oldPassword=" + URLEncoder.encode(oldPsw, "utf-8") + "&newpassword=" + URLEncoder.encode(newPsw, "utf-8");
		
		//invoke web service
		String jsonString = update(url, parameters, true);
		//parse json string to object
		Gson gson = new Gson();
		ServiceRequestResult result = new ServiceRequestResult();
		CommonResultInfo obj = gson.fromJson(jsonString, CommonResultInfo.class);
		if(obj != null && obj.getStatus() == 1){
			result = new ServiceRequestResult();
			result.setCode("000");
			result.setObj(obj);
		}
		else{
			//Skip escape sequences
			if(jsonString!=null)
				jsonString = jsonString.replace("\\r\\n", "");
			result = gson.fromJson(jsonString, ServiceRequestResult.class);
		}
		
		return result;
	}
	
	/**
	 * Fetches one customer's profile and returns the parsed CustomerInfo directly, or null for an
	 * empty reply.
	 */
	public CustomerInfo getCustomerInfo(String customerID) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID);
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		CustomerInfo obj = gson.fromJson(jsonString, CustomerInfo.class);
		return obj;
	}
	
	/**
	 * Posts a JSON body naming the customer and order number and parses the reply as a list of
	 * tracking entries.
	 */
	public List<TrackOrderKuaidi100> getTrackOrderResult(String customerID, int soNumber)throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The tracking endpoint takes the customer and order in the body, not in the path as
		// getOrderDetails does.
		b.path("/trackorder.egg");
		String url = b.build().toString();
		
		//post body text
		String parameters = "{\"CustomerID\":\"" + customerID + "\",\"SONumber\":" + String.valueOf(soNumber) + "}";
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters);
		
		//parse json string to object
		List<TrackOrderKuaidi100> obj = null;
		// An empty string short-circuits to null without invoking Gson; callers get null, never an
		// empty list, for no data.
		if(jsonString != null && !jsonString.equals("")){
			// The TypeToken subclass keeps the generic element type so Gson can build
			// TrackOrderKuaidi100 elements instead of raw maps.
			Type messageType = new TypeToken<List<TrackOrderKuaidi100>>(){}.getType();
		    Gson gson = new Gson();
		    obj = gson.fromJson(jsonString, messageType);
		}
		return obj;
	}
	
	/**
	 * Fetches one order by number; the number becomes the last path segment after orders.egg.
	 */
	public OrderDetailsInfo getOrderDetails(String customerID, int soNumber) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// For customer "C1" and order 42 the path is /customers/C1/orders.egg/42.
		b.path("/customers/" + customerID + "/orders.egg/" + String.valueOf(soNumber));
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OrderDetailsInfo.class);
	}
	
	/**
	 * Pages through a customer's orders filtered by order status and, optionally, payment status,
	 * all carried as path segments.
	 */
	public OrderListInfo getOrders(String customerID, int pageNumber, int pageSize, int soStatus, String paymentStatus) 
		throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// An empty suffix leaves the payment filter out of the path entirely.
		String strPaymentStatus = ""; // default all
		// The payment status is trimmed before use, so a value with surrounding spaces still forms
		// a clean segment.
		if(!StringUtil.isEmpty(paymentStatus))
			strPaymentStatus = "/" + paymentStatus.trim();
		// Page 1, size 10, status 0 and payment "Paid" give /customers/ID/orders/1/10/0/Paid; with
		// no payment status the path ends at /0.
		b.path("/customers/" + customerID + "/orders/" + pageNumber + "/" + pageSize + "/" + String.valueOf(soStatus) + strPaymentStatus);
		String url = b.build().toString();
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, OrderListInfo.class);
	}
	
	/**
	 * Cancels an order, sending the reason ID and the description in a form body.
	 */
	public CommonResultInfo voidSO(String customerID, int soNumber, int reasonID, String voidDescription) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/cancelorder.egg/" + String.valueOf(soNumber));
		String url = b.build().toString();
		// Only the description is URL-encoded; a null description makes URLEncoder.encode throw
		// before any request is sent.
		voidDescription = URLEncoder.encode(voidDescription, "utf-8");
		// For reason 3 and text "too late" the body is reasonID=3&content=too+late.
		String parameters = "reasonID=" + String.valueOf(reasonID) + "&content=" + voidDescription;
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		// The cancel result is returned as parsed; the caller decides success from its fields.
		return gson.fromJson(jsonString, CommonResultInfo.class);
		
	}
	
	
	/**
	 * Adds a product to the wish list by posting a one-field JSON body, e.g. {"ProductID":123}.
	 */
	public CommonResultInfo addProductWishList(String customerID, int itemID) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/favorite/");
		String url = b.build().toString();
		
		//post body text
		String parameters = "{\"ProductID\":" + String.valueOf(itemID) + "}";
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Removes a wish-list product; the item ID is the last path segment and the reply is a
	 * CommonResultInfo.
	 */
	public CommonResultInfo deleteProductWishList(String customerID, int itemID) throws IOException, JsonParseException, ServiceException{
		//invoke web service by HTTP Delete method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/favorite.egg/" + String.valueOf(itemID));
		String url = b.build().toString();
		// delete is the only helper used for removals here, also in removeShippingAddress and
		// deleteProductNotify.
		String jsonString = delete(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Asks whether one product is in the customer's favorites, passing the product as a query
	 * parameter instead of a path segment.
	 */
	public CommonResultInfo isProductFavorited(String customerID, int productId) throws IOException,
			JsonParseException, ServiceException {
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/customers/" + customerID + "/IsFavorited.egg");
		// appendQueryParameter encodes the value and adds it as ?ProductID=123 after the path set
		// above.
		builder.appendQueryParameter("ProductID", String.valueOf(productId));
		String url = builder.build().toString();

		Gson gson = new Gson();
		String jsonString = read(url);

		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Pages through the wish list. The parameters arrive as (pageSize, pageNumber), but the path
	 * puts the page number first.
	 */
	public WishListInfo getWishListInfoList(String customerID, int pageSize, int pageNumber)throws IOException, JsonParseException, ServiceException{
		//invoke web service by HTTP Get method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Size 20, page 2 gives /customers/ID/wishlist/2/20.
		b.path("/customers/" + customerID + "/wishlist/" + pageNumber + "/" + pageSize);
		String url = b.build().toString();
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, WishListInfo.class);
	}
	
	/**
	 * Fetches a single saved address by its ID for the edit screen.
	 */
	public ShippingAddressDetailInfo getShippingAddressDetailInfo(String customerID, int shippingAddressID)
		throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/shippingaddress/" + String.valueOf(shippingAddressID));
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ShippingAddressDetailInfo.class);
	}
	
	/**
	 * Lists all saved addresses; like getTrackOrderResult, an empty reply returns null rather than
	 * an empty list.
	 */
	public List<ShippingAddressInfo> getShippingAddressList(String customerID) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/shippingaddress");
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to object
		List<ShippingAddressInfo> obj = null;
		// Null and "" are handled before parsing; other non-JSON text still reaches Gson and can
		// throw.
		if(jsonString != null && !jsonString.equals("")){
			Type messageType = new TypeToken<List<ShippingAddressInfo>>(){}.getType();
		    Gson gson = new Gson();
		    obj = gson.fromJson(jsonString, messageType);
		}
		return obj;
	}
	
	/**
	 * Updates an address. The ID in the path comes from the object itself, and the whole object is
	 * also sent as the JSON body.
	 */
	public CommonResultInfo updateShippingAddress(String customerID, ShippingAddressInfo shippingAddress)
		throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The address must already carry its system number; a new, unsaved address belongs in
		// createShippingAddress instead.
		b.path("/customers/" + customerID + "/shippingaddress/" + String.valueOf(shippingAddress.getSysNo()));
		String url = b.build().toString();
		
		//post body text
		Gson gson = new Gson();
		// The same Gson instance serializes the request and later parses the reply.
		String parameters = gson.toJson(shippingAddress);
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters);
		
		//parse json string to object
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Deletes an address by system number through the shippingaddress.egg route.
	 */
	public CommonResultInfo removeShippingAddress(String customerID, int sysNo)
		throws IOException, JsonParseException, ServiceException{
		//invoke web service by HTTP Delete method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("customers/" + customerID + "/shippingaddress.egg/" + String.valueOf(sysNo));
		String url = b.build().toString();
		String jsonString = delete(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Creates an address by posting the serialized entity to the collection path, which has no ID
	 * segment.
	 */
	public CommonResultInfo createShippingAddress(String customerID, ShippingAddressInfo addressInfo)
			throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("customers/" + customerID + "/shippingaddress/");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		// Every non-null field of addressInfo goes into the body as Gson maps it, including any
		// system number it carries.
		String parameters = gson.toJson(addressInfo);
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters);
		
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Loads the province list from the WWW host. It shares its endpoint with getCityList, and
	 * areaType=0 selects provinces.
	 */
	public AddressProvinceListInfo getProvinceList() throws IOException,JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/systemaddressarea.egg");
		String url = b.build().toString();
		
		//post body text
		String parameters = "areaType=0";
		
		//invoke web service by HTTP Post method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, AddressProvinceListInfo.class);
	}
	
	/**
	 * Loads the cities of one province from the same endpoint, with areaType=1 and the province ID
	 * in the body, e.g. areaType=1&provinceID=5.
	 */
	public AddressCityListInfo getCityList(int provinceID) throws IOException,JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/systemaddressarea.egg");
		String url = b.build().toString();
		
		//post body text
		String parameters = "areaType=1&provinceID=" + String.valueOf(provinceID);
		
		//invoke web service by HTTP Post method
		String jsonString = create(url, parameters, true);
	
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, AddressCityListInfo.class);
	}
	
	/**
	 * Reads earned-point history. It hits the same mypoint URL as getUsePointInfo; the type value
	 * picks the record set and the return class picks the shape.
	 */
	public MyPointObtainInfo getObtainPointInfo(String customerID, int pageSize, int pageNumber, String type) 
		throws IOException,JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/mypoint/");
		// The three query parameters are appended in this order and encoded by the builder, giving
		// ?type=...&pagesize=10&pagenumber=1.
		b.appendQueryParameter("type", type);
		b.appendQueryParameter("pagesize", String.valueOf(pageSize));
		b.appendQueryParameter("pagenumber", String.valueOf(pageNumber));
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MyPointObtainInfo.class);
	}
	
	/**
	 * Same request as getObtainPointInfo; only the class the reply is parsed into differs, so the
	 * type argument must match MyPointUseInfo's shape.
	 */
	public MyPointUseInfo getUsePointInfo(String customerID, int pageSize, int pageNumber, String type) 
			throws IOException,JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/mypoint/");
		b.appendQueryParameter("type", type);
		b.appendQueryParameter("pagesize", String.valueOf(pageSize));
		b.appendQueryParameter("pagenumber", String.valueOf(pageNumber));
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MyPointUseInfo.class);
	}
	
	/**
	 * Pages through gift cards, filtered by an integer type sent as the last path segment.
	 */
	public MyGiftCardInfo getGiftCardInfo(String customerID, int pageSize, int pageNumber, int type) throws IOException,JsonParseException, ServiceException{
		//invoke web service by HTTP Get method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Size 10, page 1, type 0 give /customers/ID/mygiftcard/1/10/0; page number again precedes
		// page size.
		b.path("/customers/" + customerID + "/mygiftcard/" + String.valueOf(pageNumber) + "/" + String.valueOf(pageSize) + "/" + String.valueOf(type));
		String url = b.build().toString();
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MyGiftCardInfo.class);
	}
	
	/**
	 * Returns the customer's vouchers as a list; unlike getShippingAddressList there is no empty
	 * check, and Gson itself returns null for an empty reply.
	 */
	public List<VoucherInfo>getEggTicketList(String customerID) throws IOException,JsonParseException, ServiceException{
		 Uri.Builder b=Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		 b.path("/Customers/"+customerID+"/MyVoucher.egg");
		 String url=b.build().toString();
		 String jsonString=read(url);
		 Type type = new TypeToken<List<VoucherInfo>>(){}.getType();
		 Gson gson = new Gson();
		 // The generic TypeToken lets Gson build VoucherInfo elements for the returned list.
		 return gson.fromJson(jsonString, type);
	}

    /**
     * Pages through store coupons, posting the customer and paging values as a form body instead
     * of path segments.
     */
    public MyConponInfo getStoreCouponList(PageInfo pageInfo, String customerId) throws IOException,JsonParseException, ServiceException{
        //request url
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
        b.path("/Customer/MyCoupons");
        Gson gson = new Gson();
        String url = b.build().toString();
        //post body text
        String parameters = "CustomerID=" + customerId + "&pageIndex=" + pageInfo.getPageNumber() + "&pageSize=" + pageInfo.getPageSize();
        // The body maps getPageNumber to pageIndex; page 1 of 10 for "C1" sends
        // CustomerID=C1&pageIndex=1&pageSize=10.
        String jsonString = create(url, parameters, true);
        MyConponInfo conponInfo = gson.fromJson(jsonString, MyConponInfo.class);
        return conponInfo;
    }
	
	/**
	 * Subscribes the customer to a stock notice for a product with a one-field JSON body, like
	 * addProductWishList.
	 */
	public CommonResultInfo addProductNotify(String customerID, int itemID) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/productnotify/");
		String url = b.build().toString();
		
		//post body text
		String parameters = "{\"ProductID\":" + String.valueOf(itemID) + "}";
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Pages through stock-notice subscriptions; the path order is page number then page size,
	 * opposite to the parameter order.
	 */
	public ProductNotifyInfo getProductNotifyList(String customerID, int pageSize, int pageNumber)throws IOException, JsonParseException, ServiceException{
		//invoke web service by HTTP Get method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Size 10, page 3 gives /customers/ID/productnotify/3/10.
		b.path("/customers/" + customerID + "/productnotify/" + String.valueOf(pageNumber) + "/" + String.valueOf(pageSize));
		String url = b.build().toString();
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ProductNotifyInfo.class);
	}
	
	/**
	 * Fetches the count of subscribed products now available, from the productnotifycalculator.egg
	 * route.
	 */
	public AvailableProductNotifyCount getAvailableProductNotifyCount(String customerID) throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/productnotifycalculator.egg");
		String url = b.build().toString();
		
		String jsonString = read(url);
		
		Gson gson = new Gson();
		return gson.fromJson(jsonString, AvailableProductNotifyCount.class);
	}
	
	/**
	 * Removes one stock-notice subscription by item ID.
	 */
	public CommonResultInfo deleteProductNotify(String customerID, int itemID) throws IOException, JsonParseException, ServiceException{
		//invoke web service by HTTP Delete method
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/customers/" + customerID + "/productnotify.egg/" + String.valueOf(itemID));
		String url = b.build().toString();
		String jsonString = delete(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, CommonResultInfo.class);
	}
	
	/**
	 * Loads the list of order-cancel reasons, typically shown before voidSO, whose reasonID takes
	 * one of these entries.
	 */
	public List<SOVoidReasonInfo> getSOVoidReasonList() throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/orders/voidreasons");
		String url = b.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to object
		Type messageType = new TypeToken<List<SOVoidReasonInfo>>(){}.getType();
		Gson gson = new Gson();
		// An empty reply makes this null, not an empty list.
		return gson.fromJson(jsonString, messageType);
	}
	
	/**
	 * Fetches basic membership-card info. Each part is added with appendPath, so each value is
	 * encoded as exactly one segment.
	 */
	public MemberShipCardBasicInfo getMemberShipCardBasicInfo(String customerId, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// appendPath adds to the host constant's existing path instead of replacing it as path()
		// does.
		builder.appendPath("Info");
		builder.appendPath(customerId);
		// The card segment is optional. Customer "42" with no card gives
		// Info/42/MembershipBasicInfo, and with card "A1" gives Info/42/A1/MembershipBasicInfo.
		if(!StringUtil.isEmpty(cardNum)) {
			builder.appendPath(cardNum);
		}
		builder.appendPath("MembershipBasicInfo");
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MemberShipCardBasicInfo.class);
	}
	
	/**
	 * Fetches the card's QR code data. cardNum is always put in the path, so a null value becomes
	 * the text "null".
	 */
	public MemberShipCardQRCode getMemberShipCardQRCode(String customerId, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Unlike getMemberShipCardBasicInfo, the values go through path(), so a '/' inside one
		// would split it into extra segments.
		builder.path("Info/" + customerId + "/" + cardNum + "/MembershipCDNR");
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MemberShipCardQRCode.class);
	}
	
	/**
	 * Fetches the card's bar code data by customer alone. cardNum is accepted but not used in the
	 * URL, and the reply has the same shape as the QR call.
	 */
	public MemberShipCardQRCode getMemberShipCardBarCode(String customerId, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The route spelling MebershipCDNRByID is what the request sends.
		builder.path("Info/" + customerId + "/MebershipCDNRByID" );
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MemberShipCardQRCode.class);
	}
	
	/**
	 * Fetches detailed card info, parsed into the same MemberShipCardBasicInfo type as the basic
	 * call.
	 */
	public MemberShipCardBasicInfo getMemberShipCardDetailInfo(String customerId, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Info/" + customerId + "/" + cardNum + "/MembershipDetailInfo" );
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, MemberShipCardBasicInfo.class);
	}
	
	/**
	 * Fetches the customer's product reviews, posting the serialized criteria as JSON.
	 */
	public MyReviewInfos getMyReviewInfos(String customerID, MyReviewCriteria criteria) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Customers/" + customerID + "/MyReview.egg");
		String url = builder.build().toString();
	
		Gson gson = new Gson();
		// The criteria object is the whole body; paging or filter fields it carries reach the
		// server as Gson names them.
		String postBody = gson.toJson(criteria);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, MyReviewInfos.class);
	}
	
	/**
	 * Pages through coin-purse records for one card. The customer system number comes from the
	 * request object, which is also the JSON body.
	 */
	public UICoinPurseRecords getCoinPurseRecords(UIWealthRequestInfo info, String cardNum	) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Customer 42 and card "A1" give Info/42/A1/CoinPurseRecordList.
		builder.path("Info/" + info.getCustomerSysNo() + "/" + cardNum + "/CoinPurseRecordList");
		String url = builder.build().toString();
	
		Gson gson = new Gson();
		// The same info object that fed the path is serialized, so the body repeats the customer
		// number.
		String postBody = gson.toJson(info);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, UICoinPurseRecords.class);
	}
	
	/**
	 * Same request pattern as getCoinPurseRecords against PointRebateRecordList, parsed into
	 * UIPointRebateRecords.
	 */
	public UIPointRebateRecords getPointRebateRecords(UIWealthRequestInfo info, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Info/" + info.getCustomerSysNo() + "/" + cardNum + "/PointRebateRecordList");
		String url = builder.build().toString();
	
		Gson gson = new Gson();
		String postBody = gson.toJson(info);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, UIPointRebateRecords.class);
	}
	
	/**
	 * Queries prepay records for a card, reading the customer ID straight from the public
	 * customerID field of the query object.
	 */
	public UIPrepayResultInfo getPrepayResultInfo(PrepayQueryInfo info,String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// A null customerID field becomes the text "null" in the path.
		builder.path("Info/" + info.customerID + "/" + cardNum + "/PrepayResultInfo");
		String url = builder.build().toString();
		
		Gson gson = new Gson();
		String postBody = gson.toJson(info);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, UIPrepayResultInfo.class);
	}
	
	/**
	 * Fetches point-spending details for a card, using the same info-as-path-and-body pattern
	 * against MembershipConsumInfo.
	 */
	public PointConsumDetailInfos getPointConsumDetailInfos(UIWealthRequestInfo info, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Info/" + info.getCustomerSysNo() + "/" + cardNum  + "/MembershipConsumInfo");
		String url = builder.build().toString();
	
		Gson gson = new Gson();
		String postBody = gson.toJson(info);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, PointConsumDetailInfos.class);
	}
	
	/**
	 * Fetches point-earning logs for a card from MembershipObtainInfo, with the same pattern as
	 * the other card-record calls.
	 */
	public CustomerScoreLogs getCustomerScoreLogs(UIWealthRequestInfo info, String cardNum) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Info/" + info.getCustomerSysNo() + "/" + cardNum + "/MembershipObtainInfo");
		String url = builder.build().toString();
	
		Gson gson = new Gson();
		String postBody = gson.toJson(info);
		//invoke web service by HTTP POST method
		String jsonString = create(url, postBody);
		
		//parse json string to obj
		return gson.fromJson(jsonString, CustomerScoreLogs.class);
	}
	
	/**
	 * Loads the list of membership benefits; it takes no customer, so the reply is the same for
	 * everyone.
	 */
	public List<UICustomerBenefitInfo> getCustomerBenefitInfo() throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("/Info/CustomerBenefits.egg");
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Type messageType = new TypeToken<List<UICustomerBenefitInfo>>(){}.getType();
		Gson gson = new Gson();
		return gson.fromJson(jsonString, messageType);
	}
	
	/**
	 * Loads the check-in summary from CheckInSummary.egg; getCustomerCheckInDetailInfo reads
	 * CheckIn.egg but parses into the same type.
	 */
	public UICustomerCheckInDetailInfo loadCustomerCheckInDetailInfo(String customerID) throws IOException, JsonParseException, ServiceException{
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("Customers/" + customerID + "/CheckInSummary.egg");
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UICustomerCheckInDetailInfo.class);
	}
	
	//综合的获取客户签到情况,按月获取
	public List<String> getHistorySigns(String customerID,String month) throws IOException, JsonParseException, ServiceException{
		
		// Lists the days the customer checked in during one month, as the strings the server
		// returns.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
 		// The month text is inserted as given, so its format must match what the server expects
 		// for that segment.
 		builder.path("/Customers/History/" + customerID + "/" + month);
 		String url = builder.build().toString();

         String jsonString = read(url);
		
		Type messageType = new TypeToken<List<String>>(){}.getType();
		Gson gson = new Gson();
		// A null or empty reply yields null instead of an empty list.
		return gson.fromJson(jsonString, messageType);
	}
		
		//获取当前客户签到详情,连续签到
	public UICustomerCheckInDetailInfo getCustomerCheckInDetailInfo(String customerID) throws IOException, JsonParseException, ServiceException{
		// Loads the current check-in state from CheckIn.egg, parsed the same way as
		// loadCustomerCheckInDetailInfo.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// This relative path differs from the summary route only in its last segment.
		builder.path("Customers/" + customerID + "/CheckIn.egg");
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		
		//parse json string to obj
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UICustomerCheckInDetailInfo.class);
	}
	
	/**
	 * 获取RMA相关的信息
	 * */
	public UIOrderRMAInfo getSORMAInfo(String customerID, int soNumber) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Loads return (RMA) information for one order; customer 42 and order 7 give RMA/42/7.
		b.path("RMA/" + customerID + "/" + String.valueOf(soNumber));
		String url = b.build().toString();
		
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UIOrderRMAInfo.class);
	}
	
	/**
	 * 提交RMA申请信息
	 * @throws ServiceException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 * */
	public ServiceMessage<RMAResultInfo> createRMA(UIRMARequestInfo requestInfo) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Submits a return request, serialized as JSON, and returns the reply as a generic
		// ServiceMessage.
		b.path("RMA/Create");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		// The whole UIRMARequestInfo is the body, so every field Gson maps from it is sent.
		String parameters = gson.toJson(requestInfo);   
		
		String jsonString = create(url, parameters);
		
		// The TypeToken keeps the RMAResultInfo type argument, so the envelope's data is typed.
		Type type = new TypeToken<ServiceMessage<RMAResultInfo>>(){}.getType();
		ServiceMessage<RMAResultInfo> message = gson.fromJson(jsonString, type);
		// Only code 0 counts as success here, compared as a number, unlike the "000" strings
		// elsewhere in this class.
		if(message != null && message.getCode() == 0){
			// On success the whole reply is reread as RMAResultInfo and replaces the data parsed
			// into the envelope, so the result fields are taken from the top level of the JSON.
			RMAResultInfo resultInfo = gson.fromJson(jsonString, RMAResultInfo.class);
			message.setData(resultInfo);
		}
		// Null when the reply was empty; on a non-zero code the envelope is returned as parsed.
		return message;
		
	}
	
	
	/**
	 * 查询RMA记录
	 * @throws ServiceException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 * */
	public UIRMAInfoView queryRMA(String customerID, PageInfo pageInfo,String searchType,String productName) throws IOException, JsonParseException, ServiceException{
		// Pages through the customer's returns, with the paging values, search type and product
		// name all carried as path segments.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("Customers/" + customerID + "/RMA/");
		// Page number comes before page size, as in the other paged routes here.
		sbBuffer.append(pageInfo.getPageNumber()+"/"+pageInfo.getPageSize()+"/");
		// Both values are inserted as given. Page 1, size 10, type "all", product "tv" gives
		// Customers/ID/RMA/1/10/all/tv, and an empty product name leaves a trailing slash.
		sbBuffer.append(searchType+"/"+productName);
		
		// path() keeps '/' characters, so a product name containing one would add segments.
		builder.path(sbBuffer.toString());
		String url = builder.build().toString();
		
		Gson gson = new Gson();
		String jsonString = read(url);
		
		return gson.fromJson(jsonString, UIRMAInfoView.class);
		
	}
	
	/**
	 * 查询对应的RMA Detail信息
	 * @throws ServiceException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 * */
	public UIRMADetailInfo queryRMADetail(String rmaID) throws IOException, JsonParseException, ServiceException{
		// Loads the details of one return by its ID.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// The ID is the only segment after RMA, so it shares the route prefix with getSORMAInfo
		// and RMA/Create.
		builder.path("RMA/" + rmaID);
		String url = builder.build().toString();
		
		Gson gson = new Gson();
		String jsonString = read(url);
		
		return gson.fromJson(jsonString, UIRMADetailInfo.class);
	}
	
	/**
	 * 取消RMA记录
	 * @throws ServiceException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 * */
	public CommonResultInfo abandonRma(String rmaID) throws IOException, JsonParseException, ServiceException{
		// Cancels a return, sending the RMA ID in a form body.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		builder.path("RMA/Abandon");
		String url = builder.build().toString();
		
		Gson gson = new Gson();
		// The ID is sent unencoded, e.g. rmaID=R100.
		String jsonString = create(url, "rmaID="+rmaID, true);
		CommonResultInfo result = gson.fromJson(jsonString, CommonResultInfo.class);
		// An empty reply is replaced by a blank CommonResultInfo, so this method, unlike most
		// here, does not return null.
		if(result == null)
			result = new CommonResultInfo();
		return result;
	}
	
	
	/**
	 * 获取RMA详细信息内容
	 * @throws ServiceException 
	 * @throws JsonParseException 
	 * @throws IOException 
	 * */
	public UIRMADetailContentInfo getRmaDetailContentInfo(String rmaID,String registerID) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Loads one register entry of a return, addressed by the return ID and register ID, e.g.
		// Register/R100/5.
		b.path("Register/" + rmaID+"/"+registerID);
		String url = b.build().toString();
		
		String jsonString = read(url);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, UIRMADetailContentInfo.class);
	}
	
	
	/**
	 * 查证电子邮箱
	 * */
	public ValidationResultInfo validationEmail(String customerID,String emailAddress) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Checks an email address for the customer. Each piece is added with appendPath, so the
		// email is encoded as one segment.
		b.appendPath("Info");
		b.appendPath(customerID);
		b.appendPath("ValidateEmail.egg");
		// Characters such as '@' are percent-encoded by appendPath, and any '/' cannot split the
		// address into segments.
		b.appendPath(emailAddress);
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ValidationResultInfo.class);
	}
	
	/**
	 * 查证手机号
	 * */
	public ValidationResultInfo validationPhone(String customerID,ValidationPhoneCriteria criteria) throws IOException, JsonParseException, ServiceException{
		//request url
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Checks a phone number; the route has no phone segment, and the criteria travel as a JSON
		// body instead.
		b.appendPath("Info");
		b.appendPath(customerID);
		b.appendPath("ValidatePhone.egg");
		String url = b.build().toString();
		String parameters;
		Gson gson = new Gson();
		// The criteria object is the whole body, parsed back with the same Gson into
		// ValidationResultInfo.
		parameters = gson.toJson(criteria);
		String jsonString = create(url,parameters );
		return gson.fromJson(jsonString, ValidationResultInfo.class);
	}
	
	/**
	 * Order Show 获取
	 * */
	public OrderShowMasterList queryMyOrderShow(String customerID,int pageNo,int pageSize,int status) throws IOException, JsonParseException, ServiceException{
		// Pages through the customer's order-show posts, each number added as its own encoded
		// segment.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendPath("Customers");
		b.appendPath(customerID);
		b.appendPath("MyOrderShow.egg");
		// Page 2, size 10, status 1 give Customers/ID/MyOrderShow.egg/2/10/1.
		b.appendPath(String.valueOf(pageNo));
		b.appendPath(String.valueOf(pageSize));
		b.appendPath(String.valueOf(status));
		
		String url = b.build().toString();
		String jsonString = read(url);
		Gson gson=new Gson();
		return gson.fromJson(jsonString, OrderShowMasterList.class);
	}
	
	/**
	 * Uploads one image file as multipart form data. It uses its own Apache HttpClient instead of
	 * the inherited helpers, and it declares Exception so any failure goes to the caller.
	 */
	public UploadResult upload(String filePath) throws Exception {
		// A fresh client and context are made per call, so nothing is shared with the inherited
		// request helpers.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("FeedBack/UploadOrderShowPic");
		String url = b.build().toString();

		HttpPost httpPost = new HttpPost(url);
		// The authentication key comes from the shared CustomerAccountManager singleton, so this
		// upload carries whatever session is current there.
		String authKey = CustomerAccountManager.getInstance().getAuthenticationKey();
		// The header is added only for a non-empty key; without it the request goes out
		// unauthenticated.
		if(authKey != null && authKey.length() > 0)
			httpPost.addHeader("X-Newegg-Authentication", authKey);

		// The filekey part names uploadfile, matching the name of the part that carries the file.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("action", new StringBody("review"));
		entity.addPart("filekey", new StringBody("uploadfile"));
		// The file is read from the given path when the request is sent; a missing file surfaces
		// as an exception from execute.
		entity.addPart("uploadfile", new FileBody(new File(filePath)));

		httpPost.setEntity(entity);
		// execute sends the request and returns the response, whose entity is read below.
		HttpResponse response = httpClient.execute(httpPost, localContext);
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		String sResponse;
		StringBuilder s = new StringBuilder();

		// Lines are joined without separators, which is harmless for JSON but drops line breaks
		// inside the text.
		while ((sResponse = reader.readLine()) != null) {
			s = s.append(sResponse);
		}
		Gson gson =new Gson();
		// Empty response text gives a null UploadResult.
		return gson.fromJson(s.toString(), UploadResult.class);
	}
	
	
	/**
	 *获取密码找回用户手机号码
	 * */
	public ServiceMessage<UIValidationResultInfo> validationID(String nameOrEmail,String cellPhone) throws IOException, JsonParseException, ServiceException{
		// Starts password recovery by posting the name or email and the phone number; both are
		// sent unencoded in the form body.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendPath("GetPassword");
		String url = b.build().toString();
		
		// A '&' or '=' inside either value would change how the form body splits into fields.
		String jsonString = create(url, "nameOrEmail="+ nameOrEmail +"&cellPhone="+cellPhone, true);
		
		// The typed envelope lets the caller read UIValidationResultInfo from getData().
		Type type = new TypeToken<ServiceMessage<UIValidationResultInfo>>(){}.getType();
		Gson gson = new Gson();
		return gson.fromJson(jsonString, type);
	}
	
	/**
	 *获取收件人和收件地址
	 * */
	public AuthenticationAdrsResult getAuthentication(String name,boolean updateflg) throws IOException, JsonParseException, ServiceException{
		// Fetches the recipients and addresses for real-name checks, passing the name and flag as
		// encoded query parameters.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/RealNameAuthentication/GetAddressList");
		b.appendQueryParameter("name", name);
		// The boolean becomes the text "true" or "false" in the query string.
		b.appendQueryParameter("flag", String.valueOf(updateflg));
		String url = b.build().toString();
		
		String jsonString = read(url);

		return new Gson().fromJson(jsonString, AuthenticationAdrsResult.class);
	}
	
	/**
	 *获取收件人信息
	 * */
	public AuthenticationResult getAuthenticationResult(AuthenticationQuery query) throws IOException, JsonParseException, ServiceException{
		// Looks up identity-card data by posting the serialized query as JSON.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.path("/RealNameAuthentication/GetIdentityCard");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		// The query object is serialized once; a second Gson parses the reply, with no difference
		// in behaviour.
		String parameters = gson.toJson(query);   
		
		String jsonString = create(url, parameters);

		return new Gson().fromJson(jsonString, AuthenticationResult.class);
	}
	
	
	/**
	 *发送短信验证码
	 * */
	public UIValidationResultInfo senfValidationPhoneCode(String customerID,UIPhoneValidationInfo info)throws IOException, JsonParseException, ServiceException{
		// Requests an SMS code for the phone in info, posting it as JSON to ValidatePhoneP under
		// the customer's Info route.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendPath("Info");
		b.appendPath(customerID);
		b.appendPath("ValidatePhoneP");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		String request = gson.toJson(info);
		String jsonString = create(url, request);
		return new Gson().fromJson(jsonString, UIValidationResultInfo.class);
	}
	
	
	/**
	 *重置密码
	 * */
	public ServiceRequestResult resetPassword(UISetNewPasswordInfo info) throws IOException, JsonParseException, ServiceException{
		// Sets a new password from the serialized info, returning the raw ServiceRequestResult
		// with no status normalization, unlike changePassword.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// appendPath adds ResetPassword after whatever path the host constant already has.
		b.appendPath("ResetPassword");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		String request = gson.toJson(info);
		String jsonString = create(url, request);
		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}
	
	/**
	 *绑定手机号码
	 * */
	public PhoneValidationResultInfo validatePhoneC(String customerID,UIPhoneValidationInfo info)throws IOException, JsonParseException, ServiceException{
		// Binds a phone number by posting the same UIPhoneValidationInfo shape used for sending
		// the code, this time to ValidatePhoneC.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendPath("Info");
		b.appendPath(customerID);
		b.appendPath("ValidatePhoneC");
		String url = b.build().toString();
		
		Gson gson = new Gson();
		String request = gson.toJson(info);
		String jsonString = create(url, request);
		return new Gson().fromJson(jsonString, PhoneValidationResultInfo.class);
	}

 /*----------------------------- 会员卡部分 ----------------------------- */
	public BindMemberShipCardInfoRequestResult getMemberShipCardValidateCode(String customerID, String phone, String cardIds) throws MalformedURLException,
			IOException, ServiceException {
			// Requests a verification code for binding cards, on the WWW host like the other
			// card-binding calls.
			Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
			b.path("/Customer/VerifyCards");
			String url = b.build().toString();
			
			// All three values go in unencoded; cardIds is passed exactly as the caller joined it.
			String parameters = "CustomerID=" + customerID + "&Phone=" + phone + "&Cards=" + cardIds;
			
			//invoke web service by HTTP POST method
			String jsonString = create(url, parameters, true);
			
			//parse json string to object
			Gson gson = new Gson();
			return gson.fromJson(jsonString, BindMemberShipCardInfoRequestResult.class);
	}
	
	/**
	 * Completes card binding. The body is identical to getMemberShipCardValidateCode's and only
	 * the route differs, so the same values must be resent.
	 */
	public BindMemberShipCardInfoRequestResult bindMemberShipCard(String customerID, String phone, String cardIds) throws MalformedURLException,
		IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Customer/BindCards");
		String url = b.build().toString();
		
		// The same three fields as the verify step, in the same order.
		String parameters = "CustomerID=" + customerID + "&Phone=" + phone + "&Cards=" + cardIds;
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, BindMemberShipCardInfoRequestResult.class);
	}

	/**
	 * Requests a code before unbinding one card; here the card goes under the CardNumber key
	 * instead of Cards.
	 */
	public ServiceRequestResult getUnbindValidateCode(String customerID, String phone, String cardIds) throws MalformedURLException,
		IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Customer/PreUnbindCard");
		String url = b.build().toString();
		
		// Phone and card are unencoded, e.g. CustomerID=C1&Phone=139...&CardNumber=A1.
		String parameters = "CustomerID=" + customerID + "&Phone=" + phone + "&CardNumber=" + cardIds;
	
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ServiceRequestResult.class);
	}
	
	/**
	 * Unbinds one card; no phone field is sent in this step.
	 */
	public ServiceRequestResult unbindMemberShipCard(String customerID, String cardId) throws MalformedURLException,
		IOException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/Customer/UnbindCard");
		String url = b.build().toString();
		
		// The body carries only the customer and card number.
		String parameters = "CustomerID=" + customerID + "&CardNumber=" + cardId;
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, ServiceRequestResult.class);		
	}
	
	/**
	 * Fetches the default card, returning the raw ServiceRequestResult.
	 */
	public ServiceRequestResult getMyDefaultMemberShipCard(String customerID) throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// appendEncodedPath adds the two literal segments without encoding, and appendPath then
		// encodes the customer ID as one segment.
		b.appendEncodedPath("Customer/DefaultCard");
		b.appendPath(customerID);
		String url = b.build().toString();
	
		String jsonString = read(url);
		
		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}

	
	/**
	 * Lists the customer's bound cards, built the same way as the default-card URL.
	 */
	public List<MemberShipCardListInfo> getBindMemberShipCards(String customerID) throws IOException, JsonParseException, ServiceException{
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendEncodedPath("Customer/MyCards");
		b.appendPath(customerID);
 		String url = b.build().toString();
 		
 		String jsonString = read(url);
		
		// A null or empty reply yields null rather than an empty list.
		Type type = new TypeToken<List<MemberShipCardListInfo>>(){}.getType();
		return new Gson().fromJson(jsonString, type);
	}
	
	//服装快投 提交扫描到的快投码
	public FastPayScanRequestResult getMyFastPayScanResult(String customerId, String scanStr) throws MalformedURLException, IOException, ServiceException{
		// Saves a scanned quick-order code for the customer, posting to the WWW host.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
		b.path("/RapidOrder/SwipeSave");
		String url = b.build().toString();
		
		// The scanned text is sent as OrderId unencoded, exactly as the scanner read it.
		String parameters = "CustomerID=" + customerId + "&OrderId=" + scanStr;
		
		//invoke web service by HTTP POST method
		String jsonString = create(url, parameters, true);
		
		//parse json string to object
		Gson gson = new Gson();
		return gson.fromJson(jsonString, FastPayScanRequestResult.class);
	}
	
	//服装快投 未交款状态订单
	public FastPayOrderListRequestResult getMyFastPayNotPaid(String customerId,String pageIndex,String pageSize) throws MalformedURLException, IOException, ServiceException{
		// Pages through unpaid quick orders; the page values are strings and each becomes an
		// encoded segment.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		// Customer "C1", page "1", size "10" give RapidOrder/MyUnPaid/C1/1/10.
		b.appendEncodedPath("RapidOrder/MyUnPaid");
		b.appendPath(customerId);
		b.appendPath(pageIndex);
		b.appendPath(pageSize);
		String url = b.build().toString();
		
		String jsonString = read(url);

		return new Gson().fromJson(jsonString, FastPayOrderListRequestResult.class);
	}
	
	//服装快投 已交款状态的订单
	public FastPayOrderListRequestResult getMyFastPayPaid(String customerId,String pageIndex,String pageSize) throws MalformedURLException, IOException, ServiceException{
		// Same as getMyFastPayNotPaid but for paid orders under RapidOrder/MyPaid.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendEncodedPath("RapidOrder/MyPaid");
		b.appendPath(customerId);
		b.appendPath(pageIndex);
		b.appendPath(pageSize);
		String url = b.build().toString();
		
		String jsonString = read(url);

		return new Gson().fromJson(jsonString, FastPayOrderListRequestResult.class);
	}
	
	//服装快投 删除订单
	public ServiceRequestResult deleteFastPayOrder(String customerId,int sysNo) throws MalformedURLException, IOException, ServiceException{
		// Deletes one quick order by system number through a form body.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendEncodedPath("RapidOrder/Delete");
		String url = b.build().toString();
		
		// sysNo is an int, so the body is e.g. CustomerID=C1&SysNo=15.
		String bodyString = "CustomerID=" + customerId +"&SysNo=" + sysNo; 
		String jsonString = create(url, bodyString, true);		
		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}
	
	//服装快投 统计结果返回
	public ServiceRequestResult completePay(String customerId,String sysNoList) throws MalformedURLException, IOException, ServiceException{
		// Marks a set of quick orders as paid offline, posting the list of system numbers.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendEncodedPath("RapidOrder/PayOfflineDone");
		String url = b.build().toString();
		
		// sysNoList is sent verbatim, so its separator format is whatever the caller joined it
		// with.
		String bodyString = "CustomerID=" + customerId +"&SysNoList=" + sysNoList; 
		String jsonString = create(url, bodyString, true);		
		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}
	
	//服装快投 获取银联支付信息
	public ServiceRequestResult getUnionPayMsg(String customerId,String sysNo) throws MalformedURLException, IOException, ServiceException{
		// Requests bank-card payment data for one quick order, returned as a raw
		// ServiceRequestResult.
		Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_SSL).buildUpon();
		b.appendEncodedPath("RapidOrder/UnionPay");
		String url = b.build().toString();
		
		// Here sysNo is a String, unlike the int in deleteFastPayOrder.
		String bodyString = "CustomerID=" + customerId +"&SysNo=" + sysNo;  
		String jsonString = create(url, bodyString, true);		
		return new Gson().fromJson(jsonString, ServiceRequestResult.class);
	}
	
	/**
	 * Fetches a membership code from a third host constant, returning the reply text as is.
	 */
	public String getMemberShipAESCode(String customerId) throws IOException, JsonParseException, ServiceException {
		// path() replaces the host's path, and the customer ID is concatenated without encoding.
		Uri.Builder builder = Uri.parse(RESTFUL_SERVICE_HOST_QTXAES).buildUpon();
		builder.path("Info/GetAES_encrypt/" + customerId);
		String url = builder.build().toString();
		
		//invoke web service by HTTP GET method
		String jsonString = read(url);
		// No parsing is done here, so the caller receives the raw text, or null if read yields
		// none.
		return jsonString;		
	}
	
	
}
