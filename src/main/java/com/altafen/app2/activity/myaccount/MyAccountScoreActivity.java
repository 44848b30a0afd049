/*
 * Shows the signed-in customer's points on three tabs: a total score, a paged list of points
 * obtained, and a paged list of points used. onCreate checks the login, looks up the views, reads
 * the customer, and draws the total. A header click in onClick sets the tab indicator and the
 * visible layout. The two list tabs each build a resolver and adapter pair the first time they
 * open. These pairs share one ListView, one empty-text view and the observer field. Each resolver
 * asks MyAccountService for one page at a time using its own page counter, and posts to mHandler
 * when the first page has no rows.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.ConsumePointInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.MyPointObtainInfo;
import com.altafen.app2.entity.myaccount.MyPointUseInfo;
import com.altafen.app2.entity.myaccount.ObtainPointInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.TextUtil;
import com.altafen.app2.util.TextUtil.TextStyleWrapper;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 我的积分
 */
public class MyAccountScoreActivity extends BaseActivity implements View.OnClickListener {
	/** 查询积分使用记录所用的参数，设置为查询积分获得记录 */ 
	public static final String MY_POINT_TYPE_OBTAIN = "obtain";
	/** 查询积分使用记录所用的参数，设置为查询积分使用记录 */
	public static final String MY_POINT_TYPE_CONSUME = "consume";
	
	/** 每页显示多少条*/ 
	private static final int PAGE_SIZE = 10;
	
	/** 总计视图的布局*/
	private LinearLayout mTotalLayout;
	/** 获得和使用布局*/ 
	private FrameLayout mListLayout;
	
	/** 总计标题栏的布局*/ 
	private LinearLayout mTotalHeaderLayout;
	/** 获得标题栏的布局*/ 
	private LinearLayout mObtainHeaderLayout;
	/** 使用标题栏的布局*/ 
	private LinearLayout mUsageHeaderLayout;
	
	/** 显示列表的控件*/ 
	private ListView mListView;
	
	/** 积分的获得记录的当前页码*/ 
	private int mObtainCurrentPageNumber = 1; 
	/** 积分的使用记录的当前页码*/ 
	private int mUsageCurrentPageNumber = 1;
	/** 积分获得记录列表的解析器*/
	private CBCollectionResolver<ObtainPointInfo> mObtainResolver;
	/** 积分使用记录列表的解析器*/
	private CBCollectionResolver<ConsumePointInfo> mUsageResolver;
	
	/** 状态模块*/
	private CollectionStateObserver mCollectionStateObserver;
	
	/** 积分获得记录的特色信息*/
	private MyPointObtainInfo mMyPointObtainInfo;
	/** 积分使用记录的特色信息*/
	private MyPointUseInfo mMyPointUseInfo;
	
	/** 顾客信息*/
	private CustomerInfo mCustomerInfo;
	
	/** 获得记录的适配器*/
	private ObtainPointInfoAdapter mObtainAdapter;
	/** 使用记录的适配器*/
	private ConsumePointInfoAdapter mUsageAdapter;
	
	/** 滚动监听器 */
	private MyDecoratedAdapter.ListScrollListener mObtainListener;
	/** 滚动监听器 */
	private MyDecoratedAdapter.ListScrollListener mUsageListener;
	
	/** 空记录的文本视图*/
	private TextView mEmptyTextView;
	
	/** 有记录的布局*/ 
	private LinearLayout mNotEmptyLayout;
	
	/** 记录为空时更新界面的消息处理器*/
	private Handler mHandler;
	
