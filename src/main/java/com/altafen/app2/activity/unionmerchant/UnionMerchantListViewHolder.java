/*
 * Builds and fills the list cells for merchants. generateView inflates the cell layout, finds the
 * image, name and rating views and keeps them in a holder stored as the view's tag. fillData reads
 * that tag back, so it works only on a view made by generateView; it then loads the image and name
 * and sets a click handler that opens a detail screen.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;

public class UnionMerchantListViewHolder {

	public ImageView cellImageView;
	public TextView nameTextView;
	public ImageView activityImageView;
	public TextView categorynameTextView;
	public ImageView groupImageView;
	public ImageView couponImageView;
	
	public RatingBar bar;
	public TextView priceTextView;
	public TextView addressTextView;
	
	
	public static View generateView(LayoutInflater layoutInflater){
		
		UnionMerchantListViewHolder holder = new UnionMerchantListViewHolder();
		
		View convertView = layoutInflater.inflate(R.layout.unionmerchant_list_listview_cell,
				null);
		holder.cellImageView = (ImageView) convertView.findViewById(R.id.unionmerchat_list_listview_cell_imageview);

		holder.nameTextView = (TextView) convertView.findViewById(R.id.unionmerchat_list_listview_cell_product_name);
		
		holder.bar = (RatingBar)convertView.findViewById(R.id.unionmerchat_list_listview_cell_ratingbar);
		
		// The holder in the tag lets fillData reach the found views again without searching the
		// layout.
		convertView.setTag(holder);
		return convertView;
	}
	
	public static void fillData(View convertView, final UnionMerchantDetailsInfo info) {

		UnionMerchantListViewHolder holder = (UnionMerchantListViewHolder)convertView.getTag();
		
		final Context context = convertView.getContext();
		
		// The image URL comes from ImageUrlUtil, using the merchant's image field and a size
		// argument of 150.
		final String url = ImageUrlUtil.getImageUrl(info.getMerchantImages(), 150);
		
		ImageLoaderUtil.displayImage(url, holder.cellImageView, R.drawable.loadingimg_m);
		
		holder.nameTextView.setText(info.getMerchantName());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Merchants of type "UNION" open UnionMerchantDetailActivity2; any other type,
				// null included, opens UnionMerchantDetailNewActivity. The number is passed as a
				// String because the detail screen reads it with getString.
				if("UNION".equals(info.getMerchantType())){
					Bundle bundle = new Bundle();
					bundle.putString(UnionMerchantDetailActivity2.SYSNOKEY, Integer.toString(info.getSysNo()));
					IntentUtil.redirectToNextActivity(context, UnionMerchantDetailActivity2.class, bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString(UnionMerchantDetailNewActivity.SYSNOKEY, Integer.toString(info.getSysNo()));
					IntentUtil.redirectToNextActivity(context, UnionMerchantDetailNewActivity.class, bundle);
				}

			}
		});
	}

}
