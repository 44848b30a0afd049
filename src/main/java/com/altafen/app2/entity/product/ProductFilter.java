/*
 * Gson-mapped filter group: a named, numbered set of ProductFilterItem choices, plus the EnID of
 * the current choice and a display name for that selection.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductFilter implements Serializable {

    private static final long serialVersionUID = -1571356805023075485L;

    @SerializedName("SelectedEnID")
    private String mSelectedEnID;

    @SerializedName("ID")
    private int mID;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Items")
    private List<ProductFilterItem> mItems;

    private String mSelectedName = "全部";

    public ProductFilter() {
    }

    public String getSelectedEnID() {
        return mSelectedEnID;
    }

    public void setSelectedEnID(String selectedEnID) {
        this.mSelectedEnID = selectedEnID;
    }

    public String getSelectedName() {
        return mSelectedName;
    }

    public void setSelectedName(String selectedName) {
        this.mSelectedName = selectedName;
    }


    public int getID() {
        return mID;
    }

    public void setID(int id) {
        this.mID = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List<ProductFilterItem> getItems() {
        return mItems;
    }

    public void setItems(List<ProductFilterItem> items) {
        this.mItems = items;
    }
}
