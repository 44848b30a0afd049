/*
 * Shows how far one item of an after-sale request has got: goods received, the service check and
 * the shipment back to the customer. getData builds a CBContentResolver whose query sends the RMA
 * ID and item ID from the Intent extras to the service. Its onLoaded passes a non-null result to
 * setPageContent, which fills three text views. A ContentStateObserver switches between the
 * process layout, loading and error views.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.UIRMADetailContentInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 售后申请跟进
 * 
 */
public class RMAAfterSalesProcessActivity extends BaseActivity {

	private CBContentResolver<UIRMADetailContentInfo> mResolver;

	/**
	 * Filled by the item click in RMAAfterSaleApplyActivity with the parent RMA ID.
	 */
	public static final String RMA_PROCESS_RMAID = "RMA_PROCESS_RMAID";

	/**
	 * Filled by that same click with the item's numeric ID written as a decimal string.
	 */
	public static final String RMA_PROCESS_SYSNO = "RMA_PROCESS_SYSNO";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_sales_after_process, R.string.rma_query_after_sales_process_title);
		getData();
		returnPrevious(this);
	}
	private void getData(){
		mResolver = new CBContentResolver<UIRMADetailContentInfo>(){

			@Override
			public UIRMADetailContentInfo query() throws IOException,
			ServiceException, BizException {
				String  rmaID = getIntent().getStringExtra(RMA_PROCESS_RMAID);
				// getStringExtra returns null for a missing extra, so an absent key sends null to
				// the service rather than failing here.
				String registerID = getIntent().getStringExtra(RMA_PROCESS_SYSNO);
				return new MyAccountService().getRmaDetailContentInfo(rmaID, registerID);
			}

			@Override
			public void onLoaded(UIRMADetailContentInfo result) {
				super.onLoaded(result);
				// super.onLoaded always runs first. A null result leaves the three text views as
				// the layout defines them.
				if(result != null){
					setPageContent(result);
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), 
				R.id.rma_process_layout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	/**
	 * 向前台设置数据
	 * @param info
	 */
	protected void setPageContent(UIRMADetailContentInfo info){
		// Each block joins label/value pairs with newlines, and values are concatenated as they
		// are, so a null getter shows as "null".
		TextView shippingInfoTextView = (TextView) findViewById(R.id.rma_process_shipping_info_textview);
		TextView checkInfoTextView = (TextView) findViewById(R.id.rma_process_check_textview);
		TextView returnInfoTextView = (TextView) findViewById(R.id.rma_process_return_info_textview);

		StringBuffer shippingBuffer = new StringBuffer();
		StringBuffer checkBuffer = new StringBuffer();
		StringBuffer returnInfoBuffer = new StringBuffer();

		shippingBuffer.append("收货时间: " + info.getmReceiveTime() + "\n");
		shippingBuffer.append("有无发票: " + info.getmIsHaveInvoice() + "\n");
		shippingBuffer.append("附件齐全: " + info.getmIsFullAccessory() + "\n");
		shippingBuffer.append("包装完整: " + info.getmIsFullPackage());
		shippingInfoTextView.setText(shippingBuffer.toString());

		checkBuffer.append("售后服务发送时间: " + info.getmCheckTime() + "\n");
		checkBuffer.append("售后服务返回时间: " + info.getmResponseTime() + "\n");
		checkBuffer.append("售后服务状态: " + info.getmStatus());
		checkInfoTextView.setText(checkBuffer.toString());

		returnInfoBuffer.append("返回客户-发货时间: " + info.getmRevertTime() + "\n");
		returnInfoBuffer.append("返回客户-发货地址: " + info.getmRevertAddress() + "\n");
		returnInfoBuffer.append("承运人: " + info.getmShipType() + "\n");
		returnInfoBuffer.append("发货单号: " + info.getmRevertID() + "\n");
		// Unlike the other two blocks, this text ends with a newline after the waybill number.
		returnInfoTextView.setText(returnInfoBuffer.toString());
	}
}
