/*
 * Shows a list of pickup stores loaded through ProductService, lets the user narrow it to one area
 * through a dialog, and opens a map or detail screen from it. getData runs a CBContentResolver
 * whose onLoaded fills the store list, builds the area adapter and keeps the area list. The area
 * dialog is built from that list, and picking an area starts a second resolver in
 * getAreaVendorStoreInfo that replaces only the store list. mStoreAroundInfo is shared by both
 * loads and passed to the map screen, so the map gets whichever store list was loaded last. Both
 * buttons are disabled while a load is running and are re-enabled in onLoaded, even when the
 * result is null.
 */
package com.altafen.app2.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.StoreAroundInfo;
import com.altafen.app2.entity.product.VendorAreaInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自提点列表
 */
public class OysdListActivity extends Activity implements View.OnClickListener {
	private Button mAreaButton;
	private Button mMapButton;
	private ListView areaNameListView;
	private HomeOysdListAdapter mOysdlistaAdapter;
	private OysdAreaFilterListAdapter mFilterListAdapter;
	/**
	 * Resolver for the first load, which returns all stores together with the area list.
	 */
	private CBContentResolver<StoreAroundInfo> mResolver;
	/**
	 * Resolver for one area's stores; a new one is created on every area pick.
	 */
	private CBContentResolver<List<VendorStoreInfo>> mAResolver;

