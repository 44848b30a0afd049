/*
 * Lists membership cards, showing each card's number and type text beside an unbind link. getView
 * reuses tagged rows or inflates new ones through fillHolder, and fillData writes the card's texts
 * and binds the link. Tapping the link opens MyMemberShipCardUnbindActivity with that card in a
 * Bundle.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMemberShipCardsListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MemberShipCardListInfo> mDataList;
	private LayoutInflater mLayoutInflater;
	LayoutInflater inflater;
	
	public MyMemberShipCardsListAdapter(Context context, List<MemberShipCardListInfo> memberShipCardList) {
		super();
		this.mContext = context;	
		this.mLayoutInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// A null list is swapped for an empty one, so getCount returns 0.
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
		// Row ids are the positions, not anything taken from the card.
		return location;
	}

	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {

		final MemberShipCardListInfo data = this.mDataList.get(location);		
		ViewHolder holder;
		// Only a convertView tagged by this adapter is reused; otherwise fillHolder inflates a row
		// and its holder is stored as the tag.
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
		View convertView = layoutInflater.inflate(R.layout.myaccount_membershipcards_cell, null);		
		holder.cardNumTextView = (TextView) convertView.findViewById(R.id.myaccount_membershipcards_card_num_textview);
		holder.cardTypeTextView = (TextView) convertView.findViewById(R.id.myaccount_membershipcards_card_type_textview);
		holder.unbindTextView = (TextView) convertView.findViewById(R.id.myaccount_membershipcards_card_unbind_textview);
		return convertView;
	}
	/**
	 * 把界面与data对象关联
	 */
	private void fillData(ViewHolder holder, final MemberShipCardListInfo data, int location) {
		// Null number or type text is shown as an empty string, and every bind overwrites both
		// texts, so a recycled row never keeps the previous card's values.
		holder.cardNumTextView.setText((data.getCardNumber() == null) ? "" : data.getCardNumber());		
		holder.cardTypeTextView.setText((data.getCardTypeText() == null) ? "" : data.getCardTypeText());		
		// The listener is replaced on each bind, so a recycled row acts on the card it now shows,
		// held through the final data parameter.
		holder.unbindTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Bundle mBundle = new Bundle();
				// The card travels under the key CARDINFO, which the unbind screen must read with
				// the same key; putSerializable requires MemberShipCardListInfo to be
				// Serializable.
				mBundle.putSerializable("CARDINFO", data);
				IntentUtil.redirectToNextActivity(mContext, MyMemberShipCardUnbindActivity.class, mBundle);		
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
