/*
 * Answers getSoVersion with a fixed string.
 */
package com.jalbemex.location;

/**
 * Stand-in for the native indoor positioning engine (JNILocation and its .so library), which
 * can't be had: it holds only what the code calls. No positioning engine runs behind it.
 */
public class JNILocation {

	/** Version of the native library; there is none here. */
	public static String getSoVersion() {
		return "none (stand-in, no native positioning library)";
	}
}
