/*
 * Turns a number of seconds into countdown text.
 */
package com.altafen.app2.util;

import java.util.Locale;

/**
 * 时间工具类: 倒计时显示
 *
 */
public class DateUtil {

	/**
	 * Formats a count of seconds as a countdown.
	 * <ul>
	 * <li>compact: colon-separated, "HH:mm:ss", or "mm:ss" below an hour (59 gives "00:59");</li>
	 * <li>otherwise "HH 时 mm 分 ss 秒": the two-digit groups stand at [0,2), [5,7) and [10,12),
	 * where the count-down lists put their spans (3725 gives "01 时 02 分 05 秒").</li>
	 * </ul>
	 * Hours are not folded into days.
	 */
	public static String formatTime(long seconds, boolean compact) {
		// Negative counts show as zero.
		long s = Math.max(seconds, 0);
		// e.g. 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, so compact output
		// is "01:02:05".
		long hours = s / 3600;
		long minutes = s % 3600 / 60;
		long secs = s % 60;
		if (compact) {
			// %02d pads to two digits only as a minimum, so 100 hours print as "100".
			return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
					: String.format(Locale.US, "%02d:%02d", minutes, secs);
		}
		return String.format(Locale.US, "%02d 时 %02d 分 %02d 秒", hours, minutes, secs);
	}
}
