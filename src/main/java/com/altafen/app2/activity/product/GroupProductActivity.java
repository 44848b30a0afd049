/*
 * Shows one group-buy product and its reviews. onCreate reads the group-buy numbers from the
 * intent and binds the views, then a CBContentResolver fetches the group-buy detail and the
 * may-like list in its query step; onLoaded fills the image pager, countdown, prices, gifts,
 * attachments, description, vendor row and may-like strip. Review data uses two kinds of
 * CBCollectionResolver that share mResolverReviewItemInfo and post their replies to
 * mHandlerReviewItemInfo. getHomeServiceData feeds the short home review block through myHandler,
 * and setCommentSelected with getServiceData feeds the paged, filtered comment list. The
 * specification and after-service tabs load their content only when tapped. A receiver registered
 * in onStart clears the tap guards and refreshes the cart badge.
 */
package com.altafen.app2.activity.product;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.activity.myaccount.CreateSunOrderActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.product.GroupProductInfo;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductGroupPropertyInfo;
import com.altafen.app2.entity.product.ProductImageInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.entity.product.ProductPropertiesInfo;
import com.altafen.app2.entity.product.ProductPropertyInfo;
import com.altafen.app2.entity.product.ProductReturnPolicyInfo;
import com.altafen.app2.entity.product.ProductReviewCriteria;
import com.altafen.app2.entity.product.ProductReviewInfo;
import com.altafen.app2.entity.product.ProductReviewItemInfo;
import com.altafen.app2.entity.product.ProductReviewScoreInfo;
import com.altafen.app2.entity.product.ProductSpecificationInfo;
import com.altafen.app2.entity.product.ProductSpecificationItemInfo;
import com.altafen.app2.entity.product.ProductSpecificationsInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.share.ShareUtils;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.framework.widget.StrikethroughTextView;
import com.altafen.app2.listener.AddProductNotifyListener;
import com.altafen.app2.listener.AddWishListListener;
import com.altafen.app2.ui.weidget.AutoLineLinearLayout;
import com.altafen.app2.ui.weidget.ButtonNum;
import com.altafen.app2.util.BrowseHistoryManager;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so a single onClick switch serves the tab headers, comment filters,
 * write button, buy button and cart badge that findView registers; the other click handlers are
 * anonymous listeners attached where their views are built.
 */
