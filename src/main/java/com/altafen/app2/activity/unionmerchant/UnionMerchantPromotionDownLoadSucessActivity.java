/*
 * Confirms that a promotion was downloaded and offers two exits: one to the user's voucher list
 * and one to the promotion list, the second passing on the store number this page received from
 * the detail page.
 */
package com.altafen.app2.activity.unionmerchant;

import android.os.Bundle;
import android.view.View;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.MyVoucherListActivity;
import com.altafen.app2.util.IntentUtil;

/**
 * 惠购下载成功的页面
 *
 */
public class UnionMerchantPromotionDownLoadSucessActivity extends BaseActivity {
	
	public static final String STORE_SYSNO = "";
	
	private int storeSysno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with PromotionActivityManager, like the detail page that opens it.
		PromotionActivityManager.addActivity(UnionMerchantPromotionDownLoadSucessActivity.this);
		putContentView(R.layout.unionmerchant_promotion_download_sucess_layout, null);
		
		// Defaults to 0 when absent; it is kept only to forward to the promotion list in
		// onClickGoCouponHome.
		storeSysno = getIntent().getIntExtra(STORE_SYSNO, 0);
	}
	
	/**
	 * 查看我的优惠券包
	 * @param view
	 */
	public void onClickViewMyCouponPackage(View view){
		Bundle bundle = new Bundle();
		bundle.putString("", "true");
		IntentUtil.redirectToNextActivity(UnionMerchantPromotionDownLoadSucessActivity.this, MyVoucherListActivity.class,bundle);
	}
	
	/**
	 * 前往优惠券首页
	 * @param view
	 */
	public void onClickGoCouponHome(View view){
		Bundle bundle = new Bundle();
		bundle.putString("", "true");
		bundle.putInt("IS_FROM_PROMOTION_DOWNLOAD_SUCESS", storeSysno);
		IntentUtil.redirectToNextActivity(UnionMerchantPromotionDownLoadSucessActivity.this, UnionMerchantPromotionListActivity.class, bundle);
	}
	
}
