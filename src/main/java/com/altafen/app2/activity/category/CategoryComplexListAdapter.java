/*
 * Supplies rows for a category list. Each row shows a category's name, a secondary subcategory
 * string and an icon loaded from a URL. The URL prefix is built once in the constructor from the
 * service host and the screen density, and fillData adds the category level and the item's icon
 * name to it for each row. getView reuses rows through a view holder kept in the view's tag and
 * passes each row to fillData. fillData also colors the title of the row at mSelectedPosition and
 * shows or hides the secondary text according to the state set by setViewMode.
 */
package com.altafen.app2.activity.category;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.webservice.BaseService;

import java.util.List;

public class CategoryComplexListAdapter extends BaseAdapter {
	private List<CategoryLevelInfo> categoryLevelInfos;
	private LayoutInflater layoutInflater;
	private Context mContext;

	private String imageUrlPrefixString;
	private String mCatLevel;
	/**
	 * -1 matches no row because positions start at 0, so no title is highlighted until setViewMode
	 * is called.
	 */
	private int mSelectedPosition = -1;
	private Boolean mHideSecondary = false;

	public CategoryComplexListAdapter(Context context, List<CategoryLevelInfo> categoryLevelInfos, String catLevel) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.categoryLevelInfos = categoryLevelInfos;
		// mContext has to be assigned before this call because getCategoryIconLinkPrefix reads the
		// display density through it; computing the prefix here means the density check runs once
		// rather than for every row.
		this.imageUrlPrefixString = getCategoryIconLinkPrefix();
		mCatLevel = catLevel;
	}

	/**
	 * Only stores the two values; rows pick up the new highlight and visibility when they are next
	 * drawn, so the caller has to refresh the list for the visible rows to change.
	 */
	protected void setViewMode(int postion, Boolean hideSecondary) {
		mSelectedPosition = postion;
		mHideSecondary = hideSecondary;
	}

	/**
	 * Swaps the backing list that getCount and getView read directly; the caller has to notify the
	 * adapter for the list to redraw.
	 */
	public void setData(List<CategoryLevelInfo> data) {
		categoryLevelInfos = data;
	}

	public int getCount() {
		return categoryLevelInfos.size();
	}

	public Object getItem(int position) {
		return categoryLevelInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryLevelInfo categoryLevelInfo = categoryLevelInfos.get(position);
		CategoryListViewHolder viewHolder;

		// A recycled view is reused only when it carries a holder tag; otherwise a fresh cell is
		// inflated, and its three child views are looked up once and stored in the tag.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (CategoryListViewHolder) convertView.getTag();
		} else {
			viewHolder = new CategoryListViewHolder();

			convertView = layoutInflater.inflate(R.layout.category_list_cell_complex, null);

			viewHolder.categoryImageView = (ImageView) convertView.findViewById(R.id.category_list_cell_image);
			viewHolder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.category_list_cell_text);
			viewHolder.secondaryTextView = (TextView) convertView.findViewById(R.id.category_list_cell_secondary);

			convertView.setTag(viewHolder);
		}

		fillData(viewHolder, categoryLevelInfo, position);

		return convertView;
	}

	private void fillData(CategoryListViewHolder viewHolder, CategoryLevelInfo categoryLevelInfo, int position) {
		viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());
		viewHolder.secondaryTextView.setText(categoryLevelInfo.getSubCatString());

		// For example, with level "2" and icon "a.png" on an extra-high-density screen the URL is
		// the host followed by "images/android/xh/2/a.png"; R.drawable.default_cat is passed as
		// the fallback image.
		final String imageUrlString = imageUrlPrefixString + mCatLevel + "/" + categoryLevelInfo.getIcon();
		ImageLoaderUtil.displayImage(imageUrlString, viewHolder.categoryImageView, R.drawable.default_cat);

		// Both branches set the title color, and both branches below set the visibility, because a
		// recycled row would otherwise keep the styling of the row it last showed.
		if (mSelectedPosition == position) {
			viewHolder.categoryTitleTextView.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			viewHolder.categoryTitleTextView.setTextColor(mContext.getResources().getColor(R.color.category_one_text_color));
		}

		if (mHideSecondary) {
			// INVISIBLE rather than GONE keeps the secondary text's space in the layout.
			viewHolder.secondaryTextView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.secondaryTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only DENSITY_XHIGH selects the "xh/" folder; every other density, low, high or any not
	 * listed, falls to "h/".
	 */
	private String getCategoryIconLinkPrefix() {
		String CATEGORY_ICON_PREFIX = getCategoryIconPrefix();
		String categoryIconLinkPrefix;

		if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX + "h/";
		} else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX + "h/";
		} else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX + "xh/";
		} else {
			categoryIconLinkPrefix = CATEGORY_ICON_PREFIX + "h/";
		}

		return categoryIconLinkPrefix;
	}

	private String getCategoryIconPrefix() {
		return BaseService.RESTFUL_SERVICE_HOST_WWW + "images/android/";
	}

	public class CategoryListViewHolder {
		ImageView categoryImageView;
		TextView categoryTitleTextView;
		TextView secondaryTextView;
	}
}
