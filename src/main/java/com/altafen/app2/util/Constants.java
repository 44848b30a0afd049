/*
 * Holds one public, mutable static application id string.
 */
package com.altafen.app2.util;

public class Constants {

	public static String APP_ID = "";
}
