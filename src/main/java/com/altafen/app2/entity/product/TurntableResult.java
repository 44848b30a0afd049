/*
 * Groups turntable entries as a list of TurntableContentInfo with a result message and an integer
 * CostPoint; the list is stored and returned as the caller's own object, without copying.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;
import java.util.List;

public class TurntableResult implements Serializable {
	private static final long serialVersionUID = -3089695970005128195L;

	private List<TurntableContentInfo> dataList;
	private String ResultMsg;
	private int CostPoint;

	public List<TurntableContentInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<TurntableContentInfo> dataList) {
		this.dataList = dataList;
	}

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

	public int getCostPoint() {
		return CostPoint;
	}

	public void setCostPoint(int costPoint) {
		CostPoint = costPoint;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
