/*
 * Gathers a checkout's choices from the launching intent's extras: shipping address, per-vendor
 * shipping types, payment type, invoice name, promotions, points, promotion code, gift cards and
 * prepay. It turns them, together with the cart's items and the signed-in customer's ID, into a
 * CheckOutRequestInfo. Setters change the fields, but the request object is rebuilt from them only
 * by setCheckoutRequestInfo, which the constructor and getCheckoutData both call. getCheckoutData
 * shows a progress dialog, sends the request in a MyAsyncTask and, when a result arrives, opens
 * CheckOutActivity with the response, the request and the point amount.
 */
package com.altafen.app2.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.SOGiftMaster;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.checkout.VendorShipTypePair;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckOutBaseUtil {
	/**
	 * Public intent-extra keys; every other extra read in the constructor uses a literal key.
	 */
	public static String selected_vendor_shipping_list = "selected_vendor_shipping_list";
	public static String current_vendor_sysno = "current_vendor_sysno";
	public static String current_vendor_type = "current_vendor_type";
	private CheckOutRequestInfo mCheckOutRequestInfo;
	private Activity mActivity;
	private ProgressDialog mProgressDialog;
	private int mShippingAddressID = -1; // Shipping Address AddressID
	private int mPayTypeID = -1; // Payment Type ID
	private String mInvoiceName = "";
	/**
	 * Holds one entry per vendor, which updateSelectedShipType keeps true by updating an existing
	 * vendor's pair instead of adding a second one.
	 */
	List<VendorShipTypePair> VendorShipTypePairList;
	private List<SOGiftMaster> mSoGiftMasterList; // SOGiftMaster List
	private int mCustomerUsePointAmount = 0; // selected gift point amount
	private String mPromotionCode = ""; // selected promotion code
	private String mGiftCardApplyList = ""; // selected gift card apply list
	private boolean mIsUsedPrePay = false;// select use pre pay
	private CheckOutResponseInfo mCheckOutResponseInfo;
	private boolean mIsLoading = false;
	/**
	 * Stays -1 when the launching intent has no current_vendor_sysno extra.
	 */
	private int mCurrentVendorSysNo = -1;
	private int mCurrentVendorType = -1;

	public CheckOutBaseUtil(Activity activity) {
		mActivity = activity;

		// Null when the extra is absent. getShippingTypeId allows that, and updateSelectedShipType
		// creates the list when it is null.
		VendorShipTypePairList = (List<VendorShipTypePair>) mActivity
				.getIntent().getSerializableExtra(selected_vendor_shipping_list);
		mCurrentVendorSysNo = mActivity.getIntent().getIntExtra(
				current_vendor_sysno, -1);
		mCurrentVendorType = mActivity.getIntent().getIntExtra(
				current_vendor_type, -1);

		// address related
		mShippingAddressID = mActivity.getIntent().getIntExtra(
				"checkout shipping address id", -1);

		// payment related
		mPayTypeID = mActivity.getIntent().getIntExtra("checkout pay type id",
				-1);
		// getStringExtra returns null for an absent key, so mInvoiceName, mPromotionCode and
		// mGiftCardApplyList can be null here despite their empty-string defaults.
		mInvoiceName = mActivity.getIntent().getStringExtra(
				"checkout invoice name");

		// promotion related
		mSoGiftMasterList = (List<SOGiftMaster>) mActivity.getIntent()
				.getSerializableExtra("checkout selected promotion list");

		// my wallet related
		mCustomerUsePointAmount = mActivity.getIntent().getIntExtra(
				"checkout customer used point amount", 0);
		mPromotionCode = mActivity.getIntent().getStringExtra(
				"checkout promotion code");
		mGiftCardApplyList = mActivity.getIntent().getStringExtra(
				"checkout gift card apply list");
		mIsUsedPrePay = mActivity.getIntent().getBooleanExtra(
				"checkout is used prepay", false);

		// The response from an earlier checkout call, read under the same key that getCheckoutData
		// uses when it bundles a new response.
		mCheckOutResponseInfo = (CheckOutResponseInfo) mActivity.getIntent()
				.getSerializableExtra("checkout response info");

		// Builds the initial request here so getCheckOutRequestInfo returns a non-null request
		// right after construction.
		setCheckoutRequestInfo();
	}

	public int getCurrentVendorSysNo() {
		return mCurrentVendorSysNo;
	}

	public int getCurrentVendorType() {
		return mCurrentVendorType;
	}

	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		mProgressDialog = progressDialog;
	}

	public void setCheckOutRequestInfo(CheckOutRequestInfo checkOutRequestInfo) {
		mCheckOutRequestInfo = checkOutRequestInfo;
	}

	public int getShippingAddressID() {
		return mShippingAddressID;
	}

	public void setShippingAddressID(int shippingAddressID) {
		this.mShippingAddressID = shippingAddressID;
	}

	/**
	 * Returns the ShippingTypeID of the first pair whose VendorSysNo equals the current vendor, or
	 * -1 when the list is null or no pair matches; for pairs 3→1 and 7→2 with current vendor 7, it
	 * returns 2.
	 */
	public int getShippingTypeId() {

		if (VendorShipTypePairList != null) {
			Iterator<VendorShipTypePair> iterator = VendorShipTypePairList
					.iterator();
			while (iterator.hasNext()) {
				VendorShipTypePair vendorShipTypePair = iterator.next();
				if (vendorShipTypePair.VendorSysNo == this.mCurrentVendorSysNo) {
					return vendorShipTypePair.ShippingTypeID;
				}
			}
		}
		return -1;

	}

	public int getPayTypeID() {
		return mPayTypeID;
	}

	public void setPayTypeID(int payTypeID) {
		this.mPayTypeID = payTypeID;
	}

	public String getInvoiceName() {
		return mInvoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.mInvoiceName = invoiceName;
	}

	public List<SOGiftMaster> getSoGiftMasterList() {
		return mSoGiftMasterList;
	}

	public void setSoGiftMasterList(List<SOGiftMaster> soGiftMasterList) {
		this.mSoGiftMasterList = soGiftMasterList;
	}

	public int getCustomerUsePointAmount() {
		return mCustomerUsePointAmount;
	}

	public void setCustomerUsePointAmount(int customerUsePointAmount) {
		mCustomerUsePointAmount = customerUsePointAmount;
	}

	public String getPromotionCode() {
		return mPromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.mPromotionCode = promotionCode;
	}

	public String getGiftCardApplyList() {
		return mGiftCardApplyList;
	}

	public void setGiftCardApplyList(String giftCardApplyList) {
		this.mGiftCardApplyList = giftCardApplyList;
	}

	public boolean isIsUsedPrePay() {
		return mIsUsedPrePay;
	}

	public void setIsUsedPrePay(boolean isUsedPrePay) {
		this.mIsUsedPrePay = isUsedPrePay;
	}

	public CheckOutResponseInfo getCheckOutResponseInfo() {
		return mCheckOutResponseInfo;
	}

	public void setCheckOutResponseInfo(
			CheckOutResponseInfo checkOutResponseInfo) {
		this.mCheckOutResponseInfo = checkOutResponseInfo;
	}

	public boolean isIsLoading() {
		return mIsLoading;
	}

	public void setIsLoading(boolean isLoading) {
		this.mIsLoading = isLoading;
	}

	/**
	 * Inserts or updates the pair for vendorSysNo: with 7→2 in the list, a call with (7, 5, x)
	 * changes that pair to 7→5 and leaves its SellerType as it was, while (9, 3, 1) appends a new
	 * pair holding all three values.
	 */
	public void updateSelectedShipType(int vendorSysNo, int shipTypeId,
			int sellerType) {
		boolean existed = false;
		VendorShipTypePair curVendorShipTypePair = null;
		// Created here because the list is null when the intent carried no
		// selected_vendor_shipping_list extra.
		if (VendorShipTypePairList == null) {
			VendorShipTypePairList = new ArrayList<VendorShipTypePair>();
		}
		for (VendorShipTypePair vendorShipTypePair : VendorShipTypePairList) {
			if (vendorShipTypePair.VendorSysNo == vendorSysNo) {
				existed = true;
				curVendorShipTypePair = vendorShipTypePair;
				break;
			}
		}

		if (!existed) {

			curVendorShipTypePair = new VendorShipTypePair();
			curVendorShipTypePair.VendorSysNo = vendorSysNo;
			curVendorShipTypePair.ShippingTypeID = shipTypeId;
			curVendorShipTypePair.SellerType = sellerType;

			VendorShipTypePairList.add(curVendorShipTypePair);
		} else {
			curVendorShipTypePair.ShippingTypeID = shipTypeId;
		}
	}

	/**
	 * Makes a new request object on every call, so a request passed to setCheckOutRequestInfo is
	 * replaced the next time this runs, including at the start of getCheckoutData.
	 */
	public CheckOutRequestInfo setCheckoutRequestInfo() {
		mCheckOutRequestInfo = new CheckOutRequestInfo();
		// The customer ID is set only when the account manager holds a customer.
		if (CustomerAccountManager.getInstance().getCustomer() != null) {
			String customerID = CustomerAccountManager.getInstance()
					.getCustomer().getId();
			mCheckOutRequestInfo.setCustomerID(customerID);
		}

		// Items are taken from the Cart singleton at call time, so cart changes made after this
		// call reach the request only on the next rebuild.
		mCheckOutRequestInfo.setItemList(Cart.getInstance().getBuyCartItems());
		mCheckOutRequestInfo.setShippingAddressID(mShippingAddressID);
		mCheckOutRequestInfo
				.setVendorShipTypePairList(VendorShipTypePairList);
		mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
		mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
		mCheckOutRequestInfo.setSoGiftMasterList(mSoGiftMasterList);
		mCheckOutRequestInfo.setCustomerUsedPointAmount(mCustomerUsePointAmount);
		mCheckOutRequestInfo.setPromotionCode(mPromotionCode);
		mCheckOutRequestInfo.setGiftCardApplyList(mGiftCardApplyList);
		mCheckOutRequestInfo.setUsedPrePay(mIsUsedPrePay);
		mCheckOutRequestInfo.setIsPhoneOrder(4);
		mCheckOutRequestInfo.SellerType = mCurrentVendorType;
		return mCheckOutRequestInfo;
	}

	public CheckOutRequestInfo getCheckOutRequestInfo() {
		return mCheckOutRequestInfo;
	}

	/**
	 * Any exception from creating or showing the dialog is ignored, and the checkout request is
	 * still sent without a dialog.
	 */
	private void showProgressDialog(String message) {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(mActivity, message);
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden; exceptions from dismissing are
	 * ignored.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void getCheckoutData() {
		// Rebuilt first so the request carries every value set through the setters since the last
		// build.
		setCheckoutRequestInfo();
		// A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
		if (mProgressDialog == null
				|| (mProgressDialog != null && !mProgressDialog.isShowing()))
			showProgressDialog(mActivity.getResources().getString(
					R.string.loading_message_tip));
		// Set before the task starts and cleared in both onLoaded and the error handler.
		mIsLoading = true;
		final MyAsyncTask<CheckOutResponseInfo> myAsyncTask = new MyAsyncTask<CheckOutResponseInfo>(
				mActivity) {
			@Override
			public CheckOutResponseInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new CheckOutService()
						.checkout(mCheckOutRequestInfo);
			}

			@Override
			public void onLoaded(CheckOutResponseInfo result)
					throws Exception {
				mIsLoading = false;
				closeProgressDialog();
				// A null result only clears the loading flag and closes the dialog; no screen is
				// opened.
				if (result != null) {
					Bundle bundle = new Bundle();
					// The response and the point amount go under the same keys the constructor
					// reads from its intent; the request goes under a key the constructor does not
					// read.
					bundle.putSerializable("checkout response info", result);
					bundle.putSerializable("checkout request info",
							CheckOutBaseUtil.this.mCheckOutRequestInfo);
					bundle.putSerializable(
							"checkout customer used point amount",
							CheckOutBaseUtil.this.mCustomerUsePointAmount);
					IntentUtil.redirectToMainActivity(mActivity,
							CheckOutActivity.class, bundle, -1);
				}
			}
		};
		myAsyncTask.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {
				// Closes the dialog and clears the loading flag before showing the task's error
				// message in a toast.
				closeProgressDialog();
				mIsLoading=false;
				if (myAsyncTask.getCode() != null) {
					MyToast.show(mActivity, myAsyncTask.getErrorMessage());
				} else {
					MyToast.show(mActivity, myAsyncTask.getErrorMessage());
				}
			}
		});
		myAsyncTask.executeTask();
	}
}
