/*
 * Creates SimpleDateFormat objects and treats null or zero-length strings as empty.
 */
package com.tencent.base.util;

import java.text.SimpleDateFormat;

public class StrUtils {
	public static SimpleDateFormat newDateFormat(String string) {
		return new SimpleDateFormat(string);
	}

	public static boolean isEmpty(String str) {
		return (str == null) || (str.length() < 1);
	}
}
