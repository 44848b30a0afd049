/*
 * Loads one after-sale request by the ID passed in the launching Intent and shows it as a card for
 * each registered item, followed by shipping, refund and return-address details. getData builds a
 * CBContentResolver whose query calls the service and whose onLoaded stores the shared fields info
 * and listInfos, then calls setRegisterList and setSendInfoAndBackAddrInfo in that order. A
 * ContentStateObserver switches between the detail, loading and error views. The abandon button is
 * visible only when the loaded record allows it; confirming its dialog runs the abandon call in a
 * MyAsyncTask with a progress dialog around it. Tapping an item card opens
 * RMAAfterSalesProcessActivity for that item.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.UIRMADetailInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 用户查看某一条RMA申请记录的详情
 * 
 */
public class RMAAfterSaleApplyActivity extends BaseActivity{

	/**
	 * Intent extra key for the RMA ID; it is read inside the resolver's query, so the caller must
	 * set it before this activity starts.
	 */
	public static final String RMA_QUERY_DETAIL_REQUEST_ID = "RMA_QUERY_DETAIL_REQUEST_ID";

	private LayoutInflater mLayoutInflater;

	private Button btnInvalidBtn;

	private CBContentResolver<UIRMADetailInfo> mResolver;

	/**
	 * Last loaded record; it stays null until onLoaded runs, yet the item click handlers and the
	 * abandon task both read it, so those paths depend on a finished load.
	 */
	private UIRMADetailInfo info;

