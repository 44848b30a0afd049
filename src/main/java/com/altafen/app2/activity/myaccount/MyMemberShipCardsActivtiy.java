/*
 * Lists the logged-in customer's bound membership cards and offers a button to the add-card
 * screen. onCreate finishes at once when checkLogin fails. Otherwise initData builds a
 * CBContentResolver whose query fetches cards by customer ID and whose onLoaded fills the
 * ListView. A ContentStateObserver, given the content view and the info, loading and error layout
 * IDs, follows the resolver's state. onRestart runs initData again, so the list reloads after
 * returning from another screen.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.MemberShipCardListInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 功能描述：绑定的会员卡列表界面
 * 
 */
public class MyMemberShipCardsActivtiy extends BaseActivity {

	private ListView listView;//会员卡列表
	private String customerID;//用户ID
	/**
	 * Recreated on every initData call, so each restart issues a fresh query.
	 */
	private CBContentResolver<List<MemberShipCardListInfo>> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!checkLogin(this, MyMemberShipCardsActivtiy.class)) {
			finish();
		} else {
			putContentView(R.layout.myaccount_membershipcards_list,R.string.myaccount_myaccount_mymembershipcard_layout);
			initView();
			initData();
			returnPrevious(this);
		}
	}

	/**
	 * 功能描述：初始化控件
	 * 
	 * void
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.myaccount_membershipcards_listview);
	}

	/**
	 * 功能描述：初始化数据
	 * 
	 * void
	 */
	private void initData() {
		customerID = CustomerAccountManager.getInstance().getCustomer().getId();
		// 增加绑定会员卡功能
		showRightIconButton(R.drawable.addshipcard_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.redirectToNextActivity(MyMemberShipCardsActivtiy.this,MyMemberShipCardsAddActivtiy.class);
			}
		});
        mResolver = new CBContentResolver<List<MemberShipCardListInfo>>() {
            @Override
            public List<MemberShipCardListInfo> query() throws IOException, ServiceException, BizException {
    			MyAccountService service = new MyAccountService();
            	// Runs through the resolver, which declares IO, service and business exceptions
            	// for the observer side to handle.
            	return service.getBindMemberShipCards(customerID);
            }

            @Override
            public void onLoaded(List<MemberShipCardListInfo> result) {
        		// A null list leaves whatever adapter is already set in place.
        		if (result != null) {
        			//给listview适配器
        			MyMemberShipCardsListAdapter myMemberShipCardsListAdapter = new MyMemberShipCardsListAdapter(MyMemberShipCardsActivtiy.this,result);
        			listView.setAdapter(myMemberShipCardsListAdapter);
        		}
            }
        };
        
        ContentStateObserver observer = new ContentStateObserver();
        // The observer switches between the info, loading and error layouts under the activity's
        // content view.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.membership_info_layout, R.id.loading, R.id.error);
        observer.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the cards so changes made while this screen was stopped appear.
		initData();
	}
	
}
