/*
 * Runs once per start intent on IntentService's worker thread: it reads the installed versionName,
 * fetches the client configuration from CommonService, and passes both to checkUpgrade.
 * checkUpgrade copies the store URL, description and server version into instance fields, which
 * showUpgradeActivity and showUpgradeNotification then read to fill the UpgradeDownload intent
 * extras. A forced upgrade opens UpgradeDownload directly when RunningTaskUtil.isRunning reports
 * true, and otherwise posts a notification and ends the process. A normal upgrade only posts a
 * notification, subject to a stored preference. A static flag limits the in-app prompt to one per
 * process.
 */
package com.altafen.app2.activity.base;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.common.DeviceVersion;
import com.altafen.app2.util.RunningTaskUtil;
import com.altafen.app2.util.VersionComparator;
import com.altafen.app2.webservice.CommonService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class VersionCheckService extends IntentService{
	/**
	 * 版本检查服务组件
	 */
	public static final String VERSION_CHECK_SERVICE = "com.altafen.app2.activity.base.VersionCheckService";
	
	/**
	 * 版本检查设置SharedPreferences的Key
	 */
	public static final String VERSION_CHECK_SHAREDPREFERENCES_KEY = "version_check_notification";
	
	/**
	 * 版本检查设置SharedPreferences的Key
	 */
	public static final String VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION = "version_check_notification_version"; 


	/**
	 * 常量，自动检测
	 */
	public static final int CHECK_AUTO = 0;
	
	/**
	 * 常量，手动检测
	 */
	public static final int CHECK_MANUAL = 1;
	
	/**
	 * 常量，强制升级
	 */
	public static final int FORECE_UPGRADE = 0;
	
	/**
	 * 常量，普通升级
	 */
	public static final int UNFORECE_UPGRADE = 1;
	
	/**
	 * 是否已经显示过升级提示
	 */
	private static boolean mFirstNotification = false;

	/**
	 * Filled by checkUpgrade from the server's DeviceVersion; both show methods read these fields
	 * instead of taking parameters.
	 */
	private String appStoreURL = "";
	private String mDescription = "";
	private String mServerVersion = "";
	
	/**
	 * 构造函数
	 */
	public VersionCheckService() {
		// The name passed to IntentService labels its worker thread.
		super(VERSION_CHECK_SERVICE);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// A null version, a null configuration or a null DeviceVersion ends this intent with no
		// check.
		String version = getCurrentVersion();
		if (version!= null) {
			ClientConfiguration clientConfiguration = getClientConfiguration();
			if (clientConfiguration != null && clientConfiguration.getDeviceVersion() != null) {
				checkUpgrade(version, clientConfiguration.getDeviceVersion());
			}
		}
	}
	
	/**
	 * needUpdate decides whether an upgrade exists at all; upgradeType, given the server's list of
	 * available versions, chooses forced (true) or normal (false).
	 */
	private void checkUpgrade(String version, DeviceVersion currentDeviceVersion) {
		Intent intent = new Intent(this, VersionCheckService.class);
		stopService(intent);
		
		// These must be assigned before any show method runs, because the extras are read from the
		// fields.
		appStoreURL = currentDeviceVersion.getAppStoreURL();
		mDescription = currentDeviceVersion.getDescription();
		mServerVersion = currentDeviceVersion.getClientVersion();
		boolean needUpgrade = VersionComparator.needUpdate(version, mServerVersion);
		if (needUpgrade) {
			List<String> compatibleVersions = currentDeviceVersion.getAvailableVersions();
			boolean isForceUpgrade = VersionComparator.upgradeType(version, compatibleVersions);
			if (isForceUpgrade) {// 强制
				if (RunningTaskUtil.isRunning()) {// 运行中
					// mFirstNotification is static, so once set it suppresses further in-app
					// prompts for the life of the process, across later service starts.
					if (!mFirstNotification) {
						mFirstNotification = true;
						showUpgradeActivity(); // 强制更新
					}
					Intent stopService = new Intent(this, VersionCheckService.class);
					stopService(stopService);
				} else {// 未运行：发出通知后结束进程
					// 更新相关参数
					if (!RunningTaskUtil.getSharedCacheCart(mServerVersion)) {
						RunningTaskUtil.setSharedCache(true, mServerVersion);
						showUpgradeNotification(0); // 强制更新
					}
					// The process ends right after the forced notification, so nothing after this
					// runs; the notification remains and opens UpgradeDownload when tapped.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(10);
				}
			} else {// 不强制
				SharedPreferences setting = getBaseContext().getSharedPreferences(
						"setting_preference", 0);
				// The switch defaults to true, so notifications stay on until the key is stored as
				// false.
				boolean notification_model = setting.getBoolean(VERSION_CHECK_SHAREDPREFERENCES_KEY, true);
				//该版本只通知1次
				String version_notify = setting.getString(VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION, "");
				
				// Example: a stored version "2.3" and a server version "2.3" give no notification,
				// while server "2.4" proceeds; this method never writes that key.
				if (notification_model && !mServerVersion.equals(version_notify)) {
					if (RunningTaskUtil.isRunning()) {
						if (!mFirstNotification) {
							mFirstNotification = true;
							showUpgradeNotification(1); // 普通更新
						}
						Intent stopService = new Intent(this, VersionCheckService.class);
						stopService(stopService);
					} else {// 退出，提示，完成后进入下载更新APK
						// Unlike the forced branch, the process is left running after this
						// notification.
						if (!RunningTaskUtil.getSharedCacheCart(mServerVersion)) {
							RunningTaskUtil.setSharedCache(true, mServerVersion);
							showUpgradeNotification(1); // 普通更新
						}
					}
				}
			}
		}
	}
	
	/**
	 * 显示更新强制升级的Activity
	 */
	private void showUpgradeActivity() {
		// 延时2秒
		try {
			// The delay runs on the worker thread, so it holds back this intent and any queued
			// ones, not the UI.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// 启动下载任务
		Intent ReloadIntent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context rather than an activity.
		ReloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ReloadIntent.putExtra("appurl", appStoreURL);// 网址
		ReloadIntent.putExtra("upgradeInfo", mDescription); // 提示信息
		// upgradeType is always 0 here, while forcetype carries FORECE_UPGRADE.
		ReloadIntent.putExtra("upgradeType", 0);
		ReloadIntent.setClass(this, UpgradeDownload.class);
		ReloadIntent.putExtra("forcetype", VersionCheckService.FORECE_UPGRADE); // 强制更新
		startActivity(ReloadIntent);
	}
	
	/**
	 * 在状态栏中显示新版本的通知的
	 * @param type 是否立即升级，0强制升级、1普通升级
	 */
	private void showUpgradeNotification(int type) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建一个Notification
		Notification mNotification = new Notification(R.drawable.refresh_v1,
				"示例商城 ，发现新版本，点击更新", System.currentTimeMillis());
		// 设置它的图标和其他详细信息
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_SOUND; // 设置默认声音
		// 设置通知启动后运行的Activity
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("appurl", appStoreURL);// 网址
		intent.putExtra("upgradeInfo", mDescription); // 提示信息
		intent.putExtra("upgradeType", 0);
		intent.putExtra("appversion", mServerVersion);// 更新的版本
		intent.setClass(this, UpgradeDownload.class);
		intent.putExtra("forcetype", type); // 升级类型
		intent.putExtra("appurl", appStoreURL);
		// The request code and the notify id are both R.string.app_name, so a later notification
		// replaces the earlier one, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// recoverBuilder keeps the icon, ticker, auto-cancel flag and default sound set on the
		// legacy Notification above.
		Notification.Builder builder = Notification.Builder.recoverBuilder(this, mNotification).setContentTitle("示例商城")
				.setContentText("发现新版本，点击更新").setContentIntent(contentIntent);
		// From Android 8.0 a notification without a channel is not shown; creating the same
		// channel id again is allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("version_check", "版本更新",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("version_check");
		}
		mNotification = builder.build();
		nm.notify(R.string.app_name, mNotification);
	}
	
	/**
	 * 获取当前Client版本
	 * @return
	 */
	private String getCurrentVersion() {
		// Stays null when the package lookup fails, which makes onHandleIntent skip the check.
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取Client配置信息
	 * @return
	 */
	private ClientConfiguration getClientConfiguration() {
		// Any JSON, I/O or service error is printed and yields null, so a failed request means no
		// upgrade check.
		ClientConfiguration brand = null;
		try {
			brand = new CommonService().getConfiguration();
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return brand;
	}
}
