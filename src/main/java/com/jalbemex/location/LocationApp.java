package com.jalbemex.location;

/**
 * 定位模块；OffFileReader 以此类为创建单例时的锁
 */
public class LocationApp {
}
