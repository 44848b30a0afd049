/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The second half of the account area's endpoints: vouchers and the store-coupon page (a third
 * party's page that the app loads in a WebView; its host is a setting that points here), wallet,
 * points, gift cards, daily check-in, membership cards (QR code, binding and unbinding with the SMS
 * codes it issues, logs, benefits), and after-sales requests (RMA) on the orders that checkout
 * placed. The quick-pay orders are the cart area's (CartEndpoints).
 */
package shopserver;

import static shopserver.AccountEndpoints.STATUS_CANCELLED;
import static shopserver.AccountEndpoints.STATUS_WAIT_PAY;
import static shopserver.AccountEndpoints.TIME;
import static shopserver.AccountEndpoints.me;
import static shopserver.AccountEndpoints.myOrder;
import static shopserver.AccountEndpoints.myOrders;
import static shopserver.AccountEndpoints.number;
import static shopserver.AccountEndpoints.page;
import static shopserver.AccountEndpoints.section;
import static shopserver.AccountEndpoints.select;
import static shopserver.AccountEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * MyAccountService's voucher, wallet, point, gift-card, check-in, membership-card and RMA calls. Data: section "account", keys coupons, storeCoupons, walletPrepay, walletCoins,
 * walletRebates, pointLogs, giftCards, checkIns, memberCards, cardConsumptions, cardScoreLogs,
 * benefits, cardCodes, rmaOptions, rmas. Dated log records either carry their date
 * or "DaysAgo" (days before today), so that the time windows the app asks for keep holding them.
 */
public final class Account2Endpoints implements Endpoints {

    /** Points for one daily check-in. */
    static final int CHECK_IN_POINTS = 5;

    /** RMA request and item statuses (RMARegisterInfo.Status; the app greys out 0, 1 and 3). */
    static final int RMA_ABANDONED = -1;
    static final int RMA_WAITING = 0;

    /** The coupon provider's key for the member ids it is handed (GetAES_encrypt). */
    private static final byte[] COUPON_KEY = "altafen-coupons!".getBytes(StandardCharsets.UTF_8);

    private final Random mRandom = new Random();

