/*
 * Lists the gift products attached to the product detail passed in the intent. onCreate hands the
 * detail's gift list to an adapter backed by a ViewHolder. Each row shows the gift's image and
 * title.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.util.ImageLoaderUtil;

import java.util.List;

public class ProductDetailGiftListActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_giftlist_layout, R.string.product_detail_gift_title);
		ProductDetailsInfo productDetailsInfo =  (ProductDetailsInfo)getIntent().getSerializableExtra("product_detail_info");
		ListView giftListView = (ListView)findViewById(R.id.product_detail_gift_list);
		// The intent must carry the product detail, and its gift list must be non-null, because
		// the adapter calls size and get on it directly.
		GiftProductAdapter giftProductAdapter = new GiftProductAdapter(this,productDetailsInfo.getGiftInfos());
		giftListView.setAdapter(giftProductAdapter);
		returnPrevious(this);
	}

	
	private class GiftProductAdapter extends BaseAdapter{
		
		LayoutInflater layoutInflater;
		List<ProductInfo> giftList;
		
		public GiftProductAdapter(Context context,List<ProductInfo> giftList){
			layoutInflater = LayoutInflater.from(context);
			this.giftList = giftList;
		}

		@Override
		public int getCount() {
			return giftList.size();
		}

		@Override
		public Object getItem(int position) {
			return giftList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductInfo productInfo = giftList.get(position);
			GiftProductViewHolder giftProductViewHolder;
			// A view that is null or has no holder tag is replaced by a freshly inflated cell.
			if(convertView == null || convertView.getTag() == null){
				giftProductViewHolder = new GiftProductViewHolder();
				convertView = layoutInflater.inflate(R.layout.product_detail_gift_list_cell, null);
				giftProductViewHolder.giftProductImageView = (ImageView) convertView.findViewById(R.id.product_detail_gift_list_cell_product_image);
				giftProductViewHolder.giftProductTitleTextView = (TextView)convertView.findViewById(R.id.product_detail_gift_list_cell_product_title);
				convertView.setTag(giftProductViewHolder);
			}else{
				giftProductViewHolder = (GiftProductViewHolder) convertView.getTag();
			}
			fillGiftProductData(productInfo,giftProductViewHolder);
			return convertView;
		}

		private void fillGiftProductData(ProductInfo productInfo,
				GiftProductViewHolder giftProductViewHolder) {
			// Image and title are set only when they are non-null; when one is null, its view is
			// left unchanged.
			if(productInfo.getImageUrl() != null)
				setImageView(giftProductViewHolder.giftProductImageView,productInfo.getImageUrl());
			if(productInfo.getTitle() != null)
				giftProductViewHolder.giftProductTitleTextView.setText(productInfo.getTitle());
		}
		
		/**
		 * A non-null URL is loaded with the medium placeholder shown meanwhile, and a null URL
		 * sets that placeholder directly.
		 */
		private void setImageView(ImageView imageView,String imageUrl){
			if(imageUrl !=null){
				ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_m);
			}else{
				imageView.setImageResource(R.drawable.loadingimg_m);
			}
		}
		
		private class GiftProductViewHolder{
			ImageView giftProductImageView;
			TextView giftProductTitleTextView;
		}
		
	}
}
