/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The gift mall and more area's endpoints: GiftMallService (gift vouchers, gift cards, value cards) and
 * the shop's Weibo feed of ProductService (TSina); the Weibo stand-in is WeiboEndpoints.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Data: section "gift-more": vouchers (a code, its password, the voucher kind GiftVoucherSysNo,
 * Status 0 unused / 2 exchanged), voucherProducts (what a voucher kind exchanges for, at which
 * GiftPrice), exchangedOrders (one per exchanged voucher), giftCardProducts (the IDs of the gift
 * card products of the shop's catalogue), valueCardOrders (value cards bought, activated once by
 * their order number and amount), weibo (see WeiboEndpoints).
 */
public final class GiftMoreEndpoints implements Endpoints {

    static final String SECTION = "gift-more";

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(ShopServer server) {
        server.post("/GiftVoucherLogin", this::voucherLogin);
        server.get("/GiftVoucherListView/{sysNo}/{page}/{size}", this::voucherListView);
        server.post("/ExchangedList/{code}", this::exchangedList);
        server.post("/GiftVoucherOrders", this::voucherOrder);
        server.get("/GiftVoucherProducts", request -> voucherProducts(request, 0));
        server.get("/CheckAndGetCanExchange.egg/{code}/{productSysNo}", this::canExchange);
        server.get("/GiftCardProducts", this::giftCardProducts);
        server.get("/ActiveValueCard/{orderSysNo}/{amount}", this::activateValueCard);
        server.get("/GetActiveCardBanners.egg", request -> CommonEndpoints.banners(request, "ActiveCard"));
        server.get("/TSina.egg/{page}/{size}", this::weiboFeed);
        server.get("/TSinaComment.egg/{id}/{page}/{size}", this::weiboComments);
        new WeiboEndpoints().register(server);
    }

    private static JsonArray list(Request request, String name) {
        return request.store().list(SECTION, name);
    }

    /** A ServiceMessage without data: Code and Description. */
    private static JsonObject message(int code, String description) {
        JsonObject message = new JsonObject();
        message.addProperty("Code", code);
        message.addProperty("Description", description);
        return message;
    }

