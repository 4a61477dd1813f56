/*
 * Pulls the integer in the first cmd="…" attribute out of raw text by plain string search, without
 * an XML parser, and returns null when the attribute is missing or empty or does not parse as an
 * Int.
 */
package com.tencent.qqmusiccommon.statistics.base

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * XML命令解析器
 */
class XmlCmdParser {

    /**
     * 解析出cmd字段的值，解析失败时返回null
     */
    fun parseCmd(content: String): Int? {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[342].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(content, this, 2740)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }
        val indexOf = content.indexOf("cmd=\"")
        if (indexOf < 0) {
            return null
        }
        // Five is the length of cmd=". For a cmd="12" b, indexOf is 2 and length is 7, the closing
        // quote is at 9, and substring(7, 9) gives 12.
        val length = (indexOf + 5)
        val indexOf2 = content.indexOf("\"", length)
        var intOrNull: Int? = null
        try {
            // With no closing quote indexOf2 is -1, and cmd="" makes indexOf2 equal length, so
            // both cases skip parsing and return null.
            if (length >= 0 && length < indexOf2) {
                intOrNull = content.substring(length, indexOf2).toInt()
            }
        } catch (e: Exception) {
            MLog.e("XmlCmdParser", "[parse] error", e)
        }
        return intOrNull
    }

    companion object
}
