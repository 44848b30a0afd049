/*
 * Shows a paged list of community merchants for the store and level-1 category passed in the
 * Intent, with an auto-rotating banner pager as the list header and drop-down popups for category
 * filtering and sorting. The resolver built in getData reads the current page number, filters and
 * sort key when it queries, fetches the banners too, and sends the result to mHandler, which
 * updates the empty view, page counter and banner on the Handler's thread. The latest non-empty
 * result is kept in resultInfo, and the filter and sort popups are built from it. Picking a
 * level-2 category or a sort option resets the page to 1 and calls getData again, which rebuilds
 * the resolver and a fresh adapter, so the list restarts. mLoopPagerRunnable, the page listener,
 * onResume and onPause all share mBannerPagerCurrentPosition and add or remove the same delayed
 * post.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.common.KeyValuePair;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.unionmerchant.MerchantCategory1;
import com.altafen.app2.entity.unionmerchant.MerchantCategory2;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantQueryResultInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区商圈列表页
 */
public class UnionMerchantListActivity extends BaseActivity {

    /**
     * Delay in milliseconds between automatic banner page advances; every post of
     * mLoopPagerRunnable uses it.
     */
    public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;

    /**
     * The what value mHandler looks for; the resolver sends each query result with it.
     */
    private static final int MSG_GET_DATA = 0;

    
    private ListView mUnionMerchantListView;
    private Handler mHandler;
    /**
     * Page requested by the next query; it starts at 1, goes up by one after each non-empty
     * result, and returns to 1 whenever a filter or sort choice calls getData.
     */
    private int mPageNum = 1;
    private int pageSize = 10;
    /**
     * An empty string means no level-2 filter; the popups turn the synthetic "0" ids into ""
     * before storing them here.
     */
    private String c2sysno = "";
    private String sortBy = "";
    /**
     * Starts with the level-1 category from the Intent and is replaced by popup choices, with "0"
     * mapped to "".
     */
    private String c1sysno = "";
    /**
     * Store number read as an int extra and kept as a string, because the query filter and the
     * banner request both take it that way.
     */
    private String storesysno = "";
    private TextView mFilterTextView;
    private TextView mOrderTextView;
    /**
     * Both popups are created again on each opening; these fields keep the latest ones so the tab
     * handlers, onBackPressed and closeFilter can check isShowing and dismiss them.
     */
    private PopupWindow mSortPopupWindow;
    private PopupWindow mFilterPopupWindow;
    // 过滤界面
    private View mSpliterView;
    private LinearLayout mUnionMerchatListEmptyView;
    private TextView mUnionMerchatListEmptyViewTitle;
    private CollectionStateObserver mObserver;
    private CBCollectionResolver<UnionMerchantDetailsInfo> mResolver;
    private UnionMerchantListAdapter mAdapter;
    private BannerViewPagerAdapter mBannerAdapter;
    private List<BannerInfo> mBannerInfos;
    // 自动循环专用
    private int mBannerPagerCurrentPosition = 0;
    private ViewPager mBannerViewPager;
    private RadioGroup mBannerIndicatorRadioGroup;
    LinearLayout header_banne;
    private LayoutInflater inflater;
    
    private LinearLayout mRightIconLinearLayout;
    
    /**
     * Latest query result that passed the non-empty check in the handler; the filter and sort
     * popups read their categories and sort options from it, and show nothing while it is null.
     */
    private UnionMerchantQueryResultInfo resultInfo;
    
    /**
     * Panel toggled by the title-bar filter icon; its visibility decides whether that icon opens
     * or closes the filter popup.
     */
    private LinearLayout mcommentTextviewLinearLyout;

    private List<UnionMerchantDetailsInfo> merchantInfos;
    

