/*
 * Read-only status that Gson fills from Status; a missing key also reads 0, the same as a pass.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店 Wi-Fi 验证的结果：Status 为 0 表示验证通过。
 */
public class UnionWifiStatus implements Serializable {

	private static final long serialVersionUID = -512359773993847852L;

	@SerializedName("Status")
	private int mStatus;

	public int getStatus() {
		return mStatus;
	}
}
