/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The account area's endpoints: customers (registration, the customer record, password change
 * and reset, phone and e-mail validation, the SMS codes it issues and checks), the third-party
 * sign-in pages, shipping addresses and the address areas, the real-name check, the orders that
 * checkout placed (list, detail, cancel, tracking), wish list, arrival notices and reviews.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * MyAccountService's customer, address, order, wish-list, notice and review calls, and
 * ProductService.createProductReview. Data: section "account" (areas, void reasons, and what the
 * app stores: addresses, wishlist, notifies, reviews, smsCodes, resetTokens, orderLogs); the
 * customers in "shop"; the orders in "cart" (placed by checkout, keyed as OrderDetailsInfo).
 */
public final class AccountEndpoints implements Endpoints {

    static final String SECTION = "account";

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Order statuses as OrderInfo.Status shows them. */
    static final String STATUS_WAIT_PAY = "待支付";
    static final String STATUS_CANCELLED = "客户作废";
    static final String STATUS_DONE = "已完成";

    private final Random mRandom = new Random();

    @Override
    public void register(ShopServer server) {
        server.get("/customers/{cid}", this::customer);
        server.get("/Customer/RegisterCode/{phone}", this::registerCode);
        server.post("/Customers/PhoneRegister", this::register);
        server.post("/Customers/{cid}/CellPhoneValidation", this::cellPhoneValidation);
        server.put("/customers/{cid}/changepassword", this::changePassword);
        server.post("/GetPassword", this::forgetPassword);
        server.post("/Info/{cid}/ValidatePhoneP", this::phoneCode);
        server.post("/ResetPassword", this::resetPassword);
        server.post("/Info/{cid}/ValidatePhoneC", this::bindPhone);
        server.post("/Info/{cid}/ValidatePhone.egg", this::validatePhone);
        server.get("/Info/{cid}/ValidateEmail.egg/{email}", this::validateEmail);
        server.get("/Customer/Passport/{provider}/Logon.aspx", this::passportPage);
        server.post("/Customer/Passport/{provider}/Logon.aspx", this::passportSignIn);
        server.get("/Customer/Passport/{provider}/Callback.aspx", request -> html("<html><body>OK</body></html>"));

        server.get("/customers/{cid}/shippingaddress", this::addresses);
        server.get("/customers/{cid}/shippingaddress/{id}", this::addressDetail);
        server.post("/customers/{cid}/shippingaddress", this::createAddress);
        server.post("/customers/{cid}/shippingaddress/{id}", this::updateAddress);
        server.delete("/customers/{cid}/shippingaddress.egg/{id}", this::removeAddress);
        server.post("/systemaddressarea.egg", this::areas);
        server.get("/RealNameAuthentication/GetAddressList", this::authenticationAddresses);
        server.post("/RealNameAuthentication/GetIdentityCard", this::authenticate);

        server.get("/customers/{cid}/orders/{page}/{size}/{soStatus}", this::orders);
        server.get("/customers/{cid}/orders/{page}/{size}/{soStatus}/{payStatus}", this::orders);
        server.get("/customers/{cid}/orders.egg/{so}", this::orderDetail);
        server.get("/orders/voidreasons", request -> section(request).get("voidReasons"));
        server.post("/customers/{cid}/cancelorder.egg/{so}", this::cancelOrder);
        server.post("/trackorder.egg", this::trackOrder);

        server.post("/customers/{cid}/favorite", request -> addProduct(request, "wishlist", "该商品已在收藏夹中"));
        server.get("/customers/{cid}/wishlist/{page}/{size}", request -> productList(request, "wishlist", "UIWishListInfoList"));
        server.delete("/customers/{cid}/favorite.egg/{id}", request -> removeProduct(request, "wishlist"));
        server.post("/customers/{cid}/productnotify", request -> addProduct(request, "notifies", "已经订阅过该商品的到货通知"));
        server.get("/customers/{cid}/productnotify/{page}/{size}", request -> productList(request, "notifies", "UIProductNotifyInfoList"));
        server.delete("/customers/{cid}/productnotify.egg/{id}", request -> removeProduct(request, "notifies"));

        server.post("/customers/{cid}/review/{code}", this::createReview);
        server.post("/Customers/{cid}/MyReview.egg", this::myReviews);
        server.get("/Customers/{cid}/MyOrderShow.egg/{page}/{size}/{status}", this::myOrderShows);
        server.post("/FeedBack/UploadOrderShowPic", this::uploadPicture);
    }

    // ---- customers ----------------------------------------------------------------------------

    static JsonObject section(Request request) {
        return request.store().section(SECTION);
    }

    /** The logged-in customer, who must be the one the path names. */
    static JsonObject me(Request request) {
        JsonObject customer = request.customer();
        String cid = request.path("cid");
        if (cid != null && !cid.equals(customer.get("ID").getAsString())) {
            throw new Request.Failure(403, "Not this customer's data");
        }
        return customer;
    }

    /** CustomerInfo as the app reads it: no password, the avatar as a full URL. */
    private Object customer(Request request) {
        JsonObject customer = me(request).deepCopy();
        customer.remove("Password");
        customer.addProperty("CustomerImageUrl", request.imageUrl(text(customer, "CustomerImageUrl")));
        return customer;
    }

    static JsonObject customerByPhone(Request request, String phone) {
        return Store.find(request.store().list("shop", "customers"), "CellPhone", phone);
    }

