/*
 * Shows one product's detail page and fills it in from several service calls. onCreate first asks
 * whether the product code is in a group buy; if it is, the screen redirects and finishes,
 * otherwise init starts the detail load. The detail result drives everything else in turn: images,
 * countdown, prices, properties, gifts, the description web view, the "maybe like" strip and a
 * two-review preview. The review preview and the review tabs share mResolverReviewItemInfo and
 * mProductReviewInfo and report through mHandlerReviewItemInfo, which passes preview results on to
 * myHandler. Add-to-cart and wish-list clicks are blocked by two boolean flags until onResume, a
 * broadcast or a finished action clears them.
 */
package com.altafen.app2.activity.product;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductGroupPropertyInfo;
import com.altafen.app2.entity.product.ProductImageInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.entity.product.ProductPromoInfo;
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
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener. findView registers it on the tab frames, cart buttons,
 * badges and review tabs, and onClick picks the action from the clicked view's id.
 */
public class MaybeLikeProductActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * what code for a review-tab reply. The query built in getServiceData sends it, and
	 * mHandlerReviewItemInfo handles it only when the sending resolver is still the current one.
	 */
	private static final int MSG_REQUEST_DATA_SUCCESSED = 1;
	/**
	 * what code for a review-preview reply. getHomeServiceData's query sends it only when the
	 * service returned a result, and the handler then reads that result from mProductReviewInfo.
	 */
	private static final int MSG_REQUEST_HOME_DATA_SUCCESSED = 2;
	/**
	 * Page size for both review queries, so the preview and each tab ask for five reviews per
	 * page.
	 */
	private static final int PAGE_SIZE = 5;
	/**
	 * Intent extra read by getIntentData. It is also the Bundle key for the product code when
	 * opening the comment list and the comment writing screen.
	 */
	public static final String PRODUCT_CODE = "product_code";
	/**
	 * Bundle key for the ProductDetailsInfo object when this screen opens the gift, package,
	 * best-sell and comment-list activities.
	 */
	public static final String PRODUCT_DETAIL_INFO = "product_detail_info";
	/**
	 * Boolean intent extra read by setSelectedReview. When true, the detail load opens a review
	 * tab instead of leaving the comment tabs unselected.
	 */
	public static final String PRODUCT_SELECTED_TAB_REVIEW = "PRODUCT_SELECTED_TAB";

	/**
	 * Boolean intent extra, considered only when PRODUCT_SELECTED_TAB_REVIEW is also true. It
	 * chooses the sun-order tab instead of the good-review tab.
	 */
	public static final String PRODUCT_SELECTED_TAB_SUNORDER = "PRODUCT_SELECTED_TAB_SUNORDER";

	private static final int IMAGE_CACHE_NUM = 4;
	/**
	 * Repeat-click guard for the add-to-cart and countdown buttons. onClick sets it before acting.
	 * addProductToCart, the arrival-notice broadcast, onResume and resetButtons clear it.
	 */
	private boolean mAddToCartButtonStatu;
	/**
	 * Repeat-click guard for the wish-list button. onClick sets it; the wish-list broadcast,
	 * onResume and resetButtons clear it.
	 */
	private boolean mAddToWishListButtonstatu;
	/**
	 * One receiver is registered under three action filters in onStart and unregistered in
	 * onDestroy. A new one replaces it on each onStart.
	 */
	private ProductDetailBroadcastReceiver mBroadcastReceiver;

	/**
	 * Seconds left in the countdown, copied from the detail result and turned into milliseconds
	 * for MyCount.
	 */
	private long mCountDownSecond;
	private Context mContext;
	private FrameLayout mCountdownCartNumFrameLayout;

	private FrameLayout mGeneralCartNumFrameLayout;
	private Handler mHandlerReviewItemInfo;
	/**
	 * Cleared each time setProductImages rebuilds the pager, so it never outlives one product's
	 * images.
	 */
	private Map<Integer, ImageView> mImageViewCacheMap;
	private int mImageWidth;
	private LayoutInflater mLayoutInflater;
	private TextView mMaybeLikeProductsEmpty;
	private ContentStateObserver mObserver;
	private CollectionStateObserver mObserverReviewItemInfo;
	/**
	 * Product code whose specification was last loaded. setSpecificationView skips the service
	 * call while it equals mProductCode, and it is written only in the load's onLoaded.
	 */
	private String mOldmProductCode;
	private LinearLayout mProductBoxHotSalesLinearLayout;
	/**
	 * Trimmed code from the intent. Replaced by a variant's code only after that variant's detail
	 * loads and is not a gift card.
	 */
	private String mProductCode;
	private LinearLayout mProductDetailDiscountLinearLayout;
	/**
	 * Score-item names from the latest review-tab reply. The write-review click passes them as
	 * "property_list", and each tab reply clears the list before refilling it.
	 */
	private List<String> mProductDetailPropertyList;

	/**
	 * Set only after a non-gift detail load. The share button, the cart and wish-list actions,
	 * return policy and the image viewer all read it.
	 */
	private ProductDetailsInfo mProductDetailsInfo;
	private LinearLayout mProductHomeCommentLayout;
	/**
	 * Last review result, written by both review queries and read by mHandlerReviewItemInfo. For
	 * the preview, the message carries no object, so the handler takes the result from this field.
	 */
	private ProductReviewInfo mProductReviewInfo;
	private LinearLayout mProductTabBasicLinearLayout;
	// 评论
	private LinearLayout mProductTabCommentLinearLayout;
	private FrameLayout mProductTabDescriptionFrameLayout;

	private ImageView mProductTabDescriptionImageView;
	private LinearLayout mProductTabDescriptionLinearLayout;

	private TextView mProductTabDescriptionTextView;
	private ImageView mProductTabSelectedImageView;
	private LinearLayout mProductTabSelectedLinearLayout;
	private TextView mProductTabSelectedTextView;

	private FrameLayout mProductTabServiceFramelayout;

	private ImageView mProductTabServiceImageView;

	private LinearLayout mProductTabServiceLinearLayout;
	private TextView mProductTabServiceTextView;
	private FrameLayout mProductTabSpecificationFramelayout;
	private ImageView mProductTabSpecificationImageView;
	private LinearLayout mProductTabSpecificationLinearLayout;
	private TextView mProductTabSpecificationTextView;
	private RadioGroup mRadioGroup;

	/**
	 * Resolver for the product detail. getProductDetailInfo replaces it on each load, including
	 * variant loads.
	 */
	private CBContentResolver<ProductDetailsInfo> mResolver;

	/**
	 * Replaced by every getServiceData and getHomeServiceData call. mHandlerReviewItemInfo
	 * compares a reply's resolver with this field by identity to drop replies from a tab that is
	 * no longer current.
	 */
	private CBCollectionResolver<ProductReviewItemInfo> mResolverReviewItemInfo;
	private CustomerReviewsAdapter mReviewsAdapter;
	private LinearLayout mRightIconButtonLayout;
	private ImageButton mRightIconImageButton;
	// 专属于评论的Tab ID 全部评论 好评 中评 差评 炫单
	private int mSelectedTabComment;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private TextView[] basePriceTextViews;
	private ImageView[] imageViews;
	private TextView[] newPriceTextViews;
	private TextView[] titleTextViews;
	private LinearLayout promotionLayout;
	private TextView promotionpointTextView;

	/**
	 * Filled inside the detail query before the detail itself is fetched. initMaybeProductData
	 * reads it once the detail is shown.
	 */
	private List<ProductDetailsInfo> maybeLikeProducts;
	/**
	 * Page number for the next tab query. setCommentSelected resets it to 1, and the handler moves
	 * it to the reply's page plus one when the reply has reviews.
	 */
	private int mPageNum = 1;

	/**
	 * Review type sent as criteria.type by getServiceData. setCommentSelected sets it to 116, 117,
	 * 118 or 16 by tab, and an unknown id keeps the previous value.
	 */
	private int mLaveiPoint = 116;
	/**
	 * Read from the "START_IS_REDIRECT" extra. When true, back goes to HomeActivity instead of the
	 * normal back behavior.
	 */
	private boolean mIsStartPromote = false;
	private LinearLayout mproductBtnGeneralLinearLayout;

	private LinearLayout mproductBtnCountDownLinearLayout;
	private LinearLayout mproductBtnCountDownButtonLinearLayout;
	private TextView mproductBtnCountDownNameTextView;
	private TextView mproductBtnCountDownTimeTextView;

	private ImageView groupbuyImageView;
	private ImageView countdownImageView;
	private ImageView discountImageView;
	private ImageView giftImageView;
	private TextView groupbuyTextView;
	private TextView countdownTextView;
	private TextView discountTextView;
	private TextView giftTextView;

	private FrameLayout mproductTabCommentGoodFramelayout;
	private TextView mproductTabCommentGoodTextView;
	private FrameLayout mproductTabCommentMiddleFrameLayout;
	private TextView mproductTabCommentMiddleTextView;
	private FrameLayout mproductTabCommentPoorFrameLayout;
	private TextView mproductTabCommentPoorTextView;
	private FrameLayout mproductTabCommentSunOrderFrameLayout;

	private TextView mproductTabCommentSunOrderTextView;
	private ListView mproductTabCommentListView;
	private ImageView mproductTabCommentWriteImageView;
	private TextView mproductRevuewListviewEmptyTextView;
	private Button mAddToCartButton;
	private Button mAddToWishListButton;

	private TextView detailPropertyTextView;
	/**
	 * Quantity picker. setProductPropertyResource tags it with the product ID and resets it to 1;
	 * addProductToCart reads its number.
	 */
	ButtonNum cartVendorProductItemEditButtonNum;

	private TextView mproductCommentAllCount;
	private TextView mproductCommentCount;
	private TextView mproductCommentSunOrder;

	private LinearLayout productCommentLayout;
	private LinearLayout productSunorderLayout;
	private LinearLayout productHomeDetailSunOrderImageLinearLayout;

	private LinearLayout commentEmptylayout;
	private TextView commentEmptyTextView;

	private HorizontalScrollView horizontalscrollview;

	/**
	 * Preference key for enabling browse history. addToBrowseHistory reads it as a boolean that
	 * defaults to true when unset.
	 */
	public static final String BROWSE_HISTORY_SHAREDPREFERENCES_KEY = "browse_history_record";

	/**
	 * Handler以处理首页评论的加载结果
	 */
	Handler myHandler = new Handler() {

		// Handles what 291, which only setProductComments posts, with a ProductReviewInfo as obj.
		// It rebuilds the preview list under mProductHomeCommentLayout.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 291:
				// Both preview header listeners are set again on each message. The comment header
				// reloads the preview with type 0 and the sun-order header with type 16, and each
				// one swaps the two background colors.
				productCommentLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						productCommentLayout.setBackgroundColor(Color
								.parseColor("#e7e7e7"));
						productSunorderLayout.setBackgroundColor(Color
								.parseColor("#ffffff"));
						getHomeServiceData(0);
					}
				});
				productSunorderLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						productCommentLayout.setBackgroundColor(Color
								.parseColor("#ffffff"));
						productSunorderLayout.setBackgroundColor(Color
								.parseColor("#e7e7e7"));
						getHomeServiceData(16);
					}
				});
				// This local shadows the field, so the cells below use the result carried in the
				// message, not whatever the field holds by then.
				final ProductReviewInfo mProductReviewInfo = (ProductReviewInfo) msg.obj;
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			

				List<ProductReviewItemInfo> mProductReviewItemInfo = mProductReviewInfo
						.getSingleReviewInfo();
				// Cleared before filling so repeated preview loads replace the cells instead of
				// stacking them.
				mProductHomeCommentLayout.removeAllViews();
				if (mProductReviewItemInfo != null
						&& mProductReviewItemInfo.size() > 0) {
					commentEmptylayout.setVisibility(View.GONE);
					// At most two cells: num is the list size capped at 2. For example, 5 reviews
					// show 2 and a single review shows 1.
					int num = mProductReviewItemInfo.size();
					if (mProductReviewItemInfo.size() > 1)
						num = 2;
					for (int i = 0; i < num; i++) {
						final ProductReviewItemInfo productReviewItemInfo = mProductReviewItemInfo
								.get(i);

						View view = inflater
								.inflate(
										R.layout.product_detail_home_customer_reviews_cell,
										null);

						TextView nameTextView = (TextView) view
								.findViewById(R.id.product_detail_customer_reviews_name_textview);
						TextView timeTextView = (TextView) view
								.findViewById(R.id.product_detail_customer_reviews_time_textview);
						TextView pronsTextView = (TextView) view
								.findViewById(R.id.product_detail_comment_prons_textview);
						TextView productPropertyTextView = (TextView) view
								.findViewById(R.id.product_detail_product_property);
						// The property line is read from the review's product base info and its
						// group property info.
						ProductGroupPropertyInfo productGroupPropertyInfo = productReviewItemInfo
								.getProductBaseInfo().getGroupPropertyInfo();
						String propertyDescription1 = productGroupPropertyInfo
								.getPropertyDescription1();
						String propertyDescription2 = productGroupPropertyInfo
								.getPropertyDescription2();
						String valueDescription1 = productGroupPropertyInfo
								.getValueDescription1();
						String valueDescription2 = productGroupPropertyInfo
								.getValueDescription2();

						// Joins up to two "property:value" pairs, each used only when both parts
						// are non-empty. With pair one Color/Red and pair two Size/L the text is
						// "Color:Red  Size:L". With only pair two it starts with two spaces.
						String pv = "";
						if (!"".equals(propertyDescription1)
								&& propertyDescription1 != null
								&& !"".equals(valueDescription1)
								&& valueDescription1 != null) {
							pv = propertyDescription1 + ":"
									+ valueDescription1;
						}
						if (!"".equals(propertyDescription2)
								&& propertyDescription2 != null
								&& !"".equals(valueDescription2)
								&& valueDescription2 != null) {
							pv = pv + "  " + propertyDescription2 + ":"
									+ valueDescription2;
						}
						productPropertyTextView.setText(pv);
						RatingBar ratingBar = (RatingBar) view
								.findViewById(R.id.product_detail_customer_reviews_ratingbar);
						// The field is reassigned per cell, so after the loop it points at the
						// last cell's image container.
						productHomeDetailSunOrderImageLinearLayout = (LinearLayout) 
								view.findViewById(R.id.product_home_detail_sunorder_image_linearlayout);
						if(productReviewItemInfo
								.getCustomerName() != null){
							// "&#42;" is the HTML numeric reference for "*". Names arriving with
							// it escaped are shown with a plain asterisk.
							String name = productReviewItemInfo
									.getCustomerName().replaceAll("&#42;", "*").trim();

							nameTextView.setText(name);

						} else {
							nameTextView.setText("");
						}
						timeTextView.setText(productReviewItemInfo
								.getCreateTime());
						// A blank or whitespace-only pros text is replaced by a fixed string
						// resource, so the cell never shows an empty body.
						if (productReviewItemInfo.getProns() != null
								&& !"".equals(productReviewItemInfo.getProns().trim())) {
							pronsTextView.setText(productReviewItemInfo
									.getProns());
						} else {
							pronsTextView
									.setText(getResources()
											.getString(
													R.string.product_detail_comment_prons_empty_label_1));
						}
						ratingBar.setRating(productReviewItemInfo.getScore());
						// The second cell is the last one because of the cap of two, so its
						// divider line is hidden.
						if(i == 1){
							view.findViewById(R.id.product_detail_home_customer_reviews_cell_line).setVisibility(View.GONE);
						}

						// Cleared before adding thumbnails so each cell starts with no images.
						productHomeDetailSunOrderImageLinearLayout.removeAllViews();
						if (productReviewItemInfo.getUIImageList() != null&& productReviewItemInfo.getUIImageList().size()>0) {
							if (productReviewItemInfo.getUIImageList() != null
									&& productReviewItemInfo.getUIImageList()
											.size() > 0) {
								LinearLayout.LayoutParams layoutParams = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								layoutParams.setMargins(0, 0, 10, 0);
								// Each image URL becomes a thumbnail with a 10 px right margin.
								// Clicking any thumbnail opens the viewer with this review's whole
								// image list.
								for (String itemUrl : productReviewItemInfo
										.getUIImageList()) {
									LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.my_sun_order_reply_imageview, null);
									ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
									setImageView(replyImageView, itemUrl);
									replyLinearLayout.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Bundle bundle = new Bundle();
											bundle.putSerializable(
													"PRODUCT_PHOTO_SPECIFICATION_DATA",
													getImageData(productReviewItemInfo.getUIImageList()));
											IntentUtil.redirectToNextActivity(
													MaybeLikeProductActivity.this,
													ProductPhotoSpecificationActivity.class,
													bundle);
											
										}
									});
									productHomeDetailSunOrderImageLinearLayout.addView(
											replyLinearLayout,
											layoutParams);
								}
							}
						}
						mProductHomeCommentLayout.addView(view);
					}
					
				} else {
					// No reviews at all shows the empty-state layout with a fixed text instead of
					// cells.
					commentEmptyTextView.setText("暂无评论");
					commentEmptylayout.setVisibility(View.VISIBLE);
				}

			}
		}

	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before any view lookup, and the intent must be
		// read before the group-buy check uses mProductCode.
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail, "");
		getIntentData();
		// init runs only from this check's onLoaded when the product is not a group buy, so no
		// views are bound until the check returns.
		checkProductPromoInfo(mProductCode);
		returnPrevious(this);

	}

	/**
	 * Sets up shared helpers and view references, selects the description tab, zeroes the tab
	 * counts and starts the detail load.
	 */
	private void init() {

		mContext = this;
		mProductDetailPropertyList = new ArrayList<String>();
		mImageViewCacheMap = new HashMap<Integer, ImageView>();
		// Screen width in pixels, read from the default display.
		mImageWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		findView();
		// The description tab is the first selected tab, so its content is visible before any
		// click.
		setTabSelected(mProductTabDescriptionTextView,
				mProductTabDescriptionImageView,
				mProductTabDescriptionLinearLayout);
		// Tab labels show zero counts until a tab reply arrives.
		setCommentText(0, 0, 0, 0);

		// This call starts the detail load, whose result starts the home review query, which sends
		// to mHandlerReviewItemInfo. That handler is created on the next line, so it has to exist
		// by the time the query finishes.
		getProductDetailInfo(mProductCode);
		setHandlerReviewItemInfo();
	}


	/**
	 * Asks the service for a group-buy number for this code. A positive number hands the product
	 * to GroupProductActivity and finishes this screen; any other value sets the title and calls
	 * init.
	 */
	private void checkProductPromoInfo(final String productID) {

		final MaybeLikeProductActivity activity = this;
		MyAsyncTask<ProductPromoInfo> myAsyncTask = new MyAsyncTask<ProductPromoInfo>(
				this) {

			@Override
			public ProductPromoInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new ProductService().getProductGroupBuySysNo(productID);
			}

			@Override
			public void onLoaded(ProductPromoInfo result) throws Exception {
				// Only a value above zero counts as a group buy, so 0 or a negative number shows
				// the normal detail page.
				if (result.getGroupBuySysNo() > 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("GROUP_BUY_SYSNO",
							result.getGroupBuySysNo());
					IntentUtil.redirectToNextActivity(activity,
							GroupProductActivity.class, bundle);
					activity.finish();
				} else {
					setPageTitle(R.string.product_detail_title);
					init();
				}

			}

		};
		myAsyncTask.execute();
	}


	/**
	 * Binds the view fields once per activity and sets this activity as click listener for the
	 * clickable areas. It also makes the image pager square.
	 */
	private void findView() {

		mProductTabDescriptionFrameLayout = (FrameLayout) this
				.findViewById(R.id.product_tab_description_framelayout);
		mProductTabDescriptionTextView = (TextView) this
				.findViewById(R.id.product_tab_description_textview);
		mProductTabDescriptionImageView = (ImageView) this
				.findViewById(R.id.product_tab_description_imageview);
		mProductTabSpecificationFramelayout = (FrameLayout) this
				.findViewById(R.id.product_tab_specification_framelayout);
		mProductTabSpecificationTextView = (TextView) this
				.findViewById(R.id.product_tab_specification_textview);
		mProductTabSpecificationImageView = (ImageView) this
				.findViewById(R.id.product_tab_specification_imageview);

		// 售后服务
		mProductTabServiceLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_afterservice_linearlayout);
		mProductTabServiceFramelayout = (FrameLayout) this
				.findViewById(R.id.product_tab_afterservice_framelayout);
		mProductTabServiceTextView = (TextView) this
				.findViewById(R.id.product_tab_afterservice_textview);
		mProductTabServiceImageView = (ImageView) this
				.findViewById(R.id.product_tab_afterservice_imageview);

		mProductTabBasicLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_basic_linearlayout);
		mProductTabDescriptionLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_description_linearlayout);
		mProductTabCommentLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_comment_linearlayout);
		mProductTabSpecificationLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_specification_linearlayout);

		mViewPager = (ViewPager) this.findViewById(R.id.product_detail_viewpager);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.product_detail_radiogroup);
		mAddToCartButton = (Button) this.findViewById(R.id.product_detail_addtocart);
		mAddToWishListButton = (Button) this.findViewById(R.id.product_detail_addtowishlist);
		mGeneralCartNumFrameLayout = (FrameLayout) this.findViewById(R.id.product_detail_general_cartnum_framelayout);
		mCountdownCartNumFrameLayout = (FrameLayout) this.findViewById(R.id.product_detail_countdown_cartnum_framelayout);
		mProductDetailDiscountLinearLayout = (LinearLayout) this.findViewById(R.id.product_detail_discount_linearlayout);
		mProductBoxHotSalesLinearLayout = (LinearLayout) this.findViewById(R.id.product_box_hot_sales_linearlayout);

		// 产品评论
		mproductTabCommentGoodFramelayout = (FrameLayout) this
				.findViewById(R.id.product_tab_comment_good_framelayout);
		mproductTabCommentGoodTextView = (TextView) this
				.findViewById(R.id.product_tab_comment_good_textview);
		mproductTabCommentMiddleFrameLayout = (FrameLayout) this
				.findViewById(R.id.product_tab_comment_middle_framelayout);
		mproductTabCommentMiddleTextView = (TextView) this
				.findViewById(R.id.product_tab_comment_middle_textview);
		mproductTabCommentPoorFrameLayout = (FrameLayout) this
				.findViewById(R.id.product_tab_comment_poor_framelayout);
		mproductTabCommentPoorTextView = (TextView) this
				.findViewById(R.id.product_tab_comment_poor_textview);
		mproductTabCommentSunOrderFrameLayout = (FrameLayout) this
				.findViewById(R.id.product_tab_comment_sunorder_framelayout);
		mproductTabCommentSunOrderTextView = (TextView) this
				.findViewById(R.id.product_tab_comment_sunorder_textview);
		mproductTabCommentListView = (ListView) this
				.findViewById(R.id.product_tab_comment_listview);
		mproductTabCommentWriteImageView = (ImageView) this
				.findViewById(R.id.product_tab_comment_write_imageview);
		mproductRevuewListviewEmptyTextView = (TextView) this
				.findViewById(R.id.product_revuew_listview_empty_textview);

		// counntdown
		mproductBtnGeneralLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_btn_general_linearlayout);
		mproductBtnCountDownLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_btn_countdown_linearlayout);
		mproductBtnCountDownButtonLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_btn_countdown_button_linearlayout);
		mproductBtnCountDownNameTextView = (TextView) this
				.findViewById(R.id.product_detail_btn_countdown_name_textview);
		mproductBtnCountDownTimeTextView = (TextView) this
				.findViewById(R.id.product_detail_btn_countdown_time_textview);

		groupbuyImageView = (ImageView) this
				.findViewById(R.id.product_detail_promotion_groupbuy_img);
		countdownImageView = (ImageView) this
				.findViewById(R.id.product_detail_promotion_countdown_img);
		discountImageView = (ImageView) this
				.findViewById(R.id.product_detail_promotion_discount_img);
		giftImageView = (ImageView) this
				.findViewById(R.id.product_detail_promotion_gift_img);
		groupbuyTextView = (TextView) this
				.findViewById(R.id.product_detail_promotion_groupbuy_text);
		countdownTextView = (TextView) this
				.findViewById(R.id.product_detail_promotion_countdown_text);
		discountTextView = (TextView) this
				.findViewById(R.id.product_detail_promotion_discount_text);
		giftTextView = (TextView) this
				.findViewById(R.id.product_detail_promotion_gift_text);
		promotionpointTextView = (TextView) this
				.findViewById(R.id.product_detail_promotion_point_text);
		promotionLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_promotion_point_layout);

		cartVendorProductItemEditButtonNum = (ButtonNum) this
				.findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
		detailPropertyTextView = (TextView) this
				.findViewById(R.id.product_detail_property_container_text);

		// 产品评论数量
		mproductCommentAllCount = (TextView) this
				.findViewById(R.id.product_comment_allcount);
		mproductCommentCount = (TextView) this
				.findViewById(R.id.product_comment_count);
		mproductCommentSunOrder = (TextView) this
				.findViewById(R.id.product_comment_sunorder);

		// 产品评论体验
		mProductHomeCommentLayout = (LinearLayout) this
				.findViewById(R.id.product_home_comment);
		commentEmptylayout = (LinearLayout) this
				.findViewById(R.id.product_home_comment_empty);
		commentEmptyTextView = (TextView) this
				.findViewById(R.id.product_home_comment_empty_text);
		productCommentLayout = (LinearLayout) this
				.findViewById(R.id.product_comment_layout);
		productSunorderLayout = (LinearLayout) this
				.findViewById(R.id.product_sunorder_layout);

		// 最多猜你喜欢的产品
		horizontalscrollview = (HorizontalScrollView) findViewById(R.id.product_detail_maybelikeproducts_list);
		mMaybeLikeProductsEmpty = (TextView) this
				.findViewById(R.id.product_detail_maybelikeproducts_list_empty);

		// Each view registered here is handled by the switch in onClick. Views without a matching
		// case do nothing.
		mProductTabDescriptionFrameLayout.setOnClickListener(this);
		mProductTabServiceFramelayout.setOnClickListener(this);
		mProductTabSpecificationFramelayout.setOnClickListener(this);
		mAddToCartButton.setOnClickListener(this);
		mAddToWishListButton.setOnClickListener(this);
		mproductBtnCountDownButtonLinearLayout.setOnClickListener(this);
		mGeneralCartNumFrameLayout.setOnClickListener(this);
		mCountdownCartNumFrameLayout.setOnClickListener(this);
		mProductDetailDiscountLinearLayout.setOnClickListener(this);
		mProductBoxHotSalesLinearLayout.setOnClickListener(this);

		mproductTabCommentGoodFramelayout.setOnClickListener(this);
		mproductTabCommentMiddleFrameLayout.setOnClickListener(this);
		mproductTabCommentPoorFrameLayout.setOnClickListener(this);
		mproductTabCommentSunOrderFrameLayout.setOnClickListener(this);
		mproductTabCommentWriteImageView.setOnClickListener(this);

		// Sets the pager height to the screen width in pixels, so images show in a square box. On
		// a 1080 px wide screen the pager is 1080 px high.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mViewPager.getLayoutParams().height = metric.widthPixels;

	}

	/**
	 * Trims the code but leaves a missing extra as null. A missing START_IS_REDIRECT extra
	 * defaults to false.
	 */
	private void getIntentData() {
		mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
		if (mProductCode != null) {
			mProductCode = mProductCode.trim();
		}
		mIsStartPromote = getIntent().getBooleanExtra(
				"START_IS_REDIRECT", false);
	}

	/**
	 * 设置评论Tab选中
	 * 
	 * @param selectedId
	 */
	private void setCommentSelected(int selectedId) {
		mPageNum = 1;
		mSelectedTabComment = selectedId;
		// Good tab uses type 116. Each of the four checks below also resets the frames that are
		// not selected, so earlier selections never stay highlighted.
		if (selectedId == R.id.product_tab_comment_good_framelayout) {
			mLaveiPoint = 116;
			mproductTabCommentGoodFramelayout
					.setBackgroundResource(R.drawable.tab_cmt_left_current);
			mproductTabCommentGoodTextView.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			mproductTabCommentGoodFramelayout
					.setBackgroundResource(R.drawable.tab_cmt_left);
			mproductTabCommentGoodTextView.setTextColor(getResources().getColor(
					R.color.product_tab_comment_bg));
		}

		// Middle tab uses type 117.
		if (selectedId == R.id.product_tab_comment_middle_framelayout) {
			mLaveiPoint = 117;
			mproductTabCommentMiddleFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_middle_current);
			mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			mproductTabCommentMiddleFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_middle);
			mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(
					R.color.product_tab_comment_bg));
		}
		// Poor tab uses type 118 and shares the middle drawables.
		if (selectedId == R.id.product_tab_comment_poor_framelayout) {
			mLaveiPoint = 118;
			mproductTabCommentPoorFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_middle_current);
			mproductTabCommentPoorTextView.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			mproductTabCommentPoorFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_middle);
			mproductTabCommentPoorTextView.setTextColor(getResources().getColor(
					R.color.product_tab_comment_bg));
		}
		// Sun-order tab uses type 16 and the right-hand drawables.
		if (selectedId == R.id.product_tab_comment_sunorder_framelayout) {
			mLaveiPoint = 16;
			mproductTabCommentSunOrderFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_right_current);
			mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			mproductTabCommentSunOrderFrameLayout
					.setBackgroundResource(R.drawable.tab_cmt_right);
			mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(
					R.color.product_tab_comment_bg));
		}
		// getServiceData's query reads mLaveiPoint and mPageNum when it runs.
		getServiceData();
	}

	/**
	 * 成功使用动态的形式管理选中Tab
	 */
	private void setTabSelected(TextView textView, ImageView imageView,
			LinearLayout linearLayout) {
		// 恢复之前选中的Tab
		// 更改TextView文字颜色
		if (mProductTabSelectedTextView != null) {
			// On the first call from init the three remembered fields are still null, so only the
			// new tab is styled.
			mProductTabSelectedTextView.setTextColor(getResources().getColor(
					R.color.product_tab_black));

		}
		// 隐藏ImageView
		if (mProductTabSelectedImageView != null) {
			mProductTabSelectedImageView.setVisibility(View.GONE);
		}
		// 隐藏Layout
		if (mProductTabSelectedLinearLayout != null) {
			mProductTabSelectedLinearLayout.setVisibility(View.GONE);
		}
		// 设置选中的Tab
		// 更改TextView文字颜色
		linearLayout.setVisibility(View.VISIBLE);
		textView.setTextColor(getResources().getColor(R.color.product_tab_red));
		// 显示ImageView
		imageView.setVisibility(View.VISIBLE);
		// 设置全局变量
		mProductTabSelectedTextView = textView;
		mProductTabSelectedImageView = imageView;
		mProductTabSelectedLinearLayout = linearLayout;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册Broadcast Receiver
		// The one registered at the last start goes first, so a restart leaves one receiver.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver = new ProductDetailBroadcastReceiver();
		// The same receiver instance is registered under three filters, and onReceive tells them
		// apart by action string.
		IntentFilter intentFilter = new IntentFilter(
				"oysd after add wish list action");
		this.registerReceiver(mBroadcastReceiver, intentFilter);

		// 注册到货通知 Broadcast Receiver
		IntentFilter intentFilter1 = new IntentFilter(
				"oysd_add_to_arrival_notice_broadcast");
		this.registerReceiver(mBroadcastReceiver, intentFilter1);

		IntentFilter intentFilter2 = new IntentFilter(
				"com.altafen.cartnumberchanged");
		this.registerReceiver(mBroadcastReceiver, intentFilter2);

	}

	@Override
	protected void onResume() {
		// Both guards are cleared so the buttons work again after returning from login or another
		// screen.
		super.onResume();

		mAddToCartButtonStatu = false;
		mAddToWishListButtonstatu = false;
		// The share button disables itself when clicked, so it is re-enabled here when it exists
		// and is visible.
		if (mRightIconButtonLayout != null
				&& mRightIconButtonLayout.getVisibility() == View.VISIBLE
				&& mRightIconImageButton != null) {
			mRightIconImageButton.setEnabled(true);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onStart, if onStart ran.
		if (mBroadcastReceiver != null) {
			this.unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Builds a resolver that fetches the "maybe like" list and then the detail, and shows the
	 * result. Called from init and from a property value click with that variant's code.
	 */
	private void getProductDetailInfo(final String productCode) {

		mResolver = new CBContentResolver<ProductDetailsInfo>() {

			@Override
			public ProductDetailsInfo query() throws IOException,
					ServiceException, BizException {


				// The "maybe like" list is fetched first with argument 21 and stored in the field.
				// initMaybeProductData later shows at most 8 of its entries.
				maybeLikeProducts = new UnionMerchantService()
						.getSurprisedData(21);
				ProductDetailsInfo result = new ProductService()
						.getProductDetails(productCode);

				return result;
			}

			@Override
			public void onLoaded(ProductDetailsInfo result) {
				// A null detail hides the page and shows the empty text instead.
				if(result != null){
					// Gift voucher type 2 sends the product to GiftProductActivity with the code
					// and the loaded detail, hides this page and finishes.
					if(result.getGiftVoucherType() == 2){
						LinearLayout productDetailLayout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
						productDetailLayout.setVisibility(View.GONE);
						Bundle bundle = new Bundle();
						bundle.putString("PRODUCT_GIFT_CARD_CODE", "");
						bundle.putString("product_code", productCode);
						bundle.putSerializable(PRODUCT_DETAIL_INFO, result);
						IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this, GiftProductActivity.class, bundle);
						finish();
					} else {
						mProductCode = productCode;
						// The home preview query starts with type 0 once the code is committed. It
						// also replaces mResolverReviewItemInfo and rebuilds the review list adapter.
						getHomeServiceData(0);
						// Set before the steps below because addToBrowseHistory and setActionView
						// read the field, not the parameter.
						mProductDetailsInfo = result;
						addToBrowseHistory();
						setProductDetail(result);
						// Runs after setProductDetail so the review tab opened by intent extras
						// finds its views already filled.
						setSelectedReview();
						setActionView();

					}
				} else {
					TextView textView = (TextView)findViewById(R.id.product_detail_empty_layout);
					textView.setVisibility(View.VISIBLE);
					LinearLayout productDetailLayout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
					productDetailLayout.setVisibility(View.GONE);
				}

			}

		};
		// Connects the resolver to the content, loading and error views by id under the content
		// root, so the observer switches between them while the query runs.
		mObserver = new ContentStateObserver();
		mObserver
				.setView(getWindow().getDecorView().findViewById(
						android.R.id.content), R.id.product_linearlayout,
						R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Creates the share button the first time a detail is present. Later calls only show or hide
	 * it by whether mProductDetailsInfo is set.
	 */
	private void setActionView() {

		if (mRightIconButtonLayout != null) {
			if (mProductDetailsInfo != null) {
				mRightIconButtonLayout.setVisibility(View.VISIBLE);
			} else {
				mRightIconButtonLayout.setVisibility(View.GONE);
			}
		} else {
			if (mProductDetailsInfo != null) {
				mRightIconButtonLayout = showRightIconButton(
						R.drawable.btn_share, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Disabled on click so a second tap cannot start another share.
								// onResume enables it again.
								mRightIconImageButton.setEnabled(false);
								ShareUtils.shareProduct(
										MaybeLikeProductActivity.this,
										mProductDetailsInfo.getBriefName(),
										mProductDetailsInfo.getCode());
							}
						});
				mRightIconImageButton = (ImageButton) mRightIconButtonLayout
						.findViewById(R.id.btn_right_icon_btn);
			}

		}
	}

	/**
	 * Adds the product to browse history unless the preference is false. It does nothing without a
	 * loaded detail or when the detail has no price.
	 */
	private void addToBrowseHistory() {
		boolean isHistoryRecordEnable = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						BROWSE_HISTORY_SHAREDPREFERENCES_KEY, true);
		if (isHistoryRecordEnable) {
			BrowseHistoryManager historyManager = new BrowseHistoryManager(
					mContext);
			if (mProductDetailsInfo != null
					&& mProductDetailsInfo.getPrice() != null) {
				historyManager.addProduct(mProductDetailsInfo.getCode(),
						mProductDetailsInfo.getImageUrl(), mProductDetailsInfo
								.getPrice().getBasicPrice(),
						mProductDetailsInfo.getPrice().getCurrentPrice(),
						mProductDetailsInfo.getTitle());
			}

		}

	}

	/**
	 * Opens a review tab only when the review extra is true. With the sun-order extra also true it
	 * opens sun order, otherwise the good tab; both false leaves no tab selected.
	 */
	private void setSelectedReview() {

		boolean isSelectedReview = getIntent().getBooleanExtra(
				PRODUCT_SELECTED_TAB_REVIEW, false);
		boolean isSelectedSunOrder = getIntent().getBooleanExtra(
				PRODUCT_SELECTED_TAB_SUNORDER, false);

		if (isSelectedReview) {
			if (isSelectedSunOrder) {
				setCommentSelected(R.id.product_tab_comment_sunorder_framelayout);
			} else {
				setCommentSelected(R.id.product_tab_comment_good_framelayout);
			}
		}
	}

	/**
	 * Fills the top of the page from the detail. The cart badge takes its count from the Cart
	 * singleton at this moment.
	 */
	private void setProductDetail(ProductDetailsInfo productDetailsInfo) {

		setProductImages(productDetailsInfo);
		setProductCountDown(productDetailsInfo);
		setCartItemsCount(Cart.getInstance().getTotalQuantity());
		setProductBasicInfo(productDetailsInfo);
		setProductDetailItemLayout(productDetailsInfo);
	}


	/**
	 * Colors the promotion icons that apply and builds one line from cash rebate and points. The
	 * line is the rebate text followed by " " plus the points text, so a points-only line starts
	 * with a space.
	 */
	private void setProductPromotion(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo != null) {
			String promotionStr = "";
			if (productDetailsInfo.isGroupBuy()) {
				groupbuyImageView.setImageResource(R.drawable.home_tuangou);
				groupbuyTextView.setTextColor(this.getBaseContext()
						.getResources().getColorStateList(R.color.red));
			}
			if (productDetailsInfo.isIsCountDown()) {
				countdownImageView.setImageResource(R.drawable.home_clock);
				countdownTextView.setTextColor(this
						.getBaseContext().getResources()
						.getColorStateList(R.color.red));
			}
			if (productDetailsInfo.isHasCashRebate()) {
				discountImageView.setImageResource(R.drawable.product_discount);
				discountTextView.setTextColor(this.getBaseContext()
						.getResources().getColorStateList(R.color.red));
				promotionStr += "返现"
						+ productDetailsInfo.getPrice().getCashRebate() + "元";
			}
			if (productDetailsInfo.isHaveGift()) {
				giftImageView.setImageResource(R.drawable.product_gift);
				giftTextView.setTextColor(this.getBaseContext().getResources()
						.getColorStateList(R.color.red));
			}
			if (productDetailsInfo.isHavePoint()) {
				promotionStr += " 送" + productDetailsInfo.getPresentPoint()
						+ "积分";
			}
			// The row is only ever shown here, when the line is non-empty. An empty line leaves
			// the row as it was.
			if (promotionStr != ""
					&& !"".equals(promotionStr)) {

				promotionpointTextView.setText(promotionStr);
				promotionLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the pager's URL list from the small image URLs and swaps in a new adapter. A product
	 * with no image list still gets one page with an empty URL.
	 */
	private void setProductImages(ProductDetailsInfo productDetailsInfo) {

		List<String> imageUrlList = new ArrayList<String>();
		if (productDetailsInfo != null
				&& productDetailsInfo.getProductImageList() != null) {
			List<ProductImageInfo> images = productDetailsInfo
					.getProductImageList();
			for (int i = 0; i < images.size(); i++) {
				ProductImageInfo image = images.get(i);
				// Blank URLs stay in the list as "" so page positions keep matching image
				// positions.
				if (image.getSmallImageUrl() == null
						|| "".equals(image.getSmallImageUrl().trim())) {
					imageUrlList.add("");
				} else {
					// Rewrites a case-insensitive "/neg/P" plus 2 or 3 digits segment to
					// "/neg/P400/". For example ".../neg/p60/a.jpg" becomes ".../neg/P400/a.jpg";
					// URLs without the segment are unchanged.
					Pattern pattern = Pattern.compile("/neg/P[0-9]{2,3}/",
							Pattern.CASE_INSENSITIVE);
					String url = pattern.matcher(image.getSmallImageUrl())
							.replaceAll("/neg/P400/");
					imageUrlList.add(url);
				}
			}
		} else {
			imageUrlList.add("");
		}
		if (mImageViewCacheMap != null) {
			mImageViewCacheMap.clear();
		}
		mViewPagerAdapter = new ViewPagerAdapter(this, imageUrlList);
		mViewPager.setAdapter(mViewPagerAdapter);

		// Dots are drawn only for more than one image; a single page hides the dot row.
		if (imageUrlList.size() > 1) {
			generateIndicator(mRadioGroup, imageUrlList.size(),
				R.drawable.home_banner_indicator_selector);
		}
		else {
			mRadioGroup.setVisibility(View.GONE);	
		}
		
		// Page position maps straight to a dot id, because generateIndicator numbers the buttons 0
		// to size minus 1.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				mRadioGroup.check(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Rebuilds the dot row with size radio buttons, each 8 dp square with 3 dp margins. The dots
	 * cannot be clicked, so only swiping the pager changes the checked dot.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size,
			int selector) {
		radioGroup.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			int radius = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		// Clears any earlier check before checking id 0, so the first dot starts selected.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * A null URL shows the loading placeholder directly instead of calling the loader.
	 */
	private void setImageView(ImageView imageView, String url) {

		if (url != null) {
			ImageLoaderUtil.displayImage(url, imageView,
					R.drawable.loadingimg_m);
		} else {
			imageView.setImageResource(R.drawable.loadingimg_m);
		}
	}

	/**
	 * Wraps a review's image list for ProductPhotoSpecificationActivity without changing the URLs.
	 */
	private ImageData getImageData(List<String> imageList) {
		ImageData imageData = new ImageData();
		imageData.setImageList(imageList);

		return imageData;
	}


	/**
	 * Builds the viewer's list from the current detail with the same P400 rewrite as
	 * setProductImages. With no detail or no images the list stays empty, with no placeholder
	 * entry.
	 */
	private ImageData getImageData() {
		ImageData imageData = new ImageData();
		List<String> imageBigUrlList = new ArrayList<String>();
		if (mProductDetailsInfo != null) {
			List<ProductImageInfo> images = mProductDetailsInfo
					.getProductImageList();
			if (images != null && images.size() != 0) {
				for (int i = 0; i < images.size(); i++) {
					if (images.get(i).getSmallImageUrl() == null
							|| "".equals(images.get(i).getSmallImageUrl().trim())) {
						imageBigUrlList.add("");
					} else {
						Pattern pattern = Pattern.compile(
								"/neg/P[0-9]{2,3}/", Pattern.CASE_INSENSITIVE);
						String url = pattern.matcher(
								images.get(i).getSmallImageUrl()).replaceAll(
								"/neg/P400/");
						imageBigUrlList.add(url);
					}
				}
			}
		}
		imageData.setImageList(imageBigUrlList);

		return imageData;
	}

	/**
	 * Chooses between the countdown and general button rows. With a normal status, stock above
	 * zero and seconds left, it starts a timer; otherwise it shows the ended state.
	 */
	private void setProductCountDown(ProductDetailsInfo productDetailsInfo) {

		if (productDetailsInfo.isIsCountDown()) {
			mproductBtnGeneralLinearLayout.setVisibility(View.GONE);
			mproductBtnCountDownLinearLayout.setVisibility(View.VISIBLE);
			// Normal status with no stock or no seconds left shows the ended state right away.
			if (productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL) {
				if (productDetailsInfo.getOnLineQty() > 0
						&& productDetailsInfo.getCountDownLeftSecond() > 0) {
					mproductBtnCountDownButtonLinearLayout.setEnabled(true);
					mproductBtnCountDownNameTextView
							.setText(getResources()
									.getString(
											R.string.product_detail_btn_countdown_name_lable));
					mCountDownSecond = productDetailsInfo
							.getCountDownLeftSecond();
					// Seconds become milliseconds, ticking once per second. For example, 90
					// seconds left starts a 90000 ms timer.
					new MyCount(mCountDownSecond * 1000, 1000).start();
				} else {
					setProductCountDownEndView();
				}
			} else if (productDetailsInfo.getProductStatus() == 0) {
				setProductCountDownEndView();
			}
		} else {
			mproductBtnGeneralLinearLayout.setVisibility(View.VISIBLE);
			mproductBtnCountDownLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts down the product's remaining time, updating the time text on each tick and switching
	 * to the ended view when it reaches zero.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setProductCountDownEndView();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			onTicks(millisUntilFinished);
		}

		/**
		 * The argument is whole seconds, as onTicks divides by 1000 first. For 90061 seconds it
		 * gives days 1, hours 1, minutes 1, seconds 1, returned as "01","01","01","01".
		 */
		private List<String> formatTime(long millis) {
			long seconds = millis;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			long days = hours / 24;
			seconds %= 60;
			minutes %= 60;
			hours %= 24;
			String secondsD = String.valueOf(seconds);
			String minutesD = String.valueOf(minutes);
			String hoursD = String.valueOf(hours);
			String daysD = String.valueOf(days);

			// Each part is padded to at least two digits; a day count of 100 or more keeps all its
			// digits.
			if (hoursD.length() < 2) {
				hoursD = "0" + hoursD;
			}
			if (minutesD.length() < 2) {
				minutesD = "0" + minutesD;
			}
			if (secondsD.length() < 2) {
				secondsD = "0" + secondsD;
			}
			if (daysD.length() < 2) {
				daysD = "0" + daysD;
			}

			List<String> timeList = new ArrayList<String>();

			timeList.add(daysD);
			timeList.add(hoursD);
			timeList.add(minutesD);
			timeList.add(secondsD);

			return timeList;
		}

		/**
		 * Formats days, hours, minutes and seconds. For example, 3725 seconds gives "01:02:05",
		 * and 90061 seconds gives "1", a day unit, then "01:01:01".
		 */
		private void onTicks(long millisUntilFinished) {

			List<String> time = formatTime(millisUntilFinished / 1000);

			StringBuffer buffer = new StringBuffer();

			int day = 0;
			// Parsing the padded day string back to an int drops the leading zero, and zero days
			// leaves the day part out.
			if (time.get(0) != null && !"".equals(time.get(0))) {
				day = Integer.parseInt(time.get(0));
			}

			if (day > 0) {
				buffer.append(String.valueOf(day));
				buffer.append("\u5929");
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
	 * Updates both cart badges, the general row and the countdown row, to the same text. Zero
	 * hides them, 100 or more shows "99+", and 57 shows "57".
	 */
	private void setCartItemsCount(int quantity) {
		TextView generalTextView = (TextView) findViewById(R.id.product_detail_general_cartnum_textview);
		TextView countdownTextView = (TextView) findViewById(R.id.product_detail_countdown_cartnum_textview);
		if (quantity == 0) {
			generalTextView.setVisibility(View.GONE);
			countdownTextView.setVisibility(View.GONE);
		} else {
			generalTextView.setVisibility(View.VISIBLE);
			countdownTextView.setVisibility(View.VISIBLE);
			if (quantity >= 100) {
				generalTextView.setText("99+");
				countdownTextView.setText("99+");
			} else {
				generalTextView.setText(String.valueOf(quantity));
				countdownTextView.setText(String.valueOf(quantity));
			}
		}

	}

	/**
	 * Shows the ended countdown state: the button is disabled, the ended label is set and the time
	 * text is hidden.
	 */
	private void setProductCountDownEndView() {
		mproductBtnCountDownButtonLinearLayout.setEnabled(false);
		mproductBtnCountDownNameTextView.setText(getResources().getString(
				R.string.product_detail_btn_countdown_end_name_lable));
		mproductBtnCountDownTimeTextView.setVisibility(View.GONE);
	}

	/**
	 * Fills title, promotion title, prices, rebate, gift and points rows, and the add-to-cart
	 * button state from one detail object.
	 */
	private void setProductBasicInfo(ProductDetailsInfo productDetailsInfo) {
		TextView productNameTextView = (TextView) this
				.findViewById(R.id.product_detail_product_name_textview);
		LinearLayout productPromotionLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_product_promotion_linearlayout);
		TextView productPromotionTextView = (TextView) this
				.findViewById(R.id.product_detail_product_promotion);
		LinearLayout productDetailPriceLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_price_linearlayout);
		StrikethroughTextView productBasePriceTextView = (StrikethroughTextView) this
				.findViewById(R.id.product_detail_baseprice);
		TextView productCurrentPriceTextView = (TextView) this
				.findViewById(R.id.product_detail_currentprice);
		LinearLayout productDetailCashRebateLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_cashRebate_linearlayout);
		TextView productDetailGiftHasTextView = (TextView) this
				.findViewById(R.id.product_detail_gift_has_textview);
		TextView productDetailCashBackTextView = (TextView) this
				.findViewById(R.id.product_detail_cash_back_textview);
		TextView productDetailAwardPointsTextView = (TextView) this
				.findViewById(R.id.product_detail_award_points_textview);

		// A null title leaves the name view as it was.
		if (productDetailsInfo.getTitle() != null) {
			productNameTextView.setText(productDetailsInfo.getTitle());
		}

		if (productDetailsInfo.getPromotionTitle() == null
				|| "".equals(productDetailsInfo.getPromotionTitle().trim())) {
			productPromotionLinearLayout.setVisibility(View.GONE);
		} else {
			productPromotionLinearLayout.setVisibility(View.VISIBLE);
			productPromotionTextView.setText(productDetailsInfo
					.getPromotionTitle());
		}

		PriceInfo priceInfo = productDetailsInfo.getPrice();

		if (priceInfo != null) {
			productDetailPriceLinearLayout.setVisibility(View.VISIBLE);
			// The rebate row shows when there is a rebate on a price that is not points-only, or
			// present points above 0, or a non-empty gift list.
			if ((priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly())
					|| productDetailsInfo.getPresentPoint() > 0
					|| ((productDetailsInfo.isHaveGift()
							&& productDetailsInfo.getGiftInfos() != null && productDetailsInfo
							.getGiftInfos().size() > 0))) {
				productDetailCashRebateLinearLayout.setVisibility(View.VISIBLE);

				if (productDetailsInfo.isHaveGift()
						&& productDetailsInfo.getGiftInfos() != null
						&& productDetailsInfo.getGiftInfos().size() > 0) {
					productDetailGiftHasTextView.setVisibility(View.VISIBLE);
				} else {
					productDetailGiftHasTextView.setVisibility(View.GONE);
				}

				if (priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly()) {
					productDetailCashBackTextView.setVisibility(View.VISIBLE);
					productDetailCashBackTextView.setText(getResources()
							.getString(
									R.string.product_detail_cash_back,
									String.valueOf(priceInfo.getCashRebate())));
				} else {
					productDetailCashBackTextView.setVisibility(View.GONE);
				}

				if (productDetailsInfo.getPresentPoint() > 0) {
					productDetailAwardPointsTextView
							.setVisibility(View.VISIBLE);
					productDetailAwardPointsTextView.setText(getResources()
							.getString(R.string.product_detail_point,
									String.valueOf(productDetailsInfo

											.getPresentPoint())));
				} else {
					productDetailAwardPointsTextView.setVisibility(View.GONE);
				}

			} else {
				productDetailCashRebateLinearLayout.setVisibility(View.GONE);
			}

			// Lets the helper hide the struck-through base price, comparing it with the sell
			// price, before its text is set.
			PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(),
					priceInfo.getSellPrice(),

					productBasePriceTextView);

			productBasePriceTextView.setText(StringUtil
					.priceToString(productDetailsInfo.getPrice()
							.getBasicPrice()));

			// The shown current price is current price plus cash rebate. A current price of 90
			// with a rebate of 10 shows 100, formatted by priceToString.
			productCurrentPriceTextView.setText(StringUtil
					.priceToString(productDetailsInfo.getPrice()
							.getCurrentPrice()
							+ productDetailsInfo.getPrice().getCashRebate()));

			// 积分兑换商品显示所需积分
			if (productDetailsInfo.getPrice().getPointType() == PriceInfo.POINT_TYPE_POINT_PAY_ONLY) {
				productCurrentPriceTextView
						.setText(String.valueOf(productDetailsInfo.getPrice()

								.getPointExchange())
								+ "积分");
			}
		} else {
			productDetailPriceLinearLayout.setVisibility(View.GONE);
			productDetailCashRebateLinearLayout.setVisibility(View.GONE);
		}

		// Countdown products keep the button state set by setProductCountDown, so this switch
		// applies only to general products.
		if (!productDetailsInfo.isIsCountDown()) {
			switch (productDetailsInfo.getProductStatus()) {
			case 0:
				mAddToCartButton.setEnabled(false);
				mAddToCartButton.setText(R.string.product_detail_pay_title_hint);
				mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
				break;
			// Status 1 enables the button. It reads add-to-cart when stock is above zero, or
			// arrival notice on a blue background at zero; onClick routes by the same stock test.
			case 1:
				mAddToCartButton.setEnabled(true);
				mAddToCartButton
						.setText(productDetailsInfo.getOnLineQty() > 0 ? R.string.product_detail_addtocart_title
								: R.string.product_detail_addtoarrivalnotice);
				mAddToCartButton
						.setBackgroundResource(productDetailsInfo.getOnLineQty() > 0 ? R.drawable.bg_btn_add_cart
								: R.drawable.btn_blue_product);
				break;
			// Status 2 leaves the button unchanged.
			case 2:
				break;
			}
		}
	}

	/**
	 * Resets the quantity picker and wires the expand toggle. It then rebuilds one row per
	 * property group, each with its values as chips; tapping an unselected chip loads that
	 * variant's detail.
	 */
	private void setProductPropertyResource(
			final ProductDetailsInfo productDetailsInfo) {
		cartVendorProductItemEditButtonNum.setTag(productDetailsInfo.getID());
		cartVendorProductItemEditButtonNum.setNum(1);
		// A plus-buy quantity of 0 or less tells the picker to update its displayed number.
		if (productDetailsInfo.getPlusBuyQty() <= 0) {
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(true);
		} else {
			cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(false);
		}

		LinearLayout productDetailPropertyContainerTextLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_property_container_text_linearlayout);
		final LinearLayout productDetailPropertyContainerLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_property_container_linearlayout);

		final Drawable drawableup = getResources().getDrawable(
				R.drawable.product_property_up);
		drawableup.setBounds(0, 0, drawableup.getMinimumWidth(),
				drawableup.getMinimumHeight());

		final Drawable drawabledown = getResources().getDrawable(
				R.drawable.product_property_down);
		drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(),
				drawabledown.getMinimumHeight());

		// The header toggles the container between shown and hidden and swaps the arrow drawable
		// to match.
		productDetailPropertyContainerTextLinearLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (productDetailPropertyContainerLinearLayout
								.getVisibility() == View.GONE) {
							productDetailPropertyContainerLinearLayout
									.setVisibility(View.VISIBLE);

							detailPropertyTextView.setCompoundDrawables(null,
									null, drawableup, null);
						} else {

							productDetailPropertyContainerLinearLayout
									.setVisibility(View.GONE);
							detailPropertyTextView.setCompoundDrawables(null,
									null, drawabledown, null);

						}

					}
				});

		TextView productDetailQtyTextView = (TextView) this
				.findViewById(R.id.product_detail_qty_textview);

		LinearLayout productDetailPropertyLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_property_linearlayout);
		productDetailPropertyLinearLayout.removeAllViews();
		// The stock text says in stock only for normal status with online quantity above 0.
		if (productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL
				&& productDetailsInfo.getOnLineQty() > 0) {
			productDetailQtyTextView.setText("有货");
		} else {
			productDetailQtyTextView.setText("无货");
		}
		List<ProductPropertiesInfo> infos = productDetailsInfo
				.getProductPropertyInfoLists();
		if (infos == null || infos.size() == 0) {
			productDetailPropertyContainerTextLinearLayout
					.setVisibility(View.GONE);
			productDetailPropertyContainerLinearLayout.setVisibility(View.GONE);
		} else {
			// 设置属性标题、属性值、可点击属性值
			productDetailPropertyContainerLinearLayout
					.setVisibility(View.VISIBLE);
			productDetailPropertyContainerTextLinearLayout
					.setVisibility(View.VISIBLE);
			// Groups whose value list is null are skipped and add no row.
			for (int i = 0; i < infos.size(); i++) {
				List<ProductPropertyInfo> properties = infos.get(i)
						.getListProductPropertyInfo();
				if (properties == null) {
					continue;
				}

				LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(
						R.layout.product_property_cell, null);
				LinearLayout linearLayout = (LinearLayout) layout
						.findViewById(R.id.product_property_linearlayout);

				// 2 横向可能多行显示容器
				LayoutParams myViewGroupLayoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				AutoLineLinearLayout myViewGroup = new AutoLineLinearLayout(
						mContext);
				myViewGroup.setLayoutParams(myViewGroupLayoutParams);
				for (int j = 0; j < properties.size(); j++) {
					ProductPropertyInfo property = properties.get(j);
					String name = property.getPropertyName();
					String value = property.getPropertyValue();
					// Ids are unique per group and value while a group has fewer than 1000 values.
					// Group index 1 with value index 2 gives label 2000 and value 2003, which the
					// lookups below use to find the chip again.
					int nowLabelId = (i + 1) * 1000;
					int nowValueId = (i + 1) * 1000 + (j + 1);

					// The first value of a group also adds the group's label on the left. Every
					// value, first or not, becomes a chip in the wrapping row.
					if (j == 0) {
						// 1 左边属性标题
						// 标准样式
						TextView tempLabelTextView = new TextView(mContext);
						LayoutParams paramsLabel = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								DisplayUtil.getPxByDp(mContext, 35));
						paramsLabel.setMargins(0, 15,
								DisplayUtil.getPxByDp(mContext, 8), 0);
						setLabelTextViewStyle(tempLabelTextView, paramsLabel);
						tempLabelTextView.setText(value);
						tempLabelTextView.setId(nowLabelId);
						tempLabelTextView.setText(name);
						linearLayout.addView(tempLabelTextView);

						TextView tempValueTextView = (TextView) mLayoutInflater
								.inflate(
										R.layout.product_property_value_cell,
										null);
						tempValueTextView.setText(value);
						tempValueTextView.setId(nowValueId);
						myViewGroup.addView(tempValueTextView);
					} else {
						// 3 右边属性值
						// 标准样式
						TextView tempValueTextView = (TextView) mLayoutInflater
								.inflate(
										R.layout.product_property_value_cell,
										null);
						tempValueTextView.setText(value);
						tempValueTextView.setId(nowValueId);
						myViewGroup.addView(tempValueTextView);
					}

					// Show type 1 marks the current product's value, styled as selected and not
					// clickable. Other values are clickable and load their own product code.
					if (property.getPropertyShowType() == 1) {
						TextView tempValueTextView = (TextView) myViewGroup
								.findViewById(nowValueId);
						tempValueTextView.setMinHeight(DisplayUtil
								.getPxByDp(mContext, 30));
						setValueTextViewSelectedStyle(tempValueTextView);
					} else {
						TextView tempValueTextView = (TextView) myViewGroup
								.findViewById(nowValueId);
						setValueTextViewUnSelectedStyle(tempValueTextView,
								property.getProductCode());
					}
					
				}

				linearLayout.addView(myViewGroup);
				productDetailPropertyLinearLayout.addView(layout);

			}
		}
	}

	@SuppressLint("NewApi")
	private void setDescriptionView(ProductDetailsInfo productDetailsInfo) {
		WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		// Above API 10 the built-in zoom stays on but its on-screen controls are hidden; older
		// versions only enable built-in zoom.
		if (Build.VERSION.SDK_INT > 10) {
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		} else {
			settings.setBuiltInZoomControls(true);
		}
		webView.loadDataWithBaseURL(
				"",// base url
				productDetailsInfo.getProductDescLong() != null ? productDetailsInfo
						.getProductDescLong().replace("\u03a3", "")
						: "", "text/html", "UTF-8", ""); // html format string

	}

	/**
	 * Loads the specification once per product code. While mProductCode equals the code last
	 * loaded, the tab only re-shows the existing content.
	 */
	private void setSpecificationView() {
		if (!mProductCode.equals(mOldmProductCode)) {
			// An empty code shows the empty text without calling the service.
			if (!"".equals(mProductCode)) {
				// 1 显示Loading图示
				final ScrollView productTabSpecificationScrollView = (ScrollView) this
						.findViewById(R.id.product_tab_specification_scrollview);
				final View productTabSpecificationLoading = this
						.findViewById(R.id.product_tab_specification_loading);
				productTabSpecificationScrollView.setVisibility(View.GONE);
				productTabSpecificationLoading.setVisibility(View.VISIBLE);

				// 2 加载组件参数数据
				MyAsyncTask<ProductSpecificationsInfo> myAsyncTask = new MyAsyncTask<ProductSpecificationsInfo>(
						this) {

					@Override
					public ProductSpecificationsInfo callService()
							throws IOException, JsonParseException,
							BizException, ServiceException {
						return new ProductService()
								.getProductSpecification(mProductCode);
					}

					@Override
					public void onLoaded(ProductSpecificationsInfo result)
							throws Exception {
						// Recorded only on success, so a failed load is tried again on the next
						// tab click.
						mOldmProductCode = mProductCode;

						productTabSpecificationScrollView
								.setVisibility(View.VISIBLE);
						productTabSpecificationLoading.setVisibility(View.GONE);

						LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
						TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
						// A null result shows the empty text in place of the content.
						if (result != null) {
							productTabSpecificationContentLinearLayout
									.setVisibility(View.VISIBLE);
							productTabSpecificationEmptyTextView
									.setVisibility(View.GONE);
							setProductBasicData(result);
							setProductSpecificationData(result);

						} else {
							productTabSpecificationContentLinearLayout
									.setVisibility(View.GONE);
							productTabSpecificationEmptyTextView
									.setVisibility(View.VISIBLE);
						}
					}

				};
				myAsyncTask.executeTask();
			} else {
				LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
				TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);

				productTabSpecificationContentLinearLayout
						.setVisibility(View.GONE);
				productTabSpecificationEmptyTextView
						.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
			TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
			if (!"".equals(mProductCode)) {
				productTabSpecificationContentLinearLayout
						.setVisibility(View.VISIBLE);
				productTabSpecificationEmptyTextView.setVisibility(View.GONE);
			} else {
				productTabSpecificationContentLinearLayout
						.setVisibility(View.GONE);
				productTabSpecificationEmptyTextView
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * productSpecificationsInfo 请求getProductSpecification获取的信息
	 */
	private void setProductBasicData(
			ProductSpecificationsInfo productSpecificationsInfo) {
		// Fills title and prices on the specification tab. Point types 0 and 1 show the sell
		// price, type 2 shows points, and any other type leaves the price text unchanged.
		TextView productTabSpecificationTitleTextView = (TextView) this
				.findViewById(R.id.product_tab_specification_title_textview);
		TextView productTabSpecificationCurrentpriceTextView = (TextView) this
				.findViewById(R.id.product_tab_specification_currentprice_textview);
		TextView productTabSpecificationBasepriceTextView = (TextView) this
				.findViewById(R.id.product_tab_specification_baseprice_textview);

		// 绑定产品标题
		productTabSpecificationTitleTextView
				.setText(productSpecificationsInfo.getProductBasicInfo()
						.getTitle());

		LinearLayout productTabSpecificationPriceLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_tab_specification_price_linearlayout);

		// 绑定价格
		PriceInfo priceInfo = productSpecificationsInfo.getProductBasicInfo()
				.getPrice();

		if (priceInfo != null) {
			productTabSpecificationPriceLinearLayout
					.setVisibility(View.VISIBLE);
			productTabSpecificationBasepriceTextView.setText(StringUtil
					.priceToString(priceInfo.getBasicPrice()));
			PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(),
					priceInfo.getSellPrice(),
					productTabSpecificationBasepriceTextView);
			switch (priceInfo.getPointType()) {
			case 0:
			case 1:
				productTabSpecificationCurrentpriceTextView.setText(StringUtil
						.priceToString(priceInfo.getSellPrice()));
				break;
			case 2:
				productTabSpecificationCurrentpriceTextView
						.setText(String
								.valueOf(productSpecificationsInfo
										.getProductBasicInfo().getPrice()
										.getPointExchange())
								+ "积分");
				break;
			}
		} else {
			productTabSpecificationPriceLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 0 builds one cell per specification group in a LinearLayout; any other type shows the
	 * specification HTML in a web view.
	 */
	private void setProductSpecificationData(
			ProductSpecificationsInfo productSpecificationsInfo) {

		LinearLayout productTabSpecificationListView = (LinearLayout) findViewById(R.id.product_tab_specification_listview);

		WebView productTabSpecificationWebView = (WebView) findViewById(R.id.product_tab_specification_webview);
		TextView productTabSpecificationEmptyTitleTextView = (TextView) findViewById(R.id.product_tab_specification_empty_title_textview);

		// The empty title is hidden and the list is cleared first, so a reload never stacks cells.
		productTabSpecificationEmptyTitleTextView.setVisibility(View.GONE);
		productTabSpecificationListView.removeAllViews();
		if (productSpecificationsInfo.getType() == 0) {
			productTabSpecificationWebView.setVisibility(View.GONE);

			List<ProductSpecificationInfo> productSpecificationInfos = productSpecificationsInfo
					.getSpecificationInfo();
			// A type-0 result with no groups shows the empty title instead of the list.
			if (productSpecificationInfos != null
					&& productSpecificationInfos.size() > 0) {
				productTabSpecificationListView.setVisibility(View.VISIBLE);
				LayoutParams params = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 10);
				for (ProductSpecificationInfo productSpecificationInfo : productSpecificationInfos) {
					productTabSpecificationListView.addView(
							getSpecification(productSpecificationInfo), params);
				}
			} else {
				productTabSpecificationListView.setVisibility(View.GONE);
				productTabSpecificationEmptyTitleTextView
						.setVisibility(View.VISIBLE);
			}
		} else {
			productTabSpecificationWebView.setVisibility(View.VISIBLE);
			productTabSpecificationListView.setVisibility(View.GONE);
			productTabSpecificationWebView.getSettings()
					.setJavaScriptEnabled(true);
			productTabSpecificationWebView.getSettings()
					.setLoadsImagesAutomatically(true);
			productTabSpecificationWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			productTabSpecificationWebView
					.loadDataWithBaseURL(
							"",// base url
							productSpecificationsInfo.getSpecificationContent() == null ? ""
									: productSpecificationsInfo
											.getSpecificationContent().replace(
													"\u03a3", ""), "text/html",
							"UTF-8", ""); // html format string
		}
	}

	/**
	 * Inflates one group cell with its name and adds one line per non-null item, written as key, a
	 * full-width colon, then value.
	 */
	private LinearLayout getSpecification(
			ProductSpecificationInfo productSpecificationInfo) {
		LinearLayout productDetailSpecificationCell = (LinearLayout) mLayoutInflater
				.inflate(R.layout.product_detail_specification_cell, null);

		TextView groupNameTextView = (TextView) productDetailSpecificationCell
				.findViewById(R.id.product_detail_specification_cell_title);
		groupNameTextView.setText(productSpecificationInfo.getGroupName());
		List<ProductSpecificationItemInfo> itemInfos = productSpecificationInfo
				.getSpecificationList();

		for (int i = 0; i < itemInfos.size(); i++) {
			ProductSpecificationItemInfo item = itemInfos.get(i);
			if (item != null) {
				TextView itemValueTextView = new TextView(mContext);
				itemValueTextView.setTextColor(getResources().getColor(
						R.color.product_tab_black));
				itemValueTextView.setTextSize(14);
				itemValueTextView.setText(item.getKey() + "："
						+ item.getValue());
				productDetailSpecificationCell.addView(itemValueTextView,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

		return productDetailSpecificationCell;
	}

	/**
	 * Styles a chip as clickable. Its click clears the buttons and pager and loads the variant's
	 * detail in this same activity.
	 */
	private void setValueTextViewUnSelectedStyle(TextView tempValueTextView,
			final String productCode) {
		tempValueTextView
				.setBackgroundResource(R.drawable.product_detail_property_selector);
		tempValueTextView.setTextColor(getResources().getColor(
				R.color.product_attachment_black));
		tempValueTextView.setMinHeight(DisplayUtil.getPxByDp(mContext, 30));
		tempValueTextView.setClickable(true);
		tempValueTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetButtons();
				getProductDetailInfo(productCode);
			}
		});
	}

	/**
	 * The selected chip is red and not clickable, so tapping the current variant does nothing.
	 */
	private void setValueTextViewSelectedStyle(TextView tempValueTextView) {
		tempValueTextView.setBackgroundResource(R.drawable.select_red);
		tempValueTextView.setTextColor(getResources()
				.getColor(R.color.red));
		tempValueTextView.setClickable(false);
	}

	/**
	 * Gray 14 sp label using the 35 dp tall params built by the caller.
	 */
	private void setLabelTextViewStyle(TextView tempLabelTextView,
			LayoutParams paramsLabel) {
		tempLabelTextView.setTextColor(getResources()
				.getColor(R.color.gray));
		tempLabelTextView.setTextSize(14);
		tempLabelTextView.setLayoutParams(paramsLabel);
	}

	private void setProductDetailItemLayout(
			final ProductDetailsInfo productDetailsInfo) {

		// Builds the lower sections in order; the "maybe like" strip comes last and uses the list
		// fetched during the detail query.
		setVendorView(productDetailsInfo);
		setAttachmentInfoView(productDetailsInfo);
		setProductGiftListViewStup(productDetailsInfo);
		setProductDiscount(productDetailsInfo);
		setProductPropertyResource(productDetailsInfo);
		setDescriptionView(productDetailsInfo);
		setProductPromotion(productDetailsInfo);
		// 初始化最多猜你喜欢的产品
		initMaybeProductData();
	}

	/**
	 * Hides the vendor row when there is no vendor info or the vendor number is 1. Otherwise it
	 * shows the logo, or a placeholder, and the name, and opens VendorActivity on click.
	 */
	private void setVendorView(final ProductDetailsInfo productDetailsInfo) {
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.product_vendor_layout);

		ImageView imageView = (ImageView) layout
				.findViewById(R.id.product_vendor_imageview);
		TextView textView = (TextView) layout
				.findViewById(R.id.product_vendor_textview);
		//判断第三方商家
		if(productDetailsInfo.getVendorInfo() == null || productDetailsInfo.getVendorInfo().getVendorSysno()==1){
		
			layout.setVisibility(View.GONE);
		}else{
		//设置logo显示
		if (!StringUtil.isEmpty(productDetailsInfo.getVendorInfo().getLogo())) {
			ImageLoaderUtil.displayImage(productDetailsInfo.getVendorInfo()
					.getLogo(), imageView, R.drawable.loadingimg_m);
		} else {
			imageView.setImageResource(R.drawable.loadingimg_m);
		}

		// 设置商家名称
		if (!StringUtil
				.isEmpty(productDetailsInfo.getVendorInfo().getVendorBriefName())) {
			textView.setText(productDetailsInfo.getVendorInfo()
					.getVendorBriefName());
		} else {
			textView.setText("");
		}

		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("VENDOR_SYSNO",
						productDetailsInfo.getVendorInfo().getVendorSysno());
				IntentUtil
						.redirectToNextActivity(MaybeLikeProductActivity.this,
								VendorActivity.class, bundle);
			}
		});
		
		}
	}

	/**
	 * The package entry shows only with a non-empty package list; its click in onClick opens
	 * ProductDetailPackageActivity.
	 */
	private void setProductDiscount(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo.getPackageContentInfo() != null
				&& productDetailsInfo.getPackageContentInfo().size() > 0)
			mProductDetailDiscountLinearLayout.setVisibility(View.VISIBLE);
		else
			mProductDetailDiscountLinearLayout.setVisibility(View.GONE);
	}

	// 设置附件View
	private void setAttachmentInfoView(ProductDetailsInfo productDetailsInfo) {
		// Rebuilds the attachment list, hiding the section when the list is null or empty. One
		// numbered row is added per attachment.
		LinearLayout productDetailAttachmentLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_attachment_linearlayout);
		if (productDetailsInfo.getAttachmentInfo() == null
				|| productDetailsInfo.getAttachmentInfo().size() == 0) {
			productDetailAttachmentLinearLayout.setVisibility(View.GONE);
		} else {
			productDetailAttachmentLinearLayout.setVisibility(View.VISIBLE);
			LinearLayout productDetailAttachmentDetailLinearLayout = (LinearLayout) this
					.findViewById(R.id.product_detail_attachment_detail_linearlayout);
			productDetailAttachmentDetailLinearLayout.removeAllViews();
			for (int i = 0; i < productDetailsInfo.getAttachmentInfo().size(); i++) {
				ProductInfo productInfo = (ProductInfo) productDetailsInfo
						.getAttachmentInfo().get(i);
				productDetailAttachmentDetailLinearLayout
						.addView(getAttachmentInfo(productInfo, i));
			}
		}
	}

	/**
	 * Rows are numbered from 1 ("1.", "2.", ...). Only row 0 shows the section title, and the
	 * count is written as "x" plus the gift count.
	 */
	private LinearLayout getAttachmentInfo(ProductInfo productInfo, int num) {

		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.product_detail_attachment_cell, null);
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
		productDetailAttachmentNumTextView.setText(String.valueOf(num + 1)
				+ ".");

		productDetailAttachmentContentTextView
				.setText(productInfo.getTitle() != null ? productInfo.getTitle()
						.trim() : "");
		productDetailAttachmentUnitTextView.setText(String.valueOf("x"
				+ productInfo.getGiftCount()));
		return linearLayout;
	}

	/**
	 * 设置赠送商品List的View
	 * 
	 * @param productDetailsInfo
	 */

	// 设置赠品
	private void setProductGiftListViewStup(ProductDetailsInfo productDetailsInfo) {

		// Cleared first so gifts from a previously loaded variant do not stay. The section is
		// shown only when the product has gifts and a non-empty gift list.
		LinearLayout giftLinearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_gift_linearlayout);
		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.product_detail_gift_detail_linearlayout);
		linearLayout.removeAllViews();

		if (productDetailsInfo.isHaveGift()
				&& productDetailsInfo.getGiftInfos() != null
				&& productDetailsInfo.getGiftInfos().size() > 0) {
			giftLinearLayout.setVisibility(View.VISIBLE);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			for (ProductInfo productInfo : productDetailsInfo.getGiftInfos()) {
				linearLayout.addView(getGiftProduct(productInfo), layoutParams);
			}
		} else {
			giftLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills one gift row: small image, or a placeholder when the URL helper returns null, plus
	 * trimmed title and "x" plus count.
	 */
	private LinearLayout getGiftProduct(ProductInfo productInfo) {

		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.product_detail_gift_cell, null);
		if (linearLayout != null) {
			ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.product_detail_gift_image_imageview);
			TextView textView = (TextView) linearLayout
					.findViewById(R.id.product_detail_gift_title_textview);
			TextView unitTextView = (TextView) linearLayout
					.findViewById(R.id.product_detail_gift_unit_textview);

			String imageUrl = ImageUrlUtil.getImageUrlSmall(productInfo
					.getImageUrl());

			if (imageUrl != null) {
				ImageLoaderUtil.displayImage(imageUrl, imageView,
						R.drawable.loadingimg_m);
			} else {
				imageView.setImageResource(R.drawable.loadingimg_m);
			}

			textView.setText(productInfo.getTitle() != null ? productInfo
					.getTitle().trim() : "");
			unitTextView.setText("x" + String.valueOf(productInfo.getGiftCount()));
		}

		return linearLayout;
	}

	/**
	 * Starts a review-tab query. A new resolver reads mProductCode, mPageNum and mLaveiPoint when
	 * its query runs and posts its reply to mHandlerReviewItemInfo.
	 */
	private void getServiceData() {

		mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {

			@Override
			public HasCollection<ProductReviewItemInfo> query()
					throws IOException, ServiceException, BizException {
				ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
				productReviewCriteria.itemCode = mProductCode;
				productReviewCriteria.pageNumber = mPageNum;
				productReviewCriteria.pageSize = PAGE_SIZE;
				productReviewCriteria.type = mLaveiPoint;
				ProductReviewInfo reviewInfo = new ProductService()
						.getGroupProductReviewInfo(productReviewCriteria);
				// The message carries this resolver and its result, so the handler can ignore the
				// reply of a tab that is no longer shown.
				Message msg = new Message();
				msg.what = MSG_REQUEST_DATA_SUCCESSED;
				msg.obj = new Pair<CBCollectionResolver<ProductReviewItemInfo>, ProductReviewInfo>(this, reviewInfo);
				mHandlerReviewItemInfo.sendMessage(msg);
				return reviewInfo;
			}

		};
		mObserverReviewItemInfo = new CollectionStateObserver();
		mObserverReviewItemInfo.setActivity(MaybeLikeProductActivity.this);
		setReviewListView();
	}

	/**
	 * Hides the empty text and write button until a reply arrives. It then puts a fresh adapter on
	 * the list, tied to the current resolver, and starts the first query.
	 */
	private void setReviewListView() {
		mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);
		mproductTabCommentWriteImageView.setVisibility(View.GONE);

		this.mReviewsAdapter = new CustomerReviewsAdapter(this);
		this.mReviewsAdapter.setVisible(true);
		mObserverReviewItemInfo.setAdapters(mReviewsAdapter);
		mObserverReviewItemInfo.showContent();
		mproductTabCommentListView.setVerticalScrollBarEnabled(true);
		mproductTabCommentListView.setAdapter(mReviewsAdapter);
		// The scroll listener pairs the adapter with the current resolver, so scrolling to the end
		// queries again with the mPageNum the handler advanced.
		this.mproductTabCommentListView
				.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mReviewsAdapter,
						mResolverReviewItemInfo));
		mReviewsAdapter.startQuery(mResolverReviewItemInfo);

	}

	/**
	 * Created on the thread running init, so replies are handled there. It handles preview replies
	 * (counts, then myHandler) and tab replies (counts, empty text, paging, score names).
	 */
	private void setHandlerReviewItemInfo() {

		mHandlerReviewItemInfo = new Handler() {

			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// Preview reply: the totals and reviews come from the field, set by the query
				// before posting. The header counts update and the reviews go on to myHandler to
				// be drawn.
				if (msg.what == MSG_REQUEST_HOME_DATA_SUCCESSED) {
					setProductCommentText(
							mProductReviewInfo.getTotalCount1(),
							mProductReviewInfo.getTotalCount2(),
							mProductReviewInfo.getTotalCount3(),
							mProductReviewInfo.getTotalCount6());
					setProductComments(mProductReviewInfo);
				}
				if (msg.what == MSG_REQUEST_DATA_SUCCESSED) {
					// Replies from a resolver of an earlier tab are ignored.
					Pair<?, ?> reply = (Pair<?, ?>) msg.obj;
					if (reply.first != mResolverReviewItemInfo) {
						return;
					}
					mProductReviewInfo = (ProductReviewInfo) reply.second;
					mProductDetailPropertyList.clear();
					if (mProductReviewInfo != null) {
						mproductTabCommentWriteImageView
								.setVisibility(View.VISIBLE);
						setCommentText(mProductReviewInfo.getTotalCount1(),
								mProductReviewInfo.getTotalCount2(),
								mProductReviewInfo.getTotalCount3(),
								mProductReviewInfo.getTotalCount6());
						if (mProductReviewInfo.getSingleReviewInfo() != null
								&&

								mProductReviewInfo.getSingleReviewInfo().size() > 0) {
							mproductRevuewListviewEmptyTextView
									.setVisibility(View.GONE);
							// Next page is the reply's page plus one. A reply for page 2 makes the
							// next scroll query page 3; an empty reply leaves the page number as
							// it was.
							mPageNum = mProductReviewInfo.getPageInfo()
									.getPageNumber() + 1;
						} else {
							mproductRevuewListviewEmptyTextView
									.setVisibility(View.VISIBLE);
						}

						// Score-item names are gathered for the write-review screen; a missing or
						// empty score list leaves the list empty.
						if (mProductReviewInfo.getProductScoreInfo() != null
								&& mProductReviewInfo.getProductScoreInfo()
										.size() > 0) {
							for (ProductReviewScoreInfo item :
									mProductReviewInfo
									.getProductScoreInfo()) {
								mProductDetailPropertyList.add(item.getName());
							}
						}

					} else {
						// A null reply shows the empty text and zero counts in all four tabs.
						mproductRevuewListviewEmptyTextView
								.setVisibility(View.VISIBLE);
						setCommentText(0, 0, 0, 0);
					}
				}
			}
		};
	}

	/**
	 * Writes the four tab labels from their format strings with the given counts.
	 */
	private void setCommentText(int gooNum, int middleNum, int poorNum,
			int sunOrderNum) {
		mproductTabCommentGoodTextView.setText(getResources().getString(
				R.string.product_tab_comment_good_num, String.valueOf(gooNum)));
		mproductTabCommentMiddleTextView.setText(getResources().getString(
				R.string.product_tab_comment_middle_num,
				String.valueOf(middleNum)));
		mproductTabCommentPoorTextView.setText(getResources().getString(
				R.string.product_tab_comment_poor_num, String.valueOf(poorNum)));
		mproductTabCommentSunOrderTextView.setText(getResources().getString(
				R.string.product_tab_comment_sunorder_num,
				String.valueOf(sunOrderNum)));
	}

	/**
	 * Adds the current product with the picker's quantity to the shared Cart, shows a toast and
	 * clears the click guard.
	 */
	private void addProductToCart() {

		Cart.getInstance().add(mProductDetailsInfo.getID(),
				cartVendorProductItemEditButtonNum.getNum());

		MyToast.show(this,
				getString(R.string.product_detail_addtocart_success));
		mAddToCartButtonStatu = false;
	}

	/**
	 * Arrival notice needs a logged-in user: checkLogin is given LoginActivity, a listener for
	 * this product ID and a bundle carrying the code. The guard is cleared when the matching
	 * broadcast arrives.
	 */
	private void addProductToArrivalNotice() {
		Bundle bundle = new Bundle();
		bundle.putString("com.neweggcn.app.activity.product.ItemNumber",
				mProductCode);
		CustomerAccountManager.getInstance().checkLogin(this,
				LoginActivity.class,
				new AddProductNotifyListener(mProductDetailsInfo.getID()),
				bundle);
	}

	/**
	 * Wish list also goes through checkLogin with a listener for this product ID; its guard is
	 * cleared by the wish-list broadcast or onResume.
	 */
	private void addProductToWishList() {
		CustomerAccountManager.getInstance().checkLogin(this,
				LoginActivity.class,
				new AddWishListListener(mProductDetailsInfo.getID()), null);
	}

	/**
	 * Runs before a variant load: clears both guards, enables add-to-cart and empties the pager's
	 * list so the old images are dropped before new ones arrive.
	 */
	private void resetButtons() {

		mAddToCartButtonStatu = false;
		mAddToWishListButtonstatu = false;
		mAddToCartButton.setEnabled(true);

		mViewPagerAdapter.mImageUrlList.clear();
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPager.invalidate();
	}

	private class ProductDetailBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Action strings must match the filters in onStart. A cart-change broadcast without a
		 * "number" extra gets 0 and hides the badges.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("oysd after add wish list action".equals(action)) {
				mAddToWishListButtonstatu = false;
			} else if ("oysd_add_to_arrival_notice_broadcast".equals(action)) {
				mAddToCartButtonStatu = false;
			} else if ("com.altafen.cartnumberchanged".equals(action)) {
				int quantity = intent.getIntExtra("number", 0);
				setCartItemsCount(quantity);
			}

		}

	}

	/**
	 * Pages are built from mImageUrlList using the activity's inflater. Any page click opens the
	 * viewer with the full image set from getImageData().
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private Context mContext;
		private List<String> mImageUrlList;

		public ViewPagerAdapter(Context context, List<String> imageUrlList) {
			mImageUrlList = imageUrlList;
			mContext = context;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return mImageUrlList != null ? mImageUrlList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are compared by identity, as instantiateItem returns the inflated view itself
			// as the key.
			return arg0 == arg1 ? true : false;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			
			// Each page is inflated fresh, and an empty URL goes to the loader like any other.
			View linearLayout = mLayoutInflater
					.inflate(R.layout.product_detail_viewpager_layout, null);
			ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.product_detail_imageview);
			ImageLoaderUtil.displayImage(mImageUrlList.get(position),
					imageView, R.drawable.loadingimg_h);
			linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"PRODUCT_PHOTO_SPECIFICATION_DATA",
							getImageData());
					IntentUtil.redirectToNextActivity(
							MaybeLikeProductActivity.this,
							ProductPhotoSpecificationActivity.class, bundle);
				}
			});
			((ViewPager) container).addView(linearLayout, 0);

			return linearLayout;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	/**
	 * Paged list adapter for review tabs. The base class drives loading, error and normal rows and
	 * the resolver queries; this subclass supplies the row views and binds review data.
	 */
	private class CustomerReviewsAdapter
			extends MyDecoratedAdapter<ProductReviewItemInfo> {

		public CustomerReviewsAdapter(Context context,
				List<ProductReviewItemInfo> list) {
			super(context, list);
		}

		public CustomerReviewsAdapter(Context context) {
			super(context);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {

			// The retry button calls the base class's retry, which runs the query again after an
			// error row.
			View view = mLayoutInflater.inflate(R.layout.list_item_error,
					parent, false);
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
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent,
					false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {

			CustomerReviewsViewHolder customerReviewsViewHolder;
			// A recycled view is reused only when it carries a holder tag; otherwise a new cell is
			// inflated and its views are cached in a holder.
			if (convertView == null || convertView.getTag() == null) {
				customerReviewsViewHolder = new CustomerReviewsViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.product_detail_customer_reviews_list_cell,
						null);
				customerReviewsViewHolder.productDetailReviewsLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.product_detail_reviews_linearlayout);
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
				convertView.setTag(customerReviewsViewHolder);
			} else {
				customerReviewsViewHolder = (CustomerReviewsViewHolder) convertView
						.getTag();
			}

			fillData(position, customerReviewsViewHolder);
			return convertView;

		}

		private void fillData(int position,
				CustomerReviewsViewHolder customerReviewsViewHolder) {

			// One cell holds both the review layout and the sun-order layout; the current tab
			// decides which one is visible.
			final ProductReviewItemInfo productReviewItemInfo = getItem(position);

			
			// 根据Tab切换炫单与评论布局
			if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {// 炫单状态
				customerReviewsViewHolder.productDetailReviewsLinearLayout
						.setVisibility(View.GONE);
				customerReviewsViewHolder.productDetailSunOrderLinearLayout
						.setVisibility(View.VISIBLE);
			} else {// 非炫单状态
				customerReviewsViewHolder.productDetailReviewsLinearLayout
						.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailSunOrderLinearLayout
						.setVisibility(View.GONE);
			}

			// Rows are numbered from 1 by list position.
			customerReviewsViewHolder.productDetailCustomerReviewsNumTextView
					.setText(String.valueOf(position + 1) + ".");
			customerReviewsViewHolder.productDetailCustomerReviewsTitleTextView
					.setText(productReviewItemInfo.getTitle());
			customerReviewsViewHolder.productDetailCustomerReviewsRatingBar
					.setRating(productReviewItemInfo.getScore());
			customerReviewsViewHolder.productDetailCustomerReviewsTimeTextView
					.setText(productReviewItemInfo.getCreateTime());
			customerReviewsViewHolder.productDetailSunOrderTimeTextView
					.setText(productReviewItemInfo.getCreateTime());

			// Names are shown with the HTML numeric reference for an asterisk turned into a plain
			// asterisk and trimmed; a null name shows empty text.
			if(productReviewItemInfo
					.getCustomerName() != null){
				String name = productReviewItemInfo
						.getCustomerName().replaceAll("&#42;", "*").trim();
				customerReviewsViewHolder.productDetailCustomerReviewsNameTextView
				.setText(name);
				customerReviewsViewHolder.productDetailSunOrderNameTextView.setText(
						name);
				
			} else {
				customerReviewsViewHolder.productDetailCustomerReviewsNameTextView
				.setText("");
				customerReviewsViewHolder.productDetailSunOrderNameTextView.setText(
						"");
			}


			// 判断心得是否为空
			if (productReviewItemInfo.getProns() == null
					|| "".equals(productReviewItemInfo.getProns())) {
				customerReviewsViewHolder.productDetailCommentPronsTextView
						.setText(getResources()
								.getString(
										R.string.product_detail_comment_prons,
										getResources()
												.getString(
														R.string.product_detail_comment_prons_empty_label)));
				customerReviewsViewHolder.productDetailSunOrderContentTextView
						.setText("");
			} else {
				customerReviewsViewHolder.productDetailCommentPronsTextView
						.setText(getResources().getString(
								R.string.product_detail_comment_prons,
								productReviewItemInfo.getProns()));
				customerReviewsViewHolder.productDetailSunOrderContentTextView
						.setText(productReviewItemInfo.getProns());
			}

			// 判断不足是否为空
			if (productReviewItemInfo.getCons() == null
					|| "".equals(productReviewItemInfo.getCons())) {
				customerReviewsViewHolder.productDetailCommentConsTextView
						.setVisibility(View.GONE);
			} else {
				customerReviewsViewHolder.productDetailCommentConsTextView
						.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailCommentConsTextView
						.setText(getResources().getString(
								R.string.product_detail_comment_cons,
								productReviewItemInfo.getCons()));
			}

			// 判断服务是否为空
			if (productReviewItemInfo.getService() == null
					|| "".equals(productReviewItemInfo.getService())) {
				customerReviewsViewHolder.productDetailCommentServiceTextView
						.setVisibility(View.GONE);
			} else {
				customerReviewsViewHolder.productDetailCommentServiceTextView
						.setVisibility(View.VISIBLE);
				customerReviewsViewHolder.productDetailCommentServiceTextView
						.setText(getResources().getString(
								R.string.product_detail_comment_service,
								productReviewItemInfo.getService()));
			}

			// Cleared first because recycled cells keep thumbnails from their previous review.
			customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.removeAllViews();
			if (productReviewItemInfo.getUIImageList() != null&& productReviewItemInfo.getUIImageList().size()>0) {
				if (productReviewItemInfo.getUIImageList() != null
						&& productReviewItemInfo.getUIImageList().size() > 0) {
					LinearLayout.LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, 10, 0);
					for (String itemUrl : productReviewItemInfo
							.getUIImageList()) {
						LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.my_sun_order_reply_imageview, null);
						ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
						setImageView(replyImageView, itemUrl);
						replyLinearLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"PRODUCT_PHOTO_SPECIFICATION_DATA",
										getImageData(productReviewItemInfo.getUIImageList()));
								IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this,
										ProductPhotoSpecificationActivity.class,
										bundle);
								
							}
						});
						customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.addView(
								replyLinearLayout,
								layoutParams);
					}
				}
			}
			
		}
		/**
		 * Caches one review cell's views so recycled rows skip the lookups.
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
			LinearLayout productDetailSunOrderLinearLayout;
			LinearLayout productDetailSunOrderImageLinearLayout;
			TextView productDetailSunOrderNameTextView;
			TextView productDetailSunOrderTimeTextView;
			TextView productDetailSunOrderContentTextView;
		}

	}

	/**
	 * List adapter over specification groups. A row is bound only when it is first inflated, and a
	 * recycled convertView is returned as it is.
	 */
	public class SpecListViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<ProductSpecificationInfo> mSpecInfos;
		private Context mContext;

		public SpecListViewAdapter(List<ProductSpecificationInfo> specInfos,
				Context context) {
			mSpecInfos = specInfos;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The list given to the constructor must be non-null, since its size is read directly.
			return this.mSpecInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mSpecInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.product_detail_specification_cell, null);
				LinearLayout specificationCellLayout = (LinearLayout) view
						.findViewById(R.id.product_detail_specification_cell_layout);

				ProductSpecificationInfo info = mSpecInfos.get(position);

				if (info != null) {
					TextView groupNameTextView = (TextView) view
							.findViewById(R.id.product_detail_specification_cell_title);
					groupNameTextView.setText(info.getGroupName());
					List<ProductSpecificationItemInfo> itemInfos = info
							.getSpecificationList();

					// Each non-null item becomes a "key:value" line with an ASCII colon, unlike
					// getSpecification's full-width colon.
					for (int i = 0; i < itemInfos.size(); i++) {
						ProductSpecificationItemInfo item = itemInfos.get(i);
						if (item != null) {
							TextView itemValueTextView = new TextView(mContext);
							itemValueTextView.setTextColor(getResources()
									.getColor(R.color.product_attachment_black));
							itemValueTextView.setTextSize(14);
							itemValueTextView.setText(item.getKey() + ":"
									+ item.getValue());
							specificationCellLayout.addView(
									itemValueTextView,
									new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
						}
					}
				}
			} else {
				view = convertView;

			}
			return view;
		}
	}

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs. It
	 * opens the comment list with the current code and detail.
	 */
	public void toUserCommentPage(View view) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(PRODUCT_CODE, mProductDetailsInfo.getCode());
		bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
		IntentUtil.redirectToNextActivity(
				MaybeLikeProductActivity.this, ProductCommentListActivity.class,
				bundle);
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened with START_IS_REDIRECT, back goes to HomeActivity and this
		// screen finishes.
		if (mIsStartPromote) {
			IntentUtil.redirectToNextActivity(this, HomeActivity.class);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		// One Bundle per click, used only by the cases that open another screen.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.product_tab_description_framelayout:
			setTabSelected(mProductTabDescriptionTextView,
					mProductTabDescriptionImageView,
					mProductTabDescriptionLinearLayout);
			break;
		case R.id.product_tab_specification_framelayout:
			setTabSelected(mProductTabSpecificationTextView,
					mProductTabSpecificationImageView,
					mProductTabSpecificationLinearLayout);
			// Selecting the specification tab loads specifications when the product code changed
			// since the last load.
			setSpecificationView();
			break;

		case R.id.product_detail_discount_linearlayout:
			bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
			IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this,
					ProductDetailPackageActivity.class, bundle);
			break;

		case R.id.product_box_hot_sales_linearlayout:
			bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
			IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this,
					ProductDetailBestSellActivity.class, bundle);
			break;

		case R.id.product_detail_addtocart:
		case R.id.product_detail_btn_countdown_button_linearlayout:

			// The guard ignores repeat taps while an action is pending. Stock above zero adds to
			// the cart, zero starts the arrival-notice flow.
			if (!mAddToCartButtonStatu) {
				mAddToCartButtonStatu = true;
				if (mProductDetailsInfo.getOnLineQty() > 0) {
					addProductToCart();
				} else {
					addProductToArrivalNotice();
				}
			}

			break;

		case R.id.product_tab_afterservice_framelayout:
			setTabSelected(mProductTabServiceTextView,
					mProductTabServiceImageView, mProductTabServiceLinearLayout);
			// Unlike specifications, the return policy is fetched again on every click of this
			// tab.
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
			// On the sun-order tab the button opens sun-order creation; on any other tab it opens
			// review writing with the score names from the last tab reply.
			if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {// 炫单点击事件
				bundle.putString(
						"CREATE_SUN_ORDER_PRODUCT_CODE",
						mProductDetailsInfo.getCode());
				IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this,
						CreateSunOrderActivity.class, bundle);
			} else {// 非炫单点击事件
				bundle.putSerializable(PRODUCT_CODE,
						mProductDetailsInfo.getCode());
				bundle.putSerializable("property_list", (Serializable) mProductDetailPropertyList);
				IntentUtil.redirectToNextActivity(MaybeLikeProductActivity.this,
						ProductDetailCommentReviewActivity.class, bundle);
			}
			break;
		case R.id.product_detail_countdown_cartnum_framelayout:
		case R.id.product_detail_general_cartnum_framelayout:
			Intent intent = new Intent(MaybeLikeProductActivity.this,
					CartActivity.class);
			// Opens the cart with the no-animation flag, and the zero transition below also
			// removes the activity animation.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(0, 0);
			break;

		case R.id.product_detail_addtowishlist:

			// Guarded like add-to-cart; the flag is cleared by the wish-list broadcast or
			// onResume.
			if (!mAddToWishListButtonstatu) {
				mAddToWishListButtonstatu = true;
				addProductToWishList();
			}
			break;
		}
	}

	/**
	 * Both total views get the sum of all four counts, and sun order is also shown alone. Counts
	 * 10, 3, 1 and 4 show "(18)" twice and "(4)".
	 */
	private void setProductCommentText(int gooNum, int middleNum, int poorNum,
			int sunOrderNum) {
		int allComment = gooNum + middleNum + poorNum + sunOrderNum;
		mproductCommentAllCount.setText("(" + allComment + ")");
		mproductCommentCount.setText("(" + allComment + ")");
		mproductCommentSunOrder.setText("(" + sunOrderNum + ")");
	}

	/**
	 * Posts the preview result to myHandler with what 291, which rebuilds the two-review preview.
	 */
	private void setProductComments(ProductReviewInfo mProductReviewInfo) {
		Message msg = new Message();
		msg.obj = mProductReviewInfo;
		msg.what = 291;
		myHandler.sendMessage(msg);

	}

	/**
	 * Starts a preview query for one review type, always on page 1. It also installs a fresh list
	 * adapter on this resolver, so the tab list shows the same first page.
	 */
	private void getHomeServiceData(final int type) {

		mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {

			@Override
			public HasCollection<ProductReviewItemInfo> query()
					throws IOException, ServiceException, BizException {
				ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
				// The product code is read when the query runs, after onLoaded has committed it.
				productReviewCriteria.itemCode = mProductCode;
				productReviewCriteria.pageNumber = 1;
				productReviewCriteria.pageSize = PAGE_SIZE;
				productReviewCriteria.type = type;
				mProductReviewInfo = new ProductService()
						.getGroupProductReviewInfo(productReviewCriteria);
				// The field is set before the message goes out, because the handler reads it from
				// there; it goes out only for a result, which the handler dereferences.
				if (mProductReviewInfo != null) {
					Message msg = new Message();
					msg.what = MSG_REQUEST_HOME_DATA_SUCCESSED;
					mHandlerReviewItemInfo.sendMessage(msg);
				}
				return mProductReviewInfo;
			}

		};
		mObserverReviewItemInfo = new CollectionStateObserver();
		mObserverReviewItemInfo.setActivity(MaybeLikeProductActivity.this);
		setReviewListView();
	}

	/**
	 * 初始化猜你喜欢的商品列表
	 */
	private void initMaybeProductData() {
		// An absent or empty list hides the strip and shows the empty text.
		if (maybeLikeProducts == null || maybeLikeProducts.size() == 0) {
			horizontalscrollview.setVisibility(View.GONE);
			mMaybeLikeProductsEmpty.setVisibility(View.VISIBLE);
		} else {
			horizontalscrollview.setVisibility(View.VISIBLE);
			mMaybeLikeProductsEmpty.setVisibility(View.GONE);
			LinearLayout layout2 = (LinearLayout) horizontalscrollview
					.findViewById(R.id.product_detail_maybelikeproducts_list_layout);
			// 关键在下面这句，阻止ScrollView的子项获取焦点，避免页面的跳动
			layout2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			layout2.removeAllViews();
			// 最多猜你喜欢只显示8个产品
			for (int i = 0; i < 8 && i < maybeLikeProducts.size(); i++) {
				LinearLayout maybelikeListCellLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_maybelike_list_cell, null);

				ImageView imageView = (ImageView) maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_image);
				TextView titleTextView = (TextView) maybelikeListCellLayout.findViewById(R.id.product_detail_maybelikeproducts_title);
				TextView basepriceTextView = (TextView) maybelikeListCellLayout
						.findViewById(R.id.product_detail_maybelikeproducts_baseprice);
				TextView newpriceTextView = (TextView) maybelikeListCellLayout
						.findViewById(R.id.product_detail_maybelikeproducts_newprice);

				final ProductDetailsInfo surprisedProduct = maybeLikeProducts
						.get(i);
				String groupImageUrl = ImageUrlUtil
						.getImageUrl(surprisedProduct.getImageUrl());
				ImageLoaderUtil.displayImage(groupImageUrl, imageView,
						R.drawable.loadingimg_s);

				PriceInfo priceInfo = surprisedProduct.getPrice();
				String newPriceString = PriceInfoHelper.getSellPrice(priceInfo);
				newpriceTextView.setText(newPriceString);

				String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
				basepriceTextView.setText(mktPriceString);

				double mktPrice = priceInfo.getBasicPrice();
				double sellPrice = priceInfo.getSellPrice();
				PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
						basepriceTextView);
				titleTextView.setText(surprisedProduct.getTitle());

				maybelikeListCellLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The code is turned into a String by appending "".
								ProductUtil.goProductDetail(
										MaybeLikeProductActivity.this,
										surprisedProduct.getCode() + "");
							}
						});

				layout2.addView(maybelikeListCellLayout);
			}
		}
	}

	/**
	 * Shows a loading view, fetches the return policy for the current detail's code and loads its
	 * HTML content; a null result shows the empty text.
	 */
	private void setReturnPolicy() {
		final FrameLayout productTabAfterServiceFrameLayout = (FrameLayout) findViewById(R.id.product_afterservice_framelayout);
		final View productTabAfterServiceLoading = this
				.findViewById(R.id.product_afterservice_store_loading);
		productTabAfterServiceFrameLayout.setVisibility(View.GONE);
		productTabAfterServiceLoading.setVisibility(View.VISIBLE);
		MyAsyncTask<ProductReturnPolicyInfo> task = new MyAsyncTask<ProductReturnPolicyInfo>(
				this) {

			@Override
			public ProductReturnPolicyInfo callService()
					throws JsonParseException, IOException, ServiceException,
					BizException {
				return new ProductService()
						.getProductReturnPolicy(mProductDetailsInfo.getCode());
			}

			@Override
			public void onLoaded(ProductReturnPolicyInfo result)
					throws Exception {
				productTabAfterServiceFrameLayout.setVisibility(View.VISIBLE);
				productTabAfterServiceLoading.setVisibility(View.GONE);
				// Uses a null base URL and SINGLE_COLUMN layout, with JavaScript and automatic
				// images enabled.
				if (result != null) {
					String htmlStr = result.getContent();
					WebView helpContentWebView = (WebView) findViewById(R.id.product_detail_return_policy_webview);
					helpContentWebView.getSettings().setJavaScriptEnabled(true);
					helpContentWebView.getSettings()
							.setLoadsImagesAutomatically(true);
					helpContentWebView
							.getSettings()
							.setLayoutAlgorithm(
									WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

					helpContentWebView.loadDataWithBaseURL(null, htmlStr,
							"text/html", "utf-8", null);
				} else {
					showEmptyMsg();
				}
			}
		};
		task.executeTask();
	}

	/**
	 * Only shows the empty text; the web view keeps whatever it last loaded.
	 */
	private void showEmptyMsg() {
		TextView textView = (TextView) this
				.findViewById(R.id.product_detail_return_policy_empty_textview);
		textView.setVisibility(View.VISIBLE);

	}

}
