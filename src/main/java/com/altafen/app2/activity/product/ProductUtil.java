/*
 * Static helpers for moving to product screens and for checking a product before it goes into the
 * cart. The navigation methods put the product code under "product_code" in a Bundle, or pass the
 * caller's own bundle, and hand it to IntentUtil with the target activity.
 * checkProductPromoInfoBeforeAddToCart shows the loading dialog, fetches promotion info through a
 * MyAsyncTask, and then redirects to group buy, adds to the cart, or opens the detail screen.
 * showLoading and closeLoading share one static dialog field, so only the dialog shown last is
 * tracked.
 */
package com.altafen.app2.activity.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.ProductInfo;
import com.altafen.app2.entity.product.ProductPromoInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 商品帮助类
 */
public final class ProductUtil {

	/**
	 * 进入商品详细界面
	 * 
	 * @param activity
	 * @param productID
	 */
	public static void goProductDetail(Context activity, String productID) {
		Bundle bundle = new Bundle();
		bundle.putString("product_code", productID);
		IntentUtil.redirectToNextActivity(activity, ProductActivity.class,
				bundle);
	}
	/**
	 * 进入猜你喜欢详细界面
	 * 
	 * @param activity
	 * @param productID
	 */
	public static void goMaybeLikeProductDetail(Context activity, String productID) {
		Bundle bundle = new Bundle();
		bundle.putString("product_code", productID);
		IntentUtil.redirectToNextActivity(activity, MaybeLikeProductActivity.class,
				bundle);
	}

	/**
	 * 进入商品详细界面
	 * 
	 * @param activity
	 * @param oldBundle
	 */
	public static void goProductDetail(Context activity, Bundle oldBundle) {
		// The bundle is passed on unchanged, so the caller must fill it. ProductListViewHolder,
		// for example, puts the code under "product_code".
		IntentUtil.redirectToNextActivity(activity, ProductActivity.class,
				oldBundle);
	}

	/**
	 * 加入购物车前先检查商品是否有团购
	 * 
	 * @param activity
	 * @param id
	 *            商品SysNo
	 * @param productID
	 *            商品ItemNumber
	 * @param addToCartTips
	 *            加入购物车后的提示
	 */
	public static void checkProductPromoInfoBeforeAddToCart(
			final Context activity, final int id, final String productID,
			final String addToCartTips) {
		// The dialog opened here is closed in onLoaded, or in the error handler when the call fails.
		showLoading(activity, "加载中...");
		MyAsyncTask<ProductPromoInfo> myAsyncTask = new MyAsyncTask<ProductPromoInfo>(
				activity) {
			@Override
			public ProductPromoInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// The lookup uses the item number (productID), while a cart add further down uses
				// the SysNo (id).
				return new ProductService()
						.getProductGroupBuySysNo(productID);
			}

			@Override
			public void onLoaded(ProductPromoInfo result) throws Exception {
				closeLoading();
				// A positive group-buy number wins over everything else. With 0 and normal status,
				// one unit is added to the cart. With 0 and any other status, the detail screen
				// opens instead.
				if (result.getGroupBuySysNo() > 0) {
					Bundle bundle = new Bundle();
					bundle.putInt("GROUP_BUY_SYSNO", result.getGroupBuySysNo());
					IntentUtil.redirectToNextActivity(activity,
							GroupProductActivity.class, bundle);
				} else if (result.getProductStatus() == ProductInfo.PRODUCT_STATUS_NORMAL) {
					Cart.getInstance().add(id, 1);
					MyToast.show(activity, addToCartTips);
				} else {
					goProductDetail(activity, productID);
				}
			}
		};
		// The error path also closes the dialog, so a failed lookup does not leave the loading
		// indicator on screen.
		myAsyncTask.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {
				closeLoading();
				MyToast.show(activity, MyAsyncTask.getErrorMessage(activity, e));
			}
		});
		myAsyncTask.execute();
	}

	/**
	 * This holds the dialog shown last; it is not reset to null after dismissal.
	 */
	private static ProgressDialog mLoadingDialog = null;

	/**
	 * 显示正在加载...
	 * 
	 * @param context
	 */
	public static void showLoading(Context context, String tips) {
		// The previous dialog is closed before the field is overwritten, otherwise it would stay
		// on screen with no reference left to dismiss it.
		closeLoading();
		try {
			mLoadingDialog = DialogUtil.getProgressDialog(context, tips);
			mLoadingDialog.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * 关闭正在加载
	 */
	public static void closeLoading() {
		try {
			// The null check covers a call made before any showLoading, and the isShowing check
			// lets repeated calls pass without effect.
			if (null != mLoadingDialog) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		} catch (Exception ex) {
		}
	}
}
