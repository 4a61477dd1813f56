/*
 * Turns color strings into color ints without throwing. Blank input and strings that
 * Color.parseColor rejects both give a caller-chosen default and write a log entry. parseColor is
 * the shortcut that uses -1 as that default. Each method first checks a SwordSwitches bit and
 * returns the SwordProxy result when the proxy reports the call supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.annotation.ColorInt
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PlayerDefineMagicColorUtils {

    // True for null, blank or the literal text "null" (after trimming control and space chars).
    fun isBlank(str: String?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[850].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(str, this, 51604)
            if (swordProxy.isSupported) return (swordProxy.result as Boolean);
        }
        // Trimming drops every char up to and including the space at both ends, so " null " also
        // counts as blank.
        return str == null || "" == str.trim { it <= ' ' } || "null" == str.trim { it <= ' ' };
    }

    fun parseColor(str: String?): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[851].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(str, this, 51614)
            if (swordProxy.isSupported) return (swordProxy.result as Int);
        }
        return parseColorOrDefault(str, -1);
    }

    @SuppressLint("ParseXXXLint")
    fun parseColorOrDefault(str: String?, @ColorInt defaultColor: Int): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[851].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, defaultColor), this, 51615)
            if (swordProxy.isSupported) return (swordProxy.result as Int);
        }
        try {
            // isBlank runs first, so null, whitespace and the text "null" are logged as empty and
            // never reach Color.parseColor.
            if (isBlank(str)) {
                MLog.i(
                    "PlayerDefineMagicColorUtils",
                    "safeParseColor with null or empty"
                );
            } else {
                return Color.parseColor(str)
            }
        } catch (e: Exception) {
            MLog.w(
                "PlayerDefineMagicColorUtils",
                String.format("Color.parse: %s exception", str),
                e
            );
        };
        return defaultColor;
    }

}
