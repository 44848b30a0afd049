/*
 * Binds the authentication addresses to list rows, each with a select icon, contact name, ID
 * number and address. The public selectStus map holds the row choices. The activity reads it to
 * check that a row is selected and to build the submission. Rows are recycled through a ViewHolder
 * kept in the view tag. fillData picks the icon from the map entry if the row was tapped,
 * otherwise from whether the address is already identified. Each tap writes a new entry for that
 * position.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.authentication.AuthenticationAdrs;
import com.altafen.app2.entity.authentication.AuthenticationSelectStus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthenticationListAdapter extends BaseAdapter {
	
	private List<AuthenticationAdrs> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * A scratch value shared by all rows. Each bind and each tap recomputes it before use, so it
	 * carries nothing between rows.
	 */
	private boolean check_status=false;
	/**
	 * Keyed by row position as a string, and only tapped rows have an entry. A true check status
	 * means selected.
	 */
	public HashMap<String, AuthenticationSelectStus> selectStus;
	
	public AuthenticationListAdapter(Context context,List<AuthenticationAdrs> resultList) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes empty, so getCount returns 0 instead of throwing.
		mDataList = (resultList == null) ? new ArrayList<AuthenticationAdrs>()
				: resultList;
		selectStus=new HashMap<String, AuthenticationSelectStus>();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AuthenticationAdrs data = mDataList.get(position);
		ViewHolder holder;
		// A recycled view without a holder tag is inflated fresh rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = fillHolder(mLayoutInflater, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillData(position, holder, data);
		return convertView;
	}
	
	
	private void fillData(final int position, final ViewHolder holder, final AuthenticationAdrs data) {
		// An address that is already identified starts with the selected icon. An unidentified one
		// starts with the plain icon.
		// After a tap the row keeps what the tap set when it is drawn again.
		if(selectStus.containsKey(String.valueOf(position)) ? !selectStus.get(String.valueOf(position)).isCheckStatus() : !data.ismIsIdentifided()){
			holder.mSelectImageView.setImageResource(R.drawable.icon_item_select);	
			check_status=true;
		}else{
			holder.mSelectImageView.setImageResource(R.drawable.icon_item_selected);
			check_status=false;
		}	
		// The listener is replaced on each bind, so a recycled view always toggles the position it
		// shows now.
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AuthenticationSelectStus mSelect=new AuthenticationSelectStus();
				// This row's own state: its last tap, else as it was bound.
				check_status = selectStus.containsKey(String.valueOf(position)) ? !selectStus.get(String.valueOf(position)).isCheckStatus() : !data.ismIsIdentifided();
				// Trace: an identified row that was never tapped has no entry, so !true gives
				// false. The tap shows the plain icon and stores false. A second tap finds false,
				// computes true, shows the selected icon and stores true.
				if(check_status){
					holder.mSelectImageView.setImageResource(R.drawable.icon_item_selected);	
					check_status=false;
					mSelect.setCheckStatus(true);
				}else{
					holder.mSelectImageView.setImageResource(R.drawable.icon_item_select);
					check_status=true;
					mSelect.setCheckStatus(false);
				}
				// A new object replaces any earlier entry, so only the latest tap counts.
				selectStus.put(String.valueOf(position), mSelect);
			}
		});
		// Null or empty fields are set to "" so a recycled row does not keep the previous item's
		// text.
		if(data.getmContact()!=null && !"".equals(data.getmContact()) && data.getmContact().length()!=0){
			holder.mAuthenticationNameTextView.setText(data.getmContact());		
		}else{
			holder.mAuthenticationNameTextView.setText("");	
		}
		if(data.getmIdentityCard()!=null && !"".equals(data.getmIdentityCard()) && data.getmIdentityCard().length()!=0){
			holder.mAuthenticationIdTextView.setText(data.getmIdentityCard());		
		}else{
			holder.mAuthenticationIdTextView.setText("");	
		}
		if(data.getmAddress()!=null && !"".equals(data.getmAddress()) && data.getmAddress().length()!=0){
			holder.mAuthenticationAdrsTextView.setText(data.getmAddress());		
		}else{
			holder.mAuthenticationAdrsTextView.setText("");	
		}	
	}

	private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {	
		View convertView = layoutInflater.inflate(
				R.layout.authentication_edit_adrs_cell, null);
		holder.mSelectImageView=(ImageView) convertView.findViewById(R.id.authentication_select_imageview);
		holder.mAuthenticationNameTextView=(TextView) convertView.findViewById(R.id.authentication_name_textview);
		holder.mAuthenticationIdTextView=(TextView) convertView.findViewById(R.id.authentication_id_textview);
		holder.mAuthenticationAdrsTextView=(TextView) convertView.findViewById(R.id.authentication_adrs_textview);
		holder.convertView = convertView;
		return convertView;
	}
	
	private class ViewHolder {
		public View convertView;
		public ImageView mSelectImageView;
		public TextView mAuthenticationNameTextView;
		public TextView mAuthenticationIdTextView;
		public TextView mAuthenticationAdrsTextView;
	}

}
