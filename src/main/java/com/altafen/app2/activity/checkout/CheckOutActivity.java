/*
 * Runs the order checkout screen for a logged-in customer. init builds a CheckOutRequestInfo from
 * the buy-cart items, the last used shipping address and any gift selection saved in shared
 * preferences, and requestCheckOutData sends it to CheckOutService.checkout through a
 * CBContentResolver. Each response is held in mCheckOutResponseInfo, its address, ship type and
 * pay type IDs are copied back into the request, and setPageContent redraws every section from it.
 * Buttons open sub-screens with a bundle from getBundleFromCondition, and onActivityResult takes
 * back the request and response they return before redrawing. setErrorMessage checks the state
 * before some screens open and before submitting; goToThankYou then creates the order and moves to
 * ThankYouActivity.
 */
package com.altafen.app2.activity.checkout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.AuthenticationActivity;
import com.altafen.app2.activity.myaccount.ShippingAddressListActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.KeyValuePair;
import com.altafen.app2.entity.cart.SOGiftMaster;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.cart.ShoppingItemInfo;
import com.altafen.app2.entity.cart.UIVendorInfo;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.ErrorMsg;
import com.altafen.app2.entity.checkout.ShippingTypeInfo;
import com.altafen.app2.entity.checkout.ShippingTypeResultInfo;
import com.altafen.app2.entity.checkout.VendorShipTypeInfo;
import com.altafen.app2.entity.checkout.VendorShipTypePair;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the fixed buttons wired up while rendering; per-vendor title bars
 * and ship-type rows get their own anonymous listeners instead.
 */
