/*
 * Shows a gift mall product page and lets a gift card holder redeem the product. The launching
 * intent supplies a product code, an optional gift card code and price, and optionally a ready
 * ProductDetailsInfo. Without that object, details are fetched through ProductService by a content
 * resolver whose observer switches between loading, error and content views. Rendering fills the
 * image gallery, title, promotion, redeem button, attachments and HTML description, while the
 * specification and after-sale tabs load their own data only when tapped. Redeeming either checks
 * a known card with GiftMallService and opens checkout, or first opens the gift mall login and
 * continues from its callback.
 */
package com.altafen.app2.activity.product;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.checkout.GiftCheckOutActivity;
import com.altafen.app2.activity.gift.ActivityManager;
import com.altafen.app2.activity.gift.GiftLoginCallback;
import com.altafen.app2.activity.gift.GiftLoginListener;
import com.altafen.app2.activity.gift.GiftMallLoginActivity;
import com.altafen.app2.activity.gift.MyGiftMallListActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductImageInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.entity.product.ProductReturnPolicyInfo;
import com.altafen.app2.entity.product.ProductSpecificationInfo;
import com.altafen.app2.entity.product.ProductSpecificationItemInfo;
import com.altafen.app2.entity.product.ProductSpecificationsInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.listener.AddProductNotifyListener;
import com.altafen.app2.listener.AddWishListListener;
import com.altafen.app2.ui.weidget.GalleryImageView;
import com.altafen.app2.util.BrowseHistoryManager;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详细内容页
 */
