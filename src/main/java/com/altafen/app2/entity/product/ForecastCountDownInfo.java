/*
 * Countdown entry type that adds no fields to those of CountDownInfo.
 */
package com.altafen.app2.entity.product;

public class ForecastCountDownInfo extends CountDownInfo{

	private static final long serialVersionUID = 8391412811780599597L;
	
}