    /**
     * The order matters: views must be looked up before listeners are attached to them, and
     * mHandler must exist before getData starts a query that sends messages to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.unionmerchant_list, R.string.my_recomment_merchant);
        // getInt yields 0 when the extra is absent, so the store number becomes "0" instead of
        // null.
        this.storesysno=Integer.toString((getIntent().getExtras().getInt(
                "Selected_StoreSysNo")));
        this.c1sysno=getIntent().getExtras().getString(
                "Selected_Merchant_Cat1SysNo");
        
        findView();
        setFilterMenu();
        setHandler();
        getData();
        this.returnPrevious(this);
    }
    
    
    
    /**
     * Back first closes whichever popup is showing, checking the filter popup before the sort
     * popup, and leaves the activity only when neither is open.
     */
    @Override
    public void onBackPressed() {
        if(mFilterPopupWindow!=null&& mFilterPopupWindow.isShowing()){
            mFilterPopupWindow.dismiss();
        }else if(mSortPopupWindow!=null&& mSortPopupWindow.isShowing()){
            mSortPopupWindow.dismiss();
        }else{
            super.onBackPressed();    
        }
    }



    private void findView() {
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header_banne = (LinearLayout) inflater.inflate(
                R.layout.unionmerchant_hander_banner, null);
        mUnionMerchantListView = (ListView) findViewById(R.id.unionmerchat_list_listview);
        mFilterTextView = (TextView) findViewById(R.id.unionmerchant_list_filter);
        mOrderTextView = (TextView) findViewById(R.id.unionmerchant_list_order);
        mUnionMerchatListEmptyView = (LinearLayout) findViewById(R.id.unionmerchat_list_empty_view);
        mUnionMerchatListEmptyViewTitle = (TextView) findViewById(R.id.unionmerchat_list_empty_view_title);
        mSpliterView = findViewById(R.id.unionmerchant_list_h_spliter);
        mcommentTextviewLinearLyout=(LinearLayout) findViewById(R.id.comment_merchat_layout);
        mBannerViewPager = (ViewPager) header_banne.findViewById(R.id.home_recommand_merchant_viewpager);
        mBannerIndicatorRadioGroup = (RadioGroup) header_banne.findViewById(R.id.home_recommand_merchant_groupview);
        // The banner header is added here, before refresh sets any adapter on the ListView.
        mUnionMerchantListView.addHeaderView(header_banne);
    }


