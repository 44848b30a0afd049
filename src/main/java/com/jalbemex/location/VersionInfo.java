/*
 * Holds a fixed version string plus the native value JNILocation.getSoVersion() returns at class
 * initialization.
 */
package com.jalbemex.location;

public class VersionInfo {
	public static final String VERSION = "6.4.1wai";
	public static String soVersion = JNILocation.getSoVersion();
}
