/*
 * Shows the details of one membership card, filling the screen from two sources. Card identity
 * fields come from the launching intent under MEMBERSHIP_BASIC_INFO. Balance and points are
 * fetched from MyAccountService for the logged-in customer and the card number in the "card_num"
 * extra. A CBContentResolver runs the query while a ContentStateObserver switches between the
 * loading, error and content layouts, and the fetched result is rendered only once it has loaded.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.MemberShipCardBasicInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class MemberShipCardAccountActivity extends BaseActivity {
	/**
	 * Intent key under which the caller passes a serializable MemberShipCardBasicInfo; its card
	 * type, number, validity, creation date, unit and shop are shown as given.
	 */
	public static String MEMBERSHIP_BASIC_INFO = "MEMBERSHIP_BASIC_INFO";
	private MemberShipCardBasicInfo mBasicInfo;
	/**
	 * Stays null when the intent has no extras, and is then passed unchanged to the service query.
	 */
	private String cardNum;
	
	private CBContentResolver<MemberShipCardBasicInfo> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_membershipcard_account, R.string.membership_account);
		
		getData();
		returnPrevious(this);
	}
	
	private void getData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			cardNum = bundle.getString("card_num");
		}
		
		mResolver = new  CBContentResolver<MemberShipCardBasicInfo>(){

			@Override
			public MemberShipCardBasicInfo query() throws IOException,
					ServiceException, BizException {
				// Uses the current customer's ID from CustomerAccountManager, so this screen
				// expects a customer to be logged in.
				return new MyAccountService().getMemberShipCardDetailInfo(
						CustomerAccountManager.getInstance().getCustomer().getId(), cardNum);
			}

			@Override
			public void onLoaded(MemberShipCardBasicInfo result) {
				mBasicInfo = result;
				setContentView();
			}
			
		};
		
		ContentStateObserver contentStateObserver = new ContentStateObserver();
		// The observer gets the root content view plus the IDs of the info, loading and error
		// layouts, and it is attached to the resolver before startQuery so that it can follow the
		// query from the start.
		contentStateObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.membership_info_layout,
				R.id.loading, R.id.error);

		contentStateObserver.setResolver(mResolver);
		
		mResolver.setVisible(true);
		mResolver.startQuery();
		
	}
	
	
	private void setContentView(){
		// Both the fetched info and the intent's info are needed; if either is null, the views
		// keep their layout defaults.
		MemberShipCardBasicInfo memberShipCardBasicInfo = mBasicInfo;
		MemberShipCardBasicInfo newbasicInfo = (MemberShipCardBasicInfo)getIntent().getSerializableExtra(MEMBERSHIP_BASIC_INFO);
		
		if(memberShipCardBasicInfo!=null && newbasicInfo!=null){
			TextView basicInfoCardTypeTextView = (TextView) findViewById(R.id.basic_info_card_type_textview);
			TextView basicInfoCardNOTextView = (TextView) findViewById(R.id.basic_info_card_no_textivew);
			TextView basicInfoValidTextView = (TextView) findViewById(R.id.basic_info_valid_textview);
			TextView basicInfoCreateDateTextView = (TextView) findViewById(R.id.basic_info_card_create_date_textivew);
			TextView basicInfoCreateUnitTextView = (TextView) findViewById(R.id.basic_info_card_create_unit_textview);
			TextView basicInfoCreateStoreTextView = (TextView) findViewById(R.id.basic_info_card_create_store_textivew);
			TextView availableMoneyTextView = (TextView) findViewById(R.id.available_money_textview);
			TextView avaiableIntergralTextView = (TextView) findViewById(R.id.available_integral_textview);
			TextView totalIntegralTextView = (TextView) findViewById(R.id.total_integral_textview);
			TextView periodIntergalTextView = (TextView) findViewById(R.id.current_period_intergal_textview);
			TextView merchantNameTextView = (TextView) findViewById(R.id.merchant_name_textview);
			TextView ruleAvaiableIntergalTextView = (TextView) findViewById(R.id.rule_integral_available_textivew);
			TextView ruleCurrentIntergalTextView = (TextView) findViewById(R.id.rule_current_intergal_textview);
			TextView ruleYearIntegralTextView = (TextView) findViewById(R.id.rule_year_integral_textivew);
			TextView ruleTotalIntergalTextView = (TextView) findViewById(R.id.rule_total_intergal_textview);
			
			basicInfoCardTypeTextView.setText(newbasicInfo.getCardType());
			basicInfoCardNOTextView.setText(newbasicInfo.getCardID());
			basicInfoValidTextView.setText(newbasicInfo.getAvailbalDate());
			basicInfoCreateDateTextView.setText(newbasicInfo.getCreateDate());
			basicInfoCreateUnitTextView.setText(newbasicInfo.getDistributionUnit());
			basicInfoCreateStoreTextView.setText(newbasicInfo.getDistributionShop());
			// The balance has the currency unit appended, so a value of 12.5 is shown as "12.5元".
			availableMoneyTextView.setText(memberShipCardBasicInfo.getJineAccount()+"元");
			avaiableIntergralTextView.setText(memberShipCardBasicInfo.getAvailablePoint());
			totalIntegralTextView.setText(memberShipCardBasicInfo.getTotalPoint());
			periodIntergalTextView.setText(memberShipCardBasicInfo.getCurrentPeriodPoint());
			// The merchant name and the rule points all come from the fetched info's nested
			// store-point object, not from the card-level totals set above.
			merchantNameTextView.setText(memberShipCardBasicInfo.getStorePoint().getmStoreName());
			ruleAvaiableIntergalTextView.setText(memberShipCardBasicInfo.getStorePoint().getmAvailablePoint());
			ruleCurrentIntergalTextView.setText(memberShipCardBasicInfo.getStorePoint().getmCurrentPeriodPoint());
			ruleYearIntegralTextView.setText(memberShipCardBasicInfo.getStorePoint().getmYearPoint());
			ruleTotalIntergalTextView.setText(memberShipCardBasicInfo.getStorePoint().getmTotalPoint());
		}
	}
	

}
