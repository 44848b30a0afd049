/*
 * Reports whether the move from cart to checkout succeeded, as a status code plus a list of cart
 * messages. It also lets code append plain-text messages one at a time, each wrapped in a
 * CartMessageInfo.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.cart.CartMessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoCheckOutResultInfo implements Serializable {

    private static final long serialVersionUID = 4285015055601214539L;

    @SerializedName("Status")
    private int mStatus;

    @SerializedName("MessageList")
    private List<CartMessageInfo> mMessageList;

    /**
     * A new instance's status is 0, which equals FAILURE, until setStatus or deserialization sets
     * it.
     */
    public final static int SUCCESS = 1;
    public final static int FAILURE = 0;

    /**
     * Set Status
     *
     * @param status
     *            Status
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Get status
     *
     * @return Status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Set Message List
     *
     * @param messageList
     *            Message List
     */
    public void setMessageList(List<CartMessageInfo> messageList) {
        this.mMessageList = messageList;
    }

    /**
     * Get Message List
     *
     * @return Message List
     */
    public List<CartMessageInfo> getMessageList() {
        return mMessageList;
    }

    public void addMessage(String message) {
        // The list is created on first use: starting from null, two calls leave two messages. A
        // list given through setMessageList is appended to in place, so it must support add.
        if (mMessageList == null) {
            this.mMessageList = new ArrayList<CartMessageInfo>();
        }
        CartMessageInfo messageInfo = new CartMessageInfo();
        messageInfo.setDescription(message);
        mMessageList.add(messageInfo);
    }
}
