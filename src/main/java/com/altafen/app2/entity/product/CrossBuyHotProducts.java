/*
 * Wraps a product list read from the DetailsList key. The public field and its getter refer to the
 * same list.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CrossBuyHotProducts implements Serializable {

	private static final long serialVersionUID = -640397806561796579L;
	
	@SerializedName("DetailsList")
	public List<ProductDetailsInfo> DataList;

	public List<ProductDetailsInfo> getDataList() {
		return DataList;
	}

	public void setDataList(List<ProductDetailsInfo> dataList) {
		DataList = dataList;
	}

}
