/*
 * Top-level app configuration parsed from JSON, joining one DeviceVersion with a list of PaySec
 * entries. This class does not implement Serializable, so Java serialization of an instance fails
 * with NotSerializableException.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * app的配置信息
 *
 */
public class ClientConfiguration {

    @SerializedName("DeviceVersion")
    private DeviceVersion mDeviceVersion;

    @SerializedName("PaySec")
    private List<PaySec> mPaySec;

    public DeviceVersion getDeviceVersion() {
        return mDeviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion) {
        this.mDeviceVersion = deviceVersion;
    }

    public List<PaySec> getPaySec() {
        return mPaySec;
    }

    public void setPaySec(List<PaySec> paySec) {
        this.mPaySec = paySec;
    }
}