    @Override
    public void register(ShopServer server) {
        server.get("/Customers/{cid}/MyVoucher.egg", this::vouchers);
        server.get("/Info/GetAES_encrypt/{member}", this::memberCode);
        server.get("/open/app/user_quan_list", this::storeCouponPage);

        server.get("/customers/{cid}/mypoint", this::points);
        server.get("/customers/{cid}/mygiftcard/{page}/{size}/{type}", this::giftCards);
        server.post("/Info/{cid}/{card}/PrepayResultInfo", this::prepayLogs);
        server.post("/Info/{cid}/{card}/CoinPurseRecordList", request -> walletPage(request, "walletCoins", "CoinList"));
        server.post("/Info/{cid}/{card}/PointRebateRecordList", request -> walletPage(request, "walletRebates", "PointList"));

        server.get("/Customers/{cid}/CheckInSummary.egg", request -> checkInSummary(request, me(request)));
        server.get("/Customers/History/{cid}/{month}", this::checkInHistory);
        server.get("/Customers/{cid}/CheckIn.egg", this::checkIn);

        server.get("/Info/{cid}/MembershipBasicInfo", this::cardInfo);
        server.get("/Info/{cid}/{card}/MembershipBasicInfo", this::cardInfo);
        server.get("/Info/{cid}/{card}/MembershipDetailInfo", this::cardInfo);
        server.get("/Info/{cid}/{card}/MembershipCDNR", this::cardCode);
        server.get("/Info/CustomerBenefits.egg", request -> section(request).get("benefits"));
        server.post("/Info/{cid}/{card}/MembershipConsumInfo", request -> cardLog(request, "cardConsumptions", "ConsumDate"));
        server.post("/Info/{cid}/{card}/MembershipObtainInfo", request -> cardLog(request, "cardScoreLogs", "CreateDateText"));
        server.get("/Customer/MyCards/{cid}", this::myCards);
        server.post("/Customer/VerifyCards", request -> bindCards(request, false));
        server.post("/Customer/BindCards", request -> bindCards(request, true));
        server.post("/Customer/PreUnbindCard", this::preUnbindCard);
        server.post("/Customer/UnbindCard", this::unbindCard);

        // The after-sales order list's call (soStatus 13 with pay status 4); registered before the
        // order list of AccountEndpoints, which answers the other order filters.
        server.get("/customers/{cid}/orders/{page}/{size}/13/4", this::returnableOrders);
        server.get("/RMA/{cid}/{so}", this::orderForReturn);
        server.post("/RMA/Create", this::createReturn);
        server.get("/Customers/{cid}/RMA/{page}/{size}/{type}", this::returns);
        server.get("/Customers/{cid}/RMA/{page}/{size}/{type}/{name}", this::returns);
        server.get("/RMA/{id}", this::returnDetail);
        server.post("/RMA/Abandon", this::abandonReturn);
        server.get("/Register/{id}/{register}", this::returnProgress);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonArray list(Request request, String name) {
        return request.store().list(AccountEndpoints.SECTION, name);
    }

    /** The records of a list that belong to the customer (field CustomerID or CustomerSysNo). */
    private static List<JsonObject> mine(Request request, String name, JsonObject customer) {
        String id = text(customer, "ID");
        return select(list(request, name), row -> id.equals(text(row, "CustomerID")) || id.equals(text(row, "CustomerSysNo")));
    }

    /** The logged-in customer, who must be the one the form's CustomerID names. */
    private static JsonObject formCustomer(Request request, Map<String, String> form) {
        JsonObject customer = request.customer();
        if (!text(customer, "ID").equals(form.get("CustomerID"))) {
            throw new Request.Failure(403, "Not this customer's data");
        }
        return customer;
    }

    /** A record's day: its "DaysAgo" before today, or the date at the start of the field. */
    private static LocalDate day(JsonObject row, String field) {
        if (row.has("DaysAgo")) {
            return LocalDate.now().minusDays(number(row, "DaysAgo"));
        }
        return LocalDate.parse(text(row, field).substring(0, 10));
    }

    /** A page of rows as the JSON-body calls ask for it (PagingInfo, numbered from 1). */
    private static JsonObject pagingPage(Request request, List<JsonObject> rows, String key, String pageKey) {
        JsonObject paging = request.json().getAsJsonObject("PagingInfo");
        int pageNumber = paging == null ? 1 : Math.max(1, number(paging, "PageNumber"));
        int size = paging == null || number(paging, "PageSize") <= 0 ? 20 : number(paging, "PageSize");
        JsonObject result = page(rows, pageNumber, size, key);
        result.add(pageKey, result.remove("PageInfo"));
        return result;
    }

    private String smsCode() {
        return String.format("%06d", mRandom.nextInt(1000000));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- vouchers and the store-coupon page ---------------------------------------------------

    /** The customer's VoucherInfo list, each with its status as of today. */
    private Object vouchers(Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject coupon : mine(request, "coupons", me(request))) {
            JsonObject view = coupon.deepCopy();
            boolean expired = LocalDate.parse(text(coupon, "ExpiringTo")).isBefore(LocalDate.now());
            view.addProperty("Status", coupon.get("Used").getAsBoolean() ? "已使用" : expired ? "已过期" : "未使用");
            result.add(view);
        }
        return result;
    }

    /** The member id (CrmMemberID) encrypted for the coupon provider's page, as raw text. */
    private Object memberCode(Request request) throws Exception {
        String member = request.path("member");
        if (Store.find(request.store().list("shop", "customers"), "CrmMemberID", member) == null) {
            throw new Request.Failure(404, "No member " + member);
        }
        return Reply.text(Base64.getEncoder().encodeToString(coupon(Cipher.ENCRYPT_MODE).doFinal(member.getBytes(StandardCharsets.UTF_8))));
    }

    private static Cipher coupon(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(COUPON_KEY, "AES"));
        return cipher;
    }

