/*
 * Thank-you screen shown after a gift-mall order is placed. onCreate first reads the order result
 * and voucher code from the intent, then binds the views and fills in the order number. The two
 * buttons either go to HomeActivity or open GiftMallOrderInfoActivity for the voucher code, and
 * both close this screen.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.gift.GiftMallOrderInfoActivity;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.util.IntentUtil;

public class GiftThankYouActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 向 GiftThankYouActivity 中传送下单结果的 key
	 */
	public static final String GIFT_THANK_YOUT_ORDER_RESULT_KEY = "GIFT_THANK_YOUT_ORDER_RESULT";

	/**
	 * 向 GiftThankYouActivity 中传送 GiftVoucherCode 的 key
	 */
	public static final String GIFT_THANK_YOUT_VOUCHER_CODE_KEY = "GIFT_THANK_YOUT_VOUCHER_CODE";
	/**
	 * Intent 传递过来的下单结果
	 */
	private CreateSOResultInfo mCreateSOResultInfo;
	private String mGiftCardCode;
	
	//显示页面上的元素
	private TextView mThankYouOrderIdTextView;
	private Button mThankYouContineShoppingButton;
	private Button mThankYouContineSeeorderButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.gift_thank_you_layout, R.string.gift_thank_you_title);
		
		// getIntentData runs before setContentView because setContentView reads
		// mCreateSOResultInfo to show the order number.
		getIntentData();
		findView();
		setContentView();
		returnPrevious(this);
	}
	
	private void getIntentData(){
		mCreateSOResultInfo = (CreateSOResultInfo)getIntent().getSerializableExtra(GIFT_THANK_YOUT_ORDER_RESULT_KEY);
		mGiftCardCode = getIntent().getStringExtra(GIFT_THANK_YOUT_VOUCHER_CODE_KEY);
	}
	
	/**
	 * 查找页面上的元素
	 */
	private void findView(){
		mThankYouOrderIdTextView = (TextView)findViewById(R.id.gift_thank_yout_order_id_textview);
		mThankYouContineShoppingButton = (Button)findViewById(R.id.checkout_thankyou_contineshopping_button);
		mThankYouContineSeeorderButton = (Button)findViewById(R.id.checkout_thankyou_seeorder_button);
		mThankYouContineShoppingButton.setOnClickListener(this);
		mThankYouContineSeeorderButton.setOnClickListener(this);
	}
	
	
	private void setContentView(){
		// Without an order result, the order-number text stays as the layout defines it.
		if(mCreateSOResultInfo != null)
			mThankYouOrderIdTextView.setText(String.valueOf(mCreateSOResultInfo.getSONumber()));
	}
	/*
	 * com.altafen.app2.activity.gift.GiftMallOrderInfoActivity.java
	 * 可以跳过去对应的列表
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//继续购物
		case R.id.checkout_thankyou_contineshopping_button:
			IntentUtil.redirectToNextActivity(this, HomeActivity.class);
			finish();
			break;
		//查看订单
		case R.id.checkout_thankyou_seeorder_button:
			Bundle bundle = new Bundle();
			// The voucher code from the intent, which may be null, is passed on under the key
			// "GIFT_VOUCHER_CODE".
			bundle.putString("GIFT_VOUCHER_CODE", mGiftCardCode);
			IntentUtil.redirectToNextActivity(this, GiftMallOrderInfoActivity.class, bundle);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back only calls finish() and does not call super.onBackPressed().
		finish();
	}
}
