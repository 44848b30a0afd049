/*
 * Benefit entry that Gson fills from Title and Content; Content sits in a public field with no
 * getter or setter, while Title has both.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员权益：标题及 HTML 内容。
 * The content is a public field: CustomerBenefitInfoActivity reads it directly.
 */
public class UICustomerBenefitInfo implements Serializable {

	private static final long serialVersionUID = 4127905339411866021L;

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("Content")
	public String content;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
