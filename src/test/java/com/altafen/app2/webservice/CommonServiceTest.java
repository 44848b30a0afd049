/*
 * Runs CommonService against the shared shop server fixture. It reads the client configuration,
 * sends a feedback entry, and then looks in the fixture's stored data to confirm that entry
 * arrived.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.myaccount.FeedBackCriteria;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common calls against the server replacement: configuration read, feedback stored. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    @BeforeClass
    public static void server() {
        // Runs once per class; the fixture is not reset here, so stored feedback can build up
        // across runs.
        ShopServerFixture.start();
    }

    @Test
    public void configurationIsReadAndFeedbackIsTaken() throws Exception {
        ClientConfiguration configuration = new CommonService().getConfiguration();
        assertEquals("1.0", configuration.getDeviceVersion().getClientVersion());
        // The store link must point at the web host constant that BaseService uses.
        assertTrue(configuration.getDeviceVersion().getAppStoreURL().startsWith(BaseService.RESTFUL_SERVICE_HOST_WWW));

        FeedBackCriteria criteria = new FeedBackCriteria();
        criteria.setContent("希望增加夜间配送");
        criteria.setFrom("android");
        assertEquals(1, new CommonService().sendFeedback(criteria).getStatus());
        // Only the last entry of the "base" section's feedback array is checked, because earlier
        // entries may come from other tests.
        JsonArray stored = ShopServerFixture.section("base").getAsJsonObject().getAsJsonArray("feedback");
        assertEquals("希望增加夜间配送", stored.get(stored.size() - 1).getAsJsonObject().get("content").getAsString());
    }
}
