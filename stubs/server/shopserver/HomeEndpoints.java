/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The home area's endpoints: the home screen's content, the categories, the hot search words.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * ProductService.getHome, getCategories and getHotSearchWord. The home screen's sections name
 * products of the shop section by ID in the "home" section; each product is sent as the catalogue
 * holds it, a flash sale or group buy at its own price, a flash sale with the seconds left until
 * its daily end time.
 */
public final class HomeEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.get("/MallHome", this::home);
        server.get("/Cat.egg", request -> request.store().list("shop", "categories"));
        server.get("/HotSearchKeyWords.egg/{pageType}/{pageId}", this::hotWords);
    }

    /** HomeInfo: the top banners (position "Mall") and the home section's product and banner lists. */
    private Object home(Request request) {
        JsonObject home = request.store().section("home");
        JsonObject info = new JsonObject();
        info.add("TopBanners", CommonEndpoints.banners(request, "Mall"));
        info.add("TodayBanners", banners(request, home.getAsJsonArray("todayBanners")));

        JsonArray countDowns = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("countDowns")) {
            JsonObject countDown = element.getAsJsonObject();
            JsonObject product = product(request, countDown.get("ProductID").getAsInt(), countDown.get("Price").getAsDouble());
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime end = now.toLocalDate().atTime(LocalTime.parse(countDown.get("EndTime").getAsString()));
            if (!end.isAfter(now)) {
                end = end.plusDays(1);
            }
            product.addProperty("LeftSecond", Duration.between(now, end).getSeconds());
            countDowns.add(product);
        }
        info.add("CountDownProducts", countDowns);

        JsonArray groupBuys = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("groupBuys")) {
            JsonObject groupBuy = element.getAsJsonObject();
            JsonObject product = product(request, groupBuy.get("ProductID").getAsInt(), groupBuy.get("Price").getAsDouble());
            for (String field : new String[] {"GroupBuyingSysNo", "PromotionTitle", "ParticipantsNumber"}) {
                product.add(field, groupBuy.get(field));
            }
            groupBuys.add(product);
        }
        info.add("GroupBuyProducts", groupBuys);

        info.add("TodayProducts", products(request, home.getAsJsonArray("todayProducts")));
        info.add("CrossBuys", products(request, home.getAsJsonArray("crossBuys")));
        info.add("RecommendProducts", products(request, home.getAsJsonArray("recommendProducts")));

        JsonObject friday = home.getAsJsonObject("friday").deepCopy();
        friday.add("Items", banners(request, friday.getAsJsonArray("Items")));
        info.add("FridayBanners", friday);
        return info;
    }

    /** The hot words (SearchKeywordInfo) of one page type and page. */
    private Object hotWords(Request request) {
        JsonArray words = new JsonArray();
        for (JsonElement element : request.store().list("home", "hotKeywords")) {
            JsonObject word = element.getAsJsonObject();
            if (word.get("PageType").getAsInt() == request.pathInt("pageType")
                    && word.get("PageID").getAsInt() == request.pathInt("pageId")) {
                words.add(word);
            }
        }
        return words;
    }

    /** A copy of a catalogue product; with a price, that price is its current price. */
    private static JsonObject product(Request request, int id, Double price) {
        JsonObject product = Store.find(request.store().list("shop", "products"), "ID", String.valueOf(id));
        if (product == null) {
            throw new Request.Failure(500, "No product " + id + " in the data");
        }
        product = product.deepCopy();
        if (price != null) {
            product.getAsJsonObject("Price").addProperty("CurrentPrice", price);
        }
        return product;
    }

    private static JsonArray products(Request request, JsonArray ids) {
        JsonArray products = new JsonArray();
        for (JsonElement id : ids) {
            products.add(product(request, id.getAsInt(), null));
        }
        return products;
    }

    /** Copies of banners with full image URLs. */
    private static JsonArray banners(Request request, JsonArray banners) {
        JsonArray copies = new JsonArray();
        for (JsonElement element : banners) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            banner.addProperty("BannerResourceUrl", request.imageUrl(banner.get("BannerResourceUrl").getAsString()));
            copies.add(banner);
        }
        return copies;
    }
}
