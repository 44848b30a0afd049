/*
 * After login, submits a product review on a background AsyncTask using the product code and
 * review info from the caller's Bundle. Failures are turned into a user-facing string in
 * errorMessage, chosen by exception type. On the main thread, status 1 shows a toast, broadcasts
 * success and finishes the originating Activity, while other outcomes toast the server description
 * or that stored error. The Activity sits in a static field, so each constructor call replaces it
 * for every instance and for CREATOR.
 */
package com.altafen.app2.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.product.ProductReviewSubmitInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class CommentScoreResponser implements CustomerAccountManager.OnCheckLoginListener {
	public final static String SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST = "SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST";
	private static Activity mFromActivity;
	private String errorMessage;

	public CommentScoreResponser(Activity fromActivity) {
		mFromActivity = fromActivity;
	}

	/**
	 * Nothing is written; createFromParcel rebuilds the listener from the static Activity alone.
	 */
	public void writeToParcel(Parcel dest, int flags) {
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<CommentScoreResponser> CREATOR = new Parcelable.Creator<CommentScoreResponser>() {
		public CommentScoreResponser createFromParcel(Parcel source) {
			CommentScoreResponser listener = new CommentScoreResponser(
					mFromActivity);
			return listener;
		}

		public CommentScoreResponser[] newArray(int size) {
			return new CommentScoreResponser[size];
		}
	};

	public void OnLogined(final CustomerInfo customer, final Bundle bundle) {
		new AsyncTask<Void, Void, CommonResultInfo>() {
			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				CommonResultInfo info = null;
				
				// The Bundle must carry both keys, and the review info is cast to
				// ProductReviewSubmitInfo.
				String productCode = bundle.getString("product_code");
				String customerID = customer.getId();
				ProductReviewSubmitInfo productReviewSubmitInfo =(ProductReviewSubmitInfo) bundle.getSerializable("review_submmit_info");
				// Cleared on each run so a message from an earlier submission is not shown again.
				errorMessage = null;
				
				
				try {
					ProductService service = new ProductService();
					info = service.createProductReview(customerID, productCode, productReviewSubmitInfo);
				} catch (JsonParseException e) {
					errorMessage = BaseApp.instance().getResources().getString(R.string.json_error_message);
					e.printStackTrace();
				} catch (IOException e) {
					// 网络原因,响应失败
					errorMessage = BaseApp.instance().getResources().getString(R.string.web_io_error_message);
					e.printStackTrace();
				} catch (ServiceException e) {
					// 服务调用出错
					if (e.isClientError()) {
						errorMessage = BaseApp.instance().getResources().getString(R.string.web_client_error_message);
					} else {
						errorMessage = BaseApp.instance().getResources().getString(R.string.web_server_error_message);
					}
					e.printStackTrace();
				}
				return info;
			}

			@Override
			protected void onPostExecute(CommonResultInfo result) {
				if (result != null) {
					if (result.getStatus() == 1) {
						MyToast.show(BaseApp.instance(), "您的评论已成功提交，通过审核后即可显示结果，请耐心等待！");
						BaseApp.instance().sendBroadcast(new Intent(SUBMIT_COMMENT_SCORE_SUCCESS_BROADCAST));
						// Closes the screen the review came from; skipped when no Activity was
						// given.
						if (mFromActivity != null) {
							mFromActivity.finish();
						}
					}else{
						MyToast.show(BaseApp.instance(), result.getDescription());
					}
				} else {
					// A null result with no stored message, such as when the service itself
					// returns null, shows no toast.
					if(errorMessage != null){
						MyToast.show(BaseApp.instance(), errorMessage);
					}
					
				}
			};
		}.execute();
	}
}
