/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * The cart area's endpoints: CartService (cart contents, saved carts, the pre-checkout check,
 * identity), CheckOutService (quote, order, pay and shipping types, gift cards, group buys) and
 * PayService (payment sequence of an order, electronic payment of an in-store order) and the
 * in-store fast-pay orders (RapidOrder: claimed by scanning the till's code, listed, paid, deleted).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carts and orders are computed from the request and the store: products from shop.products (with
 * the vendor and points of product.items when that section has them), the rest from the "cart"
 * section (gift and plus-buy promotions, shipping and pay types, promotion codes, gift cards),
 * addresses from the account area's section. A signed-in customer's cart is kept under cart.carts.{ID}.
 *
 * <p>An order placed at checkout is kept in cart.orders, one record with the keys of the app's
 * OrderInfo (the order list: SONumber, OrderDate, Status, SOAmount, PayAmount, PayTypeID,
 * IsShowPayType, MasterItemList ...) and of OrderDetailsInfo (ShippingAddressInfo, ShipTypeInfo,
 * PayTypeInfo, InvoiceInfo, ListShoppingItem, SOAmountInfo, NeweggGiftList ...), plus "CustomerID":
 * the account area's order calls list and show these records.
 */
public final class CartEndpoints implements Endpoints {

    /** 100 points pay 1.00. */
    private static final int POINTS_PER_YUAN = 100;

    @Override
    public void register(ShopServer server) {
        server.post("/ShoppingCart/CartInfo", this::cartInfo);
        server.post("/ShoppingCart/Save", this::save);
        server.post("/ShoppingCart/GoCheckOut", this::goCheckOut);
        server.get("/ShoppingCart/Authentication", this::authentication);
        server.post("/CheckOut/Quote", request -> quote(request, request.json()));
        server.post("/CheckOut/CreateOrder", this::createOrder);
        server.post("/CheckOut/PayTypes", this::payTypes);
        server.post("/CheckOut/PayTypes/{id}/Check", this::checkPayType);
        server.post("/CheckOut/ShippingTypes", this::shippingTypes);
        server.post("/CheckOut/GiftCard", this::giftCard);
        server.post("/CheckOut/GroupBuy", this::groupBuy);
        server.post("/CheckOut/GroupBuy/CreateOrder", this::createGroupBuyOrder);
        server.post("/Customers/{id}/Charge.egg", this::charge);
        server.post("/RapidOrder/SwipeSave", this::swipeSave);
        server.get("/RapidOrder/MyUnPaid/{cid}/{page}/{size}", request -> fastPayOrders(request, false));
        server.get("/RapidOrder/MyPaid/{cid}/{page}/{size}", request -> fastPayOrders(request, true));
        server.post("/RapidOrder/Delete", this::deleteFastPayOrder);
        server.post("/RapidOrder/PayOfflineDone", this::payOffline);
        server.post("/RapidOrder/UnionPay", request -> payFastPayOrder(request, false));
        server.post("/RapidOrder/WxPay", request -> payFastPayOrder(request, true));
    }

    // ---- cart ----

    /**
     * CartParams: ShoppingItemInfo (the device's lines), SoGiftMasterList (gifts chosen),
     * NewPromotionSysNo and NewGiftList ("productID_count,...": a new gift choice), MergeCart (0 a
     * guest's cart as sent; 1 a signed-in customer's saved cart; 2 the device's lines merged into
     * the saved cart). CartInfo back, grouped by vendor, with messages, gift offers and amounts.
     */
    private Object cartInfo(Request request) {
        JsonObject params = request.json();
        JsonArray lines = array(params, "ShoppingItemInfo");
        JsonObject customer = request.customerOrNull();
        int merge = integer(params, "MergeCart");
        if (customer != null && merge != 0) {
            JsonObject saved = savedCart(request, customer);
            if (merge == 2) {
                JsonArray merged = lines.deepCopy();
                for (JsonElement old : array(saved, "Items")) {
                    if (findLine(merged, integer(old.getAsJsonObject(), "ID")) == null) {
                        merged.add(old);
                    }
                }
                lines = merged;
                saved.add("Items", merged);
            } else if (array(saved, "Items").size() > 0 || lines.size() == 0) {
                lines = array(saved, "Items");
            }
        }
        JsonArray chosen = chosenGifts(request, params, lines);
        if (customer != null) {
            savedCart(request, customer).add("Gifts", chosen);
        }
        return cart(request, lines, chosen);
    }

    /** Keeps a signed-in customer's lines and chosen gifts (CartParams); an empty CartInfo back. */
    private Object save(Request request) {
        JsonObject params = request.json();
        JsonObject saved = savedCart(request, request.customer());
        saved.add("Items", array(params, "ShoppingItemInfo"));
        saved.add("Gifts", array(params, "SoGiftMasterList"));
        return new JsonObject();
    }

    /**
     * The ticked lines of the cart (the CartItem list): Status 1 when each can be bought in that
     * quantity, else 0 and a message per line that can't (CartMessageInfo, Data = its ID).
     */
    private Object goCheckOut(Request request) {
        JsonArray lines = JsonParser.parseString(request.body()).getAsJsonArray();
        JsonArray messages = new JsonArray();
        int ticked = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (!bool(line, "IsBuy")) {
                continue;
            }
            ticked++;
            String problem = stockProblem(request, line);
            if (problem != null) {
                messages.add(message("101", problem, integer(line, "ID")));
            }
        }
        if (ticked == 0) {
            messages.add(message("100", "请至少选择一个商品", 0));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Status", messages.size() == 0 ? 1 : 0);
        result.add("MessageList", messages);
        return result;
    }

    /** AuthenticationResult: whether the signed-in customer's identity is verified; a guest's is not. */
    private Object authentication(Request request) {
        JsonObject customer = request.customerOrNull();
        JsonObject result = new JsonObject();
        result.addProperty("IsIdentified", customer != null && bool(customer, "IsIdentified"));
        return result;
    }

    private JsonObject savedCart(Request request, JsonObject customer) {
        JsonObject carts = object(request.store().section("cart"), "carts");
        return object(carts, customer.get("ID").getAsString());
    }

