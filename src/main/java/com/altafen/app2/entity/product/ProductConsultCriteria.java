/*
 * Request parameters for a paged product consult query, sent under the @SerializedName keys.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class ProductConsultCriteria {
	@SerializedName("ProductGroupSysNo")
	public int productGroupSysNo;

	@SerializedName("ProductSysNo")
	public int productSysNo;

	@SerializedName("ConsultType")
	public String consultType;

	@SerializedName("PageNumber")
	public int pageNumber;

	@SerializedName("PageSize")
	public int pageSize;

	/**
	 * Takes the CUSTOMER_REPLY codes below: 1 to include, 0 to exclude.
	 */
	@SerializedName("CustomerReply")
	public int customerReply;

	public static final int CUSTOMER_REPLY_INCLUDE = 1;

	public static final int CUSTOMER_REPLY_EXCLUDE = 0;
}
