/*
 * Shows the signed-in customer's gift cards in two tabs, owned and bound, which share one
 * ListView. Each tab has its own resolver that asks MyAccountService for one page at a time, its
 * own adapter and its own scroll listener, and switching tabs swaps the adapter and listener on
 * the list. A header's enabled flag marks the selected tab: the disabled header is the tab on
 * screen. When a query returns no cards, the resolver posts a message to mHandler, which shows the
 * empty text only if that tab is still selected and its adapter holds nothing. onCreate must check
 * login first, then build the headers before the content, and create the handler before the first
 * query starts.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.altafen.app2.entity.checkout.GiftCardInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.MyGiftCardInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.TextUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.LinkedList;

/**
 * 我的账户--礼品卡
 */
public class MyAccountGiftCardActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * 已拥有的礼品卡
	 */
	public static final int MY_GIFTCARD_TYPE_have = 1;
	
	/**
	 * 已绑定的礼品卡
	 */
	public static final int MY_GIFTCARD_TYPE_BIND = 2;
	
	/**
	 * Sent to the service as the page size; a response holding at least this many cards is taken
	 * to mean another page may follow.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Page the owned tab's resolver asks for next. It is reset to 1 whenever that resolver is
	 * rebuilt and only moves forward inside query().
	 */
	private int mHaveCurrentPageNumber = 1;
	private int mBindCurrentPageNumber = 1;
	
	/**
	 * Message codes for mHandler; they must differ so the handler can tell which tab came back
	 * empty.
	 */
	private final int MSG_have_LOG_EMPTY = 1;
	private final int MSG_Bind_LOG_EMPTY = 2;
	
	private ListView mListView;
	private CustomerInfo mCustomerInfo;
	/**
	 * Tab headers. Besides taking clicks, their enabled flag records which tab is selected, and
	 * the handler reads that flag.
	 */
	private LinearLayout mHaveHeaderLayout;
	private LinearLayout mBindHeaderLayout;
	
	/**
	 * List container that onClick hides and setLayoutViewVisible shows again.
	 */
	private FrameLayout mListLayout;
	
	private LinearLayout mNotEmptyLayout;	//非空时的布局
	private TextView mEmptyTextView;	//空时的提示语
	
	/**
	 * Created in onCreate, so it posts to the main thread's looper; resolvers use it to change
	 * views after an empty result.
	 */
	private Handler mHandler;
	
	private HaveGiftCardInfoAdapter mHaveAdapter;
	private BindGiftCardInfoAdapter mBindAdapter;
	
	private MyDecoratedAdapter.ListScrollListener mHaveListener;
	private MyDecoratedAdapter.ListScrollListener mBindListener;
	
	/**
	 * Last response of each tab, overwritten on every query. mMyGiftCardUseInfo holds the bound
	 * tab's response.
	 */
	private MyGiftCardInfo mMyGiftCardHaveInfo;
	private MyGiftCardInfo mMyGiftCardUseInfo;
	
	private CBCollectionResolver<GiftCardInfo> mHaveResolver;
	private CBCollectionResolver<GiftCardInfo> mBindResolver;

	/**
	 * Rebuilt on every tab request, so only the most recently requested adapter is held here.
	 */
	private CollectionStateObserver mCollectionStateObserver;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the customer is not logged in, the activity closes without building any views, and
		// every field stays null.
		boolean isLogin = checkLogin(this, MyAccountGiftCardActivity.class);
		if (!isLogin) {
			finish();
		} else {
			putContentView(R.layout.myaccount_giftcard_layout, R.string.myaccount_myaccount_giftcard_layout);
			mCustomerInfo = CustomerAccountManager.getInstance().getCustomer();
			// Headers must exist before initContentView, because it calls setLayoutViewVisible,
			// which changes their enabled state.
			initHeaderView();
			initContentView();
			
			// Must be assigned before requestHavegiftcardInfosList, since that query may post the
			// empty message straight away.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The empty text appears only if the owned header is disabled (its tab is on
					// screen) and its adapter is empty. An empty reply for a tab the user has
					// left, or an empty later page after earlier pages filled the list, changes
					// nothing.
					if(msg.what == MSG_have_LOG_EMPTY && !mHaveHeaderLayout.isEnabled() && mHaveAdapter.getList().isEmpty()) {
						// Replaces the loading indicator with the empty-state text and hides the
						// list area.
						View loadView = findViewById(R.id.loading);
						loadView.setVisibility(View.GONE);
						mEmptyTextView.setText(R.string.myaccount_giftcard_have_empty);
						mEmptyTextView.setVisibility(View.VISIBLE);
						mNotEmptyLayout.setVisibility(View.GONE);
					} else if(msg.what == MSG_Bind_LOG_EMPTY && !mBindHeaderLayout.isEnabled() && mBindAdapter.getList().isEmpty()) {
						View loadView = findViewById(R.id.loading);
						loadView.setVisibility(View.GONE);
						mEmptyTextView.setText(R.string.myaccount_giftcard_bind_empty);
						mEmptyTextView.setVisibility(View.VISIBLE);
						mNotEmptyLayout.setVisibility(View.GONE);
					} 
				}
			};
			// The owned tab loads first, matching the header state set in initContentView.
			requestHavegiftcardInfosList();
			returnPrevious(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Adapters are null when login failed, and the bound one stays null until its tab is first
		// opened.
		if(mHaveAdapter != null) {
			mHaveAdapter.setVisible(true);
		}
		if(mBindAdapter != null) {
			mBindAdapter.setVisible(true);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Marks both adapters hidden while the activity is stopped; onResume marks them visible
		// again.
		if(mHaveAdapter != null ) {
			mHaveAdapter.setVisible(false);
		}
		if(mBindAdapter != null) {
			mBindAdapter.setVisible(false);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Forces the lists to redraw after coming back from a stopped state.
		if(mHaveAdapter != null) {
			mHaveAdapter.notifyDataSetChanged();
		}
		if(mBindAdapter != null){
			mBindAdapter.notifyDataSetChanged();
		}
	}
	
	private void initHeaderView() {
    	mHaveHeaderLayout = (LinearLayout) findViewById(R.id.myaccount_giftcard_have_header);
    	mBindHeaderLayout = (LinearLayout) findViewById(R.id.myaccount_giftcard_bind_header);
    	mHaveHeaderLayout.setOnClickListener(this);
    	mBindHeaderLayout.setOnClickListener(this);
    }
    
    /**
     * Shows the indicator image whose id is given and hides the other. INVISIBLE keeps the hidden
     * image's space in the layout.
     */
    private void setHeaderBottomView(int id) {
    	ImageView HaveHeaderLayoutBottom = (ImageView) findViewById(R.id.myaccount_giftcard_have_bottom);
    	ImageView BindHeaderLayoutBottom = (ImageView) findViewById(R.id.myaccount_giftcard_bind_bottom);
    	HaveHeaderLayoutBottom.setVisibility(id == R.id.myaccount_giftcard_have_bottom ? View.VISIBLE : View.INVISIBLE);
    	BindHeaderLayoutBottom.setVisibility(id == R.id.myaccount_giftcard_bind_bottom ? View.VISIBLE : View.INVISIBLE);
    }
    
    
    private void initContentView() {
    	mListLayout = (FrameLayout) findViewById(R.id.myaccount_giftcard_have_layout);
    	mListView = (ListView) findViewById(R.id.myaccount_giftcard_log_listview);
    	mNotEmptyLayout = (LinearLayout) findViewById(R.id.myaccount_giftcard_not_empty);
    	mEmptyTextView = (TextView) findViewById(R.id.myaccount_giftcard_empty);
    	// The owned tab starts out selected.
    	setLayoutViewVisible(R.id.myaccount_giftcard_have_header);
    }
    
    /**
     * Only flips which header is disabled and shows the list container. Any other id leaves
     * everything as it is.
     */
    private void setLayoutViewVisible(int id) {
    	switch (id) {
		case R.id.myaccount_giftcard_have_header:
			mListLayout.setVisibility(View.VISIBLE);
			mHaveHeaderLayout.setEnabled(false);
			mBindHeaderLayout.setEnabled(true);
			break;
		case R.id.myaccount_giftcard_bind_header:
			mListLayout.setVisibility(View.VISIBLE);
			mHaveHeaderLayout.setEnabled(true);
			mBindHeaderLayout.setEnabled(false);
			break;
		default:
			break;
		}
    	
    }
    
    
    private void requestHavegiftcardInfosList() {
    	// Each rebuild starts again from the first page.
    	mHaveCurrentPageNumber = 1;
    	mHaveResolver = new CBCollectionResolver<GiftCardInfo>() {
			@Override
			public HasCollection<GiftCardInfo> query() throws IOException,
					ServiceException, BizException {
				// Reads mHaveCurrentPageNumber when query runs, so a scroll-triggered query gets
				// whatever page the previous call left.
				mMyGiftCardHaveInfo = new MyAccountService().getGiftCardInfo(mCustomerInfo.getId(), PAGE_SIZE, mHaveCurrentPageNumber, MY_GIFTCARD_TYPE_have);
				// A null response, a null list or an empty list sends the empty message, and the
				// page number stays unchanged.
				if((mMyGiftCardHaveInfo == null) || (mMyGiftCardHaveInfo.getGiftCardInfoList() == null) || (mMyGiftCardHaveInfo.getGiftCardInfoList().size() <= 0)) {
					Message msg = new Message();
					msg.what = MSG_have_LOG_EMPTY;
					mHandler.sendMessage(msg);
				} else if(mMyGiftCardHaveInfo.getGiftCardInfoList().size() >= PAGE_SIZE){
					mHaveCurrentPageNumber = mMyGiftCardHaveInfo.getPageInfo().getPageNumber() + 1;
				}                   
				return mMyGiftCardHaveInfo;
			}
		};
		mCollectionStateObserver = new CollectionStateObserver();
		mCollectionStateObserver.setActivity(this);
    	mHaveAdapter = new HaveGiftCardInfoAdapter(this);
    	// Marked visible before its query starts, the same as onResume does.
    	mHaveAdapter.setVisible(true);
    	mCollectionStateObserver.setAdapters(mHaveAdapter);
    	mListView.setAdapter(mHaveAdapter);
    	// Starts the first page load; the scroll listener built next uses the same resolver to
    	// load further pages.
    	mHaveAdapter.startQuery(mHaveResolver);
    	mHaveListener = new MyDecoratedAdapter.ListScrollListener(mHaveAdapter,mHaveResolver );
    	mListView.setOnScrollListener(mHaveListener);
    }
    
    private void requestBindgiftcardInfosList() {
    	// Bound tab: same flow as the owned tab, with its own page counter, response field,
    	// message code and type value.
    	mBindCurrentPageNumber = 1;
    	mBindResolver = new CBCollectionResolver<GiftCardInfo>() {
			@Override
			public HasCollection<GiftCardInfo> query() throws IOException,
					ServiceException, BizException {
				mMyGiftCardUseInfo = new MyAccountService().getGiftCardInfo(mCustomerInfo.getId(), PAGE_SIZE, mBindCurrentPageNumber, MY_GIFTCARD_TYPE_BIND);
				if((mMyGiftCardUseInfo == null) || (mMyGiftCardUseInfo.getGiftCardInfoList() == null) || (mMyGiftCardUseInfo.getGiftCardInfoList().size() <= 0)) {
					Message msg = new Message();
					msg.what = MSG_Bind_LOG_EMPTY;
					mHandler.sendMessage(msg);
				} else if(mMyGiftCardUseInfo.getGiftCardInfoList().size() >= PAGE_SIZE){
					// Example: the server reports page 3 with 10 bound cards, so the next request
					// asks for page 4.
					mBindCurrentPageNumber = mMyGiftCardUseInfo.getPageInfo().getPageNumber() + 1;
				}                   
				return mMyGiftCardUseInfo;
			}
		};
		
		mCollectionStateObserver = new CollectionStateObserver();
		mCollectionStateObserver.setActivity(this);
    	mBindAdapter = new BindGiftCardInfoAdapter(this);
    	mBindAdapter.setVisible(true);
    	mCollectionStateObserver.setAdapters(mBindAdapter);
    	mListView.setAdapter(mBindAdapter);
    	mBindAdapter.startQuery(mBindResolver);
    	mBindListener = new MyDecoratedAdapter.ListScrollListener(mBindAdapter, mBindResolver);
    	mListView.setOnScrollListener(mBindListener);
    }
    
    @Override
	public void onClick(View v) {
    	// Resets to the non-empty layout before either branch runs. setLayoutViewVisible shows the
    	// list container again, and the empty text is shown only where a branch finds no cards.
    	mListLayout.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.GONE);
		mNotEmptyLayout.setVisibility(View.VISIBLE);
		switch (v.getId()) {
		case R.id.myaccount_giftcard_have_header:
			setHeaderBottomView(R.id.myaccount_giftcard_have_bottom);
			setLayoutViewVisible(R.id.myaccount_giftcard_have_header);
			// mBindAdapter is not null here: this header is enabled only after the bound tab has
			// been opened, and a disabled view does not fire clicks. The tab is rebuilt from page
			// 1 if it was never built or the bound adapter is still loading.
			if((mHaveAdapter == null) || (mBindAdapter.isLoading())) {
				requestHavegiftcardInfosList();
			} else {
				// A reused adapter runs no new query and so sends no empty message, so the empty
				// text is set here directly.
				if(mHaveAdapter.getList().size() == 0) {
					mEmptyTextView.setText(R.string.myaccount_giftcard_have_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
					mNotEmptyLayout.setVisibility(View.GONE);
				} 
				// Puts back the saved adapter and scroll listener, so this tab's loaded rows and
				// paging position are reused.
				mListView.setAdapter(mHaveAdapter);
				mListView.setOnScrollListener(mHaveListener);
			}
			break;
		case R.id.myaccount_giftcard_bind_header:
			setHeaderBottomView(R.id.myaccount_giftcard_bind_bottom);
			setLayoutViewVisible(R.id.myaccount_giftcard_bind_header);
			// mHaveAdapter is always set by the time this header can be clicked, because onCreate
			// builds it.
			if((mBindAdapter == null) || (mHaveAdapter.isLoading())) {
				requestBindgiftcardInfosList();
			} else {
				if(mBindAdapter.getList().size() == 0) {
					mEmptyTextView.setText(R.string.myaccount_giftcard_bind_empty);
					mEmptyTextView.setVisibility(View.VISIBLE);
					mNotEmptyLayout.setVisibility(View.GONE);
				} 
				mListView.setAdapter(mBindAdapter);
				mListView.setOnScrollListener(mBindListener);
			}
			break;
		}
	}
    
    
    /**
     * Builds the owned tab's rows. It supplies an error view with a retry button, a loading view
     * and a card row, and leaves paging and state to MyDecoratedAdapter.
     */
    private class HaveGiftCardInfoAdapter extends MyDecoratedAdapter<GiftCardInfo> {
    	
    	/**
    	 * Stored for inflating and resolving resources in newNormalView and fillData, which
    	 * receive no context argument.
    	 */
    	private Context context;

		public HaveGiftCardInfoAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = infalter.inflate(R.layout.list_item_error, parent, false);
			// The retry button calls the base adapter's retry, which repeats the load that failed.
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return infalter.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			GiftCardInfoAdapterViewHolder viewHolder = null;
			// A recycled row is reused only if it carries a holder tag; otherwise a fresh cell is
			// inflated and tagged.
			if (convertView != null && (convertView.getTag() != null)) {
				viewHolder = (GiftCardInfoAdapterViewHolder) convertView.getTag();
			} else {
				LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so the cell's root layout params are not resolved
				// against the list.
				convertView = infalter.inflate(R.layout.myaccount_giftcard_listview_cell, null);
        		viewHolder = new GiftCardInfoAdapterViewHolder();
        		viewHolder.logTextView = (TextView) convertView.findViewById(R.id.myaccount_giftcard_textview);
        		convertView.setTag(viewHolder);
        		
			}
			fillData(viewHolder, position);
			return convertView;
		}
    	
		private void fillData(GiftCardInfoAdapterViewHolder viewHolder, int position) {
			// A null item leaves the row as it is.
			GiftCardInfo customerGiftCardInfo = getItem(position);
			if( customerGiftCardInfo != null ) {
				// Values for the format string's placeholders, in this order: code, end date,
				// total amount and available amount. The available amount has a trailing space.
				LinkedList<String> args = new LinkedList<String>();
				args.add(customerGiftCardInfo.getCode() + "");
				args.add(customerGiftCardInfo.getEndDate());
				args.add(StringUtil.priceToString(customerGiftCardInfo.getTotalAmount()));
				args.add( StringUtil.priceToString(customerGiftCardInfo.getAvailAmount()) + " " );
				

				// Three styles: bold black, plain blue and plain gray. All use the TextView's own
				// size, rounded from its float pixel value, so the spans keep the row's text size.
				TextUtil.TextStyleWrapper titleTextStyleWrapper = new TextUtil.TextStyleWrapper();
				titleTextStyleWrapper.setTextBold(true);
				titleTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				titleTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				TextUtil.TextStyleWrapper GiftCardTextStyleWrapper = new TextUtil.TextStyleWrapper();
				GiftCardTextStyleWrapper.setTextBold(false);
				GiftCardTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.blue));
				GiftCardTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				TextUtil.TextStyleWrapper valueTextStyleWrapper = new TextUtil.TextStyleWrapper();
				valueTextStyleWrapper.setTextBold(false);
				valueTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.gray));
				valueTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				// Five style entries are given with the four args; TextUtil decides how they map
				// onto the sections of the format string.
				LinkedList<TextUtil.TextStyleWrapper> styleWrapperList = new LinkedList<TextUtil.TextStyleWrapper>();
				styleWrapperList.add(titleTextStyleWrapper);
				styleWrapperList.add(GiftCardTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				
				// Any failure while formatting is only printed, and the row keeps the text it had
				// before.
				try {
					viewHolder.logTextView.setText(TextUtil.applyFormatStyleAllParamSections(context.getResources().getString(R.string.myaccount_giftcard_log_text), args, styleWrapperList));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Caches the row's only TextView so a recycled row skips findViewById.
		 */
		private final class GiftCardInfoAdapterViewHolder {
			TextView logTextView;
		}
			
    }
    
    /**
     * Builds the bound tab's rows the same way as HaveGiftCardInfoAdapter, with its own retry,
     * loading and card views.
     */
    private class BindGiftCardInfoAdapter extends MyDecoratedAdapter<GiftCardInfo> {
    	
    	private Context context;

		public BindGiftCardInfoAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = infalter.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Repeats the bound tab's failed load through the base adapter.
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return infalter.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			GiftCardInfoAdapterViewHolder viewHolder = null;
			// Reuses a tagged recycled row, or inflates and tags a new cell.
			if (convertView != null && (convertView.getTag() != null)) {
				viewHolder = (GiftCardInfoAdapterViewHolder) convertView.getTag();
			} else {
				LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalter.inflate(R.layout.myaccount_giftcard_listview_cell, null);
        		viewHolder = new GiftCardInfoAdapterViewHolder();
        		viewHolder.logTextView = (TextView) convertView.findViewById(R.id.myaccount_giftcard_textview);
        		convertView.setTag(viewHolder);
        		
			}
			fillData(viewHolder, position);
			return convertView;
		}
    	
		private void fillData(GiftCardInfoAdapterViewHolder viewHolder, int position) {
			// A null item leaves the row untouched.
			GiftCardInfo customerGiftCardInfo = getItem(position);
			if( customerGiftCardInfo != null ) {
				LinkedList<String> args = new LinkedList<String>();
				args.add(customerGiftCardInfo.getCode() + "");
				args.add(customerGiftCardInfo.getEndDate());
				args.add(StringUtil.priceToString(customerGiftCardInfo.getTotalAmount()));
				args.add( StringUtil.priceToString(customerGiftCardInfo.getAvailAmount()) + " " );
				

				TextUtil.TextStyleWrapper titleTextStyleWrapper = new TextUtil.TextStyleWrapper();
				titleTextStyleWrapper.setTextBold(true);
				titleTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				titleTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				TextUtil.TextStyleWrapper GiftCardTextStyleWrapper = new TextUtil.TextStyleWrapper();
				GiftCardTextStyleWrapper.setTextBold(false);
				GiftCardTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.blue));
				GiftCardTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				// Unlike the owned tab, value sections here are black rather than gray; the other
				// two styles match.
				TextUtil.TextStyleWrapper valueTextStyleWrapper = new TextUtil.TextStyleWrapper();
				valueTextStyleWrapper.setTextBold(false);
				valueTextStyleWrapper.setTextColor(context.getResources().getColor(R.color.myaccount_black));
				valueTextStyleWrapper.setTextSize(Math.round(viewHolder.logTextView.getTextSize()));
				
				LinkedList<TextUtil.TextStyleWrapper> styleWrapperList = new LinkedList<TextUtil.TextStyleWrapper>();
				styleWrapperList.add(titleTextStyleWrapper);
				styleWrapperList.add(GiftCardTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				styleWrapperList.add(valueTextStyleWrapper);
				
				// Formatting errors are printed and swallowed, leaving the previous text on the
				// row.
				try {
					viewHolder.logTextView.setText(TextUtil.applyFormatStyleAllParamSections(context.getResources().getString(R.string.myaccount_giftcard_log_text), args, styleWrapperList));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private final class GiftCardInfoAdapterViewHolder {
			TextView logTextView;
		}
			
    }
}
