/*
 * Formats a date as yyyy-MM-dd HH:mm:ss in the default time zone, creating a new formatter on
 * every call.
 */
package com.cylafen.bushelper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化，格式为 yyyy-MM-dd HH:mm:ss，第11到16个字符即 HH:mm
 */
public class DateFormatUtils {

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
