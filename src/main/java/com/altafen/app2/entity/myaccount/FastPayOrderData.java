/*
 * Wraps the order list found under the JSON key Orders; Java serialization of this object also
 * writes each order, which needs FastPayOrderInfo to be Serializable, as it is.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FastPayOrderData implements Serializable {

	private static final long serialVersionUID = -8185622792618291616L;

	@SerializedName(value = "Orders")
	private List<FastPayOrderInfo> fastPayOrderInfos;

	public List<FastPayOrderInfo> getFastPayOrderInfos() {
		return fastPayOrderInfos;
	}

	public void setFastPayOrderInfos(List<FastPayOrderInfo> fastPayOrderInfos) {
		this.fastPayOrderInfos = fastPayOrderInfos;
	}
}
