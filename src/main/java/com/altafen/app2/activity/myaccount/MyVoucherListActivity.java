/*
 * Shows the logged-in customer's vouchers under two tabs: a native list of gift vouchers loaded
 * through a content resolver, and a store-coupon web page served from COUPON_HOST. onCreate wires
 * the views and tabs, loads the gift list, and builds one Handler that receives both the
 * empty-list signal and the encrypted member code. The store tab fetches that code on a background
 * task, and the handler then builds the page URL and sets up the WebView. The page can call back
 * through the quanjs interface to share a link with the WXAPI timeline, and on-host links are
 * probed with an HTTP request before they are loaded.
 */
package com.altafen.app2.activity.myaccount;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ResultListDetials;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.myaccount.VoucherInfo;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.BaseService;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.weixin.share.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * <p>Title: 优惠券列表</p>
 * 可见性 :public
 */
public class MyVoucherListActivity extends BaseActivity {
	/**
	 * Holds the launch extra; only the exact string "true" makes onCreate open the store-coupon
	 * tab and makes Back go to MyAccountActivity.
	 */
	private String isFromSucess = "";
	public static final String IS_FROM_PROMOTION_DOWNLOAD_SUCESS = "";
	/**
	 * Handler message code for a fetched encrypted member code; it differs from
	 * MSG_VOUCHER_LIST_EMPTY (1), so both flows can share mHandler.
	 */
	private static final int MSG_STORECOUPON_LIST_GET = 3;

	/**
	 * 门店优惠券页面所在的主机（优惠券服务商），以 "/" 结尾：系统属性 app2.coupon；未设置时为本机的服务器。
	 */
	private static final String COUPON_HOST = System.getProperty("app2.coupon", BaseService.RESTFUL_SERVICE_HOST_WWW);

	private WebView mWebView;
	private String detial_flag = "detialflag";
	private String url = "";
	/**
	 * CRM member ID of the current customer, sent to getMemberShipAESCode; stays null when no
	 * customer is stored.
	 */
	private String customerId;
	/**
	 * Encrypted member code from the service, replaced by its UTF-8 URL-encoded form in
	 * initWebView before it goes into the query string.
	 */
	private String AEScustomerId;
	private LinearLayout mallGiftTabLayout;
	private LinearLayout storeCouponTabLayout;
	private TextView mallGiftTabTextView;
	private TextView storeCouponTabTextView;
	private ImageView mallGiftTabImageView;
	private ImageView storeCouponTabImageView;
	private LinearLayout mMallGiftContentLayout;
	private LinearLayout mStoreCouponContentLayout;
	private ListView mListView;
	private VoucherListAdapter mAdapter;
	private TextView emptyTextView;
	private TextView storeCouponEmptyTextView;
	private ContentStateObserver mObserver;
	private CBContentResolver<List<VoucherInfo>> mResolver;
	private CBCollectionResolver<ResultListDetials> mStoreCouponResolver;

	private Handler mHandler;
	private IWXAPI wxapi;
	private static final int THUMB_SIZE = 150;
	private final int MSG_VOUCHER_LIST_EMPTY = 1;
	/**
	 * Reset to 0 each time the store tab is opened.
	 */
	private int mAPageNumber = 0;
	private int pageSize = 10;
	
