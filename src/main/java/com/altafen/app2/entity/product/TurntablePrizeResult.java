/*
 * Holds the outcome of one turntable draw as an integer prizeIndex and a ResultMsg string;
 * prizeIndex reads 0 until set, which cannot be told apart from an index of 0.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;

public class TurntablePrizeResult implements Serializable {
	private static final long serialVersionUID = -3734100142634163235L;

	private int prizeIndex;
	private String ResultMsg;

	public int getPrizeIndex() {
		return prizeIndex;
	}

	public void setPrizeIndex(int prizeIndex) {
		this.prizeIndex = prizeIndex;
	}

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
