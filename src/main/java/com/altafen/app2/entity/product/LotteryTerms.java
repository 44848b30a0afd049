/*
 * Lottery term id and name that Gson fills from TermsID and TermsName; a missing TermsID reads 0
 * because the field is a primitive int.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店的一期抽奖。
 */
public class LotteryTerms implements Serializable {

	private static final long serialVersionUID = 7535554126281838855L;

	@SerializedName("TermsID")
	private int mTermsID;

	@SerializedName("TermsName")
	private String mTermsName;

	public int getTermsID() {
		return mTermsID;
	}

	public void setTermsID(int termsID) {
		mTermsID = termsID;
	}

	public String getTermsName() {
		return mTermsName;
	}

	public void setTermsName(String termsName) {
		mTermsName = termsName;
	}
}
