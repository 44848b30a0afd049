/*
 * Generic holder for one Key and one Value under those JSON keys. Java erases T1 and T2 at run
 * time, so Gson fills them with the right types only when it is given the full parameterized type,
 * for example through a TypeToken.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个泛型的用于装载Key/Value对的类型，序列化和反序列化时需要
 *
 */
public class KeyValuePair<T1, T2> implements Serializable {

    @SerializedName("Key")
    private T1 mKey;

    @SerializedName("Value")
    private T2 mValue;

    public T1 getmKey() {
        return mKey;
    }

    public void setmKey(T1 mKey) {
        this.mKey = mKey;
    }

    public T2 getmValue() {
        return mValue;
    }

    public void setmValue(T2 mValue) {
        this.mValue = mValue;
    }

    private static final long serialVersionUID = 7303639593657362421L;

}
