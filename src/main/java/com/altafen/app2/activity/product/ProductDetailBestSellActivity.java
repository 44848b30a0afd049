/*
 * Lists best-selling products related to the product passed in the intent. onCreate finds the list
 * view and reads the product detail, then getData hides the list and starts a resolver query by
 * the product's C3Sysno and ID. A non-empty result is shown through a ViewHolder-based adapter,
 * and a null or empty one reveals an empty label instead. Each row shows image, title and a price
 * chosen by point type, and opens that product's detail page when tapped.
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
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class ProductDetailBestSellActivity extends BaseActivity {
	private CBContentResolver<List<ProductInfo>> mResolver;
	/**
	 * Inflater for the list cells; it is set in onCreate before any adapter can call getView.
	 */
	private LayoutInflater mInflater;
	private ProductDetailsInfo mProductDetailsInfo;
	private ContentStateObserver mObserver;
	private ListView mMyaccountmybestSellListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_best_sell_layout, R.string.product_detail_best_sell_title);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// findView must run before getData, because getData hides the list view straight away.
		findView();
		mProductDetailsInfo = (ProductDetailsInfo) getIntent().getSerializableExtra("product_detail_info");
		getData();
		returnPrevious(this);
	}

	private void findView() {
		mMyaccountmybestSellListView = (ListView) findViewById(R.id.myaccount_my_best_sell_listview);
	}

	private void getData() {
		// The list stays hidden until a non-empty result arrives.
		mMyaccountmybestSellListView.setVisibility(View.GONE);
		mResolver = new CBContentResolver<List<ProductInfo>>() {

			@Override
			public List<ProductInfo> query() throws IOException, ServiceException, BizException {
				
				// mProductDetailsInfo comes from the intent extra and must be non-null here.
				return new ProductService().getHotSaleProductList(mProductDetailsInfo.getC3Sysno(), mProductDetailsInfo.getID());
			
			}

			@Override
			public void onLoaded(List<ProductInfo> result) {

				// A null list and an empty list are handled the same way: the empty label shows
				// and the list stays hidden.
				if (result != null && result.size() > 0) {

					ProductDetailBestSellActivity.this.setListView(result);
				} else {
					((TextView) findViewById(R.id.product_detail_best_sell_empty_layout)).setVisibility(View.VISIBLE);
					mMyaccountmybestSellListView.setVisibility(View.GONE);
				}

			}

		};
		mObserver = new ContentStateObserver();
		// The observer gets the root content view and the ids of the content, loading and error
		// views, then the resolver. The query starts only after this binding.
		mObserver.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.product_detail_best_sell_linearlayout,
				R.id.loading, R.id.error);
		mObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	/**
	 * Makes the list visible and gives it a new adapter over the result list.
	 */
	private void setListView(List<ProductInfo> list) {
		mMyaccountmybestSellListView.setVisibility(View.VISIBLE);
		BestSellAdapter adapter = new BestSellAdapter(list);
		mMyaccountmybestSellListView.setAdapter(adapter);
	}

	private class BestSellAdapter extends BaseAdapter {
		private List<ProductInfo> productInfoList;

		public BestSellAdapter(List<ProductInfo> mySkuList) {
			productInfoList = mySkuList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return productInfoList != null ? productInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return productInfoList != null ? productInfoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ProductInfo info = productInfoList.get(position);
			ViewHolder holder = null;
			// A recycled view is reused through the holder in its tag; a view without a tag is
			// treated as new and inflated fresh.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.product_detail_best_sell_list_cell, null);
				holder.productDetailBestSellProductImageView = (ImageView) convertView
						.findViewById(R.id.product_detail_best_sell_product_image);
				holder.productDetailBestSellProductTitleTextView = (TextView) convertView
						.findViewById(R.id.product_detail_best_sell_product_title);
				holder.productDetailBestSellProductPriceTextView = (TextView) convertView
						.findViewById(R.id.product_detail_best_sell_product_price);
				convertView.setTag(holder);
			}

			fillData(holder, info);
			// The listener is set again on every bind, so a recycled row opens the product for its
			// current position, using that item's code.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductUtil.goProductDetail(ProductDetailBestSellActivity.this, info.getCode());
				}
			});
			return convertView;
		}

		private void fillData(ViewHolder holder, ProductInfo info) {
			setImageView(holder.productDetailBestSellProductImageView, info.getImageUrl());
			holder.productDetailBestSellProductTitleTextView.setText(info.getTitle());
			if(info.getPrice() != null){
				// Point types 0 and 1 show cash price plus rebate; for example, current 99.0 and
				// rebate 10.0 give priceToString(109.0). Type 2 shows the points-exchange value
				// followed by a points label.
				switch (info.getPrice().getPointType()) {
				case 1:
				case 0:
					holder.productDetailBestSellProductPriceTextView.setText(StringUtil.priceToString(info.getPrice().getCurrentPrice()
							+ info.getPrice().getCashRebate()));
					break;
				case 2:
					holder.productDetailBestSellProductPriceTextView.setText(info.getPrice().getPointExchange() + "积分");
					break;
				}
			}else{
				// Without a price object the cell shows a formatted zero.
				holder.productDetailBestSellProductPriceTextView.setText(StringUtil.priceToString(0d));
			}
		}
		/**
		 * The image loads only when both the raw URL and the URL converted by ImageUrlUtil are
		 * non-null, with a small placeholder shown while loading.
		 */
		private void setImageView(ImageView imageView, String imageUrl) {
			if (imageUrl != null) {
				String url = ImageUrlUtil.getImageUrl(imageUrl);
				if (url != null)
					ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_s);
			}
		}

		private class ViewHolder {
			ImageView productDetailBestSellProductImageView;
			TextView productDetailBestSellProductTitleTextView;
			TextView productDetailBestSellProductPriceTextView;
		}
	}
}