public class GroupProductActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra read by setSelectedReview; it only has an effect when
	 * PRODUCT_SELECTED_TAB_REVIEW is also true, and it then picks the sun-order filter instead of
	 * the good-review filter.
	 */
	public static final String PRODUCT_SELECTED_TAB_SUNORDER = "PRODUCT_SELECTED_TAB_SUNORDER";
	public static final String PRODUCT_SELECTED_TAB_REVIEW = "PRODUCT_SELECTED_TAB";
	/**
	 * Int intent extra holding the group-buy number passed to getGroupProductDetails;
	 * getIntentData defaults it to 0 when absent.
	 */
	public static final String GROUP_BUY_SYSNO = "GROUP_BUY_SYSNO";
	/**
	 * String intent extra with the product code used for the may-like query; when absent, the
	 * resolver's query fills it from the loaded product's code.
	 */
	public static final String GROUP_BUY_SYSNO_NEW ="GROUP_BUY_SYSNO_NEW";
	/**
	 * Key of a boolean in the default SharedPreferences; a missing key counts as true, so browse
	 * history is recorded unless the preference was stored as false.
	 */
	public static final String BROWSE_HISTORY_SHAREDPREFERENCES_KEY = "browse_history_record";
	/**
	 * Bundle key for the product code sent to the review-writing screen and the comment list
	 * screen.
	 */
	public static final String PRODUCT_CODE = "product_code";
	/**
	 * Handler what value for a home summary reply; its obj is a bare ProductReviewInfo.
	 */
	private final static int MSG_REQUEST_HOME_DATA_SUCCESSED = 2;
	/**
	 * Handler what value for a filtered comment-tab reply; its obj is a Pair of the sending
	 * resolver and its result.
	 */
	private final static int MSG_REQUEST_DATA_SUCCESSED = 1;
	/**
	 * Number of reviews requested per page in both review queries.
	 */
	private static final int PAGE_SIZE = 5;
	private static final int IMAGE_CACHE_NUM = 4;
	/**
	 * Bundle key under which the ProductDetailsInfo is passed to the best-sell and comment list
	 * screens.
	 */
	public static final String PRODUCT_DETAIL_INFO = "product_detail_info";

	private TextView mproductTabCommentSunOrderTextView;
	private FrameLayout mproductTabCommentSunOrderFrameLayout;
	private TextView mproductTabCommentPoorTextView;
	private FrameLayout mproductTabCommentPoorFrameLayout;
	private TextView mproductTabCommentMiddleTextView;
	private FrameLayout mproductTabCommentMiddleFrameLayout;
	private TextView mproductTabCommentGoodTextView;
	private FrameLayout mproductTabCommentGoodFramelayout;
	private TextView promotionpointTextView;
	private LinearLayout promotionLayout;
	private ImageView giftImageView;
	private ImageView discountImageView;
	private ImageView countdownImageView;
	private ImageView groupbuyImageView;
	/**
	 * Seconds left in the group buy, copied from getLeftSeconds; MyCount is started with this
	 * value times 1000 as milliseconds.
	 */
	private long mCountDownSecond;
	private TextView mproductBtnCountDownTimeTextView;
	private TextView mproductRevuewListviewEmptyTextView;
	private ImageView mproductTabCommentWriteImageView;
	/**
	 * Replaced together with mResolverReviewItemInfo on every review query, so it always belongs
	 * to the latest one.
	 */
	private CollectionStateObserver mObserverReviewItemInfo;
	/**
	 * Latest review resolver; the tab-reply branch of mHandlerReviewItemInfo compares a reply's
	 * resolver with this field and drops any other.
	 */
	private CBCollectionResolver<ProductReviewItemInfo> mResolverReviewItemInfo;
	private ListView mproductTabCommentListView;
	private FrameLayout mCountdownCartNumFrameLayout;
	private LinearLayout mproductBtnCountDownButtonLinearLayout;
	private TextView mproductBtnCountDownNameTextView;
	/**
	 * Next page number of the comment-tab list; setCommentSelected resets it to 1 and a non-empty
	 * tab reply sets it to the returned page number plus one.
	 */
	private int mPageNum = 1;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private TextView mproductCommentSunOrder;
	private TextView mproductCommentCount;
	private TextView mproductCommentAllCount;
	private LinearLayout mProductHomeCommentLayout;
	private CustomerReviewsAdapter mReviewsAdapter;
	private ProductReviewInfo mProductReviewInfo;
	private LinearLayout mProductTabDescriptionLinearLayout;
	private LinearLayout mProductTabSpecificationLinearLayout;
	private LinearLayout mProductTabServiceLinearLayout;
	private Handler mHandlerReviewItemInfo;
	/**
	 * Tap guard for the buy button; set when the button is handled, cleared by addProductToCart,
	 * by the arrival-notice broadcast and in onResume.
	 */
	private boolean mAddToCartButtonStatu;
	/**
	 * Wish-list tap guard, cleared by the wish-list broadcast and in onResume.
	 */
	private boolean mAddToWishListButtonstatu;
	private ProductDetailBroadcastReceiver mBroadcastReceiver;
	/**
	 * Resolver of the group-buy detail; built once per getProductDetailInfo call.
	 */
	private CBContentResolver<GroupProductInfo> mResolver;
	private ContentStateObserver mObserver;
	/**
	 * Full display width in pixels, taken in init.
	 */
	private int mImageWidth;
	/**
	 * Cleared whenever setProductImages rebuilds the pager.
	 */
	private Map<Integer,ImageView> mImageViewCacheMap;
	private LayoutInflater mLayoutInflater;
	/**
	 * Set in onLoaded only when the result has product info; most click handlers dereference it,
	 * so they assume the detail has loaded.
	 */
	private GroupProductInfo mGroupProductInfo;
	private Context mContext;
	/**
	 * View id of the chosen comment filter, 0 until one is picked; fillData and the write button
	 * branch on whether it is the sun-order filter.
	 */
	private int mSelectedTabComment;
	/**
	 * Names from the last tab reply's score info, rebuilt on every tab reply and passed to the
	 * review-writing screen as "property_list".
	 */
	private List<String> mProductDetailPropertyList;
	/**
	 * Written on the resolver's background query and read on the UI thread by initMaybeProductData
	 * inside onLoaded, so it is ready before the strip is built.
	 */
	private List<ProductDetailsInfo> maybeLikeProducts;
	/**
	 * Code of the loaded product, set in onLoaded; both review criteria and the specification
	 * request use it.
	 */
	private String mProductCode;
	private int mGroupBuySysNo;
	private String mGroupNewSysNo;
	/**
	 * Code whose specification was last loaded successfully; setSpecificationView skips the
	 * request while it equals mProductCode.
	 */
	private String mOldmProductCode;
	private TextView commentEmptyTextView;
	private ImageButton mRightIconImageButton;
	private LinearLayout mRightIconButtonLayout;
	/**
	 * These three remember the currently highlighted tab so setTabSelected can undo its style
	 * before selecting another; all are null before the first call.
	 */
	private ImageView mProductTabSelectedImageView;
	private LinearLayout mProductTabSelectedLinearLayout;
	private TextView mProductTabSelectedTextView;
	private LinearLayout commentEmptylayout;
	private LinearLayout productHomeDetailSunOrderImageLinearLayout;
	private HorizontalScrollView horizontalscrollview;
	private TextView mMaybeLikeProductsEmpty;
	private ScrollViewContainer scrollViewContainer;
	private ScrollView scrollviewBottom;
	private ScrollView scrollViewUp;
	/**
	 * Renders the home review block for messages with what 291; setProductComments posts them, so
	 * the drawing runs on a later pass of the UI thread's message loop.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 291 is the what value setProductComments sends; other messages are ignored.
			if (msg.what == 291) {
				// The two header listeners are attached again on each render; the comment header
				// reloads the summary with type 0 and the sun-order header with 16, the same type
				// value setCommentSelected uses for its sun-order filter.
				productCommentLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						productCommentLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
						productSunorderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
						getHomeServiceData(0);
					}
				});
				productSunorderLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						productCommentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
						productSunorderLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
						getHomeServiceData(16);
					}
				});
				
				
				// Local variable shadowing the field; it holds only this message's reply.
				ProductReviewInfo mProductReviewInfo = (ProductReviewInfo) msg.obj;
				LayoutInflater inflater = (LayoutInflater)GroupProductActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				List<ProductReviewItemInfo> mProductReviewItemInfo = mProductReviewInfo.getSingleReviewInfo();
				
				// The block is emptied first, so re-rendering after a header tap replaces cells
				// instead of stacking them.
				mProductHomeCommentLayout.removeAllViews();
				if(mProductReviewItemInfo != null && mProductReviewItemInfo.size() >0){
					commentEmptylayout.setVisibility(View.GONE);
					
					int num = 0;
					
					// At most two cells are drawn: a list of 5 gives num 2, a list of 1 gives num
					// 1.
					if(mProductReviewItemInfo.size() > 1){
						num = 2;
					}else{
						num = mProductReviewItemInfo.size();
					}
					
					for(int i = 0;i<num;i++){
						final ProductReviewItemInfo productReviewItemInfo = mProductReviewItemInfo.get(i);
						View view = inflater.inflate(R.layout.product_detail_home_customer_reviews_cell, null);
						TextView nameTextView = (TextView) view.findViewById(R.id.product_detail_customer_reviews_name_textview);
						TextView timeTextView = (TextView) view.findViewById(R.id.product_detail_customer_reviews_time_textview);
						TextView pronsTextView = (TextView) view.findViewById(R.id.product_detail_comment_prons_textview);
						TextView productPropertyTextView = (TextView) view.findViewById(R.id.product_detail_product_property);
						//取最多的两个属性  并且中间用两个空格隔开
						ProductGroupPropertyInfo productGroupPropertyInfo = productReviewItemInfo.getProductBaseInfo().getGroupPropertyInfo();
						
						// Each pair is used only when both parts are non-null and non-empty; with
						// only the second pair present, pv becomes two spaces then "P2:V2", since
						// the separator is added with the second pair.
						String propertyDescription1 = productGroupPropertyInfo.getPropertyDescription1();
						String propertyDescription2 = productGroupPropertyInfo.getPropertyDescription2();
						String valueDescription1 = productGroupPropertyInfo.getValueDescription1();
						String valueDescription2 = productGroupPropertyInfo.getValueDescription2();
						String pv = "";
						if(!"".equals(propertyDescription1) && propertyDescription1!=null 
								&& !"".equals(valueDescription1) && valueDescription1 != null){
							pv = propertyDescription1+":"+valueDescription1;
						}
						if(!"".equals(propertyDescription2) && propertyDescription2!=null 
								&& !"".equals(valueDescription2) && valueDescription2 != null){
							pv += "  "+propertyDescription2+":"+valueDescription2;
						}
						productPropertyTextView.setText(pv);
						
						RatingBar ratingBar = (RatingBar) view.findViewById(R.id.product_detail_customer_reviews_ratingbar);
						// The field is reassigned for every cell, so after the loop it points to
						// the last cell's image row.
						productHomeDetailSunOrderImageLinearLayout = (LinearLayout) view.findViewById(R.id.product_home_detail_sunorder_image_linearlayout);
						if(productReviewItemInfo.getCustomerName() != null){
							// "&#42;" is the HTML entity for an asterisk, so masked names arrive
							// encoded and are shown with a literal "*".
							String name =productReviewItemInfo.getCustomerName().replaceAll("&#42;", "*").trim();
							nameTextView.setText(name);
							
						}else{
							nameTextView.setText("");
						}
						timeTextView.setText(productReviewItemInfo.getCreateTime());
						
						// A blank or whitespace-only text falls back to the empty-text resource
						// string.
						if(productReviewItemInfo.getProns() != null && !"".equals(productReviewItemInfo.getProns().trim())){
							pronsTextView.setText(productReviewItemInfo.getProns());
						}else{
							pronsTextView.setText(getResources().getString(R.string.product_detail_comment_prons_empty_label_1));
						}
						ratingBar.setRating(productReviewItemInfo.getScore());
						
						View line = view.findViewById(R.id.product_detail_home_customer_reviews_cell_line);
						// The divider is hidden under the last cell: with num 2, the cell at index
						// 1 has no line.
						if(i == num -1){
							line.setVisibility(View.GONE);
						}else{
							line.setVisibility(View.VISIBLE);
						}
						productHomeDetailSunOrderImageLinearLayout.removeAllViews();
						// Each image opens the photo viewer with the whole image list of this
						// review; the tapped position is not passed.
						if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size()> 0) {
							if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size() > 0) {
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParams.setMargins(0, 0, 10, 0);

								for (String itemUrl : productReviewItemInfo.getUIImageList()) {
									LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.my_sun_order_reply_imageview, null);
									ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
									setImageView(replyImageView, itemUrl);
									replyLinearLayout.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", getImageData(productReviewItemInfo.getUIImageList()));
											IntentUtil.redirectToNextActivity(GroupProductActivity.this,ProductPhotoSpecificationActivity.class,bundle);
										}
									});
									productHomeDetailSunOrderImageLinearLayout.addView(replyLinearLayout, layoutParams);
								}
							}
						}
						mProductHomeCommentLayout.addView(view);
					}
				}else{
					// Shown when the reply has no review list or an empty one.
					commentEmptyTextView.setText("暂无评论");
					commentEmptylayout.setVisibility(View.VISIBLE);
				}
				
			}
		};
	};
	private ImageView mProductTabDescriptionImageView;
	private TextView mProductTabDescriptionTextView;
	private FrameLayout mProductTabDescriptionFrameLayout;
	private TextView mProductTabSpecificationTextView;
	private FrameLayout mProductTabSpecificationFramelayout;
	private ImageView mProductTabSpecificationImageView;
	private ImageView mProductTabServiceImageView;
	private TextView mProductTabServiceTextView;
	private FrameLayout mProductTabServiceFramelayout;
	private LinearLayout mProductTabBasicLinearLayout;
	private LinearLayout mProductTabCommentLinearLayout;
	private LinearLayout mProductDetailDiscountLinearLayout;
	private LinearLayout mProductBoxHotSalesLinearLayout;
	private LinearLayout productCommentLayout;
	private LinearLayout productSunorderLayout;
	private TextView detailPropertyTextView;
	
	private int mLaveiPoint = 116;
	private boolean mIsStartPromote = false;
	ButtonNum cartVendorProductItemEditButtonNum;
	
	
	/**
	 * getIntentData must run before init, because init passes mGroupBuySysNo to
	 * getProductDetailInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.new_group_product_detail, R.string.group_product_detail_title);
		getIntentData();
		init();
		returnPrevious(this);
	}

	/**
	 * Order matters: the inflater and cache map exist before findView, views exist before the
	 * first setTabSelected, and zero counts show until a reply arrives. The review handler is
	 * created after the detail query starts; review resolvers, which post to it, are first created
	 * in onLoaded.
	 */
	private void init() {
		mContext = this;
		
		mProductDetailPropertyList  = new ArrayList<String>();
		mImageViewCacheMap = new HashMap<Integer, ImageView>();
		// Taken from the default display in pixels, as returned by the legacy getWidth.
		mImageWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findView();
		setTabSelected(mProductTabDescriptionTextView,mProductTabDescriptionImageView,mProductTabDescriptionLinearLayout);
		setCommentText(0, 0, 0, 0);
		getProductDetailInfo(mGroupBuySysNo);
		setHandlerReviewItemInfo();
	}
	/**
	 * Public with a View parameter, the signature a layout onClick attribute uses. It scrolls the
	 * upper ScrollView to its bottom, then runs DetailAsyncTask, which replays a synthetic drag on
	 * scrollViewContainer.
	 */
	public void getDetialView(View view){
		scrollViewUp.fullScroll(View.FOCUS_DOWN);
		DetailAsyncTask task = new DetailAsyncTask();
		task.execute(1);
		//图片详情滚动
	}
	/**
	 * Binds every view field used later and registers this activity as click listener for the
	 * tabs, filters, buy button, cart badge, discount and hot-sales rows.
	 */
	private void findView() {
		scrollviewBottom = (ScrollView) findViewById(R.id.scrollview_bottom);
		scrollViewUp = (ScrollView) findViewById(R.id.scrollview_up_ok);
		scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
		mProductTabDescriptionFrameLayout = (FrameLayout) findViewById(R.id.product_tab_description_framelayout);
		mProductTabDescriptionTextView = (TextView) findViewById(R.id.product_tab_description_textview);
		mProductTabDescriptionImageView = (ImageView)findViewById(R.id.product_tab_description_imageview);
		mProductTabSpecificationFramelayout = (FrameLayout) findViewById(R.id.product_tab_specification_framelayout);
		mProductTabSpecificationTextView = (TextView) findViewById(R.id.product_tab_specification_textview);
		mProductTabSpecificationImageView = (ImageView) findViewById(R.id.product_tab_specification_imageview);
		
		mProductTabServiceLinearLayout = (LinearLayout) findViewById(R.id.product_tab_afterservice_linearlayout);
		mProductTabServiceFramelayout = (FrameLayout) findViewById(R.id.product_tab_afterservice_framelayout);
		mProductTabServiceTextView = (TextView) findViewById(R.id.product_tab_afterservice_textview);
		mProductTabServiceImageView = (ImageView)findViewById(R.id.product_tab_afterservice_imageview);
		
		mProductTabBasicLinearLayout = (LinearLayout)findViewById(R.id.product_tab_basic_linearlayout);
		mProductTabDescriptionLinearLayout = (LinearLayout)findViewById(R.id.product_tab_description_linearlayout);
		mProductTabCommentLinearLayout = (LinearLayout)findViewById(R.id.product_tab_comment_linearlayout);
		mProductTabSpecificationLinearLayout = (LinearLayout)findViewById(R.id.product_tab_specification_linearlayout);
		mViewPager = (ViewPager)findViewById(R.id.product_detail_viewpager);
		mRadioGroup=(RadioGroup)findViewById(R.id.product_detail_radiogroup);
		mCountdownCartNumFrameLayout = (FrameLayout)findViewById(R.id.product_detail_countdown_cartnum_framelayout);
		mProductDetailDiscountLinearLayout = (LinearLayout)findViewById(R.id.product_detail_discount_linearlayout);
		mProductBoxHotSalesLinearLayout = (LinearLayout)findViewById(R.id.product_box_hot_sales_linearlayout);
		mproductTabCommentGoodFramelayout = (FrameLayout)findViewById(R.id.product_tab_comment_good_framelayout);
		mproductTabCommentGoodTextView = (TextView)findViewById(R.id.product_tab_comment_good_textview);
		mproductTabCommentMiddleFrameLayout = (FrameLayout)findViewById(R.id.product_tab_comment_middle_framelayout);
		mproductTabCommentMiddleTextView = (TextView)findViewById(R.id.product_tab_comment_middle_textview);
		mproductTabCommentPoorFrameLayout = (FrameLayout)findViewById(R.id.product_tab_comment_poor_framelayout);
		mproductTabCommentPoorTextView = (TextView)findViewById(R.id.product_tab_comment_poor_textview);
		mproductTabCommentSunOrderFrameLayout = (FrameLayout)findViewById(R.id.product_tab_comment_sunorder_framelayout);
		mproductTabCommentSunOrderTextView = (TextView)findViewById(R.id.product_tab_comment_sunorder_textview);
		
		mproductTabCommentListView = (ListView)findViewById(R.id.product_tab_comment_listview);
		mproductTabCommentWriteImageView = (ImageView)findViewById(R.id.product_tab_comment_write_imageview);
		mproductRevuewListviewEmptyTextView = (TextView)findViewById(R.id.product_revuew_listview_empty_textview);
		
		mproductBtnCountDownButtonLinearLayout = (LinearLayout)findViewById(R.id.product_detail_btn_countdown_button_linearlayout);
		mproductBtnCountDownNameTextView = (TextView)findViewById(R.id.product_detail_btn_countdown_name_textview);
		mproductBtnCountDownTimeTextView = (TextView)findViewById(R.id.product_detail_btn_countdown_time_textview);
		groupbuyImageView = (ImageView)findViewById(R.id.product_detail_promotion_groupbuy_img);
		countdownImageView = (ImageView)findViewById(R.id.product_detail_promotion_countdown_img);
		discountImageView = (ImageView)findViewById(R.id.product_detail_promotion_discount_img);
		giftImageView = (ImageView)findViewById(R.id.product_detail_promotion_gift_img);
		promotionpointTextView = (TextView)findViewById(R.id.product_detail_promotion_point_text);
		promotionLayout = (LinearLayout)findViewById(R.id.product_detail_promotion_point_layout);
		
		
		cartVendorProductItemEditButtonNum = (ButtonNum)findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
		
		detailPropertyTextView = (TextView)findViewById(R.id.product_detail_property_container_text);
		
		mproductCommentAllCount = (TextView)findViewById(R.id.product_comment_allcount);
		mproductCommentCount = (TextView)findViewById(R.id.product_comment_count);
		mproductCommentSunOrder = (TextView)findViewById(R.id.product_comment_sunorder);
		mProductHomeCommentLayout = (LinearLayout)findViewById(R.id.product_home_comment);
		
		commentEmptylayout = (LinearLayout)findViewById(R.id.product_home_comment_empty);
		commentEmptyTextView = (TextView)findViewById(R.id.product_home_comment_empty_text);
		
		//评论和晒单
		productCommentLayout = (LinearLayout)findViewById(R.id.product_comment_layout);
		productSunorderLayout = (LinearLayout)findViewById(R.id.product_sunorder_layout);
		
		
		//猜你喜欢的
		horizontalscrollview = (HorizontalScrollView)findViewById(R.id.product_detail_maybelikeproducts_list);
		mMaybeLikeProductsEmpty = (TextView)findViewById(R.id.product_detail_maybelikeproducts_list_empty);
		
		
		
		
		mProductTabDescriptionFrameLayout.setOnClickListener(this);
		mProductTabSpecificationFramelayout.setOnClickListener(this);
		mProductTabServiceFramelayout.setOnClickListener(this);
		
		// Tapping the cart badge reaches the cart case of onClick.
		mCountdownCartNumFrameLayout.setOnClickListener(this);
		mproductBtnCountDownButtonLinearLayout.setOnClickListener(this);
		mProductDetailDiscountLinearLayout.setOnClickListener(this);
		mProductBoxHotSalesLinearLayout.setOnClickListener(this);
		
		mproductTabCommentGoodFramelayout.setOnClickListener(this);
		mproductTabCommentMiddleFrameLayout.setOnClickListener(this);
		mproductTabCommentPoorFrameLayout.setOnClickListener(this);
		mproductTabCommentSunOrderFrameLayout.setOnClickListener(this);
		
		mproductTabCommentWriteImageView.setOnClickListener(this);
		
		// The pager height is set to the screen width so the images get a square area: on a
		// 1080-pixel-wide display the pager is 1080 pixels tall.
		DisplayMetrics metric = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mViewPager.getLayoutParams().height = metric.widthPixels;
	}
	/**
	 * Defaults when extras are absent: the new group-buy code is null, the number is 0 and the
	 * redirect flag is false; onBackPressed reads the flag.
	 */
	private void getIntentData() {
		mGroupNewSysNo = getIntent().getStringExtra(GROUP_BUY_SYSNO_NEW);
		mGroupBuySysNo = getIntent().getIntExtra(GROUP_BUY_SYSNO, 0);
		mIsStartPromote = getIntent().getBooleanExtra("START_IS_REDIRECT", false);
	}
	/**
	 * Resets paging, stores the id, maps it to the review type sent as criteria.type (good 116,
	 * middle 117, poor 118, sun order 16) and restyles all four filters. getServiceData is called
	 * last so the new type and page 1 are in place when its resolver queries.
	 */
	private void setCommentSelected(int id) {
		mPageNum = 1;
		mSelectedTabComment = id;
		if(id== R.id.product_tab_comment_good_framelayout){
			mLaveiPoint = 116;
			mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left_current);
			mproductTabCommentGoodTextView.setTextColor(this.getResources().getColor(R.color.white));
		}else{
			mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left);
			mproductTabCommentGoodTextView.setTextColor(this.getResources().getColor(R.color.product_tab_comment_bg));
		}
		
		if(id== R.id.product_tab_comment_middle_framelayout){
			mLaveiPoint = 117;
			mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
			mproductTabCommentMiddleTextView.setTextColor(this.getResources().getColor(R.color.white));
		}else{
			mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
			mproductTabCommentMiddleTextView.setTextColor(this.getResources().getColor(R.color.product_tab_comment_bg));
		}
		
		if(id == R.id.product_tab_comment_poor_framelayout){
			mLaveiPoint = 118;
			mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
			mproductTabCommentPoorTextView.setTextColor(this.getResources().getColor(R.color.white));
		}else{
			mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
			mproductTabCommentPoorTextView.setTextColor(this.getResources().getColor(R.color.product_tab_comment_bg));
		}
		
		if(id == R.id.product_tab_comment_sunorder_framelayout){
			mLaveiPoint = 16;
			mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right_current);
			mproductTabCommentSunOrderTextView.setTextColor(this.getResources().getColor(R.color.white));
		}else{
			mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right);
			mproductTabCommentSunOrderTextView.setTextColor(this.getResources().getColor(R.color.product_tab_comment_bg));
		}
		
		getServiceData();
	}
	/**
	 * The null checks cover the first call from init, when no tab was selected before; afterwards
	 * the previous tab's text turns black and its marker and content are hidden.
	 */
	private void setTabSelected(TextView textView,ImageView imageView,LinearLayout linearLayout) {
		if(mProductTabSelectedTextView!=null){
			mProductTabSelectedTextView.setTextColor(this.getResources().getColor(R.color.product_tab_black));
		}
		if(mProductTabSelectedImageView!=null){
			mProductTabSelectedImageView.setVisibility(View.GONE);
		}
		
		if(mProductTabSelectedLinearLayout!=null){
			mProductTabSelectedLinearLayout.setVisibility(View.GONE);
		}
		linearLayout.setVisibility(View.VISIBLE);
		textView.setTextColor(this.getResources().getColor(R.color.product_tab_red));
		imageView.setVisibility(View.VISIBLE);
		
		
		mProductTabSelectedTextView = textView;
		mProductTabSelectedImageView = imageView;
		mProductTabSelectedLinearLayout = linearLayout;
	}

	/**
	 * One receiver object is registered three times, once per action, and a single
	 * unregisterReceiver call removes all of its registrations.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//注册广播，监听收藏、到货通知和购物车数量的变化
		// The one registered at the last start goes first, so a restart leaves one receiver.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver = new ProductDetailBroadcastReceiver();
		IntentFilter filter = new IntentFilter("oysd after add wish list action");
		registerReceiver(mBroadcastReceiver, filter);
		
		filter = new IntentFilter("oysd_add_to_arrival_notice_broadcast");
		registerReceiver(mBroadcastReceiver, filter);
		
		filter = new IntentFilter("com.altafen.cartnumberchanged");
		registerReceiver(mBroadcastReceiver, filter);

	}

	/**
	 * The share tap disables the share button; returning to this screen re-enables it, and both
	 * tap guards are cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mAddToCartButtonStatu = false;
		mAddToWishListButtonstatu = false;
		if (mRightIconButtonLayout != null
				&& mRightIconButtonLayout.getVisibility() == View.VISIBLE
				&& mRightIconImageButton != null) {
			mRightIconImageButton.setEnabled(true);
		}
	}

	/**
	 * Unregisters before calling super, matching the registration made in onStart.
	 */
	@Override
	protected void onDestroy() {
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Loads the group-buy detail, then the may-like list of its product, which
	 * initMaybeProductData reads during onLoaded.
	 */
	private void getProductDetailInfo(final int groupBuySysNo) {

		// query runs the network calls, and onLoaded applies the result to the views.
		mResolver = new CBContentResolver<GroupProductInfo>() {
			@Override
			public GroupProductInfo query() throws IOException,
					ServiceException, BizException {
				// Guests are sent customer id "0" for the may-like query.
				CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
				String customerId = "0";
				if(customerInfo != null){
					customerId = customerInfo.getId(); 
				}
				GroupProductInfo result = (new ProductService()).getGroupProductDetails(groupBuySysNo);
				// Only ProductActivity passes the product code (GROUP_BUY_SYSNO_NEW); from the other
				// screens it is the group buy's product.
				if (mGroupNewSysNo == null && result != null && result.getProductInfo() != null) {
					mGroupNewSysNo = result.getProductInfo().getCode();
				}
				maybeLikeProducts = new ProductService().getMayLike(customerId, mGroupNewSysNo + "");
				return result;
			}

			@Override
			public void onLoaded(GroupProductInfo result) {
				// mProductCode and mGroupProductInfo are set first because browse history, the
				// share button and the review queries read these fields.
				if(result!=null && result.getProductInfo() != null){
					mProductCode  = result.getProductInfo().getCode();
					mGroupProductInfo = result;
					addToBrowseHistory();
					setProductDetail(result);
					setActionView();
					setVendorView(mGroupProductInfo);
					getHomeServiceData(0);
					// After the home query, so that a preselected comment tab keeps its own list.
					setSelectedReview();
				}else{
					// With no result or no product info, the detail layout is hidden and the empty
					// text shown.
					TextView emptyTextView = (TextView)findViewById(R.id.product_detail_empty_layout);
					emptyTextView.setVisibility(View.VISIBLE);
					LinearLayout linearLayout = (LinearLayout)findViewById(R.id.product_detail_linearlayout);
					linearLayout.setVisibility(View.GONE);
				}
			}
		};

		// Gives the observer the content view and the ids of the product, loading and error
		// layouts, then links it to the resolver before the query starts.
		mObserver =new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView()
				.findViewById(android.R.id.content),
				R.id.product_linearlayout, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();

	}
	
	/**
	 * On first use the share button is created through showRightIconButton and the inner
	 * ImageButton kept for enabling; later calls only toggle the layout's visibility.
	 */
	private void setActionView() {
		
		if(mRightIconButtonLayout!=null){
			if(mGroupProductInfo!=null){
				mRightIconButtonLayout.setVisibility(View.VISIBLE);
			}else{
				mRightIconButtonLayout.setVisibility(View.GONE);
			}
		}else{
			if(mGroupProductInfo != null){
				mRightIconButtonLayout = showRightIconButton(R.drawable.btn_share,new OnClickListener() {
					public void onClick(View v) {
						// Disabled on tap to block repeated shares; onResume enables it again.
						mRightIconImageButton.setEnabled(false);
						ShareUtils.shareProduct(GroupProductActivity.this,
								mGroupProductInfo.getProductInfo().getBriefName(), mGroupProductInfo.getProductInfo()
										.getCode());
					}
				});
				mRightIconImageButton = (ImageButton) mRightIconButtonLayout
						.findViewById(R.id.btn_right_icon_btn);
			}
		}
	}
	//加入到浏览记录中
	private void addToBrowseHistory() {
		// Requires product info with a non-null price; it passes code, image URL, basic price,
		// current price and title.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isHistoryRecordEnable = preferences.getBoolean(BROWSE_HISTORY_SHAREDPREFERENCES_KEY, true);
		if (isHistoryRecordEnable) {
			BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(mContext);
			if(null != mGroupProductInfo && null != mGroupProductInfo.getProductInfo().getPrice()){
				browseHistoryManager.addProduct(
						mGroupProductInfo.getProductInfo().getCode(),
						mGroupProductInfo.getProductInfo().getImageUrl(),
						mGroupProductInfo.getProductInfo().getPrice().getBasicPrice(),
						mGroupProductInfo.getProductInfo().getPrice().getCurrentPrice(),
						mGroupProductInfo.getProductInfo().getTitle());
			}
		}
	}
	/**
	 * Does nothing unless PRODUCT_SELECTED_TAB_REVIEW is true; then it opens the sun-order filter
	 * when PRODUCT_SELECTED_TAB_SUNORDER is also true, otherwise the good-review filter.
	 */
	private void setSelectedReview(){
		boolean mSelectedReview = getIntent().getBooleanExtra(PRODUCT_SELECTED_TAB_REVIEW,false);
		
		boolean mSelectedTabSunOrder = getIntent().getBooleanExtra(PRODUCT_SELECTED_TAB_SUNORDER,false);
		if(mSelectedReview){
			if(mSelectedTabSunOrder){
				setCommentSelected(R.id.product_tab_comment_sunorder_framelayout);
				
			}else{
				
			
			setCommentSelected(R.id.product_tab_comment_good_framelayout);
			}
		}
	}
	/**
	 * The cart badge is read from the Cart singleton here; later changes arrive through the
	 * cart-number broadcast.
	 */
	private void setProductDetail(GroupProductInfo productDetailsInfo) {

		setProductImages(productDetailsInfo);
		setProductCountDown(productDetailsInfo);
		setCartItemsCount(Cart.getInstance().getTotalQuantity());
		 setProductBasicInfo(productDetailsInfo);

		setProductDetailItemLayout(productDetailsInfo);
	}
	/**
	 * Builds one pager URL per product image. Blank small URLs keep an empty slot so positions
	 * match the image list, and a missing list yields one empty entry so the pager still has one
	 * page.
	 */
	private void setProductImages(GroupProductInfo productDetailsInfo) {
		List<String> imageUrlList=new ArrayList<String>();
		if(productDetailsInfo!=null &&productDetailsInfo.getProductInfo().getProductImageList()!=null){
			List<ProductImageInfo> images= productDetailsInfo.getProductInfo().getProductImageList();
			for(int i=0;i<images.size();i++){
				ProductImageInfo image=images.get(i);
				if(image.getSmallImageUrl()!=null&&!"".equals(image.getSmallImageUrl().trim())){
					
					// Rewrites the size segment to P400: ".../neg/P160/a.jpg" becomes
					// ".../neg/P400/a.jpg"; two or three digits match, in any letter case.
					Pattern pattern = Pattern.compile("/neg/P[0-9]{2,3}/", Pattern.CASE_INSENSITIVE); 
					String url = pattern.matcher(image.getSmallImageUrl()).replaceAll("/neg/P400/");
					imageUrlList.add(url);
				}else{
					imageUrlList.add("");
				}
				
			}
		}else{
			imageUrlList.add("");
		}
		if(mImageViewCacheMap!=null){
			mImageViewCacheMap.clear();
		}
		mViewPagerAdapter = new ViewPagerAdapter(this,imageUrlList);
		mViewPager.setAdapter(mViewPagerAdapter);
		//设置Indicator
		if(imageUrlList.size()>1){
			generateIndicator(mRadioGroup,imageUrlList.size(),R.drawable.home_banner_indicator_selector);
		}else{
			mRadioGroup.setVisibility(View.GONE);
		}
		
		// The page index doubles as the radio button id because generateIndicator uses the loop
		// index as id.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(final int arg0) {
				mRadioGroup.check(arg0);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
			
		});
	}
	/**
	 * Adds one unclickable 8dp round indicator per page with 3dp margins, ids 0 to size-1, and
	 * checks id 0; clearCheck first resets any earlier check.
	 */
	private void generateIndicator(RadioGroup radioGroup,int size,int selector) {
		//指示标志
		radioGroup.removeAllViews();
			for (int i = 0; i < size; i++) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setId(i);
				radioButton.setButtonDrawable(android.R.color.transparent);
				
				radioButton.setBackgroundResource(selector);
				radioButton.setClickable(false);
				int radius = DisplayUtil.getPxByDp(this, 8);
				int margin = DisplayUtil.getPxByDp(this, 3);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius,radius);
				lp.setMargins(margin, margin, margin, margin);
				radioGroup.addView(radioButton, lp);
			}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	/**
	 * Builds the list for the full-screen viewer with the same P400 rewrite as the pager; with no
	 * product loaded or no images it returns an empty list.
	 */
	private ImageData getImageData() {
		ImageData imageData = new ImageData();
		List<String> imageBigUrlList=new ArrayList<String>();
		if(mGroupProductInfo!=null){
			List<ProductImageInfo> images= mGroupProductInfo.getProductInfo().getProductImageList();
			
			if(images!=null&&images.size()!=0){
				for(int i=0;i<images.size();i++){
					if(images.get(i).getSmallImageUrl()!=null&&!"".equals(images.get(i).getSmallImageUrl().trim())){
						
						Pattern pattern = Pattern.compile("/neg/P[0-9]{2,3}/", Pattern.CASE_INSENSITIVE); 

						String url = pattern.matcher(images.get(i).getSmallImageUrl()).replaceAll("/neg/P400/");
						imageBigUrlList.add(url);
					}else{
						imageBigUrlList.add("");
					}
					
				}
			}
			
		}
		imageData.setImageList(imageBigUrlList);
		return imageData;
	}
	/**
	 * Normal status with stock and time left enables the buy button; sell status 1 or 3 then
	 * starts the countdown, any other ends it. No stock or no time also ends it, as does status 0;
	 * any other status leaves the button as laid out. Example: 3725 seconds left starts a
	 * 3,725,000 ms timer ticking each second.
	 */
	private void setProductCountDown(
			GroupProductInfo groupProductInfo) {
		ProductDetailsInfo productDetailsInfo = groupProductInfo.getProductInfo();
		if(productDetailsInfo.getProductStatus()==ProductInfo.PRODUCT_STATUS_NORMAL){
			if(productDetailsInfo.getOnLineQty()>0&&groupProductInfo.getLeftSeconds()>0){
				mproductBtnCountDownButtonLinearLayout.setEnabled(true);
				mproductBtnCountDownNameTextView.setText(getResources().getString(R.string.product_detail_btn_group_name_lable));
				if(groupProductInfo.getSellStatus() == 1 || groupProductInfo.getSellStatus() == 3){
					mCountDownSecond = groupProductInfo.getLeftSeconds();
					new MyCount(mCountDownSecond*1000, 1000).start();
				}else{
					setGroupEndView();
				}
				
			}else{
				setGroupEndView();
			}
		}else if (productDetailsInfo.getProductStatus() == 0) {
			setGroupEndView();
		}
	}
	/**
	 * Disables the buy button, shows the ended label and hides the timer text; MyCount.onFinish
	 * also calls it.
	 */
	private void setGroupEndView() {
		mproductBtnCountDownButtonLinearLayout.setEnabled(false);
		mproductBtnCountDownNameTextView.setText(getResources().getString(R.string.product_detail_btn_group_end_lable));
		mproductBtnCountDownTimeTextView.setVisibility(View.GONE);
	}

	/**
	 * 0 hides the badge, 42 shows "42", and 100 or more shows "99+".
	 */
	private void setCartItemsCount(int num) {
		TextView countdownTextView = (TextView) findViewById(R.id.product_detail_countdown_cartnum_textview);
		if (num == 0) {
			countdownTextView.setVisibility(View.GONE);
		} else {
			countdownTextView.setVisibility(View.VISIBLE);
			if (num >= 100) {
				countdownTextView.setText("99+");
			} else {
				countdownTextView.setText(String.valueOf(num));
			}
		}
	}
	/**
	 * Fills title, promotion, prices, rebate and gift row, discount, sold count and sell-status
	 * text, then resets the quantity picker to 1.
	 */
	private void setProductBasicInfo(
			GroupProductInfo productDetailsInfo) {
		TextView productNameTextView = (TextView) findViewById(R.id.product_detail_product_name_textview);
		LinearLayout productPromotionLinearLayout = (LinearLayout) findViewById(R.id.product_detail_product_promotion_linearlayout);
		TextView productPromotionTextView = (TextView) findViewById(R.id.product_detail_product_promotion);
		LinearLayout productDetailPriceLinearLayout = (LinearLayout) findViewById(R.id.product_detail_price_linearlayout);
		StrikethroughTextView productBasePriceTextView = (StrikethroughTextView) findViewById(R.id.product_detail_baseprice);
		TextView productCurrentPriceTextView = (TextView) findViewById(R.id.product_detail_currentprice);
		LinearLayout productDetailCashRebateLinearLayout = (LinearLayout) findViewById(R.id.product_detail_cashRebate_linearlayout);
		TextView productDetailGiftHasTextView = (TextView) findViewById(R.id.product_detail_gift_has_textview);
		TextView productDetailCashBackTextView = (TextView) findViewById(R.id.product_detail_cash_back_textview);
		TextView productDetailAwardPointsTextView = (TextView) findViewById(R.id.product_detail_award_points_textview);

		if (productDetailsInfo.getProductInfo().getTitle() != null) {
			productNameTextView.setText(productDetailsInfo.getProductInfo().getTitle());
		}

		if (productDetailsInfo.getProductInfo().getPromotionTitle() != null
				&& !"".equals(productDetailsInfo.getProductInfo().getPromotionTitle().trim())){
			productPromotionLinearLayout.setVisibility(View.VISIBLE);
			productPromotionTextView.setText(productDetailsInfo.getProductInfo().getPromotionTitle());
		}else{
			productPromotionLinearLayout.setVisibility(View.GONE);
		}

		PriceInfo priceInfo = productDetailsInfo.getProductInfo().getPrice();
		
		if(priceInfo!=null){
			productDetailPriceLinearLayout.setVisibility(View.VISIBLE);
		
		// The rebate row shows when any one of three holds: a cash rebate on a product not paid by
		// points only, present points above 0, or a gift flag with a non-empty gift list.
		if ((priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly()) || productDetailsInfo.getProductInfo().getPresentPoint()>0 || (productDetailsInfo.getProductInfo().isHaveGift()&&productDetailsInfo.getProductInfo().getGiftInfos() != null && productDetailsInfo.getProductInfo().getGiftInfos().size() >0)) {
			
			productDetailCashRebateLinearLayout.setVisibility(View.VISIBLE);
			
			if(productDetailsInfo.getProductInfo().isHaveGift() && (productDetailsInfo.getProductInfo().getGiftInfos() != null && productDetailsInfo.getProductInfo().getGiftInfos().size() >0)){
				productDetailGiftHasTextView.setVisibility(View.VISIBLE);
			}else{
				productDetailGiftHasTextView.setVisibility(View.GONE);
			}
			
			if (priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly()) {
				productDetailCashBackTextView.setVisibility(View.VISIBLE);
				productDetailCashBackTextView.setText(getResources().getString(R.string.product_detail_cash_back,
						String.valueOf(priceInfo.getCashRebate())));
			}else{
				productDetailCashBackTextView.setVisibility(View.GONE);
			}
			if(productDetailsInfo.getProductInfo().getPresentPoint()>0){
				productDetailAwardPointsTextView.setVisibility(View.VISIBLE);
				productDetailAwardPointsTextView.setText(getResources().getString(R.string.product_detail_point,
						String.valueOf(productDetailsInfo.getProductInfo().getPresentPoint())));
			}else{
				productDetailAwardPointsTextView.setVisibility(View.GONE);
			}
		}else{
			productDetailCashRebateLinearLayout.setVisibility(View.GONE);
		}
			PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(),priceInfo.getSellPrice(),productBasePriceTextView);
			productBasePriceTextView.setText(StringUtil.priceToString(productDetailsInfo.getProductInfo().getPrice().getBasicPrice()));
			// The shown current price adds the cash rebate back: current 90 with rebate 10 shows
			// 100. A points-only price type then overwrites it with the point count and a points
			// label.
			productCurrentPriceTextView.setText(StringUtil.priceToString(productDetailsInfo.getProductInfo().getPrice().getCurrentPrice()+ productDetailsInfo.getProductInfo().getPrice().getCashRebate()));
			//积分商品只显示所需积分
			if(productDetailsInfo.getProductInfo().getPrice().getPointType() == PriceInfo.POINT_TYPE_POINT_PAY_ONLY){
				productCurrentPriceTextView.setText(new StringBuilder().append(productDetailsInfo.getProductInfo().getPrice().getPointExchange()).append("积分").toString());
			}
			
		}else{
			productDetailPriceLinearLayout.setVisibility(View.GONE);
			productDetailCashRebateLinearLayout.setVisibility(View.GONE);
		}
		
		TextView groupProductDetailDiscountTextView = (TextView)findViewById(R.id.group_product_detail_discount_textview);
		TextView groupProductDetailSellCountTextView = (TextView)findViewById(R.id.group_product_detail_sellCount_textview);
		TextView groupProductDetailStatusTextView = (TextView)findViewById(R.id.group_product_detail_status_textview);
		
		groupProductDetailDiscountTextView.setText(getResources().getString(R.string.group_product_detail_discount_lable,productDetailsInfo.getDiscountStr()));
		
		// Only the number is colored red: a sold count of 57 makes "57" red and leaves the label
		// after it in the default color.
		SpannableStringBuilder style=new SpannableStringBuilder();

		
		String str = String.valueOf(productDetailsInfo.getCurrentSellCount());  //设置内容
		   style.append(str); 
		   style.append(getResources().getString(R.string.group_product_detail_sellCount_lable));
		   
		   style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),0,str.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		
		groupProductDetailSellCountTextView.setText(style);
		if(productDetailsInfo.getSellStatusStr() == null||"".equals(productDetailsInfo.getSellStatusStr())){
			groupProductDetailStatusTextView.setVisibility(View.GONE);
			
		}else{
			groupProductDetailStatusTextView.setVisibility(View.VISIBLE);
			groupProductDetailStatusTextView.setText(productDetailsInfo.getSellStatusStr());
		}
		
		// The picker is tagged with the group-buy number and starts at 1; setIsUpdateDisplayNum
		// gets true when PlusBuyQty is 0 or less.
		cartVendorProductItemEditButtonNum.setTag(productDetailsInfo.getGroupBuyingSysNo());
		cartVendorProductItemEditButtonNum.setNum(1);
		if(productDetailsInfo.getProductInfo().getPlusBuyQty() <=0){
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(true);
		}else{
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(false);
		}
	}

	/**
	 * Builds one row per property group: a label from the first entry's name, then all values in a
	 * wrapping layout. Ids are (i+1)*1000 for labels and (i+1)*1000+(j+1) for values, so the third
	 * value of the second group is 2003 and can be looked up again in myViewGroup.
	 */
	private void setProductPropertyResource(
			ProductDetailsInfo productDetailsInfo) {
		
		cartVendorProductItemEditButtonNum.setTag(productDetailsInfo.getID());
		cartVendorProductItemEditButtonNum.setNum(1);
		if(productDetailsInfo.getPlusBuyQty() <=0){
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(true);
		}else{
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(false);
		}
		
		Drawable drawableup = getResources().getDrawable(R.drawable.product_property_up);
		drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
		Drawable drawabledown = getResources().getDrawable(R.drawable.product_property_down);
		drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());

		TextView productDetailQtyTextView = (TextView) findViewById(R.id.product_detail_qty_textview);
		LinearLayout productDetailPropertyLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_linearlayout);
		productDetailPropertyLinearLayout.removeAllViews(); //清空布局
		
		
		// Stock text reads in-stock only for normal status with online quantity above 0, otherwise
		// out-of-stock.
		if(productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL && productDetailsInfo.getOnLineQty()>0){
			productDetailQtyTextView.setText("有货");	
		}else{
			productDetailQtyTextView.setText("无货");
		}
		  // Groups with a null property list are skipped; the outer list itself is iterated
		  // without a null check.
		  List<ProductPropertiesInfo> infos =productDetailsInfo.getProductPropertyInfoLists();
				for(int i=0;i<infos.size();i++){
					ProductPropertiesInfo info = infos.get(i);
					List<ProductPropertyInfo> pros = info.getListProductPropertyInfo();
					if(pros!=null){
						LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_property_cell,
								null);
						LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.product_property_linearlayout);
			            LinearLayout.LayoutParams myViewGroupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
						AutoLineLinearLayout myViewGroup = new AutoLineLinearLayout(this.mContext);
						myViewGroup.setLayoutParams(myViewGroupLayoutParams);
						for(int j=0;j<pros.size();j++){
							ProductPropertyInfo pro=pros.get(j);
							String name = pro.getPropertyName();
							String value = pro.getPropertyValue();
							final int nowLabelId = (i+1)*1000;
							final int nowValueId = (i+1)*1000+(j+1);
							if(j == 0){
								final TextView tempLabelTextView = new TextView(this.mContext);
								LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.getPxByDp(mContext, 35));
								paramsLabel.setMargins(0, 15, DisplayUtil.getPxByDp(mContext, 8), 0);
								setLabelTextViewStyle(tempLabelTextView, paramsLabel);
								tempLabelTextView.setText(value);
								tempLabelTextView.setId(nowLabelId);
								tempLabelTextView.setText(name);
								linearLayout.addView(tempLabelTextView);
								final TextView tempValueTextView =  (TextView)mLayoutInflater.inflate(R.layout.product_property_value_cell, null);
								tempValueTextView.setText(value);
								tempValueTextView.setId(nowValueId);
								myViewGroup.addView(tempValueTextView);
								
							} else{
								final TextView tempValueTextView =  (TextView)mLayoutInflater.inflate(R.layout.product_property_value_cell, null);
								tempValueTextView.setText(value);
								tempValueTextView.setId(nowValueId);
								myViewGroup.addView(tempValueTextView);
								
							}
							
							// Show type 1 marks the current value, drawn red and not clickable;
							// the others get the clickable selector style.
							if(pro.getPropertyShowType() == 1){
								final TextView tempValueTextView = (TextView) myViewGroup.findViewById(nowValueId);
								tempValueTextView.setMinHeight(DisplayUtil.getPxByDp(mContext, 30));
								setValueTextViewSelectedStyle(tempValueTextView);
							}else{
								final TextView tempValueTextView = (TextView) myViewGroup.findViewById(nowValueId);
								setValueTextViewUnSelectedStyle(tempValueTextView, pro.getProductCode());
							}
							
						}
						linearLayout.addView(myViewGroup);
						
						productDetailPropertyLinearLayout.addView(layout);
					}
				}
	}

	/**
	 * Loads the long description HTML into the description WebView with JavaScript, wide viewport
	 * and zoom; a null description loads an empty page.
	 */
	@SuppressLint("NewApi")
	private void setDescriptionView(GroupProductInfo productDetailsInfo) {
		WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);
		WebSettings settings = webView.getSettings();

		// web view settings
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);

		// Above API level 10 pinch zoom stays on while the on-screen zoom buttons are hidden;
		// older levels keep the buttons.
		if (Build.VERSION.SDK_INT > 10) {
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		} else {
			settings.setBuiltInZoomControls(true);
		}

		// display the description of product.
		webView.loadDataWithBaseURL("", productDetailsInfo.getProductInfo().getProductDescLong() != null ? productDetailsInfo
				.getProductInfo().getProductDescLong().replace("Σ", "") : "", "text/html", "UTF-8", "");

	}

	/**
	 * Three cases: a new non-empty code fetches the specification, a new empty code shows the
	 * empty text, and an already-loaded code only restores visibility. mOldmProductCode is set
	 * only in onLoaded, so a failed load is tried again on the next tap.
	 */
	private void setSpecificationView() {
		if (!mProductCode.equals(mOldmProductCode)) {
			if (!"".equals(mProductCode)) {
				final ScrollView productTabSpecificationScrollView = (ScrollView) findViewById(R.id.product_tab_specification_scrollview);
				final View productTabSpecificationLoading = findViewById(R.id.product_tab_specification_loading);

				productTabSpecificationScrollView.setVisibility(View.GONE);
				productTabSpecificationLoading.setVisibility(View.VISIBLE);
				// Service
				new MyAsyncTask<ProductSpecificationsInfo>(this) {
					@Override
					public ProductSpecificationsInfo callService()
							throws IOException, JsonParseException, BizException, ServiceException {
						return new ProductService().getProductSpecification(mProductCode);
					}

					@Override
					public void onLoaded(ProductSpecificationsInfo result) throws Exception {
						mOldmProductCode = mProductCode;
						productTabSpecificationScrollView.setVisibility(View.VISIBLE);
						productTabSpecificationLoading.setVisibility(View.GONE);
						final LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
						final TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
						if (result != null) {
							productTabSpecificationContentLinearLayout.setVisibility(View.VISIBLE);
							productTabSpecificationEmptyTextView.setVisibility(View.GONE);

							setProductBasicData(result);
							setProductSpecificationData(result);

						} else {
							productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
							productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
						}
					}
				}.executeTask();

			} else {
				final LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
				final TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);

				productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
				productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
			}
		} else {
			final LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
			final TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
			if (!"".equals(mProductCode)) {
				productTabSpecificationContentLinearLayout.setVisibility(View.VISIBLE);
				productTabSpecificationEmptyTextView.setVisibility(View.GONE);
			} else {
				productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
				productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills title and prices of the specification header. Point types 0 and 1 show the sell price,
	 * type 2 the point count with a points label, and other types leave the text as it was.
	 */
	private void setProductBasicData(ProductSpecificationsInfo productSpecificationsInfo) {
		TextView productTabSpecificationTitleTextView = (TextView) findViewById(R.id.product_tab_specification_title_textview);
		TextView productTabSpecificationCurrentpriceTextView = (TextView) findViewById(R.id.product_tab_specification_currentprice_textview);
		TextView productTabSpecificationBasepriceTextView = (TextView) findViewById(R.id.product_tab_specification_baseprice_textview);

		productTabSpecificationTitleTextView.setText(productSpecificationsInfo.getProductBasicInfo().getTitle());

		LinearLayout productTabSpecificationPriceLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_price_linearlayout);
		PriceInfo priceInfo = productSpecificationsInfo.getProductBasicInfo().getPrice();
		if (priceInfo != null) {
			productTabSpecificationPriceLinearLayout.setVisibility(View.VISIBLE);

			productTabSpecificationBasepriceTextView.setText(StringUtil.priceToString(priceInfo.getBasicPrice()));
			PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(),priceInfo.getSellPrice(),productTabSpecificationBasepriceTextView);
			switch (priceInfo.getPointType()) {
			case 0:
			case 1:
				productTabSpecificationCurrentpriceTextView.setText(StringUtil.priceToString(priceInfo.getSellPrice()));
				break;
			case 2:
				productTabSpecificationCurrentpriceTextView.setText(new StringBuilder()
						.append(productSpecificationsInfo.getProductBasicInfo().getPrice().getPointExchange())
						.append("积分").toString());
				break;
			default:
				break;

			}
		} else {
			productTabSpecificationPriceLinearLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Type 0 lists the specification groups as native views with a 10px bottom margin; any other
	 * type renders the specification HTML in a single-column WebView. The container is emptied
	 * first so reloads do not stack groups.
	 */
	private void setProductSpecificationData(ProductSpecificationsInfo productSpecificationsInfo) {
		LinearLayout productTabSpecificationListView = (LinearLayout) findViewById(R.id.product_tab_specification_listview);
		WebView productTabSpecificationWebView = (WebView) findViewById(R.id.product_tab_specification_webview);
		TextView productTabSpecificationEmptyTitleTextView = (TextView) findViewById(R.id.product_tab_specification_empty_title_textview);

		productTabSpecificationEmptyTitleTextView.setVisibility(View.GONE);
		productTabSpecificationListView.removeAllViews();

		if (productSpecificationsInfo.getType() == 0) {
			productTabSpecificationWebView.setVisibility(View.GONE);
			List<ProductSpecificationInfo> productSpecificationInfos = productSpecificationsInfo
					.getSpecificationInfo();
			if (productSpecificationInfos != null && productSpecificationInfos.size() > 0) {
				productTabSpecificationListView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 10);
				for (ProductSpecificationInfo productSpecificationInfo : productSpecificationInfos) {
					productTabSpecificationListView.addView(getSpecification(productSpecificationInfo), params);
				}
			} else {
				productTabSpecificationListView.setVisibility(View.GONE);
				productTabSpecificationEmptyTitleTextView.setVisibility(View.VISIBLE);
			}
		} else {
			productTabSpecificationWebView.setVisibility(View.VISIBLE);
			productTabSpecificationListView.setVisibility(View.GONE);

			productTabSpecificationWebView.getSettings().setJavaScriptEnabled(true);
			productTabSpecificationWebView.getSettings().setLoadsImagesAutomatically(true);
			productTabSpecificationWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			productTabSpecificationWebView.loadDataWithBaseURL("",
					productSpecificationsInfo.getSpecificationContent() != null ? productSpecificationsInfo
							.getSpecificationContent().replace("Σ", "") : "", "text/html", "UTF-8", "");
		}

	}

	/**
	 * One cell per group: the group name, then a "key：value" line (full-width colon) for each
	 * non-null item; null items are skipped.
	 */
	private LinearLayout getSpecification(ProductSpecificationInfo productSpecificationInfo) {
		LinearLayout productDetailSpecificationCell = (LinearLayout) mLayoutInflater.inflate(
				R.layout.product_detail_specification_cell, null);
		TextView groupNameTextView = (TextView) productDetailSpecificationCell
				.findViewById(R.id.product_detail_specification_cell_title);
		groupNameTextView.setText(productSpecificationInfo.getGroupName());
		List<ProductSpecificationItemInfo> itemInfos =productSpecificationInfo.getSpecificationList();
		for (int i=0;i<itemInfos.size();i++) {
			ProductSpecificationItemInfo item = itemInfos.get(i);
			if(item!=null){
				TextView itemValueTextView = new TextView(this.mContext);
				itemValueTextView.setTextColor(this.getResources().getColor(R.color.product_tab_black));
				itemValueTextView.setTextSize(14);
				itemValueTextView.setText(item.getKey() + "：" + item.getValue());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				productDetailSpecificationCell.addView(itemValueTextView, params);
			}
		}

		return productDetailSpecificationCell;

	}

	
	/**
	 * Unselected values get the selector background and are clickable, with a listener that does
	 * nothing.
	 */
	private void setValueTextViewUnSelectedStyle(TextView tempValueTextView,String productCode) {
		tempValueTextView.setBackgroundResource(R.drawable.product_detail_property_selector);
		tempValueTextView.setTextColor(this.getResources().getColor(R.color.product_attachment_black));
		tempValueTextView.setMinHeight(DisplayUtil.getPxByDp(mContext, 30));
		tempValueTextView.setClickable(true);
		tempValueTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * The selected value is drawn red and made unclickable.
	 */
	private void setValueTextViewSelectedStyle(TextView tempValueTextView) {
		tempValueTextView.setBackgroundResource(R.drawable.select_red);
		tempValueTextView.setTextColor(this.getResources().getColor(R.color.red));
		tempValueTextView.setClickable(false);
	}

	private void setLabelTextViewStyle(TextView tempLabelTextView, LinearLayout.LayoutParams paramsLabel) {
		tempLabelTextView.setTextColor(this.getResources().getColor(R.color.gray));
		tempLabelTextView.setTextSize(14);
		tempLabelTextView.setLayoutParams(paramsLabel);
	}

	// 商品详细介绍的布局
	private void setProductDetailItemLayout(
			GroupProductInfo productDetailsInfo) {
		// 设置附加品的显示
		setAttachmentInfoView(productDetailsInfo);

		// 产品礼品信息显示
		setProductGiftListViewStup(productDetailsInfo.getProductInfo());

		// Relies on maybeLikeProducts having been fetched in the same query that produced this
		// detail.
		setDescriptionView(productDetailsInfo);
		initMaybeProductData();
	}
	
	//设置顶部的关联商户
		private void setVendorView(GroupProductInfo productDetailsInfo){
			// The row shows for any vendor whose sysno is not 1, with logo or placeholder and
			// brief name, and a tap opens VendorActivity with VENDOR_SYSNO; vendor 1 or a missing
			// vendor hides it.
			LinearLayout layout = (LinearLayout) findViewById(R.id.product_vendor_layout);
			ImageView imageView = (ImageView) layout.findViewById(R.id.product_vendor_imageview);
			TextView textView = (TextView) layout.findViewById(R.id.product_vendor_textview);
			if(productDetailsInfo.getProductInfo().getVendorInfo() != null && productDetailsInfo.getProductInfo().getVendorInfo().getVendorSysno() != 1){
				if(!StringUtil.isEmpty(productDetailsInfo.getProductInfo().getVendorInfo().getLogo())){
					ImageLoaderUtil.displayImage(productDetailsInfo.getProductInfo().getVendorInfo().getLogo(), imageView, R.drawable.loadingimg_m);
				}else{
					imageView.setImageResource(R.drawable.loadingimg_m);
				}
				
				if(!StringUtil.isEmpty(productDetailsInfo.getProductInfo().getVendorInfo().getVendorBriefName())){
					textView.setText(productDetailsInfo.getProductInfo().getVendorInfo().getVendorBriefName());
				}else{
					textView.setText("");
				}
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("VENDOR_SYSNO", productDetailsInfo.getProductInfo().getVendorInfo().getVendorSysno());
						IntentUtil.redirectToNextActivity(GroupProductActivity.this, VendorActivity.class,bundle);
					}
				});
			}else{
				layout.setVisibility(View.GONE);
			}
		}
	/**
	 * The discount row shows only when the package content list is non-empty.
	 */
	private void setProductDiscount(ProductDetailsInfo productDetailsInfo){
		if ((productDetailsInfo.getPackageContentInfo() != null && productDetailsInfo.getPackageContentInfo().size() > 0)) {
			mProductDetailDiscountLinearLayout.setVisibility(View.VISIBLE);
		}else{
			mProductDetailDiscountLinearLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Rebuilds the attachment list from scratch, one numbered cell per attachment; an empty or
	 * missing list hides the section.
	 */
	private void setAttachmentInfoView(GroupProductInfo productDetailsInfo) {
		LinearLayout productDetailAttachmentLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_linearlayout);
		if (productDetailsInfo.getProductInfo().getAttachmentInfo() != null
				&& productDetailsInfo.getProductInfo().getAttachmentInfo().size() != 0) {
			productDetailAttachmentLinearLayout.setVisibility(View.VISIBLE);
			LinearLayout productDetailAttachmentDetailLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_detail_linearlayout);
			productDetailAttachmentDetailLinearLayout.removeAllViews();
			for (int i = 0; i < productDetailsInfo.getProductInfo().getAttachmentInfo().size(); i++) {
				ProductInfo productInfo = productDetailsInfo.getProductInfo().getAttachmentInfo().get(i);
				productDetailAttachmentDetailLinearLayout.addView(getAttachmentInfo(productInfo, i));
			}
		} else {
			productDetailAttachmentLinearLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Index 0 shows "1." and the section title, later indexes only their number; the count shows
	 * as "x" and the gift count, for example "x2".
	 */
	private LinearLayout getAttachmentInfo(ProductInfo productInfo, int num) {
		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_attachment_cell,
				null);
		TextView productDetailAttachmentTitleTextView = (TextView) linearLayout
				.findViewById(R.id.product_detail_attachment_title_textview);
		TextView productDetailAttachmentNumTextView = (TextView) linearLayout
				.findViewById(R.id.product_detail_attachment_num_textview);
		TextView productDetailAttachmentContentTextView = (TextView) linearLayout
				.findViewById(R.id.product_detail_attachment_content_textview);
		TextView productDetailAttachmentUnitTextView = (TextView) linearLayout
				.findViewById(R.id.product_detail_attachment_unit_textview);
		if (num == 0) {
			productDetailAttachmentTitleTextView.setVisibility(View.VISIBLE);
		} else {
			productDetailAttachmentTitleTextView.setVisibility(View.GONE);
		}
		productDetailAttachmentNumTextView.setText(String.valueOf(num + 1) + ".");
		productDetailAttachmentContentTextView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim()
				: "");
		productDetailAttachmentUnitTextView.setText(String.valueOf("x" + productInfo.getGiftCount()));

		return linearLayout;
	}

	
	/**
	 * Gifts need both the gift flag and a non-empty list; the detail layout is emptied first
	 * either way.
	 */
	private void setProductGiftListViewStup(
			ProductDetailsInfo productDetailsInfo) {
		LinearLayout giftLinearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_linearlayout);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_detail_linearlayout);
		linearLayout.removeAllViews();
		if (productDetailsInfo.isHaveGift() && (productDetailsInfo.getGiftInfos() != null && productDetailsInfo.getGiftInfos().size() >0)) {
			giftLinearLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			for (ProductInfo productInfo : productDetailsInfo.getGiftInfos()) {
				linearLayout.addView(getGiftProduct(productInfo), layoutParams);
			}
		} else {
			giftLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the small image URL from ImageUrlUtil and the placeholder when that is null; title is
	 * trimmed and the count shown as "x" and the number.
	 */
	private LinearLayout getGiftProduct(ProductInfo productInfo) {
		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_gift_cell, null);
		if (linearLayout != null) {
			ImageView imageView = (ImageView) linearLayout.findViewById(R.id.product_detail_gift_image_imageview);
			TextView textView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_title_textview);
			TextView unitTextView = (TextView) linearLayout.findViewById(R.id.product_detail_gift_unit_textview);
			String imageUrl = ImageUrlUtil.getImageUrlSmall(productInfo.getImageUrl());
			if (imageUrl != null) {
				ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_m);
			} else {
				imageView.setImageResource(R.drawable.loadingimg_m);
			}
			
			textView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim() : "");
			unitTextView.setText("x" + String.valueOf(productInfo.getGiftCount()));
		}
		return linearLayout;
	}
	
	/**
	 * Starts a filtered, paged review query for the chosen comment tab. The query reads
	 * mProductCode, mPageNum and mLaveiPoint when it runs, not when the resolver is built, so
	 * later page requests pick up the page number advanced by the handler.
	 */
	private void getServiceData(){
		
		mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {
			@Override
			public HasCollection<ProductReviewItemInfo> query()
					throws IOException, ServiceException, BizException {
				ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
				productReviewCriteria.itemCode = mProductCode;
				productReviewCriteria.pageNumber = mPageNum;
				productReviewCriteria.pageSize = PAGE_SIZE;
				productReviewCriteria.type = mLaveiPoint;
				
				ProductReviewInfo reviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);
				Message msg = new Message();
				// Sent even when the service returns null, so the handler can show the empty state
				// and zero counts. It carries this resolver and its result, so the handler can
				// ignore the reply of a tab that is no longer shown.
				msg.what = MSG_REQUEST_DATA_SUCCESSED;
				msg.obj = new Pair<CBCollectionResolver<ProductReviewItemInfo>, ProductReviewInfo>(this, reviewInfo);
				mHandlerReviewItemInfo.sendMessage(msg);
				return reviewInfo;
			}
		};
		mObserverReviewItemInfo = new CollectionStateObserver();
		mObserverReviewItemInfo.setActivity(this);
		setReviewListView();
	}
	/**
	 * A new adapter each call drops the previous list rows. The empty text and write button stay
	 * hidden until a tab reply shows them, and the scroll listener gets the same resolver so
	 * further pages come from it.
	 */
	private void setReviewListView() {
		mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);
		mproductTabCommentWriteImageView.setVisibility(View.GONE);
		mReviewsAdapter = new CustomerReviewsAdapter(this);
		mReviewsAdapter.setVisible(true);
		mObserverReviewItemInfo.setAdapters(mReviewsAdapter);
		mObserverReviewItemInfo.showContent();
		mproductTabCommentListView.setVerticalScrollBarEnabled(true);
		mproductTabCommentListView.setAdapter(mReviewsAdapter);
		mproductTabCommentListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mReviewsAdapter,
				mResolverReviewItemInfo));
		mReviewsAdapter.startQuery(mResolverReviewItemInfo);
	}
	
	/**
	 * Handles both review reply kinds on the UI thread. A home reply updates the header counts and
	 * is passed to myHandler for the home block. A tab reply is dropped unless it comes from the
	 * current resolver; otherwise it updates the filter counts, the empty text, the next page and
	 * the property names.
	 */
	private void setHandlerReviewItemInfo(){
		mHandlerReviewItemInfo = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == MSG_REQUEST_HOME_DATA_SUCCESSED){
					// A home reply also overwrites mProductReviewInfo.
					mProductReviewInfo = (ProductReviewInfo) msg.obj;
					setProductCommentText(mProductReviewInfo.getReviewCount(),mProductReviewInfo.getTotalCount6());
					setProductComments(mProductReviewInfo);
				}
				if(msg.what==MSG_REQUEST_DATA_SUCCESSED){
					// Replies from a resolver of an earlier tab are ignored.
					Pair<?, ?> reply = (Pair<?, ?>) msg.obj;
					if (reply.first != mResolverReviewItemInfo) {
						return;
					}
					mProductReviewInfo = (ProductReviewInfo) reply.second;
					mProductDetailPropertyList.clear();
					if(mProductReviewInfo!= null){
						mproductTabCommentWriteImageView.setVisibility(View.VISIBLE);
						setCommentText(mProductReviewInfo.getTotalCount1(),mProductReviewInfo.getTotalCount2(), mProductReviewInfo.getTotalCount3(),mProductReviewInfo.getTotalCount6());
						if(mProductReviewInfo.getSingleReviewInfo() != null && mProductReviewInfo.getSingleReviewInfo().size()>0){
							mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);
							// Page number advanced from the reply: a returned page 1 sets mPageNum
							// to 2.
							mPageNum = mProductReviewInfo.getPageInfo().getPageNumber()+1;
						}else{
							mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
						}
						if(mProductReviewInfo.getProductScoreInfo() != null && mProductReviewInfo.getProductScoreInfo().size()>0){
							for(ProductReviewScoreInfo item:mProductReviewInfo.getProductScoreInfo()){
								mProductDetailPropertyList.add(item.getName());
							}
						}
					}else{
						// A null tab reply shows the empty text and zeroes all four filter counts,
						// and keeps the write button hidden.
						mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
						setCommentText(0, 0, 0,0);
					}
				}
			}
		};
	}
	/**
	 * Each count is formatted into its filter label's string resource; init calls it with zeros
	 * before any reply.
	 */
	private void setCommentText(int good,int middle,int poor,int sunOrder){
		mproductTabCommentGoodTextView.setText(getResources().getString(R.string.product_tab_comment_good_num,String.valueOf(good)));
		mproductTabCommentMiddleTextView.setText(getResources().getString(R.string.product_tab_comment_middle_num, String.valueOf(middle)));
		mproductTabCommentPoorTextView.setText(getResources().getString(R.string.product_tab_comment_poor_num, String.valueOf(poor)));
		mproductTabCommentSunOrderTextView.setText(getResources().getString(R.string.product_tab_comment_sunorder_num, String.valueOf(sunOrder)));
	}
	/**
	 * Adds the product id with the picker's quantity to the Cart singleton, shows a toast and
	 * frees the buy button guard.
	 */
	private void addProductToCart() {
		Cart.getInstance().add(mGroupProductInfo.getProductInfo().getID(), cartVendorProductItemEditButtonNum.getNum() );
		MyToast.show(this, getString(R.string.product_detail_addtocart_success));
		
		mAddToCartButtonStatu = false;
	}
	
	//添加到到货通知
	private void addProductToArrivalNotice(){
		// The product code goes under a fixed bundle key; checkLogin receives the login screen
		// class and a listener bound to the product id.
		Bundle bundle = new Bundle();
		bundle.putString("com.neweggcn.app.activity.product.ItemNumber",mProductCode);
		CustomerAccountManager.getInstance().checkLogin(this,
				LoginActivity.class,
				new AddProductNotifyListener(mGroupProductInfo.getProductInfo().getID()), bundle);
		
	}
	
	private void addProductToWishList() {
		// Same login gate as the arrival notice, but without a bundle.
		CustomerAccountManager.getInstance().checkLogin(this,
				LoginActivity.class,
				new AddWishListListener(mGroupProductInfo.getProductInfo().getID()), null);
	}

	/**
	 * Clears both guards and empties the pager by clearing the list the adapter holds, then asks
	 * the pager to refresh.
	 */
	private void resetButtons() {
		mAddToCartButtonStatu = false;
		mAddToWishListButtonstatu = false;
		
		mViewPagerAdapter.mImageUrlList.clear();
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPager.invalidate();
	}

	@Override
	public void onBackPressed() {
		// When opened with START_IS_REDIRECT, back goes to HomeActivity and finishes this screen
		// instead of returning to the previous one.
		if (mIsStartPromote) {
			IntentUtil.redirectToNextActivity(this,HomeActivity.class);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		// A new bundle per click, filled only by the cases that start another screen.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.product_tab_description_framelayout:
			setTabSelected(mProductTabDescriptionTextView,mProductTabDescriptionImageView,mProductTabDescriptionLinearLayout);
			break;
		case R.id.product_tab_specification_framelayout:
			setTabSelected(mProductTabSpecificationTextView,mProductTabSpecificationImageView,mProductTabSpecificationLinearLayout);
			// The specification and after-service tabs load their content on every tap; the
			// specification tap skips the request when the code was already loaded.
			setSpecificationView();
			break;
		case R.id.product_box_hot_sales_linearlayout:
			bundle.putSerializable(PRODUCT_DETAIL_INFO, mGroupProductInfo.getProductInfo());
			IntentUtil.redirectToNextActivity(this,ProductDetailBestSellActivity.class,bundle);
			break;
		case R.id.product_tab_afterservice_framelayout:
			setTabSelected(mProductTabServiceTextView,mProductTabServiceImageView,mProductTabServiceLinearLayout);
			setReturnPolicy();
			break;
		case R.id.product_tab_comment_good_framelayout:
			setCommentSelected(R.id.product_tab_comment_good_framelayout);
			break;
		case R.id.product_tab_comment_middle_framelayout:
			setCommentSelected(R.id.product_tab_comment_middle_framelayout);
			break;
		case R.id.product_tab_comment_poor_framelayout:
			setCommentSelected(R.id.product_tab_comment_poor_framelayout);
			break;
		case R.id.product_tab_comment_sunorder_framelayout:
			setCommentSelected(R.id.product_tab_comment_sunorder_framelayout);
			break;
		case R.id.product_tab_comment_write_imageview:
			// In the sun-order filter the write button opens the sun-order screen with the product
			// code; in any other filter it opens the review screen with the code and the property
			// names.
			if(mSelectedTabComment ==R.id.product_tab_comment_sunorder_framelayout){
				bundle.putString("CREATE_SUN_ORDER_PRODUCT_CODE", mGroupProductInfo.getProductInfo().getCode());
				IntentUtil.redirectToNextActivity(this,CreateSunOrderActivity.class,bundle);
				
			}else{
				bundle.putSerializable(PRODUCT_CODE, mGroupProductInfo.getProductInfo().getCode());
				bundle.putSerializable("property_list", (Serializable)mProductDetailPropertyList);
				IntentUtil.redirectToNextActivity(this,ProductDetailCommentReviewActivity.class,bundle);
			}
			break;
		case R.id.product_detail_btn_countdown_button_linearlayout:
			// The guard stays set after the arrival-notice path until the notice broadcast or
			// onResume clears it; the cart path clears it in addProductToCart.
			if (!mAddToCartButtonStatu) {
				mAddToCartButtonStatu = true;
				if(mGroupProductInfo.getProductInfo().getOnLineQty()>0){
					addProductToCart();
				}
				else{
				
					addProductToArrivalNotice();
				}
			}
			break;
		case R.id.product_detail_general_cartnum_framelayout:
		// Opens the cart without a transition animation; overridePendingTransition(0, 0)
		// suppresses the animation on this side as well.
		case R.id.product_detail_countdown_cartnum_framelayout:
			Intent intent = new Intent(this, CartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;
		
		
		default:
			break;
		}
	}

	/**
	 * The total is shown in two header labels and the sun-order count in a third, each in
	 * parentheses, e.g. "(12)".
	 */
	private void setProductCommentText(int allComment,int sunOrderNum) {
		mproductCommentAllCount.setText("(" + (allComment) + ")");
		mproductCommentCount.setText("(" + (allComment) + ")");
		mproductCommentSunOrder.setText("(" + (sunOrderNum) + ")");
	}
	/**
	 * Wraps the home reply in a what-291 message so myHandler renders it.
	 */
	private void setProductComments(ProductReviewInfo response) {
		Message msg = new Message();
		msg.obj = response;
		msg.what = 291;
		myHandler.sendMessage(msg);
	}
	/**
	 * Fetches page 1 of the home summary with the given type (0 for comments, 16 for sun orders).
	 * Only a non-null reply is posted, as a home message. The resolver also becomes
	 * mResolverReviewItemInfo and is attached to the comment list through setReviewListView, so
	 * any tab reply still in flight is dropped afterwards.
	 */
	private void getHomeServiceData(final int laveiPoint) {
		mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {
			@Override
			public HasCollection<ProductReviewItemInfo> query()
					throws IOException, ServiceException, BizException {
				ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
				productReviewCriteria.itemCode = mProductCode;
				productReviewCriteria.pageNumber = 1;
				productReviewCriteria.pageSize = PAGE_SIZE;
				productReviewCriteria.type = laveiPoint;
				ProductReviewInfo reviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);
				if (reviewInfo != null) {
					Message msg = new Message();
					msg.what = MSG_REQUEST_HOME_DATA_SUCCESSED;
					// It carries its result, so a comment tab's reply handled meanwhile does not
					// take its place.
					msg.obj = reviewInfo;
					mHandlerReviewItemInfo.sendMessage(msg);
				}
				
				return reviewInfo;
			}
		};
		mObserverReviewItemInfo = new CollectionStateObserver();
		mObserverReviewItemInfo.setActivity(this);
		setReviewListView();
	}
	/**
	 * A null URL shows the placeholder instead of loading.
	 */
	private void setImageView(ImageView imageView, String url) {
		if (url != null) {
			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_m);
		} else {
			imageView.setImageResource(R.drawable.loadingimg_m);
		}
	}
