/*
 * Backs the menu list: each row shows an item's name, price and first image, with a check box and
 * a quantity stepper. The row controls write straight into the MerchantRestaurantItem objects held
 * in mList, so the list itself holds the user's selection and quantities. getOrderedItems later
 * reads the checked flags from those same objects to build the order. Rows are recycled through a
 * ViewHolder kept in the view's tag, and fillData resets a recycled row to the item it now shows.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.unionmerchant.MerchantRestaurantItem;
import com.altafen.app2.ui.weidget.ButtonNum2;
import com.altafen.app2.ui.weidget.OnButtonNumListener2;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐馆菜单页面适配器
 */
public class UnionRestaurantMenuListAdapter extends BaseAdapter {

    private List<MerchantRestaurantItem> mList;
    private LayoutInflater mLayoutInflater;
    
    public UnionRestaurantMenuListAdapter(Context context, List<MerchantRestaurantItem> list){
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        mList = (list == null? new ArrayList<MerchantRestaurantItem>(): list);
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list contents change.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final MerchantRestaurantItem restaurantItem = mList.get(position);
        final ViewHolder viewHolder;
        // A view is reused only if it carries a ViewHolder tag; otherwise a new row is inflated
        // and tagged.
        if(convertView != null && convertView.getTag() != null){
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.union_restaurant_menu_item, null);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.union_restaurant_item_checkbox);
            viewHolder.itemImageView = (ImageView)convertView.findViewById(R.id.union_restaurant_item_img);
            viewHolder.itemNameTextView = (TextView)convertView.findViewById(R.id.union_restaurant_item_name);
            viewHolder.itemPriceTextView = (TextView)convertView.findViewById(R.id.union_restaurant_item_price);
            viewHolder.buttonNum2 = (ButtonNum2)convertView.findViewById(R.id.union_restaurant_item_op);
            convertView.setTag(viewHolder);
            // This starting value of 1 is overwritten by fillData, which sets the stepper from the
            // item's own order quantity.
            viewHolder.buttonNum2.setNum(1);
        }
        // listeners are bound on every call so that a recycled row updates the item it currently shows
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // The item's flag follows the box's new state after the click, so a row's check
                // box and its item stay in step.
                final Boolean isChecked = checkBox.isChecked();
                restaurantItem.setIsChecked(isChecked);
            }});

        viewHolder.buttonNum2.setCallback(new OnButtonNumListener2() {

            @Override
            public void onCallback2(ButtonNum2 buttonNum2, String op) {
                // "+" has no upper limit; for example a stepper at 3 goes to 4, and 4 is written
                // to both the stepper and the item.
                if("+".equals(op)){
                    int num = buttonNum2.getNum();
                    buttonNum2.setNum(++num);
                    restaurantItem.setOrderQuantity(num);
                } else if("-".equals(op)){
                    int num = buttonNum2.getNum();
                    // "-" acts only above 1, so this control never takes the quantity below 1; at
                    // 1 the press is ignored.
                    if(num > 1){
                        buttonNum2.setNum(--num);
                        restaurantItem.setOrderQuantity(num);
                    }
                }
            }
        });
        // Runs after the listeners are bound, so the row's check box and stepper show this item's
        // saved state instead of the previous item's.
        fillData(viewHolder, restaurantItem);
        return convertView;
    }

    private void fillData(ViewHolder holder, MerchantRestaurantItem restaurantItem) {
        holder.itemNameTextView.setText(restaurantItem.getProductName());
        // The price is formatted by StringUtil.getPriceByDouble, and "元" is appended.
        holder.itemPriceTextView.setText(String.valueOf(StringUtil.getPriceByDouble(restaurantItem.getProductPrice())) + "元");
        // An image is requested only when the item has at least one image whose first URL is not
        // null.
        if(restaurantItem.Images != null && restaurantItem.Images.size() > 0){
            String imageUrl = restaurantItem.Images.get(0).getResourceUrl();
            if(imageUrl != null){
                ImageLoaderUtil.displayImage(imageUrl, holder.itemImageView, R.drawable.loadingimg_m);
            }
        }
        holder.checkBox.setChecked(restaurantItem.getIsChecked());
        holder.buttonNum2.setNum(restaurantItem.getOrderQuantity());
    }

    private class ViewHolder {
        CheckBox checkBox;
        ImageView itemImageView;
        TextView itemNameTextView;
        TextView itemPriceTextView;
        ButtonNum2 buttonNum2;
    }

    /**
     * 获取选中的预订项目
     */
    public List<MerchantRestaurantItem> getOrderedItems(){
        // Holds the same item objects, not copies, in list order. It is empty when nothing is
        // checked, which is how onClickOrder detects that no item was chosen.
        ArrayList<MerchantRestaurantItem> result = new ArrayList<MerchantRestaurantItem>();
        for(MerchantRestaurantItem item : mList){
            if(item.getIsChecked()){
                result.add(item);
            }
        }
        return result;
    }
}
