/*
 * Shows a product's customer reviews as a paged list under a header with the product title, price,
 * review totals and per-property scores, filtered by a review type chosen from a popup. A
 * collection resolver fetches one page of PAGE_SIZE reviews for the current mPageNum and
 * mLaveiPoint each time it queries, and posts the result to the main-thread handler. The handler
 * caches each page per type in mCustomerReviewMap, stores the per-type totals, advances mPageNum
 * and fills the header scores once. Choosing another type in onClick either restores that type's
 * cached list and next page number into the adapter, or clears the adapter and starts a fresh
 * query from page 1. The adapter draws review, loading and error rows, and a scroll listener is
 * built from the adapter and the same resolver.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductReviewCriteria;
import com.altafen.app2.entity.product.ProductReviewInfo;
import com.altafen.app2.entity.product.ProductReviewItemInfo;
import com.altafen.app2.entity.product.ProductReviewScoreInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.util.TextUtil;
import com.altafen.app2.util.TextUtil.TextStyleWrapper;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品详情---客户评论
 */
public class ProductDetailCustomerReviewsActivity extends BaseActivity implements OnClickListener{

	/* 商品详细信息 */
	private ProductDetailsInfo mProductDetailsInfo;	
	/* Adapter */
	private CustomerReviewsAdapter mAdapter;
	/* Resolver */
    private CBCollectionResolver<ProductReviewItemInfo> mResolver;	
	/* 商品评论信息 */
	private ProductReviewInfo mProductReviewInfo;	
	/* 观察者*/
	private CollectionStateObserver mCollectionStateObserver;
	/* 单条客户评论数据*/
	private List<ProductReviewItemInfo> mTmpListCollection;
	/* listview头部布局*/
	private LinearLayout mListViewHeaderLayout;
	/* list View*/
	private ListView mListView;
	/* 布局解析器*/
	private LayoutInflater mLayoutInflater;
	/* 评论类型筛选Popup布局*/
	private LinearLayout mPopupWindowLayout;
	/* 商品评论数Text*/
	private TextView mProductTotalCustomerReViewCountTextView;
	/* 评论类型筛选Text*/
	private TextView mProductCustomerReviewTextView;
	/* 商品评分属性列表*/
	private List<String> mProductDetailPropertyList;
	/* 筛选Popup*/
	private PopupWindow mPopupWindow;
	/* 客户评论数据集合*/
	private HashMap<Integer, CustomerReviewData> mCustomerReviewMap;
	/* 不同类型评论数量集合*/
	private HashMap<Integer, Integer> mCustomerReviewCountMap;	
	/* 空列表显示*/
	private TextView mCustomerReViewEmptyTextView;
	/* 当前页*/
	private int mPageNum = 1;
	/* 当前评论类型*/
	private int mLaveiPoint;
	/* 商品评分是否初始化完*/
	private boolean mProductProductViewInited;
	/**
	 * Receives each fetched page from the resolver's query; the fields it updates are also read by
	 * onClick and refreshCustomerReviewsData.
	 */
	private Handler mHandler;
	
