/*
 * Receives the logged-in customer's id once a login check succeeds.
 */
package com.altafen.app2.activity.checkout;

public interface LoginCallback {

	public void onLoad(String customerId);

}
