/*
 * Shows one merchant package, loaded by the system number in the launching intent, and lets the
 * user book it. onCreate reads that number, loads the product asynchronously into the text views
 * and an image pager with dot indicators, and registers a receiver for the "go order" broadcast.
 * The order button only runs the login check; showPopup, the booking form, is called only from
 * that receiver. The form's confirm button validates the entries, builds a booking from them and
 * the loaded merchant number, and submits it asynchronously. The result is shown as a toast.
 */
package com.altafen.app2.activity.unionmerchant;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.unionmerchant.MerchantProductImage;
import com.altafen.app2.entity.unionmerchant.MerchantProductInfo;
import com.altafen.app2.entity.unionmerchant.PackageBookInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnionMerchantPackageDetailActivity extends BaseActivity {

	/**
	 * Extra key for the package system number, read from the launching intent in onCreate and also
	 * put into the bundle handed to the login check.
	 */
	public static String PACKAGESYSNO = "PACKAGESYSNO";
	
	private TextView mNameTextView;
	private TextView mPriceTopTextView;
	private TextView mDesTextView;
	
	private ViewPager mPager;
	private RadioGroup mRadioGroup;
	
	private TextView mPriceBottomTextView;
	
	private TextView orderBtn;
	
	private GoOrderBroadcastReceiver mMyBroadcastReceiver;
	
	/**
	 * Kept as a string from the intent and parsed to an int only when the booking is built in
	 * submitOrder.
	 */
	private String mSysnoString;
	/**
	 * Replaced by a new window on every showPopup call; processSubmitResult dismisses the current
	 * one on success.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Null until the product load finishes; submitOrder parses it to an int for the booking.
	 */
	private String mMerchantSysNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.unionmerchant_package_detail, "套餐详情");
		
		// Expects the extras to be present; getExtras() returns null for an intent started without
		// any.
		mSysnoString = getIntent().getExtras().getString(PACKAGESYSNO);
		
		mNameTextView = (TextView) findViewById(R.id.unionmerchant_package_detail_name);
		mPriceTopTextView = (TextView) findViewById(R.id.unionmerchant_package_detail_price_top);
		mDesTextView = (TextView) findViewById(R.id.unionmerchant_package_detail_webview);
		mPriceBottomTextView = (TextView) findViewById(R.id.unionmerchant_package_detail_price);
		mPager = (ViewPager) findViewById(R.id.unionmerchant_package_detail_viewpager);
		mRadioGroup = (RadioGroup) findViewById(R.id.unionmerchant_package_detail_radiogroup);
		
		orderBtn = (TextView) findViewById(R.id.unionmerchant_package_detail_orderbtn);
		orderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(PACKAGESYSNO, mSysnoString);
				
				// Passes the package number along so the login flow gets it back in the bundle.
				CustomerAccountManager.getInstance().checkLogin(
						UnionMerchantPackageDetailActivity.this, 
						LoginActivity.class, new PackageOrderLoginListener(), bundle);
			}
		});
		
		// The product is fetched off the main thread; onLoaded fills the views and does nothing
		// when the service returns null.
		new MyAsyncTask<MerchantProductInfo>(this) {

			@Override
			public MerchantProductInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new UnionMerchantService().GetMerchantProductInfo(
						mSysnoString);
			}

			@Override
			public void onLoaded(MerchantProductInfo result) throws Exception {
				if (result!=null) {
					mMerchantSysNo = result.getMerchantSysNo();
					mNameTextView.setText(result.getProductName());
					mPriceTopTextView.setText(result.getProductPrice()+"元");
					String desString = result.getProductDescription();
					if (desString != null) {
						// normalize all line endings to \r\n
						desString = desString.replace("\r\n", "\r").replace("\r", "\r\n");
					}
					mDesTextView.setText(desString);
					mPriceBottomTextView.setText(result.getProductPrice()+"元");
					
					// The adapter copes with a null image list by showing zero pages, so it is
					// built before the list is checked.
					PackageBannerAdapter adapter = new PackageBannerAdapter(
							UnionMerchantPackageDetailActivity.this, 
							result.getImages());
					
					mPager.setAdapter(adapter);
					
					// A single image or none needs no position dots, so the group is hidden.
					if (result.getImages()!=null && result.getImages().size()>1) {// more than 1
						mRadioGroup.setVisibility(View.VISIBLE);
						generateIndicator(
								mRadioGroup, result.getImages().size(), 
								R.drawable.home_banner_indicator_selector);
					} else {
						mRadioGroup.setVisibility(View.GONE);
					}
				}
			}
			
		}.executeTask();
		
		returnPrevious(this);
		registerBroadcastReceiver();
		
	}
	
	/**
	 * Builds one non-clickable dot per page, with ids 0 to size-1, so check(0) below selects the
	 * first dot. Each dot is an 8dp square with 3dp margins; its look comes from the selector
	 * background, because the radio button's own drawable is made transparent. Existing dots are
	 * removed first, so a repeat call doesn't add duplicates.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		RadioButton radioButton;
		for (int i=0; i<size; i++) {
			radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			
			int radius = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			
			radioGroup.addView(radioButton, lp);
		}
		// Clears the group's checked state before checking id 0, which is the first dot added
		// above.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	/**
	 * Serves one full-size ImageView per product image. Each page's key object is the view itself,
	 * so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	public class PackageBannerAdapter extends PagerAdapter {
		private List<MerchantProductImage> mList;
		private Context mContext;
		
		public PackageBannerAdapter(Context context, List<MerchantProductImage> list) {
			mContext = context;
			mList = list;
			// A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
			if (mList==null) {
				mList = new ArrayList<MerchantProductImage>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View)view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			image.setLayoutParams(layoutParams);
			
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// A null list entry shows the loading placeholder directly, without going to the image
			// loader.
			if (mList.get(position)!=null) {
				String imageUrl = mList.get(position).getResourceUrl();
				
				// A missing URL is passed as an empty string so the loader is always given a
				// non-null address, with the placeholder as its fallback image.
				if (imageUrl==null) {
					imageUrl = "";
				}
				ImageLoaderUtil.displayImage(
						imageUrl, 
						image, 
						R.drawable.loadingimg_m);
			} else {
				image.setImageDrawable(
						mContext.getResources().getDrawable(R.drawable.loadingimg_m));
			}
			
			 ((ViewPager) container).addView(image, 0);
			 return image;
		}
	}
	
	/**
	 * Inflates the booking form and shows it centered over the detail container. The confirm
	 * button hands the inflated view to submitOrder, which reads the fields from it.
	 */
	private void showPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.unionmerchant_package_order, null);
		
		TextView confirmOrderButton = (TextView) view.findViewById(R.id.union_package_order_btn);
		confirmOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder(view);
			}
		});
		
		TextView dateTextView = (TextView)view.findViewById(R.id.union_package_order_date);
		// The month is 0-based, so 1 is added, and month and day are zero-padded to two digits.
		// Month index 2 and day 5 give "-03-05", which matches the yyyy-MM-dd part that
		// submitOrder parses.
		DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() {  
		    @Override  
		    public void onDateSet(DatePicker datePicker, int year, int month,  
		            int dayOfMonth) {  
		    	dateTextView.setText(year+"-"+((month+1)<10?"0"+(month+1):(month+1))+
						"-"+(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth));
		     }  
		};
		dateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current day each time, not on any date already entered.
				Calendar calendar = Calendar.getInstance();
				new DatePickerDialog(
						UnionMerchantPackageDetailActivity.this, 
						listener,  
				        calendar.get(Calendar.YEAR),  
				        calendar.get(Calendar.MONTH),  
				        calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});	
		
		mPopupWindow = new PopupWindow(
				view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Focusable so the form's EditTexts can receive keyboard input.
        mPopupWindow.setFocusable(true);
        
        // The window was just created above, so this takes the show branch.
        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
        } else {
        	mPopupWindow.showAtLocation(
        			(View) findViewById(R.id.unionmerchant_package_detail_container), Gravity.CENTER, 0, 0);
        }
		
	}
	
	/**
	 * Checks name, phone, count and date in that order and stops with a toast at the first
	 * failure. Only valid input builds a PackageBookInfo and starts the asynchronous submit.
	 */
	private void submitOrder(View view) {
		EditText userNameEditText = 
				(EditText) view.findViewById(R.id.union_package_order_user_name);
		EditText userPhoneEditText = 
				(EditText) view.findViewById(R.id.union_package_order_phone);
		EditText userQtyEditText = 
				(EditText) view.findViewById(R.id.union_package_order_qty);
		EditText dateEditText = 
				(EditText) view.findViewById(R.id.union_package_order_date);
		
		String userName = userNameEditText.getText().toString().trim();
		if (StringUtil.isEmpty(userName)) {
			MyToast.show(this, "请输入预订人姓名。");
			return;
		}
		
		String userPhone = userPhoneEditText.getText().toString().trim();
		if (StringUtil.isEmpty(userPhone)) {
			MyToast.show(this, "请输入预订电话。");
			return;
		}
		
		String userQty = userQtyEditText.getText().toString().trim();
		if (StringUtil.isEmpty(userQty)) {
			MyToast.show(this, "请输入人数。");
			return;
		}
		
		// Rejects zero or negative counts; the text must parse as an int here.
		if (Integer.parseInt(userQty)<=0) {
			MyToast.show(this, "预订人数应大于0。");
			return;
		}
		
		String datestrString = dateEditText.getText().toString().trim();
		if (StringUtil.isEmpty(datestrString)) {
			MyToast.show(this, "请选择预订日期。");
			return;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// Treats the chosen day as ending at 23:59:59, so today's date still passes the check
			// against now and only earlier days are rejected.
			date = sdf.parse(datestrString+" 23:59:59");
		} catch (ParseException e) {
			e.printStackTrace();
			MyToast.show(this, "请选择预订日期。");
			return;
		}
		Date date2 = new Date(System.currentTimeMillis());
		if (date.before(date2)) {
			MyToast.show(this, "预订时间小于当前时间，请重新选择。");
			return;
		}
		
		PackageBookInfo orderInfo = new PackageBookInfo();
		orderInfo.setBookDate(datestrString);
		orderInfo.setBookerName(userName);
		orderInfo.setNumberPeople(userQty);
		orderInfo.setBookerPhone(userPhone);
		// Both numbers are parsed here, so the product must have loaded (setting mMerchantSysNo)
		// before a booking can be built.
		orderInfo.setPackageSysNo(Integer.parseInt(mSysnoString));
		orderInfo.setMerchantSysNo(Integer.parseInt(mMerchantSysNo));
		
		// The loading indicator stays up until onLoaded calls closeLoading.
		showLoading("正在提交订单，请稍候...");
		
		new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new UnionMerchantService().CreatePackageBook(orderInfo);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				closeLoading();
				processSubmitResult(result);
			}
			
		}.execute();
	}
	
	private void processSubmitResult(CommonResultInfo result) {
		// A code of 1 means success. On failure the popup stays open with the entries kept, so the
		// user can retry.
		if (result.getCode()!=1) {
			MyToast.show(this, "预订失败。");
		} else {
			MyToast.show(this, "预订成功。");
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registered in onCreate, so the broadcast of a login finished while the login page is on
		// top of this one still opens the order popup.
		unregisterBroadcastReceiver();
	}
	
	/**
	 * 注册广播接收器。
	 */
	private void registerBroadcastReceiver() {
		// The receiver is created once and reused if this method runs again.
		if (mMyBroadcastReceiver == null) {
			mMyBroadcastReceiver = new GoOrderBroadcastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter(
				"user forced logined action for go order");
		registerReceiver(mMyBroadcastReceiver, intentFilter);
	}

	/**
	 * 取消注册广播接收器。
	 */
	private void unregisterBroadcastReceiver() {
		// Guarded so onDestroy does not unregister a receiver that was never created.
		if (mMyBroadcastReceiver != null) {
			unregisterReceiver(mMyBroadcastReceiver);
		}
	}
	
	/**
	 * Opens the booking popup when the "go order" broadcast arrives. The action is compared
	 * ignoring case, the same string the filter registers.
	 */
	private final class GoOrderBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"user forced logined action for go order")) {
				showPopup();
			}
			
		}
		
	}
	
}
