/*
 * One step of a navigation route: a point with id, floor, name and x/y, plus a type code, a
 * destination floor for floor changes, a step number, distance, turn text, index and message. Only
 * id, floor, name, x, y, type, destination floor and step survive parceling, which goes through a
 * Bundle via CREATOR. getName builds the instruction text, using formatFloor on labels made of a
 * letter plus a number, such as F2 or B1.
 */
package com.jalbemex.frm.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导航路径点
 * 
 * 
 */
public class NavigatePoint implements Parcelable {
	
	/**
	 * Value 3. getName itself only treats type 2 specially.
	 */
	public static final int TYPE_KEY_POIS = 3;
	
	private String mId;

	private String mFloor;

	/**
	 * POI名称
	 */
	private String mName;

	/**
	 * 横坐标
	 */
	private float mX;

	/**
	 * 纵坐标
	 */
	private float mY;
	
	private int mType;
	
	private String mDestFloor;
	
	private int mStep;

	private float mDistance;
	
	private String mMessageTurn;

	private int mindex;
	

	/**
	 * Step, distance, turn text, index and message are not set here, so they start at 0 or null.
	 */
	public NavigatePoint(String id,float x,float y,String name,String floor,String destfloor,int type){
		this.mId = id;
		this.mX = x;
		this.mY = y;
		this.mName = name;
		this.mFloor = floor;
		this.mDestFloor = destfloor;
		this.mType = type;
	}
	
	public static final Parcelable.Creator<NavigatePoint> CREATOR = new Parcelable.Creator() {
		public NavigatePoint createFromParcel(Parcel in) {
			return createPoint(in);
		}

		public NavigatePoint[] newArray(int size) {
			return createPointArray(size);
		}

		public NavigatePoint createPoint(Parcel in) {
			return new NavigatePoint(in);
		}

		public NavigatePoint[] createPointArray(int size) {
			return new NavigatePoint[size];
		}
	};

	
	/**
	 * A key missing from the bundle gives null for the strings and 0 for type and step. Distance,
	 * turn text, index and message are not parceled, so they return as defaults.
	 */
	private NavigatePoint(Parcel in) {
		Bundle bundle = in.readBundle();

		this.mId = bundle.getString("id");
		this.mFloor = bundle.getString("floor");
		this.mName = bundle.getString("name");
		this.mX = bundle.getFloat("x");
		this.mY = bundle.getFloat("y");
		this.mType = bundle.getInt("type");
		this.mFloor = bundle.getString("floor");
		this.mDestFloor = bundle.getString("dest");
		this.mStep = bundle.getInt("step");
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle bundle = new Bundle();
		bundle.putString("id", this.mId);
		bundle.putString("floor", this.mFloor);
		bundle.putString("name", this.mName);
		bundle.putFloat("x", this.mX);
		bundle.putFloat("y", this.mY);
		bundle.putInt("type", this.mType);
		bundle.putString("floor", this.mFloor);
		bundle.putString("dest", this.mDestFloor);
		bundle.putInt("step", this.mStep);
		out.writeBundle(bundle);
	}

	
	public void setType(int type) {
		mType = type;
	}
	
	public int getType(){
		return mType;
	}
	
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getFloor() {
		return mFloor;
	}

	public void setFloor(String floor) {
		mFloor = floor;
	}


	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY_abs() {
		return Math.abs(mY);
	}

	/**
	 * Unlike AbstractPOI.getY, this returns the absolute value, so it equals getY_abs and is never
	 * negative.
	 */
	public float getY() {
		return Math.abs(mY);
	}
	
	public void setY(float y) {
		mY = y;
	}

	
	/**
	 * For type 2 the text tells the user to take the named lift up or down to the formatted
	 * destination floor. Otherwise it reads as walking from this name to nextnode, or is just the
	 * name when nextnode is null.
	 */
	public String getName(String nextnode) {
		String result;
		// type 2: lift between floors
		if(mType==2){
			// Direction comes from the first letter of both labels. F to B is down and B to F is
			// up. Between two F floors the move is up unless the current number is larger; between
			// two B floors it is down unless the current number is larger, so B2 to B1 counts as
			// up. For example, F3 to F1 parses 3 and 1, and since 3 > 1, isup is false. Any other
			// prefix pair keeps isup false. An empty label, a null destination or a non-numeric
			// suffix throws.
			boolean isup = false;
			if(mFloor.substring(0,1).equals("F")
					&& mDestFloor.substring(0,1).equals("B")){
				isup = false;
			}else if(mFloor.substring(0,1).equals("B")
					&& mDestFloor.substring(0,1).equals("F")){
				isup = true;
			}else if(mFloor.substring(0,1).equals("F")
					&& mDestFloor.substring(0,1).equals("F")){
				float intFloor = Float.parseFloat(mFloor.substring(1));
				float intDestFloor = Float.parseFloat(mDestFloor.substring(1));
				isup = true;
				if(intFloor>intDestFloor){
					isup = false;
				}
			}else if(mFloor.substring(0,1).equals("B")
					&& mDestFloor.substring(0,1).equals("B")){
				float intFloor = Float.parseFloat(mFloor.substring(1));
				float intDestFloor = Float.parseFloat(mDestFloor.substring(1));
				isup = false;
				if(intFloor>intDestFloor){
					isup = true;
				}
			}
			result = isup?("乘"+mName +"上到"+formatFloor(mDestFloor)):("乘"+mName +"下到"+formatFloor(mDestFloor));
		}else{
			if(nextnode!=null){
				result = "由"+mName +"步行至"+nextnode;
			}else{
				result = mName;
			}
		}
		return result;
	}
	
	/**
	 * Returns the stored name unchanged, whereas getName wraps it in instruction text.
	 */
	public String gettrueName(){
		return this.mName;
	}
	
	public void setName(String name) {
		mName = name;
	}
	

	public String getDestFloor() {
		return mDestFloor;
	}

	/**
	 * Any label not starting with B is treated as above ground, and the first character is always
	 * dropped. "B2" becomes the basement form with 2, and "F3" becomes the floor form with 3. An
	 * empty string throws.
	 */
	public String formatFloor(String floor){
		String result;
		if(floor.substring(0,1).equals("B")){
			result = "地下"+floor.substring(1)+"层";
		}else{
			result = floor.substring(1)+"楼";
		}
		return result;
	}
	
	public void setStep(int step){
		mStep = step;
	}
	
	public int getStep(){
		return mStep;
	}

	public float getDistance() {
		return mDistance;
	}

	public void setDistance(float mDistance) {
		this.mDistance = mDistance;
	}

	public String getMessageTurn() {
		return mMessageTurn;
	}

	public void setMessageTurn(String mMessageTurn) {
		this.mMessageTurn = mMessageTurn;
	}

	public int getIndex() {
		return mindex;
	}

	public void setIndex(int mindex) {
		this.mindex = mindex;
	}
	
	private String mMessage;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mActionMessage) {
		this.mMessage = mActionMessage;
	}
}
