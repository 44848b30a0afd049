/*
 * Checks HomeService's shake game against the server fixture. The fixture is reset before each
 * test, so the draw counts start from zero. A draw is counted per device ID, and collecting a
 * prize needs a signed-in customer. Teardown clears both the customer and the key in the shared
 * account manager.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.home.UIShakeContentInfo;
import com.altafen.app2.util.CustomerAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shake game's rules on the server replacement: draws a day, and a prize collected once. */
@RunWith(RobolectricTestRunner.class)
public class HomeServiceTest {

    @Before
    public void freshStore() {
        // Draw counts and collected prizes live in the fixture's store, so without a reset a
        // second run would start with no draws left.
        ShopServerFixture.reset();
    }

    @After
    public void logOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    @Test
    public void aDeviceDrawsThreeTimesADayAndAPrizeIsCollectedOnce() throws Exception {
        HomeService service = new HomeService();
        // A device ID containing a space and a slash, which must still count as one device on
        // every call.
        String device = "a b/c";
        // The first draw is kept; its content type is 3 and its point value is collected later.
        UIShakeContentInfo points = service.getShakeContent(device);
        assertEquals(3, points.getContentType());
        assertEquals(0, service.getShakeContent(device).getCode());
        assertEquals(0, service.getShakeContent(device).getCode());
        assertEquals(0, service.getLeftShakeTimes(device).getTodayLeftTimes());
        // After three draws the day's count is 0, and a fourth draw answers with code 1 instead of
        // 0.
        assertEquals(1, service.getShakeContent(device).getCode());
        // Counts are per device, so another ID still has all 3.
        assertEquals(3, service.getLeftShakeTimes("another phone").getTodayLeftTimes());

        // Signs in first, because collecting points needs a customer.
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login("demo", "demo1234").getData().getCustomer());
        assertEquals(1, service.collectPoints(points.getPoint()).getStatus());
        // Collecting the same prize twice gives status 0 the second time.
        assertEquals(0, service.collectPoints(points.getPoint()).getStatus());
    }
}
