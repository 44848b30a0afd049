/*
 * Mutable holder for product browse query options: barcode, category, keyword, paging, a sort code
 * and a filter string. All are public fields, defaulting to page 0, 20 per page and SORT_DEFAULT.
 */
package com.altafen.app2.entity.product;

public class ProductBrowseCriteria {
	public String N;
	/**
	 * search by barcode
	 */
	public String barcode;
	/**
	 * search by category id
	 */
	public int categoryID = 0;
	/**
	 * search by keyword
	 */
	public String keyword;
	public int pageNumber = 0;
	public int pageSize = 20;
	public int EP = 0;

	public static final int SORT_DEFAULT = 10;
	public static final int SORT_COMMENDCOUNT_MORE_TO_LESS = 20;
	public static final int SORT_PRICE_LOW_TO_HIGH = 30;
	public static final int SORT_PRICE_HIGH_TO_LOW = 40;
	public static final int SORT_DATE_NEW_TO_OLD = 50;
	public static final int SORT_SALE_HIGH_TO_LOW = 60;
	public static final int SORT_REVIEWSCORE_HIGH_TO_LOW = 130;
    /**
     * The FILTER codes are distinct powers of two (1, 2, 4, 8, 16, 32), so OR-ing them, e.g. 1 |
     * 32 = 33, keeps every chosen flag recoverable.
     */
    public static final int FILTER_PRESENT_POINT = 2;
	public int sort = SORT_DEFAULT;
	public String filter;
	/**
	 * 或运算
	 * */
	public static final int FILTER_HAS_CASH_REBATE = 1;
	public static final int FILTER_HAS_GIFT = 8;
	public static final int FILTER_IS_COUNT_DOWN_PRODUCT = 16;
	public static final int FILTER_HAS_STOCK = 32;
	public static final int FILTER_IS_FREE_SHIPPING = 4;
}
