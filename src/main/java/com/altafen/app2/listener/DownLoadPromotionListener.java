/*
 * When login is confirmed, records the customer ID, shows a non-cancelable loading dialog and has
 * MyAsyncTask call downLoadPromotion with the held system number and that ID. onLoaded dismisses
 * the dialog and, if a result came back, broadcasts its code and data under
 * DOWNLOAD_PROMOTION_BROADCAST_ACTION. mSysNo and mStoreSysNo cross a Parcel; the customer ID and
 * the dialog do not.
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
import com.altafen.app2.entity.CommonResultInfo2;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;

/**
 * 下载优惠券
 * @ClassName: DownLoadPromotionListener 
 */
public class DownLoadPromotionListener implements CustomerAccountManager.OnCheckLoginListener {
	public static final String DOWNLOAD_PROMOTION_BROADCAST_ACTION = "DOWNLOAD_PROMOTION_BROADCAST_ACTION";
	/**
	 * Receivers read the result code and result data from the broadcast under these two keys.
	 */
	public static final String DOWNLOAD_PROMOTION_RESULT_CODE = "DOWNLOAD_PROMOTION_RESULT_CODE";
	public static final String DOWNLOAD_PROMOTION_RESULT_MESSAGE = "DOWNLOAD_PROMOTION_RESULT_MESSAGE";
	private String mSysNo;
	private int mStoreSysNo;
	/**
	 * Created in OnLogined and closed in onLoaded.
	 */
	private ProgressDialog mLoadingDialog;
	/**
	 * Set in OnLogined before the task starts so callService can read it; after unparcelling it
	 * stays null until then.
	 */
	private String customId;

	private DownLoadPromotionListener() {
	}

	public DownLoadPromotionListener(String sysNo,int storeSysno) {
		mSysNo = sysNo;
		mStoreSysNo = storeSysno;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order here, string then int, must match createFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSysNo);
		dest.writeInt(mStoreSysNo);
	}

	public static final Parcelable.Creator<DownLoadPromotionListener> CREATOR = new Parcelable.Creator<DownLoadPromotionListener>() {
		public DownLoadPromotionListener createFromParcel(Parcel source) {
			DownLoadPromotionListener listener = new DownLoadPromotionListener();
			listener.mSysNo = source.readString();
			listener.mStoreSysNo = source.readInt();
			return listener;
		}

		public DownLoadPromotionListener[] newArray(int size) {
			return new DownLoadPromotionListener[size];
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
		// Errors from reading the ID or building the dialog are swallowed so the request still
		// starts.
		try{
			customId = customer.getId();
			mLoadingDialog = DialogUtil.getProgressDialog(BaseApp.instance(),BaseApp.instance().getResources().getString(R.string.loading_message_tip));
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();;
		}catch(Exception e){
			
		}
		MyAsyncTask<CommonResultInfo2> addWishiListTask = new MyAsyncTask<CommonResultInfo2>(BaseApp.instance()) {
			@Override
			public CommonResultInfo2 callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new UnionMerchantService().downLoadPromotion(mSysNo, customId);
			}

			@Override
			public void onLoaded(CommonResultInfo2 result) throws Exception {
				// The dialog may be null if building it failed above.
				if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				// A null result sends no broadcast, so receivers hear nothing in that case.
				if(result!=null){
					Intent intent = new Intent(DOWNLOAD_PROMOTION_BROADCAST_ACTION);
					intent.putExtra(DOWNLOAD_PROMOTION_RESULT_CODE, result.getCode());
					intent.putExtra(DOWNLOAD_PROMOTION_RESULT_MESSAGE, result.getmData());
					BaseApp.instance().sendBroadcast(intent);
				}
			}
		};
		addWishiListTask.executeTask();
	}
}