    /** A new six-digit code for the phone and purpose (it replaces an older one): the "SMS" sent. */
    private String issueCode(Request request, String phone, String purpose, String customerId) {
        JsonArray codes = request.store().list(SECTION, "smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject old = codes.get(i).getAsJsonObject();
            if (phone.equals(text(old, "CellPhone")) && purpose.equals(text(old, "Purpose"))) {
                codes.remove(i);
            }
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("CellPhone", phone);
        sms.addProperty("Purpose", purpose);
        sms.addProperty("Code", code);
        sms.addProperty("CustomerID", customerId);
        sms.addProperty("Time", LocalDateTime.now().format(TIME));
        codes.add(sms);
        return code;
    }

    /** The code issued for this phone and purpose, or null. */
    private static JsonObject issued(Request request, String phone, String purpose) {
        for (JsonElement element : request.store().list(SECTION, "smsCodes")) {
            JsonObject sms = element.getAsJsonObject();
            if (phone != null && phone.equals(text(sms, "CellPhone")) && purpose.equals(text(sms, "Purpose"))) {
                return sms;
            }
        }
        return null;
    }

    /** True when the code is the one issued for the phone and purpose; a right code is used up. */
    private static boolean checkCode(Request request, String phone, String purpose, String code) {
        JsonObject sms = issued(request, phone, purpose);
        if (sms == null || code == null || !code.trim().equals(text(sms, "Code"))) {
            return false;
        }
        request.store().list(SECTION, "smsCodes").remove(sms);
        return true;
    }

    /** ServiceRequestResult: Data is the registration code sent to the phone (the client compares). */
    private Object registerCode(Request request) {
        String phone = request.path("phone");
        JsonObject result = new JsonObject();
        if (customerByPhone(request, phone) != null) {
            result.addProperty("Code", "001");
            result.addProperty("Description", "该手机号已注册");
            return result;
        }
        result.addProperty("Code", "000");
        result.addProperty("Description", "验证码已发送");
        result.addProperty("Data", issueCode(request, phone, "register", null));
        return result;
    }

    /** A new customer for a phone that was sent a registration code; RegisterResultInfo back. */
    private Object register(Request request) {
        Map<String, String> form = request.form();
        String phone = form.get("phone");
        String password = form.get("password");
        JsonObject result = new JsonObject();
        String error = null;
        if (customerByPhone(request, phone) != null) {
            error = "该手机号已注册";
        } else if (issued(request, phone, "register") == null) {
            error = "请先获取手机验证码";
        } else if (password == null || password.isEmpty()) {
            error = "密码不能为空";
        }
        if (error != null) {
            result.addProperty("Code", "001");
            result.addProperty("Description", error);
            return result;
        }
        request.store().list(SECTION, "smsCodes").remove(issued(request, phone, "register"));
        String id = String.valueOf(request.store().nextId());
        JsonObject customer = new JsonObject();
        customer.addProperty("ID", id);
        customer.addProperty("Name", phone);
        customer.addProperty("Password", password);
        customer.addProperty("Email", "");
        customer.addProperty("CellPhone", phone);
        customer.addProperty("Type", 0);
        customer.addProperty("Rank", "Bronze");
        customer.addProperty("ExperienceScore", "0");
        customer.addProperty("ValidScore", 0);
        customer.addProperty("ValidScoreText", "0");
        customer.addProperty("ValidPrepay", 0.0);
        customer.addProperty("CustomerImageUrl", "customers/" + id + ".png");
        customer.addProperty("IsEmailConfirmed", false);
        customer.addProperty("IsPhoneConfirmed", true);
        customer.addProperty("InternalUserStatus", 0);
        request.store().list("shop", "customers").add(customer);
        result.addProperty("LoginStatus", 1);
        return result;
    }

    /**
     * The activation of a login's phone (InternalUserStatus 1): process 1 sends a code, process 2
     * checks it. CellPhoneValidationDataInfo back; a refusal is wrapped with its Description.
     */
    private Object cellPhoneValidation(Request request) {
        JsonObject customer = me(request);
        Map<String, String> form = request.form();
        String phone = form.get("cellphone");
        int process = Integer.parseInt(form.getOrDefault("process", "1"));
        JsonObject data = new JsonObject();
        data.addProperty("Process", process);
        if (process == 1) {
            issueCode(request, phone, "activate", text(customer, "ID"));
            data.addProperty("Status", "0");
            return data;
        }
        if (!checkCode(request, phone, "activate", form.get("confirmKey"))) {
            data.addProperty("Status", "0");
            JsonObject refused = new JsonObject();
            refused.addProperty("Description", "验证码错误，请重新输入");
            refused.add("Data", data);
            return refused;
        }
        customer.addProperty("CellPhone", phone);
        customer.addProperty("IsPhoneConfirmed", true);
        customer.addProperty("InternalUserStatus", 2);
        data.addProperty("Status", "1");
        return data;
    }

    /** CommonResultInfo Status 1 when the old password is right, else Code and Description. */
    private Object changePassword(Request request) {
        JsonObject customer = me(request);
        Map<String, String> form = request.form();
        JsonObject result = new JsonObject();
        if (!text(customer, "Password").equals(form.get("oldPassword"))) {
            result.addProperty("Status", 0);
            result.addProperty("Code", "001");
            result.addProperty("Description", "原密码不正确");
            return result;
        }
        customer.addProperty("Password", form.get("newpassword"));
        customer.addProperty("InternalUserStatus", 0);
        result.addProperty("Status", 1);
        result.addProperty("Description", "密码修改成功");
        return result;
    }

    /**
     * Forgotten password, step 1: the account (name or e-mail) and its phone; a code is sent to
     * the phone. ServiceMessage of UIValidationResultInfo, Code 1 when they match.
     */
    private Object forgetPassword(Request request) {
        Map<String, String> form = request.form();
        String account = form.get("nameOrEmail");
        String phone = form.get("cellPhone");
        JsonObject customer = null;
        for (String field : new String[] {"Name", "Email", "CellPhone"}) {
            customer = customer != null ? customer : Store.find(request.store().list("shop", "customers"), field, account);
        }
        JsonObject message = new JsonObject();
        JsonObject data = new JsonObject();
        if (customer == null || phone == null || !phone.equals(text(customer, "CellPhone"))) {
            message.addProperty("Code", 0);
            message.addProperty("Description", "用户名与手机号码不匹配");
            data.addProperty("IsSuccessful", false);
            message.add("Data", data);
            return message;
        }
        issueCode(request, phone, "reset", text(customer, "ID"));
        data.addProperty("IsSuccessful", true);
        data.addProperty("CustomerID", text(customer, "ID"));
        data.addProperty("ValidationTips", "验证码已发送到您的手机");
        message.addProperty("Code", 1);
        message.addProperty("Description", "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7));
        message.add("Data", data);
        return message;
    }

    /**
     * UIPhoneValidationInfo: ActionType 1 sends a code to CellPhone, 2 checks ConfirmKey.
     * ValidateType 0 is the password reset (a right code gives the reset Token), 1 the phone
     * binding after a card login. UIValidationResultInfo back.
     */
    private Object phoneCode(Request request) {
        JsonObject info = request.json();
        String cid = request.path("cid");
        String phone = text(info, "CellPhone");
        String purpose = number(info, "ValidateType") == 0 ? "reset" : "bind";
        JsonObject result = new JsonObject();
        result.addProperty("CustomerID", cid);
        if (number(info, "ActionType") == 1) {
            if (purpose.equals("bind")) {
                me(request);
            } else if (!phone.equals(text(customerById(request, cid), "CellPhone"))) {
                result.addProperty("IsSuccessful", false);
                result.addProperty("ValidationTips", "手机号码不正确");
                return result;
            }
            issueCode(request, phone, purpose, cid);
            result.addProperty("IsSuccessful", true);
            result.addProperty("ValidationTips", "验证码已发送，请注意查收");
            return result;
        }
        JsonObject sms = issued(request, phone, purpose);
        if (sms == null || !cid.equals(text(sms, "CustomerID")) || !checkCode(request, phone, purpose, text(info, "ConfirmKey"))) {
            result.addProperty("IsSuccessful", false);
            result.addProperty("ValidationTips", "验证码错误，请重新输入");
            return result;
        }
        String token = java.util.UUID.randomUUID().toString();
        JsonObject reset = new JsonObject();
        reset.addProperty("CustomerID", cid);
        reset.addProperty("Token", token);
        request.store().list(SECTION, "resetTokens").add(reset);
        result.addProperty("IsSuccessful", true);
        result.addProperty("Token", token);
        result.addProperty("ValidationTips", "验证成功");
        return result;
    }

    /** UISetNewPasswordInfo with the token of a checked code; ServiceRequestResult Code "0" = set. */
    private Object resetPassword(Request request) {
        JsonObject info = request.json();
        JsonArray tokens = request.store().list(SECTION, "resetTokens");
        JsonObject reset = Store.find(tokens, "Token", text(info, "Token"));
        JsonObject result = new JsonObject();
        if (reset == null || !text(reset, "CustomerID").equals(text(info, "CustomerID"))) {
            result.addProperty("Code", "1");
            result.addProperty("Description", "验证已失效，请重新获取验证码");
        } else if (text(info, "Password").isEmpty() || !text(info, "Password").equals(text(info, "ConfirmPassword"))) {
            result.addProperty("Code", "2");
            result.addProperty("Description", "两次输入密码不一致");
        } else {
            customerById(request, text(reset, "CustomerID")).addProperty("Password", text(info, "Password"));
            tokens.remove(reset);
            result.addProperty("Code", "0");
            result.addProperty("Description", "密码修改成功");
        }
        return result;
    }

    /**
     * The phone binding after a card login: checks the code sent with ValidateType 1. A phone that
     * another customer holds needs the user's confirmation (NeedConfirm) before IsGoOn moves it.
     */
    private Object bindPhone(Request request) {
        JsonObject customer = me(request);
        JsonObject info = request.json();
        String phone = text(info, "CellPhone");
        JsonObject result = new JsonObject();
        JsonObject holder = customerByPhone(request, phone);
        boolean goOn = info.has("IsGoOn") && info.get("IsGoOn").getAsBoolean();
        if (holder != null && holder != customer && !goOn) {
            result.addProperty("NeedConfirm", true);
            result.addProperty("ValidationTips", "该手机号已绑定其他账户，继续将解除原绑定");
            return result;
        }
        if (!checkCode(request, phone, "bind", text(info, "ConfirmKey"))) {
            result.addProperty("IsSuccessful", false);
            result.addProperty("ValidationTips", "验证码错误，请重新输入");
            return result;
        }
        if (holder != null && holder != customer) {
            holder.addProperty("CellPhone", "");
            holder.addProperty("IsPhoneConfirmed", false);
        }
        customer.addProperty("CellPhone", phone);
        customer.addProperty("IsPhoneConfirmed", true);
        result.addProperty("IsSuccessful", true);
        result.addProperty("ValidationTips", "手机绑定成功");
        return result;
    }

    /** ValidationPhoneCriteria: ActionType 1 sends a code, 2 checks it and confirms the phone. */
    private Object validatePhone(Request request) {
        JsonObject customer = me(request);
        JsonObject criteria = request.json();
        String phone = text(criteria, "CellPhone");
        JsonObject result = new JsonObject();
        if (number(criteria, "ActionType") == 1) {
            issueCode(request, phone, "validate", text(customer, "ID"));
            result.addProperty("IsSuccessful", true);
            result.addProperty("ValidationTips", "验证码已发送，请注意查收");
        } else if (checkCode(request, phone, "validate", text(criteria, "ConfirmKey"))) {
            customer.addProperty("CellPhone", phone);
            customer.addProperty("IsPhoneConfirmed", true);
            result.addProperty("IsSuccessful", true);
            result.addProperty("ValidationTips", "手机验证成功");
        } else {
            result.addProperty("IsSuccessful", false);
            result.addProperty("ValidationTips", "验证码错误，请重新输入");
        }
        return result;
    }

    /** The customer's e-mail becomes the one given, to be confirmed through the mail sent. */
    private Object validateEmail(Request request) {
        JsonObject customer = me(request);
        String email = request.path("email");
        JsonObject result = new JsonObject();
        JsonObject holder = Store.find(request.store().list("shop", "customers"), "Email", email);
        if (holder != null && holder != customer) {
            result.addProperty("IsSuccessful", false);
            result.addProperty("ValidationTips", "该邮箱已被其他账户使用");
            return result;
        }
        customer.addProperty("Email", email);
        customer.addProperty("IsEmailConfirmed", false);
        result.addProperty("IsSuccessful", true);
        result.addProperty("ValidationTips", "验证邮件已发送至 " + email);
        return result;
    }

    static JsonObject customerById(Request request, String id) {
        JsonObject customer = Store.find(request.store().list("shop", "customers"), "ID", id);
        if (customer == null) {
            throw new Request.Failure(404, "No customer " + id);
        }
        return customer;
    }

    // ---- third-party sign-in (a plain stand-in for the providers' pages) ------------------------

    /** The provider's sign-in page: a plain form for the shop account's name and password. */
    private Object passportPage(Request request) {
        return html(passportForm(request, ""));
    }

    private static String passportForm(Request request, String message) {
        String provider = request.path("provider");
        return "<html><head><title>" + provider + "</title></head><body>"
                + "<h3>" + provider + " sign-in (stand-in page)</h3><p>" + message + "</p>"
                + "<form method=\"post\"><input name=\"name\" placeholder=\"name\"/>"
                + "<input name=\"password\" type=\"password\" placeholder=\"password\"/>"
                + "<input type=\"submit\" value=\"Sign in\"/></form></body></html>";
    }

    /**
     * Signs in: on to the callback URL with token (the login key), customerid and customername,
     * as the app's web login screen expects; a wrong password shows the form again.
     */
    private Object passportSignIn(Request request) {
        Map<String, String> form = request.form();
        String key = request.store().login(form.get("name"), form.get("password"));
        if (key == null) {
            return html(passportForm(request, "请输入正确的用户名或者密码"));
        }
        JsonObject customer = request.store().customerForKey(key);
        String callback = request.absoluteUrl("Customer/Passport/" + request.path("provider") + "/Callback.aspx")
                + "?token=" + key + "&customerid=" + text(customer, "ID")
                + "&customername=" + URLEncoder.encode(text(customer, "Name"), StandardCharsets.UTF_8);
        return html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + callback + "\"/></head>"
                + "<body><a href=\"" + callback + "\">" + callback + "</a></body></html>");
    }

    // ---- addresses ----------------------------------------------------------------------------

    private static List<JsonObject> myAddresses(Request request, JsonObject customer) {
        return select(request.store().list(SECTION, "addresses"), address -> text(customer, "ID").equals(text(address, "CustomerID")));
    }

    private static JsonObject myAddress(Request request, JsonObject customer, String sysNo) {
        for (JsonObject address : myAddresses(request, customer)) {
            if (text(address, "SysNo").equals(sysNo)) {
                return address;
            }
        }
        throw new Request.Failure(404, "No address " + sysNo);
    }

    /** The customer's ShippingAddressInfo list. */
    private Object addresses(Request request) {
        return array(myAddresses(request, me(request)));
    }

    /** ShippingAddressDetailInfo: the address, its province and district, the province's districts. */
    private Object addressDetail(Request request) {
        JsonObject address = myAddress(request, me(request), request.path("id"));
        JsonObject detail = new JsonObject();
        detail.add("ShippingAddressInfo", address.deepCopy());
        for (JsonElement p : section(request).getAsJsonArray("areas")) {
            JsonObject province = p.getAsJsonObject();
            JsonArray rows = districts(province);
            for (JsonElement row : rows) {
                if (number(row.getAsJsonObject(), "TownId") == number(address, "AddressAreaID")) {
                    detail.add("CurrentProvince", provinceInfo(province));
                    detail.add("CurrentCity", row);
                    detail.add("AddressCityInfoList", rows);
                }
            }
        }
        return detail;
    }

    /** The address as the app sent it, for this customer, its area's names as ReceiveArea. */
    private JsonObject addressFrom(Request request, JsonObject customer, JsonObject sent, String sysNo) {
        String area = areaName(request, number(sent, "AddressAreaID"));
        if (area == null) {
            throw new Request.Failure(400, "No area " + sent.get("AddressAreaID"));
        }
        JsonObject address = sent.deepCopy();
        address.addProperty("SysNo", Integer.parseInt(sysNo));
        address.addProperty("CustomerID", text(customer, "ID"));
        address.addProperty("ReceiveArea", area);
        if (!address.has("IsIdentified")) {
            address.addProperty("IsIdentified", false);
        }
        return address;
    }

    private Object createAddress(Request request) {
        JsonObject customer = me(request);
        JsonObject address = addressFrom(request, customer, request.json(), String.valueOf(request.store().nextId()));
        List<JsonObject> mine = myAddresses(request, customer);
        if (mine.isEmpty()) {
            address.addProperty("IsDefault", 1);
        } else if (number(address, "IsDefault") == 1) {
            mine.forEach(other -> other.addProperty("IsDefault", 0));
        }
        request.store().list(SECTION, "addresses").add(address);
        return status(1, "地址已保存");
    }

    private Object updateAddress(Request request) {
        JsonObject customer = me(request);
        JsonObject old = myAddress(request, customer, request.path("id"));
        JsonObject address = addressFrom(request, customer, request.json(), request.path("id"));
        address.add("IsIdentified", old.get("IsIdentified"));
        if (number(address, "IsDefault") == 1) {
            myAddresses(request, customer).forEach(other -> other.addProperty("IsDefault", 0));
        }
        JsonArray all = request.store().list(SECTION, "addresses");
        all.set(indexOf(all, old), address);
        return status(1, "地址已保存");
    }

    private Object removeAddress(Request request) {
        JsonObject customer = me(request);
        JsonObject address = myAddress(request, customer, request.path("id"));
        request.store().list(SECTION, "addresses").remove(address);
        List<JsonObject> rest = myAddresses(request, customer);
        if (number(address, "IsDefault") == 1 && !rest.isEmpty()) {
            rest.get(0).addProperty("IsDefault", 1);
        }
        return status(1, "地址已删除");
    }

    /** areaType 0: AddressProvinceListInfo; 1: AddressCityListInfo, one row per district. */
    private Object areas(Request request) {
        Map<String, String> form = request.form();
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement p : section(request).getAsJsonArray("areas")) {
            JsonObject province = p.getAsJsonObject();
            if ("0".equals(form.get("areaType"))) {
                list.add(provinceInfo(province));
            } else if (text(province, "ProvinceId").equals(form.get("provinceID"))) {
                list.addAll(districts(province));
            }
        }
        result.add("0".equals(form.get("areaType")) ? "AddressProvinceInfoList" : "AddressCityInfoList", list);
        return result;
    }

