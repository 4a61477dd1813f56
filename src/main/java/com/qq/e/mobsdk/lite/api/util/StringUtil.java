/*
 * Null-safe emptiness test: null and zero-length strings count as empty, but whitespace-only
 * strings do not.
 */
package com.qq.e.mobsdk.lite.api.util;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
