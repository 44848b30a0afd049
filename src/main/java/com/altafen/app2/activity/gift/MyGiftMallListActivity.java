/*
 * Shows a gift-card shop screen: onCreate reads voucher and card data from the launching intent,
 * adds exit and activate title buttons, then loads the card list in the background into one
 * tappable cell per card. A second path pages voucher products into a ListView through
 * MyGiftMallAdapter. In that path getData's resolver fetches each page and posts it to mHandler,
 * which builds the filter list that buildAlertDialog offers, and picking a filter resets paging
 * and requeries through refresh. Product rows open GiftProductActivity with the card code and
 * price, and onActivityResult copies the returned extras back into the same shared fields. Those
 * fields are read when a row is tapped, so a returned result changes what later taps send.
 */
package com.altafen.app2.activity.gift;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.GiftProductActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.gift.GiftProductDetailsInfo;
import com.altafen.app2.entity.gift.GiftVoucherListView;
import com.altafen.app2.entity.gift.UIGiftCardInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyGiftMallListActivity extends BaseActivity implements OnClickListener{
	/**
	 * Page size sent with mPageNumber to GetGiftVoucherListView in getData's query.
	 */
	private static final int PAGE_SIZE = 25;
	/**
	 * Message code getData's query uses to hand the loaded GiftVoucherListView to mHandler;
	 * setupHandler ignores any other code.
	 */
	private static final int MY_GIFT_MALL_LOADED_MSG = 12;
	
	/**
	 * Extra keys read both from the launching intent in getIntentData and from returned data in
	 * onActivityResult.
	 */
	public static final String GIFT_MALL_LIST_TYPE_KEY = "GIFT_MALL_LIST_TYPE";
	public static final String GIFT_MALL_SELECTED_TAB_KEY = "GIFT_MALL_SELECTED_TAB";
	public static final int GIFT_MALL_SELECTED_TAB_ONE_KEY =1;
	public static final int GIFT_MALL_SELECTED_TAB_TWO_KEY =2;
	public static final int GIFT_MALL_SELECTED_TAB_THIRD_KEY =3;
	public static final String GIFT_VOUCHER_SYSNO_KEY = "GIFT_VOUCHER_SYSNO";
	public static final String GIFT_VOUCHER_CODE_KEY = "GIFT_VOUCHER_CODE";
	public static final String GIFT_VOUCHER_PASSWORD_KEY = "GIFT_VOUCHER_PASSWORD";
	public static final String GIFT_VOUCHER_PRICE_KEY = "GIFT_VOUCHER_PRICE";
	
	/**
	 * Voucher whose products getData queries; 0 is the default when absent and also the id of the
	 * entry built by getAll.
	 */
	private int mGiftVoucherSysNO;
    private ListView mMyGiftMallListView;
    private TextView mEmptyTextView;
    private LayoutInflater mLayoutInflater;
    private AlertDialog mAlertDialog;
    /**
     * Filter choices for buildAlertDialog, built once by mHandler with the getAll entry at
     * position 0; later pages never replace it.
     */
    private List<GiftProductDetailsInfo> mGiftProductDetailsInfo;
    private Handler mHandler;
    /**
     * 0 is the default; fillData forwards the card code and price to GiftProductActivity only when
     * it is 0.
     */
    private int mType = 0;
    /**
     * One-based page number; buildAlertDialog resets it to 1 before requerying.
     */
    private int mPageNumber = 1;
    /**
     * Cleared by refresh and set by mHandler once a voucher result message has been handled.
     */
    private boolean mIsEnabled = false;
    private FrameLayout mMyGiftMallTwoFrameLayout;    
    private TextView mMyGiftMallThirdTextView;
    private ScrollView detailsScrollView;
    
    private LinearLayout mMyGiftMallLinearLayout;    
    private LinearLayout mGiftCardLinearLayout;
    private MyGiftMallAdapter mAdapter;
    private LinearLayout mMyGiftMallContainerLinearLayout;
    private LinearLayout mMyGiftCardLinearLayout;
    private ScrollView giftCardScrollView;
    private int mSelectedTab = GIFT_MALL_SELECTED_TAB_ONE_KEY;
    private LinearLayout mRightNormalLinearLayout;
    private LinearLayout mRightNormalLayout;
    
    private CBContentResolver<List<GiftProductDetailsInfo>> mContentResolver;
    private ContentStateObserver mContentObserver;
    private CBCollectionResolver<ProductDetailsInfo> mResolver;
    private CollectionStateObserver mObserver;
    //Progress
    private ProgressDialog mProgressDialog;
    
    //礼品卡可购买金额
	private double mGiftPrice = 0;
	private String mGiftCardCode;
	private String mGiftCardPassword;
	private View mLoading;
	private View mError;
	private int mSelectedTabId;

    /**
     * Order matters: getIntentData must run before anything reads mType or the card fields,
     * findView before refreshView touches the views, and setupHandler before any query posts to
     * mHandler. The activity is added to ActivityManager, whose removeAll onBackPressed later
     * calls.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.my_gift_mall_list_layout,R.string.gift_mall_login_title);
		getIntentData();		
		setActionViews();		
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		findView();
		setupHandler();
		refreshView(GIFT_MALL_SELECTED_TAB_THIRD_KEY);	
		ActivityManager.addActivity(this);
		returnPrevious(this);
	}
	
    /**
     * Adds two right-side title buttons. The exit button opens GiftMallLoginActivity and finishes
     * this screen so back does not return here. The activate button opens GiftCardActivateActivity
     * and leaves this screen on the stack.
     */
    private void setActionViews()
    {
    	mRightNormalLinearLayout = showRightNormalButton(getResources().getString(R.string.my_gift_mall_login_exit), new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(MyGiftMallListActivity.this, GiftMallLoginActivity.class);
				finish();
				
			}
		});
    	
    	mRightNormalLayout = showRightNormalButton("激活", new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(MyGiftMallListActivity.this, GiftCardActivateActivity.class);
				
			}
		});
    	
    }
	
	/**
	 * Missing extras fall back to 0 for type, voucher and price and to the first tab; code and
	 * password stay null when absent.
	 */
	private void getIntentData()
	{
		mType = this.getIntent().getIntExtra(GIFT_MALL_LIST_TYPE_KEY, 0);    		
		mGiftVoucherSysNO = this.getIntent().getIntExtra(GIFT_VOUCHER_SYSNO_KEY, 0);
		mGiftCardCode = this.getIntent().getStringExtra(GIFT_VOUCHER_CODE_KEY);
		mGiftCardPassword = this.getIntent().getStringExtra(GIFT_VOUCHER_PASSWORD_KEY);
		mGiftPrice = this.getIntent().getDoubleExtra(GIFT_VOUCHER_PRICE_KEY, 0);		
		mSelectedTab = this.getIntent().getIntExtra(GIFT_MALL_SELECTED_TAB_KEY, GIFT_MALL_SELECTED_TAB_ONE_KEY);
	}
    
	private void findView() {
		mMyGiftMallListView = (ListView) findViewById(R.id.my_gift_mall_listview);		
		mEmptyTextView = (TextView) findViewById(R.id.my_gift_mall_listview_empty_textview);
		mMyGiftMallLinearLayout = (LinearLayout) findViewById(R.id.my_gift_mall_linearlayout);
		mGiftCardLinearLayout = (LinearLayout) findViewById(R.id.gift_card_linearlayout);
		mMyGiftMallContainerLinearLayout = (LinearLayout) findViewById(R.id.my_gift_mall_container_linearlayout);
		mMyGiftCardLinearLayout = (LinearLayout) findViewById(R.id.gift_card__container_linearlayout);
		detailsScrollView = (ScrollView) findViewById(R.id.my_gift_mall_detail_scrollview);
		giftCardScrollView = (ScrollView) findViewById(R.id.gift_card_scrollview);
		mLoading = findViewById(R.id.loading);
		mError = findViewById(R.id.error);
	}
    
	/**
	 * Whatever selectedId is, each call shows the gift-card scroll view and hides the list, the
	 * empty text and the loading and error views, then starts getGiftCardInfo.
	 */
	private void refreshView(int selectedId)
	{
		mEmptyTextView.setVisibility(View.GONE);
		mLoading.setVisibility(View.GONE);
		mError.setVisibility(View.GONE);
		giftCardScrollView.setVisibility(View.VISIBLE);
		mMyGiftMallListView.setVisibility(View.GONE);		
		getGiftCardInfo();
	}
	
	/**
	 * For mType 0 and 1 alike the exit button is hidden and the activate button shown; any other
	 * type leaves both unchanged, and selectedId has no effect.
	 */
	private void setRightButtonVisibility(int selectedId)
	{
		if (mType == 0) {
			
			mRightNormalLinearLayout.setVisibility(View.GONE);
			mRightNormalLayout.setVisibility(View.VISIBLE);
		}else if(mType == 1)
		{
			mRightNormalLinearLayout.setVisibility(View.GONE);
			mRightNormalLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Turns mGiftProductDetailsInfo into a pick list: the getAll entry is labelled 全部 and every
	 * other entry shows its gift price via StringUtil.priceToString. Returns null when the list is
	 * null or empty, so a caller must check before showing it. Picking an item resets paging to 1,
	 * switches mGiftVoucherSysNO to that entry's voucher (0 for 全部) and requeries through refresh.
	 */
	private AlertDialog buildAlertDialog()
	{
		if (mGiftProductDetailsInfo == null || mGiftProductDetailsInfo.size() <= 0) {
			return null;
		}
		String[] str = new String[mGiftProductDetailsInfo.size()];
		for (int i = 0; i < mGiftProductDetailsInfo.size(); i++) {
			GiftProductDetailsInfo info = mGiftProductDetailsInfo.get(i);
			if (info.isAll()) {
				str[i] = "全部";
				continue;
			}
			str[i] = StringUtil.priceToString(info.getGiftPrice());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle(getResources().getString(R.string.gift_certificate_list_criteria));
		builder.setItems(str,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				if (mGiftProductDetailsInfo != null && mGiftProductDetailsInfo.size() > which ) {
						mPageNumber = 1;
						mGiftVoucherSysNO = mGiftProductDetailsInfo.get(which).getGiftVoucherSysNo();
						refresh();
				}
				
			
			}
		});
		AlertDialog alerDialog = builder.create();
		return alerDialog;
	}
	
	/**
	 * The handler is built on the thread running onCreate, the main thread, so messages posted
	 * from getData's query are handled there. The first loaded message builds the filter list: the
	 * voucher's related products with the getAll entry inserted at 0, or only that entry when the
	 * service returned nothing. Later messages keep the existing list. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private void setupHandler() {
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (MY_GIFT_MALL_LOADED_MSG == msg.what) {
					GiftVoucherListView info = (GiftVoucherListView) msg.obj;
					if (info != null) {
						if (mGiftProductDetailsInfo == null) {
							mGiftProductDetailsInfo = info.getGiftVoucherRelatedProductList();
							if (mGiftProductDetailsInfo == null) {
								mGiftProductDetailsInfo = new ArrayList<GiftProductDetailsInfo>();
							}
							mGiftProductDetailsInfo.add(0,getAll());
						}
					}else
					{
						if (mGiftProductDetailsInfo == null) {
							mGiftProductDetailsInfo = new ArrayList<GiftProductDetailsInfo>();
							mGiftProductDetailsInfo.add(getAll());
						}
					}
					mIsEnabled = true;
				}
				return false;
			}
		});
	}
	
	
	/**
	 * Entry meaning no filter: isAll makes buildAlertDialog label it 全部, and its voucher id 0 is
	 * what picking it assigns to mGiftVoucherSysNO.
	 */
	private GiftProductDetailsInfo getAll()
	{
		GiftProductDetailsInfo giftProductDetailsInfo = new GiftProductDetailsInfo();
		giftProductDetailsInfo.setAll(true);
		giftProductDetailsInfo.setGiftVoucherSysNo(0);
		return giftProductDetailsInfo;
	}
	
	/**
	 * Loads the gift-voucher products through a CBContentResolver whose state a
	 * ContentStateObserver shows on the content root, using the container, loading and error views
	 * given by id. The resolver is made visible before startQuery. A non-empty result is laid out
	 * by setContentView; a null or empty one shows the empty text and hides the details scroll
	 * view.
	 */
	private void getGiftData()
	{
		mContentResolver = new CBContentResolver<List<GiftProductDetailsInfo>>() {

			@Override
			public List<GiftProductDetailsInfo> query() throws IOException,
					ServiceException, BizException {
				return new GiftMallService().giftVoucherProducts();
			}

			@Override
			public void onLoaded(List<GiftProductDetailsInfo> result) {
				mMyGiftMallTwoFrameLayout.setEnabled(true);
				if(result != null && result.size() > 0)
				{
					setContentView(result);
				}else
				{
					setEmptyVisibility();
					detailsScrollView.setVisibility(View.GONE);
				}
			}
		};

		mContentObserver = new ContentStateObserver();
		mContentObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content),R.id.my_gift_mall_linearlayout, R.id.loading, R.id.error);
		mContentObserver.setResolver(mContentResolver);

		mContentResolver.setVisible(true);
		mContentResolver.startQuery();
	}
	
	/**
	 * Shows a progress dialog and fetches the card list with MyAsyncTask. onLoaded closes the
	 * dialog before building the cells with setUI; a null or empty list shows the empty text and
	 * hides the card scroll view instead.
	 */
	private void getGiftCardInfo()
	{
		showProgressDialog();
		new MyAsyncTask<List<UIGiftCardInfo>>(this) {
			
			@Override
			public List<UIGiftCardInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new GiftMallService().getGiftCardInfo();
			}

			@Override
			public void onLoaded(List<UIGiftCardInfo> result) throws Exception {
				closeProgressDialog();
				if(result != null && result.size() > 0)
				{
					setUI(result);
				}else
				{
					setEmptyVisibility();
					giftCardScrollView.setVisibility(View.GONE);
				}
			}
		}.executeTask();
	}
	
	/**
	 * Rebuilds the card column from scratch, so repeated loads do not stack cells. Each cell gets
	 * a background from seven drawables in turn, the same price on both sides and the title.
	 * Tapping the cell opens the product by product ID, while the buy-now text adds one unit of
	 * the card's SysNo to the cart and shows a toast.
	 */
	private void setUI(List<UIGiftCardInfo> list)
	{
		mMyGiftCardLinearLayout.removeAllViews();
		int[] backgroudId = new int[]{R.drawable.buycard_bg_1,
									   R.drawable.buycard_bg_2,
									   R.drawable.buycard_bg_3,
									   R.drawable.buycard_bg_4,
									   R.drawable.buycard_bg_5,
									   R.drawable.buycard_bg_6,
									   R.drawable.buycard_bg_7};
		for (int i = 0; i < list.size(); i++) {
			// Final so the two click listeners below capture this cell's card rather than the
			// loop's last one.
			final UIGiftCardInfo mUIGiftCardInfo = list.get(i);
			LinearLayout giftCardCellLayout =  (LinearLayout) mLayoutInflater.inflate(R.layout.my_gift_card_list_cell, null);
			LinearLayout parentLayout = (LinearLayout) giftCardCellLayout.findViewById(R.id.my_gift_card_parent_layout);
			TextView leftPriceTextView = (TextView) giftCardCellLayout.findViewById(R.id.my_gift_card_price_left);
			TextView rightPriceTextView = (TextView) giftCardCellLayout.findViewById(R.id.my_gift_card_price_right);
			TextView titleTextView = (TextView) giftCardCellLayout.findViewById(R.id.my_gift_card_title);
			TextView buyNowTextView = (TextView) giftCardCellLayout.findViewById(R.id.my_gift_card_buynow);
			// i<7?i:i%7 equals i%7 for these non-negative indexes, so backgrounds repeat every
			// seven cells: i = 9 gives 2, the third drawable.
			parentLayout.setBackgroundDrawable(getResources().getDrawable(backgroudId[i<7?i:(i%7)]));
			leftPriceTextView.setText("￥"+mUIGiftCardInfo.getCurrentPrice());
			rightPriceTextView.setText("￥"+mUIGiftCardInfo.getCurrentPrice());
			titleTextView.setText(mUIGiftCardInfo.getProductTitle());
			
			giftCardCellLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductUtil.goProductDetail(
							MyGiftMallListActivity.this,
							mUIGiftCardInfo.getProductID());
				}
			});
			
			buyNowTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Cart.getInstance().add(mUIGiftCardInfo.getSysNo(), 1);
					MyToast.show(MyGiftMallListActivity.this,
							getString(R.string.product_detail_addtocart_success));			
				}
			});
			
			mMyGiftCardLinearLayout.addView(giftCardCellLayout);
		}
	}
	
	/**
	 * Lays products out two per row. Each even index inflates a new row and fills its left cell,
	 * and the next odd index goes into that row's right cell through rightLinearLayout. The row
	 * background comes from j = index - 3*i, where i grows after every third item: rows starting
	 * at index 0, 2, 4 and 6 get j = 0, 2, 1 and 0, so drawables a, c, b and a.
	 */
	private void setContentView(List<GiftProductDetailsInfo> result)
	{
		mMyGiftMallContainerLinearLayout.removeAllViews();
		int index = 0;
		int i=0;
		LinearLayout rightLinearLayout = null;
		for (final GiftProductDetailsInfo item : result) {
			LinearLayout productLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.gift_mall_list_item_product, null);
			TextView productLayoutPriceTextView = (TextView) productLayout.findViewById(R.id.gift_mall_list_item_product_price_textview);
			TextView productLayoutNameTextView = (TextView) productLayout.findViewById(R.id.gift_mall_list_item_product_name_textview);
			productLayoutNameTextView.setText(item.getName());
			if (item.getPrice() != null) {
				// Shown price is current price plus cash rebate, e.g. 90 + 10 is formatted as 100
				// by priceToString.
				productLayoutPriceTextView.setText(StringUtil.priceToString(item.getPrice().getCurrentPrice()+item.getPrice().getCashRebate()));
			}
			if (index % 2 == 0) {
				int j = index  - (i * 3);
				int id = getBackgroundImage(j);				
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.gift_mall_list_item, null);
				LinearLayout leftLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.gift_mall_list_item_left_linearlayout);
				rightLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.gift_mall_list_item_right_linearlayout);
				leftLinearLayout.setBackgroundResource(id);
				// A row whose left item is the last item gets no right background, so with an odd
				// count the empty right cell stays plain.
				if (index != result.size() -1) {
					rightLinearLayout.setBackgroundResource(id);
				}
				
				leftLinearLayout.addView(productLayout);
				mMyGiftMallContainerLinearLayout.addView(linearLayout);
				
			}else
			{
				rightLinearLayout.addView(productLayout);
			}
			productLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductUtil.goProductDetail(
							MyGiftMallListActivity.this,
							item.getCode());
				}
			});
			// Counts completed groups of three items, which keeps j within 0..2 for the row
			// starts.
			if ((index+1)%3 == 0) {
				i++;
			}
			index++;
		}
	}
	
	/**
	 * Maps 0, 1 and 2 to certificate drawables a, b and c; any other value falls back to a.
	 */
	private int getBackgroundImage(int currentNo)
	{
		int id = R.drawable.gift_certificate_a;
		
		switch (currentNo) {
		case 0:
			id = R.drawable.gift_certificate_a;
			break;
		case 1:
			id = R.drawable.gift_certificate_b;
			break;
		case 2:
			id = R.drawable.gift_certificate_c;
			break;

		default:
			break;
		}
		return id;
	}
	
	private void setEmptyVisibility()
	{
		mEmptyTextView.setVisibility(View.VISIBLE);
	}
	    
    
    /**
     * Builds the collection resolver for the voucher's products. Each query fetches page
     * mPageNumber of PAGE_SIZE items for mGiftVoucherSysNO, posts the same GiftVoucherListView to
     * mHandler for the filter list and returns it as the collection. The observer is created
     * before refresh, which needs both mObserver and mResolver.
     */
    private void getData() {
    	mResolver= new CBCollectionResolver<ProductDetailsInfo>() {

			@Override
			public HasCollection<ProductDetailsInfo> query() throws IOException,
					ServiceException {
				GiftVoucherListView info = new GiftMallService().GetGiftVoucherListView(mGiftVoucherSysNO, mPageNumber, PAGE_SIZE);
				Message msg = new Message();
				msg.what = MY_GIFT_MALL_LOADED_MSG;
				msg.obj = info;
				mHandler.sendMessage(msg);
				return info;
			}
		};
		
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();

	}
    
    /**
     * Starts a fresh query with a new adapter: the observer and the scroll listener are pointed at
     * the new adapter, and mIsEnabled stays false until mHandler handles the result.
     */
    private void refresh()
    {
    	mIsEnabled = false;
    	setEmptyViewGone();
		mAdapter = new MyGiftMallAdapter(this);
		mAdapter.setVisible(true);
		mMyGiftMallListView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);
		mMyGiftMallListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));		
		mAdapter.startQuery(mResolver);
    }
    
    private void setEmptyViewVisible()
    {
    	mEmptyTextView.setVisibility(View.VISIBLE);
    	mMyGiftMallListView.setVisibility(View.GONE);
    }
    
    /**
     * Hides the list view as well as the empty text.
     */
    private void setEmptyViewGone()
    {
    	mEmptyTextView.setVisibility(View.GONE);
    	mMyGiftMallListView.setVisibility(View.GONE);
    }
    
    
    /**
     * Cancels any stored dialog before the window goes away.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAlertDialog != null) {
			mAlertDialog.cancel();
			mAlertDialog = null;
		}
	}
    
    /**
     * ActivityManager.removeAll runs before the default back handling, which then finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {
    	ActivityManager.removeAll();
    	super.onBackPressed();
    }
    
    
    /**
     * Whatever the request code, any result carrying data overwrites type, voucher, card code,
     * password and price, with the same defaults as getIntentData. The right buttons are refreshed
     * only for type 0 with a positive voucher id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if( data != null)
    	{
    		mType = data.getIntExtra(GIFT_MALL_LIST_TYPE_KEY, 0);    		
    		mGiftVoucherSysNO = data.getIntExtra(GIFT_VOUCHER_SYSNO_KEY, 0);
    		mGiftCardCode = data.getStringExtra(GIFT_VOUCHER_CODE_KEY);
    		mGiftCardPassword = data.getStringExtra(GIFT_VOUCHER_PASSWORD_KEY);
    		mGiftPrice = data.getDoubleExtra(GIFT_VOUCHER_PRICE_KEY, 0);
    		if(mType == 0 && mGiftVoucherSysNO>0)
    		{
    			setRightButtonVisibility(mSelectedTabId);
    		}
    	}    	
    }

	/**
	 * Required by OnClickListener; each click target here uses its own listener, so this does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
	}
	
    /**
     * List adapter for the voucher product list. Rows are ProductDetailsInfo items, and
     * newLoadingView and newErrorView supply the loading and error rows.
     */
    private class MyGiftMallAdapter extends
	MyDecoratedAdapter<ProductDetailsInfo> {

    	private final Context currentContext;
		public MyGiftMallAdapter(Context context) {
			super(context);
			currentContext = context;
		}

	
		/**
		 * Reuses convertView only when it carries a ViewHolder tag. A view without one, such as
		 * the untagged loading or error rows built below, is replaced by a freshly inflated cell.
		 */
		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {

			ProductDetailsInfo productInfo = getItem(position);
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.my_gift_mall_list_cell, null);				
				holder = new ViewHolder();
				holder.convertView = convertView;
				holder.cellImageView = (ImageView) convertView.findViewById(R.id.my_gift_mall_cell_imageview);
				holder.cellTitleTextView = (TextView) convertView.findViewById(R.id.my_gift_mall_cell_title_textview);
				holder.cellPriceLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_gift_mall_cell_price_linearlayout);
				holder.cellPriceTextView = (TextView) convertView.findViewById(R.id.my_gift_mall_cell_price_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			fillData(holder,productInfo);
			
			return convertView;
		}

		/**
		 * The retry button calls the adapter's retry so the user can reload after a failed load.
		 */
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(
					new OnClickListener() {
						public void onClick(View v) {
							retry();
						}
					});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}

		/**
		 * Caches the cell's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder
		{
			View convertView;
			ImageView cellImageView;
			TextView cellTitleTextView;
			LinearLayout cellPriceLinearLayout;
			TextView cellPriceTextView;
		}
		

		/**
		 * A negative gift price hides the price row; zero or more is shown. The click listener is
		 * set on every bind so a recycled cell opens the product it now shows. For type 0 the card
		 * code and price go to GiftProductActivity, otherwise an empty code. Request code 1 brings
		 * the result back to onActivityResult.
		 */
		private void fillData(ViewHolder holder,final ProductDetailsInfo productInfo)
		{
			setImage(holder.cellImageView, productInfo.getImageUrl());
			holder.cellTitleTextView.setText(productInfo.getTitle());
			if (productInfo.getGiftPrice() >= 0) {
				holder.cellPriceLinearLayout.setVisibility(View.VISIBLE);
				holder.cellPriceTextView.setText(StringUtil.priceToString(productInfo.getGiftPrice()));
			}else
			{
				holder.cellPriceLinearLayout.setVisibility(View.GONE);
			}
			holder.convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					if (mType == 0) {
						bundle.putString("PRODUCT_GIFT_CARD_CODE", mGiftCardCode);
						bundle.putDouble("PRODUCT_GIFT_CARD_PRICE", mGiftPrice);
					}else
					{
						bundle.putString("PRODUCT_GIFT_CARD_CODE", "");
					}
					bundle.putString("product_code", productInfo.getCode());
					IntentUtil.redirectToSubActivity(MyGiftMallAdapter.this.mContext, GiftProductActivity.class,
							bundle,1);
				}
			});
		}
		
		/**
		 * Asks ImageUrlUtil for the 96-size image address. When that is null nothing is loaded and
		 * the view keeps its current image; otherwise ImageLoaderUtil loads it with loadingimg_m.
		 */
		private void setImage(ImageView imageView, String url)
        {
        	String realImageUrl =  ImageUrlUtil.getImageUrl(url,96);
        	
        	if (realImageUrl != null) {
        		ImageLoaderUtil.displayImage(realImageUrl, imageView,R.drawable.loadingimg_m);
			}
        }

	}
    
    /**
     * Any exception while building or showing the dialog is swallowed, so mProgressDialog may end
     * up unshown; closeProgressDialog copes with that.
     */
    private void showProgressDialog()
    {
    	try {    		
    		mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
    		mProgressDialog.show();
		} catch (Exception e) {
		}
    }
    
    /**
     * Dismisses only a dialog that exists and is still showing. Exceptions are swallowed so
     * onLoaded carries on to build the UI.
     */
    private void closeProgressDialog()
    {
    	try {
			 if (mProgressDialog != null && mProgressDialog.isShowing()) {
				 mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
    }
    
	private void getProductDetailInfo(final String productCode) {
		CBContentResolver<ProductDetailsInfo> mResolver = new CBContentResolver<ProductDetailsInfo>() {

			@Override
			public ProductDetailsInfo query() throws IOException,
					ServiceException, BizException {
				return new ProductService().getProductDetails(productCode);
			}

			@Override
			public void onLoaded(ProductDetailsInfo result) {
			}

		};
		
		ContentStateObserver mObserver = new ContentStateObserver();
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();

	}
}
