/*
 * Lists vendor store names as plain text rows, reusing row views through a ViewHolder kept in the
 * view's tag. Rows take taps but do nothing with them.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.product.VendorStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家推荐标题列表
 */
public class UnionListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<VendorStoreInfo> mDataList;

	public UnionListAdapter(Context context, List<VendorStoreInfo> list) {
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is replaced by an empty one, so getCount returns 0 and the list shows no
		// rows.
		this.mDataList = (list == null) ? new ArrayList<VendorStoreInfo>()
				: list;
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int location) {
		return mDataList.get(location);
	}

	public long getItemId(int location) {
		// The row id is simply its position in the list.
		return location;
	}

	public View getView(final int location, View convertView, ViewGroup parent) {
		final VendorStoreInfo data = mDataList.get(location);
		ViewHolder holder;

		// A view without a tag was not built here, so a fresh row is inflated rather than trusting
		// its structure.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// fillHolder also stores the root view in the holder, which fillData needs in order to
			// attach the click listener.
			convertView = this.fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		this.fillData(holder, data);
		return convertView;
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		View convertView = layoutInflater.inflate(
				R.layout.union_home_menu_shangdulist_item, null);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.union_menu_shangdulist_item_name);
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(ViewHolder holder, final VendorStoreInfo data) {
		// 点击 Cell 无动作
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不需要进行动作
			}
		});

		// The name is set on every bind, so a reused row always shows the current store.
		holder.nameTextView.setText(data.getmName());
	}

	private class ViewHolder {

		public View convertView;
		public TextView nameTextView;

	}

}
