/*
 * Reads on/off icon flags stored as a string of characters, counting positions from the right-hand
 * end, where '1' means on. isIconEnable does the lookup, and the two WEI_YUN checks call it with
 * fixed positions 9 and 10. Each public method first passes through the same
 * SwordSwitches/SwordProxy gate as SongActionIcon.
 */
package com.tencent.qqmusic.openapisdk.model.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SongIcon {
    /**
     * Position 9 from the right, so the string needs at least 10 characters for this icon to be
     * on.
     */
    const val WEI_YUN_INNER_ICON = 9
    /**
     * Position 10 from the right, so the string needs at least 11 characters.
     */
    const val WEI_YUN_OUTER_ICON = 10

    /**
     * Only this exact character counts as on; any other character means off.
     */
    const val ENABLE = '1'
    /**
     * @return icon 是否生效 算法就是 从右往左数，第 index 个字符。'1' -> 生效
     *
     * bit[index]
     * index 表示第n位，从0开始；
     */
    fun isIconEnable(str: String?, index: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[852].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(str, index), this, 62818)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A null or empty string, or an index past the left end (e.g. length 10 with index 10),
        // gives false.
        if (str.isNullOrEmpty() || index >= str.length) {
            return false
        }
        return try {
            // Example: index 10 in "10000000000" (length 11) reads str[0] = '1', which is true. A
            // negative index yields a position at or beyond length, and the resulting exception is
            // caught below and returned as false.
            ENABLE == str[str.length - index - 1]
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * @return  尾云 一种图标
     */
    fun isWeiYunInnerIcon(actionIcon2: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[852].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(actionIcon2, this, 62819)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Delegates with position 9, so the result also depends on isIconEnable's own proxy gate.
        return isIconEnable(actionIcon2, WEI_YUN_INNER_ICON)
    }

    /**
     * @return 尾云 一种图标
     */
    fun isWeiYunOuterIcon(actionIcon2: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[852].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(actionIcon2, this, 62820)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Delegates with position 10; a 10-character string therefore always gives false here.
        return isIconEnable(actionIcon2, WEI_YUN_OUTER_ICON)
    }
}
