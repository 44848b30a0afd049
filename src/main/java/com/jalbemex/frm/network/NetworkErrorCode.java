/*
 * Integer result codes: zero means success, and negative values stand for cancellation, timeout
 * and I/O failure.
 */
package com.jalbemex.frm.network;

public class NetworkErrorCode {
	public static final int ERROR_CANCELLED = -3;
	public static final int ERROR_TIMEOUT = -2;
	public static final int ERROR_IO = -1;
	public static final int SUCCESS = 0;
}
