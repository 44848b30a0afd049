/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The promotions area's endpoints: flash sales, daily specials, group buys, cross-border buys, the
 * promotion banners and products, the shake game, the prize query, jokes, store news and the
 * pickup stores.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/** PromotionService, HomeService and the promotion, lottery, joke, news and store calls of ProductService. */
public final class PromosEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.get("/Promotion/CountDownBanner", request -> CommonEndpoints.banners(request, "CountDown"));
        server.get("/Promotion/GroupBuyingBanner", request -> CommonEndpoints.banners(request, "GroupBuy"));
        server.get("/Promotion/TodayRecommendBanner", request -> CommonEndpoints.banners(request, "Today"));
        server.get("/Promotion/FridayListBanner", request -> CommonEndpoints.banners(request, "Friday"));
        server.get("/Promotion/CountDownGroups", this::countDownGroups);
        server.get("/Promotion/RecommendProductsGroup", this::dailyGroups);
        server.get("/Promotion/SaleProducts.egg/{promotion}", this::saleProducts);
        server.post("/Promotion/GroupBuying", this::groupBuys);
        server.get("/Promotion/GroupBuyingAd", this::groupBuyAd);
        server.get("/Promotion/GroupBuyingCategories", request -> groupBuy(request).get("categories"));
        server.get("/Promotion/GroupBuyingCitys", request -> groupBuy(request).get("cities"));
        server.get("/Promotion/GroupBuyingAreas/{city}", this::groupBuyAreas);
        server.get("/Promotion/CrossBuyHotProducts", this::crossBuyHot);
        server.post("/Promotion/CrossBuys", this::crossBuys);
        server.get("/Promotion/CrossBuyCategories", this::crossBuyCategories);
        server.get("/Info/GetLeftShakeTimes/{device}", this::shakeTimes);
        server.get("/Info/GetShakeContent/{device}", this::shake);
        server.post("/Info/CollectPoints/{customer}", this::collectPoints);
        server.post("/Info/CollectCoupons/{customer}", this::collectCoupon);
        server.get("/Info/Lottery.egg", this::lotteryHome);
        server.get("/Info/LotteryTerms/{store}", this::lotteryTerms);
        server.post("/Info/LotteryList.egg", this::winnings);
        server.get("/Jokes/NextRandom/{category}", this::nextJoke);
        server.post("/Jokes/Recommend/{joke}", request -> vote(request, "RecommendTimes"));
        server.post("/Jokes/UnRecommend/{joke}", request -> vote(request, "UnRecommendTimes"));
        server.get("/News/{page}/{size}/{store}", this::news);
        server.get("/News/{news}", this::newsDetail);
        server.get("/Vendors/1/Stores", this::storesAndAreas);
        server.get("/Vendors/1/AreaStores/{area}", request -> stores(request, request.pathInt("area")));
    }

    // ---- products -----------------------------------------------------------------------------

    /**
     * A shop product (by "Code") as the app's product entities read it, image as a full URL, with
     * its group buy (the product area's) when it has one; null when none.
     */
    private static JsonObject product(Request request, String code) {
        JsonObject product = Store.find(request.store().list("shop", "products"), "Code", code);
        if (product == null) {
            return null;
        }
        JsonObject copy = product.deepCopy();
        copy.addProperty("ImageUrl", request.imageUrl(product.get("ImageUrl").getAsString()));
        JsonObject deal = Store.find(request.store().list("product", "groupBuys"), "ProductCode", code);
        copy.addProperty("IsGroupBuy", deal != null);
        if (deal != null) {
            copy.add("GroupBuySysNo", deal.get("GroupBuyingSysNo"));
        }
        return copy;
    }

    /** The products of a list of codes, in that order; codes the shop lacks are left out. */
    private static JsonArray products(Request request, JsonArray codes) {
        JsonArray list = new JsonArray();
        for (JsonElement code : codes) {
            JsonObject product = product(request, code.getAsString());
            if (product != null) {
                list.add(product);
            }
        }
        return list;
    }

    /** One page (from 1) of a list, with the PageInfo the app's lists page by. */
    private static JsonObject page(List<? extends JsonElement> all, int pageNumber, int pageSize, String listKey, String pageKey) {
        JsonArray items = new JsonArray();
        int from = Math.max(pageNumber - 1, 0) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            items.add(all.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", pageNumber);
        pageInfo.addProperty("PageSize", pageSize);
        pageInfo.addProperty("TotalCount", all.size());
        JsonObject result = new JsonObject();
        result.add(listKey, items);
        result.add(pageKey, pageInfo);
        return result;
    }

    private static JsonObject section(Request request) {
        return request.store().section("promos");
    }

    private static List<JsonObject> records(JsonArray list, Predicate<JsonObject> test) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : list) {
            if (test.test(element.getAsJsonObject())) {
                chosen.add(element.getAsJsonObject());
            }
        }
        return chosen;
    }

    private static int intOf(JsonObject record, String field, int fallback) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? fallback : value.getAsInt();
    }

    private static String textOf(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    // ---- flash sales and daily specials ---------------------------------------------------------

    /**
     * CountDownInfoAll groups: each item is the shop product at its flash-sale price, with the
     * seconds left until the sale's daily end time (tomorrow's, once today's has passed).
     */
    private Object countDownGroups(Request request) {
        JsonArray groups = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : section(request).getAsJsonArray("countDown")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement entry : group.remove("Items").getAsJsonArray()) {
                JsonObject sale = entry.getAsJsonObject();
                JsonObject item = product(request, sale.get("Code").getAsString());
                if (item == null) {
                    continue;
                }
                item.getAsJsonObject("Price").add("CurrentPrice", sale.get("Price"));
                item.addProperty("PromotionTitle", textOf(sale, "PromotionTitle"));
                LocalDateTime end = LocalDate.now().atTime(LocalTime.parse(sale.get("EndsAt").getAsString()));
                if (!end.isAfter(now)) {
                    end = end.plusDays(1);
                }
                item.addProperty("LeftSecond", Duration.between(now, end).getSeconds());
                items.add(item);
            }
            group.add("Items", items);
            groups.add(group);
        }
        return groups;
    }

    /** RecommendProductsInfoAll groups: the shop products that each group names. */
    private Object dailyGroups(Request request) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : section(request).getAsJsonArray("daily")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            group.add("Items", products(request, group.remove("Codes").getAsJsonArray()));
            groups.add(group);
        }
        return groups;
    }

    /**
     * PromotionInfo of a shop promotion: its products in groups, one group per category (by the
     * category name of the product's third level), in the promotion's order.
     */
    private Object saleProducts(Request request) {
        JsonObject promotion = Store.find(request.store().list("shop", "promotions"), "ID", request.path("promotion"));
        if (promotion == null) {
            throw new Request.Failure(404, "No promotion " + request.path("promotion"));
        }
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement id : promotion.getAsJsonArray("ProductIDs")) {
            JsonObject product = Store.find(request.store().list("shop", "products"), "ID", id.getAsString());
            if (product != null) {
                JsonObject cell = new JsonObject();
                cell.add("uiProductDetailInfo", product(request, product.get("Code").getAsString()));
                groups.computeIfAbsent(product.get("C3Sysno").getAsInt(), c3 -> new JsonArray()).add(cell);
            }
        }
        JsonArray saleProducts = new JsonArray();
        for (Map.Entry<Integer, JsonArray> group : groups.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("GroupNo", saleProducts.size() + 1);
            info.addProperty("GroupName", categoryName(request.store().list("shop", "categories"), group.getKey()));
            info.add("GroupProductList", group.getValue());
            saleProducts.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("ID", promotion.get("ID"));
        result.add("Type", promotion.get("Type"));
        result.add("Name", promotion.get("Name"));
        result.add("SaleProductList", saleProducts);
        return result;
    }

    private static String categoryName(JsonArray categories, int id) {
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("CatID").getAsInt() == id) {
                return category.get("CatName").getAsString();
            }
            if (category.has("SubCategories")) {
                String name = categoryName(category.getAsJsonArray("SubCategories"), id);
                if (name != null) {
                    return name;
                }
            }
        }
        return null;
    }

    // ---- group buys ---------------------------------------------------------------------------

    private static JsonObject groupBuy(Request request) {
        return section(request).getAsJsonObject("groupBuy");
    }

    /**
     * The deal of a group-buy number, as its detail page reads it: a group buy of the product
     * area's data, or one of the home page's (ProductID, Price, PromotionTitle, ParticipantsNumber);
     * null when neither has it.
     */
    private static JsonObject deal(Request request, String sysNo) {
        JsonObject deal = Store.find(request.store().list("product", "groupBuys"), "GroupBuyingSysNo", sysNo);
        JsonObject home = Store.find(request.store().list("home", "groupBuys"), "GroupBuyingSysNo", sysNo);
        if (deal != null || home == null) {
            return deal;
        }
        JsonObject product = Store.find(request.store().list("shop", "products"), "ID", home.get("ProductID").getAsString());
        deal = new JsonObject();
        deal.add("GroupBuyingSysNo", home.get("GroupBuyingSysNo"));
        deal.add("ProductCode", product.get("Code"));
        deal.add("GroupBuyingTitle", home.get("PromotionTitle"));
        deal.add("CurrentPrice", home.get("Price"));
        deal.add("CurrentSellCount", home.get("ParticipantsNumber"));
        return deal;
    }

    /** GroupBuyInfo of a listing: its deal priced against the shop product; null when the deal is not there. */
    private static JsonObject groupBuyInfo(Request request, JsonObject listing) {
        JsonObject deal = deal(request, listing.get("GroupBuyingSysNo").getAsString());
        JsonObject product = deal == null ? null : product(request, deal.get("ProductCode").getAsString());
        if (product == null) {
            return null;
        }
        JsonObject price = product.getAsJsonObject("Price");
        double basic = price.get("BasicPrice").getAsDouble();
        double current = deal.get("CurrentPrice").getAsDouble();
        price.addProperty("CurrentPrice", current);
        JsonObject item = new JsonObject();
        item.add("CurrentSellCount", deal.get("CurrentSellCount"));
        item.add("GroupBuyingPicUrl", product.get("ImageUrl"));
        item.add("GroupBuyingSysNo", deal.get("GroupBuyingSysNo"));
        item.add("GroupBuyingTitle", deal.get("GroupBuyingTitle"));
        item.add("Price", price);
        boolean open = intOf(listing, "SellStatus", 1) == 1;
        JsonObject info = new JsonObject();
        info.addProperty("DiscountStr", String.format(java.util.Locale.US, "%.1f", current * 10 / basic));
        info.add("GroupBuyingInfo", item);
        info.addProperty("SellStatus", open ? 1 : 2);
        info.addProperty("SellStatusStr", open ? "Open" : "Finished");
        info.addProperty("CurrentPrice", current);
        return info;
    }

    /**
     * GroupBuyQueryResult: the listings of the chosen category type and category (-1 / 0 = all),
     * city and area (0 = all), one page of them.
     */
    private Object groupBuys(Request request) {
        JsonObject criteria = request.json();
        int type = intOf(criteria, "CategoryType", -1);
        int category = intOf(criteria, "CategorySysNo", 0);
        int city = intOf(criteria, "City", 0);
        int area = intOf(criteria, "BuyingArea", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject listing : records(groupBuy(request).getAsJsonArray("listings"), listing ->
                (type == -1 || listing.get("CategoryType").getAsInt() == type
                        && (category == 0 || listing.get("CategorySysNo").getAsInt() == category))
                && (city == 0 || listing.get("City").getAsInt() == city)
                && (area == 0 || listing.get("Area").getAsInt() == area))) {
            JsonObject info = groupBuyInfo(request, listing);
            if (info != null) {
                found.add(info);
            }
        }
        return page(found, intOf(criteria, "PageIndex", 1), intOf(criteria, "PageSize", 10), "GroupBuyingProductView", "PageInfo");
    }

    /** The featured block: one GroupBuyInfoAll with the featured listings. */
    private Object groupBuyAd(Request request) {
        JsonArray items = new JsonArray();
        for (JsonObject listing : records(groupBuy(request).getAsJsonArray("listings"),
                listing -> listing.has("Featured") && listing.get("Featured").getAsBoolean())) {
            JsonObject info = groupBuyInfo(request, listing);
            if (info != null) {
                items.add(info);
            }
        }
        JsonObject ad = groupBuy(request).getAsJsonObject("featured").deepCopy();
        ad.add("Items", items);
        JsonArray result = new JsonArray();
        result.add(ad);
        return result;
    }

    /** The areas of a city, as Key/Value pairs. */
    private Object groupBuyAreas(Request request) {
        JsonArray areas = new JsonArray();
        int city = request.pathInt("city");
        for (JsonObject area : records(groupBuy(request).getAsJsonArray("areas"), area -> area.get("City").getAsInt() == city)) {
            JsonObject pair = new JsonObject();
            pair.add("Key", area.get("Key"));
            pair.add("Value", area.get("Value"));
            areas.add(pair);
        }
        return areas;
    }

    // ---- cross-border buys --------------------------------------------------------------------

    private static JsonObject crossBuy(Request request) {
        return section(request).getAsJsonObject("crossBuy");
    }

    private Object crossBuyCategories(Request request) {
        JsonObject result = new JsonObject();
        result.add("CrossBuyCategoryList", crossBuy(request).get("categories"));
        return result;
    }

    private Object crossBuyHot(Request request) {
        JsonObject result = new JsonObject();
        result.add("DetailsList", products(request, crossBuy(request).getAsJsonArray("hot")));
        return result;
    }

    /** CrossBuyQueryResult: the cross-border products of a category (-1 = all), one page. */
    private Object crossBuys(Request request) {
        JsonObject criteria = request.json();
        int category = intOf(criteria, "CategorySysNo", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : records(crossBuy(request).getAsJsonArray("products"),
                entry -> category == -1 || entry.get("CategorySysNo").getAsInt() == category)) {
            JsonObject product = product(request, entry.get("Code").getAsString());
            if (product != null) {
                found.add(product);
            }
        }
        return page(found, Math.max(intOf(criteria, "PageIndex", 1), 1), intOf(criteria, "PageSize", 10),
                "DetailsList", "PageInfo");
    }

    // ---- the shake game -----------------------------------------------------------------------

    private static JsonObject shakeGame(Request request) {
        return section(request).getAsJsonObject("shake");
    }

    /** The device id of the path: the app encodes it twice. */
    private static String device(Request request) {
        return URLDecoder.decode(request.path("device"), StandardCharsets.UTF_8);
    }

    private static int leftTimes(Request request, String device) {
        String today = LocalDate.now().toString();
        int used = records(request.store().list("promos", "shakeDraws"),
                draw -> draw.get("Device").getAsString().equals(device) && draw.get("Date").getAsString().equals(today)).size();
        return Math.max(shakeGame(request).get("TimesPerDay").getAsInt() - used, 0);
    }

    /** ShakeTimesInfo: the draws of a day and those the device has left today. */
    private Object shakeTimes(Request request) {
        JsonObject result = new JsonObject();
        result.add("TodayTotalTimes", shakeGame(request).get("TimesPerDay"));
        result.addProperty("TodayLeftTimes", leftTimes(request, device(request)));
        return result;
    }

    /**
     * UIShakeContentInfo: a prize drawn by weight (Code 0), recorded for the device; Code 1 when
     * the device has no draw left today. The n-th draw since the data were loaded takes its random
     * number from the seed and n, so a fresh store draws the same sequence.
     */
    private Object shake(Request request) {
        String device = device(request);
        JsonObject result = new JsonObject();
        if (leftTimes(request, device) <= 0) {
            result.addProperty("Code", 1);
            return result;
        }
        JsonArray draws = request.store().list("promos", "shakeDraws");
        JsonArray prizes = shakeGame(request).getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement prize : prizes) {
            total += prize.getAsJsonObject().get("Weight").getAsInt();
        }
        int pick = new Random(shakeGame(request).get("Seed").getAsLong() * 31 + draws.size()).nextInt(total);
        JsonObject prize = null;
        for (JsonElement element : prizes) {
            prize = element.getAsJsonObject();
            pick -= prize.get("Weight").getAsInt();
            if (pick < 0) {
                break;
            }
        }
        JsonObject draw = new JsonObject();
        draw.addProperty("ID", request.store().nextId());
        draw.addProperty("Device", device);
        draw.addProperty("Date", LocalDate.now().toString());
        int type = prize.get("ContentType").getAsInt();
        draw.addProperty("ContentType", type);
        result.addProperty("Code", 0);
        result.addProperty("ContentType", type);
        if (type == 1) {
            JsonObject product = product(request, prize.get("ProductCode").getAsString());
            JsonObject info = new JsonObject();
            info.add("ProductID", product.get("Code"));
            info.add("Title", product.get("Title"));
            info.add("ImageUrl", product.get("ImageUrl"));
            info.add("Price", product.getAsJsonObject("Price").get("CurrentPrice"));
            result.add("ProductInfo", info);
            draw.add("ProductID", product.get("Code"));
        } else if (type == 2) {
            JsonObject coupon = prize.getAsJsonObject("CouponInfo").deepCopy();
            int codeSysNo = request.store().nextId();
            coupon.addProperty("CouponCodeSysNo", codeSysNo);
            coupon.addProperty("CouponCode", "SHAKE" + codeSysNo);
            result.add("CouponInfo", coupon);
            draw.add("CouponInfo", coupon);
        } else if (type == 3) {
            result.add("Point", prize.get("Point"));
            draw.add("Point", prize.get("Point"));
        }
        draws.add(draw);
        return result;
    }

    /** The logged-in customer, who must be the one of the path. */
    private static JsonObject collector(Request request) {
        JsonObject customer = request.customer();
        if (!customer.get("ID").getAsString().equals(request.path("customer"))) {
            throw new Request.Failure(403, "Not this customer");
        }
        return customer;
    }

    private static JsonObject result(int status, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Description", description);
        return result;
    }

    /** Form point=N: an uncollected points prize of N is the customer's; the points are added to theirs. */
    private Object collectPoints(Request request) {
        JsonObject customer = collector(request);
        String points = request.form().get("point");
        List<JsonObject> prizes = records(request.store().list("promos", "shakeDraws"),
                draw -> !draw.has("CustomerID") && draw.has("Point") && draw.get("Point").getAsString().equals(points));
        if (prizes.isEmpty()) {
            return result(0, "No such prize");
        }
        prizes.get(0).add("CustomerID", customer.get("ID"));
        int score = intOf(customer, "ValidScore", 0) + Integer.parseInt(points);
        customer.addProperty("ValidScore", score);
        customer.addProperty("ValidScoreText", String.valueOf(score));
        return result(1, "OK");
    }

    /** UIShakeCouponInfo: the uncollected coupon prize of that code is the customer's. */
    private Object collectCoupon(Request request) {
        JsonObject customer = collector(request);
        String codeSysNo = textOf(request.json(), "CouponCodeSysNo");
        List<JsonObject> prizes = records(request.store().list("promos", "shakeDraws"),
                draw -> !draw.has("CustomerID") && draw.has("CouponInfo")
                        && draw.getAsJsonObject("CouponInfo").get("CouponCodeSysNo").getAsString().equals(codeSysNo));
        if (prizes.isEmpty()) {
            return result(0, "No such prize");
        }
        prizes.get(0).add("CustomerID", customer.get("ID"));
        return result(1, "OK");
    }

    // ---- the prize query ----------------------------------------------------------------------

    private static JsonObject lottery(Request request) {
        return section(request).getAsJsonObject("lottery");
    }

    /** UIInitLotteryInfo: the lottery banners and the stores that draw. */
    private Object lotteryHome(Request request) {
        JsonArray stores = new JsonArray();
        for (JsonElement element : request.store().list("shop", "stores")) {
            JsonObject store = new JsonObject();
            store.add("StoreID", element.getAsJsonObject().get("SysNo"));
            store.add("StoreName", element.getAsJsonObject().get("Name"));
            stores.add(store);
        }
        JsonObject result = new JsonObject();
        result.add("Banners", CommonEndpoints.banners(request, "Lottery"));
        result.add("StoreList", stores);
        return result;
    }

    /** The terms (draws) of a store. */
    private Object lotteryTerms(Request request) {
        int store = request.pathInt("store");
        JsonArray terms = new JsonArray();
        for (JsonObject term : records(lottery(request).getAsJsonArray("terms"), term -> term.get("StoreID").getAsInt() == store)) {
            JsonObject copy = term.deepCopy();
            copy.remove("StoreID");
            terms.add(copy);
        }
        return terms;
    }

    /**
     * UILotteryInfos: the winning records of the store and term (0 = all), of the membership card
     * (when given) and with a winning number in the range (each end when given), one page.
     */
    private Object winnings(Request request) {
        JsonObject query = request.json();
        int store = intOf(query, "StoreID", 0);
        int term = intOf(query, "TermsID", 0);
        String card = textOf(query, "MemberCardID");
        String from = textOf(query, "StartWinningNo");
        String to = textOf(query, "EndWinningNo");
        List<JsonObject> found = records(lottery(request).getAsJsonArray("winnings"), record ->
                (store == 0 || record.get("StoreID").getAsInt() == store)
                && (term == 0 || record.get("TermsID").getAsInt() == term)
                && (card.isEmpty() || card.equals(textOf(record, "MemberCardID")))
                && (from.isEmpty() || compareNumbers(textOf(record, "WinningNo"), from) >= 0)
                && (to.isEmpty() || compareNumbers(textOf(record, "WinningNo"), to) <= 0));
        found.sort(Comparator.comparing((JsonObject record) -> textOf(record, "WinningNo")));
        JsonObject paging = query.has("PagingInfo") && query.get("PagingInfo").isJsonObject()
                ? query.getAsJsonObject("PagingInfo") : new JsonObject();
        return page(found, intOf(paging, "PageNumber", 1), intOf(paging, "PageSize", 20), "LotteryList", "PagingInfo");
    }

    /** Winning numbers compare as numbers when both are, else as text. */
    private static int compareNumbers(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // ---- jokes --------------------------------------------------------------------------------

    /** HomeJokeInfo: the next joke of the category (0 = all), in turn. */
    private Object nextJoke(Request request) {
        String category = request.path("category");
        List<JsonObject> jokes = records(request.store().list("promos", "jokes"),
                joke -> "0".equals(category) || joke.get("Category").getAsString().equals(category));
        if (jokes.isEmpty()) {
            throw new Request.Failure(404, "No jokes of category " + category);
        }
        JsonObject turns = section(request).has("jokeTurns") ? section(request).getAsJsonObject("jokeTurns") : new JsonObject();
        section(request).add("jokeTurns", turns);
        int turn = intOf(turns, category, 0);
        turns.addProperty(category, turn + 1);
        return jokes.get(turn % jokes.size());
    }

    /** A vote for a joke: its count goes up; the joke back. */
    private Object vote(Request request, String count) {
        JsonObject joke = Store.find(request.store().list("promos", "jokes"), "SysNo", request.path("joke"));
        if (joke == null) {
            throw new Request.Failure(404, "No joke " + request.path("joke"));
        }
        joke.addProperty(count, joke.get(count).getAsInt() + 1);
        return joke;
    }

    // ---- store news ---------------------------------------------------------------------------

    /** NewsListInfo: one page of a store's news, those on top first, then the newest. */
    private Object news(Request request) {
        int store = request.pathInt("store");
        List<JsonObject> found = records(request.store().list("promos", "news"), news -> news.get("StoreSysNo").getAsInt() == store);
        found.sort(Comparator.comparing((JsonObject news) -> -intOf(news, "TopMost", 0))
                .thenComparing(news -> textOf(news, "CreateDate"), Comparator.reverseOrder()));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject news : found) {
            items.add(newsItem(request, news));
        }
        return page(items, request.pathInt("page"), request.pathInt("size"), "NewsList", "PageInfo");
    }

    private static JsonObject newsItem(Request request, JsonObject news) {
        JsonObject item = news.deepCopy();
        item.addProperty("LinkUrl", request.imageUrl(textOf(news, "LinkUrl")));
        item.addProperty("CreateDateStr", textOf(news, "CreateDate").substring(0, 10));
        return item;
    }

    private Object newsDetail(Request request) {
        JsonObject news = Store.find(request.store().list("promos", "news"), "SysNo", request.path("news"));
        if (news == null) {
            throw new Request.Failure(404, "No news " + request.path("news"));
        }
        return newsItem(request, news);
    }

    // ---- pickup stores ------------------------------------------------------------------------

    /** StoreAroundInfo: the areas that have stores, and every store. */
    private Object storesAndAreas(Request request) {
        JsonArray areas = new JsonArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (JsonElement element : request.store().list("shop", "stores")) {
            JsonObject store = element.getAsJsonObject();
            if (seen.put(store.get("AreaSysNo").getAsString(), true) == null) {
                JsonObject area = new JsonObject();
                area.add("SysNo", store.get("AreaSysNo"));
                area.add("Name", store.get("AreaName"));
                areas.add(area);
            }
        }
        JsonObject result = new JsonObject();
        result.add("AreaList", areas);
        result.add("StoreList", stores(request, 0));
        return result;
    }

    /** The stores of an area (0 = all). */
    private static JsonArray stores(Request request, int area) {
        JsonArray stores = new JsonArray();
        for (JsonObject store : records(request.store().list("shop", "stores"), store -> area == 0 || store.get("AreaSysNo").getAsInt() == area)) {
            stores.add(store.deepCopy());
        }
        return stores;
    }
}
