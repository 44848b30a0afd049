/*
 * Payment settings for one pay method, as listed in ClientConfiguration: a pay name, seller and
 * partner ids, public and private key text, a callback address and the integer pay ids the entry
 * supports. The class only stores these strings and never parses, checks or uses the keys itself.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaySec implements Serializable {

    public static final String ALIPAY_NAME = "Alipay";

    @SerializedName("Payname")
    private String mPayname;

    @SerializedName("SellerID")
    private String mSellerID;

    @SerializedName("PartnerID")
    private String mPartnerID;

    @SerializedName("AsrPublicKey")
    private String mAsrPublicKey;

    @SerializedName("AsrPrivateKey")
    private String mAsrPrivateKey;

    @SerializedName("CallBackUrl")
    private String mCallBackUrl;

    /**
     * The list holds boxed Integer values, so an element can be null when the JSON has null there.
     * Unboxing such an element into an int throws NullPointerException.
     */
    @SerializedName("SupportPayIDs")
    private List<Integer> mSupportPayIDs;

    public String getPayname() {
        return mPayname;
    }

    public void setPayname(String payname) {
        this.mPayname = payname;
    }

    public String getSellerID() {
        return mSellerID;
    }

    public void setSellerID(String sellerID) {
        this.mSellerID = sellerID;
    }

    public String getPartnerID() {
        return mPartnerID;
    }

    public void setPartnerID(String partnerID) {
        this.mPartnerID = partnerID;
    }

    public String getAsrPublicKey() {
        return mAsrPublicKey;
    }

    public void setAsrPublicKey(String asrPublicKey) {
        this.mAsrPublicKey = asrPublicKey;
    }

    public String getAsrPrivateKey() {
        return mAsrPrivateKey;
    }

    public void setAsrPrivateKey(String asrPrivateKey) {
        this.mAsrPrivateKey = asrPrivateKey;
    }

    public String getCallBackUrl() {
        return mCallBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.mCallBackUrl = callBackUrl;
    }

    public List<Integer> getSupportPayIDs() {
        return mSupportPayIDs;
    }

    public void setSupportPayIDs(List<Integer> supportPayIDs) {
        this.mSupportPayIDs = supportPayIDs;
    }

    private static final long serialVersionUID = -6515236901230712468L;
}
