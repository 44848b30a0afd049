/*
 * Shows the logged-in customer's membership card point log for the last three months as a paged
 * list, along with the card's available points. After a login check, one resolver is built for the
 * life of the screen. It asks MyAccountService for 20-row pages, advances the shared mPageNumber
 * field, and posts every reply to a Handler. That Handler switches between the list and empty
 * layouts and fills in the points. The card number comes from the intent extras under card_num.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.myaccount.CustomerScoreLog;
import com.altafen.app2.entity.myaccount.CustomerScoreLogs;
import com.altafen.app2.entity.myaccount.UIWealthRequestInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class MemberShipCardIntegrateDetailActivity extends BaseActivity {

	public static String MEMBERSHIP_POINT_AVAILABE_POINT = "MEMBERSHIP_POINT_AVAILABE_POINT";
	private ListView mPointListView;
	private CBCollectionResolver<CustomerScoreLog> mResolver;
	private PointDetailAdapter adapter;
	/**
	 * Shared by the resolver, which reads and advances it on each request, and by the handler,
	 * which treats 1 as nothing loaded yet. It is never reset, because only one resolver is ever
	 * built.
	 */
	private int mPageNumber = 1;
	private TextView avaPointView;
	private String cardNum;
	private LinearLayout notEmptyLayout;
	private LinearLayout emptyLayout;
	private Handler mHandler;
	private static final int MSG_POINT_DETAIL_LIST_GET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When checkLogin returns false, the activity finishes without a layout, views, handler or
		// query.
		if (!checkLogin(this,MemberShipCardIntegrateDetailActivity.class)) {
			finish();
		} else {
			putContentView(R.layout.myaccount_membershipcard_integral_detail,
					R.string.membership_point_detail);
			getView();
			// setHandler runs before getPointData because the resolver posts to mHandler from its
			// first query onward.
			setHandler();
			getPointData();
			returnPrevious(this);
		}
	}

	private void getView() {
		avaPointView = (TextView) findViewById(R.id.point_detail_available_point_textview);
		notEmptyLayout = (LinearLayout) findViewById(R.id.point_detail_list_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.point_detail_empty_layout);
		mPointListView = (ListView) findViewById(R.id.point_detail_result_list_listview);
	}

	private void setHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_POINT_DETAIL_LIST_GET) {
					CustomerScoreLogs customerScoreLogs = (CustomerScoreLogs) msg.obj;
					// A null reply, a null list and an empty list show the empty layout when no page
					// has loaded yet. The available points are only updated when rows came back.
					if (customerScoreLogs == null
							|| customerScoreLogs.getItemList() == null
							|| customerScoreLogs.getItemList().size() == 0) {
						// The query advances mPageNumber before posting. After a first page of
						// rows reported as page 1, it is already 2, so a later empty reply keeps
						// the list visible. It is still 1 when the very first reply is empty.
						if (mPageNumber == 1) {
							// 结果列表为空时
							notEmptyLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
						return false;
					}
					notEmptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// Points are only read from replies that carry rows; an empty validPoints
					// value shows 0. A reply with no rows leaves whatever value was shown before.
					if (!StringUtil.isEmpty(customerScoreLogs.getValidPoints())) {
						avaPointView.setText(customerScoreLogs.getValidPoints());
					} else {
						avaPointView.setText("0");
					}
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * 获取会员卡积分明细资料
	 * 
	 */
	private void getPointData() {

		// 获取上一个页面传过来的数据
		Bundle bundle = getIntent().getExtras();
		// Without extras, cardNum stays null and is passed to the service as it is.
		if (bundle != null) {
			// 会员卡卡号
			cardNum = bundle.getString("card_num");
		}

		mResolver = new CBCollectionResolver<CustomerScoreLog>() {

			@Override
			public com.altafen.app2.entity.HasCollection<CustomerScoreLog> query()
					throws IOException, ServiceException, BizException {

				// 请求参数
				UIWealthRequestInfo requestInfo = new UIWealthRequestInfo();
				// 分页信息
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageSize(20);
				// Each request asks for the next page (mPageNumber, from 1), 20 rows each.
				pageInfo.setPageNumber(mPageNumber);
				requestInfo.setPageInfo(pageInfo);
				// 获取客户编号
				String customerID = CustomerAccountManager.getInstance()
						.getCustomer().getId();
				requestInfo.setCustomerSysNo(customerID);
				// 查询月数
				requestInfo.setSelectMonth(3);
				// 积分记录类型，-1为全部
				requestInfo.setQueryLogType(-1);

				CustomerScoreLogs customerScoreLogs = new MyAccountService()
						.getCustomerScoreLogs(requestInfo, cardNum);

				if (customerScoreLogs != null
						&& customerScoreLogs.getItemList() != null
						&& customerScoreLogs.getItemList().size() > 0) {
					// The next page is taken from the page number the server reports: a reply
					// reporting page 1 makes the next request ask for page 2. An empty reply
					// leaves mPageNumber unchanged, so the same page is asked for again.
					mPageNumber = customerScoreLogs.getPageInfo()
							.getPageNumber() + 1;
				}
				// Posted before returning, so the handler sees every reply, including a null one.
				Message meg = new Message();
				meg.what = MSG_POINT_DETAIL_LIST_GET;
				meg.obj = customerScoreLogs;
				mHandler.sendMessage(meg);
				return customerScoreLogs;
			}
		};
		// The adapter and the scroll listener share this one resolver, so loads triggered by
		// scrolling continue from the current mPageNumber.
		adapter = new PointDetailAdapter(this);
		mPointListView.setAdapter(adapter);
		CollectionStateObserver o = new CollectionStateObserver();
		adapter.setVisible(true);
		o.setActivity(this);
		o.setAdapters(adapter);
		adapter.startQuery(mResolver);
		mPointListView
				.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(adapter, mResolver));
	}

	/**
	 * 会员卡积分明细适配器
	 * 
	 */
	private class PointDetailAdapter extends
			MyDecoratedAdapter<CustomerScoreLog> {

		private final LayoutInflater inflater;
		private final Context currentContext;

		public PointDetailAdapter(Context context) {
			super(context);
			this.currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public PointDetailAdapter(Context context,
				List<CustomerScoreLog> iterable) {
			super(context, iterable);
			this.currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);
			View retryButton = view.findViewById(R.id.retry);
			retryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			WalletViewHolder holder;
			// A recycled view without a holder tag cannot be reused, so a new item view is
			// inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				// 没有可复用的view时，从xml中把layout转换成view
				convertView = inflater
						.inflate(
								R.layout.myaccount_membershipcard_integral_detail_item,
								null);
				// 新建viewHolder
				holder = new WalletViewHolder();
				holder.cellContentTextView = (TextView) convertView
						.findViewById(R.id.point_detail_cell_textview);
				// 把viewholder绑到view上
				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			// 设置该行的数据
			fillData(holder, position);
			return convertView;
		}

		private void fillData(WalletViewHolder holder, int position) {
			CustomerScoreLog customerScoreLog = (CustomerScoreLog) this
					.getItem(position);
			// A null item leaves the buffer empty, so the row's text is cleared rather than kept
			// from a recycled view.
			StringBuffer stringBuffer = new StringBuffer();
			if (customerScoreLog != null) {
				// 编号
				stringBuffer.append("编号:" + customerScoreLog.getmSysNo() + "\n");
				// 类型
				stringBuffer.append("类型:" + customerScoreLog.getmTypeText()
						+ "\n");
				// 积分
				stringBuffer.append("积分:" + customerScoreLog.getmValidScore()
						+ "\n");
				// 时间
				stringBuffer.append("时间:" + customerScoreLog.getmCreateDateText());
			}
			holder.cellContentTextView.setText(stringBuffer.toString());
		}

		private final class WalletViewHolder {
			// 明细内容
			TextView cellContentTextView;

		}

	}
}
