/*
 * Full point of interest that adds to the base fields a building id, contact and descriptive text,
 * photos, opening time, currency, average, recommendation data, zone, a type code and a done flag.
 * Several constructors fill different subsets of the base fields. Each one assigns the name
 * directly and recomputes the sub name itself. Parceling goes through a Bundle with CREATOR and
 * the private Parcel constructor, and it covers only id, address, building id, floor, intro, name,
 * phone, photo, x, y, zone code and zone name; all other fields return as null, 0 or false.
 */
package com.jalbemex.frm.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalbemex.frm.utils.Utils;

public class POI extends AbstractPOI implements Parcelable{
	
	private String mWDID;
	
	private String mBuildId;
	

	private String mPhone;
	
	private String mPhoto;
	
	private String mAddress;
	
	private String mIntro;
	
	private String mBigPhoto;
	
	private String mRecommendTitle;

	private String mPic;
	
	private String mRecommendPic;

	private String mOpenTime;

	private String mCurrency;

	private String mAverage;

	private String mRecommend;
	
	private int mRecommendType;
	
	private String mRecommendData;

	private String mZoneCode;

	private String mZoneName;

	/**
	 * Kept separately from the base class mstyle; setting one does not change the other.
	 */
	private int mType ;
	
	private boolean mDone;
	

	public int getType() {
		return mType;
	}

	public void setType(int mtype) {
		this.mType = mtype;
	}


	/**
	 * Constructors write mName directly instead of calling setName, which is why each one repeats
	 * the sub name computation.
	 */
	public POI(int id,String name){
		this.setId(id);
		this.mName = name;
		this.mSubName = Utils.getSubString(mName, 4);
	}
	
	public POI(int id,float x,float y, String name){
		this.setId(id);
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = Utils.getSubString(mName, 4);
	}
	
	public POI(int id,float x,float y, String name,String floor){
		this.setId(id);
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = Utils.getSubString(mName, 4);
		this.setFloor(floor);
	}
	
	/**
	 * No id or floor is given, so getId returns 0 and getFloor returns null until they are set.
	 */
	public POI(float x,float y, String name){
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mSubName = Utils.getSubString(mName, 4);
	}

	/**
	 * Copies only id, name, building id, floor, x, y, phone, photo, address and intro. Photos
	 * beyond the first, recommendations, zone, type, style, title and the done flag stay at their
	 * defaults in the copy. A null source throws.
	 */
	public POI(POI cloneItem) {
		this.setId(cloneItem.getId());
		this.mName = cloneItem.getName();
		this.mSubName = Utils.getSubString(mName, 4);
		this.mBuildId = cloneItem.getBuildId();
		this.setFloor(cloneItem.getFloor());
		this.mX = cloneItem.getX();
		// y is copied from the source's mY as is, so the copy keeps the same sign and getY
		// returns the same value for both.
		this.mY = cloneItem.mY;
		this.mPhone = cloneItem.getPhone();
		this.mPhoto = cloneItem.getPhoto();
		this.mAddress = cloneItem.getAddress();
		this.mIntro = cloneItem.getIntro();
	}

	/**
	 * The argument order differs from the other constructors: name, building id and floor come
	 * before x and y.
	 */
	public POI(int id, String name, String buildId, String floor, float x, float y){
		this.setId(id);
		this.mName = name;
		this.mSubName = Utils.getSubString(mName, 4);
		this.mSubName = Utils.getSubString(mName, 4);
		this.mBuildId = buildId;
		this.setFloor(floor);
		this.mX = x;
		this.mY = y;
	}

