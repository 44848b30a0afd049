package com.altafen.app2.util;

/**
 * 持久化的登录信息
 *
 */
public class PersistenceKey {

	/**
	 * 认证值; logout sets it to null.
	 */
	public static String AUTHENTICATION_VALUE;
}
