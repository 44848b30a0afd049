/*
 * Shows the prize-winning results for a lottery query passed in through the launching Intent under
 * AWARD_DETAIL_INFO, as a paged list. onCreate builds the screen, then calls setHandler before
 * getData, because the resolver's query posts its result to mHandler. Each query asks
 * ProductService for one page of 20 rows and moves mPageNumber forward when the page has rows. It
 * returns the page to the adapter and also sends it as a message that switches between the list
 * and an empty-state text. The scroll listener holds the same resolver, so any further query it
 * triggers asks for the current mPageNumber.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.product.UILotteryInfos;
import com.altafen.app2.entity.product.UILotteryQueryInfo;
import com.altafen.app2.entity.product.WiningInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class AwardSearchResultActivity extends BaseActivity {

	private static final int MSG_AWARDLIST_GET = 1;
	public static final String AWARD_DETAIL_INFO = "AWARD_DETAIL_INFO";
	
	private ListView mAwardListView;
	private TextView mAwardEmptyTextView;
	private LayoutInflater mLayoutInflater;
	private MyAwardListAdapter mAdapter;
	private CBCollectionResolver<WiningInfo> mResolver;
	/**
	 * Next page to request, starting at 1. After a non-empty page it becomes the server's returned
	 * page number plus one, so page 1 back gives 2. After an empty page it stays the same.
	 */
	private int mPageNumber = 1;

	/**
	 * Built in setHandler. It must exist before the first query, or sendMessage in query would
	 * fail.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.awardquery_result, this.getResources()
				.getString(R.string.award_page_title));
		showRightIconButton(
				R.drawable.btn_info,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtil.redirectToNextActivity(
								AwardSearchResultActivity.this,
								AwardRuleActivity.class);
					}
				});
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		getView();
		Intent intent = this.getIntent();
		UILotteryQueryInfo info = (UILotteryQueryInfo) intent
				.getSerializableExtra(AWARD_DETAIL_INFO);
		// Must come before getData, since getData starts the first query at once.
		setHandler();
		getData(info);
		returnPrevious(this);
	}

	private void getView() {
		mAwardListView = (ListView) findViewById(R.id.home_award_listview);
		mAwardEmptyTextView = (TextView) findViewById(R.id.awardquery_list_empty);
	}

	public void setHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The message only sets which view is visible. The rows reach the list through the
				// value that query returns to the adapter. Returning false passes the message on
				// to the plain Handler's own handleMessage.
				if (msg.what == MSG_AWARDLIST_GET) {
					UILotteryInfos lotterys = (UILotteryInfos) msg.obj;
					// A null result, a null list and an empty list all show the "no prize" text
					// and hide the list.
					if (lotterys == null || lotterys.getLotteryList() == null
							|| lotterys.getLotteryList().size() == 0) {
						mAwardEmptyTextView.setVisibility(View.VISIBLE);
						mAwardEmptyTextView.setText("对不起，您没有中奖");
						mAwardListView.setVisibility(View.GONE);
					} else {
						mAwardEmptyTextView.setVisibility(View.GONE);
						mAwardListView.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
	}

	private void getData(final UILotteryQueryInfo info) {
		mResolver = new CBCollectionResolver<WiningInfo>() {

			@Override
			public HasCollection<WiningInfo> query() throws IOException,
					ServiceException, BizException {
				UILotteryInfos lotterys = new UILotteryInfos();
				PageInfo page = new PageInfo();
				// Every request asks for 20 rows per page.
				int PAGE_CAPACITY = 20;
				page.setPageSize(PAGE_CAPACITY);
				page.setPageNumber(mPageNumber);
				info.setPagingInfo(page);
				// The filled-in paging info travels inside the same query object on every call, so
				// each page request reuses the caller's filters.
				lotterys = new ProductService().getWinningInfo(info);
				if (lotterys != null && lotterys.getLotteryList() != null
						&& lotterys.getLotteryList().size() > 0) {
					// Uses the page number the server reports rather than the one sent, so the
					// next request follows what actually came back.
					mPageNumber = lotterys.getPageInfo().getPageNumber() + 1;
				}
				Message msg = new Message();
				msg.what = MSG_AWARDLIST_GET;
				msg.obj = lotterys;
				mHandler.sendMessage(msg);
				return lotterys;
			}
		};
		mAdapter = new MyAwardListAdapter(this);
		mAwardListView.setAdapter(mAdapter);
		CollectionStateObserver collectionStateObserver = new CollectionStateObserver();
		// The observer gets the activity and adapter before startQuery, so it is attached when the
		// first query runs.
		mAdapter.setVisible(true);
		collectionStateObserver.setActivity(this);
		collectionStateObserver.setAdapters(mAdapter);
		mAdapter.startQuery(mResolver);
		// Shares the adapter and resolver with the first query, so scrolling triggers further
		// queries that read and advance mPageNumber.
		mAwardListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
				mAdapter, mResolver));
	}

	private class MyAwardListAdapter extends MyDecoratedAdapter<WiningInfo> {

		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyAwardListAdapter(Context context) {
			super(context);
			this.currentContext = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyAwardListAdapter(Context context, List<WiningInfo> dataList) {
			super(context, dataList);
			this.currentContext = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			// The retry button calls the adapter's retry, which repeats the query for the page
			// that failed.
			View layout = inflater.inflate(R.layout.list_item_error, parent, false);
			layout.findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							MyAwardListAdapter.this.retry();
						}
					});
			return layout;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			AwardCellHolder holder = null;
			// A recycled view with no holder tag is inflated again rather than cast, so a reused
			// loading or error row is never treated as a cell.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.awardquery_cell, null);
				holder = new AwardCellHolder();
				holder.itemTextView = (TextView) convertView
						.findViewById(R.id.award_item_textview);
				convertView.setTag(holder);
			} else {
				holder = (AwardCellHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}

		private void fillData(AwardCellHolder holder, int position) {
			WiningInfo winingInfo = this.getItem(position);
			// Builds one multi-line text per row. The final trim drops the trailing newline after
			// the claim status.
			StringBuffer buffer = new StringBuffer();
			buffer.append(winingInfo.getWinningRankName() + ":"
					+ winingInfo.getWinningProductName() + "\n");
			buffer.append("期号:" + winingInfo.getTermsName() + "\n");
			buffer.append("中奖号:" + winingInfo.getWinningNo() + "\n");
			buffer.append("门店：" + winingInfo.getStoreName() + "\n");
			buffer.append("领奖截止时间:" + winingInfo.getEndDateStr() + "  "
					+ winingInfo.getEndTime() + "\n");
			buffer.append("领奖状态：");
			// Only the exact string "1" shows as unclaimed. Any other value, including null, shows
			// as claimed.
			if ("1".equals(winingInfo.getReviewFlag())) { // 1：未领取
				buffer.append("未领奖\n");
			} else {
				buffer.append("已领奖\n");
			}
			holder.itemTextView.setText(buffer.toString().trim());
		}

		/**
		 * Caches the text view lookup so a recycled cell skips findViewById.
		 */
		private final class AwardCellHolder {
			TextView itemTextView;
		}

	}

}
