/*
 * Collects the return address for a return request and submits it. The province list is loaded
 * from MyAccountService. Each selected province then gets one city-list response, which
 * setCityAndTown splits into per-province city lists (mCityMap) and per-city town lists
 * (mTownMap); both are cached, so selecting a province again needs no new request. Selections
 * cascade: province selection loads cities, city selection fills the town spinner, and town
 * selection sets backAreaID. Phone, zip and address start with values from the order extra. The
 * confirm button checks the three ids, copies the fields into the request, asks the user to
 * confirm, then createRMA submits it.
 */
package com.altafen.app2.activity.myaccount;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.altafen.app2.entity.myaccount.AddressCityInfo;
import com.altafen.app2.entity.myaccount.AddressCityListInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceListInfo;
import com.altafen.app2.entity.myaccount.RMAResultInfo;
import com.altafen.app2.entity.myaccount.UIOrderRMAInfo;
import com.altafen.app2.entity.myaccount.UIRMARequestInfo;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货地址Activity
 */
public class RMABackAddressActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * Intent extra key for the serialized UIRMARequestInfo that the confirm button fills in and
	 * submits.
	 */
	public static final String RMA_REQUEST_INFO = "RMA_REQUEST_INFO";

	/**
	 * Boolean extra checked in onCreate; it is false when the extra is absent.
	 */
	public static final String IS_FROM_RMA_REFUND = "IS_FROM_RMA_REFUND";

	public static final String FROM_REFUND_RMA_REQUEST_INFO = "RMA_REQUEST_INFO";

	/**
	 * Intent extra key for the UIOrderRMAInfo that supplies the prefilled phone, zip and address,
	 * and the order id that is sent as sOSysNo.
	 */
	public static final String RMA_BACK_ADDR_ORDER_INFO = "RMA_BACK_ADDR_ORDER_INFO";

	/**
	 * Type keys that tell getNames and AreaSpinnerAdapter which data to read: 1 for the province
	 * list, 2 for mCityMap, 3 for mTownMap.
	 */
	private static final int RMA_BACK_ADDRESS_PROVINCE_KEY = 1;
	private static final int RMA_BACK_ADDRESS_CITY_KEY = 2;
	private static final int RMA_BACK_ADDRESS_TOWN_KEY = 3;
	private UIRMARequestInfo rmaRequestInfo;
	private UIOrderRMAInfo orderRMAInfo;

	/**
	 * Town id of the current town selection, reset to -1 when the city or town selection is
	 * cleared; it is submitted as getbackAreaID.
	 */
	private int backAreaID;

	private ProgressDialog mProgressDialog;

	/**
	 * Null until the province request returns; getProvinceData only fetches while it is null.
	 */
	private List<AddressProvinceInfo> mAddressProvinceListInfo;
	/**
	 * Keyed by province id; each list holds one AddressCityInfo per distinct city id, taken from
	 * its first occurrence in the response.
	 */
	private Map<Integer, List<AddressCityInfo>> mCityMap;
	/**
	 * Keyed by city id; each list holds every response entry with that city id, and each entry
	 * supplies one town.
	 */
	private Map<Integer, List<AddressCityInfo>> mTownMap;
	private Spinner mBackAddrProvinceSpinner;
	private Spinner mBackAddrCitySpinner;
	private Spinner mBackAddrTownSpinner;
	private EditText mBackAddrPhoneEditText;
	private EditText mBackAddrZipCodeEditText;
	private EditText mBackAddrAddressEditText;

	private AreaSpinnerAdapter mProvinceAdapter;
	private AreaSpinnerAdapter mCityAdapter;
	private AreaSpinnerAdapter mTownAdapter;

	/** 选择的省份 */
	private AddressProvinceInfo mSelectAddressProvinceInfo;

	/** 选择的城市 */
	private AddressCityInfo mSelectTownAddressCityInfo;

	/**
	 * True until the first setCityAdapter call, so getCityData does not open a second dialog while
	 * the one from getProvinceData is still showing.
	 */
	private boolean mIsFirst = true; // 是否是第一次读取城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_rma_back_address,
				R.string.rma_return_address_confirm_page_title);
		// Adds this activity to RMAActivityManager's shared list, which RMAHomeActivity clears
		// when the user goes back from it.
		RMAActivityManager.addActivity(this);
		if (getIntent().getBooleanExtra(IS_FROM_RMA_REFUND, false)) {
			rmaRequestInfo = (UIRMARequestInfo) getIntent().getSerializableExtra(
					RMA_REQUEST_INFO);
		} else {
			rmaRequestInfo = (UIRMARequestInfo) getIntent().getSerializableExtra(
					RMA_REQUEST_INFO);
		}
		orderRMAInfo = (UIOrderRMAInfo) getIntent().getSerializableExtra(
				RMA_BACK_ADDR_ORDER_INFO);
		// These selection holders must exist before any spinner listener fires, because
		// onItemSelected and checkCriteriaData read and write their ids.
		mSelectTownAddressCityInfo = new AddressCityInfo();
		mSelectAddressProvinceInfo = new AddressProvinceInfo();
		mCityMap = new HashMap<Integer, List<AddressCityInfo>>();
		mTownMap = new HashMap<Integer, List<AddressCityInfo>>();
		showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are copied into rmaRequestInfo only after validation, and the request is
				// sent only if the user confirms the dialog.
				if (checkCriteriaData()) {
					String phone = mBackAddrPhoneEditText.getText().toString().trim();
					String zipcode = mBackAddrZipCodeEditText.getText().toString().trim();
					String address = mBackAddrAddressEditText.getText().toString().trim();
					rmaRequestInfo.setGetbackAddress(address);
					rmaRequestInfo.setTel(phone);
					rmaRequestInfo.setZip(zipcode);
					// Requires the order extra; if it is missing, orderRMAInfo is null and both
					// this line and setData fail.
					rmaRequestInfo.setsOSysNo(orderRMAInfo.getmSOID());
					rmaRequestInfo.setGetbackAreaID(backAreaID);
					DialogUtil.getConfirmAlertDialog(
							RMABackAddressActivity.this,
							null,
							getResources().getString(
									R.string.rma_goto_sucessful_alert_message),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									createRMA(rmaRequestInfo);
								}
							}).show();
				}
			}

		});
		// findView must run first because the province callback and setData use the views it
		// assigns.
		findView();
		// The request is asynchronous, so the spinners only get adapters later in onLoaded; the
		// selection chain starts from there.
		getProvinceData();
		setData();
		returnPrevious(this);
	}

	/**
	 * 查找控件组件
	 */
	private void findView() {
		mBackAddrProvinceSpinner = (Spinner) findViewById(R.id.rma_back_address_province_spinner);
		mBackAddrCitySpinner = (Spinner) findViewById(R.id.rma_back_address_city_spinner);
		mBackAddrTownSpinner = (Spinner) findViewById(R.id.rma_back_address_town_spinner);
		mBackAddrPhoneEditText = (EditText) findViewById(R.id.rma_back_address_phone_edittext);
		mBackAddrZipCodeEditText = (EditText) findViewById(R.id.rma_back_address_zipcode_edittext);
		mBackAddrAddressEditText = (EditText) findViewById(R.id.rma_back_address_address_edittext);

		mBackAddrProvinceSpinner.setOnItemSelectedListener(this);
		mBackAddrCitySpinner.setOnItemSelectedListener(this);
		mBackAddrTownSpinner.setOnItemSelectedListener(this);

		ScrollView scrollContainer = (ScrollView) getWindow().findViewById(
				R.id.rma_back_address_content_layout);
		// When the user drags, focus is cleared from the edit texts; returning false lets the
		// ScrollView still handle the touch.
		scrollContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					getWindow().getDecorView().clearFocus();
				}
				return false;
			}
		});
	}

	/**
	 * 设置页面数据
	 */
	private void setData() {
		mBackAddrPhoneEditText.setText(orderRMAInfo.getmReceivePhone());
		mBackAddrZipCodeEditText.setText(orderRMAInfo.getmReceiveZip());
		mBackAddrAddressEditText.setText(orderRMAInfo.getmReceiveAddress());
	}

	/** 获取省份 */
	private void getProvinceData() {
		// Runs only while no province list is loaded, so repeated calls do not fetch again.
		if (mAddressProvinceListInfo == null) {
			mIsFirst = true;
			showProgressDialog();
			new MyAsyncTask<AddressProvinceListInfo>(this) {
				@Override
				public AddressProvinceListInfo callService() throws IOException,
						JsonParseException, BizException, ServiceException {
					return new MyAccountService().getProvinceList();
				}

				@Override
				public void onLoaded(AddressProvinceListInfo result) throws Exception {
					if (result != null && result.getAddressProvinceInfolist() != null) {
						mAddressProvinceListInfo = result.getAddressProvinceInfolist();
					} else {
						// A null result or list becomes an empty list, so the adapter gets a count
						// of zero and nothing is selected.
						mAddressProvinceListInfo = new ArrayList<AddressProvinceInfo>();
					}
					mProvinceAdapter = new AreaSpinnerAdapter(
							RMABackAddressActivity.this,
							RMA_BACK_ADDRESS_PROVINCE_KEY,
							-1,
							getNames(RMA_BACK_ADDRESS_PROVINCE_KEY, -1));
					mBackAddrProvinceSpinner.setAdapter(mProvinceAdapter);
					// Selecting position 0 leads to onItemSelected, which starts the city load,
					// and the dialog opened above stays up until setCityAdapter closes it. With no
					// provinces nothing is selected, so the dialog is closed here instead.
					if (mAddressProvinceListInfo.size() > 0) {
						mBackAddrProvinceSpinner.setSelection(0);
					} else {
						closeProgressDialog();
					}

				}
			}.executeTask();
		}
	}

	/**
	 * 根据省份取得城市和区域
	 * 
	 * @param provinceId
	 * @param isShowLoading
	 */
	private void getCityData(final int provinceId, boolean isShowLoading) {
		// A cached province skips the network and rebuilds the city adapter straight from
		// mCityMap.
		if (!mCityMap.containsKey(provinceId)) {
			// The dialog is shown only for later province changes; on the first load the dialog
			// from getProvinceData is still open.
			if (isShowLoading && !mIsFirst) {
				showProgressDialog();
			}
			new MyAsyncTask<AddressCityListInfo>(this) {

				@Override
				public AddressCityListInfo callService() throws IOException,
						JsonParseException, BizException, ServiceException {
					return new MyAccountService().getCityList(provinceId);
				}

				@Override
				public void onLoaded(AddressCityListInfo result) throws Exception {
					// setCityAndTown must run before setCityAdapter so that getNames finds this
					// province's cities. A null or empty response caches nothing, so the city
					// spinner gets an empty adapter and a request is made again the next time this
					// province is chosen.
					setCityAndTown(result, provinceId);
					setCityAdapter(provinceId);
				}
			}.executeTask();
		} else {
			setCityAdapter(provinceId);
		}
	}

	/** 设置城市Adapter */
	private void setCityAdapter(int provinceId) {
		// Closes whichever dialog is open, whether or not a fetch ran. Setting mIsFirst to false
		// lets later province fetches show their own dialog.
		closeProgressDialog();
		mIsFirst = false;
		String[] citys = getNames(RMA_BACK_ADDRESS_CITY_KEY, provinceId);
		mCityAdapter = new AreaSpinnerAdapter(RMABackAddressActivity.this,
				RMA_BACK_ADDRESS_CITY_KEY, provinceId, citys);
		mBackAddrCitySpinner.setAdapter(mCityAdapter);
		// Selecting 0 fires onItemSelected for the city spinner, which in turn fills the town
		// spinner; this is skipped when the list is empty.
		if (citys.length > 0) {
			mBackAddrCitySpinner.setSelection(0);
		}
	}

	/** 设置区域Adapter */
	private void setTownAdapter(int cityId) {
		// Towns come only from mTownMap, which was filled from the city-list response, so no
		// request is made here. An id of -1 matches no key and gives an empty spinner.
		String[] towns = getNames(RMA_BACK_ADDRESS_TOWN_KEY, cityId);
		mTownAdapter = new AreaSpinnerAdapter(RMABackAddressActivity.this,
				RMA_BACK_ADDRESS_TOWN_KEY, cityId, towns);
		mBackAddrTownSpinner.setAdapter(mTownAdapter);
		if (towns.length > 0) {
			mBackAddrTownSpinner.setSelection(0);
		}
	}

	/**
	 * 根据类型keyId 获取相应的name数组
	 * 
	 * @param key
	 * @param id
	 * @return
	 */
	private String[] getNames(int key, int id) {
		// An unknown key or a missing map entry returns an empty array, so the adapters never
		// receive null.
		String[] strings = new String[] {};
		switch (key) {
		case RMA_BACK_ADDRESS_PROVINCE_KEY: // 省份
			strings = getProvinceNames();
			break;
		case RMA_BACK_ADDRESS_CITY_KEY: // 城市
			if (mCityMap.containsKey(id)) {
				strings = getCityAndTownNames(mCityMap.get(id), key);
			}
			break;
		case RMA_BACK_ADDRESS_TOWN_KEY: // 区域
			if (mTownMap.containsKey(id)) {
				strings = getCityAndTownNames(mTownMap.get(id), key);
			}
			break;
		default:
			strings = new String[] {};
			break;
		}
		return strings;
	}

	/**
	 * 获取省份名称
	 * 
	 * @return
	 */
	private String[] getProvinceNames() {
		String[] strings;
		if (mAddressProvinceListInfo != null) {
			strings = new String[mAddressProvinceListInfo.size()];
			for (int i = 0; i < mAddressProvinceListInfo.size(); i++) {
				strings[i] = mAddressProvinceListInfo.get(i).getProvinceName();
			}
		} else {
			strings = new String[] {};
		}
		return strings;
	}

	/**
	 * 根据城市和区域 获取相应的name
	 * 
	 * @param list
	 * @param key
	 * @return
	 */
	private String[] getCityAndTownNames(List<AddressCityInfo> list, int key) {
		String[] strings;
		if (list != null) {
			strings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				AddressCityInfo item = list.get(i);
				// The key decides whether each slot gets the city name or the town name of the
				// same AddressCityInfo item.
				if (key == RMA_BACK_ADDRESS_CITY_KEY) {
					strings[i] = item.getCityName();

				}
				if (key == RMA_BACK_ADDRESS_TOWN_KEY) {
					strings[i] = item.getTownName();

				}
			}
		} else {
			strings = new String[] {};
		}
		return strings;
	}

	/**
	 * 赋值城市和区域
	 * 
	 * @param result
	 * @param provinceId
	 */
	private void setCityAndTown(AddressCityListInfo result, int provinceId) {
		// A null result or an empty list leaves this province out of mCityMap.
		if (result == null || result.getAddressCityInfoList().size() <= 0) {
			return;
		}
		if (!mCityMap.containsKey(provinceId)) {
			// tempMap records which city ids have been seen, so each city is added once. For
			// example, entries (city 5, town 51), (5, 52) and (7, 71) give cities [5, 7], and
			// setTown runs once for each.
			Map<Integer, String> tempMap = new HashMap<Integer, String>();
			List<AddressCityInfo> cityInfos = new ArrayList<AddressCityInfo>();
			for (AddressCityInfo item : result.getAddressCityInfoList()) {
				if (!tempMap.containsKey(item.getCityId())) {
					cityInfos.add(item);
					tempMap.put(item.getCityId(), item.getCityName());
					setTown(result, item.getCityId());
				}
			}
			mCityMap.put(provinceId, cityInfos);
		}
	}

	/**
	 * 设置区域
	 * 
	 * @param result
	 * @param cityId
	 */
	private void setTown(AddressCityListInfo result, int cityId) {
		// Scans the whole response once per city; in the example above, city 5 gets the entries
		// for towns 51 and 52. A city already in mTownMap keeps its existing list.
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
	 * 显示进程Dialog
	 **/
	private void showProgressDialog() {
		// Errors while creating or showing the dialog are ignored. Each call replaces
		// mProgressDialog, so closeProgressDialog can only close the latest dialog.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(
					R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭进程
	 **/
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * OnitemSelectedListener listenter the change of selected item
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each level drives the next one. Ids come from the adapter's getItemId, which returns -1
		// for a position outside its data.
		switch (parent.getId()) {
		case R.id.rma_back_address_province_spinner: // 省份
			int provinceId = (int) mProvinceAdapter.getItemId(position);
			mSelectAddressProvinceInfo.setProvinceId(provinceId);
			mSelectAddressProvinceInfo.setProvinceName(mProvinceAdapter.getItem(position));
			getCityData(provinceId, true);
			break;
		case R.id.rma_back_address_city_spinner: // 城市
			int cityId = (int) mCityAdapter.getItemId(position);
			mSelectTownAddressCityInfo.setCityId(cityId);
			mSelectTownAddressCityInfo.setCityName(mCityAdapter.getItem(position));
			setTownAdapter(cityId);
			break;
		case R.id.rma_back_address_town_spinner: // 区域
			mSelectTownAddressCityInfo.setTownId((int) mTownAdapter.getItemId(position));
			mSelectTownAddressCityInfo.setTownName(mTownAdapter.getItem(position));
			// The town id chosen here is the value the confirm button submits.
			backAreaID = mSelectTownAddressCityInfo.getTownId();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clearing a level resets its id to -1 so that checkCriteriaData rejects it. Clearing the
		// city also empties the town spinner through setTownAdapter(-1).
		switch (parent.getId()) {
		case R.id.rma_back_address_province_spinner: // 省份
			mSelectAddressProvinceInfo.setProvinceId(-1);
			break;
		case R.id.rma_back_address_city_spinner: // 城市
			mSelectTownAddressCityInfo.setCityId(-1);
			mSelectTownAddressCityInfo.setTownId(-1);
			backAreaID = -1;
			setTownAdapter(-1);
			break;
		case R.id.rma_back_address_town_spinner: // 区域
			mSelectTownAddressCityInfo.setTownId(-1);
			backAreaID = -1;
			break;
		default:
			break;
		}
	}

	/**
	 * 检查页面数据的正确性
	 * 
	 * @return
	 */
	private boolean checkCriteriaData() {
		// Checks province, then city, then town. It shows a message box for the first id that is
		// zero or negative and returns true only when all three are positive.
		boolean validate = false;
		 if(mSelectAddressProvinceInfo.getProvinceId() <= 0) {
			MyMessageBox.show(this, "\u8bf7\u9009\u62e9\u7701\u4efd");
		} else if (mSelectTownAddressCityInfo.getCityId() <= 0) {
			MyMessageBox.show(this, "\u8bf7\u9009\u62e9\u57ce\u5e02");
		} else if (mSelectTownAddressCityInfo.getTownId() <= 0) {
			MyMessageBox.show(this, "\u8bf7\u9009\u62e9\u533a\u57df");
		} else {
			validate = true;
		}
		return validate;

	}

	/**
	 * 申请退货申请
	 * 
	 * @param requestInfo
	 */
	private void createRMA(final UIRMARequestInfo requestInfo) {
		// Exceptions caught in doInBackground are turned into errorMessage and a null result,
		// which onPostExecute shows on the UI thread.
		new AsyncTask<Void, Void, ServiceMessage<RMAResultInfo>>() {
			String errorMessage = null;

			@Override
			protected ServiceMessage<RMAResultInfo> doInBackground(Void... params) {
				try {
					return new MyAccountService().createRMA(requestInfo);
				} catch (JsonParseException e) {
					errorMessage = getResources().getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMessage = getResources().getString(R.string.web_io_error_message);
				} catch (ServiceException e) {
					// isClientError decides whether the client-error or server-error text is
					// shown.
					if (e.isClientError()) {
						errorMessage = getResources().getString(
								R.string.web_client_error_message);
					} else {
						errorMessage = getResources().getString(
								R.string.web_server_error_message);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(ServiceMessage<RMAResultInfo> result) {
				super.onPostExecute(result);
				if (result == null) {
					MyToast.show(RMABackAddressActivity.this, errorMessage);
					return;
				}
				// Code 0 means success: the result data goes to RMAApplySuccessActivity under the
				// key RMA_SUCESS_MESSAGE. Any other code shows the server's description and keeps
				// this page open.
				if (result.getCode() == 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("RMA_SUCESS_MESSAGE", result.getData());
					IntentUtil.redirectToNextActivity(RMABackAddressActivity.this,
							RMAApplySuccessActivity.class, bundle);
				} else {
					MyToast.show(RMABackAddressActivity.this, result.getDescription());
				}

			}
		}.execute();

	}

	/**
	 * getCount, getItem and getItemId read the activity's province list, or the mCityMap or
	 * mTownMap entry for mId, according to mType. The array passed to super is built by getNames
	 * from the same data.
	 */
	public class AreaSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
		private int mType = -1;

		private int mId = -1;
		private Drawable checkedIcon;
		private Drawable unCheckedIcon;

		public AreaSpinnerAdapter(Context context, int type, int id, String[] strings) {
			super(context, R.layout.myaccount_shippingaddress_edit_spinner_item, strings);
			mType = type;
			mId = id;
			checkedIcon = getResources().getDrawable(R.drawable.check_box);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(),
					checkedIcon.getMinimumHeight());
			unCheckedIcon = getResources().getDrawable(R.drawable.box);
			// The unchecked icon uses the checked icon's size, so both icons draw at the same
			// size.
			unCheckedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(),
					checkedIcon.getMinimumHeight());
			setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		}

		@Override
		public int getCount() {
			// The count is 0 when the type is unknown or there is no entry for mId.
			int count = 0;
			switch (mType) {
			case RMA_BACK_ADDRESS_PROVINCE_KEY:
				if (mAddressProvinceListInfo != null) {
					count = mAddressProvinceListInfo.size();
				}
				break;
			case RMA_BACK_ADDRESS_CITY_KEY:
				if (mCityMap.containsKey(mId)) {
					count = mCityMap.get(mId).size();
				}
				break;
			case RMA_BACK_ADDRESS_TOWN_KEY:
				if (mTownMap.containsKey(mId)) {
					count = mTownMap.get(mId).size();
				}
				break;
			default:
				break;
			}
			return count;
		}

		@Override
		public String getItem(int position) {
			// Returns null for a position outside the data.
			String name = null;
			switch (mType) {
			case RMA_BACK_ADDRESS_PROVINCE_KEY:
				if (mAddressProvinceListInfo != null
						&& mAddressProvinceListInfo.size() > position) {
					name = mAddressProvinceListInfo.get(position).getProvinceName();
				}
				break;
			case RMA_BACK_ADDRESS_CITY_KEY:
				if (mCityMap.containsKey(mId)) {
					List<AddressCityInfo> list = mCityMap.get(mId);
					if (list != null && list.size() > position) {
						name = list.get(position).getCityName();
					}
				}
				break;
			case RMA_BACK_ADDRESS_TOWN_KEY:
				if (mTownMap.containsKey(mId) && mTownMap.containsKey(mId)) {
					List<AddressCityInfo> list = mTownMap.get(mId);
					if (list != null && list.size() > position) {
						name = list.get(position).getTownName();
					}
				}
				break;
			default:
				break;
			}

			return name;
		}

		@Override
		public long getItemId(int position) {
			long id = -1;
			switch (mType) {
			case RMA_BACK_ADDRESS_PROVINCE_KEY:
				if (mAddressProvinceListInfo != null
						&& mAddressProvinceListInfo.size() > position) {
					id = mAddressProvinceListInfo.get(position).getProvinceId();
				}
				break;
			case RMA_BACK_ADDRESS_CITY_KEY:
				if (mCityMap.containsKey(mId)) {
					List<AddressCityInfo> list = mCityMap.get(mId);
					if (list != null && list.size() > position) {
						id = list.get(position).getCityId();
					}
				}
				break;
			case RMA_BACK_ADDRESS_TOWN_KEY:
				if (mTownMap.containsKey(mId) && mTownMap.containsKey(mId)) {
					List<AddressCityInfo> list = mTownMap.get(mId);
					if (list != null && list.size() > position) {
						id = list.get(position).getTownId();
					}
				}
				break;
			default:
				break;
			}
			return id;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The row whose position matches its spinner's current selection gets the check icon;
			// every other row gets the empty box.
			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			int selectedPos = -1;
			switch (mType) {
			case RMA_BACK_ADDRESS_PROVINCE_KEY:
				selectedPos = mBackAddrProvinceSpinner.getSelectedItemPosition();
				break;
			case RMA_BACK_ADDRESS_CITY_KEY:
				selectedPos = mBackAddrCitySpinner.getSelectedItemPosition();
				break;
			case RMA_BACK_ADDRESS_TOWN_KEY:
				selectedPos = mBackAddrTownSpinner.getSelectedItemPosition();
				break;
			default:
				break;
			}
			if (selectedPos == position) {
				view.setCompoundDrawables(null, null, checkedIcon, null);
			} else {
				view.setCompoundDrawables(null, null, unCheckedIcon, null);
			}

			return view;
		}
	}

	/**
	 * Going back asks for confirmation and only finishes if the user confirms.
	 */
	@Override
	public void onBackPressed() {
		DialogUtil.getConfirmAlertDialog(this, null,
				getResources().getString(R.string.rma_back_addr_exit_alert_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RMABackAddressActivity.this.finish();
					}
				}).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
