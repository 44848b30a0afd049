/*
 * Shows the signed-in customer's orders, either shopping orders or group-buying voucher orders,
 * with three sub-tabs and a pending-payment-only mode chosen by intent extras. onCreate picks the
 * starting top tab and search type, then getData builds one resolver whose query reads mPageNumber
 * and mSearchType at call time and posts its result to a Handler created on the UI thread. Every
 * tab change resets the page to 1 and calls refresh, which swaps in a new adapter and starts a
 * query; the Handler and the state observer then advance the page and re-enable the sub-tabs that
 * refresh disabled. The inner adapter draws each row one way for shopping orders and another for
 * voucher orders, chosen by mIsProductOrder, and starts payment from a row's pay button.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.OrderInfo;
import com.altafen.app2.entity.myaccount.OrderListInfo;
import com.altafen.app2.entity.myaccount.OrderProductInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.pay.PayUtils;
import com.altafen.app2.framework.pay.UPPayUtils;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * Registered in findView as the click listener of all five tab frames, which onClick tells apart
 * by view id.
 */
public class MyOrderActivity extends BaseActivity implements
		OnClickListener {
	
	/**
	 * Rows asked for per request; sent to getOrders together with mPageNumber.
	 */
	private static final int PAGE_SIZE = 10;
	
	/**
	 * 1-based number of the next page to fetch. The Handler sets it to the server's page number
	 * plus one after each non-empty page, and setSelectedTab and onResume put it back to 1 before
	 * a fresh load; refresh itself leaves it unchanged.
	 */
	private int mPageNumber = 1;
	
	/**
	 * The what value of the messages query() posts to mHandler; handleMessage ignores messages
	 * with any other value.
	 */
	private static final int MYORDER_LOADED_MSG = 1;
	//查询所有待支付订单
	public static final String MY_ORDER_SEARCH_ONLY_WAIT_PAY = "MY_ORDER_SEARCH_ONLY_WAIT_PAY";
	//查询所有的团购券订单
	public static final String MY_ORDER_SELECT_GROUP_LIST = "MY_ORDER_SELECT_GROUP_LIST";
	
	/**
	 * Built in onCreate without a Looper argument, so it is bound to that thread and the result
	 * handling in setupHandler runs there.
	 */
	private Handler mHandler;
	private ListView mMyOrderListView;
	
	/**
	 * Shown in place of the list only when the first page of a load comes back empty.
	 */
	private TextView  mEmptyTextView;
	
    //当前访问的订单类型
	private int mSearchType = 15;
	//标识是否是购物订单，还是团购订单
	private boolean mIsProductOrder = true;
	
	/**
	 * Set from the MY_ORDER_SEARCH_ONLY_WAIT_PAY extra; it picks the title, hides the sub-tab bar,
	 * forces the waiting-payment search type on sub-tab clicks and makes query() send an order
	 * status.
	 */
	private boolean mOnlyViewWaitPay = false;
	
	/**
	 * Replaced by a new instance on each refresh, so rows of an earlier search are dropped rather
	 * than merged with the new ones.
	 */
	private MyOrderAdapter mMyOrderAdapter;
	private CollectionStateObserver mMyOrderStateObserver;
	/**
	 * Created once in getData and reused by every refresh and by the scroll listener. It stays
	 * null until then, which setSelectedTab checks to avoid loading during onCreate.
	 */
	private CBCollectionResolver<OrderInfo> mResolver;

	private TextView mMyaccountMyorderThreeMonthsInsideTextView;
	private FrameLayout mMyaccountMyorderThreeMonthsInsideFrameLayout;
	private TextView mMyaccountMyorderThreeMonthsBeforeTextView;
	private FrameLayout mMyaccountMyorderThreeMonthsBeforeFrameLayout;
	private TextView mMyaccountMyorderAllTextView;
	private FrameLayout mMyaccountMyorderAllFrameLayout;
	
	private TextView mMyaccountTabProductOrderTextView;
	private ImageView mMyaccountTabProductOrderImageView;
	private FrameLayout mMyaccountTabProductOrderFrameLayout;
	
	private TextView mMyaccountTabGroupOrderTextView;
	private ImageView mMyaccountTabGroupOrderImageView;
	private FrameLayout mMyaccountTabGroupOrderFrameLayout;
	
	/**
	 * Bar holding the three sub-tabs; hidden in pending-only mode and while voucher orders are
	 * shown.
	 */
	private LinearLayout mMyaccountMyorderTabLinearLayout;
	
	/**
	 * The top tab currently drawn as selected, kept so setTabSelected can grey it out and hide its
	 * arrow when another tab is chosen; null until the first selection.
	 */
	private TextView mProductTabSelectedTextView;
	private ImageView mProductTabSelectedImageView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When checkLogin returns false the activity closes and none of the setup below runs.
		if (!checkLogin(this, MyOrderActivity.class)) {
			finish();	
		} else {
			mOnlyViewWaitPay = getIntent().getBooleanExtra(MY_ORDER_SEARCH_ONLY_WAIT_PAY, false);
			if (mOnlyViewWaitPay) {
				// Both titles use the same layout; only the title string differs in pending-only
				// mode.
				putContentView(R.layout.myaccount_myorder, R.string.myaccount_myorder_title_wait_pay);
			} else {
			   putContentView(R.layout.myaccount_myorder, R.string.myaccount_myorder_title);
			}
			// findView must follow putContentView because it looks views up in that layout, and it
			// reads mOnlyViewWaitPay, which is why that extra is read first.
			findView();
			
			boolean isViewGroupOrder = getIntent().getBooleanExtra(MY_ORDER_SELECT_GROUP_LIST, false);
			if (isViewGroupOrder) {
				mIsProductOrder = false;
				
				//初始查看团购券订单
				mSearchType = OrderListInfo.OrderVouncher;
				
				//设置默认选择的Tab为"团购券订单"
				mProductTabSelectedTextView = mMyaccountTabProductOrderTextView;
				// Pointing the previous selection at the shopping tab makes setTabSelected grey
				// that tab out and hide its arrow before highlighting the voucher tab.
				mProductTabSelectedImageView = mMyaccountTabProductOrderImageView;
				// With the voucher frame id, setTabSelected also sets the voucher sub-tab titles,
				// hides the sub-tab bar and calls setSelectedTab(-1), which sets OrderVouncher and
				// page 1 but starts no load because mResolver is still null here.
				setTabSelected(mMyaccountTabGroupOrderTextView, mMyaccountTabGroupOrderImageView, R.id.myaccount_tab_group_order_framelayout);
			} else {
				if (mOnlyViewWaitPay) {
					mSearchType = OrderListInfo.OrderNormal_WaitPay;
				} else {
					mSearchType = OrderListInfo.OrderNormal_In_ThreeMonth;
				}
				
				// An id of -1 matches neither top-tab branch in setTabSelected, so only the
				// highlight changes and the search type chosen just above is kept.
				setTabSelected(mMyaccountTabProductOrderTextView, mMyaccountTabProductOrderImageView, -1);
			}

			// The Handler must exist before getData, whose refresh starts the first query that
			// posts to it.
			setupHandler();
			getData();
			
			returnPrevious(this);
		}
	}
	
	private void setupHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Runs for each result posted by query(); the sub-tabs are unlocked at the end
				// whatever the result held.
				if (MYORDER_LOADED_MSG == msg.what) {
					OrderListInfo orderListInfo = (OrderListInfo) msg.obj;
					//没有查到订单
					if (orderListInfo == null || orderListInfo.getList() == null||orderListInfo.getList().size() == 0) {
						// An empty result shows the empty text only on the first page; an empty
						// later page leaves the rows already loaded on screen.
						if (mPageNumber == 1) {
							setEmptyViewVisible();
						}
					//已查到订单数据并设置下一页页码
					} else {
						if (orderListInfo.getPageInfo() != null) {
							// Example: a reply whose page info says page 2 makes the next query
							// ask for page 3. A reply without page info leaves the number as it
							// was.
							mPageNumber = orderListInfo.getPageInfo().getPageNumber() + 1;
						}
						
						mMyOrderListView.setVisibility(View.VISIBLE);
					}
					
					// Ends the lock set by setEmptyViewGone at the start of the load, so the
					// sub-tabs can be clicked again.
					mMyaccountMyorderThreeMonthsInsideFrameLayout.setEnabled(true);
					mMyaccountMyorderThreeMonthsBeforeFrameLayout.setEnabled(true);
					mMyaccountMyorderAllFrameLayout.setEnabled(true);
				}
				// Returning false lets the Handler's own handleMessage receive the message as
				// well.
				return false;
			}
		});

	}
	
	/**
	 * Used only for an empty first page: swaps the list for the empty text and unlocks the
	 * sub-tabs.
	 */
	private void setEmptyViewVisible() {
		mEmptyTextView.setVisibility(View.VISIBLE);
		mMyOrderListView.setVisibility(View.GONE);
		
		mMyaccountMyorderThreeMonthsInsideFrameLayout.setEnabled(true);
		mMyaccountMyorderThreeMonthsBeforeFrameLayout.setEnabled(true);
		mMyaccountMyorderAllFrameLayout.setEnabled(true);
	}
	
	/**
	 * Called at the start of every load. It hides both the list and the empty text and disables
	 * the three sub-tabs, so no new query can start until the load ends.
	 */
	private void setEmptyViewGone() {
		mEmptyTextView.setVisibility(View.GONE);
		mMyOrderListView.setVisibility(View.GONE);
		
		mMyaccountMyorderThreeMonthsInsideFrameLayout.setEnabled(false);
		mMyaccountMyorderThreeMonthsBeforeFrameLayout.setEnabled(false);
		mMyaccountMyorderAllFrameLayout.setEnabled(false);
	}

	/**
	 * Builds the resolver and the load observer once, then starts the first load; it needs
	 * findView and setupHandler to have run.
	 */
	private void getData() {
		mResolver = new CBCollectionResolver<OrderInfo>() {

			@Override
			public HasCollection<OrderInfo> query() throws IOException, ServiceException {
				MyAccountService service = new MyAccountService();
				
				String orderStatus = null;
				//仅查看待支付订单时，按订单类型附加订单状态
				if (mOnlyViewWaitPay) {
					// The status is only sent in pending-only mode: a waiting-payment search sends
					// "2", a voucher search sends "-3", and any other search type sends null, as
					// do all searches outside that mode.
					if (mSearchType == OrderListInfo.OrderNormal_WaitPay) {
						orderStatus = "2";
					} else if (mSearchType == OrderListInfo.OrderVouncher) {
						orderStatus = "-3";
					}
				}
				
				// The customer id is read again on each query from CustomerAccountManager.
				String customerId = CustomerAccountManager.getInstance().getCustomer().getId();

				// mPageNumber and mSearchType are read at this moment, so whatever the last tab
				// click or page advance set is what gets fetched.
				OrderListInfo orderListInfo = service.getOrders(customerId, mPageNumber, PAGE_SIZE, mSearchType, orderStatus);

				Message message = new Message();
				message.what = MYORDER_LOADED_MSG;
				message.obj = orderListInfo;
				
				// The same result object goes both to the Handler, which updates the page number
				// and empty view, and back to the adapter through the return value.
				mHandler.sendMessage(message);
				
				return orderListInfo;
			}

		};

		// A failed query sends no handler message, so the sub-tabs are also enabled again when any
		// load ends.
		mMyOrderStateObserver = new CollectionStateObserver() {
			@Override
			public void onLoaded() {
				super.onLoaded();
				mMyaccountMyorderThreeMonthsInsideFrameLayout.setEnabled(true);
				mMyaccountMyorderThreeMonthsBeforeFrameLayout.setEnabled(true);
				mMyaccountMyorderAllFrameLayout.setEnabled(true);
			}
		};
		mMyOrderStateObserver.setActivity(this);

		refresh();
	}
	
	/**
	 * Starts a new load for the current mSearchType and mPageNumber, which callers set first. It
	 * locks the sub-tabs, replaces the adapter and wires the observer and scroll listener to the
	 * new one before starting the query.
	 */
	private void refresh() {
		setEmptyViewGone();
		// The list stays visible while loading, so its loading and error rows can be shown.
		mMyOrderListView.setVisibility(View.VISIBLE);
		
		mMyOrderAdapter = new MyOrderAdapter(this);
		mMyOrderAdapter.setVisible(true);
		mMyOrderListView.setAdapter(mMyOrderAdapter);
		
		// The observer is pointed at the new adapter because the previous one is no longer on
		// screen.
		mMyOrderStateObserver.setAdapters(mMyOrderAdapter);
		// Pairs the new adapter with the shared resolver so scrolling can fetch later pages; it is
		// replaced together with the adapter.
		mMyOrderListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mMyOrderAdapter, mResolver));
		mMyOrderAdapter.startQuery((CBCollectionResolver<OrderInfo>) mResolver);
	}

	@Override
	protected void onResume() {
		// A true "cancel_order_sucess" flag in the default preferences makes the list reload from
		// page 1, and the flag is then set back to false.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyOrderActivity.this);
		boolean cancelSucess = prefs.getBoolean("cancel_order_sucess", false);
		// While a load is running the flag is left set, so a later resume tries the reload again.
		if (cancelSucess && !mMyOrderAdapter.isLoading()) {
			mPageNumber = 1;
			refresh();
			prefs.edit().putBoolean("cancel_order_sucess", false).commit();
		}
		super.onResume();
	}

	/**
	 * onActivityResult 接收银联支付返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying an Intent is processed; requestCode and resultCode are not
		// checked, and the "pay_result" string is handed to UPPayUtils.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			UPPayUtils.processPayResult(this, result);
		}
	}

	/**
	 * Looks up the views of the layout, routes the clicks of all five tab frames to onClick and
	 * hides the sub-tab bar in pending-only mode.
	 */
	private void findView() {
		mMyOrderListView = (ListView) findViewById(R.id.myaccount_myorder_listview);
		mEmptyTextView = (TextView)findViewById(R.id.myaccount_myorder_listview_empty_textview);
		mMyaccountMyorderTabLinearLayout = (LinearLayout)findViewById(R.id.myaccount_myorder_tab_linearlayout);
		
		mMyaccountMyorderThreeMonthsInsideFrameLayout = (FrameLayout)findViewById(R.id.myaccount_myorder_three_months_inside_framelayout);
		mMyaccountMyorderThreeMonthsInsideTextView = (TextView)findViewById(R.id.myaccount_myorder_three_months_inside_textview);
		mMyaccountMyorderThreeMonthsBeforeFrameLayout = (FrameLayout)findViewById(R.id.myaccount_myorder_three_months_before_framelayout);
		mMyaccountMyorderThreeMonthsBeforeTextView = (TextView)findViewById(R.id.myaccount_myorder_three_months_before_textview);
		
		mMyaccountMyorderAllFrameLayout = (FrameLayout)findViewById(R.id.myaccount_myorder_all_framelayout);
		mMyaccountMyorderAllTextView = (TextView)findViewById(R.id.myaccount_myorder_all_textview);
		
		mMyaccountTabProductOrderFrameLayout = (FrameLayout)findViewById(R.id.myaccount_tab_product_order_framelayout);
		mMyaccountTabProductOrderTextView = (TextView)findViewById(R.id.myaccount_tab_product_order_textview);
		mMyaccountTabProductOrderImageView = (ImageView)findViewById(R.id.myaccount_tab_product_order_imageview);
		mMyaccountTabGroupOrderFrameLayout = (FrameLayout)findViewById(R.id.myaccount_tab_group_order_framelayout);
		mMyaccountTabGroupOrderTextView = (TextView)findViewById(R.id.myaccount_tab_group_order_textview);
		mMyaccountTabGroupOrderImageView = (ImageView)findViewById(R.id.myaccount_tab_group_order_imageview);
		
		mMyaccountMyorderThreeMonthsInsideFrameLayout.setOnClickListener(this);
		mMyaccountMyorderThreeMonthsBeforeFrameLayout.setOnClickListener(this);
		mMyaccountMyorderAllFrameLayout.setOnClickListener(this);
		
		mMyaccountTabProductOrderFrameLayout.setOnClickListener(this);
		mMyaccountTabGroupOrderFrameLayout.setOnClickListener(this);
		
		if (mOnlyViewWaitPay) {
			mMyaccountMyorderTabLinearLayout.setVisibility(View.GONE);
		} else {
			mMyaccountMyorderTabLinearLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Highlights one of the three sub-tabs, or none for -1, sets mSearchType from it and reloads
     * from page 1. Example: in shopping mode the "all" frame gives OrderNormal_All, while in
     * voucher mode every sub-tab gives OrderVouncher.
     */
    private void setSelectedTab(int viewId) {
    	mPageNumber = 1;
    	// This default stays in voucher mode and for viewId -1, since the three branches below
    	// only override it in shopping mode.
    	mSearchType = OrderListInfo.OrderVouncher;
    	
        // Each of the three blocks either highlights its sub-tab or restores its plain look, so at
        // most one sub-tab is highlighted and -1 leaves all three plain.
        if(viewId == R.id.myaccount_myorder_three_months_inside_framelayout){
			//前端选择的是非团购订单的情况
        	if (mIsProductOrder) {
	        	mSearchType = OrderListInfo.OrderNormal_In_ThreeMonth;
        	}
			mMyaccountMyorderThreeMonthsInsideFrameLayout.setBackgroundResource(R.drawable.tab_cmt_left_current);
			mMyaccountMyorderThreeMonthsInsideTextView.setTextColor(getResources().getColor(R.color.white));
		} else {
			mMyaccountMyorderThreeMonthsInsideFrameLayout.setBackgroundResource(R.drawable.tab_cmt_left);
			mMyaccountMyorderThreeMonthsInsideTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
		}
		
		if(viewId == R.id.myaccount_myorder_three_months_before_framelayout){
			//前端选择的是非团购订单的情况
			if (mIsProductOrder) {
				mSearchType = OrderListInfo.OrderNormal_Before_ThreeMonth;
			}
			
			mMyaccountMyorderThreeMonthsBeforeFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
			mMyaccountMyorderThreeMonthsBeforeTextView.setTextColor(getResources().getColor(R.color.white));
		} else {
			mMyaccountMyorderThreeMonthsBeforeFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
			mMyaccountMyorderThreeMonthsBeforeTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
		}

		if(viewId == R.id.myaccount_myorder_all_framelayout){
			//前端选择的是非团购订单的情况
			if (mIsProductOrder) {
				mSearchType = OrderListInfo.OrderNormal_All;
			}
			
			mMyaccountMyorderAllFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right_current);
			mMyaccountMyorderAllTextView.setTextColor(getResources().getColor(R.color.white));
		} else {
			mMyaccountMyorderAllFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right);
			mMyaccountMyorderAllTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
		}
		
		//只查看"待支付"订单时, tab起到限制作用
		if (viewId != -1 && mOnlyViewWaitPay) {
			//无论选择哪个子tab,都只查询待支付的订单
			mSearchType = OrderListInfo.OrderNormal_WaitPay;
		}
		
		// Null only before getData has run, so the calls made from onCreate change state without
		// starting a load.
		if (mResolver != null) {
			refresh();
		}
	}

    /**
     * setTabSelected
     * @param tabTextView tab标题项
     * @param tabImageView tab下方标识箭头
     * @param id 选择的当前tab项
     */
    private void setTabSelected(TextView tabTextView, ImageView tabImageView,  int id) {
    	//去重置上一次选择项的字体颜色
    	if (mProductTabSelectedTextView != null) {
    		// Greys out the previously selected top tab; skipped on the first selection, when
    		// nothing was recorded.
    		mProductTabSelectedTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
    	}
    	
    	if (mProductTabSelectedImageView != null) {
    		mProductTabSelectedImageView.setVisibility(View.GONE);
    	}
    	
    	//设置当前选择项，并记录为已选择项
    	tabTextView.setTextColor(getResources().getColor(R.color.product_tab_red));
    	tabImageView.setVisibility(View.VISIBLE);
    	mProductTabSelectedTextView = tabTextView;
    	mProductTabSelectedImageView = tabImageView;

		// Only the two top-tab frame ids switch mode and sub-tab titles; any other id, such as the
		// -1 passed from onCreate, only moves the highlight.
		if(id == R.id.myaccount_tab_product_order_framelayout) {
			mIsProductOrder = true;
			
	    	//只查看待支付订单时，不显示我的订单的3个tab
			if (mOnlyViewWaitPay) {
				mMyaccountMyorderTabLinearLayout.setVisibility(View.GONE);
			} else {
				mMyaccountMyorderTabLinearLayout.setVisibility(View.VISIBLE);
			}
			
			//设置商品订单的3个tab项的标题
			mMyaccountMyorderThreeMonthsInsideTextView.setText(getResources().getString(R.string.myaccount_myorder_three_months_inside));
			mMyaccountMyorderThreeMonthsBeforeTextView.setText(getResources().getString(R.string.myaccount_myorder_three_months_before));
			mMyaccountMyorderAllTextView.setText(getResources().getString(R.string.myaccount_myorder_all));
			
			// Selects "within three months" and, once mResolver exists, reloads; clicking an
			// already selected top tab therefore reloads as well.
			setSelectedTab(R.id.myaccount_myorder_three_months_inside_framelayout);
		} else if (id == R.id.myaccount_tab_group_order_framelayout){
			mIsProductOrder = false;
			
			mMyaccountMyorderTabLinearLayout.setVisibility(View.GONE);
			//设置团购券订单的3个tab项的标题
			mMyaccountMyorderThreeMonthsInsideTextView.setText(getResources().getString(R.string.myaccount_myorder_group_order_play));
			mMyaccountMyorderThreeMonthsBeforeTextView.setText(getResources().getString(R.string.myaccount_myorder_group_order_unused));
			mMyaccountMyorderAllTextView.setText(getResources().getString(R.string.myaccount_myorder_group_order_used));
			
			// With -1 no sub-tab is highlighted and OrderVouncher is kept even in pending-only
			// mode, where query() then sends status "-3".
			setSelectedTab(-1);
		}
    }
	
	@Override
	public void onClick(View v) {
		// Sub-tab frames go to setSelectedTab and top-tab frames to setTabSelected. The sub-tab
		// frames are disabled while a load runs, so their clicks don't reach here until it ends.
		switch (v.getId()) {
		case R.id.myaccount_myorder_three_months_inside_framelayout:
			setSelectedTab(R.id.myaccount_myorder_three_months_inside_framelayout);
			break;
		case R.id.myaccount_myorder_all_framelayout:
			setSelectedTab(R.id.myaccount_myorder_all_framelayout);
			break;
		case R.id.myaccount_tab_product_order_framelayout:
			setTabSelected(mMyaccountTabProductOrderTextView, mMyaccountTabProductOrderImageView, R.id.myaccount_tab_product_order_framelayout);
			break;
		case R.id.myaccount_tab_group_order_framelayout:
			setTabSelected(mMyaccountTabGroupOrderTextView, mMyaccountTabGroupOrderImageView, R.id.myaccount_tab_group_order_framelayout);
			break;
		case R.id.myaccount_myorder_three_months_before_framelayout:
			setSelectedTab(R.id.myaccount_myorder_three_months_before_framelayout);
			break;
		default:
			break;
		}
	}

	/**
	 * Supplies the error, loading and order rows for the list; order rows are drawn by fillData or
	 * fillGroupData.
	 */
	private class MyOrderAdapter extends MyDecoratedAdapter<OrderInfo> {

		private final LayoutInflater inflater;
		private final Context currentContext;

		public MyOrderAdapter(Context context) {
			super(context);
			this.currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);

			// The retry button of an error row calls the base adapter's retry().
			view.findViewById(R.id.retry).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							retry();
						}

					});

			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.list_item_loading, parent,
					false);
			return view;
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			final OrderInfo order = this.getItem(position);
			final ViewHolderMyOrderCell holder;
			// A recycled view is reused only when it carries a holder tag; otherwise a fresh cell
			// is inflated and its subviews looked up once.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(
						R.layout.myaccount_myorder_listview_cell, null);
				holder = new ViewHolderMyOrderCell();
				holder.convertView = convertView;
				
				holder.myaccountMyorderListViewCellOrderidTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_orderid_textview);
				holder.myaccountMyorderListViewCellStatusTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_status_textview);
				holder.myaccountMyorderListViewCellImageLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_image_linearlayout);
                                                                                                                                             
				holder.myaccountMyorderListViewCellAmountTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_amount_textview);
				holder.myaccountMyorderListViewCellDateTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_date_textview);
				holder.myaccountMyorderListViewCellPayButton = (Button) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_pay_button);
				holder.myaccountMyorderListviewCellProductOrderLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_product_order_linearlayout);
				holder.myaccountMyorderListviewCellGroupOrderLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_group_order_linearlayout);
				holder.myaccountMyorderListviewCellGroupOrderTitleTextView = (TextView)convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_group_order_title_textview);
					
				holder.myaccountMyorderListviewCellContentLinearLayout = (LinearLayout)convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_content_linearlayout);
				holder.myaccountMyorderListviewCellContentTextView = (TextView)convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_content_textview);	
				holder.myaccountMyorderListViewCellAmountLabelTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_amount_label_textview);
				holder.myaccountMyorderListviewCellDateLabelTextView = (TextView) convertView
						.findViewById(R.id.myaccount_myorder_listview_cell_date_label_textview);							
                convertView.setTag(holder);
			} else {
				holder = (ViewHolderMyOrderCell) convertView.getTag();
			}
			
			//查看的是购物订单列表
			if (mIsProductOrder) {
				// The branch follows the activity's current mode; since every mode change runs
				// refresh with a new adapter, the rows of one adapter use one branch.
				fillData(holder, order);
			} else {
				fillGroupData(holder, order);
			}
			
			return convertView;
		}
		
		/**
		 * Binds a shopping order row. Rows are recycled, possibly from another order, so each call
		 * sets the labels, block visibility, button state and colors again instead of relying on
		 * earlier values.
		 */
		private void fillData(ViewHolderMyOrderCell holder, final OrderInfo order) {
			//跳转到订单详情
			holder.convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("myaccount orderdetail id", order
							.getSONumber());
					
					IntentUtil.redirectToNextActivity(currentContext,
							OrderDetailActivity.class, bundle);
				}
			});
			
			//填充订单总额,日期,支付按钮
			holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_amount));
			holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_date));
			holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_pay));
			
			// Shows the product image block and hides the voucher title block that fillGroupData
			// may have shown on this recycled row.
			holder.myaccountMyorderListviewCellProductOrderLinearLayout.setVisibility(View.VISIBLE);
			holder.myaccountMyorderListviewCellGroupOrderLinearLayout.setVisibility(View.GONE);
			
			holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
			holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
			holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.GONE);
			
			holder.myaccountMyorderListViewCellOrderidTextView.setText(
					getResources().getString(R.string.myaccount_myorder_listview_cell_orderid, Html.fromHtml(String.valueOf(order.getSONumber()))));
			holder.myaccountMyorderListViewCellStatusTextView.setText(order.getStatus());
			// Gift voucher orders show "--" in black in place of an amount.
			if (order.getIsGiftVolumesOrder()) {
				holder.myaccountMyorderListViewCellAmountTextView.setText("--");
				holder.myaccountMyorderListViewCellAmountTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
			} else {
				// SOAmount is parsed as HTML, so any markup in it is rendered rather than shown as
				// text.
				holder.myaccountMyorderListViewCellAmountTextView.setText(Html.fromHtml(order.getSOAmount()));
				holder.myaccountMyorderListViewCellAmountTextView.setTextColor(getResources().getColor(R.color.red));
			}
			holder.myaccountMyorderListViewCellDateTextView.setText(order.getOrderDate());	
			
			//判断订单状态为“待支付”，则显示支付按钮
			if ("待支付".equals(order.getStatus())) {
				// Only the status "待支付" (waiting for payment) shows the pay button. "客户作废" (voided
				// by the customer) uses product_black, and "已完成" (completed) and all other
				// statuses use black.
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
				
				holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
				holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.red));
			} else if ("已完成".equals(order.getStatus())){
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
				holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.black));
			} else if ("客户作废".equals(order.getStatus())) {
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.product_black));
				holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.product_black));
			}  else {
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				
				holder.myaccountMyorderListViewCellOrderidTextView.setTextColor(getResources().getColor(R.color.black));
				holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.black));
			}

			//支付按钮的点击事件
			holder.myaccountMyorderListViewCellPayButton.setOnClickListener( new OnClickListener(){

				@Override
				public void onClick(View v) {

					// The last argument is true for shopping orders and false for voucher orders
					// in fillGroupData.
					PayUtils.startPay(
							MyOrderActivity.this, 
							order.getSONumber(), 
							order.getPayAmount(), 
							order.getPayTypeID(), true);
				}
				
			});
			
			//填充商品图标
			List<OrderProductInfo> masterItems = order.getMasterItemList();
			// The image row is cleared and refilled only when the order has items; one icon is
			// added per item.
			if (masterItems != null && masterItems.size() > 0) {
				holder.myaccountMyorderListViewCellImageLinearLayout
						.removeAllViews();
				holder.myaccountMyorderListViewCellImageLinearLayout
						.invalidate();

				int index = 0;
				for (OrderProductInfo subItem : masterItems) {
					LinearLayout mLinearLayout = (LinearLayout) inflater
							.inflate(R.layout.myaccount_myorder_imageview, null);
					ImageView imageView = (ImageView) mLinearLayout
							.findViewById(R.id.myaccount_myorder_image_imageview);
					// Items for which ImageUrlUtil returns no URL get no image load.
					String imageUrl = ImageUrlUtil.getImageUrl(subItem.getImageUrl());
					if (imageUrl != null) {
						ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_s);
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The first icon sits flush left and each later one gets a 10-pixel left
					// margin, since setMargins takes pixels. Example: three items get left margins
					// 0, 10 and 10.
					if (index == 0) {
						params.setMargins(0, 0, 0, 0);
					} else {
						params.setMargins(10, 0, 0, 0);
					}
					holder.myaccountMyorderListViewCellImageLinearLayout
							.addView(mLinearLayout, params);

					index++;
				}
			}
		}
		
		/**
		 * Binds a voucher order row. The branches test the raw status code from getStatus, while
		 * the text shown comes from getStatusStr; each branch sets the button tag and listener
		 * again because rows are recycled.
		 */
		private void fillGroupData(ViewHolderMyOrderCell holder, final OrderInfo order) {
			holder.myaccountMyorderListViewCellStatusTextView.setTextColor(getResources().getColor(R.color.red));
			
			holder.myaccountMyorderListviewCellProductOrderLinearLayout.setVisibility(View.GONE);
			holder.myaccountMyorderListviewCellGroupOrderLinearLayout.setVisibility(View.VISIBLE);
	
			// Voucher rows show OrderSysNo as the order number, while payment below is started
			// with SONumber.
			holder.myaccountMyorderListViewCellOrderidTextView.setText(
					getResources().getString(R.string.myaccount_myorder_listview_cell_orderid, Html.fromHtml(String.valueOf(order.getOrderSysNo()))));
			holder.myaccountMyorderListViewCellStatusTextView.setText(order.getStatusStr());
			//设置团购名称
			holder.myaccountMyorderListviewCellGroupOrderTitleTextView.setText(order.getGroupBuyingTitle());
			// Tapping the voucher title opens GroupProductActivity with the group-buying number
			// under "GROUP_BUY_SYSNO".
			holder.myaccountMyorderListviewCellGroupOrderTitleTextView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("GROUP_BUY_SYSNO", order
							.getGroupBuyingSysNo());

					IntentUtil.redirectToNextActivity(
							MyOrderActivity.this,
							GroupProductActivity.class, bundle);	
				}
				
			});
			
			// Statuses "0" and "-2" show the ticket id and the available date; the button is
			// hidden but gets the refund text and the tag "-1".
			if ("0".equals(order.getStatus()) || "-2".equals(order.getStatus())) {
				holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.GONE);
				
				//设置团购券订单时间段文字
				holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_sequence_label));
				holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_available_date_label));
				
				//设置团购券订单退款按钮
				holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_refund_label));
				
				holder.myaccountMyorderListViewCellPayButton.setTag("-1");
				
				holder.myaccountMyorderListViewCellAmountTextView.setText(order.getTicketID());
				holder.myaccountMyorderListViewCellDateTextView.setText(order.getAvailableDateStr());
				
				holder.myaccountMyorderListViewCellPayButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if (v.getTag() != null && "-1".equals(v.getTag().toString())) {
							//退款点击暂无处理
						}
						
					}
					
				});
				
			} else if ("1".equals(order.getStatus())) {
				// Status "1" shows the ticket id and the date of use; the button is hidden, tagged
				// "0" and loses its listener.
				holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.GONE);
				
				//设置团购券字段显示
				holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_sequence_label));
				holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_use_date_label));
				
				holder.myaccountMyorderListViewCellAmountTextView.setText(order.getTicketID());
				holder.myaccountMyorderListViewCellDateTextView.setText(order.getUsedDateStr());
				
				holder.myaccountMyorderListViewCellPayButton.setTag("0");
				holder.myaccountMyorderListViewCellPayButton.setOnClickListener(null);
			} else if ("-1".equals(order.getStatus())) {
				// Status "-1" shows the ticket amount and creation date, with the button hidden,
				// tagged "0" and without a listener.
				holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.GONE);
				
				//设置团购券字段显示
				holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_amount_label));
				holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_date));

				// The ticket amount is formatted through StringUtil.priceToString rather than
				// shown as a raw number.
				holder.myaccountMyorderListViewCellAmountTextView.setText(StringUtil.priceToString(order.getTicketAmt()));
				holder.myaccountMyorderListViewCellDateTextView.setText(order.getCreateDateStr());
				
				holder.myaccountMyorderListViewCellPayButton.setTag("0");
				holder.myaccountMyorderListViewCellPayButton.setOnClickListener(null);
			} else if ("-3".equals(order.getStatus())) {
				//未支付状态
				holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.VISIBLE);
				// "-3" is the only voucher status that shows the button, with the pay text and the
				// tag "1".
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.VISIBLE);
				holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.GONE);
				
				//设置团购券字段显示
				holder.myaccountMyorderListViewCellAmountLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_amount_label));
				holder.myaccountMyorderListviewCellDateLabelTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_date));
				
				holder.myaccountMyorderListViewCellPayButton.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_pay));
				
				holder.myaccountMyorderListViewCellPayButton.setTag("1");
				holder.myaccountMyorderListViewCellAmountTextView.setText(StringUtil.priceToString(order.getTicketAmt()));
				holder.myaccountMyorderListViewCellDateTextView.setText(order.getCreateDateStr());
				
				holder.myaccountMyorderListViewCellPayButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Payment starts only while this button still carries the tag "1", which
						// other voucher statuses replace with "0" or "-1" when the row is reused.
						if (v.getTag() != null && "1".equals(v.getTag().toString())) {
							PayUtils.startPay(
									MyOrderActivity.this, 
									order.getSONumber(), 
									order.getPayAmount(), 
									order.getPayTypeID(), false);
						}
					}
					
				});
			} else if ("-4".equals(order.getStatus())) {
				// Status "-4" hides the ticket fields and the button and shows a fixed description
				// text instead.
				holder.myaccountMyorderListviewCellContentLinearLayout.setVisibility(View.GONE);
				holder.myaccountMyorderListViewCellPayButton.setVisibility(View.GONE);
				holder.myaccountMyorderListviewCellContentTextView.setVisibility(View.VISIBLE);
				holder.myaccountMyorderListviewCellContentTextView.setText(getResources().getString(R.string.myaccount_myorder_listview_cell_order_des_label));
				
				holder.myaccountMyorderListViewCellPayButton.setTag("0");
				holder.myaccountMyorderListViewCellPayButton.setOnClickListener(null);
			}
		}		
		
		/**
		 * Caches the subviews of one inflated cell; convertView is kept so fillData can attach the
		 * row's click listener.
		 */
		private class ViewHolderMyOrderCell {
			View convertView;
			
			TextView myaccountMyorderListViewCellOrderidTextView;
			TextView myaccountMyorderListViewCellStatusTextView;
			LinearLayout myaccountMyorderListViewCellImageLinearLayout;
			TextView myaccountMyorderListViewCellAmountTextView;
			TextView myaccountMyorderListViewCellDateTextView;
			
			Button myaccountMyorderListViewCellPayButton;
		
			LinearLayout myaccountMyorderListviewCellProductOrderLinearLayout;
			
			LinearLayout myaccountMyorderListviewCellGroupOrderLinearLayout;
			TextView myaccountMyorderListviewCellGroupOrderTitleTextView;
			
			
			LinearLayout myaccountMyorderListviewCellContentLinearLayout;	
			TextView myaccountMyorderListviewCellContentTextView;		
			TextView myaccountMyorderListViewCellAmountLabelTextView;
			TextView myaccountMyorderListviewCellDateLabelTextView;
		}
	}
}
