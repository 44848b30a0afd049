/*
 * Mutable query parameters for listing reviews; type and pageNo start at 0 and pageSize at 20.
 */
package com.altafen.app2.entity.myaccount;

/**
 * 我的评论条件。
 */
public class MyReviewCriteria {
    public int type;
    public int pageNo;
    public int pageSize = 20;
}
