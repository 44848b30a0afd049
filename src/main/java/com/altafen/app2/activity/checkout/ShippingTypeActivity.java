/*
 * Lists the shipping methods available to the current vendor at checkout and applies the one the
 * user picks. On create it builds the request info and reads the current ship type id from
 * CheckOutBaseUtil. It then starts an asynchronous CheckOutService query, while a state observer
 * toggles the loading and error views. Results are split into ordinary methods (flag 3) and
 * self-pickup points (flags 1 and 2). Ordinary methods, plus one synthetic pickup entry with id 0,
 * form the top list; the pickup points get checkboxes in a second block. Any selection clears the
 * earlier marks by view tag, stores the id and calls confirmSelectShipType.
 */
package com.altafen.app2.activity.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.checkout.ShippingTypeDetailInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyMessageBox;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.CheckOutService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShippingTypeActivity extends BaseActivity {

    private ContentStateObserver mObserver;
    private CBContentResolver<List<ShippingTypeDetailInfo>> mResolver = null;
    private CheckOutBaseUtil mCheckOutBaseUtil;
    private CheckOutRequestInfo mCheckOutRequestInfo;
    /**
     * -1 means nothing is chosen yet; confirmSelectShipType rejects any value of 0 or below, which
     * also covers the synthetic entry's id 0.
     */
    private int mShippingTypeId = -1;
    /**
     * Checkbox and info of the pickup point built at index 0; tapping the synthetic top-list entry
     * selects this point.
     */
    private CheckBox mFirstGetBySelfCheckBox;
    private ShippingTypeDetailInfo mFirstGetBySelfShippingTypeInfo;
    /**
     * Check mark of the synthetic id-0 row. It is set in generateRow, which runs before the pickup
     * rows are built, so pickup rows that start checked can already show it.
     */
    private ImageView mGetBySelfMarkImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.checkout_shipping_type, R.string.checkout_shipping_type_title);
        
        mCheckOutBaseUtil = new CheckOutBaseUtil(this);
        //配送方式列表，先设置请求参数
        mCheckOutRequestInfo = mCheckOutBaseUtil.setCheckoutRequestInfo();
        mShippingTypeId = mCheckOutBaseUtil.getShippingTypeId();
        getShippingTypeData();
        returnPrevious(this);
    }

    /*
     * 配送方式选择确定
     */
    private void confirmSelectShipType() {
        // While the util is loading, a selection is ignored without any message. An id of 0 or
        // below shows a reminder box instead of updating.
        if (!mCheckOutBaseUtil.isIsLoading()) {
            if (mShippingTypeId <= 0) {
                MyMessageBox.show(this, getResources().getString(R.string.checkout_shipping_type_remind_label));
            } else {
            	//调用接口并切换到对应的配送方式后，再在Checkout中显示
                int currentVendorSysNo = mCheckOutBaseUtil.getCurrentVendorSysNo();
                int sellerType =  mCheckOutBaseUtil.getCurrentVendorType();
                // The chosen id is stored for the current vendor number and seller type before
                // fresh checkout data is requested.
                mCheckOutBaseUtil.updateSelectedShipType(currentVendorSysNo, mShippingTypeId,sellerType);
                mCheckOutBaseUtil.getCheckoutData();
              
            }
        }
    }
    
    
    //设置物流方式
    private void setShippingTypeDataFromSource(List<ShippingTypeDetailInfo> shippingTypeDetailInfos) {
        // A null or empty list falls through to the empty-text branch; since onLoaded already
        // skips null, that branch in practice shows for an empty list.
        if (shippingTypeDetailInfos != null && shippingTypeDetailInfos.size() != 0) {
            LinearLayout containerLayout = (LinearLayout) findViewById(R.id.checkout_shipping_type_layout);
            LinearLayout allShipTypeLinearLayout = (LinearLayout) findViewById(R.id.checkout_shipping_type_third_layout);

            List<ShippingTypeDetailInfo> getBySelList = new ArrayList<ShippingTypeDetailInfo>();
            List<ShippingTypeDetailInfo> thirdPartList = new ArrayList<ShippingTypeDetailInfo>();
            int i = 0;
            // 不同的配送方式
            for (i = 0; shippingTypeDetailInfos != null && i < shippingTypeDetailInfos.size(); i++) {
                ShippingTypeDetailInfo info = shippingTypeDetailInfos.get(i);
                // Any other flag value lands in neither list and is not shown. For example, flags
                // [3, 1, 5] give one ordinary row and one pickup row, and the entry with flag 5 is
                // dropped.
                if (info.getIsGetSelf() == 3) {
                    thirdPartList.add(info);
                } else if (info.getIsGetSelf() == 1 || info.getIsGetSelf() == 2) {
                    getBySelList.add(info);
                }
            }
            // 有自提点时，添加一个自提点入口
            if (getBySelList.size() > 0) {
                // With id 0 and price 0, this entry is shown as free by fillListViewData and acts
                // as the way into the pickup points in generateRow.
                ShippingTypeDetailInfo info = new ShippingTypeDetailInfo();
                info.setShipTypeId(0);
                info.setShipTypeName("自提点");
                info.setShippingPrice(0d);
                thirdPartList.add(info);
                // The top box gets a different background when the pickup block follows it.
                allShipTypeLinearLayout.setBackgroundResource(R.drawable.box_bg_top);
            } else {
                allShipTypeLinearLayout.setBackgroundResource(R.drawable.myaccount_box);
            }
            // 非自提点的配送方式
            i = 0;
            View rowView;
            for (ShippingTypeDetailInfo info : thirdPartList) {
                rowView = generateRow(info, containerLayout);
                allShipTypeLinearLayout.addView(rowView);

                View line = rowView.findViewById(R.id.checkout_bottom_line);

                // Every row except the last shows its bottom divider; with three rows, only the
                // first two show one.
                if (i != thirdPartList.size() - 1) {
                    line.setVisibility(View.VISIBLE);

                } else {
                    line.setVisibility(View.GONE);
                }
                i++;
            }
            // 自提点配送方式
            if (getBySelList.size() > 0) {
                i = 0;
                // All pickup rows are collected in one inflated inner layout, which is added to
                // the container after the top list is built.
                LinearLayout getBySelfLinearLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.checkout_shipping_type_listview_cell_inner, null);
                for (i = 0; i < getBySelList.size(); i++) {
                    ShippingTypeDetailInfo info = getBySelList.get(i);
                    rowView = generateRowGetBySelf(info, containerLayout, i);
                    getBySelfLinearLayout.addView(rowView);
                    View line = rowView.findViewById(R.id.checkout_bottom_line);
                    if (i != getBySelList.size() - 1) {
                        line.setVisibility(View.VISIBLE);
                    } else {
                        line.setVisibility(View.GONE);
                    }
                }
                containerLayout.addView(getBySelfLinearLayout);
            }
        } else {
        	TextView checkout_shiptype_empty=(TextView)this
        			.findViewById(R.id.checkout_shiptype_empty);
        	checkout_shiptype_empty.setVisibility(View.VISIBLE);
        	checkout_shiptype_empty.setText("没有可选择的配送方式。");
        }
    }
    //生成配送方式行
    private View generateRow(final ShippingTypeDetailInfo info, final LinearLayout containerLayout) {
        // Each row is inflated and wired on its own; its holder is local to the row and never
        // reused.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(R.layout.checkout_shipping_type_listview_cell, null);
        final ListViewHolder holder = new ListViewHolder();
        holder.itemImageView = (ImageView) convertView.findViewById(R.id.checkout_shipping_type_listview_imageview);
        holder.itemTextView = (TextView) convertView.findViewById(R.id.checkout_shipping_type_listview_text);
        holder.itemPriceTextView = (TextView) convertView.findViewById(R.id.checkout_shipping_type_expandlist_groupitem_price_text);
        fillListViewData(info, holder);
        // Remembers the synthetic row's mark so that pickup checkboxes can show or hide it later.
        if (info.getShipTypeId() == 0) {
            mGetBySelfMarkImageView = holder.itemImageView;
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清除上一个选择记录
                clearLastCheckedBox(containerLayout);
                clearLastCheckedMark(containerLayout);
                // 标记当前CheckBox状态
                holder.itemImageView.setVisibility(View.VISIBLE);
                holder.itemImageView.setTag("selected");
                // 自提点
                if (info.getShipTypeId() > 0) {
                    mShippingTypeId = info.getShipTypeId();
                    confirmSelectShipType();
                } else {
                    if (mFirstGetBySelfCheckBox != null && mFirstGetBySelfShippingTypeInfo != null) {
                        mFirstGetBySelfCheckBox.setChecked(true);
                        mFirstGetBySelfCheckBox.setTag("selectedCheckBox");
                        mShippingTypeId = mFirstGetBySelfShippingTypeInfo.getShipTypeId();
                        confirmSelectShipType();
                    }
                }
            }
        });
        return convertView;
    }

    private void clearLastCheckedMark(LinearLayout containerLayout) {
        // Searches the container for the view tagged "selected", hides it and clears its tag, so
        // the next search cannot find it again.
        View checkImageView = containerLayout.findViewWithTag("selected");
        if (checkImageView != null) {
            checkImageView.setVisibility(View.INVISIBLE);
            checkImageView.setTag("");
        }
    }

    private View generateRowGetBySelf(final ShippingTypeDetailInfo info, final LinearLayout containerLayout, int index) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(R.layout.checkout_shipping_type_getbyself_cell, null);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkout_shiptype_name);

        if (index == 0) {
            mFirstGetBySelfCheckBox = checkBox;
            mFirstGetBySelfShippingTypeInfo = info;
        }
        checkBox.setText(info.getShipTypeName());
        // 选择默认选中的
        Boolean isCheckedBoolean = info.getShipTypeId() == mShippingTypeId;
        checkBox.setChecked(isCheckedBoolean);
        if (isCheckedBoolean) {
            checkBox.setTag("selectedCheckBox");
            if (mGetBySelfMarkImageView != null) {
                mGetBySelfMarkImageView.setVisibility(View.VISIBLE);
                mGetBySelfMarkImageView.setTag("selected");
            }

        } else {
            checkBox.setTag("");
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除上一个选择记录
                clearLastCheckedBox(containerLayout);
                clearLastCheckedMark(containerLayout);
                // 标记当前CheckBox状态
                mShippingTypeId = info.getShipTypeId();
                checkBox.setTag("selectedCheckBox");

                // 自提点
                if (mGetBySelfMarkImageView != null) {
                    mGetBySelfMarkImageView.setVisibility(View.VISIBLE);
                    mGetBySelfMarkImageView.setTag("selected");
                }
                confirmSelectShipType();
            }
        });
        return convertView;
    }

    private void clearLastCheckedBox(LinearLayout containerLayout) {
        // The cast holds because only pickup checkboxes are ever given the "selectedCheckBox" tag.
        CheckBox lastCheckedBox = (CheckBox) containerLayout.findViewWithTag("selectedCheckBox");
        if (lastCheckedBox != null) {
            lastCheckedBox.setChecked(false);
            lastCheckedBox.setTag("");
        }

    }

    private void fillListViewData(ShippingTypeDetailInfo info, ListViewHolder viewHolder) {
        String title = info.getShipTypeName();
        viewHolder.itemTextView.setText(title);
        // A price above 0 is formatted and shown in gray; 0 or less shows the free label in green.
        if (info.getShippingPrice() > 0) {
            viewHolder.itemPriceTextView.setText(StringUtil.priceToString(info.getShippingPrice()));
            viewHolder.itemPriceTextView.setTextColor(getResources().getColor(R.color.checkout_darkgray));
        } else {
            viewHolder.itemPriceTextView.setText(getResources().getString(R.string.checkout_bottom_shippingamount_free_label));
            viewHolder.itemPriceTextView.setTextColor(getResources().getColor(R.color.checkout_green));
        }
        // 默认选中
        if (mShippingTypeId == info.getShipTypeId()) {
            viewHolder.itemImageView.setVisibility(View.VISIBLE);
            viewHolder.itemImageView.setTag("selected");
        } else {
            viewHolder.itemImageView.setVisibility(View.GONE);
            viewHolder.itemImageView.setTag("");
        }
    }

    private void getShippingTypeData() {
        mResolver = new CBContentResolver<List<ShippingTypeDetailInfo>>() {

            @Override
            public List<ShippingTypeDetailInfo> query() throws JsonParseException, IOException, ServiceException, BizException {
                CheckOutService mCheckOutService = new CheckOutService();
                return mCheckOutService.getShippingTypeList(mCheckOutRequestInfo);
            }

            @Override
            public void onLoaded(List<ShippingTypeDetailInfo> result) {
                // A null result leaves the layout untouched.
                if (result != null) {
                    setShippingTypeDataFromSource(result);
                }
            }
        };
        mObserver = new ContentStateObserver();
        // The observer switches the shipping list layout with the loading and error views while
        // the query runs.
        mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.checkout_shipping_type_layout, R.id.loading,
                R.id.error);
        mObserver.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    /**
     * Holds one row's views only while that row is being built and bound.
     */
    private static class ListViewHolder {
        ImageView itemImageView;
        TextView itemTextView;
        private TextView itemPriceTextView;
    }

}
