/*
 * Lets the user pick a group-buy category and a city area as filter criteria, then passes the
 * choices to the group-buy list screen. Categories and cities are fetched through
 * CBContentResolver queries, and each city's areas through MyAsyncTask, unless a
 * GroupBuyCacheCriteria extra supplies them along with earlier selections. Both tabs build the
 * same accordion of inflated items, each holding a column of selectable cells. The shared helpers
 * branch on mIsSelectedCategory to decide which tab's selection fields they read and write. View
 * tags carry the state: "0"/"1" marks collapsed/expanded items and unselected/selected cells,
 * title tags hold the category name or city key, and cell tags hold the AreaKeyValuePair they
 * show.
 */
package com.altafen.app2.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.groupbuy.AreaKeyValuePair;
import com.altafen.app2.entity.groupbuy.GroupBuyAreaInfo;
import com.altafen.app2.entity.groupbuy.GroupBuyCacheCriteria;
import com.altafen.app2.entity.groupbuy.GroupBuyCategory;
import com.altafen.app2.entity.groupbuy.GroupBuyCategoryInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.PromotionService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBuyCriteriaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra read in getIntentData; when present, it restores the lists and selections
     * instead of fetching them.
     */
    public static final String GROUP_BUY_CRITERIA_CACHE_KEY = "GROUP_BUY_CRITERIA_CACHE";
    /**
     * Bundle key under which the finish button sends getCacheData's snapshot to
     * GroupBuyListActivity.
     */
    public static final String GROUP_BUY_CRITERIA_CACHE_RESULT_KEY = "GROUP_BUY_CRITERIA_CACHE_RESULT";
    /**
     * Resolvers for the two list queries; a new instance is created on every fetch.
     */
    private CBContentResolver<List<GroupBuyCategoryInfo>> mCategoryResolver;
    private CBContentResolver<List<AreaKeyValuePair>> mCityResolver;
    private LayoutInflater mLayoutInflater;
    private FrameLayout mGroupBuyTabCriteriaCategoryFrameLayout;
    private TextView mGroupBuyTabCriteriaCategoryTextView;
    private ImageView mGroupBuyTabCriteriaCategoryImageView;
    private FrameLayout mGroupBuyTabCriteriaAreaFrameLayout;
    private TextView mGroupBuyTabCriteriaAreaTextView;
    private ImageView mGroupBuyTabCriteriaAreaImageView;
    private ProgressDialog mProgressDialog;
    private View mLoadingView;
    private View mErrorView;
    private LinearLayout mGgroupBuyTabCriteriaCategoryContentLinearLayout;
    private LinearLayout mGgroupBuyTabCriteriaAreaContentLinearLayout;
    /**
     * The three tab fields below track whichever tab setTabSelected last highlighted, so it can
     * undo that highlight on the next switch.
     */
    private ImageView mProductTabSelectedImageView;
    private TextView mProductTabSelectedTextView;
    private LinearLayout mGgroupBuyTabSelectedLinearLayout;
    private TextView mEmptyTextView;
    private LinearLayout mGroupBuyCriteriaDetailLinearLayout;
    /**
     * Snapshot taken from the intent; null when the screen is opened without one.
     */
    private GroupBuyCacheCriteria mGroupBuyCache;
    /**
     * True while the category tab is active. setSelectedItem, setSelectedCell, resetSelectedCell,
     * getItemView and getCellView all branch on it, so it must match the list being built or
     * touched.
     */
    private boolean mIsSelectedCategory = true;
    /**
     * Expanded item and selected cell for each tab; there is at most one of each per tab, because
     * every selection first clears the previous one.
     */
    private LinearLayout mSelectedCategoryItemLinearLayout;
    private LinearLayout mSelectedAreaItemLinearLayout;
    private LinearLayout mSelectedCategoryCellLinearLayout;
    private LinearLayout mSelectedAreaCellLinearLayout;
    private List<GroupBuyCategoryInfo> mGroupBuyCategoryInfos;
    /**
     * Selection values kept in the cache: the expanded category by name with its chosen cell, and
     * the expanded city key (-1 for none) with its chosen area.
     */
    private String mSelectedCategoryName;
    private AreaKeyValuePair mSelectedCategoryAreaKeyValuePair;
    private int mSelectedAreaSysNo;
    private AreaKeyValuePair mSelectedAreaAreaKeyValuePair;
    /**
     * Maps each city key to its area info; the area list stays empty until the city is first
     * expanded and setAreaResultView fills it.
     */
    private HashMap<Integer, GroupBuyAreaInfo> mMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.group_buy_criteria_layout, R.string.home_groupbuy_title);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registers the finish button; its listener reads the fields only when tapped, so it can
        // be set before they are filled.
        setActionViews();

        // Init Selected
        initSelected();

        // Get Intent Data
        getIntentData();

        // Find View
        findView();

        // Select the category tab to display
        setTabSelected(mGroupBuyTabCriteriaCategoryTextView, mGroupBuyTabCriteriaCategoryImageView, mGgroupBuyTabCriteriaCategoryContentLinearLayout);

        // Init Data
        if (mGroupBuyCache != null) {
            // Cached values overwrite the defaults set by initSelected, so a restored category
            // name or city key marks its item for expansion when the lists are built.
            mMaps = mGroupBuyCache.getMaps();
            mGroupBuyCategoryInfos = mGroupBuyCache.getGroupBuyCategoryInfos();
            mSelectedCategoryName = mGroupBuyCache.getSelectedCategoryName();
            mSelectedCategoryAreaKeyValuePair = mGroupBuyCache.getSelectedCategoryAreaKeyValuePair();
            mSelectedAreaSysNo = mGroupBuyCache.getSelectedAreaSysNo();
            mSelectedAreaAreaKeyValuePair = mGroupBuyCache.getSelectedAreaAreaKeyValuePair();

            // Only the category list decides whether to fetch; cached cities are drawn later, when
            // the area tab is opened and its container is still empty.
            if (mGroupBuyCategoryInfos != null) {
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                // An empty cached list shows the empty message without fetching again.
                if (mGroupBuyCategoryInfos.size() > 0) {
                    mEmptyTextView.setVisibility(View.GONE);
                    mGroupBuyCriteriaDetailLinearLayout.setVisibility(View.VISIBLE);
                    setCategoryView();
                } else {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mGroupBuyCriteriaDetailLinearLayout.setVisibility(View.GONE);
                }
            } else {
                // A cache without categories, or no cache at all, falls back to the network query.
                getCategoryData();
            }
        } else {
            getCategoryData();
        }

        // Return Previous Button
        returnPrevious(this);
    }

    /**
     * Makes categories the active tab and clears every selection; -1 is the no-city marker that
     * getItemView and setSelectedItem test for.
     */
    private void initSelected() {
        mIsSelectedCategory = true;
        mSelectedCategoryItemLinearLayout = null;
        mSelectedAreaItemLinearLayout = null;
        mSelectedCategoryName = null;
        mSelectedCategoryAreaKeyValuePair = null;
        mSelectedAreaSysNo = -1;
        mSelectedAreaAreaKeyValuePair = null;
    }

    /**
     * Must run before any rendering, since every later method writes into these views. Both tab
     * frames send their clicks to this activity's onClick.
     */
    private void findView() {
        mGroupBuyTabCriteriaCategoryFrameLayout = (FrameLayout) findViewById(R.id.group_buy_tab_criteria_category_framelayout);
        mGroupBuyTabCriteriaCategoryTextView = (TextView) findViewById(R.id.group_buy_tab_criteria_category_textview);
        mGroupBuyTabCriteriaCategoryImageView = (ImageView) findViewById(R.id.group_buy_tab_criteria_category_imageview);
        mGroupBuyTabCriteriaAreaFrameLayout = (FrameLayout) findViewById(R.id.group_buy_tab_criteria_area_framelayout);
        mGroupBuyTabCriteriaAreaTextView = (TextView) findViewById(R.id.group_buy_tab_criteria_area_textview);
        mGroupBuyTabCriteriaAreaImageView = (ImageView) findViewById(R.id.group_buy_tab_criteria_area_imageview);
        mGgroupBuyTabCriteriaCategoryContentLinearLayout = (LinearLayout) findViewById(R.id.group_buy_tab_criteria_category_content_linearlayout);
        mGgroupBuyTabCriteriaAreaContentLinearLayout = (LinearLayout) findViewById(R.id.group_buy_tab_criteria_area_content_linearlayout);
        mEmptyTextView = (TextView) findViewById(R.id.group_buy_criteria_empty_layout);
        mGroupBuyCriteriaDetailLinearLayout = (LinearLayout) findViewById(R.id.group_buy_criteria_detail_linearlayout);
        mLoadingView = findViewById(R.id.loading);
        mErrorView = findViewById(R.id.error);

        // Tab Click
        mGroupBuyTabCriteriaCategoryFrameLayout.setOnClickListener(this);
        mGroupBuyTabCriteriaAreaFrameLayout.setOnClickListener(this);
    }

    /**
     * Reads the optional cache extra; a missing extra leaves mGroupBuyCache null and forces a
     * fresh load.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mGroupBuyCache = (GroupBuyCacheCriteria) intent.getSerializableExtra(GROUP_BUY_CRITERIA_CACHE_KEY);
    }

    /**
     * Get group purchase catalogue type
     */
    private void getCategoryData() {
        // query performs the service call and onLoaded receives its list; the observer set up
        // below drives the loading and error views while it runs.
        mCategoryResolver = new CBContentResolver<List<GroupBuyCategoryInfo>>() {
            @Override
            public List<GroupBuyCategoryInfo> query() throws IOException, ServiceException, BizException {
                PromotionService groupBuyService = new PromotionService();
                return groupBuyService.getGroupBuyCategoryInfos();
            }

            @Override
            public void onLoaded(List<GroupBuyCategoryInfo> result) {
                // A null or empty reply shows the empty message rather than a list holding only
                // the synthetic entry.
                if (result != null && result.size() > 0) {
                    // The reply list itself is kept and extended in place, so it must accept add.
                    mGroupBuyCategoryInfos = result;

                    // Prepend the "all group buys" category
                    GroupBuyCategoryInfo data = new GroupBuyCategoryInfo();
                    data.setCategoryName("全部团购");
                    List<GroupBuyCategory> categoryList = new ArrayList<GroupBuyCategory>();
                    GroupBuyCategory category = new GroupBuyCategory();
                    // Key 0 with type -1 identifies the synthetic entry. mapping carries both
                    // values into its cell's AreaKeyValuePair, and getCellView matches restored
                    // selections on key and type together.
                    category.setSysNo(0);
                    category.setCategoryType(-1);
                    category.setName("全部团购");
                    categoryList.add(category);
                    data.setCategoryList(categoryList);
                    // Inserted at index 0 so it renders first.
                    mGroupBuyCategoryInfos.add(0, data);
                    setCategoryView();
                } else {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mGroupBuyCriteriaDetailLinearLayout.setVisibility(View.GONE);
                }
            }
        };

        // Ties the resolver to the content, loading and error views by id, so their visibility
        // follows the state of the query.
        ContentStateObserver mObserver = new ContentStateObserver();
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), 
                R.id.group_buy_criteria_linearlayout, R.id.loading, R.id.error);
        mObserver.setResolver(mCategoryResolver);
        mCategoryResolver.setVisible(true);
        mCategoryResolver.startQuery();
    }

    /**
     * Get the cities available for group buying
     */
    private void getCityData() {
        // Same resolver pattern as the category query, but the reply is a flat list of cities
        // keyed by their system numbers.
        mCityResolver = new CBContentResolver<List<AreaKeyValuePair>>() {
            @Override
            public List<AreaKeyValuePair> query() throws IOException, ServiceException, BizException {
                PromotionService groupBuyService = new PromotionService();
                return groupBuyService.getCitys();
            }

            @Override
            public void onLoaded(List<AreaKeyValuePair> result) {
                if (result != null && result.size() > 0) {
                    // Keys come from each city's key, so when two cities share a key only the last
                    // one is kept. HashMap iteration, not reply order, decides the display order.
                    mMaps = new HashMap<Integer, GroupBuyAreaInfo>();
                    GroupBuyAreaInfo dataAreaInfo;
                    for (AreaKeyValuePair item : result) {
                        dataAreaInfo = new GroupBuyAreaInfo();
                        dataAreaInfo.setCity(item);
                        mMaps.put(item.getKey(), dataAreaInfo);
                    }
                    // setCityView builds area-style items only while the flag is false. The flag
                    // is saved and restored because the reply may arrive while the category tab is
                    // active.
                    boolean isSelectedCategory = mIsSelectedCategory;
                    mIsSelectedCategory = false;
                    setCityView();
                    mIsSelectedCategory = isSelectedCategory;
                } else {
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    mGroupBuyCriteriaDetailLinearLayout.setVisibility(View.GONE);
                }
            }
        };

        ContentStateObserver mObserver = new ContentStateObserver();
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), 
                R.id.group_buy_criteria_linearlayout, R.id.loading, R.id.error);
        mObserver.setResolver(mCityResolver);
        mCityResolver.setVisible(true);
        mCityResolver.startQuery();
    }

    /**
     * Shows a blocking progress dialog and fetches one city's areas. The dialog is then closed and
     * the list is handed to setAreaResultView together with the tapped item.
     */
    private void getAreaData(final int citySysNo, final LinearLayout currentLinearLayout) {
        showProgressDialog();
        new MyAsyncTask<List<AreaKeyValuePair>>(this) {
            @Override
            public List<AreaKeyValuePair> callService() throws IOException, JsonParseException, BizException, ServiceException {
                PromotionService groupBuyService = new PromotionService();
                return groupBuyService.getAreas(citySysNo);
            }

            @Override
            public void onLoaded(List<AreaKeyValuePair> result) throws Exception {
                closeProgressDialog();
                setAreaResultView(result, citySysNo, currentLinearLayout);
            }
        }.executeTask();
    }

    /**
     * Fills a tapped city's item with its areas and expands it; it is called with the server
     * reply, or with null for key 0.
     */
    private void setAreaResultView(List<AreaKeyValuePair> result, final int citySysNo, final LinearLayout currentLinearLayout) {
        if (result == null) {
            // A null list becomes an empty one so the all-areas entry can still be added.
            result = new ArrayList<AreaKeyValuePair>();
        }

        // Prepend the "all regions" entry and store the areas for the city
        result.add(0, getAreaDataAll());
        // Storing the list, which now has at least one entry, makes setSelectedItem skip the
        // request on later expansions of this city. A city key missing from mMaps is rendered but
        // not stored.
        if (mMaps.containsKey(citySysNo)) {
            GroupBuyAreaInfo areaInfo = mMaps.get(citySysNo);
            areaInfo.setAreas(result);
        }

        LinearLayout groupBuyCriteriaItemTitleLinearLayout = (LinearLayout) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_title_linearlayout);
        ImageView groupBuyCriteriaItemArrowImageView = (ImageView) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_arrow_imageview);
        LinearLayout groupBuyCriteriaItemSubLinearLayout = (LinearLayout) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);

        // The tag is read before getCellView because the item's collapsed or expanded state
        // decides below whether to expand it.
        String tag = groupBuyCriteriaItemSubLinearLayout.getTag().toString();
        // Cells are named by the city key as a string, so getCellView's area branch can parse it
        // back when matching a restored area.
        getCellView(String.valueOf(citySysNo), result, groupBuyCriteriaItemSubLinearLayout);

        // Only a collapsed item is expanded; an expanded one keeps its rebuilt cells and its
        // selection is left unchanged.
        if ("0".equals(tag)) {
            groupBuyCriteriaItemTitleLinearLayout.setBackgroundResource(R.drawable.group_filter_category_title);
            groupBuyCriteriaItemArrowImageView.setImageResource(R.drawable.arrow_up);
            groupBuyCriteriaItemSubLinearLayout.setVisibility(View.VISIBLE);
            groupBuyCriteriaItemSubLinearLayout.setTag("1");

            // The title tag holds the city key set in getItemView; for example, Integer 12 becomes
            // "12" and then 12.
            mSelectedAreaSysNo = Integer.parseInt(groupBuyCriteriaItemTitleLinearLayout.getTag().toString());
            mSelectedAreaItemLinearLayout = currentLinearLayout;

            // Default selected<ALL>
            if (groupBuyCriteriaItemSubLinearLayout.getChildCount() > 0) {
                // Selects the first cell, which is always the all-areas entry prepended above.
                setSelectedCell((LinearLayout) groupBuyCriteriaItemSubLinearLayout.getChildAt(0));
            }
        }
    }

    /**
     * Render category list
     */
    private void setCategoryView() {
        // Clears the container before rebuilding, so repeated calls do not duplicate items.
        // Category items pass -1 as their key and are identified by name instead.
        mGgroupBuyTabCriteriaCategoryContentLinearLayout.removeAllViews();
        if (mGroupBuyCategoryInfos != null && mGroupBuyCategoryInfos.size() > 0) {
            for (GroupBuyCategoryInfo item : mGroupBuyCategoryInfos) {
                // Each category's subcategories are converted by mapping, so the same cell code
                // serves both tabs.
                mGgroupBuyTabCriteriaCategoryContentLinearLayout.addView(getItemView(-1, item.getCategoryName(), mapping(item.getCategoryList())));
            }
        } else {
            return;
        }
    }

    /**
     * Render list to select city
     */
    private void setCityView() {
        // Rebuilds the city items from mMaps; a city whose areas are not loaded yet gets an item
        // with no cells.
        mGgroupBuyTabCriteriaAreaContentLinearLayout.removeAllViews();
        if (mMaps != null && mMaps.size() > 0) {
            for (Map.Entry<Integer, GroupBuyAreaInfo> itemEntry : mMaps.entrySet()) {
                GroupBuyAreaInfo dataAreaInfo = itemEntry.getValue();
                mGgroupBuyTabCriteriaAreaContentLinearLayout.addView(getItemView(dataAreaInfo.getCity().getKey(), dataAreaInfo.getCity().getValue(), dataAreaInfo.getAreas()));
            }
        } else {
            return;
        }
    }

    /**
     * Converts categories to AreaKeyValuePair: sysNo becomes key, categoryType is kept, and name
     * becomes value. For the synthetic entry this gives key 0 and type -1. Null or empty input
     * yields an empty list, never null.
     */
    private List<AreaKeyValuePair> mapping(List<GroupBuyCategory> list) {
        List<AreaKeyValuePair> areList = new ArrayList<AreaKeyValuePair>();
        if (list != null && list.size() > 0) {
            AreaKeyValuePair data;
            for (GroupBuyCategory item : list) {
                data = new AreaKeyValuePair();
                data.setKey(item.getSysNo());
                data.setCategoryType(item.getCategoryType());
                data.setValue(item.getName());
                areList.add(data);
            }
        } else {
            return areList;
        }

        return areList;
    }

    /**
     * Inflates one collapsible item: a title row with an arrow, and a sub layout for cells that
     * starts tagged "0" (collapsed). The title tag is the name on the category tab and the Integer
     * key on the area tab; setSelectedItem and setAreaResultView read it back later.
     */
    private LinearLayout getItemView(int sysNo, String name, List<AreaKeyValuePair> list) {
        final LinearLayout groupBuyCriteriaItem = (LinearLayout) mLayoutInflater.inflate(R.layout.group_buy_criteria_item, null);
        LinearLayout groupBuyCriteriaItemTitleLinearLayout = (LinearLayout) groupBuyCriteriaItem.findViewById(R.id.group_buy_criteria_item_title_linearlayout);
        TextView groupBuyCriteriaItemTitleTextView = (TextView) groupBuyCriteriaItem.findViewById(R.id.group_buy_criteria_item_title_textview);
        ImageView groupBuyCriteriaItemArrowImageView = (ImageView) groupBuyCriteriaItem.findViewById(R.id.group_buy_criteria_item_arrow_imageview);
        LinearLayout groupBuyCriteriaItemSubLinearLayout = (LinearLayout) groupBuyCriteriaItem.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);

        groupBuyCriteriaItemTitleTextView.setText(name);
        groupBuyCriteriaItemArrowImageView.setImageResource(R.drawable.arrow_down);
        groupBuyCriteriaItemSubLinearLayout.setTag("0");

        // The branch must agree with the tab whose container receives the item, which is why
        // getCityData flips the flag around setCityView.
        if (mIsSelectedCategory) {
            // Cells are built before the default expansion, so a restored cell selection inside
            // this item is already marked when it opens.
            getCellView(name, list, groupBuyCriteriaItemSubLinearLayout);
            groupBuyCriteriaItemTitleLinearLayout.setTag(name);

            // Set Default Selected
            if (mSelectedCategoryName != null && !"".equals(mSelectedCategoryName)) {
                // Names are the only identity of categories, so two categories with the same name
                // would both match. The later one ends up expanded, because setSelectedItem
                // collapses the earlier one.
                if (mSelectedCategoryName.equals(name)) {
                    setSelectedItem(groupBuyCriteriaItem);
                }
            }
        } else {
            getCellView(String.valueOf(sysNo), list, groupBuyCriteriaItemSubLinearLayout);
            groupBuyCriteriaItemTitleLinearLayout.setTag(sysNo);

            // Set Default Selected
            if (mSelectedAreaSysNo != -1) {
                // A matching city opens through setSelectedItem, which first loads its areas if
                // the map holds none.
                if (mSelectedAreaSysNo == sysNo) {
                    setSelectedItem(groupBuyCriteriaItem);
                }
            }
        }

        groupBuyCriteriaItemTitleLinearLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title toggles this item and collapses any other open item on the
                // same tab.
                setSelectedItem(groupBuyCriteriaItem);
            }
        });

        return groupBuyCriteriaItem;
    }

    /**
     * Replaces the cells in the given sub layout with one cell per entry. name is the category
     * name on the category tab and the city key as a string on the area tab.
     */
    private void getCellView(String name, List<AreaKeyValuePair> list, LinearLayout groupBuyCriteriaItemSubLinearLayout) {
        groupBuyCriteriaItemSubLinearLayout.removeAllViews();

        // set view
        if (list != null && list.size() > 0) {
            int index = 0;
            for (AreaKeyValuePair item : list) {
                final LinearLayout groupBuyCriteriaCell = (LinearLayout) mLayoutInflater.inflate(R.layout.group_buy_criteria_cell, null);
                LinearLayout groupBuyCriteriaCellTitleLinearLayout = (LinearLayout) groupBuyCriteriaCell.findViewById(R.id.group_buy_criteria_cell_title_linearlayout);
                TextView groupBuyCriteriaItemTitleTextView = (TextView) groupBuyCriteriaCell.findViewById(R.id.group_buy_criteria_cell_title_textview);
                View groupBuyCriteriaItemArrowView = groupBuyCriteriaCell.findViewById(R.id.group_buy_criteria_cell_line_textview);

                groupBuyCriteriaCellTitleLinearLayout.setTag("0");
                groupBuyCriteriaCellTitleLinearLayout.setBackgroundResource(R.color.transparent);
                groupBuyCriteriaItemTitleTextView.setText(item.getValue());
                groupBuyCriteriaCell.setTag(item);

                // Hides the divider under the last cell; for a three-entry list, indices 0 and 1
                // show it and index 2 does not.
                if (index == list.size() - 1) {
                    groupBuyCriteriaItemArrowView.setVisibility(View.GONE);
                } else {
                    groupBuyCriteriaItemArrowView.setVisibility(View.VISIBLE);
                }
                index++;

                // Set Default Selected
                if (mIsSelectedCategory) {
                    // Restores a cached category cell only when the item name, key and category
                    // type all match.
                    if (mSelectedCategoryAreaKeyValuePair != null && mSelectedCategoryName != null && !"".equals(mSelectedCategoryName)) {
                        if (mSelectedCategoryName.equals(name) && mSelectedCategoryAreaKeyValuePair.getKey() == item.getKey()
                                && mSelectedCategoryAreaKeyValuePair.getCategoryType() == item.getCategoryType()) {
                            setSelectedCell(groupBuyCriteriaCell);
                        }
                    }
                } else {
                    // Restores a cached area cell only for a positive city key parsed from name;
                    // key 0 and the -1 marker never restore a cell here.
                    if (mSelectedAreaAreaKeyValuePair != null && name != null && !"".equals(name) && mSelectedAreaSysNo > 0) {
                        if (mSelectedAreaSysNo == Integer.parseInt(name) && mSelectedAreaAreaKeyValuePair.getKey() == item.getKey()) {
                            setSelectedCell(groupBuyCriteriaCell);
                        }
                    }
                }

                groupBuyCriteriaCell.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every cell click ends with that cell selected; clicking the selected
                        // cell again keeps it selected.
                        setSelectedCell((LinearLayout) v);
                    }
                });

                groupBuyCriteriaItemSubLinearLayout.addView(groupBuyCriteriaCell);
            }
        } else {
            return;
        }
    }

    /**
     * Accordion toggle for the active tab. It first collapses the open item, clearing its name or
     * key and its cell selection. It then opens the given item unless that item was the one just
     * closed, so tapping an open item only closes it.
     */
    private void setSelectedItem(final LinearLayout currentLinearLayout) {
        LinearLayout selectedLinearLayout;
        if (mIsSelectedCategory) {
            selectedLinearLayout = mSelectedCategoryItemLinearLayout;
        } else {
            selectedLinearLayout = mSelectedAreaItemLinearLayout;
        }

        if (selectedLinearLayout != null) {
            LinearLayout selectedGroupBuyCriteriaItemTitleLinearLayout = (LinearLayout) selectedLinearLayout.findViewById(R.id.group_buy_criteria_item_title_linearlayout);
            ImageView selectedGroupBuyCriteriaItemArrowImageView = (ImageView) selectedLinearLayout.findViewById(R.id.group_buy_criteria_item_arrow_imageview);
            LinearLayout selectedGroupBuyCriteriaItemSubLinearLayout = (LinearLayout) selectedLinearLayout.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);

            selectedGroupBuyCriteriaItemTitleLinearLayout.setBackgroundResource(R.drawable.bg_box_list);
            selectedGroupBuyCriteriaItemArrowImageView.setImageResource(R.drawable.arrow_down);
            selectedGroupBuyCriteriaItemSubLinearLayout.setVisibility(View.GONE);
            selectedGroupBuyCriteriaItemSubLinearLayout.setTag("0");

            // Collapsing also drops the cell choice, so the finish button would then send no
            // category or area pair.
            if (mIsSelectedCategory) {
                mSelectedCategoryItemLinearLayout = null;
                mSelectedCategoryName = null;
                resetSelectedCell();
            } else {
                mSelectedAreaItemLinearLayout = null;
                mSelectedAreaSysNo = -1;
                resetSelectedCell();
            }
        }

        // Views compare by identity here, so the item just closed is never reopened in the same
        // call.
        if (currentLinearLayout != null && !currentLinearLayout.equals(selectedLinearLayout)) {
            LinearLayout groupBuyCriteriaItemTitleLinearLayout = (LinearLayout) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_title_linearlayout);
            int sysNo = -1;
            String categoryName = "";
            boolean isExecute = true;

            if (mIsSelectedCategory) {
                categoryName = groupBuyCriteriaItemTitleLinearLayout.getTag().toString();
            } else {
                // City key from the title tag; a key absent from mMaps skips the area check and
                // opens with whatever cells were built.
                sysNo = Integer.parseInt(groupBuyCriteriaItemTitleLinearLayout.getTag().toString());
                if (mMaps.containsKey(sysNo)) {
                    GroupBuyAreaInfo areaInfo = mMaps.get(sysNo);
                    // Areas that are already loaded let the item open at once.
                    if (areaInfo.getAreas() != null && areaInfo.getAreas().size() > 0) {
                        isExecute = true;
                    } else {
                        isExecute = false;
                        // Key 0 gets no request and opens with only the all-areas entry. Any other
                        // key fetches its areas, and setAreaResultView opens the item later. Key
                        // -1 does neither, so nothing opens.
                        if (sysNo != -1 && sysNo != 0) {
                            getAreaData(sysNo, currentLinearLayout);
                        } else if (sysNo == 0) {
                            setAreaResultView(null, sysNo, currentLinearLayout);
                        }
                    }
                }
            }

            if (isExecute) {
                ImageView groupBuyCriteriaItemArrowImageView = (ImageView) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_arrow_imageview);
                LinearLayout groupBuyCriteriaItemSubLinearLayout = (LinearLayout) currentLinearLayout.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);

                String tag = groupBuyCriteriaItemSubLinearLayout.getTag().toString();
                if ("0".equals(tag)) {
                    groupBuyCriteriaItemTitleLinearLayout.setBackgroundResource(R.drawable.group_filter_category_title);
                    groupBuyCriteriaItemArrowImageView.setImageResource(R.drawable.arrow_up);
                    groupBuyCriteriaItemSubLinearLayout.setVisibility(View.VISIBLE);
                    groupBuyCriteriaItemSubLinearLayout.setTag("1");

                    if (mIsSelectedCategory) {
                        mSelectedCategoryName = categoryName;
                        mSelectedCategoryItemLinearLayout = currentLinearLayout;
                    } else {
                        mSelectedAreaSysNo = sysNo;
                        mSelectedAreaItemLinearLayout = currentLinearLayout;

                        // Default selected
                        if (mSelectedAreaCellLinearLayout == null && groupBuyCriteriaItemSubLinearLayout.getChildCount() > 0) {
                            setSelectedCell((LinearLayout) groupBuyCriteriaItemSubLinearLayout.getChildAt(0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the active tab's previous cell before marking this one, so only one cell per tab is
     * selected at a time across all its items.
     */
    private void setSelectedCell(final LinearLayout currentCellLinearLayout) {
        resetSelectedCell();

        if (currentCellLinearLayout != null) {
            LinearLayout groupBuyCriteriaCellTitleLinearLayout = (LinearLayout) currentCellLinearLayout.findViewById(R.id.group_buy_criteria_cell_title_linearlayout);
            String tag = groupBuyCriteriaCellTitleLinearLayout.getTag().toString();
            // After the reset, the previously selected cell reads "0" again, so reselecting it
            // succeeds.
            if ("0".equals(tag)) {
                groupBuyCriteriaCellTitleLinearLayout.setBackgroundResource(R.drawable.group_filter_category_cur);
                groupBuyCriteriaCellTitleLinearLayout.setTag("1");

                if (mIsSelectedCategory) {
                    mSelectedCategoryCellLinearLayout = currentCellLinearLayout;
                    // The cell tag holds the AreaKeyValuePair set in getCellView; it becomes the
                    // value sent on finish.
                    mSelectedCategoryAreaKeyValuePair = (AreaKeyValuePair) currentCellLinearLayout.getTag();
                } else {
                    mSelectedAreaCellLinearLayout = currentCellLinearLayout;
                    mSelectedAreaAreaKeyValuePair = (AreaKeyValuePair) currentCellLinearLayout.getTag();
                }
            }
        }
    }

    /**
     * Unmarks the active tab's selected cell and clears both its view and its value; does nothing
     * when no cell is selected.
     */
    private void resetSelectedCell() {
        LinearLayout selectedLinearLayout;
        if (mIsSelectedCategory) {
            selectedLinearLayout = mSelectedCategoryCellLinearLayout;
        } else {
            selectedLinearLayout = mSelectedAreaCellLinearLayout;
        }

        if (selectedLinearLayout != null) {
            LinearLayout selectedGroupBuyCriteriaCellTitleLinearLayout = (LinearLayout) selectedLinearLayout.findViewById(R.id.group_buy_criteria_cell_title_linearlayout);
            selectedGroupBuyCriteriaCellTitleLinearLayout.setBackgroundResource(R.color.transparent);
            selectedGroupBuyCriteriaCellTitleLinearLayout.setTag("0");

            if (mIsSelectedCategory) {
                mSelectedCategoryCellLinearLayout = null;
                mSelectedCategoryAreaKeyValuePair = null;
            } else {
                mSelectedAreaCellLinearLayout = null;
                mSelectedAreaAreaKeyValuePair = null;
            }
        }
    }

    /**
     * Highlights the chosen tab and shows its content after hiding the previous one. The first
     * call from onCreate finds the three fields null and only shows.
     */
    private void setTabSelected(TextView textView, ImageView imageView, LinearLayout linearLayout) {
        // Cancel the original options
        if (mProductTabSelectedTextView != null) {
            mProductTabSelectedTextView.setTextColor(getResources().getColor(R.color.product_tab_black));
        }
        if (mProductTabSelectedImageView != null) {
            mProductTabSelectedImageView.setVisibility(View.GONE);
        }
        if (null != mGgroupBuyTabSelectedLinearLayout) {
            mGgroupBuyTabSelectedLinearLayout.setVisibility(View.GONE);
        }

        // Choose the option set
        linearLayout.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.product_tab_red));
        imageView.setVisibility(View.VISIBLE);

        mProductTabSelectedTextView = textView;
        mProductTabSelectedImageView = imageView;
        mGgroupBuyTabSelectedLinearLayout = linearLayout;
    }

    /**
     * Snapshot of the same fields that onCreate reads from the cache extra, including mMaps with
     * any areas loaded so far.
     */
    private GroupBuyCacheCriteria getCacheData() {
        GroupBuyCacheCriteria cacheData = new GroupBuyCacheCriteria();
        cacheData.setGroupBuyCategoryInfos(mGroupBuyCategoryInfos);
        cacheData.setMaps(mMaps);
        cacheData.setSelectedCategoryName(mSelectedCategoryName);
        cacheData.setSelectedCategoryAreaKeyValuePair(mSelectedCategoryAreaKeyValuePair);
        cacheData.setSelectedAreaSysNo(mSelectedAreaSysNo);
        cacheData.setSelectedAreaAreaKeyValuePair(mSelectedAreaAreaKeyValuePair);

        return cacheData;
    }

    /**
     * Key 0 marks the entry covering a whole city; setAreaResultView puts it first in each area
     * list.
     */
    private AreaKeyValuePair getAreaDataAll() {
        AreaKeyValuePair data = new AreaKeyValuePair();
        data.setKey(0);
        data.setValue("全部区域");

        return data;
    }

    /**
     * Set Action View
     */
    private void setActionViews() {
        // Finish button: packs the snapshot into a bundle and redirects to GroupBuyListActivity
        // through IntentUtil.
        showRightNormalButton(getResources().getString(R.string.group_buy_tab_criteria_complete), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(GROUP_BUY_CRITERIA_CACHE_RESULT_KEY, getCacheData());
                IntentUtil.redirectToMainActivity(GroupBuyCriteriaActivity.this, GroupBuyListActivity.class, bundle,
                        10);
            }
        });
    }

    /**
     * Exceptions from creating or showing the dialog are caught and ignored, so a failure only
     * means no dialog appears.
     */
    private void showProgressDialog() {
        try {
            mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.local_logining));
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; exceptions are ignored here as
     * well.
     */
    private void closeProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click sets the flag before anything else, because the rendering and selection
        // helpers branch on it.
        switch (v.getId()) {
            case R.id.group_buy_tab_criteria_category_framelayout:
                mIsSelectedCategory = true;
                setTabSelected(mGroupBuyTabCriteriaCategoryTextView, mGroupBuyTabCriteriaCategoryImageView, mGgroupBuyTabCriteriaCategoryContentLinearLayout);
                // Categories load lazily, and only when none are held.
                if (mGroupBuyCategoryInfos == null) {
                    getCategoryData();
                }
                break;
            case R.id.group_buy_tab_criteria_area_framelayout:
                mIsSelectedCategory = false;
                setTabSelected(mGroupBuyTabCriteriaAreaTextView, mGroupBuyTabCriteriaAreaImageView, mGgroupBuyTabCriteriaAreaContentLinearLayout);
                // Cities are fetched once; later switches reuse mMaps.
                if (mMaps == null) {
                    getCityData();
                } else {
                    // Draws cities that onCreate restored from the cache but never rendered, as
                    // long as the container is still empty.
                    if (mMaps != null && mMaps.size() > 0 && mGgroupBuyTabCriteriaAreaContentLinearLayout.getChildCount() == 0) {
                        setCityView();
                    }
                }
                break;
        }
    }
}
