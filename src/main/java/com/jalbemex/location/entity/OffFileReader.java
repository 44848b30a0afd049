/*
 * Reads the lines of every .off file in a directory into one list and serves them one at a time,
 * and also appends log lines to a .off file whose name is a base path plus a tag and stamp. The
 * lazily created singleton keeps the line list, a read position and the last reader opened, so
 * this state persists across calls. readNextLine loads the files on first use, then walks the
 * list; past the end it returns an empty string and restarts at the first line.
 */
package com.jalbemex.location.entity;

import com.jalbemex.location.LocationApp;
import com.jalbemex.location.util.FileUtil;
import com.jalbemex.location.util.UtilLoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class OffFileReader {
    private static volatile OffFileReader instance = null;
    
	private ArrayList<String> lines = null;// 文件行集合
	private BufferedReader reader;// 文件读取工具
	private int lineIndex = 0;// 当前行号
	
	private static String OFF_SUFFIX = ".off";
	private String lastFile = ""; 
	private String outputFile = "";
	private boolean enabled = true;
	
	private OffFileReader() {
		lines = new ArrayList<String>();
	}
	
	public static OffFileReader getInstance() {
        if (instance == null) {
            synchronized (LocationApp.class) {
                if (instance == null) {
                    instance = new OffFileReader();
                }
            }
        }
        return instance;
    }
	
	public String readNextLine(String filePath) {
        String s;
        
        if (!loadLines(filePath))
            return "";
        
        if (lineIndex < lines.size())
            s = lines.get(lineIndex++);
        else {
            lineIndex = 0;
            s = "";
        }
        return s;
    }
	
	// 记录日志
	public int writeLog(String inf, String file) {
		int ret = 0;
		if (!enabled || file.equals("")) {
			ret = -1;
		} else {
			// The output name is built once per distinct base path, so repeated calls with the
			// same file keep appending to one stamped file.
			if (!lastFile.equals(file)) {
				outputFile = file + UtilLoc.getLogFileTag() + "_" + UtilLoc.getLogFileStamp() + OFF_SUFFIX;
				lastFile = file;
			}
		}
		// 输出文件				
		FileUtil.appendToFile(outputFile, inf + "\n");
		return ret;
	}
	
	// 是否存在指定后缀名的文件
	public boolean hasFiles(String filePath) {
		return FileUtil.listFilesWithSuffix(filePath, OFF_SUFFIX) != null
				&& FileUtil.listFilesWithSuffix(filePath, OFF_SUFFIX).size() > 0;
	}
	
	
	// 装载文件行
	private boolean loadLines(String filePath) {
		// Files are loaded only while no reader has been opened or no lines are held; once lines
		// are loaded, files added later are not picked up.
		if (reader == null || lines.size() <= 0) {
			// 清空集合
			lines.clear();
			// 获得指定后缀名的文件集合
			ArrayList<String> judgeBuild = FileUtil
					.listFilesWithSuffix(filePath, OFF_SUFFIX);
			// 循环读取文件
			for (String str : judgeBuild) {
				String file = (filePath) + str;
				// 开启读取
				openReader(file);
				// 读入行数据
				try {
					String line = reader.readLine();
					while (line != null) {
						lines.add(line);
						line = reader.readLine();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}
	
	// 开启读取器
	private void openReader(String filePath) {
		try {
			FileInputStream fis = new FileInputStream(new File(filePath));
			InputStreamReader fr = new InputStreamReader(fis);
			reader = new BufferedReader(fr);
		} catch (FileNotFoundException e) {
			reader = null;
			e.printStackTrace();
		}
	}
	
}
