/*
 * Binds a list of timed flash-sale products to rows. Each row shows an image, a title, optional
 * promotion text, a struck-through market price, the sell price, the remaining stock and a live
 * countdown. getView reuses a row's ViewHolder through the view tag, fillData rewrites every field
 * for the current item, and initTimeHandler replaces the row's CountDownTimer. The holder owns
 * that timer, so binding a recycled row cancels any old timer before a new one starts. Each
 * MyCount tick writes the remaining time into the holder's two TextViews until the activity behind
 * mContext is destroyed.
 */
package com.altafen.app2.activity.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.CountDownInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DateUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购列表适配器
 */
public class CountDownListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<CountDownInfo> mDataList;

    /**
     * 构造方法
     * 
     * @param context
     * @param items
     */
    public CountDownListAdapter(Context context, List<CountDownInfo> items) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null list becomes an empty one, so getCount returns 0 and the other accessors can
        // index mDataList without null checks.
        if (items == null) {
            items = new ArrayList<CountDownInfo>();
        }
        mDataList = items;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int location) {
        return mDataList.get(location);
    }

    @Override
    public long getItemId(int location) {
        // The position doubles as the id, so an id only matches its item while the list order
        // stays the same.
        return location;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CountDownInfo data = mDataList.get(location);

        // A recycled view without a holder tag is rebuilt as if no view were given, so the cast
        // below never receives a null tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // 创建并填充
            convertView = fillHolder(this.mLayoutInflater, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        fillData(holder, data);

        return convertView;
    }

    private View fillHolder(LayoutInflater layoutInflater, ViewHolder holder) {
        View convertView = layoutInflater.inflate(R.layout.home_countdown_list_cell, null);

        holder.timeLabelTextView = (TextView) convertView
                .findViewById(R.id.home_countdown_time_label);
        holder.timeTextView = (TextView) convertView.findViewById(R.id.home_countdown_time);
        holder.leftTextView = (TextView) convertView.findViewById(R.id.home_countdown_left);
        holder.cellImageView = (ImageView) convertView.findViewById(R.id.home_countdown_image);
        holder.titleTextView = (TextView) convertView.findViewById(R.id.home_countdown_title);
        holder.subTitleTextView = (TextView) convertView.findViewById(R.id.home_countdown_subtitle);
        holder.mktPriceTextView = (TextView) convertView
                .findViewById(R.id.home_countdown_mkt_price);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is set along with the
        // strike-through. This is done once per inflated row because the holder keeps the same
        // TextView.
        holder.mktPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.currentPriceTextView = (TextView) convertView
                .findViewById(R.id.home_countdown_current_price);
        // The root is kept in the holder so that fillData can attach the row click listener
        // without the convertView argument.
        holder.convertView = convertView;

        return convertView;
    }

    private void fillData(ViewHolder holder, final CountDownInfo data) {
        // The listener is replaced on every bind because a reused row must open the product of its
        // current item, not the one it showed before.
        holder.convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("product_code", data.getCode());
                IntentUtil.redirectToNextActivity(mContext, ProductActivity.class, bundle);
            }
        });

        String imageUrl = ImageUrlUtil.getImageUrl(data.getImageUrl());
        ImageLoaderUtil.displayImage(imageUrl, holder.cellImageView, R.drawable.loadingimg_m);
        holder.titleTextView.setText(data.getTitle());

        // 显示促销说明
        if (data.getPromotionTitle() != null && !"".equals(data.getPromotionTitle())) {
            holder.subTitleTextView.setVisibility(View.VISIBLE);
            holder.subTitleTextView.setText(data.getPromotionTitle());
        } else {
            holder.subTitleTextView.setVisibility(View.INVISIBLE);
            holder.subTitleTextView.setText("");
        }

        double mktPrice = data.getPrice().getBasicPrice();
        holder.mktPriceTextView.setText(StringUtil.priceToString(mktPrice));

        double sellPrice = data.getPrice().getSellPrice();
        holder.currentPriceTextView.setText(StringUtil.priceToString(sellPrice));

        PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, holder.mktPriceTextView);

        int left = data.getLeftSecond();
        String onlineQtyString = "0";
        int onlineQty = data.getOnLineQty();
        // Stock is shown only while both stock and time remain. For example, 5 left with 0 seconds
        // shows "0", and so does 0 left with 120 seconds.
        if (onlineQty > 0 && left > 0) {
            onlineQtyString = String.valueOf(onlineQty);
        }
        holder.leftTextView.setText(onlineQtyString);
        initTimeHandler(holder, data);
    }

    /**
     * 初始化时间处理控件，并显示
     * 
     * @param holder
     * @param data
     */
    private void initTimeHandler(ViewHolder holder, final CountDownInfo data) {
        // 当前控件
        holder.leftSeconds = data.getLeftSecond();
        // Both counts are copied into the holder because the timer below is started from them.
        holder.leftQty = data.getOnLineQty();
        // Without this, the old item's timer would keep ticking and overwrite the time text of a
        // row now bound to a different item.
        if (holder.mMyCount != null) {
            holder.mMyCount.cancel();
            holder.mMyCount = null;
        }
        // Sold-out rows get the finished label on gray, an empty time and no tap action, whatever
        // time is left.
        if (holder.leftQty <= 0) {
            holder.timeLabelTextView.setText(mContext.getResources().getString(
                    R.string.home_panic_purchase_finished));
            holder.timeLabelTextView.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            holder.timeTextView.setText("");
            holder.timeLabelTextView.setOnClickListener(null);
        } else {
            holder.timeLabelTextView.setText(mContext.getResources().getString(
                    R.string.home_panic_purchase_ljqg));
            // 初始化计时器并开始计时
            if (holder.mMyCount == null) {
                // Any previous timer of the holder is cancelled above, so each bind starts a timer
                // from the new item's leftSeconds. The product is done in long
                // arithmetic because leftSeconds is a long, e.g. 90 s gives 90000 ms with one tick
                // per 1000 ms.
                holder.mMyCount = new MyCount(holder.leftSeconds * 1000, 1000,
                        holder.timeLabelTextView, holder.timeTextView);
                // With a leftSeconds of zero or less, the timer completes without ticking and
                // onFinish shows the finished label.
                holder.mMyCount.start();
            }
            holder.timeLabelTextView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Product type 3 opens the product page with the item code. Every other type
                    // adds one unit of the item ID to the shared Cart and shows a toast.
                    if (data.getProductType() == 3) { // 进入商品页
                        Bundle bundle = new Bundle();
                        bundle.putString("product_code", data.getCode());
                        IntentUtil.redirectToNextActivity(mContext, ProductActivity.class, bundle);
                    } else {
                        Cart.getInstance().add(data.getID(), 1); // 加入购物车
                        MyToast.show(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.product_detail_addtocart_success));
                    }
                }
            });
        }
    }

    /**
     * 列表项控件缓存
     */
    private class ViewHolder {
        public View convertView; // 列表项根视图
        public TextView timeLabelTextView;
        public TextView timeTextView;
        public TextView leftTextView;
        public ImageView cellImageView;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public TextView mktPriceTextView;
        public TextView currentPriceTextView;
        /**
         * Cancelled and replaced on each bind, and left null while the row shows a sold-out item.
         */
        public MyCount mMyCount; // 内部计数器
        public long leftSeconds; // 剩余秒数
        public int leftQty; // 剩余数量
    }

    /**
     * 时间计数器
     * 
     */
    public class MyCount extends CountDownTimer {
        /**
         * These are the views of the row that started this timer. The timer writes only to these
         * two views, never to the stock count.
         */
        private TextView timeLabelTextView;
        private TextView timeTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView timeLabelTextView,
                TextView timeTextView) {
            super(millisInFuture, countDownInterval);
            this.timeLabelTextView = timeLabelTextView;
            this.timeTextView = timeTextView;
        }

        /**
         * Runs when the time runs out. It swaps in the finished label but leaves the stock text
         * and the tap listener as they were.
         */
        @Override
        public void onFinish() {
            // 倒计时完毕
            this.timeLabelTextView.setText(mContext.getResources().getString(
                    R.string.home_panic_purchase_finished));
            this.timeTextView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 页面关闭后停止计时，不再持有列表项和页面
            if (((Activity) mContext).isDestroyed()) {
                cancel();
                return;
            }
            // Integer division drops the fraction, so onTicks receives whole seconds; for example,
            // 89500 ms arrives as 89.
            onTicks(millisUntilFinished / 1000);
        }

        private void onTicks(long millisUntilFinished) {
            SpannableString spanString = new SpannableString(DateUtil.formatTime(millisUntilFinished,
                    Boolean.valueOf(false)));
            // The three spans cover characters 0–1, 5–6 and 10–11 of the formatted text, so that
            // text must be at least 12 characters long or setSpan throws.
            spanString.setSpan(new RoundedBackgroundSpan(), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RoundedBackgroundSpan(), 5, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new RoundedBackgroundSpan(), 10, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeTextView.setText(spanString);
            // The label is rewritten on each tick together with the time, so the buy label stays
            // in place for as long as the timer runs.
            this.timeLabelTextView.setText(mContext.getResources().getString(
                    R.string.home_panic_purchase_ljqg));
        }
    }
}
