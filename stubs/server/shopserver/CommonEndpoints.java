/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The common area's endpoints: configuration, feedback, login, the splash's images, image files.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** CommonService, MyAccountService.login, ProductService.getLaunchImageList and the images. */
public final class CommonEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        server.get("/Common/Configuration", this::configuration);
        server.post("/Common/Feedback", this::feedback);
        server.post("/login", this::login);
        server.get("/Promotion/GetLaunchImageList.egg", request -> banners(request, "Launch"));
        server.get("/images/*", this::image);
    }

    /** ClientConfiguration: the stored one, its links made full URLs on this server. */
    private Object configuration(Request request) {
        JsonObject configuration = request.store().section("base").getAsJsonObject("configuration").deepCopy();
        JsonObject version = configuration.getAsJsonObject("DeviceVersion");
        for (String link : new String[] {"AppStoreURL", "CategoryIconLink"}) {
            version.addProperty(link, request.absoluteUrl(version.get(link).getAsString()));
        }
        return configuration;
    }

    /** FeedBackCriteria stored with its customer (when logged in); CommonResultInfo back. */
    private Object feedback(Request request) {
        JsonObject criteria = request.json();
        JsonObject result = new JsonObject();
        JsonElement content = criteria.get("content");
        if (content == null || content.isJsonNull() || content.getAsString().trim().isEmpty()) {
            result.addProperty("Status", 0);
            result.addProperty("Description", "反馈内容不能为空");
            return result;
        }
        JsonObject stored = criteria.deepCopy();
        stored.addProperty("ID", request.store().nextId());
        stored.addProperty("Date", LocalDateTime.now().toString());
        JsonObject customer = request.customerOrNull();
        if (customer != null) {
            stored.add("CustomerID", customer.get("ID"));
        }
        request.store().list("base", "feedback").add(stored);
        result.addProperty("Status", 1);
        result.addProperty("Description", "感谢您的反馈");
        return result;
    }

    /**
     * Form name, password. Right: LoginResultInfo (LoginStatus 1, Customer with a new
     * AuthenticationKey, the key that later requests carry in their authentication header).
     * Wrong: the ServiceRequestResult3 shape that the login screens show (Data without Customer).
     */
    private Object login(Request request) {
        Map<String, String> form = request.form();
        String key = request.store().login(form.get("name"), form.get("password"));
        JsonObject result = new JsonObject();
        if (key == null) {
            JsonObject data = new JsonObject();
            data.addProperty("LoginStatus", "0");
            result.addProperty("LoginStatus", 0);
            result.addProperty("Code", "001");
            result.addProperty("Description", "请输入正确的用户名或者密码");
            result.add("Data", data);
            return result;
        }
        JsonObject customer = request.store().customerForKey(key).deepCopy();
        customer.remove("Password");
        customer.addProperty("AuthenticationKey", key);
        customer.addProperty("CustomerImageUrl", request.imageUrl(customer.get("CustomerImageUrl").getAsString()));
        result.addProperty("LoginStatus", 1);
        result.add("Customer", customer);
        return result;
    }

    /**
     * The banners of one position (shop.banners, "Position"), in BannerPosition order, with full
     * image URLs: a JSON list of BannerInfo. Other areas' banner lists can call this too.
     */
    public static JsonArray banners(Request request, String position) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : request.store().list("shop", "banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (position.equalsIgnoreCase(banner.get("Position").getAsString())) {
                chosen.add(banner);
            }
        }
        chosen.sort(Comparator.comparingInt(banner -> banner.get("BannerPosition").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject banner : chosen) {
            JsonObject copy = banner.deepCopy();
            copy.addProperty("BannerResourceUrl", request.imageUrl(banner.get("BannerResourceUrl").getAsString()));
            list.add(copy);
        }
        return list;
    }

    private static final Pattern SIZE = Pattern.compile("(\\d{2,4})x(\\d{2,4})");

    /**
     * Any image path: a plain placeholder PNG, one solid colour told by the path, of the size
     * that the name gives ("...-480x800.png") or 160x160.
     */
    private Object image(Request request) throws Exception {
        String path = request.path("*");
        Matcher size = SIZE.matcher(path);
        boolean sized = size.find();
        int width = sized ? Integer.parseInt(size.group(1)) : 160;
        int height = sized ? Integer.parseInt(size.group(2)) : 160;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.45f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }
}
