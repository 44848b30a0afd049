/*
 * Holds one page of a product's reviews as Gson reads it. That page has the product's basic and
 * detail info, per-aspect score entries, the review list, paging info, the overall score and
 * counts, and seven TotalCount buckets. It implements HasPageInfo and HasCollection, so code
 * written against those interfaces can read the paging info and the review list without knowing
 * this type. getList and getSingleReviewInfo return the same list field, so setting one changes
 * what the other returns.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class ProductReviewInfo implements HasPageInfo, HasCollection<ProductReviewItemInfo> {


	//产品基本信息
	@SerializedName("ProductInfo")
	private ProductInfo mProductInfo;

	//产品详情信息
	@SerializedName("ProductDetailInfo")
	private ProductDetailsInfo mProductDetailInfo;

	//产品评分信息
	@SerializedName("ProductScoreInfo")
	private List<ProductReviewScoreInfo> mProductScoreInfo;
	//产品评论列表
	@SerializedName("SingleReviewInfo")
	private List<ProductReviewItemInfo> mSingleReviewInfo;
	//页面信息
	@SerializedName("PageInfo")
	private PageInfo mPageInfo;
	//评论分数
	@SerializedName("ReviewScore")
	private float mReviewScore;
	//评论数目
	@SerializedName("ReviewCount")
	private int mReviewCount;
	//评论晒单数目
	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;
	//总评论数
	@SerializedName("TotalCount0")
	private int TotalCount0;
	//好评数
	@SerializedName("TotalCount1")
	private int TotalCount1;
	//中评
	@SerializedName("TotalCount2")
	private int TotalCount2;
	//差评
	@SerializedName("TotalCount3")
	private int TotalCount3;
	//追评
	@SerializedName("TotalCount4")
	private int TotalCount4;
	//中评
	@SerializedName("TotalCount5")
	private int TotalCount5;
	//评论晒单
	@SerializedName("TotalCount6")
	private int TotalCount6;

	/**
	 * Named ProductBasicInfo, but it reads and writes the field that Gson fills from the JSON key
	 * ProductInfo.
	 */
	public ProductInfo getProductBasicInfo() {
		return mProductInfo;
	}

	public void setProductBasicInfo(ProductInfo productBasicInfo) {
		this.mProductInfo = productBasicInfo;
	}

	public ProductDetailsInfo getProductDetailInfo() {
		return mProductDetailInfo;
	}

	public void setProductDetailInfo(
			ProductDetailsInfo productDetailsInfo) {
		this.mProductDetailInfo = productDetailsInfo;
	}

	public List<ProductReviewScoreInfo> getProductScoreInfo() {
		return mProductScoreInfo;
	}

	public void setProductScoreInfo(
			List<ProductReviewScoreInfo> productScoreInfo) {
		this.mProductScoreInfo = productScoreInfo;
	}

	public List<ProductReviewItemInfo> getSingleReviewInfo() {
		return mSingleReviewInfo;
	}

	public void setSingleReviewInfo(
			List<ProductReviewItemInfo> singleReviewInfo) {
		this.mSingleReviewInfo = singleReviewInfo;
	}

	/**
	 * Returns the object Gson read from PageInfo, or null if the response had no such key.
	 */
	@Override
	public PageInfo getPageInfo() {
		return this.mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.mPageInfo = pageInfo;
	}

	/**
	 * The score is a float, so values such as 4.5 keep their fraction; a missing key reads 0.0.
	 */
	public float getReviewScore() {
		return mReviewScore;
	}

	public void setReviewScore(float reviewScore) {
		this.mReviewScore = reviewScore;
	}

	public int getReviewCount() {
		return mReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.mReviewCount = reviewCount;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int reviewEggCount) {
		this.mReviewEggCount = reviewEggCount;
	}

	/**
	 * Returns the stored List itself, typed as Collection for the interface, not a copy; it is
	 * null when SingleReviewInfo was absent.
	 */
	@Override
	public Collection<ProductReviewItemInfo> getList() {
		return mSingleReviewInfo;
	}

	/**
	 * Each TotalCount getter and setter pair touches only its own field, which has the same name
	 * as its JSON key; no count is derived from another here.
	 */
	public int getTotalCount0() {
		return TotalCount0;
	}

	public void setTotalCount0(int totalCount0) {
		TotalCount0 = totalCount0;
	}

	public int getTotalCount1() {
		return TotalCount1;
	}

	public void setTotalCount1(int totalCount1) {
		TotalCount1 = totalCount1;
	}

	public int getTotalCount2() {
		return TotalCount2;
	}

	public void setTotalCount2(int totalCount2) {
		TotalCount2 = totalCount2;
	}

	public int getTotalCount3() {
		return TotalCount3;
	}

	public void setTotalCount3(int totalCount3) {
		TotalCount3 = totalCount3;
	}

	public int getTotalCount4() {
		return TotalCount4;
	}

	public void setTotalCount4(int totalCount4) {
		TotalCount4 = totalCount4;
	}

	public int getTotalCount5() {
		return TotalCount5;
	}

	public void setTotalCount5(int totalCount5) {
		TotalCount5 = totalCount5;
	}

	public int getTotalCount6() {
		return TotalCount6;
	}

	public void setTotalCount6(int totalCount6) {
		TotalCount6 = totalCount6;
	}

}
