package com.tormetro.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * Formats a time in unix seconds as local time in the given pattern; "" when it isn't a number.
	 */
	public static String getData(String pattern, String seconds) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
