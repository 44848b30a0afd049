/*
 * Builds the rows of the membership card picker, each showing a card number and a card type.
 * getView reuses a recycled row when it carries a ViewHolder tag and otherwise inflates a new one;
 * fillData then writes the texts and sets a click listener. Tapping a row writes the card number
 * into CheckOutActivity's static button and field, then finishes the host. Because of that last
 * step, the context passed in must be a SelectMemberShipCardActivity, or the cast fails.
 */
package com.altafen.app2.activity.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;

import java.util.ArrayList;
import java.util.List;

//弹出会员卡选择框list
public class SelectMemberShipCardsListAdapter extends BaseAdapter{
	private Context mContext;
	private List<MemberShipCardListInfo> mDataList;
	private LayoutInflater inflater;
	private LayoutInflater mLayoutInflater;
	
	private class ViewHolder{
		public TextView cardNumTextView;  
		public TextView cardTypeTextView;
		/**
		 * The root row view is kept so fillData can attach the click listener to the whole row.
		 */
		public View convertView;
	}

	public SelectMemberShipCardsListAdapter(Context context,List<MemberShipCardListInfo> list)
	{
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mDataList =  (null == list) ? new ArrayList<MemberShipCardListInfo>() : list;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position itself serves as the id.
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberShipCardListInfo data = mDataList.get(position);
		ViewHolder viewHolder;
		// A view with no tag was not built by fillHolder, so a new row is inflated instead of
		// casting its tag.
		if (convertView == null || convertView.getTag()==null) {
			viewHolder=new ViewHolder();
			convertView = fillHolder(mLayoutInflater,viewHolder);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		fillData(viewHolder, data,position);
		return convertView;
	}

	
	private View fillHolder( LayoutInflater layoutInflater ,ViewHolder viewHolder) {
		View convertView = layoutInflater.inflate(R.layout.myaccount_membershipcards_select_cell, null);
		
		//当前会员信息
		viewHolder.convertView=convertView;
		viewHolder.cardNumTextView=(TextView)convertView.findViewById(R.id.myaccount_membershipcards_select_card_num_textview);
		viewHolder.cardTypeTextView=(TextView)convertView.findViewById(R.id.myaccount_membershipcards_select_card_type_textview);
		
		return convertView;
	}

	private void fillData(ViewHolder viewHolder,final MemberShipCardListInfo data,final int position) {
		// A null card number or type is shown as empty text.
		viewHolder.cardNumTextView.setText(data.getCardNumber()==null?"":data.getCardNumber());
		viewHolder.cardTypeTextView.setText(data.getCardTypeText()==null?"":data.getCardTypeText());
		
		// 选中active的项
		viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckOutActivity.cardButton.setText(data.getCardNumber());
				//get会员卡号
				CheckOutActivity.cardNum=data.getCardNumber();
				((SelectMemberShipCardActivity)mContext).finish();
			}
		});
	}
}
