/*
 * Gson-mapped service reply holding Data, Code and Description as strings, plus an untyped object
 * slot.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

public class ServiceRequestResult {

    @SerializedName("Data")
    private String mData;
    @SerializedName("Code")
    private String mCode;
    @SerializedName("Description")
    private String mDescription;
    private Object mObj;

    public void setData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setObj(Object obj){
        mObj = obj;
    }
    public Object getObj(){
        return mObj;
    }
}
