/*
 * Builds and fills one row of a product list. generateView inflates the row layout, looks up each
 * child view once and attaches the holder to the row as its tag. fillData reads that tag back,
 * writes the product's image, title, price, review count, rating, promotion text and badges, and
 * sets a click handler. The handler opens the group-buy screen or the product detail screen. Each
 * badge branch sets a value in both cases, so filling a row again with another product overwrites
 * everything left from the earlier one.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;

/**
 * 商品列表Cell
 */
public class ProductListViewHolder {
	/**
	 * 商品主图片
	 */
	public ImageView cellImageView;
	public TextView nameTextView;
	/**
	 * 商品价格
	 */
	public TextView priceTextView;
	public RatingBar bar;
	/**
	 * 评价人数
	 */
	public TextView rateNum;
	/**
	 * 促销标题
	 */
	public TextView promoTextView;
	/**
	 * 商品标签(限时、秒杀、新)
	 */
	public ImageView promoImageView;
	/**
	 * 是否有赠品
	 */
	public ImageView zengImageView;
	/**
	 * 是否有团购
	 */
	public ImageView tuanImageView;
	/**
	 * 是否有返现
	 */
	public ImageView fanImageView;
	/**
	 * 是否有购买返积分
	 */
	public ImageView jiImageView;
	/**
	 * 是否无货
	 */
	public ImageView queImageView;

	/**
	 * 创建商品列表Cell
	 * 
	 * @param layoutInflater
	 * @return
	 */
	public static View generateView(LayoutInflater layoutInflater) {
		final ProductListViewHolder v = new ProductListViewHolder();
		final View item = layoutInflater.inflate(
				R.layout.product_list_listview_cell, null);

		v.cellImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_imageview);
		v.nameTextView = (TextView) item
				.findViewById(R.id.product_list_listview_cell_product_name);
		v.priceTextView = (TextView) item
				.findViewById(R.id.product_list_listview_cell_price);
		v.bar = (RatingBar) item
				.findViewById(R.id.product_list_listview_cell_ratingbar);
		v.rateNum = (TextView) item
				.findViewById(R.id.product_list_listview_cell_rate_num);
		v.promoTextView = (TextView) item
				.findViewById(R.id.product_list_listview_cell_promo);
		v.promoImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_promo_imageview);
		v.zengImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_zeng);
		v.tuanImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_tuan);
		v.fanImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_fan);
		v.jiImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_ji);
		v.queImageView = (ImageView) item
				.findViewById(R.id.product_list_listview_cell_que);
		// fillData casts this tag back to ProductListViewHolder, so only views created by this
		// method may be passed to it.
		item.setTag(v);
		return item;
	}

	/**
	 * 填充数据
	 * 
	 * @param cell
	 * @param info
	 */
	public static void fillData(View cell, final ProductDetailsInfo info) {
		final ProductListViewHolder v = (ProductListViewHolder) cell.getTag();
		// The context is captured here because the click listener below runs later and needs it to
		// start the next screen.
		final Context context = cell.getContext();

		String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 96);
		ImageLoaderUtil.displayImage(imageUrl, v.cellImageView,
				R.drawable.loadingimg_m);
		v.nameTextView.setText(info.getTitle());
		String priceStr = PriceInfoHelper.getSellPrice(info.getPrice());
		// For example, with PolymericProductCount 1 the formatted price is shown as it is, while
		// with 3 the suffix "起" is appended to it.
		if (info.PolymericProductCount > 1) {
			priceStr = new StringBuilder().append(priceStr).append("起").toString();
		}
		v.priceTextView.setText(priceStr);
		// The review count is wrapped in brackets, so a count of 12 displays as "[12]".
		v.rateNum.setText("[" + info.getReviewCount() + "]");
		v.bar.setRating(info.getReviewScore());
		v.promoTextView.setText(info.getPromotionTitle());

		// Only one tag is shown, chosen in this order: countdown, then isMiaoSha, then isNew.
		// Setting a null drawable in the last branch clears a tag left from an earlier product.
		if (info.isIsCountDown()) {
			v.promoImageView.setImageResource(R.drawable.tag_time);
		} else if (info.isMiaoSha()) {
			v.promoImageView.setImageResource(R.drawable.tag_miao);
		} else if (info.isNew()) {
			v.promoImageView.setImageResource(R.drawable.tag_new);
		} else {
			v.promoImageView.setImageDrawable(null);
		}

		// GONE, not INVISIBLE, is used so hidden badges take up no space in the row.
		if (info.isHaveGift()) {
			v.zengImageView.setVisibility(View.VISIBLE);
		} else {
			v.zengImageView.setVisibility(View.GONE);
		}

		if (info.isGroupBuy()) {
			v.tuanImageView.setVisibility(View.VISIBLE);
		} else {
			v.tuanImageView.setVisibility(View.GONE);
		}

		if (info.isHasCashRebate()) {
			v.fanImageView.setVisibility(View.VISIBLE);
		} else {
			v.fanImageView.setVisibility(View.GONE);
		}

		if (info.isHavePoint()) {
			v.jiImageView.setVisibility(View.VISIBLE);
		} else {
			v.jiImageView.setVisibility(View.GONE);
		}

		if (info.isNoInventory()) {
			v.queImageView.setVisibility(View.VISIBLE);
		} else {
			v.queImageView.setVisibility(View.GONE);
		}

		// A new listener is set on each fill, replacing the earlier one, so a click always acts on
		// the product bound last.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Group-buy products open GroupProductActivity keyed by their group-buy number.
				// All others go to the detail screen under the same "product_code" key that
				// goProductDetail(Context, String) uses.
				if (info.isGroupBuy()) {
					bundle.putInt("GROUP_BUY_SYSNO", info.getGroupBuySysNo());
					IntentUtil.redirectToNextActivity(context,
							GroupProductActivity.class, bundle);
				} else {
					bundle.putString("product_code", info.getCode());
					ProductUtil.goProductDetail(context, bundle);
				}
			}
		});
	}
}
