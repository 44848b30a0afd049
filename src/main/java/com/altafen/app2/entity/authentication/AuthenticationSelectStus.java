/*
 * Plain holder of one check flag, false until set, with no Gson annotations.
 */
package com.altafen.app2.entity.authentication;

public class AuthenticationSelectStus {
    private boolean checkStatus;

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }
}
