/*
 * Shared helpers for the account tests. logIn calls the login service directly and puts the
 * customer into the CustomerAccountManager singleton, skipping the login screen. logOut first
 * drains pending AsyncTask and main-looper work, then clears that singleton, so no state carries
 * over between tests. waitFor is the polling loop the tests use for anything delivered
 * asynchronously. customer and smsCode read the server fixture's stored JSON, so a test can check
 * what the app sent.
 */
package com.altafen.app2.activity.myaccount;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

/** A customer signed in as the login screen signs in, and out again; what the server stored. */
final class AccountLogin {

    private AccountLogin() {
    }

    /**
     * No screen is involved, so a test that calls this opens every screen already signed in.
     */
    static void logIn(String name, String password) throws Exception {
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login(name, password).getData().getCustomer());
    }

    /**
     * Signs out once the app's background work (the AsyncTask pool) has ended and delivered on
     * the main looper, so that none of it (a toast, a list) reaches the next test.
     */
    static void logOut() {
        // The cast holds because AsyncTask's standard THREAD_POOL_EXECUTOR is a
        // ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            // Idle means no running task, an empty queue and nothing due on the main looper.
            // Because waitFor idles the looper on every try, results posted by finished tasks are
            // delivered before the check passes. The pool is returned only as a non-null marker.
            waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle() ? pool : null);
        } catch (InterruptedException e) {
            // An interrupt during the sleep becomes an AssertionError, so @After methods that call
            // this need not declare InterruptedException.
            throw new AssertionError(e);
        }
        // The authentication key is cleared separately, because setting the customer to null
        // leaves it in place.
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    /** The server's record of the customer with this field's value. */
    static JsonObject customer(String field, String value) {
        // Scans the shop section's customers in order and returns the first match, or null if none
        // matches. An entry that lacks the field makes get(field) return null, and getAsString
        // then throws.
        for (JsonElement customer : ShopServerFixture.section("shop").getAsJsonObject().getAsJsonArray("customers")) {
            if (value.equals(customer.getAsJsonObject().get(field).getAsString())) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Runs what the main looper has due now (frames included: each takes its own frame time,
     * not the wall clock's), until the supplier gives non-null; between tries only the
     * background threads run (10 s of them at most). The fake clock moves no further than the
     * screen's own work takes it, so no timer of the screen fires because the machine was slow.
     */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        // 1000 tries with a 10 ms sleep give the 10 s limit. The supplier is asked right after
        // each idle, so a value that is already due comes back on the first try without sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        // The code is overwritten on every match, so the last entry in array order wins: two codes
        // sent to one phone give the second. Returns null if no code was sent.
        for (JsonElement sms : ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("smsCodes")) {
            if (phone.equals(sms.getAsJsonObject().get("CellPhone").getAsString())) {
                code = sms.getAsJsonObject().get("Code").getAsString();
            }
        }
        return code;
    }
}