	/**
	 * Cell backgrounds, picked by row position in getView.
	 */
	private int[] images = new int[] {R.drawable.coupon_bg_yellow, R.drawable.coupon_bg_blue, R.drawable.coupon_bg_red, R.drawable.coupon_bg_green,R.drawable.coupon_bg_light_blue};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// checkLogin gates all setup; when it returns false, none of the views, the handler or the
		// listeners are created.
		if(this.checkLogin(this,MyVoucherListActivity.class)){
		    //微信注册
		    this.registWXAPI();
		    
		    CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
		    if(customerInfo != null){
		    	customerId = customerInfo.getCrmMemberID();
		    }
			PromotionActivityManager.addActivity(this);
			// The layout must be set before findView, or its lookups would find no views.
			putContentView(R.layout.myaccount_voucher_list,
			R.string.myaccount_vercher_list);
			findView();
			isFromSucess = this.getIntent().getStringExtra(IS_FROM_PROMOTION_DOWNLOAD_SUCESS);
			requestPointInfosList();
			setTabClick();
			
			// One handler serves both flows: code 1 from the gift list's empty result and
			// MSG_STORECOUPON_LIST_GET from the store-coupon task, both posted from the main
			// thread.
			this.mHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	if (msg.what == 1) {
						View loadingContainer = findViewById(R.id.loading);
						loadingContainer.setVisibility(View.GONE);

						LinearLayout mLayout = (LinearLayout) findViewById(R.id.myaccount_voucher_list_not_empty);
						emptyTextView.setText(R.string.myaccount_validscore_obtainlog_empty);
						emptyTextView.setVisibility(View.VISIBLE);
						mLayout.setVisibility(View.GONE);
					}
	            	if(msg.what ==MSG_STORECOUPON_LIST_GET){
	            		String info = (String)msg.obj;
	            		// A non-null code shows the coupon page; otherwise the empty-state text is
	            		// shown in its place.
	            		if(info!=null&&info.getClass()!=null){
	            			
	            			// Reset from the raw message value each time, so initWebView encodes
	            			// it exactly once per fetch.
	            			AEScustomerId = info;
	            			initWebView();
	                		settingWebView();
	            			mWebView.setVisibility(View.VISIBLE);
	    	            	storeCouponEmptyTextView.setVisibility(View.GONE);
	            		}else{
	            			storeCouponEmptyTextView.setVisibility(View.VISIBLE);
	            			mWebView.setVisibility(View.GONE);
	            		}
	            	}
	            }
	        };
	        
	        // Runs after the handler exists, because the simulated tab click starts the request
	        // whose result is delivered through mHandler.
	        if("true".equals(isFromSucess)){
				storeCouponTabLayout.performClick();
			}
	        this.returnPrevious(this);
			
		}
		
	}

	/**
	* Title: findView()
	* Description:查找id
	* 可见性 : private
	*/
	private void findView() {
		mallGiftTabLayout = (LinearLayout) this.findViewById(R.id.myaccount_mall_gift_tab_layout);
		storeCouponTabLayout = (LinearLayout) this.findViewById(R.id.myaccount_store_coupon_tab_layout);
		mallGiftTabTextView = (TextView) this.findViewById(R.id.myaccount_mall_gift_tab_textview);
		storeCouponTabTextView = (TextView) this.findViewById(R.id.myaccount_store_coupon_tab_textview);
		mallGiftTabImageView = (ImageView) this.findViewById(R.id.myaccount_mall_gift_tab__imageview);
		storeCouponTabImageView = (ImageView) this.findViewById(R.id.myaccount_store_coupon_tab_imageview);
		mMallGiftContentLayout = (LinearLayout) this.findViewById(R.id.myaccount_mall_gift_content_layout);

		mListView = (ListView) this.findViewById(R.id.myaccount_voucher_list_listview);
		emptyTextView = (TextView) this.findViewById(R.id.myaccount_voucher_list_empty);

		mStoreCouponContentLayout = (LinearLayout) this.findViewById(R.id.myaccount_store_coupon_content_layout);
		storeCouponEmptyTextView = (TextView)this.findViewById(R.id.myaccount_store_coupon_list_empty_textview);
	}

	/**
	* Title: setTabClick()
	* Description:页签切换
	* 可见性 : private
	*/
	private void setTabClick() {
		mallGiftTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mallGiftTabImageView.setVisibility(View.VISIBLE);
				storeCouponTabImageView.setVisibility(View.GONE);

				mallGiftTabTextView.setTextColor(getResources().getColor(R.color.search_red));
				storeCouponTabTextView.setTextColor(getResources().getColor(R.color.myaccount_darkgray));

				mMallGiftContentLayout.setVisibility(View.VISIBLE);
				mStoreCouponContentLayout.setVisibility(View.GONE);

				requestPointInfosList();
			}
		});
		storeCouponTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mAPageNumber = 0;
				storeCouponTabImageView.setVisibility(View.VISIBLE);
				mallGiftTabImageView.setVisibility(View.GONE);

				mallGiftTabTextView.setTextColor(getResources().getColor(R.color.myaccount_darkgray));
				storeCouponTabTextView.setTextColor(getResources().getColor(R.color.search_red));

				mStoreCouponContentLayout.setVisibility(View.VISIBLE);
				mMallGiftContentLayout.setVisibility(View.GONE);

				// Each switch to this tab fetches the code again, so the page is rebuilt on every
				// visit.
				requestStoreCouponList();
			}
		});
	}

	/*获得数据并呈现*/
	private void requestStoreCouponList(){
		//请求接口数据
		new AsyncTask<Void, Void, String>(){
			String errorMessage=null;
			String regresult = null;
			@Override
			protected String doInBackground(Void[] params) {
				// Any of the caught failures leaves regresult null, so onPostExecute posts nothing
				// and the store tab keeps its current views.
				try{
					MyAccountService mService = new MyAccountService();
					regresult = mService.getMemberShipAESCode(customerId);
					Log.d("AESEncoding", "会员加密成功");
				}
				catch(JsonParseException e) {
					errorMessage =  getString(R.string.json_error_message);
				}
				catch(IOException e){
					errorMessage =  getString(R.string.web_io_error_message);
				}
				catch(ServiceException e) {
					// Client-side and server-side service errors get separate messages.
					if(e.isClientError()){
						errorMessage =  getString(R.string.web_client_error_message);
					}else{
						errorMessage = getString(R.string.web_server_error_message);
					}
				}
				return regresult;
			}
			
			@Override
			protected void onPostExecute(String result){
                if(result != null){
                    Message msg = new Message();
                    msg.what = MSG_STORECOUPON_LIST_GET;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
			}
			
		}.execute();
	}
	
	/**
	* Title: requestPointInfosList()
	* Description: 获得礼品券列表
	* 可见性 : private
	*/
	private void requestPointInfosList() {

		mResolver = new CBContentResolver<List<VoucherInfo>>() {

			@Override
			public List<VoucherInfo> query() throws IOException,
			ServiceException, BizException {
				// Queries by the customer's internal getId(), not by the CRM member ID used for
				// store coupons.
				return new MyAccountService().getEggTicketList(CustomerAccountManager.getInstance().getCustomer().getId());
			}

			@Override
			public void onLoaded(List<VoucherInfo> result) {
				super.onLoaded(result);

				// A null or empty list is handled the same way: the empty message goes to the
				// handler and no adapter is installed.
				if (result != null && result.size() > 0) {
					mAdapter = new VoucherListAdapter(MyVoucherListActivity.this,result);
					mListView.setAdapter(mAdapter);
				} else {
					Message msg = new Message();
					msg.what = MSG_VOUCHER_LIST_EMPTY;
					mHandler.sendMessage(msg);
				}
			}
		};

		// Every call creates a fresh resolver and observer, so switching back to the gift tab
		// reloads from the service; the observer toggles the list, loading and error views inside
		// the content root by their ids.
		mObserver = new ContentStateObserver();
		mObserver.setView(
		getWindow().getDecorView().findViewById(android.R.id.content),
		R.id.myaccount_voucher_list_listview, R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
}

	/*init WebView*/
	private void initWebView(){
		//get URL 
		String companyId = "YOUR_COMPANY_ID";
		String type ="2";
		try {  
			// Example: a code containing + or = becomes %2B or %3D, so the server receives it
			// unchanged in the memberId parameter.
			String res = URLEncoder.encode(AEScustomerId,"utf-8");
			AEScustomerId = res;
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// Gives COUPON_HOST + "open/app/user_quan_list?memberId=<code>&type=2&companyId=...";
		// COUPON_HOST must end in "/" for the path to join correctly.
		url = COUPON_HOST + "open/app/user_quan_list?memberId="+AEScustomerId+"&"+"type="+type+"&"+"companyId="+companyId;
		
		//WebView set
		mWebView = (WebView) findViewById(R.id.webview_qtx_myaccount_cardlist);
		mWebView.loadUrl(url);
		mWebView.setHorizontalScrollBarEnabled(false); 
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
	    	    @Override
	    	    public boolean onLongClick(View v) {
	    	        return true;// 禁止Long点击事件
	    	    }
	    	});
		// JavaScript must be on for the page to reach the quanjs object registered next.
		mWebView.getSettings().setJavaScriptEnabled(true);
		//注册供页面调用的分享接口
		mWebView.addJavascriptInterface(new JsObject(), "quanjs");
	}
	/*WebViwe setting, like web client*/
	private void settingWebView(){
		// 设置WebChromeClient类
		mWebView.setWebChromeClient(new WebChromeClient() {

		// 设置alert效果
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
		final JsResult result) {
			return super.onJsAlert(view, url, message, result);

			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			// 重写shouldOverrideUrlLoading方法，使优惠券主机上的链接点击后不使用其他的浏览器打开；
			// 其他主机的链接交给外部应用打开，不在注册了分享接口(quanjs)的页面中加载。
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: a link beginning with COUPON_HOST stays in the WebView, while a tel:
				// link or a link to another domain goes to whatever app handles ACTION_VIEW.
				if (url != null && !url.startsWith(COUPON_HOST)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有能打开该链接的应用时不做处理
					}
					return true;
				}
				// On-host links are not loaded directly; returning true cancels the navigation,
				// and checkWebViewUrl loads the link itself only after the probe succeeds.
				checkWebViewUrl(view, url);
				return true;
			}
		});

	}
	
	/*WebView to check URL */
	private void checkWebViewUrl(final WebView webView, final String url) {
		if (url != null && !url.equals("")) {
			new AsyncTask<String, Void, Integer>() {

				@Override
				protected Integer doInBackground(String... params) {
					// -1 marks a failed connection, so any exception is treated like a non-200
					// response.
					int responseCode = -1;
					try {
						URL url = new URL(params[0]);
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						// getResponseCode sends the request and reads only the status; if the code
						// is 200, the WebView fetches the page again itself.
						responseCode = connection.getResponseCode();
					} catch (Exception e) {
						Log.e("MyVoucherListAcitvityWebview", "Loading webView error:"+ e.getMessage());
					}
					return responseCode;
				}

				@Override
				protected void onPostExecute(Integer result) {
					// Example: a 404, or -1 from a failed connection, hides the whole WebView;
					// only exactly 200 loads the URL.
					if (result != HttpURLConnection.HTTP_OK) {
						webView.setVisibility(View.GONE);
						Log.d("MyVoucherListAcitvityWebview", String.valueOf(result));
					} else {
						webView.loadUrl(url);
					}
				}
			}.execute(url);
		}
	}

	/** Implement javascript Webview*/
	class JsObject {
		/*Title: share网页消息分享*/
		@JavascriptInterface
		public void share(final String title, final String desc,final String imgurl, final String url) {
			// Called by page script; it relies on the wxapi registered in onCreate and needs the
			// client installed and supporting the API.
			if (wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
				// A separate thread does the image download, so the JavaScript call returns at
				// once.
				new Thread() {
					public void run() {
						try {
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = url;
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = title;
							msg.description = desc;
							// Blocks until the image at imgurl is read; a malformed URL or an IO
							// error skips sending entirely.
							Bitmap thumb = BitmapFactory.decodeStream(new URL(imgurl).openStream());
							// 图片无法解码时不带缩略图分享
							if (thumb != null) {
								// Scaled to a THUMB_SIZE square regardless of aspect ratio; for
								// example, a 600x400 image becomes 150x150.
								Bitmap mthumb = Bitmap.createScaledBitmap(thumb,THUMB_SIZE, THUMB_SIZE, true);
								// 图片已是缩略图大小时返回的是同一个Bitmap，不能先回收
								if (mthumb != thumb) {
									thumb.recycle();
								}
								msg.thumbData = Util.bmpToByteArray(mthumb, true);
							}
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("webpage");
							req.message = msg;
							// Targets the timeline scene rather than a single chat.
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							wxapi.sendReq(req);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						super.run();
					}
				}.start();
			} else {
				Toast.makeText(MyVoucherListActivity.this, "微信版本不支持或未安装微信", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*Implement: back next*/
	@Override
	public void onBackPressed(){
		// When opened with the "true" extra, Back goes to the account page instead of the previous
		// screen.
		if("true".equals(isFromSucess)){
			IntentUtil.redirectToNextActivity(this,MyAccountActivity.class);
		}else{
			super.onBackPressed();
		}
	}
	
	/*微信注册*/
	private void registWXAPI(){
        String APP_ID = "YOUR_WX_APP_ID";
        wxapi = WXAPIFactory.createWXAPI(this, APP_ID,true);
        wxapi.registerApp(APP_ID);
	}
	
	/*生成微信请求的transaction标识*/
	private String buildTransaction(final String type) {
		// Example: "webpage" yields "webpage" followed by the current millisecond count; null
		// yields the count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	private class VoucherListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<VoucherInfo> voucherInfos;

		public VoucherListAdapter(Context context, List<VoucherInfo> voucherInfos) {
			this.context = context;
			this.voucherInfos = voucherInfos;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return voucherInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return voucherInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VoucherAdapterViewHolder viewHolder;
			// A view without a holder tag is inflated fresh; a tagged view is reused together with
			// its holder.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new VoucherAdapterViewHolder();
				convertView = layoutInflater.inflate(R.layout.myaccount_voucher_list_cell, null);

				viewHolder.couponLayout = (LinearLayout)convertView.findViewById(R.id.myaccount_mycoupon_layout);
				viewHolder.couponNameTextView = (TextView) convertView.findViewById(R.id.myaccount_coupon_item_name);
				viewHolder.couponNumTextView = (TextView) convertView.findViewById(R.id.myaccount_coupon_item_number);
				viewHolder.statusTextView = (TextView) convertView.findViewById(R.id.myaccount_coupon_item_status);
				viewHolder.endDaTextView = (TextView) convertView.findViewById(R.id.myaccount_coupon_item_enddate);
			
				// Chosen only when a cell is inflated; for example, position 6 gives 6%4 = 2, the
				// red background.
				viewHolder.couponLayout.setBackgroundResource(images[position%4]);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (VoucherAdapterViewHolder) convertView.getTag();
			}
			// Text is refilled on every call, whether the view is new or reused.
			fillData(viewHolder, position);
			return convertView;
		}
		
		/**
		* Title: fillData(),填充礼品券Cell数据
		* @param viewHolder
		* @param position
		* 可见性 : private
		*/
		private void fillData(VoucherAdapterViewHolder viewHolder, int position) {
			VoucherInfo voucherInfo = voucherInfos.get(position);
			// A null entry leaves the holder's text views as they were.
			if (voucherInfo != null) {
				viewHolder.couponNameTextView.setText(voucherInfo.getName());
				viewHolder.couponNumTextView.setText("优惠券号码："+voucherInfo.getPromotionCode());
				viewHolder.statusTextView.setText(voucherInfo.getStatus());
				viewHolder.endDaTextView.setText(voucherInfo.getExpiringTo());
			}
		}

		private final class VoucherAdapterViewHolder {
			LinearLayout couponLayout;
			TextView couponNameTextView;
			TextView couponNumTextView;
			TextView statusTextView;
			TextView endDaTextView;
		}
	}
}
