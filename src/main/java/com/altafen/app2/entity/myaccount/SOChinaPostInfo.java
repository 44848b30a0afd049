/*
 * Holds one block of delivery details that Gson deserializes: address, display name, phone,
 * description and tracking data. All of them are kept as strings behind plain accessors.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class SOChinaPostInfo
{	
	@SerializedName("Address")
	private String mAddress;

	@SerializedName("DisplayName")
	private String mDisplayName;
	
	@SerializedName("Phone")
	private String mPhone;
	
	@SerializedName("Description")
	private String mDescription;
	
	/**
	 * This is the only key here that starts in lowercase, and Gson matches case-sensitively, so a
	 * JSON key TrackCount would leave the field null. The count is a String, so callers must parse
	 * it before doing arithmetic.
	 */
	@SerializedName("trackCount")
	private String mTrackCount;
	
	/**
	 * Holds all tracking numbers as one string; this class never splits it into separate numbers.
	 */
	@SerializedName("TrackNumberString")
	private String mTrackNumberString;


	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String address)
	{
		this.mAddress = address;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public void setDisplayName(String displayName)
	{
		this.mDisplayName = displayName;
	}

	public String getPhone()
	{
		return mPhone;
	}

	public void setPhone(String phone)
	{
		this.mPhone = phone;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String description)
	{
		this.mDescription = description;
	}

	public String getTrackCount()
	{
		return mTrackCount;
	}

	public void setTrackCount(String trackCount)
	{
		this.mTrackCount = trackCount;
	}

	public String getTrackNumberString()
	{
		return mTrackNumberString;
	}

	public void setTrackNumberString(String trackNumberString)
	{
		this.mTrackNumberString = trackNumberString;
	}
}
