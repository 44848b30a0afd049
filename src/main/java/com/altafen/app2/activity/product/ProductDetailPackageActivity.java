/*
 * Shows every bundle promotion of the product passed in the intent extra "product_detail_info" as
 * a vertical list of collapsible cards. onCreate sets the content view and the shared inflater,
 * then setProductPackageList builds one card per PackageContentInfo through getProductPackageView,
 * which adds one row per PackageItemInfo through getProductView. The inflater must be set before
 * either builder runs. Each card's button adds every item of its bundle to the cart by quantity,
 * each item row opens that product's detail screen, and tapping a card's title row expands or
 * collapses its product list.
 */
package com.altafen.app2.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.PackageContentInfo;
import com.altafen.app2.entity.product.PackageItemInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.StringUtil;

/**
 * 商品组合促销显示Activity
 */
public class ProductDetailPackageActivity extends BaseActivity {

	
	/**
	 * Set once in onCreate and reused by both view builders, so it is null until onCreate has run.
	 */
	private LayoutInflater mLayoutInflater;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_package_layout, R.string.product_detail_package_activity_title);
		
		mLayoutInflater = LayoutInflater.from(this);
		
		// The product arrives serialized in the intent; setProductPackageList dereferences it and
		// its package list without a null check, so both must be present.
		ProductDetailsInfo productDetailsInfo = (ProductDetailsInfo) this.getIntent().getSerializableExtra("product_detail_info");
		
		//设置组合促销信息
		setProductPackageList(productDetailsInfo);
		
		//绑定返回按钮
		returnPrevious(this);
	}
	
	
	/*
	 * 设置组合促销信息
	 */
	private void setProductPackageList(ProductDetailsInfo productDetailsInfo)
	{
		LinearLayout packageListLinearLayout = (LinearLayout) findViewById(R.id.product_detail_package_layout);
		
		// Clears earlier children so calling this again replaces the cards instead of appending a
		// second set.
		packageListLinearLayout.removeAllViews();
		
		for(PackageContentInfo packageContentInfo : productDetailsInfo.getPackageContentInfo())
		{
			LinearLayout.LayoutParams paramsPackageContentItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10 px top margin (setMargins takes pixels) separates consecutive cards.
			paramsPackageContentItem.setMargins(0, 10, 0, 0);
			packageListLinearLayout.addView(getProductPackageView(packageContentInfo), paramsPackageContentItem);
		}
	}
	
	
	/*
	 * 得到每套组合促销的显示布局
	 */
	private View getProductPackageView(PackageContentInfo packageContentInfo)
	{
		// Inflated without a parent, so the card's layout params come only from the addView call
		// in setProductPackageList.
		View packageListItemLayout = mLayoutInflater.inflate(R.layout.product_detail_package_item_layout, null);
		
		LinearLayout productDetailPackageTiltleLinearLayout = (LinearLayout) packageListItemLayout.findViewById(R.id.product_detail_package_tiltle_linearlayout);
		TextView packageListItemTitleTextView = (TextView) packageListItemLayout.findViewById(R.id.product_detail_package_tiltle);
		LinearLayout packageListItemListView = (LinearLayout) packageListItemLayout.findViewById(R.id.product_detail_package_product_list);
		TextView packageListItemTotalPriceTextView = (TextView) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_totalprice);
		LinearLayout packageListItemBasePriceTitleLinearLayout = (LinearLayout) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_baseprice_linearlayout);
		TextView packageListItemBasePriceTextView = (TextView) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_baseprice);
		TextView packageListItemSavePriceTitleTextView = (TextView) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_saveprice_label);
		TextView packageListItemSavePriceTextView = (TextView) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_saveprice);
		Button packageListItemAddToCartButton = (Button) packageListItemLayout.findViewById(R.id.product_detail_package_list_footer_addtocart);
		
		//显示商品列表
		if(packageContentInfo.getPackageItemInfos() != null && packageContentInfo.getPackageItemInfos().size() > 0)
		{
			for(int j = 0; j < packageContentInfo.getPackageItemInfos().size(); j++)
			{
				PackageItemInfo productInfo = packageContentInfo.getPackageItemInfos().get(j);
				LinearLayout.LayoutParams paramsPackageProductItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsPackageProductItem.setMargins(0, 10, 0, 0);
				
				// Every row but the last keeps its divider: with 3 items, j = 0 and 1 show the
				// line and j = 2 hides it.
				boolean isShowLine = true;
				if(j == packageContentInfo.getPackageItemInfos().size() - 1)
				{
					isShowLine = false;
				}
				packageListItemListView.addView(getProductView(productInfo, isShowLine), paramsPackageProductItem);
			}
		}
		
		//标题
		packageListItemTitleTextView.setText(packageContentInfo.getSaleRuleName());
		//总计
		packageListItemTotalPriceTextView.setText(StringUtil.priceToString(packageContentInfo.getTotalPrice()));
		
		// Rule type 0 shows the original price and the saving; the saving is always displayed as a
		// positive amount, so a discount of -15 shows as 15.
		if(packageContentInfo.getRuleType() == 0)
		{
			packageListItemBasePriceTitleLinearLayout.setVisibility(View.VISIBLE);
			packageListItemBasePriceTextView.setVisibility(View.VISIBLE);
			//原价
			packageListItemBasePriceTextView.setText(StringUtil.priceToString(packageContentInfo.getOriginalPrice()));
			//显示优惠金额
			packageListItemSavePriceTextView.setText(StringUtil.priceToString(packageContentInfo.getDiscountPrice() > 0 ? packageContentInfo.getDiscountPrice() : packageContentInfo.getDiscountPrice() * -1));
		}
		else
		{
			// Any other rule type hides the original-price row, relabels the saving row, and shows
			// the discount value formatted as a price followed by a suffix string.
			packageListItemBasePriceTitleLinearLayout.setVisibility(View.GONE);
			packageListItemBasePriceTextView.setVisibility(View.GONE);
			//标题
			packageListItemSavePriceTitleTextView.setText(getResources().getString(R.string.product_detail_package_list_footer_saveprice_title));
			//换购商品数量
			packageListItemSavePriceTextView.setText(StringUtil.priceToString(packageContentInfo.getDiscountPrice()) + " " + getString(R.string.product_detail_package_list_footer_saveprice_suffix));
		}
		//加入购物车
		packageListItemAddToCartButton.setOnClickListener(new AddToCartButtonClickListener(packageContentInfo));
		
		// The list is looked up through the title row's parent, so the title row and
		// product_detail_package_product_linearlayout must share the same parent LinearLayout; the
		// arrow shows down when collapsed and up when expanded.
		productDetailPackageTiltleLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				LinearLayout productDetailPackageProductLinearLayout = (LinearLayout) ((LinearLayout)v.getParent()).findViewById(R.id.product_detail_package_product_linearlayout);
				ImageView imageView = (ImageView) v.findViewById(R.id.product_detail_package_tiltle_imageview);
				
				if(productDetailPackageProductLinearLayout.getVisibility() == View.VISIBLE)
				{
					productDetailPackageProductLinearLayout.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.arrow_down);
				}
				else
				{
					productDetailPackageProductLinearLayout.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.arrow_up);
				}
			}
		});
		
		return packageListItemLayout;
	}
	
	
	/*
	 * 添加商品信息
	 */
	private LinearLayout getProductView(PackageItemInfo productInfo, boolean isShowLine)
	{
		// Inflated without a parent; the caller supplies the layout params when adding the row.
		LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_detail_package_product_cell, null);
		
		ImageView productImageView = (ImageView) linearLayout.findViewById(R.id.product_detail_package_product_image);
		TextView productTitleTextView = (TextView) linearLayout.findViewById(R.id.product_detail_package_product_title);
		TextView productCountTextView = (TextView) linearLayout.findViewById(R.id.product_detail_package_product_count);
		TextView productPriceTextView = (TextView) linearLayout.findViewById(R.id.product_detail_package_product_price);
		
		// The caller passes false only for the last row of a bundle, so the final cell has no
		// divider below it.
		if(!isShowLine)
		{
			linearLayout.findViewById(R.id.product_detail_package_product_cell_line).setVisibility(View.GONE);
		}
		
		//图片
		if(productInfo.getImageUrl() != null)
		{
			setImageView(productImageView, productInfo.getImageUrl());
		}
		//商品标题
		if(productInfo.getProductTitle() != null)
		{
			productTitleTextView.setText(productInfo.getProductTitle());
		}
		//显示需要的商品数量
		productCountTextView.setText(getString(R.string.product_detail_package_list_item_product_count) + productInfo.getQuantity());
		//根据商品类型显示价格信息
		switch(productInfo.getPointType())
		{
		// Point types 0 and 1 show the price as money; any type not listed leaves the price text
		// as inflated.
		case 0:
		case 1:
			//显示金额
			productPriceTextView.setText(StringUtil.priceToString(productInfo.getPrice()));
			break;
			
		// The point cost is price times cash rebate, truncated to int: price 12.5 with rebate 8
		// gives 100, shown as "100积分".
		case 2:
			//显示商品所需积分
			productPriceTextView.setText(String.valueOf(((int)(productInfo.getPrice() * productInfo.getCashRebate()))) + "积分");
			break;

		default :
			break;
		}
		
		//加入点击事件
		linearLayout.setOnClickListener(new productListOnItemClickListener(productInfo));
		
		return linearLayout;
	}
	
	
	/**
	 * 设置图片
	 * @param imageView
	 * @param imageUrl
	 */
	private void setImageView(ImageView imageView,String imageUrl) {
		//设置商品图片
		if(imageUrl != null) {
			// The loadingimg_s drawable is shown as a placeholder while the image loads.
			ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_s);
		}
	}
	
	
	/**
	 * Captures its bundle when the card is built, so each card's button adds only that card's
	 * items.
	 */
	private class AddToCartButtonClickListener implements View.OnClickListener
	{
		private PackageContentInfo contentInfo;
		
		public AddToCartButtonClickListener(PackageContentInfo contentInfo)
		{
			this.contentInfo = contentInfo;
		}
		
		
		@Override
		public void onClick(View v) {
			//其中每种商品，按照数量，放入购物车
			if(this.contentInfo.getPackageItemInfos() != null)
			for(PackageItemInfo packageItemInfo : this.contentInfo.getPackageItemInfos())
			{
				// Adds the item ID once per unit: quantity 3 makes three add calls, and quantity 0
				// or less adds nothing; the success toast below is shown in every case.
				for(int i = packageItemInfo.getQuantity(); i > 0; i--)
				{
					Cart.getInstance().add(packageItemInfo.getID());
				}
			}
			//提示成功加入购物车
			MyToast.show(ProductDetailPackageActivity.this, getString(R.string.product_detail_addtocart_success));	
		}
	}
	
	
	/**
	 * Item点击事件
	 */
	private class productListOnItemClickListener implements View.OnClickListener {
		
		PackageItemInfo productInfo;
		
		public productListOnItemClickListener(PackageItemInfo productInfo)
		{
			this.productInfo = productInfo;
		}
		
		@Override
		public void onClick(View v) {
			
			// Navigates by product code, whereas the cart is filled by item ID.
			ProductUtil.goProductDetail(ProductDetailPackageActivity.this, productInfo.getCode());
		}
		
	}

}
