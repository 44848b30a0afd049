/*
 * Adds two doubles through BigDecimal.valueOf, which works on each value's shortest decimal
 * string, then converts the sum back to double.
 */
package com.altafen.app2.util;

import java.math.BigDecimal;

/**
 * 精确的浮点运算: sums of prices without binary rounding, e.g. add(0.1, 0.2) is 0.3.
 *
 */
public class DoubleOperationUtil {

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}
}
