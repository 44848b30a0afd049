/*
 * Shows a paged product list for a keyword search, a barcode scan or a category, loaded through a
 * resolver whose query calls the product service and posts each result to a main-thread handler.
 * onCreate creates the handler, views and filter button, then reads the intent extras before the
 * first load, because the query reads them. Sort tabs and filter results change the criteria
 * fields, reset the page to 1 and call refresh, which builds a new adapter and restarts the query.
 * The handler moves the page counter forward, keeps the first filter list, updates the title count
 * and switches to an empty view, with optional recommendations, when nothing comes back.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.content.Intent;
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
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.entity.product.ProductBrowseCriteria;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductFilter;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/****************************************
 * 商品列表页
 *
 */
public class ProductListActivity extends BaseActivity {
	
	/**
	 * Intent extra keys read by getIntentData. When more than one is set, query uses the first
	 * non-null of keyword, barcode, then category.
	 */
	public static final String PRODUCT_KEYWORD_FROM_SEARCH_KEY="PRODUCT_KEYWORD_FROM_SEARCH_KEY";
	public static final String PRODUCT_BARCODE_FROM_SEARCH_KEY="PRODUCT_BARCODE_FROM_SEARCH_KEY";
	public static final String PRODUCT_CATEGORY_LEVEL_INFO_KEY="PRODUCT_CATEGORY_LEVEL_INFO_KEY";
	/**
	 * Used as the request code for the filter screen, while onActivityResult compares the result
	 * code against it, so the filter screen must return result code 1 for its choices to apply.
	 */
	public static final int PRODUCT_LIST_TO_FILTER_KEY=1;
	
	private LinearLayout mProductListContainerLayout;
	private LinearLayout mProductListEmptyView;
	private TextView mProductListEmptyTitleTextView;
	
	private ImageView mPriceTabImageView;
	private ImageView mSalesTabImageView;
	private ImageView mRateTabImageView;
	private ImageView mNewTabImageView;
	
	private ImageView mPriceTabIndicator;
	private ImageView mSalesTabIndicator;
	private ImageView mRateTabIndicator;
	private ImageView mNewTabIndicator;
	
	private TextView mPriceTabTextView;
	private TextView mSalesTabTextView;
	private TextView mRateTabTextView;
	private TextView mNewTabTextView;
		
	private LinearLayout mPriceTagLayout;
	private LinearLayout mSalesTagLayout;
	private LinearLayout mRateTagLayout;
	private LinearLayout mNewTagLayout;
	
	private ListView mProductListView;
	
	private MyProductListAdapter mAdapter;
	private CollectionStateObserver mObserver;
	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	
	private CategoryLevelInfo mLevelInfo;
	private String mSearchKeyWord;
	private String mBarcode;
	
	private Handler mHandler;
	private LinearLayout mRightButtonLinearLayout;
	private List<ProductFilter> mInitFilterList;
	
	/**
	 * Next page to request. The handler sets it to the returned page number plus one, so after
	 * page 2 arrives the scroll listener asks for page 3.
	 */
	private int mPageNum=1;
	private int mSortCriteria;
	/**
	 * Holds a selected filter id only when it equals an entry of mFilterArray, otherwise 0.
	 */
	private int mEP=0;
	/**
	 * Space-separated ids of the selected filters, rebuilt in onActivityResult, for example " a
	 * b".
	 */
	private String mFilter="";
	
	/**
	 * Lets only the first successful result set mInitFilterList, so later handler results do not
	 * replace the list passed to the filter screen.
	 */
	private boolean isFirstCreate=true;
	/**
	 * Cleared once a filter result returns, so the empty-search message is only used before any
	 * filtering.
	 */
	private boolean mFirstSearchEnter=true;
	private boolean mIsStartPromote=false;
	
	/**
	 * Untruncated base title, without the count suffix that dealRequestData appends.
	 */
	private String mPageTitile;
	/**
	 * Set to the marker "isFromFilter" after a filter returns. It picks the filter empty message
	 * and keeps the filter button visible on an empty result.
	 */
	private String mIsFromFilter;
	
