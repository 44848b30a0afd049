/*
 * Bundles the group-buy filter choices into one Serializable object: a map from integer keys to
 * city-and-area info, the category groups, and the chosen category and area. Gson writes and reads
 * each field under the key given in @SerializedName, not under the m-prefixed field name. The
 * accessors only store and return references, with no checks.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GroupBuyCacheCriteria implements Serializable {

    /**
     * Changing this value makes Java deserialization reject objects written with the old one,
     * throwing InvalidClassException.
     */
    private static final long serialVersionUID = -7019054219613953853L;

    /**
     * Gson writes the Integer keys as JSON member names and parses them back to Integers on
     * reading, so the keys in the input must be numeric strings.
     */
    @SerializedName("Maps")
    private HashMap<Integer, GroupBuyAreaInfo> mMaps;
    @SerializedName("SelectedCategoryAreaKeyValuePair")
    private AreaKeyValuePair mSelectedCategoryAreaKeyValuePair;
    @SerializedName("GroupBuyCategoryInfos")
    private List<GroupBuyCategoryInfo> mGroupBuyCategoryInfos;
    @SerializedName("SelectedCategoryName")
    private String mSelectedCategoryName;
    @SerializedName("SelectedAreaAreaKeyValuePair")
    private AreaKeyValuePair mSelectedAreaAreaKeyValuePair;
    /**
     * This is a primitive, so it reads 0 rather than null when it is never set or the key is
     * absent from the JSON.
     */
    @SerializedName("SelectedAreaSysNo")
    private int mSelectedAreaSysNo;

    public HashMap<Integer, GroupBuyAreaInfo> getMaps() {
        return mMaps;
    }

    public void setMaps(HashMap<Integer, GroupBuyAreaInfo> maps) {
        this.mMaps = maps;
    }

    public List<GroupBuyCategoryInfo> getGroupBuyCategoryInfos() {
        return mGroupBuyCategoryInfos;
    }

    public void setGroupBuyCategoryInfos(List<GroupBuyCategoryInfo> groupBuyCategoryInfos) {
        this.mGroupBuyCategoryInfos = groupBuyCategoryInfos;
    }

    public String getSelectedCategoryName() {
        return mSelectedCategoryName;
    }

    public void setSelectedCategoryName(String selectedCategoryName) {
        this.mSelectedCategoryName = selectedCategoryName;
    }

    public AreaKeyValuePair getSelectedCategoryAreaKeyValuePair() {
        return mSelectedCategoryAreaKeyValuePair;
    }

    public void setSelectedCategoryAreaKeyValuePair(AreaKeyValuePair selectedCategoryAreaKeyValuePair) {
        this.mSelectedCategoryAreaKeyValuePair = selectedCategoryAreaKeyValuePair;
    }

    public int getSelectedAreaSysNo() {
        return mSelectedAreaSysNo;
    }

    public void setSelectedAreaSysNo(int selectedAreaSysNo) {
        this.mSelectedAreaSysNo = selectedAreaSysNo;
    }

    public AreaKeyValuePair getSelectedAreaAreaKeyValuePair() {
        return mSelectedAreaAreaKeyValuePair;
    }

    public void setSelectedAreaAreaKeyValuePair(AreaKeyValuePair selectedAreaAreaKeyValuePair) {
        this.mSelectedAreaAreaKeyValuePair = selectedAreaAreaKeyValuePair;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
