/*
 * Pairs an integer key with a list of shopping items, mapped by Gson from the JSON keys Key and
 * Value. The getters and setters store and return the list as given.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KeyValuePair implements Serializable
{

    private static final long serialVersionUID = 8843285585114063699L;
    @SerializedName("Key")
    private int mKey;
    @SerializedName("Value")
    private List<ShoppingItemInfo> mValue;

    public int getKey()
    {
        return mKey;
    }

    public void setKey(int p_key)
    {
        mKey = p_key;
    }

    public List<ShoppingItemInfo> getValue()
    {
        return mValue;
    }

    public void setValue(List<ShoppingItemInfo> p_value)
    {
        mValue = p_value;
    }
}
