/*
 * Parses color strings into color ints. It falls back to a default when the text is null, blank,
 * the word null, or rejected by Color.parseColor, and logs each fallback.
 */
package com.tencent.qqmusiccar.v2.utils

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.annotation.ColorInt
import com.tencent.qqmusic.innovation.common.logging.MLog

object PlayerDefineMagicColorUtils {
	fun isBlankOrNullString(str: String?): Boolean {
		// Trimming drops every character up to and including the space, so text such as "  null "
		// also counts as blank.
		return str == null || "" == str.trim { it <= ' ' } || "null" == str.trim { it <= ' ' }
	}

	@ColorInt
	fun parseColor(value: String?): Int {
		// -1 is 0xFFFFFFFF as a color int, which is opaque white.
		return safeParseColor(value, -1)
	}

	/**
	 * 有些时候返回的值为空白或者为Null，有些不符合需求
	 *
	 * @param value String
	 * @param defaultValue Int
	 * @return Int
	 */
	@ColorInt
	@SuppressLint("ParseXXXLint")
	fun safeParseColor(value: String?, @ColorInt defaultValue: Int): Int {
		var retColor = defaultValue
		try {
			if (isBlankOrNullString(value)) {
                MLog.i("PlayerDefineMagicColorUtils", "safeParseColor with null or empty")
				return defaultValue
			}
			retColor = Color.parseColor(value)
		} catch (e: Exception) {
			MLog.w("PlayerDefineMagicColorUtils", "safeParseColor with error e = " + e.message + " color is  " + value)
		}
		return retColor
	}
}
