/*
 * Shows one product's detail screen, or sends the user to another screen when the product belongs
 * there. onCreate reads the product code and asks ProductService for a group-buy number; a
 * positive number forwards to GroupProductActivity, otherwise init binds views and starts the
 * detail query. Gift-voucher products are then forwarded to GiftProductActivity. A normal
 * ProductDetailsInfo fills the image pager, countdown bar, prices, property chooser, description,
 * promotions and may-like strip, and then starts the review summary query. Review resolvers post
 * replies to mHandlerReviewItemInfo, which updates the tab counts and mPageNum and hands summaries
 * to myHandler; a broadcast receiver resets click guards and the cart badge.
 */
package com.altafen.app2.activity.product;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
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
import com.altafen.app2.entity.myaccount.CustomerInfo;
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

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 商品详情页面
 */

public class ProductActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra read by getIntentData for the product to show. The same key carries the code in
     * bundles sent to GiftProductActivity, ProductDetailCommentReviewActivity and
     * ProductCommentListActivity.
     */
    public static final String PRODUCT_CODE = "product_code";
    /**
     * Bundle key under which the loaded ProductDetailsInfo is passed as a Serializable to the
     * gift, package, best-sell and comment list screens.
     */
    public static final String PRODUCT_DETAIL_INFO = "product_detail_info";

    /**
     * Boolean in the default shared preferences. addToBrowseHistory records a visit only when it
     * is true, and treats a missing value as true.
     */
    public static final String BROWSE_HISTORY_SHAREDPREFERENCES_KEY = "browse_history_record";

    /**
     * what value of replies from the comment-tab resolver built in getServiceData. The message
     * object is a Pair of that resolver and its ProductReviewInfo.
     */
    private static final int MSG_REQUEST_DATA_SUCCESSED = 1;
    /**
     * what value sent by the summary resolver of getHomeServiceData, only after a non-null reply.
     * The message carries no object, because the reply is already in mProductReviewInfo.
     */
    private static final int MSG_REQUEST_HOME_DATA_SUCCESSED = 2;

    /**
     * Number of reviews requested per page by both the summary query and the tab query.
     */
    private static final int PAGE_SIZE = 5;
    private static final int IMAGE_CACHE_NUM = 4;

    /**
     * Boolean intent extras read by setSelectedReview once the detail loads. The first makes it
     * open a comment tab; the second then picks the sun-order tab instead of the good tab.
     */
    public static final String PRODUCT_SELECTED_TAB_REVIEW = "PRODUCT_SELECTED_TAB";
    public static final String PRODUCT_SELECTED_TAB_SUNORDER = "PRODUCT_SELECTED_TAB_SUNORDER";

    /**
     * Main-thread handler made by setHandlerReviewItemInfo. Both review resolvers send to it from
     * query(), so it has to exist before any review query runs.
     */
    private Handler mHandlerReviewItemInfo;
    private CBContentResolver<ProductDetailsInfo> mResolver;
    /**
     * Review resolver whose replies are current. getServiceData and getHomeServiceData each
     * replace it, and the handler drops tab replies whose resolver is no longer this one.
     */
    private CBCollectionResolver<ProductReviewItemInfo> mResolverReviewItemInfo;

    /**
     * Code of the product on screen. It is taken trimmed from the intent, and replaced by the code
     * given to getProductDetailInfo only when that query loads a normal product.
     */
    private String mProductCode;
    /**
     * Code whose specification was last loaded. setSpecificationView skips the service call while
     * this equals mProductCode.
     */
    private String mOldmProductCode;

    private FrameLayout mProductTabDescriptionFrameLayout;
    private TextView mProductTabDescriptionTextView;
    private ImageView mProductTabDescriptionImageView;
    private CustomerReviewsAdapter mReviewsAdapter;
    private FrameLayout mProductTabSpecificationFramelayout;
    private TextView mProductTabSpecificationTextView;
    private ImageView mProductTabSpecificationImageView;
    private LinearLayout mProductTabServiceLinearLayout;
    private FrameLayout mProductTabServiceFramelayout;
    private TextView mProductTabServiceTextView;

    private ImageView mProductTabServiceImageView;

    private Context mContext;

    private LinearLayout mProductTabBasicLinearLayout;
    private LinearLayout mProductTabDescriptionLinearLayout;
    private LinearLayout mProductTabCommentLinearLayout;
    private LinearLayout mProductTabSpecificationLinearLayout;

    private ProductDetailBroadcastReceiver mBroadcastReceiver;

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private RadioGroup mRadioGroup;

    private Button mAddToCartButton;
    private Button mAddToWishListButton;

    /**
     * Click guards for add-to-cart and wish list. onClick sets one to true before acting and
     * ignores clicks while it is true; onResume, resetButtons and the broadcast receiver set them
     * back to false.
     */
    private boolean mAddToCartButtonStatu;
    private boolean mAddToWishListButtonstatu;
    private FrameLayout mGeneralCartNumFrameLayout;
    private FrameLayout mCountdownCartNumFrameLayout;

    private LinearLayout mProductDetailDiscountLinearLayout;
    private LinearLayout mProductBoxHotSalesLinearLayout;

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

    /**
     * Id of the frame layout of the selected comment tab. fillData reads it to pick the sun-order
     * or review row layout, and the write button reads it to pick the next screen.
     */
    private int mSelectedTabComment;
    private LinearLayout mproductBtnGeneralLinearLayout;
    private LinearLayout mproductBtnCountDownLinearLayout;
    private LinearLayout mproductBtnCountDownButtonLinearLayout;
    private TextView mproductBtnCountDownNameTextView;
    private TextView mproductBtnCountDownTimeTextView;
    private ImageView groupbuyImageView;// 团购

    private ImageView countdownImageView;// 秒杀
    private ImageView discountImageView;

    private ImageView giftImageView;// 赠送信息
    private TextView groupbuyTextView;
    private TextView countdownTextView;
    private TextView discountTextView;
    private TextView giftTextView;
    private TextView promotionpointTextView;

    private LinearLayout promotionLayout;

    /**
     * Seconds left in the countdown sale, from the detail. MyCount receives it multiplied by 1000,
     * as milliseconds.
     */
    private long mCountDownSecond;

    /**
     * Quantity chooser. Its tag holds the product ID, and addProductToCart reads its number.
     */
    ButtonNum cartVendorProductItemEditButtonNum;
    private TextView detailPropertyTextView;

    private LayoutInflater mLayoutInflater;

    private ProductDetailsInfo mProductDetailsInfo;

    private CollectionStateObserver mObserverReviewItemInfo;

    private ContentStateObserver mObserver;

    /**
     * Page number the tab resolver asks for next. setCommentSelected resets it to 1, and the
     * handler sets it to the page of each non-empty reply plus one.
     */
    private int mPageNum = 1;
    /**
     * Review type sent by the tab resolver. setCommentSelected sets it from the chosen tab, and it
     * starts at the good tab's value.
     */
    private int mLaveiPoint = 116;

    private Map<Integer, ImageView> mImageViewCacheMap;

    private int mImageWidth;

    private LinearLayout productCommentLayout;
    private LinearLayout productSunorderLayout;
    private HorizontalScrollView horizontalscrollview;
    private TextView mMaybeLikeProductsEmpty;
    private TextView commentEmptyTextView;
    private LinearLayout productHomeDetailSunOrderImageLinearLayout;
    private LinearLayout commentEmptylayout;

    /**
     * Last review reply. The summary resolver writes it from its query(), and the tab branch of
     * mHandlerReviewItemInfo writes it on the main thread; the summary branch of that handler
     * reads it.
     */
    private ProductReviewInfo mProductReviewInfo;
    private TextView mproductCommentAllCount;
    private TextView mproductCommentCount;
    private TextView mproductCommentSunOrder;
    private LinearLayout mProductHomeCommentLayout;

    /**
     * Filled by the detail query right before the detail call, then read by initMaybeProductData
     * during onLoaded.
     */
    private List<ProductDetailsInfo> maybeLikeProducts;

    private LinearLayout mRightIconButtonLayout;
    private ImageButton mRightIconImageButton;

    /**
     * Set from an intent extra. When true, back goes to HomeActivity instead of the previous
     * screen.
     */
    private boolean mIsStartPromote = false;

    /**
     * Names from the score info of the last accepted tab reply. The write-review click passes this
     * list to ProductDetailCommentReviewActivity.
     */
    private List<String> mProductDetailPropertyList;

    /**
     * Target of the synthetic touch events sent by DetailAsyncTask.
     */
    private ScrollViewContainer scrollViewContainer;

    private ScrollView scrollViewUp, scrollviewBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title stays a single space until checkProductPromoInfo finds no group buy and sets
        // the detail title.
        putContentView(R.layout.product_detail, " ");
        // The code must be read first, because the promo check below sends it to the service.
        getIntentData();
        // init is not called here. The promo check calls it only for products without a group buy,
        // so views are bound and the detail query starts only then.
        checkProductPromoInfo(mProductCode);
        returnPrevious(this);
    }

    /**
     * Binds views and starts loading; it runs only from the promo check's onLoaded. findView has
     * to come first, since every later step touches the views it binds.
     */
    private void init() {
        mContext = this;
        mProductDetailPropertyList = new ArrayList<String>();
        mImageViewCacheMap = new HashMap<Integer, ImageView>();
        mImageWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
        // Opens on the description tab. No tab was selected before, so nothing is hidden.
        setTabSelected(mProductTabDescriptionTextView, mProductTabDescriptionImageView,
                mProductTabDescriptionLinearLayout);
        // Tab labels show zero counts until the first tab reply comes in.
        setCommentText(0, 0, 0, 0);
        getProductDetailInfo(mProductCode);
        // The review handler is created right after the detail query starts. Review queries start
        // from that query's onLoaded or from later tab clicks, and both post to this handler.
        setHandlerReviewItemInfo();

    }

    /**
     * Scrolls the upper scroll view to its bottom and starts DetailAsyncTask, which replays an
     * upward drag on scrollViewContainer.
     */
    public void getDetialView(View arg0) {

        scrollViewUp.fullScroll(ScrollView.FOCUS_DOWN);
        DetailAsyncTask asy = new DetailAsyncTask();
        // The argument 1 is not read by doInBackground.
        asy.execute(1);
    }

    /**
     * Raw AsyncTask. doInBackground waits 300 ms off the main thread, then starts a thread that
     * posts five touch events to the main thread: a down at y 1000, moves to y 800, 500 and 219,
     * and an up at y 219. This is an upward drag of 781 pixels. No onPostExecute is defined, so
     * the null result is not used.
     */
    class DetailAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {
            SystemClock.sleep(300);
            // replays a swipe gesture on the container to reveal the lower detail page
            new Thread() {
                @Override
                public void run() {
                    // Taken once, so every event of the gesture carries the same down time, which
                    // ties them together as one gesture.
                    final long downTime = SystemClock.currentThreadTimeMillis();
                    // runOnUiThread from this worker thread posts each runnable to the main queue,
                    // so the five events arrive in the order they are posted.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Down at x 289, y 1000 with no meta state; the moves that follow use
                            // x 391.
                            MotionEvent downEvent = MotionEvent.obtain(downTime,
                                    SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_DOWN, 289, 1000, 0);
                            scrollViewContainer.dispatchTouchEvent(downEvent);
                        }
                    });
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MotionEvent moveEvent = MotionEvent.obtain(downTime,
                                    SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_MOVE, 391, 800, 0);
                            scrollViewContainer.dispatchTouchEvent(moveEvent);
                        }
                    });
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MotionEvent moveEvent = MotionEvent.obtain(downTime,
                                    SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_MOVE, 391, 500, 0);
                            scrollViewContainer.dispatchTouchEvent(moveEvent);
                        }
                    });
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MotionEvent moveEvent = MotionEvent.obtain(downTime,
                                    SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_MOVE, 391, 219, 0);
                            scrollViewContainer.dispatchTouchEvent(moveEvent);
                        }
                    });
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The up event at the last move's point ends the gesture at y 219.
                            MotionEvent upEvent = MotionEvent.obtain(downTime,
                                    SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_UP, 391, 219, 0);
                            scrollViewContainer.dispatchTouchEvent(upEvent);
                        }
                    });
                }
            }.start();
            return null;
        }

    }

    /**
     * Asks the service for the product's group-buy number before anything is shown. A number above
     * zero sends the user to GroupProductActivity and finishes this screen; otherwise the title is
     * set and init runs. The outer activity is kept in a local so the anonymous task can redirect
     * and finish it.
     */
    private void checkProductPromoInfo(final String productID) {
        final ProductActivity activity = this;
        MyAsyncTask<ProductPromoInfo> myAsyncTask = new MyAsyncTask<ProductPromoInfo>(this) {

            @Override
            public ProductPromoInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
                // Runs off the main thread through MyAsyncTask.callService. productID is the code
                // read by getIntentData.
                return new ProductService().getProductGroupBuySysNo(productID);
            }

            @Override
            public void onLoaded(ProductPromoInfo result) throws Exception {
                if (result.getGroupBuySysNo() > 0) {
                    Bundle bundle = new Bundle();
                    // The product code is sent under GROUP_BUY_SYSNO_NEW and the group-buy number
                    // under GROUP_BUY_SYSNO.
                    bundle.putString("GROUP_BUY_SYSNO_NEW", mProductCode);
                    bundle.putInt("GROUP_BUY_SYSNO", result.getGroupBuySysNo());
                    IntentUtil.redirectToNextActivity(activity, GroupProductActivity.class, bundle);
                    // This screen never bound its views, so it is finished rather than left in the
                    // back stack.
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
     * initializes the view
     */
    private void findView() {
        // Looks up every view the screen keeps in fields and makes this activity the click
        // listener for the tabs, buttons and entries that onClick handles. It must run after
        // putContentView, since findViewById searches that layout.
        scrollviewBottom = (ScrollView) findViewById(R.id.scrollview_bottom);
        scrollViewUp = (ScrollView) findViewById(R.id.scrollview_up_ok);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        mProductTabDescriptionFrameLayout = (FrameLayout) findViewById(R.id.product_tab_description_framelayout);
        mProductTabDescriptionTextView = (TextView) findViewById(R.id.product_tab_description_textview);
        mProductTabDescriptionImageView = (ImageView) findViewById(R.id.product_tab_description_imageview);
        mProductTabSpecificationFramelayout = (FrameLayout) findViewById(R.id.product_tab_specification_framelayout);
        mProductTabSpecificationTextView = (TextView) findViewById(R.id.product_tab_specification_textview);
        mProductTabSpecificationImageView = (ImageView) findViewById(R.id.product_tab_specification_imageview);
        mProductTabServiceLinearLayout = (LinearLayout) findViewById(R.id.product_tab_afterservice_linearlayout);
        mProductTabServiceFramelayout = (FrameLayout) findViewById(R.id.product_tab_afterservice_framelayout);
        mProductTabServiceTextView = (TextView) findViewById(R.id.product_tab_afterservice_textview);
        mProductTabServiceImageView = (ImageView) findViewById(R.id.product_tab_afterservice_imageview);
        mProductTabBasicLinearLayout = (LinearLayout) findViewById(R.id.product_tab_basic_linearlayout);
        mProductTabDescriptionLinearLayout = (LinearLayout) findViewById(R.id.product_tab_description_linearlayout);
        mProductTabCommentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_comment_linearlayout);
        mProductTabSpecificationLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_linearlayout);
        mViewPager = (ViewPager) findViewById(R.id.product_detail_viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.product_detail_radiogroup);
        mAddToCartButton = (Button) findViewById(R.id.product_detail_addtocart);
        mAddToWishListButton = (Button) findViewById(R.id.product_detail_addtowishlist);
        mGeneralCartNumFrameLayout = (FrameLayout) findViewById(R.id.product_detail_general_cartnum_framelayout);
        mCountdownCartNumFrameLayout = (FrameLayout) findViewById(R.id.product_detail_countdown_cartnum_framelayout);
        mProductDetailDiscountLinearLayout = (LinearLayout) findViewById(R.id.product_detail_discount_linearlayout);
        mProductBoxHotSalesLinearLayout = (LinearLayout) findViewById(R.id.product_box_hot_sales_linearlayout);
        mproductTabCommentGoodFramelayout = (FrameLayout) findViewById(R.id.product_tab_comment_good_framelayout);
        mproductTabCommentGoodTextView = (TextView) findViewById(R.id.product_tab_comment_good_textview);
        mproductTabCommentMiddleFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_middle_framelayout);
        mproductTabCommentMiddleTextView = (TextView) findViewById(R.id.product_tab_comment_middle_textview);
        mproductTabCommentPoorFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_poor_framelayout);
        mproductTabCommentPoorTextView = (TextView) findViewById(R.id.product_tab_comment_poor_textview);
        mproductTabCommentSunOrderFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_sunorder_framelayout);
        mproductTabCommentSunOrderTextView = (TextView) findViewById(R.id.product_tab_comment_sunorder_textview);
        mproductTabCommentListView = (ListView) findViewById(R.id.product_tab_comment_listview);
        mproductTabCommentWriteImageView = (ImageView) findViewById(R.id.product_tab_comment_write_imageview);
        mproductRevuewListviewEmptyTextView = (TextView) findViewById(R.id.product_revuew_listview_empty_textview);
        mproductBtnGeneralLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_general_linearlayout);
        mproductBtnCountDownLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_countdown_linearlayout);
        mproductBtnCountDownButtonLinearLayout = (LinearLayout) findViewById(R.id.product_detail_btn_countdown_button_linearlayout);
        mproductBtnCountDownNameTextView = (TextView) findViewById(R.id.product_detail_btn_countdown_name_textview);
        mproductBtnCountDownTimeTextView = (TextView) findViewById(R.id.product_detail_btn_countdown_time_textview);
        groupbuyImageView = (ImageView) findViewById(R.id.product_detail_promotion_groupbuy_img);
        countdownImageView = (ImageView) findViewById(R.id.product_detail_promotion_countdown_img);
        discountImageView = (ImageView) findViewById(R.id.product_detail_promotion_discount_img);
        giftImageView = (ImageView) findViewById(R.id.product_detail_promotion_gift_img);
        groupbuyTextView = (TextView) findViewById(R.id.product_detail_promotion_groupbuy_text);
        countdownTextView = (TextView) findViewById(R.id.product_detail_promotion_countdown_text);
        discountTextView = (TextView) findViewById(R.id.product_detail_promotion_discount_text);
        giftTextView = (TextView) findViewById(R.id.product_detail_promotion_gift_text);
        promotionpointTextView = (TextView) findViewById(R.id.product_detail_promotion_point_text);
        promotionLayout = (LinearLayout) findViewById(R.id.product_detail_promotion_point_layout);
        cartVendorProductItemEditButtonNum = (ButtonNum) findViewById(R.id.cart_vendor_product_item_edit_buttonnum);
        detailPropertyTextView = (TextView) findViewById(R.id.product_detail_property_container_text);
        mproductCommentAllCount = (TextView) findViewById(R.id.product_comment_allcount);
        mproductCommentCount = (TextView) findViewById(R.id.product_comment_count);
        mproductCommentSunOrder = (TextView) findViewById(R.id.product_comment_sunorder);
        mProductHomeCommentLayout = (LinearLayout) findViewById(R.id.product_home_comment);
        commentEmptylayout = (LinearLayout) findViewById(R.id.product_home_comment_empty);
        commentEmptyTextView = (TextView) findViewById(R.id.product_home_comment_empty_text);
        productCommentLayout = (LinearLayout) findViewById(R.id.product_comment_layout);
        productSunorderLayout = (LinearLayout) findViewById(R.id.product_sunorder_layout);
        horizontalscrollview = (HorizontalScrollView) findViewById(R.id.product_detail_maybelikeproducts_list);
        mMaybeLikeProductsEmpty = (TextView) findViewById(R.id.product_detail_maybelikeproducts_list_empty);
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

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Makes the image pager as tall as the screen is wide; for example, a 1080-pixel-wide
        // display gives a 1080-pixel-tall pager.
        mViewPager.getLayoutParams().height = metric.widthPixels;

    }

    /**
     * get data passed by another activity
     */
    private void getIntentData() {
        // A null code stays null; only a code that is present gets trimmed.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        if (mProductCode != null) {
            mProductCode = mProductCode.trim();
        }
        mIsStartPromote = getIntent().getBooleanExtra("START_IS_REDIRECT", false);
    }

    /**
     * 选中商品评论tab
     */
    private void setCommentSelected(int selectedId) {

        // Selects one of the four comment tabs and reloads its reviews from page 1, because the
        // new tab's list starts empty. Each of the four checks styles its own tab as current or
        // plain, so a known id highlights exactly one tab and sets mLaveiPoint. For example, the
        // poor tab gives type 118 and the middle-current drawable, which it shares with the middle
        // tab, while the other three get plain styles. An unknown id keeps the previous type.
        mPageNum = 1;
        mSelectedTabComment = selectedId;
        if (selectedId == R.id.product_tab_comment_good_framelayout) {

            mLaveiPoint = 116;
            mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left_current);
            mproductTabCommentGoodTextView.setTextColor(getResources().getColor(R.color.white));

        } else {

            mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left);
            mproductTabCommentGoodTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));

        }

        if (selectedId == R.id.product_tab_comment_middle_framelayout) {
            mLaveiPoint = 117;
            mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
            mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
            mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));

        }

        if (selectedId == R.id.product_tab_comment_poor_framelayout) {
            mLaveiPoint = 118;
            mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
            mproductTabCommentPoorTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
            mproductTabCommentPoorTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));

        }

        if (selectedId == R.id.product_tab_comment_sunorder_framelayout) {
            mLaveiPoint = 16;
            mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right_current);
            mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(R.color.white));

        } else {
            mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right);
            mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));
        }
        // A tab's own resolver sends its type; the one getHomeServiceData leaves behind would
        // send the summary's type.
        getServiceData();
    }

    /**
     * Views of the selected top tab; null until the first setTabSelected call.
     */
    private TextView mProductTabSelectedTextView;
    private ImageView mProductTabSelectedImageView;
    private LinearLayout mProductTabSelectedLinearLayout;

    /**
     * tab
     * 
     * @param textView
     * @param imageView
     */

    private void setTabSelected(TextView textView, ImageView imageView, LinearLayout linearLayout) {

        // Makes one top tab current. The previous tab's text turns black and its marker and
        // content are hidden; then the given tab's text turns red and its marker and content show.
        // The three fields remember the tab for the next call, so passing the current tab again
        // hides and re-shows it with no visible change.
        if (mProductTabSelectedTextView != null) {
            mProductTabSelectedTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
        }
        if (mProductTabSelectedImageView != null) {
            mProductTabSelectedImageView.setVisibility(View.GONE);
        }
        if (mProductTabSelectedLinearLayout != null) {
            mProductTabSelectedLinearLayout.setVisibility(View.GONE);
        }

        linearLayout.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.product_tab_red));
        imageView.setVisibility(View.VISIBLE);

        // update selected status
        mProductTabSelectedTextView = textView;
        mProductTabSelectedImageView = imageView;
        mProductTabSelectedLinearLayout = linearLayout;
    }

    /**
     * registers BroadcastReceiver
     */
    @Override
    protected void onStart() {
        super.onStart();
        // These three action strings must stay identical to the ones compared in
        // ProductDetailBroadcastReceiver.onReceive.
        // The one registered at the last start goes first, so a restart leaves one receiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new ProductDetailBroadcastReceiver();
        IntentFilter itFilter = new IntentFilter("oysd after add wish list action");
        // One receiver object is registered under three filters. The single unregisterReceiver in
        // onDestroy or in the next onStart removes all three registrations.
        registerReceiver(mBroadcastReceiver, itFilter);

        IntentFilter itFilter2 = new IntentFilter("oysd_add_to_arrival_notice_broadcast");
        registerReceiver(mBroadcastReceiver, itFilter2);

        IntentFilter itFilter3 = new IntentFilter("com.altafen.cartnumberchanged");
        registerReceiver(mBroadcastReceiver, itFilter3);

    }

    /**
     * resumes button some states
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clears both click guards so a click works again after returning from login or another
        // screen. It also re-enables the share button, which its own click handler disables.
        mAddToCartButtonStatu = false;
        mAddToWishListButtonstatu = false;

        if (mRightIconButtonLayout != null && mRightIconButtonLayout.getVisibility() == View.VISIBLE) {
            if (mRightIconImageButton != null) {
                mRightIconImageButton.setEnabled(true);
            }
        }

    }

    /**
     * unregisters BroadcastReceiver
     */
    @Override
    protected void onDestroy() {
        // Guarded because the receiver is only created in onStart.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * gets data from service
     */
    private void getProductDetailInfo(final String productCode) {

        // Loads one product's details, both for the first load and for each property value click.
        // query runs two service calls off the main thread: the may-like list for the customer,
        // then the details. onLoaded shows an empty view on null, forwards gift vouchers (type 2)
        // to GiftProductActivity, and otherwise makes this product current and fills every
        // section. Each call builds a new resolver and observer.
        mResolver = new CBContentResolver<ProductDetailsInfo>() {

            @Override
            public ProductDetailsInfo query() throws IOException, ServiceException, BizException {
                CustomerInfo customer = CustomerAccountManager.getInstance().getCustomer();
                // Customer id "0" is sent when no customer is logged in.
                String customerId = "0";
                if (customer != null) {
                    customerId = customer.getId();
                }
                // Written as a side effect of the query; onLoaded reads it later through
                // setProductDetailItemLayout.
                maybeLikeProducts = new ProductService().getMayLike(customerId, productCode);
                return new ProductService().getProductDetails(productCode);
            }

            @Override
            public void onLoaded(ProductDetailsInfo result) {

                if (result != null) {
                    if (result.getGiftVoucherType() == 2) {
                        // The product layout is hidden. The gift screen receives an empty gift
                        // card code, the product code and the loaded details, and this screen then
                        // finishes.
                        LinearLayout layout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
                        layout.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("PRODUCT_GIFT_CARD_CODE", "");
                        bundle.putString(PRODUCT_CODE, productCode);
                        bundle.putSerializable(PRODUCT_DETAIL_INFO, result);

                        IntentUtil.redirectToNextActivity(ProductActivity.this, GiftProductActivity.class, bundle);
                        finish();
                    } else {
                        // mProductCode changes only here, so a property click whose product fails
                        // to load keeps the previous code.
                        mProductCode = productCode;
                        mProductDetailsInfo = result;

                        // addToBrowseHistory reads mProductDetailsInfo, so it must follow the
                        // assignment above.
                        addToBrowseHistory();
                        setProductDetail(result);

                        setActionView();
                        // The summary query replaces mResolverReviewItemInfo. setSelectedReview
                        // may replace it again through setCommentSelected, and the handler accepts
                        // tab replies only from the last one.
                        getHomeServiceData(0);

                        setSelectedReview();
                    }

                } else {

                    // A null result hides the product layout and shows the empty text.
                    TextView textView = (TextView) findViewById(R.id.product_detail_empty_layout);
                    textView.setVisibility(View.VISIBLE);
                    LinearLayout layout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
                    layout.setVisibility(View.GONE);
                }
            }
        };

        // The observer gets the content, loading and error view ids, and is attached to the
        // resolver before startQuery is called.
        mObserver = new ContentStateObserver();
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.product_linearlayout,
                R.id.loading, R.id.error);
        mObserver.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();

    }

    /**
     * set ActionBarView
     */
    private void setActionView() {
        // Shows the share button only while details are loaded. The first call with details
        // creates the button through showRightIconButton and keeps its layout and inner button;
        // later calls only toggle the layout's visibility. The click disables the button before
        // sharing, so repeated taps do nothing until onResume enables it again.
        if (mRightIconButtonLayout != null) {
            if (mProductDetailsInfo != null) {
                mRightIconButtonLayout.setVisibility(View.VISIBLE);
            } else {
                mRightIconButtonLayout.setVisibility(View.GONE);
            }
        } else {
            if (mProductDetailsInfo != null) {
                mRightIconButtonLayout = showRightIconButton(R.drawable.btn_share, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mRightIconImageButton.setEnabled(false);
                        ShareUtils.shareProduct(ProductActivity.this, mProductDetailsInfo.getBriefName(),
                                mProductDetailsInfo.getCode());
                    }
                });

                mRightIconImageButton = (ImageButton) mRightIconButtonLayout.findViewById(R.id.btn_right_icon_btn);
            }
        }
    }

    /**
     * add product into BrowseHistory
     */
    private void addToBrowseHistory() {

        // Skipped when the preference is off. The price check is needed because both the base and
        // the current price are read from it.
        boolean isHistoryRecordEnable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                BROWSE_HISTORY_SHAREDPREFERENCES_KEY, true);
        if (isHistoryRecordEnable) {
            BrowseHistoryManager historyManager = new BrowseHistoryManager(mContext);
            if (mProductDetailsInfo != null && mProductDetailsInfo.getPrice() != null) {
                historyManager.addProduct(mProductDetailsInfo.getCode(), mProductDetailsInfo.getImageUrl(),
                        mProductDetailsInfo.getPrice().getBasicPrice(), mProductDetailsInfo.getPrice().getCurrentPrice(),
                        mProductDetailsInfo.getTitle());
            }
        }
    }

    /**
     * toggles to selected tab
     */
    private void setSelectedReview() {
        // The sun-order flag counts only when the review flag is set. With neither flag, no
        // comment tab is selected and no tab query runs.
        boolean isSelectedReview = getIntent().getBooleanExtra(PRODUCT_SELECTED_TAB_REVIEW, false);
        boolean isSelectedSunOrder = getIntent().getBooleanExtra(PRODUCT_SELECTED_TAB_SUNORDER, false);
        if (isSelectedReview) {
            if (isSelectedSunOrder) {
                setCommentSelected(R.id.product_tab_comment_sunorder_framelayout);
            } else {
                setCommentSelected(R.id.product_tab_comment_good_framelayout);
            }
        }
    }

    /**
     * sets product detail info
     */
    private void setProductDetail(ProductDetailsInfo productDetailsInfo) {

        // Fills the upper sections. The cart badge count comes from the Cart singleton's total
        // quantity.
        setProductImages(productDetailsInfo);
        setProductCountDown(productDetailsInfo);
        setCartItemsCount(Cart.getInstance().getTotalQuantity());
        setProductBasicInfo(productDetailsInfo);
        setProductDetailItemLayout(productDetailsInfo);

    }

    /**
     * Highlights the active promotion icons and builds one line for the promotion point area. Each
     * true flag switches its icon and turns its label red; the cash rebate and the present points
     * add text pieces. For example, a rebate of 5 and 20 points give the rebate piece with 5, then
     * a space and the points piece with 20. The area is made visible only when some text was
     * added; otherwise it keeps its visibility from the layout.
     */
    private void setProductPromotion(ProductDetailsInfo productDetailsInfo) {

        if (productDetailsInfo != null) {
            String promotionStr = "";
            if (productDetailsInfo.isGroupBuy()) {
                groupbuyImageView.setImageResource(R.drawable.home_tuangou);
                groupbuyTextView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
            }

            if (productDetailsInfo.isIsCountDown()) {
                countdownImageView.setImageResource(R.drawable.home_clock);
                countdownTextView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
            }
            if (productDetailsInfo.isHasCashRebate()) {
                discountImageView.setImageResource(R.drawable.product_discount);
                discountTextView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
                // getPrice is dereferenced only when the cash rebate flag is set.
                promotionStr += "\u8FD4\u73B0" + productDetailsInfo.getPrice().getCashRebate() + "\u5143";
            }
            if (productDetailsInfo.isHaveGift()) {
                giftImageView.setImageResource(R.drawable.product_gift);
                giftTextView.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
            }
            if (productDetailsInfo.isHavePoint()) {

                promotionStr += " \u9001" + productDetailsInfo.getPresentPoint() + "\u79EF\u5206";
            }
            // The equals check decides, so the area is shown only for non-empty text.
            if (promotionStr != "" && !"".equals(promotionStr)) {
                promotionpointTextView.setText(promotionStr);
                promotionLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds the page list for the image pager from the small image URLs. Each URL's /neg/P
     * segment with two or three digits is rewritten to /neg/P400/, ignoring case: /neg/p60/
     * becomes /neg/P400/, while /neg/P1200/ is left alone. A blank URL still adds an empty entry,
     * so pages stay aligned with the indicator. No image list at all gives a single empty page.
     */
    private void setProductImages(ProductDetailsInfo productDetailsInfo) {

        List<String> imageUrlList = new ArrayList<String>();

        if (productDetailsInfo != null && productDetailsInfo.getProductImageList() != null) {
            List<ProductImageInfo> images = productDetailsInfo.getProductImageList();
            for (int i = 0; i < images.size(); i++) {
                ProductImageInfo image = images.get(i);
                if (image.getSmallImageUrl() != null && !"".equals(image.getSmallImageUrl().trim())) {
                    Pattern pattern = Pattern.compile("/neg/P[0-9]{2,3}/", Pattern.CASE_INSENSITIVE);

                    String url = pattern.matcher(image.getSmallImageUrl()).replaceAll("/neg/P400/");
                    imageUrlList.add(url);
                } else {
                    imageUrlList.add("");
                }
            }
        } else {
            imageUrlList.add("");
        }

        if (mImageViewCacheMap != null) {
            mImageViewCacheMap.clear();
        }

        // A fresh adapter is made each time; resetButtons later clears the list this adapter
        // holds.
        mViewPagerAdapter = new ViewPagerAdapter(this, imageUrlList);
        mViewPager.setAdapter(mViewPagerAdapter);

        // A single page gets no indicator.
        if (imageUrlList.size() > 1) {
            generateIndicator(mRadioGroup, imageUrlList.size(), R.drawable.home_banner_indicator_selector);
        } else {
            mRadioGroup.setVisibility(View.GONE);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                // check(position) selects the right dot because generateIndicator gives each
                // RadioButton its index as its id.
                mRadioGroup.check(arg0);
            }

        });

    }

    /**
     * generate indicator
     * 
     * @param radioGroup
     * @param size
     * @param selector
     */
    private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
        // Rebuilds the dots under the pager. Each page gets one RadioButton whose id equals its
        // index: an 8 dp square with 3 dp margins on each side and a transparent button drawable,
        // so only the selector background shows. The dots are not clickable, so only paging
        // changes the selection. clearCheck and then check(0) start on the first dot.
        radioGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(selector);
            radioButton.setClickable(false);
            int pxWH = DisplayUtil.getPxByDp(this, 8);
            int pxLR = DisplayUtil.getPxByDp(this, 3);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(pxWH, pxWH);
            lp.setMargins(pxLR, pxLR, pxLR, pxLR);
            radioGroup.addView(radioButton, lp);
        }
        radioGroup.clearCheck();
        radioGroup.check(0);
    }

    /**
     * Builds the list for the photo viewer from the current details. It applies the same P400
     * rewrite as setProductImages, so the viewer's list matches the pager. Blank URLs add empty
     * entries; missing details or images give an empty list.
     */
    private ImageData getImageData() {
        ImageData imageData = new ImageData();
        List<String> imageBigUrlList = new ArrayList<String>();
        if (mProductDetailsInfo != null) {
            List<ProductImageInfo> images = mProductDetailsInfo.getProductImageList();

            if (images != null && images.size() != 0) {
                for (int i = 0; i < images.size(); i++) {
                    String pix = "";
                    if (images.get(i).getSmallImageUrl() != null
                            && !"".equals(images.get(i).getSmallImageUrl().trim())) {

                        Pattern pattern = Pattern.compile("/neg/P[0-9]{2,3}/", Pattern.CASE_INSENSITIVE);

                        String url = pattern.matcher(images.get(i).getSmallImageUrl()).replaceAll("/neg/P400/");
                        imageBigUrlList.add(url);
                    } else {
                        imageBigUrlList.add(pix);
                    }
                }
            }

        }
        imageData.setImageList(imageBigUrlList);
        return imageData;
    }

    /**
     * sets productCountDown
     * 
     * @param productDetailsInfo
     */
    private void setProductCountDown(ProductDetailsInfo productDetailsInfo) {
        // Chooses between the normal and the countdown button bar. A countdown product in normal
        // status with stock and seconds left gets an enabled buy button, and MyCount starts with
        // one-second ticks. No stock, no time left, or status 0 shows the end view. Other statuses
        // leave the countdown bar as laid out.
        if (productDetailsInfo.isIsCountDown()) {
            mproductBtnGeneralLinearLayout.setVisibility(View.GONE);
            mproductBtnCountDownLinearLayout.setVisibility(View.VISIBLE);

            if (productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL) {
                if (productDetailsInfo.getOnLineQty() > 0 && productDetailsInfo.getCountDownLeftSecond() > 0) {
                    mproductBtnCountDownButtonLinearLayout.setEnabled(true);
                    mproductBtnCountDownNameTextView.setText(getResources().getString(
                            R.string.product_detail_btn_countdown_name_lable));
                    mCountDownSecond = productDetailsInfo.getCountDownLeftSecond();
                    // Seconds become milliseconds: 3725 seconds start a 3,725,000 ms timer.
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
     * Sets both cart badges, because either button bar may be showing. Zero hides them. Counts
     * from 1 to 99 show the number, so 37 shows 37; 100 or more show 99+, so 150 shows 99+.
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
     * Drives the countdown label: each tick reformats the time left, and the end of the timer
     * switches to the ended view.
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
         * Takes seconds, not milliseconds, because onTicks divides by 1000 first. It splits them
         * into days, hours, minutes and seconds, each padded to two digits. Example: 93784 gives
         * 1563 minutes, 26 hours and 1 day, with remainders of 4 seconds, 3 minutes and 2 hours,
         * so the list is 01, 02, 03, 04. A day count of 100 or more keeps three digits.
         */
        private List<String> formatTime(long millis) {
            long seconds = millis;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            // 取模，将原单位拆分并除以剩余的分辨
            seconds = seconds % 60;
            minutes = minutes % 60;
            hours = hours % 24;

            String secondsD = String.valueOf(seconds);
            String minutesD = String.valueOf(minutes);
            String hoursD = String.valueOf(hours);
            String daysD = String.valueOf(days);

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
         * Writes the label as hh:mm:ss. The day count and a unicode-escaped day label go in front
         * only when days exceed zero. Example: 93784 seconds shows 1, the day label, then
         * 02:03:04; 3725 seconds shows 01:02:05.
         */
        private void onTicks(long millisUntilFinished) {
            List<String> time = formatTime(millisUntilFinished / 1000);
            StringBuffer buffer = new StringBuffer();
            int day = 0;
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
     * sets countdown statue
     */
    private void setProductCountDownEndView() {
        // Disables the countdown buy button, swaps in the ended label and hides the time. Used by
        // MyCount.onFinish and by setProductCountDown when the sale cannot run.
        mproductBtnCountDownButtonLinearLayout.setEnabled(false);
        mproductBtnCountDownNameTextView.setText(getResources().getString(
                R.string.product_detail_btn_countdown_end_name_lable));
        mproductBtnCountDownTimeTextView.setVisibility(View.GONE);
    }

    /**
     * sets product basic info
     * 
     * @param productDetailsInfo
     */
    private void setProductBasicInfo(ProductDetailsInfo productDetailsInfo) {

        // Fills the title, promotion title, prices, rebate panel and add-to-cart button. The
        // promotion row shows only for a non-blank promotion title.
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

        if (productDetailsInfo.getTitle() != null) {
            productNameTextView.setText(productDetailsInfo.getTitle());
        }

        if (productDetailsInfo.getPromotionTitle() != null
                && !"".equals(productDetailsInfo.getPromotionTitle().trim())) {
            productPromotionLinearLayout.setVisibility(View.VISIBLE);
            productPromotionTextView.setText(productDetailsInfo.getPromotionTitle());
        } else {
            productPromotionLinearLayout.setVisibility(View.GONE);
        }

        PriceInfo priceInfo = productDetailsInfo.getPrice();
        if (priceInfo != null) {

            productDetailPriceLinearLayout.setVisibility(View.VISIBLE);

            // && binds tighter than ||, so the panel shows in three cases: the rebate is positive
            // and not point-only, the present points are positive, or there is a gift with a
            // non-empty gift list. Each child line then checks its own part of that condition.
            if ((priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly()) || productDetailsInfo.getPresentPoint() > 0
                    || productDetailsInfo.isHaveGift() == true && productDetailsInfo.getGiftInfos() != null
                    && productDetailsInfo.getGiftInfos().size() > 0) {
                productDetailCashRebateLinearLayout.setVisibility(View.VISIBLE);
                if (productDetailsInfo.isHaveGift() == true && productDetailsInfo.getGiftInfos() != null
                        && productDetailsInfo.getGiftInfos().size() > 0) {
                    productDetailGiftHasTextView.setVisibility(View.VISIBLE);
                } else {
                    productDetailGiftHasTextView.setVisibility(View.GONE);
                }
                if (priceInfo.getCashRebate() > 0 && !priceInfo.isPointOnly()) {
                    productDetailCashBackTextView.setVisibility(View.VISIBLE);
                    productDetailCashBackTextView.setText(getResources().getString(R.string.product_detail_cash_back,
                            String.valueOf(priceInfo.getCashRebate())));
                } else {
                    productDetailCashBackTextView.setVisibility(View.GONE);
                }

                if (productDetailsInfo.getPresentPoint() > 0) {
                    productDetailAwardPointsTextView.setVisibility(View.VISIBLE);
                    productDetailAwardPointsTextView.setText(getResources().getString(R.string.product_detail_point,
                            String.valueOf(productDetailsInfo.getPresentPoint())));
                } else {
                    productDetailAwardPointsTextView.setVisibility(View.GONE);
                }

            } else {
                productDetailCashRebateLinearLayout.setVisibility(View.GONE);
            }

            // The base price text is set after the hide call, so hiding and setting the text do
            // not depend on each other.
            PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(), priceInfo.getSellPrice(),
                    productBasePriceTextView);
            productBasePriceTextView.setText(StringUtil.priceToString(productDetailsInfo.getPrice().getBasicPrice()));
            // Shows the current price plus the cash rebate: a current price of 95 with a rebate of
            // 5 shows 100, formatted by StringUtil.priceToString.
            productCurrentPriceTextView.setText(StringUtil.priceToString(productDetailsInfo.getPrice().getCurrentPrice()
                    + productDetailsInfo.getPrice().getCashRebate()));

            // For point-only products, the price is replaced by the point exchange count followed
            // by a unicode-escaped points label.
            if (productDetailsInfo.getPrice().getPointType() == PriceInfo.POINT_TYPE_POINT_PAY_ONLY) {
                productCurrentPriceTextView.setText(String.valueOf(productDetailsInfo.getPrice().getPointExchange())
                        + "\u79EF\u5206");
            }

        } else {
            productDetailPriceLinearLayout.setVisibility(View.GONE);
            productDetailCashRebateLinearLayout.setVisibility(View.GONE);
        }

        // Countdown products use their own buy button, set in setProductCountDown. Status 0
        // disables this button with the pay hint. Status 1 enables it as add-to-cart when there is
        // stock, or as arrival notice with the blue background when there is none. Other statuses
        // leave the button unchanged.
        if (!productDetailsInfo.isIsCountDown()) {
            switch (productDetailsInfo.getProductStatus()) {
                case 0:
                    mAddToCartButton.setEnabled(false);
                    mAddToCartButton.setText(R.string.product_detail_pay_title_hint);
                    mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
                    break;
                // product is available
                case 1:
                    mAddToCartButton.setEnabled(true);
                    mAddToCartButton.setText(productDetailsInfo.getOnLineQty() > 0 ? R.string.product_detail_addtocart_title
                            : R.string.product_detail_addtoarrivalnotice);
                    mAddToCartButton
                            .setBackgroundResource(productDetailsInfo.getOnLineQty() > 0 ? R.drawable.bg_btn_add_cart
                                    : R.drawable.btn_blue_product);
                    break;
            }
        }
    }

    /**
     * sets buynum property style
     * 
     * @param productDetailsInfo
     */
    private void setProductPropertyResource(ProductDetailsInfo productDetailsInfo) {

        // Sets up the quantity chooser and rebuilds the property chooser. The quantity resets to
        // 1, and display updates are on only when the plus-buy quantity is zero or less. The
        // header row toggles the property container and swaps the up and down arrows. Each
        // property group becomes one cell: a label with the group's first property name, then its
        // values in a wrapping row.
        cartVendorProductItemEditButtonNum.setTag(productDetailsInfo.getID());
        cartVendorProductItemEditButtonNum.setNum(1);
        if (productDetailsInfo.getPlusBuyQty() <= 0) {
            // 写入编辑字符
            cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(true);
        } else {
            // 不写入编辑字符
            cartVendorProductItemEditButtonNum.setIsUpdateDisplayNum(false);
        }

        final LinearLayout productDetailPropertyContainerTextLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_container_text_linearlayout);
        final LinearLayout productDetailPropertyContainerLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_container_linearlayout);

        // setCompoundDrawables draws nothing without bounds, so each arrow is given its minimum
        // size as bounds.
        final Drawable drawableup = getResources().getDrawable(R.drawable.product_property_up);
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
        final Drawable drawabledown = getResources().getDrawable(R.drawable.product_property_down);
        drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());

        productDetailPropertyContainerTextLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (productDetailPropertyContainerLinearLayout.getVisibility() == View.GONE) {
                    productDetailPropertyContainerLinearLayout.setVisibility(View.VISIBLE);
                    detailPropertyTextView.setCompoundDrawables(null, null, drawableup, null);
                } else {

                    productDetailPropertyContainerLinearLayout.setVisibility(View.GONE);
                    detailPropertyTextView.setCompoundDrawables(null, null, drawabledown, null);
                }
            }
        });

        TextView productDetailQtyTextView;
        LinearLayout productDetailPropertyLinearLayout;

        productDetailQtyTextView = (TextView) findViewById(R.id.product_detail_qty_textview);
        productDetailPropertyLinearLayout = (LinearLayout) findViewById(R.id.product_detail_property_linearlayout);
        productDetailPropertyLinearLayout.removeAllViews();
        // The stock text uses one literal for normal status with online stock above zero, and
        // another for every other case.
        if (productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL && productDetailsInfo.getOnLineQty() > 0) {
            productDetailQtyTextView.setText("有货");
        } else {
            productDetailQtyTextView.setText("无货");
        }

        List<ProductPropertiesInfo> infos = productDetailsInfo.getProductPropertyInfoLists();
        // With no groups, both the header and the container are hidden and the method returns
        // before building any cell.
        if (infos == null || infos.size() == 0) {
            productDetailPropertyContainerTextLinearLayout.setVisibility(View.GONE);
            productDetailPropertyContainerLinearLayout.setVisibility(View.GONE);
            return;
        } else {
            productDetailPropertyContainerLinearLayout.setVisibility(View.VISIBLE);
            productDetailPropertyContainerTextLinearLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < infos.size(); i++) {

            List<ProductPropertyInfo> properties = infos.get(i).getListProductPropertyInfo();
            // A group with no property list gets no cell.
            if (properties == null) {
                continue;
            }
            LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_property_cell, null);
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.product_property_linearlayout);

            LinearLayout.LayoutParams myViewGroupLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            AutoLineLinearLayout myViewGroup = new AutoLineLinearLayout(mContext);
            myViewGroup.setLayoutParams(myViewGroupLayoutParams);

            for (int j = 0; j < properties.size(); j++) {
                ProductPropertyInfo property = properties.get(j);

                String name = property.getPropertyName();
                String value = property.getPropertyValue();
                String code = property.getProductCode();

                // The label id is the group's position times 1000, and the value id adds the
                // value's position. Group index 1 and value index 2 give label 2000 and value
                // 2003. These ids let findViewById below find the value just added in this group.
                int nowLabelId = (i + 1) * 1000;
                int nowValueId = (i + 1) * 1000 + (j + 1);

                if (j == 0) {

                    TextView tempLabelTextView = new TextView(mContext);
                    LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.getPxByDp(mContext, 35));
                    // The top margin 15 is in raw pixels; the height and the right margin are
                    // converted from dp.
                    paramsLabel.setMargins(0, 15, DisplayUtil.getPxByDp(mContext, 8), 0);
                    setLabelTextViewStyle(tempLabelTextView, paramsLabel);
                    // The value is set first and then overwritten by the name, so the label shows
                    // the property name.
                    tempLabelTextView.setText(value);
                    tempLabelTextView.setId(nowLabelId);
                    tempLabelTextView.setText(name);
                    linearLayout.addView(tempLabelTextView);

                    TextView tempValueTextView = (TextView) mLayoutInflater.inflate(
                            R.layout.product_property_value_cell, null);
                    tempValueTextView.setText(value);
                    tempValueTextView.setId(nowValueId);
                    myViewGroup.addView(tempValueTextView);

                } else {
                    TextView tempValueTextView = (TextView) mLayoutInflater.inflate(
                            R.layout.product_property_value_cell, null);
                    tempValueTextView.setText(value);
                    tempValueTextView.setId(nowValueId);
                    myViewGroup.addView(tempValueTextView);
                }

                // Show type 1 marks the value of the product on screen, which is styled as
                // selected and not clickable. Any other value links to its own product code.
                if (property.getPropertyShowType() == 1) {
                    TextView tempValueTextView = (TextView) myViewGroup.findViewById(nowValueId);
                    tempValueTextView.setMinHeight(DisplayUtil.getPxByDp(mContext, 30));
                    setValueTextViewSelectedStyle(tempValueTextView);
                } else {
                    TextView tempValueTextView = (TextView) myViewGroup.findViewById(nowValueId);
                    setValueTextViewUnSelectedStyle(tempValueTextView, code);
                }
            }
            linearLayout.addView(myViewGroup);
            productDetailPropertyLinearLayout.addView(layout);

        }
    }

    /**
     * Loads the long description HTML into the description web view with JavaScript, images, wide
     * viewport and zoom on. setDisplayZoomControls exists from API 11, so it is called only above
     * SDK 10, which the NewApi suppression allows; there the zoom buttons stay hidden while pinch
     * zoom remains. Every Σ character is removed, and a null description loads an empty page.
     */
    @SuppressLint("NewApi")
    private void setDescriptionView(ProductDetailsInfo productDetailsInfo) {
        WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT > 10) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } else {
            settings.setBuiltInZoomControls(true);
        }
        webView.loadDataWithBaseURL(
                "",
                (productDetailsInfo.getProductDescLong() != null ? productDetailsInfo.getProductDescLong().replace("Σ",
                        "") : ""), "text/html", "UTF-8", "");
    }

    /**
     * Loads the specification tab once per product. When the code differs from the last loaded one
     * and is not empty, the content is hidden behind a spinner and fetched; onLoaded records the
     * code and fills or empties the tab. An empty code shows the empty text. Reopening the tab for
     * the same code makes no call and only sets visibility.
     */
    private void setSpecificationView() {
        if (!mProductCode.equals(mOldmProductCode)) {

            if (!"".equals(mProductCode)) {

                final ScrollView productTabSpecificationScrollView = (ScrollView) findViewById(R.id.product_tab_specification_scrollview);
                final View productTabSpecificationLoading = findViewById(R.id.product_tab_specification_loading);
                productTabSpecificationScrollView.setVisibility(View.GONE);
                productTabSpecificationLoading.setVisibility(View.VISIBLE);

                MyAsyncTask<ProductSpecificationsInfo> myAsyncTask = new MyAsyncTask<ProductSpecificationsInfo>(this) {

                    @Override
                    public ProductSpecificationsInfo callService() throws IOException, JsonParseException, BizException,
                            ServiceException {
                        // mProductCode is read when the task runs, not captured when the task is
                        // built.
                        return new ProductService().getProductSpecification(mProductCode);
                    }

                    @Override
                    public void onLoaded(ProductSpecificationsInfo result) throws Exception {
                        // Recorded even for a null result, so the next visit for this code makes
                        // no call.
                        mOldmProductCode = mProductCode;
                        productTabSpecificationScrollView.setVisibility(View.VISIBLE);
                        productTabSpecificationLoading.setVisibility(View.GONE);
                        LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
                        TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);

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
                };
                myAsyncTask.executeTask();

            } else {
                LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
                TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
                productTabSpecificationContentLinearLayout.setVisibility(View.GONE);
                productTabSpecificationEmptyTextView.setVisibility(View.VISIBLE);
            }

        } else {

            LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
            TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);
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
     * Fills the title and prices at the top of the specification tab. Point types 0 and 1 show the
     * sell price. Type 2 shows the point exchange count with a unicode-escaped points label. Other
     * types leave the text as it was, and no price hides the price row.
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
            PriceInfoHelper.hideIfMktPriceLarger(priceInfo.getBasicPrice(), priceInfo.getSellPrice(),
                    productTabSpecificationBasepriceTextView);
            switch (priceInfo.getPointType()) {
                case 0:
                case 1:
                    productTabSpecificationCurrentpriceTextView.setText(StringUtil.priceToString(priceInfo.getSellPrice()));
                    break;
                case 2:
                    productTabSpecificationCurrentpriceTextView.setText(String.valueOf(productSpecificationsInfo
                            .getProductBasicInfo().getPrice().getPointExchange())
                            + "\u79EF\u5206");
                    break;
            }
        } else {
            productTabSpecificationPriceLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 specifications appear as native cells, one per group with a 10-pixel bottom margin,
     * or as the empty title when there are none. Any other type loads the HTML content, with Σ
     * removed, into the web view with single-column layout.
     */
    private void setProductSpecificationData(ProductSpecificationsInfo productSpecificationsInfo) {

        LinearLayout productTabSpecificationListView = (LinearLayout) findViewById(R.id.product_tab_specification_listview);
        WebView productTabSpecificationWebView = (WebView) findViewById(R.id.product_tab_specification_webview);
        TextView productTabSpecificationEmptyTitleTextView = (TextView) findViewById(R.id.product_tab_specification_empty_title_textview);
        productTabSpecificationEmptyTitleTextView.setVisibility(View.GONE);

        // Old cells are removed first, so switching products does not stack groups.
        productTabSpecificationListView.removeAllViews();

        if (productSpecificationsInfo.getType() == 0) {
            productTabSpecificationWebView.setVisibility(View.GONE);
            List<ProductSpecificationInfo> productSpecificationInfos = productSpecificationsInfo.getSpecificationInfo();
            if (productSpecificationInfos != null && productSpecificationInfos.size() > 0) {
                productTabSpecificationListView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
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
            productTabSpecificationWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
            productTabSpecificationWebView.loadDataWithBaseURL(
                    "",
                    (productSpecificationsInfo.getSpecificationContent() != null ? productSpecificationsInfo.getSpecificationContent()
                            .replace("Σ", "") : ""), "text/html", "UTF-8", "");

        }
    }

    /**
     * Builds one cell: the group name, then one 14 sp line per non-null item, written as key, a
     * full-width colon and the value. Null items are skipped.
     */
    private LinearLayout getSpecification(ProductSpecificationInfo productSpecificationInfo) {

        LinearLayout productDetailSpecificationCell = (LinearLayout) mLayoutInflater.inflate(
                R.layout.product_detail_specification_cell, null);

        TextView groupNameTextView = (TextView) productDetailSpecificationCell
                .findViewById(R.id.product_detail_specification_cell_title);
        groupNameTextView.setText(productSpecificationInfo.getGroupName());

        List<ProductSpecificationItemInfo> itemInfos = productSpecificationInfo.getSpecificationList();
        for (int i = 0; i < itemInfos.size(); i++) {
            ProductSpecificationItemInfo item = itemInfos.get(i);
            if (item != null) {
                TextView itemValueTextView = new TextView(mContext);
                itemValueTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
                itemValueTextView.setTextSize(14);
                itemValueTextView.setText(item.getKey() + "：" + item.getValue());
                productDetailSpecificationCell.addView(itemValueTextView, new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return productDetailSpecificationCell;
    }

    /**
     * sets buynum property UnSelected style
     * 
     * @param tempValueTextView
     *            value
     * @param productCode
     *            the property code of value
     */
    private void setValueTextViewUnSelectedStyle(TextView tempValueTextView, String productCode) {

        // Styles a value that belongs to another product and makes it clickable. The click clears
        // the image pager and the click guards, then loads that product's details in place.
        // mProductCode changes only once that load succeeds.
        final String code = productCode;
        tempValueTextView.setBackgroundResource(R.drawable.product_detail_property_selector);
        tempValueTextView.setTextColor(getResources().getColor(R.color.product_attachment_black));
        tempValueTextView.setMinHeight(DisplayUtil.getPxByDp(mContext, 30));
        tempValueTextView.setClickable(true);
        tempValueTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetButtons();
                getProductDetailInfo(code);

            }
        });

    }

    /**
     * sets buynum property Selected style
     * 
     * @param tempValueTextView
     *            value
     */
    private void setValueTextViewSelectedStyle(TextView tempValueTextView) {

        // The current product's value is not clickable, so it cannot reload the same product.
        tempValueTextView.setBackgroundResource(R.drawable.select_red);
        tempValueTextView.setTextColor(getResources().getColor(R.color.red));
        tempValueTextView.setClickable(false);
    }

    /**
     * sets buynum property label style
     * 
     * @param tempLabelTextView
     *            buyNum
     * @param paramsLabel
     *            buyNum layoutparam
     */
    private void setLabelTextViewStyle(TextView tempLabelTextView, LayoutParams paramsLabel) {

        tempLabelTextView.setTextColor(getResources().getColor(R.color.gray));
        tempLabelTextView.setTextSize(14);
        tempLabelTextView.setLayoutParams(paramsLabel);
    }

    /**
     * applys the data to productDetailItemLayout
     * 
     * @param productDetailsInfo
     */
    private void setProductDetailItemLayout(ProductDetailsInfo productDetailsInfo) {
        // Fills the lower sections in order. initMaybeProductData comes last and reads the
        // may-like list that the detail query stored.
        setVendorView(productDetailsInfo);
        setAttachmentInfoView(productDetailsInfo);
        setProductGiftListViewStup(productDetailsInfo);
        setProductDiscount(productDetailsInfo);
        setProductPropertyResource(productDetailsInfo);
        setDescriptionView(productDetailsInfo);
        setProductPromotion(productDetailsInfo);
        initMaybeProductData();

    }

    /**
     * sets Vendor View Data
     * 
     * @param productDetailsInfo
     */
    private void setVendorView(final ProductDetailsInfo productDetailsInfo) {
        // Shows the vendor row with its logo and short name, and opens VendorActivity with the
        // vendor number on click. The row is hidden when there is no vendor or when the vendor
        // number is 1 or 1036700. A missing logo shows the placeholder; a missing name shows empty
        // text.
        LinearLayout layout = (LinearLayout) findViewById(R.id.product_vendor_layout);
        ImageView imageView = (ImageView) layout.findViewById(R.id.product_vendor_imageview);
        TextView textView = (TextView) layout.findViewById(R.id.product_vendor_textview);

        if (productDetailsInfo.getVendorInfo() == null
                || productDetailsInfo.getVendorInfo().getVendorSysno() == 1
                || productDetailsInfo.getVendorInfo().getVendorSysno() == 1036700) {
            layout.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isEmpty(productDetailsInfo.getVendorInfo().getLogo())) {
                ImageLoaderUtil.displayImage(productDetailsInfo.getVendorInfo().getLogo(), imageView,
                        R.drawable.loadingimg_m);
            } else {
                imageView.setImageResource(R.drawable.loadingimg_m);
            }

            if (!StringUtil.isEmpty(productDetailsInfo.getVendorInfo().getVendorBriefName())) {
                textView.setText(productDetailsInfo.getVendorInfo().getVendorBriefName());
            } else {
                textView.setText("");
            }

            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("VENDOR_SYSNO", productDetailsInfo.getVendorInfo().getVendorSysno());
                    IntentUtil.redirectToNextActivity(ProductActivity.this, VendorActivity.class, bundle);

                }
            });
        }

    }

    /**
     * The discount entry shows only when package content exists; its click opens
     * ProductDetailPackageActivity through onClick.
     */
    private void setProductDiscount(ProductDetailsInfo productDetailsInfo) {

        if (productDetailsInfo.getPackageContentInfo() == null || productDetailsInfo.getPackageContentInfo().size() <= 0) {
            mProductDetailDiscountLinearLayout.setVisibility(View.GONE);
        } else {
            mProductDetailDiscountLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * sets Attachment Info View Data
     * 
     * @param productDetailsInfo
     */
    private void setAttachmentInfoView(ProductDetailsInfo productDetailsInfo) {

        // Rebuilds the attachment list, or hides the section when there is none. Each row gets its
        // index, so only the first row shows the section title.
        LinearLayout productDetailAttachmentLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_linearlayout);

        if (productDetailsInfo.getAttachmentInfo() == null || productDetailsInfo.getAttachmentInfo().size() == 0) {
            productDetailAttachmentLinearLayout.setVisibility(View.GONE);
        } else {

            productDetailAttachmentLinearLayout.setVisibility(View.VISIBLE);
            LinearLayout productDetailAttachmentDetailLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_detail_linearlayout);
            productDetailAttachmentDetailLinearLayout.removeAllViews();
            for (int i = 0; i < productDetailsInfo.getAttachmentInfo().size(); i++) {
                ProductInfo productInfo = productDetailsInfo.getAttachmentInfo().get(i);
                productDetailAttachmentDetailLinearLayout.addView(getAttachmentInfo(productInfo, i));

            }
        }
    }

    /**
     * Get the Attachment view
     * 
     * @param productInfo
     * @param num
     */
    private LinearLayout getAttachmentInfo(ProductInfo productInfo, int num) {

        // Rows are numbered from 1, with the title trimmed and the count prefixed with x. Index 0
        // with count 2 shows the title header, 1., the title and x2.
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
        productDetailAttachmentNumTextView.setText(String.valueOf((num + 1)) + ".");
        productDetailAttachmentContentTextView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim()
                : "");
        productDetailAttachmentUnitTextView.setText(String.valueOf("x" + productInfo.getGiftCount()));

        return linearLayout;
    }

    /**
     * sets productGift ListView Data
     * 
     * @param productDetailsInfo
     */
    private void setProductGiftListViewStup(ProductDetailsInfo productDetailsInfo) {
        // Rebuilds the gift list. The section hides when the gift flag is false or the list is
        // missing or empty.
        LinearLayout giftLinearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_linearlayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_detail_linearlayout);
        linearLayout.removeAllViews();
        if (productDetailsInfo.isHaveGift() == false || productDetailsInfo.getGiftInfos() == null
                || productDetailsInfo.getGiftInfos().size() <= 0) {
            giftLinearLayout.setVisibility(View.GONE);
        } else {
            giftLinearLayout.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            for (ProductInfo productInfo : productDetailsInfo.getGiftInfos()) {

                linearLayout.addView(getGiftProduct(productInfo), layoutParams);
            }
        }

    }

    /**
     * Get the Gift view
     * 
     * @param productInfo
     */
    private LinearLayout getGiftProduct(ProductInfo productInfo) {

        // Loads the small version of the gift image, or the placeholder when ImageUrlUtil returns
        // null. The count shows as x followed by the number.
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
     * service loading data
     */
    private void getServiceData() {

        // Builds the resolver for the selected comment tab and binds a new list adapter to it. The
        // criteria are read inside query(), so each run uses the code, page and type current at
        // that moment; after a reply, the handler raises mPageNum, which the next page request
        // then uses. The reply goes to the handler as a message and to the adapter as the return
        // value.
        mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {

            @Override
            public HasCollection<ProductReviewItemInfo> query() throws IOException, ServiceException, BizException {

                ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
                productReviewCriteria.itemCode = mProductCode;
                productReviewCriteria.pageNumber = mPageNum;
                productReviewCriteria.pageSize = PAGE_SIZE;
                productReviewCriteria.type = mLaveiPoint;

                ProductReviewInfo reviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);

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
        mObserverReviewItemInfo.setActivity(this);
        setReviewListView();
    }

    /**
     * Hides the empty text and the write button until a reply arrives, then replaces the list's
     * adapter, so rows of the previous query disappear. The scroll listener gets the same adapter
     * and resolver, and startQuery begins the first page.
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
     * handler responded by service
     */
    private void setHandlerReviewItemInfo() {

        // Creates the handler for review replies on the main thread. Summary messages update the
        // totals and pass the reply to setProductComments. Tab messages from the current resolver
        // store the reply, refill the tab counts and the empty text, move mPageNum past the
        // returned page, and collect score names for the write screen. A null reply shows the
        // empty text and zero counts.
        mHandlerReviewItemInfo = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_REQUEST_HOME_DATA_SUCCESSED) {

                    // The reply is read from mProductReviewInfo, which the summary query set
                    // before sending this message.
                    setProductCommentText(mProductReviewInfo.getReviewCount(), mProductReviewInfo.getTotalCount6());
                    setProductComments(mProductReviewInfo);

                }
                if (msg.what == MSG_REQUEST_DATA_SUCCESSED) {
                    // Replies from a resolver of an earlier tab are ignored.
                    Pair<?, ?> reply = (Pair<?, ?>) msg.obj;
                    if (reply.first != mResolverReviewItemInfo) {
                        return;
                    }
                    mProductReviewInfo = (ProductReviewInfo) reply.second;
                    // Cleared on every accepted reply, so the list holds names from the latest
                    // reply only.
                    mProductDetailPropertyList.clear();
                    if (mProductReviewInfo != null) {
                        mproductTabCommentWriteImageView.setVisibility(View.VISIBLE);
                        setCommentText(mProductReviewInfo.getTotalCount1(), mProductReviewInfo.getTotalCount2(),
                                mProductReviewInfo.getTotalCount3(), mProductReviewInfo.getTotalCount6());

                        if (mProductReviewInfo.getSingleReviewInfo() == null
                                || mProductReviewInfo.getSingleReviewInfo().size() <= 0) {
                            mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
                        } else {
                            mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);

                            // A reply for page 1 sets mPageNum to 2. An empty reply leaves it
                            // unchanged.
                            mPageNum = mProductReviewInfo.getPageInfo().getPageNumber() + 1;
                        }

                        if (mProductReviewInfo.getProductScoreInfo() != null
                                && mProductReviewInfo.getProductScoreInfo().size() > 0) {

                            for (ProductReviewScoreInfo item : mProductReviewInfo.getProductScoreInfo()) {
                                mProductDetailPropertyList.add(item.getName());
                            }
                        }
                    } else {
                        mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
                        setCommentText(0, 0, 0, 0);
                    }

                }
            }
        };
    }

    /**
     * sets comment tab text
     * 
     * @param gooNum
     * @param middleNum
     * @param poorNum
     * @param sunOrderNum
     */
    private void setCommentText(int gooNum, int middleNum, int poorNum, int sunOrderNum) {
        // Formats each count into its tab's string resource; the fourth value fills the sun-order
        // tab.
        mproductTabCommentGoodTextView.setText(getResources().getString(R.string.product_tab_comment_good_num,
                String.valueOf(gooNum)));
        mproductTabCommentMiddleTextView.setText(getResources().getString(R.string.product_tab_comment_middle_num,
                String.valueOf(middleNum)));
        mproductTabCommentPoorTextView.setText(getResources().getString(R.string.product_tab_comment_poor_num,
                String.valueOf(poorNum)));
        mproductTabCommentSunOrderTextView.setText(getResources().getString(R.string.product_tab_comment_sunorder_num,
                String.valueOf(sunOrderNum)));
    }

    /**
     * inner class CustomerReviewsAdapter
     */
    private class CustomerReviewsAdapter extends MyDecoratedAdapter<ProductReviewItemInfo> {

        /**
         * List adapter for the comment tabs. MyDecoratedAdapter asks it for error, loading and
         * normal rows, and the error row's retry button calls retry.
         */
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
                @Override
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
         * Reuses a row's holder when the recycled view has one; a view without a tag is inflated
         * anew.
         */
        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {

            CustomerReviewsViewHolder customerReviewsViewHolder;
            if (convertView == null || convertView.getTag() == null) {
                customerReviewsViewHolder = new CustomerReviewsViewHolder();

                convertView = mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_list_cell, null);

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
                customerReviewsViewHolder = (CustomerReviewsViewHolder) convertView.getTag();
            }
            fillData(position, customerReviewsViewHolder);

            return convertView;
        }

        /**
         * Fills one row for both layouts, then shows the sun-order or the review layout according
         * to the tab selected at bind time. Rows are numbered from 1, and &#42; in the customer
         * name becomes an asterisk. Empty pros show a placeholder label in the review layout and
         * nothing in the sun-order layout. Empty cons and service lines are hidden.
         */
        private void fillData(int position, CustomerReviewsViewHolder customerReviewsViewHolder) {
            final ProductReviewItemInfo productReviewItemInfo = getItem(position);

            if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {
                customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.GONE);
                customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.VISIBLE);
            } else {

                customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.GONE);
            }

            customerReviewsViewHolder.productDetailCustomerReviewsNumTextView.setText(String.valueOf(position + 1)
                    + ".");
            customerReviewsViewHolder.productDetailCustomerReviewsTitleTextView.setText(productReviewItemInfo
                    .getTitle());
            customerReviewsViewHolder.productDetailCustomerReviewsRatingBar.setRating(productReviewItemInfo.getScore());
            customerReviewsViewHolder.productDetailCustomerReviewsTimeTextView.setText(productReviewItemInfo
                    .getCreateTime());
            customerReviewsViewHolder.productDetailSunOrderTimeTextView.setText(productReviewItemInfo.getCreateTime());

            if (productReviewItemInfo.getCustomerName() != null) {
                String name = productReviewItemInfo.getCustomerName().replaceAll("&#42;", "*").trim();
                customerReviewsViewHolder.productDetailCustomerReviewsNameTextView.setText(name);
                customerReviewsViewHolder.productDetailSunOrderNameTextView.setText(name);
            } else {
                customerReviewsViewHolder.productDetailCustomerReviewsNameTextView
                        .setText("");
                customerReviewsViewHolder.productDetailSunOrderNameTextView
                        .setText("");
            }

            if (productReviewItemInfo.getProns() == null || "".equals(productReviewItemInfo.getProns())) {
                customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_prons, getResources().getString(R.string.product_detail_comment_prons_empty_label)));
                customerReviewsViewHolder.productDetailSunOrderContentTextView.setText("");
            } else {
                customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_prons, productReviewItemInfo.getProns()));
                customerReviewsViewHolder.productDetailSunOrderContentTextView.setText(productReviewItemInfo.getProns());
            }

            if (productReviewItemInfo.getCons() == null || "".equals(productReviewItemInfo.getCons())) {
                customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.GONE);
            } else {
                customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailCommentConsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_cons, productReviewItemInfo.getCons()));
            }

            if (productReviewItemInfo.getService() == null || "".equals(productReviewItemInfo.getService())) {
                customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.GONE);
            } else {
                customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailCommentServiceTextView.setText(getResources().getString(
                        R.string.product_detail_comment_service, productReviewItemInfo.getService()));
            }

            // Recycled rows still hold the previous review's thumbnails, so they are cleared
            // before new ones are added.
            customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.removeAllViews();

            if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size() > 0) {

                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 0);

                for (String itemUrl : productReviewItemInfo.getUIImageList()) {

                    LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(
                            R.layout.my_sun_order_reply_imageview, null);
                    ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
                    // 判断获取的url是否合法
                    setImageView(replyImageView, itemUrl);
                    // Each thumbnail opens the photo viewer with the whole image list of this
                    // review.
                    replyLinearLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA",
                                    getImageData(productReviewItemInfo.getUIImageList()));
                            IntentUtil.redirectToNextActivity(ProductActivity.this,
                                    ProductPhotoSpecificationActivity.class, bundle);
                        }
                    });

                    customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.addView(replyLinearLayout,
                            layoutParams);
                }

            }

        }

        /**
         * 
         * @param imageList
         * @return
         */
        private ImageData getImageData(List<String> imageList) {
            ImageData imageData = new ImageData();
            imageData.setImageList(imageList);
            return imageData;
        }

        /**
         * 
         * @param imageView
         * @param url
         */
        private void setImageView(ImageView imageView, String url) {
            if (url != null) {
                ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_m);
            } else {
                imageView.setImageResource(R.drawable.loadingimg_m);
            }
        }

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
            TextView productDetailSunOrderNameTextView;
            TextView productDetailSunOrderTimeTextView;
            TextView productDetailSunOrderContentTextView;
            LinearLayout productDetailSunOrderImageLinearLayout;
        }
    }

    /**
     * inner class BroadCastReceiver
     */
    private class ProductDetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the three actions registered in onStart. The wish-list action clears its
            // click guard, and the arrival-notice action clears the cart button guard. The cart
            // action sets the badges from the number extra, which defaults to 0 and then hides
            // them.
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
     * 加入购物车
     */
    private void addProductToCart() {

        // Adds the product ID with the chosen quantity to the Cart singleton. The guard is cleared
        // at once, so each further tap adds again.
        Cart.getInstance().add(mProductDetailsInfo.getID(), cartVendorProductItemEditButtonNum.getNum());
        MyToast.show(this, getString(R.string.product_detail_addtocart_success));

        mAddToCartButtonStatu = false;
    }

    /**
     * 加入到货提醒
     */
    private void addProductToArrivalNotice() {

        // Sends the product code in the bundle and runs the notify listener through checkLogin,
        // which is given LoginActivity. The guard stays set until the broadcast or onResume clears
        // it.
        Bundle bundle = new Bundle();
        bundle.putString("com.neweggcn.app.activity.product.ItemNumber", mProductCode);

        CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class,
                new AddProductNotifyListener(mProductDetailsInfo.getID()), bundle);
    }

    /**
     * 加入心愿单
     */
    private void addProductToWishList() {

        // Same login-checked path as the arrival notice, with no bundle. The guard waits for the
        // wish-list broadcast or onResume.
        CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class,
                new AddWishListListener(mProductDetailsInfo.getID()), null);

    }

    /**
     * resets button states and clears the image pager
     */
    private void resetButtons() {
        // Runs before a property click loads another product. It clears both guards, re-enables
        // the cart button, and empties the pager's list in place before notifying the adapter. It
        // relies on mViewPagerAdapter, which setProductImages created during the earlier load.
        mAddToCartButtonStatu = false;
        mAddToWishListButtonstatu = false;
        mAddToCartButton.setEnabled(true);
        mViewPagerAdapter.mImageUrlList.clear();
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPager.invalidate();
    }

    /**
     * inner class ViewPager
     */
    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * The adapter keeps the list it is given rather than a copy, which is why resetButtons can
         * empty the pager by clearing it. Each page is the inflated layout itself, so
         * isViewFromObject compares identity and destroyItem removes that view. No state is saved.
         */
        private List<String> mImageUrlList;
        private Context mContext;

        public ViewPagerAdapter(Context context, List<String> imageUrlList) {
            mImageUrlList = imageUrlList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mImageUrlList != null ? mImageUrlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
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

        /**
         * Inflates a page, loads its URL with the tall placeholder, and adds it to the pager at
         * index 0. A click opens the photo viewer with the full image list from getImageData.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View linearLayout = mLayoutInflater.inflate(R.layout.product_detail_viewpager_layout, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.product_detail_imageview);

            ImageLoaderUtil.displayImage(mImageUrlList.get(position), imageView, R.drawable.loadingimg_h);

            linearLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA",
                            getImageData());
                    IntentUtil.redirectToNextActivity(ProductActivity.this, ProductPhotoSpecificationActivity.class,
                            bundle);
                }
            });

            ((ViewPager) container).addView(linearLayout, 0);
            return linearLayout;
        }
    }

    /**
     * inner class ListViewAdapter
     */
    public class SpecListViewAdapter extends BaseAdapter {

        /**
         * Builds specification cells for a list view, like getSpecification but with an ASCII
         * colon and a different text color. Cells are filled only when convertView is null.
         */
        private List<ProductSpecificationInfo> mSpecInfos;
        private Context mContext;
        private LayoutInflater mInflater;

        public SpecListViewAdapter(List<ProductSpecificationInfo> specInfos, Context context) {
            super();
            mSpecInfos = specInfos;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return mSpecInfos.size();
        }

        public Object getItem(int position) {
            return mSpecInfos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.product_detail_specification_cell, null);
                LinearLayout specificationCellLayout = (LinearLayout) convertView
                        .findViewById(R.id.product_detail_specification_cell_layout);
                ProductSpecificationInfo info = mSpecInfos.get(position);
                if (info != null) {
                    TextView groupNameTextView = (TextView) convertView
                            .findViewById(R.id.product_detail_specification_cell_title);
                    groupNameTextView.setText(info.getGroupName());
                    List<ProductSpecificationItemInfo> itemInfos = info.getSpecificationList();
                    for (int i = 0; i < itemInfos.size(); i++) {
                        ProductSpecificationItemInfo item = itemInfos.get(i);
                        if (item != null) {
                            TextView itemValueTextView = new TextView(mContext);
                            itemValueTextView.setTextColor(getResources().getColor(R.color.product_attachment_black));
                            itemValueTextView.setTextSize(14);
                            itemValueTextView.setText(item.getKey() + ":" + item.getValue());
                            specificationCellLayout.addView(itemValueTextView, new LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * When opened with the redirect flag, back goes to HomeActivity and this screen finishes;
     * otherwise the normal back behavior runs.
     */
    @Override
    public void onBackPressed() {
        if (mIsStartPromote) {
            IntentUtil.redirectToNextActivity(this, HomeActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * click event
     */
    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in findView. One bundle is made per click and used by
        // whichever case opens a screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.product_tab_description_framelayout:
                setTabSelected(mProductTabDescriptionTextView, mProductTabDescriptionImageView,
                        mProductTabDescriptionLinearLayout);
                break;
            case R.id.product_tab_specification_framelayout:
                setTabSelected(mProductTabSpecificationTextView, mProductTabSpecificationImageView,
                        mProductTabSpecificationLinearLayout);

                // The specification tab loads its data on the first click for each product.
                setSpecificationView();
                break;
            case R.id.product_detail_discount_linearlayout:
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil.redirectToNextActivity(this, ProductDetailPackageActivity.class, bundle);
                break;
            case R.id.product_box_hot_sales_linearlayout:
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil.redirectToNextActivity(this, ProductDetailBestSellActivity.class, bundle);
                break;
            // The buy button and the countdown buy area share this path. The guard is set before
            // acting, so a second tap before it is cleared does nothing. Stock above zero adds the
            // product to the cart; otherwise an arrival notice is requested.
            case R.id.product_detail_addtocart:
            case R.id.product_detail_btn_countdown_button_linearlayout:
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
                setTabSelected(mProductTabServiceTextView, mProductTabServiceImageView, mProductTabServiceLinearLayout);
                // The return policy is fetched again on every click of this tab.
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
                // On the sun-order tab, the write button opens CreateSunOrderActivity. On the
                // other tabs, it opens the review screen with the code and the score names of the
                // last reply; the cast works because init made that list an ArrayList.
                if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {
                    bundle.putString("CREATE_SUN_ORDER_PRODUCT_CODE",
                            mProductDetailsInfo.getCode());
                    IntentUtil.redirectToNextActivity(this, CreateSunOrderActivity.class, bundle);

                } else {

                    bundle.putSerializable(PRODUCT_CODE, mProductDetailsInfo.getCode());
                    bundle.putSerializable("property_list", (Serializable) mProductDetailPropertyList);
                    IntentUtil.redirectToNextActivity(this, ProductDetailCommentReviewActivity.class, bundle);

                }
                break;
            case R.id.product_detail_countdown_cartnum_framelayout:
            case R.id.product_detail_general_cartnum_framelayout:
                Intent cartIntent = new Intent(this, CartActivity.class);
                // The no-animation flag, together with overridePendingTransition(0, 0), opens the
                // cart with no transition.
                cartIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(cartIntent);
                overridePendingTransition(0, 0);
                break;

            case R.id.product_detail_addtowishlist:
                if (!mAddToWishListButtonstatu) {
                    mAddToWishListButtonstatu = true;
                    addProductToWishList();
                }
                break;

        }
    }

    /**
     * get service home data
     */
    private void getHomeServiceData(final int type) {

        // Builds the resolver for the comment summary. It always asks for page 1 with the given
        // type: 0 from the detail load and the comment toggle, 16 from the sun-order toggle. query
        // stores the reply in mProductReviewInfo and messages the handler only for a non-null
        // reply. The same resolver also feeds a new adapter through setReviewListView.
        mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {

            @Override
            public HasCollection<ProductReviewItemInfo> query() throws IOException, ServiceException, BizException {

                ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
                productReviewCriteria.itemCode = mProductCode;
                productReviewCriteria.pageNumber = 1;
                productReviewCriteria.pageSize = PAGE_SIZE;
                productReviewCriteria.type = type;

                mProductReviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);
                if (mProductReviewInfo != null) {
                    Message msg = new Message();
                    msg.what = MSG_REQUEST_HOME_DATA_SUCCESSED;
                    mHandlerReviewItemInfo.sendMessage(msg);
                }
                return mProductReviewInfo;

            }
        };

        mObserverReviewItemInfo = new CollectionStateObserver();
        mObserverReviewItemInfo.setActivity(this);
        setReviewListView();

    }

    /**
     * sets product comment numbers
     * 
     * @param totalComment
     * @param sunOrderNum
     */
    private void setProductCommentText(int totalComment, int sunOrderNum) {
        // Both total views show the same review count: 12 reviews and 3 sun orders show (12), (12)
        // and (3).
        mproductCommentAllCount.setText("(" + totalComment + ")");
        mproductCommentCount.setText("(" + totalComment + ")");
        mproductCommentSunOrder.setText("(" + sunOrderNum + ")");
    }

    /**
     * sets view Responded by service
     * 
     * @param mProductReviewInfo
     */
    private void setProductComments(ProductReviewInfo mProductReviewInfo) {

        // Forwards the reply to myHandler under what 291. Since this runs inside the review
        // handler, rendering happens on a later pass of the main loop.
        Message msg = new Message();
        msg.obj = mProductReviewInfo;
        msg.what = 291;
        myHandler.sendMessage(msg);
    }

    /**
     * Renders the comment summary: it sets the two toggles, then shows at most two reviews or the
     * empty text. The comment toggle shades itself and asks for type 0; the sun-order toggle
     * shades itself and asks for type 16. Both go through getHomeServiceData.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 291) {

                productCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        productCommentLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
                        productSunorderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        getHomeServiceData(0);
                    }
                });

                productSunorderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        productCommentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        productSunorderLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
                        getHomeServiceData(16);
                    }
                });

                // The local shadows the field, so rendering uses the reply carried by this
                // message.
                final ProductReviewInfo mProductReviewInfo = (ProductReviewInfo) msg.obj;

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                List<ProductReviewItemInfo> mProductReviewItemInfo = mProductReviewInfo.getSingleReviewInfo();

                mProductHomeCommentLayout.removeAllViews();

                // An empty reply shows the empty literal in the empty layout and returns without
                // adding rows.
                if (mProductReviewItemInfo == null || mProductReviewItemInfo.size() <= 0) {
                    commentEmptyTextView.setText("暂无评论");
                    commentEmptylayout.setVisibility(View.VISIBLE);
                    return;
                }

                commentEmptylayout.setVisibility(View.GONE);

                // num ends as the smaller of two and the list size: five reviews give 2, and one
                // review gives 1.
                int num = 2;

                if (mProductReviewItemInfo.size() > num) {
                    num = 2;
                } else {
                    num = mProductReviewItemInfo.size();
                }
                for (int i = 0; i < num; i++) {
                    final ProductReviewItemInfo productReviewItemInfo = mProductReviewItemInfo.get(i);
                    View view = inflater.inflate(R.layout.product_detail_home_customer_reviews_cell, null);

                    TextView nameTextView = (TextView) view
                            .findViewById(R.id.product_detail_customer_reviews_name_textview);
                    TextView timeTextView = (TextView) view
                            .findViewById(R.id.product_detail_customer_reviews_time_textview);
                    TextView pronsTextView = (TextView) view.findViewById(R.id.product_detail_comment_prons_textview);
                    TextView productPropertyTextView = (TextView) view.findViewById(R.id.product_detail_product_property);
                    View lineView = view.findViewById(R.id.product_detail_home_customer_reviews_cell_line);

                    // 页面显示属性规格
                    ProductGroupPropertyInfo productGroupPropertyInfo = productReviewItemInfo.getProductBaseInfo()
                            .getGroupPropertyInfo();

                    String propertyDescription1 = productGroupPropertyInfo.getPropertyDescription1();
                    String propertyDescription2 = productGroupPropertyInfo.getPropertyDescription2();
                    String valueDescription1 = productGroupPropertyInfo.getValueDescription1();
                    String valueDescription2 = productGroupPropertyInfo.getValueDescription2();

                    // Each property pair is added only when both its name and its value are
                    // non-empty, and the second pair is joined with two spaces. Example: Color:Red
                    // with an empty second value gives Color:Red alone.
                    String pv = "";

                    if (!"".equals(propertyDescription1) && propertyDescription1 != null && !"".equals(valueDescription1)
                            && valueDescription1 != null) {
                        pv = propertyDescription1 + ":" + valueDescription1;
                    }

                    if (!"".equals(propertyDescription2) && propertyDescription2 != null && !"".equals(valueDescription2)
                            && valueDescription2 != null) {
                        pv += "  " + propertyDescription2 + ":" + valueDescription2;
                    }

                    productPropertyTextView.setText(pv);

                    RatingBar ratingBar = (RatingBar) view
                            .findViewById(R.id.product_detail_customer_reviews_ratingbar);
                    productHomeDetailSunOrderImageLinearLayout = (LinearLayout) view
                            .findViewById(R.id.product_home_detail_sunorder_image_linearlayout);

                    if (productReviewItemInfo.getCustomerName() != null) {
                        // The HTML entity &#42; is turned back into a literal asterisk before
                        // display.
                        String name = productReviewItemInfo.getCustomerName().replaceAll("&#42;", "*").trim();
                        nameTextView.setText(name);
                    } else {
                        nameTextView.setText("");
                    }
                    timeTextView.setText(productReviewItemInfo.getCreateTime());

                    if (productReviewItemInfo.getProns() == null
                            || "".equals(productReviewItemInfo.getProns().trim())) {
                        pronsTextView.setText(getResources().getString(
                                R.string.product_detail_comment_prons_empty_label_1));
                    } else {
                        pronsTextView.setText(productReviewItemInfo.getProns());
                    }

                    ratingBar.setRating(productReviewItemInfo.getScore());

                    // The divider under the last row is hidden.
                    if (i == num - 1) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }

                    // Each row's image strip is looked up and cleared before its thumbnails are
                    // added.
                    productHomeDetailSunOrderImageLinearLayout.removeAllViews();

                    if (productReviewItemInfo.getUIImageList() != null
                            && productReviewItemInfo.getUIImageList().size() > 0) {

                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 10, 0);

                        for (String itemUrl : productReviewItemInfo.getUIImageList()) {

                            LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(
                                    R.layout.my_sun_order_reply_imageview, null);
                            ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
                            // 判断获取的url是否合法
                            setImageView(replyImageView, itemUrl);
                            replyLinearLayout.setOnClickListener(new OnClickListener() {

                                public void onClick(View v) {

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(
                                            "PRODUCT_PHOTO_SPECIFICATION_DATA",
                                            getImageData(productReviewItemInfo.getUIImageList()));
                                    IntentUtil.redirectToNextActivity(ProductActivity.this,
                                            ProductPhotoSpecificationActivity.class, bundle);
                                }
                            });

                            productHomeDetailSunOrderImageLinearLayout.addView(replyLinearLayout, layoutParams);
                        }

                    }
                    mProductHomeCommentLayout.addView(view);
                }

            }
        }
    };

    /**
     * Loads a URL into the view with the medium placeholder, or shows only the placeholder for
     * null; used by the summary rows.
     */
    private void setImageView(ImageView imageView, String url) {
        if (url != null) {
            ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_m);
        } else {
            imageView.setImageResource(R.drawable.loadingimg_m);
        }
    }

    /**
     * Wraps a list of image URLs for the photo viewer bundle.
     */
    private ImageData getImageData(List<String> imageList) {
        ImageData imageData = new ImageData();
        imageData.setImageList(imageList);
        return imageData;
    }

    /**
     * Opens the full comment list with the product code and the loaded details.
     */
    public void toUserCommentPage(View arg0) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRODUCT_CODE, mProductDetailsInfo.getCode());
        bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
        IntentUtil.redirectToNextActivity(this, ProductCommentListActivity.class, bundle);
    }

    private void initMaybeProductData() {

        // Each call rebuilds the list layout with one cell per product. A missing or empty list shows
        // the empty message instead.
        if (maybeLikeProducts != null && maybeLikeProducts.size() != 0) {
            horizontalscrollview.setVisibility(View.VISIBLE);
            mMaybeLikeProductsEmpty.setVisibility(View.GONE);

            LinearLayout layout2 = (LinearLayout) findViewById(R.id.product_detail_maybelikeproducts_list_layout);
            // Blocking descendant focus keeps the cells from taking focus.
            layout2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            layout2.removeAllViews();
            for (int i = 0; i < maybeLikeProducts.size(); i++) {
                LinearLayout maybelikeListCellLayout = (LinearLayout) mLayoutInflater.inflate(
                        R.layout.product_detail_maybelike_list_cell, null);
                ImageView imageView = (ImageView) maybelikeListCellLayout
                        .findViewById(R.id.product_detail_maybelikeproducts_image);
                TextView titleTextView = (TextView) maybelikeListCellLayout
                        .findViewById(R.id.product_detail_maybelikeproducts_title);
                TextView basepriceTextView = (TextView) maybelikeListCellLayout
                        .findViewById(R.id.product_detail_maybelikeproducts_baseprice);
                TextView newpriceTextView = (TextView) maybelikeListCellLayout
                        .findViewById(R.id.product_detail_maybelikeproducts_newprice);

                final ProductDetailsInfo surprisedProduct = maybeLikeProducts.get(i);

                // Sell and market price text come from PriceInfoHelper, and the market price line
                // goes through hideIfMktPriceLarger with the raw base and sell prices.
                String groupImageUrl = ImageUrlUtil.getImageUrl(surprisedProduct.getImageUrl());
                ImageLoaderUtil.displayImage(groupImageUrl, imageView, R.drawable.loadingimg_s);
                PriceInfo priceInfo = surprisedProduct.getPrice();
                String newPriceString = PriceInfoHelper.getSellPrice(priceInfo);
                newpriceTextView.setText(newPriceString);

                String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
                basepriceTextView.setText(mktPriceString);

                double mktPrice = priceInfo.getBasicPrice();
                double sellPrice = priceInfo.getSellPrice();
                PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, basepriceTextView);

                titleTextView.setText(surprisedProduct.getTitle());

                maybelikeListCellLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ProductUtil.goProductDetail(ProductActivity.this, surprisedProduct.getCode() + "");
                    }
                });
                layout2.addView(maybelikeListCellLayout);
            }
        } else {
            horizontalscrollview.setVisibility(View.GONE);
            mMaybeLikeProductsEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 配送及退换货政策
     */
    private void setReturnPolicy() {

        // Fetches the return policy for the loaded product behind a spinner. A result loads its
        // HTML into the web view with JavaScript, images and single-column layout; a null result
        // shows the empty text.
        final FrameLayout productTabAfterServiceFrameLayout = (FrameLayout) findViewById(R.id.product_afterservice_framelayout);
        final View productTabAfterServiceLoading = findViewById(R.id.product_afterservice_store_loading);
        productTabAfterServiceFrameLayout.setVisibility(View.GONE);
        productTabAfterServiceLoading.setVisibility(View.VISIBLE);

        MyAsyncTask<ProductReturnPolicyInfo> myAsyncTask = new MyAsyncTask<ProductReturnPolicyInfo>(this) {

            @Override
            public ProductReturnPolicyInfo callService() throws JsonParseException, IOException, ServiceException,
                    BizException {

                return new ProductService().getProductReturnPolicy(mProductDetailsInfo.getCode());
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
                    helpContentWebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

                    helpContentWebView.loadDataWithBaseURL(null, htmlStr, "text/html",
                            "utf-8", null);

                } else {
                    showEmptyMsg();
                }
            }
        };
        myAsyncTask.executeTask();
    }

    /**
     * 查询结果为空是显示
     */
    private void showEmptyMsg() {
        TextView emptyTextView = (TextView) findViewById(R.id.product_detail_return_policy_empty_textview);
        emptyTextView.setVisibility(View.VISIBLE);
    }

}
