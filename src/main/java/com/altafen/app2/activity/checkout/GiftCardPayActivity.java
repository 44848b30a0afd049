/*
 * Lets the shopper apply gift cards to the current checkout, either by typing a card code and
 * password or by ticking cards from the checkout's own gift card list. onCreate seeds
 * mGiftCardLists and mWealfareLists from the cards the checkout response marks as in use.
 * setGiftList joins both lists into a comma string and stores it back on CheckOutBaseUtil. The
 * confirm button then either sends the typed card to CheckOutService or compares the rebuilt
 * string with the snapshot taken at start. When a card is added or the selection has changed,
 * CheckOutBaseUtil.getCheckoutData is called to reload the checkout with the new string.
 */
package com.altafen.app2.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.checkout.GetGiftCardCriteria;
import com.altafen.app2.entity.checkout.GiftCardInfo;
import com.altafen.app2.entity.checkout.GiftCardResultInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 支付中需要使用礼品卡的情况
 *
 */
public class GiftCardPayActivity extends BaseActivity implements View.OnClickListener{

	private Activity mActivity;
	
	private Button mInputButon;
	private Button mChooseButton;
	private Button mConfirmButton;//确认按钮
	private Button mCancelButton;
	private View mChooseView;//选择礼品卡列表所在的View
	private View mInputView;
	private ListView mListView;
	private LinearLayout mEditLinearLayout;
	private LinearLayout mPasswordLayout;
	private LinearLayout mEmptyLinearLayout;
	private LinearLayout mBottomButtonLayout;
	private EditText mCodeEditText;
	private EditText mPasswordEditText;
	private GiftcardAdapter mGiftcardAdapter;
	private LayoutInflater mInflater;
	private CheckOutBaseUtil mCheckOutBaseUtil;
	private CheckOutResponseInfo mCheckOutResponseInfo;
	private ProgressDialog mProgressDialog;
	/**
	 * Rebuilt by setGiftList from mGiftCardLists followed by mWealfareLists; for example gift IDs
	 * 3 and 5 plus welfare ID 7 give "3,5,7", and two empty lists give an empty string.
	 */
	private String mGiftCardList="";//返回给checkout的可用的礼品卡列表 其格式为 1,2,4,7
	
	/**
	 * Snapshot of mGiftCardList taken once in onCreate; confirm in choose mode reloads the
	 * checkout only when the rebuilt string differs from it.
	 */
	private String mGiftCardListBefore;//进礼品卡列表之前的现成列表
	
