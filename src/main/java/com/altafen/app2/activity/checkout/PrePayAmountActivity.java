/*
 * Lets the user turn use of the customer's prepaid balance on or off for checkout, and shows how
 * much balance is available. On create it reads the current choice and the checkout response from
 * a CheckOutBaseUtil, shows the choice with a check image, and copies the response's valid prepay
 * amount into the logged-in customer's info. Tapping the row flips the local flag and the image
 * together. Only the title-bar confirm button writes the flag back to the util and asks it for
 * checkout data, and the util's loading flag blocks repeat taps.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.StringUtil;

/*
 * 预付款页面
 * 
 * */
public class PrePayAmountActivity extends BaseActivity implements View.OnClickListener {
	private CheckOutBaseUtil mCheckOutBaseUtil;
	private LinearLayout mLayout;
	private ImageView mImageView;
	/**
	 * Local copy of the choice; the util only sees it when the confirm button is pressed.
	 */
	private boolean mIsUsePrePay=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.checkout_pre_pay, R.string.checkout_prepay_title);
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// The loading flag is set before the request, so a second tap while the first
				// request is pending does nothing.
				if (!mCheckOutBaseUtil.isIsLoading()) {
					mCheckOutBaseUtil.setIsLoading(true);
					//该页面数据
					mCheckOutBaseUtil.setIsUsedPrePay(mIsUsePrePay);
 
					// 提交数据
					mCheckOutBaseUtil.getCheckoutData();
					
				}
				
			} 
		});
		// The confirm listener above reads this field only on a later click, by which time it has
		// been assigned here.
		mCheckOutBaseUtil=new CheckOutBaseUtil(this);
		//初始化
		mIsUsePrePay=mCheckOutBaseUtil.isIsUsedPrePay();
		
		mImageView = (ImageView) findViewById(R.id.checkout_pre_pay_image);
		
		if(mIsUsePrePay)
		{
			mImageView.setVisibility(View.VISIBLE);
		}else
		{
			mImageView.setVisibility(View.GONE);
		}
		
		mLayout = (LinearLayout) findViewById(R.id.checkout_pre_pay_layout);
		mLayout.setOnClickListener(this);
		
		TextView mTextView=(TextView)findViewById(R.id.checkout_pre_pay_price_text);
		
		// Stays 0 when there is no checkout response, so the text then shows a zero price and the
		// customer info is not touched.
		double validPrepay=0;
		if (mCheckOutBaseUtil.getCheckOutResponseInfo() != null) {
			validPrepay = mCheckOutBaseUtil.getCheckOutResponseInfo().getCustomer().getValidPrepay();
			
		    if(CustomerAccountManager.getInstance().getCustomer()!=null)
		    {
		    	CustomerInfo customerInfo=CustomerAccountManager.getInstance().getCustomer();
		    	customerInfo.setValidPrepay(validPrepay);
		    }
		}
		
		mTextView.setText(StringUtil.priceToString(validPrepay));
		returnPrevious(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkout_pre_pay_layout:
			// The flag and the image are always flipped together, so the visible mark matches what
			// confirm will send.
			if(mIsUsePrePay)
			{
				mImageView.setVisibility(View.GONE);
				mIsUsePrePay=false;
			}else
			{
				mImageView.setVisibility(View.VISIBLE);
				mIsUsePrePay=true;
			}
			break;
			default:
				break;
		}
	}
}
