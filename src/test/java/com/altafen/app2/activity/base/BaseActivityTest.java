/*
 * Tests BaseActivity through the static checkLogin gate and through TabScreen, a subclass whose
 * intent extra chooses between a main screen with a title and the cart tab, and a screen with its
 * own header. logOut runs after each test and clears the signed-in customer and the remembered
 * login target and bundle. These are held in shared singletons and would otherwise carry over into
 * the next test.
 */
package com.altafen.app2.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.altafen.app2.R;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The frame every screen uses: the bottom tab bar of the main screens, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A main screen (the cart tab, 13) and a screen with its own header (null title). */
    public static class TabScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // One extra decides both arguments: with own_header the title is null and the tab
            // index 0, which the test checks hides the title layout and the tab bar.
            putContentView(R.layout.upgrade_download, getIntent().getBooleanExtra("own_header", false) ? null : "购物车",
                    getIntent().getBooleanExtra("own_header", false) ? 0 : 13);
        }
    }

    @After
    public void logOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        BaseApp.instance().setLoginBeforeCls(null);
        BaseApp.instance().setLoginBundle(null);
    }

    @Test
    public void mainScreenHighlightsItsTabAndOtherTabsOpenTheirScreens() {
        TabScreen screen = Robolectric.buildActivity(TabScreen.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.navigation_bar).getVisibility());
        assertTrue(screen.findViewById(R.id.navigation_bar_cart).isSelected());
        assertFalse(screen.findViewById(R.id.navigation_bar_home).isSelected());

        // Tapping another tab starts that tab's screen; getNextStartedActivity reads it and
        // removes it from the list of started activities.
        screen.findViewById(R.id.navigation_bar_home).performClick();
        assertEquals("com.altafen.app2.activity.home.HomeActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TabScreen own = Robolectric.buildActivity(TabScreen.class,
                new android.content.Intent().putExtra("own_header", true)).setup().get();
        assertNull(own.findViewById(R.id.custom_title_layout));
        assertEquals(View.GONE, own.findViewById(R.id.navigation_bar).getVisibility());
    }

    @Test
    public void checkLoginOpensLoginAndRemembersWhereToReturn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("order", "SO1");

        // With no customer, checkLogin returns false, starts the login screen and keeps the target
        // class and the very same bundle instance for the return.
        assertFalse(BaseActivity.checkLogin(screen, TabScreen.class, extras));
        assertEquals("com.altafen.app2.activity.myaccount.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertSame(TabScreen.class, BaseApp.instance().getLoginBeforeCls());
        assertSame(extras, BaseApp.instance().getLoginBundle());

        // a customer without an id is not logged in; one with an id passes
        CustomerInfo customer = new CustomerInfo();
        CustomerAccountManager.getInstance().setCustomer(customer);
        assertFalse(BaseActivity.checkLogin(screen, TabScreen.class));
        // This takes the login start left by the failed check, so the later null shows that the
        // passing check started nothing.
        shadowOf(screen).getNextStartedActivity();
        customer.setId("7");
        assertTrue(BaseActivity.checkLogin(screen, TabScreen.class));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