	private List<RMARegisterInfo> listInfos;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_sales_after_apply_list, R.string.rma_after_sales_apply_page_title);
		mLayoutInflater = getLayoutInflater();
		findView();
		// getData must run after findView, because onLoaded ends by setting the visibility and
		// listener of btnInvalidBtn.
		getData();
		returnPrevious(this);
	}
	private void findView(){
		btnInvalidBtn = (Button) findViewById(R.id.rma_query_detail_invalid_button);
	}
	private void getData(){
		 // query produces the record and the framework hands it to onLoaded, which stores it and
		 // fills the screen; onLoaded uses result without a null check.
		 mResolver = new CBContentResolver<UIRMADetailInfo>() {

			@Override
			public UIRMADetailInfo query() throws IOException,
					ServiceException, BizException {
				String  rmaID = getIntent().getStringExtra(RMA_QUERY_DETAIL_REQUEST_ID);
				return new MyAccountService().queryRMADetail(rmaID);
			}
			@Override
			public void onLoaded(UIRMADetailInfo result) {
				super.onLoaded(result);
				info = result;
				// The item list is rendered before the send, refund and address block, and both
				// read the fields assigned here.
				listInfos = result.getRegisters();
				setRegisterList();
				setSendInfoAndBackAddrInfo();
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		// The observer toggles three views under the content root: rma_detail_layout for data,
		// plus the loading and error views.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), 
				R.id.rma_detail_layout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * 显示所有订单记录列表
	 */
	private void setRegisterList(){

		LinearLayout topContainerLayout = (LinearLayout) findViewById(R.id.rma_query_detail_top_layout);

		// A missing or empty list returns before clearing, so any cards already in the container
		// stay.
		if(( listInfos == null ) || (listInfos.size() <= 0)){
			return;
		}
		// The container is cleared before cards are added, so a repeated load replaces the cards
		// instead of appending duplicates.
		topContainerLayout.removeAllViews();
		new View(this);
		for(int i = 0; i < listInfos.size(); i++){
			final RMARegisterInfo registerInfo = listInfos.get(i);
			View itemContainerView = addItemView(registerInfo);
			topContainerLayout.addView(itemContainerView);
		}
	}

	private View addItemView(final RMARegisterInfo registerInfo){
		LinearLayout cellcontainer = (LinearLayout) mLayoutInflater.inflate(R.layout.myaccount_rma_sales_after_apply_list_cell, null);

		TextView producuNameTextView = (TextView) cellcontainer.findViewById(R.id.rma_query_detail_product_name_textview);
		TextView contentTextView = (TextView) cellcontainer.findViewById(R.id.rma_query_detail_cell_textview);
		cellcontainer.findViewById(R.id.rma_query_detail_line_view);
		// Five label/value lines are joined with newlines; concatenation prints a null getter
		// value as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append("数量: " + registerInfo.getmQuanlity() + "\n");
		sb.append("售后申请类别: " + registerInfo.getmUIRequestType() + "\n");
		sb.append("申请理由: " + registerInfo.getmUIRMAReason() + "\n");
		sb.append("售后服务原因: " + registerInfo.getmCustomerDesc() + "\n");
		sb.append("返修状态: " + registerInfo.getmUIRevertStatus());
		contentTextView.setText(sb.toString());
		producuNameTextView.setText(registerInfo.getmBriefName());
		cellcontainer.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The two extras RMAAfterSalesProcessActivity reads for its query: the parent RMA
				// ID from the loaded record and this item's numeric ID as a string (an ID of 42 is
				// sent as "42").
				bundle.putString(RMAAfterSalesProcessActivity.RMA_PROCESS_RMAID,info.rMAID);
				bundle.putString(RMAAfterSalesProcessActivity.RMA_PROCESS_SYSNO,String.valueOf(registerInfo.getmID()));
				IntentUtil.redirectToNextActivity(RMAAfterSaleApplyActivity.this, RMAAfterSalesProcessActivity.class,bundle);
			}
		});
		return cellcontainer;

	}
	private void setSendInfoAndBackAddrInfo(){
		TextView sentInfoTextView = (TextView) findViewById(R.id.rma_query_detail_sendinfo_textview);
		TextView backAddrTextView = (TextView) findViewById(R.id.rma_query_detail_backaddr_textview);
		TextView refundTitleTextView = (TextView) findViewById(R.id.rma_query_detail_refund_title_textview);
		TextView refundInfoTextView = (TextView) findViewById(R.id.rma_query_refund_info_textview);

		StringBuffer sendInfoBuffer = new StringBuffer();
		StringBuffer refundInfoBuffer = new StringBuffer();
		StringBuffer backAddrBuffer = new StringBuffer();

		//寄送方式
		sendInfoBuffer.append("寄送方式: " + info.getSentType() + "\n");
		//快递名称
		sendInfoBuffer.append("快递名称: " + info.getSentMer() + "\n");
		//邮包编号
		sendInfoBuffer.append("邮包编号: " + info.getSentZip());
		sentInfoTextView.setText(sendInfoBuffer.toString());

		//判断是否显示退款方式 0,不显示，1 银行转账
		if("0".equals(info.getRefundPayType())){
			refundInfoTextView.setVisibility(View.GONE);
			refundTitleTextView.setVisibility(View.GONE);
		}
		else if("1".equals(info.getRefundPayType())){
			refundInfoBuffer.append("退款方式: " + info.getUIRefundPayType()+ "\n");
			refundInfoBuffer.append("开户行: " + info.getBankName() + "\n");
			refundInfoBuffer.append("账户名: " + info.getCardName() + "\n");
			refundInfoBuffer.append("银行账号: " + info.getCardOwnerNumber());
			refundInfoTextView.setVisibility(View.VISIBLE);
			refundTitleTextView.setVisibility(View.VISIBLE);
			refundInfoTextView.setText(refundInfoBuffer.toString());
		}
		else{
			refundInfoBuffer.append("退款方式: " + info.getUIRefundPayType());
			refundInfoTextView.setVisibility(View.VISIBLE);
			refundTitleTextView.setVisibility(View.VISIBLE);
			refundInfoTextView.setText(refundInfoBuffer.toString());
		}

		backAddrBuffer.append("地区: " + info.getReceiveArea() + "\n");
		backAddrBuffer.append("联系地址: " + info.getReceiveAddress() + "\n");
		backAddrBuffer.append("联系电话: " + info.getReceivePhone() + "\n");
		backAddrBuffer.append("邮政编码: " + info.getReceiveZip());
		backAddrTextView.setText(backAddrBuffer.toString());
		//设置可作废按钮的显示与隐藏
		if(info.canAbandon){
			btnInvalidBtn.setVisibility(View.VISIBLE);
		}
		else{
			btnInvalidBtn.setVisibility(View.GONE);
		}
		//设置申请单作废按钮
		setInvalidClick();
	}
	/**
	 * Tapping asks for confirmation through DialogUtil, and the listener passed there is what
	 * starts the abandon request.
	 */
	private void setInvalidClick(){
		btnInvalidBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getConfirmAlertDialog(RMAAfterSaleApplyActivity.this, null, getResources()
						.getString(R.string.rma_invalid_confirm),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									// The progress dialog opened here is closed in onLoaded.
									showProgressDialog();
									new MyAsyncTask<CommonResultInfo>(RMAAfterSaleApplyActivity.this) {
									@Override
									public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
										// Falls back to an empty ID when the record has none, so
										// the service always receives a non-null string.
										String rmaID = "";
										if (info.rMAID != null) {
											rmaID = info.rMAID;
										}
										return new MyAccountService().abandonRma(rmaID);
									}
									@Override
									public void onLoaded(CommonResultInfo result) throws Exception {
										closeProgressDialog();
										// Code 0 means success: the button is hidden so the same
										// request cannot be abandoned again. Any other code shows
										// the server's description instead.
										if (result.getCode() == 0) {
											MyToast.show(RMAAfterSaleApplyActivity.this, "申请单作废成功");
											btnInvalidBtn.setVisibility(View.GONE);
										} else {
											MyToast.show(RMAAfterSaleApplyActivity.this,result.getDescription());
										}
									}
							}.executeTask();
							}
				}).show();
			}
		});
	}
	/**
	 * Any exception from building or showing the dialog is swallowed. If creation fails,
	 * mProgressDialog keeps its previous value and the request still goes ahead.
	 */
	private void showProgressDialog() {
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this,getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Dismisses only a dialog that exists and is showing, and ignores any exception, so it is
	 * harmless to call when nothing is open.
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