public class GiftProductActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the product code; getIntentData trims the value it reads, and onClick reuses
     * the same key when handing the code to the review screen.
     */
    public static final String PRODUCT_CODE = "product_code";
    /**
     * Key for a serialized ProductDetailsInfo: when the launching intent carries one, init renders
     * it without any service call, and the package and best-sell links pass the current details on
     * under the same key.
     */
    public static final String PRODUCT_DETAIL_INFO = "product_detail_info";
    public static final String PRODUCT_SELECTED_TAB_REVIEW ="PRODUCT_SELECTED_TAB";
    private static final int IMAGE_CACHE_NUM = 4;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    // 商品信息控件
    private CBContentResolver<ProductDetailsInfo> mResolver;
    /**
     * Binds the resolver's state to the content, loading and error views chosen in
     * getProductDetailInfo; stays null when details arrive through the intent.
     */
    private ContentStateObserver mObserver;

    private Gallery mGallery;
    private Button mAddToCartButton;
    private LinearLayout mProductDetailDiscountLinearLayout;
    private LinearLayout mProductBoxHotSalesLinearLayout;

    private FrameLayout mProductTabBasicFrameLayout;
    private TextView mProductTabBasicTextView;
    private ImageView mProductTabBasicImageView;

    private FrameLayout mProductTabCommentFrameLayout;
    private TextView mProductTabCommentTextView;
    private ImageView mProductTabCommentImageView;

    private FrameLayout mProductTabSpecificationFramelayout;
    private TextView mProductTabSpecificationTextView;
    private ImageView mProductTabSpecificationImageView;

    private FrameLayout mProductTabDescriptionFrameLayout;
    private TextView mProductTabDescriptionTextView;
    private ImageView mProductTabDescriptionImageView;

    private LinearLayout mProductTabBasicLinearLayout;
    private LinearLayout mProductTabDescriptionLinearLayout;
    private LinearLayout mProductTabAftersaleLinearLayout;
    private LinearLayout mProductTabSpecificationLinearLayout;

    private ProductDetailGalleryAdapter mProductDetailGalleryAdapter;

    /**
     * Set by the add button click; cleared by onResume, by addProductToCart right after it
     * dispatches, and by the arrival-notice broadcast. While it is true, further clicks on the
     * button are ignored.
     */
    private boolean mAddToCartButtonStatu;// 点下后正在加入购物车过程中
    /**
     * Set by a wish-list click and cleared by onResume or the wish-list broadcast, so a second tap
     * is ignored until one of those happens.
     */
    private boolean mAddToWishListButtonstatu;// 点下后正在加入收藏夹过程中
    /**
     * Created and registered in onStart and unregistered both there, before a new one replaces it,
     * and in onDestroy; onStop leaves it registered.
     */
    private ProductDetailBroadcastReceiver mBroadcastReceiver;

    /**
     * These three fields hold the tab that setTabSelected last selected, so the next call can
     * restore its colour and hide its arrow and content; all are null until init selects the basic
     * tab.
     */
    private TextView mProductTabSelectedTextView;
    private ImageView mProductTabSelectedImageView;
    private LinearLayout mProductTabSelectedLinearLayout;
    /** 用户开关按钮设置中的浏览记录开关按钮的key */
    public static final String BROWSE_HISTORY_SHAREDPREFERENCES_KEY = "browse_history_record";

    private String mProductCode;
    /**
     * Product code whose specifications were last loaded. setSpecificationView compares it with
     * mProductCode to skip a repeat request; it starts null, so the first comparison always
     * differs and the first tap always fetches.
     */
    private String mOldmProductCode;
    /**
     * Cached return policy; null means getAftersaleData must fetch it, and a null service result
     * is stored too, so the next tap fetches again.
     */
    private ProductReturnPolicyInfo mProductReturnPolicyInfo;

    private ProductDetailsInfo mProductDetailsInfo;
    /**
     * Created empty in init and handed to the review screen as its property list.
     */
    private List<String> mProductDetailPropertyList;
    private ProgressDialog mProgressDialog;

    /**
     * Cleared each time setProductImages builds a new gallery adapter.
     */
    private Map<Integer,ImageView> mImageViewCacheMap;

    /**
     * Side length in pixels of each square gallery cell, computed once in init from the display
     * width.
     */
    private int mImageWidth;

    /**
     * mGiftCardCode, mGiftPrice, mGiftCardSysNo and mGiftCardPassword describe the card used to
     * redeem; the code and price may come from the intent, and all four are overwritten by the
     * login callback in addProductToCart.
     */
    private String mGiftCardCode;
    private double mGiftPrice;
    private int mGiftCardSysNo;
    private String mGiftCardPassword;

    public static final String PRODUCT_GIFT_CARD_CODE_KEY = "PRODUCT_GIFT_CARD_CODE";
    public static final String PRODUCT_GIFT_CARD_PRICE_KEY = "PRODUCT_GIFT_CARD_PRICE";

    /**
     * Set from the gift price of each result that setResultInfo accepts.
     */
    private double mPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before init, because findView and the loading and error
        // lookups in init read views from it.
        this.putContentView(R.layout.gift_product_detail, R.string.product_detail_title);
        init();
        returnPrevious(this);
    }

    private void init() {
        mContext = this;
        mProductDetailPropertyList = new ArrayList<String>();
        mImageViewCacheMap = new HashMap<Integer, ImageView>();
        // Cell size is one third of the display width plus half of that third, i.e. half the width
        // with integer rounding: on a 1080 px display 1080/3 = 360, then 360 + 180 = 540.
        mImageWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth()/3;
        mImageWidth +=mImageWidth/2;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Intent data must be read first, since the branch below depends on whether a details
        // object was passed in.
        getIntentData();
        findView();
        // Selects the basic tab before any content is shown; on this first call no previous
        // selection exists, so setTabSelected skips its restore steps.
        setTabSelected(mProductTabBasicTextView,
                mProductTabBasicImageView, mProductTabBasicLinearLayout);

        // With details passed in, no observer manages the loading and error views, so they are
        // hidden by hand before rendering with the intent's code.
        if (mProductDetailsInfo != null) {
            View loading = findViewById(R.id.loading);
            View error = findViewById(R.id.error);
            loading.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            setResultInfo(mProductDetailsInfo, mProductCode);
        } else {
            // Otherwise the details are fetched, and the observer drives the loading and error
            // views until the result arrives.
            getProductDetailInfo(mProductCode);
        }
    }

    /**
     * Looks up all tab, gallery and button views once and registers this activity as click
     * listener for the four tab headers, the add button and the package and best-sell rows;
     * onClick dispatches on view id.
     */
    private void findView() {
        mProductTabBasicFrameLayout = (FrameLayout) findViewById(R.id.product_tab_basic_framelayout);
        mProductTabBasicTextView = (TextView) findViewById(R.id.product_tab_basic_textview);
        mProductTabBasicImageView = (ImageView) findViewById(R.id.product_tab_basic_imageview);

        mProductTabDescriptionFrameLayout = (FrameLayout) findViewById(R.id.product_tab_description_framelayout);
        mProductTabDescriptionTextView = (TextView) findViewById(R.id.product_tab_description_textview);
        mProductTabDescriptionImageView = (ImageView) findViewById(R.id.product_tab_description_imageview);

        mProductTabCommentFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_framelayout);
        mProductTabCommentTextView = (TextView) findViewById(R.id.product_tab_comment_textview);
        mProductTabCommentImageView = (ImageView) findViewById(R.id.product_tab_comment_imageview);

        mProductTabSpecificationFramelayout = (FrameLayout) findViewById(R.id.product_tab_specification_framelayout);
        mProductTabSpecificationTextView = (TextView) findViewById(R.id.product_tab_specification_textview);
        mProductTabSpecificationImageView = (ImageView) findViewById(R.id.product_tab_specification_imageview);

        mProductTabBasicLinearLayout = (LinearLayout) findViewById(R.id.product_tab_basic_linearlayout);
        mProductTabDescriptionLinearLayout = (LinearLayout) findViewById(R.id.product_tab_description_linearlayout);
        mProductTabAftersaleLinearLayout = (LinearLayout) findViewById(R.id.product_tab_aftersale_linearlayout);
        mProductTabSpecificationLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_linearlayout);

        mGallery = (Gallery) findViewById(R.id.product_detail_gallery);

        mAddToCartButton = (Button) findViewById(R.id.product_detail_addtocart);

        mProductDetailDiscountLinearLayout = (LinearLayout) findViewById(R.id.product_detail_discount_linearlayout);
        mProductBoxHotSalesLinearLayout = (LinearLayout) findViewById(R.id.product_box_hot_sales_linearlayout);

        mProductTabBasicFrameLayout.setOnClickListener(this);
        mProductTabDescriptionFrameLayout.setOnClickListener(this);
        mProductTabCommentFrameLayout.setOnClickListener(this);
        mProductTabSpecificationFramelayout.setOnClickListener(this);

        mAddToCartButton.setOnClickListener(this);

        mProductDetailDiscountLinearLayout.setOnClickListener(this);
        mProductBoxHotSalesLinearLayout.setOnClickListener(this);
    }

    /**
     * 获取从商品页除带来的Intent数据
     */
    private void getIntentData() {
        // getStringExtra returns null when the key is missing, hence the null check before
        // trimming surrounding whitespace.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);

        if (mProductCode != null) {
            mProductCode = mProductCode.trim();
        }

        mGiftCardCode = getIntent().getStringExtra(PRODUCT_GIFT_CARD_CODE_KEY);
        // A missing price yields 0.
        mGiftPrice = getIntent().getDoubleExtra(PRODUCT_GIFT_CARD_PRICE_KEY, 0);

        // A null value here sends init down the fetch path instead of rendering at once.
        mProductDetailsInfo = (ProductDetailsInfo) getIntent().getSerializableExtra(PRODUCT_DETAIL_INFO);
    }

    /**
     * 设置商品详细内容Tab的选中
     * @param textView 标签
     * @param imageView 箭头图标
     * @param linearLayout Tab显示的内容
     */
    private void setTabSelected(TextView textView, ImageView imageView,
            LinearLayout linearLayout) {
        // The previously selected tab, if any, goes back to black with its arrow and content
        // hidden, so only the newly chosen tab's content stays visible among tabs switched through
        // here.
        if (mProductTabSelectedTextView != null) {
            mProductTabSelectedTextView.setTextColor(this.getResources().getColor(
                    R.color.product_tab_black));
        }
        if (mProductTabSelectedImageView != null) {
            mProductTabSelectedImageView.setVisibility(View.GONE);
        }
        if (mProductTabSelectedLinearLayout != null) {
            mProductTabSelectedLinearLayout.setVisibility(View.GONE);
        }

        // The new tab gets its content shown, red text and a visible arrow, and becomes the
        // selection the next call undoes.
        linearLayout.setVisibility(View.VISIBLE);
        textView.setTextColor(this.getResources().getColor(R.color.product_tab_red));
        imageView.setVisibility(View.VISIBLE);
        mProductTabSelectedTextView = textView;
        mProductTabSelectedImageView = imageView;
        mProductTabSelectedLinearLayout = linearLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The one registered at the last start goes first, so a restart leaves one receiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new ProductDetailBroadcastReceiver();
        // One receiver is registered under two filters, one per action; a single
        // unregisterReceiver call removes both registrations.
        IntentFilter filter = new IntentFilter("oysd after add wish list action");
        registerReceiver(mBroadcastReceiver, filter);

        filter = new IntentFilter("oysd_add_to_arrival_notice_broadcast");
        registerReceiver(mBroadcastReceiver, filter);
    };

    /**
     * 返回到本页面后，添加收藏夹或到货通知成功后的广播接收的响应事件
     */
    private class ProductDetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The wish-list action frees the wish-list button; the arrival-notice action frees the
            // add button, since onClick sends that button to the arrival-notice flow when online
            // stock is not above zero.
            String action = intent.getAction();
            if ("oysd after add wish list action".equals(action)) {
                mAddToWishListButtonstatu = false;
            } else if("oysd_add_to_arrival_notice_broadcast".equals(action)){
                mAddToCartButtonStatu = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the page frees both buttons even if no broadcast arrived, so a cancelled
        // login does not leave them blocked.
        mAddToCartButtonStatu = false;
        mAddToWishListButtonstatu = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered only if onStart ever ran and created it; otherwise unregisterReceiver would
        // be called on null.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 调用webservice获取商品详细信息
     * @param productCode 商品编号
     */
    private void getProductDetailInfo(final String productCode) {
        // query performs the service call for the given code; onLoaded passes the result, which
        // may be null, to setResultInfo together with that same code.
        mResolver = new CBContentResolver<ProductDetailsInfo>() {

            @Override
            public ProductDetailsInfo query() throws IOException, ServiceException, BizException {
                 return new ProductService().getProductDetails(productCode);
            }

            @Override
            public void onLoaded(ProductDetailsInfo result) {
                setResultInfo(result, productCode);
            };
        };
        mObserver = new ContentStateObserver();
        // The observer is given the content root plus the ids of the product layout, loading view
        // and error view that it switches between as the resolver's state changes.
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content),
                R.id.product_linearlayout, R.id.loading, R.id.error);
        mObserver.setResolver(mResolver);
        mResolver.setVisible(true);
        // The observer is attached and the resolver made visible before the query starts, so the
        // first state change already reaches the views.
        mResolver.startQuery();
    }

    /**
     * 页面加载初始化完成后的显示
     * @param result 商品详细信息
     * @param productCode 商品编码
     */
    private void setResultInfo(ProductDetailsInfo result, String productCode) {
        // The fields are assigned before addToBrowseHistory and setProductDetail because both read
        // mProductDetailsInfo rather than the argument.
        if (result != null) {
            mProductDetailsInfo = result;
            mProductCode = productCode;
            mPrice = result.getGiftPrice();
            // 把浏览记录保存到本地
            addToBrowseHistory();
            setProductDetail(mProductDetailsInfo);
        } else {
            // A null result shows the empty message and hides the whole detail layout; nothing
            // else on the page is filled.
            TextView productDetailEmptyLayout = (TextView) findViewById(R.id.product_detail_empty_layout);
            productDetailEmptyLayout.setVisibility(View.VISIBLE);
            LinearLayout productDetailLinearLayout = (LinearLayout) findViewById(R.id.product_detail_linearlayout);
            productDetailLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存商品浏览历史记录
     */
    private void addToBrowseHistory() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // History is recorded unless the user turned the setting off; a missing preference counts
        // as enabled.
        boolean isHistoryRecordEnable = sharedPreferences.getBoolean(BROWSE_HISTORY_SHAREDPREFERENCES_KEY, true);
        if (isHistoryRecordEnable) {
            BrowseHistoryManager sBrowseHistoryManager = new BrowseHistoryManager(mContext);
            // Products without a price object are left out, since a history entry needs both the
            // basic and the current price.
            if(mProductDetailsInfo != null && mProductDetailsInfo.getPrice() != null) {
                sBrowseHistoryManager.addProduct(mProductDetailsInfo.getCode(), mProductDetailsInfo.getImageUrl()
                        , mProductDetailsInfo.getPrice().getBasicPrice(), mProductDetailsInfo.getPrice().getCurrentPrice()
                        , mProductDetailsInfo.getTitle());
            }
        }
    }

    /**
     * 显示商片详细信息，并为图片添加监听
     * @param productDetailsInfo 商品详细信息
     */
    private void setProductDetail(ProductDetailsInfo productDetailsInfo) {
        // Fills the gallery first, then title, promotion and button state, then attachments and
        // description.
        setProductImages(productDetailsInfo);
        setProductBasicInfo(productDetailsInfo);
        setProductDetailItemLayout(productDetailsInfo);
    }

    /**
     * 为所有图片添加监听
     * @param productDetailsInfo
     */
    private void setProductImages(final ProductDetailsInfo productDetailsInfo) {
        // Builds one thumbnail URL per product image at size 180; a null URL becomes "" so list
        // positions keep matching image positions, and with no image list at all a single "" entry
        // still gives the gallery one cell.
        List<String> imageUrlList = new ArrayList<String>();
        if (productDetailsInfo != null && productDetailsInfo.getProductImageList() != null) {
            List<ProductImageInfo> productImageInfoList = productDetailsInfo.getProductImageList();
            for (int i = 0; i < productImageInfoList.size(); i++) {
                ProductImageInfo productImageInfo = productImageInfoList.get(i);
                //拼接imgurl
                String imageUrl = ImageUrlUtil.getImageUrl(productImageInfo.getSmallImageUrl(),
                        180);
                if (imageUrl != null) {
                	imageUrlList.add(imageUrl);
                } else {
                    imageUrlList.add("");
                }
            }
        } else {
        	imageUrlList.add("");
        }
        if(mImageViewCacheMap != null ) {
            // Cached image views belong to the old image list and are dropped before a new adapter
            // is set.
            mImageViewCacheMap.clear();
        }
        mProductDetailGalleryAdapter = new ProductDetailGalleryAdapter(this,imageUrlList);
        mGallery.setAdapter(mProductDetailGalleryAdapter);
        // With more than one image the gallery starts on index 1, so with three images the middle
        // one is centred.
        if (imageUrlList.size()>1) {
        	mGallery.setSelection(1);
		}
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the currently centred item opens the photo viewer; taps on other
                // positions do nothing here.
                if (mGallery.getSelectedItemPosition() == position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA",
                            getImageData());
					IntentUtil.redirectToNextActivity(GiftProductActivity.this,
							ProductPhotoSpecificationActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 填写大图的数据
     * @return 大图数据
     */
    private ImageData getImageData() {
        // Builds size 200 URLs from the same small image URLs as the gallery, one per image with
        // "" for a null URL; missing details or images give an empty list.
        ImageData mImageData = new ImageData();
        List<String> imageBigUrlList = new ArrayList<String>();
        if (mProductDetailsInfo != null) {
        	List<ProductImageInfo> productImageInfos = mProductDetailsInfo.getProductImageList();
            if (productImageInfos != null && productImageInfos.size() != 0) {
                for (int i = 0; i < productImageInfos.size(); i++) {
                    String imageUrl = ImageUrlUtil.getImageUrl(productImageInfos.get(i).getSmallImageUrl(),
                            200);
                    if (imageUrl != null) {
                    	imageBigUrlList.add(imageUrl);
                    } else {
                        imageBigUrlList.add("");
                    }
                }
            }
        }
        mImageData.setImageList(imageBigUrlList);
        return mImageData;
    }

    /**
     * 设置基本信息
     * @param productDetailsInfo 商品详细信息
     */
    private void setProductBasicInfo(ProductDetailsInfo productDetailsInfo) {
        TextView productNameTextView = (TextView) findViewById(R.id.product_detail_product_name_textview);
        TextView productPromotionTextView = (TextView) findViewById(R.id.product_detail_product_promotion);
        // A null title leaves whatever text the name view already has; a null or empty promotion
        // hides the promotion line.
        if (productDetailsInfo.getTitle() != null) {
            productNameTextView.setText(productDetailsInfo.getTitle());
        }
        if (productDetailsInfo.getPromotionTitle() == null || "".equals(productDetailsInfo.getPromotionTitle())) {
            productPromotionTextView.setVisibility(View.GONE);
        } else {
            productPromotionTextView.setVisibility(View.VISIBLE);
            productPromotionTextView.setText(productDetailsInfo.getPromotionTitle());
        }

        // 设置下面的按钮的标题
        if (productDetailsInfo.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL) {
            if (productDetailsInfo.getOnLineQty() > 0) {
                mAddToCartButton.setEnabled(true);
                mAddToCartButton.setText(R.string.gift_product_detail_addtocart_title);
            } else {
                mAddToCartButton.setEnabled(false);
                mAddToCartButton.setText(R.string.product_detail_pay_title_hint);
                mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
            }
        } else if (productDetailsInfo.getProductStatus() == 0) { // 下架
            mAddToCartButton.setEnabled(false);
            mAddToCartButton.setText(R.string.product_detail_pay_title_hint);
            mAddToCartButton.setBackgroundResource(R.drawable.bg_btn_add_cart);
        }
    }

    /**
     * 设置商品描述
     * @param productDetailsInfo 商品详细信息
     */
    private void setDescriptionView(ProductDetailsInfo productDetailsInfo) {
        WebView webView = (WebView) findViewById(R.id.product_tab_description_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置js可用
        webSettings.setLoadsImagesAutomatically(true); // 设置自动加载图片
        // Wide viewport together with overview mode lets the page scale down to the screen width.
        webSettings.setUseWideViewPort(true); // 设置是否使用wide viewport
        webSettings.setLoadWithOverviewMode(true); // Whether to use overview mode by
                                                   // default. If enabled, WebView will zoom out
                                                   // to fill screen width
        webSettings.setSupportZoom(true);//设置是否可以缩放
        // setDisplayZoomControls exists from API level 11, so older devices keep the built-in zoom
        // with its on-screen buttons.
        if(android.os.Build.VERSION.SDK_INT > 10) { //3.0以上版本才能隐藏缩放控件
            webSettings.setBuiltInZoomControls(true);//设置是否显示缩放控件
            webSettings.setDisplayZoomControls(false);//是否隐藏缩放控件
        } else {
            webSettings.setBuiltInZoomControls(true);
        }

        // 去掉商品详情中的"Σ"字符
        String productDescLong = (productDetailsInfo.getProductDescLong() != null) ? productDetailsInfo
                .getProductDescLong().replace("Σ", "") : "";
        // The HTML is loaded as a UTF-8 string with empty base and history URLs.
        webView.loadDataWithBaseURL("", productDescLong, "text/html", "UTF-8", "");
    }

    /**
     * 获取商品参数信息
     */
    private void setSpecificationView() {
        // mProductCode must be non-null here, since equals is called on it. Three outcomes: a new
        // non-empty code fetches, a new empty code shows the empty message, and the code already
        // loaded just shows the views filled earlier. Example: with code "A", the first tap
        // fetches and sets mOldmProductCode to "A", and later taps take the last branch without a
        // request.
        if (!mProductCode.equals(mOldmProductCode)) {
            if (!"".equals(mProductCode)) {
                final ScrollView productTabSpecificationScrollView = (ScrollView) findViewById(R.id.product_tab_specification_scrollview);
                final View productTabSpecificationLoading = findViewById(R.id.product_tab_specification_loading);
                // The scroll area is hidden and the loading view shown until onLoaded swaps them
                // back.
                productTabSpecificationScrollView.setVisibility(View.GONE);
                productTabSpecificationLoading.setVisibility(View.VISIBLE);
                new MyAsyncTask<ProductSpecificationsInfo>(this) {
                    @Override
                    public ProductSpecificationsInfo callService() throws IOException, JsonParseException,
                            BizException, ServiceException {
                        return new ProductService().getProductSpecification(mProductCode);
                    }

                    @Override
                    public void onLoaded(ProductSpecificationsInfo result) throws Exception {
                        // Recorded only in onLoaded, so until a load has completed every tap on
                        // the tab issues a new request.
                        mOldmProductCode = mProductCode;
                        productTabSpecificationScrollView.setVisibility(View.VISIBLE);
                        productTabSpecificationLoading.setVisibility(View.GONE);
                        LinearLayout productTabSpecificationContentLinearLayout = (LinearLayout) findViewById(R.id.product_tab_specification_content_linearlayout);
                        TextView productTabSpecificationEmptyTextView = (TextView) findViewById(R.id.product_tab_specification_empty_textview);

                        // A non-null result fills the title and the specification body; null shows
                        // the empty message.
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
     * 获取商品售后信息
     */
    private void getAftersaleData() {
        final View afterSaleLoadingView = findViewById(R.id.product_detail_aftersale_loading);
        // The cached policy is reused when present; otherwise a fetch starts, unless the code is
        // empty, in which case nothing is loaded and the loading view is left as it was.
        if (mProductReturnPolicyInfo == null) {
            if (!"".equals(mProductCode)) {
                afterSaleLoadingView.setVisibility(View.VISIBLE);
                new MyAsyncTask<ProductReturnPolicyInfo>(this) {
                    @Override
                    public ProductReturnPolicyInfo callService() throws IOException, JsonParseException,
                            BizException, ServiceException {
                        return new ProductService().getProductReturnPolicy(mProductCode);
                    }

                    @Override
                    public void onLoaded(ProductReturnPolicyInfo result) throws Exception {
                        afterSaleLoadingView.setVisibility(View.GONE);
                        // The result is cached even when null, and setAfterSaleView then shows the
                        // empty message.
                        mProductReturnPolicyInfo = result;
                        setAfterSaleView();
                    }
                }.executeTask();
            }
        } else {
            afterSaleLoadingView.setVisibility(View.GONE);
            setAfterSaleView();
        }
    }

    /**
     * 显示商品售后信息
     */
    private void setAfterSaleView() {
        WebView afterSaleWebView = (WebView) findViewById(R.id.product_detail_aftersale_webview);
        TextView afterSaleEmptyTextView = (TextView) findViewById(R.id.product_aftersale_listview_empty_textview);

        // The WebView is shown only for non-null, non-empty content; the single-column layout fits
        // the HTML to the screen width.
        if (mProductReturnPolicyInfo != null && mProductReturnPolicyInfo.getContent() != null
                && !"".equals(mProductReturnPolicyInfo.getContent())) {
            afterSaleWebView.setVisibility(View.VISIBLE);
            afterSaleEmptyTextView.setVisibility(View.GONE);
            afterSaleWebView.getSettings().setJavaScriptEnabled(true); // 设置js可用
            afterSaleWebView.getSettings().setLoadsImagesAutomatically(true); // 设置自动加载图片
            afterSaleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String content = mProductReturnPolicyInfo.getContent().replace("Σ", "");
            afterSaleWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        } else {
            afterSaleWebView.setVisibility(View.GONE);
            afterSaleEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setProductBasicData(ProductSpecificationsInfo data) {
        TextView productTabSpecificationTitleTextView = (TextView) findViewById(R.id.product_tab_specification_title_textview);
        // Requires the result to carry product basic info, since its title is read without a null
        // check.
        productTabSpecificationTitleTextView.setText(data.getProductBasicInfo().getTitle());
    }

    private void setProductSpecificationData(ProductSpecificationsInfo data) {

        LinearLayout productTabSpecificationListView = (LinearLayout) findViewById(R.id.product_tab_specification_listview);
        WebView productTabSpecificationWebView = (WebView) findViewById(R.id.product_tab_specification_webview);
        TextView productTabSpecificationEmptyTitleTextView = (TextView) findViewById(R.id.product_tab_specification_empty_title_textview);
        // The empty-title view is hidden and old rows removed first, so reloading does not append
        // a second set of rows.
        productTabSpecificationEmptyTitleTextView.setVisibility(View.GONE);
        productTabSpecificationListView.removeAllViews();
        // Type 0 means structured groups rendered as native rows; any other type is treated as
        // HTML content for the WebView.
        if (data.getType() == 0) {
            productTabSpecificationWebView.setVisibility(View.GONE);

            List<ProductSpecificationInfo> productSpecificationInfos = data.getSpecificationInfo();

            if (productSpecificationInfos != null && productSpecificationInfos.size() > 0) {
                productTabSpecificationListView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each group row gets a 10 px bottom margin, giving a gap between groups.
                layoutParams.setMargins(0, 0, 0, 10);
                for (ProductSpecificationInfo productSpecificationInfo : productSpecificationInfos) {
                    productTabSpecificationListView.addView(getSpecification(productSpecificationInfo),
                            layoutParams);
                }
            } else {
                productTabSpecificationListView.setVisibility(View.GONE);
                productTabSpecificationEmptyTitleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            productTabSpecificationWebView.setVisibility(View.VISIBLE);
            productTabSpecificationListView.setVisibility(View.GONE);
            productTabSpecificationWebView.getSettings().setJavaScriptEnabled(true); // 设置js可用
            productTabSpecificationWebView.getSettings().setLoadsImagesAutomatically(true); // 设置自动加载图片
            productTabSpecificationWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String productSpecificationContent = (data.getSpecificationContent() != null) ? data
                    .getSpecificationContent().replace("Σ", "") : "";
            productTabSpecificationWebView.loadDataWithBaseURL("", productSpecificationContent, "text/html",
                    "UTF-8", "");
        }
    }

    private LinearLayout getSpecification(ProductSpecificationInfo productSpecificationInfo) {
        // Inflated without a parent, so the caller's layout params decide the row's size; the
        // specification list must be non-null.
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
                itemValueTextView.setTextColor(this.getResources().getColor(R.color.product_tab_black));
                itemValueTextView.setTextSize(14);
                // Each item becomes "key：value" with a full-width colon; String.valueOf and append
                // turn a null key or value into the text "null". Null items are skipped.
                itemValueTextView.setText(new StringBuilder(String.valueOf(item.getKey())).append("：")
                        .append(item.getValue()).toString());
                productDetailSpecificationCell.addView(itemValueTextView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return productDetailSpecificationCell;
    }

    /**
     * 根据Webservice返回的数据动态设置页面内的显示内容
     * @param productDetailsInfo 相应页面
     */
    private void setProductDetailItemLayout(ProductDetailsInfo productDetailsInfo) {
        // Only attachments and description are set here; the gift list and discount row have their
        // own methods.
        setAttachmentInfoView(productDetailsInfo);
        setDescriptionView(productDetailsInfo);

    }

    private void setProductDiscount(ProductDetailsInfo productDetailsInfo) {
        // The package row is visible only when the package content list is non-null and non-empty.
        if (productDetailsInfo.getPackageContentInfo() != null && productDetailsInfo.getPackageContentInfo().size() > 0) {
            mProductDetailDiscountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mProductDetailDiscountLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 获取商品相关附件
     * @param productDetailsInfo
     */
    private void setAttachmentInfoView(ProductDetailsInfo productDetailsInfo) {
        LinearLayout productDetailAttachmentLinearLayout = (LinearLayout) findViewById(R.id.product_detail_attachment_linearlayout);
        // Hidden for a null or empty attachment list; otherwise old cells are removed before one
        // cell per attachment is added with its index.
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

    private LinearLayout getAttachmentInfo(ProductInfo productInfo, int num) {
        LinearLayout curProductDetailAttachmentCell = (LinearLayout) mLayoutInflater.inflate(
                R.layout.product_detail_attachment_cell, null);
        TextView productDetailAttachmentTitleTextView = (TextView) curProductDetailAttachmentCell
                .findViewById(R.id.product_detail_attachment_title_textview);
        TextView productDetailAttachmentNumTextView = (TextView) curProductDetailAttachmentCell
                .findViewById(R.id.product_detail_attachment_num_textview);
        TextView productDetailAttachmentContentTextView = (TextView) curProductDetailAttachmentCell
                .findViewById(R.id.product_detail_attachment_content_textview);
        TextView productDetailAttachmentUnitTextView = (TextView) curProductDetailAttachmentCell
                .findViewById(R.id.product_detail_attachment_unit_textview);

        // Only the first cell shows the section title, so the list carries a single heading.
        if (num == 0) {
            productDetailAttachmentTitleTextView.setVisibility(View.VISIBLE);
        } else {
            productDetailAttachmentTitleTextView.setVisibility(View.GONE);
        }
        // Numbers are 1-based: index 0 shows "1." and index 2 shows "3."; the unit reads "x" plus
        // the gift count, e.g. "x2".
        productDetailAttachmentNumTextView.setText(new StringBuilder("").append(String.valueOf(num + 1))
                .append(".").toString());
        productDetailAttachmentContentTextView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim()
                : "");
        productDetailAttachmentUnitTextView.setText(new StringBuilder("").append(String.valueOf("x"))
                .append(productInfo.getGiftCount()).toString());
        return curProductDetailAttachmentCell;
    }

    private void setProductGiftListViewStup(ProductDetailsInfo productDetailsInfo) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.product_detail_gift_linearlayout);
        linearLayout.removeAllViews();
        // Gift rows appear only when the product is flagged as having gifts and the gift list is
        // non-empty; old rows are removed first in either case.
        if (productDetailsInfo.isHaveGift() && productDetailsInfo.getGiftInfos() != null
                && productDetailsInfo.getGiftInfos().size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (ProductInfo productInfo : productDetailsInfo.getGiftInfos()) {
                linearLayout.addView(getGiftProduct(productInfo), layoutParams);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private LinearLayout getGiftProduct(ProductInfo productInfo) {
        LinearLayout convertView = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_gift_cell, null);
        if (convertView != null) {
            ImageView productItemImageImageView = (ImageView) convertView
                    .findViewById(R.id.product_detail_gift_image_imageview);
            TextView productDetailGiftTitleTextView = (TextView) convertView
                    .findViewById(R.id.product_detail_gift_title_textview);
            TextView productDetailGiftUnitTextView = (TextView) convertView
                    .findViewById(R.id.product_detail_gift_unit_textview);

            // A null small image URL shows the placeholder drawable directly instead of starting a
            // load.
            String productImageUrl = ImageUrlUtil.getImageUrlSmall(productInfo.getImageUrl());
            if (productImageUrl != null) {
                ImageLoaderUtil.displayImage(productImageUrl, productItemImageImageView, R.drawable.loadingimg_m);
            } else {
                productItemImageImageView.setImageResource(R.drawable.loadingimg_m);
            }
            productDetailGiftTitleTextView.setText(productInfo.getTitle() != null ? productInfo.getTitle().trim()
                    : "");

            productDetailGiftUnitTextView.setText("x"+String.valueOf(productInfo.getGiftCount()));
        }
        return convertView;
    }

    private void addProductToCart() {
        // A known card code goes straight to the exchange check; otherwise the gift mall login
        // opens with a parcelable listener whose callback stores the card's code, number, password
        // and price before continuing to checkout.
        if (mGiftCardCode != null && !"".equals(mGiftCardCode)) {
            gotoCheckOut();
        } else {
            GiftLoginListener giftLoginListener = new GiftLoginListener(new GiftLoginCallback() {

                @Override
                public void OnLogined(String giftCardCode, int giftCardSysNo,String password, double price) {
                    mGiftCardCode = giftCardCode;
                    mGiftCardSysNo = giftCardSysNo;
                    mGiftCardPassword = password;
                    mGiftPrice = price;
                    gotoCheckOut();
                }

            });

            Bundle bundle = new Bundle();
            bundle.putParcelable("GIFT_MALL_LOGIN_LISTENER", giftLoginListener);

            IntentUtil.redirectToNextActivity(GiftProductActivity.this, GiftMallLoginActivity.class, bundle);
        }
        // The flag is cleared as soon as the next step is dispatched, not when checkout or login
        // ends, so the button accepts taps again at once.
        mAddToCartButtonStatu = false;
    }

    private void gotoCheckOut() {
          // Needs loaded details, since the product ID is read from mProductDetailsInfo and used
          // as the number checked for exchange.
          checkCanChange(mGiftCardCode, mProductDetailsInfo.getID());
    }

    private void checkCanChange(final String code, final int sysno) {
        // 显示进度条
        showProgressDialog();

        // 是否可兑换
        new MyAsyncTask<CommonResultInfo>(this) {

            @Override
            public CommonResultInfo callService() throws IOException, JsonParseException, BizException,
                    ServiceException {

                // Asks the gift mall service whether the card code can be exchanged for the
                // product with this number.
                return new GiftMallService().checkAndGetCanExchange(code, sysno);
            }

            @Override
            public void onLoaded(CommonResultInfo data) throws Exception {
                // The dialog closes before the result is examined; a null result closes it and
                // does nothing more.
                closeProgressDialog();

                if (data != null) {
                    // Status 1 registers this activity with ActivityManager and opens checkout
                    // with the product ID, product code and card code; any other status shows the
                    // service's error message as a toast.
                    if (data.getStatus() == 1) {// 可以兑换
                        ActivityManager.addActivity(GiftProductActivity.this);

                        Bundle bundle = new Bundle();
                        bundle.putInt("GIFT_CHECK_OUT_PRODUCT_SYSNO", mProductDetailsInfo.getID());
                        bundle.putString("GIFT_CHECK_OUT_PRODUCT_CODE", mProductDetailsInfo.getCode());
                        bundle.putString("GIFT_CHECK_OUT_GIFT_CARD_CODE", mGiftCardCode);
                        IntentUtil.redirectToNextActivity(GiftProductActivity.this, GiftCheckOutActivity.class, bundle);
                    } else {
                        // 提示不可兑换
                        MyToast.show(GiftProductActivity.this, data.getErrorMessage());
                    }
                }
            }
        }.executeTask();
    }

    private void showProgressDialog() {
        // Failure to build or show the dialog is swallowed, so the exchange request still runs
        // without it.
        try {
            mProgressDialog = DialogUtil.getProgressDialog(this,
                    getResources().getString(R.string.loading_message_tip));
            mProgressDialog.show();
        } catch (Exception e) {

        }
    }

    private void closeProgressDialog() {
        try {
            // Dismisses only a dialog that exists and is showing, so calling this when none was
            // shown does nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


    private void addProductToArrivalNotice() {
        Bundle bundle = new Bundle();
        // The product code travels under an item-number key, and the listener gets the product ID;
        // checkLogin is given LoginActivity as the login screen.
        bundle.putString("com.neweggcn.app.activity.product.ItemNumber", mProductCode);
        CustomerAccountManager.getInstance().checkLogin(this,
                LoginActivity.class, new AddProductNotifyListener(mProductDetailsInfo.getID())
                , bundle);
    }

    private void addProductToWishList() {
        // 登录后加入收藏夹
        CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class,
                new AddWishListListener(mProductDetailsInfo.getID()), null);
    }

    /**
     * 重写了BaseActivity中的回退功能，为了传递一些数据给上一个activity
     */
    @Override
    public void onBackPressed() {
        // All three conditions hold only after the login callback, the one place mGiftCardSysNo is
        // set; back then opens the gift mall list with type 0 and the card data and finishes this
        // page. A card code from the intent alone leaves the number at 0, so back behaves
        // normally.
        if (mGiftCardSysNo > 0 && mGiftCardCode != null && !"".equals(mGiftCardCode)) {
            Bundle bundle = new Bundle();
            bundle.putInt("GIFT_MALL_LIST_TYPE", 0);
            bundle.putInt("GIFT_VOUCHER_SYSNO", mGiftCardSysNo);
            bundle.putString("GIFT_VOUCHER_CODE", mGiftCardCode);
            bundle.putString("GIFT_VOUCHER_PASSWORD", mGiftCardPassword);
            bundle.putDouble("GIFT_VOUCHER_PRICE", mGiftPrice);

            IntentUtil.redirectToMainActivity(this, MyGiftMallListActivity.class, bundle, 1);
            finish();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Frees both buttons, re-enables the add button and empties the gallery adapter's list, after
     * which getCount reports a single cell.
     */
    private void resetButtons() {
        mAddToCartButtonStatu = false;
        mAddToWishListButtonstatu = false;

        mAddToCartButton.setEnabled(true);

        mProductDetailGalleryAdapter.mImageUrlList.clear();
        mProductDetailGalleryAdapter.notifyDataSetChanged();
        mGallery.invalidate();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.product_tab_basic_framelayout:
                setTabSelected(mProductTabBasicTextView, mProductTabBasicImageView, mProductTabBasicLinearLayout);

                break;
            case R.id.product_tab_description_framelayout:
                setTabSelected(mProductTabDescriptionTextView,
                        mProductTabDescriptionImageView, mProductTabDescriptionLinearLayout);

                break;
            case R.id.product_tab_specification_framelayout:
                // Tab的属性变化
                setTabSelected(mProductTabSpecificationTextView,
                        mProductTabSpecificationImageView, mProductTabSpecificationLinearLayout);
                // 获取商品参数信息
                setSpecificationView();

                break;
            case R.id.product_tab_comment_framelayout:
                // Tab的属性变化
                setTabSelected(mProductTabCommentTextView,
                        mProductTabCommentImageView, mProductTabAftersaleLinearLayout);
                // 获取售后服务的内容
                getAftersaleData();
                break;
            case R.id.product_detail_discount_linearlayout:
                // 套餐链接跳转传递的数据
                bundle = new Bundle();
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil.redirectToNextActivity(this, ProductDetailPackageActivity.class, bundle);
                break;
            case R.id.product_box_hot_sales_linearlayout:
                // 热卖排行链接跳转传递的数据
                bundle = new Bundle();
                bundle.putSerializable(PRODUCT_DETAIL_INFO, mProductDetailsInfo);
                IntentUtil.redirectToNextActivity(this, ProductDetailBestSellActivity.class, bundle);
                break;
            case R.id.product_detail_addtocart:
                // The flag blocks repeated taps until it is cleared by addProductToCart, onResume
                // or the arrival-notice broadcast.
                if (!mAddToCartButtonStatu) {
                        mAddToCartButtonStatu = true;
                        // Online stock above zero goes to redemption; otherwise the product is
                        // registered for an arrival notice.
                        if (mProductDetailsInfo.getOnLineQty() > 0) {
                            addProductToCart();
                        } else {
                            addProductToArrivalNotice();
                        }
                }
                break;
            case R.id.product_tab_comment_write_imageview:
                // 发表评论的按钮
                bundle = new Bundle();
                // Passes the product code and the property list to the review screen.
                bundle.putSerializable(PRODUCT_CODE, mProductDetailsInfo.getCode());
                bundle.putSerializable("property_list", (Serializable) mProductDetailPropertyList);
                IntentUtil.redirectToNextActivity(this, ProductDetailCommentReviewActivity.class, bundle);
                break;
            case R.id.product_detail_addtowishlist:
                if (!mAddToWishListButtonstatu) {
                    mAddToWishListButtonstatu = true;
                    addProductToWishList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 商品相册适配器
     */
    public class ProductDetailGalleryAdapter extends BaseAdapter {
        /**
         * Shares its list with the caller, so clearing mImageUrlList from outside changes what
         * getCount reports.
         */
        private Context mContext;
        private List<String> mImageUrlList;

        public ProductDetailGalleryAdapter(Context mContext,List<String> imageUrlList) {
            mImageUrlList = imageUrlList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Never reports fewer than one item, so a null or empty list still gives the gallery
            // one placeholder cell.
            return (mImageUrlList == null || mImageUrlList.size() == 0) ? 1 : mImageUrlList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position; no data object is returned.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ImageView imageView;
            // A new ImageView is built only when no view is offered for reuse; an offered view is
            // returned as it is, without loading the image for the new position.
            if (convertView == null) {
                // The empty-list case shows the placeholder drawable in a square cell of
                // mImageWidth on white.
                if (mImageUrlList == null || mImageUrlList.size() == 0) {
                	// 没有图片时显示默认的占位图
                	imageView = new ImageView(mContext);
                    Gallery.LayoutParams mImageViewLayoutParams = new Gallery.LayoutParams(
                            mImageWidth, mImageWidth);
                    imageView.setLayoutParams(mImageViewLayoutParams);
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setImageResource(R.drawable.loadingimg_m);
                }else{
                	imageView = new ImageView(mContext);
                    ViewGroup.LayoutParams mImageViewLayoutParams = new ViewGroup.LayoutParams(-2, -1);
                    imageView.setLayoutParams(mImageViewLayoutParams);
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoaderUtil.displayImage(mImageUrlList.get(position), imageView, R.drawable.loadingimg_m);

                    // The earlier wrap/match params are replaced by square Gallery params of
                    // mImageWidth, and FIT_XY stretches the image to fill that square.
                    imageView.setLayoutParams(new Gallery.LayoutParams(mImageWidth, mImageWidth));
                    // For every position but the last, the next image is loaded into a separate
                    // GalleryImageView that is neither returned nor attached here.
                    if (position < getCount()-1) {
                    	GalleryImageView mGalleryImageView = new GalleryImageView(mContext);
                        ViewGroup.LayoutParams mImageViewLayoutParams1 = new ViewGroup.LayoutParams(-2, -1);
                        mGalleryImageView.setLayoutParams(mImageViewLayoutParams1);
                        ImageLoaderUtil.displayImage(mImageUrlList.get(position + 1), mGalleryImageView, R.drawable.loadingimg_m);
					}
                    // Likewise the previous image is loaded for positions above 1 only; with four
                    // images, position 2 loads images 3 and 1, while position 1 loads only image
                    // 2.
                    if (position > 1) {
                    	GalleryImageView mGalleryImageView = new GalleryImageView(mContext);
                        ViewGroup.LayoutParams mImageViewLayoutParams1 = new ViewGroup.LayoutParams(-2, -1);
                        mGalleryImageView.setLayoutParams(mImageViewLayoutParams1);
                        ImageLoaderUtil.displayImage(mImageUrlList.get(position - 1), mGalleryImageView, R.drawable.loadingimg_m);
					}
                }

            } else {
            	imageView = (ImageView) convertView;
            }
            return imageView;
        }
    }

    /**
     * Adapter form of the specification groups: each cell lists a group's name and its "key:value"
     * rows with an ASCII colon and the attachment text colour.
     */
    public class SpecListViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<ProductSpecificationInfo> mSpecInfos;

        public SpecListViewAdapter(List<ProductSpecificationInfo> specInfos, Context context) {
            this.mSpecInfos = specInfos;
            mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            // Requires a non-null group list, since its size is read directly.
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
            // An offered view is returned unchanged, keeping the rows of whichever group it was
            // built for.
            if (convertView != null) {
                return convertView;
            }
            convertView = mInflater.inflate(R.layout.product_detail_specification_cell, null);
            LinearLayout specificationCellLayout = (LinearLayout) convertView
                    .findViewById(R.id.product_detail_specification_cell_layout);
            ProductSpecificationInfo info = mSpecInfos.get(position);
            if (info != null) {
                TextView groupNameTextView = (TextView) convertView
                        .findViewById(R.id.product_detail_specification_cell_title);
                groupNameTextView.setText(info.getGroupName());
                List<ProductSpecificationItemInfo> itemInfos = info.getSpecificationList();
                // Rows go into the inner cell layout; null items are skipped, and the group's item
                // list must be non-null.
                for (int i = 0; i < itemInfos.size(); i++) {
                    ProductSpecificationItemInfo item = itemInfos.get(i);
                    if (item != null) {
                        TextView itemValueTextView = new TextView(mContext);
                        itemValueTextView.setTextColor(GiftProductActivity.this.getResources().getColor(
                                R.color.product_attachment_black));
                        itemValueTextView.setTextSize(14);
                        itemValueTextView.setText(new StringBuilder(String.valueOf(item.getKey())).append(":")
                                .append(item.getValue()).toString());
                        specificationCellLayout.addView(itemValueTextView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
            return convertView;
        }
    }
}
