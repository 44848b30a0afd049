/*
 * Pairs a gift card with an error message from one lookup response, under the GiftCard and
 * ErrorMsg keys; either field stays null when its key is missing.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftCardResultInfo implements Serializable {

    private static final long serialVersionUID = -5525035883284610001L;

    @SerializedName("GiftCard")
    private GiftCardInfo mGiftCardInfo;

    @SerializedName("ErrorMsg")
    private ErrorMsg mErrorMsg;

    public ErrorMsg getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(ErrorMsg errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public void setGiftCardInfo(GiftCardInfo giftCardInfo) {
        this.mGiftCardInfo = giftCardInfo;
    }

    public GiftCardInfo getGiftCardInfo() {
        return mGiftCardInfo;
    }
}
