/*
 * Shows the membership cards bound to the logged-in customer so that one can be picked for
 * checkout. The customer id is read from the account manager. An asynchronous resolver then
 * fetches the cards through the account web service, while a state observer switches the content
 * area between loading, error and list views. When results arrive, a non-empty list gets a
 * SelectMemberShipCardsListAdapter, and tapping one of its rows finishes this activity.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class SelectMemberShipCardActivity extends BaseActivity{
	private ListView listView;
	private String customerID;
	/**
	 * Activity层支持的异步读取
	 */
	private CBContentResolver<List<MemberShipCardListInfo>> mResolver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.checkout_select_membershipcards_list, "选择会员卡");
		initView();
		initData();
		
		returnPrevious(this);		
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.checkout_select_membershipcards_listview);
	}
	
	private void initData(){
		// Read before the resolver is built, because the query uses this field rather than asking
		// the manager again.
		customerID = CustomerAccountManager.getInstance().getCustomer().getId();


		mResolver =new CBContentResolver<List<MemberShipCardListInfo>>() {
			@Override
			public List<MemberShipCardListInfo> query() throws IOException, ServiceException, BizException {
				MyAccountService myAccountService = new MyAccountService();
				return myAccountService.getBindMemberShipCards(customerID);
			}
			
			@Override
			public void onLoaded(List<MemberShipCardListInfo> result) {
				// A null or empty result leaves the list with no adapter, so nothing is shown.
				if (result != null && result.size()>0) {
				SelectMemberShipCardsListAdapter mPriceChangeListAdapter=new SelectMemberShipCardsListAdapter(SelectMemberShipCardActivity.this,result);
				listView.setAdapter(mPriceChangeListAdapter);
			   }
			}
		};
			
			
			ContentStateObserver so = new ContentStateObserver();
			// The observer watches the content root and is given the ids of the card layout, the
			// loading view and the error view that it switches between.
			so.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.membership_info_layout, R.id.loading, R.id.error);
			so.setResolver(mResolver);
			mResolver.setVisible(true);
			mResolver.startQuery();
			
			returnPrevious(this);	
				
			}

}
