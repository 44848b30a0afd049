package com.altafen.app2.activity.myaccount;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

import java.time.Duration;
import java.util.function.Supplier;

/** A customer signed in as the login screen signs in, and out again; what the server stored. */
final class AccountLogin {

    private AccountLogin() {
    }

    static void logIn(String name, String password) throws Exception {
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login(name, password).getData().getCustomer());
    }

    static void logOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    /** The server's record of the customer with this field's value. */
    static JsonObject customer(String field, String value) {
        for (JsonElement customer : ShopServerFixture.section("shop").getAsJsonObject().getAsJsonArray("customers")) {
            if (value.equals(customer.getAsJsonObject().get(field).getAsString())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its frames included (lists lay out their rows and spinners report
     * their selection in a frame), until the supplier gives non-null (10 s at most).
     */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            T value = what.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Nothing arrived in 10 s");
    }

    /** The last SMS code the server sent to the phone. */
    static String smsCode(String phone) {
        String code = null;
        for (JsonElement sms : ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("smsCodes")) {
            if (phone.equals(sms.getAsJsonObject().get("CellPhone").getAsString())) {
                code = sms.getAsJsonObject().get("Code").getAsString();
            }
        }
        return code;
    }
}
