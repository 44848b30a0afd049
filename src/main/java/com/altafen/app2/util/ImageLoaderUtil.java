/*
 * Wraps the shared ImageLoader singleton. init configures it once with defaults and must run
 * before any display. displayImage builds per-call options that show one placeholder while
 * loading, for an empty URL and on failure, caching in memory and on disk. clearCache empties both
 * caches.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.widget.ImageView;

import com.altafen.app2.activity.base.BaseApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 异步加载图片（universal-image-loader，BaseApp 启动时 init）：加载中、无地址和失败时显示占位图。
 * 设置页的“image_setting_config”为 false 时不从网络下载图片。
 */
public class ImageLoaderUtil {

	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static void displayImage(String url, ImageView imageView, int placeholderResId) {
		displayImage(url, imageView, placeholderResId, null);
	}

	public static void displayImage(String url, ImageView imageView, int placeholderResId,
			ImageLoadingListener listener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(placeholderResId).showImageForEmptyUri(placeholderResId)
				.showImageOnFail(placeholderResId).cacheInMemory().cacheOnDisc().build();
		ImageLoader loader = ImageLoader.getInstance();
		// The preference is read on every call and applied to the shared loader, so a changed
		// setting takes effect on the next display; a missing value defaults to allowing
		// downloads.
		loader.denyNetworkDownloads(!BaseApp.instance().getSharedPreferences("setting_preference", 0)
				.getBoolean("image_setting_config", true));
		loader.displayImage(url, imageView, options, listener);
	}

	/**
	 * 清除内存和磁盘中的图片缓存。
	 */
	public static boolean clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		// Always returns true; the result reports no failure.
		return true;
	}
}
