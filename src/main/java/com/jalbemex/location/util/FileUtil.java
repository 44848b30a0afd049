/*
 * Appends text to log files and lists the log files in a folder.
 */
package com.jalbemex.location.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 定位日志文件读写
 */
public class FileUtil {

	public static void appendToFile(String path, String text) {
		try {
			// Opens in append mode on each call, creating the file if needed; errors are printed,
			// not thrown, so a failed write goes unnoticed by the caller.
			Writer out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
			try {
				out.write(text);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Names (not paths) of the files in dir ending with suffix, sorted; null when dir is no folder. */
	public static ArrayList<String> listFilesWithSuffix(String dir, String suffix) {
		String[] names = new File(dir).list();
		if (names == null) {
			return null;
		}
		// The names are sorted before filtering, so the result keeps natural string order; names
		// that differ only in a 14-digit stamp come out in time order.
		Arrays.sort(names);
		ArrayList<String> result = new ArrayList<String>();
		for (String name : names) {
			if (name.endsWith(suffix)) {
				result.add(name);
			}
		}
		return result;
	}
}
