/*
 * Gson-mapped address record used in authentication, holding contact details, an area, a zip code,
 * an identity card number with two photo references, and flags for default and identified status.
 * Gson fills the private fields by reflection through the @SerializedName keys. The accessors,
 * whose names keep the m prefix, therefore play no part in the JSON mapping. They are plain reads
 * and writes with no checks. Because the class is Serializable, a whole record can also travel by
 * Java serialization.
 */
package com.altafen.app2.entity.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticationAdrs implements Serializable {
    /**
     * Fixed serialization id; changing it breaks reading instances that were serialized earlier.
     */
    private static final long serialVersionUID = -6173037600311752742L;
    @SerializedName("ID")
    private int mID;
    @SerializedName("AddressTitle")
    private String AddressTitle;
    /**
     * Integer form of the default flag, kept beside the boolean IsDefault. The two are set
     * independently, and nothing here keeps them in agreement: for example, setting mIsDefault to
     * true leaves mInternalIsDefault at 0.
     */
    @SerializedName("InternalIsDefault")
    private int mInternalIsDefault;
    @SerializedName("IsDefault")
    private boolean mIsDefault;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Contact")
    private String mContact;
    @SerializedName("Phone")
    private String mPhone;
    @SerializedName("CellPhone")
    private String mCellPhone;
    @SerializedName("Fax")
    private String mFax;
    @SerializedName("AddressArea")
    private String mAddressArea;
    /**
     * Numeric area id, stored separately from the AddressArea text, and nothing here links the
     * two. Like AddressTitle, it lacks the m prefix, so its accessors are getAddressAreaID and
     * setAddressAreaID.
     */
    @SerializedName("AddressAreaID")
    private int AddressAreaID;
    @SerializedName("Address")
    private String mAddress;
    @SerializedName("Zip")
    private String mZip;
    @SerializedName("IdentityCard")
    private String mIdentityCard;
    /**
     * The photo fields hold strings, not image data. A and B are separate values, with no rule
     * about them enforced here.
     */
    @SerializedName("IdentityCardPhotoA")
    private String mIdentityCardPhotoA;
    @SerializedName("IdentityCardPhotoB")
    private String mIdentityCardPhotoB;
    /**
     * The field's spelling differs from the JSON key, but Gson uses the annotation, so the
     * IsIdentified key still lands here. Its accessors, ismIsIdentifided and setmIsIdentifided,
     * follow the field name.
     */
    @SerializedName("IsIdentified")
    private boolean mIsIdentifided;

    /**
     * Accessor names join get, set or is to the field name with its m prefix kept, so the boolean
     * getters read like ismIsDefault.
     */
    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public String getAddressTitle() {
        return AddressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        AddressTitle = addressTitle;
    }

    public int getmInternalIsDefault() {
        return mInternalIsDefault;
    }

    public void setmInternalIsDefault(int mInternalIsDefault) {
        this.mInternalIsDefault = mInternalIsDefault;
    }

    public boolean ismIsDefault() {
        return mIsDefault;
    }

    public void setmIsDefault(boolean mIsDefault) {
        this.mIsDefault = mIsDefault;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmContact() {
        return mContact;
    }

    public void setmContact(String mContact) {
        this.mContact = mContact;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmCellPhone() {
        return mCellPhone;
    }

    public void setmCellPhone(String mCellPhone) {
        this.mCellPhone = mCellPhone;
    }

    public String getmFax() {
        return mFax;
    }

    public void setmFax(String mFax) {
        this.mFax = mFax;
    }

    public int getAddressAreaID() {
        return AddressAreaID;
    }

    public void setAddressAreaID(int addressAreaID) {
        AddressAreaID = addressAreaID;
    }

    public String getmAddressArea() {
        return mAddressArea;
    }

    public void setmAddressArea(String mAddressArea) {
        this.mAddressArea = mAddressArea;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmZip() {
        return mZip;
    }

    public void setmZip(String mZip) {
        this.mZip = mZip;
    }

    public String getmIdentityCard() {
        return mIdentityCard;
    }

    public void setmIdentityCard(String mIdentityCard) {
        this.mIdentityCard = mIdentityCard;
    }

    public String getmIdentityCardPhotoA() {
        return mIdentityCardPhotoA;
    }

    public void setmIdentityCardPhotoA(String mIdentityCardPhotoA) {
        this.mIdentityCardPhotoA = mIdentityCardPhotoA;
    }

    public String getmIdentityCardPhotoB() {
        return mIdentityCardPhotoB;
    }

    public void setmIdentityCardPhotoB(String mIdentityCardPhotoB) {
        this.mIdentityCardPhotoB = mIdentityCardPhotoB;
    }

    public boolean ismIsIdentifided() {
        return mIsIdentifided;
    }

    public void setmIsIdentifided(boolean mIsIdentifided) {
        this.mIsIdentifided = mIsIdentifided;
    }
}
