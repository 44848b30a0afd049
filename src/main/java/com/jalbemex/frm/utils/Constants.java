/*
 * Holds the map module's process-wide settings as mutable static fields: the server root, the map
 * folder, drawing sizes, scale limits, and lookup tables from names to logos and icons and from
 * shape styles to fill colours. Other classes read and write these fields directly, so a value set
 * in one place is seen everywhere.
 */
package com.jalbemex.frm.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图全局设置
 */
public class Constants {

	/**
	 * The setting that points the map server (the map files, POI search, routes, the licence and
	 * user-info calls) at a machine: the system property "indoormap.server", a root URL ending with
	 * "/". Unset, it is this machine.
	 */
	public static final String SERVER_PROPERTY = "indoormap.server";

	/**
	 * Reads the property on every call, while URL_ROOT_RELEASE copies it once when the class
	 * loads, so setting the property later changes only this method's answer.
	 */
	public static String serverRoot() {
		return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8092/");
	}

	/** 地图服务器根路径，以 "/" 结尾 */
	public static String URL_ROOT_RELEASE = serverRoot();

	/** 地图文件目录，以 "/" 结尾；MapConfig 设置 */
	public static String MAP_PATH;

	public static int MAP_BACKGROUND_COLOR = Color.rgb(0xF4, 0xF1, 0xEA);

	/** 地图缓存大小（MB） */
	public static int MAP_DATA_SIZE = 10;

	/** 倾斜角度（度） */
	public static float MAP_SKEW_ANGLE = 0;

	/** 适配屏幕比例尺的系数 */
	public static float MAP_Scale_zoom = 1.0f;

	public static int VIEWHIGHT;

	public static int VIEWWIDTH;

	/** 标注文字大小（像素），MapView 按 12dp 设置 */
	public static float TEXTPT = 12;

	/** 比例尺范围 */
	public static int ZOOM_MIN = 100;

	public static int ZOOM_MAX = 3000;

	/** 名称 → logo 图片名 */
	public static Map<String, String> LOGO_MAP = new HashMap<String, String>();

	/** 有图标的名称 */
	public static Map<String, String> ICON_MAP = new HashMap<String, String>();

	/**
	 * Fill colour per Shape.mStyle: 1 shop, 2 public area, 3 service (lift, stairs, toilet), 4
	 * restaurant, 5 blocked area, 8 the building outline.
	 */
	public static Map<Integer, Integer> STYLES = new HashMap<Integer, Integer>();

	static {
		// Styles missing from this table, such as 6 or 7, give null on lookup.
		STYLES.put(1, Color.rgb(0xFF, 0xE3, 0xB0));
		STYLES.put(2, Color.rgb(0xFF, 0xFF, 0xFF));
		STYLES.put(3, Color.rgb(0xB8, 0xDC, 0xF5));
		STYLES.put(4, Color.rgb(0xF7, 0xC6, 0xC6));
		STYLES.put(5, Color.rgb(0xC8, 0xC8, 0xC8));
		STYLES.put(8, Color.rgb(0xE6, 0xE6, 0xE6));
	}
}
