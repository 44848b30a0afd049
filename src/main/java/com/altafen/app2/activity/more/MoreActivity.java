/*
 * Shows the "more" menu and routes each tap by row position. onCreate copies a string array from
 * resources into a list, and the inner adapter renders each entry as a title cell. In onItemClick,
 * positions 0 to 3 open other screens. Position 4 shows the dialog from onCreateDialog, which
 * offers to dial the number held in resources. Position 5 asks for confirmation and then ends the
 * process. The order of entries in more_list_array therefore has to match the cases of that
 * switch.
 */
package com.altafen.app2.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.home.AboutActivity;
import com.altafen.app2.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more, R.string.more_title);
		ListView moreList = (ListView) findViewById(R.id.morelist_list);
		ListVIewAdapter moreListAdapter = new ListVIewAdapter(getListStrings(),
				this);
		// The tap listener relies on the row position alone, since the adapter gives every row the
		// same id.
		moreList.setOnItemClickListener(this);
		moreList.setAdapter(moreListAdapter);
		returnPrevious(this);
	}

	/**
	 * Copies the resource array into a mutable list; an empty array yields null instead of an
	 * empty list.
	 */
	private List<String> getListStrings() {
		String[] arrayStrings = getResources().getStringArray(
				R.array.more_list_array);
		List<String> listStrings = new ArrayList<String>();
		for (String str : arrayStrings) {
			listStrings.add(str);
		}
		if (listStrings == null || listStrings.size() <= 0) {
			listStrings = null;
		}
		return listStrings;
	}

	/**
	 * 打电话咨询
	 * 
	 * @param paramInt
	 * @return android.app.Dialog
	 */
	protected Dialog onCreateDialog(int paramInt) {
		// The dialog id is ignored, so every showDialog call from this activity gets this same
		// call dialog; the cancel button has no listener and only dismisses it.
		return new AlertDialog.Builder(this)
				.setTitle(R.string.more_phone_call_title)
				.setMessage(R.string.more_phone_call_message)
				.setPositiveButton(R.string.more_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								callUs();
							}
						}).setNegativeButton(R.string.more_cancel, null)
				.create();
	}

	/**
	 * 拨打客服电话
	 * 
	 * @return void
	 */
	private void callUs() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Only a device that reports a phone radio gets the dial intent; on PHONE_TYPE_NONE the
		// confirmed tap does nothing.
		int type = tm.getPhoneType();
		if (type != TelephonyManager.PHONE_TYPE_NONE) {
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
			// and the resource string is parsed as the whole URI, so it must carry its own scheme
			// such as tel:.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(this
					.getResources().getString(R.string.more_telephone_num)));
			startActivity(intent);
		}
	}

	/**
	 * Binds one title string per row; getItemId returns 0 for every row, so the id passed to
	 * onItemClick tells rows apart in no way.
	 */
	private class ListVIewAdapter extends BaseAdapter {

		private List<String> listStrings;
		private Context context;

		public ListVIewAdapter(List<String> listStrings, Context context) {
			this.listStrings = listStrings;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return listStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			MoreListViewHolder viewHolder = null;

			// A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
			// inflated and tagged, which spares repeated findViewById calls while scrolling.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new MoreListViewHolder();
				// Inflating with a null parent means layout_ attributes on the cell's root element
				// are not applied.
				convertView = layoutInflater.inflate(R.layout.more_list_cell,
						null);
				viewHolder.moreListItemTitle = (TextView) convertView
						.findViewById(R.id.more_list_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MoreListViewHolder) convertView.getTag();
			}

			filllData(position, viewHolder);
			return convertView;
		}

		private void filllData(int position, MoreListViewHolder viewHolder) {
			viewHolder.moreListItemTitle.setText(listStrings.get(position));
		}

	}

	/**
	 * Cached child views of one cell, stored as that cell's tag; the adapter fills only
	 * moreListItemTitle.
	 */
	private static class MoreListViewHolder {
		TextView moreListItemTitle;
		TextView moreListItemPhone;
		ImageView moreListItemArrow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of more_list_array: settings, help topics, about, feedback,
		// phone call, exit.
		switch (position) {
		case 0:
			IntentUtil.redirectToNextActivity(this, SettingsActivity.class);
			break;

		case 1:
			IntentUtil.redirectToNextActivity(this,
					MoreHelpListActivity.class);
			break;

		case 2:
			IntentUtil.redirectToNextActivity(this, AboutActivity.class);
			break;

		case 3:
			IntentUtil.redirectToNextActivity(this, FeedBackActivity.class);
			break;

		case 4:
			// The position doubles as the dialog id; showDialog builds the dialog through
			// onCreateDialog on first use and reuses it for later calls with the same id.
			showDialog(position);
			break;
			
		case 5:
			buildExitConfirmDialog().show();
			break;
		default:
			break;
		}
	}
	/**
	 * 关闭进程并退出程序
	 */
	private void killProcessAndExit() {
		// The task is sent to the background before the process is killed; System.exit with status
		// 10 runs only if killProcess has returned.
		this.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
	/**
	 * Builds but does not show the exit confirmation; the caller calls show(), and only the
	 * positive button ends the process.
	 */
	private Dialog buildExitConfirmDialog(){
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("温馨提示");
		builer.setMessage("确认离开示例商城？");
		builer.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				killProcessAndExit();
			}
		});
		builer.setNegativeButton("取消", null);
		return builer.create();
	}

}
