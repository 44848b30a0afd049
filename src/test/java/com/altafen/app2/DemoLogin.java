/*
 * Sets or clears the signed-in customer in CustomerAccountManager. logIn gets the customer from a
 * real login call, and logOut also clears the authentication key, which logIn does not set itself.
 */
package com.altafen.app2;

import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

/** The demo customer signed in as the login screen signs in, and out again. */
public final class DemoLogin {

    private DemoLogin() {
    }

    public static void logIn() throws Exception {
        CustomerAccountManager.getInstance().setCustomer(
                new MyAccountService().login("demo", "demo1234").getData().getCustomer());
    }

    public static void logOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }
}