    /**
     * The coupon provider's page for memberId (GetAES_encrypt's text) and type: the member's store
     * coupons of that type, each with a share link into the app's "quanjs" bridge.
     */
    private Object storeCouponPage(Request request) throws Exception {
        String member;
        try {
            member = new String(coupon(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(request.query("memberId"))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Request.Failure(400, "Unknown member");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的优惠券</title></head><body>");
        int count = 0;
        for (JsonElement element : list(request, "storeCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (member.equals(text(coupon, "CrmMemberID")) && text(coupon, "Type").equals(request.query("type"))) {
                String link = request.absoluteUrl("open/app/quan/" + text(coupon, "Code"));
                html.append("<div class=\"quan\"><h3>").append(text(coupon, "Title")).append("</h3><p>")
                        .append(text(coupon, "Store")).append(" · 有效期至 ").append(text(coupon, "ExpiringTo"))
                        .append("</p><a href=\"javascript:quanjs.share('").append(text(coupon, "Title")).append("','")
                        .append(text(coupon, "Store")).append("','").append(request.imageUrl(text(coupon, "ImageUrl")))
                        .append("','").append(link).append("')\">分享</a></div>");
                count++;
            }
        }
        if (count == 0) {
            html.append("<p>暂无优惠券</p>");
        }
        return Reply.bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- points, gift cards, wallet ----------------------------------------------------------

    /** ?type=obtain|consume&pagesize&pagenumber: MyPointObtainInfo or MyPointUseInfo, newest first. */
    private Object points(Request request) {
        String type = request.query("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : mine(request, "pointLogs", me(request))) {
            if (type.equals(text(log, "Kind"))) {
                rows.add(log);
            }
        }
        rows.sort(Comparator.comparing((JsonObject log) -> text(log, "CreateDate")).reversed());
        return page(rows, Integer.parseInt(request.query("pagenumber")), Integer.parseInt(request.query("pagesize")),
                "obtain".equals(type) ? "UIObtainPointInfoList" : "UIConsumePointInfoList");
    }

    /**
     * MyGiftCardInfo: type 1 the gift cards the customer owns (account.giftCards), type 2 those
     * bound to the account, which checkout takes (cart.giftCards).
     */
    private Object giftCards(Request request) {
        JsonObject customer = me(request);
        List<JsonObject> rows = request.pathInt("type") == 1 ? mine(request, "giftCards", customer)
                : select(request.store().list("cart", "giftCards"), card -> text(customer, "ID").equals(text(card, "CustomerID")));
        JsonObject result = page(rows, request.pathInt("page"), request.pathInt("size"), "GiftCardInfoList");
        for (JsonElement card : result.getAsJsonArray("GiftCardInfoList")) {
            card.getAsJsonObject().remove("Password");
        }
        return result;
    }

    /** UIPrepayResultInfo: the account balance (the sum of its log) and a page of the log. */
    private Object prepayLogs(Request request) {
        List<JsonObject> rows = mine(request, "walletPrepay", me(request));
        rows.sort(Comparator.comparing((JsonObject log) -> text(log, "TimeString")).reversed());
        double balance = 0;
        for (JsonObject log : rows) {
            balance += log.get("PrepayAmount").getAsDouble();
        }
        JsonObject result = pagingPage(request, rows, "LogList", "PagingInfo");
        result.addProperty("PrepayAmount", Math.round(balance * 100) / 100.0);
        return result;
    }

    /** UICoinPurseRecords or UIPointRebateRecords: a page of the customer's records. */
    private Object walletPage(Request request, String name, String key) {
        return pagingPage(request, mine(request, name, me(request)), key, "PagingInfo");
    }

    // ---- daily check-in ----------------------------------------------------------------------

    private static TreeSet<LocalDate> checkInDays(Request request, JsonObject customer) {
        TreeSet<LocalDate> days = new TreeSet<>();
        for (JsonObject checkIn : mine(request, "checkIns", customer)) {
            days.add(day(checkIn, "Date"));
        }
        return days;
    }

    /** UICustomerCheckInDetailInfo: days this month, longest and current run, points earned. */
    private static JsonObject checkInSummary(Request request, JsonObject customer) {
        TreeSet<LocalDate> days = checkInDays(request, customer);
        LocalDate today = LocalDate.now();
        int longest = 0;
        int run = 0;
        LocalDate previous = null;
        for (LocalDate day : days) {
            run = previous != null && previous.plusDays(1).equals(day) ? run + 1 : 1;
            longest = Math.max(longest, run);
            previous = day;
        }
        int current = 0;
        for (LocalDate day = days.contains(today) ? today : today.minusDays(1); days.contains(day); day = day.minusDays(1)) {
            current++;
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("Code", 0);
        summary.addProperty("MonthCheckIn", days.stream().filter(day -> day.getYear() == today.getYear()
                && day.getMonth() == today.getMonth()).count());
        summary.addProperty("MaxConsecutiveDays", longest);
        summary.addProperty("ConsecutiveDays", current);
        summary.addProperty("SumEarnPoints", days.size() * CHECK_IN_POINTS);
        summary.addProperty("sumPoints", number(customer, "ValidScore"));
        return summary;
    }

    /** The "yyyy-MM-dd" days of a month ("yyyy-M" or "yyyy-MM-d") that the customer checked in. */
    private Object checkInHistory(Request request) {
        String[] month = request.path("month").split("-");
        JsonArray result = new JsonArray();
        for (LocalDate day : checkInDays(request, me(request))) {
            if (day.getYear() == Integer.parseInt(month[0]) && day.getMonthValue() == Integer.parseInt(month[1])) {
                result.add(day.toString());
            }
        }
        return result;
    }

    /** Checks the customer in for today (once a day), with its points in the point log. */
    private Object checkIn(Request request) {
        JsonObject customer = me(request);
        if (checkInDays(request, customer).contains(LocalDate.now())) {
            JsonObject refused = checkInSummary(request, customer);
            refused.addProperty("Code", 1);
            refused.addProperty("Description", "您今天已经签到过了，明天再来吧");
            return refused;
        }
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("CustomerID", text(customer, "ID"));
        checkIn.addProperty("Date", LocalDate.now().toString());
        list(request, "checkIns").add(checkIn);
        JsonObject log = new JsonObject();
        log.addProperty("CustomerID", text(customer, "ID"));
        log.addProperty("Kind", "obtain");
        log.addProperty("ObtainType", "每日签到");
        log.addProperty("Point", CHECK_IN_POINTS);
        log.addProperty("CreateDate", now());
        log.addProperty("ExpireDate", LocalDate.now().plusYears(1).toString());
        list(request, "pointLogs").add(log);
        JsonObject summary = checkInSummary(request, customer);
        summary.addProperty("Description", "签到成功，获得" + CHECK_IN_POINTS + "积分");
        return summary;
    }

    // ---- membership cards --------------------------------------------------------------------

    /** The card the path names ("null" or none: the first bound one), bound to the customer; 404 else. */
    private static JsonObject myCard(Request request) {
        String id = text(me(request), "ID");
        String card = request.path("card");
        for (JsonElement element : list(request, "memberCards")) {
            JsonObject record = element.getAsJsonObject();
            if (id.equals(text(record, "CustomerID"))
                    && (card == null || "null".equals(card) || card.equals(text(record, "CardID")))) {
                return record;
            }
        }
        throw new Request.Failure(404, "No membership card " + card);
    }

    /** MemberShipCardBasicInfo of the card (its amounts, points and store points). */
    private Object cardInfo(Request request) {
        JsonObject info = myCard(request).deepCopy();
        for (String own : new String[] {"CustomerID", "Phone", "DynamicCode"}) {
            info.remove(own);
        }
        return info;
    }

    /** MemberShipCardQRCode: a new one-time code for the card at each call (the cashier's scan). */
    private Object cardCode(Request request) {
        JsonObject card = myCard(request);
        String code = text(card, "CardID") + smsCode() + smsCode();
        card.addProperty("DynamicCode", code);
        JsonObject result = new JsonObject();
        result.addProperty("Value", code);
        return result;
    }

    /** PointConsumDetailInfos or CustomerScoreLogs: the card's log of the last SelectMonth months. */
    private Object cardLog(Request request, String name, String dateKey) {
        JsonObject card = myCard(request);
        LocalDate from = LocalDate.now().minusMonths(Math.max(1, number(request.json(), "SelectMonth")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : list(request, name)) {
            JsonObject log = element.getAsJsonObject();
            if (text(card, "CardID").equals(text(log, "CardID")) && !day(log, dateKey).isBefore(from)) {
                JsonObject view = log.deepCopy();
                view.addProperty(dateKey, day(log, dateKey).toString());
                rows.add(view);
            }
        }
        rows.sort(Comparator.comparing((JsonObject log) -> text(log, dateKey)).reversed());
        JsonObject result = pagingPage(request, rows, "ItemList", "PageInfo");
        result.add("ValidPoints", card.get("AvailablePoint"));
        return result;
    }

    /** The customer's bound cards as MemberShipCardListInfo. */
    private Object myCards(Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject card : mine(request, "memberCards", me(request))) {
            JsonObject row = new JsonObject();
            row.add("CardNumber", card.get("CardID"));
            row.add("CardTypeText", card.get("CardType"));
            result.add(row);
        }
        return result;
    }

    /** Why the customer can't bind the card with this phone, or null. */
    private static String cannotBind(JsonObject card, JsonObject customer, String phone) {
        if (card == null) {
            return "卡号不存在";
        } else if (text(customer, "ID").equals(text(card, "CustomerID"))) {
            return "该卡已绑定到您的账户";
        } else if (!text(card, "CustomerID").isEmpty()) {
            return "该卡已被其他账户绑定";
        } else if (!text(card, "Phone").equals(phone)) {
            return "手机号与办卡时预留的手机号不一致";
        }
        return null;
    }

    /** The SMS code issued for the purpose, customer and card (and phone when given), or null. */
    private static JsonObject issuedCode(Request request, String purpose, JsonObject customer, String phone, String card) {
        for (JsonObject code : mine(request, "cardCodes", customer)) {
            if (purpose.equals(text(code, "Purpose")) && (phone == null || phone.equals(text(code, "Phone")))
                    && ("," + text(code, "Cards") + ",").contains("," + card + ",")) {
                return code;
            }
        }
        return null;
    }

    private void issueCode(Request request, String purpose, JsonObject customer, String phone, String cards, String code) {
        JsonObject issued = new JsonObject();
        issued.addProperty("CustomerID", text(customer, "ID"));
        issued.addProperty("Purpose", purpose);
        issued.addProperty("Phone", phone);
        issued.addProperty("Cards", cards);
        issued.addProperty("Code", code);
        issued.addProperty("Time", now());
        list(request, "cardCodes").add(issued);
    }

    /**
     * Form CustomerID, Phone, Cards (comma list): BindMemberShipCardInfoRequestResult with one
     * Binding per card. VerifyCards checks the cards and, when all can be bound, issues the SMS
     * code (AuthCode) for them; BindCards binds the cards that a code was issued for.
     */
    private Object bindCards(Request request, boolean bind) {
        Map<String, String> form = request.form();
        JsonObject customer = formCustomer(request, form);
        String phone = form.get("Phone") == null ? "" : form.get("Phone").trim();
        JsonArray bindings = new JsonArray();
        boolean all = true;
        for (String number : form.get("Cards").split(",")) {
            JsonObject card = Store.find(list(request, "memberCards"), "CardID", number.trim());
            String reason = cannotBind(card, customer, phone);
            if (reason == null && bind && issuedCode(request, "bind", customer, phone, number.trim()) == null) {
                reason = "请先获取验证码";
            }
            if (reason == null && bind) {
                card.addProperty("CustomerID", text(customer, "ID"));
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("Card", number.trim());
            binding.addProperty("Status", reason == null);
            binding.addProperty("Reason", reason == null ? (bind ? "绑定成功" : "") : reason);
            bindings.add(binding);
            all &= reason == null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalStatus", all && phone.matches("1\\d{10}"));
        result.add("Binding", bindings);
        if (!phone.matches("1\\d{10}")) {
            result.addProperty("Reason", "手机号格式不正确");
        } else if (all && !bind) {
            String code = smsCode();
            issueCode(request, "bind", customer, phone, form.get("Cards").replace(" ", ""), code);
            result.addProperty("AuthCode", code);
        }
        return result;
    }

    private static JsonObject requestResult(String code, String data, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", code);
        result.addProperty("Data", data);
        result.addProperty("Description", description);
        return result;
    }

    /** Form CustomerID, Phone, CardNumber: issues the SMS code to unbind one of the customer's cards. */
    private Object preUnbindCard(Request request) {
        Map<String, String> form = request.form();
        JsonObject customer = formCustomer(request, form);
        JsonObject card = Store.find(list(request, "memberCards"), "CardID", form.get("CardNumber"));
        if (card == null || !text(customer, "ID").equals(text(card, "CustomerID"))) {
            return requestResult("0", "", "该卡未绑定到您的账户");
        } else if (!text(card, "Phone").equals(form.get("Phone")) && !text(customer, "CellPhone").equals(form.get("Phone"))) {
            return requestResult("0", "", "手机号与该卡或账户的手机号不一致");
        }
        String code = smsCode();
        issueCode(request, "unbind", customer, form.get("Phone"), form.get("CardNumber"), code);
        return requestResult("1", code, "验证码已发送");
    }

    /** Form CustomerID, CardNumber: unbinds the card once its unbind code was issued; Data "true". */
    private Object unbindCard(Request request) {
        Map<String, String> form = request.form();
        JsonObject customer = formCustomer(request, form);
        JsonObject card = Store.find(list(request, "memberCards"), "CardID", form.get("CardNumber"));
        JsonObject code = issuedCode(request, "unbind", customer, null, form.get("CardNumber"));
        if (card == null || !text(customer, "ID").equals(text(card, "CustomerID"))) {
            return requestResult("0", "false", "该卡未绑定到您的账户");
        } else if (code == null) {
            return requestResult("0", "false", "请先获取验证码");
        }
        card.addProperty("CustomerID", "");
        list(request, "cardCodes").remove(code);
        return requestResult("1", "true", "解绑成功");
    }

    // ---- after-sales requests (RMA) ------------------------------------------------------------

    /** The order's items: ListShoppingItem as checkout stores them, or MasterItemList. */
    private static JsonArray items(JsonObject order) {
        return order.has("ListShoppingItem") ? order.getAsJsonArray("ListShoppingItem")
                : order.has("MasterItemList") ? order.getAsJsonArray("MasterItemList") : new JsonArray();
    }

    /** OrderListInfo of the orders an after-sales request can be made for: paid, not cancelled. */
    private Object returnableOrders(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : myOrders(request, me(request))) {
            String status = text(order, "Status");
            if (!STATUS_WAIT_PAY.equals(status) && !STATUS_CANCELLED.equals(status)) {
                JsonObject view = order.deepCopy();
                view.add("MasterItemList", items(order));
                rows.add(view);
            }
        }
        return page(rows, request.pathInt("page"), request.pathInt("size"), "OrderInfoList");
    }

    private static JsonObject options(Request request) {
        return section(request).getAsJsonObject("rmaOptions");
    }

    /** The customer's requests, newest first. */
    private static List<JsonObject> myReturns(Request request, JsonObject customer) {
        List<JsonObject> rows = mine(request, "rmas", customer);
        rows.sort(Comparator.comparing((JsonObject rma) -> number(rma, "ID")).reversed());
        return rows;
    }

    /** The item's register in the customer's latest request on the order that is not abandoned, or null. */
    private static JsonObject activeRegister(Request request, JsonObject customer, String so, int productId) {
        for (JsonObject rma : myReturns(request, customer)) {
            if (so.equals(text(rma, "SOID")) && number(rma, "Status") != RMA_ABANDONED) {
                for (JsonElement register : rma.getAsJsonArray("Registers")) {
                    if (number(register.getAsJsonObject(), "ProductID") == productId) {
                        return register.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** UIOrderRMAInfo: the order's items with their requests so far, its address, the choices. */
    private Object orderForReturn(Request request) {
        JsonObject customer = me(request);
        JsonObject order = myOrder(request, customer, request.path("so"));
        JsonObject result = new JsonObject();
        result.addProperty("SOID", number(order, "SONumber"));
        result.addProperty("SOType", number(order, "SOType"));
        JsonArray itemList = new JsonArray();
        for (JsonElement element : items(order)) {
            JsonObject item = element.getAsJsonObject();
            JsonObject soItem = new JsonObject();
            soItem.addProperty("ProductID", number(item, "ID"));
            soItem.addProperty("BriefName", text(item, text(item, "Title").isEmpty() ? "Name" : "Title"));
            soItem.addProperty("ImageUrl", request.imageUrl(text(item, "ImageUrl")));
            soItem.addProperty("Quantity", Math.max(1, number(item, item.has("Quantity") ? "Quantity" : "ProductQuantity")));
            JsonObject register = activeRegister(request, customer, text(order, "SONumber"), number(item, "ID"));
            if (register == null) {
                register = new JsonObject();
                register.addProperty("Status", RMA_ABANDONED);
            }
            JsonObject view = new JsonObject();
            view.add("SOItem", soItem);
            view.add("Register", register.deepCopy());
            itemList.add(view);
        }
        result.add("ItemList", itemList);
        JsonObject address = order.has("ShippingAddressInfo") ? order.getAsJsonObject("ShippingAddressInfo") : new JsonObject();
        result.addProperty("ReceiveAddress", text(address, "Address"));
        result.addProperty("ReceivePhone", text(address, text(address, "CellPhone").isEmpty() ? "Phone" : "CellPhone"));
        result.addProperty("ReceiveZip", text(address, "ZipCode"));
        result.addProperty("AddressAreaID", number(address, "AddressAreaID"));
        for (String choice : new String[] {"PostTypes", "RMAReasons", "RequestTypes", "RefundTypes"}) {
            result.add(choice, options(request).get(choice));
        }
        return result;
    }

    private static String choice(Request request, String choices, int key) {
        return text(options(request).getAsJsonObject(choices), String.valueOf(key));
    }

    private static JsonObject returnFailure(String description) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", 1);
        result.addProperty("Description", description);
        return result;
    }

    /**
     * JSON UIRMARequestInfo (the flow leaves CustomerSysNo out: the login names the customer): a
     * new request on one of the customer's orders, checked item by item.
     * ServiceMessage code 0 with the RMAResultInfo fields beside it, or code 1 and why.
     */
    private Object createReturn(Request request) {
        JsonObject customer = request.customer();
        JsonObject info = request.json();
        if (!text(info, "CustomerSysNo").isEmpty() && !text(customer, "ID").equals(text(info, "CustomerSysNo"))) {
            throw new Request.Failure(403, "Not this customer's request");
        }
        JsonObject order = myOrder(request, customer, text(info, "SOSysNo"));
        String so = text(order, "SONumber");
        JsonArray registers = new JsonArray();
        List<String> types = new ArrayList<>();
        boolean refund = false;
        for (JsonElement element : info.has("Items") ? info.getAsJsonArray("Items") : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            int productId = number(item, "ProductID");
            JsonObject bought = null;
            for (JsonElement line : items(order)) {
                bought = number(line.getAsJsonObject(), "ID") == productId ? line.getAsJsonObject() : bought;
            }
            String type = choice(request, "RequestTypes", number(item, "RequestType"));
            String reason = choice(request, "RMAReasons", number(item, "RMAReason"));
            if (bought == null) {
                return returnFailure("订单中没有商品 " + productId);
            } else if (activeRegister(request, customer, so, productId) != null) {
                return returnFailure("商品 \"" + text(item, "BriefName") + "\" 已有售后申请");
            } else if (type.isEmpty() || reason.isEmpty() || text(item, "CustomerDesc").trim().isEmpty()) {
                return returnFailure("请填写商品 \"" + text(item, "BriefName") + "\" 的申请类别、理由和原因");
            }
            JsonObject register = new JsonObject();
            register.addProperty("ID", request.store().nextId());
            register.addProperty("ProductID", productId);
            register.addProperty("BriefName", text(item, "BriefName"));
            register.addProperty("Quanlity", 1);
            register.addProperty("RequestType", number(item, "RequestType"));
            register.addProperty("UIRequestType", type);
            register.addProperty("RMAReason", number(item, "RMAReason"));
            register.addProperty("UIRMAReason", reason);
            register.addProperty("CustomerDesc", text(item, "CustomerDesc").trim());
            register.addProperty("Status", RMA_WAITING);
            register.addProperty("UIRevertStatus", "待审核");
            registers.add(register);
            types.add(type);
            refund |= number(item, "RequestType") == 2;
        }
        String area = AccountEndpoints.areaName(request, number(info, "GetbackAreaID"));
        if (registers.size() == 0) {
            return returnFailure("请选择要申请售后的商品");
        } else if (choice(request, "PostTypes", number(info, "SendType")).isEmpty()
                || text(info, "SentMer").isEmpty() || text(info, "SendZip").isEmpty()) {
            return returnFailure("请填写寄送方式、快递名称和邮包编号");
        } else if (refund && choice(request, "RefundTypes", number(info, "RefundType")).isEmpty()) {
            return returnFailure("请选择退款方式");
        } else if (refund && number(info, "RefundType") == 1
                && (text(info, "BankName").isEmpty() || text(info, "CardName").isEmpty() || text(info, "CardNumber").isEmpty())) {
            return returnFailure("请填写开户行、账户名和银行账号");
        } else if (area == null || text(info, "GetbackAddress").isEmpty()) {
            return returnFailure("请填写返回地址");
        }
        JsonObject rma = info.deepCopy();
        int id = request.store().nextId();
        rma.addProperty("ID", String.valueOf(id));
        rma.addProperty("RequestID", "R" + id);
        rma.addProperty("SOID", Integer.parseInt(so));
        rma.addProperty("CustomerID", text(customer, "ID"));
        rma.addProperty("CreateTime", now());
        rma.addProperty("Status", RMA_WAITING);
        rma.addProperty("RefundType", refund ? number(info, "RefundType") : 0);
        rma.addProperty("ReceiveArea", area);
        rma.remove("Items");
        rma.add("Registers", registers);
        list(request, "rmas").add(rma);

        JsonObject result = new JsonObject();
        result.addProperty("Code", 0);
        result.addProperty("RMAID", String.valueOf(id));
        result.addProperty("RequestID", "R" + id);
        result.addProperty("RMADate", text(rma, "CreateTime"));
        result.addProperty("RMAType", String.join("、", types));
        result.addProperty("RMAStatus", status(RMA_WAITING));
        for (String service : new String[] {"ServiceAddress", "ServicePhone", "ServiceReceiver", "ServiceZip"}) {
            result.add(service, options(request).get(service));
        }
        return result;
    }

    private static String status(int status) {
        return status == RMA_ABANDONED ? "已作废" : status == RMA_WAITING ? "待审核" : status == 1 ? "处理中" : "已完成";
    }

    /** UIRMAInfoView: a page of the customer's requests, optionally those with a product name. */
    private Object returns(Request request) {
        String name = request.path("name") == null ? "" : request.path("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rma : myReturns(request, me(request))) {
            JsonArray registers = rma.getAsJsonArray("Registers");
            if (name.isEmpty() || registers.toString().contains(name)) {
                JsonObject requestInfo = new JsonObject();
                for (String field : new String[] {"ID", "RequestID", "SOID", "Status"}) {
                    requestInfo.add(field, rma.get(field));
                }
                requestInfo.addProperty("UICreateTime", text(rma, "CreateTime"));
                requestInfo.addProperty("UIStatus", status(number(rma, "Status")));
                JsonObject row = new JsonObject();
                row.add("RmaRequestInfo", requestInfo);
                row.add("RmaRegisterInfoList", registers);
                rows.add(row);
            }
        }
        return page(rows, request.pathInt("page"), request.pathInt("size"), "RMAInfoList");
    }

    /** The customer's request of that ID; 404 when there is none. */
    private static JsonObject myReturn(Request request, String id) {
        for (JsonObject rma : myReturns(request, request.customer())) {
            if (text(rma, "ID").equals(id)) {
                return rma;
            }
        }
        throw new Request.Failure(404, "No after-sales request " + id);
    }

    /** UIRMADetailInfo: the request's items, how they are sent, the refund, the return address. */
    private Object returnDetail(Request request) {
        JsonObject rma = myReturn(request, request.path("id"));
        JsonObject detail = new JsonObject();
        detail.addProperty("RMAID", text(rma, "ID"));
        detail.add("RequestID", rma.get("RequestID"));
        detail.add("SOID", rma.get("SOID"));
        detail.add("CreateTime", rma.get("CreateTime"));
        detail.addProperty("Status", status(number(rma, "Status")));
        detail.addProperty("CanAbandon", number(rma, "Status") == RMA_WAITING);
        detail.add("Registers", rma.get("Registers"));
        detail.addProperty("SentType", choice(request, "PostTypes", number(rma, "SendType")));
        detail.add("SentMer", rma.get("SentMer"));
        detail.add("SentZip", rma.get("SendZip"));
        detail.addProperty("RefundPayType", text(rma, "RefundType"));
        detail.addProperty("UIRefundPayType", choice(request, "RefundTypes", number(rma, "RefundType")));
        detail.addProperty("RefundSelected", number(rma, "RefundType") != 0);
        detail.add("BankName", rma.get("BankName"));
        detail.add("CardName", rma.get("CardName"));
        detail.add("CardOwnerNumber", rma.get("CardNumber"));
        detail.add("ReceiveArea", rma.get("ReceiveArea"));
        detail.add("ReceiveAddress", rma.get("GetbackAddress"));
        detail.add("ReceivePhone", rma.get("Tel"));
        detail.add("ReceiveZip", rma.get("Zip"));
        return detail;
    }

    /** Form rmaID: a request still waiting for review is abandoned (code 0); code 1 otherwise. */
    private Object abandonReturn(Request request) {
        JsonObject rma = myReturn(request, request.form().get("rmaID"));
        if (number(rma, "Status") != RMA_WAITING) {
            return returnFailure("该申请单已" + status(number(rma, "Status")) + "，不能作废");
        }
        rma.addProperty("Status", RMA_ABANDONED);
        for (JsonElement register : rma.getAsJsonArray("Registers")) {
            register.getAsJsonObject().addProperty("Status", RMA_ABANDONED);
            register.getAsJsonObject().addProperty("UIRevertStatus", status(RMA_ABANDONED));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Code", 0);
        result.addProperty("Description", "申请单已作废");
        return result;
    }

    /** UIRMADetailContentInfo: where one item of the request stands. */
    private Object returnProgress(Request request) {
        JsonObject rma = myReturn(request, request.path("id"));
        for (JsonElement element : rma.getAsJsonArray("Registers")) {
            JsonObject register = element.getAsJsonObject();
            if (text(register, "ID").equals(request.path("register"))) {
                boolean waiting = number(register, "Status") == RMA_WAITING;
                JsonObject progress = new JsonObject();
                progress.addProperty("Status", text(register, "UIRevertStatus"));
                progress.addProperty("ReceiveTime", waiting ? "等待收货（寄往 " + text(options(request), "ServiceAddress") + "）" : "--");
                for (String field : new String[] {"IsHaveInvoice", "IsFullAccessory", "IsFullPackage", "CheckTime",
                        "ResponseTime", "RevertTime", "ShipType", "RevertID"}) {
                    progress.addProperty(field, "--");
                }
                progress.addProperty("RevertAddress", text(rma, "ReceiveArea") + " " + text(rma, "GetbackAddress"));
                return progress;
            }
        }
        throw new Request.Failure(404, "No item " + request.path("register"));
    }
}
