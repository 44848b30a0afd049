/*
 * Serializable type with only a version id, so Gson fills nothing from its JSON object.
 */
package com.altafen.app2.entity.myaccount;

import java.io.Serializable;

/**
 * 退换货申请的客户联系信息（RMAInfo "RmaCustomerContactInfo"）。
 * No caller reads a member of it yet.
 */
public class RMACustomerContactInfo implements Serializable {

	private static final long serialVersionUID = 1315616943447560197L;
}
