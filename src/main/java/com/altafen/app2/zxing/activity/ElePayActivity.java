/*
 * Lets the customer pay one fast-pay order electronically. onCreate shows the order and the total,
 * builds two PayMethod rows and hands them to a PayMethodAdapter held in static fields. toPay
 * takes the selected row, or the first one, and starts the matching payment flow. onActivityResult
 * closes the screen once FastUPPayUtils.processPayResult returns true for the returned pay result.
 */
package com.altafen.app2.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.framework.pay.FastPayUtils;
import com.altafen.app2.framework.pay.FastUPPayUtils;
import com.altafen.app2.framework.pay.FastWxPayUtils;
import com.altafen.app2.util.CustomerAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子支付一笔快速订单（MyFastPayActivity 传入 "orderIds"：订单的 SysNo，"totalPrice"）：选择银联或微信支付后支付。
 */
public class ElePayActivity extends BaseActivity {

	/** 银联支付、微信支付的支付方式编号（与服务器配置的 PaySec 对应） */
	private static final int PAY_TYPE_UNIONPAY = 12;
	private static final int PAY_TYPE_WXPAY = 13;

	/**
	 * Static, so each onCreate replaces the list view and adapter that other code reaches through
	 * this class.
	 */
	public static ListView payMethodListView;

	public static PayMethodAdapter payMethodAdapter;

	/**
	 * The order in which rows are added fixes the positions the adapter reports: position 0 is pay
	 * type 12 and position 1 is pay type 13.
	 */
	private List<PayMethod> mPayMethods = new ArrayList<PayMethod>();

	private String mOrderIds;

	private double mTotalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.capture_elepay, R.string.capture_elepay_title);
		returnPrevious(this);
		mOrderIds = getIntent().getStringExtra("orderIds");
		// Defaults to 0 when the extra is missing, which is shown as "￥0.0".
		mTotalPrice = getIntent().getDoubleExtra("totalPrice", 0);
		((TextView) findViewById(R.id.capture_elepay_orderid_textview)).setText(mOrderIds);
		((TextView) findViewById(R.id.capture_elepay_price_textview)).setText("￥" + mTotalPrice);
		mPayMethods.add(new PayMethod(R.drawable.capture_pay_unionpay, getString(R.string.capture_elepay_unionpay),
				PAY_TYPE_UNIONPAY));
		mPayMethods.add(new PayMethod(R.drawable.capture_pay_wxpay, getString(R.string.capture_elepay_wxpay),
				PAY_TYPE_WXPAY));
		payMethodListView = (ListView) findViewById(R.id.capture_elepay_method_listview);
		payMethodAdapter = new PayMethodAdapter(this, mPayMethods);
		payMethodListView.setAdapter(payMethodAdapter);
	}

	/**
	 * 支付按钮（布局的 onClick）：按选中的支付方式支付。
	 */
	public void toPay(View view) {
		// With nothing selected the first row is used, so payment defaults to pay type 12;
		// otherwise the first selected position picks the row.
		PayMethod method = mPayMethods.get(payMethodAdapter.getSelected().isEmpty() ? 0 : payMethodAdapter.getSelected()
				.get(0));
		String customerId = CustomerAccountManager.getInstance().getCustomer().getId();
		if (method.getPayTypeID() == PAY_TYPE_WXPAY) {
			FastWxPayUtils.getApi(this);
			FastWxPayUtils.startPay(this, customerId, mOrderIds);
		} else {
			// Every pay type other than 13 goes this way, and only this path receives the total
			// price.
			FastPayUtils.startPay(this, customerId, mOrderIds, mTotalPrice, method.getPayTypeID(), false);
		}
	}

	/**
	 * 银联支付控件的结果（"pay_result"）。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying a "pay_result" extra are handled; request and result codes are not
		// checked.
		if (data != null && data.getStringExtra("pay_result") != null) {
			// The screen stays open when processPayResult returns false.
			if (FastUPPayUtils.processPayResult(this, data.getStringExtra("pay_result"))) {
				finish();
			}
		}
	}
}