	private static final int TAB_PRICE=0;
	private static final int TAB_SALES=1;
	private static final int TAB_RATE=2;
	private static final int TAB_NEW=3;
	
	private static final int MSG_GET_DATA=0;
	
	private int[] mFilterArray = new int[]{1,8,16,4,2};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_list, "加载中...");
		
		mSortCriteria=ProductBrowseCriteria.SORT_DEFAULT;
		
		// The handler must exist before getData runs its first query, and getIntentData must run
		// before getData because the query reads the keyword, barcode and category fields.
		setHandler();
		findView();
		
		setFilterMenu();
		
		getIntentData();
		getData();
		setClick();
		returnPrevious(this);
	}
	private void getIntentData(){
		mSearchKeyWord=getIntent().getStringExtra(PRODUCT_KEYWORD_FROM_SEARCH_KEY);
		mBarcode=getIntent().getStringExtra(PRODUCT_BARCODE_FROM_SEARCH_KEY);
		mLevelInfo=(CategoryLevelInfo) getIntent().getSerializableExtra(PRODUCT_CATEGORY_LEVEL_INFO_KEY);
		
		mIsStartPromote=getIntent().getBooleanExtra("START_IS_REDIRECT", false);
		
		//设置商品列表页标题
		if(mSearchKeyWord!=null){
			mPageTitile=mSearchKeyWord;
			setPageTitle(getPageTitle());
		}
		if(mBarcode!=null){
			mPageTitile=mBarcode;
			setPageTitle(mBarcode);
		}
		if(mLevelInfo!=null){
			mPageTitile=mLevelInfo.getCatName();
			setPageTitle(mLevelInfo.getCatName());
		}
	}
	
	private void setActionMenuVisible(){
		//显示筛选按钮
		mRightButtonLinearLayout.setVisibility(View.VISIBLE);
	}
	
	private void setActionMenuGone(){
		mRightButtonLinearLayout.setVisibility(View.GONE);
	}
	
	private void setFilterMenu(){
		//设置筛选按钮
		//按钮的ONCLICK事件
		mRightButtonLinearLayout = showRightIconButton(R.drawable.btn_filter, new View.OnClickListener(){

			//Filter事件
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ProductListActivity.this,ProductFilterActivity.class);
				Bundle bundle=new Bundle();
				// Hands the filter screen the filters from the first result, or the last selection
				// it returned. The cast needs the list object to be serializable.
				bundle.putSerializable("FILTERS_DEFAULT_LIST_FILTER", (Serializable)mInitFilterList);
				intent.putExtras(bundle);
				
				startActivityForResult(intent, PRODUCT_LIST_TO_FILTER_KEY);
			}});
	}

	private void setHandler(){
		//商品列表Handler
		mHandler=new Handler(new Handler.Callback(){

			//处理商品列表页数据
			@Override
			public boolean handleMessage(Message msg) {
				// Each query result arrives here, even a null one, because query sends the message
				// before returning.
				if(msg.what==MSG_GET_DATA){
					BrowseResultInfo mBrowseResultInfo=(BrowseResultInfo) msg.obj;

					// Re-enables the tabs and filter button that refresh turned off while loading.
					setTabsEnable();
					setActionMenuVisible();
					dealRequestData(mBrowseResultInfo);
					// Counts as a hit when the result, its item list and its page info are all
					// non-null, even if the item list is empty.
					if(mBrowseResultInfo!= null && mBrowseResultInfo.getProductListItems() != null && mBrowseResultInfo.getPageInfo()!=null){
						mPageNum=mBrowseResultInfo.getPageInfo().getPageNumber()+1;
						if(isFirstCreate){
							mInitFilterList=mBrowseResultInfo.getFilters();
							isFirstCreate=false;
						}
					}
					//没有返回数据，无商品时
					else{
						mProductListContainerLayout.setVisibility(View.GONE);
						mProductListEmptyView.setVisibility(View.VISIBLE);
						//无商品时去掉菜单按钮
						setActionMenuGone();
						//搜索关键字无商品时
						if(mSearchKeyWord!=null&&mFirstSearchEnter){
							mProductListEmptyTitleTextView.setText(getResources().getString(R.string.product_list_search_empty_result));
						}
						//条码搜索无商品时
						if(mBarcode!=null){
							mProductListEmptyTitleTextView.setText(getString(R.string.product_list_search_barcode_empty_result));
						}
						//筛选无商品时
						if("isFromFilter".equals(mIsFromFilter)){
							setActionMenuVisible();
							mProductListEmptyTitleTextView.setText(getString(R.string.product_list_filter_empty_result));
						}
						//分类无商品时
						if(mLevelInfo!=null){
							mProductListEmptyTitleTextView.setText(getString(R.string.product_list_category_empty_result));
						}
						//无商品时为您推荐
						View recommendListView=findViewById(R.id.product_list_recommend);
						//当返回数据有值时，显示推荐列表View
						if(mBrowseResultInfo!=null&&mBrowseResultInfo.getNoResultItems()!=null&&mBrowseResultInfo.getNoResultItems().size()>0){
							recommendListView.setVisibility(View.VISIBLE);
							mProductListEmptyTitleTextView.setVisibility(View.GONE);
							setRecommendListView(mBrowseResultInfo.getNoResultItems());
						}
						else{
							recommendListView.setVisibility(View.GONE);
							mProductListEmptyTitleTextView.setVisibility(View.VISIBLE);
						}
					}
				}
				return false;
			}});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent skips the rebuild, but the list still refreshes with the previous mFilter
		// and mEP.
		if(resultCode == PRODUCT_LIST_TO_FILTER_KEY){
			if(data != null) {
				mPageNum=1;
				mInitFilterList=(List<ProductFilter>) data.getSerializableExtra("FILTERS_SELECTED_LIST_FILTER");
				mFilter="";
				// Hitting an EP value ends the handling of every remaining filter. Neither the
				// matched id nor any later ids are appended to mFilter.
				filterLoop:
				for(int i=0;i<mInitFilterList.size();i++){
					// A selection in the category filter also becomes the page title.
					if("类别".equals(mInitFilterList.get(i).getName())){
						setPageTitle(mInitFilterList.get(i).getSelectedName());
						mPageTitile=mInitFilterList.get(i).getSelectedName();
					}
					if(mInitFilterList.get(i).getSelectedEnID() != null){
						for(int j=0;j<mFilterArray.length;j++){
							// isNumeric is checked before parseInt, and the length check matters
							// because isNumeric returns true for an empty string. Example: id "8"
							// equals mFilterArray[1], so mEP becomes 8 and the loop ends. Id "3"
							// matches nothing, so mEP ends at 0 and " 3" is appended.
							if(isNumeric(mInitFilterList.get(i).getSelectedEnID()) && mInitFilterList.get(i).getSelectedEnID().length() > 0 && mFilterArray[j]==(Integer.parseInt(mInitFilterList.get(i).getSelectedEnID()))){
								mEP = Integer.parseInt(mInitFilterList.get(i).getSelectedEnID());
								//命中EP值时结束全部筛选项的处理
								break filterLoop;
							}
							else{
								// Each miss resets mEP, so it only keeps a non-zero value when the
								// labeled break fires.
								mEP = 0;
							}
						}
						mFilter=mFilter+" "+mInitFilterList.get(i).getSelectedEnID();
					}
					else{
						mEP = 0;
					}
					
				}
			}
			// Marks the refresh as coming from a filter and restarts from page 1.
			mIsFromFilter="isFromFilter";
			mFirstSearchEnter=false;
			mPageNum=1;
			refresh();
		}
	}

	/**
	 * Scans from the last character back and returns false at the first non-digit. An empty string
	 * returns true, null throws NullPointerException, and Character.isDigit also accepts non-ASCII
	 * Unicode digits.
	 */
	public static boolean isNumeric(String str){  
		int i = str.length();  
		while(--i>=0){  
			if (!Character.isDigit(str.charAt(i))){  
				return false;  
			}  
		}  
		return true;  
	}  

	/**
	 * Must run before setClick, refresh or the handler touch these fields.
	 */
	private void findView(){
		//商品列表页：查找页面控件
		mProductListContainerLayout=(LinearLayout) findViewById(R.id.product_list_list_layout);
		mProductListEmptyView=(LinearLayout) findViewById(R.id.product_list_empty_view);
		mProductListEmptyTitleTextView=(TextView) findViewById(R.id.product_list_empty_view_title);
		
		mPriceTabImageView=(ImageView) findViewById(R.id.product_list_tab_price_pressed_imageview);
		mSalesTabImageView=(ImageView) findViewById(R.id.product_list_tab_sales_pressed_imageview);
		mRateTabImageView=(ImageView) findViewById(R.id.product_list_tab_rate_pressed_imageview);
		mNewTabImageView=(ImageView) findViewById(R.id.product_list_tab_new_pressed_imageview);
		
		mPriceTabIndicator=(ImageView) findViewById(R.id.product_list_tab_price_indicator);
		mSalesTabIndicator=(ImageView) findViewById(R.id.product_list_tab_sales_indicator);
		mRateTabIndicator=(ImageView) findViewById(R.id.product_list_tab_rate_indicator);
		mNewTabIndicator=(ImageView) findViewById(R.id.product_list_tab_new_indicator);
		
		mPriceTabTextView=(TextView) findViewById(R.id.product_list_tab_price_textview);
		mSalesTabTextView=(TextView) findViewById(R.id.product_list_tab_sales_textview);
		mRateTabTextView=(TextView) findViewById(R.id.product_list_tab_rate_textview);
		mNewTabTextView=(TextView) findViewById(R.id.product_list_tab_new_textview);
		
		mPriceTagLayout=(LinearLayout) findViewById(R.id.product_list_tab_price_layout);
		mSalesTagLayout=(LinearLayout) findViewById(R.id.product_list_tab_sales_layout);
		mRateTagLayout=(LinearLayout) findViewById(R.id.product_list_tab_rate_layout);
		mNewTagLayout=(LinearLayout) findViewById(R.id.product_list_tab_new_layout);
		
		mProductListView=(ListView) findViewById(R.id.product_list_listview);
	}
	
	/**
	 * Each tab sets the sort, resets the page to 1 and reloads through refresh.
	 */
	private void setClick(){
		//商品排序菜单的点击事件标签
		mPriceTagLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_PRICE);
				
				// Price cycles between its two directions. From low-to-high it switches to
				// high-to-low with a down arrow. Any other state, including another tab's sort,
				// goes to low-to-high with an up arrow.
				if(mSortCriteria==ProductBrowseCriteria.SORT_PRICE_LOW_TO_HIGH){
					mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
					mSortCriteria=ProductBrowseCriteria.SORT_PRICE_HIGH_TO_LOW;
				}
				else{
					if(mSortCriteria==ProductBrowseCriteria.SORT_PRICE_HIGH_TO_LOW){
						mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
						mSortCriteria=ProductBrowseCriteria.SORT_PRICE_LOW_TO_HIGH;
					}
					else{
						mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
						mSortCriteria=ProductBrowseCriteria.SORT_PRICE_LOW_TO_HIGH;
					}					
				}
				mPageNum=1;				
				refresh();
			}});
		mSalesTagLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_SALES);
				
				// Sales, rating and newest each use one fixed direction, so clicking them again
				// just reloads.
				mSortCriteria=ProductBrowseCriteria.SORT_SALE_HIGH_TO_LOW;				
				mPageNum=1;
				refresh();
			}});
		mRateTagLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_RATE);
				
				mSortCriteria=ProductBrowseCriteria.SORT_REVIEWSCORE_HIGH_TO_LOW;
				mPageNum=1;
				refresh();
			}});
		mNewTagLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_NEW);
				
				mSortCriteria=ProductBrowseCriteria.SORT_DATE_NEW_TO_OLD;
				mPageNum=1;
				refresh();
			}});
	}
	
	/**
	 * Titles longer than 8 characters are cut to 8 and followed by "...", so "abcdefghij" becomes
	 * "abcdefgh...".
	 */
	private String getPageTitle(){
		//判断搜索框标题长度，并进行调整
		return mPageTitile.length() > 8 ? mPageTitile.substring(0, 8)+"..." : mPageTitile;
	}
	
	/**
	 * Appends the total count to the title, e.g. "shoes" with 42 results gives "shoes(42)". A
	 * missing result or page info gives "(0)". Barcode titles are not shortened.
	 */
	private void dealRequestData(BrowseResultInfo result){
		if(mBarcode==null){
			if(result != null&&result.getPageInfo()!=null){
				String totalCountName="("+result.getPageInfo().getTotalCount()+")";
				String mCartFullName=getPageTitle()+totalCountName;
				setPageTitle(mCartFullName);
			}
			else{
				setPageTitle(getPageTitle()+"(0)");
			}
		}
		else{
			if(result != null&&result.getPageInfo()!=null){
				String totalCountName="("+result.getPageInfo().getTotalCount()+")";
				String mCartFullName=mPageTitile+totalCountName;
				setPageTitle(mCartFullName);
			}
			else{
				setPageTitle(mPageTitile+"(0)");
			}
		}
	}

	private void getData() {

		//query-原始请求的异步处理，在mResolver中处理好的数据通过handler传递给要显示的地方
		mResolver=new CBCollectionResolver<ProductDetailsInfo>(){

			//从远端获取数据:查询结果显示，参数的设置
			@Override
			public HasCollection<ProductDetailsInfo> query()
					throws IOException, ServiceException, BizException {
				// Fields are read at call time, so both refresh after a sort or filter change and
				// scroll-driven loads of later pages pick up the current mPageNum, sort, filter
				// and EP.
				ProductBrowseCriteria criteria=new ProductBrowseCriteria();
				BrowseResultInfo result;
								
				if(mSearchKeyWord!=null){
					//商品搜索条件
					criteria.keyword=mSearchKeyWord;
					criteria.pageNumber=mPageNum;
					criteria.sort=mSortCriteria;
					criteria.filter=mFilter;
					criteria.EP=mEP;
					// Keyword and barcode go through search, while categories go through
					// getProductList.
					result=new ProductService().search(criteria);
				}else if(mBarcode!=null){
					//商品条码扫描过来的条件设置
					criteria.barcode=mBarcode;
					criteria.pageNumber=mPageNum;
					criteria.sort=mSortCriteria;
					criteria.filter=mFilter;
					criteria.EP=mEP;
					result=new ProductService().search(criteria);
				}else{
					//商品分类过来的条件设置
					criteria.categoryID=mLevelInfo.getCatID();
					criteria.pageNumber=mPageNum;
					criteria.sort=mSortCriteria;
					criteria.filter=mFilter;
					criteria.EP=mEP;
					result=new ProductService().getProductList(criteria);
				}
				
				// The same result is both posted to the handler for the UI updates and returned to
				// the adapter for the list rows.
				Message msg=new Message();
				msg.what=MSG_GET_DATA;
				msg.obj=result;
				mHandler.sendMessage(msg);
				
				return result;
			}};
		
		mObserver=new CollectionStateObserver();
		mObserver.setActivity(this);
		
		refresh();
	}
	
	/**
	 * Tabs and the filter button stay disabled until the handler runs, which stops a second query
	 * from starting mid-load. A new adapter drops the old rows, and the scroll listener is rebound
	 * to it.
	 */
	private void refresh(){
		setTabsDisable();
		setActionMenuGone();
		mProductListContainerLayout.setVisibility(View.VISIBLE);
		mProductListEmptyView.setVisibility(View.GONE);
		
		mAdapter=new MyProductListAdapter(this);
		mAdapter.setVisible(true);
		mProductListView.setAdapter(mAdapter);
		
		mObserver.setAdapters(mAdapter);
		mObserver.showContent();
		//滚动列表时通过mResolver加载后续数据
		mProductListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
		
		mAdapter.startQuery(mResolver);
	}

	private void setTabsDisable(){
		mPriceTagLayout.setClickable(false);
		mSalesTagLayout.setClickable(false);
		mRateTagLayout.setClickable(false);
		mNewTagLayout.setClickable(false);
	}
	
	private void setTabsEnable(){
		mPriceTagLayout.setClickable(true);
		mSalesTagLayout.setClickable(true);
		mRateTagLayout.setClickable(true);
		mNewTagLayout.setClickable(true);
	}
	
	/**
	 * Resets all four tabs to gray text, gray arrows and hidden pressed images, then highlights
	 * only the requested tab. An unknown index leaves all four gray.
	 */
	private void setTabPressed(int tabIndex){
		mPriceTabImageView.setVisibility(View.INVISIBLE);
		mSalesTabImageView.setVisibility(View.INVISIBLE);
		mRateTabImageView.setVisibility(View.INVISIBLE);
		mNewTabImageView.setVisibility(View.INVISIBLE);
		
		// The price arrow defaults to up and the others to down, matching each tab's first sort
		// direction.
		mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_gray);
		mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		
		int grayColor=getResources().getColor(R.color.search_grey);
		int redColor=getResources().getColor(R.color.search_red);
		
		mPriceTabTextView.setTextColor(grayColor);
		mSalesTabTextView.setTextColor(grayColor);
		mRateTabTextView.setTextColor(grayColor);
		mNewTabTextView.setTextColor(grayColor);
		
		switch(tabIndex){
		//商品排序项被点击
		case TAB_PRICE:
			mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
			mPriceTabTextView.setTextColor(redColor);
			mPriceTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_SALES:
			mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mSalesTabTextView.setTextColor(redColor);
			mSalesTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_RATE:
			mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mRateTabTextView.setTextColor(redColor);
			mRateTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_NEW:
			mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mNewTabTextView.setTextColor(redColor);
			mNewTabImageView.setVisibility(View.VISIBLE);
			break;
		default:break;
		}
	}
	
	@Override
	public void onBackPressed() {
		//推广商品进入的，返回进入首页
		if(mIsStartPromote){
			IntentUtil.redirectToNextActivity(ProductListActivity.this,HomeActivity.class);
			finish();
		}
		else{
			super.onBackPressed();
		}
	}
	/**
	 * Supplies three kinds of rows to the decorated base adapter: an error row with a retry
	 * button, a loading row, and product rows filled by ProductListViewHolder.
	 */
	public class MyProductListAdapter extends MyDecoratedAdapter<ProductDetailsInfo>{
		private Context mContext;
		private LayoutInflater inflater;
		
		public MyProductListAdapter(Context context) {
			super(context);
			mContext=context;
			inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
				View view=inflater.inflate(R.layout.list_item_error, parent, false);
				view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Uses the base adapter's retry to ask for the failed load again.
						retry();
					}});
				return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
				ProductDetailsInfo productDetailsInfo=getItem(position);
				// A recycled view without a tag is inflated afresh rather than filled, so a row of
				// another kind is not reused as a product row.
				if(convertView==null || convertView.getTag()==null){
					convertView=ProductListViewHolder.generateView(inflater);
				}
				ProductListViewHolder.fillData(convertView, productDetailsInfo);
			
			return convertView;
		}

	}
	
	/**
	 * Fills the recommendation list inside the empty view with the result's fallback items.
	 */
	private void setRecommendListView(List<ProductDetailsInfo> dataList){
		//为您推荐列表
		ListView categoryListView=(ListView) findViewById(R.id.product_list_recommend_listview);
		SearchRecommendListAdapter adapter=new SearchRecommendListAdapter(this,dataList);
		
		categoryListView.setAdapter(adapter);
	}
}
