/*
 * String helpers for emptiness, price and point text, placeholder filling, URL encoding and format
 * checks. Every check returns false for null and matches the whole string against a precompiled
 * pattern. Identity-number and phone checks are handed to ValidateUtils.
 */
package com.altafen.app2.util;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具类: 空判断, 价格/积分显示, 占位符格式化, 常用格式校验
 *
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern FLOAT = Pattern.compile("^\\d+(\\.\\d+)?$");
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");
	/**
	 * No leading zero: "10" passes, while "0" and "01" fail.
	 */
	private static final Pattern POSITIVE_INTEGER = Pattern.compile("^[1-9]\\d*$");

	public static boolean isEmpty(String str) {
		// Whitespace counts as content, so " " is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 价格显示, 两位小数带人民币符号: 12.5 gives "￥12.50"; a negative amount keeps its sign in
	 * front, -20 gives "-￥20.00".
	 */
	public static String priceToString(double price) {
		String text = "￥" + getPriceByDouble(Math.abs(price));
		return price < 0 ? "-" + text : text;
	}

	/**
	 * Two decimals without a currency sign, e.g. 12.5 gives "12.50"; callers append "元".
	 */
	public static String getPriceByDouble(double price) {
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12"; the decimal separator
		// follows the default locale.
		return new DecimalFormat("0.00").format(price);
	}

	public static String getPointToString(int point) {
		return String.valueOf(point);
	}

	/**
	 * Replaces {0}, {1}, ... with the arguments in order, each as String.valueOf (numbers without
	 * grouping, e.g. format("{0}件", 1000) gives "1000件"). A placeholder without an argument stays.
	 */
	public static String format(String pattern, Object... args) {
		String result = pattern;
		// A null args array leaves the pattern unchanged. Replacement runs in order on the growing
		// result, so format("{0}", "{1}", "x") first gives "{1}" and then "x".
		for (int i = 0; args != null && i < args.length; i++) {
			result = result.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return result;
	}

	public static String encodeURL(String str) throws Exception {
		// Form encoding: spaces become "+", not "%20".
		return URLEncoder.encode(str, "UTF-8");
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * A non-negative decimal number such as "12" or "12.5".
	 */
	public static boolean isFloat(String str) {
		return str != null && FLOAT.matcher(str).matches();
	}

	/**
	 * 身份证号码校验, same rule as ValidateUtils.IDCardValidate.
	 */
	public static boolean isIdentityNo(String str) {
		try {
			// An invalid number returns a reason string and an unreadable birth date throws; both
			// end as false.
			return "".equals(ValidateUtils.IDCardValidate(str));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Digits only.
	 */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	public static boolean isPositiveInteger(String str) {
		return str != null && POSITIVE_INTEGER.matcher(str).matches();
	}

	/**
	 * 手机号码校验, same rule as ValidateUtils.validatePhone.
	 */
	public static boolean isValidatePhone(String str) {
		// null gives false.
		return ValidateUtils.validatePhone(str);
	}
}
