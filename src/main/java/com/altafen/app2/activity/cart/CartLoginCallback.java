/*
 * Callback that receives the logged-in customer and the caller's parameters.
 */
package com.altafen.app2.activity.cart;

import android.os.Bundle;

import com.altafen.app2.entity.myaccount.CustomerInfo;

public interface CartLoginCallback {
	void OnLogined(CustomerInfo user, Bundle parameters);
}
