/*
 * Collects an email address and feedback text, validates them, and sends them with device details
 * to CommonService on a background task. The commit button and the title-bar send button both go
 * through sendFeedBack, which checks the fields in order. Only when every check passes does it
 * build a FeedBackCriteria through getSendContent and hand it to requestService. On success the
 * screen shows a toast, opens MoreActivity and closes; on failure it shows an error text chosen by
 * exception type.
 */
package com.altafen.app2.activity.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.FeedBackCriteria;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CommonService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * Feedback, customers send suggestions to us
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEmailEditText;
	private EditText mFeedBackContentEditText;
	private Button mCommitButton;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_feed_back_layout, R.string.more_feedback);

		mEmailEditText = (EditText) findViewById(R.id.more_feedback_emailaddress);
		mFeedBackContentEditText = (EditText) findViewById(R.id.more_feedback_content);
		mCommitButton = (Button) findViewById(R.id.more_feedback_commit);
		mCommitButton.setOnClickListener(this);

		// Prefills the email only when a customer is logged in and has a non-empty email; the
		// field stays editable.
		if (CustomerAccountManager.getInstance().getCustomer() != null) {
			String loginName = CustomerAccountManager.getInstance().getCustomer().getEmail();
			if (loginName != null && !loginName.equals("")) {
				mEmailEditText.setText(loginName);
			}
		}
		showRightIconButton(R.drawable.btn_paper_plane, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendFeedBack(v.getId());
			}
		});
		returnPrevious(this);
	}

	/**
	 * Validate the input and send the feedback to the service
	 */
	private void sendFeedBack(int viewId) {
		// Close Soft Keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mFeedBackContentEditText.getWindowToken(), 0);

		// Start Validate
		String emailAddress = mEmailEditText.getText().toString().trim();
		// Checks stop at the first failure: empty email, then email format, then empty content,
		// each marking its own field with an error and focus.
		if (StringUtil.isEmpty(emailAddress)) {
			mEmailEditText.setError(getString(R.string.more_feedback_emailaddress_error));
			mEmailEditText.requestFocus();
		} else if (!StringUtil.isEmail(emailAddress)) {
			mEmailEditText.setError(getString(R.string.more_feedback_emailinvaild));
			mEmailEditText.requestFocus();
		} else {

			String feedbackContent = mFeedBackContentEditText.getText().toString().trim();
			if (StringUtil.isEmpty(feedbackContent)) {
				mFeedBackContentEditText.requestFocus();
				mFeedBackContentEditText.setError(getString(R.string.more_feedback_content_error));

			} else {
				requestService(getSendContent(viewId));
			}

		}
	}

	/**
	 * To construct a {@link FeedBackCriteria} to send feedback
	 */
	private FeedBackCriteria getSendContent(int viewId) {
		CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer();
		// Stays null when nobody is logged in, so the feedback is then sent without a customer
		// name.
		String customerName = null;
		if (customer != null) {
			customerName = customer.getName();
		}

		FeedBackCriteria feedBackCriteria = new FeedBackCriteria();
		feedBackCriteria.setCustomerName(customerName);
		feedBackCriteria.setmEail(mEmailEditText.getText().toString().trim());

		// The content carries a plain-text header of app version, OS release, model, resolution
		// and density, followed by the user's text URL-encoded; if encoding throws, the header is
		// sent with nothing after the Content label.
		StringBuffer sendBuffer = new StringBuffer();
		sendBuffer.append("AppVersion: " + getCurrentVersion() + " \n ");
		sendBuffer.append("System- " + "Android OS" + " "+ android.os.Build.VERSION.RELEASE + " \n ");
		sendBuffer.append("Device Model- " + getDevice() + " \n ");
		sendBuffer.append("Resolution- " + getResolution() + " \n ");
		sendBuffer.append("Density- " + getDensity() + " \n ");
		sendBuffer.append("Content- ");
		try{
			sendBuffer.append(StringUtil.encodeURL(mFeedBackContentEditText.getText().toString().trim()));
		}catch (Exception e) {
			e.printStackTrace();
		}
		feedBackCriteria.setContent(sendBuffer.toString());
		feedBackCriteria.setFrom("android");

		return feedBackCriteria;
	}

	private String getCurrentVersion() {

		// Stays null if the package lookup fails, so the header then reads "AppVersion: null".
		String clientVersion = null;

		try {
			clientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return clientVersion;
	}

	private String getDevice() {
		String devicesString = android.os.Build.MODEL;
		// The emulator reports its model as "sdk", which is replaced by a readable label.
		if (devicesString.equals("sdk")) {
			devicesString = "Android Simulator";
		}
		return devicesString;
	}

	private String getResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width then height in pixels, for example "720 * 1280".
		return new StringBuilder().append(dm.widthPixels).append(" * ").append(dm.heightPixels).toString();
	}

	private String getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two decimals, so a density of 2.0 gives "2.00".
		return String.format("%1.2f", dm.density);
	}
	
	/**
	 * Async task to send feedback
	 * 
	 * @param feedBackCriteria
	 *            the request params
	 */
	private void requestService(final FeedBackCriteria feedBackCriteria) {
		mDialog = DialogUtil.getProgressDialog(this, "正在发送...");
		mDialog.show();
		new AsyncTask<Void, Void, CommonResultInfo>() {
			
			// Set on the worker thread in doInBackground and read in onPostExecute; it stays null
			// when the call returned normally.
			String errorMessage;
			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				// Stays null when any of the caught exceptions occurs, which sends onPostExecute
				// to the failure branch.
				CommonResultInfo result = null;
				try {
					result = new CommonService().sendFeedback(feedBackCriteria);
				} catch (JsonParseException e) {
					errorMessage = FeedBackActivity.this.getResources().getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = FeedBackActivity.this.getResources().getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMessage = FeedBackActivity.this.getResources()
								.getString(R.string.web_client_error_message);
					} else {
						errorMessage = FeedBackActivity.this.getResources()
								.getString(R.string.web_server_error_message);
					}
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(CommonResultInfo result) {
				super.onPostExecute(result);
				
				if (mDialog != null) {
					mDialog.dismiss();
				}
				
				// If send feedback successful then show toast message and go to activity MoreActivity, closing the sent form
				if (result != null && result.getStatus() == 1) {
					MyToast.show(FeedBackActivity.this, getString(R.string.more_feedback_sendsuccess));
					IntentUtil.redirectToNextActivity(FeedBackActivity.this, MoreActivity.class);
					finish();
				} else {
					Log.i("sly", "Result == null" + errorMessage);
					if (errorMessage != null) {
						MyToast.show(FeedBackActivity.this, errorMessage);
					}
				}
			}
			
		}.execute();
	}

	@Override
	public void onClick(View v) {
		sendFeedBack(v.getId());
	}
}
