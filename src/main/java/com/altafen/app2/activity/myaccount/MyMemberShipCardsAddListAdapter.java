/*
 * Shows a list of ready-made View objects, one per row, by placing each into the LinearLayout of
 * an inflated cell. getView reuses a row when convertView carries a holder tag and otherwise
 * inflates and tags a new one. fillData then empties the cell and moves the data view into it.
 * Since the data views are themselves the list items, a view sits in only one cell at a time and
 * moves whenever rows are recycled.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.altafen.app2.R;

import java.util.ArrayList;
import java.util.List;

public class MyMemberShipCardsAddListAdapter extends BaseAdapter {
	private Context mContext;
	private List<View> mDataList;
	private LayoutInflater mLayoutInflater;
	private Boolean alreadyPay;
	LayoutInflater inflater;
	
	public MyMemberShipCardsAddListAdapter(Context context, List<View> dataList,
			Boolean alreadyPay) {
		this.mContext = context;	
		this.alreadyPay = alreadyPay;
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// A null list becomes an empty one, so getCount returns 0 and the list shows no rows
		// instead of failing.
		this.mDataList = (dataList == null) ? new ArrayList<View>() : dataList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.mDataList.size();
	}

	public Object getItem(int location) {
		return this.mDataList.get(location);
	}

	public long getItemId(int location) {
		// The position doubles as the id, so a row's id changes when items are added or removed
		// ahead of it.
		return location;
	}

	public View getView(final int location, View convertView, ViewGroup parent) {

		final View data = this.mDataList.get(location);
		ViewHolder holder;
		// A view without a holder tag cannot be reused and gets a fresh cell from fillHolder.
		if (convertView == null || convertView.getTag() == null) {
			// 1.把界面与Holder对象关联
			// 2.把界面与Data对象关联
			// 3.返回界面。
			holder = new ViewHolder();
			convertView = fillHolder(this.mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 把界面与data对象关联
		fillData(holder, data, location);
		return convertView;
	}
	/**
	 * 填充holder对象
	 */
	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		View convertView = layoutInflater.inflate(R.layout.myaccount_membershipcards_add_cardnum_cell, null);		
		holder.cellLayout = (LinearLayout) convertView.findViewById(R.id.myaccount_membershipcards_add_cardnum_cell_layout);
		return convertView;
	}
	/**
	 * 把界面与data对象关联
	 */
	private void fillData(ViewHolder holder, final View data, int location) {
		// A view can have only one parent, so each data view is detached from any previous
		// parent before it is added here.
		holder.cellLayout.removeAllViews();
		if (data.getParent() instanceof ViewGroup) {
			((ViewGroup) data.getParent()).removeView(data);
		}
		holder.cellLayout.addView(data);
	}

	private class ViewHolder {
		public View convertView; 
		public LinearLayout cellLayout;
	}
}
