/*
 * Parses a server configuration reply with Gson into ClientConfiguration, checking nested objects
 * and lists, and confirms Robolectric loaded the app's resource strings.
 */
package com.altafen.app2.entity.common;

import static org.junit.Assert.assertEquals;

import com.altafen.app2.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientConfigurationTest {

    @Test
    public void parsesNestedPaySecListFromServerReply() {
        // Two PaySec entries, each with its own integer list, test that Gson fills typed nested
        // lists.
        String json = "{\"DeviceVersion\":{\"ClientVersion\":\"2.1\"},"
                + "\"PaySec\":[{\"Payname\":\"alipay\",\"SupportPayIDs\":[3,7]},"
                + "{\"Payname\":\"unionpay\",\"SupportPayIDs\":[9]}]}";

        ClientConfiguration config = new Gson().fromJson(json, ClientConfiguration.class);

        assertEquals("2.1", config.getDeviceVersion().getClientVersion());
        assertEquals(2, config.getPaySec().size());
        assertEquals("unionpay", config.getPaySec().get(1).getPayname());
        // Index 1 of the first entry's list [3,7] is 7, read back as an Integer.
        assertEquals(Integer.valueOf(7), config.getPaySec().get(0).getSupportPayIDs().get(1));
        // the resource package built by aapt is the one Robolectric loaded
        assertEquals("Altafen", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
