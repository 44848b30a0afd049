/*
 * One batch of microblog posts: a Count value and the Items list of UITSinaInfo. The fields are
 * public as well as having accessors, so both routes change the same data, and Count is stored
 * separately rather than taken from the list size.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UINewSinaBlogList implements Serializable {

	private static final long serialVersionUID = -4768096775899270799L;

	@SerializedName("Count")
	public int mCount;

	@SerializedName("Items")
	public List<UITSinaInfo> mItems;

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public List<UITSinaInfo> getmItems() {
		return mItems;
	}

	public void setmItems(List<UITSinaInfo> mItems) {
		this.mItems = mItems;
	}

}
