/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The union merchant area's endpoints: partner stores and their merchants, store homes, merchant
 * activities, coupons, packages and restaurant orders, reviews, the stores' Wi-Fi.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** UnionMerchantService and ProductService.getBannerCategory. */
public final class UnionEndpoints implements Endpoints {

    /** Stores farther than this from the device are not "nearby". */
    static final double NEARBY_METRES = 20000;

    /** The key of the data part in the coupon replies' envelopes. */
    static final String DATA = "Data";

    @Override
    public void register(ShopServer server) {
        server.get("/GetAllVendorStoreInfoList.egg", this::allStores);
        server.get("/GetNearbyVendorStoreInfoList.egg/{longitude}/{latitude}", this::nearbyStores);
        server.get("/StoreHome/{store}", this::storeHome);
        server.get("/GetHomeBanners.egg", request -> banners(request, "homeBanners", 0));
        server.get("/Merchant/HotSurprised/{store}", this::surprised);
        server.post("/MerchantUnionListV2", this::merchantList);
        server.get("/Promotion/MerchantBanner/{store}", request -> banners(request, "merchantBanners", request.pathInt("store")));
        server.get("/GetMerchantInfoV2/{merchant}", this::merchantInfo);
        server.get("/GetMerchantReviewList/{merchant}/{page}/{size}", this::reviews);
        server.post("/AddMerchnatReview.egg", this::addReview);
        server.get("/GetMerchantProductInfo/{product}", this::packageInfo);
        server.post("/CreatePackageBook.egg", this::bookPackage);
        server.post("/QueryMerchantProduct.egg", this::menu);
        server.post("/CreateBookOrderBase.egg", this::bookOrder);
        server.get("/GetPromotionHomePageView/{store}", this::activityHome);
        server.get("/GetMerchantPromotionDetail/{activity}", this::activityDetail);
        server.get("/Coupon/Home/{store}", this::couponHome);
        server.get("/Coupon/List/{store}/{page}/{size}/*", this::couponList);
        server.get("/Coupon/Detail/{coupon}", request -> envelope(coupon(request, find(request, "coupons", "SysNo", request.path("coupon")))));
        server.get("/Coupon/Page/{coupon}", this::couponPage);
        server.post("/Coupon/Collection", this::collectCoupon);
        server.get("/Info/WIFI/{store}", this::wifi);
        server.get("/Info/WIFIVerify/{store}/{device}", this::verifyWifi);
    }

    // ---- stores -------------------------------------------------------------------------------

    /** UnionAllStoreInfo: the default store and every store. */
    private Object allStores(Request request) {
        JsonObject result = new JsonObject();
        result.add("OYSDSysNo", section(request).get("defaultStore"));
        result.add("VendorStores", request.store().list("shop", "stores").deepCopy());
        return result;
    }