/**
 * Wraps a review's image list for the photo viewer, used by the home block cells.
 */
private ImageData getImageData(List<String> imageList) {
		ImageData imageData = new ImageData();
		imageData.setImageList(imageList);
		return imageData;
	}
/**
 * Public with a View parameter, as a layout onClick target; opens the full comment list with the
 * product code and product info.
 */
public void toUserCommentPage(View view){
	
	Bundle bundle = new Bundle();
	bundle.putSerializable(PRODUCT_CODE, mGroupProductInfo.getProductInfo().getCode());
	bundle.putSerializable(PRODUCT_DETAIL_INFO, mGroupProductInfo.getProductInfo());
	IntentUtil.redirectToNextActivity(this,ProductCommentListActivity.class,bundle);
}
/**
 * With no may-like products the strip is hidden and the empty text shown; otherwise one cell per
 * product is appended to the strip's layout, which is not emptied first.
 */
private	void initMaybeProductData(){
	
	if(maybeLikeProducts == null || maybeLikeProducts.size() ==0){
		horizontalscrollview.setVisibility(View.GONE);
		mMaybeLikeProductsEmpty.setVisibility(View.VISIBLE);
		 
	} else{
		horizontalscrollview.setVisibility(View.VISIBLE);
		mMaybeLikeProductsEmpty.setVisibility(View.GONE);
		 
		 LinearLayout layout = (LinearLayout)findViewById(R.id.product_detail_maybelikeproducts_list_layout);
		 // Blocks focus on the cells' children so the cell layouts take the taps.
		 layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		 for (int i = 0; i < maybeLikeProducts.size(); i++) { 
			 LinearLayout maybelikeListCellLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.product_detail_maybelike_list_cell, null);
			 ImageView imageView = (ImageView)maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_image);
			 TextView titleTextView = (TextView)maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_title);
			 TextView basepriceTextView = (TextView)maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_baseprice);
			 TextView newpriceTextView = (TextView)maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_newprice);
			 final ProductDetailsInfo surprisedProduct = maybeLikeProducts.get(i);
			 
			 String groupImageUrl = ImageUrlUtil.getImageUrl(surprisedProduct.getImageUrl());
			 ImageLoaderUtil.displayImage(groupImageUrl, imageView,R.drawable.loadingimg_s);
			 PriceInfo priceInfo = surprisedProduct.getPrice();
			 String newPriceString = PriceInfoHelper.getSellPrice(priceInfo);
			 newpriceTextView.setText(newPriceString);
			 String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
			 basepriceTextView.setText(mktPriceString);
			 // The market price line is passed with both raw prices to
			 // PriceInfoHelper.hideIfMktPriceLarger.
			 double mktPrice = priceInfo.getBasicPrice();
			 double sellPrice = priceInfo.getSellPrice();
			 PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, basepriceTextView);
			 
			 titleTextView.setText(surprisedProduct.getTitle());  
			 maybelikeListCellLayout.setOnClickListener(new OnClickListener() {
				     public void onClick(View arg0) {
				    	 // The product code goes through ProductUtil.goProductDetail as a string.
				    	 ProductUtil.goProductDetail(GroupProductActivity.this
									, surprisedProduct.getCode()+"");
				     }
				});  
			 layout.addView(maybelikeListCellLayout);
		 } 
	}
	 
}
	
