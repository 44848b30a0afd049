/*
 * Serializable wrapper for a list of strings that Gson maps from ImageList; the getter and setter
 * hand over the list itself, not a copy.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 图片浏览页的图片列表（网址，或晒单时的本地文件路径）。
 * Passed to ProductPhotoSpecificationActivity with Bundle.putSerializable.
 */
public class ImageData implements Serializable {

	private static final long serialVersionUID = 5767906287539340159L;

	@SerializedName("ImageList")
	private List<String> mImageList;

	public List<String> getImageList() {
		return mImageList;
	}

	public void setImageList(List<String> imageList) {
		mImageList = imageList;
	}
}