    /** CommonResultInfo: Status 1, or Status 0 with an ErrorMessage. */
    private static JsonObject result(String errorMessage) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", errorMessage == null ? 1 : 0);
        if (errorMessage != null) {
            result.addProperty("ErrorMessage", errorMessage);
        }
        return result;
    }

    /**
     * Body GiftCardLoginCriteria {Code, Password}. Right: a flat GiftVoucherInfo (GiftCardInfo with
     * the voucher's state, its kind, validity dates); wrong: a ServiceMessage with Code 100.
     */
    private Object voucherLogin(Request request) {
        JsonObject criteria = request.json();
        JsonObject voucher = Store.find(list(request, "vouchers"), "Code", text(criteria, "Code"));
        if (voucher == null || !voucher.get("Password").getAsString().equals(text(criteria, "Password"))) {
            return message(100, "券号或密码错误");
        }
        JsonObject card = voucher.deepCopy();
        card.remove("Password");
        JsonObject info = new JsonObject();
        info.add("GiftCardInfo", card);
        info.add("GiftVoucherSysNo", voucher.get("GiftVoucherSysNo"));
        info.add("BeginDateStr", voucher.get("BeginDate"));
        info.add("EndDateStr", voucher.get("EndDate"));
        info.addProperty("StatusStr", voucher.get("Status").getAsInt() == 0 ? "未使用" : "已兑换");
        return info;
    }

    /** The indexes of the request's page ({page}, {size} of the path, from 1) in a list of total. */
    private static int[] pageRange(Request request, int total) {
        int page = Math.max(1, request.pathInt("page"));
        int size = Math.max(1, request.pathInt("size"));
        return new int[] {Math.min(total, (page - 1) * size), Math.min(total, page * size), page, size};
    }

    /** PageInfo of a page that pageRange gave. */
    private static JsonObject pageInfo(int[] range, int total) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", range[2]);
        pageInfo.addProperty("PageSize", range[3]);
        pageInfo.addProperty("TotalCount", total);
        return pageInfo;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString().trim();
    }

    /** The shop's product with this ID (ProductInfo fields), or null. */
    private static JsonObject product(Request request, int id) {
        return Store.find(request.store().list("shop", "products"), "ID", String.valueOf(id));
    }

    /**
     * GiftProductDetailsInfo list: the products that vouchers of the kind sysNo (0: every kind)
     * exchange for, with GiftPrice, GiftVoucherSysNo and GiftVoucherID.
     */
    private JsonArray voucherProducts(Request request, int sysNo) {
        JsonArray products = new JsonArray();
        for (JsonElement element : list(request, "voucherProducts")) {
            JsonObject offer = element.getAsJsonObject();
            JsonObject product = product(request, offer.get("ProductID").getAsInt());
            if (product != null && (sysNo == 0 || offer.get("GiftVoucherSysNo").getAsInt() == sysNo)) {
                JsonObject item = product.deepCopy();
                for (String field : new String[] {"GiftVoucherSysNo", "GiftVoucherID", "GiftPrice"}) {
                    item.add(field, offer.get(field));
                }
                products.add(item);
            }
        }
        return products;
    }

    /** GiftVoucherListView: one page of a voucher kind's products, and one entry per kind. */
    private Object voucherListView(Request request) {
        JsonArray all = voucherProducts(request, request.pathInt("sysNo"));
        int[] range = pageRange(request, all.size());
        JsonArray shown = new JsonArray();
        for (int i = range[0]; i < range[1]; i++) {
            shown.add(all.get(i));
        }
        JsonArray kinds = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement element : voucherProducts(request, 0)) {
            JsonObject offer = element.getAsJsonObject();
            if (!seen.contains(offer.get("GiftVoucherSysNo").getAsInt())) {
                seen.add(offer.get("GiftVoucherSysNo").getAsInt());
                kinds.add(offer);
            }
        }
        JsonObject view = new JsonObject();
        view.add("GiftVoucherProductList", shown);
        view.add("PageInfo", pageInfo(range, all.size()));
        view.add("GiftVoucherRelatedProductList", kinds);
        return view;
    }

    /** Why the voucher can't be exchanged for the product, or null when it can. */
    private String exchangeRefusal(Request request, JsonObject voucher, int productSysNo) {
        if (voucher == null) {
            return "券号不存在";
        }
        if (voucher.get("Status").getAsInt() != 0) {
            return "该券已兑换";
        }
        for (JsonElement element : voucherProducts(request, voucher.get("GiftVoucherSysNo").getAsInt())) {
            if (element.getAsJsonObject().get("ID").getAsInt() == productSysNo) {
                return null;
            }
        }
        return "该券不能兑换此商品";
    }

    private Object canExchange(Request request) {
        JsonObject voucher = Store.find(list(request, "vouchers"), "Code", request.path("code"));
        return result(exchangeRefusal(request, voucher, request.pathInt("productSysNo")));
    }

    /**
     * Body GiftVoucherSOReqCriteria: the voucher (GiftCardCode) is exchanged for the product
     * (ProductSysNo), sent to the address given; the voucher is then used up and the order is its
     * exchanged order. Reply: CreateSOResultInfo with Code 0, or a ServiceMessage with Code 1.
     */
    private Object voucherOrder(Request request) {
        JsonObject criteria = request.json();
        JsonObject voucher = Store.find(list(request, "vouchers"), "Code", text(criteria, "GiftCardCode"));
        int productSysNo = criteria.has("ProductSysNo") ? criteria.get("ProductSysNo").getAsInt() : 0;
        String refusal = exchangeRefusal(request, voucher, productSysNo);
        if (refusal != null) {
            return message(1, refusal);
        }
        JsonObject product = product(request, productSysNo);
        JsonObject item = new JsonObject();
        item.add("ProductID", product.get("ID"));
        item.add("ProductCode", product.get("Code"));
        item.add("Name", product.get("Title"));
        item.add("BriefName", product.get("Name"));
        item.add("ImageUrl", product.get("ImageUrl"));
        item.addProperty("Quantity", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        int number = request.store().nextId();
        JsonObject order = new JsonObject();
        order.addProperty("SOSysNo", number);
        order.add("GiftCardCode", voucher.get("Code"));
        order.addProperty("Status", "待出库");
        order.addProperty("OrderDate", LocalDateTime.now().format(TIME));
        order.add("Items", items);
        for (String field : new String[] {"Contact", "CellPhone", "Phone", "Address", "ZipCode", "AreaSysNo"}) {
            order.add(field, criteria.get(field));
        }
        list(request, "exchangedOrders").add(order);
        voucher.addProperty("Status", 2);
        voucher.addProperty("IsUse", 1);
        voucher.add("UseAmount", voucher.get("TotalAmount"));
        voucher.addProperty("AvailAmount", 0.0);
        JsonObject created = message(0, null);
        created.addProperty("SONumber", number);
        created.addProperty("SOAmount", 0.0);
        return created;
    }

    /** The exchanged order of a voucher (GiftVoucherOrderInfo), or a ServiceMessage with Code 1. */
    private Object exchangedList(Request request) {
        JsonObject order = Store.find(list(request, "exchangedOrders"), "GiftCardCode", request.path("code"));
        if (order == null) {
            return message(1, "该券号没有兑换记录");
        }
        return order;
    }

    /** UIGiftCardInfo list: the gift card products of the catalogue (SysNo, ProductID = code). */
    private Object giftCardProducts(Request request) {
        JsonArray cards = new JsonArray();
        for (JsonElement id : list(request, "giftCardProducts")) {
            JsonObject product = product(request, id.getAsInt());
            if (product != null) {
                JsonObject card = new JsonObject();
                card.add("SysNo", product.get("ID"));
                card.add("ProductID", product.get("Code"));
                card.add("ProductTitle", product.get("Title"));
                card.add("CurrentPrice", product.getAsJsonObject("Price").get("CurrentPrice"));
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The logged-in customer's value card order (orderSysNo, with its amount) is activated once:
     * its amount goes to the customer's prepaid balance (ValidPrepay). CommonResultInfo.
     */
    private Object activateValueCard(Request request) {
        JsonObject customer = request.customer();
        JsonObject order = Store.find(list(request, "valueCardOrders"), "SOSysNo", request.path("orderSysNo"));
        double amount;
        try {
            amount = Double.parseDouble(request.path("amount"));
        } catch (NumberFormatException e) {
            return result("订单金额不正确");
        }
        if (order == null || !order.get("CustomerID").getAsString().equals(customer.get("ID").getAsString())) {
            return result("没有找到该订单");
        }
        if (Math.abs(order.get("Amount").getAsDouble() - amount) > 0.001) {
            return result("订单金额与订单不符");
        }
        if (order.get("Activated").getAsBoolean()) {
            return result("该订单的面值卡已激活");
        }
        order.addProperty("Activated", true);
        customer.addProperty("ValidPrepay", customer.get("ValidPrepay").getAsDouble() + amount);
        return result(null);
    }

    /** UINewSinaBlogList: a page of the shop's Weibo posts, newest first, with their counts. */
    private Object weiboFeed(Request request) {
        List<JsonObject> posts = WeiboEndpoints.newestFirst(WeiboEndpoints.data(request).getAsJsonArray("posts"));
        int[] range = pageRange(request, posts.size());
        JsonArray items = new JsonArray();
        for (int i = range[0]; i < range[1]; i++) {
            JsonObject post = posts.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("ID", post.get("id").getAsString());
            item.add("Content", post.get("text"));
            item.add("CreateTime", post.get("created_at"));
            item.add("ImageUrl", post.get("image"));
            item.add("Source", post.get("source"));
            item.addProperty("UserScreenName", WeiboEndpoints.screenName(request, post.get("uid").getAsLong()));
            item.addProperty("ReviewCount", String.valueOf(WeiboEndpoints.commentsOf(request, post).size()));
            item.addProperty("TransferCount", String.valueOf(WeiboEndpoints.repostsOf(request, post)));
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("Count", posts.size());
        list.add("Items", items);
        return list;
    }

    /** UITSinaCommentInfo: a page of one post's comments (those posted through Weibo too). */
    private Object weiboComments(Request request) {
        JsonObject post = Store.find(WeiboEndpoints.data(request).getAsJsonArray("posts"), "id", request.path("id"));
        List<JsonObject> comments = post == null ? new ArrayList<>() : WeiboEndpoints.commentsOf(request, post);
        int[] range = pageRange(request, comments.size());
        JsonArray shown = new JsonArray();
        for (int i = range[0]; i < range[1]; i++) {
            JsonObject comment = comments.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("UserScreenName", WeiboEndpoints.screenName(request, comment.get("uid").getAsLong()));
            item.add("CreateTime", comment.get("created_at"));
            item.add("Content", comment.get("text"));
            shown.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("PageInfo", pageInfo(range, comments.size()));
        info.add("Comments", shown);
        return info;
    }
}
