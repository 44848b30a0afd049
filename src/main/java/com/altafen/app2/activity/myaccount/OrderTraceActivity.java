/*
 * Shows the shipment tracking log of one order as a single list. onCreate reads the order number
 * from the launching intent, and getData builds a CBContentResolver whose query asks
 * MyAccountService for the current customer's tracking results. A ContentStateObserver is handed
 * the list, loading and error view ids together with that resolver. When results arrive,
 * setupListView flattens every package's log entries into one list, putting a made-up header row
 * before each package that has a tracking number, and OrderTraceAdapter draws header rows and
 * ordinary entries in different styles.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.TrackOrderKuaidi100;
import com.altafen.app2.entity.myaccount.TrackOrderLogKuaidi100;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪
 */
public class OrderTraceActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers pass the order number as an int; a missing extra reads
	 * as -1.
	 */
	public static final String ORDER_TRACE_SO_NUMBER_STRING  = "ORDER_TRACE_SO_NUMBER_STRING";    
	private ListView mOrderTraceListView;
	/**
	 * Set only when a valid order number was passed; stays null otherwise.
	 */
	private CBContentResolver<List<TrackOrderKuaidi100>> mResolver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_order_trace, R.string.myaccount_order_trace_title);
		// findView must run before getData, because the loaded result is handed to
		// mOrderTraceListView.
		findView();
		getData();
        returnPrevious(this);
		
		
	}
	
	private void findView()
	{
		mOrderTraceListView = (ListView) findViewById(R.id.order_trace_list_view);
	}
	
	private void getData(){		

		final int soNum = getIntent().getIntExtra(ORDER_TRACE_SO_NUMBER_STRING, -1);
		// -1 is the default for a missing extra, so without an order number nothing is queried and
		// only the bare layout is shown.
		if (soNum != -1) {
			mResolver = new CBContentResolver<List<TrackOrderKuaidi100>>() {

				@Override
				public List<TrackOrderKuaidi100> query() throws IOException,
						ServiceException, BizException {
					// The customer ID is taken from the account held by CustomerAccountManager at
					// query time, not when the screen was created.
					String customerID = CustomerAccountManager.getInstance()
							.getCustomer().getId();
					return new MyAccountService().getTrackOrderResult(customerID, soNum);
				}
				@Override
				public void onLoaded(List<TrackOrderKuaidi100> result) {
					// The superclass call comes first; a null result leaves the list without any
					// adapter.
					super.onLoaded(result);
					if (result != null) {
						setupListView(result);
					}
				}
			};
			// The observer gets the activity's content root plus the ids of the list, loading and
			// error views, and then the resolver through setResolver.
			ContentStateObserver observer = new ContentStateObserver();
			observer.setView(getWindow().getDecorView().findViewById(
					android.R.id.content), R.id.order_trace_list_view, R.id.loading,
					R.id.error);

			observer.setResolver(mResolver);

			// The resolver is attached to the observer before the query is started.
			mResolver.setVisible(true);
			mResolver.startQuery();
		}
	}

	protected void setupListView(List<TrackOrderKuaidi100> result) {
		// Example: results A (tracking number "X", 2 log entries) and B (empty tracking number, 1
		// entry) give header X, A's 2 entries, then B's entry, 4 rows in all.
		List<TrackOrderLogKuaidi100> totalLogList = new ArrayList<TrackOrderLogKuaidi100>();
		for (int i=0;result!=null && i<(result.size()); i++) {
			List<TrackOrderLogKuaidi100> orderTrackLogList = result.get(i).getTrackOrderLogKuaidi100List();
			// Only an empty-string tracking number skips the header; a null tracking number still
			// gets one, with a null memo.
			if (!"".equals(result.get(i).getTrackingNumber())) {
				// header row showing the tracking number, marked by SysNo == -1
				TrackOrderLogKuaidi100 logKuaidi100 = new TrackOrderLogKuaidi100();
				logKuaidi100.setExternaTime("快递单号:");
				logKuaidi100.setExternaMemo(result.get(i).getTrackingNumber());
				// Both numbers are set to -1 because fillData treats a row as a header only when
				// both are -1.
				logKuaidi100.setSysNo(-1);
				logKuaidi100.setOrderTrackingSysNo(-1);
				totalLogList.add(logKuaidi100);
			}
			// Each package's entries follow its own header and keep the order the service
			// returned.
			totalLogList.addAll(orderTrackLogList);
		}
		OrderTraceAdapter adapter = new OrderTraceAdapter(this, totalLogList);
		mOrderTraceListView.setAdapter(adapter);
	}
	
	private class OrderTraceAdapter extends BaseAdapter {
		private Context mContext;
		private List<TrackOrderLogKuaidi100> mInfos;
		private LayoutInflater mInflater;
		public OrderTraceAdapter(Context context,List<TrackOrderLogKuaidi100> infos){
			mContext = context;
			mInfos = infos;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh
			// cell is inflated and its two TextViews are cached in a new holder.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.myaccount_order_trace_listview_cell, parent, false);
				holder.mOrderTraceTimeTextView = (TextView) convertView.findViewById(R.id.order_trace_listview_cell_time_textview);
				holder.mOrderTraceDetailsTextView = (TextView) convertView.findViewById(R.id.order_trace_listview_cell_details_textview);
				convertView.setTag(holder);
			}
			fillData(holder, position);
			return convertView;
		}
		private void fillData(final ViewHolder holder, final int pos) {
				
			holder.mOrderTraceTimeTextView.setText(mInfos.get(pos).getExternaTime());
			holder.mOrderTraceDetailsTextView.setText(mInfos.get(pos).getExternaMemo());
			// Header rows join the label and tracking number in the time view, shown in blue with
			// the details view hidden; the else branch resets visibility and color because a
			// recycled cell may last have shown a header.
			if (mInfos.get(pos).getOrderTrackingSysNo() == -1 && mInfos.get(pos).getSysNo() == -1) {
				holder.mOrderTraceTimeTextView.setText(mInfos.get(pos).getExternaTime() + mInfos.get(pos).getExternaMemo());
				holder.mOrderTraceDetailsTextView.setVisibility(View.GONE);
				holder.mOrderTraceTimeTextView.setTextColor(getResources().getColor(R.color.blue));
			}
			else {
				holder.mOrderTraceDetailsTextView.setVisibility(View.VISIBLE);
				holder.mOrderTraceTimeTextView.setTextColor(getResources().getColor(R.color.black));
			}

		}
		private class ViewHolder {
			public TextView	mOrderTraceTimeTextView;
			public TextView	mOrderTraceDetailsTextView;
			
		}
	}
}
