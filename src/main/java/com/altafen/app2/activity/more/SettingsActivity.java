/*
 * Lets the user switch three boolean preferences on or off and clear cached images, browse history
 * and search history. The checkboxes are set from the private setting_preference file when the
 * views are looked up. Each click writes the box's new state back, so the file holds the last
 * state shown. Every clearing action first asks for confirmation, and the binding row opens
 * AccountBindingActivity.
 */
package com.altafen.app2.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.BrowseHistoryManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox mIsAppExitTipCheckBox;
	private CheckBox mUpdateTipCheckBox;
	private CheckBox mImgSettingCheckBox;
	private LinearLayout mCleanImgCacheLayout;
	private LinearLayout mCleanBrowseHistoryLayout;
	private LinearLayout mCleanSearchHistoryLayout;
	private LinearLayout mWeiBoBandingLayout;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.system_setting_list,
				R.string.system_setting_page_title);
		// Any other code that reads these settings must use the same file name and keys.
		sharedPreferences = getSharedPreferences("setting_preference",
				MODE_PRIVATE);
		getView();
		setOnclickListener();
		returnPrevious(this);

	}

	private void getView() {
		mIsAppExitTipCheckBox = (CheckBox) findViewById(R.id.exit_app_tip_checkbox);
		mUpdateTipCheckBox = (CheckBox) findViewById(R.id.update_setting_checkbox);
		mImgSettingCheckBox = (CheckBox) findViewById(R.id.image_setting_checkbox);
		mCleanImgCacheLayout = (LinearLayout) findViewById(R.id.clean_img_cache_layout);
		mCleanBrowseHistoryLayout = (LinearLayout) findViewById(R.id.clean_browse_history_layout);
		mCleanSearchHistoryLayout = (LinearLayout) findViewById(R.id.clean_search_history_layout);
		mWeiBoBandingLayout = (LinearLayout) findViewById(R.id.sina_weibo_banding_layout);
		// A key that was never written reads as true, so every option starts enabled.
		mIsAppExitTipCheckBox.setChecked(sharedPreferences.getBoolean(
				"confirm_when_exit", true));
		mUpdateTipCheckBox.setChecked(sharedPreferences.getBoolean(
				"version_check_notification", true));
		mImgSettingCheckBox.setChecked(sharedPreferences.getBoolean(
				"image_setting_config", true));
	}

	private void setOnclickListener() {
		mIsAppExitTipCheckBox.setOnClickListener(this);
		mUpdateTipCheckBox.setOnClickListener(this);
		mImgSettingCheckBox.setOnClickListener(this);
		mCleanImgCacheLayout.setOnClickListener(this);
		mCleanBrowseHistoryLayout.setOnClickListener(this);
		mCleanSearchHistoryLayout.setOnClickListener(this);
		mWeiBoBandingLayout.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles its checked state before its click listener runs, so isChecked
		// already gives the new value.
		switch (v.getId()) {
		case R.id.exit_app_tip_checkbox:
			if (mIsAppExitTipCheckBox.isChecked()) {
				// commit writes to disk synchronously on the UI thread before the click handler
				// returns.
				sharedPreferences.edit()
						.putBoolean("confirm_when_exit", true).commit();
			} else {
				sharedPreferences.edit()
						.putBoolean("confirm_when_exit", false).commit();
			}
			break;
		case R.id.update_setting_checkbox:
			if (mUpdateTipCheckBox.isChecked()) {
				sharedPreferences.edit()
						.putBoolean("version_check_notification", true).commit();
			} else {
				sharedPreferences.edit()
						.putBoolean("version_check_notification", false).commit();
			}
			break;
		case R.id.image_setting_checkbox:
			if (mImgSettingCheckBox.isChecked()) {
				sharedPreferences.edit()
						.putBoolean("image_setting_config", true).commit();
			} else {
				sharedPreferences.edit()
						.putBoolean("image_setting_config", false).commit();
			}
			break;
		case R.id.clean_img_cache_layout:
			// Clearing happens only on the positive button; the negative button just dismisses.
			new AlertDialog.Builder(this)
					.setTitle("清除图片缓存")
					.setMessage("是否清除图片缓存")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearImgCache();
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case R.id.clean_browse_history_layout:
			new AlertDialog.Builder(this)
					.setTitle("清空浏览历史")
					.setMessage("这会删除所有浏览记录")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The success toast is shown right after the call, whatever
									// the clearing did.
									clearBrowseHistory();
									MyToast.show(SettingsActivity.this, "操作成功");
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case R.id.clean_search_history_layout:
			new AlertDialog.Builder(this)
					.setTitle("清空搜索记录")
					.setMessage("这会删除所有搜索记录")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									clearSearchHistory();
									MyToast.show(SettingsActivity.this, "操作成功");
								}
							}).setNegativeButton("取消", null).create().show();
			break;
		case R.id.sina_weibo_banding_layout:
			IntentUtil.redirectToNextActivity(this, AccountBindingActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 清除图片缓存
	 * 
	 * @return void
	 */
	protected void clearImgCache() {
		// deleSuccess starts as clearCache's result but each file delete overwrites it, so with
		// files present the toast reflects only the last deletion; for example clearCache false
		// followed by two successful deletes still reports success.
		boolean deleSuccess = ImageLoaderUtil.clearCache();
		File dirCacheFile = new File(getCacheDir().getAbsolutePath()
				+ "/filecache");

		if (dirCacheFile.exists() && dirCacheFile.isDirectory()) {
			// Only direct children of filecache are deleted; File.delete fails on a subdirectory
			// that is not empty.
			File[] imageCacheFiles = dirCacheFile.listFiles();
			if (imageCacheFiles.length > 0) {
				for (int i = 0; i < imageCacheFiles.length; i++) {
					File imageCacheFile = new File(
							imageCacheFiles[i].getAbsolutePath());
					deleSuccess = imageCacheFile.delete();
				}
			}
		}
		if (deleSuccess) {
			MyToast.show(this, getResources().getString(
					R.string.preference_clearacche_toast_success));
		} else {
			MyToast.show(this, getResources().getString(
					R.string.preference_clearacche_toast_false));
		}
	}

	/**
	 * 
	 * 清除浏览记录
	 * 
	 * @return void
	 */
	protected void clearBrowseHistory() {
		// A new manager is built for each call.
		BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(
				this);
		browseHistoryManager.emptyHistory();
	}

	/**
	 * 
	 * 清除搜索记录
	 * 
	 * @return void
	 */
	protected void clearSearchHistory() {
		// Deletion is handed to the content provider at this authority through the clear_history
		// path; with null selection arguments, the provider alone decides which rows go.
		getContentResolver().delete(
				Uri.parse("content://com.altafen.app2.SearchProvider"
						+ "/clear_history"), null, null);
	}

}
