/*
 * Extends the product record with three int fields that Gson fills from matching JSON keys: the
 * customer ID, the CompanyProduct code and the Operation code, whose known values are the
 * constants below.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

public class ProductNotifyItemInfo extends ProductInfo {
	private static final long serialVersionUID = 2811680921025167115L;

	// 对应Operation字段
	public static final int OPERATION_OUTOFSTOCK = 0;// 失去货
	public static final int OPERATION_INSTOCK = 1;// 到货
 
 
    
	// 对应CompanyProduct字段
	public static final int COMPANY_TYPE_NEWEGG = 0;//NewEgg
	public static final int COMPANY_TYPE_AZ = 1;    //A&Z
	
	@SerializedName("CustomerID")
	private int	CustomerID;
 
	@SerializedName("CompanyProduct")
	private int CompanyProduct;
	
	@SerializedName("Operation")
	private int Operation;
	
 

	/**
	 * Setters store any int without checking it, so a value outside the declared constants, such
	 * as 2 for Operation, passes through to callers unchanged.
	 */
	public void setCustomerID(int CustomerID) {
		this.CustomerID = CustomerID;
	}

	public int getCustomerID() {
		return CustomerID;
	}

	public void setCompanyProduct(int CompanyProduct) {
		this.CompanyProduct = CompanyProduct;
	}

	public int getCompanyProduct() {
		return CompanyProduct;
	}

	public void setOperation(int Operation) {
		this.Operation = Operation;
	}

	public int getOperation() {
		return Operation;
	}

}
