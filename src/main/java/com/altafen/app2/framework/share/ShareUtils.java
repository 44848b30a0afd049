/*
 * Opens the system chooser to send a product's name and its page link as plain text.
 */
package com.altafen.app2.framework.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altafen.app2.webservice.BaseService;

/**
 * 分享：用系统的分享菜单发送商品名称和商品页链接。
 */
public class ShareUtils {

	public static void shareProduct(Context context, String productName, String productCode) {
		// The path of the www host is replaced by "Product/" plus the code, so code 123 gives a
		// link ending in Product/123.
		String link = Uri.parse(BaseService.RESTFUL_SERVICE_HOST_WWW).buildUpon().path("Product/" + productCode).build().toString();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, productName);
		intent.putExtra(Intent.EXTRA_TEXT, productName + " " + link);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
