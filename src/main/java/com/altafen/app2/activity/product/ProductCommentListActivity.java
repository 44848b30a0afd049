/*
 * Shows the paged review list for one product, split into four tabs whose selection decides which
 * review type is requested and how each row is laid out. A tab click resets the page to 1,
 * restyles the tabs, and builds a new CBCollectionResolver whose query fetches one page through
 * ProductService and also posts the reply to mHandlerReviewItemInfo. The handler drops replies
 * from replaced resolvers. It then updates the tab counts, the empty-list hint and the next page
 * number, and collects the score names later passed to the review-writing screen.
 * CustomerReviewsAdapter renders the rows, including loading and retry rows, and opens the photo
 * viewer from a row's thumbnails.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.CreateSunOrderActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductReviewCriteria;
import com.altafen.app2.entity.product.ProductReviewInfo;
import com.altafen.app2.entity.product.ProductReviewItemInfo;
import com.altafen.app2.entity.product.ProductReviewScoreInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Title: ProductCommentListActivity</p>
 * <p>Description: 商品评论列表</p>
 */
public class ProductCommentListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in getIntentData: the caller puts the product code string under
     * PRODUCT_CODE and a serialized ProductDetailsInfo under PRODUCT_DETAIL_INFO.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String PRODUCT_DETAIL_INFO = "product_detail_info";
    /**
     * Number of reviews requested per page, sent as pageSize in every query.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Handler what code for a finished query. The message obj is a Pair of the issuing resolver
     * and its ProductReviewInfo, which may be null.
     */
    private static final int MSG_REQUEST_DATA_SUCCESSED = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private FrameLayout mproductTabCommentGoodFramelayout;
    private FrameLayout mproductTabCommentMiddleFrameLayout;
    private FrameLayout mproductTabCommentPoorFrameLayout;
    private FrameLayout mproductTabCommentSunOrderFrameLayout;
    private TextView mproductTabCommentGoodTextView;
    private TextView mproductTabCommentMiddleTextView;
    private TextView mproductTabCommentPoorTextView;
    private TextView mproductTabCommentSunOrderTextView;
    private ListView mproductTabCommentListView;
    private ImageView mproductTabCommentWriteImageView;
    private TextView mproductRevuewListviewEmptyTextView;
    /**
     * View id of the currently selected tab frame. fillData and the write-button click both branch
     * on it.
     */
    private int mSelectedTabComment;
    /**
     * Review type sent as the criteria type of each query. setCommentSelected sets it from the
     * chosen tab, one fixed value per tab.
     */
    private int mLaveiPoint;
    private String mProductCode;
    /**
     * Page number for the next query. It is reset to 1 on every tab change and advanced by the
     * handler after a reply that contains reviews.
     */
    private int mPageNum = 1;
    private ProductReviewInfo mProductReviewInfo;
    private ProductDetailsInfo mProductDetailsInfo;
    /**
     * Resolver of the current tab, replaced on each tab change. Its identity is what the handler
     * compares incoming replies against.
     */
    private CBCollectionResolver<ProductReviewItemInfo> mResolverReviewItemInfo;
    private CollectionStateObserver mObserverReviewItemInfo;
    private CustomerReviewsAdapter mReviewsAdapter;
    /**
     * Names of the score items from the latest accepted reply, handed to the review-writing
     * screen.
     */
    private List<String> mProductDetailPropertyList;
    /**
     * Receives MSG_REQUEST_DATA_SUCCESSED messages posted from each resolver's query.
     */
    private Handler mHandlerReviewItemInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.product_detail_comment_review_list_layout, R.string.product_tab_comment);
        // Gives the field a value before init runs. setCommentSelected then writes the same value
        // again for the default good tab.
        mLaveiPoint = 116;
        // Order matters: the product code must be read before the first query, the views must be
        // bound before init styles them, and init triggers that first query.
        getIntentData();
        findView();
        init();
        returnPrevious(this);
    }

    private void init() {
        // mContext must be set before the inflater lookup below, and the inflater must exist
        // before any adapter row is built.
        mContext = this;
        mProductDetailPropertyList = new ArrayList<String>();
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The handler is built before the first query because every query posts to it. A no-arg
        // Handler attaches to the current thread's Looper, which during onCreate is the UI thread.
        setHandlerReviewItemInfo();
        // Opens on the good-review tab, which also starts the first request.
        setCommentSelected(R.id.product_tab_comment_good_framelayout);
    }

    /** 获取前一个界面传过来数据*/
    private void getIntentData() {
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        // This is null when the caller did not pass it. Only the write-review click reads it.
        mProductDetailsInfo = (ProductDetailsInfo) getIntent().getSerializableExtra(PRODUCT_DETAIL_INFO);
        // Trimmed so surrounding whitespace is not sent as the item code. A null code is left as
        // null.
        if(mProductCode != null){
            mProductCode = mProductCode.trim();
        }
    }

    /** 获取控件*/
    private void findView() {
        // 商品评论
        mproductTabCommentGoodFramelayout = (FrameLayout) findViewById(R.id.product_tab_comment_good_framelayout);// 好评
        mproductTabCommentGoodTextView = (TextView) findViewById(R.id.product_tab_comment_good_textview);// 好评
        mproductTabCommentGoodFramelayout = (FrameLayout) findViewById(R.id.product_tab_comment_good_framelayout);// 好评
        mproductTabCommentGoodTextView = (TextView) findViewById(R.id.product_tab_comment_good_textview);// 好评
        mproductTabCommentMiddleFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_middle_framelayout);// 中评
        mproductTabCommentMiddleTextView = (TextView) findViewById(R.id.product_tab_comment_middle_textview);// 中评
        mproductTabCommentPoorFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_poor_framelayout);// 差评
        mproductTabCommentPoorTextView = (TextView) findViewById(R.id.product_tab_comment_poor_textview);// 差评
        mproductTabCommentSunOrderFrameLayout = (FrameLayout) findViewById(R.id.product_tab_comment_sunorder_framelayout);// 晒单
        mproductTabCommentSunOrderTextView = (TextView) findViewById(R.id.product_tab_comment_sunorder_textview);// 晒单
        mproductTabCommentListView = (ListView) findViewById(R.id.product_tab_comment_listview);
        mproductTabCommentWriteImageView = (ImageView) findViewById(R.id.product_tab_comment_write_imageview); // 写点评
        mproductRevuewListviewEmptyTextView=(TextView)findViewById(R.id.product_revuew_listview_empty_textview); // 空数据提示
        // 设置监听事件
        mproductTabCommentGoodFramelayout.setOnClickListener(this);
        mproductTabCommentMiddleFrameLayout.setOnClickListener(this);
        mproductTabCommentPoorFrameLayout.setOnClickListener(this);
        mproductTabCommentSunOrderFrameLayout.setOnClickListener(this);
        mproductTabCommentWriteImageView.setOnClickListener(this);
    }

    /**
     * 设置选择哪个评论
     */
    private void setCommentSelected(final int commentId) {
        // Each tab starts from page 1. Without this reset, the new tab would continue the previous
        // tab's page count.
        mPageNum = 1;
        mSelectedTabComment = commentId;
        // Each of the four blocks styles one tab. The chosen tab gets its current background and
        // white text; the others get their normal background and tab colour. Called with one of
        // the four tab ids, exactly one tab looks selected. Example: choosing the middle tab sets
        // mLaveiPoint to 117 and leaves the other three unselected.
        if (commentId == R.id.product_tab_comment_good_framelayout) {// 好评
            mLaveiPoint = 116;
            mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left_current);
            mproductTabCommentGoodTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentGoodFramelayout.setBackgroundResource(R.drawable.tab_cmt_left);
            mproductTabCommentGoodTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));
        }
        if (commentId == R.id.product_tab_comment_middle_framelayout) {// 中评
            mLaveiPoint = 117;
            mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
            mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentMiddleFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
            mproductTabCommentMiddleTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));
        }
        if (commentId == R.id.product_tab_comment_poor_framelayout) {// 差评
            mLaveiPoint = 118;
            // The poor tab reuses the middle-tab drawables rather than having its own.
            mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle_current);
            mproductTabCommentPoorTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentPoorFrameLayout.setBackgroundResource(R.drawable.tab_cmt_middle);
            mproductTabCommentPoorTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));
        }
        if (commentId == R.id.product_tab_comment_sunorder_framelayout) {// 晒单
            mLaveiPoint = 16;
            mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right_current);
            mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mproductTabCommentSunOrderFrameLayout.setBackgroundResource(R.drawable.tab_cmt_right);
            mproductTabCommentSunOrderTextView.setTextColor(getResources().getColor(R.color.product_tab_comment_bg));
        }
        // Restarts loading for the new selection with the page and type set above.
        getServiceData();
    }

    /**
     * 获取服务端数据
     */
    private void getServiceData() {
        // A fresh resolver is built on every call. Replies still in flight for the old tab
        // therefore carry a resolver that no longer matches mResolverReviewItemInfo.
        mResolverReviewItemInfo = new CBCollectionResolver<ProductReviewItemInfo>() {
            @Override
            public HasCollection<ProductReviewItemInfo> query() throws IOException, ServiceException, BizException {
                // The fields are read when query runs, not when the resolver is built. A later
                // query on the same tab therefore picks up the page number the handler advanced.
                ProductReviewCriteria productReviewCriteria = new ProductReviewCriteria();
                productReviewCriteria.itemCode = mProductCode;
                productReviewCriteria.pageNumber = mPageNum;
                productReviewCriteria.pageSize = PAGE_SIZE;
                productReviewCriteria.type = mLaveiPoint;
                ProductReviewInfo reviewInfo = new ProductService().getGroupProductReviewInfo(productReviewCriteria);
                Message msg = new Message();
                msg.what = MSG_REQUEST_DATA_SUCCESSED;
                // Passing this resolver lets the handler tell a reply for the current tab from a
                // stale one.
                msg.obj = new Pair<CBCollectionResolver<ProductReviewItemInfo>, ProductReviewInfo>(this, reviewInfo);
                // Posted before returning so the tab counts, empty hint and page number are
                // updated alongside the list. A null reviewInfo is still posted.
                mHandlerReviewItemInfo.sendMessage(msg);
                // The same object is returned to the resolver as the HasCollection whose items
                // feed the adapter.
                return reviewInfo;
            }
        };
        // 评论数据
        mObserverReviewItemInfo = new CollectionStateObserver();
        // The observer is tied to this activity and, in setReviewListView, to the new adapter, so
        // it tracks the state of each tab's load.
        mObserverReviewItemInfo.setActivity(this);
        setReviewListView();
    }

    private void setReviewListView() {
        // The empty hint and the write button are both hidden while the new tab loads. The handler
        // shows them again depending on the reply.
        mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);
        mproductTabCommentWriteImageView.setVisibility(View.GONE);
        // A new adapter per tab discards the rows of the previous tab instead of appending to
        // them.
        mReviewsAdapter = new CustomerReviewsAdapter(this);
        mReviewsAdapter.setVisible(true);
        mObserverReviewItemInfo.setAdapters(mReviewsAdapter);
        mObserverReviewItemInfo.showContent();
        mproductTabCommentListView.setVerticalScrollBarEnabled(true);
        mproductTabCommentListView.setAdapter(mReviewsAdapter);
        // Scroll events go to a listener that holds both this adapter and this tab's resolver.
        // Queries it issues use whatever mPageNum holds at that moment.
        mproductTabCommentListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mReviewsAdapter, mResolverReviewItemInfo));
        // Starts the first query of this tab with mPageNum at 1.
        mReviewsAdapter.startQuery(mResolverReviewItemInfo);
    }

    /**
     * 设置成功获取服务器数据的处理
     */
    private void setHandlerReviewItemInfo() {
        mHandlerReviewItemInfo = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REQUEST_DATA_SUCCESSED:
                        // Replies from a resolver of an earlier tab are ignored.
                        Pair<?, ?> reply = (Pair<?, ?>) msg.obj;
                        if (reply.first != mResolverReviewItemInfo) {
                            break;
                        }
                        // An accepted reply replaces the stored info. The old score names are
                        // cleared before any new ones are added, so names never carry over between
                        // tabs.
                        mProductReviewInfo = (ProductReviewInfo) reply.second;
                        mProductDetailPropertyList.clear();
                        if (mProductReviewInfo != null) {
                            // The write button only reappears after a non-null reply.
                            mproductTabCommentWriteImageView.setVisibility(View.VISIBLE);
                            // Counts for the good, middle, poor and sun-order tabs, in that order,
                            // go to the four tab labels. Every reply refreshes all four labels,
                            // whichever tab sent it.
                            setCommentText(mProductReviewInfo.getTotalCount1(), mProductReviewInfo.getTotalCount2(),
                                    mProductReviewInfo.getTotalCount3(), mProductReviewInfo.getTotalCount6());
                            if (mProductReviewInfo.getSingleReviewInfo() != null
                                    && mProductReviewInfo.getSingleReviewInfo().size() > 0) {
                                mproductRevuewListviewEmptyTextView.setVisibility(View.GONE);
                                // The next page follows the page the server says it returned.
                                // Example: a reply for page 1 with 5 items sets mPageNum to 2. An
                                // empty page leaves mPageNum unchanged.
                                mPageNum = mProductReviewInfo.getPageInfo().getPageNumber() + 1;
                            } else {
                                // 显示没有评论的文字提示
                                mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
                            }
                            if (mProductReviewInfo.getProductScoreInfo() != null
                                    && mProductReviewInfo.getProductScoreInfo().size() > 0) {
                                // Score names are collected in the order the server lists them.
                                for(ProductReviewScoreInfo item:mProductReviewInfo.getProductScoreInfo()){
                                    mProductDetailPropertyList.add(item.getName());
                                }
                            }else{
                                // Without score items the method returns here, leaving the
                                // property list empty after the clear above.
                                return;
                            }
                        } else {
                            // A null reply shows the empty hint and sets all four counts to zero.
                            mproductRevuewListviewEmptyTextView.setVisibility(View.VISIBLE);
                            setCommentText(0, 0, 0, 0);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 设置不同评论的个数
     */
    private void setCommentText(final int gooNum, final int middleNum, final int poorNum, final int sunOrderNum) {
        // Each label is a formatted string resource that takes the count as text. For example, a
        // good count of 3 is inserted as "3" into the good-review template.
        mproductTabCommentGoodTextView.setText(getResources().getString(R.string.product_tab_comment_good_num,
                String.valueOf(gooNum)));
        mproductTabCommentMiddleTextView.setText(getResources().getString(R.string.product_tab_comment_middle_num,
                String.valueOf(middleNum)));
        mproductTabCommentPoorTextView.setText(getResources()
                .getString(R.string.product_tab_comment_poor_num, String.valueOf(poorNum)));
        mproductTabCommentSunOrderTextView.setText(getResources().getString(R.string.product_tab_comment_sunorder_num,
                String.valueOf(sunOrderNum)));
    }

    // 晒单图片加载
    private void setImageView(ImageView imageView, String url) {
        // A null URL shows the loading placeholder directly instead of calling the image loader.
        if (url != null) {
            ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_m);
        } else {
            imageView.setImageResource(R.drawable.loadingimg_m);
        }
    }
    
    /**
     * Wraps the URL list so the viewer receives it as one Serializable extra.
     */
    private ImageData getImageData(List<String> list) {
        ImageData imageData = new ImageData();
        imageData.setImageList(list);
        return imageData;
    }

    @Override
    public void onClick(final View v) {
        // Used only by the two write-review branches; tab clicks leave it empty.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.product_tab_comment_good_framelayout:// 好评
                setCommentSelected(R.id.product_tab_comment_good_framelayout);
                break;
            case R.id.product_tab_comment_middle_framelayout:// 中评
                setCommentSelected(R.id.product_tab_comment_middle_framelayout);
                break;
            case R.id.product_tab_comment_poor_framelayout:// 差评
                setCommentSelected(R.id.product_tab_comment_poor_framelayout);
                break;
            case R.id.product_tab_comment_sunorder_framelayout:// 晒单
                setCommentSelected(R.id.product_tab_comment_sunorder_framelayout);
                break;
            case R.id.product_tab_comment_write_imageview:// 写点评
                // On the sun-order tab, the write button opens the sun-order creation screen with
                // just the product code. On any other tab, it opens the review screen with the
                // code and the score names of the latest reply.
                if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {// 晒单
                    // Reads mProductDetailsInfo, so this path needs the PRODUCT_DETAIL_INFO extra
                    // to have been supplied.
                    bundle.putString("CREATE_SUN_ORDER_PRODUCT_CODE", mProductDetailsInfo.getCode());
                    IntentUtil.redirectToNextActivity(this, CreateSunOrderActivity.class, bundle);
                } else {
                    bundle.putSerializable("product_code",
                            mProductDetailsInfo.getCode());
                    // Passes the names the handler collected for the current tab's latest accepted
                    // reply.
                    bundle.putSerializable("property_list", (Serializable)mProductDetailPropertyList);
                    IntentUtil.redirectToNextActivity(this, ProductDetailCommentReviewActivity.class, bundle);
                }
                break;
        }
    }

    // 消费者大家说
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
            view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                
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

        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            CustomerReviewsViewHolder customerReviewsViewHolder = null;
            // A recycled view is reused only when it carries a holder tag. Otherwise a new cell is
            // inflated and its child views are cached in a new holder.
            if (convertView == null || convertView.getTag() == null) {
                customerReviewsViewHolder = new CustomerReviewsViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.product_detail_customer_reviews_list_cell, null);
                // 公共布局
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
                // 晒单布局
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
            // Binding runs for both new and recycled cells, so every field below must be set or
            // cleared on each call.
            fillData(position, customerReviewsViewHolder);
            return convertView;
        }

        /*
         * 填充数据
         */
        private void fillData(final int position, CustomerReviewsViewHolder customerReviewsViewHolder) {
            final ProductReviewItemInfo productReviewItemInfo = getItem(position);
            // 是否是晒单布局
            if (mSelectedTabComment == R.id.product_tab_comment_sunorder_framelayout) {
                customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.GONE);
                customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.VISIBLE);
            } else {
                customerReviewsViewHolder.productDetailReviewsLinearLayout.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailSunOrderLinearLayout.setVisibility(View.GONE);
            }
            // 公共数据
            customerReviewsViewHolder.productDetailCustomerReviewsNumTextView.setText(String.valueOf(position+1)+ ".");
            customerReviewsViewHolder.productDetailCustomerReviewsTitleTextView.setText(productReviewItemInfo
                    .getTitle());
            customerReviewsViewHolder.productDetailCustomerReviewsRatingBar.setRating(productReviewItemInfo.getScore());
            customerReviewsViewHolder.productDetailCustomerReviewsTimeTextView.setText(productReviewItemInfo
                    .getCreateTime());
            // The sun-order layout shows the same creation time as the review layout.
            customerReviewsViewHolder.productDetailSunOrderTimeTextView.setText(productReviewItemInfo.getCreateTime());
            if (productReviewItemInfo.getCustomerName() != null) {
                // 后台传过来的字符："&#42;" 表示 "*"
                String name = productReviewItemInfo.getCustomerName().replaceAll("&#42;", "*").trim();
                customerReviewsViewHolder.productDetailCustomerReviewsNameTextView.setText(name);
                customerReviewsViewHolder.productDetailSunOrderNameTextView.setText(name);
            } else {
                customerReviewsViewHolder.productDetailCustomerReviewsNameTextView.setText("");
                customerReviewsViewHolder.productDetailSunOrderNameTextView.setText("");
            }
            // The pros text feeds both layouts. When it is null or empty, the review layout shows
            // the empty-label wording inside the pros template and the sun-order content is
            // cleared.
            if (productReviewItemInfo.getProns() != null && !("").equals(productReviewItemInfo.getProns())) {
                customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_prons, productReviewItemInfo.getProns()));
                customerReviewsViewHolder.productDetailSunOrderContentTextView.setText(productReviewItemInfo.getProns());
            } else {
                customerReviewsViewHolder.productDetailCommentPronsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_prons,
                        getResources().getString(R.string.product_detail_comment_prons_empty_label)));
                customerReviewsViewHolder.productDetailSunOrderContentTextView.setText("");
            }
            // The cons and service lines are hidden, not shown blank, when missing or empty.
            // Visibility is set on each bind because the cell may be reused.
            if (productReviewItemInfo.getCons() != null && !("").equals(productReviewItemInfo.getCons())) {
                customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailCommentConsTextView.setText(getResources().getString(
                        R.string.product_detail_comment_cons, productReviewItemInfo.getCons()));
            } else {
                customerReviewsViewHolder.productDetailCommentConsTextView.setVisibility(View.GONE);
            }
            if (productReviewItemInfo.getService() != null && !("").equals(productReviewItemInfo.getService())) {
                customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.VISIBLE);
                customerReviewsViewHolder.productDetailCommentServiceTextView.setText(getResources().getString(
                        R.string.product_detail_comment_service, productReviewItemInfo.getService()));
            } else {
                customerReviewsViewHolder.productDetailCommentServiceTextView.setVisibility(View.GONE);
            }
            // 图片
            customerReviewsViewHolder.productDetailSunOrderImageLinearLayout.removeAllViews();
            if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size() > 0) {
                if (productReviewItemInfo.getUIImageList() != null && productReviewItemInfo.getUIImageList().size() > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Adds 10 pixels of right spacing after each thumbnail; setMargins takes pixel
                    // values.
                    layoutParams.setMargins(0, 0, 10, 0);
                    for (String itemUrl : productReviewItemInfo.getUIImageList()) {
                        // One inflated thumbnail cell per URL, in list order, added to the row's
                        // image strip.
                        LinearLayout replyLinearLayout = (LinearLayout) mLayoutInflater.inflate(
                                R.layout.my_sun_order_reply_imageview, null);
                        ImageView replyImageView = (ImageView) replyLinearLayout.findViewById(R.id.reply_imageview);
                        setImageView(replyImageView, itemUrl);
                        // Tapping any thumbnail opens the photo viewer with the row's whole image
                        // list, not only the tapped image.
                        replyLinearLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", 
                                        getImageData(productReviewItemInfo.getUIImageList()));  
                                IntentUtil.redirectToNextActivity(ProductCommentListActivity.this,
                                        ProductPhotoSpecificationActivity.class, bundle);
                            }
                        });
                        customerReviewsViewHolder.productDetailSunOrderImageLinearLayout
                                .addView(replyLinearLayout, layoutParams);
                    }
                }
            }
        }
        
        /**
         * Caches one cell's child views so recycled rows skip the findViewById lookups. It holds
         * the review part, the sun-order part, and the image strip that fillData rebuilds.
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
            TextView productDetailSunOrderNameTextView;
            TextView productDetailSunOrderTimeTextView;
            TextView productDetailSunOrderContentTextView;
            LinearLayout productDetailSunOrderImageLinearLayout;
        }
    }
}
