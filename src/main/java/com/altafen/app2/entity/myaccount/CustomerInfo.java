/*
 * Holds the signed-in customer's profile, balances, verification flags and login details, filled
 * by Gson from the JSON key in each annotation. Several accessors have names that differ from
 * their keys, so the annotation decides which server value lands in which field. The internal user
 * status is stored as a raw int, and the nested enum supplies the matching codes through value().
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
	/**
	 * The serial ID is pinned so stored copies stay readable after recompiling; a new value makes
	 * older serialized instances fail to load.
	 */
	private static final long serialVersionUID = 5205258816146967905L;

	/**
	 * Maps the codes 0, 1 and 2 to named states, so callers can compare getInternalUserStatus()
	 * with value() instead of with literal numbers.
	 */
	public enum InternalUserStatus {
		NOInternalORActivated(0), NeedActivateCellPhone(1), ActivatedANDPasswordNeedChanged(2);

		private int userStatus;

		private InternalUserStatus(int userStatus) {
			this.userStatus = userStatus;
		}

		public int value() {
			return userStatus;
		}
	}

	@SerializedName("ID")
	private String mID;

	@SerializedName("Name")
	private String mName;

	@SerializedName("Email")
	private String mEmail;

	/**
	 * ExperienceScore is typed as String while ValidScore below is an int, so the two scores need
	 * different handling by callers.
	 */
	@SerializedName("ExperienceScore")
	private String experienceScore;

	@SerializedName("Type")
	private int mType;

	@SerializedName("ValidScore")
	private int mValidScore;
	
	/**
	 * Text that goes with the numeric mValidScore; the two come from separate JSON keys, and this
	 * class does not keep them in step.
	 */
	@SerializedName("ValidScoreText")
	private String mValidScoreText;

	/**
	 * The primitive double reads as 0.0 when ValidPrepay is missing, so a missing balance looks
	 * the same as a zero one.
	 */
	@SerializedName("ValidPrepay")
	private double mValidPrepay;

	@SerializedName("Rank")
	private String mRank;

	@SerializedName("CustomerImageUrl")
	private String mCustomerImageUrl;

	@SerializedName("CellPhone")
	private String mCellPhone;

	/**
	 * Compared with InternalUserStatus.value(); a missing key leaves 0, which equals
	 * NOInternalORActivated, and a number outside 0 to 2 matches no constant.
	 */
	@SerializedName("InternalUserStatus")
	private int mInternalUserStatus;

	/**
	 * 会员卡号
	 */
	@SerializedName("MembershipCard")
	private String MembershipCard;
	/**
	 * crm会员卡号
	 */
	@SerializedName("CrmMemberID")
	private String CrmMemberID;

	public String getMembershipCard() {
		return MembershipCard;
	}

	public void setMembershipCard(String membershipCard) {
		MembershipCard = membershipCard;
	}

	public String getCrmMemberID() {
		return CrmMemberID;
	}

	public void setCrmMemberID(String crmMemberID) {
		CrmMemberID = crmMemberID;
	}

	public String getExperienceScore() {
		return experienceScore;
	}

	public void setExperienceScore(String experienceScore) {
		this.experienceScore = experienceScore;
	}

	public String getId() {
		return mID;
	}

	public void setId(String id) {
		this.mID = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public int getValidScore() {
		return mValidScore;
	}

	public void setValidScore(int validScore) {
		this.mValidScore = validScore;
	}

	
	public String getmValidScoreText() {
		return mValidScoreText;
	}

	public void setmValidScoreText(String mValidScoreText) {
		this.mValidScoreText = mValidScoreText;
	}

	public double getValidPrepay() {
		return mValidPrepay;
	}

	public void setValidPrepay(double validPrepay) {
		this.mValidPrepay = validPrepay;
	}

	/**
	 * Returns the field filled from the JSON key Rank; the int CustomerRank further down comes
	 * from a separate key.
	 */
	public String getMemberRank() {
		return mRank;
	}

	public void setMemberRank(String memberRank) {
		this.mRank = memberRank;
	}

	public String getCustomerImageUrl() {
		return mCustomerImageUrl;
	}

	public void setCustomerImageUrl(String customerImageUrl) {
		this.mCustomerImageUrl = customerImageUrl;
	}

	@SerializedName("WelfarePayment")
	private double mWelfarePayment;

	public void setWelfarePayment(double mWelfarePayment) {
		this.mWelfarePayment = mWelfarePayment;
	}

	public double getWelfarePayment() {
		return mWelfarePayment;
	}

	public void setCellPhone(String mCellPhone) {
		this.mCellPhone = mCellPhone;
	}

	public String getCellPhone() {
		return mCellPhone;
	}

	public void setInternalUserStatus(int mInternalUserStatus) {
		this.mInternalUserStatus = mInternalUserStatus;
	}

	public int getInternalUserStatus() {
		return mInternalUserStatus;
	}

	@SerializedName("CustomerRank")
	private int CustomerRank;

	/**
	 * The primitive booleans default to false when their keys are absent, so an unconfirmed
	 * address and a missing flag look the same.
	 */
	@SerializedName("IsEmailConfirmed")
	private boolean IsEmailConfirmed;

	@SerializedName("IsPhoneConfirmed")
	private boolean IsPhoneConfirmed;

	/**
	 * VerifyCellPhone and VerifyEmail are separate from CellPhone and Email above, and this class
	 * keeps no link between the two pairs.
	 */
	@SerializedName("VerifyCellPhone")
	private String VerifyCellPhone;

	@SerializedName("VerifyEmail")
	private String VerifyEmail;

	public int getCustomerRank() {
		return CustomerRank;
	}

	public void setCustomerRank(int customerRank) {
		CustomerRank = customerRank;
	}

	public boolean isEmailConfirmed() {
		return IsEmailConfirmed;
	}

	public void setIsEmailConfirmed(boolean isEmailConfirmed) {
		IsEmailConfirmed = isEmailConfirmed;
	}

	public boolean isPhoneConfirmed() {
		return IsPhoneConfirmed;
	}

	public void setIsPhoneConfirmed(boolean isPhoneConfirmed) {
		IsPhoneConfirmed = isPhoneConfirmed;
	}

	public String getVerifyCellPhone() {
		return VerifyCellPhone;
	}

	public void setVerifyCellPhone(String verifyCellPhone) {
		VerifyCellPhone = verifyCellPhone;
	}

	public String getVerifyEmail() {
		return VerifyEmail;
	}

	public void setVerifyEmail(String verifyEmail) {
		VerifyEmail = verifyEmail;
	}

	/**
	 * Serializing a CustomerInfo, by Gson or by Java serialization, writes these login fields
	 * together with the profile data.
	 */
	@SerializedName("IsRemember")
	private boolean IsRemember;

	@SerializedName("AuthenticationKey")
	private String AuthenticationKey;

	@SerializedName("Password")
	private String Password;

	@SerializedName("UserName")
	private String UserName;

	public boolean getIsRemember() {
		return IsRemember;
	}

	public void setIsRemember(boolean isRemember) {
		IsRemember = isRemember;
	}

	public String getAuthenticationKey() {
		return AuthenticationKey;
	}

	public void setAuthenticationKey(String authenticationKey) {
		AuthenticationKey = authenticationKey;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
