/*
 * Serializable holder that Gson fills with a list of UnionMerchantImage from the key of the same
 * name; there is no setter, and a missing key leaves the list null.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情中的推荐商品及其图片（UnionMerchantDetailView "RecommendProducts" 的元素）。
 */
public class RecommentProoductInfo implements Serializable {

	private static final long serialVersionUID = -2723367411657236904L;

	@SerializedName("UnionMerchantImage")
	private List<UnionMerchantImage> mUnionMerchantImage;

	public List<UnionMerchantImage> getUnionMerchantImage() {
		return mUnionMerchantImage;
	}
}
