/*
 * Serializable per-floor map data for a building: width, height, scale levels, a type code and a
 * description. Scales are kept both as the raw string from setScales and as an int array that
 * setScaleValues parses from separate string parts. The two are set independently, so callers keep
 * them consistent.
 */
package com.jalbemex.frm.data;

import java.io.Serializable;

public class FloorInfo implements Serializable{

	private static final long serialVersionUID = -7398217503660432951L;
	public static final int DEFAULT_TYPE = 1;

	private float mWidth;
	private float mHeight;
	
	private String scales;
	
	private int[] scaleValues;
	
	private String mBuildId;

	private String description;
	
	
	private int mType;

	public void setWidth(float width) {
		this.mWidth = width;
	}

	public void setHeight(float height) {
		this.mHeight = height;
	}
	
	/**
	 * A null array leaves the previous values in place. Each part goes through Integer.valueOf, so
	 * {"10","20"} gives [10, 20], and a non-numeric part throws NumberFormatException.
	 */
	public void setScaleValues(String[] scales){
		if(scales!=null){
			int size = scales.length;
			scaleValues = new int[size];
			for(int i=0;i<size;i++){
				scaleValues[i] = Integer.valueOf(scales[i]);
			}
		}
	}


	public float getWidth() {
		return mWidth;
	}
	
	public float getHeight() {
		return mHeight;
	}
	
	public int[] getScaleValues() {
		return scaleValues;
	}

	public void setBuildId(String buildId) {
		mBuildId = buildId;
	}

	public String getBuildId() {
		return mBuildId;
	}
	
	public void setScales(String scales) {
		this.scales = scales;
	}

	public String getScales() {
		return scales;
	}
	
	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
}
