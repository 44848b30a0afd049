/*
 * Shows payment types in two grids, cash on delivery and online, and records the user's choice. In
 * group-buy mode the list and the current choice come from a GroupBuyCheckOutInfo in the intent,
 * and a tap returns the chosen id to VirtualGroupCheckOutActivity. Otherwise CheckOutBaseUtil
 * supplies the request and the current choice, and the list loads through a CBContentResolver
 * watched by a ContentStateObserver. In that mode a tap first asks the server to check the type
 * and, on success, hands the id to CheckOutBaseUtil to reload checkout data. mIsLoading stops a
 * second check from starting while one is running.
 */
package com.altafen.app2.activity.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.checkout.GroupBuyCheckOutInfo;
import com.altafen.app2.entity.checkout.PayTypeCheckCriteria;
import com.altafen.app2.entity.checkout.PayTypeInfo;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

	public static final int PAYMENT_REQUEST_CODE = 2;
	public static final int PAYMENT_RESULT_CODE = 2;
	public static final String PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING = "PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING";
	public static final String PAYMENT_PAY_TYPE_ID = "PAYMENT_PAY_TYPE_ID";
	
	//初始化货到付款type list 和网上支付 type list
	private List<PayTypeInfo> mPayeTypeInfos;
	
	/**
	 * Filled by initListViewData: pay type 0 goes to the cash-on-delivery list, any other value to
	 * the online list.
	 */
	private List<PayTypeInfo> mCODPayTypeInfos;
	private List<PayTypeInfo> mNetPayTypeInfos;
	private GridView codGridView;
	private GridView onlineGridView;	
	private ProgressDialog mProgressDialog;
	private CheckOutResponseInfo mCheckOutResponseInfo;
	
	private CBContentResolver<List<PayTypeInfo>> mResolver = null;
	private ContentStateObserver mObserver;
	
	/**
	 * Stays -1 when no current type is known, for example when a GroupBuyCheckOutInfo carries no
	 * current pay type.
	 */
	private int mSelectedPaymentID = -1;
	private CheckOutRequestInfo mCheckOutRequestInfo ;
	private CheckOutBaseUtil mCheckOutBaseUtil;
	private Activity mActivity;
	/**
	 * Set by sendPayTypeRequest and cleared by both its success and its error handler; onItemClick
	 * sends no check while it is true.
	 */
	private boolean mIsLoading = false;
	private Boolean mIsFromGroupBuyCheckout = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mActivity = this;
	// Both lists are created before either branch, so initListViewData always has lists to append
	// to.
	mCODPayTypeInfos = new ArrayList<PayTypeInfo>();
	mNetPayTypeInfos = new ArrayList<PayTypeInfo>();
	
	putContentView(R.layout.checkout_payment, R.string.checkout_payment_title);
	
	
	// A null extra means a normal checkout; a non-null one switches the whole screen into
	// group-buy mode.
	GroupBuyCheckOutInfo checkoutInfo = (GroupBuyCheckOutInfo) getIntent().getSerializableExtra(PAYMENT_GROUP_BUY_CHECK_OUT_INFO_STRING);
	if(checkoutInfo != null){
		mIsFromGroupBuyCheckout = true;
		PayTypeInfo type = checkoutInfo.getCurrentPayTypeInfo();
		if(type != null) mSelectedPaymentID = type.getPayTypeId();
		mPayeTypeInfos = checkoutInfo.getPayTypeList();
		
		// The group-buy data is already in hand, so the grids are built at once with no loading
		// state.
		initListViewData();
		renderListView();
		
	}else{
		// mCheckOutBaseUtil is only created here, and sendPayTypeRequest, which uses it, is only
		// reached when mIsFromGroupBuyCheckout is false.
		mCheckOutBaseUtil = new CheckOutBaseUtil(this);
		mCheckOutRequestInfo = mCheckOutBaseUtil.setCheckoutRequestInfo();
		mCheckOutResponseInfo = mCheckOutBaseUtil.getCheckOutResponseInfo();
		mSelectedPaymentID = mCheckOutBaseUtil.getPayTypeID();
		getPayTypeData();
	}
	
	returnPrevious(this);
	
    }
    
    
    /** 
     * 获得付款方式数据
     */
    private void getPayTypeData() {
	// query asks the service for the pay types of mCheckOutRequestInfo, and onLoaded receives the
	// result of that query.
	mResolver = new CBContentResolver<List<PayTypeInfo>>() {

		@Override
		public List<PayTypeInfo> query() throws JsonParseException,
			IOException, ServiceException, BizException {
			return new CheckOutService().getPayTypeList(mCheckOutRequestInfo);
		}

		@Override
		public void onLoaded(List<PayTypeInfo> result) {
			
			// A null result shows the empty view instead of the grids.
			if (result != null) {
				mPayeTypeInfos = result;
				initListViewData();
				renderListView();
			} else {
				setEmptyView();
				
			}
		}
	};

	// The observer gets the content root and the ids of the container, loading and error views,
	// and is attached to the resolver before startQuery runs.
	mObserver = new ContentStateObserver();
	mObserver.setView(getWindow().getDecorView().findViewById(
			android.R.id.content), R.id.checkout_payment_container,R.id.loading, R.id.error);
	mObserver.setResolver(mResolver);
	mResolver.setVisible(true);
	mResolver.startQuery();
    }
    
    /**
     * 加载数据
     */
    private void initListViewData() {
	PayTypeInfo payTypeInfo = null;
	// The null check is in the loop condition, so a null list adds nothing. For types 0, 1, 0 the
	// cash-on-delivery list gets two items and the online list one, appended after whatever the
	// lists already hold.
	for (int i = 0; mPayeTypeInfos != null && i < mPayeTypeInfos.size(); i++) {
		payTypeInfo = mPayeTypeInfos.get(i);
		// 支付类型0为货到付款
		if (payTypeInfo.getPayType() == 0) {
			mCODPayTypeInfos.add(payTypeInfo);
		} else {
			mNetPayTypeInfos.add(payTypeInfo);
		}
	}
    }
    
    /**
     * 渲染listView
     */
    private void renderListView() {
    	TextView payAfterArriveTitleTextView = (TextView) findViewById(R.id.checkout_payment_payafterarrive_label);
		codGridView = (GridView) findViewById(R.id.checkout_payment_gv_cod);
		TextView payOnLineTitleTextView = (TextView) findViewById(R.id.checkout_paymentlist_payonline_label);
		LinearLayout payOnLineContainer = (LinearLayout) findViewById(R.id.checkout_paymentlist_payonline_container);
		onlineGridView = (GridView) findViewById(R.id.checkout_payment_gv_online);

		// 初始化货到付款adapter
		if (mCODPayTypeInfos != null && mCODPayTypeInfos.size() > 0) {
			payAfterArriveTitleTextView.setVisibility(View.VISIBLE);
			payAfterArriveTitleTextView.getPaint().setFakeBoldText(true);
			codGridView.setVisibility(View.VISIBLE);
			PaymentAdapter payAfterArriveListAdapter = new PaymentAdapter(this,mCODPayTypeInfos, mSelectedPaymentID);
			codGridView.setOnItemClickListener(this);
			codGridView.setAdapter(payAfterArriveListAdapter);
		}

		// 初始化网上支付adapter
		if (mNetPayTypeInfos != null && mNetPayTypeInfos.size() > 0) {
			payOnLineContainer.setVisibility(View.VISIBLE);
			payOnLineTitleTextView.getPaint().setFakeBoldText(true);
			onlineGridView.setVisibility(View.VISIBLE);
			PaymentAdapter payOnLineListAdapter = new PaymentAdapter(this,
					mNetPayTypeInfos, mSelectedPaymentID);
			onlineGridView.setOnItemClickListener(this);
			onlineGridView.setAdapter(payOnLineListAdapter);
		}
    }
    
    /**
     * 当无网络或者返回数据为空需要设置空视图,无异常则为：您还没有选择收货地址
     */
    private void setEmptyView() {
    	// Hides the payment frame and shows the empty tip. The tip text is replaced only when
    	// there is no checkout response or no shipping address; otherwise the layout's own text
    	// stays.
    	findViewById(R.id.checkout_payment_framelayout).setVisibility(View.GONE);
    	TextView emptyTipTextView = (TextView) findViewById(R.id.checkout_payment_empty);
    	emptyTipTextView.setVisibility(View.VISIBLE);
    	//异常：服务器返回空list 或网络异常，无异常：无收获地址
    	if(mCheckOutResponseInfo == null 
    			|| mCheckOutResponseInfo.getShippingAddressInfo() == null){
    		emptyTipTextView.setText("您还没有选择收货地址");
    	}
    }
    
    @Override
    public void onBackPressed() {
  
    	// Sends a cancel result to CheckOutActivity before the default back handling.
    	IntentUtil.redirectToMainActivity(this,CheckOutActivity.class, Activity.RESULT_CANCELED);
    	super.onBackPressed();
    }
    
 	/**
 	 * 类描述：货到付款适配器，适用于货到付款以及网上支付的数据显示和处理。
 	 *
 	 */
 	private class PaymentAdapter extends BaseAdapter {
 		private LayoutInflater mLayoutInflater;
 		private Context mContext;
 		/**
 		 * Each adapter keeps its own selected id; onItemClick updates only the adapter of the grid
 		 * that was tapped.
 		 */
 		private int mSelectedPaymentID;
 
 		private List<PayTypeInfo> mPayTypeInfoList;
 
 		public void setSelectedPayTypeId(int paytypeId) {
 			mSelectedPaymentID = paytypeId;
 		}
 
 		public PaymentAdapter(Context context,
 				List<PayTypeInfo> payTypeInfoList, int mPaymentID) {
 			this.mContext = context;
 			this.mLayoutInflater = LayoutInflater.from(mContext);
 			this.mSelectedPaymentID = mPaymentID;
 			this.mPayTypeInfoList = payTypeInfoList;
 		}
 
 		@Override
 		public int getCount() {
 			// Returning 0 for a null list means getView is only asked for positions inside a real
 			// list.
 			return mPayTypeInfoList == null ? 0 : mPayTypeInfoList.size();
 		}
 		@Override
 		public Object getItem(int position) {
 			return mPayTypeInfoList == null ? null : mPayTypeInfoList
 					.get(position);
 		}
 		@Override
 		public long getItemId(int position) {
 			// Every item reports id 0; onItemClick finds the tapped item through getItem(position)
 			// instead.
 			return 0;
 		}
 
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
 			ViewHolder viewHolder;
 			// A new row is inflated only when there is no view to reuse; its TextView is cached in
 			// the tag so later reuse skips findViewById.
 			if (convertView == null) {
 				viewHolder = new ViewHolder();
 				convertView = mLayoutInflater.inflate(
 						R.layout.checkout_payment_item, null);
 				viewHolder.paymentNameTextView = (TextView) convertView
 						.findViewById(R.id.checkout_payment_item_paymentname);
 				convertView.setTag(viewHolder);
 			} else {
 				viewHolder = (ViewHolder) convertView.getTag();
 			}
 
 			PayTypeInfo payTypeInfo = mPayTypeInfoList.get(position);
 			fillViewHolderData(viewHolder, payTypeInfo);
 			return convertView;
 		}
 
 		private void fillViewHolderData(ViewHolder viewHolder,
 				PayTypeInfo payTypeInfo) {
 			viewHolder.paymentNameTextView.setText(payTypeInfo
 					.getPayMentName());
 			// The row whose pay type id equals this adapter's selected id gets the selected
 			// background; every other row gets the plain one.
 			if(mSelectedPaymentID == payTypeInfo.getPayTypeId()){
 				viewHolder.paymentNameTextView.setBackgroundResource(R.drawable.bg_pay_option_selected);
 			}
 			else{
 				viewHolder.paymentNameTextView.setBackgroundResource(R.drawable.bg_pay_option);
 			}
 		}
 
 		private class ViewHolder {
 			TextView paymentNameTextView;
 		}
 
 	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Both grids use PaymentAdapter, so the casts hold for taps from either grid.
		PayTypeInfo payTypeInfo = (PayTypeInfo)((Adapter) parent.getAdapter()).getItem(position);
		PaymentAdapter adapter  = (PaymentAdapter)parent.getAdapter();
		adapter.setSelectedPayTypeId(payTypeInfo.getPayTypeId());
		// Redrawing moves the highlight to the tapped item at once, even before any server check
		// answers.
		adapter.notifyDataSetChanged();
		int paymentID = payTypeInfo.getPayTypeId();
		
		
		// Group-buy mode returns the id straight away with no server check.
		if(mIsFromGroupBuyCheckout){
			
			Bundle extras = new Bundle();
			extras.putInt(PAYMENT_PAY_TYPE_ID, paymentID);
			IntentUtil.redirectToMainActivity(this,VirtualGroupCheckOutActivity.class, extras,Activity.RESULT_OK);
			
		}else{
			// Taps during a running check only move the highlight; no second request is sent.
			if (!mIsLoading) {
				sendPayTypeRequest(paymentID);
			}
		}

	}
	
	private void showProgressDialog(String message) {
		// Any exception from creating or showing the dialog is caught, so a dialog failure never
		// stops the request.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(mActivity,
					message);
			mProgressDialog.show();
		} catch (Exception ex) {

		}
	}
	
	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that exists and is showing, so calling this twice is
			// harmless.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception ex) {

		}
	}
	
	public void sendPayTypeRequest(final int payTypeID) {
		// The flag is set before the task starts; onLoaded and handleError each clear it and close
		// the dialog.
		mIsLoading = true;
		showProgressDialog(getResources().getString(R.string.loading_message_tip));
			final MyAsyncTask<CommonResultInfo> myAsyncTask = new MyAsyncTask<CommonResultInfo>(mActivity) {
				public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException{
					PayTypeCheckCriteria payTypeCheckCriteria = new PayTypeCheckCriteria();
					CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
					// Without a logged-in customer the criteria carry an empty customer id, not
					// null.
					String customerID = "";
					if(customerInfo != null){
						customerID = customerInfo.getId();
					}
					payTypeCheckCriteria.setCustomerID(customerID);
					payTypeCheckCriteria.setItemList(Cart.getInstance().getBuyCartItems());
					payTypeCheckCriteria.setShippingAddressID(mCheckOutBaseUtil.getShippingAddressID());
					payTypeCheckCriteria.VendorShipTypePairList = mCheckOutBaseUtil.VendorShipTypePairList;
					return new CheckOutService().checkPayType(payTypeID,payTypeCheckCriteria);
				}

				@Override
				public void onLoaded(CommonResultInfo commonResultInfo) throws Exception{
					mIsLoading = false;
					closeProgressDialog();
					if (commonResultInfo != null) {
						// Only status 1 while CheckOutBaseUtil is idle leads to a reload with the
						// new pay type. Any other status, or a reload already running, shows the
						// payment error message. A null result shows nothing.
						if (commonResultInfo.getStatus() == 1 && !mCheckOutBaseUtil.isIsLoading()) {
							mCheckOutBaseUtil.setIsLoading(true);
							mCheckOutBaseUtil.setProgressDialog(mProgressDialog);
							mCheckOutBaseUtil.setPayTypeID(payTypeID);
							mCheckOutBaseUtil.getCheckoutData();
						} else {
							MyMessageBox.show(PaymentActivity.this, getResources().getString(R.string.checkout_payment_error_remind));
						}
					}
				}
			};
			myAsyncTask.setOnError(new MyAsyncTask.OnError(){
				@Override
				public void handleError(Exception e) {
					mIsLoading = false;
					closeProgressDialog();
					// Errors that carry a code appear in a message box; errors without one appear
					// as a toast.
					if(myAsyncTask.getCode()!=null){
						MyMessageBox.show(PaymentActivity.this, myAsyncTask.getErrorMessage());
					}else{
						MyToast.show(PaymentActivity.this, myAsyncTask.getErrorMessage());
					}
				}
			});
			myAsyncTask.executeTask();
	}
}
