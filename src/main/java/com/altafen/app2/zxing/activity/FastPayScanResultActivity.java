/*
 * Shows the order that a scanned code refers to. It reads the scanned text from the "rawResult"
 * intent extra and, once login is confirmed, queries the account service with the customer id and
 * that text. When the result code is 1 and an order is present, it fills a separately inflated
 * order cell with the order number, total and product rows, then places that cell into
 * orderLayout. Other outcomes show the result's description as a toast or reveal the empty text.
 * Two click handlers start another scan or open the pay screen.
 */
package com.altafen.app2.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.MyFastPayActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.FastPayOrderInfo;
import com.altafen.app2.entity.myaccount.FastPayProductInfo;
import com.altafen.app2.entity.myaccount.FastPayScanRequestResult;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class FastPayScanResultActivity extends BaseActivity {
	
	private LinearLayout orderLayout; // 订单
	private LinearLayout orderProductLayout; // 包含的产品
	private TextView orderIdTextView; // 订单Id
	private TextView orderPriceTextView; // 订单总价
	private TextView mEmptyTextView;
	private TextView tipsTextView;
	/**
	 * Inflated once in findView and kept detached until onLoaded puts it into orderLayout.
	 */
	private LinearLayout fastpayOrderCellLayout;
	
	private LayoutInflater inflater;
	private CBContentResolver<FastPayScanRequestResult> mResolver;
	private String customerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.capture_fastpay_scan_result, R.string.fastpay_scan_result_string);
		findView();
		initData();
		returnPrevious(this);
	}
	
	private void findView(){
		orderLayout = (LinearLayout) findViewById(R.id.capture_fastpay_scan_result_order);
		inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; findView only looks up child views, and the cell reaches the
		// screen later in onLoaded.
		fastpayOrderCellLayout = (LinearLayout)inflater.inflate(R.layout.capture_fastpay_notpaid_order_cell, null);
		orderIdTextView = (TextView)fastpayOrderCellLayout.findViewById(R.id.capture_fastpay_order_orderid);
		orderPriceTextView = (TextView)fastpayOrderCellLayout.findViewById(R.id.capture_fastpay_order_price);
		orderProductLayout = (LinearLayout)fastpayOrderCellLayout.findViewById(R.id.capture_fastpay_order_product_layout);
		mEmptyTextView = (TextView) findViewById(R.id.empty_textview);
		tipsTextView = (TextView)findViewById(R.id.capture_fastpay_scan_result_tips_textview);
	}
	
	private void initData(){
		Intent intent = this.getIntent();
    	Bundle bundle = intent.getExtras();
   		// The scanned text; the query below sends it unchanged.
   		final String rawResult = bundle.getString("rawResult");
    	//检查登录
    	if (super.checkLogin(this, FastPayScanResultActivity.class, bundle)) {
			// Runs only when checkLogin returns true; otherwise no resolver is created and nothing
			// is loaded here.
			CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
			customerId = customerInfo.getId();
			mResolver = new CBContentResolver<FastPayScanRequestResult>() {
				@Override
				public FastPayScanRequestResult query() throws IOException, ServiceException, BizException {
					// Calls the service with the logged-in customer's id and the scanned text.
					return new MyAccountService().getMyFastPayScanResult(customerId, rawResult);
				}
				@Override
				public void onLoaded(FastPayScanRequestResult result) {
					if (result!=null){
						// A code of 1 goes on to show the order; any other code shows the
						// description as a toast.
						if (result.getCode() == 1){
							// An empty description is skipped so no blank toast appears.
							if (!StringUtil.isEmpty(result.getDescription())){
								MyToast.show(FastPayScanResultActivity.this, result.getDescription());
							}
							if (result.getFastPayOrderInfo()!=null){
								FastPayOrderInfo fastPayOrderInfo = result.getFastPayOrderInfo();
								List<FastPayProductInfo> fastPayProductInfos = fastPayOrderInfo.getFastPayProductInfos();
								orderIdTextView.setText(new StringBuilder().append(fastPayOrderInfo.getErpSysNo()).toString());
								orderPriceTextView.setText("￥"+fastPayOrderInfo.getTotalAmount());
								// The order cell is attached only when the order has at least one
								// product, so an order without products leaves orderLayout
								// unchanged.
								if (fastPayProductInfos!=null && fastPayProductInfos.size()>0){
									orderProductLayout.removeAllViews();
									for (int i=0;i<fastPayProductInfos.size();i++){
										FastPayProductInfo fastPayProductInfo = fastPayProductInfos.get(i);
										// Each product gets a freshly inflated cell; the rows are
										// numbered from one, and only the last row's divider is
										// hidden.
										LinearLayout fastpayOrderProductCellLayout = (LinearLayout)inflater.inflate(R.layout.capture_fastpay_order_product_cell, null);
										View lineView = fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_view);
										TextView cellNumTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_num);
										TextView productTitleTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_producttitle);
										TextView productCodeTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_productcode);
										TextView priceTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_price);
										TextView countTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_count);
										TextView discountTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_discount);
										TextView totalPriceTextView = (TextView)fastpayOrderProductCellLayout.findViewById(R.id.capture_fastpay_order_product_cell_totalprice);
										cellNumTextView.setText(new StringBuilder().append(i+1).append(".").toString());
										productTitleTextView.setText("商品名称：" + fastPayProductInfo.getProductName());
										productCodeTextView.setText("商品编码：" + fastPayProductInfo.getProductCode());
										priceTextView.setText("单价：" + "￥" + fastPayProductInfo.getSalePrice());
										countTextView.setText("数量：" + fastPayProductInfo.getSaleCount());
										discountTextView.setText("折扣：" + fastPayProductInfo.getDiscount());
										totalPriceTextView.setText("总价：" + "￥"  +  fastPayProductInfo.getSaleAmount());
										if (i==fastPayProductInfos.size()-1){
											lineView.setVisibility(View.GONE);
										} else {
											lineView.setVisibility(View.VISIBLE);
										}
										orderProductLayout.addView(fastpayOrderProductCellLayout);
									}
									// orderLayout is cleared before the cell is added, because
									// adding a view that already has a parent throws in Android,
									// as would happen if onLoaded ran a second time.
									FastPayScanResultActivity.this.orderLayout.removeAllViews();
									FastPayScanResultActivity.this.orderLayout.addView(fastpayOrderCellLayout);
								}
							} else {
								mEmptyTextView.setVisibility(View.VISIBLE);
							}
						} else {
							MyToast.show(FastPayScanResultActivity.this, result.getDescription());
						}
					} else {
						// A null result shows the same empty text as a result with no order.
						mEmptyTextView.setVisibility(View.VISIBLE);
					}
				}
			};
			// The observer is given the root content view, the ids of the content, loading and
			// error views, and the resolver, all before the query is started.
			ContentStateObserver observer = new ContentStateObserver();
			observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.contentLayout, R.id.loading,
					R.id.error);
			observer.setResolver(mResolver);
			mResolver.setVisible(true);
			mResolver.startQuery();
		}
	}
	
	/**
	 * Public with a single View parameter, the form a layout onClick attribute needs. It opens
	 * CaptureActivity for a result with request code 110, passing "UnionHomeActivity" under
	 * "FROM".
	 */
	public void continueScan(View view){
		Bundle bundle = new Bundle();
		bundle.putString("FROM", "UnionHomeActivity");
		IntentUtil.redirectToSubActivity(this, CaptureActivity.class, bundle,
				110);
	}
	
	/**
	 * Opens MyFastPayActivity with no extras.
	 */
	public void toPay(View view){
		IntentUtil.redirectToNextActivity(this, MyFastPayActivity.class);
	}
}
