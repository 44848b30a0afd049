/*
 * Entry page of the return flow. It needs a logged-in user, registers itself with
 * RMAActivityManager, and its two text views open the return-apply order list or the return-record
 * query page. Going back clears the shared activity list.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.IntentUtil;

/**
 * 退货首页Activity
 */
public class RMAHomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the user is not logged in, the activity finishes at once and skips registration and
		// layout.
		if (!checkLogin(this, RMAHomeActivity.class)) {
			finish();
			return;
		}
		RMAActivityManager.addActivity(this);
		putContentView(R.layout.myaccount_rma_home, R.string.rma_home_page_title);
		setListener();
		returnPrevious(this);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		TextView applyView = (TextView) findViewById(R.id.myaccount_rma_apply_textview);
		TextView viewRecordView = (TextView) findViewById(R.id.myaccount_rma_record_view_textview);
		applyView.setOnClickListener(this);
		viewRecordView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaccount_rma_apply_textview:
			IntentUtil.redirectToNextActivity(this, RMAOrderListActivity.class);
			break;
		case R.id.myaccount_rma_record_view_textview:
			IntentUtil.redirectToNextActivity(this, RMAQueryActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared activity list after the default back handling.
		RMAActivityManager.activitiyList.clear();
	}
}
