/*
 * Checks identity numbers and mobile numbers. IDCardValidate tests in a fixed order: length,
 * digits, birth date, region prefix, then the check code for 18 characters. It returns the first
 * failing reason, or an empty string when every test passes.
 */
package com.altafen.app2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 校验工具类: 身份证号码, 手机号码
 *
 */
public class ValidateUtils {

	/** 中国大陆手机号: 1 followed by 3-9 and nine more digits. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 省级行政区代码 (first two digits of an identity number). */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 身份证号码校验 (15 or 18 characters): returns "" for a valid number, else the reason. An 18-digit
	 * number must end in the check code of its first 17 digits (weights 7,9,10,...; X for 10).
	 *
	 * @throws ParseException if the birth date part cannot be read as a date
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		// Trimming and upper-casing accept surrounding spaces and a lowercase x; null becomes
		// empty and fails the length test.
		String id = idCard == null ? "" : idCard.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		// Only the eighteenth character may be X; every other character must be a digit.
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		// The birth date starts at offset 6. An 18-digit number holds eight digits yyyyMMdd; a
		// 15-digit one holds six digits yyMMdd, which get the prefix 19.
		String birth = id.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13 with ParseException, instead of
		// rolling them into the next year.
		format.setLenient(false);
		Date date = format.parse(birth);
		// A 15-digit number always yields a 19xx year, so only the future-date test can fail it
		// here.
		if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围。";
		}
		// Commas on both sides mean the two digits must equal one whole listed code rather than
		// straddle two.
		if (PROVINCES.indexOf("," + id.substring(0, 2) + ",") < 0) {
			return "身份证地区编码错误。";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum modulo 11 indexes CHECK_CODES: a sum of 189 gives 189 % 11 = 2, so
			// the last character must be X.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	/**
	 * Not null and not blank.
	 */
	public static boolean isStringNotNull(String str) {
		// A string of only spaces counts as empty.
		return str != null && str.trim().length() > 0;
	}

	public static boolean validatePhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
