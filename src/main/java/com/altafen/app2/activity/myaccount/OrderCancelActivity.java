/*
 * Lets the customer cancel an order by choosing one of the void reasons loaded from the server.
 * onCreate reads the customer and order IDs, wires the confirm button and starts a resolver whose
 * onLoaded builds one tappable row per reason. Tapping a row stores it in
 * mSelectedSOVoidReasonInfo and mSelectedImageView, and the confirm button needs that selection
 * before cancelSure sends the void request. On status 1 it writes a flag to the default
 * SharedPreferences and finishes.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.SOVoidReasonInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class OrderCancelActivity extends BaseActivity {
	/**
	 * Intent extra carrying the order ID; if the key is missing, the order ID defaults to 0.
	 */
	public static final String MY_ACCOUNT_ORDER_CANCEL_ID_KEY="MY_ACCOUNT_ORDER_CANCEL_ID";
	
	private CBContentResolver<List<SOVoidReasonInfo>> mResolver;//取消原因
	
	private String mCustomerID;//用户ID
	private int mOrderID;//订单ID

	private SOVoidReasonInfo mSelectedSOVoidReasonInfo;
	private ImageView mSelectedImageView;
	private LayoutInflater mLayoutInflater=null;
	private Button mOrderCancelSureButton;//确定
    private ProgressDialog mProgressDialog;//loading
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.order_cancel_layout, R.string.order_cancel_title);
		mCustomerID=CustomerAccountManager.getInstance().getCustomer().getId();
		mOrderID=getIntent().getExtras().getInt(MY_ACCOUNT_ORDER_CANCEL_ID_KEY,0);
		mLayoutInflater=getLayoutInflater();
		
		setActionView();
		
		getData();
		returnPrevious(this);
	}
	private void setActionView(){
		mOrderCancelSureButton=(Button)findViewById(R.id.order_cancel_sure_button);
		mOrderCancelSureButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Nothing is sent until a reason row has been tapped; otherwise a toast asks the
				// user to pick one.
				if(mSelectedSOVoidReasonInfo!=null){
					cancelSure();
				}else{
					MyToast.show(OrderCancelActivity.this, "请选择一个作废原因！");
				}
			}
		});
	}
	private void cancelSure(){
		// The button stays disabled and the progress dialog stays up until onLoaded or handleError
		// undo both, which blocks repeat submissions.
		mOrderCancelSureButton.setEnabled(false);
		showProgressDialog(getResources().getString(R.string.loading_message_tip));
		final MyAsyncTask<CommonResultInfo> myAsyncTask = new MyAsyncTask<CommonResultInfo>(this) {

			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MyAccountService service=new MyAccountService();
				return service.voidSO(mCustomerID, mOrderID,mSelectedSOVoidReasonInfo.getReasonID(),mSelectedSOVoidReasonInfo.getReasonDescription());
			}
			
			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				mOrderCancelSureButton.setEnabled(true);
				closeProgressDialog();
				// Only status 1 counts as cancelled; a null result or any other status shows the
				// failure message and keeps the screen open.
				if(result!=null && result.getStatus()==1){
    				MyToast.show(OrderCancelActivity.this, getResources().getString(R.string.cancelorder_success));
    				// Stores the flag under a key defined in OrderDetailActivity; commit writes it
    				// synchronously before finish runs.
    				PreferenceManager.getDefaultSharedPreferences(OrderCancelActivity.this).edit()
    						.putBoolean(OrderDetailActivity.CANCEL_ORDER_SUCESS, true).commit();
    				OrderCancelActivity.this.finish();
				}else{
					MyToast.show(OrderCancelActivity.this, getResources().getString(R.string.cancelorder_fail));
				}
			}
		};
		myAsyncTask.setOnError(new MyAsyncTask.OnError() {
			
			@Override
			public void handleError(Exception e) {
				mOrderCancelSureButton.setEnabled(true);
				closeProgressDialog();
				// The toast shows the task's own error text, not the exception passed in.
				MyToast.show(OrderCancelActivity.this, myAsyncTask.getErrorMessage());
			}
		});
		myAsyncTask.executeTask();
	}

	//取得数据
	private void getData() {
		
		mResolver = new CBContentResolver<List<SOVoidReasonInfo>>() {

			@Override
			public List<SOVoidReasonInfo> query() throws IOException,
			ServiceException, BizException {
				
				MyAccountService myAccountService = new MyAccountService();
				List<SOVoidReasonInfo> entity = myAccountService.getSOVoidReasonList();
				return entity;
			}
			
			@Override
			public void onLoaded(List<SOVoidReasonInfo> result) {
				// A null reason list leaves the rows untouched.
				if (result != null) {
					OrderCancelActivity.this.setContentView(result);
				}
				
			}
		};
		
		ContentStateObserver observer = new ContentStateObserver();
		View view = getWindow().getDecorView();
		view = view.findViewById(android.R.id.content);
		// The observer is given the content root plus the scroll, loading and error view IDs for
		// the resolver it watches.
		observer.setView(
				view,
				R.id.myaccount_orderdetail_scrollview,
				R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Clears the container first, so each call rebuilds the rows instead of appending to them.
	 */
	private void setContentView(List<SOVoidReasonInfo> result) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.order_cancel_list_linearlayout);
		linearLayout.removeAllViews();
		if (result != null) {
			int i=0;
			for (final SOVoidReasonInfo item : result) {
				LinearLayout linearLayoutitem = (LinearLayout) mLayoutInflater.inflate(R.layout.myaccount_cancelorder_item, null);
				final View view=linearLayoutitem.findViewById(R.id.myaccount_cancelorder_item_line_view);
				TextView textView = (TextView) linearLayoutitem.findViewById(R.id.myaccount_cancelorder_item_textview);
				textView.setText(null!=item.getReasonDescription()?item.getReasonDescription().trim():"");
				// Only the last row hides its separator line; with 3 reasons, rows 0 and 1 show it
				// and row 2 does not.
				if(i==result.size()-1){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
				i++;
				linearLayoutitem.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						ImageView imageView = (ImageView) v.findViewById(R.id.myaccount_cancelorder_item_imageview);
						
						// Single selection: the previously marked icon is reset before the tapped
						// row is marked.
						if(mSelectedImageView != null){
							mSelectedImageView.setImageResource(R.drawable.icon_item_select);
						}
						if(mSelectedSOVoidReasonInfo !=null){
							mSelectedSOVoidReasonInfo = null;
						}
						imageView.setImageResource(R.drawable.icon_item_selected);
						
						mSelectedImageView = imageView;
						mSelectedSOVoidReasonInfo = item;
					}
				});
				linearLayout.addView(linearLayoutitem);
			} 
		} 
	}
	
	/**
	 * Any exception from building or showing the dialog is swallowed, so the request still goes
	 * ahead without it.
	 */
	private void showProgressDialog(String message){
		try {
			mProgressDialog=DialogUtil.getProgressDialog(this, message);
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Dismisses only a dialog that is showing, and swallows any exception, so calling it twice or
	 * with no dialog does nothing.
	 */
	private void closeProgressDialog(){
		try {
			if(mProgressDialog!=null&&mProgressDialog.isShowing())
            	mProgressDialog.dismiss();
		} catch (Exception e) {
		}
	}
}
