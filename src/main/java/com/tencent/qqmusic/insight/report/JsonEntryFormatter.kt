/*
 * Singleton that turns one map entry into a JSON member of the form "key":"value", a shape suited
 * to joinToString when building a JSON object.
 */
package com.tencent.qqmusic.insight.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object JsonEntryFormatter : (Map.Entry<String, String>) -> CharSequence {

    override fun invoke(it: Map.Entry<String, String>): CharSequence {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[444].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(it, this, 59559)
            if (result.isSupported) {
                return result.result as CharSequence
            }
        }
        // Key and value are escaped so that the result stays valid JSON.
        return "\"${escape(it.key)}\":\"${escape(it.value)}\""
    }

    private fun escape(s: String): String {
        val sb = StringBuilder(s.length)
        for (c in s) {
            when {
                // A quote or backslash gets a backslash prefix, so a"b becomes a\"b.
                c == '"' || c == '\\' -> sb.append('\\').append(c)
                c < ' ' -> sb.append("\\u%04x".format(c.toInt()))
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
