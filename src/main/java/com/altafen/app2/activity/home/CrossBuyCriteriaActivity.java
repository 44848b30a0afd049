/*
 * Lets the user pick one cross-buy category and sends that choice to CrossBuyListActivity.
 * onCreate adds the complete button, clears the selection, finds the views, highlights the
 * category tab and starts a CBContentResolver query. PromotionService supplies the list, and
 * onLoaded keeps it while setCategoryView inflates one expandable row per category. Taps on a row
 * title go through setSelectedItem, which collapses the previous row, expands the tapped one and
 * keeps its name, row view and CrossBuyCache in fields. The complete button copies the kept
 * CrossBuyCache into a new one via getCacheData and sends it in a bundle.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.crossbuy.CrossBuyCache;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.PromotionService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CrossBuyCriteriaActivity extends BaseActivity implements OnClickListener {
	public static final String CROSS_BUY_CRITERIA_CACHE_KEY = "CROSS_BUY_CRITERIA_CACHE";
	public static final String CROSS_BUY_CRITERIA_CACHE_RESULT_KEY = "CROSS_BUY_CRITERIA_CACHE_RESULT";
	private FrameLayout mCrossBuyTabCriteriaCategoryFrameLayout;
	private TextView mCrossBuyTabCriteriaCategoryTextView;
	private ImageView mCrossBuyTabCriteriaCategoryImageView;
	private LinearLayout mCrossBuyTabCriteriaCategoryContentLinearLayout;
	private TextView mEmptyTextView;
	private LinearLayout mGroupBuyCriteriaDetailLinearLayout;
	private View mLoadingView;
	private View mErrorView;
	private TextView mProductTabSelectedTextView;
	private ImageView mProductTabSelectedImageView;
	private LinearLayout mCrossBuyTabSelectedLinearLayout;
	/**
	 * Gates every selection step. It is set true at start and again whenever the category tab is
	 * tapped.
	 */
	private boolean mIsSelectedCategory = true;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the data of the expanded row, read back from that row's tag. While it is null,
	 * getCacheData falls back to -1 and an empty name.
	 */
	private CrossBuyCache mSelectedCategoryPair;
	private LinearLayout mSelectedCategoryCellLinearLayout;
	private String mSelectedCategoryName;
	private LinearLayout mSelectedCategoryItemLinearLayout;
	private CBContentResolver<List<CrossBuyCache>> mCategoryResolver;
	/**
	 * Stays null until a query returns a non-empty list, and onClick uses that null to decide
	 * whether to query again.
	 */
	private List<CrossBuyCache> mCrossBuyCategoryInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.cross_buy_criteria_layout,
				R.string.crossbuy_list_layout_label);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 设置完成按钮
		this.setActionViews();
		// 赋默认值
		initSelected();
		// 查找控件
		findView();

		// 默认显示分类
		setTabSelected(mCrossBuyTabCriteriaCategoryTextView,
				mCrossBuyTabCriteriaCategoryImageView,
				mCrossBuyTabCriteriaCategoryContentLinearLayout);

		// Runs after findView because onLoaded writes to mEmptyTextView and to the category
		// content layout found there.
		getCategoryData();
		// 默认返回
		super.returnPrevious(CrossBuyCriteriaActivity.this);
	}

	/**
	 * 初始化选中状态
	 */
	private void initSelected() {
		// All the selection fields are reset together so the name, row and data stay consistent. A
		// null name also means getItemView expands no row when the list is first built.
		mIsSelectedCategory = true;
		mSelectedCategoryItemLinearLayout = null;
		mSelectedCategoryName = null;
		mSelectedCategoryPair = null;
	}

	private void findView() {
		mCrossBuyTabCriteriaCategoryFrameLayout = (FrameLayout) findViewById(R.id.cross_buy_tab_criteria_category_framelayout);
		mCrossBuyTabCriteriaCategoryTextView = (TextView) findViewById(R.id.cross_buy_tab_criteria_category_textview);
		mCrossBuyTabCriteriaCategoryImageView = (ImageView) findViewById(R.id.cross_buy_tab_criteria_category_imageview);
		mCrossBuyTabCriteriaCategoryContentLinearLayout = (LinearLayout) findViewById(R.id.cross_buy_tab_criteria_category_content_linearlayout);
		mEmptyTextView = (TextView) findViewById(R.id.cross_buy_criteria_empty_layout);
		mGroupBuyCriteriaDetailLinearLayout = (LinearLayout) findViewById(R.id.cross_buy_criteria_detail_linearlayout);
		mLoadingView = findViewById(R.id.loading);
		mErrorView = findViewById(R.id.error);
		mCrossBuyTabCriteriaCategoryFrameLayout.setOnClickListener(this);

	}

	/**
	 * 获取"分类"的数据
	 */
	private void getCategoryData() {

		mCategoryResolver = new CBContentResolver<List<CrossBuyCache>>() {

			@Override
			public List<CrossBuyCache> query() throws IOException,
					ServiceException, BizException {
				List<CrossBuyCache> result = new ArrayList<CrossBuyCache>();

				PromotionService mPromotionService = new PromotionService();
				// The service result replaces the empty list, so query may return null. onLoaded
				// treats null the same as an empty list.
				result = mPromotionService.getCrossBuyCategoryInfos()
						.getCrossBuyCategorylist();
				return result;
			}

			@Override
			public void onLoaded(List<CrossBuyCache> result) {
				// On null or empty data, the empty text replaces the detail area and
				// mCrossBuyCategoryInfos keeps its old value, so a later tab tap can query again.
				if (result != null && result.size() > 0) {
					mCrossBuyCategoryInfos = result;
					mEmptyTextView.setVisibility(View.GONE);
					mGroupBuyCriteriaDetailLinearLayout
							.setVisibility(View.VISIBLE);
					// 填充分类的view
					setCategoryView();
				} else {
					mEmptyTextView.setVisibility(View.VISIBLE);
					mGroupBuyCriteriaDetailLinearLayout
							.setVisibility(View.GONE);
				}
			}
		};

		// 观察者
		ContentStateObserver observer = new ContentStateObserver();
		// The observer receives the content root plus the ids of the content, loading and error
		// views. It is tied to the resolver before the query starts.
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.group_buy_criteria_linearlayout,
				R.id.loading, R.id.error);

		observer.setResolver(mCategoryResolver);

		mCategoryResolver.setVisible(true);
		mCategoryResolver.startQuery();
	}

	private void setCategoryView() {
		// Existing rows are removed first, so building the list again does not add a second copy
		// of each category.
		mCrossBuyTabCriteriaCategoryContentLinearLayout.removeAllViews();
		if (mCrossBuyCategoryInfos != null && mCrossBuyCategoryInfos.size() > 0) {
			for (CrossBuyCache item : mCrossBuyCategoryInfos) {
				mCrossBuyTabCriteriaCategoryContentLinearLayout.addView(getItemView(-1,
						item.getCateName(), item));
			}
		} else {
			return;
		}
	}

	/**
	 * 获取"分类"的itemview
	 * 
	 * @param sysNo
	 * @param name
	 * @param item
	 * @return
	 */
	private LinearLayout getItemView(int sysNo, String name,
			CrossBuyCache item) {
		final LinearLayout crossBuyCriteriaItem = (LinearLayout) mLayoutInflater
				.inflate(R.layout.cross_buy_criteria_item, null);
		LinearLayout crossBuyCriteriaItemTitleLinearLayout = (LinearLayout) crossBuyCriteriaItem
				.findViewById(R.id.cross_buy_criteria_item_title_linearlayout);
		TextView crossBuyCriteriaItemTitleTextView = (TextView) crossBuyCriteriaItem
				.findViewById(R.id.cross_buy_criteria_item_title_textview);
		LinearLayout crossBuyCriteriaItemSubLinearLayout = (LinearLayout) crossBuyCriteriaItem
				.findViewById(R.id.cross_buy_criteria_item_sub_linearlayout);

		crossBuyCriteriaItemTitleTextView.setText(name);
		// Tag "0" marks the sub area as collapsed and "1" as expanded. setSelectedItem reads this
		// tag to decide whether to expand the row.
		crossBuyCriteriaItemSubLinearLayout.setTag("0");

		// 默认点击分类，选中相应的cell
		if (mIsSelectedCategory) {
			// The title keeps the name and the row keeps its CrossBuyCache, so setSelectedItem can
			// read both back from the views alone.
			crossBuyCriteriaItemTitleLinearLayout.setTag(name);
			crossBuyCriteriaItem.setTag(item);
			// When rows are rebuilt, the row whose name equals the remembered selection is
			// expanded again. On the first build the name is null, so nothing is selected.
			if (mSelectedCategoryName != null
					&& !"".equals(mSelectedCategoryName)
					&& mSelectedCategoryName.equals(name)) {
				setSelectedItem(crossBuyCriteriaItem);
			}
		}

		crossBuyCriteriaItemTitleLinearLayout
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setSelectedItem(crossBuyCriteriaItem);
					}
				});

		return crossBuyCriteriaItem;
	}

	/**
	 * 点击item跳转选中cell
	 * 
	 * @param currentLinearLayout
	 */
	private void setSelectedItem(LinearLayout currentLinearLayout) {

		LinearLayout selectedLinearLayout = null;
		boolean isExecute = true;
		if (mIsSelectedCategory) {
			// 默认分类
			selectedLinearLayout = mSelectedCategoryItemLinearLayout;
		}
		// Any expanded row is collapsed first: its title gets the plain background, its sub area
		// is hidden and tagged "0", and the selection fields are cleared.
		if (selectedLinearLayout != null) {
			LinearLayout selectedCrossBuyCriteriaItemTitleLinearLayout = (LinearLayout) selectedLinearLayout
					.findViewById(R.id.cross_buy_criteria_item_title_linearlayout);
			LinearLayout selectedCrossBuyCriteriaItemSubLinearLayout = (LinearLayout) selectedLinearLayout
					.findViewById(R.id.cross_buy_criteria_item_sub_linearlayout);
			selectedCrossBuyCriteriaItemTitleLinearLayout
					.setBackgroundResource(R.drawable.bg_box_list);
			selectedCrossBuyCriteriaItemSubLinearLayout
					.setVisibility(View.GONE);
			selectedCrossBuyCriteriaItemSubLinearLayout.setTag("0");
			if (mIsSelectedCategory) {
				// 默认分类
				mSelectedCategoryItemLinearLayout = null;
				mSelectedCategoryName = null;
				mSelectedCategoryPair = null;
				// 对应cell重置
				resetSelectedCell();

			} else {
				// 对应cell重置
				resetSelectedCell();
			}
		}

		// Tapping the row that was already expanded stops here after collapsing it, so a second
		// tap deselects. For example, tapping A expands A, tapping B collapses A and expands B,
		// and tapping B again leaves nothing selected.
		if (currentLinearLayout == null || currentLinearLayout.equals(selectedLinearLayout)) {
			return;
		}

		LinearLayout crossBuyCriteriaItemTitleLinearLayout = (LinearLayout) currentLinearLayout
				.findViewById(R.id.cross_buy_criteria_item_title_linearlayout);

		String categoryName = "";
		if (mIsSelectedCategory) {
			categoryName = crossBuyCriteriaItemTitleLinearLayout.getTag()
					.toString();
		}

		if (isExecute) {
			LinearLayout crossBuyCriteriaItemSubLinearLayout = (LinearLayout) currentLinearLayout
					.findViewById(R.id.cross_buy_criteria_item_sub_linearlayout);

			String tag = crossBuyCriteriaItemSubLinearLayout.getTag()
					.toString();
			// Only a collapsed row is expanded and recorded. Its CrossBuyCache comes from the tag
			// set in getItemView.
			if ("0".equals(tag)) {
				crossBuyCriteriaItemTitleLinearLayout
						.setBackgroundResource(R.drawable.shape_layout_crossbuycate);
				crossBuyCriteriaItemSubLinearLayout
						.setVisibility(View.VISIBLE);
				crossBuyCriteriaItemSubLinearLayout.setTag("1");

				if (mIsSelectedCategory) {
					// 默认分类
					mSelectedCategoryName = categoryName;
					mSelectedCategoryItemLinearLayout = currentLinearLayout;
					mSelectedCategoryPair = (CrossBuyCache) currentLinearLayout.getTag();
				}
			}
		}
	}

	/**
	 * 重置Cell
	 */
	private void resetSelectedCell() {

		// Looks for the cell title inside mSelectedCategoryCellLinearLayout. While that field is
		// null, this method changes nothing.
		LinearLayout selectedLinearLayout = null;
		if (mIsSelectedCategory) {
			selectedLinearLayout = mSelectedCategoryCellLinearLayout;
		}
		if (selectedLinearLayout != null) {
			LinearLayout selectedCrossBuyCriteriaCellTitleLinearLayout = (LinearLayout) selectedLinearLayout
					.findViewById(R.id.cross_buy_criteria_cell_title_linearlayout);
			selectedCrossBuyCriteriaCellTitleLinearLayout
					.setBackgroundResource(R.color.transparent);
			selectedCrossBuyCriteriaCellTitleLinearLayout.setTag("0");

			if (mIsSelectedCategory) {
				// 默认分类
				mSelectedCategoryPair = null;
				mSelectedCategoryCellLinearLayout = null;
			}
		}
	}

	/**
	 * 选中"分类"或者选中"条件"
	 * 
	 * @param textView
	 * @param imageView
	 * @param linearlayout
	 */
	private void setTabSelected(TextView textView, ImageView imageView,
			LinearLayout linearlayout) {
		// The previous tab, if any, is greyed out and its indicator and content are hidden before
		// the new tab is shown. Passing the same tab again leaves it shown.
		if (mProductTabSelectedTextView != null) {
			mProductTabSelectedTextView.setTextColor(getResources().getColor(
					R.color.product_tab_black));
		}
		if (mProductTabSelectedImageView != null) {
			mProductTabSelectedImageView.setVisibility(View.GONE);
		}
		if (mCrossBuyTabSelectedLinearLayout != null) {
			mCrossBuyTabSelectedLinearLayout.setVisibility(View.GONE);
		}
		linearlayout.setVisibility(View.VISIBLE);
		textView.setTextColor(getResources().getColor(R.color.product_tab_red));
		imageView.setVisibility(View.VISIBLE);
		mProductTabSelectedTextView = textView;
		mProductTabSelectedImageView = imageView;
		mCrossBuyTabSelectedLinearLayout = linearlayout;
	}

	/**
	 * 根据选中的分类生成缓存数据
	 * 
	 * @return CrossBuyCache
	 */
	private CrossBuyCache getCacheData() {

		// With no selection, the result carries cateNo -1 and an empty name. With a selection, for
		// example cateNo 12, that number and its name are copied into a new CrossBuyCache.
		int cateNo = -1;
		String cateName = "";
		CrossBuyCache cacheData = new CrossBuyCache();

		// 获得“分类”的Cache
		if (mSelectedCategoryPair != null) {
			cateNo = mSelectedCategoryPair.getCateNo();
			cateName = mSelectedCategoryPair.getCateName();
		}

		cacheData.setCateNo(cateNo);
		cacheData.setCateName(cateName);

		return cacheData;
	}

	/**
	 * 设置右上角的完成按钮
	 */
	private void setActionViews() {

		showRightNormalButton(getResources().getString(R.string.group_buy_tab_criteria_complete), new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// getCacheData runs when the button is tapped, so the bundle holds whichever row
				// is expanded at that moment.
				bundle.putSerializable(CROSS_BUY_CRITERIA_CACHE_RESULT_KEY, getCacheData());
				IntentUtil.redirectToMainActivity(CrossBuyCriteriaActivity.this, CrossBuyListActivity.class, bundle, 10);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cross_buy_tab_criteria_category_framelayout:
			mIsSelectedCategory = true;
			setTabSelected(mCrossBuyTabCriteriaCategoryTextView,
					mCrossBuyTabCriteriaCategoryImageView,
					mCrossBuyTabCriteriaCategoryContentLinearLayout);
			// The category list is fetched again only if no earlier load returned data.
			if (mCrossBuyCategoryInfos == null) {
				getCategoryData();
			}
			break;
		default:
			break;
		}
	}

}