	/**
	 * The only message code the handler acts on; the handler ignores any other what value.
	 */
	private static final int MSG_REQUEST_DATA_SUCCESSED = 1;
	/* 分页大小*/
	private static final int PAGE_SIZE = 5;
	/**
	 * Review type codes are sent as the request's type and are the keys of both per-type maps; 0
	 * selects every review.
	 */
	private static final int REVIEW_TYPE_ALL = 0;
	/**
	 * initReviewTotalCountMap pairs these three types with getTotalCount1, getTotalCount2 and
	 * getTotalCount3, in that order.
	 */
	private static final int REVIEW_TYPE_GREAT = 11;
	private static final int REVIEW_TYPE_GOOD = 12;
	private static final int REVIEW_TYPE_BAD = 13;
	/**
	 * Intent extra keys: a caller can pass a starting page number and an initial review type,
	 * which onCreate reads.
	 */
	public static final String PAGE_NUMBER = "pageno";
	public static final String LAVEL_POINT = "lavelpoint";
	public static final String PAGE_INFO = "pageinfo";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.product_detail_customer_reviews_layout, R.string.product_detail_customer_reviews_title);
		mLayoutInflater = LayoutInflater.from(this);
		mCustomerReviewMap = new HashMap<Integer,CustomerReviewData>();
		mCustomerReviewCountMap = new HashMap<Integer,Integer>();
		mProductDetailPropertyList = new ArrayList<String>();
		mListView = (ListView) findViewById(R.id.product_detail_customer_reviews_listview);
		mCustomerReViewEmptyTextView = (TextView) findViewById(R.id.product_detail_customer_reviews_empty_title);
		// Inflated without a parent and kept hidden until the handler receives the first page.
		mListViewHeaderLayout	= (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_list_header, null);
		mListViewHeaderLayout.setVisibility(View.GONE);
		// Added as a non-selectable header with no data, so the adapter's own row positions still
		// start at 0 and fillData numbers reviews from 1.
		mListView.addHeaderView(mListViewHeaderLayout, null, false);
		
		if(getIntent() != null){
			mProductDetailsInfo = (ProductDetailsInfo) getIntent().getSerializableExtra("product_detail_info");
			// Defaults are page 1 and the all-reviews type when the extras are absent.
			mPageNum = getIntent().getIntExtra(PAGE_NUMBER, 1);
			mLaveiPoint = getIntent().getIntExtra(LAVEL_POINT,REVIEW_TYPE_ALL);
		}
		
		// Without a product nothing is queried, and the header's count, spinner and popup are
		// never set up.
		if(mProductDetailsInfo != null){
			setTiltleViewInfo();
			initTitleIcon();
			getServiceData();
		}
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_REQUEST_DATA_SUCCESSED:
						// The header is shown even when the page below is dropped for a stale
						// type.
						mListViewHeaderLayout.setVisibility(View.VISIBLE);
						// A page fetched for a type that is no longer selected is dropped.
						if(msg.arg1 != mLaveiPoint){
							break;
						}
						mProductReviewInfo = (ProductReviewInfo) msg.obj;
						if(mProductReviewInfo != null){	
							mTmpListCollection = mProductReviewInfo.getSingleReviewInfo();
							// addToCustomerReviewMap reads the page number from
							// mProductReviewInfo, so the assignment above must come first.
							addToCustomerReviewMap(mTmpListCollection);
							// Totals for all four types are overwritten with the counts returned
							// in every page, whatever type was fetched.
							initReviewTotalCountMap();
							if(mProductReviewInfo.getSingleReviewInfo() != null && mProductReviewInfo.getSingleReviewInfo().size() > 0){
								mCustomerReViewEmptyTextView.setVisibility(View.GONE);
								// The next page to request is the returned page plus one: page 2
								// back means the next query asks for page 3. An empty page leaves
								// mPageNum unchanged.
								mPageNum = mProductReviewInfo.getPageInfo().getPageNumber() + 1;
							}else {
								mCustomerReViewEmptyTextView.setVisibility(View.VISIBLE);
							}
							// The count shown is the server total for the current type, not the
							// number of rows loaded.
							mProductTotalCustomerReViewCountTextView.setText("结果："+ String.valueOf(mCustomerReviewCountMap.get(mLaveiPoint))+ "条评论");
			
							// Scores and mProductDetailPropertyList are filled from the first
							// accepted page only, so later pages add no duplicate property rows.
							if(!mProductProductViewInited){
								setProductPropertyScore();
							}
						}
						break;
				}
			};
		};
		
		returnPrevious(ProductDetailCustomerReviewsActivity.this);
	}
	
	/**
	 * The title bar button opens the comment page with the product, its code and the property
	 * names gathered by setProductPropertyScore. That list stays empty until the handler has
	 * processed a page.
	 */
	private void initTitleIcon(){
		showRightIconButton(R.drawable.add_comment, new OnClickListener() {//进入评论页
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
		   		bundle.putSerializable("product_detail_info", mProductDetailsInfo);
		   		bundle.putString("product_code", mProductDetailsInfo.getCode());
		   		// The field is created as an ArrayList in onCreate, and ArrayList is Serializable,
		   		// so this cast holds.
		   		bundle.putSerializable("property_list", (Serializable)mProductDetailPropertyList);
		   		IntentUtil.redirectToNextActivity(ProductDetailCustomerReviewsActivity.this, ProductDetailCommentReviewActivity.class, bundle);
			}
		});
	}
	
	/**
	 * One cache entry per review type: every review loaded so far for that type and the next page
	 * number to request for it.
	 */
	private static final class CustomerReviewData{
		private int mCurrentPageNumber;
		private Collection<ProductReviewItemInfo> mReviewList;
		
		public int getCurrentPageNumber() {
			return mCurrentPageNumber;
		}
		public void setCurrentPageNumber(int mCurrentPageNumber) {
			this.mCurrentPageNumber = mCurrentPageNumber;
		}
		public Collection<ProductReviewItemInfo> getReviewList() {
			return mReviewList;
		}
		public void setReviewList(Collection<ProductReviewItemInfo> mReviewList) {
			this.mReviewList = mReviewList;
		}
	}
	
	/**
	 * Stores a fetched page under the current type. The first page's list is stored as given, and
	 * later pages are added into that same collection object. Each call puts a new entry whose
	 * page number is the returned page plus one, so returned page 3 makes the stored next page 4.
	 */
	private void addToCustomerReviewMap(List<ProductReviewItemInfo> mTmpListCollection){
		CustomerReviewData customerReviewData = new CustomerReviewData();

		if(!mCustomerReviewMap.containsKey(mLaveiPoint)){
			customerReviewData.setReviewList(mTmpListCollection);
			customerReviewData.setCurrentPageNumber(mProductReviewInfo.getPageInfo().getPageNumber()+1);
			mCustomerReviewMap.put(mLaveiPoint, customerReviewData);
		}else{
			Collection<ProductReviewItemInfo> mapListCollection = mCustomerReviewMap.get(mLaveiPoint).getReviewList();
			// An entry whose list is null, for example after a first page that came back with no
			// list, gets a new empty list to add into.
			if(null == mapListCollection){
				mapListCollection = new ArrayList<ProductReviewItemInfo>();
			}
			// A null page adds nothing, but the stored next page still moves forward below.
			if(null != mTmpListCollection){
				mapListCollection.addAll(mTmpListCollection);
			}
			
			customerReviewData.setReviewList(mapListCollection);
			customerReviewData.setCurrentPageNumber(mProductReviewInfo.getPageInfo().getPageNumber()+1);
			mCustomerReviewMap.put(mLaveiPoint, customerReviewData);
		}
	}
	
	/**
	 * Keys the four totals by type code, so the handler and refreshCustomerReviewsData can read
	 * any type's total once a page of any type has arrived.
	 */
	private void initReviewTotalCountMap(){
		mCustomerReviewCountMap.put(REVIEW_TYPE_ALL, mProductReviewInfo.getTotalCount0());
		mCustomerReviewCountMap.put(REVIEW_TYPE_GREAT, mProductReviewInfo.getTotalCount1());
		mCustomerReviewCountMap.put(REVIEW_TYPE_GOOD, mProductReviewInfo.getTotalCount2());
		mCustomerReviewCountMap.put(REVIEW_TYPE_BAD, mProductReviewInfo.getTotalCount3());
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after getServiceData has run, which happens only when a product
        // was passed in.
        if(mAdapter!=null){
        	mAdapter.setVisible(true);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(mAdapter!=null){
        	mAdapter.setVisible(false);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if(mAdapter!=null){
        	// Redraws the rows already loaded when the activity comes back from being stopped.
        	mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 标题条数据设置
     */
	private void setTiltleViewInfo(){
		TextView productTitleTextView 	 		= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_product_title);
		TextView productPriceTextView 			= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_currentprice);
		// The count and spinner views are kept in fields because the handler,
		// refreshCustomerReviewsData and onClick update them later.
		mProductTotalCustomerReViewCountTextView= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_count);
		mProductCustomerReviewTextView 			= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_spinner);
		
		// The popup is built here, before the spinner gets its click listener, so onClick and
		// refreshCustomerReviewsData find mPopupWindow set.
		createPopupWindow();
		
		productTitleTextView.setText(mProductDetailsInfo.getTitle());
		
		TextStyleWrapper tilteTextStyleWrapper	= new TextStyleWrapper(); 
		tilteTextStyleWrapper.setTextBold(true);
		tilteTextStyleWrapper.setTextColor(getResources().getColor(R.color.black));
		tilteTextStyleWrapper.setTextSize(Math.round(productPriceTextView.getTextSize()));
		
		TextStyleWrapper priceTextStyleWrapper	= new TextStyleWrapper(); 
		priceTextStyleWrapper.setTextBold(true);
		priceTextStyleWrapper.setTextColor(getResources().getColor(R.color.red));
		priceTextStyleWrapper.setTextSize(Math.round(productTitleTextView.getTextSize()));
		
		// The two style wrappers go to TextUtil.applyFormatStyleAllParamSections in this order,
		// together with the format string and args.
		List<TextStyleWrapper> styleWrapperList = new LinkedList<TextStyleWrapper>();
		styleWrapperList.add(tilteTextStyleWrapper);
		styleWrapperList.add(priceTextStyleWrapper);
		
		List<String> args = new LinkedList<String>();
		// Point type 0 falls through into 1, so both show the current price plus the cash rebate
		// as formatted by StringUtil.priceToString. Type 2 shows the points cost, and any other
		// type adds no argument.
		switch (mProductDetailsInfo.getPrice().getPointType()) {
			case 0:
				;
			case 1:
				args.add(StringUtil.priceToString( mProductDetailsInfo.getPrice().getCurrentPrice() + mProductDetailsInfo.getPrice().getCashRebate()));
				break;
			case 2:
				args.add(mProductDetailsInfo.getPrice().getPointExchange() +"积分");
				break;
			default:
				break;
		}				
		// Any exception from formatting is only printed, and the price view keeps its layout text.
		try {
			productPriceTextView.setText(TextUtil.applyFormatStyleAllParamSections(getString(R.string.product_detail_currentprice_title)+"{0}", args, styleWrapperList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The first count comes from the product itself. The handler later replaces it with the
		// current type's total.
		mProductTotalCustomerReViewCountTextView.setText("结果：" + mProductDetailsInfo.getReviewCount() + "条评论");
		mProductCustomerReviewTextView.setOnClickListener(this);
	}
	
	/**
	 * Creates the resolver, observer and adapter, then starts the first query and attaches the
	 * list and scroll listener to the same resolver. query() reads mPageNum and mLaveiPoint when
	 * it runs, so whatever those fields hold at that moment decides the page and type fetched.
	 */
	private void getServiceData(){
		mResolver = new CBCollectionResolver<ProductReviewItemInfo>() {
			@Override
			public HasCollection<ProductReviewItemInfo> query()
					throws IOException, ServiceException, BizException {
						
				ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
				productReviewCriteria.itemCode = mProductDetailsInfo.getCode();
				productReviewCriteria.pageNumber = mPageNum;
				productReviewCriteria.pageSize = PAGE_SIZE;
				// Captured once, so the message carries the type this request used even if
				// mLaveiPoint changes while the service call runs.
				final int type = mLaveiPoint;
				productReviewCriteria.type = type;
				// A service failure throws one of the declared exceptions out of query, and in
				// that case no message is sent.
				ProductReviewInfo productReviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);
				
				// The handler caches this page on the main thread, under the type it was fetched for.
				
				Message msg = new Message();
				msg.what = MSG_REQUEST_DATA_SUCCESSED;
				msg.arg1 = type;
				msg.obj = productReviewInfo;
				mHandler.sendMessage(msg);
				// The same object is returned to the resolver's caller as well as posted to the
				// handler.
				return productReviewInfo;
			}
		};
		// The observer is given this activity and the adapter before the first query starts.
		mCollectionStateObserver = new CollectionStateObserver();
		mCollectionStateObserver.setActivity(this);
		
		/* 创建Adapter */
		mAdapter = new CustomerReviewsAdapter(this);
		mCollectionStateObserver.setAdapters(mAdapter);
		/* 开始加载 */
		mAdapter.startQuery(mResolver);
		
		mListView.setAdapter(mAdapter);
		// The scroll listener gets the same adapter and resolver, so any query it starts reads the
		// same page and type fields.
		mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter,mResolver));
	}
	
	/**
	 * 商品评分设置
	 */
	private void setProductPropertyScore(){
		TextView propertyCustomerReviewCountTextView 	  		= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_total_count);
		RatingBar propertyCustomerReviewTotalRatingBar        	= (RatingBar)mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_total_egg);
		TextView propertyCustomerReviewCountScoreTextView		= (TextView) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_reviews_total_score);
		LinearLayout propertyCustomerReviewsLayout 				= (LinearLayout) mListViewHeaderLayout.findViewById(R.id.product_detail_customer_property_score_layout);

		if(mProductReviewInfo != null){		
			propertyCustomerReviewCountTextView.setText(mProductReviewInfo.getReviewCount() + getString(R.string.property_detail_property_customer_reviews_count_suffix));
			// The egg rating is half the review egg count, so 8 gives a rating of 4.
			propertyCustomerReviewTotalRatingBar.setRating(mProductReviewInfo.getReviewEggCount()/2);
			propertyCustomerReviewCountScoreTextView.setText("(" + mProductReviewInfo.getReviewScore() + "分)");

			// Each property adds its name to mProductDetailPropertyList and one score row to the
			// layout. With no properties the layout is hidden.
			if	(mProductReviewInfo.getProductScoreInfo() != null && mProductReviewInfo.getProductScoreInfo().size() > 0  ) {
				for (ProductReviewScoreInfo productReviewScoreInfo : mProductReviewInfo.getProductScoreInfo()) {

					mProductDetailPropertyList.add(productReviewScoreInfo.getName());
					propertyCustomerReviewsLayout.addView(getPropertyCustomerReviewItemView(productReviewScoreInfo));
				}
			}else{
				propertyCustomerReviewsLayout.setVisibility(View.GONE);
			}
		}else {
			propertyCustomerReviewCountTextView.setText("0"+ getString(R.string.property_detail_property_customer_reviews_count_suffix));
			propertyCustomerReviewTotalRatingBar.setRating(0);
			propertyCustomerReviewCountScoreTextView.setText("(0)");
			propertyCustomerReviewsLayout.setVisibility(View.GONE);
		}
		// Set in both branches, so the handler calls this method only once.
		mProductProductViewInited = true;
	}
	
	/**
	 * 属性评分布局
	 */
	private LinearLayout getPropertyCustomerReviewItemView(ProductReviewScoreInfo productReviewScoreInfo){
		// Inflates one property row without a parent, and the caller adds it to the score layout.
		// The score is used both as the rating and in the bracketed text.
		LinearLayout propertyCustomerReviewItemLayout			= (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_property_score_cell, null);
		TextView propertyNameTextView 							= (TextView) propertyCustomerReviewItemLayout.findViewById(R.id.product_detail_customer_reviews_property_name);
		RatingBar propertyEggCountRatingBar        				= (RatingBar)propertyCustomerReviewItemLayout.findViewById(R.id.product_detail_customer_reviews_property_egg);
		TextView propertyScoreTextView							= (TextView) propertyCustomerReviewItemLayout.findViewById(R.id.product_detail_customer_reviews_property_score);
		
		propertyNameTextView.setText(productReviewScoreInfo.getName()+"：");
		propertyEggCountRatingBar.setRating(productReviewScoreInfo.getScore());
		propertyScoreTextView.setText("(" + productReviewScoreInfo.getScore() + "分)");
		
		return propertyCustomerReviewItemLayout;
	}
	
	/**
	 * 客户评论级别类型筛选Popupwindow
	 */
	private void createPopupWindow() {
		// All four type options route to onClick. The popup is 120dp wide and is created
		// focusable, which is the last constructor argument.
		mPopupWindowLayout =  (LinearLayout)mLayoutInflater.inflate(R.layout.product_detail_customer_review_layout_popupwindow, null);
		LinearLayout greatCustomerReviewLayout		 = (LinearLayout)mPopupWindowLayout.findViewById(R.id.product_detail_customer_review_great);
		LinearLayout goodCustomerReviewLayout		 = (LinearLayout)mPopupWindowLayout.findViewById(R.id.product_detail_customer_review_good);
		LinearLayout badCustomerReviewLayout		 = (LinearLayout)mPopupWindowLayout.findViewById(R.id.product_detail_customer_review_bad);
		LinearLayout allCustomerReviewLayout		 = (LinearLayout)mPopupWindowLayout.findViewById(R.id.product_detail_customer_review_all);

		greatCustomerReviewLayout.setOnClickListener(this);
		goodCustomerReviewLayout.setOnClickListener(this);
		badCustomerReviewLayout.setOnClickListener(this);
		allCustomerReviewLayout.setOnClickListener(this);

		mPopupWindow = new PopupWindow(mPopupWindowLayout, DisplayUtil.getPxByDp(this,120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On older Android versions a PopupWindow needs a background drawable to close on an
		// outside touch or the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Runs after onClick has changed mLaveiPoint. If the new type is cached, the adapter gets its
	 * list and mPageNum resumes from the stored page. More is offered only while the list is
	 * shorter than the type's total, so 10 of 23 loaded keeps loading on and 23 of 23 stops.
	 * Otherwise mPageNum restarts at 1 and a query runs for the new type.
	 */
	private void refreshCustomerReviewsData(){
		mCustomerReViewEmptyTextView.setVisibility(View.GONE);
		mAdapter.clear();
		if(mCustomerReviewMap.containsKey(mLaveiPoint)){
			mPageNum= mCustomerReviewMap.get(mLaveiPoint).getCurrentPageNumber();
			if(null != mCustomerReviewMap.get(mLaveiPoint).getReviewList() &&  mCustomerReviewMap.get(mLaveiPoint).getReviewList().size() > 0){
				mAdapter.setList(mCustomerReviewMap.get(mLaveiPoint).getReviewList());
				//判断调用更多条目
				mAdapter.setHasMore(mCustomerReviewMap.get(mLaveiPoint).getReviewList().size()<mCustomerReviewCountMap.get(mLaveiPoint));
			}else{
				// A cached type with no reviews shows the empty view instead of rows.
				mCustomerReViewEmptyTextView.setVisibility(View.VISIBLE);
			}
			mProductTotalCustomerReViewCountTextView.setText("结果："+ String.valueOf(mCustomerReviewCountMap.get(mLaveiPoint))+ "条评论");
		}else{
			mPageNum = 1;
			mAdapter.startQuery(mResolver);
		}
		
		// The popup is closed after any switch, whether the data came from the cache or from a new
		// query.
		if(mPopupWindow.isShowing()){//dismiss click event
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Binds review items to list rows and supplies the loading and error row views that the
	 * MyDecoratedAdapter base asks for.
	 */
	private class CustomerReviewsAdapter extends MyDecoratedAdapter<ProductReviewItemInfo>{
		public CustomerReviewsAdapter(Context context) {
			super(context);
		}
		public CustomerReviewsAdapter(Context context,List<ProductReviewItemInfo> list) {
			super(context,list);
		}

		/**
		 * Holds a row's looked-up views, stored as the row's tag so a reused row skips
		 * findViewById.
		 */
		private class CustomerReviewsViewHolder  {

			TextView customerNameTextView;
			TextView customerReviewTimeTextView;
			RatingBar customerReviewBar;
			TextView customerReviewScoreTextView;
			TextView customerReviewContentTextView;			
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			CustomerReviewsViewHolder customerReviewsViewHolder = null;
			// Loading and error views are never tagged, so a recycled one is not reused here and a
			// fresh review row is inflated instead.
			if (convertView != null && convertView.getTag() != null) {
				customerReviewsViewHolder = (CustomerReviewsViewHolder)convertView.getTag();
			}else {
				customerReviewsViewHolder = new CustomerReviewsViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_list_cell, null);
				customerReviewsViewHolder.customerNameTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_name_textview);
				customerReviewsViewHolder.customerReviewTimeTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_time_textview);
				customerReviewsViewHolder.customerReviewBar = (RatingBar) convertView.findViewById(R.id.product_detail_customer_reviews_ratingbar);
				customerReviewsViewHolder.customerReviewScoreTextView = (TextView) convertView.findViewById(R.id.product_detail_customer_reviews_title_textview);
				customerReviewsViewHolder.customerReviewContentTextView = (TextView) convertView.findViewById(R.id.product_detail_comment_prons_textview);
				convertView.setTag(customerReviewsViewHolder);
			}
			fillData(position, customerReviewsViewHolder);
			return convertView;
		}

		/**
		 * Builds the name line from the position number and the customer name, each with its own
		 * style, through TextUtil.applyFormatStyleByHTMLParser and Html.fromHtml. Position 0 gives
		 * "1." before the name, and the LinkedHashMap keeps that order.
		 */
		private void fillData(int position, CustomerReviewsViewHolder customerReviewsViewHolder) {
			ProductReviewItemInfo productReviewItemInfo = getItem(position);

			LinkedHashMap<String, TextStyleWrapper> textStyleMap = new LinkedHashMap<String, TextStyleWrapper>();
		
			TextStyleWrapper numStyleWrapper = new TextStyleWrapper();
			numStyleWrapper.setTextBold(true);
			numStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.black)));
			numStyleWrapper.setTextSize(Math.round(customerReviewsViewHolder. customerNameTextView.getTextSize()));
		
			TextStyleWrapper customerNameStyleWrapper = new TextStyleWrapper();
			customerNameStyleWrapper.setTextBold(true);
			customerNameStyleWrapper.setTextColor(String.valueOf(getResources().getColor(R.color.blue)));
			customerNameStyleWrapper.setTextSize(Math.round(customerReviewsViewHolder. customerNameTextView.getTextSize()));
			textStyleMap.put(String.valueOf(position+1)+".",numStyleWrapper);
			textStyleMap.put(productReviewItemInfo.getCustomerName(),customerNameStyleWrapper);
			
			Log.i("jdoe", "productReviewItemInfo.getCustomerName()"+productReviewItemInfo.getCustomerName());
			customerReviewsViewHolder. customerNameTextView.setText(Html.fromHtml(TextUtil.applyFormatStyleByHTMLParser(textStyleMap)));
			
			// The second line shows the customer rank, a tab, then the creation time.
			customerReviewsViewHolder.customerReviewTimeTextView.setText("会员："+ productReviewItemInfo.getCustomerRank() + "\t" + productReviewItemInfo.getCreateTime());
			customerReviewsViewHolder.customerReviewBar.setRating(productReviewItemInfo.getScore());
			customerReviewsViewHolder.customerReviewScoreTextView.setText("("+productReviewItemInfo.getScore() + "分)");
			// The content line is a string-resource prefix followed by the review's pros text.
			customerReviewsViewHolder.customerReviewContentTextView.setText(getString(R.string.product_detail_customer_reviews_content_prefix) + productReviewItemInfo.getProns());
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			// Inflated against the parent without attaching, so the row gets the list's layout
			// params.
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View v = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button calls the base adapter's retry() to run the failed load again.
			v.findViewById(R.id.retry).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return v;
		}
	}
	/**
	 * The spinner opens the popup below itself. A type option acts only when it differs from the
	 * current type. It sets mLaveiPoint before refreshCustomerReviewsData, because the refresh and
	 * any query it starts read that field. Choosing the type already selected just closes the
	 * popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.product_detail_customer_reviews_spinner:
				mPopupWindow.showAsDropDown(v);
				break;
			case R.id.product_detail_customer_review_great://好评
				if(mLaveiPoint != REVIEW_TYPE_GREAT){
					mLaveiPoint = REVIEW_TYPE_GREAT;
					mProductCustomerReviewTextView.setText(R.string.product_detail_customer_reviews_type_great);
					refreshCustomerReviewsData();
					// The empty-list text is set after the refresh, so an empty view the refresh
					// has already shown changes its wording in place.
					mCustomerReViewEmptyTextView.setText(R.string.product_detail_customer_great_reviews_empty);
				}else{
					if(mPopupWindow.isShowing()){//dismiss click event
						mPopupWindow.dismiss();
					}
				}
				break;
			case R.id.product_detail_customer_review_good://中评
				if(mLaveiPoint != REVIEW_TYPE_GOOD){
					mLaveiPoint = REVIEW_TYPE_GOOD;
					mProductCustomerReviewTextView.setText(R.string.product_detail_customer_reviews_type_good);
					refreshCustomerReviewsData();
					mCustomerReViewEmptyTextView.setText(R.string.product_detail_customer_good_reviews_empty);
				}else{
					if(mPopupWindow.isShowing()){//dismiss click event
						mPopupWindow.dismiss();
					}
				}
				break;
			case R.id.product_detail_customer_review_bad://差评
				if(mLaveiPoint != REVIEW_TYPE_BAD){
					mLaveiPoint = REVIEW_TYPE_BAD;
					mProductCustomerReviewTextView.setText(R.string.product_detail_customer_reviews_type_bad);
					refreshCustomerReviewsData();
					mCustomerReViewEmptyTextView.setText(R.string.product_detail_customer_bad_reviews_empty);
				}else{
					if(mPopupWindow.isShowing()){//dismiss click event
						mPopupWindow.dismiss();
					}
				}
				break;
			case R.id.product_detail_customer_review_all://全部
				if(mLaveiPoint != REVIEW_TYPE_ALL){
					mLaveiPoint = REVIEW_TYPE_ALL;
					mProductCustomerReviewTextView.setText(R.string.product_detail_customer_reviews_spinner_all);
					refreshCustomerReviewsData();
					mCustomerReViewEmptyTextView.setText(R.string.product_detail_customer_reviews_empty);
				}else{
					if(mPopupWindow.isShowing()){//dismiss click event
						mPopupWindow.dismiss();
					}
				}
				break;
		}
	}
}
