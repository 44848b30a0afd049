/*
 * Shows the order confirmation screen, filled from a CreateSOResultInfo that the launching intent
 * carries in its extras. onCreate reads that result and the checkout flag, then fills the order
 * number, amount, payment type and tip, and builds the recommendation list. Button clicks lead to
 * payment, the home screen or the order screens. The checkout flag decides where back and "see
 * order" lead, and it is passed on to PayUtils.startPay. The payment result comes back through
 * onActivityResult and is handed to UPPayUtils.
 */
package com.altafen.app2.activity.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.activity.myaccount.MyOrderActivity;
import com.altafen.app2.activity.myaccount.OrderDetailActivity;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.product.RecommendInfo;
import com.altafen.app2.framework.pay.PayUtils;
import com.altafen.app2.framework.pay.UPPayUtils;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

public class ThankYouActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key for the flag that marks the screen as opened directly from checkout; when
	 * the extra is absent the flag reads as false.
	 */
	public static String Is_From_Checkout = "Is_From_Checkout";
	private CreateSOResultInfo mResultInfo;
	private Boolean mIsFromCheckout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsFromCheckout = getIntent().getBooleanExtra(Is_From_Checkout, false);
		Bundle extras = getIntent().getExtras();
		// The result is stored under "checkout result data"; if it is absent, mResultInfo stays
		// null and the order views keep their layout defaults.
		mResultInfo = (CreateSOResultInfo)extras.getSerializable("checkout result data");
		putContentView(R.layout.checkout_thankyou, R.string.checkout_thank_you_title);
		Button payButton = (Button)findViewById(R.id.checkout_thankyou_button_pay);
		Button orderButton  = (Button)findViewById(R.id.checkout_thankyou_button_seeorder);
		Button contineButton = (Button)findViewById(R.id.checkout_thankyou_button_contineshopping);
		TextView tipTextView = (TextView)findViewById(R.id.checkout_thankyou_payment_tip);
		payButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		contineButton.setOnClickListener(this);
		
		TextView orederIdTextView = (TextView)findViewById(R.id.checkout_thankyou_orderid_textview);
		TextView payAmountTextView = (TextView)findViewById(R.id.checkout_thankyou_payamount_textview);
		TextView paymentTextView = (TextView)findViewById(R.id.checkout_thankyou_payment_textview);
		if(mResultInfo != null){
			if(mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() > 0){
				// Sub-order numbers are joined with commas in list order, so sub-orders 101 and
				// 102 show "101,102"; with no sub-orders the parent order number is shown instead.
				String orderId =String.valueOf(mResultInfo.getSubOrders().get(0).getSONumber());
				for(int i=1;i<mResultInfo.getSubOrders().size();i++){
					orderId += "," + String.valueOf(mResultInfo.getSubOrders().get(i).getSONumber());
				}
				orederIdTextView.setText(orderId);
			}else{
				int sonumber = mResultInfo.getSONumber();
				orederIdTextView.setText(String.valueOf(sonumber));
			}
			payAmountTextView.setText(StringUtil.priceToString(mResultInfo.getSOAmount()));
			paymentTextView.setText(mResultInfo.getPayTypeName());
			//if the pay type is not online pay, hide the pay button.
			if(mResultInfo.isIsShowPayType()){
				tipTextView.setText(this.getResources().getString(R.string.checkout_thankyou_payment_online_tip));
				payButton.setVisibility(View.VISIBLE);
			}else{
				tipTextView.setText(this.getResources().getString(R.string.checkout_thankyou_payment_afterarrive_tip));
				payButton.setVisibility(View.GONE);
			}
			this.generateRecomandView();
		}
		
		returnPrevious(this);
	}
	
	
	/**
	 * Adds one inflated item per recommended product to the list, showing the image at size 96,
	 * the current price and the name, and hides the whole section when the list is null or empty.
	 */
	private void generateRecomandView(){
		View v = this.findViewById(R.id.checkout_thankyou_recommand_container);
		if(mResultInfo != null && mResultInfo.getRecommendProductList() != null && mResultInfo.getRecommendProductList().size() > 0){
			v.setVisibility(View.VISIBLE);
			LinearLayout allItemContainer = (LinearLayout) v.findViewById(R.id.checkout_thankyou_recommand_list);
			// Old items are cleared first so that calling this again does not show the products
			// twice.
			allItemContainer.removeAllViews();
			LayoutInflater inflater = this.getLayoutInflater();
			for(RecommendInfo productInfo : mResultInfo.getRecommendProductList()){
				//create view
				View v1 = inflater.inflate(R.layout.checkout_thankyou_recommand_item, null);
				ImageView photoImage = (ImageView) v1.findViewById(R.id.checkout_recommand_image);
				TextView priceText = (TextView) v1.findViewById(R.id.checkout_recommand_price);
				TextView nameText = (TextView) v1.findViewById(R.id.checkout_recommand_name);
				//set data	
				ImageLoaderUtil.displayImage(ImageUrlUtil.getImageUrl(productInfo.getImageUrl(), 96),
						photoImage, R.drawable.loadingimg_m);
				
				String priceString = StringUtil.priceToString(productInfo.getPrice().getCurrentPrice());
				priceText.setText(priceString);
				nameText.setText(productInfo.getName());
				allItemContainer.addView(v1);
			}
		}else{
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * When opened from checkout, back goes to the cart screen instead of doing the normal back
	 * navigation.
	 */
	public void onBackPressed(){
		if(mIsFromCheckout){
			IntentUtil.redirectToNextActivity(this,CartActivity.class);
		}else{
			super.onBackPressed();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    super.onActivityResult(requestCode, resultCode, data); 
	    if (data != null) { 
	        // The payment result string arrives under "pay_result"; a result that returns no data
	        // intent is ignored.
	        String str = data.getExtras().getString("pay_result"); 
	        UPPayUtils.processPayResult(this,str);
	    } 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.checkout_thankyou_button_pay:
				//pay button be clicked, go to pay activity
				int orderNumber = 0;
				double amount = 0;
				// The payment uses the parent order number and total by default. With exactly one
				// sub-order, that sub-order's number and amount are used instead, so a single
				// sub-order 101 costing 50.0 pays 101 for 50.0. With two or more sub-orders, the
				// parent order is paid. Without a result, no payment starts.
				if(mResultInfo != null){
					orderNumber = mResultInfo.getSONumber();
					amount = mResultInfo.getSOAmount();
					//single order
					if(mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() == 1){
						orderNumber = mResultInfo.getSubOrders().get(0).getSONumber();
						amount = mResultInfo.getSubOrders().get(0).getSOAmount();
					}
					
					PayUtils.startPay(this, orderNumber, amount, mResultInfo.getPayTypeID(), mIsFromCheckout);
				}
				break;
			case R.id.checkout_thankyou_button_contineshopping:
				// Continue shopping always goes to the home screen.
				IntentUtil.redirectToNextActivity(this,HomeActivity.class);
				break;
			case R.id.checkout_thankyou_button_seeorder:
				// With no result, nothing happens. From checkout, a single sub-order opens its
				// detail screen by order number, and anything else opens the order list. When not
				// from checkout, the order list opens with the group-list selection flag set.
				if(mResultInfo != null){
					if(mIsFromCheckout){
						if(mResultInfo.getSubOrders() != null && mResultInfo.getSubOrders().size() == 1){
							Bundle data = new Bundle();
							data.putInt("myaccount orderdetail id", mResultInfo.getSubOrders().get(0).getSONumber());
							IntentUtil.redirectToNextActivity(this, OrderDetailActivity.class,data);
						}else{
							IntentUtil.redirectToNextActivity(this, MyOrderActivity.class);
						}
					}else{
						Bundle data = new Bundle();
						data.putBoolean("MY_ORDER_SELECT_GROUP_LIST", true);
						IntentUtil.redirectToNextActivity(this, MyOrderActivity.class,data);
					}
				}
				
			default:
				break;
		}
	}
}
