/*
 * Shows a daily-deals screen: a list whose header holds an auto-rotating banner pager and two
 * groups of product tiles, with the list rows filled from a third product group. On create,
 * banners are read from the file cache, and a CBContentResolver fetches the banners and the
 * product groups. Its onLoaded stores the banners in the cache, posts the result to a main-thread
 * Handler, and sets the list adapter. The Handler callback builds the banner pager and fills the
 * tiles. A Runnable posted on that same Handler moves the pager forward every five seconds until a
 * touch or onPause stops it; onResume starts it again.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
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
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.RecommendProductsInfoAll;
import com.altafen.app2.framework.cache.MyFileCache;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyListActivity extends BaseActivity{

	private List<BannerInfo> mBannerInfos;
	
	private Handler mHandler;
	/**
	 * The only message id the Handler reacts to; onLoaded sends it with the product groups as
	 * msg.obj.
	 */
	private final int Daily_LOADED_MSG = 11;
	
	/**
	 * Built in initListView. Its query() assigns both mBannerInfos and mRecommendProductsInfoAll,
	 * so the Handler reads these fields after the load.
	 */
	private CBContentResolver<List<RecommendProductsInfoAll>> mResolver;
	private List<RecommendProductsInfoAll> mRecommendProductsInfoAll;
	private List<ProductDetailsInfo> mProductDetailsInfo ;
	
	
	private TextView mEmptyTextView;
	private View view;
	private ListView mListView;
	private LayoutInflater inflater;
	
	
	private ViewPager mGroupBuyBannerViewPager;// 为了实现循环滚动，

	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerViewPagerAdapter mBannerAdapter;
	
	private LinearLayout firstGroupLinearLayout;
	
	
	private LinearLayout fourproductLayout;
	/**
	 * Key under which MyFileCache stores the banner list, read in initListView and written in
	 * onLoaded.
	 */
	private static final String DAILY_BANNER_INFO_CACHE = "DAILY_BANNER_INFO_CACHE";
	
	/**
	 * 广告位循环滚动 的间隔事件 在时间之间时，轮换显示下一个。
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;

	/** 广告位当前页码 */
	private int mBannerPagerCurrentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findView creates the header views, setupHandler creates mHandler, and
		// only then does initListView start the query whose onLoaded calls mHandler.sendMessage.
		super.onCreate(savedInstanceState);
		putContentView(R.layout.daily_list_layout, R.string.daily_list_layout_label);
		findView();
		setupHandler();
		initListView();
		returnPrevious(this);
	}
	
	private void findView(){
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = (ListView) this.findViewById(R.id.daily_list_linearlayout_detail_listview);
		// The header is inflated with no parent and added to the list as a header view. Every
		// tile, title and price lookup in the Handler goes through this view, not through the
		// activity.
		view = inflater.inflate(R.layout.daily_list_layout_header, null);
		mEmptyTextView = (TextView) findViewById(R.id.daily_list_linearlayout_empty_layout);
		firstGroupLinearLayout = (LinearLayout) view.findViewById(R.id.daily_list_firstgroup);
		fourproductLayout = (LinearLayout) view.findViewById(R.id.jrth_fourproduct_layout);
		mListView.addHeaderView(view);
		mGroupBuyBannerViewPager = (ViewPager) view.findViewById(R.id.home_daily_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) view.findViewById(R.id.home_daily_indicators_radiogroup);
	}
	
	
	private void initListView() {
		// A null from the cache means no banners are stored yet, which also forces a fresh fetch
		// below.
		mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(DAILY_BANNER_INFO_CACHE);
		// When called from onCreate, mRecommendProductsInfoAll is still unset, so this branch runs
		// and mResolver exists before setResolver and startQuery use it.
		if(mRecommendProductsInfoAll==null || mBannerInfos==null){//没取过数据
			mResolver = new CBContentResolver<List<RecommendProductsInfoAll>>() {
				@Override
				public List<RecommendProductsInfoAll> query() throws IOException,
						ServiceException, BizException {
					// A fresh ProductService is created for each call. Banners are fetched before
					// the product groups, and the banners end up only in the field; query returns
					// the product groups.
					mBannerInfos= new ProductService().getJRTHPromotionImageList();
					mRecommendProductsInfoAll = new  ProductService().getRecommendProductsInfoAll();
					return mRecommendProductsInfoAll;
				}
				
				@Override
				public void onLoaded(List<RecommendProductsInfoAll> result) {
					// Only a non-null banner list is cached, so a failed banner fetch leaves any
					// earlier cached list in place.
					if(mBannerInfos!=null)
					{
						MyFileCache.getInstance().put(DAILY_BANNER_INFO_CACHE, mBannerInfos);
					}
					// The tiles and banner are filled by the Handler on its own looper, not here.
					// The list adapter below is set directly.
					Message msg = new Message();
					msg.what = Daily_LOADED_MSG;
					msg.obj = result;
					mHandler.sendMessage(msg);
					// The list rows come from the third group (index 2) and only when it has
					// items. For example, with 2 groups the list stays without an adapter, yet it
					// is still made visible and the empty text is hidden.
					if(result!=null&&result.size()>0)
					{
						if(result.size()>2)
						{
							if(result.get(2).getmItems().size()>0)
							{
							DailyListAdapter mAdapter = new DailyListAdapter(DailyListActivity.this, result.get(2).getmItems());
							mListView.setAdapter(mAdapter);
							}
						}
						mListView.setVisibility(View.VISIBLE);
						mEmptyTextView.setVisibility(View.GONE);
					}else{
						mEmptyTextView.setVisibility(View.VISIBLE);
					}
				}
			};
		}
		
		// ContentStateObserver is given the content root and the ids of the content, loading and
		// error layouts, then attached to the resolver. It presumably switches between these
		// layouts as the query runs.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
			R.id.contentLayout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	
	}



	private void setupHandler() {
		// The Handler is created without a Looper argument, so it binds to the thread that runs
		// onCreate. Both the loaded message and mLoopPagerRunnable run there.
		mHandler = new  Handler(new  Handler.Callback() {
			 @Override
			 public boolean handleMessage(Message msg) {
				 if(Daily_LOADED_MSG==msg.what){
					 List<RecommendProductsInfoAll> info = (List<RecommendProductsInfoAll>) msg.obj;
					 // The banner pager is set up before the empty check, so banners still show
					 // when no product groups came back.
					 setupBannerViewPager();
					 if(info==null||info.isEmpty())
					 {
						 return false;
					 }
					 
					 // The seven tiles map to slots 0–2 for the first group and 3–6 for the
					 // second. The id arrays must stay in this order to match those indexes.
					 ImageView[] mImageView = new ImageView[7];
					 int[] jrth_image={R.id.jrth_image_1,R.id.jrth_image_2,R.id.jrth_image_3,R.id.jrth_image_4,R.id.jrth_image_5,R.id.jrth_image_6,R.id.jrth_image_7};
					 for(int i = 0;i<jrth_image.length;i++){
						 mImageView[i]=(ImageView)view.findViewById(jrth_image[i]);
					 }
					 
					 TextView[] jrth_title = new TextView[7];
					 int[] jrth_titles = {R.id.jrth_title_1,R.id.jrth_title_2,R.id.jrth_title_3,R.id.jrth_title_4,R.id.jrth_title_5,R.id.jrth_title_6,R.id.jrth_title_7};
					 for(int j = 0;j < jrth_titles.length;j++){
						 jrth_title[j]=(TextView)view.findViewById(jrth_titles[j]);
					 }
					 
					 TextView[] jrth_newprice = new TextView[7];
					 int[] jrth_newprices = {R.id.jrth_newprice_1,R.id.jrth_newprice_2,R.id.jrth_newprice_3,R.id.jrth_newprice_4,R.id.jrth_newprice_5,R.id.jrth_newprice_6,R.id.jrth_newprice_7};
					 for(int k = 0;k<jrth_newprices.length;k++){
						 jrth_newprice[k]=(TextView)view.findViewById(jrth_newprices[k]);
					 }
					 
					 // Only tiles 4–7 have a base-price view, so base-price index i matches tile
					 // i+3.
					 TextView[] jrth_baseprice = new TextView[4];
					 int[] jrth_baseprices = {R.id.jrth_baseprice_4,R.id.jrth_baseprice_5,R.id.jrth_baseprice_6,R.id.jrth_baseprice_7};
					 for(int n = 0;n<jrth_baseprices.length;n++){
						 jrth_baseprice[n]=(TextView)view.findViewById(jrth_baseprices[n]);
					 }
				
					 final LinearLayout[] mLinearLayout = new LinearLayout[7];
					 int[] jrth_layout = {R.id.jrth_layout_1,R.id.jrth_layout_2,R.id.jrth_layout_3,R.id.jrth_layout_4,R.id.jrth_layout_5,R.id.jrth_layout_6,R.id.jrth_layout_7};
					 for(int m = 0;m<jrth_layout.length;m++){
						 mLinearLayout[m]=(LinearLayout)view.findViewById(jrth_layout[m]);
					 }
					 
					 TextView jrth_group_title_1 = (TextView)view.findViewById(R.id.home_jrth_group_title1);
					 TextView jrth_group_title_2 = (TextView)view.findViewById(R.id.home_jrth_group_title2);
					 
					 // The first group is shown only if it exists and has items; otherwise its
					 // whole block is hidden.
					 if(info.get(0)!=null&&info.get(0).getmItems()!=null&&info.get(0).getmItems().size()>0)
					 {
						 jrth_group_title_1.setText((info.get(0).getmName()==null?"":info.get(0).getmName()));
						 // Caps the count at the three tiles. For example, 5 items gives size 3
						 // and fills tiles 0–2; 2 items gives size 2 and leaves tile 2 in its
						 // layout default.
						 int size = 0;
						 if(info.get(0).getmItems().size()<3)
						 {
							 size = info.get(0).getmItems().size();
						 }else{
							 size = 3;
						 }
						 for(int i = 0;i<size;i++)
						 {
							 mLinearLayout[i].setVisibility(View.VISIBLE);
							 final ProductDetailsInfo productDetailsInfo = info.get(0).getmItems().get(i);
							 ImageLoaderUtil.displayImage(productDetailsInfo.getImageUrl(), mImageView[i], R.drawable.loadingimg_h);
							 double sellPrice=productDetailsInfo.getPrice().getSellPrice();
							 jrth_newprice[i].setText(StringUtil.priceToString(sellPrice));
							 jrth_title[i].setText(productDetailsInfo.getTitle());
							 mLinearLayout[i].setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
								 ProductUtil.goProductDetail(DailyListActivity.this, productDetailsInfo.getCode());
								 }
							 });
						 }
					 }else{
						 firstGroupLinearLayout.setVisibility(View.GONE);
					 }
					 
					 // The check and the section title use group index 2, while the tiles below
					 // are filled from group index 1's items.
					 if(info.size()>2&&info.get(2)!=null&&info.get(2).getmItems()!=null&&info.get(2).getmItems().size()>0)
					 {
						 jrth_group_title_2.setText((info.get(2).getmName()==null?"":info.get(2).getmName()));
						 // Caps the count at four tiles. For example, 6 items in group 1 fills
						 // tiles 3–6; 1 item fills only tile 3.
						 int size = 0;
						 if(info.get(1).getmItems().size()<4)
						 {
							 size = info.get(1).getmItems().size();
						 }else{
							 size = 4;
						 }
						 for(int i = 0;i<size;i++)
						 {
							 final ProductDetailsInfo productDetailsInfo = info.get(1).getmItems().get(i);
							 mLinearLayout[i+3].setVisibility(View.VISIBLE);
							 ImageLoaderUtil.displayImage(productDetailsInfo.getImageUrl(), mImageView[i+3], R.drawable.loadingimg_h);
							 double sellPrice=productDetailsInfo.getPrice().getSellPrice();
							 jrth_newprice[i+3].setText(StringUtil.priceToString(sellPrice));
							 double mktPrice = productDetailsInfo.getPrice().getBasicPrice();
							 jrth_baseprice[i].setText(StringUtil.priceToString(mktPrice));
							 // Runs after the base-price text is set, with both prices and the
							 // view, so PriceInfoHelper can act on that view.
							 PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, jrth_baseprice[i]);
							 jrth_title[i+3].setText(productDetailsInfo.getTitle());
							 mLinearLayout[i+3].setOnClickListener(new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
								 ProductUtil.goProductDetail(DailyListActivity.this, productDetailsInfo.getCode());
								 }
							 });
						 }
					 }else{
						 fourproductLayout.setVisibility(View.GONE);
					 }
				 }
				 return false;
			 }
		 });
	}
	
	/**
	 * 动态生成 指示器
	 */
	private void generateIndicator(RadioGroup group, int indicatorSize,
			int checkedBackgroundId) {
		// Clears the old dots so that calling this again, on each setupBannerViewPager, does not
		// add duplicates.
		group.removeAllViews();
		RadioGroup.LayoutParams rl = null;
		for (int i = 0; i < indicatorSize; i++) {
			RadioButton indicator = new RadioButton(this);
			// Each dot's id equals its index, so group.check(n) selects dot n directly.
			// onPageSelected relies on this.
			indicator.setId(i);
			indicator.setButtonDrawable(android.R.color.transparent);// 设置不使用系统默认选择的样式

			indicator.setBackgroundResource(checkedBackgroundId);// 使用自定义的样式
			indicator.setClickable(false); // 设置为不可点击
			int cellWidth = 8;
			int left = 3;
			int bottom = 3;
			int right = 3;
			int top = 3;
			// The 8dp dot size and the 3dp margins are turned into pixels for the current screen
			// density.
			int width = DisplayUtil.getPxByDp(this, cellWidth);
			int height = DisplayUtil.getPxByDp(this, cellWidth);
			int leftMargin = DisplayUtil.getPxByDp(this, left);
			int rightMargin = DisplayUtil.getPxByDp(this, right);
			int topMargin = DisplayUtil.getPxByDp(this, top);
			int bottomMargin = DisplayUtil.getPxByDp(this, bottom);
			rl = new RadioGroup.LayoutParams(width, height);
			rl.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			group.addView(indicator, rl);

		}
		// Clearing first and then checking id 0 leaves the first dot selected after a rebuild.
		group.clearCheck();
		

		group.check(0);// 设置初始化的默认选中项 0 项

	}
	
	/**
	 * 首页广告位动态效果
	 */
	private void setupBannerViewPager() {
	
		// A new adapter is built on every call and holds the banner list as it is at that moment;
		// a null list becomes an empty one.
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);

		if (mBannerInfos != null && mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup,mBannerInfos.size(),
					R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		mGroupBuyBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageSelected(int position) {
						mBannerPagerCurrentPosition = position;
						// The pager position is unbounded, so the dot is the position modulo the
						// banner count. For example, with 3 banners, position 7 checks dot 1. The
						// zero check avoids a modulo by zero when there are no banners.
						if (mBannerAdapter.getRealCount() != 0) {
							// 更改指示器当前选中
							mBannerIndicatorRadioGroup.check(position
									% mBannerAdapter.getRealCount());
						}
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}
				});

		// 开启轮播，触摸广告位时停止
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// Removing before posting keeps at most one pending rotation callback, because
		// removeCallbacks drops every queued post of this Runnable.
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		// Any touch cancels the automatic rotation. It does not restart here, only in a later
		// setupBannerViewPager or onResume.
		mGroupBuyBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 当点击广告位时 取消循环
				if (mHandler != null)
					mHandler.removeCallbacks(mLoopPagerRunnable);
				// Returning false lets the ViewPager still handle the touch, so manual swiping
				// keeps working.
				return false;
			}
		});

	}
	
	/**
	 * 使广告位循环自动滚动
	 */
	private Runnable mLoopPagerRunnable  = new Runnable() {
		@Override
		public void run() {
			// Moves one page ahead and posts itself again, so it repeats every
			// AUTO_LOOP_PAGER_INTERVAL until removeCallbacks is called. The saved position is also
			// what onResume restores.
			mBannerPagerCurrentPosition++;
			mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};
	
	/**
	 * 广告位 ViewPager的适配器
	 */
	public class BannerViewPagerAdapter  extends PagerAdapter {

		Context mContext;

		List<BannerInfo> mBannerList;

		/**
		 * A null banner list is replaced with an empty list, so getRealCount never has to handle
		 * null and returns 0 instead.
		 */
		public BannerViewPagerAdapter(Context context,List<BannerInfo> banners) {
			super();
			mContext = context;
			if (banners != null) {
				mBannerList = banners;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}

		/**
		 * 为了实现无限循环滚动 就要设置一个无限大的值
		 */
		public int getCount() {
			// With this count, paging never reaches an end; the real banner is picked by position
			// modulo getRealCount.
			return Integer.MAX_VALUE;
		}

		/**
		 * 获取 PagerAdapter适配器内部真实数据的条数
		 */
		public int getRealCount() {
			// Used as the modulus both for choosing the banner in each page and for choosing the
			// indicator dot.
			return mBannerList.size();
		}

		/**
		 * 当轮换到别的view中
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so on recreation the page is restored only from
			// mBannerPagerCurrentPosition in onResume.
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
		public Object instantiateItem(View container, final int position) {
			LayoutInflater lif = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = lif.inflate(
					R.layout.home_banner_viewpager_cell, null, false);

			ImageView cellImageView = (ImageView) v
					.findViewById(R.id.home_recommand_cell_imageview);

			// 添加相应图标
			String imageUrl = "";
			// With no banners, the URL stays empty and setImageSrc falls back to the default
			// image, so pages can still be created with an empty list.
			if (getRealCount() != 0) {
				imageUrl = mBannerList.get(position% getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageUrl);
			cellImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The banner is looked up again with the page position captured at creation.
					// For example, page 4 with 3 banners opens banner 1.
					if(getRealCount() !=0)
					{
						BannerInfo bannerInfo = mBannerList.get(position% getRealCount());
						BannerRedirectUtil.redirectBanner(DailyListActivity.this,bannerInfo);
					}
				}
			});
			((ViewPager) container).addView(v, 0);
			// The same view object is added to the container and returned as the page key, which
			// matches isViewFromObject and destroyItem.
			return v;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * 通过 图片 地址 加载图片，地址为空时显示默认图片
		 * 
		 * @param imageView
		 * @param imageUrl
		 */
		private void setImageSrc(ImageView imageView, String imageUrl) {

			// Both null and empty URLs go to the bundled default; any other URL loads through
			// ImageLoaderUtil with that same drawable as its placeholder.
			if (imageUrl == null || "".equals(imageUrl)) {
				setImageDefault(imageView);
			} else
			{
				ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_banner);
			}
		}

		/**
		 * 设置默认广告图片
		 */
		private void setImageDefault(ImageView imageView) {
			// The cast assumes the placeholder resource is a bitmap; the null check only covers a
			// missing drawable.
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
					R.drawable.loadingimg_banner);
			if (bd != null) {
				imageView.setImageBitmap(bd.getBitmap());
			}
		}
	}
	
	@Override
	protected void onResume() {
		// 执行上次循环轮换的操作
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// Returns to the page saved before the pause and restarts the timer after clearing any
		// pending callback, so resuming does not stack two rotations.
		mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops rotation while the activity is not in the foreground; onResume starts it again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	
}
