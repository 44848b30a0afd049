/*
 * Collects a delivery address for a gift voucher and submits it as an order, together with the
 * product and gift card codes passed in the intent. Provinces load once at start. Cities and towns
 * load per province and are cached. Selecting a province, then a city, fills the next spinner in
 * turn. The three spinners share the selection holders and the caches, and AreaSpinnerAdapter
 * reads those caches directly. Checkout runs in order: validation, a confirm dialog, an async
 * order request, then a redirect to the thank-you screen, which finishes this one.
 */
package com.altafen.app2.activity.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.GiftVoucherSOReqCriteria;
import com.altafen.app2.entity.myaccount.AddressCityInfo;
import com.altafen.app2.entity.myaccount.AddressCityListInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceListInfo;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 礼券Checkout页面
 */
public class GiftCheckOutActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Level keys 1 to 3 tell getNames and AreaSpinnerAdapter whether a list holds provinces,
	 * cities or towns.
	 */
	private static final int GIFT_CHECK_OUT_PROVINCE_KEY = 1;
	private static final int GIFT_CHECK_OUT_CITY_KEY = 2;
	private static final int GIFT_CHECK_OUT_TOWN_KEY = 3;
	
	/**
	 * Intent extra keys read by getIntentData; the caller supplies the product sys no, the product
	 * code and the gift card code.
	 */
	public static final String GIFT_CHECK_OUT_PRODUCT_SYSNO_KEY = "GIFT_CHECK_OUT_PRODUCT_SYSNO";	
	public static final String GIFT_CHECK_OUT_PRODUCT_CODE_KEY = "GIFT_CHECK_OUT_PRODUCT_CODE";
	public static final String GIFT_CHECK_OUT_GIFT_CARD_CODE_KEY = "GIFT_CHECK_OUT_GIFT_CARD_CODE";
		
	private Spinner mCheckOutProvinceSpinner;
	private Spinner mCheckOutCitySpinner;
	private Spinner mCheckOutTownSpinner;
	private EditText mCheckOutContactEditText;
	private EditText mCheckOutPhoneEditText;
	private EditText mCheckOutCellPhoneEditText;
	private EditText mCheckOutZipCodeEditText;
	private EditText mCheckOutAddressEditText;
	
	/**
	 * Current province choice; checkCriteriaData rejects any province id of 0 or below.
	 */
	private AddressProvinceInfo mSelectAddressProvinceInfo;
	/**
	 * One object holds both the city choice and the town choice; setCityAdapter and setTownAdapter
	 * set the ids to -1 when a level has no entries, which then fails validation.
	 */
	private AddressCityInfo mSelectTownAddressCityInfo;
	
	private List<AddressProvinceInfo> mAddressProvinceListInfo;
	/**
	 * Province id mapped to one entry per distinct city id; filled by setCityAndTown and used as
	 * the cache check in getCityData.
	 */
	private Map<Integer,List<AddressCityInfo>> mCityMap;
	/**
	 * City id mapped to every row of a city response with that city id, i.e. its towns; keyed by
	 * city id alone, so one map serves all provinces.
	 */
	private Map<Integer,List<AddressCityInfo>> mTownMap;
	
	private AreaSpinnerAdapter mProvinceAdapter;
	private AreaSpinnerAdapter mCityAdapter;
	private AreaSpinnerAdapter mTownAdapter;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * True while the province load's dialog is still up; getCityData then skips its own dialog,
	 * and setCityAdapter clears the flag after closing the dialog.
	 */
	private boolean mIsFirst = true;
	
	private int mProductSysNo;
	private String mProductCode;
	private String mGiftCardCode;
	/** (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.gift_checkout_layout, R.string.checkout_title);		
		getIntentData();
		setActionView();
		findView();
		// The holders and caches must exist before getProvinceData, because its callback leads to
		// onItemSelected and getNames, which read all of them.
		mSelectTownAddressCityInfo = new AddressCityInfo();
		mSelectAddressProvinceInfo = new AddressProvinceInfo();
		mCityMap = new HashMap<Integer,List<AddressCityInfo>>();
		mTownMap = new HashMap<Integer,List<AddressCityInfo>>();
		getProvinceData();		
		returnPrevious(this);
	}
	
	private void getIntentData() {		
		// A missing sys no becomes 0; missing codes stay null and go into the request as they are.
		mProductSysNo = this.getIntent().getIntExtra(GIFT_CHECK_OUT_PRODUCT_SYSNO_KEY, 0);
		mProductCode = this.getIntent().getStringExtra(GIFT_CHECK_OUT_PRODUCT_CODE_KEY);
		mGiftCardCode = this.getIntent().getStringExtra(GIFT_CHECK_OUT_GIFT_CARD_CODE_KEY);
	}
	
	private void setActionView() {
		// The right-hand title button is the submit action; checkOut validates the form and asks
		// for confirmation before anything is sent.
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() {
			
			public void onClick(View view) {
				checkOut();				
			}
		});
	}

	private void findView() {
		mCheckOutProvinceSpinner = (Spinner)findViewById(R.id.gift_checkout_province_spinner);
		mCheckOutCitySpinner = (Spinner)findViewById(R.id.gift_checkout_city_spinner);
		mCheckOutTownSpinner = (Spinner)findViewById(R.id.gift_checkout_town_spinner);
		mCheckOutContactEditText = (EditText)findViewById(R.id.gift_checkout_contact_edittext);
		mCheckOutPhoneEditText = (EditText)findViewById(R.id.gift_checkout_phone_edittext);
		mCheckOutCellPhoneEditText = (EditText)findViewById(R.id.gift_checkout_cellphone_edittext);
		mCheckOutZipCodeEditText = (EditText)findViewById(R.id.gift_checkout_zipcode_edittext);
		mCheckOutAddressEditText = (EditText)findViewById(R.id.gift_checkout_address_edittext);
		
		ScrollView scrollContainer = (ScrollView)getWindow().findViewById(R.id.gift_checkout_content_layout);
		mCheckOutProvinceSpinner.setOnItemSelectedListener(this);
		mCheckOutCitySpinner.setOnItemSelectedListener(this);
		mCheckOutTownSpinner.setOnItemSelectedListener(this);
		
		scrollContainer.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View v, MotionEvent event) {				
				// Only a drag clears focus, so taps still reach the fields; returning false lets
				// the ScrollView keep handling the scroll.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});
	}	
	/**
	 * 获取省的信息
	 */
	private void getProvinceData() {
		// Provinces are fetched once per activity; after the first load the list is non-null even
		// when empty.
		if (mAddressProvinceListInfo == null) {
			mIsFirst = true;
			// This dialog stays open through the first city load; setCityAdapter closes it, or the
			// else branch below does when there are no provinces.
			showProgressDialog();
			
			new MyAsyncTask<AddressProvinceListInfo>(this) {
				@Override
				public AddressProvinceListInfo callService() 
						throws IOException,	JsonParseException, BizException,ServiceException {
					return new MyAccountService().getProvinceList();
				}

				@Override
				public void onLoaded(AddressProvinceListInfo result)
						throws Exception {
					// A null result or list becomes an empty list, so the adapter and
					// getProvinceNames never meet null.
					if (result != null && result.getAddressProvinceInfolist() != null) {
						mAddressProvinceListInfo = result.getAddressProvinceInfolist();						
					} else {
						mAddressProvinceListInfo = new ArrayList<AddressProvinceInfo>();						
					}
					mProvinceAdapter = new AreaSpinnerAdapter(GiftCheckOutActivity.this, GIFT_CHECK_OUT_PROVINCE_KEY, -1, getNames(GIFT_CHECK_OUT_PROVINCE_KEY, -1));
					mCheckOutProvinceSpinner.setAdapter(mProvinceAdapter);
					// Selecting position 0 leads to onItemSelected for the province spinner, which
					// starts the city load; with no provinces nothing follows, so the dialog is
					// closed here.
					if (mAddressProvinceListInfo.size() > 0) {
						mCheckOutProvinceSpinner.setSelection(0);						
					} else {
						closeProgressDialog();
					}					
				}
			}.executeTask();
		}
	}
	
	/**
	 * @param provinceId
	 * @param isShowLoading
	 */
	private void getCityData(final int provinceId, final boolean isShowLoading) {
		// A cache hit rebuilds the adapter without a request. Because setCityAndTown stores
		// nothing for an empty response, a province with no cities is fetched again each time it
		// is chosen.
		if (!mCityMap.containsKey(provinceId)) {
			if (isShowLoading && !mIsFirst) {showProgressDialog();}
			new MyAsyncTask<AddressCityListInfo>(this) {
				@Override
				public AddressCityListInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
					return new MyAccountService().getCityList(provinceId);
				}
	
				@Override
				public void onLoaded(AddressCityListInfo result) throws Exception {
					// The caches must be filled before setCityAdapter, which reads mCityMap
					// through getNames and the adapter.
					setCityAndTown(result, provinceId);					
					setCityAdapter(provinceId);
				}
			}.executeTask();
		} else {
			setCityAdapter(provinceId);
		}
	}
	
	private void setCityAdapter(int provinceId) {
		// Closes whichever loading dialog is open, after a fresh load or a cache hit alike.
		closeProgressDialog();
		mIsFirst = false;
		String[] citys = getNames(GIFT_CHECK_OUT_CITY_KEY, provinceId);
		mCityAdapter = new AreaSpinnerAdapter(GiftCheckOutActivity.this, GIFT_CHECK_OUT_CITY_KEY, provinceId, citys);
		mCheckOutCitySpinner.setAdapter(mCityAdapter);
		// Selecting the first city cascades into onItemSelected and setTownAdapter. With no
		// cities, both ids become -1, so checkCriteriaData reports the missing city.
		if (citys.length > 0) {
			mCheckOutCitySpinner.setSelection(0);
		} else {
			mSelectTownAddressCityInfo.setCityId(-1);
			mSelectTownAddressCityInfo.setTownId(-1);
		}
	}
	
	private void setTownAdapter(int cityId) {
		String[] towns = getNames(GIFT_CHECK_OUT_TOWN_KEY, cityId);
		mTownAdapter = new AreaSpinnerAdapter(GiftCheckOutActivity.this, GIFT_CHECK_OUT_TOWN_KEY, cityId, towns);
		mCheckOutTownSpinner.setAdapter(mTownAdapter);
		// Same pattern one level down; an empty town list keeps the city id but sets the town id
		// to -1.
		if (towns.length > 0) {
			mCheckOutTownSpinner.setSelection(0);
		} else {
			mSelectTownAddressCityInfo.setTownId(-1);
		}
	}
		
	/** 
	 *设置city和town
	 * @param result
	 * @param provinceId
	 */
	private void setCityAndTown(AddressCityListInfo result, final int provinceId) {
		// The response is a flat list of rows, each carrying city and town fields. The first row
		// seen for each city id becomes that city's entry, and setTown groups all rows with that
		// id. Example: rows (10, t101), (10, t102), (20, t201) give mCityMap[p] = [t101 row, t201
		// row], mTownMap[10] = [t101, t102] and mTownMap[20] = [t201].
		if (result != null && result.getAddressCityInfoList().size() > 0) {
			 if (!mCityMap.containsKey(provinceId)) {
				 Map<Integer,String> tmepMap = new HashMap<Integer,String>();
				 List<AddressCityInfo> cityInfos = new ArrayList<AddressCityInfo>();
				 for (AddressCityInfo item : result.getAddressCityInfoList()) {
					// tmepMap only records which city ids have been seen, so cities keep their
					// order of first appearance without duplicates.
					if (!tmepMap.containsKey(item.getCityId())) {
						cityInfos.add(item);
						tmepMap.put(item.getCityId(), item.getCityName());
						setTown(result, item.getCityId());
					}
				}
				mCityMap.put(provinceId, cityInfos);
			 }
		}
	}
	
	/**
	 * 设置town
	 * @param result
	 * @param cityId
	 */
	private void setTown(AddressCityListInfo result, int cityId) {
		// An existing entry wins: a city id already cached keeps its earlier town list.
		if (!mTownMap.containsKey(cityId)) {
			List<AddressCityInfo> townInfos = new ArrayList<AddressCityInfo>();
			for (AddressCityInfo item : result.getAddressCityInfoList()) {
				if (item.getCityId() == cityId) {
					townInfos.add(item);
				}
			}
			mTownMap.put(cityId, townInfos);
		}
	}
				
	/**
	 * 显示progressDialog
	 */
	private void showProgressDialog() {
		try {
			// Each call creates a new dialog and overwrites the field; any exception while
			// creating or showing it is ignored.
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 关闭progressDialog
	 */
	private void closeProgressDialog() {
		try {
			// Dismisses only a showing dialog; any exception during dismissal is ignored.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}		
	}
	/**
	 * 给spinner添加的data
	 * 
	 * @param type
	 * @param id
	 * @return
	 */
	private String[] getNames(int type, int id) {
		// An unknown type, or an id not yet cached, yields an empty array, never null.
		String[] strings = new String[] {};
		switch(type) {
			case GIFT_CHECK_OUT_PROVINCE_KEY:
				strings = getProvinceNames();
				break;
			case GIFT_CHECK_OUT_CITY_KEY:				
				// City and town arrays come from the same cached lists the adapter reads, so their
				// length matches the adapter's getCount.
				if (mCityMap.containsKey(id)) {
					strings = getCityAndTownNames(mCityMap.get(id), type);
				}
				break;
			case GIFT_CHECK_OUT_TOWN_KEY:
				if (mTownMap.containsKey(id)) {
					strings = getCityAndTownNames(mTownMap.get(id), type);
				}
				break;
			default:
				strings = new String[] {};
				break;	
		}
		return strings;
	}
	
	/**
	 * 
	 * @return
	 */
	private String[] getProvinceNames() {
		String[] strings = null;
		if (mAddressProvinceListInfo != null) {
			// Names keep list order, so spinner index i matches index i in
			// mAddressProvinceListInfo, which getItemId relies on.
			strings = new String[mAddressProvinceListInfo.size()];
			for (int i = 0; i < mAddressProvinceListInfo.size(); i++) {
				strings[i] = mAddressProvinceListInfo.get(i).getProvinceName();
			}
		} else {
			strings = new String[]{};
		}
		return strings;
	}
	
	/**
	 * 
	 * @param list
	 * @param type
	 * @return
	 */
	private String[] getCityAndTownNames(List<AddressCityInfo> list, int type) {
		String[] strings = null;
		if (list != null) {
			strings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				AddressCityInfo  item = list.get(i);
				// The type picks which name to take from the shared AddressCityInfo row; any other
				// type leaves the entries null.
				if (type == GIFT_CHECK_OUT_CITY_KEY) strings[i] = item.getCityName();
				if (type == GIFT_CHECK_OUT_TOWN_KEY) strings[i] = item.getTownName();
			}
		} else {
			strings = new String[]{};
		}
		return strings;
	}
		
	private void checkOut() {
		// Submission needs every field to pass and the user to confirm; the confirm button of the
		// dialog starts the request.
		if (checkCriteriaData()) {
			DialogUtil.getConfirmAlertDialog(this, null, this.getResources().getString(R.string.checkout_goto_thankyou_alert_message), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					goToThankYou();							
				}
					
			}).show();
		}
	}
	
	private void goToThankYou() {				
		// onLoaded closes this dialog whatever the result.
		showProgressDialog();		
		new MyAsyncTask<ServiceMessage<CreateSOResultInfo>>(this) {
			
			@Override
			public ServiceMessage<CreateSOResultInfo> callService()
					throws IOException, JsonParseException, BizException,
					ServiceException {
				// The request is built from the form when callService runs.
				return new GiftMallService().createVoucherOrder(getCriteriaData());
			}

			@Override
			public void onLoaded(
					ServiceMessage<CreateSOResultInfo> result)
					throws Exception {
				closeProgressDialog();
				if (result != null) {
					// A positive code is handled as an error and its description is shown only
					// when non-empty; otherwise the result counts as success only when data is
					// present.
					if (result.getCode() > 0) {
						if (result.getDescription() != null && !"".equals(result.getDescription())) {
							MyMessageBox.show(GiftCheckOutActivity.this, result.getDescription());	
						}						
					} else {
						// On success, the order result and voucher code go to GiftThankYouActivity
						// under these keys, and finishing here keeps the form off the back stack.
						if(result.getData() != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("GIFT_THANK_YOUT_ORDER_RESULT", result.getData());
							bundle.putString("GIFT_THANK_YOUT_VOUCHER_CODE", mGiftCardCode);
							IntentUtil.redirectToNextActivity(GiftCheckOutActivity.this, GiftThankYouActivity.class, bundle);	
							GiftCheckOutActivity.this.finish();
						}
					}
				}
			}			
		}.executeTask();				
	}
	/**
	 * 检查get data的正确性
	 * 
	 * @return
	 */
	private boolean checkCriteriaData() {
		// Checks run in a fixed order and stop at the first failure, so each attempt shows one
		// error. Field errors use the field's hint as the message and take focus; area errors pop
		// up a message box.
		boolean isContinue = false;		
		String contact = getEditText(mCheckOutContactEditText);
		String phone = getEditText(mCheckOutPhoneEditText);
		String cellPhone = getEditText(mCheckOutCellPhoneEditText);
		String zipCode = getEditText(mCheckOutZipCodeEditText);
		String address = getEditText(mCheckOutAddressEditText);
						
		// isEmpty returns true for non-empty text, so this branch fires when the contact is null
		// or "".
		if (!isEmpty(contact)) {
			mCheckOutContactEditText.setError(Html.fromHtml(getEditTextHint(mCheckOutContactEditText)));
			mCheckOutContactEditText.requestFocus();
		} else if(!isPhoneNO(phone)) {
			mCheckOutPhoneEditText.setError(Html.fromHtml(getEditTextHint(mCheckOutPhoneEditText)));
			mCheckOutPhoneEditText.requestFocus();
		} else if (!isMobilePhoneNO(cellPhone)) {
			mCheckOutCellPhoneEditText.setError(Html.fromHtml(getEditTextHint(mCheckOutCellPhoneEditText)));
			mCheckOutCellPhoneEditText.requestFocus();
		} else if (mSelectAddressProvinceInfo.getProvinceId() <= 0) {
			MyMessageBox.show(this, "请选择省份");
		} else if (mSelectTownAddressCityInfo.getCityId() <= 0) {
			MyMessageBox.show(this, "请选择城市");
		} else if (mSelectTownAddressCityInfo.getTownId() <= 0) {
			MyMessageBox.show(this, "请选择区域");
		} else if (!isZipCode(zipCode)){
			mCheckOutZipCodeEditText.setError(Html.fromHtml(getEditTextHint(mCheckOutZipCodeEditText)));
			mCheckOutZipCodeEditText.requestFocus();
		} else if (!isEmpty(address)) {						
			mCheckOutAddressEditText.setError(Html.fromHtml(getEditTextHint(mCheckOutAddressEditText)));
			mCheckOutAddressEditText.requestFocus();
		} else {
			isContinue = true;
		}
		return isContinue;
	}
	/**
	 * 设置GiftVoucherSOReqCriteria的数据
	 * 
	 * @return
	 */
	private GiftVoucherSOReqCriteria getCriteriaData() {
		GiftVoucherSOReqCriteria giftCardCashCriteria = new GiftVoucherSOReqCriteria();
		giftCardCashCriteria.setContact(getEditText(mCheckOutContactEditText));
		giftCardCashCriteria.setPhone(getEditText(mCheckOutPhoneEditText));
		giftCardCashCriteria.setCellPhone(getEditText(mCheckOutCellPhoneEditText));
		giftCardCashCriteria.setZipCode(getEditText(mCheckOutZipCodeEditText));
		giftCardCashCriteria.setAddress(getEditText(mCheckOutAddressEditText));
		
		giftCardCashCriteria.setProductSysNo(mProductSysNo);
		giftCardCashCriteria.setProductCode(mProductCode);
		giftCardCashCriteria.setGiftCardCode(mGiftCardCode);
		
		// The area sys no is the town id, the deepest level. The area text joins the three names
		// with no separator: "P" + "C" + "T" gives "PCT".
		giftCardCashCriteria.setAreaSysNo(mSelectTownAddressCityInfo.getTownId());
		giftCardCashCriteria.setAreaText(mSelectAddressProvinceInfo.getProvinceName() + mSelectTownAddressCityInfo.getCityName() + mSelectTownAddressCityInfo.getTownName());
		return giftCardCashCriteria;
	}
	
	/**
	 * 得到edittext的值
	 * 
	 * @param editText
	 * @return
	 */
	private String getEditText(EditText editText) {
		// Returns null when there is no text; the validators treat null as missing.
		if (editText != null && editText.getText() != null) {
			return editText.getText().toString();
		}
		return null;
	}
	
	/**
	 * 得到edittext的hint
	 * 
	 * @param editText
	 * @return
	 */
	private String getEditTextHint(EditText editText) {
		// Wraps the hint in a font tag for setError's Html text and, as a side effect, requests
		// focus on that field; returns null when there is no hint.
		if (editText != null && editText.getHint() != null) {
			String str = editText.getHint().toString();
			if (str != null && !"".equals(str)) { 
				editText.requestFocus();				
				return "<font color=#434343>" + str + "</font>"; 
			}
		}
		return null;
	}
	
	/**
	 * returns true if str is not empty
	 * 
	 * @param str
	 * @return
	 */
	private boolean isEmpty(String str) {
		// True only for a non-null, non-empty string.
		if (str != null && !"".equals(str)) {
			return true;
		}
		return false;
	}
	
	/**
	 * zipCode
	 * 
	 * @param zipcode
	 * @return
	 */
    private boolean isZipCode(String zipcode) {
    	if (zipcode != null && !"".equals(zipcode)) {    		    		
	    	// Six digits with a non-zero first digit: "123456" passes, while "012345" and "12345"
	    	// fail.
	    	String regex = "^[1-9][0-9]{5}$";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(zipcode);
	        return m.matches();
    	} 
    	return false;
    }
	
    /**
     * phoneNO
     * 
     * @param phoneNO
     * @return
     */
    private boolean isPhoneNO(String phoneNO) {   
    	if (phoneNO != null && !"".equals(phoneNO)) {    		
    		// Two alternatives, with or without hyphens: a 3 to 4 digit prefix, 7 to 8 digits, and
    		// an optional 3 to 4 digit extension. "010-1234567" and "01012345678" pass; "12345"
    		// fails.
    		String str = "^(\\d{3,4}-\\d{7,8}(-\\d{3,4})?)$|^(\\d{3,4}\\d{7,8}(\\d{3,4})?)$";   		    		
        	Pattern p = Pattern.compile(str);   
        	Matcher m = p.matcher(phoneNO);   
        	return m.matches();   
    	} 
    	return false;
    }  
    
    /**
     * cellPhoneNO
     * 
     * @param phoneNO
     * @return
     */
    private boolean isMobilePhoneNO(String phoneNO) {   
    	if (phoneNO != null && !"".equals(phoneNO)) {
    		// Eleven digits, a 1 followed by 3, 5 or 8: "13812345678" passes, "12812345678" fails.
    		String str = "^[1][358][0-9]{9}$";
        	Pattern p = Pattern.compile(str);   
        	Matcher m = p.matcher(phoneNO);   
        	return m.matches();    		
    	} 
    	return false;
    } 
    /** (non-Javadoc)
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter on the address field submits the same way as the title button; the key still
		// passes to super.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			if (getCurrentFocus() != null && getCurrentFocus().getId() == R.id.gift_checkout_address_edittext) {
				checkOut();
			}			
		}
		return super.onKeyUp(keyCode, event);     
	}
			
	/**
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {			
		// Each level stores the id and name read from its adapter, then fills the next level. A
		// province may trigger a fetch, a city rebuilds towns from the cache, and a town is only
		// recorded.
		switch(parent.getId()) {
			case R.id.gift_checkout_province_spinner:
				// getItemId returns -1 for an out-of-range position, which validation then
				// rejects.
				int provinceId = (int)mProvinceAdapter.getItemId(position);
				mSelectAddressProvinceInfo.setProvinceId(provinceId);
				mSelectAddressProvinceInfo.setProvinceName(mProvinceAdapter.getItem(position));
				getCityData(provinceId, true);				
				break;
			case R.id.gift_checkout_city_spinner:
				int cityId = (int)mCityAdapter.getItemId(position);
				mSelectTownAddressCityInfo.setCityId(cityId);
				mSelectTownAddressCityInfo.setCityName(mCityAdapter.getItem(position));
				setTownAdapter(cityId);
				break;
			case R.id.gift_checkout_town_spinner:
				mSelectTownAddressCityInfo.setTownId((int)mTownAdapter.getItemId(position));
				mSelectTownAddressCityInfo.setTownName(mTownAdapter.getItem(position));
				break;
		}																	
	}

	/**
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for confirmation and never calls the default handler, so only the dialog's
		// confirm button closes the screen.
		DialogUtil.getConfirmAlertDialog(this, null, this.getResources().getString(R.string.checkout_exit_alert_message), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				GiftCheckOutActivity.this.finish();							
			}
				
		}).show();
	}
		
	/**
	 * One adapter class serves all three levels. The array given to the super constructor fills
	 * ArrayAdapter's own list, but getCount, getItem and getItemId read the activity's province
	 * list, the city map by province id or the town map by city id, chosen by mType and mId.
	 */
	public class AreaSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
		private Drawable checkedIcon; 
		private Drawable unCheckedIcon;
		
		private int mType = -1;
		private int mId = -1;
		
		public AreaSpinnerAdapter(Context context, int type, int id, String[] strings    ) {
			super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, strings);
			mType = type;
			mId = id;
			checkedIcon = getResources().getDrawable(R.drawable.check_box);
			checkedIcon.setBounds(0,0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			unCheckedIcon = getResources().getDrawable(R.drawable.box);
			// The unchecked icon uses the checked icon's size, so both icons take the same space
			// beside the text.
			unCheckedIcon.setBounds(0,0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// Zero when the level's key is not cached.
			int count = 0;
			switch(mType) {
				case GIFT_CHECK_OUT_PROVINCE_KEY:
					if(mAddressProvinceListInfo != null) count = mAddressProvinceListInfo.size();
					break;
				case GIFT_CHECK_OUT_CITY_KEY:
					if (mCityMap.containsKey(mId)) {
						count = mCityMap.get(mId).size();
					}
					break;
				case GIFT_CHECK_OUT_TOWN_KEY:					
					if (mTownMap.containsKey(mId)) {
						count = mTownMap.get(mId).size();
					}
					break;
			}
			return count;
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getItem(int)
		 */
		@Override
		public String getItem(int position) {
			// Null for a position beyond the list.
			String str = null;
			switch(mType) {
				case GIFT_CHECK_OUT_PROVINCE_KEY:
					if(mAddressProvinceListInfo != null && mAddressProvinceListInfo.size() > position) str = mAddressProvinceListInfo.get(position).getProvinceName();
					break;
				case GIFT_CHECK_OUT_CITY_KEY:
					if (mCityMap.containsKey(mId)) {
						List<AddressCityInfo> list = mCityMap.get(mId);
						if (list != null && list.size() > position) {
							str = list.get(position).getCityName();
						}
					}
					break;
				case GIFT_CHECK_OUT_TOWN_KEY:					
					if (mTownMap.containsKey(mId) && mTownMap.containsKey(mId)) {
						List<AddressCityInfo> list = mTownMap.get(mId);
						if (list != null && list.size() > position) {
							str = list.get(position).getTownName();
						}
					}
					break;
			}
			return str;
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			long id = -1;
			switch(mType) {
				case GIFT_CHECK_OUT_PROVINCE_KEY:
					if(mAddressProvinceListInfo != null && mAddressProvinceListInfo.size() > position) id = mAddressProvinceListInfo.get(position).getProvinceId();
					break;
				case GIFT_CHECK_OUT_CITY_KEY:
					if (mCityMap.containsKey(mId)) {
						List<AddressCityInfo> list = mCityMap.get(mId);
						if (list != null && list.size() > position) {
							id = list.get(position).getCityId();
						}
					}
					break;
				case GIFT_CHECK_OUT_TOWN_KEY:					
					if (mTownMap.containsKey(mId) && mTownMap.containsKey(mId)) {
						List<AddressCityInfo> list = mTownMap.get(mId);
						if (list != null && list.size() > position) {
							 id = list.get(position).getTownId();
						}
					}
					break;
			}
			return id;
		}

		/* (non-Javadoc)
		 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The cast holds only while the drop-down cell layout is a TextView.
			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			int selectedPos = -1;
			switch(mType) {
				case GIFT_CHECK_OUT_PROVINCE_KEY: 
					selectedPos = mCheckOutProvinceSpinner.getSelectedItemPosition();
					break;
				case GIFT_CHECK_OUT_CITY_KEY:
					selectedPos = mCheckOutCitySpinner.getSelectedItemPosition();
					break;
				case GIFT_CHECK_OUT_TOWN_KEY:
					selectedPos = mCheckOutTownSpinner.getSelectedItemPosition();
					break;
			}
			
			// The row at the spinner's current selection gets the checked box on its right; every
			// other row gets the empty box.
			if (selectedPos == position) {
				view.setCompoundDrawables(null, null, checkedIcon, null);
			} else {
				view.setCompoundDrawables(null, null, unCheckedIcon, null);
			}
			return view;
		}	
	}
	
	/**(non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
}