/**
 * Shows a loading view, fetches the return policy for the product code, then shows the content
 * frame; HTML content loads into the WebView, and a null result shows the empty text.
 */
private void setReturnPolicy() {

	final FrameLayout productTabAfterServiceFrameLayout = (FrameLayout) findViewById(R.id.product_afterservice_framelayout);
	final View productTabAfterServiceLoading = findViewById(R.id.product_afterservice_store_loading);
	productTabAfterServiceFrameLayout.setVisibility(View.GONE);
	productTabAfterServiceLoading.setVisibility(View.VISIBLE);
	// Service
	(new MyAsyncTask<ProductReturnPolicyInfo>(this) {
		@Override
		public ProductReturnPolicyInfo callService() throws JsonParseException, IOException, ServiceException, BizException {
			return (new ProductService()).getProductReturnPolicy(mGroupProductInfo.getProductInfo().getCode());
		}
		@Override
		public void onLoaded(ProductReturnPolicyInfo result) throws Exception {
			productTabAfterServiceFrameLayout.setVisibility(View.VISIBLE);
			productTabAfterServiceLoading.setVisibility(View.GONE);
			if (result != null) {
				String htmlStr = result.getContent();
				WebView helpContentWebView = (WebView) findViewById(R.id.product_detail_return_policy_webview);
				helpContentWebView.getSettings().setJavaScriptEnabled(true);
				helpContentWebView.getSettings().setLoadsImagesAutomatically(true);
				helpContentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				helpContentWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
			} else {
				showEmptyMsg();
			}
		}
	}).executeTask();
}
	private void showEmptyMsg() {
	
		TextView returnPolicyEmptyTextView = (TextView) findViewById(R.id.product_detail_return_policy_empty_textview);
		returnPolicyEmptyTextView.setVisibility(View.VISIBLE);
	}
	/**
	 * List adapter of the comment tab. MyDecoratedAdapter asks it for error, loading and normal
	 * rows, and the error row's retry button calls retry.
	 */
	private class CustomerReviewsAdapter extends MyDecoratedAdapter<ProductReviewItemInfo> {
		public CustomerReviewsAdapter(Context context) {
			super(context);
		}

		public CustomerReviewsAdapter(Context context, List<ProductReviewItemInfo> list) {
			super(context, list);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			view.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					retry();
				}
			});

			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}

		/**
		 * Uses the view-holder pattern; a recycled view without a holder tag, such as the loading
		 * or error rows, which set no tag, is inflated anew instead of reused.
		 */
		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			CustomerReviewsViewHolder customerReviewsViewHolder;
			if (convertView == null || convertView.getTag() == null) {
				customerReviewsViewHolder = new CustomerReviewsViewHolder();

				convertView = mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_list_cell, null);

				customerReviewsViewHolder.productDetailReviewsLinearLayout = (LinearLayout) convertView.findViewById(R.id.product_detail_reviews_linearlayout);
				customerReviewsViewHolder.productDetailCustomerReviewsNumTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_reviews_num_textview);
				customerReviewsViewHolder.productDetailCustomerReviewsTitleTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_reviews_title_textview);
				customerReviewsViewHolder.productDetailCustomerReviewsRatingBar = (RatingBar) convertView
						.findViewById(R.id.product_detail_customer_reviews_ratingbar);
				customerReviewsViewHolder.productDetailCustomerReviewsTimeTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_reviews_time_textview);
				customerReviewsViewHolder.productDetailCustomerReviewsNameTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_reviews_name_textview);
				customerReviewsViewHolder.productDetailCommentPronsTextView = (TextView) convertView
						.findViewById(R.id.product_detail_comment_prons_textview);
				customerReviewsViewHolder.productDetailCommentConsTextView = (TextView) convertView
						.findViewById(R.id.product_detail_comment_cons_textview);
				customerReviewsViewHolder.productDetailCommentServiceTextView = (TextView) convertView
						.findViewById(R.id.product_detail_comment_service_textview);

				/* sun order start */
				customerReviewsViewHolder.productDetailSunOrderLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.product_detail_sunorder_linearlayout);
				customerReviewsViewHolder.productDetailSunOrderNameTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_sunorder_name_textview);
				customerReviewsViewHolder.productDetailSunOrderTimeTextView = (TextView) convertView
						.findViewById(R.id.product_detail_customer_sunorder_time_textview);
				customerReviewsViewHolder.productDetailSunOrderContentTextView = (TextView) convertView
						.findViewById(R.id.product_detail_sunorder_content_textview);
				customerReviewsViewHolder.productDetailSunOrderImageLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.product_detail_sunorder_image_linearlayout);
				/* sun order end */
				
				convertView.setTag(customerReviewsViewHolder);
			} else {
				customerReviewsViewHolder = (CustomerReviewsViewHolder) convertView.getTag();
			}
			fillData(position, customerReviewsViewHolder);
			return convertView;
		}

		/**
		 * Each row holds both a review layout and a sun-order layout; the chosen filter decides
		 * which one is visible, while both are filled from the same item.
		 */
		private void fillData(int position, CustomerReviewsViewHolder customerReviewsViewHolder) {
			final ProductReviewItemInfo productReviewItemInfo = getItem(position);

			/* my sun order start */
			if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {
				customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.GONE);
				customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.VISIBLE);
			} else {
				customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.GONE);
			}
			/* my sun order end */
			customerReviewsViewHolder.productDetailCustomerReviewsNumTextView.setText(String.valueOf(position + 1)
					+ ".");
			customerReviewsViewHolder.productDetailCustomerReviewsTitleTextView.setText(productReviewItemInfo.getTitle());
			customerReviewsViewHolder.productDetailCustomerReviewsRatingBar.setRating(productReviewItemInfo.getScore());
			customerReviewsViewHolder.productDetailCustomerReviewsTimeTextView.setText(productReviewItemInfo
					.getCreateTime());

			/* my sun order start */
			customerReviewsViewHolder.productDetailSunOrderTimeTextView.setText(productReviewItemInfo.getCreateTime());
			/* my sun order end */
			
			if (productReviewItemInfo.getCustomerName() != null) {
				// The masked-name decoding matches the home cells, so both places show the same
				// name.
				String name =productReviewItemInfo.getCustomerName().replaceAll("&#42;", "*").trim();
				customerReviewsViewHolder.productDetailCustomerReviewsNameTextView.setText(name);
				
				/* my sun order start */
				customerReviewsViewHolder.productDetailSunOrderNameTextView.setText(name);
				/* my sun order end */
			} else {
				customerReviewsViewHolder.productDetailCustomerReviewsNameTextView.setText("");
				/* my sun order start */
				customerReviewsViewHolder.productDetailSunOrderNameTextView.setText("");
				/* my sun order end */
			}
			// Empty pros show the empty label inside the pros format string, while the sun-order
			// text is left empty.
			if (productReviewItemInfo.getProns() != null && !"".equals(productReviewItemInfo.getProns())) {
				customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
						R.string.product_detail_comment_prons, productReviewItemInfo.getProns()));
				
				/* my sun order start */
				customerReviewsViewHolder.productDetailSunOrderContentTextView.setText(productReviewItemInfo.getProns());
				/* my sun order end */
			} else {
				customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
						R.string.product_detail_comment_prons,
						getResources().getString(R.string.product_detail_comment_prons_empty_label)));
				
				/* my sun order start */
				customerReviewsViewHolder.productDetailSunOrderContentTextView.setText("");
				/* my sun order end */
			}
			// Cons and service lines are hidden when empty, since a recycled row may still show an
			// earlier item's text.
			if (productReviewItemInfo.getCons() != null && !"".equals(productReviewItemInfo.getCons())) {
				customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailCommentConsTextView.setText(getResources().getString(
						R.string.product_detail_comment_cons, productReviewItemInfo.getCons()));

			} else {
				customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.GONE);
			}
			if (productReviewItemInfo.getService() != null && !"".equals(productReviewItemInfo.getService())) {
				customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailCommentServiceTextView.setText(getResources().getString(
						R.string.product_detail_comment_service, productReviewItemInfo.getService()));
			} else {
				customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.GONE);
			}

			/* sun order image start */
			customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.removeAllViews();
			if (productReviewItemInfo.getUIImageList() != null
					&& productReviewItemInfo.getUIImageList().size() > 0) {
				if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size() > 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, 10, 0);

					for (String itemUrl : productReviewItemInfo.getUIImageList()) {
						LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.my_sun_order_reply_imageview, null);
						ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
						setImageView(replyImageView, itemUrl);
						replyLinearLayout.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", getImageData(productReviewItemInfo.getUIImageList()));
								IntentUtil.redirectToNextActivity(GroupProductActivity.this,ProductPhotoSpecificationActivity.class,bundle);
							}
						});
						customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.addView(replyLinearLayout, layoutParams);
					}
				}
			}
			/* sun order image end */
		}

		private ImageData getImageData(List<String> imageList) {
			ImageData imageData = new ImageData();
			imageData.setImageList(imageList);
			return imageData;
		}

		private void setImageView(ImageView imageView, String url) {
			if (url != null) {
				ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_m);
			} else {
				imageView.setImageResource(R.drawable.loadingimg_m);
			}
		}

		/**
		 * Caches the views of one row so fillData avoids repeated lookups.
		 */
		private class CustomerReviewsViewHolder {
			LinearLayout productDetailReviewsLinearLayout;
			TextView productDetailCustomerReviewsNumTextView;
			TextView productDetailCustomerReviewsTitleTextView;
			RatingBar productDetailCustomerReviewsRatingBar;
			TextView productDetailCustomerReviewsTimeTextView;
			TextView productDetailCustomerReviewsNameTextView;
			TextView productDetailCommentPronsTextView;
			TextView productDetailCommentConsTextView;
			TextView productDetailCommentServiceTextView;
			LinearLayout productDetailSunOrderImageLinearLayout;

			/* sun order start */
			LinearLayout productDetailSunOrderLinearLayout;
			TextView productDetailSunOrderNameTextView;
			TextView productDetailSunOrderTimeTextView;
			TextView productDetailSunOrderContentTextView;

			/* sun order end */
		}

	}
	/**
	 * doInBackground waits 300 ms off the UI thread, then starts a thread that posts five
	 * synthetic touch events to scrollViewContainer on the UI thread: down at (289, 1000), moves
	 * to y 800, 500 and 219 at x 391, then up at 219.
	 */
	class DetailAsyncTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... arg0) {
			// The pause gives the fullScroll started in getDetialView time before the synthetic
			// drag begins.
			SystemClock.sleep(300);
			new Thread() {
				public void run() {
					final long downTime = SystemClock.currentThreadTimeMillis();
					// 向下滑动
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MotionEvent motionEvent = MotionEvent.obtain(
								downTime, SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_DOWN, 289, 1000, 0);
							scrollViewContainer.dispatchTouchEvent(motionEvent);
						}
					});

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MotionEvent motionEvent = MotionEvent.obtain(
								downTime, SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_MOVE, 391, 800, 0);
							scrollViewContainer.dispatchTouchEvent(motionEvent);
						}
					});
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MotionEvent motionEvent = MotionEvent.obtain(downTime,
								SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_MOVE, 391, 500, 0);
							scrollViewContainer.dispatchTouchEvent(motionEvent);
						}
					});
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MotionEvent motionEvent = MotionEvent.obtain(downTime,
								SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_MOVE, 391, 219, 0);
							scrollViewContainer.dispatchTouchEvent(motionEvent);
						}
					});
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MotionEvent motionEvent = MotionEvent.obtain(downTime,
								SystemClock.currentThreadTimeMillis(),
								MotionEvent.ACTION_UP, 391, 219, 0);
							scrollViewContainer.dispatchTouchEvent(motionEvent);
						}
					});
				};
			}.start();
			return null;
		}
	}
	// 商品详细信息切换图片
		public class ViewPagerAdapter extends PagerAdapter {

			private Context mContext;
			private List<String> mImageUrlList;

			/**
			 * Keeps the given list itself rather than a copy, so clearing it, as resetButtons
			 * does, changes what the pager shows.
			 */
			public ViewPagerAdapter(Context context ,List<String> imageUrlList) {
				mImageUrlList = imageUrlList;
				mContext = context;
			}

			@Override
			public int getCount() {
				return mImageUrlList!=null? mImageUrlList.size():0;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page object is its own view, so identity comparison matches them.
				return arg0 == arg1;
			}
			@Override
			public void destroyItem(View collection, int position, Object view) {
				((ViewPager) collection).removeView((View) view);
			}
			@Override
			public Parcelable saveState() {
				return null;
			}
			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}
			@Override
			public void startUpdate(View arg0) {
			}
			@Override
			public void finishUpdate(View arg0) {
			}
			
			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
			@Override
			public Object instantiateItem(View container, int position) {
				
				// Empty URL entries also go to the image loader, with the placeholder as fallback
				// image.
				View linearLayout = mLayoutInflater.inflate(R.layout.product_detail_viewpager_layout, null);
				ImageView imageView=(ImageView) linearLayout.findViewById(R.id.product_detail_imageview);
				ImageLoaderUtil.displayImage(mImageUrlList.get(position), imageView, R.drawable.loadingimg_h);
				linearLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						// A tap passes the whole rewritten image list from getImageData to the
						// viewer, not just this page.
						bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", getImageData());
						IntentUtil.redirectToNextActivity(GroupProductActivity.this,ProductPhotoSpecificationActivity.class,bundle);
					}
				});
				((ViewPager) container).addView(linearLayout, 0);
				return  linearLayout;
			}

		}
		/**
		 * Ticks once per interval to redraw the remaining time and switches to the ended view when
		 * the time runs out.
		 */
		public class MyCount extends CountDownTimer {    
	        public MyCount(long millisInFuture, long countDownInterval) {    
	            super(millisInFuture, countDownInterval);    
	        }    
	        @Override    
	        public void onFinish() {    
	        	setGroupEndView();
	        }    
	        @Override    
	        public void onTick(long millisUntilFinished){  
	        	onTicks(millisUntilFinished);
	        }
	        
	        /**
	         * @param seconds 秒
	         */
	        private List<String> formatTime(long seconds) {
	        	// Splits seconds into days, hours, minutes and seconds, each padded to two digits:
	        	// 93784 gives ["01", "02", "03", "04"], and 3725 gives ["00", "01", "02", "05"].
	        	long minutes = seconds/60;
				long hours = minutes/60;
				long days = hours/24;
				seconds = seconds % 60;
				minutes = minutes % 60;
				hours = hours % 24;
				
				String secondsD = String.valueOf(seconds);
				String minutesD = String.valueOf(minutes);
				String hoursD = String.valueOf(hours);
				String daysD = String.valueOf(days);
				if(hoursD.length()<2){
					hoursD = "0"+hoursD;
				}
				if(minutesD.length()<2){
					minutesD = "0"+minutesD;
				}
				if(secondsD.length()<2){
					secondsD = "0"+secondsD;
				}
				if(daysD.length()<2){
					daysD = "0"+daysD;
				}
				
				List<String> timeList = new ArrayList<String>();
				timeList.add(daysD);
				timeList.add(hoursD);
				timeList.add(minutesD);
				timeList.add(secondsD);
				return timeList;
			}
	        /**
	         * Days are shown only when above 0, followed by the day character: 93784 seconds shows
	         * "1天02:03:04", and 3725 seconds shows "01:02:05".
	         */
	        private void onTicks(long millisUntilFinished) {
	        	List<String> time = formatTime(millisUntilFinished/1000);
	        	StringBuffer buffer = new StringBuffer();
	        	int iDay = 0;
	        	if(time.get(0)!=null && !"".equals(time.get(0))){
					iDay = Integer.parseInt(time.get(0));
				}
				if(iDay>0){
					buffer.append(String.valueOf(iDay));
					buffer.append("天");
				}
				buffer.append(time.get(1));
				buffer.append(":");
				buffer.append(time.get(2));
				buffer.append(":");
				buffer.append(time.get(3));
				mproductBtnCountDownTimeTextView.setText(buffer.toString());
	        } 
	    }
		/**
		 * BaseAdapter over specification groups; it binds content only when inflating a new view,
		 * so a recycled convertView is returned as it is.
		 */
		public class SpecListViewAdapter extends BaseAdapter {

			private List<ProductSpecificationInfo> mSpecInfos;
			private LayoutInflater mInflater;

			private Context mContext;

			public SpecListViewAdapter(List<ProductSpecificationInfo> specInfos, Context context) {
				mSpecInfos = specInfos;
				mContext = context;
				mInflater = LayoutInflater.from(mContext);
			}

			@Override
			public int getCount() {
				return mSpecInfos.size();
			}

			@Override
			public Object getItem(int position) {
				return mSpecInfos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.product_detail_specification_cell, null);
					final LinearLayout specificationCellLayout = (LinearLayout) convertView
							.findViewById(R.id.product_detail_specification_cell_layout);
					final ProductSpecificationInfo info = mSpecInfos.get(position);
					if (info != null) {
						TextView groupNameTextView = (TextView) convertView
								.findViewById(R.id.product_detail_specification_cell_title);
						groupNameTextView.setText(info.getGroupName());
						List<ProductSpecificationItemInfo> itemInfos =info.getSpecificationList();
						for (int i=0;i<itemInfos.size();i++) {
							ProductSpecificationItemInfo item = itemInfos.get(i);
							if(item!=null){
								TextView itemValueTextView = new TextView(mContext);
								itemValueTextView.setTextColor(getResources().getColor(R.color.product_attachment_black));
								itemValueTextView.setTextSize(14);
								itemValueTextView.setText(item.getKey() + ":" + item.getValue());
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								specificationCellLayout.addView(itemValueTextView, params);
							}
						}
					}

				}
				return convertView;
			}

			
		}
		/**
		 * Wish-list broadcasts free the wish-list guard, arrival-notice broadcasts free the buy
		 * guard, and cart changes refresh the badge from the "number" extra, where a missing extra
		 * gives 0 and hides the badge.
		 */
		private class ProductDetailBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("oysd after add wish list action"
						.equals(action)) {
					mAddToWishListButtonstatu = false;
				} else if("oysd_add_to_arrival_notice_broadcast".equals(action)){
					mAddToCartButtonStatu = false;
				}else if ("com.altafen.cartnumberchanged".equals(action)) {
					int num = intent.getIntExtra(
							"number", 0);
					setCartItemsCount(num);
				}
			}
		}
	
	
}
