/*
 * Shows the details of one promotion. The promotion number and an optional flag come from the
 * launching intent. The detail is fetched through a CBContentResolver watched by a
 * ContentStateObserver, and setPageContent fills the views and adds click listeners once it
 * arrives. Tapping the address row opens MapActivity at the shop's floor and coordinates, and
 * tapping the phone row opens the dialer. The bottom button starts a login-checked download, and a
 * broadcast receiver registered in onStart handles the download result by opening the success page
 * or showing a toast.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.product.ResultListDetials;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.listener.DownLoadPromotionListener;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MapUtils;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;

/**
 * 惠购详情页面
 *
 */
public class UnionMerchantPromotionDetailActivity extends BaseActivity{
	
	/**
	 * Non-null from the first onStart onward; onDestroy unregisters the last instance.
	 */
	private PromotionDetailBroadcastReceiver mBroadcastReceiver;
	
	public static final String MERCHANT_DETAIL_SYSNO = "MERCHANT_DETAIL_SYSNO";
	public static final String DETAIL_FLAG = "DETAIL_FLAG";
	public static final String STORE_SYSNO = "STORE_SYSNO";
	
	private String detialFlag;    //判断是否由我的惠购页面跳转到详情页面标志位
	private TextView downloadCountTextView,imageNameTextView;//领取数量，惠购名称
	private TextView merchantTextView;//商户名称
	private TextView timeTextView;
	private ImageView contentImageView;//广告大图
	private TextView detriptionTextView;//描述
	private TextView detailTextView;//使用规则
	private TextView merStoreTextView,merCountTextView,addressTextView,phoneTextView;
	private Button downButton;
	private LinearLayout addressLayout;
	private CBContentResolver<ResultListDetials> mResolver;

