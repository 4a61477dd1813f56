package com.lordaren.nftsdk.utils

/**
 * Turns text into JavaScript source for the bridge's javascript: urls.
 */
object JsUtils {

    /**
     * A double-quoted JavaScript string literal holding [str]: quotes, backslashes, control
     * characters and the line and paragraph separators are escaped, so the text cannot end the
     * literal or break the script. Null gives the empty literal "".
     */
    @JvmStatic
    fun toJsString(str: String?): String {
        if (str == null) {
            return "\"\""
        }
        val sb = StringBuilder(str.length + 2)
        sb.append('"')
        for (c in str) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                '\b' -> sb.append("\\b")
                '\u000c' -> sb.append("\\f")
                '\u2028', '\u2029' -> sb.append(String.format("\\u%04x", c.code))
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
            }
        }
        sb.append('"')
        return sb.toString()
    }
}
