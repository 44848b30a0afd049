/*
 * Supplies list rows that show only a category's name, one row per entry in the given list;
 * getView reuses rows through a view holder stored in the view's tag, and fillData writes the name
 * into it.
 */
package com.altafen.app2.activity.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.product.CategoryLevelInfo;

import java.util.List;

public class CategorySimpleListAdapter extends BaseAdapter{
	private Context mContext;
	private List<CategoryLevelInfo> categoryLevelInfos;
	private LayoutInflater layoutInflater;
	
	public CategorySimpleListAdapter(Context context, List<CategoryLevelInfo> categoryLevelInfos) {
		layoutInflater = LayoutInflater.from(context);
		this.categoryLevelInfos = categoryLevelInfos;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return categoryLevelInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryLevelInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so an ID follows the slot and not the category when
		// the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryLevelInfo categoryLevelInfo = categoryLevelInfos.get(position);
		CategorySimpleListViewHolder viewHolder;
		
		// Rows inflated here are tagged with their holder, so a recycled view skips findViewById;
		// a view without a tag is treated as not recycled and is replaced.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (CategorySimpleListViewHolder) convertView.getTag();
		} else {
			viewHolder = new CategorySimpleListViewHolder();	
			
			convertView = layoutInflater.inflate(R.layout.category_list_cell_simple, null);
			viewHolder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.category_list_cell_text);
			
			convertView.setTag(viewHolder);
		}
		
		fillData(viewHolder, categoryLevelInfo);
		
		return convertView;
	}

	private void fillData(CategorySimpleListViewHolder viewHolder,
			CategoryLevelInfo categoryLevelInfo) {
		viewHolder.categoryTitleTextView.setText(categoryLevelInfo.getCatName());
	}
	
	private class CategorySimpleListViewHolder {
		TextView categoryTitleTextView;
	}
}
