/*
 * Checks the rules of UnionMerchantService that the union screens rely on, using the shared server
 * fixture. The fixture is reset after each test so coupon counts and stored orders never carry
 * over. Tests sign in through logIn, which puts the fetched customer in the account-manager
 * singleton; teardown clears it together with the key. The location test goes from a simulated
 * device fix, through GPSUtil, to a nearby-store query.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.product.ResultListDetials;
import com.altafen.app2.entity.CommonResultInfo2;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionAllStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrder;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBookOrderItem;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.GPSUtil;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the union screens rest on: nearby stores, coupons taken once, orders checked and kept. */
@RunWith(RobolectricTestRunner.class)
public class UnionMerchantServiceTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * The fixture is reset after each test, because the coupon and order tests write to it.
     */
    @After
    public void tearDown() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
        ShopServerFixture.reset();
    }

    /**
     * The customer from the login reply goes into the singleton, where later service calls find
     * it.
     */
    private static void logIn() throws Exception {
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login("demo", "demo1234").getData().getCustomer());
    }

    /**
     * Store names in the order the server returned them, so the assertions also check the sort
     * order.
     */
    private static List<String> names(UnionAllStoreInfo stores) {
        List<String> names = new ArrayList<String>();
        for (VendorStoreInfo store : stores.getStoreList()) {
            names.add(store.getmName());
        }
        return names;
    }

    /**
     * The app asks for the device's position when it starts; the fix the location service gives
     * is what GPSUtil reports, and the stores near it come nearest first; none near, none listed.
     */
    @Test
    public void nearbyStoresComeNearestFirstFromTheDevicesFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.951);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Sends the fix to the location service as if the device had reported it.
        shadowOf(locationManager).simulateLocation(fix);
        // Listeners are called on the main looper, so it is run until idle before GPSUtil is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.951, GPSUtil.getLatitude(), 1e-9);
        assertEquals(116.31, GPSUtil.getLongitude(), 1e-9);
        // About 9553 metres, within 10: 0.051° of latitude is about 5.67 km and 0.09° of longitude
        // at 39.9° is about 7.68 km, and √(5.67² + 7.68²) ≈ 9.54 km.
        assertEquals(9553, GPSUtil.distance(39.951f, 116.31f, 39.9f, 116.4f), 10);

        UnionMerchantService service = new UnionMerchantService();
        // From the device's fix West Mall is nearer; from the point near 116.39 the order flips,
        // so the list follows distance rather than a fixed order.
        assertEquals(java.util.Arrays.asList("West Mall", "East Mall"),
                names(service.getNearStoreList((float) GPSUtil.getLatitude(), (float) GPSUtil.getLongitude())));
        assertEquals(java.util.Arrays.asList("East Mall", "West Mall"), names(service.getNearStoreList(39.9f, 116.39f)));
        // A point far from both stores gives an empty list rather than a failure.
        assertEquals(Collections.emptyList(), names(service.getNearStoreList(31.23f, 121.47f)));
    }

    /** A coupon is taken once per customer: the second time the server says why not; signed out, it refuses. */
    @Test
    public void aCouponIsTakenOncePerCustomer() throws Exception {
        UnionMerchantService service = new UnionMerchantService();
        try {
            // Signed out, the call throws instead of returning a code.
            service.downLoadPromotion("951", "1001");
            fail("taken without a login");
        } catch (ServiceException expected) {
            // 401
        }
        logIn();
        CommonResultInfo2 first = service.downLoadPromotion("951", "1001");
        // A first take returns a positive code; the second returns 0, with the reason in mData.
        assertTrue(first.getCode() > 0);
        CommonResultInfo2 second = service.downLoadPromotion("951", "1001");
        assertEquals(0, second.getCode());
        assertEquals("You have already taken this coupon", second.getmData());
        ResultListDetials coupon = service.getUnionMerchantPromotionDetail("951");
        // After one take the detail shows 1 taken and 99 in stock, both as strings.
        assertEquals("1", coupon.getTakenCount());
        assertEquals("99", coupon.getStockCount());
        // Coupon 953 answers 0 for the same customer.
        assertEquals(0, service.downLoadPromotion("953", "1001").getCode());
    }

    /** A restaurant order is kept when its items are on the menu at their prices, refused when not. */
    @Test
    public void aRestaurantOrderIsCheckedAndKept() throws Exception {
        logIn();
        UnionMerchantBookOrder order = new UnionMerchantBookOrder();
        order.setMerchantSysNo(601);
        order.setContact("Li Lei");
        order.setTel("13800000001");
        order.setPeopleNumber(2);
        // The booking date is always tomorrow, so it never falls in the past whenever the test
        // runs.
        order.setBookDate(LocalDate.now().plusDays(1).toString());
        UnionMerchantBookOrderItem lamb = new UnionMerchantBookOrderItem();
        lamb.setProductSysNo(801);
        lamb.setCount("2");
        // The line amount of 76 is for 2 of product 801.
        lamb.setOrderAmt(76.0);
        List<UnionMerchantBookOrderItem> items = new ArrayList<UnionMerchantBookOrderItem>();
        items.add(lamb);
        order.setItems(items);
        // An order total of 70 does not match the items' 76, so the server refuses it with code 0;
        // matching the total gives 1.
        order.setOrderAmt(70.0);
        UnionMerchantService service = new UnionMerchantService();
        assertEquals(0, service.createRestaurantOrder(order).getCode());
        order.setOrderAmt(76.0);
        assertEquals(1, service.createRestaurantOrder(order).getCode());
        JsonArray kept = ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("bookOrders");
        // Only the accepted order is stored, and it carries the signed-in customer's ID, 1001.
        assertEquals(1, kept.size());
        assertEquals("1001", kept.get(0).getAsJsonObject().get("UserID").getAsString());
    }
}