	/**
	 * Promotion number from the launching intent; both the detail query and the download listener
	 * use it.
	 */
	private String sysNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this page with PromotionActivityManager, as the download success page also
		// does.
		PromotionActivityManager.addActivity(UnionMerchantPromotionDetailActivity.this);
		putContentView(R.layout.unionmerchant_promotion_detail, getResources().getString(R.string.unionmerchant_promotion_detail_page_title));
		// sysNo must be read before getData, because the resolver's query uses it.
		sysNo = getIntent().getStringExtra(MERCHANT_DETAIL_SYSNO);
		detialFlag = getIntent().getStringExtra(DETAIL_FLAG);
		// Views are looked up before loading starts because setPageContent writes into them when
		// the result arrives.
		findView();
		getData();
		returnPrevious(UnionMerchantPromotionDetailActivity.this);  //左上角返回按钮
		if(detialFlag!=null){
			if(detialFlag.equals("detialflag")){   //如果是从我的惠购页面跳转过来的，则隐藏底部的立即下载按钮
				downButton.setVisibility(View.GONE);
			}
		}
	}
	
	private void findView(){
		contentImageView = (ImageView) findViewById(R.id.unionmerchant_imageview);
		downloadCountTextView = (TextView) findViewById(R.id.unionmerchant_download_count_textview);
		timeTextView = (TextView) findViewById(R.id.unionmerchant_time_textview);
		merchantTextView = (TextView) findViewById(R.id.unionmerchant_merchant_textivew);
	    merStoreTextView = (TextView) findViewById(R.id.unionmerchant_merchant_textivew_new);//适用商户
	    merCountTextView = (TextView) findViewById(R.id.unionmerchant_phone_textivew_new);//限领张数
		addressTextView = (TextView) findViewById(R.id.unionmerchant_address_textivew);
		addressLayout =  (LinearLayout) findViewById(R.id.unionmerchant_promotion_address_layout);
		phoneTextView = (TextView) findViewById(R.id.unionmerchant_phone_textivew);
		detailTextView = (TextView) findViewById(R.id.unionmerchant_detail_textivew);//使用规则
		detriptionTextView = (TextView) findViewById(R.id.unionmerchant_decription_textview);
		imageNameTextView = (TextView) findViewById(R.id.unionmerchant_imagname);
		downButton = (Button) findViewById(R.id.unionmerchant_promotion_downbutton_now);
		// 使图片的高度与屏幕宽度一致
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				metric);
		// Setting the height to the screen width in pixels makes the picture area square, e.g. a
		// 1080 pixel wide screen gives a 1080 pixel high image.
		contentImageView.getLayoutParams().height = metric.widthPixels;

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		mResolver = new CBContentResolver<ResultListDetials> () {
			@Override
			public ResultListDetials query() throws IOException, ServiceException, BizException {
				return new UnionMerchantService().getUnionMerchantPromotionDetail(sysNo);
			}

			@Override
			public void onPostLoaded(ResultListDetials detailInfo) {
				super.onPostLoaded(detailInfo);
				// A null result leaves the views empty and the address and phone rows without
				// click listeners.
				if(detailInfo!=null){
					setPageContent(detailInfo);
				}
				
			}
		};
		// The observer switches between the detail layout, the loading view and the error view
		// inside the content root, and it is attached to the resolver before the query starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.unionmerchant_promotion_detail_layout, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	private void setPageContent(final ResultListDetials detailInfo){
		bindImg(detailInfo.getImageUrl());
		// For example, 3 taken and 7 in stock reads 已领取 3 张，剩余 7 张.
		downloadCountTextView.setText("已领取 "+detailInfo.getTakenCount()+" 张，剩余 "+detailInfo.getStockCount()+" 张");
		timeTextView.setText(detailInfo.getStartTimeText()+" 至  "+detailInfo.getEndTimeText());
		merStoreTextView.setText(detailInfo.getStoreName());
		merCountTextView.setText(detailInfo.getPerLimit());
		merchantTextView.setText(detailInfo.getMerchantName());
		addressTextView.setText(detailInfo.getMerchantAddress());
		phoneTextView.setText(detailInfo.getMerchantPhone());
		detriptionTextView.setText(detailInfo.getDescription());
		imageNameTextView.setText(detailInfo.getName());
		
		String desString = detailInfo.getUserRule();
		if(desString!=null){
		// Collapses CRLF to CR and then turns every CR into CRLF, so mixed line endings become
		// uniform without doubling: a\r\nb\rc becomes a\r\nb\r\nc, while a lone \n is left as it
		// is.
		desString = desString.replace("\r\n", "\r").replace("\r", "\r\n");
		}
		addressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map opens only when the floor text is non-empty and both coordinates are
				// present; otherwise a toast says the shop can't be located.
				if(!StringUtil.isEmpty(detailInfo.getFloor())&&detailInfo.getCoordX()!=null&&detailInfo.getCoordY()!=null){
					// MapConfig.buildId is static shared state; when no building id is given here,
					// it keeps whatever value it last held.
					if(!StringUtil.isEmpty(detailInfo.getBuildingId())){
						MapConfig.buildId = detailInfo.getBuildingId();
					}
					LocationInfo locationInfo = new LocationInfo();
					locationInfo.setFloorId(MapUtils.parseFloorToInt2(detailInfo.getFloor()));
					locationInfo.setX(detailInfo.getCoordX());
					locationInfo.setY(-detailInfo.getCoordY());
					locationInfo.setShopName(detailInfo.getMerchantName());
					Bundle b = new Bundle();
					b.putSerializable("shop_location", locationInfo);
				    IntentUtil.redirectToNextActivity(UnionMerchantPromotionDetailActivity.this, MapActivity.class,b);
				}else{
					MyToast.show(UnionMerchantPromotionDetailActivity.this, "暂时无法定位到该店铺");
				}
			}
		});
		
		detailTextView.setText(desString);
		LinearLayout ll=(LinearLayout)findViewById(R.id.merchant_promotion_detail_phone_layout);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(                 
				            Intent.ACTION_DIAL, Uri.parse("tel:"+phoneTextView.getText()));
				 startActivity(intent); 
			}


		}); 		

	}
	
	/**
	 * 加载大广告图片
	 * @param url
	 */
	private void bindImg(String url) {
		//将加载图片的地址拼成绝对路径
		url = ImageUrlUtil.getImageUrl(url);
		if(url != null){
			ImageLoaderUtil.displayImage(url, contentImageView,R.drawable.loadingimg_m);
		}
	}
	
	/**
	 * 立即下载
	 * @param view
	 */
	public void onClickDownNow(View view){
		// The store number defaults to 0 when the launching intent has none, and the login check
		// is delegated to CustomerAccountManager with a listener holding this promotion and store.
		int storeSysno = getIntent().getIntExtra(STORE_SYSNO, 0);
		CustomerAccountManager.getInstance().checkLogin(this, LoginActivity.class, new DownLoadPromotionListener(sysNo, storeSysno), null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mBroadcastReceiver != null){
			// onStart can run several times in the activity's life, so the earlier receiver is
			// unregistered before a new one is registered for the download broadcast action.
			unregisterReceiver(mBroadcastReceiver);
		}
		mBroadcastReceiver = new PromotionDetailBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("DOWNLOAD_PROMOTION_BROADCAST_ACTION");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	/**
	 * 惠购详情页面的广播
	 *
	 */
	private class PromotionDetailBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the download broadcast action is handled. A positive result code opens the
			// success page, while zero, a negative code or a missing extra (which defaults to 0)
			// shows the delivered message as a toast.
			String action = intent.getAction();
			if("DOWNLOAD_PROMOTION_BROADCAST_ACTION".equals(action)){
				int code = intent.getIntExtra("DOWNLOAD_PROMOTION_RESULT_CODE", 0);
				String message = intent.getStringExtra("DOWNLOAD_PROMOTION_RESULT_MESSAGE");
				if(code > 0){
					Bundle bundle = new Bundle();
					// getIntent here is the activity's own launching intent, so the store number
					// is forwarded under the success page's own key constant.
					int storeSysno = getIntent().getIntExtra(STORE_SYSNO, 0);
					bundle.putInt(UnionMerchantPromotionDownLoadSucessActivity.STORE_SYSNO, storeSysno);
					IntentUtil.redirectToNextActivity(context, UnionMerchantPromotionDownLoadSucessActivity.class, bundle);
				}else{
					MyToast.show(context, message);
				}
				
			}
		}
		
	}

}