	/**
	 * Android uses this static field to rebuild POI objects from a parcel or to allocate arrays of
	 * them.
	 */
	public static final Parcelable.Creator<POI> CREATOR = new Parcelable.Creator() {
		public POI createFromParcel(Parcel in) {
			return createPoi(in);
		}

		public POI[] newArray(int size) {
			return createPoiArray(size);
		}

		public POI createPoi(Parcel in) {
			return new POI(in);
		}

		public POI[] createPoiArray(int size) {
			return new POI[size];
		}
	};

	
	/**
	 * Reads the keys that writeToParcel puts. A missing key gives 0 for id, x and y and null for
	 * the strings.
	 */
	private POI(Parcel in) {
		Bundle bundle = in.readBundle();

		this.setId(bundle.getInt("id"));
		this.mAddress = bundle.getString("address");
		this.mBuildId = bundle.getString("buildId");
		this.setFloor(bundle.getString("floor"));
		this.mIntro = bundle.getString("intro");
		this.mName = bundle.getString("name");
		this.mSubName = Utils.getSubString(mName, 4);
		this.mPhone = bundle.getString("phone");
		this.mPhoto = bundle.getString("photo");
		this.mX = bundle.getFloat("x");
		this.mY = bundle.getFloat("y");
		this.setFloor(bundle.getString("floor"));
		this.mZoneCode = bundle.getString("zone");
		this.mZoneName = bundle.getString("zoneName");
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", this.getId());
		bundle.putString("address", this.mAddress);
		bundle.putString("buildId", this.mBuildId);
		bundle.putString("floor", this.getFloor());
		bundle.putString("intro", this.mIntro);
		bundle.putString("name", this.mName);
		bundle.putString("phone", this.mPhone);
		bundle.putString("photo", this.mPhoto);
		bundle.putFloat("x", this.mX);
		// y goes out with its stored sign and comes back unchanged, so a round trip keeps getY and
		// getY_abs the same.
		bundle.putFloat("y", this.mY);
		bundle.putString("floor", this.getFloor());
		bundle.putString("zone", this.mZoneCode);
		bundle.putString("zoneName", this.mZoneName);
		out.writeBundle(bundle);
	}


	/**
	 * This building id belongs to POI itself; AbstractPOI has no such field.
	 */
	public String getBuildId() {
		return mBuildId;
	}

	public void setBuildId(String buildId) {
		mBuildId = buildId;
	}
	

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public void setPhoto(String photo) {
		this.mPhoto = photo;
	}


	public String getAddress() {
		return mAddress;
	}


	public void setAddress(String address) {
		this.mAddress = address;
	}


	public String getIntro() {
		return mIntro;
	}

	public void setIntro(String intro) {
		this.mIntro = intro;
	}

	public String getBigPhoto() {
		return mBigPhoto;
	}

	public void setBigPhoto(String photo) {
		this.mBigPhoto = photo;
	}

	public String getOpenTime() {
		return mOpenTime;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public String getAverage() {
		return mAverage;
	}

	public String getRecommend() {
		return mRecommend;
	}

	public void setOpenTime(String openTime) {
		mOpenTime = openTime;
	}

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	public void setAverage(String average) {
		mAverage = average;
	}

	public void setRecommend(String recommend) {
		mRecommend = recommend;
	}

	public void setZoneCode(String zoneCode) {
		this.mZoneCode = zoneCode;
	}
	
	public String getZoneCode() {
		return mZoneCode;
	}

	public void setZoneName(String zoneName) {
		this.mZoneName = zoneName;
	}
	
	public String getZoneName() {
		return mZoneName;
	}

	public boolean isDone() {
		return mDone;
	}
	
	public void setDone(boolean done){
		this.mDone = done;
	}
	
	public String getRecommendTitle(){
		return mRecommendTitle;
	}
	
	public void setRecommendTitle(String title){
		this.mRecommendTitle = title;
	}

	public String getRecommendPic() {
		return mRecommendPic;
	}

	public void setRecommendPic(String recommendPic) {
		this.mRecommendPic = recommendPic;
	}

	public int getRecommendType() {
		return mRecommendType;
	}

	public void setRecommendType(int recommendType) {
		this.mRecommendType = recommendType;
	}

	public String getRecommendData() {
		return mRecommendData;
	}

	public void setRecommendData(String recommendData) {
		this.mRecommendData = recommendData;
	}


	public String getWDID() {
		return mWDID;
	}


	public void setWDID(String wDID) {
		mWDID = wDID;
	}


	public String getPic() {
		return mPic;
	}


	public void setPic(String mPic) {
		this.mPic = mPic;
	}

}