    private static JsonObject provinceInfo(JsonObject province) {
        JsonObject info = new JsonObject();
        info.add("ProvinceId", province.get("ProvinceId"));
        info.add("ProvinceName", province.get("ProvinceName"));
        return info;
    }

    /** AddressCityInfo rows: each district with its city. */
    private static JsonArray districts(JsonObject province) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : province.getAsJsonArray("Cities")) {
            JsonObject city = c.getAsJsonObject();
            for (JsonElement t : city.getAsJsonArray("Towns")) {
                JsonObject row = new JsonObject();
                row.add("CityId", city.get("CityId"));
                row.add("CityName", city.get("CityName"));
                row.add("TownId", t.getAsJsonObject().get("TownId"));
                row.add("TownName", t.getAsJsonObject().get("TownName"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** "Province City District" of a district id, or null. */
    static String areaName(Request request, int townId) {
        for (JsonElement p : section(request).getAsJsonArray("areas")) {
            JsonObject province = p.getAsJsonObject();
            for (JsonElement row : districts(province)) {
                JsonObject district = row.getAsJsonObject();
                if (number(district, "TownId") == townId) {
                    return text(province, "ProvinceName") + " " + text(district, "CityName") + " " + text(district, "TownName");
                }
            }
        }
        return null;
    }

    /** AuthenticationAdrsResult: the customer's addresses whose contact has the name. */
    private Object authenticationAddresses(Request request) {
        JsonObject customer = request.customer();
        String name = request.query("name") == null ? "" : request.query("name").trim();
        JsonArray list = new JsonArray();
        for (JsonObject address : myAddresses(request, customer)) {
            if (name.equals(text(address, "Contact"))) {
                JsonObject row = new JsonObject();
                row.add("ID", address.get("SysNo"));
                row.add("Name", address.get("Contact"));
                row.add("Contact", address.get("Contact"));
                row.add("Phone", address.get("Phone"));
                row.add("CellPhone", address.get("CellPhone"));
                row.add("AddressArea", address.get("ReceiveArea"));
                row.add("AddressAreaID", address.get("AddressAreaID"));
                row.add("Address", address.get("Address"));
                row.add("Zip", address.get("ZipCode"));
                row.addProperty("IsDefault", number(address, "IsDefault") == 1);
                row.add("IsIdentified", address.get("IsIdentified"));
                list.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.add("AuthenticationList", list);
        return result;
    }

    /** AuthenticationQuery: the ticked addresses of that contact get the ID number; IsIdentified. */
    private Object authenticate(Request request) {
        JsonObject customer = request.customer();
        JsonObject query = request.json();
        String name = text(query, "Name");
        String card = text(query, "identityCard");
        boolean identified = false;
        for (JsonElement sysNo : query.getAsJsonArray("sysNoList")) {
            for (JsonObject address : myAddresses(request, customer)) {
                if (!sysNo.getAsString().isEmpty() && text(address, "SysNo").equals(sysNo.getAsString())
                        && name.equals(text(address, "Contact")) && card.length() == 18) {
                    address.addProperty("IsIdentified", true);
                    address.addProperty("IdentityCard", card);
                    identified = true;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("IsIdentified", identified);
        return result;
    }

    // ---- orders (placed by checkout in the "cart" section) ------------------------------------

    /** The customer's orders, newest first. */
    static List<JsonObject> myOrders(Request request, JsonObject customer) {
        String id = text(customer, "ID");
        List<JsonObject> orders = select(request.store().list("cart", "orders"), order -> id.equals(text(order, "CustomerID"))
                || order.has("CustomerInfo") && id.equals(text(order.getAsJsonObject("CustomerInfo"), "ID")));
        orders.sort(Comparator.comparing((JsonObject order) -> text(order, "OrderDate")).reversed());
        return orders;
    }

    static JsonObject myOrder(Request request, JsonObject customer, String so) {
        for (JsonObject order : myOrders(request, customer)) {
            if (text(order, "SONumber").equals(so)) {
                return order;
            }
        }
        throw new Request.Failure(404, "No order " + so);
    }

    static boolean cancellable(JsonObject order) {
        String status = text(order, "Status");
        return !STATUS_CANCELLED.equals(status) && !STATUS_DONE.equals(status);
    }

    /** A group-buy order (SOType 1): its voucher in the list of vouchers (OrderListInfo 17). */
    static boolean groupBuy(JsonObject order) {
        return number(order, "SOType") == 1;
    }

    /**
     * The order as OrderDetailsInfo, with what can be done with it now. A group-buy order's
     * voucher shows its state as the voucher list reads it: -3 unpaid, 0 to use, -4 refunded.
     */
    private static JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        if (groupBuy(order)) {
            String status = text(order, "Status");
            view.addProperty("Status", STATUS_WAIT_PAY.equals(status) ? "-3" : STATUS_CANCELLED.equals(status) ? "-4" : "0");
            view.addProperty("StatusStr", status);
            view.add("TicketAmt", order.get("PayAmount"));
            view.add("CreateDateStr", order.get("OrderDate"));
            view.addProperty("TicketID", text(order, "SONumber"));
            view.add("AvailableDateStr", order.get("OrderDate"));
        }
        view.addProperty("IsCancelOrder", cancellable(order));
        view.addProperty("IsShowOrderTracking", true);
        if (!view.has("MasterItemList") && view.has("ListShoppingItem")) {
            view.add("MasterItemList", view.get("ListShoppingItem"));
        }
        return view;
    }

    /**
     * OrderListInfo. soStatus (OrderListInfo): product orders 13 waiting for payment, 14 all, 15
     * ordered in the last three months, 18 before; 17 the vouchers of group-buy orders.
     */
    private Object orders(Request request) {
        int soStatus = request.pathInt("soStatus");
        LocalDateTime threeMonthsAgo = LocalDateTime.now().minusMonths(3);
        Predicate<JsonObject> filter = order -> {
            if (soStatus == 17 || groupBuy(order)) {
                return soStatus == 17 && groupBuy(order);
            }
            switch (soStatus) {
                case 13: return STATUS_WAIT_PAY.equals(text(order, "Status"));
                case 15: return !date(order).isBefore(threeMonthsAgo);
                case 18: return date(order).isBefore(threeMonthsAgo);
                default: return true;
            }
        };
        List<JsonObject> orders = new ArrayList<>();
        String payStatus = request.path("payStatus");
        for (JsonObject order : myOrders(request, me(request))) {
            JsonObject view = orderView(order);
            if (filter.test(order) && (!"-3".equals(payStatus) || "-3".equals(text(view, "Status")))) {
                orders.add(view);
            }
        }
        return page(orders, request.pathInt("page"), request.pathInt("size"), "OrderInfoList");
    }

    private Object orderDetail(Request request) {
        return orderView(myOrder(request, me(request), request.path("so")));
    }

    /** Form reasonID, content: the order becomes cancelled by the customer; CommonResultInfo. */
    private Object cancelOrder(Request request) {
        JsonObject order = myOrder(request, me(request), request.path("so"));
        Map<String, String> form = request.form();
        if (!cancellable(order)) {
            return status(0, "该订单当前状态不能取消");
        }
        order.addProperty("Status", STATUS_CANCELLED);
        order.addProperty("VoidReasonID", form.get("reasonID"));
        order.addProperty("VoidReason", form.get("content"));
        log(request, text(order, "SONumber"), "订单已取消：" + form.get("content"));
        return status(1, "订单已取消");
    }

    /** Adds a line to an order's tracking log. */
    static void log(Request request, String so, String memo) {
        JsonObject line = new JsonObject();
        line.addProperty("SONumber", so);
        line.addProperty("Time", LocalDateTime.now().format(TIME));
        line.addProperty("Memo", memo);
        request.store().list(SECTION, "orderLogs").add(line);
    }

    /** JSON {CustomerID, SONumber}: the order's log as one TrackOrderKuaidi100 (no parcel number yet). */
    private Object trackOrder(Request request) {
        JsonObject query = request.json();
        JsonObject customer = request.customer();
        if (!text(customer, "ID").equals(text(query, "CustomerID"))) {
            throw new Request.Failure(403, "Not this customer's order");
        }
        JsonObject order = myOrder(request, customer, text(query, "SONumber"));
        String so = text(order, "SONumber");
        JsonArray logs = new JsonArray();
        logs.add(logLine(logs.size() + 1, so, text(order, "OrderDate"), "您的订单已提交，等待系统确认"));
        for (JsonElement element : request.store().list(SECTION, "orderLogs")) {
            JsonObject line = element.getAsJsonObject();
            if (so.equals(text(line, "SONumber"))) {
                logs.add(logLine(logs.size() + 1, so, text(line, "Time"), text(line, "Memo")));
            }
        }
        JsonObject track = new JsonObject();
        track.addProperty("SysNo", Integer.parseInt(so));
        track.addProperty("SONumber", Integer.parseInt(so));
        track.addProperty("TrackingNumber", text(order, "TrackingNumber"));
        track.add("TrackOrderLogKuaidi100List", logs);
        JsonArray result = new JsonArray();
        result.add(track);
        return result;
    }

    private static JsonObject logLine(int sysNo, String so, String time, String memo) {
        JsonObject line = new JsonObject();
        line.addProperty("SysNo", sysNo);
        line.addProperty("OrderTrackingSysNo", Integer.parseInt(so));
        line.addProperty("ExternaTime", time);
        line.addProperty("ExternaMemo", memo);
        return line;
    }

    private static LocalDateTime date(JsonObject order) {
        String text = text(order, "OrderDate").replace('T', ' ').replace('/', '-');
        try {
            return LocalDateTime.parse(text.length() > 19 ? text.substring(0, 19) : text, TIME);
        } catch (RuntimeException e) {
            try {
                return java.time.LocalDate.parse(text.substring(0, Math.min(10, text.length()))).atStartOfDay();
            } catch (RuntimeException notADate) {
                return LocalDateTime.now();
            }
        }
    }

    // ---- wish list and arrival notices ---------------------------------------------------------

    static JsonObject product(Request request, int id) {
        return Store.find(request.store().list("shop", "products"), "ID", String.valueOf(id));
    }

    /** JSON {ProductID}: the product joins the customer's list; Status 0 when it is there already. */
    private Object addProduct(Request request, String list, String already) {
        JsonObject customer = me(request);
        int productId = number(request.json(), "ProductID");
        if (product(request, productId) == null) {
            throw new Request.Failure(404, "No product " + productId);
        }
        for (JsonObject entry : myEntries(request, list, customer)) {
            if (number(entry, "ProductID") == productId) {
                JsonObject refused = status(0, already);
                refused.addProperty("ErrorMessage", already);
                return refused;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("CustomerID", text(customer, "ID"));
        entry.addProperty("ProductID", productId);
        entry.addProperty("Date", LocalDateTime.now().format(TIME));
        request.store().list(SECTION, list).add(entry);
        return status(1, "添加成功");
    }

    private static List<JsonObject> myEntries(Request request, String list, JsonObject customer) {
        List<JsonObject> entries = select(request.store().list(SECTION, list), entry -> text(customer, "ID").equals(text(entry, "CustomerID")));
        entries.sort(Comparator.comparing((JsonObject entry) -> text(entry, "Date")).reversed());
        return entries;
    }

    /** The list's products (WishListItemInfo / ProductNotifyItemInfo), newest first, one page. */
    private Object productList(Request request, String list, String key) {
        JsonObject customer = me(request);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject entry : myEntries(request, list, customer)) {
            JsonObject product = product(request, number(entry, "ProductID"));
            if (product != null) {
                JsonObject item = product.deepCopy();
                int stock = number(product, "OnLineQty");
                item.addProperty("CustomerID", Integer.parseInt(text(customer, "ID")));
                item.addProperty("QuantityForSale", stock);
                item.addProperty("Operation", stock > 0 ? 1 : 0);
                items.add(item);
            }
        }
        return page(items, request.pathInt("page"), request.pathInt("size"), key);
    }

    private Object removeProduct(Request request, String list) {
        JsonObject customer = me(request);
        int productId = request.pathInt("id");
        for (JsonObject entry : myEntries(request, list, customer)) {
            if (number(entry, "ProductID") == productId) {
                request.store().list(SECTION, list).remove(entry);
                return status(1, "删除成功");
            }
        }
        return status(0, "没有该商品");
    }

    // ---- reviews --------------------------------------------------------------------------------

    /**
     * ProductService.createProductReview: ProductReviewSubmitInfo for the product of that code
     * (ReviewType 1 = a photo review, "order show", its Image the uploaded paths joined by "|").
     * Kept in account.reviews with the customer, product and date; CommonResultInfo back.
     */
    private Object createReview(Request request) {
        JsonObject customer = me(request);
        JsonObject product = Store.find(request.store().list("shop", "products"), "Code", request.path("code"));
        if (product == null) {
            return status(0, "没有该商品");
        }
        JsonObject review = request.json().deepCopy();
        review.addProperty("SysNo", request.store().nextId());
        review.addProperty("CustomerID", text(customer, "ID"));
        review.addProperty("ProductID", number(product, "ID"));
        review.addProperty("ProductCode", text(product, "Code"));
        review.addProperty("InDate", LocalDateTime.now().format(TIME));
        request.store().list(SECTION, "reviews").add(review);
        return status(1, "评论已提交");
    }

    /** The products of the customer's orders that were not cancelled, newest order first. */
    private static List<JsonObject[]> boughtProducts(Request request, JsonObject customer) {
        List<JsonObject[]> bought = new ArrayList<>();
        for (JsonObject order : myOrders(request, customer)) {
            JsonArray items = order.has("ListShoppingItem") ? order.getAsJsonArray("ListShoppingItem")
                    : order.has("MasterItemList") ? order.getAsJsonArray("MasterItemList") : new JsonArray();
            for (JsonElement item : items) {
                JsonObject product = product(request, number(item.getAsJsonObject(), "ID"));
                if (product != null && !STATUS_CANCELLED.equals(text(order, "Status"))
                        && bought.stream().noneMatch(pair -> pair[1] == product)) {
                    bought.add(new JsonObject[] {order, product});
                }
            }
        }
        return bought;
    }

    private static List<JsonObject> myReviewsOf(Request request, JsonObject customer, int reviewType) {
        List<JsonObject> reviews = select(request.store().list(SECTION, "reviews"), review -> text(customer, "ID").equals(text(review, "CustomerID"))
                && (reviewType < 0 || number(review, "ReviewType") == reviewType));
        reviews.sort(Comparator.comparing((JsonObject review) -> text(review, "InDate")).reversed());
        return reviews;
    }

    /** MyReviewCriteria {type 1 written, 2 bought and not reviewed yet, pageNo, pageSize}: MyReviews. */
    private Object myReviews(Request request) {
        JsonObject customer = me(request);
        JsonObject criteria = request.json();
        List<JsonObject> rows = new ArrayList<>();
        if (number(criteria, "type") == 1) {
            for (JsonObject review : myReviewsOf(request, customer, -1)) {
                JsonObject product = product(request, number(review, "ProductID"));
                JsonObject row = reviewRow(request, product);
                row.add("SysNo", review.get("SysNo"));
                row.add("ReviewTitle", review.get("Title"));
                row.add("InDate", review.get("InDate"));
                row.addProperty("Status", "已提交");
                row.addProperty("ReviewScore", averageScore(review));
                rows.add(row);
            }
        } else {
            for (JsonObject[] bought : boughtProducts(request, customer)) {
                if (myReviewsOf(request, customer, -1).stream().noneMatch(review -> number(review, "ProductID") == number(bought[1], "ID"))) {
                    JsonObject row = reviewRow(request, bought[1]);
                    row.add("OrderDate", bought[0].get("OrderDate"));
                    row.add("SOSysno", bought[0].get("SONumber"));
                    rows.add(row);
                }
            }
        }
        int pageSize = number(criteria, "pageSize") > 0 ? number(criteria, "pageSize") : 10;
        return page(rows, Math.max(1, number(criteria, "pageNo")), pageSize, "MyReviews");
    }

    private static JsonObject reviewRow(Request request, JsonObject product) {
        JsonObject row = new JsonObject();
        row.add("ProductSysNo", product.get("ID"));
        row.add("ProductCode", product.get("Code"));
        row.add("ProductName", product.get("Name"));
        row.add("ProductTitle", product.get("Title"));
        row.add("ProductImage", product.get("ImageUrl"));
        row.add("CurrentPrice", product.getAsJsonObject("Price").get("CurrentPrice"));
        JsonArray scores = new JsonArray();
        for (JsonElement name : request.store().section("product").getAsJsonArray("reviewScoreNames")) {
            JsonObject score = new JsonObject();
            score.add("Name", name);
            scores.add(score);
        }
        row.add("ProductScoreInfo", scores);
        return row;
    }

    private static float averageScore(JsonObject review) {
        float sum = 0;
        int count = 0;
        for (String key : new String[] {"Score1", "Score2", "Score3", "Score4"}) {
            if (review.has(key) && !review.get(key).isJsonNull() && !text(review, key).isEmpty()) {
                sum += Float.parseFloat(text(review, key));
                count++;
            }
        }
        return count == 0 ? 5 : sum / count;
    }

    /** OrderShowMasterList: status 1 the customer's photo reviews, 2 bought products without one. */
    private Object myOrderShows(Request request) {
        JsonObject customer = me(request);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> shows = myReviewsOf(request, customer, 1);
        for (JsonObject[] bought : boughtProducts(request, customer)) {
            JsonObject show = null;
            for (JsonObject review : shows) {
                show = show == null && number(review, "ProductID") == number(bought[1], "ID") ? review : show;
            }
            if ((request.pathInt("status") == 1) == (show != null)) {
                JsonObject row = new JsonObject();
                row.add("ProductTitle", bought[1].get("Title"));
                row.add("ProductImage", bought[1].get("ImageUrl"));
                row.add("ProductCode", bought[1].get("Code"));
                row.add("CurrentPrice", bought[1].getAsJsonObject("Price").get("CurrentPrice"));
                row.add("OrderDateStr", bought[0].get("OrderDate"));
                row.addProperty("ReplyCount", 0);
                if (show != null) {
                    row.add("ReviewTitle", show.get("Title"));
                    row.add("Prons", show.get("Prons"));
                    JsonArray images = new JsonArray();
                    for (String image : text(show, "Image").split("\\|")) {
                        if (!image.isEmpty()) {
                            images.add(request.imageUrl(image));
                        }
                    }
                    row.add("UIImageList", images);
                }
                rows.add(row);
            }
        }
        return page(rows, request.pathInt("page"), request.pathInt("size"), "ShowList");
    }

    /**
     * The multipart upload of a photo for a review (action, filekey, the file part): the path it
     * is kept under, relative to images/ as the review's Image paths are (the image endpoint
     * serves a placeholder for it). UploadResult back.
     */
    private Object uploadPicture(Request request) {
        request.customer();
        String body = request.body();
        JsonObject result = new JsonObject();
        int file = body.indexOf("filename=\"");
        String type = request.header("Content-Type");
        if (type == null || !type.startsWith("multipart/") || file < 0) {
            result.addProperty("info", "没有上传的文件");
            return result;
        }
        String name = body.substring(file + 10, body.indexOf('"', file + 10));
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        result.addProperty("info", "OK");
        result.addProperty("file", "ordershow/" + request.store().nextId() + extension);
        result.addProperty("length", String.valueOf(body.length() - body.indexOf("\r\n\r\n", file)));
        return result;
    }

    // ---- helpers --------------------------------------------------------------------------------

    static Reply html(String page) {
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject status(int status, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Description", description);
        return result;
    }

    /** One page (numbered from 1) of the rows, with its PageInfo, the rows under key. */
    static JsonObject page(List<JsonObject> rows, int page, int size, String key) {
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        int to = Math.min(rows.size(), from + Math.max(1, size));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", page);
        pageInfo.addProperty("PageSize", size);
        pageInfo.addProperty("TotalCount", rows.size());
        JsonObject result = new JsonObject();
        result.add("PageInfo", pageInfo);
        result.add(key, array(rows.subList(from, to)));
        return result;
    }

    static List<JsonObject> select(JsonArray list, Predicate<JsonObject> filter) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : list) {
            if (filter.test(element.getAsJsonObject())) {
                chosen.add(element.getAsJsonObject());
            }
        }
        return chosen;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(row -> array.add(row.deepCopy()));
        return array;
    }

    static int indexOf(JsonArray list, JsonObject record) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == record) {
                return i;
            }
        }
        return -1;
    }

    /** A field as text; "" when absent or null. */
    static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    /** A field as a whole number; 0 when absent, null or not a number. */
    static int number(JsonObject object, String field) {
        try {
            return (int) Double.parseDouble(text(object, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
