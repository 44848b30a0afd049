/*
 * Plain mutable request parameters for one page of a product's reviews, kept as public fields with
 * no Gson names.
 */
package com.altafen.app2.entity.product;

public class ProductReviewCriteria {
	
    public String itemCode;
    
    /**
     * Nothing here bounds pageNumber or pageSize, so zero or negative values are kept as given.
     */
    public int pageNumber;
    
    public int pageSize;
    
    /**
     * 筛选条件，取值见 REVIEW_TYPE_* 常量
     */
    public int type;
    
    /**全部*/
	public static final int REVIEW_TYPE_ALL = 0;
	/**
	 * 很棒 11
	 */
	public static final int REVIEW_TYPE_VERY_GOOD = 11;
	/**
	 * 好评 12
	 */
	public static final int REVIEW_TYPE_GOOD = 12;
	/**
	 * 一般 13
	 */
	public static final int REVIEW_TYPE_OK = 13;
	/**
	 * 差评 14
	 */
	public static final int REVIEW_TYPE_BAD = 14;
	/**
	 * 很差 15
	 */
	public static final int REVIEW_TYPE_VERY_BAD = 15;
	
}
