/*
 * Gson-mapped login reply pairing a CustomerInfo with a login status string. Gson fills the
 * private fields by reflection through the Customer and LoginStatus keys. The status is kept as
 * raw text and is not checked here.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.myaccount.CustomerInfo;

public class CusLog {
    @SerializedName("Customer")
    private CustomerInfo customer;

    @SerializedName("LoginStatus")
    private String loginStatus;

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }
}
