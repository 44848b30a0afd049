/*
 * Shows the gifts selected for the current checkout as a list of images and names. onCreate reads
 * a CheckOutResponseInfo from the intent extras under the key "checkout response info", and
 * GiftAdapter builds one row for each entry of its selected shopping gift list.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.cart.ShoppingGift;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;

public class GiftItemActivity extends BaseActivity {

	private CheckOutResponseInfo mCheckOutResponseInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.checkout_product_gift_item_detail, R.string.checkout_gift_label);
		ListView giftListView=(ListView)findViewById(R.id.checkout_product_gift_item_listview);
		// The adapter reads this object on every call, so it is set before the adapter is attached
		// to the list.
		mCheckOutResponseInfo=(CheckOutResponseInfo)getIntent().getExtras().get("checkout response info");
		GiftAdapter adapter=new GiftAdapter();
		giftListView.setAdapter(adapter);
		returnPrevious(this);
	}
	private class GiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null or empty list gives zero rows, so getView is never asked for a position.
			return mCheckOutResponseInfo.getSelectedShoppingGiftList() !=null &&
					mCheckOutResponseInfo.getSelectedShoppingGiftList().size()>0?
					mCheckOutResponseInfo.getSelectedShoppingGiftList().size():0;
		}

		@Override
		public Object getItem(int position) {

			return mCheckOutResponseInfo.getSelectedShoppingGiftList() !=null &&
					mCheckOutResponseInfo.getSelectedShoppingGiftList().size()>0?
					mCheckOutResponseInfo.getSelectedShoppingGiftList().get(position):null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are reused through the ViewHolder stored as the view's tag; a fresh row is
			// inflated and tagged only when no tagged view is passed in.
			ShoppingGift shoppingGift=mCheckOutResponseInfo.getSelectedShoppingGiftList().get(position);
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				convertView = getLayoutInflater().inflate(R.layout.checkout_product_gift_item_listview_cell, null);
				holder = new ViewHolder();
				holder.itemImageView = (ImageView)convertView.findViewById(R.id.checkout_product_gift_item_listview_imageview);
				holder.itemTextView = (TextView)convertView.findViewById(R.id.checkout_product_gift_item_listview_text);
				convertView.setTag(holder);
			}
			
			// The image is loaded only when ImageUrlUtil returns a non-null URL for the gift's
			// image path.
			String imageUrl=ImageUrlUtil.getImageUrl(shoppingGift.getImageUrl());
			if (imageUrl !=null) {
				ImageLoaderUtil.displayImage(imageUrl,holder.itemImageView, R.drawable.loadingimg_s);
			}
			if (shoppingGift.getName() !=null) {
				holder.itemTextView.setText(shoppingGift.getName());
			}
			
			return convertView;
		}
	}
	/**
	 * Keeps a row's image and text views so that a reused row skips findViewById.
	 */
	private static class ViewHolder {
		
		ImageView itemImageView;
		TextView itemTextView;
		
	}
}
