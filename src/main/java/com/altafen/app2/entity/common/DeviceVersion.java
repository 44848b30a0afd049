/*
 * Version-check payload holding a device name, the current client version, a store link,
 * description text, a list of accepted versions and a category icon link. Gson fills each field
 * from the key that matches it. The class only stores these values and has no logic that compares
 * versions.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 检测版本更新返回的json
 *
 */
public class DeviceVersion {

    /**
     * This lower-case key text is separate from the CategoryIconLink JSON key that Gson uses for
     * the field below.
     */
    public static final String CATEGORY_ICON_LINK = "category_icon_link";

    @SerializedName("DeviceName")
    private String mDeviceName;

    @SerializedName("ClientVersion")
    private String mClientVersion;

    @SerializedName("AppStoreURL")
    private String mAppStoreURL;

    @SerializedName("Description")
    private String mDescription;

    /**
     * Versions arrive as plain strings, so the caller must do any ordering or comparison. The list
     * is null when the key is missing.
     */
    @SerializedName("AvailableVersions")
    private List<String> mAvailableVersions;

    @SerializedName("CategoryIconLink")
    private String mCategoryIconLink;

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getClientVersion() {
        return mClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.mClientVersion = clientVersion;
    }

    public String getAppStoreURL() {
        return mAppStoreURL;
    }

    public void setAppStoreURL(String appStoreURL) {
        this.mAppStoreURL = appStoreURL;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAvailableVersions() {
        return mAvailableVersions;
    }

    public void setAvailableVersions(List<String> availableVersions) {
        this.mAvailableVersions = availableVersions;
    }

    public void setCategoryIconLink(String mCategoryIconLink) {
        this.mCategoryIconLink = mCategoryIconLink;
    }

    public String getCategoryIconLink() {
        return mCategoryIconLink;
    }

}
