/*
 * Form for creating, editing or deleting one shipping address, with chained spinners for province,
 * city and district. Provinces come from the service once. Cities and districts arrive together as
 * rows, each a district with its city, and setCityAndTown groups them into mCityMap and mTownMap
 * so each province is fetched once. Picking a province fills the cities, which fills the
 * districts, through onItemSelected. In edit mode the detail call runs first, so the current
 * province and city are cached before the province list arrives. Save and delete call the service
 * and return to the list with a result bundle.
 */
package com.altafen.app2.activity.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.myaccount.AddressCityInfo;
import com.altafen.app2.entity.myaccount.AddressCityListInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceInfo;
import com.altafen.app2.entity.myaccount.AddressProvinceListInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressDetailInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址编辑：新增、修改或删除一个收货地址，由 ShippingAddressListActivity 打开并等待结果。
 * 结果总带 "checkout shipping address id"：保存后为 RESULT_OK 和要选中的地址（修改的地址，新增时为传入的选中地址）；
 * 删除或返回为 RESULT_CANCELED，删除的正是选中的地址时为 -1。
 */
public class ShippingAddressEditActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	public static final String IS_EDIT_KEY = "IS_EDIT_SHIPPING_ADDRESS_EDIT_FLAG";

	public static final String ADDRESS_ID_KEY = "SHIPPING_ADDRESS_EDIT_ID";

	/**
	 * Key of the one extra the result always carries; it is used both to receive the selected id
	 * and to return it.
	 */
	public static final String SELECTED_ADDRESS_ID_KEY = "checkout shipping address id";

	private boolean mIsEdit;

	/**
	 * Stays 0 when adding, and save sends it as the sysno.
	 */
	private int mAddressID;

	/** 结算中选中的地址 */
	private int mSelectedAddressID;

	private EditText mContactEditText;
	private EditText mCellPhoneEditText;
	private EditText mPhoneEditText;
	private EditText mAddressEditText;
	private EditText mZipCodeEditText;
	private CheckBox mDefaultCheckBox;
	private Spinner mProvinceSpinner;
	private Spinner mCitySpinner;
	private Spinner mTownSpinner;

	/**
	 * Index i in this list matches position i in the province spinner, which onItemSelected relies
	 * on.
	 */
	private List<AddressProvinceInfo> mProvinces = new ArrayList<AddressProvinceInfo>();

	/** 各省的城市（每个城市取其第一行），按省份编号 */
	private Map<Integer, List<AddressCityInfo>> mCityMap = new HashMap<Integer, List<AddressCityInfo>>();

	/** 各城市的区县，按城市编号 */
	private Map<Integer, List<AddressCityInfo>> mTownMap = new HashMap<Integer, List<AddressCityInfo>>();

	/**
	 * Cities of the province now shown, in spinner order; replaced on each province change.
	 */
	private List<AddressCityInfo> mCities = new ArrayList<AddressCityInfo>();

	/**
	 * Districts of the city now shown, in spinner order; selectedTownId reads the selection
	 * through this list.
	 */
	private List<AddressCityInfo> mTowns = new ArrayList<AddressCityInfo>();

	/** 修改时原地址的省份和区县，用于初始选中 */
	private int mCurrentProvinceId;
	/**
	 * Holds the saved city and district ids; the city and district spinners prefer them on every
	 * refill, not just the first.
	 */
	private AddressCityInfo mCurrentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsEdit = getIntent().getBooleanExtra(IS_EDIT_KEY, false);
		mAddressID = getIntent().getIntExtra(ADDRESS_ID_KEY, 0);
		mSelectedAddressID = getIntent().getIntExtra(SELECTED_ADDRESS_ID_KEY, 0);
		putContentView(R.layout.myaccount_shipping_address_edit,
				mIsEdit ? R.string.myaccount_shippingaddress_edittext : R.string.myaccount_shippingaddress_button_add);
		// 返回时也要带回结果，地址列表读取它
		setResult(RESULT_CANCELED, new Intent().putExtras(resultBundle(mSelectedAddressID)));
		findView();
		if (mIsEdit) {
			// In edit mode getProvinces runs only after the detail reply, so mCurrentProvinceId is
			// set before provinces are matched.
			getAddressDetail();
		} else {
			getProvinces();
		}
		returnPrevious(this);
	}

	private void findView() {
		mContactEditText = (EditText) findViewById(R.id.myaccount_shippingaddress_edit_contact);
		mCellPhoneEditText = (EditText) findViewById(R.id.myaccount_shippingaddress_edit_cellphone);
		mPhoneEditText = (EditText) findViewById(R.id.myaccount_shippingaddress_edit_phone);
		mAddressEditText = (EditText) findViewById(R.id.myaccount_shippingaddress_edit_address);
		mZipCodeEditText = (EditText) findViewById(R.id.myaccount_shippingaddress_edit_zipcode);
		mDefaultCheckBox = (CheckBox) findViewById(R.id.myaccount_shippingaddress_edit_default);
		mProvinceSpinner = (Spinner) findViewById(R.id.myaccount_shippingaddress_edit_province_spinner);
		mCitySpinner = (Spinner) findViewById(R.id.myaccount_shippingaddress_edit_city_spinner);
		mTownSpinner = (Spinner) findViewById(R.id.myaccount_shippingaddress_edit_town_spinner);
		mProvinceSpinner.setOnItemSelectedListener(this);
		mCitySpinner.setOnItemSelectedListener(this);
		findViewById(R.id.myaccount_shippingaddress_edit_save_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		Button deleteButton = (Button) findViewById(R.id.myaccount_shippingaddress_edit_delete_button);
		deleteButton.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getConfirmAlertDialogWithNegativeBtn(ShippingAddressEditActivity.this, null,
						getString(R.string.myaccount_shippingaddress_delete_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delete();
							}
						}, null).show();
			}
		});
	}

	/** 修改：取地址详情，填入各栏，其省份的城市和区县直接缓存 */
	private void getAddressDetail() {
		new MyAsyncTask<ShippingAddressDetailInfo>(this) {
			@Override
			public ShippingAddressDetailInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new MyAccountService().getShippingAddressDetailInfo(customerID(), mAddressID);
			}

			@Override
			public void onLoaded(ShippingAddressDetailInfo result) throws Exception {
				if (result != null && result.getShippingAddressInfo() != null) {
					ShippingAddressInfo address = result.getShippingAddressInfo();
					mContactEditText.setText(address.getContact());
					mCellPhoneEditText.setText(address.getCellPhone());
					mPhoneEditText.setText(address.getPhone());
					mAddressEditText.setText(address.getAddress());
					mZipCodeEditText.setText(address.getZipCode());
					// The server marks the default address with 1; any other value leaves the box
					// unchecked.
					mDefaultCheckBox.setChecked(address.getIsDefault() == 1);
					if (result.getCurrentProvince() != null && result.getCurrentCity() != null) {
						mCurrentProvinceId = result.getCurrentProvince().getProvinceId();
						mCurrentCity = result.getCurrentCity();
						// The detail reply already lists this province's districts, so they are
						// cached and the later province selection does not fetch them again.
						setCityAndTown(result.getAddressCityInfoList(), mCurrentProvinceId);
					}
				}
				// Called even when the detail is missing, so the province list still loads;
				// mCurrentProvinceId then stays 0.
				getProvinces();
			}
		}.executeTask();
	}

	private void getProvinces() {
		new MyAsyncTask<AddressProvinceListInfo>(this) {
			@Override
			public AddressProvinceListInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new MyAccountService().getProvinceList();
			}

			@Override
			public void onLoaded(AddressProvinceListInfo result) throws Exception {
				if (result != null && result.getAddressProvinceInfolist() != null) {
					// A null reply keeps the previous list, which is empty the first time.
					mProvinces = result.getAddressProvinceInfolist();
				}
				List<String> names = new ArrayList<String>();
				int selection = 0;
				for (int i = 0; i < mProvinces.size(); i++) {
					names.add(mProvinces.get(i).getProvinceName());
					// Matches the edited address's province; when none matches, position 0 is
					// used.
					if (mProvinces.get(i).getProvinceId() == mCurrentProvinceId) {
						selection = i;
					}
				}
				mProvinceSpinner.setAdapter(newAdapter(names));
				if (names.size() > 0) {
					// Selection changes reach onItemSelected, which loads that province's cities.
					mProvinceSpinner.setSelection(selection);
				}
			}
		}.executeTask();
	}

	/** 省份选定后取其城市（已缓存的不再取） */
	private void getCities(final int provinceId) {
		// The detail reply in edit mode may already have cached this province.
		if (mCityMap.containsKey(provinceId)) {
			setCityAdapter(provinceId);
			return;
		}
		new MyAsyncTask<AddressCityListInfo>(this) {
			@Override
			public AddressCityListInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new MyAccountService().getCityList(provinceId);
			}

			@Override
			public void onLoaded(AddressCityListInfo result) throws Exception {
				if (result != null) {
					setCityAndTown(result.getAddressCityInfoList(), provinceId);
				}
				// Runs even on a null reply, which gives empty city and district spinners.
				setCityAdapter(provinceId);
			}
		}.executeTask();
	}

	/** 每行是一个区县和它的城市：按城市编号分组（省份已缓存时不再分组：同一省份的第二个回复） */
	private void setCityAndTown(List<AddressCityInfo> rows, int provinceId) {
		if (rows == null || rows.size() == 0 || mCityMap.containsKey(provinceId)) {
			return;
		}
		List<AddressCityInfo> cities = new ArrayList<AddressCityInfo>();
		for (AddressCityInfo row : rows) {
			// The first row seen for a city becomes that city's entry. For example, rows (city 5,
			// town 51), (city 5, town 52) and (city 6, town 61) give cities [5, 6], with towns 5 →
			// [51, 52] and 6 → [61].
			if (!mTownMap.containsKey(row.getCityId())) {
				mTownMap.put(row.getCityId(), new ArrayList<AddressCityInfo>());
				cities.add(row);
			}
			mTownMap.get(row.getCityId()).add(row);
		}
		mCityMap.put(provinceId, cities);
	}

	private void setCityAdapter(int provinceId) {
		mCities = mCityMap.containsKey(provinceId) ? mCityMap.get(provinceId) : new ArrayList<AddressCityInfo>();
		List<String> names = new ArrayList<String>();
		int selection = 0;
		for (int i = 0; i < mCities.size(); i++) {
			names.add(mCities.get(i).getCityName());
			if (mCurrentCity != null && mCities.get(i).getCityId() == mCurrentCity.getCityId()) {
				selection = i;
			}
		}
		mCitySpinner.setAdapter(newAdapter(names));
		if (names.size() > 0) {
			mCitySpinner.setSelection(selection);
		}
		// Districts are filled right away for the selected city, without waiting for the city
		// spinner to report it; -1 is passed when there are no cities.
		setTownAdapter(names.size() > 0 ? mCities.get(selection).getCityId() : -1);
	}

	private void setTownAdapter(int cityId) {
		mTowns = mTownMap.containsKey(cityId) ? mTownMap.get(cityId) : new ArrayList<AddressCityInfo>();
		List<String> names = new ArrayList<String>();
		int selection = 0;
		for (int i = 0; i < mTowns.size(); i++) {
			names.add(mTowns.get(i).getTownName());
			if (mCurrentCity != null && mTowns.get(i).getTownId() == mCurrentCity.getTownId()) {
				selection = i;
			}
		}
		mTownSpinner.setAdapter(newAdapter(names));
		if (names.size() > 0) {
			mTownSpinner.setSelection(selection);
		}
	}

	private ArrayAdapter<String> newAdapter(List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myaccount_shippingaddress_edit_spinner_item, names);
		adapter.setDropDownViewResource(R.layout.myaccount_shippingaddress_edit_spinner_cell);
		return adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position checks skip positions that the backing lists do not hold.
		if (parent == mProvinceSpinner && position < mProvinces.size()) {
			getCities(mProvinces.get(position).getProvinceId());
		} else if (parent == mCitySpinner && position < mCities.size()) {
			setTownAdapter(mCities.get(position).getCityId());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** 选中的区县编号，没有时为 0 */
	private int selectedTownId() {
		int position = mTownSpinner.getSelectedItemPosition();
		// A position of -1 (nothing selected) or past the end of the list gives 0, which check
		// rejects.
		return position >= 0 && position < mTowns.size() ? mTowns.get(position).getTownId() : 0;
	}

	private String getValue(EditText editText) {
		return editText.getText().toString().trim();
	}

	private boolean check() {
		EditText wrong = null;
		int message = 0;
		if (StringUtil.isEmpty(getValue(mContactEditText))) {
			wrong = mContactEditText;
			message = R.string.myaccount_shippingaddress_contact_error;
		} else if (!getValue(mCellPhoneEditText).matches("^1\\d{10}$")) {
			wrong = mCellPhoneEditText;
			message = R.string.myaccount_shippingaddress_cellphone_error;
		} else if (selectedTownId() <= 0) {
			// The area has no text field to flag, so it shows a toast and returns at once.
			MyToast.show(this, getString(R.string.myaccount_shippingaddress_area_error));
			return false;
		} else if (StringUtil.isEmpty(getValue(mAddressEditText))) {
			wrong = mAddressEditText;
			message = R.string.myaccount_shippingaddress_address_error;
		}
		// Only the first failing field, in form order, gets the error and the focus.
		if (wrong != null) {
			wrong.setError(getString(message));
			wrong.requestFocus();
			return false;
		}
		return true;
	}

	private void save() {
		if (!check()) {
			return;
		}
		final ShippingAddressInfo address = new ShippingAddressInfo();
		address.setSysNo(mAddressID);
		address.setContact(getValue(mContactEditText));
		// The contact name fills both the contact and the receiver fields.
		address.setReceiveName(getValue(mContactEditText));
		address.setCellPhone(getValue(mCellPhoneEditText));
		address.setPhone(getValue(mPhoneEditText));
		// The district id is what is sent as the address area.
		address.setAddressAreaID(selectedTownId());
		address.setAddress(getValue(mAddressEditText));
		address.setZipCode(getValue(mZipCodeEditText));
		address.setIsDefault(mDefaultCheckBox.isChecked() ? 1 : 0);
		new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				MyAccountService service = new MyAccountService();
				return mIsEdit ? service.updateShippingAddress(customerID(), address)
						: service.createShippingAddress(customerID(), address);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				// Status 1 means success; any other status shows the server's description and the
				// form stays open, and a null result shows nothing.
				if (result != null && result.getStatus() == 1) {
					// On success the list gets RESULT_OK with the edited address id, or for a new
					// address the id that was already selected.
					IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this, ShippingAddressListActivity.class,
							resultBundle(mIsEdit ? mAddressID : mSelectedAddressID), RESULT_OK);
				} else if (result != null) {
					MyToast.show(ShippingAddressEditActivity.this, result.getDescription());
				}
			}
		}.executeTask();
	}

	private void delete() {
		new MyAsyncTask<CommonResultInfo>(this) {
			@Override
			public CommonResultInfo callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new MyAccountService().removeShippingAddress(customerID(), mAddressID);
			}

			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				if (result != null && result.getStatus() == 1) {
					// If the deleted address was the selected one, -1 tells the list that none is
					// selected now.
					IntentUtil.redirectToMainActivity(ShippingAddressEditActivity.this, ShippingAddressListActivity.class,
							resultBundle(mAddressID == mSelectedAddressID ? -1 : mSelectedAddressID), RESULT_CANCELED);
				} else if (result != null) {
					MyToast.show(ShippingAddressEditActivity.this, result.getDescription());
				}
			}
		}.executeTask();
	}

	private Bundle resultBundle(int selectedAddressID) {
		Bundle bundle = new Bundle();
		bundle.putInt(SELECTED_ADDRESS_ID_KEY, selectedAddressID);
		return bundle;
	}

	private String customerID() {
		// Assumes a logged-in customer.
		return CustomerAccountManager.getInstance().getCustomer().getId();
	}
}
