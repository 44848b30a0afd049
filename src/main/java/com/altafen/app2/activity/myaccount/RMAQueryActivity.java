/*
 * Shows the logged-in customer's repair (RMA) requests as a paged list and opens a request's
 * detail screen when its row is tapped. An anonymous resolver asks the account service for pages
 * of 20, starting at mPageNumber. After each non-empty page it advances mPageNumber. It then posts
 * the result to mHandler, which switches between the list and the empty-state text. The resolver's
 * result goes to a MyDecoratedAdapter subclass that draws normal, loading and error rows. The same
 * adapter and resolver are handed to the list's scroll listener, so every query shares the one
 * page counter.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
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
import com.altafen.app2.entity.myaccount.RMAInfo;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.UIRMAInfoView;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 返修查询
 * 
 */
public class RMAQueryActivity extends BaseActivity
{
	private ListView mRMAQueryListView;
	private CBCollectionResolver<RMAInfo> mResolver;
	private RMAQueryListAdapter mAdapter;
	/**
	 * Tag the resolver puts on its result message so the handler can pick that message out.
	 */
	private static final int MSG_RMA_QUERY_LIST = 1;
	private TextView mEmptyTextView;
	private Handler mHandler;
	/**
	 * Next page to request. It starts at 1 and only query() changes it, so it carries over from
	 * one query to the next.
	 */
	private int mPageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_query, R.string.rma_query_page_title);

		// Views are looked up first because the handler and the query setup both use them. The
		// handler must exist before the query starts because query() posts to it.
		findView();
		setHandler();
		getRmaQueryData();
		returnPrevious(this);
	}

	private void findView()
	{
		mRMAQueryListView = (ListView) findViewById(R.id.rma_query_listview);
		mEmptyTextView = (TextView) findViewById(R.id.rma_query_empty_textview);
	}

	private void setHandler()
	{
		mHandler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				// Shows the list when the result holds at least one RMA entry. A null result, a
				// null list or an empty list hides the list and shows the empty text instead.
				// Returning false leaves the message for the Handler's own handleMessage as well.
				if (msg.what == MSG_RMA_QUERY_LIST)
				{
					UIRMAInfoView mUIRMAInfoView = (UIRMAInfoView) msg.obj;
					if (mUIRMAInfoView != null && mUIRMAInfoView.getRMAInfoList() != null
							&& mUIRMAInfoView.getRMAInfoList().size() != 0)
					{
						mRMAQueryListView.setVisibility(View.VISIBLE);
						mEmptyTextView.setVisibility(View.GONE);
						return false;
					} else
					{
						mRMAQueryListView.setVisibility(View.GONE);
						mEmptyTextView.setVisibility(View.VISIBLE);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 获取返修查询列表数据
	 */
	private void getRmaQueryData()
	{
		// Builds the page request from mPageNumber as it is when query() runs, not as it was when
		// the resolver was created.
		mResolver = new CBCollectionResolver<RMAInfo>()
		{
			@Override
			public HasCollection<RMAInfo> query() throws IOException, ServiceException, BizException
			{
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageSize(20);
				pageInfo.setPageNumber(mPageNumber);
				String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
				UIRMAInfoView mUIRMAInfoView = new MyAccountService().queryRMA(customerID, pageInfo, "14", "");

				// Only a non-empty page moves the counter. A reply whose page info says page 1
				// sets mPageNumber to 2. An empty reply leaves it alone, so the next call asks for
				// the same page again.
				if (mUIRMAInfoView != null && mUIRMAInfoView.getRMAInfoList() != null && mUIRMAInfoView.getList().size() > 0)
				{
					mPageNumber = mUIRMAInfoView.getPageInfo().getPageNumber() + 1;
				}
				// The same result object is both posted to the handler for the list/empty switch
				// and returned to the adapter.
				Message msg = new Message();
				msg.what = MSG_RMA_QUERY_LIST;
				msg.obj = mUIRMAInfoView;
				mHandler.sendMessage(msg);
				return mUIRMAInfoView;
			}
		};
		// Hidden while the first query runs. The handler shows it again only if the result turns
		// out empty.
		mEmptyTextView.setVisibility(View.GONE);
		// 实例化返修查询的列表适配器
		mAdapter = new RMAQueryListAdapter(this);
		mRMAQueryListView.setAdapter(mAdapter);
		// The observer is tied to this activity and to the adapter before startQuery runs.
		CollectionStateObserver observer = new CollectionStateObserver();
		mAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(mAdapter);
		mAdapter.startQuery(mResolver);

		// The scroll listener gets the same adapter and resolver, so any query it triggers runs
		// this query() against the shared mPageNumber.
		mRMAQueryListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));

	}

	/**
	 * 返修查询适配器
	 */
	private class RMAQueryListAdapter extends MyDecoratedAdapter<RMAInfo>
	{
		private final Context currentContext;
		private final LayoutInflater inflater;

		public RMAQueryListAdapter(Context currentContext)
		{
			super(currentContext);
			this.currentContext = currentContext;
			this.inflater = (LayoutInflater) this.currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public RMAQueryListAdapter(Context currentContext, List<RMAInfo> items)
		{
			super(currentContext, items);
			this.currentContext = currentContext;
			this.inflater = (LayoutInflater) this.currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent)
		{
			// The error row's retry button calls retry(), which is inherited from
			// MyDecoratedAdapter.
			View v = this.inflater.inflate(R.layout.list_item_error, parent, false);
			View errorButton = v.findViewById(R.id.retry);
			errorButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					retry();
				}
			});
			return v;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent)
		{
			View v = this.inflater.inflate(R.layout.list_item_loading, parent, false);
			return v;
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent)
		{
			WalletViewHolder holder;
			// A recycled row is reused only if it carries a holder tag. Otherwise a new cell is
			// inflated without attaching it to a parent, and its holder is stored as the tag.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.myaccount_rma_query_cell, null);

				holder = new WalletViewHolder();
				holder.receiveNoTextView = (TextView) convertView.findViewById(R.id.rma_query_receive_no_textview);
				holder.orderNoTextView = (TextView) convertView.findViewById(R.id.rma_query_order_no_textview);
				holder.receiveTimeTextView = (TextView) convertView.findViewById(R.id.rma_query_receive_time_textview);
				holder.sumbitStatusTextView = (TextView) convertView.findViewById(R.id.rma_query_submit_status_textview);
				holder.productNameTextView = (TextView) convertView.findViewById(R.id.rma_product_name_textview);
				convertView.setTag(holder);
			} else
			{
				holder = (WalletViewHolder) convertView.getTag();
			}
			fillData(convertView, holder, position);
			return convertView;
		}

		private void fillData(View convertView, WalletViewHolder holder, int position)
		{
			final RMAInfo info = getItem(position);
			// Each line is a fixed caption followed by a field of the item's request info.
			holder.receiveNoTextView.setText("返修单号: " + info.getRmaRequestInfo().getRequestID());
			holder.orderNoTextView.setText("订单编号: " + info.getRmaRequestInfo().getsOID());
			holder.receiveTimeTextView.setText("返修时间: " + info.getRmaRequestInfo().getuICreateTime());
			holder.sumbitStatusTextView.setText("提交状态: " + info.getRmaRequestInfo().getuIStatus());

			List<RMARegisterInfo> list = info.getRmaRegisterInfoList();

			// Product names are joined one per line with no trailing line break. Names A and B
			// give A, a line break, then B. An empty list gives an empty string.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < list.size(); i++)
			{
				if (list.size() - 1 == i)
				{
					buffer.append(list.get(i).getmBriefName());
				} else
				{
					buffer.append(list.get(i).getmBriefName() + "\n");
				}
			}
			holder.productNameTextView.setText(buffer.toString());

			// The listener is set again on every bind, so a recycled row always opens the item now
			// at its position. The detail screen receives the request's id, not its request
			// number.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle bundle = new Bundle();
					bundle.putString("RMA_QUERY_DETAIL_REQUEST_ID", info.getRmaRequestInfo().getId());
					IntentUtil.redirectToNextActivity(RMAQueryActivity.this, RMAAfterSaleApplyActivity.class, bundle);
				}
			});
		}

		/**
		 * Caches the five text views of one cell so rebinding skips findViewById.
		 */
		private final class WalletViewHolder
		{
			TextView receiveNoTextView;
			TextView orderNoTextView;
			TextView receiveTimeTextView;
			TextView sumbitStatusTextView;
			TextView productNameTextView;
		}
	}
}
