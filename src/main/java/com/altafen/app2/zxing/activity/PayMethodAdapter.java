/*
 * Lists payment methods, each with an icon and a name, and keeps one marked as chosen. The chosen
 * positions are held in selected, which starts as [0], so the first method is marked at first.
 * getView shows each row's check mark from that list. A tap on a row's select area updates the
 * marks, updates selected and then refreshes ElePayActivity.payMethodAdapter, so the next getView
 * pass redraws the marks from selected.
 */
package com.altafen.app2.zxing.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altafen.app2.R;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<PayMethod> mDataList;
	private LayoutInflater inflater;
	private List<Integer> selected;
	
	public PayMethodAdapter(Context context, List<PayMethod> list) {
		mContext = context;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataList = (list == null) ? (new ArrayList<PayMethod>()) : list;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new ArrayList<Integer>();
		// Position 0 is preselected, so the first method shows its mark before any tap.
		selected.add(0);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int location) {
		return mDataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		final PayMethod data = mDataList.get(location);
		final ViewHolder holder;
		if (convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The mark is set on every bind from selected, not from whatever the recycled row showed
		// before.
		if(selected.contains(location)){
			holder.selectedImageView.setVisibility(View.VISIBLE);
		}
		else{
			holder.selectedImageView.setVisibility(View.GONE);
		}
		fillData(holder, data, location);
		return convertView;
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
		View convertView = layoutInflater.inflate(R.layout.capture_elepay_method, null);
		holder.iconImageView = (ImageView)convertView.findViewById(R.id.capture_elepay_method_icon_imageview);
		holder.nameTextView = (TextView)convertView.findViewById(R.id.capture_elepay_method_name_textview);
		holder.selectLayout = (RelativeLayout)convertView.findViewById(R.id.capture_elepay_method_select_layout);
		holder.selectedImageView = (ImageView)convertView.findViewById(R.id.capture_elepay_method_selected_imageview);
		holder.convertView = convertView;
		return convertView;
	}

	private void fillData(final ViewHolder holder,final PayMethod data,final int location){
		holder.iconImageView.setImageResource(data.getIcon());
		holder.nameTextView.setText(data.getName());
		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.selectedImageView.getVisibility()==View.GONE){
					// Each child of ElePayActivity.payMethodListView is cast to LinearLayout, so
					// the capture_elepay_method layout must have a LinearLayout root.
					for (int i=0;i<ElePayActivity.payMethodListView.getChildCount();i++){
						LinearLayout methodLayout = (LinearLayout)ElePayActivity.payMethodListView.getChildAt(i);
						ImageView selectedImageView = (ImageView)methodLayout.findViewById(R.id.capture_elepay_method_selected_imageview);
						selectedImageView.setVisibility(View.GONE);
					}
					holder.selectedImageView.setVisibility(View.VISIBLE);
				}
				else{
					holder.selectedImageView.setVisibility(View.GONE);
				}
				// Example: selected is [0] and row 2 is tapped, so selected becomes [2]. Tapping
				// row 2 again hides its mark, but selected still holds 2, so the refresh below
				// shows the mark again.
				if(! selected.contains(location)){
					removeselected();
					addSelected(location);
				}
				// The refresh reruns getView for the visible rows, so the marks end up matching
				// selected.
				ElePayActivity.payMethodAdapter.notifyDataSetChanged();
			}
		});
	}
	
	public void addSelected(final int position) {
		selected.add(position);
	}

	/**
	 * The parameter is an Integer, so List.remove(Object) removes that value rather than the
	 * element at that index.
	 */
	public void removeSelected(final Integer position) {
		if(selected.contains(position))
			selected.remove(position);
	}

	public void removeselected() {
		selected.clear();
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller affect the marks on the
	 * next refresh.
	 */
	public List<Integer> getSelected() {
		return selected;
	}

	private class ViewHolder {
		public View convertView;
		public ImageView iconImageView;
		public TextView nameTextView;
		public RelativeLayout selectLayout;
		private ImageView selectedImageView;
	}
}
