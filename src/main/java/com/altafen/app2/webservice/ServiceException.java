/*
 * A checked exception that carries a response code, with checks that place the code in the 4xx
 * client range or the 5xx server range.
 */
package com.altafen.app2.webservice;

public class ServiceException extends Exception {

	private static final long serialVersionUID = -3693672283333003372L;

	private int responseCode;

	public ServiceException(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * 判断是否属于500-599的服务器内部错误
	 * 
	 * @return
	 */
	public boolean isServerError() {
		if (responseCode >= 500 && responseCode < 600) {
			return true;
		}
		return false;
	}

	/**
	 * The range is half-open: 404 gives true and 500 gives false.
	 */
	public boolean isClientError() {
		if (responseCode >= 400 && responseCode < 500) {
			return true;
		}
		return false;
	}
}
