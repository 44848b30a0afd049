/*
 * Once a customer is confirmed as logged in, asks MyAccountService on a background AsyncTask to
 * add the held item to that customer's arrival notices. Then, on the main thread, it shows a toast
 * and broadcasts the same message text. Only the item ID crosses a Parcel; the customer arrives
 * with each OnLogined call.
 */
package com.altafen.app2.listener;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 *  添加到货通知的Listener
 * @ClassName: AddProductNotifyListener 
 */
public class AddProductNotifyListener implements CustomerAccountManager.OnCheckLoginListener {
	/**
	 * Receivers filter on this action; the message shown in the toast travels under
	 * ADD_TO_ARRIVAL_NOTICE_RESULT.
	 */
	public static final String ADD_TO_ARRIVAL_NOTICE_BROADCAST_ACTION = "oysd_add_to_arrival_notice_broadcast";
	public static final String ADD_TO_ARRIVAL_NOTICE_RESULT = "oysd_add_to_arrval_notice_result";
	private int mItemID;

	/**
	 * Used only by CREATOR, which fills mItemID from the parcel afterwards.
	 */
	private AddProductNotifyListener() {
	}

	public AddProductNotifyListener(int itemID) {
		mItemID = itemID;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The single int written here is the one createFromParcel reads back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mItemID);
	}

	public static final Parcelable.Creator<AddProductNotifyListener> CREATOR = new Parcelable.Creator<AddProductNotifyListener>() {
		public AddProductNotifyListener createFromParcel(Parcel source) {
			AddProductNotifyListener listener = new AddProductNotifyListener();
			listener.mItemID = source.readInt();
			return listener;
		}

		public AddProductNotifyListener[] newArray(int size) {
			return new AddProductNotifyListener[size];
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
		new AsyncTask<Void, Void, CommonResultInfo>() {
			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				// Stays null when any of the three caught exceptions is thrown, which
				// onPostExecute reports as a failure.
				CommonResultInfo info = null;
				try {
					MyAccountService service = new MyAccountService();
					info = service.addProductNotify(customer.getId(), mItemID);
				} catch (JsonParseException e) {
					// 响应的JSON验证不通过
					e.printStackTrace();
				} catch (IOException e) {
					// 网络原因,响应失败
					e.printStackTrace();
				} catch (ServiceException e) {
					// 服务调用出错
					e.printStackTrace();
				}
				return info;
			}

			@Override
			protected void onPostExecute(CommonResultInfo result) {
				// Status 1 gives the success text, any other status gives the server's error
				// message, and a null result gives the generic failure text. For example, an
				// IOException leaves info null, so the failure text is both toasted and broadcast.
				final String message = result != null ? result.getStatus() == 1 ? "已成功添加到到货通知" : result.getErrorMessage() : "加入到货通知失败";
				MyToast.show(BaseApp.instance(), message);
				Intent intent = new Intent(ADD_TO_ARRIVAL_NOTICE_BROADCAST_ACTION);
				intent.putExtra(ADD_TO_ARRIVAL_NOTICE_RESULT, message);
				BaseApp.instance().sendBroadcast(intent);
			};
		}.execute();
	}
}
