/*
 * Shows the detail screen for one union merchant, whose number arrives as a String extra under
 * SYSNOKEY. onCreate inflates the layout, then findView binds the widgets and wires the fixed
 * buttons, and then getData starts the load. getData builds a CBContentResolver: its query fetches
 * a UnionMerchantDetailView through UnionMerchantService, and its onLoaded fills the header, the
 * recommended-product strip, up to two reviews, the package pager with its dot indicator, the
 * promotion list and the HTML description. Listeners pass the merchant number, and the name that
 * onLoaded stores in a field, through IntentUtil to the map, review, menu, booking, package and
 * promotion screens.
 */
package com.altafen.app2.activity.unionmerchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductPhotoSpecificationActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.unionmerchant.MerchantPromotionInfo;
import com.altafen.app2.entity.unionmerchant.RecommentProoductInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailView;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantGroupBuyInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantImage;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPackageInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MapUtils;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Most view fields are looked up once in findView and written only in onLoaded, so findView must
 * run before the query result arrives.
 */
public class UnionMerchantDetailActivity2 extends BaseActivity {

	/**
	 * Extra key that launchers must use; onCreate reads it with getString, so the value must be
	 * put as a String, not an int.
	 */
	public static String SYSNOKEY = "SysNo";
	private CBContentResolver<UnionMerchantDetailView> mResolver;
	/**
	 * Merchant number from the launching intent; it is the query argument and is forwarded to
	 * every child screen that concerns this merchant.
	 */
	private String unionmerchantsysno;
	/**
	 * Filled only in onLoaded from the basic info, and passed with the number when a review cell
	 * opens the full review list.
	 */
	private String unionmerchantNAME;
	private TextView mNameTextView;
	private TextView mCategoryTextView;
	private TextView mPriceTextView;
	private TextView mAddressTextView;
    private TextView mPhoneTextView;
    private LinearLayout mRecommendProductLayout;
	private RadioGroup mRadioGroup;
	private ImageView defautlPicImageView;
	private RatingBar mRatingBar;
	private TextView mReviewCount;
	private LinearLayout mReviewLayout;
	private TextView btnDina;
	private TextView btnDing;
	private LinearLayout mReviewEmpty;
	private TextView mPromotionEmpty;
	private LinearLayout mPackageContainer;
	private LinearLayout mRecommendContainer;
	private ImageView leftBtnImageView;
	private ImageView rightBtnImageView;
	private ViewPager mViewPager;
	private ListView activityListView;
	private LinearLayout addressLayout;
	private LinearLayout descriptionContainer;
	private WebView descriptionWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; getExtras() returns null when it has none, and
		// this chained call then throws.
		unionmerchantsysno = this.getIntent().getExtras().getString(SYSNOKEY);
		// The layout must be inflated before findView, because findView resolves every id against
		// it; getData comes after findView because onLoaded writes into the views found there.
		putContentView(R.layout.unionmerchant_detail2, "商户详情");
		findView();
		getData();
		returnPrevious(this);
	}
	
	/**
	 * Creates the resolver that fetches and renders the merchant, hands it to a
	 * ContentStateObserver bound to the container, loading and error ids, and starts the query.
	 */
	private void getData(){
		mResolver = new CBContentResolver<UnionMerchantDetailView>(){

			@Override
			public UnionMerchantDetailView query() throws IOException,
					ServiceException, BizException {
				// The query uses only unionmerchantsysno, which onCreate has already set by the
				// time getData runs.
				return new UnionMerchantService().GetMerchantInfo(unionmerchantsysno);
			}

			@Override
			public void onLoaded(final UnionMerchantDetailView result) {
				if(result!=null)
				{
					final UnionMerchantDetailsInfo basicInfo = result.getBasicInfo();
					unionmerchantNAME = basicInfo.getMerchantName();
					// Only the first image whose IsMainImage equals 1 is shown, and the loop stops
					// there; if none is flagged, the header keeps the layout's default picture.
					if(result.getImages()!=null&&result.getImages().size()>0){
						for(UnionMerchantImage umi : result.getImages()){
							if(umi.getIsMainImage()==1){
								ImageLoaderUtil.displayImage(umi.getResourceUrl(), defautlPicImageView, R.drawable.loadingimg_m);
								break;
							}
						}
					}
					mNameTextView.setText(basicInfo.getMerchantName());
					mCategoryTextView.setText(basicInfo.getC2Name());
					mPriceTextView.setText(StringUtil.priceToString(basicInfo.getAverageConsume()));
					mAddressTextView.setText(basicInfo.getAddress());
					// The map can open only if the merchant has a floor and both coordinates;
					// otherwise a toast says the shop cannot be located.
					addressLayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							//传商家详细地址到地图
							if(!StringUtil.isEmpty(basicInfo.getFloor())&&basicInfo.getCoordX()!=null&&basicInfo.getCoordY()!=null){
								// These writes go to static MapConfig fields that outlive this
								// screen, so they must be set before MapActivity starts; a
								// building id is written only when one is present.
								if(!StringUtil.isEmpty(basicInfo.getBuildingId()))
									MapConfig.buildId=basicInfo.getBuildingId();
								if(basicInfo.getFloorStrs()!=null){
									// The comma list is split once and given to MapUtils in three
									// parallel forms; for example, "1,2,3" yields three entries in
									// each array.
									String[] floorArray = basicInfo.getFloorStrs().split(",");
									MapConfig.floorTexts = MapUtils.floorToChinese(floorArray);
									MapConfig.floorIds = MapUtils.strArrayToIntArray(floorArray);
									MapConfig.floorStrs = MapUtils.backArray(floorArray);
								}
								LocationInfo locationInfo = new LocationInfo();
								locationInfo.setFloorId(MapUtils.parseFloorToInt2(basicInfo.getFloor()));
								locationInfo.setX(basicInfo.getCoordX());
								// The stored Y coordinate is passed with its sign flipped: a
								// stored 120 reaches the map as -120, while X passes unchanged.
								locationInfo.setY(-basicInfo.getCoordY());
								locationInfo.setShopName(basicInfo.getMerchantName());
								Bundle bundle=new Bundle();
								bundle.putSerializable("shop_location", locationInfo);
								IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, MapActivity.class, bundle);
							}else{
								MyToast.show(UnionMerchantDetailActivity2.this, "暂时无法定位到该店铺");
							}
						}
					});
					mPhoneTextView.setText(basicInfo.getPhone());
					mRatingBar.setRating(basicInfo.getScore());
					// Only the first image of each recommended product is collected, so every
					// product must carry at least one image or get(0) throws.
					List<UnionMerchantImage> prodcuts = new ArrayList<UnionMerchantImage>();
					if(result.getRecommendProducts()!=null&&result.getRecommendProducts().size()>0)
					{
						for(RecommentProoductInfo rpi : result.getRecommendProducts())
						{
							prodcuts.add(rpi.getUnionMerchantImage().get(0));
						}
					}
					// prodcuts was created just above and is never null, so the size test alone
					// decides whether the strip is shown.
					if(prodcuts!=null&&prodcuts.size()>0)
					{
						HorizontalScrollView scrollview = new HorizontalScrollView(UnionMerchantDetailActivity2.this);
						LinearLayout layout = new LinearLayout(UnionMerchantDetailActivity2.this);
						final ImageData imageData = new ImageData();
						// The URL list stays index-aligned with prodcuts, because a null URL is
						// stored as an empty string instead of being skipped; with three products
						// it always holds three entries.
						List<String> imageBigUrlList = new ArrayList<String>();
						for(int i=0;i<prodcuts.size();i++)
						{
							String bigUrl = prodcuts.get(i).getResourceUrl();
							if (bigUrl!=null)
							{
								imageBigUrlList.add(bigUrl);
							}else{
								imageBigUrlList.add("");
							}
						}
						imageData.setImageList(imageBigUrlList);
						// Every cell gets the same ImageData holding all recommended URLs, so
						// tapping any product opens the photo screen with the whole set.
						for(UnionMerchantImage product : prodcuts)
						{
							layout.addView(getRecommentView(product,imageData));
						}
						// Wrapping the row in a HorizontalScrollView lets cells wider than the
						// screen scroll sideways instead of being squeezed.
						scrollview.addView(layout,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
						mRecommendProductLayout.addView(scrollview,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
						
					}else{
						mRecommendContainer.setVisibility(View.GONE);
					}
					final List<UnionMerchantReview> reivews = result.getMerchantReviews();
					if(reivews!=null&&reivews.size()>0)
					{
						// The count label shows the full list size, while at most two cells are
						// built; five reviews give "(共 5 条)" and two cells.
						mReviewCount.setText("(共 "+reivews.size()+" 条)");
						final int count = reivews.size()>2? 2:reivews.size();
						// Clearing first means each load replaces the preview cells rather than
						// appending to ones already there.
						mReviewLayout.removeAllViews();
						for(int i=0;i<count;i++){
							final UnionMerchantReview info = reivews.get(i);
							View cellContainer = LayoutInflater.from(UnionMerchantDetailActivity2.this).inflate(R.layout.unionmerchant_detail_review_cell, null);
							((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_title)).setText(info.getCustomerID());
							((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_date)).setText(info.getInTime());
							((RatingBar)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_ratingbar)).setRating(info.getScore());
							// The price line is filled unless the amount is null or exactly the
							// string "0.00"; otherwise its title label is hidden.
							if(info.getPerPersonConsumption()!=null && !info.getPerPersonConsumption().equals("0.00"))
								((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price)).setText("￥"+info.getPerPersonConsumption());
							else
								((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price_title)).setVisibility(View.GONE);
							TextView contentTextView = ((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_content));
							contentTextView.setText(info.getContent());
							// Any review cell opens the full review list, so the preview needs no
							// per-review handling.
							cellContainer.setOnClickListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putString(UnionMerchantReviewsActivity.MERCHAT_SYSNO, unionmerchantsysno);
									bundle.putString(UnionMerchantReviewsActivity.MERCHAT_NAME, unionmerchantNAME);
									IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionMerchantReviewsActivity.class,bundle);
								}
								
							});
							mReviewLayout.addView(cellContainer);
						}
					}else{
						// The empty placeholder is the view that findView made clickable to open
						// the create-review screen.
						mReviewLayout.setVisibility(View.GONE);
						mReviewEmpty.setVisibility(View.VISIBLE);
					}
					List<UnionMerchantPackageInfo> combos = result.getPackageList();
					if(combos!=null&&combos.size()>0){
						// One pager page and one indicator dot are made per package, so the dot
						// count equals the page count, which the arrow and page listeners rely on.
						ComboAdapter comboAdapter = new ComboAdapter(UnionMerchantDetailActivity2.this, combos);
						mViewPager.setAdapter(comboAdapter);
						generateIndicator(mRadioGroup, combos.size(), R.drawable.home_banner_indicator_selector);
					}
					else{
						mPackageContainer.setVisibility(View.GONE);
					}
					List<MerchantPromotionInfo> activities = result.getPromotion();
					if(activities!=null&&activities.size()>0){
						PromotionAdapter promotionAdapter = new PromotionAdapter(UnionMerchantDetailActivity2.this, activities);
						activityListView.setAdapter(promotionAdapter);
						
						
						// The list's height is computed here from its rows, the same way
						// fixListViewHeight does it, so that all promotion rows show at full size.
						int totalHeight = 0;
						for (int i = 0; i < promotionAdapter.getCount(); i++) {
							View listItem = promotionAdapter.getView(i, null, activityListView);
							// measure(0, 0) passes an UNSPECIFIED spec with size 0 in both
							// directions, so each row reports its natural height.
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}
						ViewGroup.LayoutParams params = activityListView.getLayoutParams();
						// Row heights plus one divider between each pair of rows: three 100px rows
						// with a 1px divider give 302.
						params.height = totalHeight + activityListView.getDividerHeight() * (activities.size() - 1);
						activityListView.setLayoutParams(params);
						activityListView.setVisibility(View.VISIBLE);
					}else{
						mPromotionEmpty.setVisibility(View.VISIBLE);
					}
					if(result.getBasicInfo()!=null&&!StringUtil.isEmpty(result.getBasicInfo().getMerchantDesc())){
						 // The description is treated as an HTML fragment and rendered with the
						 // settings made in findView; an empty description hides the whole section
						 // instead.
						 descriptionWebView.loadDataWithBaseURL("", basicInfo.getMerchantDesc(), "text/html", "UTF-8", "");
					}else{
						descriptionContainer.setVisibility(View.GONE);
					}
				}
			}
		
		};
		// The observer is given the activity's content root and the three ids, and then the
		// resolver; setVisible and startQuery come last so both are wired before the load begins.
		ContentStateObserver mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),R.id.unionmerchant_detail_container, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Binds every widget from the inflated layout, sets up the description WebView and attaches
	 * the listeners that need only the merchant number or the pager state.
	 */
	private void findView(){
		mNameTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_name);
		mCategoryTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_category);
		mPriceTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_price);
		mAddressTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_address);
		mPhoneTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_phone);
		mRecommendProductLayout = (LinearLayout) findViewById(R.id.unionmerchant_detail_recommendproduct_container);
		leftBtnImageView = (ImageView) findViewById(R.id.unionmerchant_detail_reivew_btnleft);
		rightBtnImageView = (ImageView) findViewById(R.id.unionmerchant_detail_reivew_btnright);
		mViewPager = (ViewPager) findViewById(R.id.unionmerchant_detail_viewpager);
		mRadioGroup = (RadioGroup) findViewById(R.id.unionmerchant_detail_radiogroup);
		defautlPicImageView = (ImageView) findViewById(R.id.unionmerchant_detail_default_pic);
		mRatingBar = (RatingBar) findViewById(R.id.unionmerchat_list_listview_cell_ratingbar);
		mReviewCount = (TextView) findViewById(R.id.unionmerchant_detail_reivewcount);
		btnDina = (TextView) findViewById(R.id.unionmerchant_detail_btn_dian);
		btnDing = (TextView) findViewById(R.id.unionmerchant_detail_btn_ding);
		mReviewEmpty = (LinearLayout) findViewById(R.id.unionmerchant_detail_review_empty);
		mReviewLayout = (LinearLayout) findViewById(R.id.unionmerchant_detail_reivew_layout);
		mPromotionEmpty = (TextView) findViewById(R.id.unionmerchant_detail_promotion_empty);
		mPackageContainer = (LinearLayout) findViewById(R.id.unionmerchant_detail_package_container);
		mRecommendContainer = (LinearLayout) findViewById(R.id.unionmerchant_detail_recommend_container);
		addressLayout = (LinearLayout) findViewById(R.id.unionmerchant_detail_default_address_layout);
		activityListView = (ListView) findViewById(R.id.unionmerchant_detail_listview_activity);
		descriptionContainer =  (LinearLayout) findViewById(R.id.unionmerchant_detail_description_container);
		descriptionWebView = (WebView) findViewById(R.id.unionmerchant_detail_des_webview);
		WebSettings ws = descriptionWebView.getSettings();
		// JavaScript and automatic images let the merchant's HTML render, and a wide viewport with
		// overview mode scales wide content to the screen width, with zoom allowed.
		ws.setJavaScriptEnabled(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true);
		// The empty-review placeholder opens the create-review screen for this merchant.
		mReviewEmpty.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY, unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionMerchantCreateReviewActivity.class,bundle);
			}
			
		});
		// Both buttons pass the number under the literal key "MerchantSysNo": this one opens the
		// menu screen, the next one the booking screen.
		btnDina.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("MerchantSysNo",unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionRestaurantMenuActivity.class, bundle);
			}
			
		});
		btnDing.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("MerchantSysNo",unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionRestaurantOrderActivity.class, bundle);
			}
			
		});
		leftBtnImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stepping back stops at page 0, so a tap on the first page does nothing.
				if(mViewPager.getCurrentItem()>0){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1, true);
				}
			}
			
		});
		rightBtnImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The bound is the number of indicator dots, which generateIndicator sets equal to
				// the package count; ViewPager clamps a request past the last page to the last
				// page.
				if(mViewPager.getCurrentItem()<mRadioGroup.getChildCount()){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1, true);
				}
			}
			
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// The selected page index is used directly as a radio button id, which works
				// because generateIndicator gives button i the id i.
				mRadioGroup.check(arg0);
			}
			
		});;
	}
	/**
	 * Builds one recommended-product cell from its image entry; a null URL shows the loading
	 * drawable without a request, and a tap opens the photo screen with the shared list.
	 */
	private View getRecommentView(UnionMerchantImage info,final ImageData images){
		View cellContainer=LayoutInflater.from(this).inflate(R.layout.unionmerchant_detail_recommend_cell, null);
		ImageView productImgView=(ImageView) cellContainer.findViewById(R.id.unionmerchant_detail_recommend_cell_img);
		
		if(info.getResourceUrl()!=null){
			ImageLoaderUtil.displayImage(info.getResourceUrl(),productImgView, R.drawable.loadingimg_m);
		}else {
			productImgView.setImageDrawable(getResources().getDrawable(R.drawable.loadingimg_m));
		}

		((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_recommend_cell_name)).setText(info.getImageName());
		cellContainer.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", images);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, ProductPhotoSpecificationActivity.class,bundle);
			}
			
		});
		return cellContainer;
	}
	/**
	 * Pager adapter that builds one page per package, inflating a fresh cell each time; the page
	 * view itself is the key object, which isViewFromObject and destroyItem use.
	 */
	public class ComboAdapter extends PagerAdapter  {
		private Context mContext;
		private LayoutInflater layoutInflater;
		private List<UnionMerchantPackageInfo> mCombos;
		public ComboAdapter(Context context, List<UnionMerchantPackageInfo> combos) {
			this.mContext = context;
			this.mCombos = combos;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mCombos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			
			final UnionMerchantPackageInfo info = mCombos.get(position);
			View cellContainer=layoutInflater.inflate(R.layout.unionmerchant_detail_combo_cell, null);
			ImageView productImgView=(ImageView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_img);
			// A null image string is replaced with an empty one before the image loader gets it,
			// so the loader is always called for each page.
			String imageUrl = info.getImages()==null?"":info.getImages();
				ImageLoaderUtil.displayImage(imageUrl, productImgView,R.drawable.loadingimg_m);

			((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_name)).setText(info.getProductName());
			((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_description)).setText(info.getProductDescription());
			TextView ordderBtn = (TextView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_orderbtn);
			ordderBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The package number is an int here but is sent as a String, because the
					// package screen's key is written with putString.
					bundle.putString(UnionMerchantPackageDetailActivity.PACKAGESYSNO, Integer.toString(info.getSysNo()));
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionMerchantPackageDetailActivity.class,bundle);
				}
				
			});
			((ViewPager)view).addView(cellContainer,0);
			
			return cellContainer;
		}	
	}
	/**
	 * Rebuilds the dots: size non-clickable buttons with ids 0 to size-1, each an 8dp square with
	 * 3dp margins, drawn only by the selector because the button drawable is transparent.
	 */
	private void generateIndicator(RadioGroup radioGroup,int size,int selector){
		radioGroup.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			int width = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width,	width);
			params.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, params);
		}
		// The first dot is checked after clearing; when size is 0 no button has id 0, so nothing
		// ends up checked.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	/**
	 * List adapter for reviews that builds cells the same way as the preview in onLoaded; it
	 * inflates a new view on every call and ignores convertView, which the ViewHolder lint
	 * suppression covers.
	 */
	public class ReviewAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater layoutInflater;
		private List<UnionMerchantReview> mReviews;
		public ReviewAdapter(Context context, List<UnionMerchantReview> reviews) {
			this.mContext = context;
			this.mReviews = reviews;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mReviews.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mReviews.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@SuppressLint("ViewHolder") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UnionMerchantReview info = mReviews.get(position);
			View cellContainer=layoutInflater.inflate(R.layout.unionmerchant_detail_review_cell, null);
			((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_title)).setText(info.getCustomerID());
			((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_date)).setText(info.getInTime());
			((RatingBar)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_ratingbar)).setRating(info.getScore());
			// As in the preview, a null or "0.00" amount hides the price title instead of showing
			// "￥0.00".
			if(info.getPerPersonConsumption()!=null&&!info.getPerPersonConsumption().equals("0.00"))
				((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price)).setText("￥"+info.getPerPersonConsumption());
			else
				((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price_title)).setVisibility(View.GONE);
			TextView contentTextView = ((TextView)cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_content));
			contentTextView.setText(info.getContent());
			cellContainer.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString(UnionMerchantReviewsActivity.MERCHAT_SYSNO, unionmerchantsysno);
					bundle.putString(UnionMerchantReviewsActivity.MERCHAT_NAME, unionmerchantNAME);
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionMerchantReviewsActivity.class,bundle);
				}
				
			});
			return cellContainer;
		}
	}
	
	/**
	 * List adapter for group-buy offers that reuses convertView, so each field and the click
	 * listener are reset on every bind to avoid showing a recycled row's data.
	 */
	public class GroupBuyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater layoutInflater;
		private List<UnionMerchantGroupBuyInfo> mGroupBuyingInfos;
		public GroupBuyAdapter(Context context,	List<UnionMerchantGroupBuyInfo> groupbuies) {
			mContext = context;
			mGroupBuyingInfos = groupbuies;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mGroupBuyingInfos.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return mGroupBuyingInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UnionMerchantGroupBuyInfo info = mGroupBuyingInfos.get(position);
			
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.unionmerchant_groupbuy_cell, null);
			}
			ImageView promptionImgView = (ImageView) convertView.findViewById(R.id.unionmerchant_groupbuy_cell_imageview);
			if (info.getGroupBuyingSmallPicUrl() != null) {
				ImageLoaderUtil.displayImage(info.getGroupBuyingSmallPicUrl(),promptionImgView, R.drawable.loadingimg_m);
			}else {
				promptionImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loadingimg_m));
			}
			((TextView)convertView.findViewById(R.id.unionmerchant_groupbuy_cell_cut)).setText(new DecimalFormat("##0.0").format(Float.parseFloat(info.getGBPrice())*10/Float.parseFloat(info.getOriginalPrice())));
			((TextView)convertView.findViewById(R.id.unionmerchant_groupbuy_name_textview)).setText(info.getGroupBuyingTitle());
			((TextView)convertView.findViewById(R.id.unionmerchant_groupbuy_price)).setText("￥"+info.getGBPrice());
			TextView originalPriceTextView =((TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_oldprice));
			originalPriceTextView.setText("￥"+info.getOriginalPrice());
			// setFlags replaces the paint's flag set with strike-through alone, so the old price
			// is always drawn crossed out.
			originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView)convertView.findViewById(R.id.unionmerchant_groupbuy_downloaded_count_textview)).setText("已有"+info.getCurrentSellCount()+"人购买");
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The offer number is a String parsed to int here, so a non-numeric value
					// throws when the row is tapped.
					bundle.putInt("GROUP_BUY_SYSNO", Integer.parseInt(info.getSysNo()));
					IntentUtil.redirectToNextActivity(mContext, GroupProductActivity.class,bundle);
				}
				
			});
			return convertView;
		}
		
	}
	
	/**
	 * List adapter for promotions that reuses convertView; the measuring loop in onLoaded calls
	 * getView with a null convertView, so a fresh row is inflated for each measurement.
	 */
	public class PromotionAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater layoutInflater;
		private List<MerchantPromotionInfo> mPromotions;
		public PromotionAdapter(Context context,	List<MerchantPromotionInfo> promotions) {
			mContext = context;
			mPromotions = promotions;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPromotions.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return mPromotions.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantPromotionInfo info = mPromotions.get(position);
			
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.unionmerchant_detail_promotion_cell, null);
			}
			ImageView promptionImgView = (ImageView) convertView.findViewById(R.id.unionmerchant_detail_promotion_cell_img);
			if (info.getPromotionImage() != null) {
				ImageLoaderUtil.displayImage(info.getPromotionImage(),promptionImgView, R.drawable.loadingimg_m);
			}else {
				promptionImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loadingimg_m));
			}
			((TextView)convertView.findViewById(R.id.unionmerchant_detail_promotion_cell_name)).setText(info.getPromtionName());
			((TextView)convertView.findViewById(R.id.unionmerchant_promotion_validate_textview)).setText(info.getPromotionTime());
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					
					// The promotion number is turned into a String by concatenation, because the
					// detail screen reads it as a String.
					bundle.putString("ACTIVITY_DETAIL_SYSNO", info.getSysNo()+"");
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity2.this, UnionMerchantActivityDetailActivity.class,bundle);
				}
				
			});
			return convertView;
		}
		
	}
	
	
	/**
	 * Sets a ListView's height to the sum of its rows' natural heights plus one divider between
	 * each pair, so every row shows without the list scrolling.
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 计算所有子项的高度总和
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listViewItem = listAdapter.getView(i, null, listView);
			listViewItem.measure(0, 0);
			totalHeight += listViewItem.getMeasuredHeight();
		}
		// listView.getDividerHeight()获取分隔符（divider）的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With four rows of 80px and a 2px divider this gives 320 + 2 × 3 = 326.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
