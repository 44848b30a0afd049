/*
 * Holds an error code and message behind getters; the fields are package-private so same-package
 * code can set them.
 */
package com.jalbemex.frm.network;

public class ErrorData {
    int mErrorCode;
    String mErrorMessage;

    public void parserJson(String json) {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
