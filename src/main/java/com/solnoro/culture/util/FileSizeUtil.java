/*
 * Sums the byte lengths of a file, or recursively of everything below a folder, and formats the
 * total.
 */
package com.solnoro.culture.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

	/**
	 * 文件或文件夹 (含其中全部文件) 的大小, 以 B、KB、MB 或 GB 表示; 不存在的路径为 0B
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		return formatFileSize(getSize(new File(filePath)));
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getSize(child);
		}
		return size;
	}

	/**
	 * Each unit is used below 1024 of the next: 1023 gives 1023B, 1536 gives 1.50KB and 1048576
	 * gives 1.00MB; the decimal separator follows the default locale.
	 */
	private static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
