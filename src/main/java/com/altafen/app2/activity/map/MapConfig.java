/*
 * Holds process-wide static map settings shared by the map screens: building and store, current
 * floor, location readings, search keywords and floor tables.
 */
package com.altafen.app2.activity.map;

public class MapConfig {
    // 地图商圈控件设置
    public static String inOutInfo = "未知";
    public static double nLongitude = 0;
    public static double nLatitude = 0;
    public static double nAltitude = 0;
    public static float nAccuracy = 0;
    public static int errorCode = 0;
    public static String buildId = "860300010030300003";
    public static String storeName = "";
    /**
     * Floor last shown by MapActivity.setMap; it is used when the intent names no floor.
     */
    public static int floorId = 0;


    //地图屏幕控制坐标点
    public static float x = 0;
    public static float y = 0;

    //地图定位精度
    public static int accuracy = 0;

    // 搜索关键词文字
    public static String[] keywordsTexts = {"WC", "扶梯", "直梯", "收银台", "楼梯", "ATM"};
    public static String[] keywords = {"卫生间", "扶梯", "直梯", "收银台", "楼梯", "ATM"};
    // 楼层文字
    public static String[] floorTexts = null;
    public static int[] floorIds = null;
    public static String[] floorStrs = null;

    // 实时定位、手动定位单选
    public static Boolean isFollow = true;
}