public class CheckOutActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Keys for values passed in bundles and intents between this screen and its sub-screens; the
	 * receiving screens must read them under these exact strings.
	 */
	public final static String CHECKOUT_REQUEST_INFO = "checkout request info";
	public final static String CHECKOUT_RESPONSE_INFO = "checkout response info";
	public final static String CHECKOUT_SHIPPINGADDRESS_ID = "checkout shipping address id";
	public final static String CHECKOUT_SHIPPING_TYPE_ID = "checkout shipping type id";
	public final static String CHECKOUT_PAY_TYPE_ID = "checkout pay type id";
	public final static String CHECKOUT_INVOICE_NAME = "checkout invoice name";
	public final static String CHECKOUT_CART_INFO = "checkout cart info";
	public static final String CHECKOUT_CUSTOMER_USED_POINT_AMOUNT = "checkout customer used point amount";
	public static final String CHECKOUT_SELECTED_PROMOTION_LIST = "checkout selected promotion list";
	public static final String CHECKOUT_PROMOTION_CODE = "checkout promotion code";
	public static final String CHECKOUT_IS_USED_PREPAY = "checkout is used prepay";
	public static final String CHECKOUT_GIFT_CARD_APPLY_LIST = "checkout gift card apply list";
	public static final String CHECKOUT_SHIPPING_SPLIT_CODE = "checkout shipping split code";	
	public static final String CHECKOUT_TIME_RANGE_KEY = "checkout time range key";
	public static final String CHECKOUT_DELIVERY_DATE = "checkout delivery date";	
	public static final String CHECKOUT_CARD = "checkout card";
	public static final String CHECKOUT_USE_WELFARE = "checkout use welfare";
	public static final String CHECKOUT_MERGE_CART_KEY = "CHECKOUT_MERGE_CART";
	
	public static final String CHECKOUT_RESULT_DATA = "checkout result data";
	public static final String CHECKOUT_SHIPPING_TYPE_GROUP_DATA = "checkout shiping type group data";	
	public static final String CHECKOUT_SHIPPING_TYPE_CHILD_DATA = "checkout shiping type child data";
	
	/**
	 * Request codes given to redirectToSubActivity and matched in onActivityResult. Codes without
	 * their own case there, such as promotion, gift card, prepay and membership card, fall to
	 * default and still take the reload path that reads the returned request and response.
	 */
	public static final int REQUEST_CODE_SHIPINGADDRESS = 11;
	public static final int REQUEST_CODE_SHIPING_TYPE = 12;
	public static final int REQUEST_CODE_PAYMENT = 13;
	public static final int REQUEST_CODE_SHPPING_SPLIT = 14;
	public static final int REQUEST_CODE_INVOICE = 15;
	public static final int REQUEST_CODE_USEDPOINT = 16;
	public static final int REQUEST_CODE_PROMOTION = 17;
	public static final int REQUEST_CODE_GIFTCARD = 18;
	public static final int REQUEST_CODE_USEWELFARE = 19;
	public static final int REQUEST_CODE_USEDPREPAY = 20;	
	public static final int REQUEST_CODE_MEMBERSHIPCARD = 21;
	
	/**
	 * Built once per screen in requestCheckOutData; its callbacks render the page whether the
	 * query succeeds or fails.
	 */
	private CBContentResolver<CheckOutResponseInfo> mCheckOutResolver;
	/**
	 * Changed in place while the customer edits the order, and replaced as a whole by the copy a
	 * sub-screen returns in onActivityResult.
	 */
	private CheckOutRequestInfo mCheckOutRequestInfo;
	private CheckOutResponseInfo mCheckOutResponseInfo = null;
	private ProgressDialog mProgressDialog;
	private LayoutInflater mLayoutInflater;
	/**
	 * -1 means nothing chosen yet. These three IDs are kept in step with the request by
	 * resetCheckOutRequestParams and onActivityResult.
	 */
	private int mShippingAddressID = -1;
	private int mShippingTypeId = -1;
	private int mPayTypeID = -1;
	private String mInvoiceName = "";
	private int mCustomerUsePointAmount = 0;
	private String mPromotionCode = "";
	/**
	 * Gift selection read from shared preferences in init; null when nothing was saved or no
	 * CartInfo came with the intent.
	 */
	private List<SOGiftMaster> mSoGiftMasterList;
	private String mGiftCardApplyList = "";
	private boolean mIsUsedPrePay = false;
	/**
	 * Holds the split code returned by ShippingSplitActivity. "fast" and "normal" pick the button
	 * label, and at submission "fast" is sent as "1:1" while any other value is sent as an empty
	 * string.
	 */
	private String mSplitOptionList = "";
	/**
	 * Latest server-side error for this order. Submitting shows it instead of the confirm dialog
	 * and then clears it, so a second tap goes on to confirmation.
	 */
	private ErrorMsg mErrorMsg;
	/**
	 * These three are static, so their values outlive any one instance of this screen. cardNum is
	 * sent with the order and starts empty with each checkout, as the card button's text does;
	 * cardButton is reassigned on every render.
	 */
	public static String cardNum = null;
	/**
	 * Set to true by setAmountInfo when any item has product type 4; this class never sets it back
	 * to false. It hides the discount and prepay rows, swaps the invoice row for the identity
	 * fields, and turns on their checks in setErrorMessage.
	 */
	private Boolean mIsPhysicalCard = false;
	public static Button cardButton;
	/**
	 * Latched to true by setErrorMessage once a cross-border order has an identified address. In
	 * this class it goes back to false when a checkout starts and when the shipping address button
	 * is tapped.
	 */
	public static boolean isIdentity = false;
	/**
	 * Set by setProductInfoV2 when a vendor's items include one with cross status 1, and not
	 * cleared in this class. It sends the full check in setErrorMessage down the identity branch
	 * and makes a failed submit offer authentication.
	 */
	private boolean crossBuyFlg = false;
	/**
	 * Merge-cart flag from the launching intent, 0 when absent; sent only with createOrder.
	 */
	private int mMergeCartFlag;
	/**
	 * One entry per vendor that has a named ship type, rebuilt on every render through
	 * updateSelectedShipType and handed to sub-screens in the bundle.
	 */
	List<VendorShipTypePair> VendorShipTypePairList = new ArrayList<VendorShipTypePair>();
	/**
	 * One map per rendered vendor ship-type row, with keys "textView", "layout" and "vendor", so
	 * checkShipType can recolor the row of a vendor that lacks a ship type.
	 */
	List<HashMap<String, Object>> mShipTypeSelectList = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Nothing is built unless checkLogin returns true.
		if (BaseActivity.checkLogin(this, CheckOutActivity.class)) {
			putContentView(R.layout.checkout, R.string.checkout_title);
			
			// init must come first: the query sends mCheckOutRequestInfo, and the render callbacks
			// use mLayoutInflater and expect a non-null response object.
			init();		
			requestCheckOutData();
			returnPrevious(this);
		}				
	}
	
	@Override
	public void onBackPressed() {
		String title = null;
		String message = getResources().getString(R.string.checkout_exit_alert_message);
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();				
			}
		};
		Dialog alertDialog = DialogUtil.getConfirmAlertDialog(this, title, message, confirmListener);
		
		alertDialog.show();
	}

	private void init() {		
		// cardNum and isIdentity are static, so each new checkout resets them here before anything
		// reads them.
		mLayoutInflater = getLayoutInflater();		
		cardNum = null;
		isIdentity = false;
		mCheckOutRequestInfo = new CheckOutRequestInfo();		
		if(CustomerAccountManager.getInstance().getCustomer() != null) {
			String customerID= CustomerAccountManager.getInstance().getCustomer().getId();
			mCheckOutRequestInfo.setCustomerID(customerID);
		}		
		
		// The CartInfo extra is only tested for presence; when it is there, the saved gift
		// selection is attached to the request, and when the list is null the request keeps its
		// default.
		mCheckOutRequestInfo.setItemList(Cart.getInstance().getBuyCartItems());
		CartInfo cartInfo = (CartInfo) getIntent().getSerializableExtra(CHECKOUT_CART_INFO);
		if(cartInfo != null){
			mSoGiftMasterList = getSharedSelectedGift();
			if(mSoGiftMasterList != null )
				mCheckOutRequestInfo.setSoGiftMasterList(mSoGiftMasterList);
		}

		
		// Seeding both the field and the request with the stored address lets the first checkout
		// query price the order for that address.
		int lastShipAddressId = CustomerAccountManager.getInstance().GetLastShipAddressId(this);
		mShippingAddressID = lastShipAddressId;
		mCheckOutRequestInfo.setShippingAddressID(lastShipAddressId);	
		// An empty response object lets the page render even when the first query fails, because
		// onError calls setPageContent with whatever is held.
		mCheckOutResponseInfo = new CheckOutResponseInfo();
		
		mMergeCartFlag = getIntent().getIntExtra(CHECKOUT_MERGE_CART_KEY, 0);
	}
	
	private ArrayList<SOGiftMaster> getSharedSelectedGift(){
		// Returns null when the preference string is missing or empty. The TypeToken supplies the
		// generic list type that Gson needs to build SOGiftMaster elements, and malformed JSON
		// makes Gson throw.
		ArrayList<SOGiftMaster> tmpGiftList = null;
		SharedPreferences sp = getSharedPreferences("CART_SELECT_GIFT",0);
		String json = sp.getString("CART_PARAMS_SHARA", "");
		if(json != null && !"".equals(json)){
			Type type = new TypeToken<ArrayList<SOGiftMaster>>() {}.getType();
			tmpGiftList = (ArrayList<SOGiftMaster>) new Gson().fromJson(json, type);
		}
		return tmpGiftList;
	}

	private void requestCheckOutData() {
		// query sends the current request; onLoaded ignores a null result, and onError renders
		// from the response already held.
		mCheckOutResolver = new CBContentResolver<CheckOutResponseInfo>() {
			
			@Override
			public CheckOutResponseInfo query() throws IOException,
					ServiceException, BizException {		
				return new CheckOutService().checkout(mCheckOutRequestInfo);
				
			}
			
			@Override
			public void onError(String errorCode, String errorMessage) {
				setPageContent();
			}
			
			@Override
			public void onLoaded(CheckOutResponseInfo result) {				
				if (result != null) {
					mCheckOutResponseInfo = result;
					// Order matters: the request IDs are brought in line with the new response
					// before rendering, and the message box opens after the redraw so it sits over
					// the updated page. mErrorMsg is overwritten even when the new response has no
					// error, which drops a stale one.
					resetCheckOutRequestParams();
					setPageContent();
					mErrorMsg = result.getErrorMsg();
					if(result.getErrorMsg() != null && result.getErrorMsg().getDescription() != null
							&& ! "".equals(result.getErrorMsg().getDescription())) {
						MyMessageBox.show(CheckOutActivity.this, result.getErrorMsg().getDescription());
					}
				}			
			}
		};
		
		ContentStateObserver observer = new ContentStateObserver();
		// The observer gets the content root plus the IDs of the scroll view, loading view and
		// error view.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.checkout_scrollview,
				R.id.loading, R.id.error);
		observer.setResolver(mCheckOutResolver);
		
		mCheckOutResolver.setVisible(true);
		mCheckOutResolver.startQuery();
	}
	
	private void resetCheckOutRequestParams() {
		// Each ID is copied only when its part of the response is present; otherwise the earlier
		// value stays, for example -1 for a ship type that has never been chosen.
		if(mCheckOutResponseInfo != null ) {
			if(mCheckOutResponseInfo.getShippingAddressInfo() != null) {
				mShippingAddressID = mCheckOutResponseInfo.getShippingAddressInfo().getSysNo();
				mCheckOutRequestInfo.setShippingAddressID(mShippingAddressID);
			}
			
			if(mCheckOutResponseInfo.getShipTypeInfo() != null) {
				mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
				mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
			}
			
			if(mCheckOutResponseInfo.getPayTypeInfo() != null) {
				mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
				mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
			}
		}
	}
	
	private void setPageContent() {
		// The order is only partly free: setProductInfoV2 rebuilds VendorShipTypePairList and
		// mShipTypeSelectList, which getBundleFromCondition and checkShipType read when the
		// customer taps later.
		setShippingAddressInfo();
		setPaymentInfo();
		setMemberShipCard();
		setShippingSplit();
		setInvoiceInfo();
		setProductInfoV2();
		setProductGiftInfo();		
		setAmountInfo();			
	}

	private void setShippingAddressInfo() {
		TextView shippingAddressButton=(TextView)findViewById(R.id.checkout_shippingaddress_button);		
		shippingAddressButton.setOnClickListener(this);
		// Address text is shown only for a real address (sysNo > 0); otherwise the button shows
		// the tip resource.
		if(mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShippingAddressInfo() != null && 
				mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() > 0 ) {
			StringBuffer stringBuffer = new StringBuffer();
			ShippingAddressInfo shippingAddressInfo = mCheckOutResponseInfo.getShippingAddressInfo();
			if(! StringUtil.isEmpty(shippingAddressInfo.getContact())){
				stringBuffer.append(shippingAddressInfo.getContact());
			}
			if(! StringUtil.isEmpty(shippingAddressInfo.getCellPhone())) {
				stringBuffer.append("   "+ shippingAddressInfo.getCellPhone());
			}				
			
			// The landline is added only when it differs from the cell phone. For contact "A",
			// cell "139" and phone "139" the first line is "A   139" followed by a line break.
			if (! StringUtil.isEmpty(shippingAddressInfo.getPhone())&&! shippingAddressInfo.getPhone().equals(shippingAddressInfo.getCellPhone())) {
				stringBuffer.append("   "+ shippingAddressInfo.getPhone() +"\n" );
			} else {
				stringBuffer.append("\n" );
			}			
			
			// The receive area is added only together with a non-empty street address; the zip
			// code ends the text without a trailing line break.
			if(! StringUtil.isEmpty(shippingAddressInfo.getAddress()))
				stringBuffer.append(shippingAddressInfo.getReceiveArea() + " "+ shippingAddressInfo.getAddress()+"\n");
			
			if(! StringUtil.isEmpty(shippingAddressInfo.getZipCode())){
				stringBuffer.append(shippingAddressInfo.getZipCode());
			}
			shippingAddressButton.setText(stringBuffer.toString());
		} else {
			shippingAddressButton.setText(R.string.checkout_shippingaddress_tip);
		}
		
	}
	
	private void setPaymentInfo(){
		Button paymentButton=(Button)findViewById(R.id.checkout_payment_button2);
		paymentButton.setOnClickListener(this);
		
		// Shows the payment name only for a pay type ID above 0, otherwise the tip text.
		if(mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null &&
				mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() > 0) {
			paymentButton.setText(mCheckOutResponseInfo.getPayTypeInfo().getPayMentName());
		} else {
			paymentButton.setText(R.string.checkout_payment_tip);
		}			
	
	}
	
	private void setMemberShipCard() {
		// The static reference is reassigned on every render; this method only wires the click and
		// does not set the button's text.
		cardButton = (Button) findViewById(R.id.checkout_membershipcard_button2);
		cardButton.setOnClickListener(this);
	}
	
	private void setShippingSplit() {
		Button paymentButton=(Button)findViewById(R.id.checkout_shipping_split_button);
		TextView textView = (TextView) findViewById(R.id.checkout_shipping_split_label);
		View view = findViewById(R.id.checkout_shipping_split_view);
		
		paymentButton.setOnClickListener(this);
		// The split row is shown only when the response's split type equals SPLIT_TYPE_OPTIONAL;
		// when the response is null the row's visibility is left as it was.
		if(mCheckOutResponseInfo != null) {
			if(mCheckOutResponseInfo.getSplitType() != ShippingTypeResultInfo.SPLIT_TYPE_OPTIONAL ) {
				paymentButton.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			} else {
				paymentButton.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				
				if("fast".equals(mSplitOptionList)) {
					paymentButton.setText(R.string.checkout_shipping_split_fast_text);
				} else if("normal".equals(mSplitOptionList)) {
					paymentButton.setText(R.string.checkout_shipping_split_normal_text );
				} else {
					// Any split code other than "fast" or "normal", including an empty one, shows
					// the two-line tip.
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append(getResources().getString(R.string.checkout_shipping_split_tip) + "\n"
							+ getResources().getString(R.string.checkout_shipping_split_tip2));
					paymentButton.setText(stringBuffer.toString());
				}				
			}
		}
	}
	
	private void setInvoiceInfo() {
		TextView invoiceContent = (TextView)findViewById(R.id.checkout_invoice_value);
		// An empty invoice name shows the tip; otherwise the common label and the name go on two
		// lines.
		if(StringUtil.isEmpty(mInvoiceName)) {
			invoiceContent.setText(getResources().getString(R.string.checkout_invoice_tip));
		} else {
			invoiceContent.setText(getResources().getString(R.string.checkout_invoice_common) + "\n" + mInvoiceName);
		}		
	}
	
	private void setProductInfoV2() {
		LinearLayout cartItemsLayout = (LinearLayout)findViewById(R.id.checkout_product_item_layout);
		// Both the product views and the vendor ship-type pairs are rebuilt from scratch on each
		// render, so no stale vendor rows or selections survive a new response.
		cartItemsLayout.removeAllViews();

		VendorShipTypePairList.clear();
		
		if(mCheckOutResponseInfo.getVendorInfoList() != null){
			// mShipTypeSelectList is cleared only when a vendor list exists; when it is absent the
			// previous row maps stay.
			mShipTypeSelectList.clear();
			for(UIVendorInfo vendor : mCheckOutResponseInfo.getVendorInfoList()){
				// For each vendor, in vendor-list order, the first group whose key equals the
				// vendor's sysNo and has items gets a block; the break below stops a second
				// matching group from drawing a duplicate block, and vendors with no matching
				// group get no block.
				for (KeyValuePair item : mCheckOutResponseInfo.getGroupItemList()) {
					if(vendor.getVendorSysno() == item.getKey() && item.getValue() != null && item.getValue().size() > 0){
						for (ShoppingItemInfo shoppingItemInfo : item.getValue()) {
							// One cross-border item is enough to set crossBuyFlg, so the inner
							// loop stops there; the flag is only ever raised here.
							if(shoppingItemInfo.getProductStatusCross() == 1){
								crossBuyFlg = true;
								break;
							}
						}
						setVendorProductList(cartItemsLayout, vendor, item);
						break;
					}
				}
			}
		}
	}
	
	private void updateSelectedShipType( int vendor, int pair, int SellerType){
		// Upserts the pair for a vendor. A new pair records the seller type; an existing pair only
		// gets the new ship type ID and keeps the seller type it was created with.
		VendorShipTypePair pair1 = null;
		for(VendorShipTypePair tmp : VendorShipTypePairList){
			if(tmp.VendorSysNo == vendor){
				pair1 = tmp;
				break;
			}
		}
		if(pair1 == null){
			pair1 = new VendorShipTypePair();
			pair1.VendorSysNo = vendor;
			pair1.ShippingTypeID = pair;
			pair1.SellerType = SellerType;
			VendorShipTypePairList.add(pair1);
		}else{
			pair1.ShippingTypeID = pair;
		}
	}
	
	private void normalShipTypeSelect(TextView shipTypeTextView, LinearLayout shipTypeLinearLayout){		
		// Grey text on a transparent background is the normal look; checkShipType uses it for
		// vendors that have a ship type.
		shipTypeTextView.setTextColor(getResources().getColor(R.color.checkout_amt_grey));
		shipTypeLinearLayout.setBackgroundResource(R.color.transparent);
	}
	
	private void redShipTypeSelect(TextView shipTypeTextView, LinearLayout shipTypeLinearLayout){		
		// Red text on the highlight background marks a vendor that still lacks a ship type.
		shipTypeTextView.setTextColor(getResources().getColor(R.color.red));
		shipTypeLinearLayout.setBackgroundResource(R.drawable.checkout_ship_type_bg);
	}
	
	private void setVendorShipTypeList(LinearLayout cartItemsLayout, final UIVendorInfo vendorInfo, ShippingTypeInfo shipType){
		// The row is added to the layout the caller passes, which is the vendor's product list, so
		// it appears below that vendor's products.
		LinearLayout shipTypeLinearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.checkout_shipping_type_select, null);		
		cartItemsLayout.addView(shipTypeLinearLayout);		
		final TextView  shipTypeTextView = (TextView)shipTypeLinearLayout.findViewById(R.id.checkout_item_shipping_value);
		
		// Registering the row lets checkShipType find and recolor it by vendor sysNo later.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("textView", shipTypeTextView);
		map.put("layout", shipTypeLinearLayout);
		map.put("vendor", vendorInfo.getVendorSysno());
		mShipTypeSelectList.add(map);
		
		// Without a named ship type the row keeps the layout's default text and no pair is
		// recorded for the vendor, so it is left out of the bundle passed to sub-screens.
		if(shipType != null && ! StringUtil.isEmpty(shipType.getShipTypeName())){
			shipTypeTextView.setText(shipType.getShipTypeName());
			updateSelectedShipType( vendorInfo.getVendorSysno(), shipType.getShipTypeId(), vendorInfo.getSellerType());
		}
		
		shipTypeLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Check type 1 only requires a shipping address, so the ship-type picker cannot
				// open before an address exists.
				boolean hasError = setErrorMessage(1);
				if (!hasError) {
					Bundle bundle = new Bundle();
					getBundleFromCondition(bundle);
					// The picker gets the full bundle plus which vendor and seller type it is
					// choosing for.
					bundle.putInt(CheckOutBaseUtil.current_vendor_sysno, vendorInfo.getVendorSysno());
					bundle.putInt(CheckOutBaseUtil.current_vendor_type, vendorInfo.getSellerType());
					
					Class<ShippingTypeActivity> shippingTypeActivity = ShippingTypeActivity.class;
					IntentUtil.redirectToSubActivity(CheckOutActivity.this, shippingTypeActivity, bundle, REQUEST_CODE_SHIPING_TYPE);
				} 
			}
		});
		
	}
	
	private void setVendorProductList(LinearLayout cartItemsLayout, UIVendorInfo vendor, KeyValuePair item) {		
		LinearLayout linearLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.checkout_vendor, null);	
		final LinearLayout titleLayout =(LinearLayout)linearLayout.findViewById(R.id.vendor_title_layout);
		final LinearLayout container =(LinearLayout)linearLayout.findViewById(R.id.cart_vendor_product_item_Container);
		LinearLayout cartVendorProductItemLinearLayout = (LinearLayout)linearLayout.findViewById(R.id.cart_vendor_product_item_linearlayout);
		TextView cartVendorNameTextView = (TextView)linearLayout.findViewById(R.id.cart_vendor_name_textview);
		TextView countTextView= (TextView)linearLayout.findViewById(R.id.cart_vendor_count_textview);
		TextView cartVendorPriceTextView = (TextView)linearLayout.findViewById(R.id.cart_vendor_price_textview);
		final ImageView arrowImageView = (ImageView) linearLayout.findViewById(R.id.cart_vendor_arrow_imageview);
		// Tapping the title bar toggles the product container and swaps the background and arrow
		// to match, open or closed.
		titleLayout.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				if(container.getVisibility() == View.VISIBLE){
					container.setVisibility(View.GONE);
					
					titleLayout.setBackgroundResource(R.drawable.gbox_close);
					
					arrowImageView.setImageResource(R.drawable.arrow_down);
				}
				else{
					container.setVisibility(View.VISIBLE);
					
					titleLayout.setBackgroundResource(R.drawable.gbox_open_1);
					
					arrowImageView.setImageResource(R.drawable.arrow_up);
				}
			}
			
		});
				
		// Totals cover only this vendor's items; items without a price add to the count but not
		// the price. For quantities 2 at 10.0 and 1 at 5.5 the count is 3 and the price 25.5.
		double totalVendorPrice = 0;
		int totalCount = 0;
		View itemView = null;		
		for(ShoppingItemInfo shoppingItemInfo :item.getValue()) {							
			totalCount += shoppingItemInfo.getQuantity();
			if(shoppingItemInfo.getPrice() != null) {
				totalVendorPrice += shoppingItemInfo.getPrice().getCurrentPrice() * shoppingItemInfo.getQuantity();
			}
			itemView = addProductView(shoppingItemInfo);
			cartVendorProductItemLinearLayout.addView(itemView);
		}
		
		String totalCountFormat = "({0}件)  ";
		// StringUtil.format fills the placeholder with the item count for the count label.
		String countLabel = StringUtil.format(totalCountFormat, totalCount);
		
		//显示卖家信息
		cartVendorNameTextView.setText(vendor.getVendorBriefName());			
		countTextView.setText(countLabel);
		cartVendorPriceTextView.setText(StringUtil.priceToString(totalVendorPrice));
		ShippingTypeInfo shipType = null;
		//设置送货信息
		for (VendorShipTypeInfo shipTypeInfo : mCheckOutResponseInfo.getVendorShipTypeInfo()){
			 // The loop has no break, so when several entries share the vendor's key the last one
			 // wins; with no match shipType stays null and the row shows its default text.
			 if(vendor.getVendorSysno() == shipTypeInfo.getKey()) { 
				 shipType = shipTypeInfo.getValue();
			 }
		}
		
	
		setVendorShipTypeList(cartVendorProductItemLinearLayout, vendor, shipType);

		cartItemsLayout.addView(linearLayout);		
	}
	
	private View addProductView(ShoppingItemInfo productInfo) {
		LinearLayout productItemContainer = (LinearLayout)mLayoutInflater.inflate(R.layout.checkout_product_item_cell, null);	
		ImageView imageView = (ImageView)productItemContainer.findViewById(R.id.checkout_product_image);
		// The image is loaded only when the URL helper returns non-null; otherwise the layout's
		// default image stays.
		String url = ImageUrlUtil.getImageUrl(productInfo.getImageUrl());
		if(url != null) {
			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_s);
		}

		TextView titleTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_title_text);
		titleTextView.setMaxLines(2);
		// Plus-buy items get a prefix tag, and the red span covers exactly the prefix length, so
		// the title itself keeps its normal color.
		if(productInfo.getPlusBuyQty() > 0 ) {
			String string = "[换购]";
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(string);
			sb.append(productInfo.getTitle());
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			titleTextView.setText(sb);
		} else {
			titleTextView.setText(productInfo.getTitle());
		}	
		

		TextView productNumTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_num_text);
		// The quantity label is set only for quantities above 0.
		if(productInfo.getQuantity() > 0) {
			productNumTextView.setText(getResources().getString(R.string.checkout_product_quantity_label) + productInfo.getQuantity());
		}
		
		TextView propertyTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_property_text);
		TextView property2TextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_property2_text);
		// Each property line is shown only when both its name and its value are non-empty, joined
		// as "name:value"; with no group property info, both lines keep the layout's default
		// visibility.
		if(productInfo.getGroupPropertyInfo() != null ) {
			if(productInfo.getGroupPropertyInfo().getPropertyDescription1() != null 
					&& ! "".equals(productInfo.getGroupPropertyInfo().getPropertyDescription1()) ) {
				if(productInfo.getGroupPropertyInfo().getValueDescription1() != null 
						&& ! "".equals(productInfo.getGroupPropertyInfo().getValueDescription1())) {
					propertyTextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription1() +":"+ productInfo.getGroupPropertyInfo().getValueDescription1());
					propertyTextView.setVisibility(View.VISIBLE);
				} else {
					propertyTextView.setVisibility(View.GONE);
				}
			} else {
				propertyTextView.setVisibility(View.GONE);
			}
			
			if(productInfo.getGroupPropertyInfo().getPropertyDescription2() != null
					&& ! "".equals(productInfo.getGroupPropertyInfo().getPropertyDescription2()) ) {
				if(productInfo.getGroupPropertyInfo().getValueDescription2() != null 
						&& ! "".equals(productInfo.getGroupPropertyInfo().getValueDescription2())) {
					property2TextView.setText(productInfo.getGroupPropertyInfo().getPropertyDescription2() + ":"+ productInfo.getGroupPropertyInfo().getValueDescription2());				
					property2TextView.setVisibility(View.VISIBLE);
				} else {
					property2TextView.setVisibility(View.GONE);
				} 
				
			} else {
				property2TextView.setVisibility(View.GONE);
			}
		}
		
		TextView currentPriceTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_current_price_text);
		// 20 dp of right padding is converted to pixels for the current screen density.
		int paddingRight = DisplayUtil.getPxByDp(this, 20);
		currentPriceTextView.setPadding(0, 0, paddingRight, 0);
		// Nothing is written when the item has no price or a current price of 0. Point-only items
		// show points times quantity, for example 500 points and quantity 2 show 1000; others show
		// current price times quantity, for example 12.5 times 3 gives 37.5.
		if(productInfo.getPrice() != null && productInfo.getPrice().getCurrentPrice() > 0) {			
			//现价（活动价）
			if(productInfo.getPrice().isPointOnly()) {
				// This writes into the price object held by the response, so the change lasts for
				// later renders and for the response passed to sub-screens.
				productInfo.getPrice().setCashRebate(100);
				
				String exchangePointLabel = getResources().getString(R.string.checkout_product_point_label);				
				currentPriceTextView.setText(StringUtil.format(exchangePointLabel, productInfo.getPrice().getPointExchange() * productInfo.getQuantity()));
			} else {
				currentPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice().getCurrentPrice() * productInfo.getQuantity()));
			}				
		}		
		
		LinearLayout reCashLayout = (LinearLayout)productItemContainer.findViewById(R.id.checkout_product_return_cash_layout);
		// The return row shows if there are present points or a cash rebate on an item that is not
		// point-only; each of its two texts is then shown or hidden by its own part of that test.
		if(productInfo.getPresentPoint() > 0 || (productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() > 0 && ! productInfo.getPrice().isPointOnly())) {//赠点
			reCashLayout.setVisibility(View.VISIBLE);
			TextView rePointsTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_return_point_textview);
			TextView reCashTextView = (TextView)productItemContainer.findViewById(R.id.checkout_product_return_cash_textview);
			if(productInfo.getPresentPoint() > 0) {
				rePointsTextView.setVisibility(View.VISIBLE);
				rePointsTextView.setText(getResources().getString(R.string.product_detail_point, String.valueOf(productInfo.getPresentPoint())));
			}else{
				rePointsTextView.setVisibility(View.GONE);
			}
				
			if(productInfo.getPrice() != null && productInfo.getPrice().getCashRebate() > 0 && ! productInfo.getPrice().isPointOnly()) {
				reCashTextView.setVisibility(View.VISIBLE);
				reCashTextView.setText(getResources().getString(R.string.product_detail_cash_back, String.valueOf(productInfo.getPrice().getCashRebate())));
			}else{
				reCashTextView.setVisibility(View.GONE);
			}
			
		} else {
			reCashLayout.setVisibility(View.GONE);
		}
		// 赠品信息显示
		setItemGifts(productInfo.getGiftList(),productInfo.getAttachmentItemList(), productItemContainer);

		return productItemContainer;
	}
	/**
	 * 赠品列表
	 * @param gifts
	 * @param attachmentList
	 * @param productItemContainer
	 */
	private void setItemGifts(List<ShoppingGift> gifts,List<ShoppingGift> attachmentList, LinearLayout productItemContainer) {
		// The gift container is hidden only when both lists are null or empty. Otherwise the list
		// is cleared and refilled, gifts first and attachments after.
		View containerView = productItemContainer.findViewById(R.id.checkout_product_gift_container);
		if((gifts == null || gifts.size() <= 0) && (attachmentList==null || attachmentList.size()<=0)){
			containerView.setVisibility(View.GONE);
		}else{
			containerView.setVisibility(View.VISIBLE);		
			LinearLayout listLayout = (LinearLayout)productItemContainer.findViewById(R.id.checkout_product_gift_item_list);
			listLayout.removeAllViews();
			
			addGiftAndAttachment(R.string.cart_vendor_name_gift, listLayout, gifts);
			addGiftAndAttachment(R.string.cart_vendor_name_attach, listLayout, attachmentList);
		}
	}
	
	private void addGiftAndAttachment(int resourceId, LinearLayout contentLinearLayout, List<ShoppingGift> tempList) {
		// Each entry becomes one row with the label resource, the trimmed title (empty when the
		// title is null) and "x" plus the quantity; a null or empty list adds nothing.
		if(tempList==null || tempList.size()<=0) return;
		
		for(ShoppingGift gift :tempList) {			
			LinearLayout cartGiftCell = (LinearLayout)mLayoutInflater.inflate(R.layout.checkout_product_gift_item, null);	
			
			TextView giftTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_textview);
			TextView titleTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_title_textview);			
			TextView numTextView = (TextView)cartGiftCell.findViewById(R.id.cart_vendor_product_item_gift_num_textview);
			
			giftTextView.setText(getResources().getString(resourceId));

			titleTextView.setText(gift.getTitle() != null ? gift.getTitle().trim() : "");	

			numTextView.setText("x"+ String.valueOf(gift.getQuantity()));

			contentLinearLayout.addView(cartGiftCell);
		}
	}
	
	private void setProductGiftInfo() {
		// Order-level selected gifts: the section is shown only for a non-empty list, and the
		// detail list is cleared first so a redraw never duplicates entries.
		LinearLayout giftLayout = (LinearLayout)findViewById(R.id.checkout_product_giftlist_layout);
		LinearLayout giftDetailLayout = (LinearLayout)findViewById(R.id.checkout_product_giftlist_detail_layout);
		giftDetailLayout.removeAllViews();
		
		List<ShoppingGift> shoppingGifts = mCheckOutResponseInfo.getSelectedShoppingGiftList();
		if(shoppingGifts != null && shoppingGifts.size() > 0 ) {
			giftLayout.setVisibility(View.VISIBLE);			
		}else{
			giftLayout.setVisibility(View.GONE);
		}
		
		// The null test inside the loop condition makes a null list run zero times.
		for(int i = 0; shoppingGifts != null && i < shoppingGifts.size()  ; i++ ) {
			ShoppingGift gift = shoppingGifts.get(i);
			View giftItemView = getGiftItemView(gift);
			giftDetailLayout.addView(giftItemView);
		}
	}
	
	private View getGiftItemView(ShoppingGift gift) {
		LinearLayout giftItemContainer = (LinearLayout)mLayoutInflater.inflate(R.layout.checkout_product_gift_item_layout_cell, null);	
		ImageView giftImageView = (ImageView)giftItemContainer.findViewById(R.id.checkout_product_gift_item_layout_cell_image);
		
		// Only the image is filled in, using the small-image URL, and the placeholder is shown
		// when no URL is returned.
		String url = ImageUrlUtil.getImageUrlSmall(gift.getImageUrl());
		if(url != null) {
			ImageLoaderUtil.displayImage(url, giftImageView, R.drawable.loadingimg_s);
		} else {
			giftImageView.setImageResource(R.drawable.loadingimg_s);
		}
		
		return giftItemContainer;
	}
	
	private void setAmountInfo() {		
		View invoiceLayout = findViewById(R.id.checkout_invoice_button);
		invoiceLayout.setOnClickListener(this);
		TextView productPriceTextView = (TextView)findViewById(R.id.checkout_bottom_productamount_value);
		TextView totalPriceTextView = (TextView)findViewById(R.id.checkout_bottom_amount_total_value);
		TextView shippingAmountTextView = (TextView)findViewById(R.id.checkout_bottom_shippingamount_value);
		LinearLayout commissionChargeLayout = (LinearLayout)findViewById(R.id.checkout_bottom_commission_charge_layout);
		TextView commissionChargeTextView = (TextView)findViewById(R.id.checkout_bottom_commission_charge_value);
		LinearLayout saleruleLayout = (LinearLayout)findViewById(R.id.checkout_bottom_salerulediscountamount_layout);
		TextView saleruleTextView = (TextView)findViewById(R.id.checkout_bottom_salerulediscountamount_value);
		LinearLayout discountLayout =(LinearLayout)findViewById(R.id.checkout_bottom_discount_layout);
		TextView discountTextView = (TextView)findViewById(R.id.checkout_bottom_discount_value);
		LinearLayout prepayLayout =(LinearLayout)findViewById(R.id.checkout_bottom_prepay_layout);
		View prePayView = findViewById(R.id.checkout_bottom_prepay_view);
		TextView prepayTextView = (TextView)findViewById(R.id.checkout_bottom_prepay_value);
		LinearLayout changeAmountLayout = (LinearLayout)findViewById(R.id.checkout_bottom_changeamount_layout);
		TextView changeAmountTextView = (TextView)findViewById(R.id.checkout_bottom_changeamount_value);		
		Button goThankYouButton = (Button)findViewById(R.id.checkout_button_submitorder);
		discountLayout.setOnClickListener(this);
		prepayLayout.setOnClickListener(this);
		goThankYouButton.setOnClickListener(this);
		
		// These flags come from one pass over the response items. Any group-buy or DC-promotion
		// item hides the discount row. isPointOnly stays true only when every item that has a
		// price is point-only, and a null or empty item list leaves it true.
		boolean isGroupByAndIsDcPromotion = false;
		boolean isPointOnly = true;
		boolean isHasPrePay = false;
		
		List<ShoppingItemInfo> items = mCheckOutResponseInfo.getShoppingItem();		
		if(items != null && items.size() > 0) {
			ShoppingItemInfo itemInfo = null;
			for(int i = 0; i < items.size() ;i++) {
				itemInfo = items.get(i);
				if(itemInfo.isIsGroupBuy() || itemInfo.isIsDcPromotion()) {
					isGroupByAndIsDcPromotion = true;
				}
				if(itemInfo.getProductType() == 4){
					mIsPhysicalCard =true;
				}
				
				if(itemInfo.getPrice() != null && ! itemInfo.getPrice().isPointOnly()) {
					isPointOnly = false;
				}
			}
		}
		//预存款付款
		if(CustomerAccountManager.getInstance().getCustomer() != null &&
				CustomerAccountManager.getInstance().getCustomer().getValidPrepay() > 0) {
			isHasPrePay = true;
		}

		// With no amount info nothing below runs, so every row keeps its earlier text and
		// visibility.
		if(mCheckOutResponseInfo.getSOAmountInfo() != null) {
			// A shipping price of exactly 0 shows the free-shipping text instead of a price.
			if(mCheckOutResponseInfo.getSOAmountInfo().getShippingPrice() != 0){
				shippingAmountTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getShippingPrice()));
			}else{
				shippingAmountTextView.setText(" 免运费");
			}				
			productPriceTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getCashPayAmount()));
			totalPriceTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getTotalAmount()));
			// The sale-rule row shows for any non-zero discount. Positive amounts are shown
			// negated, so 15 becomes the price string of -15, while zero or negative values are
			// shown as they are; the promotion code, prepay and change rows below use the same
			// sign rule.
			if(mCheckOutResponseInfo.getSOAmountInfo().getTotalDiscountAmount() != 0 ) {
				saleruleLayout.setVisibility(View.VISIBLE);
			} else {
				saleruleLayout.setVisibility(View.GONE);
			}
			
			if(mCheckOutResponseInfo.getSOAmountInfo().getTotalDiscountAmount() > 0) {		
				saleruleTextView.setText(StringUtil.priceToString(-mCheckOutResponseInfo.getSOAmountInfo().getTotalDiscountAmount()));
			} else {
				saleruleTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getTotalDiscountAmount()));
			}
			
			if(mCheckOutResponseInfo.getSOAmountInfo().getPromotionCodeDiscountAmount() > 0 ) {
				discountTextView.setText(StringUtil.priceToString(-mCheckOutResponseInfo.getSOAmountInfo().getPromotionCodeDiscountAmount()));
			} else {
				discountTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getPromotionCodeDiscountAmount()));
			}
			
			// The discount row is hidden for group-buy or DC-promotion orders and for orders
			// containing a type-4 item.
			if(isGroupByAndIsDcPromotion || mIsPhysicalCard) {
				discountLayout.setVisibility(View.GONE);
			} else {
				discountLayout.setVisibility(View.VISIBLE);
			}
			
			if(mCheckOutResponseInfo.getSOAmountInfo().getPrePayAmt() > 0) {
				prepayTextView.setText(StringUtil.priceToString(-mCheckOutResponseInfo.getSOAmountInfo().getPrePayAmt()));
			} else {
				prepayTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getPrePayAmt()));
			}	
			
			// The prepay row needs an available balance, at least one item paid in cash, and no
			// type-4 item. Its divider shows only when the discount row above it is also visible.
			if(isHasPrePay && ! isPointOnly && ! mIsPhysicalCard) {
				prepayLayout.setVisibility(View.VISIBLE);
				if(discountLayout.getVisibility() == View.VISIBLE) {
					prePayView.setVisibility(View.VISIBLE);
				} else {
					prePayView.setVisibility(View.GONE);
				}
				
			} else {
				prepayLayout.setVisibility(View.GONE);
				prePayView.setVisibility(View.GONE);
			}
			
			View kouJianView = findViewById(R.id.checkout_bottom_koujian);
			// The deduction header hides only when both the discount row and the prepay row are
			// hidden.
			if(discountLayout.getVisibility() == View.GONE && prepayLayout.getVisibility() == View.GONE) {
				kouJianView.setVisibility(View.GONE);
			} else {
				kouJianView.setVisibility(View.VISIBLE);
			}
			
			View otherInfoView=findViewById(R.id.checkout_other_info);
			// Orders with a type-4 item swap the invoice row for the other-info section, whose
			// identity fields are read by setErrorMessage.
			if(mIsPhysicalCard) {
				invoiceLayout.setVisibility(View.GONE);
				otherInfoView.setVisibility(View.VISIBLE);
			} else {
				invoiceLayout.setVisibility(View.VISIBLE);
				otherInfoView.setVisibility(View.GONE);
			}
			if(mCheckOutResponseInfo.getSOAmountInfo().getChangeAmount() > 0) {
				changeAmountTextView.setText(StringUtil.priceToString(-mCheckOutResponseInfo.getSOAmountInfo().getChangeAmount()));
			} else {
				changeAmountTextView.setText(StringUtil.priceToString(mCheckOutResponseInfo.getSOAmountInfo().getChangeAmount()));
			}
			
			if(mCheckOutResponseInfo.getSOAmountInfo().getChangeAmount() != 0 ) {
				changeAmountLayout.setVisibility(View.VISIBLE);
			} else {
				changeAmountLayout.setVisibility(View.GONE);
			}
			 
			// The commission row shows for any non-zero charge, and the text uses the absolute
			// value, so -3.0 is shown the same as 3.0.
			if(mCheckOutResponseInfo.getSOAmountInfo().getCommissionCharge() != 0){
				commissionChargeLayout.setVisibility(View.VISIBLE);
			}else{
				commissionChargeLayout.setVisibility(View.GONE);
			}
			commissionChargeTextView.setText(StringUtil.priceToString(Math.abs(mCheckOutResponseInfo.getSOAmountInfo().getCommissionCharge())));
		}	
	}
	
	private void showProgressDialog(String message) {
		// Any exception while creating or showing the dialog is caught and ignored, so checkout
		// goes on without a progress indicator.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, message);
			mProgressDialog.show();
		} catch (Exception e) {
			
		}
	}
	
	private void closeProgressDialog() {
		// Dismissing only when the dialog exists and is showing lets both the success and the
		// error paths call this; exceptions are ignored.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
	
	private void goToThankYou() {	
		showProgressDialog(getResources().getString(R.string.loading_message_tip));
		// The split code, phone-order flag 4, merge-cart flag and card number are written into the
		// request only at submission time, inside callService, just before createOrder is sent.
		final MyAsyncTask<CreateSOResultInfo> myAsyncTask = new MyAsyncTask<CreateSOResultInfo>(CheckOutActivity.this) {			
			
			@Override
			public CreateSOResultInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				if("fast".equals(mSplitOptionList)) {
					mCheckOutRequestInfo.setSplitOptionList("1:1");
				} else {
					mCheckOutRequestInfo.setSplitOptionList("");
				}
				mCheckOutRequestInfo.setIsPhoneOrder(4);
				mCheckOutRequestInfo.setMergeCart(mMergeCartFlag);
				mCheckOutRequestInfo.setCardNum(cardNum);
				return new CheckOutService().createOrder(mCheckOutRequestInfo,cardNum);
			}
			
			@Override
			public void onLoaded(CreateSOResultInfo result) throws Exception {
				closeProgressDialog();
				// A null result only closes the dialog. On success the bought items leave the
				// cart, the address is stored for the next checkout's init, and finish keeps back
				// navigation from returning to a spent checkout.
				if(result != null) {
					Cart.getInstance().removeBuyCartItems();
					Bundle bundle = new Bundle();									
					bundle.putSerializable(CHECKOUT_RESULT_DATA, result);
					bundle.putBoolean(ThankYouActivity.Is_From_Checkout, true);
					CustomerAccountManager.getInstance().setLastShipAddressId(CheckOutActivity.this, mCheckOutRequestInfo.getShippingAddressID());

					Class<ThankYouActivity> intent = ThankYouActivity.class;
					IntentUtil.redirectToNextActivity(CheckOutActivity.this, intent, bundle);
					finish();
				} 
			}
		} ;
		
		myAsyncTask.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {					
				closeProgressDialog();	
				// Errors with a code are also kept in mErrorMsg, so the next submit tap shows the
				// message again instead of the confirm dialog; errors without a code only show a
				// toast.
				if(myAsyncTask.getCode() != null ) {
					mErrorMsg = new ErrorMsg();
					mErrorMsg.setDescription(myAsyncTask.getErrorMessage());
					MyMessageBox.show(CheckOutActivity.this, myAsyncTask.getErrorMessage());				   					
				}else {
					MyToast.show(CheckOutActivity.this, myAsyncTask.getErrorMessage());
				}
				
			}
		});
		myAsyncTask.executeTask();
	}	
	
	/**
	 * Fills the bundle it is given and returns that same bundle. Sub-screens get the whole current
	 * response and the vendor ship-type pairs, but not the request itself or mShippingTypeId.
	 */
	private Bundle getBundleFromCondition(Bundle bundle) {
		bundle.putInt(CHECKOUT_SHIPPINGADDRESS_ID, mShippingAddressID);					
		bundle.putInt(CHECKOUT_PAY_TYPE_ID, mPayTypeID);		
		bundle.putString(CHECKOUT_INVOICE_NAME, mInvoiceName);		
		bundle.putSerializable(CHECKOUT_SELECTED_PROMOTION_LIST, (Serializable)(mSoGiftMasterList));
		bundle.putInt(CHECKOUT_CUSTOMER_USED_POINT_AMOUNT, mCustomerUsePointAmount);
		bundle.putString(CHECKOUT_PROMOTION_CODE, mPromotionCode);
		bundle.putString(CHECKOUT_GIFT_CARD_APPLY_LIST, mGiftCardApplyList);
		bundle.putBoolean(CHECKOUT_IS_USED_PREPAY, mIsUsedPrePay);
		bundle.putSerializable(CHECKOUT_RESPONSE_INFO, mCheckOutResponseInfo);
		bundle.putSerializable(CheckOutBaseUtil.selected_vendor_shipping_list, (Serializable)VendorShipTypePairList);
				
		return bundle;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled sub-screen leaves all state
		// unchanged.
		if(resultCode == RESULT_OK) {
			boolean isFromShippingAddress = false;
			boolean isFromShippingType = false;
			boolean isFromPayType = false;
			boolean isFromInvoiceName = false;
			String splitType = "";
			switch(requestCode) {
				case REQUEST_CODE_SHIPINGADDRESS:
					isFromShippingAddress = true;
					break;
				case REQUEST_CODE_SHIPING_TYPE:
					isFromShippingType = true;
					break;
				case REQUEST_CODE_PAYMENT:
					isFromPayType = true;
					break;
				case REQUEST_CODE_INVOICE:
					isFromInvoiceName = true;
					break;
				case REQUEST_CODE_USEDPOINT:
					// The point amount is stored, and then the reload below still runs, so the
					// returned request also replaces the current one.
					mCustomerUsePointAmount = data.getIntExtra(CHECKOUT_CUSTOMER_USED_POINT_AMOUNT, 0);
					break;
				case REQUEST_CODE_SHPPING_SPLIT:
					// A non-empty split code skips the reload, leaving the request and response
					// untouched and only changing the split label; a null code also skips it,
					// while an empty code takes the reload path.
					splitType = data.getStringExtra(CHECKOUT_SHIPPING_SPLIT_CODE);
					mSplitOptionList = splitType;
					break;
				default:
					break;
			}
			// An invoice result updates only the name and its row, with no reload, no error
			// message and no full redraw.
			if(isFromInvoiceName) {
				mInvoiceName = data.getStringExtra(CHECKOUT_INVOICE_NAME);
				mCheckOutRequestInfo.setInvoiceName(mInvoiceName);
				setInvoiceInfo();
			
			} else {
				// Every other successful result, including codes without their own case, must
				// carry CHECKOUT_REQUEST_INFO and CHECKOUT_RESPONSE_INFO; both replace the current
				// objects, and the IDs are re-read from them.
				if("".equals(splitType)) {
					mCheckOutRequestInfo = (CheckOutRequestInfo)data.getSerializableExtra(CHECKOUT_REQUEST_INFO);
					mCheckOutResponseInfo = (CheckOutResponseInfo)data.getSerializableExtra(CHECKOUT_RESPONSE_INFO);
					if(mCheckOutResponseInfo.getShippingAddressInfo() != null ) {
						mShippingAddressID = mCheckOutResponseInfo.getShippingAddressInfo().getSysNo();
					}					
					if(mCheckOutResponseInfo.getShipTypeInfo() != null) {
						mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
					}
					
					// The pay type is first taken from the returned request and then overridden by
					// the response when the response has pay type info.
					mPayTypeID = mCheckOutRequestInfo.getPayTypeID();
					mPromotionCode = mCheckOutRequestInfo.getPromotionCode();
					mGiftCardApplyList = mCheckOutRequestInfo.getGiftCardApplyList();
					mIsUsedPrePay = mCheckOutRequestInfo.isUsedPrePay();
					if(mCheckOutResponseInfo.getPayTypeInfo() != null) {
						mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
					}
					
					
					// After an address change the request is given the current pay and ship type
					// IDs; after a ship-type or pay-type change, whatever the response lacks
					// becomes -1.
					if(isFromShippingAddress) {
						mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
						mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
					}
					
					if(isFromShippingType) {
						if(mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null) {
							mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
						} else {
							mPayTypeID = -1;
						}						
						 mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
					}
					
					if(isFromPayType) {
						if(mCheckOutResponseInfo != null && mCheckOutResponseInfo.getShipTypeInfo() != null) {
							mShippingTypeId = mCheckOutResponseInfo.getShipTypeInfo().getShipTypeId();
						} else {
							mShippingTypeId = -1;
						}
						
						if(mCheckOutResponseInfo != null && mCheckOutResponseInfo.getPayTypeInfo() != null) {
							mPayTypeID = mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId();
						} else {
							mPayTypeID = -1;
						}
						
						 mCheckOutRequestInfo.setShippingTypeID(mShippingTypeId);
						 mCheckOutRequestInfo.setPayTypeID(mPayTypeID);
					}
					
				}
				
				// Any error in the new response is shown before the page is fully redrawn from the
				// returned data.
				if(mCheckOutResponseInfo != null) {				
					mErrorMsg = mCheckOutResponseInfo.getErrorMsg();	
					if(mErrorMsg != null && mErrorMsg.getDescription()!= null
							&& ! "".equals(mErrorMsg.getDescription())) {
						MyMessageBox.show(this, mCheckOutResponseInfo.getErrorMsg().getDescription());
					}
				}
				setPageContent();
			}			
		}
	}
	
	//所有供应商配送方式都存在
	private String checkShipType(){
		// Returns the ship-type prompt unless every vendor has a matching entry with a ship type
		// ID above 0; a null vendor list or ship-type list also returns the prompt. For vendors
		// 101 and 102, where only 101 has ship type 5, row 102 turns red, row 101 turns grey, and
		// the prompt is returned.
		String errorMsg = "请选择配送方式";
		
		if(mCheckOutResponseInfo.getVendorInfoList() != null && 
			mCheckOutResponseInfo.getVendorShipTypeInfo() != null){
			
			Boolean isError = false;
			
			for(UIVendorInfo vendorInfo : mCheckOutResponseInfo.getVendorInfoList()){
				
				Boolean hasVendor = false;
				
				for(VendorShipTypeInfo shipTypeInfo : mCheckOutResponseInfo.getVendorShipTypeInfo()) {
					
					if(vendorInfo.getVendorSysno() == shipTypeInfo.getKey() && shipTypeInfo.getValue() != null 
							&& shipTypeInfo.getValue().getShipTypeId() > 0 ) {
						hasVendor = true;
					}
				}
				
				TextView textView = null;
				LinearLayout layout = null;
				for(HashMap<String, Object> item : mShipTypeSelectList){
					// The vendor value was stored as an Integer and is compared via its string
					// form; if several maps match, the last one's views are used.
					if(Integer.valueOf(String.valueOf(item.get("vendor"))).intValue() == vendorInfo.getVendorSysno()){
						textView = (TextView) item.get("textView");
						layout = (LinearLayout) item.get("layout");
					}
				}
				
				if(hasVendor == false){

					isError = true;
					
					if(textView != null && layout != null)
						redShipTypeSelect(textView, layout);

					
				}else if(textView != null && layout != null){
					normalShipTypeSelect(textView, layout);
				}
			}
			
			if(!isError){
				errorMsg = "";
			}
		}
		
		return errorMsg;
	}
	
	private boolean setErrorMessage(int check_type) {
		// Check type 1 requires an address, 2 adds vendor ship types, 3 adds a pay type, and any
		// other value (the split button and submit pass 4) runs the full check with cross-border
		// and identity rules. Messages are joined with line breaks, shown in one box, and true is
		// returned when there is any. A null response passes every check.
		String errorMessage = "";
		if(mCheckOutResponseInfo != null) {
			
			if(check_type == 1){
				if( mCheckOutResponseInfo.getShippingAddressInfo() == null ||  mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0 )  {
					errorMessage = "请选择收货地址";
				}
			}
			else if(check_type == 2){
				if( mCheckOutResponseInfo.getShippingAddressInfo() == null ||  mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0 )  {
					errorMessage = "请选择收货地址";
				}
				
				String tmp = checkShipType();
				// Each new part is appended after a line break only when something is already
				// there; for example, a missing address plus a missing ship type gives the two
				// prompts on separate lines.
				if(!"".equals(errorMessage))
					errorMessage +="\n"+ tmp;
				else
					errorMessage = tmp;
			}else if(check_type == 3){
				if( mCheckOutResponseInfo.getShippingAddressInfo() == null ||  mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0 )  {
					errorMessage = "请选择收货地址";
				}
				
				String tmp = checkShipType();
				if(!"".equals(errorMessage))
					errorMessage +="\n"+ tmp;
				else
					errorMessage = tmp;
				
				if(mCheckOutResponseInfo.getPayTypeInfo() == null || mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() <= 0) {
					if(!"".equals(errorMessage)) {
						errorMessage += "\n"+ "请选择支付方式";
					} else {
						errorMessage = "请选择支付方式";
					}
				}
			}else {
				// With a cross-border item, a missing address gives only the address prompt, and
				// an unidentified address gives only the identification message; in both cases
				// checkShipType is not called, so the rows are not recolored.
				if(crossBuyFlg){
					if(mCheckOutResponseInfo.getShippingAddressInfo() != null &&
							mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() > 0){
						Boolean flag = mCheckOutResponseInfo.getShippingAddressInfo().ismIsIdentified();
						// Once true, it stays true even if a later address is not identified,
						// until the address button or a new checkout resets it.
						isIdentity = isIdentity ? isIdentity : flag;
						if(isIdentity){
							String tmp = checkShipType();
							if(!"".equals(errorMessage))
								errorMessage +="\n"+ tmp;
							else
								errorMessage = tmp;
							if(mCheckOutResponseInfo.getPayTypeInfo() == null || mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() <= 0) {
								if(!"".equals(errorMessage)) {
									errorMessage += "\n"+ "请选择支付方式";
								} else {
									errorMessage = "请选择支付方式";
								}
							}
							
							if(mIsPhysicalCard) {
								EditText identityCardNoEditText =(EditText)findViewById(R.id.checkout_other_identity_card_no);
								EditText truthNameEditText =(EditText)findViewById(R.id.checkout_other_truth_name);
								String identityCardNo = identityCardNoEditText.getText().toString().trim();
								String truthName = truthNameEditText.getText().toString().trim();
								
								Boolean isIdentityCardNo = true;
								Boolean isTruthName = true;
								
								// The ID number is validated only when one was typed. An empty
								// field passes and stores an empty string, while an invalid number
								// adds a message and leaves the request's value unchanged.
								if(! StringUtil.isEmpty(identityCardNo) && ! StringUtil.isIdentityNo(identityCardNo)) {
									isIdentityCardNo = false;
								}
								
								if(isIdentityCardNo == false) {
									if(! "".equals(errorMessage)) {
										errorMessage += "\n"+ "身份证号码不合法，请重新输入";
									} else {
										errorMessage ="身份证号码不合法，请重新输入";
									}
								}
								
								if(isIdentityCardNo) {
									mCheckOutRequestInfo.setIdentityCardNo(identityCardNo);
								}
								
								// isTruthName is never set to false, so the trimmed name is always
								// stored, even when it is empty.
								if(isTruthName) {
									mCheckOutRequestInfo.setUserTruthName(truthName);
								}
							}
						}
						else{
							// This message makes submit fail, and with crossBuyFlg set and
							// isIdentity false, onClick then offers the authentication screen.
							errorMessage = "有跨境商品,收货人未经实名认证";
						}
					}else{
						errorMessage = "请选择收货地址";
					}
				}else{
					if( mCheckOutResponseInfo.getShippingAddressInfo() == null ||  mCheckOutResponseInfo.getShippingAddressInfo().getSysNo() <= 0 )  {
						errorMessage = "请选择收货地址";
					}
					String tmp = checkShipType();
					if(!"".equals(errorMessage))
						errorMessage +="\n"+ tmp;
					else
						errorMessage = tmp;
					if(mCheckOutResponseInfo.getPayTypeInfo() == null || mCheckOutResponseInfo.getPayTypeInfo().getPayTypeId() <= 0) {
						if(!"".equals(errorMessage)) {
							errorMessage += "\n"+ "请选择支付方式";
						} else {
							errorMessage = "请选择支付方式";
						}
					}
					
					if(mIsPhysicalCard) {
						EditText identityCardNoEditText =(EditText)findViewById(R.id.checkout_other_identity_card_no);
						EditText truthNameEditText =(EditText)findViewById(R.id.checkout_other_truth_name);
						String identityCardNo = identityCardNoEditText.getText().toString().trim();
						String truthName = truthNameEditText.getText().toString().trim();
						
						Boolean isIdentityCardNo = true;
						Boolean isTruthName = true;
						
						// Same identity-field rule as the cross-border branch: only a typed,
						// invalid number is rejected, and the name is always stored.
						if(! StringUtil.isEmpty(identityCardNo) && ! StringUtil.isIdentityNo(identityCardNo)) {
							isIdentityCardNo = false;
						}
						
						if(isIdentityCardNo == false) {
							if(! "".equals(errorMessage)) {
								errorMessage += "\n"+ "身份证号码不合法，请重新输入";
							} else {
								errorMessage ="身份证号码不合法，请重新输入";
							}
						}
						
						if(isIdentityCardNo) {
							mCheckOutRequestInfo.setIdentityCardNo(identityCardNo);
						}
						
						if(isTruthName) {
							mCheckOutRequestInfo.setUserTruthName(truthName);
						}
					}
				}
			}
			
		}
		
		boolean hasError = false;
		// An empty string here means every check passed and no box is shown.
		if(! "".equals(errorMessage)) {
			MyMessageBox.show(this, errorMessage);					
			hasError = true;
		}
		return hasError;
	}

	@Override
	public void onClick(View v) {
		// One bundle serves whichever button was tapped; some cases fill it from
		// getBundleFromCondition, while others send only a single value or nothing at all.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.checkout_shippingaddress_button:
			// The identification latch is cleared so that setErrorMessage checks it again against
			// the address picked next.
			isIdentity = false;
			Class<ShippingAddressListActivity> shippingAddressActivity=ShippingAddressListActivity.class;
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToSubActivity(CheckOutActivity.this, shippingAddressActivity, bundle, REQUEST_CODE_SHIPINGADDRESS);
			break;
		case R.id.checkout_shipping_split_button:
			// The split picker needs the full check and receives only the current split code, not
			// the checkout bundle.
			boolean hasError = setErrorMessage(4);
			if(! hasError) {
				bundle.putString(CHECKOUT_SHIPPING_SPLIT_CODE, mSplitOptionList);
				Class<ShippingSplitActivity> shippingSplitActivity = ShippingSplitActivity.class;
				IntentUtil.redirectToSubActivity(CheckOutActivity.this, shippingSplitActivity, bundle, REQUEST_CODE_SHPPING_SPLIT);
			}
			
			break;
		case R.id.checkout_product_giftlist_layout:
			Class<GiftItemActivity> giftIntent=GiftItemActivity.class;
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToNextActivity(CheckOutActivity.this, giftIntent, bundle);
			break;			
		case R.id.checkout_payment_button2:
			boolean flag = setErrorMessage(2);
			if(! flag) {
				Class<PaymentActivity> paymentActivity=PaymentActivity.class;
				bundle = getBundleFromCondition(bundle);
				IntentUtil.redirectToSubActivity(CheckOutActivity.this, paymentActivity, bundle, REQUEST_CODE_PAYMENT);
			}
			break;
		case R.id.checkout_membershipcard_button2:
			Class<SelectMemberShipCardActivity> memberShipCardActivity = SelectMemberShipCardActivity.class;
			// The membership-card picker gets no bundle; its result still goes through the default
			// reload path in onActivityResult.
			IntentUtil.redirectToSubActivity(this, memberShipCardActivity, REQUEST_CODE_MEMBERSHIPCARD);
			break;	
		case R.id.checkout_bottom_discount_layout:
			// Check type 3 requires an address, vendor ship types and a pay type before discounts
			// can be chosen.
			boolean discountFlag = setErrorMessage(3);
			if(! discountFlag) {
				Class<DiscountAmountActivity> discountAmountActivity = DiscountAmountActivity.class;
				bundle = getBundleFromCondition(bundle);
				IntentUtil.redirectToSubActivity(CheckOutActivity.this, discountAmountActivity, bundle, REQUEST_CODE_PROMOTION);
			}
			break;
		// Points and gift-card screens open without any validation.
		case R.id.checkout_bottom_pointpay_layout:
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToSubActivity(CheckOutActivity.this, PointPayActivity.class, bundle, REQUEST_CODE_USEDPOINT);
			break;
		case R.id.checkout_bottom_giftcard_layout:
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToSubActivity(CheckOutActivity.this, GiftCardPayActivity.class, bundle, REQUEST_CODE_GIFTCARD);
			break;
		case R.id.checkout_bottom_prepay_layout:
			Class<PrePayAmountActivity> prePayAmountActivity = PrePayAmountActivity.class;
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToSubActivity(CheckOutActivity.this, prePayAmountActivity, bundle, REQUEST_CODE_USEDPREPAY);
			break;
		case R.id.checkout_invoice_button:
			Class<InvoiceActivity> invoiceActivity = InvoiceActivity.class;
			bundle = getBundleFromCondition(bundle);
			IntentUtil.redirectToSubActivity(CheckOutActivity.this, invoiceActivity, bundle, REQUEST_CODE_INVOICE);
			break;
			
		case R.id.checkout_button_submitorder:
			// Submitting runs the full check first. When it passes, a pending server error is
			// shown once and cleared, so the next tap reaches the confirm dialog, and only
			// confirming calls goToThankYou.
			boolean check_result = setErrorMessage(4);
			if(! check_result) {
				if(mErrorMsg != null && mErrorMsg.getDescription()!= null
						&& ! "".equals(mErrorMsg.getDescription())) {						
					MyMessageBox.show(this, mErrorMsg.getDescription());
					mErrorMsg = null;
				} else {
					String title = null;
					String message = getResources().getString(R.string.checkout_goto_thankyou_alert_message);
					DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToThankYou();
						}
					};
					Dialog alertDialog = DialogUtil.getConfirmAlertDialog(this, title, message, confirmListener);
					alertDialog.show();
					
				}
			}
			else{
				// A failed check on a cross-border order without identification also offers the
				// authentication screen, opened with "pagename" 3; the negative button only closes
				// the dialog.
				if(crossBuyFlg && !isIdentity){
					DialogUtil.getConfirmAlertDialogWithNegativeBtn(CheckOutActivity.this, "提示", "商品列表中包含海外商品，需要您实名认证，是否去实名认证？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Bundle bundle = new Bundle();
									bundle.putInt("pagename", 3);
									Class<AuthenticationActivity> authentication=AuthenticationActivity.class;
									IntentUtil.redirectToNextActivity(CheckOutActivity.this, authentication, bundle);
								}
					},new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
				}
				
			}
			
			break;
		default:
			break;
		}
	}
}
