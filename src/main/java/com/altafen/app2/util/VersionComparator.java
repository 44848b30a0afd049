/*
 * Decides about app updates. needUpdate reports whether the server's version is newer, and
 * upgradeType whether the installed version is missing from the server's supported list. Both rest
 * on compare, which walks dotted parts as numbers, treats absent parts as 0 and reads only each
 * part's leading digits.
 */
package com.altafen.app2.util;

import java.util.List;

/**
 * 版本号比较: dotted versions compared number by number ("1.10" is newer than "1.9").
 *
 */
public class VersionComparator {

	/**
	 * True when the server's version is newer than the installed one. A missing version never
	 * asks for an update.
	 */
	public static boolean needUpdate(String localVersion, String serverVersion) {
		if (StringUtil.isEmpty(localVersion) || StringUtil.isEmpty(serverVersion)) {
			return false;
		}
		// Equal versions such as "1.0" and "1.0.0" compare as 0, so no update is asked for.
		return compare(serverVersion, localVersion) > 0;
	}

	/**
	 * 升级类型: true = forced, when the installed version is not among the versions the server
	 * still supports; false = optional. Without a list from the server the upgrade is optional.
	 */
	public static boolean upgradeType(String localVersion, List<String> compatibleVersions) {
		if (compatibleVersions == null) {
			return false;
		}
		for (String version : compatibleVersions) {
			// Matching is numeric, so "1.2" in the list matches an installed "1.2.0". localVersion
			// must not be null once a non-null entry is compared.
			if (version != null && compare(version, localVersion) == 0) {
				return false;
			}
		}
		return true;
	}

	private static int compare(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Tracing "1.10" against "1.9": the first parts tie at 1, then 10 - 9 = 1 > 0. Both
			// parts are non-negative ints, so the subtraction cannot overflow.
			int diff = part(pa, i) - part(pb, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/** The leading digits of a part ("2-beta" gives 2); a missing part counts as 0. */
	private static int part(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// A part that starts with a letter has no leading digits and counts as 0.
		String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
		// A digit run beyond int range throws NumberFormatException.
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