    /** UnionAllStoreInfo: the stores within NEARBY_METRES of the point, the nearest first. */
    private Object nearbyStores(Request request) {
        double longitude = number(request, "longitude");
        double latitude = number(request, "latitude");
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : request.store().list("shop", "stores")) {
            JsonObject store = element.getAsJsonObject();
            if (metres(latitude, longitude, store) <= NEARBY_METRES) {
                near.add(store);
            }
        }
        near.sort(Comparator.comparingDouble(store -> metres(latitude, longitude, store)));
        JsonObject result = new JsonObject();
        result.add("OYSDSysNo", section(request).get("defaultStore"));
        result.add("VendorStores", array(near));
        return result;
    }

    /** UnionHomeInfo of a store, made from its merchants, activities, coupons and banners. */
    private Object storeHome(Request request) {
        int store = request.pathInt("store");
        JsonObject storeRecord = store(request, store);
        JsonObject home = section(request).getAsJsonObject("categoryTypes").deepCopy();
        home.add("CurrentStoreDetail", storeRecord);
        home.add("Banners", banners(request, "homeBanners", store));
        home.add("SurprisedProducts", surprisedProducts(request, store));
        JsonArray activities = new JsonArray();
        for (JsonObject activity : records(request, "activities", r -> storeOf(r) == store && r.get("IsHot").getAsInt() == 1)) {
            JsonObject banner = banner(request, activity.get("SysNo").getAsInt(), activity.get("PromtionName"), activity.get("PromotionImage"));
            banner.add("HotActivitySysNo", activity.get("SysNo"));
            activities.add(banner);
        }
        home.add("HotActivities", activities);
        JsonArray merchants = new JsonArray();
        for (JsonObject merchant : records(request, "merchants", r -> storeOf(r) == store && r.get("IsRecommended").getAsBoolean())) {
            JsonObject banner = banner(request, merchant.get("SysNo").getAsInt(), merchant.get("MerchantName"), merchant.get("MerchantImages"));
            banner.add("MerchantSysNo", merchant.get("SysNo"));
            merchants.add(banner);
        }
        home.add("RecommendedMerchants", merchants);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : records(request, "coupons", r -> storeOf(r) == store && !expired(r))) {
            JsonObject banner = banner(request, coupon.get("SysNo").getAsInt(), coupon.get("Name"), coupon.get("ImageUrl"));
            banner.addProperty("CouponSysNo", coupon.get("SysNo").getAsInt());
            banner.addProperty("BannerLink", request.absoluteUrl("Coupon/Page/" + coupon.get("SysNo").getAsString()));
            coupons.add(banner);
        }
        home.add("Coupons", coupons);
        return home;
    }

    /** The store's surprise products: the shop's products that the store's list names. */
    private Object surprised(Request request) {
        return surprisedProducts(request, request.pathInt("store"));
    }

    private JsonArray surprisedProducts(Request request, int store) {
        JsonArray products = new JsonArray();
        JsonArray ids = section(request).getAsJsonObject("surprised").getAsJsonArray(String.valueOf(store));
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject product = Store.find(request.store().list("shop", "products"), "ID", id.getAsString());
                if (product != null) {
                    products.add(product);
                }
            }
        }
        return products;
    }

    /** A banner list of the union section (all, or the store's), with full image URLs. */
    private JsonArray banners(Request request, String list, int store) {
        return imageUrls(request, store == 0 ? request.store().list("union", list).deepCopy() : ofStore(request, list, store), "BannerResourceUrl");
    }

    // ---- merchants ----------------------------------------------------------------------------

    /**
     * UnionMerchantQueryResultInfo: the store's merchants of category C1SysNo / C2SysNo (empty =
     * all), ordered by SortBy (a SortDic key), one page (PageNumber from 1).
     */
    private Object merchantList(Request request) {
        JsonObject filter = request.json();
        int store = intOf(filter, "StoreSysNo");
        String c1 = text(filter, "C1SysNo");
        String c2 = text(filter, "C2SysNo");
        List<JsonObject> merchants = records(request, "merchants", r -> (store == 0 || storeOf(r) == store)
                && (c1.isEmpty() || c1.equals(r.get("C1SysNo").getAsString()))
                && (c2.isEmpty() || c2.equals(r.get("C2SysNo").getAsString())));
        switch (text(filter, "SortBy")) {
            case "score":
                merchants.sort(Comparator.comparingDouble((JsonObject r) -> r.get("Score").getAsDouble()).reversed());
                break;
            case "consume":
                merchants.sort(Comparator.comparingDouble(r -> r.get("AverageConsume").getAsDouble()));
                break;
            case "reviews":
                merchants.sort(Comparator.comparingInt((JsonObject r) -> reviewsOf(request, r).size()).reversed());
                break;
            default:
                break;
        }
        JsonObject paging = filter.getAsJsonObject("PagingInfo");
        int size = Math.max(1, intOf(paging, "PageSize"));
        int from = Math.max(0, intOf(paging, "PageNumber") - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(merchants.size(), from + size); i++) {
            items.add(basicInfo(request, merchants.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("Items", items);
        result.addProperty("TotalCount", merchants.size());
        JsonObject reply = new JsonObject();
        reply.add("Result", result);
        reply.add("MerchantCategories", section(request).get("merchantCategories").deepCopy());
        reply.add("SortDic", section(request).get("sortDic").deepCopy());
        return reply;
    }

    /** UnionMerchantDetailView of a merchant; 404 when there is none. */
    private Object merchantInfo(Request request) {
        JsonObject merchant = find(request, "merchants", "SysNo", request.path("merchant"));
        int sysNo = merchant.get("SysNo").getAsInt();
        JsonObject view = new JsonObject();
        view.add("BasicInfo", basicInfo(request, merchant));
        view.add("Images", imageUrls(request, merchant.getAsJsonArray("Images").deepCopy(), "ResourceUrl"));
        JsonArray packages = new JsonArray();
        for (JsonObject product : records(request, "packages", r -> r.get("MerchantSysNo").getAsInt() == sysNo)) {
            JsonObject item = product.deepCopy();
            JsonArray images = item.getAsJsonArray("Images");
            item.remove("Images");
            if (images.size() > 0) {
                item.addProperty("ResourceUrl", request.imageUrl(text(images.get(0).getAsJsonObject(), "ResourceUrl")));
            }
            packages.add(item);
        }
        view.add("PackageList", packages);
        List<JsonObject> reviews = reviewsOf(request, merchant);
        view.add("MerchantReviews", array(reviews.subList(0, Math.min(2, reviews.size()))));
        JsonArray promotions = new JsonArray();
        for (JsonObject activity : records(request, "activities", r -> r.get("MerchantSysNo").getAsInt() == sysNo)) {
            JsonObject promotion = activity.deepCopy();
            promotion.addProperty("PromotionImage", request.imageUrl(text(activity, "PromotionImage")));
            promotion.addProperty("PromotionTime", period(activity));
            promotion.addProperty("Status", 1);
            promotions.add(promotion);
        }
        view.add("Promotion", promotions);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : records(request, "coupons", r -> r.get("MerchantSysNo").getAsInt() == sysNo && !expired(r))) {
            JsonObject item = new JsonObject();
            item.add("SysNo", coupon.get("SysNo"));
            item.add("PromotionName", coupon.get("Name"));
            item.addProperty("PromotionImageUrl", request.imageUrl(text(coupon, "ImageUrl")));
            item.add("PromotionDesc", coupon.get("Description"));
            item.addProperty("PromotionTime", coupon.get("StartTimeText").getAsString() + " - " + coupon.get("EndTimeText").getAsString());
            item.addProperty("DownloadCount", String.valueOf(takenCount(request, coupon)));
            item.add("MerchantName", merchant.get("MerchantName"));
            item.add("MerchantPhone", merchant.get("Phone"));
            item.add("MerchantAddress", merchant.get("Address"));
            coupons.add(item);
        }
        view.add("Coupon", coupons);
        view.add("Groupbuy", new JsonArray());
        view.add("RecommendProducts", merchant.has("RecommendProducts") ? merchant.get("RecommendProducts").deepCopy() : new JsonArray());
        return view;
    }

    /** UnionMerchantDetailsInfo: the stored merchant with its review count. */
    private JsonObject basicInfo(Request request, JsonObject merchant) {
        JsonObject info = merchant.deepCopy();
        info.remove("Images");
        info.remove("RecommendProducts");
        info.addProperty("ReviewCount", String.valueOf(reviewsOf(request, merchant).size()));
        return info;
    }

    // ---- reviews ------------------------------------------------------------------------------

    /** UnionMerchantReviewQueryResultInfo: one page (from 1) of a merchant's reviews, newest first. */
    private Object reviews(Request request) {
        JsonObject merchant = find(request, "merchants", "SysNo", request.path("merchant"));
        List<JsonObject> reviews = reviewsOf(request, merchant);
        int size = Math.max(1, request.pathInt("size"));
        int page = Math.max(1, request.pathInt("page"));
        JsonObject result = new JsonObject();
        result.addProperty("PageIndex", page);
        result.addProperty("TotalCount", reviews.size());
        int from = (page - 1) * size;
        if (from < reviews.size()) {
            result.add("Items", array(reviews.subList(from, Math.min(reviews.size(), from + size))));
        }
        return result;
    }

    private List<JsonObject> reviewsOf(Request request, JsonObject merchant) {
        int sysNo = merchant.get("SysNo").getAsInt();
        List<JsonObject> reviews = records(request, "reviews", r -> r.get("MerchantSysNo").getAsInt() == sysNo);
        reviews.sort(Comparator.comparing((JsonObject r) -> r.get("ReviewDate").getAsString())
                .thenComparingInt(r -> r.get("SysNo").getAsInt()).reversed());
        return reviews;
    }

    /** UnionMerchantReview of the logged-in customer: stored with today's date; CommonResultInfo. */
    private Object addReview(Request request) {
        JsonObject customer = request.customer();
        JsonObject review = request.json();
        JsonObject merchant = Store.find(request.store().list("union", "merchants"), "SysNo", text(review, "MerchantSysNo"));
        int score = intOf(review, "Score");
        String content = text(review, "Content").trim();
        if (merchant == null || score < 1 || score > 5 || content.isEmpty()) {
            return result(0, "The review needs a merchant, a score from 1 to 5 and a text");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("SysNo", request.store().nextId());
        stored.add("MerchantSysNo", merchant.get("SysNo"));
        stored.add("CustomerID", customer.get("ID"));
        stored.addProperty("CustomerSysNo", customer.get("ID").getAsInt());
        stored.addProperty("Content", content);
        stored.addProperty("Score", score);
        stored.addProperty("PerPersonConsumption", text(review, "PerPersonConsumption").isEmpty() ? "0.00"
                : String.format("%.2f", number(text(review, "PerPersonConsumption"))));
        stored.addProperty("ReviewDate", LocalDate.now().toString());
        request.store().list("union", "reviews").add(stored);
        return result(1, null);
    }

    // ---- packages and restaurant orders -------------------------------------------------------

    /** MerchantProductInfo of a package; 404 when there is none. */
    private Object packageInfo(Request request) {
        JsonObject product = find(request, "packages", "SysNo", request.path("product")).deepCopy();
        product.addProperty("SysNo", product.get("SysNo").getAsString());
        product.addProperty("MerchantSysNo", product.get("MerchantSysNo").getAsString());
        imageUrls(request, product.getAsJsonArray("Images"), "ResourceUrl");
        return product;
    }

    /** PackageBookInfo of the logged-in customer: checked and stored as a booking; CommonResultInfo. */
    private Object bookPackage(Request request) {
        JsonObject customer = request.customer();
        JsonObject book = request.json();
        JsonObject product = Store.find(request.store().list("union", "packages"), "SysNo", text(book, "PackageSysNo"));
        String refused = booking(text(book, "BookerName"), text(book, "BookerPhone"), text(book, "NumberPeople"), text(book, "BookDate"));
        if (product == null || product.get("MerchantSysNo").getAsInt() != intOf(book, "MerchantSysNo")) {
            refused = "No such package";
        }
        if (refused != null) {
            return result(0, refused);
        }
        JsonObject stored = book.deepCopy();
        stored.addProperty("SysNo", request.store().nextId());
        stored.addProperty("CustomerSysNo", customer.get("ID").getAsString());
        stored.add("ProductName", product.get("ProductName"));
        stored.add("ProductPrice", product.get("ProductPrice"));
        request.store().list("union", "packageBooks").add(stored);
        return result(1, null);
    }

    /** UnionMerchantRestaurantQueryResult: the merchant's menu. */
    private Object menu(Request request) {
        String merchant = text(request.json(), "MerchantSysNo");
        List<JsonObject> items = records(request, "menu", r -> r.get("MerchantSysNo").getAsString().equals(merchant));
        JsonArray menu = array(items);
        for (JsonElement item : menu) {
            imageUrls(request, item.getAsJsonObject().getAsJsonArray("Images"), "ResourceImageUrl");
        }
        JsonObject result = new JsonObject();
        result.add("Items", menu);
        result.addProperty("TotalCount", String.valueOf(items.size()));
        return result;
    }

    /**
     * UnionMerchantBookOrder of the logged-in customer: each item must be on the merchant's menu
     * and cost its price times its count, and OrderAmt their sum; stored; CommonResultInfo.
     */
    private Object bookOrder(Request request) {
        JsonObject customer = request.customer();
        JsonObject order = request.json();
        int merchant = intOf(order, "MerchantSysNo");
        String refused = booking(text(order, "Contact"), text(order, "Tel"), text(order, "PeopleNumber"), text(order, "BookDate"));
        double total = 0;
        JsonArray items = order.has("Items") ? order.getAsJsonArray("Items") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject dish = Store.find(request.store().list("union", "menu"), "SysNo", text(item, "ProductSysNo"));
            int count = (int) number(text(item, "Count"));
            if (dish == null || dish.get("MerchantSysNo").getAsInt() != merchant || count < 1
                    || Math.abs(dish.get("ProductPrice").getAsDouble() * count - item.get("OrderAmt").getAsDouble()) > 0.005) {
                refused = "Item " + text(item, "ProductSysNo") + " is not on the menu at that price";
            } else {
                total += item.get("OrderAmt").getAsDouble();
            }
        }
        if (refused == null && Math.abs(total - order.get("OrderAmt").getAsDouble()) > 0.005) {
            refused = "The total is not the sum of the items";
        }
        if (refused != null) {
            return result(0, refused);
        }
        JsonObject stored = order.deepCopy();
        stored.addProperty("SysNo", request.store().nextId());
        stored.addProperty("UserID", customer.get("ID").getAsString());
        request.store().list("union", "bookOrders").add(stored);
        return result(1, null);
    }

    /** Why a booking form is refused, or null. */
    private static String booking(String name, String phone, String people, String date) {
        if (name.trim().isEmpty() || phone.trim().isEmpty()) {
            return "A name and a phone number are needed";
        }
        if (number(people) < 1) {
            return "At least one person";
        }
        try {
            if (LocalDate.parse(date.substring(0, Math.min(10, date.length()))).isBefore(LocalDate.now())) {
                return "The date has passed";
            }
        } catch (RuntimeException e) {
            return "No date";
        }
        return null;
    }

    // ---- activities ---------------------------------------------------------------------------

    /** UnionMerchantBehave: the store's running activities (hot ones, the latest first) and coming ones. */
    private Object activityHome(Request request) {
        int store = request.pathInt("store");
        String today = LocalDate.now().toString();
        Predicate<JsonObject> running = r -> storeOf(r) == store && r.get("BeginDate").getAsString().compareTo(today) <= 0
                && r.get("EndDate").getAsString().compareTo(today) >= 0;
        JsonObject behave = new JsonObject();
        behave.add("HotPromotion", activities(records(request, "activities", running.and(r -> r.get("IsHot").getAsInt() == 1))));
        List<JsonObject> latest = records(request, "activities", running);
        latest.sort(Comparator.comparing((JsonObject r) -> r.get("BeginDate").getAsString()).reversed());
        behave.add("LastPromotion", activities(latest));
        behave.add("NextPromotion", activities(records(request, "activities",
                r -> storeOf(r) == store && r.get("BeginDate").getAsString().compareTo(today) > 0)));
        JsonArray banners = new JsonArray();
        for (JsonObject activity : records(request, "activities", running.and(r -> r.get("IsRecommended").getAsInt() == 1))) {
            JsonObject banner = banner(request, activity.get("SysNo").getAsInt(), activity.get("PromtionName"), activity.get("PromotionImage"));
            banner.add("HotActivitySysNo", activity.get("SysNo"));
            banners.add(banner);
        }
        behave.add("Banner", banners);
        return behave;
    }

    private static JsonArray activities(List<JsonObject> records) {
        JsonArray activities = new JsonArray();
        for (JsonObject record : records) {
            JsonObject activity = record.deepCopy();
            activity.addProperty("ValidateDate", record.get("EndDate").getAsString());
            activity.addProperty("PromotionTime", period(record));
            activities.add(activity);
        }
        return activities;
    }

    /** UnionMerchantActivityDetailInfo: the activity with its merchant. */
    private Object activityDetail(Request request) {
        JsonObject activity = find(request, "activities", "SysNo", request.path("activity"));
        JsonObject merchant = find(request, "merchants", "SysNo", activity.get("MerchantSysNo").getAsString());
        JsonObject detail = new JsonObject();
        detail.add("PromotionName", activity.get("PromtionName"));
        detail.addProperty("PromotionTime", period(activity));
        detail.add("PromotionImageUrl", activity.get("PromotionImage"));
        detail.add("PromotionDesc", activity.get("PromtionDescription"));
        detail.addProperty("MerchantSysNo", merchant.get("SysNo").getAsString());
        detail.add("MerchantName", merchant.get("MerchantName"));
        detail.add("MerchantPhone", merchant.get("Phone"));
        detail.add("MerchantAddress", merchant.get("Address"));
        return detail;
    }

    // ---- coupons ------------------------------------------------------------------------------

    /** BannerCategory of the coupon list: the store's coupon banners, category filters, sort keys. */
    private Object couponHome(Request request) {
        int store = request.pathInt("store");
        JsonObject data = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonObject coupon : records(request, "coupons", r -> storeOf(r) == store && !expired(r))) {
            JsonObject banner = banner(request, coupon.get("SysNo").getAsInt(), coupon.get("Name"), coupon.get("ImageUrl"));
            banner.addProperty("CouponSysNo", coupon.get("SysNo").getAsInt());
            banners.add(banner);
        }
        data.add("Banners", banners);
        JsonArray filters = new JsonArray();
        for (JsonElement element : section(request).getAsJsonArray("merchantCategories")) {
            filters.add(keyValue(element.getAsJsonObject().get("SysNo").getAsString(), element.getAsJsonObject().get("C1Name").getAsString()));
        }
        data.add("Filters", filters);
        JsonArray sorts = new JsonArray();
        sorts.add(keyValue("amount", "Amount"));
        sorts.add(keyValue("count", "Most taken"));
        sorts.add(keyValue("date", "Newest"));
        data.add("SortList", sorts);
        return envelope(data);
    }

    /**
     * One page (from 0) of the store's coupons as PageResult, ordered by amount, count (taken) or
     * date (start) in the direction given ("desc" or ascending), the rest by number.
     */
    private Object couponList(Request request) {
        int store = request.pathInt("store");
        String[] sort = request.path("*").split("/");
        String sortBy = sort.length > 0 ? sort[0] : "";
        String category = request.query("MerchantCategory1SysNo");
        List<JsonObject> coupons = records(request, "coupons", r -> storeOf(r) == store
                && (category == null || category.isEmpty() || category.equals(text(r, "Category"))));
        Comparator<JsonObject> order;
        switch (sortBy) {
            case "amount":
                order = Comparator.comparingDouble(r -> r.get("Amount").getAsDouble());
                break;
            case "count":
                order = Comparator.comparingInt(r -> takenCount(request, r));
                break;
            case "date":
                order = Comparator.comparing(r -> r.get("StartTimeText").getAsString());
                break;
            default:
                order = Comparator.comparingInt(r -> r.get("SysNo").getAsInt());
                break;
        }
        if (sort.length > 1 && "desc".equalsIgnoreCase(sort[1])) {
            order = order.reversed();
        }
        coupons.sort(order);
        int size = Math.max(1, request.pathInt("size"));
        int page = Math.max(0, request.pathInt("page"));
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(coupons.size(), (page + 1) * size); i++) {
            items.add(coupon(request, coupons.get(i)));
        }
        JsonObject paging = new JsonObject();
        // the pages sent so far, this one included (the request counts from 0)
        paging.addProperty("PageNumber", page + 1);
        paging.addProperty("PageSize", size);
        paging.addProperty("TotalCount", coupons.size());
        paging.addProperty("SortBy", sortBy);
        paging.addProperty("SortDesc", sort.length > 1 ? sort[1] : "");
        JsonObject result = new JsonObject();
        result.add("Paging", paging);
        result.add("Result", items);
        return envelope(result);
    }

    /** ResultListDetials: the stored coupon with its store, merchant, place and counts. */
    private JsonObject coupon(Request request, JsonObject coupon) {
        JsonObject merchant = find(request, "merchants", "SysNo", coupon.get("MerchantSysNo").getAsString());
        JsonObject detail = coupon.deepCopy();
        int taken = takenCount(request, coupon);
        detail.addProperty("TakenCount", String.valueOf(taken));
        detail.addProperty("StockCount", String.valueOf(coupon.get("Stock").getAsInt() - taken));
        detail.addProperty("IsExpired", String.valueOf(expired(coupon)));
        detail.add("StoreName", store(request, storeOf(coupon)).get("Name"));
        detail.add("MerchantName", merchant.get("MerchantName"));
        detail.add("MerchantAddress", merchant.get("Address"));
        detail.add("MerchantPhone", merchant.get("Phone"));
        detail.add("Floor", merchant.get("BuildingFloor"));
        detail.add("BuildingId", merchant.get("BuildingID"));
        detail.add("CoordX", merchant.get("Latitude"));
        detail.add("CoordY", merchant.get("Longitude"));
        return detail;
    }

    /**
     * Form CustomerID, SysNo from the logged-in customer: the coupon is taken once per customer,
     * while it runs and some are left. CommonResultInfo2: Code 1 and the collection's number, or
     * Code 0 and why not.
     */
    private Object collectCoupon(Request request) {
        JsonObject customer = request.customer();
        Map<String, String> form = request.form();
        JsonObject result = new JsonObject();
        JsonObject coupon = Store.find(request.store().list("union", "coupons"), "SysNo", form.get("SysNo"));
        String refused = null;
        if (!customer.get("ID").getAsString().equals(form.get("CustomerID"))) {
            refused = "The coupon can only be taken for yourself";
        } else if (coupon == null) {
            refused = "No such coupon";
        } else if (expired(coupon)) {
            refused = "The coupon has expired";
        } else if (takenBy(request, coupon, form.get("CustomerID"))) {
            refused = "You have already taken this coupon";
        } else if (coupon.get("Stock").getAsInt() - takenCount(request, coupon) <= 0) {
            refused = "No coupons left";
        }
        if (refused != null) {
            result.addProperty("Code", 0);
            result.addProperty("Data", refused);
            return result;
        }
        JsonObject collection = new JsonObject();
        int sysNo = request.store().nextId();
        collection.addProperty("SysNo", sysNo);
        collection.add("CouponSysNo", coupon.get("SysNo"));
        collection.addProperty("CustomerID", form.get("CustomerID"));
        collection.addProperty("Date", LocalDate.now().toString());
        request.store().list("union", "couponCollections").add(collection);
        result.addProperty("Code", 1);
        result.addProperty("Data", String.valueOf(sysNo));
        return result;
    }

    /** The coupon's page that the store home's coupon tiles open: its title, amount and dates. */
    private Object couponPage(Request request) {
        JsonObject coupon = find(request, "coupons", "SysNo", request.path("coupon"));
        return AccountEndpoints.html("<html><body><h3>" + text(coupon, "Name") + "</h3><p>Amount: " + text(coupon, "Amount")
                + "</p><p>Valid: " + text(coupon, "StartTimeText") + " - " + text(coupon, "EndTimeText") + "</p></body></html>");
    }

    private int takenCount(Request request, JsonObject coupon) {
        int taken = 0;
        for (JsonElement element : request.store().list("union", "couponCollections")) {
            if (element.getAsJsonObject().get("CouponSysNo").getAsString().equals(coupon.get("SysNo").getAsString())) {
                taken++;
            }
        }
        return taken;
    }

    private boolean takenBy(Request request, JsonObject coupon, String customerId) {
        for (JsonElement element : request.store().list("union", "couponCollections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.get("CouponSysNo").getAsString().equals(coupon.get("SysNo").getAsString())
                    && collection.get("CustomerID").getAsString().equals(customerId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean expired(JsonObject coupon) {
        return coupon.get("EndTimeText").getAsString().compareTo(LocalDate.now().toString()) < 0;
    }

    // ---- Wi-Fi --------------------------------------------------------------------------------

    /** UnionWifiMsg: the store (name, Wi-Fi text) and its Wi-Fi banners. */
    private Object wifi(Request request) {
        int store = request.pathInt("store");
        JsonObject message = new JsonObject();
        message.add("Store", store(request, store));
        message.add("Banners", banners(request, "wifiBanners", store));
        return message;
    }

    /**
     * UnionWifiStatus of a device (its Wi-Fi MAC address, "-" between the bytes) in a store: Status
     * 0 when the store has Wi-Fi and the address is one, and the device is let on (stored); else 1.
     */
    private Object verifyWifi(Request request) {
        JsonObject store = Store.find(request.store().list("shop", "stores"), "SysNo", request.path("store"));
        String device = request.path("device");
        JsonObject status = new JsonObject();
        boolean verified = store != null && store.has("WifiSSID") && !text(store, "WifiSSID").isEmpty()
                && device.matches("(?i)([0-9a-f]{2}-){5}[0-9a-f]{2}");
        if (verified && Store.find(array(records(request, "wifiDevices", r -> storeOf(r) == store.get("SysNo").getAsInt())), "Device", device) == null) {
            JsonObject record = new JsonObject();
            record.add("StoreSysNo", store.get("SysNo"));
            record.addProperty("Device", device);
            request.store().list("union", "wifiDevices").add(record);
        }
        status.addProperty("Status", verified ? 0 : 1);
        return status;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject section(Request request) {
        return request.store().section("union");
    }

    /** The records of a list in the union section that pass the test (the stored objects). */
    private static List<JsonObject> records(Request request, String list, Predicate<JsonObject> test) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : request.store().list("union", list)) {
            if (test.test(element.getAsJsonObject())) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    /** The record of the union list whose field is value; 404 when there is none. */
    private static JsonObject find(Request request, String list, String field, String value) {
        JsonObject record = Store.find(request.store().list("union", list), field, value);
        if (record == null) {
            throw new Request.Failure(404, "No " + list + " " + value);
        }
        return record;
    }

    private static JsonObject store(Request request, int sysNo) {
        JsonObject store = Store.find(request.store().list("shop", "stores"), "SysNo", String.valueOf(sysNo));
        if (store == null) {
            throw new Request.Failure(404, "No store " + sysNo);
        }
        return store.deepCopy();
    }

    private static JsonArray ofStore(Request request, String list, int store) {
        return array(records(request, list, r -> storeOf(r) == store));
    }

    private static int storeOf(JsonObject record) {
        return record.get("StoreSysNo").getAsInt();
    }

    /** A banner of a record, with its image's full URL (the app shows BannerResourceUrl as it comes). */
    private static JsonObject banner(Request request, int sysNo, JsonElement title, JsonElement image) {
        JsonObject banner = new JsonObject();
        banner.addProperty("SysNo", sysNo);
        banner.addProperty("BannerType", "I");
        banner.add("BannerTitle", title);
        banner.addProperty("BannerResourceUrl", request.imageUrl(image.getAsString()));
        return banner;
    }

    /** The copied records with the image path in their field as a full URL (the app shows it as it comes). */
    private static JsonArray imageUrls(Request request, JsonArray records, String field) {
        for (JsonElement record : records) {
            record.getAsJsonObject().addProperty(field, request.imageUrl(text(record.getAsJsonObject(), field)));
        }
        return records;
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("Key", key);
        pair.addProperty("Value", value);
        return pair;
    }

    private static JsonObject envelope(JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.add(DATA, data);
        return envelope;
    }

    private static JsonObject result(int status, String error) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Code", status);
        if (error != null) {
            result.addProperty("ErrorMessage", error);
            result.addProperty("Description", error);
        }
        return result;
    }

    private static String period(JsonObject activity) {
        return activity.get("BeginDate").getAsString() + " - " + activity.get("EndDate").getAsString();
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? "" : object.get(name).getAsString();
    }

    private static int intOf(JsonObject object, String name) {
        return (int) number(text(object, name));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(Request request, String name) {
        try {
            return Double.parseDouble(request.path(name));
        } catch (NumberFormatException e) {
            throw new Request.Failure(400, "Not a number: " + name);
        }
    }

    /** The great-circle distance in metres from the point to the store. */
    static double metres(double latitude, double longitude, JsonObject store) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(store.get("Latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(store.get("Longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
