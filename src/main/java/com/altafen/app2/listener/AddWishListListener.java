/*
 * After login, shows a non-cancelable loading dialog, then has MyAsyncTask call addProductWishList
 * for the customer and the held item. onLoaded closes the dialog, toasts the outcome and
 * broadcasts ADD_WISH_LIST_ACTION with a success flag. On success that broadcast also carries the
 * Bundle given to OnLogined. The dialog is kept in a field so the task's callback can reach it.
 */
package com.altafen.app2.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class AddWishListListener implements CustomerAccountManager.OnCheckLoginListener {
	public static final String ADD_WISH_LIST_ACTION = "oysd after add wish list action";
	public static final String ADD_WISH_LIST_RESULT = "oysd whether this request is success";
	public static final String ADD_WISHLIST_DATA_KEY = "oysd add to wish list data";
	private int mItemID;
	/**
	 * Set in OnLogined and dismissed in onLoaded; it may stay null if creating the dialog threw.
	 */
	private ProgressDialog mLoadingDialog;
	
	/**
	 * Used only by CREATOR, which then reads mItemID from the parcel.
	 */
	private AddWishListListener() {
	}

	public AddWishListListener(int itemID) {
		mItemID = itemID;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mItemID);
	}

	public static final Parcelable.Creator<AddWishListListener> CREATOR = new Parcelable.Creator<AddWishListListener>() {
		public AddWishListListener createFromParcel(Parcel source) {
			AddWishListListener listener = new AddWishListListener();
			listener.mItemID = source.readInt();
			return listener;
		}

		public AddWishListListener[] newArray(int size) {
			return new AddWishListListener[size];
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
		// Any failure to build or show the dialog is swallowed so the request below still runs.
		try{
			mLoadingDialog = DialogUtil.getProgressDialog(BaseApp.instance(), BaseApp.instance().getResources().getString(R.string.loading_message_tip));
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();;
		}catch(Exception e){
			
		}
		MyAsyncTask<CommonResultInfo> addWishiListTask = new MyAsyncTask<CommonResultInfo>(BaseApp.instance()) {
			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// Sends the customer's ID together with the item ID restored from the parcel or
				// given to the constructor.
				return new MyAccountService().addProductWishList(customer.getId(), mItemID);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				// Dismissal errors are swallowed so the broadcast below is still sent.
				try{
					if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
						mLoadingDialog.dismiss();
					}
					}catch(Exception e){
						
				}
				Intent intent = new Intent(ADD_WISH_LIST_ACTION);
				// Only status 1 counts as success; a null result or any other status sends false
				// and toasts the product_detail_isinwishlist_title string instead.
				if(result!=null&&result.getStatus() == 1){
					// Receivers get back the caller's Bundle only on success.
					intent.putExtra(ADD_WISHLIST_DATA_KEY, bundle);
					intent.putExtra(ADD_WISH_LIST_RESULT, true);
					MyToast.show(BaseApp.instance(),BaseApp.instance().getResources().getString(R.string.product_detail_addtofavorites_success));
				}else{
					intent.putExtra(ADD_WISH_LIST_RESULT, false);
					MyToast.show(BaseApp.instance(),BaseApp.instance().getResources().getString(R.string.product_detail_isinwishlist_title));
				}
				BaseApp.instance().sendBroadcast(intent);
			}
		};
		addWishiListTask.executeTask();
	}
}
