/*
 * Lists the membership benefits returned by MyAccountService and opens a detail screen when a
 * title is tapped. A single content resolver loads the whole list in one call, with no paging. A
 * ContentStateObserver is given the activity's content view, the resolver, and the ids of the
 * list, loading and error layouts. When the load finishes, onLoaded builds the adapter and
 * attaches it to the list view.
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
import com.altafen.app2.entity.myaccount.UICustomerBenefitInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class MemberShipCardRightActivity extends BaseActivity {

	private ListView customerBenefitsListView;
	private CustmerBenefitsListAdapter listAdapter;
	private CBContentResolver<List<UICustomerBenefitInfo>> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_membershipcard_right,
				R.string.membership_right);
		getData();
		returnPrevious(this);
	}

	/**
	 * 获取会员享受的权益
	 * 
	 */
	private void getData() {

		mResolver = new CBContentResolver<List<UICustomerBenefitInfo>>() {

			@Override
			public List<UICustomerBenefitInfo> query() throws IOException,
					ServiceException, BizException {

				return new MyAccountService().getCustomerBenefitInfo();
			}

			@Override
			public void onLoaded(List<UICustomerBenefitInfo> result) {
				super.onLoaded(result);
				// A null result leaves the list without an adapter. The ListView is only looked up
				// here, once data exists.
				if (result != null) {
					listAdapter = new CustmerBenefitsListAdapter(
							MemberShipCardRightActivity.this, result);
					customerBenefitsListView = (ListView) findViewById(R.id.benefits_listview);
					customerBenefitsListView.setAdapter(listAdapter);
				}
			}
		};
		ContentStateObserver mObserver = new ContentStateObserver();
		mObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.benefit_list_layout,
				R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		// The resolver is made visible and started only after the observer holds it.
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * 会员卡权益列表适配器
	 * 
	 */
	private class CustmerBenefitsListAdapter extends BaseAdapter {

		private Context context;
		private List<UICustomerBenefitInfo> customerBenefitInfos;
		private LayoutInflater layoutInflater;

		/**
		 * Only created from onLoaded with a non-null list, so getCount and getItem never meet a
		 * null list; single items may still be null.
		 */
		public CustmerBenefitsListAdapter(Context context,
				List<UICustomerBenefitInfo> customerBenefitInfos) {
			this.context = context;
			this.customerBenefitInfos = customerBenefitInfos;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return customerBenefitInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return customerBenefitInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled view that lacks a holder tag is replaced by a newly inflated, tagged item
			// view.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater
						.inflate(R.layout.myaccount_membershipcard_right_item, null);
				viewHolder.cellTitleTextView = (TextView) convertView
						.findViewById(R.id.customer_benefits_cell);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			fillData(viewHolder, position);
			return convertView;
		}

		private void fillData(ViewHolder viewHolder, int position) {
			final UICustomerBenefitInfo info = this.customerBenefitInfos
					.get(position);
			if (info != null) {
				// 标题
				viewHolder.cellTitleTextView.setText(info.getTitle());
				// The listener is set again on every bind, so a recycled row opens the benefit it
				// now shows, not the one it showed before.
				viewHolder.cellTitleTextView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// putSerializable only accepts a Serializable, so
								// UICustomerBenefitInfo must implement it. The bundle goes to
								// IntentUtil with CustomerBenefitInfoActivity as the target.
								bundle.putSerializable("CUSTOMER_BENEFIT_INFO",
										info);
								IntentUtil
										.redirectToNextActivity(
												MemberShipCardRightActivity.this,
												CustomerBenefitInfoActivity.class,
												bundle);
							}
						});
			}
		}

		private final class ViewHolder {
			// 标题
			TextView cellTitleTextView;

		}
	}
}
