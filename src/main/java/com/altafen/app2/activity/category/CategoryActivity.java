/*
 * Shows a product category browser in one of two modes, chosen by an int intent extra. Mode 0
 * builds the top-level rows in a LinearLayout, from the file cache or from ProductService, then
 * refreshes them. Tapping a row slides the list left and slides a second-level ListView in from
 * the right, with an arrow marking the tapped row. Any other mode shows a flat list of the
 * subcategories passed in the intent. Categories with children open the next level, and leaf
 * categories open ProductListActivity. The flags mIsShowCat2 and mIsCat2Inited record whether the
 * second panel is showing and bound, and back resets both.
 */
package com.altafen.app2.activity.category;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.framework.cache.MyFileCache;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.BaseService;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class CategoryActivity extends BaseActivity {
    private static final String CATEGORY_LIST_DATA = "category_data";

    /**
     * Intent int extra that picks the mode: 0, or no extra at all, gives the top-level screen; any
     * other value gives the third-level list built from CATEGORY_LIST_DATA.
     */
    private static final String CATEGORY_LIST_TAG = "category_list_tag";

    /**
     * 商品分类的缓存key。
     */
    private static final String CATEGRY_LIST_CACHE_KEY = "category list cache key";

    public static final String COMMA = ","; // 逗号

    public static final String DOUBLE_SLASH = "\\"; // 左斜杠

    public static final String SEPARATOR = "|"; // 分隔符

    public static final String UNDERLINE = "_"; // 下划线

    /**
     * Title of the last tapped top-level row: it is painted red on tap and set back to the normal
     * color on the next tap or on back.
     */
    private TextView mLastTextView;

    ImageView category_list_cell_arrow;

    private int mCategoryListTag;
    
    private int mShadowWidth;// 箭头阴影宽度

    /**
     * Becomes true when a top-level row is tapped and the first list slides left; onBackPressed
     * uses it to choose between closing the panel and leaving the activity.
     */
    private Boolean mIsShowCat2 = false;

    /**
     * Becomes true once the second-level ListView has an adapter and a click listener; later taps
     * only swap the adapter's data and move the arrow, and do not slide the panel in again.
     */
    private Boolean mIsCat2Inited = false;

    /**
     * Top-level list last given to setCategoryOne, kept so onBackPressed can show its secondary
     * texts and separators again.
     */
    private List<CategoryLevelInfo> mCat1Infos;

    /**
     * Set in onCreate after the first rows may already have been built (generateCat1 looks the
     * view up itself); the click handlers and setViewVisible read this field.
     */
    LinearLayout cat1ListView;

    /**
     * Created on the first tap that opens the second level and reused for later taps until back
     * resets mIsCat2Inited.
     */
    CategoryComplexListAdapter cat2Adapter;
    
    private int mArrowWidth;// 选择标记的宽度
    /**
     * Arrow y values: current comes from the tapped row and last is where the arrow was drawn
     * before, so showArrow animates by their difference.
     */
    private int mArrowLastY = 0;
    private int mArrowCurrentY = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent or no extra, the top-level mode is used.
        mCategoryListTag = 0;
        if (intent != null) {
            mCategoryListTag = intent.getIntExtra(CATEGORY_LIST_TAG, 0);
        }

        // If the category tree is cached, it is shown at once and then refreshed in the
        // background; otherwise it is fetched while the loading view is shown.
        List<CategoryLevelInfo> mCategoryLevelInfos = (List<CategoryLevelInfo>)MyFileCache.getInstance().get(
            CATEGRY_LIST_CACHE_KEY);
        if (mCategoryListTag == 0) {
            putContentView(R.layout.category_main_layout, R.string.category_list_title, 12);
            if (mCategoryLevelInfos != null) {
                setCategoryOne(mCategoryLevelInfos);
                updateCategoryList();
            }
            else {
                requestCategoryList();
            }
            cat1ListView = (LinearLayout)findViewById(R.id.category_list);
            // 选择箭头
            category_list_cell_arrow = (ImageView)findViewById(R.id.category_list_cell_arrow);
            // The arrow stays hidden until a top-level row is tapped.
            category_list_cell_arrow.setVisibility(View.GONE);
            BitmapDrawable bDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.subcate_arrow);
            // The arrow width in pixels is taken from the drawable's bitmap so the arrow can sit
            // against the second panel's left edge.
            mArrowWidth = bDrawable.getBitmap().getWidth();
            mShadowWidth = DisplayUtil.getPxByDp(this, 6);
            pushCat2Right();
            
        }
        else {

            // This mode needs CATEGORY_LIST_DATA holding a CategoryLevelInfo: its name becomes the
            // title and its subcategories become the list.
            CategoryLevelInfo mCategoryLevelInfo = (CategoryLevelInfo)intent.getSerializableExtra(CATEGORY_LIST_DATA);
            String categoryTitle = mCategoryLevelInfo.getCatName();

            putContentView(R.layout.category_three_layout, categoryTitle, 12);
            setCategoryThree(mCategoryLevelInfo.getSubCategories());

        }

    }

    @Override
    public void onBackPressed() {
        // With the second panel open, back closes it. Both flags are reset so the next tap
        // rebuilds the panel, and the highlighted title gets its normal color back. The hidden
        // secondary texts and separators reappear, and the first list slides from -70dp back to 0.
        if(mIsShowCat2){
            mIsShowCat2 = false;
            mIsCat2Inited = false;

            if(mLastTextView != null){
                mLastTextView.setTextColor(getResources().getColor(R.color.category_one_text_color));
            }
            setViewVisible(mCat1Infos, View.VISIBLE);
            
            TranslateAnimation animation = new TranslateAnimation(-DisplayUtil.getPxByDp(CategoryActivity.this, 70), 0, 0, 0);
            animation.setDuration(200);
            animation.setFillAfter(true);
            LinearLayout cat1ListView = (LinearLayout)findViewById(R.id.category_list);
            cat1ListView.startAnimation(animation);
            
            pushCat2Right();
            
        }
        else{
            super.onBackPressed();
        }
    }
    
    /**
     * 显示箭头标记
     */
    private void showArrow() {
        // The arrow x is 30% of the screen width minus the arrow width plus the shadow width, so
        // it overlaps the panel edge at 30%. Example: 1080 px wide, a 30 px arrow and a 12 px
        // shadow give 324 - 30 + 12 = 306.
        int mScreenWidth = DisplayUtil.getScreenWidth(this);
        final int navSignWindowX = (int) (mScreenWidth * 0.3) - mArrowWidth + mShadowWidth;
        final int navY = mArrowCurrentY ;

        // Only the vertical move from the last y to the current y is animated. On end, the layout
        // position is set for real, because a TranslateAnimation moves the drawing and not the
        // view's layout.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mArrowCurrentY - mArrowLastY );
        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        navSignWindowX, navY);
                category_list_cell_arrow.setLayoutParams(lParams);
            }
        });

        category_list_cell_arrow.startAnimation(animation);
        // Recorded now rather than on animation end, so a quick second tap measures from the new
        // position.
        mArrowLastY = mArrowCurrentY;
    }
    
    
    // 将二级分类窗口踢回右侧，原位置
    private void pushCat2Right() {
        View category_list2_container = findViewById(R.id.category_list2_container);
        // Any running slide is cleared before hiding, so neither the panel nor the arrow keeps a
        // translated image.
        category_list2_container.clearAnimation();
        category_list2_container.setVisibility(View.GONE);
        
        category_list_cell_arrow.clearAnimation();
        category_list_cell_arrow.setVisibility(View.GONE);
    }

    // 从第二分类窗口所在的位置，将第二分类窗口顶到标准位置上
    private void pushCat2Left() {

        final View category_list2_container = findViewById(R.id.category_list2_container);
        final int mScreenWidth = DisplayUtil.getScreenWidth(this);
        // The second panel takes 70% of the width, leaving the 30% that the shifted first list
        // still shows.
        final int mWindowWidth = (int) (mScreenWidth * 0.7);

        // 当前坐标
        mArrowLastY = mArrowCurrentY;
    
        // The panel starts off screen at screenWidth + arrowWidth and moves left by windowWidth +
        // arrowWidth, ending at screenWidth - windowWidth. Example: 1080 px wide with a 30 px
        // arrow gives a 756 px panel moving from x 1110 to 324.
        AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(mWindowWidth,
                AbsoluteLayout.LayoutParams.FILL_PARENT, mArrowWidth + mScreenWidth, 0);
        category_list2_container.setLayoutParams(lParams);
        category_list2_container.setVisibility(View.VISIBLE);
        
        
        TranslateAnimation animation = new TranslateAnimation(0, - mWindowWidth - mArrowWidth, 0, 0);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                // The layout is set to the x the translation reached, so the panel stays in place
                // once the animation is cancelled.
                int x = mScreenWidth - mWindowWidth;
                AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(mWindowWidth,
                        AbsoluteLayout.LayoutParams.FILL_PARENT, x, 0);
                category_list2_container.setLayoutParams(lParams);
            }
        });
        category_list2_container.startAnimation(animation);
        
        // 箭头
        lParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                mScreenWidth, mArrowCurrentY);
        // The arrow starts at the right screen edge, at the tapped row's y.
        category_list_cell_arrow.setLayoutParams(lParams);
        category_list_cell_arrow.setVisibility(View.VISIBLE);

        // The arrow travels the panel's distance less the shadow width. It ends at screenWidth -
        // windowWidth - arrowWidth + shadowWidth, which up to int rounding is the same x that
        // showArrow computes from 30% of the width.
        TranslateAnimation arrowAnimation = new TranslateAnimation(0,
                - mWindowWidth - mArrowWidth + mShadowWidth, 0, 0);
        arrowAnimation.setDuration(200);
        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                int x = mScreenWidth - mWindowWidth - mArrowWidth + mShadowWidth;
                AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        x, mArrowCurrentY);
                category_list_cell_arrow.setLayoutParams(lParams);
            }
        });

        category_list_cell_arrow.startAnimation(arrowAnimation);

    }
    
    
    
    private void generateCat1(final List<CategoryLevelInfo> cat1Infos) {
        LinearLayout cat1ListView = (LinearLayout)findViewById(R.id.category_list);
        // Rows are rebuilt from scratch. Separators go only between rows and are tagged line1 to
        // line(n-1). Each row's secondary text is tagged secondaryN, which is how setViewVisible
        // finds them. An empty list leaves the container empty.
        cat1ListView.removeAllViews();
        View view;
        if(cat1Infos.size() > 0){
            view = generateCat1Cell(cat1Infos,0);
            cat1ListView.addView(view);
        }

        for (int i = 1; i < cat1Infos.size(); i++) {
            View  line = generateLine(i);
            view = generateCat1Cell(cat1Infos,i);
            cat1ListView.addView(line);
            cat1ListView.addView(view);
        }
    }

    private View generateLine(int tag) {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.solid_border_line_repeat_x);
        view.setTag("line" + String.valueOf(tag));
        return view;
    }
    
    private View generateCat1Cell(final List<CategoryLevelInfo> cat1Infos, int index) {
        final CategoryLevelInfo cat1 = cat1Infos.get(index);

        final View convertView = getLayoutInflater().inflate(R.layout.category_list_cell_complex, null); 
        final CategoryListViewHolder viewHolder = new CategoryListViewHolder();
        viewHolder.categoryImageView = (ImageView)convertView.findViewById(R.id.category_list_cell_image);
        viewHolder.categoryTitleTextView = (TextView)convertView.findViewById(R.id.category_list_cell_text);
        viewHolder.secondaryTextView = (TextView)convertView.findViewById(R.id.category_list_cell_secondary);
        viewHolder.secondaryTextView.setTag("secondary"+String.valueOf(index));

        fillData(viewHolder, cat1);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On a tap, the previous highlight is restored and every secondary text and
                // separator is hidden. The arrow y is worked out from the title's window position,
                // and the first list slides left only once. Then the second level opens, or the
                // app goes straight to products.
                if (mLastTextView != null) {
                    mLastTextView.setTextColor(getResources().getColor(R.color.category_one_text_color));
                }
                setViewVisible(cat1Infos, View.INVISIBLE);

                TextView txtView = (TextView) convertView.findViewById(R.id.category_list_cell_text);
                if (txtView != null) {

                    int[] location = { -1, -1 };
                    txtView.getLocationInWindow(location);

                    int[] location2 = { -1, -1 };
                    cat1ListView.getLocationInWindow(location2);

                    mArrowCurrentY = location[1] - location2[1];

                    // The arrow y is the title's window y, minus its scroll, minus the average row
                    // height (container height divided by row count), plus 10 px. Example: title
                    // at y 500 and a 900 px container holding 9 rows give 500 - 0 - 100 + 10 =
                    // 410.
                    mArrowCurrentY = location[1] - txtView.getScrollY()- cat1ListView.getMeasuredHeight() / cat1Infos.size() + 10;

                    txtView.setTextColor(getResources().getColor(R.color.red));
                    mLastTextView = txtView;
                }

                // fillAfter keeps the first list shifted 70dp left after the animation; later taps
                // skip this while the panel is open.
                if (!mIsShowCat2) {
                    mIsShowCat2 = true;
                    TranslateAnimation animation = new TranslateAnimation(0, -DisplayUtil.getPxByDp(CategoryActivity.this, 70), 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    cat1ListView.startAnimation(animation);
                }

                // A category with children fills the second panel; a category with no children, or
                // with a null list, opens the product list directly.
                if (cat1.getSubCategories() != null && cat1.getSubCategories().size() > 0) {
                    setCategoryTwo(cat1Infos, cat1.getSubCategories(), cat1);
                }
                else {

                    redirectToProductList(cat1);
                }
            }
        });

        return convertView;
    }
    
    /**
     * Looks up each row's secondary text and separator by tag; index 0 has no separator, so the
     * null check skips it.
     */
    private void setViewVisible(List<CategoryLevelInfo> cat1Infos, int visibility){
        for (int i = 0; i < cat1Infos.size(); i++) {
            View  view = cat1ListView.findViewWithTag("secondary"+String.valueOf(i));
            if(view != null) view.setVisibility(visibility);
            View line = cat1ListView.findViewWithTag("line"+String.valueOf(i));
            if(line != null) line.setVisibility(visibility);
        }
    }

    public class CategoryListViewHolder {
        ImageView categoryImageView;

        TextView categoryTitleTextView;

        TextView secondaryTextView;
    }

    private void fillData(CategoryListViewHolder viewHolder, CategoryLevelInfo categoryLevelInfo) {

        viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());
        viewHolder.secondaryTextView.setText(categoryLevelInfo.getSubCatString());

        // The icon URL is the host plus images/android/, then xh/ on extra-high density or h/ on
        // any other density, then cat1/ and the icon name.
        String imageUrlString = new StringBuilder().append(getCategoryIconLinkPrefix()).append("cat1")
            .append("/").append(categoryLevelInfo.getIcon()).toString();
        ImageLoaderUtil.displayImage(imageUrlString, viewHolder.categoryImageView, R.drawable.default_cat);
    }

    private String getCategoryIconLinkPrefix() {
        String categoryIconLinkPrefix = "";
        String categoryIconPrefix = getCategoryIconPrefix();
        if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            categoryIconLinkPrefix = new StringBuilder().append(categoryIconPrefix).append("xh/").toString();
        }
        else {
            categoryIconLinkPrefix = new StringBuilder().append(categoryIconPrefix).append("h/").toString();
        }
        return categoryIconLinkPrefix;
    }

    private String getCategoryIconPrefix() {
        return new StringBuilder().append(BaseService.RESTFUL_SERVICE_HOST_WWW).append("images/android/")
            .toString();
    }

    /**
     * this method prepares data for listview 1.
     * 
     * @param cat1Infos
     *            all categories
     */
    private void setCategoryOne(final List<CategoryLevelInfo> cat1Infos) {
        // The stored reference is the same list that is edited below, so mCat1Infos always matches
        // the rows built from it.
        mCat1Infos = cat1Infos;
        //"商品分类"里不显示"名品汇"
        int toRemoveIndex = -1;
        // If the name appears more than once, only the last match is removed; the removal edits
        // the caller's list in place.
        for(int i = 0 ; i < cat1Infos.size() ; i++) {
            if("名品汇".equals(cat1Infos.get(i).getCatName())) {
                toRemoveIndex = i;
            }
        }
        if(toRemoveIndex > -1) {
            cat1Infos.remove(toRemoveIndex);
        }
        
        generateCat1(cat1Infos);
    }

    /**
     * this method prepares data for listview 2.
     * 
     * @param cat1Infos 所有分类信息
     * @param cat2Infos the subcategories of the selected category in
     *            listview1
     */
    private void setCategoryTwo(final List<CategoryLevelInfo> cat1Infos, List<CategoryLevelInfo> cat2Infos, final CategoryLevelInfo selectedCategoryInfo) {
        // The first call binds the adapter and item listener and slides the panel in. Later calls
        // while the panel is open only replace the data and move the arrow to the new row. Back
        // resets the flag, so the panel and adapter are rebuilt after closing.
        if(!mIsCat2Inited){
            mIsCat2Inited = true;
            ListView mListViewCat2 = (ListView)findViewById(R.id.category_list2);
            cat2Adapter = new CategoryComplexListAdapter(CategoryActivity.this, cat2Infos, "cat2");
            mListViewCat2.setAdapter(cat2Adapter);
            mListViewCat2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryLevelInfo categoryLevelInfo = (CategoryLevelInfo)parent.getItemAtPosition(position);
                    // A second-level item with children opens a new CategoryActivity in mode 2
                    // that lists them; a leaf opens the product list.
                    if (categoryLevelInfo.getSubCategories() != null && categoryLevelInfo.getSubCategories().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(CATEGORY_LIST_TAG, 2);
                        bundle.putSerializable(CATEGORY_LIST_DATA, categoryLevelInfo);
                        IntentUtil.redirectToNextActivity(CategoryActivity.this, CategoryActivity.class, bundle);
                    }
                    else {

                        redirectToProductList(categoryLevelInfo);
                    }
                }
            });
            pushCat2Left();
        }
        else{
            cat2Adapter.setData(cat2Infos);
            cat2Adapter.notifyDataSetChanged();
            showArrow();
            
        }

    }

    private void setCategoryThree(List<CategoryLevelInfo> cat3Infos) {
        ListView cat3ListView = (ListView)findViewById(R.id.category_list3);
        // Every item here opens the product list, whether or not it has children.
        CategorySimpleListAdapter cat1Adapter = new CategorySimpleListAdapter(CategoryActivity.this, cat3Infos);
        cat3ListView.setAdapter(cat1Adapter);
        cat3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CategoryLevelInfo categoryLevelInfo = (CategoryLevelInfo)parent.getItemAtPosition(position);
                redirectToProductList(categoryLevelInfo);
            }
        });
    }

    public void redirectToProductList(CategoryLevelInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT_CATEGORY_LEVEL_INFO_KEY", info);
        IntentUtil.redirectToNextActivity(this, ProductListActivity.class, bundle);
    }

    /**
     * 启动product服务，取得商品分类信息。
     */
    private void requestCategoryList() {
        // Used when nothing is cached. query runs the service call, and onLoaded caches and shows
        // a non-empty result. A null or empty result leaves the rows unbuilt. The observer ties
        // this resolver to the window's content, loading and error views.
        CBContentResolver<List<CategoryLevelInfo>> mResolver = new CBContentResolver<List<CategoryLevelInfo>>() {

            @Override
            public List<CategoryLevelInfo> query() throws IOException, ServiceException, BizException {
                return new ProductService().getCategories();
            }

            @Override
            public void onLoaded(List<CategoryLevelInfo> result) {
                if (result != null && result.size() > 0) {
                    MyFileCache.getInstance().put(CATEGRY_LIST_CACHE_KEY, result);
                    setCategoryOne(result);
                }
            }
        };
        ContentStateObserver observer = new ContentStateObserver();
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
                             R.id.contentLayout, R.id.loading, R.id.error);
        observer.setResolver(mResolver);
        
        mResolver.setVisible(true);
        mResolver.startQuery();
    }
    
    private void updateCategoryList() {
        // Runs the same service call in the background to refresh the cached rows shown in
        // onCreate; a non-empty result overwrites the cache and rebuilds the top-level rows.
        new MyAsyncTask<List<CategoryLevelInfo>>(this) {

			@Override
			public List<CategoryLevelInfo> callService() throws IOException, JsonParseException, BizException, ServiceException {
				return new ProductService().getCategories();
			}

			@Override
			public void onLoaded(List<CategoryLevelInfo> result) throws Exception {
                if (result != null && result.size() > 0) {
                    MyFileCache.getInstance().put(CATEGRY_LIST_CACHE_KEY, result);
                    setCategoryOne(result);
                }
			}
			
		}.execute();
    }
}