	/**
	 * The order of the init calls matters: initTotalScoreView reads mCustomerInfo and
	 * mTotalLayout, so it must run after the customer is fetched and after initContentView has
	 * looked up the layouts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the login check fails, the activity finishes and returns before any layout is set
		// or any field is assigned.
		if(!checkLogin(this, MyAccountScoreActivity.class)){
			finish();
			return;
		}
		// 记录为空时的消息类型
		final int MSG_OBTAIN_LOG_EMPTY = 1;
		final int MSG_USAGE_LOG_EMPTY = 2;
		
		putContentView(R.layout.myaccount_score_layout, R.string.myaccount_myaccount_point_layout);
		// Both resolvers later read this object for the customer id, and initTotalScoreView reads
		// its valid score; nothing here checks it for null.
		mCustomerInfo = CustomerAccountManager.getInstance().getCustomer();
		initHeaderView();
		initContentView();
		initTotalScoreView();
		
		// The handler is created in onCreate on the main thread, so handleMessage runs on the main
		// looper and may touch views. Messages other than 1 and 2, or of a tab not shown, are ignored.
		mHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				// A disabled header marks the selected tab (see setLayoutViewVisible). For
				// example, if the usage tab is open when the obtain message arrives, nothing
				// changes, so an empty result never overwrites the other tab's list.
				if(msg.what == MSG_OBTAIN_LOG_EMPTY && !mObtainHeaderLayout.isEnabled()){
					// The loading view is looked up on the activity each time and hidden before
					// the empty text replaces the records layout.
					View loading = findViewById(R.id.loading);
					loading.setVisibility(View.GONE);
					mEmptyTextView.setText(R.string.myaccount_validscore_obtainlog_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
					mNotEmptyLayout.setVisibility(View.GONE);
				}else if(msg.what == MSG_USAGE_LOG_EMPTY && !mUsageHeaderLayout.isEnabled()){
					View loading = findViewById(R.id.loading);
					loading.setVisibility(View.GONE);
					mEmptyTextView.setText(R.string.myaccount_validscore_usagelog_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
					mNotEmptyLayout.setVisibility(View.GONE);
				}
			}
		};
		
		returnPrevious(this);
	}
	
	/**
	 * Adapters are created only when their tab is first opened, so either may still be null here;
	 * each existing one is marked visible again.
	 */
	protected void onResume() {
		super.onResume();
		if(mObtainAdapter != null){
			mObtainAdapter.setVisible(true);
		}
		if(mUsageAdapter != null){
			mUsageAdapter.setVisible(true);
		}
	}
	
	/**
	 * Pairs with onResume: any adapter built so far is marked not visible while the activity is
	 * stopped.
	 */
	protected void onStop() {
		super.onStop();
		if(mObtainAdapter != null){
			mObtainAdapter.setVisible(false);
		}
		if(mUsageAdapter != null){
			mUsageAdapter.setVisible(false);
		}
	}
	
	/**
	 * Refreshing both lists on restart redraws any rows that changed while the screen was hidden.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(mObtainAdapter != null){
			mObtainAdapter.notifyDataSetChanged();
		}
		if(mUsageAdapter != null){
			mUsageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化头部的视图
	 */
	private void initHeaderView(){
		mTotalHeaderLayout = (LinearLayout) findViewById(R.id.myaccount_score_total_header);
		mObtainHeaderLayout = (LinearLayout) findViewById(R.id.myaccount_score_obtain_header);
		mUsageHeaderLayout = (LinearLayout) findViewById(R.id.myaccount_score_usage_header);
		
		mTotalHeaderLayout.setOnClickListener(this);
		mObtainHeaderLayout.setOnClickListener(this);
		mUsageHeaderLayout.setOnClickListener(this);
	}
	
	/**
	 * 显示指定的头部下面的图片
	 * @param viewId
	 */
	private void setHeaderBottomView(int viewId){
		ImageView totalHeaderLayoutBottom = (ImageView) findViewById(R.id.myaccount_score_total_bottom);
		ImageView obtainHeaderLayoutBottom = (ImageView) findViewById(R.id.myaccount_score_obtain_bottom);
		ImageView usageHeaderLayoutBottom = (ImageView) findViewById(R.id.myaccount_score_usage_bottom);
		totalHeaderLayoutBottom.setVisibility(viewId == R.id.myaccount_score_total_bottom?View.VISIBLE:View.INVISIBLE);
		obtainHeaderLayoutBottom.setVisibility(viewId == R.id.myaccount_score_obtain_bottom?View.VISIBLE:View.INVISIBLE);
		usageHeaderLayoutBottom.setVisibility(viewId == R.id.myaccount_score_usage_bottom?View.VISIBLE:View.INVISIBLE);
	}
	
