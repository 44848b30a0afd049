/*
 * Shows a membership card's consumption history as a paged list, loaded again whenever the date
 * spinner picks a 3, 6 or 12 month range. Each of those three selections builds a new resolver and
 * a new adapter. The adapter and the list's scroll listener are both handed that resolver, which
 * asks MyAccountService for 20-row pages. The resolver also posts every reply to a Handler, which
 * switches the screen between the list layout and the empty layout. The card number comes from the
 * launching intent's extras under card_num.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.myaccount.PointConsumDetailInfo;
import com.altafen.app2.entity.myaccount.PointConsumDetailInfos;
import com.altafen.app2.entity.myaccount.UIWealthRequestInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class MemberShipCardConsumeDetailActivity extends BaseActivity {

	private ListView mListView;
	private CBCollectionResolver<PointConsumDetailInfo> mResolver;
	/**
	 * Replaced on every range selection. The handler reads this adapter's rows to decide whether
	 * an empty reply should leave the screen empty.
	 */
	private CustomerDetailAdapter adapter;

	/**
	 * First page to request. It is reset to 1 for each new range; each resolver advances its own
	 * copy only after a page that returned rows.
	 */
	private int mPageNumber = 1;
	/**
	 * Read again from the extras on every range selection. It stays null if the intent carries no
	 * extras. The resolver passes whatever it holds to the service with each page request.
	 */
	private String cardNum;
	private Spinner dateSpinner;
	private LinearLayout notEmptyLayout;
	private LinearLayout emptyLayout;
	/**
	 * Created in onCreate without a Looper argument, so it is bound to that thread's looper.
	 * handleMessage runs there, whichever thread calls sendMessage.
	 */
	private Handler mHandler;
	private static final int MSG_CUSTOMER_DETAIL_LIST_GET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_membershipcard_consume_detail,
				R.string.membership_consumer_detail);
		// setClick registers a listener on dateSpinner, so getView has to fill that field first.
		// Nothing is queried in onCreate; every load starts from the spinner listener.
		getView();
		setClick();
		setHandler();
		returnPrevious(this);
	}

	private void getView() {
		mListView = (ListView) findViewById(R.id.consume_detail_result_list_listview);
		notEmptyLayout = (LinearLayout) findViewById(R.id.consume_detail_notempty_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.consume_detail_empty_layout);
		dateSpinner = (Spinner) findViewById(R.id.consume_detail_date_spinner);
	}

	private void setHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_CUSTOMER_DETAIL_LIST_GET) {
					PointConsumDetailInfos pointConsumDetailInfos = (PointConsumDetailInfos) msg.obj;
					// A null reply, a null list and an empty list show the empty layout instead
					// of the list when no page has loaded yet.
					if (pointConsumDetailInfos == null
							|| pointConsumDetailInfos.getItemList() == null
							|| pointConsumDetailInfos.getItemList().size() == 0) {
						// The test looks at the rows the adapter already holds, not at the reply.
						// An empty reply that follows a page with rows leaves the list on screen;
						// only a range with no rows shown yet switches to the empty layout.
						if (adapter.getList().isEmpty()) {
							// 结果列表为空时
							notEmptyLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
						return false;
					}
					// Any reply with rows switches back to the list. This also undoes an empty
					// state left over from an earlier range.
					notEmptyLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);

				}
				return false;
			}
		});
	}

	private void setClick() {
		dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 queries 3 months, position 1 queries 6 and position 2 queries 12. Any
				// other position starts no query and keeps the current list.
				switch (position) {
				case 0:
					getAccountBalancetData(3);
					break;
				case 1:
					getAccountBalancetData(6);
					break;
				case 2:
					getAccountBalancetData(12);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				;
			}
		});
	}

	/**
	 * 
	 * 获取会员卡消费明细资料
	 * 
	 * @param selectMonth 查询月数
	 */
	private void getAccountBalancetData(final int selectMonth) {

		// 获取上一个页面传过来的数据
		Bundle bundle = getIntent().getExtras();
		// Without extras, cardNum keeps its earlier value, which is null on the first selection.
		if (bundle != null) {

			// 会员卡卡号
			cardNum = bundle.getString("card_num");

		}

		// 新的查询从第一页开始
		mPageNumber = 1;
		
		// A new resolver per selection fixes selectMonth. It copies mPageNumber when it is created
		// and keeps its own page counter, and it reads cardNum each time a page is queried.
		mResolver = new CBCollectionResolver<PointConsumDetailInfo>() {

			// Copied from mPageNumber just after it was set to 1, so the first request of every
			// range asks for page 1.
			private int pageNumber = mPageNumber;

			@Override
			public com.altafen.app2.entity.HasCollection<PointConsumDetailInfo> query()
					throws IOException, ServiceException, BizException {

				// 请求参数
				UIWealthRequestInfo requestInfo = new UIWealthRequestInfo();
				// 分页信息
				PageInfo pageInfo = new PageInfo();
				// Every request asks for at most 20 rows; the server's reply decides which page
				// number comes next.
				pageInfo.setPageSize(20);
				pageInfo.setPageNumber(pageNumber);
				requestInfo.setPageInfo(pageInfo);
				// 获取客户编号
				String customerID = CustomerAccountManager.getInstance()
						.getCustomer().getId();
				requestInfo.setCustomerSysNo(customerID);
				// 查询月数
				requestInfo.setSelectMonth(selectMonth);

				PointConsumDetailInfos pointConsumDetailInfos = new MyAccountService()
						.getPointConsumDetailInfos(requestInfo, cardNum);

				if (pointConsumDetailInfos != null
						&& pointConsumDetailInfos.getItemList() != null
						&& pointConsumDetailInfos.getItemList().size() > 0) {
					// The next page comes from the page number the server reports, not from this
					// counter: a reply that reports page 2 makes the next request ask for page 3.
					// A reply with no rows leaves the counter alone, so the same page is asked for
					// again.
					pageNumber = pointConsumDetailInfos.getPageInfo()
							.getPageNumber() + 1;
				}
				
				// The reply is posted to the handler before it is returned, so the layout toggle
				// sees every reply, null included.
				Message meg = new Message();
				meg.what = MSG_CUSTOMER_DETAIL_LIST_GET;
				meg.obj = pointConsumDetailInfos;
				mHandler.sendMessage(meg);
				return pointConsumDetailInfos;
			}

		};

		// A fresh adapter drops the previous range's rows before the new first page is requested.
		adapter = new CustomerDetailAdapter(this);
		mListView.setAdapter(adapter);
		CollectionStateObserver o = new CollectionStateObserver();
		adapter.setVisible(true);
		o.setActivity(this);
		o.setAdapters(adapter);
		adapter.startQuery(mResolver);
		// ListView holds a single scroll listener, so this replaces the one bound to the previous
		// range's resolver and adapter.
		mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(adapter, mResolver));

	}

	// 消费明细适配器
	private class CustomerDetailAdapter extends
			MyDecoratedAdapter<PointConsumDetailInfo> {

		private final LayoutInflater inflater;
		private final Context currentContext;

		public CustomerDetailAdapter(Context context) {
			super(context);
			this.currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public CustomerDetailAdapter(Context context,
				List<PointConsumDetailInfo> iterable) {
			super(context, iterable);
			this.currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			// The retry button on the error row calls the adapter's retry().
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
			// A recycled view that carries no holder tag cannot be reused, so a new item view is
			// inflated and tagged with a fresh holder.
			if (convertView == null || convertView.getTag() == null) {
				// 没有可复用的view时，从xml中把layout转换成view
				convertView = inflater
						.inflate(
								R.layout.myaccount_membershipcard_consume_detail_item,
								null);
				// 新建viewHolder
				holder = new WalletViewHolder();
				holder.orderNoTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_order_no_textivew);
				holder.barnchTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_branch_textivew);
				holder.productNameTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_product_name_textivew);
				holder.numberTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_number_textivew);
				holder.amountTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_amount_textivew);
				holder.pointTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_point_textivew);
				holder.dateTextView = (TextView) convertView
						.findViewById(R.id.consume_detail_cell_date_textivew);
				// 把viewholder绑到view上
				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			// 设置该行的数据
			fillData(holder, position);
			return convertView;
		}

		/**
		 * When getItem returns null, the holder's text views are left as they were.
		 */
		private void fillData(WalletViewHolder holder, int position) {
			PointConsumDetailInfo pointConsumDetailInfo = (PointConsumDetailInfo) this
					.getItem(position);
			if (pointConsumDetailInfo != null) {
				// 订单编号
				holder.orderNoTextView.setText("订单号:"
						+ pointConsumDetailInfo.getOrderID());
				// 分店
				holder.barnchTextView.setText("分店:"
						+ pointConsumDetailInfo.getStore());
				// 产品名
				holder.productNameTextView.setText(pointConsumDetailInfo
						.getProductName());
				// 产品数量
				holder.numberTextView.setText("数量:"
						+ pointConsumDetailInfo.getQuantity());
				// 消费金额
				holder.amountTextView.setText("¥ "
						+ pointConsumDetailInfo.getAmount());
				// 使用积分
				holder.pointTextView.setText("积分:"
						+ pointConsumDetailInfo.getPoint());
				// 使用时间
				holder.dateTextView.setText("时间:"
						+ pointConsumDetailInfo.getConsumDate());
			}

		}

		private final class WalletViewHolder {
			// 订单号
			TextView orderNoTextView;
			// 分店
			TextView barnchTextView;
			// 产品名
			TextView productNameTextView;
			// 数量
			TextView numberTextView;
			// 消费金额
			TextView amountTextView;
			// 积分
			TextView pointTextView;
			// 日期
			TextView dateTextView;
		}

	}
}
