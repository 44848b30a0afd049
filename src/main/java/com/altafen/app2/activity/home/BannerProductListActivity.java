/*
 * Shows one promotion page: a banner header pinned to the top of a product list, with the products
 * grouped under headings and laid out in grids. The title, promotion number and banner image come
 * from the launching intent, and the promotion number drives a first query for the promotion's
 * sale products. If that query returns products, the list is handed to a paged group query, whose
 * pages fill BannerAdapter. Each group row then builds a BannerGridViewAdapter for its products.
 * One Handler is shared by two jobs: it receives page messages that advance mPageNumber, and it
 * runs mLoopPagerRunnable, which moves the banner pager forward every five seconds. That loop is
 * stopped by touch or onPause and restarted by onResume.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.PromotionInfo;
import com.altafen.app2.entity.product.PromotionPageData;
import com.altafen.app2.entity.product.PromotionProductCellInfo;
import com.altafen.app2.entity.product.PromotionProductGroupInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.StrikethroughTextView;
import com.altafen.app2.ui.weidget.MyGridView;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BannerProductListActivity extends BaseActivity{
	/**
	 * Intent extra keys read in getIntentData. When the promotion number extra is missing it falls
	 * back to -1.
	 */
	public static final String BANNER_PROMOTION_SYSNO = "BANNER_PROMOTION_SYSNO";
	public static final String BANNER_PROMOTION_TITLE = "BANNER_PROMOTION_TITLE";
	public static final String BANNER_PROMOTION_IMG = "BANNER_PROMOTION_IMG";
	/**
	 * Milliseconds between automatic banner advances. The same delay is used for the first advance
	 * after setup and after each onResume.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	//分页数据消息
	private static final int BANNER_PRODUCT_MESSAGE_DATA = 12;
	
	/**
	 * Taken from the START_IS_REDIRECT extra. When true, onBackPressed opens HomeActivity and
	 * finishes, instead of doing the default back navigation.
	 */
	private boolean mIsStartPromote = false;
	
	private String mPromotionTitle;//主题活动
	private int mPromotionSysNo;//主题活动专题编号
	private String mPromotionImg;
	private LayoutInflater mLayoutInflater;//Inflater的主要用途：将你所创建的视图的xml文件应用到窗体中
	// handler处理分页数据及轮播
	private Handler mHandler;
	
	
	// 添加了header的商品列表
	private ListView mUnionMerchantListView;
	private BannerAdapter mBannerAdapter;
	private ListView mListView;
	private CBContentResolver<PromotionInfo> mResolver;//商品列表
	private LinearLayout header_banne;
	
	
	// pageInfo
	private List<PromotionProductGroupInfo> mResultList;
	private CollectionStateObserver mGroupObserver;
	private CBCollectionResolver<PromotionProductGroupInfo> mGroupResolver;
	/**
	 * Page number passed to getPromotionPageData. It starts at 0, and the handler sets it to one
	 * past the page number reported by each non-empty page, so a reply reporting page 2 makes the
	 * next request use 3.
	 */
	private int mPageNumber = 0;
    
	private List<BannerInfo> mBannerInfos;
	private ViewPager mBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerViewPagerAdapter mcxdBannerAdapter;
	/**
	 * An absolute pager position, not a banner index. It grows by one on every auto advance and is
	 * turned into a banner or indicator index by taking it modulo the real banner count.
	 */
	private int mBannerPagerCurrentPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before putContentView, because that call receives the title read here.
		getIntentData();
		putContentView(R.layout.home_banner_product_layout, mPromotionTitle);
		// mLayoutInflater
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Depends on mLayoutInflater being set on the line above, since the banner header is
		// inflated with it.
		findView();
		// The handler has to exist before setupBannerViewPager posts the loop runnable and before
		// any group query sends a page message.
		setHandler();
		//调服务端接口获取数据
		getData();
		
		// 设置“轮播广告”
		setupBannerViewPager();
		
		returnPrevious(this);
	}
	
	
	/**
	 * 接收跳转传递的参数，比跳转前的页面传值； 
	 */
	private void getIntentData() {
		// 当前页面的标题
		mPromotionTitle = getIntent().getStringExtra(BANNER_PROMOTION_TITLE);
		// 当前页面的专题编号
		mPromotionSysNo = getIntent().getIntExtra(BANNER_PROMOTION_SYSNO, -1);
		// A missing title stays null; only a present title is trimmed.
		if (mPromotionTitle != null) {
			mPromotionTitle = mPromotionTitle.trim();
		}
		
		// 是否从首页跳转而来
		mIsStartPromote = getIntent().getBooleanExtra("START_IS_REDIRECT", false);
		//当前页面的图片路径
		mPromotionImg = getIntent().getStringExtra(BANNER_PROMOTION_IMG);
		// BannerInfo
		mBannerInfos = new ArrayList<BannerInfo>();
		// The banner list always gets exactly one entry, built from the image extra, so the pager
		// shows one image and the indicator one dot. A null or empty URL falls through to the
		// default image in setImageSrc.
		BannerInfo bannerInfo = new BannerInfo();
		bannerInfo.setBannerResourceUrl(mPromotionImg);

		mBannerInfos.add(bannerInfo);
		

		
	}
	
	/**
	 * findView 查找列表及header中的控件
	 */
	private void findView() {
		// Both list fields point at the same ListView, so the header added through
		// mUnionMerchantListView sits above the rows set through mListView.
		mListView = (ListView)findViewById(R.id.home_banner_product_detail_listview);
		// 同一个ListView，用于添加header
		mUnionMerchantListView = (ListView)findViewById(R.id.home_banner_product_detail_listview);
		
		
		// header banner
		header_banne = (LinearLayout) mLayoutInflater.inflate(R.layout.friday_hearder_banner, null);
		// The pager and indicator group live inside the inflated header, not in the activity
		// layout, so they are looked up on header_banne.
		mBannerViewPager = (ViewPager)header_banne.findViewById(R.id.friday_hearder_banner_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup)header_banne.findViewById(R.id.friday_hearder_banner_groupview);
		// 将ListView与head绑定
		mUnionMerchantListView.addHeaderView(header_banne);
	}

	/**
	 * 处理分页数据，更新下一页页码
	 */
	private void setHandler() {
		// The callback returns false, which lets the Handler's own handleMessage run as well.
		// Messages with any other what value are ignored here.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				//banner内容【主题】
				if (BANNER_PRODUCT_MESSAGE_DATA == msg.what) {
					PromotionPageData info = (PromotionPageData) msg.obj;
					//有数据且有分页信息时，页码加一
					if (info != null && info.getList() != null && info.getList().size() != 0 && info.getPageInfo() != null) {
						// Example: a page with 10 items that reports page number 2 sets
						// mPageNumber to 3. An empty list, a null list or missing page info leaves
						// the number unchanged.
						mPageNumber = info.getPageInfo().getPageNumber() + 1;
					}
				}
				
				return false;
			}
		});
	}
	
	
	
	/**
	 * 在异步加载中完成网络数据处理
	 */
	private void getData() {
		// First stage of loading: fetches the promotion for mPromotionSysNo and decides between
		// showing the product list and the empty notice.
		mResolver = new CBContentResolver<PromotionInfo>() {
			@Override
			public PromotionInfo query() throws IOException, ServiceException, BizException {
				//查询主题活动信息
				return new ProductService().getPromotionInfos(mPromotionSysNo);
			}
			
			@Override
			public void onLoaded(PromotionInfo result) {
				// A null result, a null product list and an empty product list all lead to the
				// empty text, with the list hidden.
				if(result != null&&result.getSaleProductList()!=null&&result.getSaleProductList().size() > 0 ) {
					//如果返回的数组有东西则显示商品列表
					setContentView(result);
				} else {
					//如果没有数据，则显示空视图
					TextView emptyDiscibleTextView=(TextView)findViewById(R.id.home_banner_product_empty_layout);
					emptyDiscibleTextView.setVisibility(View.VISIBLE);	//显示无商品提示
					mListView.setVisibility(View.GONE);					//不显示商品列表						
				}
			};
		};
		// The observer is given the content root and the ids of the page, loading and error
		// layouts, and is tied to the resolver before the query starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), 
				R.id.home_banner_product_linearlayout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	/**
	 * 根据服务端返回的数据，完善页面内容
	 * */
	private void getGroupData() {
		// Second stage of loading: each query asks for one page of groups built from mResultList
		// at the current mPageNumber. It also posts that page to the handler, which moves the page
		// counter forward.
		mGroupResolver = new CBCollectionResolver<PromotionProductGroupInfo>() {
			
			@Override
			public HasCollection<PromotionProductGroupInfo> query() throws IOException, ServiceException {
				// 从server获取分页数据
				ProductService productService = new ProductService();
				PromotionPageData pageInfoList = null;
				
				// Uses mResultList, which setContentView fills before this resolver is created.
				pageInfoList = productService.getPromotionPageData(mResultList, mPageNumber);
				
				Message msg = new Message();
				msg.what = BANNER_PRODUCT_MESSAGE_DATA;
				// The message carries the same page object that query returns, so the handler
				// reads the page info of exactly the data being shown.
				msg.obj = pageInfoList;
				//通知handler更新页码
				mHandler.sendMessage(msg);
				return pageInfoList;
			}
		};
		//状态观察类（状态：加载/错误）
		mGroupObserver = new CollectionStateObserver();
		mGroupObserver.setActivity(BannerProductListActivity.this);
		
		// Called only after mGroupResolver and mGroupObserver are both set, because refresh uses
		// both.
		refresh();
	}
	
	/**
	 * refresh 刷新商品分组列表
	 */
	private void refresh() {
		//填充数组
		mBannerAdapter = new BannerAdapter(this);
		// Each refresh builds a new adapter and registers it with the observer and the scroll
		// listener, so rows from an earlier adapter are replaced rather than appended to.
		mBannerAdapter.setVisible(true);
		//将adapter填充至ListView
		mListView.setAdapter(mBannerAdapter); 
		mGroupObserver.setAdapters(mBannerAdapter);
		//处理滚动事件
		mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mBannerAdapter, mGroupResolver));
		mBannerAdapter.startQuery(mGroupResolver);
	}
	
	/**
	 * 将主题下的商品信息填充 ListView
	 * @param result
	 */
	private void setContentView(PromotionInfo result) {
		mListView.setVisibility(View.VISIBLE);    //可显示商品列表
		// Keeps the sale product list so every later page query in getGroupData can pass it to the
		// service.
		mResultList = result.getSaleProductList();//查询结果遍历填入
		getGroupData();
	}
	
	//返回： 首页来则直接返回首页，否则，返回上一个页面
	@Override
	public void onBackPressed() {
		// A page opened with START_IS_REDIRECT goes to HomeActivity and closes itself; otherwise
		// back behaves as usual.
		if (mIsStartPromote) {
			IntentUtil.redirectToNextActivity(this, HomeActivity.class);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * setupCycleBannerViewPager 设置“轮播广告”
	 */
	private void setupBannerViewPager() {
		// 222. 设置Adapter
		mcxdBannerAdapter = new BannerViewPagerAdapter(this,mBannerInfos);
		// The adapter reports Integer.MAX_VALUE pages, so the pager can keep advancing while real
		// content repeats by modulo.
		mBannerViewPager.setAdapter(mcxdBannerAdapter);
		// 222.1. 生成Indicator并设置为可见
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);	
			generateIndicator(mBannerIndicatorRadioGroup,mBannerInfos.size(),R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		// 222.2. 设置event listener,当选择状态改变时同时改变indicator的状态
		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				if (mcxdBannerAdapter.getRealCount() != 0) {
					// Example: position 7 with one banner checks dot 0, and with three banners
					// checks dot 1. This works because generateIndicator gave the dots ids 0 to
					// size-1.
					int checkedID = position % mcxdBannerAdapter.getRealCount();
					mBannerIndicatorRadioGroup.check(checkedID);//【底部的小点滚动】
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			public void onPageScrollStateChanged(int state) {}
		});
		// 222.3. Start auto looping
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops auto looping until the next onResume. Returning false lets the
				// pager still handle the swipe itself.
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}

	private void redirectBanner(BannerProductListActivity bannerInfo) {
		
	}

	/**
	 * 生成轮播指示点
	 */
	private void generateIndicator(RadioGroup radioGroup, int size,int pointResource) {
		// Old dots are cleared so calling this again does not stack a second set.
		radioGroup.removeAllViews();
		RadioButton mRadioBtn;
		for (int i = 0; i < size; i++) {
			mRadioBtn = new RadioButton(this);
			// Each dot's view id equals its banner index, which lets onPageSelected check a dot by
			// its modulo result.
			mRadioBtn.setId(i);
			mRadioBtn.setButtonDrawable(android.R.color.transparent);
			mRadioBtn.setBackgroundResource(pointResource);
			mRadioBtn.setClickable(false);
			// Each dot is 8dp square with a 3dp margin on every side, converted to pixels for this
			// display.
			int sizeIn8dp = DisplayUtil.getPxByDp(this, 8);
			int pading_3 = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams itemLayout = new RadioGroup.LayoutParams(sizeIn8dp, sizeIn8dp);
			itemLayout.setMargins(pading_3, pading_3, pading_3, pading_3);
			radioGroup.addView(mRadioBtn, itemLayout);
		}
		// Clearing first makes sure dot 0 is checked even if another dot was checked before.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	@Override
	protected void onResume() {
		// Stops any pending advance, restores the saved position, then restarts the five-second
		// loop from now.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the banner loop while the activity is not in the foreground.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	private Runnable mLoopPagerRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Moves forward one absolute position; the pager's modulo mapping turns this into
			// wrapping over the real banners.
			mBannerPagerCurrentPosition +=1;
			mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			// Reposts itself, so advancing continues until removeCallbacks is called by touch,
			// onPause or onResume.
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};			
	/**
	 * friday banner adapter
	 */
	private class BannerAdapter extends MyDecoratedAdapter<PromotionProductGroupInfo> {
		
		private final LayoutInflater inflater;

		public BannerAdapter(Context currentContext) {
			super(currentContext);
			inflater = (LayoutInflater) currentContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			// Row views are reused only when they carry a ViewHolder tag; any other convertView is
			// replaced by a fresh inflation.
			PromotionProductGroupInfo groupInfo = getItem(position);
			ViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(
						R.layout.home_banner_product_cell, null);
				holder = new ViewHolder();
				holder.productCellTitleTextView = (TextView) convertView
						.findViewById(R.id.home_banner_product_cell_title_textview);
				holder.gridView = (MyGridView) convertView
						.findViewById(R.id.banner_gridview);

				convertView.setTag(holder);
			}
			// Binding runs on both paths, so a reused row always shows the current group.
			fillData(holder, groupInfo);
			return convertView;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_loading, parent,
					false);
			return view;
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);
			// The retry button calls the adapter's retry, letting the user reload after a failed
			// page.
			View retry = view.findViewById(R.id.retry);
			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		/**
		 * fill data
		 * 
		 * @param holder
		 *            holder
		 * @param groupInfo
		 *            groupInfo
		 */
		private void fillData(ViewHolder holder,
				final PromotionProductGroupInfo groupInfo) {
			holder.productCellTitleTextView.setText(groupInfo.getGroupName());
			
			// A new grid adapter is set on every bind, so a recycled row never keeps another
			// group's products. A null product list shows an empty grid.
			holder.gridView.setAdapter(new BannerGridViewAdapter(groupInfo
					.getGroupProductList()));

		}

		
		private void setImageView(ImageView imageView, String realImage) {

			// Asks ImageUrlUtil for a URL using the argument 120. When it returns null, the image
			// view is left as it was.
			String sImageUrl = ImageUrlUtil.getImageUrl(realImage, 120);
			if (sImageUrl != null) {
				ImageLoaderUtil.displayImage(sImageUrl,
						imageView, R.drawable.loadingimg_m);
			}
		}
			

		private class ViewHolder {
			TextView productCellTitleTextView;
			MyGridView gridView;
		}

		/**
		 * banner grid view adapter
		 * 
		 */
		public class BannerGridViewAdapter extends BaseAdapter {
			private List<PromotionProductCellInfo> mList;

			/**
			 * BannerGridViewAdapter
			 * 
			 * @param list
			 *            list
			 */
			public BannerGridViewAdapter(List<PromotionProductCellInfo> list) {
				// A null list is swapped for an empty one, so getCount and getItem never see null.
				mList = list == null ? new ArrayList<PromotionProductCellInfo>()
						: list;

			}

			/**
			 * getCount
			 * 
			 */
			@Override
			public int getCount() {
				return mList.size();
			}

			/**
			 * getItem
			 * 
			 */
			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			/**
			 * getItemId
			 * 
			 */
			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * getView
			 * 
			 */
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Unwraps the cell to its product details before the view is bound. A null detail
				// leaves the cell's views untouched in fillGridViewData.
				final ProductDetailsInfo productInfo = mList.get(position)
						.getUiProductDetailInfo();
				GridViewHolder holder = null;
				if (convertView != null && convertView.getTag() != null) {
					holder = (GridViewHolder) convertView.getTag();
				} else {
					// Uses the activity's inflater from onCreate rather than the outer adapter's
					// own inflater.
					convertView = mLayoutInflater
							.inflate(
									R.layout.home_banner_product_cell_item_product,
									null);
					holder = new GridViewHolder();
					holder.view = convertView;
					holder.productLayoutImageView = (ImageView) convertView
							.findViewById(R.id.home_banner_product_image_imageview);
					holder.productLayoutTitleTextView = (TextView) convertView
							.findViewById(R.id.home_banner_product_title_textview);
					holder.productLayoutPriceTextView = (TextView) convertView
							.findViewById(R.id.home_banner_product_price_textview);
					holder.productLayoutBasePriceTextView = (StrikethroughTextView) convertView
							.findViewById(R.id.home_banner_product_baseprice_textview);
					convertView.setTag(holder);

				}
				fillGridViewData(holder, productInfo);

				return convertView;
			}

			/**
			 * fill grid view
			 * 
			 * @param holder
			 *            holder
			 * @param productInfo
			 *            productInfo
			 */
			public void fillGridViewData(GridViewHolder holder,
					final ProductDetailsInfo productInfo) {
				if (productInfo != null) {
					setImageView(holder.productLayoutImageView,
							productInfo.getImageUrl());
					holder.productLayoutTitleTextView.setText(productInfo
							.getTitle());
					// Both prices are filled only when price info exists; otherwise the cell keeps
					// whatever price text it showed before.
					if (productInfo.getPrice() != null) {
						double mktPrice = productInfo.getPrice()
								.getBasicPrice();
						double sellPrice = productInfo.getPrice()
								.getSellPrice();
						holder.productLayoutPriceTextView.setText(StringUtil
								.priceToString(sellPrice));
						holder.productLayoutBasePriceTextView
								.setText(StringUtil.priceToString(mktPrice));
						// Lets PriceInfoHelper adjust the strikethrough view using the market and
						// selling prices just set.
						PriceInfoHelper.invisibleIfMktPriceLarger(mktPrice,
								sellPrice,
								holder.productLayoutBasePriceTextView);
					}

					// The whole cell opens product detail for this product's code; the listener is
					// reset on every bind so recycled cells open the right product.
					holder.view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ProductUtil.goProductDetail(BannerProductListActivity.this, productInfo
									.getCode());
						}
					});
				}
			}

			/**
			 * GridViewHolder
			 * 
			 */
			private class GridViewHolder {
				View view;
				ImageView productLayoutImageView;
				TextView productLayoutTitleTextView;
				TextView productLayoutPriceTextView;
				StrikethroughTextView productLayoutBasePriceTextView;
			}
		}

	}
	public class BannerViewPagerAdapter extends PagerAdapter{
		Context mContext;
		List<BannerInfo> mBannerList;
		
		public BannerViewPagerAdapter(Context context,final List<BannerInfo> bannerList){
			mContext = context;
			if(bannerList!=null){
				mBannerList = bannerList;
			}else{
				mBannerList = new ArrayList<BannerInfo>();
			}
		}
		
		@Override
		public int getCount() {
			// Reporting the largest int lets the pager advance with no end; getRealCount gives the
			// true number of banners.
			return Integer.MAX_VALUE;
		}
		
		public int getRealCount(){
			return mBannerList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public void startUpdate(View container) {
			
		}

		@Override
		public void finishUpdate(View container) {
			
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// Builds a fresh page view on every call, without reusing earlier pages.
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView =  mInflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) itemView.findViewById(R.id.home_recommand_cell_imageview);
			String imgUrl = "";
			//getCount()为循环用的最大值，按真实的banner数量取模
			if(getRealCount()!=0) {
				// Example: with one banner, any position maps to index 0; with three, position 5
				// maps to index 2. An empty list keeps the URL empty, which leads to the default
				// image.
				imgUrl = mBannerList.get(position%getRealCount()).getBannerResourceUrl();			
			}
			//为ImageView添加图片
			setImageSrc(cellImageView,imgUrl);
			cellImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			((ViewPager)container).addView(itemView,0);
			return itemView;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		private void setImageSrc(ImageView imageView, String picUrl) {
			// A null or empty URL loads no remote image and shows the built-in loading drawable
			// instead.
			if(picUrl != null && !"".equals(picUrl)) {
				ImageLoaderUtil.displayImage(picUrl,
						imageView, R.drawable.loadingimg_banner);
				return;
			}
			setImageDefault(imageView);
		}
		
		private void setImageDefault(ImageView imageView) {
			// Assumes the loading drawable resource is a bitmap, since it is cast to
			// BitmapDrawable to reuse its Bitmap.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
				R.drawable.loadingimg_banner);
			if (bitmapDrawable != null) {
				Bitmap bitmap = bitmapDrawable.getBitmap();
				imageView.setImageBitmap(bitmap);
			}	
		}
		
	}
}
