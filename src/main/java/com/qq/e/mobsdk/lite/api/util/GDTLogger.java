/*
 * Thin wrappers over android.util.Log that write every message under one fixed tag. Debug and info
 * output is gated by a constant flag. Warnings and errors always go out, with a throwable attached
 * when one is given.
 */
package com.qq.e.mobsdk.lite.api.util;

import android.util.Log;

public class GDTLogger {
	private static final String TAG = "gdt_ad_mob";
	/**
	 * Being a constant true, this flag never suppresses d or i output.
	 */
	public static final boolean DEBUG_ENABLE = true;

	public static void d(String text) {
		if (DEBUG_ENABLE)
			Log.d(TAG, text);
	}

	public static void i(String text) {
		if (DEBUG_ENABLE)
			Log.i(TAG, text);
	}

	public static void e(String text, Throwable tr) {
		if (tr == null)
			Log.e(TAG, text);
		else
			Log.e(TAG, text, tr);
	}

	public static void w(String text, Throwable tr) {
		if (tr == null)
			Log.w(TAG, text);
		else
			Log.w(TAG, text, tr);
	}

	public static void w(String text) {
		Log.w(TAG, text);
	}

	public static void e(String text) {
		Log.e(TAG, text);
	}
}
