/*
 * Lets the user apply a discount at checkout, either by typing a promotion code or by picking one
 * of the vouchers from the checkout response, and then calls getCheckoutData. Two tab labels
 * switch which of the edit area, voucher list, empty placeholder and bottom buttons are shown, and
 * mIsInputChoose records which tab is active. CheckOutBaseUtil holds the current promotion code,
 * which the tabs, the list rows and the confirm button all share. In input mode, confirm first
 * copies the typed code into it; in choose mode, row clicks have already set it.
 */
package com.altafen.app2.activity.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.myaccount.VoucherInfo;
import com.altafen.app2.util.IntentUtil;

/**
 * Choose discount
 * 
 */
public class DiscountAmountActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Read once in onCreate; the adapter's count and rows come from it, so a list change only
	 * shows if this field is replaced.
	 */
	private CheckOutResponseInfo mCheckOutResponseInfo;
	private ListView mListView;
	private LinearLayout mEditLinearLayout;
	private LinearLayout mEmptyLinearLayout;
	private LinearLayout mBottomButtonLayout;
	private EditText mEditText;
	private View mInputView;
	private View mChooseView;
	/**
	 * Starts true to match the initial layout, where the input tab's underline is visible; confirm
	 * reads it to decide whether the edit text supplies the code.
	 */
	private boolean mIsInputChoose = true;
	private CheckOutBaseUtil mCheckOutBaseUtil;
	private DiscountAdapter mDiscountAdapter;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.checkout_discount, R.string.checkout_bottom_discount_label);

		mCheckOutBaseUtil = new CheckOutBaseUtil(DiscountAmountActivity.this);
		// Must be assigned before setContentView below attaches the adapter, which reads this
		// field for its count.
		mCheckOutResponseInfo = mCheckOutBaseUtil.getCheckOutResponseInfo();
		
		// Calls the private no-argument overload below, not the framework method.
		setContentView();
		returnPrevious(this);
	}
	
	/**
	 * set contentView
	 */
	private void setContentView(){
		TextView inputButton = (TextView) findViewById(R.id.checkout_discount_input_button);
		TextView chooseButton = (TextView) findViewById(R.id.checkout_discount_choose_button);
		Button confirmButton = (Button) findViewById(R.id.checkout_discount_button_confirm);
		Button cancelButton = (Button) findViewById(R.id.checkout_discount_button_cancel);
		mListView = (ListView) findViewById(R.id.checkout_discount_listview);
		mEditLinearLayout = (LinearLayout) findViewById(R.id.checkout_discount_edit_layout);
		mEmptyLinearLayout = (LinearLayout) findViewById(R.id.checkout_discount_listview_empty_layout);
		mBottomButtonLayout = (LinearLayout) findViewById(R.id.checkout_discount_bottom_layout);
		mEditText = (EditText) findViewById(R.id.checkout_discount_edittext);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inputButton.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Initial state is the input tab: its underline is shown and the choose underline is
		// hidden.
		mInputView = findViewById(R.id.checkout_discount_input_button_bottom);
		mInputView.setVisibility(View.VISIBLE);
		mChooseView = findViewById(R.id.checkout_discount_choose_button_bottom);
		mChooseView.setVisibility(View.GONE);
		
		//set adapter
		mDiscountAdapter = new DiscountAdapter();
		mListView.setAdapter(mDiscountAdapter);
		
		//init the text of input editText
		if (mCheckOutBaseUtil.getCheckOutRequestInfo() != null) {
			mEditText.setText(mCheckOutBaseUtil.getCheckOutRequestInfo().getPromotionCode());
		}
	}

	@Override
	public void onClick(View v) {
		// The tab labels are locals in setContentView, so they are looked up again on each click
		// to recolour them.
		TextView inputButton = (TextView) findViewById(R.id.checkout_discount_input_button);
		TextView chooseButton = (TextView) findViewById(R.id.checkout_discount_choose_button);
		
		switch (v.getId()) {
		//input button is clicked 
		case R.id.checkout_discount_input_button:
			inputButton.setTextColor(getResources().getColor(R.color.checkout_red));
			chooseButton.setTextColor(getResources().getColor(R.color.checkout_gray));
			mInputView.setVisibility(View.VISIBLE);
			mChooseView.setVisibility(View.GONE);
			mBottomButtonLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmptyLinearLayout.setVisibility(View.GONE);
			mEditLinearLayout.setVisibility(View.VISIBLE);
			mIsInputChoose = true;
			break;
		
		//choose button is clicked 
		case R.id.checkout_discount_choose_button:
			inputButton.setTextColor(getResources().getColor(R.color.checkout_gray));
			chooseButton.setTextColor(getResources().getColor(R.color.checkout_red));
			mInputView.setVisibility(View.GONE);
			mChooseView.setVisibility(View.VISIBLE);
			mIsInputChoose = false;
			
			// The count is 0 when there is no response or no voucher list; then the empty
			// placeholder is shown and the bottom buttons are hidden, so confirm cannot be pressed
			// with nothing to pick.
			if (mListView.getAdapter().getCount() == 0) {
				mListView.setVisibility(View.GONE);
				mEmptyLinearLayout.setVisibility(View.VISIBLE);
				mBottomButtonLayout.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				mEmptyLinearLayout.setVisibility(View.GONE);
				mBottomButtonLayout.setVisibility(View.VISIBLE);
			}
			mEditLinearLayout.setVisibility(View.GONE);
			break;
		
		//confirm button is clicked 
		case R.id.checkout_discount_button_confirm:
			// While a request is loading, further confirm taps do nothing; the flag is set before
			// the request so a quick second tap is ignored.
			if (!mCheckOutBaseUtil.isIsLoading()) {
				if (mIsInputChoose) {
					// Trimmed, so input made only of spaces is sent as an empty code.
					String inputString = mEditText.getText().toString().trim();
					mCheckOutBaseUtil.setPromotionCode(inputString);
				}	
				
				mCheckOutBaseUtil.setIsLoading(true);
				mCheckOutBaseUtil.getCheckoutData();
			}
			break;
		
		//cancel button is clicked 
		case R.id.checkout_discount_button_cancel:
			//return CheckOutActivity 
			IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);
			// Leaves this screen for the checkout screen without sending any code.
			break;

		default:
			break;
		}
	}

	/**
	 * adapter of ListView
	 *
	 */
	private class DiscountAdapter extends BaseAdapter {
		
		public DiscountAdapter() {
			
		}

		@Override
		public int getCount() {
			//number of list is equal to number of coupon ticket.
			return (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getVoucherInfoList() != null)
					? mCheckOutResponseInfo.getVoucherInfoList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mCheckOutResponseInfo != null && mCheckOutResponseInfo.getVoucherInfoList() != null)
					? mCheckOutResponseInfo.getVoucherInfoList().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids carry no meaning.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No null check is needed here because getView is only asked for positions below
			// getCount, which is 0 when the list is null.
			final VoucherInfo info = mCheckOutResponseInfo.getVoucherInfoList().get(position);
			final ViewHolder holder;
			
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.checkout_discount_listview_cell, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.checkout_discount_listview_layout);
				holder.radioButton = convertView.findViewById(R.id.radioButton);
				holder.discountCode = (TextView) convertView.findViewById(R.id.checkout_discount_listview_code_textview);
				holder.discountDate = (TextView) convertView.findViewById(R.id.checkout_discount_listview_date_textview);
			}
			
			fillData(holder, info);
			return convertView;
		}
		
		/**
		 * Binds one voucher to a cell and marks the cell selected when its code equals the shared
		 * promotion code.
		 */
		private void fillData(final ViewHolder holder, final VoucherInfo info) {
			//toggles the clicked voucher's promotion code
			OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggle rule: with current code "A", clicking row A (tag "1") clears the code
					// to ""; clicking it again sets "A"; clicking row B sets "B" whatever the
					// current code is.
					if (mCheckOutBaseUtil.getPromotionCode().equals(info.getPromotionCode())) {
						//if current item's radiobutton is selected 
						//after it is clicked , it will be unselected.
						if ("1".equals(holder.radioButton.getTag().toString())) {
							mCheckOutBaseUtil.setPromotionCode("");
						} else {
							mCheckOutBaseUtil.setPromotionCode(info.getPromotionCode());
						}
					} else {
						mCheckOutBaseUtil.setPromotionCode(info.getPromotionCode());
					}
					
					// Redraws every row, so the selection mark moves to the one row whose code now
					// matches.
					mDiscountAdapter.notifyDataSetChanged();
				}
			};
			
			holder.layout.setOnClickListener(listener);
			holder.radioButton.setOnClickListener(listener);
			
			//if current promotion code equals the promotion code which need set
			if (mCheckOutBaseUtil.getPromotionCode().equals(
					info.getPromotionCode())) {
				holder.radioButton.setTag("1");
				holder.radioButton.setBackgroundResource(R.drawable.icon_item_selected);
			} else {
				//set background of radiobutton 
				//when it is not selected.
				holder.radioButton.setTag("0");
				holder.radioButton.setBackgroundResource(R.drawable.icon_item_select);
			}
			
			// Shows the voucher's code and expiry text as given, without formatting.
			holder.discountCode.setText(info.getPromotionCode());
			holder.discountDate.setText(info.getExpiringTo());
		}
	}
	
	/**
	 * Holds one list cell's sub-views so fillData can bind a voucher without looking them up
	 * again.
	 */
	private class ViewHolder {
		LinearLayout layout;
		View radioButton;
		TextView discountCode;
		TextView discountDate;
	}

}