	/**
	 * 初始化内容视图
	 */
	private void initContentView(){
		mTotalLayout = (LinearLayout) findViewById(R.id.myaccount_score_total_layout);
		mListLayout = (FrameLayout) findViewById(R.id.myaccount_score_obtain_layout);
		mListView = (ListView) findViewById(R.id.myaccount_score_log_listview);
		mNotEmptyLayout = (LinearLayout) findViewById(R.id.myaccount_score_not_empty);
		mEmptyTextView = (TextView) findViewById(R.id.myaccount_score_empty);
	}
	
	/**
	 * 初始化总积分视图
	 */
	private void initTotalScoreView(){
		int score = mCustomerInfo.getValidScore();
		TextView totalScoreNotEmptyTextView = (TextView) findViewById(R.id.myaccount_score_total_not_empty);
		TextView totalScoreEmptyTextView = (TextView) findViewById(R.id.myaccount_score_total_empty);
		totalScoreNotEmptyTextView.setVisibility(score > 0?View.VISIBLE:View.GONE);
		totalScoreEmptyTextView.setVisibility(score > 0?View.GONE:View.VISIBLE);
		
		if(score > 0){
			// LinkedHashMap keeps insertion order, so the title string is passed to TextUtil
			// before the score string.
			LinkedHashMap<String, TextStyleWrapper> textStyleMap = new LinkedHashMap<String, TextStyleWrapper>();
			TextStyleWrapper proTextStyleWrapper = new TextStyleWrapper();
			proTextStyleWrapper.setTextBold(true);
			// Here the color int is passed as its decimal string, while the adapters' fillData
			// methods pass the int itself.
			proTextStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.myaccount_black)));
			// getTextSize is in pixels and is rounded to an int, so the styled pieces match the
			// view's own size.
			proTextStyleWrapper.setTextSize(Math.round(totalScoreNotEmptyTextView.getTextSize()));
			TextStyleWrapper scoreTextStyleWrapper = new TextStyleWrapper();
			scoreTextStyleWrapper.setTextBold(true);
			scoreTextStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.myaccount_blue)));
			scoreTextStyleWrapper.setTextSize(Math.round(totalScoreNotEmptyTextView.getTextSize()));
			textStyleMap.put(getString(R.string.myaccount_validscore_search_score_title), proTextStyleWrapper);
			textStyleMap.put(String.valueOf(score), scoreTextStyleWrapper);
			totalScoreNotEmptyTextView.setText(Html.fromHtml(TextUtil.applyFormatStyleByHTMLParser(textStyleMap)));
		}
		
		mTotalLayout.setClickable(false);
	}
	
	/**
	 * 切换布局视图
	 * @param viewId
	 */
	private void setLayoutViewVisible(int viewId){
		switch (viewId) {
		case R.id.myaccount_score_total_header:
			mTotalLayout.setVisibility(View.VISIBLE);
			mListLayout.setVisibility(View.GONE);
			mTotalHeaderLayout.setEnabled(false);
			mObtainHeaderLayout.setEnabled(true);
			mUsageHeaderLayout.setEnabled(true);
			break;
		// Both list tabs show the same list layout; which records appear depends on the adapter
		// that onClick puts on the shared ListView.
		case R.id.myaccount_score_obtain_header:
			mTotalLayout.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
			mTotalHeaderLayout.setEnabled(true);
			mObtainHeaderLayout.setEnabled(false);
			mUsageHeaderLayout.setEnabled(true);
			break;
		case R.id.myaccount_score_usage_header:
			mTotalLayout.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
			mTotalHeaderLayout.setEnabled(true);
			mObtainHeaderLayout.setEnabled(true);
			mUsageHeaderLayout.setEnabled(false);
			break;
		}
	}
	
	/**
	 * 请求获得记录列表
	 */
	private void requestObtainScoreInfosList(){
		mObtainResolver = new CBCollectionResolver<ObtainPointInfo>() {
			@Override
			public HasCollection<ObtainPointInfo> query()
					throws IOException, ServiceException, BizException {
				mMyPointObtainInfo = new MyAccountService().getObtainPointInfo(
						mCustomerInfo.getId(), PAGE_SIZE, mObtainCurrentPageNumber, MY_POINT_TYPE_OBTAIN);
				if(mMyPointObtainInfo != null && mMyPointObtainInfo.getObtainPointInfoList() != null && mMyPointObtainInfo.getObtainPointInfoList().size() > 0){
					// The counter moves on only after a full page. For example, page 1 with 10
					// rows reported as page 1 sets the counter to 2, and a later page of 4 rows
					// leaves it at 2.
					if(mMyPointObtainInfo.getObtainPointInfoList().size() >= PAGE_SIZE){
						// The next page is taken from the page number in the response, not from
						// the local counter, so the two stay in step with the server.
						mObtainCurrentPageNumber = mMyPointObtainInfo.getPageInfo().getPageNumber() + 1;
					}
				}else if(mObtainCurrentPageNumber == 1){
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
				// May be null when the service returns nothing; that null goes straight back to
				// the adapter.
				return mMyPointObtainInfo;
			}
		};
		
		// The observer field is overwritten here and in requestUsageScoreInfosList, so it holds
		// only the pair built last.
		mCollectionStateObserver = new CollectionStateObserver();
		mCollectionStateObserver.setActivity(this);

		mObtainAdapter = new MyAccountScoreActivity.ObtainPointInfoAdapter(this);
		// The adapter is marked visible, attached to the observer and set on the ListView before
		// its first query starts.
		mObtainAdapter.setVisible(true);
		mCollectionStateObserver.setAdapters(mObtainAdapter);
		mListView.setAdapter(mObtainAdapter);
		mObtainAdapter.startQuery(mObtainResolver);
		// The listener is bound to this adapter and resolver, and it replaces whatever listener
		// the shared ListView had for the other tab.
		mObtainListener = new MyDecoratedAdapter.ListScrollListener(mObtainAdapter, mObtainResolver);
		mListView.setOnScrollListener(mObtainListener);
	}
	
	/**
	 * 请求使用记录列表
	 */
	private void requestUsageScoreInfosList(){
		mUsageResolver = new CBCollectionResolver<ConsumePointInfo>() {
			@Override
			public HasCollection<ConsumePointInfo> query()
					throws IOException, ServiceException, BizException {
				mMyPointUseInfo = new MyAccountService().getUsePointInfo(mCustomerInfo.getId(), 
						PAGE_SIZE, mUsageCurrentPageNumber, MY_POINT_TYPE_CONSUME);
				if(mMyPointUseInfo != null && mMyPointUseInfo.getConsumePointInfoList() != null && mMyPointUseInfo.getConsumePointInfoList().size() > 0){
					// Same paging rule as the obtain list: only a full page of PAGE_SIZE rows
					// advances mUsageCurrentPageNumber.
					if(mMyPointUseInfo.getConsumePointInfoList().size() >= PAGE_SIZE){
						mUsageCurrentPageNumber = mMyPointUseInfo.getPageInfo().getPageNumber() + 1;
					}
				}else if(mUsageCurrentPageNumber == 1){
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
				return mMyPointUseInfo;
			}
		};
		
		mCollectionStateObserver = new CollectionStateObserver();
		mCollectionStateObserver.setActivity(this);

		mUsageAdapter = new MyAccountScoreActivity.ConsumePointInfoAdapter(this);
		mUsageAdapter.setVisible(true);
		mCollectionStateObserver.setAdapters(mUsageAdapter);
		mListView.setAdapter(mUsageAdapter);
		mUsageAdapter.startQuery(mUsageResolver);
		mUsageListener = new MyDecoratedAdapter.ListScrollListener(mUsageAdapter, mUsageResolver);
		mListView.setOnScrollListener(mUsageListener);
	}

	@Override
	public void onClick(View v) {
		// Every content view is hidden first, and the records layout restored, so that only the
		// branch below decides what shows. The empty text reappears only when the chosen list has
		// no rows.
		mTotalLayout.setVisibility(View.GONE);
		mListLayout.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.GONE);
		mNotEmptyLayout.setVisibility(View.VISIBLE);
		// Only the three headers register this listener in initHeaderView, so the switch covers
		// every id it can receive.
		switch (v.getId()) {
		case R.id.myaccount_score_total_header:
			// The indicator is set first, then the content layout and the header enabled states
			// are switched.
			setHeaderBottomView(R.id.myaccount_score_total_bottom);
			setLayoutViewVisible(R.id.myaccount_score_total_header);
			break;
		case R.id.myaccount_score_obtain_header:
			setHeaderBottomView(R.id.myaccount_score_obtain_bottom);
			setLayoutViewVisible(R.id.myaccount_score_obtain_header);
			// The stored obtain adapter is reused only while the usage list is not loading.
			// Otherwise a new resolver, observer and adapter are built. The page counter is
			// reset, so a rebuilt resolver starts from the first page.
			if(mObtainAdapter != null && (mUsageAdapter == null || !mUsageAdapter.isLoading())){
				// A reused adapter runs no new query, so no empty message will be posted; its
				// already loaded list is checked here and the empty text is shown at once when it
				// has no rows.
				if(mObtainAdapter.getList().size() == 0){
					mEmptyTextView.setText(R.string.myaccount_validscore_obtainlog_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
				}
				// Both the adapter and its listener are put back, because the shared ListView may
				// still hold the usage tab's pair.
				mListView.setAdapter(mObtainAdapter);
				mListView.setOnScrollListener(mObtainListener);
			}else{
				mObtainCurrentPageNumber = 1;
				requestObtainScoreInfosList();
			}
			break;
		case R.id.myaccount_score_usage_header:
			setHeaderBottomView(R.id.myaccount_score_usage_bottom);
			setLayoutViewVisible(R.id.myaccount_score_usage_header);
			// Same reuse rule as the obtain tab, reversed: the usage adapter is kept only while
			// the obtain list is not loading.
			if(mUsageAdapter != null  && (mObtainAdapter == null || !mObtainAdapter.isLoading())){
				if(mUsageAdapter.getList().size() == 0){
					mEmptyTextView.setText(R.string.myaccount_validscore_usagelog_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
				}
				mListView.setAdapter(mUsageAdapter);
				mListView.setOnScrollListener(mUsageListener);
			}else{
				mUsageCurrentPageNumber = 1;
				requestUsageScoreInfosList();
			}
			break;
		}
	}

	/**
	 * 积分记录列表查询的适配器的视图持有者
	 */
	private final class PointInfoAdapterViewHolder{
		TextView logTextView;
	}
	
	private class ObtainPointInfoAdapter extends MyDecoratedAdapter<ObtainPointInfo>{
		/**
		 * Kept so that newNormalView and fillData, which get no context argument, can inflate
		 * cells and read resources.
		 */
		private Context context;
		public ObtainPointInfoAdapter(Context context) {
			super(context);
			this.context = context;
		}
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击后重试
					retry();
				}
			});
			return view;
		}
		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}
		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			PointInfoAdapterViewHolder holder;
			// A recycled view is reused only when it carries a holder tag; any other view is
			// replaced by a newly inflated cell.
			if(convertView == null || convertView.getTag() == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				// Inflated with no parent, so the root layout parameters from the cell's XML are
				// not applied.
				convertView = inflater.inflate(R.layout.myaccount_score_log_listview_cell, null);
				holder = new PointInfoAdapterViewHolder();
				holder.logTextView = (TextView) convertView.findViewById(R.id.myaccount_score_log_textview);
				convertView.setTag(holder);
			}else{
				holder = (PointInfoAdapterViewHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}
		/**
		 * Fills the cell from the obtain template with four values in order (points, obtain type,
		 * creation date, expiry date). The styles are passed as bold black, then blue, then the
		 * same gray style three times.
		 */
		private void fillData(PointInfoAdapterViewHolder holder,int position){
			ObtainPointInfo customerPointInfo = getItem(position);
			// A null item leaves the holder's text as it was, so a recycled cell keeps its earlier
			// text.
			if(customerPointInfo != null){
				LinkedList<String> args = new LinkedList<String>();
				// StringBuilder.append turns the point value into its string form, whatever its
				// type.
				args.add(new StringBuilder().append(
						customerPointInfo.getPoint()).toString());
				args.add(customerPointInfo.getObtainType());
				args.add(customerPointInfo.getCreateDate());
				args.add(customerPointInfo.getExpireDate());
				
				TextStyleWrapper titleTextStyleWrapper = new TextStyleWrapper();
				titleTextStyleWrapper.setTextBold(true);
				titleTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				titleTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				TextStyleWrapper pointTextStyleWrapper = new TextStyleWrapper();
				pointTextStyleWrapper.setTextBold(false);
				pointTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.blue));
				pointTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				TextStyleWrapper valueTextStyleWrapper = new TextStyleWrapper();
				valueTextStyleWrapper.setTextBold(false);
				valueTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.gray));
				valueTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				LinkedList<TextStyleWrapper> styleWrapperList = new LinkedList<TextStyleWrapper>();
				styleWrapperList.add(titleTextStyleWrapper);
				styleWrapperList.add(pointTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				// Any failure while formatting is only printed, and the cell keeps its previous
				// text.
				try {
					holder.logTextView.setText(TextUtil.applyFormatStyleAllParamSections(context.getResources().getString(R.string.myaccount_validscore_obtain_log_text), args, styleWrapperList));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 积分记录列表查询的适配器
	 */
	private class ConsumePointInfoAdapter extends MyDecoratedAdapter<ConsumePointInfo>{
		private Context context;
		public ConsumePointInfoAdapter(Context context) {
			super(context);
			this.context = context;
		}
		
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击后重试
					retry();
				}
			});
			return view;
		}
		
		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}
		
		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			PointInfoAdapterViewHolder holder;
			if(convertView == null || convertView.getTag() == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				convertView = inflater.inflate(R.layout.myaccount_score_log_listview_cell, null);
				holder = new PointInfoAdapterViewHolder();
				holder.logTextView = (TextView) convertView.findViewById(R.id.myaccount_score_log_textview);
				convertView.setTag(holder);
			}else{
				holder = (PointInfoAdapterViewHolder) convertView.getTag();
			}
			fillData(holder, position);
			return convertView;
		}
		
		private void fillData(PointInfoAdapterViewHolder holder,int position){
			// Like the obtain adapter, a null item leaves the cell's text unchanged.
			ConsumePointInfo customerPointInfo = getItem(position);
			if(customerPointInfo != null){
				LinkedList<String> args = new LinkedList<String>();
				args.add(new StringBuilder().append(
						customerPointInfo.getPoint()).toString());
				args.add(customerPointInfo.getConsumeType());
				args.add(customerPointInfo.getMemo());
				args.add(customerPointInfo.getCreateDate());
				
				TextStyleWrapper titleTextStyleWrapper = new TextStyleWrapper();
				titleTextStyleWrapper.setTextBold(true);
				titleTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				titleTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				TextStyleWrapper pointTextStyleWrapper = new TextStyleWrapper();
				pointTextStyleWrapper.setTextBold(false);
				pointTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.blue));
				pointTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				TextStyleWrapper valueTextStyleWrapper = new TextStyleWrapper();
				valueTextStyleWrapper.setTextBold(false);
				// The plain-value style here is black, while the obtain adapter uses gray.
				valueTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				valueTextStyleWrapper.setTextSize(Math.round(holder.logTextView.getTextSize()));
				LinkedList<TextStyleWrapper> styleWrapperList = new LinkedList<TextStyleWrapper>();
				styleWrapperList.add(titleTextStyleWrapper);
				styleWrapperList.add(pointTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				// Formatting failures are printed and otherwise ignored, leaving the previous text
				// in the cell.
				try {
					holder.logTextView.setText(TextUtil.applyFormatStyleAllParamSections(context.getResources().getString(R.string.myaccount_validscore_usage_log_text), args, styleWrapperList));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
