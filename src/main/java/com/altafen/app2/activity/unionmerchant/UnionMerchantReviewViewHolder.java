/*
 * Builds and fills rows of the merchant review list. generateView inflates a row and stores a
 * holder of its child views in the row's tag, and fillData reads that tag back to bind one review,
 * so fillData only works on views made by generateView.
 */
package com.altafen.app2.activity.unionmerchant;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;

public class UnionMerchantReviewViewHolder {

	public TextView mTitleTextView;
	public TextView mDateTextView;
	public RatingBar mRatingBar;
	public TextView mPriceTextView;
	public TextView mContentTextView;
	public TextView mPriceTitleTextView;
	
	public static View generateView(LayoutInflater inflater) {
		UnionMerchantReviewViewHolder holder = new UnionMerchantReviewViewHolder();
		View view = inflater.inflate(R.layout.unionmerchant_detail_review_cell, null);
		
		holder.mTitleTextView = (TextView) view.findViewById(R.id.unionmerchant_detail_review_cell_title);
		holder.mDateTextView = (TextView) view.findViewById(R.id.unionmerchant_detail_review_cell_date);
		holder.mRatingBar = (RatingBar) view.findViewById(R.id.unionmerchant_detail_review_cell_ratingbar);
		holder.mPriceTextView = (TextView) view.findViewById(R.id.unionmerchant_detail_review_cell_price);
		holder.mContentTextView = (TextView) view.findViewById(R.id.unionmerchant_detail_review_cell_content);
		// 人均消费
		holder.mPriceTitleTextView = (TextView) view.findViewById(R.id.unionmerchant_detail_review_cell_price_title);
		view.setTag(holder);
		return view;
	}
	
	public static void fillData(View view, UnionMerchantReview info) {
		UnionMerchantReviewViewHolder holder = (UnionMerchantReviewViewHolder) view.getTag();
		holder.mTitleTextView.setText(info.getCustomerID());
		holder.mDateTextView.setText(info.getInTime());
		holder.mRatingBar.setRating(info.getScore());
		// The price is shown unless it is null or exactly the string "0.00"; this is a plain
		// string comparison, so "0" or "0.0" would still be displayed.
		if(info.getPerPersonConsumption()!=null && !info.getPerPersonConsumption().equals("0.00")){
			// 复用的视图可能之前被隐藏
			holder.mPriceTitleTextView.setVisibility(View.VISIBLE);
			holder.mPriceTextView.setText(info.getPerPersonConsumption());
		}else{
			// 人均消费TextView设置不可见
			holder.mPriceTitleTextView.setVisibility(View.GONE);
			// The price is cleared so that a reused row doesn't keep the previous review's value.
			holder.mPriceTextView.setText("");
		}
		holder.mContentTextView.setText(info.getContent());
	}
	
	
}
