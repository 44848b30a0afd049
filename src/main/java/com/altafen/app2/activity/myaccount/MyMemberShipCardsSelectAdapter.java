/*
 * Lists membership cards for picking one, showing each card's number and type text. Rows are
 * reused through a tagged holder, and fillHolder also keeps the row's root view in the holder so
 * fillData can make the whole row clickable. Tapping a row shows a toast with that row's card
 * number.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.framework.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

public class MyMemberShipCardsSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<MemberShipCardListInfo> mDataList;
	private LayoutInflater mLayoutInflater;
	LayoutInflater inflater;
	public MyMemberShipCardsSelectAdapter(Context context, List<MemberShipCardListInfo> memberShipCardList) {
		super();
		this.mContext = context;	
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// A null list becomes an empty one, so the list shows no rows.
		this.mDataList = (memberShipCardList == null) ? new ArrayList<MemberShipCardListInfo>() : memberShipCardList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	@Override
	public Object getItem(int location) {
		return this.mDataList.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {

		final MemberShipCardListInfo data = this.mDataList.get(location);		
		ViewHolder holder;
		// A null or untagged convertView gets a new row from fillHolder; a tagged one reuses its
		// holder.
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
		View convertView = layoutInflater.inflate(R.layout.myaccount_membershipcards_select_cell, null);		
		holder.cardNumTextView = (TextView) convertView.findViewById(R.id.myaccount_membershipcards_select_card_num_textview);
		holder.cardTypeTextView = (TextView) convertView.findViewById(R.id.myaccount_membershipcards_select_card_type_textview);
		// fillData sets its click listener on this root, so the holder must have it before any
		// bind.
		holder.convertView = convertView;
		return convertView;
	}
	/**
	 * 把界面与data对象关联
	 */
	private void fillData(ViewHolder holder, final MemberShipCardListInfo data, int location) {
		// Null number or type text becomes an empty string, replacing whatever a recycled row
		// showed.
		holder.cardNumTextView.setText((data.getCardNumber() == null) ? "" : data.getCardNumber());		
		holder.cardTypeTextView.setText((data.getCardTypeText() == null) ? "" : data.getCardTypeText());		
		
		// A new listener is set on each bind, so a recycled row reports the card it now displays,
		// not the one it first showed.
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The number is joined to the message without a null check, so a card with no
				// number shows the text null.
				MyToast.show(mContext, "选择了卡号："+data.getCardNumber());
				
			}
		});
		
	}

	private class ViewHolder {	
		public TextView cardNumTextView; 
		public TextView cardTypeTextView;
		public TextView unbindTextView;
		public View convertView; 
	}

}
