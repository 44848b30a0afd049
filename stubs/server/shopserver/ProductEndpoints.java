/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The product area's endpoints: product details, variants, specifications, return policy,
 * "may like", hot sales, reviews (read and written), catalogue search and category lists with
 * filters, sorting and pages, vendor shops, group buys and the lucky draw. (A written review is
 * stored by the account area's endpoint; the review lists here show it.)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

/**
 * ProductService's catalogue calls, computed from the "shop" products and categories and the
 * "product" section (per-product extras keyed by code: images, vendor, gifts, packages,
 * specifications, barcode, sales; variants; vendors; group buys; reviews; the lucky draw's slots).
 */
public final class ProductEndpoints implements Endpoints {

    /** Review types of GroupReview.egg (ProductReviewCriteria and the detail screens' tabs). */
    private static final int ALL = 0, SUN_ORDER = 16, GOOD = 116, MIDDLE = 117, POOR = 118;

    /** The cross-border shop's vendor (HomeActivity opens CrossVendorActivity with it). */
    private static final int CROSS_BORDER_VENDOR = 1036700;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Random mRandom = new Random();

    @Override
    public void register(ShopServer server) {
        server.get("/Products/{code}", this::details);
        server.get("/Product/GetProductPromoInfo/{code}", this::promoInfo);
        server.post("/MaybeLikeProducts", this::mayLike);
        server.get("/hotsaleproducts.egg/{c3}/{id}", this::hotSales);
        server.get("/GroupBuyDetail/{sysNo}", this::groupBuy);
        server.get("/products/{code}/specification", this::specification);
        server.get("/products/{code}/returnpolicy", this::returnPolicy);
        server.get("/GroupReview.egg/{code}/{type}/{page}/{size}", this::reviews);
        server.get("/search", request -> browse(request, null));
        server.get("/Cat.egg/{category}", request -> browse(request, request.pathInt("category")));
        server.get("/vendor/GetVendor/{vendor}", this::vendor);
        server.get("/vendor/ProductCategories/{vendor}", this::vendorCategories);
        server.get("/vendor/ProductsV2/{vendor}/{page}/{size}/{c3}/{sort}", this::vendorProducts);
        server.get("/Promotion/GetCrossBuysBanner", this::crossBorderBanners);
        server.get("/Info/GetTurntableContent/{mac}", this::turntable);
        server.get("/Info/GetTurntablePrize/{mac}/{customer}", this::turntablePrize);
    }

    // ---- catalogue -------------------------------------------------------------------------

    private static JsonArray products(Request request) {
        return request.store().list("shop", "products");
    }

    private static JsonObject product(Request request, String code) {
        return Store.find(products(request), "Code", code == null ? null : code.trim());
    }

    /** The product's extras in the "product" section (an empty object when it has none). */
    private static JsonObject extras(Request request, JsonObject product) {
        JsonObject items = request.store().section("product").getAsJsonObject("items");
        JsonElement extras = items == null ? null : items.get(product.get("Code").getAsString());
        return extras == null ? new JsonObject() : extras.getAsJsonObject();
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int integer(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static double price(JsonObject product) {
        JsonObject price = product.getAsJsonObject("Price");
        return price.get("CurrentPrice").getAsDouble() + price.get("CashRebate").getAsDouble();
    }

    private static int vendorOf(Request request, JsonObject product) {
        int vendor = integer(extras(request, product), "VendorSysNo");
        return vendor == 0 ? 1 : vendor;
    }

    /** The group buy running on a product, or null. */
    private static JsonObject groupBuyOf(Request request, JsonObject product) {
        return Store.find(request.store().list("product", "groupBuys"), "ProductCode", product.get("Code").getAsString());
    }

    /** Seconds to the next midnight, plus whole days: the end of a daily sale or a group buy. */
    private static long secondsLeft(int days) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime end = now.toLocalDate().plusDays(Math.max(days, 1)).atStartOfDay();
        return Duration.between(now, end).getSeconds();
    }

    /** The three products last put on the shelves are "new". */
    private static boolean isNew(Request request, JsonObject product) {
        List<String> dates = new ArrayList<>();
        for (JsonElement element : products(request)) {
            String date = text(extras(request, element.getAsJsonObject()), "OnShelfDate");
            dates.add(date == null ? "" : date);
        }
        dates.sort(Comparator.reverseOrder());
        String date = text(extras(request, product), "OnShelfDate");
        return date != null && dates.size() > 3 ? date.compareTo(dates.get(3)) > 0 : date != null;
    }

    /**
     * The reviews of a product: those of the data and those the customers wrote (stored by the
     * account area's endpoint of ProductService.createProductReview, account.reviews), the latter
     * in the same shape (Scores from Score1..4, the writer's name, Image paths joined by "|").
     */
    private static List<JsonObject> reviewsOf(Request request, String code) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement element : request.store().list("product", "reviews")) {
            if (code.equalsIgnoreCase(text(element.getAsJsonObject(), "ProductCode"))) {
                reviews.add(element.getAsJsonObject());
            }
        }
        int scoreCount = request.store().section("product").getAsJsonArray("reviewScoreNames").size();
        for (JsonElement element : request.store().list("account", "reviews")) {
            JsonObject written = element.getAsJsonObject();
            if (!code.equalsIgnoreCase(text(written, "ProductCode"))) {
                continue;
            }
            JsonObject review = new JsonObject();
            JsonObject customer = Store.find(request.store().list("shop", "customers"), "ID", text(written, "CustomerID"));
            review.addProperty("CustomerName", customer == null ? "?" : customer.get("Name").getAsString());
            review.addProperty("Title", text(written, "Title"));
            for (String field : new String[] {"Prons", "Cons", "Service"}) {
                review.addProperty(field, text(written, field) == null ? "" : text(written, field));
            }
            JsonArray scores = new JsonArray();
            for (int i = 1; i <= scoreCount; i++) {
                String score = text(written, "Score" + i);
                scores.add(Math.max(1, Math.min(5, score == null || score.isEmpty() ? 5 : Integer.parseInt(score))));
            }
            review.add("Scores", scores);
            review.addProperty("CreateTime", text(written, "InDate"));
            JsonArray images = new JsonArray();
            String image = text(written, "Image");
            for (String path : image == null ? new String[0] : image.split("\\|")) {
                if (!path.trim().isEmpty()) {
                    images.add(path.trim());
                }
            }
            review.add("UIImageList", images);
            reviews.add(review);
        }
        return reviews;
    }

    /** A review's score: the mean of its property scores, to one decimal. */
    private static float score(JsonObject review) {
        JsonArray scores = review.getAsJsonArray("Scores");
        double sum = 0;
        for (JsonElement score : scores) {
            sum += score.getAsDouble();
        }
        return scores.size() == 0 ? 0 : Math.round(sum / scores.size() * 10) / 10f;
    }

    private static float meanScore(List<JsonObject> reviews) {
        double sum = 0;
        for (JsonObject review : reviews) {
            sum += score(review);
        }
        return reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10f;
    }

    /**
     * A product as the lists show it (ProductDetailsInfo's list fields): the shop record with its
     * badges, review summary and group buy. The image path stays relative (lists pass it through
     * ImageUrlUtil).
     */
    private static JsonObject summary(Request request, JsonObject product) {
        JsonObject info = product.deepCopy();
        JsonObject extras = extras(request, product);
        JsonObject groupBuy = groupBuyOf(request, product);
        List<JsonObject> reviews = reviewsOf(request, product.get("Code").getAsString());
        info.addProperty("BriefName", text(extras, "BriefName"));
        info.addProperty("PromotionTitle", text(extras, "PromotionTitle"));
        info.addProperty("PresentPoint", integer(extras, "PresentPoint"));
        info.addProperty("FreeShipping", extras.has("FreeShipping") && extras.get("FreeShipping").getAsBoolean());
        info.addProperty("IsHaveGift", extras.has("Gifts"));
        info.addProperty("HasCashRebate", product.getAsJsonObject("Price").get("CashRebate").getAsDouble() > 0);
        info.addProperty("IsCountDown", extras.has("CountDown"));
        info.addProperty("IsMiaoSha", extras.has("IsMiaoSha") && extras.get("IsMiaoSha").getAsBoolean());
        info.addProperty("IsNew", isNew(request, product));
        info.addProperty("IsGroupBuy", groupBuy != null);
        info.addProperty("GroupBuySysNo", groupBuy == null ? 0 : groupBuy.get("GroupBuyingSysNo").getAsInt());
        info.addProperty("ReviewCount", reviews.size());
        info.addProperty("ReviewScore", meanScore(reviews));
        info.addProperty("GiftVoucherType", integer(extras, "GiftVoucherType"));
        info.addProperty("GiftVoucherSysNo", integer(extras, "GiftVoucherSysNo"));
        return info;
    }

    /** The same, with the image as a full URL (for the screens that show it as it comes). */
    private static JsonObject summaryWithImageUrl(Request request, JsonObject product) {
        JsonObject info = summary(request, product);
        info.addProperty("ImageUrl", request.imageUrl(product.get("ImageUrl").getAsString()));
        return info;
    }

    /** GET /Products/{code}: ProductDetailsInfo, or 404 for an unknown code. */
    private Object details(Request request) {
        JsonObject product = product(request, request.path("code"));
        if (product == null) {
            throw new Request.Failure(404, "No product " + request.path("code"));
        }
        return details(request, product);
    }

    private static JsonObject details(Request request, JsonObject product) {
        JsonObject info = summary(request, product);
        JsonObject extras = extras(request, product);
        String code = product.get("Code").getAsString();
        if (extras.has("CountDown")) {
            info.addProperty("CountDownLeftSecond", secondsLeft(1));
        }
        JsonArray images = new JsonArray();
        for (JsonElement path : extras.has("Images") ? extras.getAsJsonArray("Images") : new JsonArray()) {
            JsonObject image = new JsonObject();
            String url = request.imageUrl(path.getAsString());
            image.addProperty("SmallImageSrc", url);
            image.addProperty("MediumImageSrc", url.replace("/P80/", "/P160/"));
            image.addProperty("BigImageSrc", url.replace("/P80/", "/P400/"));
            images.add(image);
        }
        info.add("ProductImageList", images);
        info.add("UIProductPropertyInfoList", properties(request, code));
        JsonArray gifts = new JsonArray();
        for (JsonElement element : extras.has("Gifts") ? extras.getAsJsonArray("Gifts") : new JsonArray()) {
            JsonObject gift = product(request, text(element.getAsJsonObject(), "Code")).deepCopy();
            gift.addProperty("GiftCount", integer(element.getAsJsonObject(), "GiftCount"));
            gifts.add(gift);
        }
        info.add("GiftInfo", gifts);
        info.add("AttachmentInfo", extras.has("Attachments") ? extras.get("Attachments") : new JsonArray());
        info.add("UIPackageContentInfoList", packages(request, extras));
        JsonObject vendor = Store.find(request.store().list("product", "vendors"), "VendorSysno",
                String.valueOf(vendorOf(request, product)));
        info.add("VendorInfo", vendor == null ? JsonNull.INSTANCE : vendorInfo(request, vendor));
        return info;
    }

    /**
     * UIProductPropertyInfoList: one group per variant set the product belongs to, a value per
     * product of the set (its brief name), the product's own value shown as selected (type 1).
     */
    private static JsonArray properties(Request request, String code) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : request.store().list("product", "variants")) {
            JsonObject variant = element.getAsJsonObject();
            boolean member = false;
            for (JsonElement member2 : variant.getAsJsonArray("Codes")) {
                member |= member2.getAsString().equalsIgnoreCase(code);
            }
            if (!member) {
                continue;
            }
            JsonArray values = new JsonArray();
            for (JsonElement other : variant.getAsJsonArray("Codes")) {
                JsonObject product = product(request, other.getAsString());
                JsonObject value = new JsonObject();
                value.addProperty("PropertyName", variant.get("Name").getAsString());
                value.addProperty("PropertyValue", text(extras(request, product), "BriefName"));
                value.addProperty("PropertyShowType", other.getAsString().equalsIgnoreCase(code) ? 1 : 0);
                value.addProperty("ProductSysno", product.get("ID").getAsInt());
                value.addProperty("ProductCode", product.get("Code").getAsString());
                values.add(value);
            }
            JsonObject group = new JsonObject();
            group.add("ProductPropertyInfoList", values);
            groups.add(group);
        }
        return groups;
    }

    /** UIPackageContentInfoList: each package's items, their prices, and the package's saving. */
    private static JsonArray packages(Request request, JsonObject extras) {
        JsonArray list = new JsonArray();
        for (JsonElement element : extras.has("Packages") ? extras.getAsJsonArray("Packages") : new JsonArray()) {
            JsonObject rule = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            double original = 0;
            for (JsonElement itemElement : rule.getAsJsonArray("Items")) {
                JsonObject product = product(request, text(itemElement.getAsJsonObject(), "Code"));
                int quantity = integer(itemElement.getAsJsonObject(), "Quantity");
                JsonObject item = new JsonObject();
                item.add("ID", product.get("ID"));
                item.add("Code", product.get("Code"));
                item.add("ProductTitle", product.get("Title"));
                item.add("ImageUrl", product.get("ImageUrl"));
                item.addProperty("Price", price(product));
                item.addProperty("Quantity", quantity);
                item.add("PointType", product.getAsJsonObject("Price").get("PointType"));
                item.add("CashRebate", product.getAsJsonObject("Price").get("CashRebate"));
                items.add(item);
                original += price(product) * quantity;
            }
            double saving = rule.get("Saving").getAsDouble();
            JsonObject content = new JsonObject();
            content.addProperty("SaleRuleName", rule.get("SaleRuleName").getAsString());
            content.addProperty("RuleType", 0);
            content.addProperty("OriginalPrice", original);
            content.addProperty("DiscountPrice", saving);
            content.addProperty("TotalPrice", original - saving);
            content.add("UIPackageItemInfoList", items);
            list.add(content);
        }
        return list;
    }

    /** ProductPromoInfo: the group buy number (0 when none) and the product's status. */
    private Object promoInfo(Request request) {
        JsonObject product = product(request, request.path("code"));
        JsonObject info = new JsonObject();
        if (product == null) {
            info.addProperty("GroupBuySysNo", 0);
            info.addProperty("ProductStatus", 0);
            return info;
        }
        JsonObject groupBuy = groupBuyOf(request, product);
        info.addProperty("GroupBuySysNo", groupBuy == null ? 0 : groupBuy.get("GroupBuyingSysNo").getAsInt());
        info.add("ProductStatus", product.get("ProductStatus"));
        return info;
    }

    /**
     * Form CustomerID, ProductCode: up to 6 products in stock other than that one, those of its
     * top category first, then the best sellers.
     */
    private Object mayLike(Request request) {
        JsonObject product = product(request, request.form().get("ProductCode"));
        String top = product == null ? null : topCategory(request, product.get("C3Sysno").getAsInt());
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement element : products(request)) {
            JsonObject other = element.getAsJsonObject();
            if (other != product && other.get("OnLineQty").getAsInt() > 0) {
                candidates.add(other);
            }
        }
        candidates.sort(Comparator.comparing((JsonObject other) ->
                top != null && top.equals(topCategory(request, other.get("C3Sysno").getAsInt())) ? 0 : 1)
                .thenComparing(other -> -integer(extras(request, other), "SalesCount")));
        JsonArray list = new JsonArray();
        for (JsonObject other : candidates.subList(0, Math.min(6, candidates.size()))) {
            list.add(summary(request, other));
        }
        return list;
    }

    /** List of ProductInfo: the best sellers of the category, without the product itself. */
    private Object hotSales(Request request) {
        int c3 = request.pathInt("c3");
        int id = request.pathInt("id");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : products(request)) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("ID").getAsInt() != id && topCategory(request, product.get("C3Sysno").getAsInt())
                    .equals(topCategory(request, c3))) {
                chosen.add(product);
            }
        }
        chosen.sort(Comparator.comparing(product -> -integer(extras(request, product), "SalesCount")));
        JsonArray list = new JsonArray();
        for (JsonObject product : chosen) {
            list.add(summary(request, product));
        }
        return list;
    }

    /**
     * A group buy of the "product" section, or one of the home page's (home.groupBuys: ProductID,
     * Price, PromotionTitle, ParticipantsNumber), which runs to midnight and makes the deal at its
     * first buyer; null when neither has it.
     */
    private static JsonObject findGroupBuy(Request request, String sysNo) {
        JsonObject groupBuy = Store.find(request.store().list("product", "groupBuys"), "GroupBuyingSysNo", sysNo);
        JsonObject home = Store.find(request.store().list("home", "groupBuys"), "GroupBuyingSysNo", sysNo);
        if (groupBuy != null || home == null) {
            return groupBuy;
        }
        JsonObject product = Store.find(products(request), "ID", home.get("ProductID").getAsString());
        groupBuy = new JsonObject();
        groupBuy.add("GroupBuyingSysNo", home.get("GroupBuyingSysNo"));
        groupBuy.add("ProductCode", product.get("Code"));
        groupBuy.add("GroupBuyingTitle", home.get("PromotionTitle"));
        groupBuy.add("CurrentPrice", home.get("Price"));
        groupBuy.addProperty("MinSellCount", 1);
        groupBuy.add("CurrentSellCount", home.get("ParticipantsNumber"));
        groupBuy.addProperty("Days", 1);
        return groupBuy;
    }

    /** GroupProductInfo: the group buy's price, discount, sales and time left, and its product. */
    private Object groupBuy(Request request) {
        JsonObject groupBuy = findGroupBuy(request, request.path("sysNo"));
        if (groupBuy == null) {
            throw new Request.Failure(404, "No group buy " + request.path("sysNo"));
        }
        JsonObject product = product(request, groupBuy.get("ProductCode").getAsString());
        JsonObject info = details(request, product);
        double basic = product.getAsJsonObject("Price").get("BasicPrice").getAsDouble();
        double current = groupBuy.get("CurrentPrice").getAsDouble();
        info.getAsJsonObject("Price").addProperty("CurrentPrice", current);
        int sold = groupBuy.get("CurrentSellCount").getAsInt();
        int minimum = groupBuy.get("MinSellCount").getAsInt();
        JsonObject result = groupBuy.deepCopy();
        result.remove("ProductCode");
        result.remove("Days");
        result.add("ProductInfo", info);
        result.addProperty("BasicPrice", basic);
        result.addProperty("SaveMoney", basic - current);
        result.addProperty("Discount", Math.round(current / basic * 100) / 10.0);
        result.addProperty("DiscountStr", String.format(Locale.ROOT, "%.1f", Math.round(current / basic * 100) / 10.0));
        result.addProperty("LeftSeconds", secondsLeft(groupBuy.get("Days").getAsInt()));
        // 1: open, not yet enough buyers; 3: open, the deal is made.
        result.addProperty("SellStatus", sold >= minimum ? 3 : 1);
        result.addProperty("SellStatusStr", sold >= minimum ? "Deal made" : (minimum - sold) + " more buyers to make the deal");
        result.addProperty("GroupBuyingPicUrl", request.imageUrl(product.get("ImageUrl").getAsString()));
        return result;
    }

    /** ProductSpecificationsInfo: the grouped list (type 0), else the HTML text (type 1). */
    private Object specification(Request request) {
        JsonObject product = product(request, request.path("code"));
        if (product == null) {
            return null;
        }
        JsonObject extras = extras(request, product);
        JsonObject info = new JsonObject();
        info.add("ProductBasicInfo", summary(request, product));
        if (extras.has("Specifications")) {
            info.addProperty("Type", 0);
            info.add("SpecificationInfo", extras.get("Specifications"));
        } else {
            info.addProperty("Type", 1);
            info.addProperty("SpecificationContent", extras.has("SpecificationContent")
                    ? text(extras, "SpecificationContent") : "<p>" + text(product, "ProductDescLong") + "</p>");
        }
        return info;
    }

    /** ProductReturnPolicyInfo: the policy text for the product's vendor (no returns cross-border). */
    private Object returnPolicy(Request request) {
        JsonObject product = product(request, request.path("code"));
        if (product == null) {
            return null;
        }
        int vendorNo = vendorOf(request, product);
        JsonObject vendor = Store.find(request.store().list("product", "vendors"), "VendorSysno", String.valueOf(vendorNo));
        String returns = vendorNo == CROSS_BORDER_VENDOR
                ? "Cross-border goods cannot be returned once they have cleared customs."
                : "Unused goods can be returned within 7 days of delivery.";
        JsonObject info = new JsonObject();
        info.addProperty("Content", request.store().section("product").get("returnPolicy").getAsString()
                .replace("{vendor}", vendor == null ? "The shop" : vendor.get("Name").getAsString())
                .replace("{title}", product.get("Title").getAsString())
                .replace("{returns}", returns));
        return info;
    }

    // ---- reviews ---------------------------------------------------------------------------

    private static boolean hasImages(JsonObject review) {
        return review.has("UIImageList") && review.getAsJsonArray("UIImageList").size() > 0;
    }

    /** Whether a review belongs to a type of GroupReview.egg. */
    private static Predicate<JsonObject> reviewType(int type) {
        switch (type) {
            case SUN_ORDER:
                return ProductEndpoints::hasImages;
            case GOOD:
                return review -> score(review) >= 4;
            case MIDDLE:
                return review -> score(review) >= 3 && score(review) < 4;
            case POOR:
                return review -> score(review) < 3;
            case 11: case 12: case 13: case 14: case 15:
                // very good (5) down to very bad (1): the rounded score
                return review -> Math.round(score(review)) == 16 - type;
            default:
                return review -> true;
        }
    }

    /**
     * ProductReviewInfo: one page (1-based) of the reviews of a type, newest first, with the
     * counts per kind as the review tabs read them (0 all, 1 good, 2 middle, 3 poor, 4 follow-ups,
     * 5 middle, 6 sun orders) and the mean score of each scored property.
     */
    private Object reviews(Request request) {
        String code = request.path("code");
        JsonObject product = product(request, code);
        if (product == null) {
            return null;
        }
        int page = Math.max(request.pathInt("page"), 1);
        int size = Math.max(request.pathInt("size"), 1);
        List<JsonObject> all = reviewsOf(request, code);
        all.sort(Comparator.comparing((JsonObject review) -> review.get("CreateTime").getAsString()).reversed());
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject review : all) {
            if (reviewType(request.pathInt("type")).test(review)) {
                chosen.add(review);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, chosen.size()); i++) {
            items.add(reviewItem(request, chosen.get(i), product));
        }
        JsonObject info = new JsonObject();
        info.add("ProductInfo", summary(request, product));
        info.add("SingleReviewInfo", items);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", page);
        pageInfo.addProperty("PageSize", size);
        pageInfo.addProperty("TotalCount", chosen.size());
        info.add("PageInfo", pageInfo);
        info.addProperty("ReviewScore", meanScore(all));
        info.addProperty("ReviewCount", all.size());
        int[] counts = new int[7];
        for (JsonObject review : all) {
            counts[0]++;
            counts[1] += reviewType(GOOD).test(review) ? 1 : 0;
            counts[2] += reviewType(MIDDLE).test(review) ? 1 : 0;
            counts[3] += reviewType(POOR).test(review) ? 1 : 0;
            counts[4] += review.has("FollowUp") ? 1 : 0;
            counts[5] += reviewType(MIDDLE).test(review) ? 1 : 0;
            counts[6] += hasImages(review) ? 1 : 0;
        }
        for (int i = 0; i < counts.length; i++) {
            info.addProperty("TotalCount" + i, counts[i]);
        }
        info.addProperty("ReviewEggCount", counts[6]);
        JsonArray names = request.store().section("product").getAsJsonArray("reviewScoreNames");
        JsonArray scores = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            double sum = 0;
            for (JsonObject review : all) {
                sum += review.getAsJsonArray("Scores").get(i).getAsDouble();
            }
            JsonObject score = new JsonObject();
            score.add("Name", names.get(i));
            score.addProperty("Score", all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10f);
            score.addProperty("EggCount", all.size());
            scores.add(score);
        }
        info.add("ProductScoreInfo", scores);
        return info;
    }

    /** ProductReviewItemInfo: the reviewer's name masked, full image URLs, the product's variant. */
    private static JsonObject reviewItem(Request request, JsonObject review, JsonObject product) {
        String name = review.get("CustomerName").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("CustomerName", name.length() <= 2 ? name.charAt(0) + "&#42;"
                : name.charAt(0) + "&#42;&#42;&#42;" + name.charAt(name.length() - 1));
        for (String field : new String[] {"Title", "Prons", "Cons", "Service", "CreateTime"}) {
            item.add(field, review.get(field));
        }
        item.addProperty("Score", score(review));
        JsonArray images = new JsonArray();
        for (JsonElement path : review.getAsJsonArray("UIImageList")) {
            images.add(request.imageUrl(path.getAsString()));
        }
        item.add("UIImageList", images);
        JsonObject base = product.deepCopy();
        JsonObject property = new JsonObject();
        JsonArray groups = properties(request, product.get("Code").getAsString());
        if (groups.size() > 0) {
            for (JsonElement value : groups.get(0).getAsJsonObject().getAsJsonArray("ProductPropertyInfoList")) {
                if (value.getAsJsonObject().get("PropertyShowType").getAsInt() == 1) {
                    property.add("PropertyDescription1", value.getAsJsonObject().get("PropertyName"));
                    property.add("ValueDescription1", value.getAsJsonObject().get("PropertyValue"));
                }
            }
        }
        base.add("GroupPropertyInfo", property);
        item.add("ProductBaseInfo", base);
        return item;
    }

    // ---- search and category lists ---------------------------------------------------------

    private static String topCategory(Request request, int c3) {
        for (JsonElement c1 : request.store().list("shop", "categories")) {
            for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("SubCategories")) {
                for (JsonElement c3Element : c2.getAsJsonObject().getAsJsonArray("SubCategories")) {
                    if (c3Element.getAsJsonObject().get("CatID").getAsInt() == c3) {
                        return c1.getAsJsonObject().get("CatID").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** The names of the categories a third-level category lies in (itself, its parents). */
    private static List<String> categoryNames(Request request, int c3) {
        List<String> names = new ArrayList<>();
        for (JsonElement c1 : request.store().list("shop", "categories")) {
            for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("SubCategories")) {
                for (JsonElement c3Element : c2.getAsJsonObject().getAsJsonArray("SubCategories")) {
                    if (c3Element.getAsJsonObject().get("CatID").getAsInt() == c3) {
                        names.add(c3Element.getAsJsonObject().get("CatName").getAsString());
                        names.add(c2.getAsJsonObject().get("CatName").getAsString());
                        names.add(c1.getAsJsonObject().get("CatName").getAsString());
                    }
                }
            }
        }
        return names;
    }

    /** Whether a product lies in a category of any level (CatID). */
    private static boolean inCategory(Request request, JsonObject product, int category) {
        int c3 = product.get("C3Sysno").getAsInt();
        for (JsonElement c1 : request.store().list("shop", "categories")) {
            for (JsonElement c2 : c1.getAsJsonObject().getAsJsonArray("SubCategories")) {
                for (JsonElement c3Element : c2.getAsJsonObject().getAsJsonArray("SubCategories")) {
                    if (c3Element.getAsJsonObject().get("CatID").getAsInt() == c3) {
                        return c3 == category || c2.getAsJsonObject().get("CatID").getAsInt() == category
                                || c1.getAsJsonObject().get("CatID").getAsInt() == category;
                    }
                }
            }
        }
        return false;
    }

    /** Every word of the keyword is in the product's title, names or category names. */
    private static boolean matches(Request request, JsonObject product, String keyword) {
        StringBuilder haystack = new StringBuilder();
        for (String field : new String[] {"Title", "Name"}) {
            haystack.append(' ').append(text(product, field));
        }
        haystack.append(' ').append(text(extras(request, product), "BriefName"));
        for (String name : categoryNames(request, product.get("C3Sysno").getAsInt())) {
            haystack.append(' ').append(name);
        }
        String lower = haystack.toString().toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The offer flags of ProductBrowseCriteria (EP): each set bit must hold. */
    private static boolean offers(Request request, JsonObject product, int ep) {
        JsonObject info = summary(request, product);
        return ((ep & 1) == 0 || info.get("HasCashRebate").getAsBoolean())
                && ((ep & 2) == 0 || info.get("PresentPoint").getAsInt() > 0)
                && ((ep & 4) == 0 || info.get("FreeShipping").getAsBoolean())
                && ((ep & 8) == 0 || info.get("IsHaveGift").getAsBoolean())
                && ((ep & 16) == 0 || info.get("IsCountDown").getAsBoolean())
                && ((ep & 32) == 0 || product.get("OnLineQty").getAsInt() > 0);
    }

    /** A filter value (ProductFilterItem EnId): "C" category, "P" price range "Pmin-max". */
    private static boolean filterValue(Request request, JsonObject product, String value) {
        if (value.startsWith("C")) {
            return inCategory(request, product, Integer.parseInt(value.substring(1)));
        }
        if (value.startsWith("P")) {
            String[] range = value.substring(1).split("-", -1);
            double price = price(product);
            return price >= Double.parseDouble(range[0]) && (range[1].isEmpty() || price < Double.parseDouble(range[1]));
        }
        return true;
    }

    private static final double[][] PRICE_RANGES = {{0, 200}, {200, 1000}, {1000, 3000}, {3000, -1}};

    /** The filter groups of a result: its categories, price ranges and offers, with counts. */
    private static JsonArray filters(Request request, List<JsonObject> found) {
        JsonArray filters = new JsonArray();
        List<Integer> categories = new ArrayList<>();
        for (JsonObject product : found) {
            if (!categories.contains(product.get("C3Sysno").getAsInt())) {
                categories.add(product.get("C3Sysno").getAsInt());
            }
        }
        JsonArray items = new JsonArray();
        for (int c3 : categories) {
            items.add(filterItem("C" + c3, categoryNames(request, c3).get(0), found,
                    product -> product.get("C3Sysno").getAsInt() == c3));
        }
        filters.add(filter(1, "类别", items));
        items = new JsonArray();
        for (double[] range : PRICE_RANGES) {
            String value = "P" + (int) range[0] + "-" + (range[1] < 0 ? "" : String.valueOf((int) range[1]));
            String name = range[1] < 0 ? (int) range[0] + "+" : (int) range[0] + "-" + (int) range[1];
            JsonObject item = filterItem(value, name, found, product -> filterValue(request, product, value));
            if (item.get("ProductCount").getAsInt() > 0) {
                items.add(item);
            }
        }
        filters.add(filter(2, "价格", items));
        items = new JsonArray();
        String[][] offers = {{"1", "返现"}, {"2", "送积分"}, {"4", "包邮"}, {"8", "有赠品"}};
        for (String[] offer : offers) {
            JsonObject item = filterItem(offer[0], offer[1], found,
                    product -> offers(request, product, Integer.parseInt(offer[0])));
            if (item.get("ProductCount").getAsInt() > 0) {
                items.add(item);
            }
        }
        filters.add(filter(3, "优惠", items));
        return filters;
    }

    private static JsonObject filterItem(String value, String name, List<JsonObject> found, Predicate<JsonObject> test) {
        int count = 0;
        for (JsonObject product : found) {
            count += test.test(product) ? 1 : 0;
        }
        JsonObject item = new JsonObject();
        item.addProperty("EnId", value);
        item.addProperty("Name", name);
        item.addProperty("ProductCount", count);
        return item;
    }

    private static JsonObject filter(int id, String name, JsonArray items) {
        JsonObject filter = new JsonObject();
        filter.addProperty("ID", id);
        filter.addProperty("Name", name);
        filter.add("Items", items);
        return filter;
    }

    /** ProductBrowseCriteria's sort codes. */
    private static Comparator<JsonObject> sort(Request request, int sort) {
        switch (sort) {
            case 30:
                return Comparator.comparingDouble(ProductEndpoints::price);
            case 40:
                return Comparator.comparingDouble(product -> -price(product));
            case 50:
                return Comparator.comparing((JsonObject product) ->
                        String.valueOf(text(extras(request, product), "OnShelfDate"))).reversed();
            case 60:
                return Comparator.comparingInt(product -> -integer(extras(request, product), "SalesCount"));
            case 20:
                return Comparator.comparingInt(product -> -reviewsOf(request, product.get("Code").getAsString()).size());
            case 130:
                return Comparator.comparingDouble(product -> -meanScore(reviewsOf(request, product.get("Code").getAsString())));
            default:
                return Comparator.comparingInt(product -> product.get("ID").getAsInt());
        }
    }

    private static int queryInt(Request request, String name, int fallback) {
        String value = request.query(name);
        return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    /**
     * BrowseResultInfo of /search (keyword or barcode) and /Cat.egg/{category}: the products
     * matched, narrowed by the filter values (n, space-separated) and offer flags (ep), sorted,
     * one page (1-based; pagesize, default 20), the filter groups of the match, and when
     * nothing matches, the best sellers to recommend (NoResultItemList, no ProductListItems).
     */
    private Object browse(Request request, Integer category) {
        String keyword = request.query("keyword");
        String barcode = request.query("barcode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : products(request)) {
            JsonObject product = element.getAsJsonObject();
            boolean match = category != null ? inCategory(request, product, category)
                    : barcode != null ? barcode.trim().equals(text(extras(request, product), "Barcode"))
                    : keyword != null && !keyword.trim().isEmpty() && matches(request, product, keyword);
            if (match && product.get("ProductStatus").getAsInt() == 1) {
                found.add(product);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Filters", filters(request, found));
        List<JsonObject> narrowed = new ArrayList<>();
        String[] values = request.query("n") == null ? new String[0] : request.query("n").trim().split("\\s+");
        int ep = queryInt(request, "ep", 0);
        for (JsonObject product : found) {
            boolean keep = offers(request, product, ep);
            for (String value : values) {
                keep &= value.isEmpty() || filterValue(request, product, value);
            }
            if (keep) {
                narrowed.add(product);
            }
        }
        String sortText = request.query("sort");
        narrowed.sort(sort(request, sortText == null || sortText.isEmpty() ? 10 : Integer.parseInt(sortText)));
        int page = Math.max(queryInt(request, "page", 1), 1);
        int size = Math.max(queryInt(request, "pagesize", 20), 1);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", page);
        pageInfo.addProperty("PageSize", size);
        pageInfo.addProperty("TotalCount", narrowed.size());
        result.add("PageInfo", pageInfo);
        if (narrowed.isEmpty()) {
            List<JsonObject> best = new ArrayList<>();
            for (JsonElement element : products(request)) {
                if (element.getAsJsonObject().get("OnLineQty").getAsInt() > 0) {
                    best.add(element.getAsJsonObject());
                }
            }
            best.sort(sort(request, 60));
            JsonArray recommended = new JsonArray();
            for (JsonObject product : best.subList(0, Math.min(4, best.size()))) {
                recommended.add(summary(request, product));
            }
            result.add("NoResultItemList", recommended);
            return result;
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, narrowed.size()); i++) {
            items.add(summary(request, narrowed.get(i)));
        }
        result.add("ProductListItems", items);
        return result;
    }

    // ---- vendors ---------------------------------------------------------------------------

    private static JsonObject vendorInfo(Request request, JsonObject vendor) {
        JsonObject info = vendor.deepCopy();
        info.addProperty("Logo", request.imageUrl(text(vendor, "Logo")));
        JsonArray banners = new JsonArray();
        for (JsonElement element : vendor.has("Banners") ? vendor.getAsJsonArray("Banners") : new JsonArray()) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            banner.addProperty("BannerResourceUrl", request.imageUrl(text(banner, "BannerResourceUrl")));
            banners.add(banner);
        }
        info.add("Banners", banners);
        int count = 0;
        for (JsonElement element : products(request)) {
            count += vendorOf(request, element.getAsJsonObject()) == vendor.get("VendorSysno").getAsInt() ? 1 : 0;
        }
        info.addProperty("TotalProductsCount", count);
        return info;
    }

    private static JsonObject vendorRecord(Request request) {
        JsonObject vendor = Store.find(request.store().list("product", "vendors"), "VendorSysno", request.path("vendor"));
        if (vendor == null) {
            throw new Request.Failure(404, "No vendor " + request.path("vendor"));
        }
        return vendor;
    }

    private static List<JsonObject> vendorProducts(Request request, int vendor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : products(request)) {
            JsonObject product = element.getAsJsonObject();
            if (vendorOf(request, product) == vendor && product.get("ProductStatus").getAsInt() == 1) {
                list.add(product);
            }
        }
        return list;
    }

    /** VendorInfo with full logo and banner URLs and its product count. */
    private Object vendor(Request request) {
        return vendorInfo(request, vendorRecord(request));
    }

    /** The vendor's product categories (third level), "All" (0) first. */
    private Object vendorCategories(Request request) {
        int vendor = vendorRecord(request).get("VendorSysno").getAsInt();
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("CategoryID", 0);
        all.addProperty("CategoryName", "All");
        list.add(all);
        List<Integer> seen = new ArrayList<>();
        for (JsonObject product : vendorProducts(request, vendor)) {
            int c3 = product.get("C3Sysno").getAsInt();
            if (!seen.contains(c3)) {
                seen.add(c3);
                JsonObject category = new JsonObject();
                category.addProperty("CategoryID", c3);
                category.addProperty("CategoryName", categoryNames(request, c3).get(0));
                list.add(category);
            }
        }
        return list;
    }

    /** BrowseResultInfo: a page (0-based) of the vendor's products of a category (0 all), sorted. */
    private Object vendorProducts(Request request) {
        int vendor = vendorRecord(request).get("VendorSysno").getAsInt();
        int page = Math.max(request.pathInt("page"), 0);
        int size = Math.max(request.pathInt("size"), 1);
        int c3 = request.pathInt("c3");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject product : vendorProducts(request, vendor)) {
            if (c3 == 0 || product.get("C3Sysno").getAsInt() == c3) {
                chosen.add(product);
            }
        }
        chosen.sort(sort(request, request.pathInt("sort")));
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min((page + 1) * size, chosen.size()); i++) {
            items.add(summary(request, chosen.get(i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("PageNumber", page);
        pageInfo.addProperty("PageSize", size);
        pageInfo.addProperty("TotalCount", chosen.size());
        JsonObject result = new JsonObject();
        result.add("ProductListItems", items);
        result.add("PageInfo", pageInfo);
        return result;
    }

    /** The cross-border shop's banners, full image URLs. */
    private Object crossBorderBanners(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : request.store().list("product", "crossBorderBanners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            banner.addProperty("BannerResourceUrl", request.imageUrl(text(banner, "BannerResourceUrl")));
            list.add(banner);
        }
        return list;
    }

    // ---- lucky draw ------------------------------------------------------------------------

    private static JsonObject turntableSlot(Request request, JsonObject slot) {
        JsonObject content = new JsonObject();
        content.add("ContentType", slot.get("ContentType"));
        if (slot.has("ProductCode")) {
            JsonObject product = product(request, slot.get("ProductCode").getAsString());
            JsonObject prize = new JsonObject();
            prize.add("Title", product.get("Name"));
            prize.addProperty("ImageUrl", request.imageUrl(product.get("ImageUrl").getAsString()));
            prize.add("ProductSysNo", product.get("ID"));
            content.add("ProductInfo", prize);
        }
        if (slot.has("CouponInfo")) {
            content.add("CouponInfo", slot.get("CouponInfo"));
        }
        content.addProperty("Point", integer(slot, "Point"));
        return content;
    }

    /** TurntableResult: the wheel's eight slots and the points a draw costs. */
    private Object turntable(Request request) {
        JsonObject turntable = request.store().section("product").getAsJsonObject("turntable");
        JsonArray slots = new JsonArray();
        for (JsonElement slot : turntable.getAsJsonArray("Slots")) {
            slots.add(turntableSlot(request, slot.getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("dataList", slots);
        result.add("CostPoint", turntable.get("CostPoint"));
        return result;
    }

    /**
     * One draw for the logged-in customer (the path's customer): the cost is taken from the
     * customer's points, a slot is picked at random by the slots' weights, a points prize is
     * added to them, and the draw is recorded (product.draws). TurntablePrizeResult: prizeIndex
     * counts from 1; ResultMsg says why there was no draw.
     */
    private Object turntablePrize(Request request) {
        JsonObject customer = request.customer();
        if (!customer.get("ID").getAsString().equals(request.path("customer"))) {
            throw new Request.Failure(403, "Not this customer's draw");
        }
        JsonObject turntable = request.store().section("product").getAsJsonObject("turntable");
        int cost = turntable.get("CostPoint").getAsInt();
        int points = customer.get("ValidScore").getAsInt();
        JsonObject result = new JsonObject();
        if (points < cost) {
            result.addProperty("ResultMsg", "积分不足，抽奖需要" + cost + "积分");
            return result;
        }
        JsonArray slots = turntable.getAsJsonArray("Slots");
        int total = 0;
        for (JsonElement slot : slots) {
            total += slot.getAsJsonObject().get("Weight").getAsInt();
        }
        int pick = mRandom.nextInt(total);
        int index = 0;
        while (pick >= slots.get(index).getAsJsonObject().get("Weight").getAsInt()) {
            pick -= slots.get(index).getAsJsonObject().get("Weight").getAsInt();
            index++;
        }
        JsonObject slot = slots.get(index).getAsJsonObject();
        points = points - cost + integer(slot, "Point");
        customer.addProperty("ValidScore", points);
        customer.addProperty("ValidScoreText", String.valueOf(points));
        JsonObject draw = new JsonObject();
        draw.add("CustomerID", customer.get("ID"));
        draw.addProperty("PrizeIndex", index + 1);
        draw.add("ContentType", slot.get("ContentType"));
        draw.addProperty("Time", LocalDateTime.now().format(TIME));
        request.store().list("product", "draws").add(draw);
        result.addProperty("prizeIndex", index + 1);
        return result;
    }
}
