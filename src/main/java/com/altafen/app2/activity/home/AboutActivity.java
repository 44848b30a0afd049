/*
 * Shows the About screen and lets the user dial the listed phone number or check for a newer app
 * version. Tapping the version text fetches the client configuration off the main thread. It then
 * compares the installed version name with the server's and either opens the upgrade download
 * screen or shows an up-to-date notice. A visibility flag set in onResume and cleared in onStop
 * decides whether that outcome is shown at all.
 */
package com.altafen.app2.activity.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.UpgradeDownload;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.common.DeviceVersion;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.VersionComparator;
import com.altafen.app2.webservice.CommonService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class AboutActivity extends BaseActivity {

	private String mClientVersion = "";
	private String mAppStoreURL = "";
	private String mDescription = "";
	/**
	 * Static, so the last comparison result is shared by every instance of this activity.
	 */
	private static boolean sNeedUpgrade = false; // 是否需要升级
	/**
	 * True between onResume and onStop, so a check that finishes while the activity is stopped
	 * shows nothing.
	 */
	private boolean mIsActivityVisible = false;
	ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.home_about, getResources().getString(R.string.home_about));

		TextView introduceView = (TextView) findViewById(R.id.about_introduce_textview);
		introduceView.setText(getResources().getString(R.string.home_about_introduce));

		final TextView phoneView = (TextView) findViewById(R.id.about_phone_textview);
		final TextView versionView = (TextView) findViewById(R.id.about_refresh_textview);

		phoneView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneView.getText()));
				startActivity(intent);
			}
		});

		versionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVersion();
			}
		});

		returnPrevious(this);
	}

	/**
	 * Written by the background task and then returned; if the service call throws, the value from
	 * an earlier check (null on the first) is returned instead.
	 */
	private ClientConfiguration result;

	private void getVersion() {
		new AsyncTask<Void, Void, ClientConfiguration>() {
			@Override
			protected void onPreExecute() {
				showProgressDialog();
				super.onPreExecute();
			}

			@Override
			protected ClientConfiguration doInBackground(Void... params) {
				try {
					result = new CommonService().getConfiguration();
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(ClientConfiguration result) {
				closeProgressDialog();
				// A null result means no configuration was obtained, so the progress dialog just
				// closes with no message.
				if (result != null) {
					toCheckUpgrade(result);
				}
			}

		}.execute();
	}

	private void toCheckUpgrade(ClientConfiguration result) {
		// If the package lookup fails, mClientVersion keeps its previous value, which starts as an
		// empty string.
		try {
			mClientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DeviceVersion versionInfo = null;
		if (result != null) {
			versionInfo = result.getDeviceVersion();
		}

		// Without version info in the configuration, no upgrade screen or notice is shown.
		if (versionInfo != null) {
			mAppStoreURL = versionInfo.getAppStoreURL();
			mDescription = versionInfo.getDescription();
			String serverVersion = versionInfo.getClientVersion();
			sNeedUpgrade = VersionComparator.needUpdate(mClientVersion, serverVersion);

			toUpgradeDownload();
		}
	}

	private void toUpgradeDownload() {
		if (mIsActivityVisible) {
			if (sNeedUpgrade) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("appurl", mAppStoreURL);
				intent.putExtra("upgradeInfo", mDescription);
				intent.setClass(AboutActivity.this, UpgradeDownload.class);
				intent.putExtra("forcetype", 1);
				intent.putExtra("upgradeType", 1);
				startActivity(intent);
			} else {
				// The OK listener is empty, so tapping it only closes the dialog.
				DialogUtil.getConfirmAlertDialog(this, "提示",
						"当前版本" + mClientVersion + "已经是最新版本了！", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		}
	}

	private void showProgressDialog() {
		// Any failure creating or showing the dialog is ignored, so the check still runs without
		// it.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(
					R.string.checkupdate_process_title));
			mProgressDialog.show();
		} catch (Exception exception) {
		}
	}

	private void closeProgressDialog() {
		try {
			// The null check covers a dialog that was never created, and isShowing limits dismiss
			// to a dialog still on screen.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception exception) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsActivityVisible = true;
	}

	@Override
	protected void onStop() {
		mIsActivityVisible = false;
		super.onStop();
	}
}
