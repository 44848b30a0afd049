/*
 * Public paging fields for a comment query, starting at page 1 with size 20.
 */
package com.altafen.app2.entity.product;

public class SinaCommentCriteria {
	public int pageindex = 1;
	public long pagesize = 20;
}
