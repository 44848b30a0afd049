/*
 * Builds the rows of a product list from ProductDetailsInfo items, and sends a tap on a row to
 * either a group-buy screen or a product detail screen. newNormalView either reuses the ViewHolder
 * tagged on a recycled row or inflates a new row through fillHolder, then always calls fillData to
 * bind the current item. fillHolder must run before fillData, because fillData writes to the views
 * that fillHolder caches in the holder. Loading and error rows come from their own layouts, and
 * the error row's retry button calls the inherited retry().
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;

public class CrossBuyListAdapter extends MyDecoratedAdapter<ProductDetailsInfo> {
    private Context mContext;
    /**
     * Obtained once in the constructor and shared by every row type this adapter creates.
     */
    private LayoutInflater mLayoutInflater;

    public CrossBuyListAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View fillHolder(LayoutInflater inflater, ViewHolder viewHolder) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the list here, unlike the loading and error rows.
        View rowView = inflater.inflate(R.layout.cross_list_cell, null);
        // The row root is kept so that fillData can attach the click listener to the whole row.
        viewHolder.convertView = rowView;
        viewHolder.cellImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_imageview);
        viewHolder.nameTextView = (TextView) rowView
                .findViewById(R.id.product_list_listview_cell_product_name);
        viewHolder.priceTextView = (TextView) rowView
                .findViewById(R.id.product_list_listview_cell_price);
        viewHolder.bar = (RatingBar) rowView
                .findViewById(R.id.product_list_listview_cell_ratingbar);
        viewHolder.rateNum = (TextView) rowView
                .findViewById(R.id.product_list_listview_cell_rate_num);
        viewHolder.promoTextView = (TextView) rowView
                .findViewById(R.id.product_list_listview_cell_promo);
        viewHolder.promoImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_promo_imageview);
        viewHolder.zengImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_zeng);
        viewHolder.tuanImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_tuan);
        viewHolder.fanImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_fan);
        viewHolder.jiImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_ji);
        viewHolder.queImageView = (ImageView) rowView
                .findViewById(R.id.product_list_listview_cell_que);
        return rowView;
    }

    private void fillData(ViewHolder viewHolder, final ProductDetailsInfo info) {

        // 商品图片
        String url = ImageUrlUtil.getImageUrl(info.getImageUrl(), 96);
        // The loadingimg_m drawable is shown until the image from the sized URL arrives.
        ImageLoaderUtil.displayImage(url,
                viewHolder.cellImageView, R.drawable.loadingimg_m);

        // 商品标题
        viewHolder.nameTextView.setText(info.getTitle());
        // 商品单价
        String price = PriceInfoHelper.getSellPrice(info.getPrice());
        // 设置商品多选提示
        if (info.PolymericProductCount > 1)
            price += "起";

        // The 起 suffix is added only when PolymericProductCount is above 1: a count of 3 gives the
        // sell price followed by 起, while a count of 1 or 0 leaves the price plain.
        viewHolder.priceTextView.setText(price);
        // The review count is shown in brackets, so 12 reviews display as "[12]".
        viewHolder.rateNum.setText("[" + info.getReviewCount() + "]");
        // 设置商品评论星级
        viewHolder.bar.setRating((float) info.getReviewScore());
        // 设置促销标题
        viewHolder.promoTextView.setText(info.getPromotionTitle());

        // 添加促销图标
        if (info.isIsCountDown()) {
            // Only one promotion tag is shown: countdown takes precedence over MiaoSha, which
            // takes precedence over new.
            viewHolder.promoImageView.setImageResource(R.drawable.tag_time);
        } else if (info.isMiaoSha()) {
            viewHolder.promoImageView.setImageResource(R.drawable.tag_miao);
        } else if (info.isNew()) {
            viewHolder.promoImageView.setImageResource(R.drawable.tag_new);
        } else {
            // The drawable is cleared so that a recycled row does not keep the previous item's
            // tag.
            viewHolder.promoImageView.setImageDrawable(null);
        }

        // 是否有赠品
        if (info.isHaveGift()) {
            // Each badge is set in both branches because rows are reused; GONE also removes the
            // badge's space from the layout.
            viewHolder.zengImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zengImageView.setVisibility(View.GONE);
        }

        if (info.isGroupBuy()) {// 团购商品
            viewHolder.tuanImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tuanImageView.setVisibility(View.GONE);
        }
        // 是否有返现
        if (info.isHasCashRebate()) {
            viewHolder.fanImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fanImageView.setVisibility(View.GONE);
        }
        // 是否有积分
        if (info.isHavePoint()) {
            viewHolder.jiImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jiImageView.setVisibility(View.GONE);
        }
        // 是否缺货
        if (info.isNoInventory()) {
            viewHolder.queImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.queImageView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this call's info, so a recycled row
        // opens the item it currently shows.
        viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Group-buy items pass their int GROUP_BUY_SYSNO to GroupProductActivity; all
                // other items pass their product_code string to ProductUtil.goProductDetail.
                if (info.isGroupBuy()) {
                    bundle.putInt("GROUP_BUY_SYSNO", info.getGroupBuySysNo());
                    IntentUtil.redirectToNextActivity(mContext,
                            GroupProductActivity.class, bundle);
                } else {
                    bundle.putString("product_code", info.getCode());
                    ProductUtil.goProductDetail(mContext, bundle);
                }
            }
        });
    }

    /**
     * Holds the child views of one inflated row, so the findViewById lookups run once per row and
     * not on every bind.
     */
    private class ViewHolder {
        public View convertView;
        public ImageView cellImageView;
        public TextView nameTextView;
        public TextView priceTextView;
        public RatingBar bar;
        public TextView rateNum;
        public TextView promoTextView;
        public ImageView promoImageView;
        public ImageView zengImageView;
        public ImageView tuanImageView;
        public ImageView fanImageView;
        public ImageView jiImageView;
        public ImageView queImageView;
    }

    @Override
    protected View newLoadingView(Context context, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the layout params resolve against the list
        // without adding the view to it.
        return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
    }

    @Override
    protected View newErrorView(Context context, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
        // The retry button on the error row calls the inherited retry().
        view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        return view;
    }

    @Override
    protected View newNormalView(int position, View convertView, ViewGroup parent) {

        final ProductDetailsInfo data = getItem(position);
        ViewHolder viewHolder;

        // The assignment inside the condition reads the holder from a recycled row. Short-circuit
        // evaluation skips getTag when convertView is null, and a row without a tag is inflated
        // again.
        if (convertView == null || (viewHolder=(ViewHolder)convertView.getTag()) == null) {
            viewHolder = new ViewHolder();
            convertView = fillHolder(mLayoutInflater, viewHolder);
            convertView.setTag(viewHolder);
        }

        // Runs for new and reused rows alike, so every view must be set on each call to clear the
        // previous item's state.
        fillData(viewHolder, data);

        return convertView;
    }
}
