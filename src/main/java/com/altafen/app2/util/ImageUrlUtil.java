/*
 * All three getters funnel into toUrl and differ only in the folder: getImageUrl(path, 60) puts
 * the path under images/P60/, which is what getImageUrlSmall does.
 */
package com.altafen.app2.util;

import com.altafen.app2.webservice.BaseService;

/**
 * 图片地址：服务器返回的相对图片路径拼成完整地址（图片在服务器的 images/ 下，指定尺寸的在 images/P{尺寸}/ 下）。
 * 完整地址原样返回，没有路径时返回 null。
 */
public class ImageUrlUtil {

	/** 小图的尺寸 */
	private static final int SMALL_SIZE = 60;

	public static String getImageUrl(String path) {
		return toUrl(path, "images/");
	}

	public static String getImageUrl(String path, int size) {
		return toUrl(path, "images/P" + size + "/");
	}

	public static String getImageUrlSmall(String path) {
		return getImageUrl(path, SMALL_SIZE);
	}

	private static String toUrl(String path, String folder) {
		if (path == null || path.trim().length() == 0) {
			return null;
		}
		// A path that already holds a scheme separator is treated as a complete address.
		if (path.contains("://")) {
			return path;
		}
		// A leading slash is dropped so folder and path join with one slash: "/a.jpg" under
		// images/ becomes the host followed by images/a.jpg.
		return BaseService.RESTFUL_SERVICE_HOST_WWW + folder + (path.startsWith("/") ? path.substring(1) : path);
	}
}