    /** CartInfo of these lines: every line (ticked or not) by vendor; amounts of the ticked ones. */
    private JsonObject cart(Request request, JsonArray lines, JsonArray chosenGifts) {
        JsonArray items = new JsonArray();
        JsonArray messages = new JsonArray();
        double total = 0;
        double plusBuyDiscount = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = shoppingItem(request, line);
            if (item == null) {
                messages.add(message("102", "下架商品，无法结算，已自动为您移除。", integer(line, "ID")));
                continue;
            }
            items.add(item);
            String problem = stockProblem(request, line);
            if (problem != null) {
                messages.add(message("101", problem, integer(line, "ID")));
            }
            if (bool(item, "mIsBuy")) {
                total += price(item) * integer(item, "Quantity");
                plusBuyDiscount += item.has("PlusBuyDiscountAmount") ? item.get("PlusBuyDiscountAmount").getAsDouble() : 0;
            }
        }
        JsonObject info = new JsonObject();
        info.add("ShoppingItemInfo", items);
        info.add("MessageList", messages);
        groupByVendor(request, items, info);
        info.add("CanSelectNeweggGiftList", offers(request, "giftPromotions", items));
        info.add("PlusBuyGiftList", offers(request, "plusBuyPromotions", items));
        info.add("SoGiftMasterList", chosenGifts);
        info.add("NeweggGiftList", giftProducts(request, chosenGifts));
        JsonObject amounts = new JsonObject();
        amounts.addProperty("TotalAmount", round(total));
        amounts.addProperty("CashPayAmount", round(total));
        amounts.addProperty("PlusBuyDiscountAmount", round(plusBuyDiscount));
        info.add("ShoppingAmountInfo", amounts);
        return info;
    }

    /**
     * One cart line as the app's ShoppingItemInfo: the product's fields, Quantity, the line's
     * tick (the entity's unannotated field mIsBuy), points, per-product gifts, vendor, and for a
     * plus-buy line its promotion price. Null when the product is not sold.
     */
    private JsonObject shoppingItem(Request request, JsonObject line) {
        int id = integer(line, "ID");
        JsonObject product = Store.find(request.store().list("shop", "products"), "ID", String.valueOf(id));
        if (product == null || integer(product, "ProductStatus") != 1) {
            return null;
        }
        JsonObject item = product.deepCopy();
        JsonObject extra = productExtra(request, product);
        int plusBuyQty = integer(line, "PlusBuyQty");
        item.addProperty("Quantity", plusBuyQty > 0 ? plusBuyQty : integer(line, "Quantity"));
        item.addProperty("PlusBuyQty", plusBuyQty);
        item.addProperty("PromotionSysNo", integer(line, "PromotionSysNo"));
        item.addProperty("mIsBuy", bool(line, "IsBuy"));
        item.addProperty("MaxPerOrder", Math.min(integer(product, "OnLineQty"), 99));
        item.addProperty("PresentPoint", integer(extra, "PresentPoint"));
        item.addProperty("MerchantSysNo", String.valueOf(vendorOf(request, product)));
        item.addProperty("ProductStatusCross", isCrossBorder(request, product) ? 1 : 0);
        if (plusBuyQty > 0) {
            JsonObject rule = plusBuyRule(request, integer(line, "PromotionSysNo"), id);
            if (rule != null) {
                double normal = price(item);
                double special = rule.get("PlusBuyPrice").getAsDouble();
                item.getAsJsonObject("Price").addProperty("CurrentPrice", special);
                item.addProperty("PlusBuyDiscountAmount", round((normal - special) * plusBuyQty));
            }
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement gift : array(extra, "Gifts")) {
            JsonObject giftProduct = Store.find(request.store().list("shop", "products"), "Code",
                    gift.getAsJsonObject().get("Code").getAsString());
            if (giftProduct != null) {
                JsonObject shoppingGift = giftProduct.deepCopy();
                shoppingGift.addProperty("Quantity", integer(gift.getAsJsonObject(), "GiftCount") * integer(item, "Quantity"));
                gifts.add(shoppingGift);
            }
        }
        item.add("GiftList", gifts);
        return item;
    }

    /** VendorInfoList (in order of first appearance) and GroupItemList (Key vendor, Value lines). */
    private void groupByVendor(Request request, JsonArray items, JsonObject into) {
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : items) {
            int vendor = Integer.parseInt(element.getAsJsonObject().get("MerchantSysNo").getAsString());
            groups.computeIfAbsent(vendor, v -> new JsonArray()).add(element);
        }
        JsonArray vendors = new JsonArray();
        JsonArray groupList = new JsonArray();
        for (Map.Entry<Integer, JsonArray> group : groups.entrySet()) {
            vendors.add(vendor(request, group.getKey()));
            JsonObject pair = new JsonObject();
            pair.addProperty("Key", group.getKey());
            pair.add("Value", group.getValue());
            groupList.add(pair);
        }
        into.add("VendorInfoList", vendors);
        into.add("GroupItemList", groupList);
    }

    private JsonObject vendor(Request request, int sysNo) {
        JsonObject vendor = new JsonObject();
        vendor.addProperty("VendorSysno", sysNo);
        JsonObject known = Store.find(request.store().list("product", "vendors"), "VendorSysno", String.valueOf(sysNo));
        vendor.addProperty("VendorBriefName", known != null ? known.get("VendorBriefName").getAsString()
                : request.store().section("cart").get("defaultVendorName").getAsString());
        vendor.addProperty("SellerType", known != null ? integer(known, "SellerType") : 0);
        return vendor;
    }

    /** The product's entry in product.items (by Code), or an empty object. */
    private static JsonObject productExtra(Request request, JsonObject product) {
        JsonObject items = request.store().section("product").getAsJsonObject("items");
        JsonElement extra = items == null ? null : items.get(product.get("Code").getAsString());
        return extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject();
    }

    private static int vendorOf(Request request, JsonObject product) {
        JsonObject extra = productExtra(request, product);
        return extra.has("VendorSysNo") ? extra.get("VendorSysNo").getAsInt() : 1;
    }

    private static boolean isCrossBorder(Request request, JsonObject product) {
        int vendor = vendorOf(request, product);
        for (JsonElement element : array(request.store().section("cart"), "crossBorderVendors")) {
            if (element.getAsInt() == vendor) {
                return true;
            }
        }
        return false;
    }

    /** Why the line can't be bought in its quantity, or null. */
    private static String stockProblem(Request request, JsonObject line) {
        JsonObject product = Store.find(request.store().list("shop", "products"), "ID", String.valueOf(integer(line, "ID")));
        if (product == null) {
            return "商品已下架";
        }
        int wanted = Math.max(integer(line, "Quantity"), integer(line, "PlusBuyQty"));
        int stock = integer(product, "OnLineQty");
        if (stock <= 0) {
            return "商品已售完";
        }
        return wanted > stock ? "库存不足，最多可买" + stock + "件" : null;
    }

    private static JsonObject message(String code, String description, int id) {
        JsonObject message = new JsonObject();
        message.addProperty("Code", code);
        message.addProperty("Description", description);
        JsonArray data = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("ID", id);
        data.add(item);
        message.add("Data", data);
        return message;
    }

    /**
     * The promotions of cart.{kind} that a ticked line of the cart qualifies for, as the app's
     * GiftPromotionMaster (SysNo, PromotionName, ItemGiftCount, GiftRulesInfoList of
     * GiftItemDefinition with the product and, for plus-buys, PlusBuyPrice).
     */
    private JsonArray offers(Request request, String kind, JsonArray items) {
        JsonArray offers = new JsonArray();
        for (JsonElement element : array(request.store().section("cart"), kind)) {
            JsonObject promotion = element.getAsJsonObject();
            if (!qualifies(promotion, items)) {
                continue;
            }
            JsonObject master = new JsonObject();
            for (String key : new String[] {"SysNo", "PromotionName", "PromotionDesc", "ItemGiftCount", "GiftComboType"}) {
                if (promotion.has(key)) {
                    master.add(key, promotion.get(key));
                }
            }
            JsonArray rules = new JsonArray();
            for (JsonElement gift : array(promotion, "Items")) {
                JsonObject rule = gift.getAsJsonObject().deepCopy();
                rule.addProperty("PromotionSysNo", integer(promotion, "SysNo"));
                rule.add("ProductInfo", Store.find(request.store().list("shop", "products"), "ID",
                        rule.get("ProductSysNo").getAsString()));
                rules.add(rule);
            }
            master.add("GiftRulesInfoList", rules);
            offers.add(master);
        }
        return offers;
    }

    private static boolean qualifies(JsonObject promotion, JsonArray items) {
        for (JsonElement trigger : array(promotion, "ProductIDs")) {
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                if (integer(item, "ID") == trigger.getAsInt() && bool(item, "mIsBuy") && integer(item, "PlusBuyQty") == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject plusBuyRule(Request request, int promotionSysNo, int productId) {
        JsonObject promotion = Store.find(array(request.store().section("cart"), "plusBuyPromotions"), "SysNo",
                String.valueOf(promotionSysNo));
        return promotion == null ? null : Store.find(array(promotion, "Items"), "ProductSysNo", String.valueOf(productId));
    }

    /**
     * The gifts chosen (SOGiftMaster list): those sent, with a new choice (NewPromotionSysNo,
     * NewGiftList "productID_count,...") in place of that promotion's; each kept only while the
     * cart qualifies for its promotion and within its ItemGiftCount.
     */
    private JsonArray chosenGifts(Request request, JsonObject params, JsonArray lines) {
        JsonArray items = new JsonArray();
        for (JsonElement line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", integer(line.getAsJsonObject(), "ID"));
            item.addProperty("mIsBuy", bool(line.getAsJsonObject(), "IsBuy"));
            item.addProperty("PlusBuyQty", integer(line.getAsJsonObject(), "PlusBuyQty"));
            items.add(item);
        }
        int newPromotion = integer(params, "NewPromotionSysNo");
        List<JsonObject> masters = new ArrayList<>();
        for (JsonElement element : array(params, "SoGiftMasterList")) {
            if (integer(element.getAsJsonObject(), "PromotionSysNo") != newPromotion) {
                masters.add(element.getAsJsonObject());
            }
        }
        String newGifts = params.has("NewGiftList") && !params.get("NewGiftList").isJsonNull()
                ? params.get("NewGiftList").getAsString() : "";
        if (newPromotion > 0 && !newGifts.isEmpty()) {
            JsonObject master = new JsonObject();
            master.addProperty("PromotionSysNo", newPromotion);
            JsonArray giftItems = new JsonArray();
            int count = 0;
            for (String pair : newGifts.split(",")) {
                String[] parts = pair.trim().split("_");
                if (parts.length == 2) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("ProductSysNo", Integer.parseInt(parts[0]));
                    gift.addProperty("Quantity", Integer.parseInt(parts[1]));
                    count += Integer.parseInt(parts[1]);
                    giftItems.add(gift);
                }
            }
            master.addProperty("Count", count);
            master.add("SOGiftItemList", giftItems);
            masters.add(master);
        }
        JsonArray chosen = new JsonArray();
        for (JsonObject master : masters) {
            JsonObject promotion = Store.find(array(request.store().section("cart"), "giftPromotions"), "SysNo",
                    String.valueOf(integer(master, "PromotionSysNo")));
            int count = 0;
            boolean offered = true;
            for (JsonElement gift : array(master, "SOGiftItemList")) {
                count += integer(gift.getAsJsonObject(), "Quantity");
                offered &= promotion != null && Store.find(array(promotion, "Items"), "ProductSysNo",
                        gift.getAsJsonObject().get("ProductSysNo").getAsString()) != null;
            }
            if (offered && qualifies(promotion, items) && count <= integer(promotion, "ItemGiftCount")) {
                chosen.add(master);
            }
        }
        return chosen;
    }

    /** The chosen gifts as the app's ShoppingGift list (the product and Quantity). */
    private JsonArray giftProducts(Request request, JsonArray chosen) {
        JsonArray gifts = new JsonArray();
        for (JsonElement master : chosen) {
            for (JsonElement element : array(master.getAsJsonObject(), "SOGiftItemList")) {
                JsonObject gift = element.getAsJsonObject();
                JsonObject product = Store.find(request.store().list("shop", "products"), "ID",
                        gift.get("ProductSysNo").getAsString());
                if (product != null) {
                    JsonObject shoppingGift = product.deepCopy();
                    shoppingGift.addProperty("Quantity", integer(gift, "Quantity"));
                    gifts.add(shoppingGift);
                }
            }
        }
        return gifts;
    }

    // ---- checkout ----

    /**
     * CheckOutRequestInfo to CheckOutResponseInfo: the address (the one asked for, else the
     * customer's default), a shipping type per vendor (the one asked for, else the first ordinary
     * one once there is an address), the pay type asked for, the ticked lines by vendor, the
     * customer's vouchers and gift cards, and the amounts after promotion code, points, prepaid
     * balance and gift cards. What can't be applied is told in ErrorMsg.
     */
    private JsonObject quote(Request request, JsonObject checkout) {
        JsonObject customer = request.customer();
        JsonObject cartSection = request.store().section("cart");
        List<String> errors = new ArrayList<>();
        JsonArray items = new JsonArray();
        double productAmount = 0;
        double plusBuyDiscount = 0;
        boolean crossBorder = false;
        for (JsonElement element : array(checkout, "ItemList")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = shoppingItem(request, line);
            if (item == null) {
                continue;
            }
            item.addProperty("mIsBuy", true);
            items.add(item);
            String problem = stockProblem(request, line);
            if (problem != null) {
                errors.add("[" + item.get("Title").getAsString() + "]" + problem);
            }
            productAmount += price(item) * integer(item, "Quantity");
            plusBuyDiscount += item.has("PlusBuyDiscountAmount") ? item.get("PlusBuyDiscountAmount").getAsDouble() : 0;
            crossBorder |= integer(item, "ProductStatusCross") == 1;
        }
        if (items.size() == 0) {
            errors.add("没有要结算的商品");
        }
        JsonObject response = new JsonObject();
        groupByVendor(request, items, response);
        response.add("ListShoppingItem", items);

        JsonObject address = address(request, customer, integer(checkout, "ShippingAddressID"));
        if (address != null) {
            response.add("ShippingAddressInfo", address);
        }

        JsonArray vendorShipTypes = new JsonArray();
        double shipping = 0;
        for (JsonElement element : response.getAsJsonArray("GroupItemList")) {
            JsonObject group = element.getAsJsonObject();
            int vendor = integer(group, "Key");
            double vendorAmount = 0;
            for (JsonElement item : group.getAsJsonArray("Value")) {
                vendorAmount += price(item.getAsJsonObject()) * integer(item.getAsJsonObject(), "Quantity");
            }
            JsonObject type = shipTypeFor(cartSection, checkout, vendor, address != null);
            if (type == null) {
                continue;
            }
            JsonObject shipType = new JsonObject();
            shipType.add("ShipTypeId", type.get("ShipTypeId"));
            shipType.add("ShipTypeName", type.get("ShipTypeName"));
            double price = type.has("FreeOver") && vendorAmount >= type.get("FreeOver").getAsDouble() ? 0
                    : type.get("ShippingPrice").getAsDouble();
            shipType.addProperty("ShippingPrice", price);
            shipping += price;
            JsonObject pair = new JsonObject();
            pair.addProperty("Key", vendor);
            pair.add("Value", shipType);
            vendorShipTypes.add(pair);
            if (!response.has("ShipTypeInfo")) {
                response.add("ShipTypeInfo", shipType);
            }
        }
        response.add("ShipTypeInfoList", vendorShipTypes);

        JsonObject payType = Store.find(array(cartSection, "payTypes"), "PayTypeId",
                String.valueOf(integer(checkout, "PayTypeID")));
        if (payType != null) {
            String refused = payTypeRefusal(payType, crossBorder);
            if (refused == null) {
                response.add("PayTypeInfo", payType);
            } else {
                errors.add(refused);
            }
        }

        String invoice = string(checkout, "InvoiceName");
        if (!invoice.isEmpty()) {
            JsonObject invoiceInfo = new JsonObject();
            invoiceInfo.addProperty("Name", invoice);
            invoiceInfo.addProperty("InvoiceType", 1);
            response.add("InvoiceInfo", invoiceInfo);
        }

        // promotion code
        double codeDiscount = 0;
        String code = string(checkout, "PromotionCode");
        JsonArray vouchers = new JsonArray();
        for (JsonElement element : array(cartSection, "promotionCodes")) {
            JsonObject voucher = element.getAsJsonObject();
            if (customer.get("ID").getAsString().equals(string(voucher, "CustomerID")) && !expired(voucher, "ExpiringTo")) {
                vouchers.add(voucher);
            }
        }
        response.add("PromotionList", vouchers);
        if (!code.isEmpty()) {
            JsonObject voucher = Store.find(array(cartSection, "promotionCodes"), "PromotionCode", code);
            if (voucher == null || expired(voucher, "ExpiringTo")) {
                errors.add("优惠码无效：" + code);
            } else if (productAmount < voucher.get("MinAmount").getAsDouble()) {
                errors.add("商品金额满" + voucher.get("MinAmount").getAsString() + "元才能使用优惠码" + code);
            } else {
                codeDiscount = Math.min(voucher.get("PromotionValue").getAsDouble(), productAmount);
            }
        }
        double due = productAmount + shipping - codeDiscount;

        // points
        int balancePoints = integer(customer, "ValidScore");
        int maxPoints = (int) Math.min(balancePoints, Math.floor(due * POINTS_PER_YUAN));
        int points = Math.max(0, Math.min(integer(checkout, "CustomerUsedPointAmount"), maxPoints));
        double pointPay = round((double) points / POINTS_PER_YUAN);
        due -= pointPay;

        // gift cards
        List<String> applied = new ArrayList<>();
        for (String id : string(checkout, "GiftCardApplyList").split(",")) {
            if (!id.trim().isEmpty()) {
                applied.add(id.trim());
            }
        }
        JsonArray cards = new JsonArray();
        double giftCardPay = 0;
        for (JsonElement element : array(cartSection, "giftCards")) {
            JsonObject card = element.getAsJsonObject();
            if (!customer.get("ID").getAsString().equals(string(card, "CustomerID")) || expired(card, "EndDate")) {
                continue;
            }
            JsonObject shown = cardInfo(card);
            if (applied.contains(card.get("ID").getAsString()) && due > 0) {
                double use = round(Math.min(card.get("AvailAmount").getAsDouble(), due));
                shown.addProperty("UseAmount", use);
                shown.addProperty("IsUse", 1);
                giftCardPay += use;
                due -= use;
            }
            cards.add(shown);
        }
        response.add("GiftCardList", cards);

        // prepaid balance
        double prepay = 0;
        if (bool(checkout, "IsUsedPrePay")) {
            prepay = round(Math.max(0, Math.min(customer.get("ValidPrepay").getAsDouble(), due)));
            due -= prepay;
        }

        JsonObject amounts = new JsonObject();
        amounts.addProperty("CashPayAmount", round(productAmount));
        amounts.addProperty("ShippingPrice", round(shipping));
        amounts.addProperty("PlusBuyDiscountAmount", round(plusBuyDiscount));
        amounts.addProperty("PromotionCodeDiscountAmount", round(codeDiscount));
        amounts.addProperty("CustomerPointAmount", points);
        amounts.addProperty("MaxUsedPoint", maxPoints);
        amounts.addProperty("PointPayAmount", pointPay);
        amounts.addProperty("GiftCardPay", round(giftCardPay));
        amounts.addProperty("PrePayAmt", prepay);
        amounts.addProperty("TotalAmount", round(Math.max(0, due)));
        response.add("SOAmountInfo", amounts);

        response.addProperty("SplitType", response.getAsJsonArray("VendorInfoList").size() > 1 ? 2 : 0);
        response.add("NeweggGift", giftProducts(request, array(checkout, "SoGiftMasterList")));
        JsonObject shownCustomer = customer.deepCopy();
        shownCustomer.remove("Password");
        response.add("CustomerInfo", shownCustomer);
        if (!errors.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("Description", String.join("\n", errors));
            response.add("ErrorMsg", error);
        }
        return response;
    }

    /** The customer's address with this SysNo, else the default one (the account area's addresses). */
    private JsonObject address(Request request, JsonObject customer, int sysNo) {
        JsonObject fallback = null;
        for (JsonElement element : request.store().list("account", "addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (!customer.get("ID").getAsString().equals(string(address, "CustomerID"))) {
                continue;
            }
            if (integer(address, "SysNo") == sysNo) {
                return address;
            }
            if (fallback == null || integer(address, "IsDefault") == 1 && integer(fallback, "IsDefault") != 1) {
                fallback = address;
            }
        }
        return fallback;
    }

    /** The vendor's shipping type asked for (ShippingTypeInfoList, else ShippingTypeID), or a default. */
    private static JsonObject shipTypeFor(JsonObject cartSection, JsonObject checkout, int vendor, boolean hasAddress) {
        int asked = 0;
        for (JsonElement element : array(checkout, "ShippingTypeInfoList")) {
            if (integer(element.getAsJsonObject(), "VendorSysNo") == vendor) {
                asked = integer(element.getAsJsonObject(), "ShippingTypeID");
            }
        }
        JsonObject type = Store.find(array(cartSection, "shippingTypes"), "ShipTypeId", String.valueOf(asked));
        if (type != null || !hasAddress) {
            return type;
        }
        return array(cartSection, "shippingTypes").get(0).getAsJsonObject();
    }

    /** Why the pay type can't be used for this order, or null: no cash on delivery across the border. */
    private static String payTypeRefusal(JsonObject payType, boolean crossBorder) {
        return crossBorder && integer(payType, "PayType") == 0 ? "海外购商品不支持" + string(payType, "PayMentName") : null;
    }

    private static JsonObject cardInfo(JsonObject card) {
        JsonObject shown = card.deepCopy();
        shown.remove("Password");
        shown.remove("CustomerID");
        shown.addProperty("UseAmount", 0);
        shown.addProperty("IsUse", 0);
        return shown;
    }

    /**
     * The quote of the request made an order: refused (ErrorMsg) while the quote has an error or
     * lacks an address, a vendor's shipping type or a pay type; else kept in cart.orders, the
     * ordered lines taken out of the saved cart, the points, prepaid balance and gift card amounts
     * used taken off; CreateSOResultInfo back.
     */
    private Object createOrder(Request request) {
        JsonObject checkout = request.json();
        JsonObject quote = quote(request, checkout);
        List<String> missing = new ArrayList<>();
        if (quote.has("ErrorMsg")) {
            missing.add(quote.getAsJsonObject("ErrorMsg").get("Description").getAsString());
        }
        if (!quote.has("ShippingAddressInfo")) {
            missing.add("请选择收货地址");
        }
        if (quote.getAsJsonArray("ShipTypeInfoList").size() < quote.getAsJsonArray("VendorInfoList").size()) {
            missing.add("请选择配送方式");
        }
        if (!quote.has("PayTypeInfo")) {
            missing.add("请选择支付方式");
        }
        if (!missing.isEmpty()) {
            JsonObject refused = new JsonObject();
            JsonObject error = new JsonObject();
            error.addProperty("Description", String.join("\n", missing));
            refused.add("ErrorMsg", error);
            return refused;
        }
        JsonObject customer = request.customer();
        JsonObject amounts = quote.getAsJsonObject("SOAmountInfo");
        JsonObject payType = quote.getAsJsonObject("PayTypeInfo");
        double toPay = amounts.get("TotalAmount").getAsDouble();
        boolean online = integer(payType, "PayType") != 0 && toPay > 0;
        int number = request.store().nextId();

        JsonObject order = new JsonObject();
        order.addProperty("SONumber", number);
        order.addProperty("OrderSysNo", number);
        order.add("CustomerID", customer.get("ID"));
        order.addProperty("OrderDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("Status", online ? "待支付" : "待发货");
        order.addProperty("StatusStr", online ? "待支付" : "待发货");
        order.addProperty("SOAmount", String.valueOf(toPay));
        order.addProperty("PayAmount", toPay);
        order.add("PayTypeID", payType.get("PayTypeId"));
        order.addProperty("IsShowPayType", online);
        order.addProperty("IsCancelOrder", true);
        order.addProperty("IsShowOrderTracking", false);
        order.addProperty("SOType", 0);
        order.addProperty("OrderMemo", string(checkout, "OrderMemo"));
        order.addProperty("SplitOptionList", string(checkout, "SplitOptionList"));
        order.addProperty("CardNumber", string(checkout, "cardNum"));
        JsonArray masterItems = new JsonArray();
        for (JsonElement element : quote.getAsJsonArray("ListShoppingItem")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.add("ProductQuantity", item.get("Quantity"));
            masterItems.add(item);
        }
        order.add("MasterItemList", masterItems);
        for (String key : new String[] {"ShippingAddressInfo", "ShipTypeInfo", "PayTypeInfo", "InvoiceInfo",
                "ListShoppingItem", "SOAmountInfo", "ShipTypeInfoList"}) {
            if (quote.has(key)) {
                order.add(key, quote.get(key));
            }
        }
        order.add("NeweggGiftList", quote.get("NeweggGift"));
        request.store().list("cart", "orders").add(order);

        customer.addProperty("ValidScore", integer(customer, "ValidScore")
                - (int) Math.round(amounts.get("PointPayAmount").getAsDouble() * POINTS_PER_YUAN));
        customer.addProperty("ValidScoreText", String.valueOf(integer(customer, "ValidScore")));
        customer.addProperty("ValidPrepay", round(customer.get("ValidPrepay").getAsDouble() - amounts.get("PrePayAmt").getAsDouble()));
        for (JsonElement element : quote.getAsJsonArray("GiftCardList")) {
            JsonObject used = element.getAsJsonObject();
            JsonObject card = Store.find(array(request.store().section("cart"), "giftCards"), "ID", used.get("ID").getAsString());
            card.addProperty("AvailAmount", round(card.get("AvailAmount").getAsDouble() - used.get("UseAmount").getAsDouble()));
        }
        JsonObject saved = savedCart(request, customer);
        JsonArray left = new JsonArray();
        for (JsonElement element : array(saved, "Items")) {
            if (findLine(array(checkout, "ItemList"), integer(element.getAsJsonObject(), "ID")) == null) {
                left.add(element);
            }
        }
        saved.add("Items", left);

        JsonObject result = new JsonObject();
        result.addProperty("SONumber", number);
        result.addProperty("SOAmount", toPay);
        result.add("PayTypeID", payType.get("PayTypeId"));
        result.add("PayTypeName", payType.get("PayMentName"));
        result.addProperty("IsShowPayType", online);
        JsonArray subOrders = new JsonArray();
        JsonObject subOrder = new JsonObject();
        subOrder.addProperty("SONumber", number);
        subOrder.addProperty("SOAmount", toPay);
        subOrders.add(subOrder);
        result.add("SubOrders", subOrders);
        JsonArray recommended = new JsonArray();
        for (JsonElement element : request.store().list("shop", "products")) {
            JsonObject product = element.getAsJsonObject();
            if (findLine(array(checkout, "ItemList"), integer(product, "ID")) == null && integer(product, "OnLineQty") > 0
                    && recommended.size() < 3) {
                recommended.add(product);
            }
        }
        result.add("RecommendProductList", recommended);
        return result;
    }

    /** PayTypeInfo list of the order: all, less cash on delivery when an item comes across the border. */
    private Object payTypes(Request request) {
        JsonObject quote = quote(request, request.json());
        boolean crossBorder = false;
        for (JsonElement item : quote.getAsJsonArray("ListShoppingItem")) {
            crossBorder |= integer(item.getAsJsonObject(), "ProductStatusCross") == 1;
        }
        JsonArray types = new JsonArray();
        for (JsonElement element : array(request.store().section("cart"), "payTypes")) {
            if (payTypeRefusal(element.getAsJsonObject(), crossBorder) == null) {
                types.add(element);
            }
        }
        return types;
    }

    /** PayTypeCheckCriteria (ItemList, address, vendors' shipping): CommonResultInfo, Status 1 when allowed. */
    private Object checkPayType(Request request) {
        JsonObject criteria = request.json();
        JsonObject payType = Store.find(array(request.store().section("cart"), "payTypes"), "PayTypeId",
                String.valueOf(request.pathInt("id")));
        boolean crossBorder = false;
        for (JsonElement element : array(criteria, "ItemList")) {
            JsonObject product = Store.find(request.store().list("shop", "products"), "ID",
                    String.valueOf(integer(element.getAsJsonObject(), "ID")));
            crossBorder |= product != null && isCrossBorder(request, product);
        }
        String refused = payType == null ? "没有这种支付方式" : payTypeRefusal(payType, crossBorder);
        JsonObject result = new JsonObject();
        result.addProperty("Status", refused == null ? 1 : 0);
        result.addProperty("Description", refused == null ? "" : refused);
        return result;
    }

    /** ShippingTypeDetailInfo list: the ordinary types (IsGetSelf 3), then the pickup points (1). */
    private Object shippingTypes(Request request) {
        request.customer();
        return array(request.store().section("cart"), "shippingTypes");
    }

    /** GetGiftCardCriteria (Code, Password): GiftCardResultInfo with the customer's card or ErrorMsg. */
    private Object giftCard(Request request) {
        JsonObject criteria = request.json();
        JsonObject customer = request.customer();
        JsonObject card = Store.find(array(request.store().section("cart"), "giftCards"), "Code", string(criteria, "Code"));
        JsonObject result = new JsonObject();
        String refused = null;
        if (card == null || !string(card, "Password").equals(string(criteria, "Password"))) {
            refused = "礼品卡卡号或密码不正确";
        } else if (expired(card, "EndDate")) {
            refused = "礼品卡已过期";
        } else if (card.get("AvailAmount").getAsDouble() <= 0) {
            refused = "礼品卡余额为0";
        } else if (!string(card, "CustomerID").isEmpty() && !string(card, "CustomerID").equals(customer.get("ID").getAsString())) {
            refused = "礼品卡已被其他账户绑定";
        }
        if (refused != null) {
            JsonObject error = new JsonObject();
            error.addProperty("Description", refused);
            result.add("ErrorMsg", error);
            return result;
        }
        card.add("CustomerID", customer.get("ID"));
        result.add("GiftCard", cardInfo(card));
        return result;
    }

    // ---- group buy ----

    /** The group buy of GroupOrderReqCriteria (GroupBuySysNo in product.groupBuys), quantity capped. */
    private JsonObject groupBuyOf(Request request, JsonObject criteria) {
        return Store.find(request.store().list("product", "groupBuys"), "GroupBuyingSysNo",
                String.valueOf(integer(criteria, "GroupBuySysNo")));
    }

    /**
     * ServiceMessage of GroupBuyCheckOutInfo: the group-buy product, Qty (1 to MaxPerOrder), Amount,
     * Phone, the online pay types and the one chosen; Code 1 when there is no such group buy.
     */
    private Object groupBuy(Request request) {
        JsonObject criteria = request.json();
        request.customer();
        JsonObject groupBuy = groupBuyOf(request, criteria);
        JsonObject message = new JsonObject();
        if (groupBuy == null) {
            message.addProperty("Code", 1);
            message.addProperty("Description", "团购已结束");
            return message;
        }
        int max = Math.max(1, integer(groupBuy, "MaxPerOrder"));
        int qty = Math.max(1, Math.min(Math.max(1, integer(criteria, "Qty")), max));
        JsonObject info = new JsonObject();
        JsonObject product = new JsonObject();
        JsonObject buying = groupBuy.deepCopy();
        JsonObject price = new JsonObject();
        price.add("CurrentPrice", groupBuy.get("CurrentPrice"));
        buying.add("Price", price);
        product.add("GroupBuyingInfo", buying);
        info.add("ProductInfo", product);
        info.addProperty("Qty", qty);
        info.addProperty("Amount", round(qty * groupBuy.get("CurrentPrice").getAsDouble()));
        if (criteria.has("Phone") && !criteria.get("Phone").isJsonNull()) {
            info.add("Phone", criteria.get("Phone"));
        }
        JsonArray online = new JsonArray();
        for (JsonElement element : array(request.store().section("cart"), "payTypes")) {
            if (integer(element.getAsJsonObject(), "PayType") != 0) {
                online.add(element);
            }
        }
        info.add("PayTypeList", online);
        JsonObject chosen = Store.find(online, "PayTypeId", String.valueOf(integer(criteria, "PayTypeID")));
        if (chosen != null) {
            info.add("CurrentPayTypeInfo", chosen);
        }
        message.addProperty("Code", 0);
        message.add("Data", info);
        return message;
    }

    /** The group-buy order (kept in cart.orders, SOType 1): ReturnMessageInfo; 400 without phone or pay type. */
    private Object createGroupBuyOrder(Request request) {
        JsonObject quoted = (JsonObject) groupBuy(request);
        JsonObject info = quoted.getAsJsonObject("Data");
        if (info == null || !info.has("Phone") || !info.has("CurrentPayTypeInfo")) {
            throw new Request.Failure(400, "A group-buy order needs the group buy, a phone and a pay type");
        }
        int number = request.store().nextId();
        JsonObject order = new JsonObject();
        order.addProperty("SONumber", number);
        order.addProperty("OrderSysNo", number);
        order.add("CustomerID", request.customer().get("ID"));
        order.addProperty("OrderDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("Status", "待支付");
        order.addProperty("StatusStr", "待支付");
        order.addProperty("SOType", 1);
        order.addProperty("SOAmount", String.valueOf(info.get("Amount").getAsDouble()));
        order.add("PayAmount", info.get("Amount"));
        order.add("PayTypeID", info.getAsJsonObject("CurrentPayTypeInfo").get("PayTypeId"));
        order.addProperty("IsShowPayType", true);
        JsonObject groupBuy = groupBuyOf(request, request.json());
        order.add("GroupBuyingSysNo", groupBuy.get("GroupBuyingSysNo"));
        order.add("GroupBuyingTitle", groupBuy.get("GroupBuyingTitle"));
        order.add("Phone", info.get("Phone"));
        order.add("Qty", info.get("Qty"));
        request.store().list("cart", "orders").add(order);
        JsonObject result = new JsonObject();
        result.addProperty("SysNo", number);
        result.add("PayTypeInfo", info.get("CurrentPayTypeInfo"));
        result.add("TotalAmt", info.get("Amount"));
        result.addProperty("IsShowPayOnline", true);
        return result;
    }

    // ---- payment ----

    /**
     * UIPayRequestInfo (SOID, PayTypeID, Type) of the signed-in customer's unpaid order:
     * UIPayResponseInfo, RespCode "00" with the payment's trade number (UnionPay) or the WeChat
     * payment's parameters as JSON in RespMsg (WeChat pay); else a RespCode and RespMsg telling why.
     */
    private Object charge(Request request) {
        JsonObject customer = request.customer();
        if (!customer.get("ID").getAsString().equals(request.path("id"))) {
            throw new Request.Failure(403, "Not this customer's charge");
        }
        JsonObject pay = request.json();
        JsonObject order = Store.find(request.store().list("cart", "orders"), "SONumber", String.valueOf(integer(pay, "SOID")));
        JsonObject response = new JsonObject();
        if (order == null || !customer.get("ID").equals(order.get("CustomerID"))) {
            response.addProperty("RespCode", "01");
            response.addProperty("RespMsg", "订单不存在");
            return response;
        }
        if (!bool(order, "IsShowPayType")) {
            response.addProperty("RespCode", "02");
            response.addProperty("RespMsg", "该订单不需要在线支付");
            return response;
        }
        // In this stub the trade number is made up locally from the count of days since 1970-01-01
        // and the store's next id, zero-padded to six digits (day 19000 and id 42 give
        // "19000000042"); with UnionPay the trade number an app pays with is issued by UnionPay's
        // servers for the order, not built by the shop.
        String trade = String.format("%d%06d", LocalDate.now().toEpochDay(), request.store().nextId());
        order.addProperty("TransNumber", trade);
        response.addProperty("RespCode", "00");
        response.addProperty("TransNumber", trade);
        if (integer(pay, "PayTypeID") == 13) {
            response.addProperty("RespMsg", weChatPayment(trade).toString());
        }
        return response;
    }

    // ---- fast pay (in-store orders, cart.fastPayOrders) ----

    /**
     * Form CustomerID, OrderId (the code scanned at the till: the order's ErpSysNo): the order
     * becomes the customer's; FastPayScanRequestResult, Code 1 with the order, else 0 and why.
     */
    private Object swipeSave(Request request) {
        JsonObject customer = request.customer();
        Map<String, String> form = request.form();
        JsonObject order = Store.find(request.store().list("cart", "fastPayOrders"), "ErpSysNo", form.get("OrderId"));
        JsonObject result = new JsonObject();
        if (order == null) {
            result.addProperty("Code", 0);
            result.addProperty("Description", "无效的订单码");
            return result;
        }
        int owner = integer(order, "CustomerSysNo");
        if (owner != 0 && owner != customer.get("ID").getAsInt()) {
            result.addProperty("Code", 0);
            result.addProperty("Description", "该订单已被其他账户领取");
            return result;
        }
        order.addProperty("CustomerSysNo", customer.get("ID").getAsInt());
        result.addProperty("Code", 1);
        result.addProperty("Description", string(order, "PaidTime").isEmpty() ? "" : "该订单已付款");
        result.add("Data", order);
        return result;
    }

    /** FastPayOrderListRequestResult: a page of the customer's unpaid or paid orders, newest first. */
    private Object fastPayOrders(Request request, boolean paid) {
        JsonObject customer = request.customer();
        if (!customer.get("ID").getAsString().equals(request.path("cid"))) {
            throw new Request.Failure(403, "Not this customer's orders");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : request.store().list("cart", "fastPayOrders")) {
            JsonObject order = element.getAsJsonObject();
            if (integer(order, "CustomerSysNo") == customer.get("ID").getAsInt() && !bool(order, "Deleted")
                    && string(order, "PaidTime").isEmpty() != paid) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> string(b, "CreateTime").compareTo(string(a, "CreateTime")));
        int size = Math.max(1, request.pathInt("size"));
        // MyFastPayActivity counts pages from 0 (its first load-more asks for page 1)
        int from = Math.max(0, request.pathInt("page") * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(orders.size(), from + size); i++) {
            page.add(orders.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("Orders", page);
        JsonObject result = new JsonObject();
        result.addProperty("Code", 1);
        result.add("Data", data);
        return result;
    }

    /** The customer's fast-pay order of this SysNo, or null. */
    private static JsonObject fastPayOrder(Request request, JsonObject customer, String sysNo) {
        JsonObject order = Store.find(request.store().list("cart", "fastPayOrders"), "SysNo", sysNo);
        return order != null && integer(order, "CustomerSysNo") == customer.get("ID").getAsInt() && !bool(order, "Deleted")
                ? order : null;
    }

    private static JsonObject requestResult(String code, String description, String data) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", code);
        result.addProperty("Description", description);
        result.addProperty("Data", data);
        return result;
    }

    /** Form CustomerID, SysNo: an unpaid order leaves the list; ServiceRequestResult, Code "1". */
    private Object deleteFastPayOrder(Request request) {
        JsonObject order = fastPayOrder(request, request.customer(), request.form().get("SysNo"));
        if (order == null || !string(order, "PaidTime").isEmpty()) {
            return requestResult("0", "订单不存在或已付款", null);
        }
        order.addProperty("Deleted", true);
        return requestResult("1", "订单已删除", null);
    }

    /**
     * Form CustomerID, SysNoList (the ErpSysNo of each order, comma-joined): the orders to pay in
     * cash at the till, marked so; ServiceRequestResult, Code "1" with the amount to pay as Data.
     */
    private Object payOffline(Request request) {
        JsonObject customer = request.customer();
        double total = 0;
        List<JsonObject> orders = new ArrayList<>();
        for (String erp : request.form().getOrDefault("SysNoList", "").split(",")) {
            JsonObject order = Store.find(request.store().list("cart", "fastPayOrders"), "ErpSysNo", erp.trim());
            if (order == null || integer(order, "CustomerSysNo") != customer.get("ID").getAsInt()
                    || !string(order, "PaidTime").isEmpty()) {
                return requestResult("0", "订单不存在或已付款：" + erp.trim(), null);
            }
            orders.add(order);
            total += order.get("TotalAmount").getAsDouble();
        }
        for (JsonObject order : orders) {
            order.addProperty("PayOffline", true);
        }
        return requestResult("1", "请到收银台支付现金", String.valueOf(round(total)));
    }

    /**
     * Form CustomerID, SysNo: the trade number of the order's electronic payment (UnionPay:
     * ServiceRequestResult, Code "1", Data) or the WeChat payment's parameters (WxPayRequestInfo,
     * Code 1); the order stays unpaid until the payment is made.
     */
    private Object payFastPayOrder(Request request, boolean weChat) {
        JsonObject order = fastPayOrder(request, request.customer(), request.form().get("SysNo"));
        if (order == null || !string(order, "PaidTime").isEmpty()) {
            return requestResult("0", "订单不存在或已付款", null);
        }
        // The fast-pay trade number is made up locally in the same way as in charge, not obtained
        // from UnionPay or WeChat Pay.
        String trade = String.format("%d%06d", LocalDate.now().toEpochDay(), request.store().nextId());
        order.addProperty("TransNumber", trade);
        if (!weChat) {
            return requestResult("1", "", trade);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Code", 1);
        result.add("Data", weChatPayment(trade));
        return result;
    }

    /**
     * The app-payment parameters are made up locally in this stub: PrePayId is the trade number
     * rather than an id returned by WeChat Pay's unified-order call, and Sign is the hex
     * String.hashCode of the trade number joined to the app id, whereas WeChat Pay signs the
     * sorted parameters with the merchant key (MD5 or HMAC-SHA256). They can therefore not
     * complete a real payment through WeChat.
     */
    private static JsonObject weChatPayment(String trade) {
        JsonObject wx = new JsonObject();
        wx.addProperty("AppId", "wx-local");
        wx.addProperty("PartnerId", "partner-local");
        wx.addProperty("PrePayId", trade);
        wx.addProperty("NonceStr", Integer.toHexString(trade.hashCode()));
        wx.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("PackageStr", "Sign=WXPay");
        wx.addProperty("Sign", Integer.toHexString((trade + "wx-local").hashCode()));
        return wx;
    }

    // ---- helpers ----

    private static JsonObject findLine(JsonArray lines, int id) {
        return Store.find(lines, "ID", String.valueOf(id));
    }

    private static double price(JsonObject item) {
        JsonObject price = item.getAsJsonObject("Price");
        return price == null ? 0 : price.get("CurrentPrice").getAsDouble();
    }

    private static boolean expired(JsonObject record, String field) {
        String date = string(record, field);
        return !date.isEmpty() && LocalDate.parse(date.substring(0, 10)).isBefore(LocalDate.now());
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static int integer(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
