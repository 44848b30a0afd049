/*
 * Shows the details of one store, passed in the intent as a serialized VendorStoreInfo under
 * OYSD_DETAIL_INFO. getData fills the title, area, address, phone, hours, bus line, parking and
 * floor text views. It also wires two actions: dialing the number shown on the customer-service
 * button, and opening OysdMapActivity for the same store.
 */
package com.altafen.app2.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.util.IntentUtil;

public class OysdDetailActivity extends BaseActivity {
    
    /**
     * Extra key under which callers put the VendorStoreInfo to show.
     */
    public static final String OYSD_DETAIL_INFO = "OYSD_DETAIL_INFO";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.home_oysd_detail, getResources().getString(R.string.home_oysd_detail_page_title));
        getData();
        returnPrevious(this);
    }
    
    public void getData() {
        Intent intent = getIntent();
        final VendorStoreInfo info = (VendorStoreInfo) intent.getSerializableExtra(OYSD_DETAIL_INFO);
        TextView titleTextView = (TextView) findViewById(R.id.oysd_detail_title_textview);
        TextView areaView = (TextView) findViewById(R.id.oysd_detail_area_textview);
        TextView addressView = (TextView) findViewById(R.id.oysd_detail_address_textview);
        TextView telphoneView = (TextView) findViewById(R.id.oysd_detail_telephone_textview);
        TextView worktimeView = (TextView) findViewById(R.id.oysd_detail_worktime_textview);
        TextView buslineView = (TextView) findViewById(R.id.oysd_detail_citybusline_textview);
        TextView carparkView = (TextView) findViewById(R.id.oysd_detail_carpark_textview);
        TextView floorsettingView = (TextView) findViewById(R.id.oysd_detail_floorsetting_textview);
        // Without the extra, the views keep their layout text, yet both click handlers are still
        // set.
        if (info != null) {
        	titleTextView.setText(info.getmName());
            areaView.setText(info.getmAreaName());
            addressView.setText(info.getmAddress());
            telphoneView.setText(info.getmTelephone());
            worktimeView.setText(info.getmWorkTime());
            buslineView.setText(info.getmCityBusLine());
            carparkView.setText(info.getmCarPark());
            floorsettingView.setText(info.getmFloorSetting());
        }
        final Button btnCsButton = (Button) findViewById(R.id.home_oysd_cs_phone);
        btnCsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the button's current
                // text becomes the tel: number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + btnCsButton.getText()));
                startActivity(intent);
            }
        });
        // 查看店铺地图
        ImageView itemLocalImageView = (ImageView) findViewById(R.id.home_oysd_item_local_imageview);
        // 点击在地图中查看店铺
        itemLocalImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The store is passed on under OYSD_MAP_STORE_DETAIL, and is null when the extra
                // was missing.
                bundle.putSerializable("OYSD_MAP_STORE_DETAIL", info);
                IntentUtil.redirectToNextActivity(OysdDetailActivity.this, OysdMapActivity.class, bundle);
            }
        });
    }
}
