/*
 * Screen launched with the upgrade extras (appurl, appversion, forcetype, upgradeInfo) that either
 * hands the package URL to the system DownloadManager or declines. Whether the upgrade is forced
 * decides both the decline path and whether a back button is offered. Declining an optional
 * upgrade writes its version to the setting_preference file under VersionCheckService's key.
 */
package com.altafen.app2.activity.base;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.framework.widget.MyToast;

/**
 * 新版本提示：显示升级说明，“立即升级”下载 appurl 的安装包（下载完成的通知点开即安装）。
 * 强制升级时“以后再说”退出应用；普通升级时记下这个版本，不再通知。
 */
public class UpgradeDownload extends BaseActivity {

	private String mAppUrl;

	private String mAppVersion;

	private boolean mForceUpgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.upgrade_download, R.string.upgrade_title);
		mAppUrl = getIntent().getStringExtra("appurl");
		mAppVersion = getIntent().getStringExtra("appversion");
		// A missing forcetype counts as optional, so only an explicit FORECE_UPGRADE forces the
		// upgrade.
		mForceUpgrade = getIntent().getIntExtra("forcetype", VersionCheckService.UNFORECE_UPGRADE) == VersionCheckService.FORECE_UPGRADE;
		((TextView) findViewById(R.id.upgrade_info)).setText(getIntent().getStringExtra("upgradeInfo"));
		findViewById(R.id.upgrade_now).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				download();
			}
		});
		findViewById(R.id.upgrade_later).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refuse();
			}
		});
		if (!mForceUpgrade) {
			// A forced upgrade gets no back button in the title bar.
			returnPrevious(this);
		}
	}

	private void download() {
		if (TextUtils.isEmpty(mAppUrl)) {
			MyToast.show(this, getString(R.string.upgrade_no_url));
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mAppUrl))
				.setMimeType("application/vnd.android.package-archive")
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		MyToast.show(this, getString(R.string.upgrade_downloading));
		// The screen closes as soon as the download is queued; completion is reported through the
		// notification visibility set above.
		finish();
	}

	private void refuse() {
		if (mForceUpgrade) {
			// Finishes this screen and the activities below it in the task that share its
			// affinity, not only this screen.
			finishAffinity();
			return;
		}
		// With no version extra, nothing is stored and the screen just closes.
		if (mAppVersion != null) {
			getSharedPreferences("setting_preference", 0).edit()
					.putString(VersionCheckService.VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION, mAppVersion).commit();
		}
		finish();
	}
}
