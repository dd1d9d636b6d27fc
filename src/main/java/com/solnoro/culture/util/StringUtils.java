/*
 * Helpers for text checks, number parsing with a fallback, date formatting and screen size, all
 * tolerant of null input.
 */
package com.solnoro.culture.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串、数字与屏幕尺寸工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		// Blank text counts as empty, so "  " is empty too.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 服务器以文字 "null" 表示无值, 同样算空
	 */
	public static boolean isEmptyOrNull(String str) {
		return isEmpty(str) || str.trim().equals("null");
	}

	public static boolean isEquals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * 视图的 tag 存 "1" 或 Integer; 读不出的为 0
	 */
	public static int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	/**
	 * Null, blank or non-numeric input returns defValue: " 12 " gives 12, and "abc" gives
	 * defValue.
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 秒数 (unix 时间) 转为日期, 如 "1700000000" 为 2023-11-14
	 */
	public static String convertToTime(String time) {
		try {
			// Seconds are multiplied by 1000 for Date, the date is formatted in the device's
			// default time zone, and unparsable input gives an empty string.
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time.trim()) * 1000));
		} catch (Exception e) {
			return "";
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