	/**
	 * Shared by both adapters' getView; it is set in onCreate before either adapter can exist.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Last loaded store data, and what the map button hands on. It is null if the first load
	 * returned null, until an area load creates it.
	 */
	private StoreAroundInfo mStoreAroundInfo;
	/**
	 * Area list from the first load; it stays null if that load returned null, and then the area
	 * button opens nothing.
	 */
	private List<VendorAreaInfo> areaInfoslist;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_oysd_list);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// findView must run before getData, because getData disables the buttons it looks up.
		findView();
		getData();
	}

	private void findView() {
		mAreaButton = (Button) findViewById(R.id.oysd_list_area_button);
		mMapButton = (Button) findViewById(R.id.oysd_list_map_button);
		mAreaButton.setOnClickListener(this);
		mMapButton.setOnClickListener(this);
	}

	private void getData() {
		// Blocks the area dialog and the map until data has arrived, since both read fields that
		// the load fills.
		mAreaButton.setEnabled(false);
		mMapButton.setEnabled(false);
		// 获取所有自提门店信息
		mResolver = new CBContentResolver<StoreAroundInfo>() {
			@Override
			public StoreAroundInfo query() throws JsonParseException,
					IOException, ServiceException {
				ProductService service = new ProductService();
				return service.getVendorStoreAllInfo();
			}

			@Override
			public void onLoaded(StoreAroundInfo result) {
				// Assigned even when null, so a null result leaves the map button passing null.
				mStoreAroundInfo = result;
				if (result != null) {
					setPageContent(result.getStoreList());
					// 设置区域筛选列表
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					view = inflater.inflate(R.layout.arealist_popwindow, null);
					areaNameListView = (ListView) view
							.findViewById(R.id.arealist_listview);
					mFilterListAdapter = new OysdAreaFilterListAdapter(
							OysdListActivity.this, result.getAreaList());
					areaNameListView.setAdapter(mFilterListAdapter);
					// This is the list that the area dialog indexes into, so its order must match
					// the adapter's order.
					areaInfoslist = result.getAreaList();

				}
				// Runs for null results too, so the buttons never stay disabled after a completed
				// load.
				mAreaButton.setEnabled(true);
				mMapButton.setEnabled(true);
			}
		};

		// The observer is given the content root and the list, loading and error view ids, and is
		// attached before startQuery is called.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.oysd_list_layout, R.id.loading,
				R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/** 构建区域筛选列表 */
	private AlertDialog AreaListDialog() {
		// The names array keeps the order of areaInfoslist, so the dialog's index maps straight
		// back to an area; for example, clicking the third name gives which = 2 and
		// areaInfoslist.get(2).
		List<String> areaNameList = new ArrayList<String>(
				areaInfoslist.size());
		for (int i = 0; i < areaInfoslist.size(); i++) {
			areaNameList.add(areaInfoslist.get(i).getName());
		}
		String[] areaNames = new String[areaNameList.size()];
		areaNameList.toArray(areaNames);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("区域筛选").setItems(areaNames,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the field at click time, so it uses the area list that was current
						// when the dialog was shown.
						final int sysNo = areaInfoslist.get(which).getSysNo();
						getAreaVendorStoreInfo(sysNo);
					}
				});

		return builder.create();
	}

	/**
	 * Replaces the store list with the stores of one area. The area list is not touched, so the
	 * filter dialog still offers every area afterwards.
	 */
	private void getAreaVendorStoreInfo(final int areaSysNo) {
		mAreaButton.setEnabled(false);
		mMapButton.setEnabled(false);
		mAResolver = new CBContentResolver<List<VendorStoreInfo>>() {

			@Override
			public List<VendorStoreInfo> query() throws IOException,
					ServiceException, BizException {
				ProductService service = new ProductService();
				return service.getAreaVendorStoreInfo(areaSysNo);
			}

			@Override
			public void onLoaded(List<VendorStoreInfo> result) {
				if (result != null) {
					// If the first load returned null, a fresh StoreAroundInfo is made so the map
					// button still has this area's stores; only its store list is set here.
					if (mStoreAroundInfo == null) {
						mStoreAroundInfo = new StoreAroundInfo();
					}
					// Only the store list is swapped; the area list from the first load stays in
					// mStoreAroundInfo for the map screen's own filter.
					mStoreAroundInfo.setStoreList(result);
					setPageContent(result);
				}
				mAreaButton.setEnabled(true);
				mMapButton.setEnabled(true);
			}
		};

		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.oysd_list_layout, R.id.loading,
				R.id.error);
		observer.setResolver(mAResolver);
		mAResolver.setVisible(true);
		mAResolver.startQuery();
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one. The list must be
	 * non-null, because getCount calls size on it.
	 */
	private void setPageContent(List<VendorStoreInfo> list) {
		mOysdlistaAdapter = new HomeOysdListAdapter(this, list);
		ListView mListView = (ListView) findViewById(R.id.home_oysd_listview);
		mListView.setAdapter(mOysdlistaAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oysd_list_area_button: {// 区域筛选

			// An empty or missing area list gives no dialog, so the click does nothing.
			if (areaInfoslist != null && areaInfoslist.size() > 0) {
				AlertDialog dialog = AreaListDialog();
				dialog.show();
			}
			break;
		}
		case R.id.oysd_list_map_button: {// 显示地图
			Bundle bundle=new Bundle();
			// Carries the full data, which may be null; the map screen then shows no markers and
			// no area button, because it checks this extra.
			bundle.putSerializable(OysdMapActivity.OYSD_MAP_STORE_AROUND_INFO_KEY, mStoreAroundInfo);
			IntentUtil.redirectToNextActivity(this, OysdMapActivity.class,bundle);
			break;
		}
		}

	}

	// 自提点_listView 适配器
	private class HomeOysdListAdapter extends BaseAdapter {

		/**
		 * Rows are read straight from this list with no copy, so it must not change while it is
		 * shown.
		 */
		private List<VendorStoreInfo> listinfo;
		private Context mContext;

		public HomeOysdListAdapter(Context context, List<VendorStoreInfo> info) {
			mContext = context;
			listinfo = info;
		}

		@Override
		public int getCount() {
			return listinfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listinfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VendorStoreInfo info = (VendorStoreInfo) getItem(position);
			HomeOysdListAdapterViewHolder viewHolder = null;
			// A recycled view without a tag is treated like no view, and a fresh row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new HomeOysdListAdapterViewHolder();

				convertView = mLayoutInflater.inflate(
						R.layout.home_oysd_list_item, null);
				viewHolder.convertView = convertView;
				viewHolder.itemTitleTextView = (TextView) convertView
						.findViewById(R.id.home_oysd_item_title_textview);
				viewHolder.itemPhoneTextView = (TextView) convertView
						.findViewById(R.id.home_oysd_item_phone_textview);
				viewHolder.itemContentTextView = (TextView) convertView
						.findViewById(R.id.home_oysd_item_content_textview);
				viewHolder.itemLocalImageView = (ImageView) convertView
						.findViewById(R.id.home_oysd_item_local_imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HomeOysdListAdapterViewHolder) convertView
						.getTag();
			}
			// Listeners are set again on every bind, so a recycled row always opens the store it
			// currently shows.
			fillViewHolderData(viewHolder, info);

			return convertView;
		}

		private void fillViewHolderData(HomeOysdListAdapterViewHolder viewHolder,
				final VendorStoreInfo info) {
			viewHolder.itemTitleTextView.setText(info.getmName());
			viewHolder.itemPhoneTextView.setText(info.getmTelephone());
			viewHolder.itemContentTextView.setText(info.getmAddress());
			// A tap on the row opens the detail screen. The icon opens the map with only the
			// single-store key, so the map shows just this store and hides its area filter.
			viewHolder.convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("OYSD_DETAIL_INFO", info);
					IntentUtil.redirectToNextActivity(OysdListActivity.this,
							OysdDetailActivity.class, bundle);
				}
			});
			viewHolder.itemLocalImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击了自提点图标
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									OysdMapActivity.OYSD_MAP_STORE_DETAIL_KEY,
									info);
							IntentUtil.redirectToNextActivity(
									OysdListActivity.this,
									OysdMapActivity.class, bundle);
						}
					});
		}

		private class HomeOysdListAdapterViewHolder {
			View convertView;
			TextView itemTitleTextView;
			TextView itemPhoneTextView;
			TextView itemContentTextView;
			ImageView itemLocalImageView;

		}
	}

	// 自提点_所在区域筛选展开列表
	private class OysdAreaFilterListAdapter extends BaseAdapter {
		private Context mContext;
		private List<VendorAreaInfo> listinfo;

		public OysdAreaFilterListAdapter(Context mContext,
				List<VendorAreaInfo> listinfo) {
			this.mContext = mContext;
			this.listinfo = listinfo;
		}

		@Override
		public int getCount() {
			return listinfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listinfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OysdFilterAreaHolder viewHolder = null;
			// Only a null view is checked here; every row this adapter inflates gets a holder tag,
			// so a recycled view always has one.
			if (convertView == null) {
				viewHolder = new OysdFilterAreaHolder();

				convertView = mLayoutInflater.inflate(R.layout.arealist_cell,
						null);
				viewHolder.nameTextView = (TextView) convertView
						.findViewById(R.id.arealist_cell_textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OysdFilterAreaHolder) convertView.getTag();
			}

			fillViewHolderData(position, viewHolder);
			return convertView;
		}

		private void fillViewHolderData(int position,
				OysdFilterAreaHolder viewHolder) {
			// Reads the list directly by position; the dialog in AreaListDialog builds its own
			// names from areaInfoslist.
			viewHolder.nameTextView.setText(listinfo.get(position).getName());
		}

		private class OysdFilterAreaHolder {
			TextView nameTextView;
		}
	}

}