	/**
	 * IDs of the ordinary gift cards currently selected; list rows and the typed-card flow add and
	 * remove entries here.
	 */
	private List<Integer> mGiftCardLists=new ArrayList<Integer>();
	/**
	 * IDs of welfare cards marked in use by the checkout response; no list row shows them, so they
	 * pass unchanged into every rebuilt string.
	 */
	private List<Integer> mWealfareLists=new ArrayList<Integer>();
	/**
	 * True while the code and password form is shown, false while the card list is shown; this
	 * decides what the confirm button does.
	 */
	private boolean mIsInputChoose=true;//标记是输入还是选择
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.checkout_giftcard_pay,R.string.checkout_bottom_giftcard_label);
		mActivity=this;
		mCheckOutBaseUtil=new CheckOutBaseUtil(this);
		
		
		// The stored apply list is read here, but setGiftList below overwrites it from the
		// response's in-use cards before the snapshot is taken.
		mGiftCardList=mCheckOutBaseUtil.getGiftCardApplyList();
		mCheckOutResponseInfo=mCheckOutBaseUtil.getCheckOutResponseInfo();
		List<GiftCardInfo> giftCardInfos=mCheckOutResponseInfo.getGiftCardList();
		int i=0;
		// Only cards whose isUse equals 1 start out selected; a null list leaves the selection
		// empty.
		while (giftCardInfos !=null && i<giftCardInfos.size()) {
			GiftCardInfo giftCardInfo=giftCardInfos.get(i);
			if (giftCardInfo.getIsUse()==1) {
				mGiftCardLists.add(giftCardInfo.getID());
			}
			i++;
		}
		List<GiftCardInfo> wealfareInfos=mCheckOutResponseInfo.getWelfareList();
		i=0;
		while (wealfareInfos !=null && i<wealfareInfos.size()) {
			GiftCardInfo giftCardInfo=wealfareInfos.get(i);
			if (giftCardInfo.getIsUse()==1) {
				mWealfareLists.add(giftCardInfo.getID());
			}
			i++;
		}
		// Must run before the snapshot on the next line, so that mGiftCardListBefore holds the
		// string built from the response rather than the stored one.
		setGiftList();
		mGiftCardListBefore=mGiftCardList;
		setContentView();
		returnPrevious(this);
		
	}
	
	/**
	 * Binds views and listeners and starts in input mode, with the input tab indicator shown and
	 * the choose indicator hidden.
	 */
	private void setContentView() {
		mInputButon=(Button)findViewById(R.id.checkout_giftcard_input_button);
		mChooseButton=(Button)findViewById(R.id.checkout_giftcard_choose_button);
		mConfirmButton=(Button)findViewById(R.id.checkout_giftcard_button_confirm);
		mCancelButton=(Button)findViewById(R.id.checkout_giftcard_button_cancel);
		mListView=(ListView)findViewById(R.id.checkout_disccount_listview);
		mEditLinearLayout=(LinearLayout)findViewById(R.id.checkout_giftcard_edit_layout);
		mPasswordLayout=(LinearLayout)findViewById(R.id.checkout_giftcard_password_edit_layout);
		mEmptyLinearLayout=(LinearLayout)findViewById(R.id.checkout_giftcard_listview_empty_layout);
		mBottomButtonLayout=(LinearLayout)findViewById(R.id.checkout_giftcard_bottom_layout);
		mCodeEditText=(EditText)findViewById(R.id.checkout_giftcard_edittext);
		mPasswordEditText=(EditText)findViewById(R.id.checkout_giftcard_password_edittext);
		mInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mInputButon.setOnClickListener(this);
		mChooseButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		
		mInputView=findViewById(R.id.checkout_giftcard_input_button_bottom);
		mInputView.setVisibility(View.VISIBLE);
		mChooseView=findViewById(R.id.checkout_giftcard_choose_button_bottom);
		mChooseView.setVisibility(View.GONE);
		
		// The adapter reads mCheckOutResponseInfo directly, so onCreate must set that field before
		// this runs.
		mGiftcardAdapter=new GiftcardAdapter();
		mListView.setAdapter(mGiftcardAdapter);
	}
	
	/**
	 * Any failure while creating or showing the dialog is ignored, so the request can go ahead
	 * without it.
	 */
	private void showProgressDialog(String message){
		try {
			mProgressDialog = DialogUtil.getProgressDialog(mActivity, message);
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Dismisses the dialog only while it is still showing; errors during dismissal are swallowed.
	 */
	private void closeProgressDialog(){
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 设置礼品卡ID列表
	 */
	private void setGiftList(){
		// The i==0 check only avoids a leading comma. The first gift ID starts the string, and the
		// first welfare ID gets a comma unless no gift IDs came before it; gift [] and welfare
		// [7,8] give "7,8".
		mGiftCardList="";
		int i =0;
		while (mGiftCardLists !=null && i<mGiftCardLists.size()) {
			if (i==0) {
				if ("".equals(mGiftCardList)) {
					mGiftCardList=mGiftCardLists.get(i).toString();
				}else {
					mGiftCardList+=","+mGiftCardLists.get(i);
				}
			}else {
				mGiftCardList+=","+mGiftCardLists.get(i);
			}

			i++;
		}
		i =0;
		while (mWealfareLists !=null && i<mWealfareLists.size()) {
			if (i==0) {
				if ("".equals(mGiftCardList)) {
					mGiftCardList=mWealfareLists.get(i).toString();
				}else {
					mGiftCardList+=","+mWealfareLists.get(i);
				}
			}else {
				mGiftCardList+=","+mWealfareLists.get(i);
			}
			i++;
		}
		// Writes the joined string back so that CheckOutBaseUtil uses the current selection when
		// it reloads the checkout.
		mCheckOutBaseUtil.setGiftCardApplyList(mGiftCardList);
	}
	
	/**
	 * 发送加入礼品卡的请求
	 */
	public void sendGiftCardRequest(){
		// Shown before the task starts; on success this same dialog is handed to CheckOutBaseUtil
		// instead of being closed here.
		showProgressDialog(getResources().getString(R.string.loading_message_tip));
		
		MyAsyncTask<GiftCardResultInfo> myAsyncTask = new MyAsyncTask<GiftCardResultInfo>(mActivity){
			@Override
			public GiftCardResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				GetGiftCardCriteria criteria=new GetGiftCardCriteria();
				CustomerInfo customerInfo=CustomerAccountManager.getInstance().getCustomer();
				// An empty customer ID is sent when CustomerAccountManager has no customer.
				String customerid="";
				if (customerInfo !=null) {
					customerid=customerInfo.getId();
				}
				criteria.setCustomerID(customerid);
				criteria.setCode(mCodeEditText.getText().toString());
				criteria.setPassword(mPasswordEditText.getText().toString());
				return new CheckOutService().getGiftCard(criteria);
			}
			@Override
			public void onLoaded(GiftCardResultInfo content) throws Exception {
				
				// Re-enables the confirm button, which onClick disabled before starting this
				// request.
				mConfirmButton.setClickable(true);
				
				if (content !=null) {
					// A non-empty error description from the service is shown on the password
					// field, and no card is added.
					if (content.getErrorMsg() !=null && content.getErrorMsg().getDescription() !=null && !"".equals(content.getErrorMsg().getDescription())) {
						closeProgressDialog();
						mPasswordEditText.setError(content.getErrorMsg().getDescription());
					}else if (!mCheckOutBaseUtil.isIsLoading() && content.getGiftCardInfo() != null) {
						mCheckOutBaseUtil.setIsLoading(true);
						mCheckOutBaseUtil.setProgressDialog(mProgressDialog);
						// The new card's ID joins the selection, then the string is rebuilt and
						// stored, then the checkout is reloaded with it.
						mGiftCardLists.add(content.getGiftCardInfo().getID());
						setGiftList();
						mCheckOutBaseUtil.getCheckoutData();
					}else {
						// A result with no error text but also no usable card, or one arriving
						// while a load runs, gets the generic password-error message.
						MyMessageBox.show(GiftCardPayActivity.this, GiftCardPayActivity.this.getResources().getString(R.string.checkout_giftcard_listivew_password_error));
						closeProgressDialog();
					}
				}else {
					closeProgressDialog();
				}
			}
		};
		myAsyncTask.setOnError(new MyAsyncTask.OnError() {

			@Override
			public void handleError(Exception e) {
				mConfirmButton.setClickable(true);
				closeProgressDialog();
				// An error that carries a code is shown in a message box; any other error message
				// is shown as a toast.
				if (myAsyncTask.getCode() != null) {
					MyMessageBox.show(mActivity,myAsyncTask.getErrorMessage());
				}
				else {
					MyToast.show(mActivity, myAsyncTask.getErrorMessage());
				}
			}
		});
		myAsyncTask.executeTask();
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// Input mode shows the code and password fields and the bottom buttons, and hides the card
		// list and its empty view.
		case R.id.checkout_giftcard_input_button:{
				mInputView.setVisibility(View.VISIBLE);
				mChooseView.setVisibility(View.GONE);
				mBottomButtonLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mEmptyLinearLayout.setVisibility(View.GONE);
				mEditLinearLayout.setVisibility(View.VISIBLE);
				mPasswordLayout.setVisibility(View.VISIBLE);
				mIsInputChoose=true;
			}
			
			break;
		case R.id.checkout_giftcard_choose_button:{
				mInputView.setVisibility(View.GONE);
				mChooseView.setVisibility(View.VISIBLE);
				
				// With no cards to choose from, the empty view replaces the list and the bottom
				// buttons are hidden, so confirm cannot be pressed in choose mode.
				if (mListView.getAdapter().getCount()==0) {
					mListView.setVisibility(View.GONE);
					mEmptyLinearLayout.setVisibility(View.VISIBLE);
					mBottomButtonLayout.setVisibility(View.GONE);
				}else {
					mListView.setVisibility(View.VISIBLE);
					mEmptyLinearLayout.setVisibility(View.GONE);
					mBottomButtonLayout.setVisibility(View.VISIBLE);
				}
				
				mIsInputChoose=false;
				mEditLinearLayout.setVisibility(View.GONE);
				mPasswordLayout.setVisibility(View.GONE);
			}
			
			break;
		case R.id.checkout_giftcard_button_confirm:{
			if (mIsInputChoose) {
				// The code is checked before the password, so only the first empty field gets an
				// error.
				if ("".equals(mCodeEditText.getText().toString())) {
					
					mCodeEditText.setError(getResources().getText(R.string.checkout_giftcard_listivew_code_error));
				}else if ("".equals(mPasswordEditText.getText().toString())) {
					mPasswordEditText.setError(getResources().getText(R.string.checkout_giftcard_listivew_password_empty_error));
					
				}else {
					// Stays disabled until onLoaded or handleError re-enables it.
					mConfirmButton.setClickable(false);
					sendGiftCardRequest();
				}
			}else {
				// Choose mode rebuilds the string from the ticked cards. Starting from "3,5" and
				// unticking 5 gives "3", which differs and triggers a checkout reload; an
				// unchanged selection just closes the screen.
				setGiftList();
				if (!mGiftCardListBefore.equals(mGiftCardList)) {
					mCheckOutBaseUtil.getCheckoutData();
				}else {
					finish();
				}
			}

			}
			
			break;
		case R.id.checkout_giftcard_button_cancel:{
				// Cancel returns to CheckOutActivity without calling setGiftList, so ticks made in
				// choose mode are not stored.
				IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);
			}
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Lists only the response's ordinary gift card list, not the welfare cards. Each row toggles
	 * its card's ID in mGiftCardLists, and the tick image marks the cards whose ID is in that
	 * list.
	 */
	private class GiftcardAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			
			// Gives zero rows when either the response or its gift card list is null.
			return mCheckOutResponseInfo !=null && mCheckOutResponseInfo.getGiftCardList() !=null?
					mCheckOutResponseInfo.getGiftCardList().size():0;
		}

		@Override
		public Object getItem(int position) {
			return mCheckOutResponseInfo !=null && mCheckOutResponseInfo.getGiftCardList() !=null?
					mCheckOutResponseInfo.getGiftCardList().get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			
			final GiftCardInfo giftCardInfo=mCheckOutResponseInfo.getGiftCardList().get(position);
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.checkout_giftcard_pay_listview_cell, null);
				
				holder.layout = (LinearLayout)convertView.findViewById(R.id.checkout_giftcard_listview_layout);
				holder.cellImageView = (ImageView)convertView.findViewById(R.id.checkout_giftcard_listview_image);
				holder.giftcardCode = (TextView)convertView.findViewById(R.id.checkout_giftcard_listview_code_textview);
				holder.giftcardPrice = (TextView)convertView.findViewById(R.id.checkout_giftcard_listview_price_textview);
				holder.giftcardUsePriceTitle=(TextView)convertView.findViewById(R.id.checkout_giftcard_listview_use_price_title_textview);
				holder.giftcardUsePrice=(TextView)convertView.findViewById(R.id.checkout_giftcard_listview_use_price_textview);
				
			}
			fillData(holder,giftCardInfo);
			return convertView;
		}

		/**
		 * Rebinds the whole row on each call: the click listener captures this row's card, and the
		 * tick, the used-amount row and the price texts are refreshed from giftCardInfo.
		 */
		private void fillData(final ViewHolder holder, final GiftCardInfo giftCardInfo) {
			
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A visible tick means the card is selected, so a click removes its ID;
					// otherwise the click adds it. notifyDataSetChanged then redraws every row's
					// tick from the list.
					if (holder.cellImageView.getVisibility()==View.VISIBLE) {
						
						int i=0;
						while (mGiftCardLists !=null && i<mGiftCardLists.size()) {
							if (giftCardInfo.getID() == mGiftCardLists.get(i)) {
								
								mGiftCardLists.remove(i);
							}
							i++;
						}
					}else {
						mGiftCardLists.add(giftCardInfo.getID());
					}
					mGiftcardAdapter.notifyDataSetChanged();
					
				}
			});
			// The tick is shown when the card's ID is found in mGiftCardLists, and the loop stops
			// at the first match.
			int i=0;
			while (mGiftCardLists !=null && i<mGiftCardLists.size()) {
				if (giftCardInfo.getID() == mGiftCardLists.get(i)) {
					holder.cellImageView.setVisibility(View.VISIBLE);
					break;
				}else {
					holder.cellImageView.setVisibility(View.GONE);
				}
				i++;
			}
			
			// The used-amount label and value appear only when part of this card is applied,
			// meaning useAmount is above 0.
			if (giftCardInfo.getUseAmount()>0) {
				holder.giftcardUsePrice.setVisibility(View.VISIBLE);
				holder.giftcardUsePriceTitle.setVisibility(View.VISIBLE);
			}else {
				holder.giftcardUsePrice.setVisibility(View.GONE);
				holder.giftcardUsePriceTitle.setVisibility(View.GONE);
			}
			
			holder.giftcardCode.setText(giftCardInfo.getCode());
			holder.giftcardPrice.setText(StringUtil.priceToString(giftCardInfo.getAvailAmount()));
			holder.giftcardUsePrice.setText(StringUtil.priceToString(giftCardInfo.getUseAmount()));
		}
	}
	
	
	
	
	private class ViewHolder {
		LinearLayout layout;
		ImageView cellImageView;
		TextView giftcardCode;
		TextView giftcardPrice;
		TextView giftcardUsePriceTitle;
		TextView giftcardUsePrice;
		
	}
}
