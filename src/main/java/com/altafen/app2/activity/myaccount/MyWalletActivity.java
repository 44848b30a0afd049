/*
 * Shows a logged-in customer's three record histories (account balance, coin purse wallet and
 * point rebate) in one shared list, with tabs across the top. Each tab click recolours the tab
 * labels, shows one indicator image and calls that tab's loader, which builds a fresh resolver,
 * adapter and scroll listener and attaches them to the single ListView. Each resolver query builds
 * a request for a 20-row page, advances that tab's page counter when rows come back, and posts the
 * reply to mHandler. The handler then switches between the empty view and the list and sets the
 * list title. The card number read from the launch intent on the first load is reused by all three
 * queries.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.myaccount.PrepayLogInfo;
import com.altafen.app2.entity.myaccount.PrepayLogType;
import com.altafen.app2.entity.myaccount.PrepayQueryInfo;
import com.altafen.app2.entity.myaccount.UICoinPurseRecordInfo;
import com.altafen.app2.entity.myaccount.UICoinPurseRecords;
import com.altafen.app2.entity.myaccount.UIPointRebateRecordInfo;
import com.altafen.app2.entity.myaccount.UIPointRebateRecords;
import com.altafen.app2.entity.myaccount.UIPrepayResultInfo;
import com.altafen.app2.entity.myaccount.UIWealthRequestInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class MyWalletActivity extends BaseActivity{
	/**
	 * types of message
	 */
	private static final int MSG_AOUNTBALANCE_LIST_GET = 1;
	/**
	 * Together with MSG_AOUNTBALANCE_LIST_GET, these what codes let the single handler tell which
	 * tab's resolver posted a reply; each resolver sends only its own code.
	 */
	private static final int MSG_WALLETBALANCE_LIST_GET = 2;
	private static final int MSG_POINTREBATE_LIST_GET = 3;
	/**
	 * account balance
	 */
	private MyAccountWalletBalanceAdapter mAAdapter;
	/**
	 * Resolver for the account balance tab. A new instance replaces it every time that tab loads,
	 * and the list's scroll listener shares it, so further pages use the same query.
	 */
	private CBCollectionResolver<PrepayLogInfo> mResolver;
	/**
	 * Next page to request for the account balance list. It is reset to 1 on each load and moved
	 * past the page number the server reports once a reply holds rows.
	 */
	private int mAPageNumber = 1;
	/**
	 * wallet balance
	 */
	private MyWalletBalanceAdapter mWAdapter;
	/**
	 * Wallet tab resolver, rebuilt on each visit to that tab and shared with that visit's scroll
	 * listener.
	 */
	private CBCollectionResolver<UICoinPurseRecordInfo> mWResolver;
	/**
	 * Next page to request for the wallet list.
	 */
	private int mWPageNumber = 1;
	/**
	 * point rebate
	 */
	private MyPointRebateRecordsAdapter mPAdapter;
	/**
	 * Point rebate resolver, rebuilt on each visit to that tab.
	 */
	private CBCollectionResolver<UIPointRebateRecordInfo> mPResolver;
	/**
	 * Next rebate page to request, following the same reset and advance rules as the other two
	 * counters.
	 */
	private int mPPageNumber = 1;
	/**
	 * The one list shared by all three tabs; each loader swaps in its own adapter and scroll
	 * listener.
	 */
	private ListView mWalletListView;
	/**
	 * Created during onCreate, so its callback runs on the main thread and may update views
	 * whichever thread posts the message.
	 */
	private Handler mHandler;
	/**
	 * The handler shows mNotEmptyLayout and hides mEmptyLayout when a tab has rows, and does the
	 * reverse when the tab's first page is empty.
	 */
	private LinearLayout mBalanceLayout,mWalletLayout,mRebateLayout,mNotEmptyLayout,mTopLayout;
	private LinearLayout mEmptyLayout;
	/**
	 * Tab label colours mark the selection: red for the chosen tab, grey for the other two.
	 */
	private TextView mBalanceTextView,mWalletTextView,mRebateTextView,mContentTopTitleTextView,mContentTopAmountTextView;
	private TextView mContentListTitleTextView;
	private View mTopLineView;
	/**
	 * Only the selected tab's indicator image is visible, and the handler reads this visibility to
	 * decide which tab is current.
	 */
	private ImageView mBalanceImageView,mWalletImageView,mRebateImageView;
	/**
	 * Card number from the launch intent's card_num extra. Only getAccountBalancetData sets it,
	 * and all three service calls pass it, so it stays null if the intent carries no extras.
	 */
	private String cardNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, listeners and first load are set up only when checkLogin returns true;
		// otherwise none of them are created.
		if(checkLogin(this, MyWalletActivity.class)){
			putContentView(R.layout.myaccount_mywallet, R.string.myaccount_mywallet_title);
			// The info button at the right of the title opens BanlanceRuleActivity.
			showRightIconButton(R.drawable.btn_info, new View.OnClickListener() {
				public void onClick(View v) {
					IntentUtil.redirectToNextActivity(MyWalletActivity.this, BanlanceRuleActivity.class);
				}
			});
			// Must run before getAccountBalancetData, which uses mEmptyLayout and
			// mWalletListView.
			findview();
			// The handler must exist before the first query runs, because each resolver posts its
			// reply to mHandler.
			setHandler();
			// The balance tab is loaded on entry. The handler applies this reply only if the
			// balance indicator image is visible in the layout at that point.
			getAccountBalancetData();
			setTabClick();
			returnPrevious(this);
		}
	}
	
	/**
	 * Builds the handler that turns each tab's query reply into view visibility changes and the
	 * list title.
	 */
	private void setHandler() {
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Each case first drops a reply whose tab indicator is hidden, then chooses
				// between the empty view and the list.
				switch (msg.what) {
					case MSG_AOUNTBALANCE_LIST_GET:
						if(mBalanceImageView.getVisibility() != View.VISIBLE) break;// the reply of a tab no longer shown
						// Only the balance resolver sends this code, so msg.obj is its
						// UIPrepayResultInfo or null.
						UIPrepayResultInfo info = (UIPrepayResultInfo) msg.obj;
						// A null result, a null list and an empty list on the first page are all
						// treated as no records. Only this tab also hides the top title and amount
						// views. A later empty page keeps the loaded rows.
						if(mAPageNumber == 1 && (info == null || info.getLogList() == null || info.getLogList().size() == 0)){
							mNotEmptyLayout.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.VISIBLE);
							mContentTopTitleTextView.setVisibility(View.GONE);
							mContentTopAmountTextView.setVisibility(View.GONE);
							mTopLineView.setVisibility(View.GONE);
							mTopLayout.setVisibility(View.GONE);
							mContentListTitleTextView.setVisibility(View.GONE);
						}else{
							// No branch in this handler makes the top block visible; the list case
							// hides it too.
							mTopLayout.setVisibility(View.GONE);
							mTopLineView.setVisibility(View.GONE);
							mNotEmptyLayout.setVisibility(View.VISIBLE);
							mEmptyLayout.setVisibility(View.GONE);
							mContentListTitleTextView.setVisibility(View.VISIBLE);
							// Each tab writes its own fixed list title when it has rows.
							mContentListTitleTextView.setText("账户余额消费记录");
						}
						break;
					case MSG_WALLETBALANCE_LIST_GET:
						if(mWalletImageView.getVisibility() != View.VISIBLE) break;// the reply of a tab no longer shown
						// The wallet resolver is the only sender of this code, so the cast matches
						// its reply or null.
						UICoinPurseRecords infoRecords = (UICoinPurseRecords) msg.obj;
						// Same first-page empty test as the balance case, but this branch leaves
						// the top title and amount views as they are.
						if(mWPageNumber == 1 && (infoRecords == null || infoRecords.getCoinPurseRecordInfoList() == null || infoRecords.getCoinPurseRecordInfoList().size() == 0)){
							mNotEmptyLayout.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.VISIBLE);
							mContentListTitleTextView.setVisibility(View.GONE);
						}else{
							mTopLayout.setVisibility(View.GONE);
							mTopLineView.setVisibility(View.GONE);
							mNotEmptyLayout.setVisibility(View.VISIBLE);
							mEmptyLayout.setVisibility(View.GONE);
							mContentListTitleTextView.setVisibility(View.VISIBLE);
							mContentListTitleTextView.setText("零钱包余额消费记录");
						}
						break;
					case MSG_POINTREBATE_LIST_GET:
						if(mRebateImageView.getVisibility() != View.VISIBLE) break;// the reply of a tab no longer shown
						UIPointRebateRecords pinfo = (UIPointRebateRecords) msg.obj;
						// Same rule for rebates: an empty reply after page 1 keeps the rows
						// already loaded and shows the list branch.
						if(mPPageNumber == 1 && (pinfo == null || pinfo.getPointList() == null || pinfo.getPointList().size() == 0)){
							mNotEmptyLayout.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.VISIBLE);
							mContentListTitleTextView.setVisibility(View.GONE);
						}else{
							mTopLayout.setVisibility(View.GONE);
							mTopLineView.setVisibility(View.GONE);
							mNotEmptyLayout.setVisibility(View.VISIBLE);
							mEmptyLayout.setVisibility(View.GONE);
							mContentListTitleTextView.setVisibility(View.VISIBLE);
							mContentListTitleTextView.setText("积分返利记录");
						}
						break;
					default:
						break;
				}
				// Returning false lets the Handler's own handleMessage run as well; it is not
				// overridden here.
				return false;
			}
		});
	}

	/**
	 * Binds every view field from the myaccount_mywallet layout. The other methods assume these
	 * fields are non-null, so this must run after putContentView.
	 */
	private void findview() {
		this.mWalletListView = (ListView)findViewById(R.id.myaccount_wallet_listview);
		this.mBalanceLayout = (LinearLayout)findViewById(R.id.wallet_balance_layout);
		this.mWalletLayout = (LinearLayout)findViewById(R.id.wallet_walletbalance_layout);
		this.mRebateLayout = (LinearLayout)findViewById(R.id.wallet_rebate_layout);
		this.mTopLayout = (LinearLayout)findViewById(R.id.content_top_layout);
		this.mNotEmptyLayout = (LinearLayout)findViewById(R.id.myaccount_wallet_notempty_layout);
		this.mBalanceTextView = (TextView)findViewById(R.id.wallet_tab_account_balance_textview);
		this.mWalletTextView = (TextView)findViewById(R.id.wallet_tab_walllet_balance_textview);
		this.mRebateTextView = (TextView)findViewById(R.id.walllet_tab_rebate_textview);
		this.mContentTopTitleTextView = (TextView)findViewById(R.id.wallet_content_top_title_textview);
		this.mContentTopAmountTextView = (TextView)findViewById(R.id.wallet_content_top_title_amount_textview);
		this.mContentListTitleTextView = (TextView)findViewById(R.id.wallet_content_list_title_textview);
		this.mEmptyLayout = (LinearLayout)findViewById(R.id.myaccount_wallet_list_empty);
		this.mBalanceImageView = (ImageView)findViewById(R.id.wallet_tab_account_balance_imageview);
		this.mWalletImageView = (ImageView)findViewById(R.id.wallet_tab_walllet_balance_imageview);
		this.mRebateImageView = (ImageView)findViewById(R.id.walllet_tab_rebate_imageview);
		this.mTopLineView = findViewById(R.id.content_line_view);
	}

	/**
	 * Each tab click marks its tab as selected and then reloads it from page 1. The indicator
	 * changes before the load, so the reply is checked against the new tab.
	 */
	private void setTabClick(){
		this.mBalanceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBalanceTextView.setTextColor(getResources().getColor(R.color.search_red));
				mWalletTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mRebateTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mBalanceImageView.setVisibility(View.VISIBLE);
				mWalletImageView.setVisibility(View.GONE);
				mRebateImageView.setVisibility(View.GONE);
				// This reloads on every click, even when the tab is already selected; the rows
				// shown before go away with the replaced adapter.
				getAccountBalancetData();
				mTopLayout.setVisibility(View.GONE);
				mTopLineView.setVisibility(View.GONE);
			}
		});
		this.mWalletLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBalanceTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mWalletTextView.setTextColor(getResources().getColor(R.color.search_red));
				mRebateTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mBalanceImageView.setVisibility(View.GONE);
				mWalletImageView.setVisibility(View.VISIBLE);
				mRebateImageView.setVisibility(View.GONE);
				getWalletBalanceData();
				mTopLayout.setVisibility(View.GONE);
				mTopLineView.setVisibility(View.GONE);
			}
		});
		this.mRebateLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mBalanceTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mWalletTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mRebateTextView.setTextColor(getResources().getColor(R.color.search_red));
				mBalanceImageView.setVisibility(View.GONE);
				mWalletImageView.setVisibility(View.GONE);
				mRebateImageView.setVisibility(View.VISIBLE);
				getPointRebateRecords();
				mTopLayout.setVisibility(View.GONE);
				mTopLineView.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Starts the account balance list from page 1 with a fresh resolver and adapter. This is also
	 * the only place cardNum is read from the intent.
	 */
	private void getAccountBalancetData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			cardNum = bundle.getString("card_num");
		}
		// The reset happens before the resolver is built, so its first query asks for page 1;
		// later queries triggered by scrolling use the advanced value.
		mAPageNumber = 1;
		mResolver = new CBCollectionResolver<PrepayLogInfo>() {
			public HasCollection<PrepayLogInfo> query() throws IOException, ServiceException, BizException {
				PrepayQueryInfo requestInfo = new PrepayQueryInfo();
				PageInfo pageInfo = new PageInfo();
				// Page size is fixed at 20 in all three tabs.
				pageInfo.setPageSize(20);
				pageInfo.setPageNumber(mAPageNumber);
				requestInfo.setPageInfo(pageInfo);
				// Expects a logged-in customer. This runs only after checkLogin has passed in
				// onCreate, since the tab listeners are also attached there.
				String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
				requestInfo.setCustomerID(customerID);
				requestInfo.setQueryLogType(PrepayLogType.All);
				UIPrepayResultInfo info = new MyAccountService().getPrepayResultInfo(requestInfo,cardNum);
				// The counter moves only when rows arrive. A reply for page 3 with rows sets it to
				// 4, while an empty or null reply leaves it unchanged, so the next query asks for
				// the same page.
				if(info != null && info.getLogList() != null && info.getLogList().size() > 0){
					mAPageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				// The reply is posted to the handler as well as returned, so the empty-view and
				// title logic runs on the main thread.
				Message msg = new Message();
				msg.what = MSG_AOUNTBALANCE_LIST_GET;
				msg.obj = info;
				mHandler.sendMessage(msg);
				return info;
			}
		};
		// Hides the empty view while the new query runs; the handler shows it again if the first
		// page is empty.
		this.mEmptyLayout.setVisibility(View.GONE);
		// A new adapter for each load keeps rows from different tabs from mixing in the shared
		// list.
		this.mAAdapter = new MyAccountWalletBalanceAdapter(this);
		this.mWalletListView.setAdapter(mAAdapter);
		CollectionStateObserver observer = new CollectionStateObserver();
		this.mAAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(this.mAAdapter);
		this.mAAdapter.startQuery(this.mResolver);
		// The scroll listener gets this tab's adapter and resolver, which ties further page
		// requests to this tab's counter. Setting it replaces the previous tab's listener on the
		// ListView.
		mWalletListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(this.mAAdapter, this.mResolver));
	}
	
	/**
	 * Wallet counterpart of getAccountBalancetData. It reuses cardNum from the first balance load
	 * instead of reading the intent again.
	 */
	private void getWalletBalanceData() {
		mWPageNumber = 1;
		mWResolver = new CBCollectionResolver<UICoinPurseRecordInfo>() {
			public HasCollection<UICoinPurseRecordInfo> query() throws IOException, ServiceException, BizException {
				UIWealthRequestInfo requestInfo = new UIWealthRequestInfo();
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageSize(20);
				pageInfo.setPageNumber(mWPageNumber);
				requestInfo.setPageInfo(pageInfo);
				String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
				// This request type takes the customer id through setCustomerSysNo.
				requestInfo.setCustomerSysNo(customerID);
				UICoinPurseRecords info = new MyAccountService().getCoinPurseRecords(requestInfo,cardNum);
				// Same advance rule as the balance tab: the counter moves past the reported page
				// only when the reply has rows.
				if(info != null && info.getCoinPurseRecordInfoList() != null && info.getCoinPurseRecordInfoList().size() > 0){
					mWPageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				Message msg = new Message();
				msg.what = MSG_WALLETBALANCE_LIST_GET;
				msg.obj = info;
				mHandler.sendMessage(msg);

				return info;
			}
		};
		this.mEmptyLayout.setVisibility(View.GONE);
		this.mWAdapter = new MyWalletBalanceAdapter(this);
		this.mWalletListView.setAdapter(mWAdapter);
		CollectionStateObserver observer = new CollectionStateObserver();
		this.mWAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(this.mWAdapter);
		this.mWAdapter.startQuery(this.mWResolver);
		// Replaces the scroll listener so further wallet pages come from mWResolver.
		mWalletListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(this.mWAdapter, this.mWResolver));
	}

	/**
	 * Loads the point rebate tab: pages of 20 rebate records.
	 */
	private void getPointRebateRecords() {
		// The reset makes each visit to this tab start at page 1, even after earlier scrolling
		// here.
		mPPageNumber = 1;
		mPResolver = new CBCollectionResolver<UIPointRebateRecordInfo>() {
			public HasCollection<UIPointRebateRecordInfo> query() throws IOException, ServiceException, BizException {
				UIWealthRequestInfo requestInfo = new UIWealthRequestInfo();
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageSize(20);
				pageInfo.setPageNumber(mPPageNumber);
				requestInfo.setPageInfo(pageInfo);
				String customerID = CustomerAccountManager.getInstance().getCustomer().getId();
				requestInfo.setCustomerSysNo(customerID);
				// Passes cardNum as set by the initial balance load.
				UIPointRebateRecords info = new MyAccountService().getPointRebateRecords(requestInfo,cardNum);
				if(info != null && info.getPointList() != null && info.getPointList().size() > 0){
					mPPageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				Message msg = new Message();
				msg.what = MSG_POINTREBATE_LIST_GET;
				msg.obj = info;
				mHandler.sendMessage(msg);
				return info;
			}
		};
		this.mEmptyLayout.setVisibility(View.GONE);
		this.mPAdapter = new MyPointRebateRecordsAdapter(this);
		this.mWalletListView.setAdapter(mPAdapter);
		CollectionStateObserver observer = new CollectionStateObserver();
		this.mPAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(this.mPAdapter);
		this.mPAdapter.startQuery(this.mPResolver);
		mWalletListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(this.mPAdapter, this.mPResolver));
	}


	/**
	 * Adapter for balance rows, where each row is one text view built from a log entry. Loading
	 * and error rows use shared layouts.
	 */
	private class MyAccountWalletBalanceAdapter extends MyDecoratedAdapter<PrepayLogInfo> {
		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyAccountWalletBalanceAdapter(final Context currentContext) {
			super(currentContext);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyAccountWalletBalanceAdapter(final Context currentContext, final List<PrepayLogInfo> list) {
			super(currentContext, list);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The retry button in the error row calls the inherited retry().
		 */
		@Override
		protected View newErrorView(final Context context, final ViewGroup parent) {
			final View v = inflater.inflate(R.layout.list_item_error, parent, false);
			v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					retry();
				}
			});
			return v;
		}

		@Override
		protected View newLoadingView(final Context context, final ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(final int position, View convertView, final ViewGroup parent) {
			final WalletViewHolder holder;
			// A recycled view with no holder tag is replaced by a freshly inflated row instead of
			// being reused; the loading and error views made here never get a tag.
			if (convertView == null || convertView.getTag() == null) {
				// The row is inflated with a null parent, so the layout parameters on the XML root
				// are not applied.
				convertView = inflater.inflate(R.layout.myaccount_mywallet_item, null);
				holder = new WalletViewHolder();
				holder.contentTextView = (TextView) convertView.findViewById(R.id.wallent_list_cell_textview);

				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}

		/**
		 * Builds four labelled lines: order number, type, time, and the amount formatted by
		 * StringUtil.priceToString. The other two adapters print their values unformatted.
		 */
		private void fillData(final WalletViewHolder holder, final int position) {
			final PrepayLogInfo info = this.getItem(position);
			StringBuffer sb = new StringBuffer();
			sb.append("订单号："+info.getsOID()+"\n");
			sb.append("类型："+info.getLogTypeDescription()+"\n");
			sb.append("时间："+info.getTimeString()+"\n");
			sb.append("金额："+StringUtil.priceToString(info.getPrepayAmount()));
			holder.contentTextView.setText(sb.toString());
		}

		private final class WalletViewHolder {
			public TextView contentTextView;
		}
	}

	/**
	 * Wallet adapter, using the same row layout, holder and recycling scheme as the balance
	 * adapter.
	 */
	private class MyWalletBalanceAdapter extends MyDecoratedAdapter<UICoinPurseRecordInfo> {
		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyWalletBalanceAdapter(final Context currentContext) {
			super(currentContext);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyWalletBalanceAdapter(final Context currentContext, final List<UICoinPurseRecordInfo> list) {
			super(currentContext, list);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The error row's retry button calls the inherited retry() for the wallet query.
		 */
		@Override
		protected View newErrorView(final Context context, final ViewGroup parent) {
			final View v = inflater.inflate(R.layout.list_item_error, parent, false);
			v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					retry();
				}
			});
			return v;
		}

		@Override
		protected View newLoadingView(final Context context, final ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(final int position, View convertView, final ViewGroup parent) {
			final WalletViewHolder holder;
			// A recycled view without a holder tag is replaced by a fresh row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.myaccount_mywallet_item, null);
				holder = new WalletViewHolder();
				holder.contentTextView = (TextView) convertView.findViewById(R.id.wallent_list_cell_textview);

				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}

		/**
		 * Builds four labelled lines: time, type, one amount line and the summary.
		 */
		private void fillData(final WalletViewHolder holder, final int position) {
			final UICoinPurseRecordInfo info = this.getItem(position);
			StringBuffer sb = new StringBuffer();
			sb.append("时间："+info.getmOperateDate()+"\n");
			sb.append("类型："+info.getmOperateType()+"\n");
			// Only records whose operate type is exactly 存款 show the increase amount; any other
			// type, including null, shows the decrease amount.
			if ("存款".equals(info.getmOperateType())) {
				sb.append("增加："+info.getmIncreaseAmount()+"\n");
			}else{
				sb.append("扣除："+info.getmDecreaseAmount()+"\n");
			}
			sb.append("摘要："+info.getmSummary());
			holder.contentTextView.setText(sb.toString());
		}

		private final class WalletViewHolder {
			public TextView contentTextView;
		}
	}

	/**
	 * Rebate adapter, using the same row and recycling scheme; each row lists seven labelled
	 * fields.
	 */
	private class MyPointRebateRecordsAdapter extends MyDecoratedAdapter<UIPointRebateRecordInfo> {
		private final Context currentContext;
		private final LayoutInflater inflater;

		public MyPointRebateRecordsAdapter(final Context currentContext) {
			super(currentContext);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyPointRebateRecordsAdapter(final Context currentContext, final List<UIPointRebateRecordInfo> list) {
			super(currentContext, list);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * The error row's retry button calls the inherited retry() for the rebate query.
		 */
		@Override
		protected View newErrorView(final Context context, final ViewGroup parent) {
			final View v = inflater.inflate(R.layout.list_item_error, parent, false);
			v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					retry();
				}
			});
			return v;
		}

		@Override
		protected View newLoadingView(final Context context, final ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(final int position, View convertView, final ViewGroup parent) {
			final WalletViewHolder holder;
			// A recycled view without a holder tag is replaced by a fresh row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.myaccount_mywallet_item, null);
				holder = new WalletViewHolder();
				holder.contentTextView = (TextView) convertView.findViewById(R.id.wallent_list_cell_textview);

				convertView.setTag(holder);
			} else {
				holder = (WalletViewHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}

		/**
		 * Values are concatenated as they are, so a null field prints as the text null.
		 */
		private void fillData(final WalletViewHolder holder, final int position) {
			final UIPointRebateRecordInfo info = this.getItem(position);
			StringBuffer sb = new StringBuffer();
			sb.append("编号："+info.getId()+"\n");
			sb.append("年度："+info.getRebateYear()+"\n");
			sb.append("日期："+info.getRebateDate()+"\n");
			sb.append("门店："+info.getStore()+"\n");
			sb.append("积分："+info.getPoint()+"\n");
			sb.append("返利金额："+info.getRebateAmount()+"\n");
			sb.append("结束日期："+info.getEndDate());
			holder.contentTextView.setText(sb.toString());
		}

		private final class WalletViewHolder {
			public TextView contentTextView;
		}
	}



}
