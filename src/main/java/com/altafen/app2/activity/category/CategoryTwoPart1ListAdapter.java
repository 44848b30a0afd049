/*
 * Supplies category rows in which the selected entry, matched by category ID rather than by
 * position, is drawn with a red title and a visible arrow, while the other rows get a black title
 * and a hidden arrow. getView reuses rows through a holder in the view's tag, and fillData picks
 * the selected or unselected styling for each row. setSelectedCatID changes which ID counts as
 * selected. The public setAsSelected and setAsUnSelected let outside code restyle a row when it
 * has the row's holder.
 */
package com.altafen.app2.activity.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.product.CategoryLevelInfo;

import java.util.List;

public class CategoryTwoPart1ListAdapter extends BaseAdapter {

	private List<CategoryLevelInfo> categoryLevelInfos;
	private LayoutInflater layoutInflater;
	private Context mContext;
	/**
	 * Compared with each item's getCatID in fillData; every item whose ID equals this value is
	 * styled as selected, so more than one row shows as selected if IDs repeat.
	 */
	private int mSelectedCatID = 0;

	public CategoryTwoPart1ListAdapter(Context context,
			List<CategoryLevelInfo> categoryLevelInfos, int selectedCatID) {
		layoutInflater = LayoutInflater.from(context);
		this.categoryLevelInfos = categoryLevelInfos;
		this.mContext = context;
		this.mSelectedCatID = selectedCatID;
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
		CategorySimpleListViewHolder viewHolder;

		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (CategorySimpleListViewHolder) convertView.getTag();
		} else {
			viewHolder = new CategorySimpleListViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.category_list_cell_two_part1, null);
			viewHolder.categoryTitleTextView = (TextView) convertView
					.findViewById(R.id.category_list_cell_text);
			viewHolder.indicatorImageView = (ImageView) convertView
					.findViewById(R.id.category_list_cell_arrow);

			convertView.setTag(viewHolder);
		}

		fillData(viewHolder, categoryLevelInfo);

		return convertView;
	}

	private void fillData(CategorySimpleListViewHolder viewHolder,
			CategoryLevelInfo categoryLevelInfo) {
		viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());

		// Both states set visibility, color and tags, so a recycled row never carries over the
		// previous row's selection.
		if (categoryLevelInfo.getCatID() == mSelectedCatID) {
			setAsSelected(viewHolder);
		} else {
			setAsUnSelected(viewHolder);
		}
	}

	/**
	 * Returns an empty holder whose two views are null; setAsSelected and setAsUnSelected
	 * dereference both, so they must be assigned before the holder is passed to either method.
	 */
	public CategorySimpleListViewHolder getViewHolder() {
		return new CategorySimpleListViewHolder();
	}

	/**
	 * Takes effect only as rows are drawn again, so the caller refreshes the list afterwards.
	 */
	public void setSelectedCatID(int selectedCatID) {
		mSelectedCatID = selectedCatID;
	}

	public void setAsUnSelected(CategorySimpleListViewHolder viewHolder) {
		viewHolder.indicatorImageView.setVisibility(View.GONE);
		viewHolder.categoryTitleTextView.setTextColor(mContext.getResources().getColor(R.color.home_black));
		viewHolder.categoryTitleTextView.setTag("");
		viewHolder.indicatorImageView.setTag("");
	}

	public void setAsSelected(CategorySimpleListViewHolder viewHolder) {
		viewHolder.indicatorImageView.setVisibility(View.VISIBLE);
		viewHolder.categoryTitleTextView.setTextColor(mContext.getResources().getColor(R.color.home_red));
		// These tags mark the selected row's title and arrow; setAsUnSelected overwrites them when
		// the view is rebound to a row that is not selected.
		viewHolder.categoryTitleTextView.setTag("selectedText");
		viewHolder.indicatorImageView.setTag("selectedArrow");
	}

	public class CategorySimpleListViewHolder {
		public TextView categoryTitleTextView;
		public ImageView indicatorImageView;
	}
}
