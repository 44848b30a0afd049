/*
 * Confirms cash payment of the fast-pay orders passed in by the caller. onCreate shows the order
 * numbers and the total from the intent extras and keeps the order list. The layout's button calls
 * toConfirm, which calls MyAccountService.completePay in a background task for the logged-in
 * customer. The screen closes only when the server answers with code "1".
 */
package com.altafen.app2.zxing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 现金支付快速订单（MyFastPayActivity 传入 "orderIds"：各订单的 ErpSysNo，以逗号分隔，"totalPrice"）：
 * 确认后告知服务器这些订单到收银台付现金。
 */
public class CashPayActivity extends BaseActivity {

	/**
	 * Passed to the server exactly as received, including the comma-separated form.
	 */
	private String mOrderIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.capture_cashpay, R.string.capture_cashpay_title);
		returnPrevious(this);
		mOrderIds = getIntent().getStringExtra("orderIds");
		((TextView) findViewById(R.id.capture_cashpay_orderids_textview)).setText(mOrderIds);
		((TextView) findViewById(R.id.capture_cashpay_price_textview)).setText("￥"
				+ getIntent().getDoubleExtra("totalPrice", 0));
	}

	/**
	 * 确认按钮（布局的 onClick）。
	 */
	public void toConfirm(View view) {
		new MyAsyncTask<ServiceRequestResult>(this) {
			@Override
			public ServiceRequestResult callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				// Requires a logged-in customer, since its Id is read from getCustomer() directly.
				return new MyAccountService().completePay(CustomerAccountManager.getInstance().getCustomer().getId(),
						mOrderIds);
			}

			@Override
			public void onLoaded(ServiceRequestResult result) throws Exception {
				// The server's description is shown whatever the code; any code other than "1"
				// leaves the screen open so the user can confirm again.
				if (result != null) {
					MyToast.show(CashPayActivity.this, result.getDescription());
					if ("1".equals(result.getCode())) {
						finish();
					}
				}
			}
		}.executeTask();
	}
}