    /**
     * Run from the handler after each non-empty result, so the title-bar icon is set up only once
     * merchants exist; each tap flips the comment panel and opens or closes the filter popup to
     * match.
     */
    private void setFilterButton() {
        this.mRightIconLinearLayout  = this.showRightIconButton(R.drawable.btn_filter, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mcommentTextviewLinearLyout.getVisibility() == TextView.VISIBLE){
                    closeFilter();
                    mcommentTextviewLinearLyout.setVisibility(TextView.GONE);
                }
                else{
                    mcommentTextviewLinearLyout.setVisibility(TextView.VISIBLE);
                    openFilter();
                }                
            }
        });
    }
    
    
    /**
     * Does the same as the filter tab click: highlights the filter tab, closes the sort popup,
     * then toggles the filter popup.
     */
    private void openFilter(){
        mFilterTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_focus));
        mOrderTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_unfocus));
        if(mSortPopupWindow != null&& mSortPopupWindow.isShowing()){
            mSortPopupWindow.dismiss();
        }  
        popFilterWindow(mSpliterView);
    }
    
    /**
     * Dismisses whichever of the two popups is open, without changing tab colors.
     */
    private void closeFilter(){
        if(mSortPopupWindow != null&& mSortPopupWindow.isShowing()){
            mSortPopupWindow.dismiss();
        } 
        if(mFilterPopupWindow != null&&mFilterPopupWindow.isShowing()){
            mFilterPopupWindow.dismiss();
        }
    }

    /**
     * Replaces the resolver and observer, then calls refresh to attach a new adapter, so every
     * filter or sort change restarts the list from the current mPageNum.
     */
    private void getData() {
        mResolver = new CBCollectionResolver<UnionMerchantDetailsInfo>() {

            @Override
            public HasCollection<UnionMerchantDetailsInfo> query() throws IOException, ServiceException, BizException {
                UnionMerchantQueryFilter criteria = new UnionMerchantQueryFilter();
                // 根据分页情况加载不同的店铺
                PageInfo pagingInfo = new PageInfo();
                // These fields are read when query runs, not when the resolver is built, so later
                // changes to the page or filters apply to the next query.
                pagingInfo.setPageNumber(mPageNum);
                pagingInfo.setPageSize(pageSize);
                criteria.setPagingInfo(pagingInfo);
                criteria.setC2SysNo(c2sysno);
                criteria.setStoreSysNo(storesysno);
                criteria.setSortBy(sortBy);
                criteria.setC1SysNo(c1sysno);
                // Each query makes two service calls, one for the merchant page and one for the
                // banners; an exception from either goes up to the resolver's caller.
                UnionMerchantQueryResultInfo info = new UnionMerchantService().queryUnionMerchant(criteria);
                // Banner区域
                mBannerInfos = new UnionMerchantService().getUnionMerchantListBannerInfo(storesysno);
               
                // The result goes to mHandler for the view updates and is also returned for the
                // adapter's own use.
                Message msg = new Message();
                msg.what = MSG_GET_DATA;
                msg.obj = info;
                mHandler.sendMessage(msg);
                return info;
            }
        };
        mObserver = new CollectionStateObserver();
        mObserver.setActivity(this);
        refresh();
    }

    /**
     * Builds a new adapter and scroll listener for the current resolver and starts its first
     * query; the old adapter's rows are dropped.
     */
    private void refresh() {
        mAdapter = new UnionMerchantListAdapter(this);
        mAdapter.setVisible(true);
        mUnionMerchantListView.setAdapter(mAdapter);
        mObserver.setAdapters(mAdapter);
        mObserver.showContent();
        mUnionMerchantListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
        mAdapter.startQuery(mResolver);
    }

    /**
     * Each tab highlights itself, dims the other tab, closes the other tab's popup and then
     * toggles its own, so at most one popup stays open.
     */
    private void setFilterMenu() {
        mFilterTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                mFilterTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_focus));
                mOrderTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_unfocus));
                if(mSortPopupWindow != null&& mSortPopupWindow.isShowing()){
                    mSortPopupWindow.dismiss();
                }  
                popFilterWindow(mSpliterView);
            }
        });

        mOrderTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                mOrderTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_focus));
                mFilterTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_filtertab_unfocus));
                if(mFilterPopupWindow != null&&mFilterPopupWindow.isShowing()){
                    mFilterPopupWindow.dismiss();
                }
                popSortWindow(mSpliterView);
            }
        });
    }

    /**
     * The Handler is created in onCreate and so is tied to the activity's main looper; view
     * updates happen in its callback.
     */
    private void setHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_GET_DATA) {
                    UnionMerchantQueryResultInfo info = (UnionMerchantQueryResultInfo) msg.obj;
                    // All four checks must pass for the result to count as non-empty; a null
                    // category list or a total of 0 shows the empty view even if merchants were
                    // returned.
                    if (info != null&&info.getResult()!=null&&info.getMerchantCategories()!=null&&info.getResult().getTotalCount()>0) {
                        resultInfo = info;
                        // Only a non-empty result moves the page forward, so an empty reply asks
                        // for the same page again next time.
                        mPageNum++;
                        // 如果有查询到数据就把空白页取掉
                        mUnionMerchantListView.setVisibility(View.VISIBLE);
                        mUnionMerchatListEmptyView.setVisibility(View.GONE);
                        setFilterButton();

                    } else {
                       // 查询不到数据就显示空白页
                         mUnionMerchatListEmptyView.setVisibility(View.VISIBLE);
                         mUnionMerchantListView.setVisibility(View.GONE);
                         mUnionMerchatListEmptyViewTitle.setText(getString(R.string.unionmerchant_list_search_empty_result));
                    }
                    // Banner setup runs whether or not merchants were found, as long as the banner
                    // call returned a list.
                    if (mBannerInfos != null) {
                        setupBannerViewPager();
                    }
                }
                // Returning false tells the Handler the message was not fully handled here.
                return false;
            }
        });
    }

    /**
     * 根据数量生成指示器
     * 
     * @param radioGroup
     * @param size
     * @param selector
     */
    private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
        // Each button's id equals its index (0 to size-1), so check(0) picks the first and
        // onPageSelected can check position modulo the banner count directly; with size 0 the
        // group is left empty.
        radioGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(selector);
            // 设置为不可以点击
            radioButton.setClickable(false);
            // The dot is 8dp square with 3dp margins on every side, converted to pixels for this
            // screen.
            int radius = DisplayUtil.getPxByDp(this, 8);
            int margin = DisplayUtil.getPxByDp(this, 3);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
            lp.setMargins(margin, margin, margin, margin);
            radioGroup.addView(radioButton, lp);
        }
        radioGroup.clearCheck();
        radioGroup.check(0);
    }

    /**
     * 设置轮播相关
     */
    private void setupBannerViewPager() {
        // A new adapter is built after every successful query; a null banner list becomes an empty
        // one inside the adapter.
        mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
        mBannerViewPager.setAdapter(mBannerAdapter);
        // 生成指示器
        if (mBannerInfos.size() > 0) {
            // Shows one indicator dot per real banner; with no banners the group is hidden.
            mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
            generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
        } else {
            // 隐藏掉指示器
            mBannerIndicatorRadioGroup.setVisibility(View.GONE);
        }
        // 指示器
        mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only page selection matters here; scroll callbacks are left empty.
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Stores the raw pager position for the auto-loop and maps it to a dot id. With 3
            // banners, position 7 gives 7 % 3 = 1, which checks the second dot; an empty adapter
            // returns before the modulo, so there is no division by zero.
            @Override
            public void onPageSelected(int position) {
                mBannerPagerCurrentPosition = position;
                if (mBannerAdapter.getRealCount() == 0)
                    return;
                mBannerIndicatorRadioGroup.check(position % mBannerAdapter.getRealCount());
            }
        });
        // Removing before posting keeps only one loop running, even though this setup runs again
        // after every successful query.
        mHandler.removeCallbacks(mLoopPagerRunnable);
        mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);

        // Any touch removes the pending advance, and it is posted again only by onResume or the
        // next setupBannerViewPager; returning false still lets the pager handle the swipe.
        mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 手指触摸时停止自动轮播
                if (mHandler != null)
                    mHandler.removeCallbacks(mLoopPagerRunnable);
                return false;
            }
        });
    }
    

    /**
     * 无限banner
     */
    private Runnable mLoopPagerRunnable = new Runnable() {

        // Moves to the next raw position of the near-endless pager and schedules itself again, so
        // the banner keeps advancing every interval until the callback is removed.
        @Override
        public void run() {
            mBannerPagerCurrentPosition++;
            mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
            mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
        }
    };

    public class BannerViewPagerAdapter extends PagerAdapter {

        Context mContext;
        List<BannerInfo> mBannerList;

        /**
         * Stores the given list, or a new empty one when it is null, so getRealCount never has to
         * check for null.
         */
        public BannerViewPagerAdapter(Context context, List<BannerInfo> banners) {
            mContext = context;
            if (banners != null)
                mBannerList = banners;
            else
                mBannerList = new ArrayList<BannerInfo>();
        }

        @Override
        public int getCount() {
            // Reports a near-endless page count so the pager can keep moving forward; real banners
            // are found by position modulo getRealCount.
            return Integer.MAX_VALUE;
        }

        /**
         * Number of banners actually held; instantiateItem, the click handler and onPageSelected
         * check it for 0 before taking a modulo.
         */
        public int getRealCount() {
            return mBannerList.size();
        }

        /**
         * Removes the page view that instantiateItem added and returned.
         */
        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key object.
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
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

        /**
         * Inflates one banner cell for a raw position; for example position 5 with 2 banners shows
         * banner 5 % 2 = 1.
         */
        @Override
        public Object instantiateItem(View collection, final int position) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
            ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
            // Stays empty when there are no banners, which sends setImageSrc to the default image.
            String imageUrl = "";
            if (getRealCount() != 0) {
                imageUrl = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
            }
            setImageSrc(cellImageView, imageUrl);
            // The click repeats the modulo lookup and ignores taps when there are no banners.
            cellImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getRealCount() == 0)
                        return;
                    BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
                    redirectBanner(bannerInfo);
                }
            });
            ((ViewPager) collection).addView(view, 0);
            // The view itself is the key object, as isViewFromObject expects.
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * A null or empty URL shows the bundled banner placeholder directly; any other URL is
         * loaded by ImageLoaderUtil, which uses the same drawable as its placeholder.
         */
        private void setImageSrc(ImageView imageView, String url) {

            if (url != null && !"".equals(url)) {
               
                ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
            } else {
                setImageDefault(imageView);
            }
        }

        /**
         * Sets the bitmap only if the resource loads as a non-null BitmapDrawable.
         */
        private void setImageDefault(ImageView imageView) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
            if (bitmapDrawable != null)
                imageView.setImageBitmap(bitmapDrawable.getBitmap());
        }
    }

    /**
     * Opens the merchant detail page and passes the banner's merchant number as a string under the
     * SYSNOKEY key.
     */
    private void redirectBanner(BannerInfo bannerInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(UnionMerchantDetailActivity.SYSNOKEY, Integer.toString(bannerInfo.getMerchantSysNo()));
        IntentUtil.redirectToNextActivity(UnionMerchantListActivity.this, UnionMerchantDetailNewActivity.class, bundle);
    }

    /**
     * Tapping again while the popup is showing closes it; otherwise a new popup is built from
     * resultInfo's categories and dropped below the divider view.
     */
    private void popFilterWindow(View parent) {
        // 如果快速点击筛选，切换筛选popwindow
        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
            mFilterPopupWindow.dismiss();
        } else {
            // Inflated each time, so category rows and highlights never carry over from an earlier
            // opening.
            View mFilterPopView = getLayoutInflater().inflate(R.layout.unionmerchant_list_filter_pop, null);

            // Without a stored result or its categories, no popup is created and nothing shows.
            if (resultInfo != null && resultInfo.getMerchantCategories() != null) {
                List<MerchantCategory1> filtersCategory1s = resultInfo.getMerchantCategories();
                // Adds a synthetic "全部分类" entry with id "0" at the front of resultInfo's own list,
                // whose only child also has id "0"; checking the first id keeps repeat openings
                // from adding it twice.
                if (filtersCategory1s.size() > 0 && !"0".equals(filtersCategory1s.get(0).getSysNo())) {
                    MerchantCategory1 category1 = new MerchantCategory1();

                    category1.setSysNo("0");
                    category1.setC1Name("全部分类");
                    MerchantCategory2 category2 = new MerchantCategory2();
                    category2.setSysNo("0");
                    category2.setC2Name("全部分类");
                    category2.setC1SysNo("0");

                    List<MerchantCategory2> cat2List = new ArrayList<MerchantCategory2>();
                    cat2List.add(0, category2);
                    category1.setChildCategories(cat2List);
                    filtersCategory1s.add(0, category1);
                }

                // The popup fills the screen below its anchor, so the filter view covers the list
                // while it is open.
                mFilterPopupWindow = new PopupWindow(mFilterPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mFilterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                final LinearLayout category1Layout = (LinearLayout) mFilterPopView.findViewById(R.id.unionmerchant_list_filter_category1_layout);
                final LinearLayout category2Layout = (LinearLayout) mFilterPopView.findViewById(R.id.unionmerchant_list_filter_category2_layout);
                for (final MerchantCategory1 item : resultInfo.getMerchantCategories()) {
                    TextView view = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = buildLayoutParams();
                    view.setLayoutParams(layoutParams);
                    view.setText(item.getC1Name());
                    // The tag holds the category's child list itself, so bindC2 adds to that same
                    // list.
                    view.setTag(item.getChildCategories());
                    view.setTextSize(18);
                    view.setPadding(20, 0, 0, 0);
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setMaxLines(1);
                    view.setEllipsize(TextUtils.TruncateAt.END);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Choosing a level-1 category only stages c1sysno, with "0" mapped to
                            // "" for all categories, and clears c2sysno; no query runs until a
                            // level-2 entry is picked.
                            c1sysno = item.getSysNo();
                            if ("0".equals(c1sysno)) {
                                c1sysno = "";
                            }
                            c2sysno = "";
                            for (int i = 0; i < category1Layout.getChildCount(); i++) {
                                ((TextView) category1Layout.getChildAt(i)).setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_c1_background));
                            }
                            ((TextView) v).setBackgroundColor(Color.WHITE);
                            // All level-1 rows are reset to the base color first, so only the
                            // tapped row stays white.
                            bindC2(category2Layout, v, item);
                        }
                    });
                    category1Layout.addView(view);

                }
                // Selects the first level-1 category by default, which after the insertion above
                // is the synthetic one whenever it was added.
                if (category1Layout.getChildCount() > 0) {
                    bindC2(category2Layout, category1Layout.getChildAt(0), resultInfo.getMerchantCategories().get(0));
                    ((TextView) category1Layout.getChildAt(0)).setBackgroundColor(Color.WHITE);
                }
                mFilterPopupWindow.showAsDropDown(parent);
            }
        }
    }

    /**
     * 二级分类绑定
     * 
     * @param category2Layout
     * @param v
     * @param category1
     */
    private void bindC2(final LinearLayout category2Layout, View v, final MerchantCategory1 category1) {
        category2Layout.removeAllViews();
        // Reads the child list stored in the level-1 row's tag; with a null tag the level-2 column
        // stays empty.
        List<MerchantCategory2> list = (List<MerchantCategory2>) v.getTag();
        if (list != null) {
            // Builds a "全部" plus level-1 name entry with id "0" that keeps its parent's id, so
            // picking it filters by the level-1 category alone.
            MerchantCategory2 allCategory1 = new MerchantCategory2();
            allCategory1.setC2Name("全部" + ((TextView) v).getText());
            allCategory1.setSysNo("0");
            allCategory1.setC1SysNo(category1.getSysNo());
            // Added only when the list is empty or does not already start with "0", since the list
            // belongs to the category and survives reopenings and repeated taps.
            if(list.isEmpty() || !list.get(0).getSysNo().equals("0"))
            {
                list.add(0, allCategory1);    
            }
            
            // Each entry is followed by a 1-pixel gray divider.
            for (final MerchantCategory2 c2item : list) {
                View linerView = new View(this);
                linerView.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_h_separate_gray));
                TextView c2tTextView = new TextView(this);
                LinearLayout.LayoutParams layoutParams = buildLayoutParams();
                c2tTextView.setLayoutParams(layoutParams);
                c2tTextView.setText(c2item.getC2Name());
                // The tag holds the level-2 id, though the click handler reads it from c2item.
                c2tTextView.setTag(c2item.getSysNo());
                c2tTextView.setTextSize(18);
                c2tTextView.setPadding(20, 0, 0, 0);
                c2tTextView.setGravity(Gravity.CENTER_VERTICAL);
                c2tTextView.setMaxLines(1);
                c2tTextView.setEllipsize(TextUtils.TruncateAt.END);
                // Entries with an empty id get the "all" color for both text and divider.
                if (c2item.getSysNo().equals("")) {
                    c2tTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_c2_all));
                    linerView.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_c2_all));
                }
                c2tTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A "0" id maps to "" for both levels, so no filter is sent. For example,
                        // "全部" under level-1 category "12" gives c2sysno "" and c1sysno "12".
                        c2sysno = c2item.getSysNo();
                        if ("0".equals(c2sysno)) {
                            c2sysno = "";
                        }
                        c1sysno = c2item.getC1SysNo();
                        if ("0".equals(c1sysno)) {
                            c1sysno = "";
                        }
                        // The page goes back to 1 before getData rebuilds the resolver and
                        // adapter, so results start from the first page of the new filter.
                        mPageNum = 1;
                        getData();
                        mFilterPopupWindow.dismiss();
                    }
                });
                category2Layout.addView(c2tTextView);
                category2Layout.addView(linerView, LayoutParams.MATCH_PARENT, 1);
            }
        }
    }

    private void popSortWindow(View parent) {
        // 如果快速点击排序，切换排序popwindow
        if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
            // A second tap closes the open sort popup instead of stacking another one.
            mSortPopupWindow.dismiss();
        } else {

            // Options sit in a vertical layout inside a ScrollView so a long list can scroll.
            ScrollView scrollView = new ScrollView(this);
            LinearLayout mSortPopLayout = new LinearLayout(this);
            mSortPopLayout.setOrientation(LinearLayout.VERTICAL);
            mSortPopLayout.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_gray_background));
            scrollView.addView(mSortPopLayout);

            // Without a stored result or its sort options, no popup is created.
            if (resultInfo != null && resultInfo.getSortDic() != null) {
                mSortPopupWindow = new PopupWindow(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                // Each option shows its value and carries its key in the tag; the key is what the
                // query sends.
                for (KeyValuePair<String, String> sortItem : resultInfo.getSortDic()) {
                    TextView view = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = buildLayoutParams();
                    view.setLayoutParams(layoutParams);
                    view.setText(sortItem.getmValue());
                    view.setTag(sortItem.getmKey());
                    view.setTextSize(18);
                    view.setPadding(20, 0, 0, 0);
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    view.setBackgroundColor(Color.WHITE);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Stores the chosen key, resets to page 1 and rebuilds the list; the
                            // filter fields are kept.
                            sortBy = v.getTag().toString();
                            mPageNum = 1;
                            getData();
                            mSortPopupWindow.dismiss();

                        }
                    });
                    mSortPopLayout.addView(view);
                    View linerView = new View(this);
                    linerView.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_h_separate_gray));
                    mSortPopLayout.addView(linerView, LayoutParams.MATCH_PARENT, 1);

                }



                mSortPopupWindow.showAsDropDown(parent);
            }
        }
    }

    /**
     * Width -1 is MATCH_PARENT, and the height is 40dp in pixels; the rows of both popups use it.
     */
    private LinearLayout.LayoutParams buildLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.getPxByDp(this, 40));
        return layoutParams;
    }

    /**
     * Runs after onCreate as well, so the loop starts on first launch; it jumps the pager back to
     * the stored position and posts a single advance.
     */
    @Override
    protected void onResume() {
        mHandler.removeCallbacks(mLoopPagerRunnable);
        mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
        mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
        super.onResume();
    }

    /**
     * Removing the pending advance stops the banner from moving while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mLoopPagerRunnable);
    }

    /**
     * The rows come from MyDecoratedAdapter, which shows loading and error rows as the resolver's
     * queries run.
     */
    public class UnionMerchantListAdapter extends MyDecoratedAdapter<UnionMerchantDetailsInfo> {

        private Context mContext;
        private LayoutInflater inflater;

        public UnionMerchantListAdapter(Context context) {
            super(context);
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            // The retry button hands control back to the base adapter's retry.
            View view = inflater.inflate(R.layout.list_item_error, parent, false);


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
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }



       

        /**
         * A recycled row is reused only when it has a tag; otherwise UnionMerchantListViewHolder
         * builds a new one, and the row is then filled with this position's merchant.
         */
        @Override
        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            UnionMerchantDetailsInfo unionMerchantDetailsInfo = getItem(position);
            if (convertView == null||convertView.getTag()==null) {
                convertView = UnionMerchantListViewHolder.generateView(inflater);
            }
            UnionMerchantListViewHolder.fillData(convertView, unionMerchantDetailsInfo);
            return convertView;
           
        }
        
    }


}
