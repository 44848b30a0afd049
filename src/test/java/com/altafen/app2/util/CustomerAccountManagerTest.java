/*
 * Checks checkLogin: with a customer set, it calls the listener at once with that customer and the
 * given bundle; without one, it opens the login screen class it is given and passes the listener
 * and bundle along as intent extras, so the login screen can call it later.
 */
package com.altafen.app2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.altafen.app2.activity.base.UpgradeDownload;
import com.altafen.app2.entity.myaccount.CustomerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** checkLogin: runs the job at once for a logged-in customer, else opens the given login screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccountManagerTest {

    /** Records the customer and bundle it was called with. */
    static class Recorder implements CustomerAccountManager.OnCheckLoginListener {
        /**
         * Static fields because the listener travels as a Parcelable, and what comes out of the
         * intent may be a new Recorder, not the one passed in.
         */
        static CustomerInfo sCustomer;
        static Bundle sBundle;

        public void OnLogined(CustomerInfo customer, Bundle bundle) {
            sCustomer = customer;
            sBundle = bundle;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written; CREATOR makes a fresh Recorder, which still reports through the
         * static fields.
         */
        public void writeToParcel(Parcel dest, int flags) {
        }

        public static final Creator<Recorder> CREATOR = new Creator<Recorder>() {
            public Recorder createFromParcel(Parcel source) {
                return new Recorder();
            }

            public Recorder[] newArray(int size) {
                return new Recorder[size];
            }
        };
    }

    @After
    public void logOut() {
        // The account manager is a singleton, so the customer is cleared after each test, together
        // with the recorded values.
        CustomerAccountManager.getInstance().setCustomer(null);
        Recorder.sCustomer = null;
        Recorder.sBundle = null;
    }

    @Test
    public void loggedInRunsTheListenerAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerInfo customer = new CustomerInfo();
        CustomerAccountManager.getInstance().setCustomer(customer);
        Bundle params = new Bundle();

        // Any activity class can serve as the login screen; the logged-in path must not open it.
        CustomerAccountManager.getInstance().checkLogin(activity, UpgradeDownload.class, new Recorder(), params);

        assertSame(customer, Recorder.sCustomer);
        assertSame(params, Recorder.sBundle);
        // No intent was recorded, so no screen was opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedOutOpensTheLoginScreenWithTheListenerWaiting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        // A value in the bundle to check that the same parameters come back after login.
        params.putInt("ProductID", 42);

        CustomerAccountManager.getInstance().checkLogin(activity, UpgradeDownload.class, new Recorder(), params);

        // Logged out, the listener is not called yet.
        assertNull(Recorder.sCustomer);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeDownload.class.getName(), started.getComponent().getClassName());
        // what the login screen reads back and calls once the customer has logged in
        CustomerAccountManager.OnCheckLoginListener waiting =
                started.getParcelableExtra("INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
        // The original parameters travel in their own bundle extra.
        Bundle back = started.getBundleExtra("INTENT_ONLOGIN_CALLBACK_PARAMS");
        CustomerInfo customer = new CustomerInfo();
        // Calling the listener read back from the intent still reaches the static fields.
        waiting.OnLogined(customer, back);
        assertSame(customer, Recorder.sCustomer);
        // The ProductID 42 survived the trip through the intent.
        assertEquals(42, Recorder.sBundle.getInt("ProductID"));
    }
}
