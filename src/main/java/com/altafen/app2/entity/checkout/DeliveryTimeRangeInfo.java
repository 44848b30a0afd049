package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTimeRangeInfo implements Serializable{

	private static final long serialVersionUID = -1476859973554303293L;

	/**
	 * Same keys and types as TimeRangeKey and DeliveryDate in CheckOutRequestInfo, so the values
	 * can be copied across unchanged.
	 */
	@SerializedName("TimeRangeKey")
	private int mTimeRangeKey;
	
	@SerializedName("DeliveryDate")
	private String mDeliveryDate;
	
	/**
	 * The key is DeliveryTimeRangeType, while the field and accessors drop Type. Keep the key as
	 * written.
	 */
	@SerializedName("DeliveryTimeRangeType")
	private String mDeliveryTimeRange;
	/**
	 * @param mTimeRangeKey the mTimeRangeKey to set
	 */
	public void setTimeRangeKey(int mTimeRangeKey) {
		this.mTimeRangeKey = mTimeRangeKey;
	}
	/**
	 * @return the mTimeRangeKey
	 */
	public int getTimeRangeKey() {
		return mTimeRangeKey;
	}
	/**
	 * @param mDeliveryDate the mDeliveryDate to set
	 */
	public void setDeliveryDate(String mDeliveryDate) {
		this.mDeliveryDate = mDeliveryDate;
	}
	/**
	 * @return the mDeliveryDate
	 */
	public String getDeliveryDate() {
		return mDeliveryDate;
	}
	/**
	 * @param mDeliveryTimeRange the mDeliveryTimeRange to set
	 */
	public void setDeliveryTimeRange(String mDeliveryTimeRange) {
		this.mDeliveryTimeRange = mDeliveryTimeRange;
	}
	/**
	 * @return the mDeliveryTimeRange
	 */
	public String getDeliveryTimeRange() {
		return mDeliveryTimeRange;
	}
}
