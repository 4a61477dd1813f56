package com.tencent.qqmusic.xquic.utils

/**
 * String helpers of the QUIC layer.
 */
object TextUtils {

    /** Joins [parts] with [separator]; a null part is written as "null". */
    @JvmStatic
    fun join(separator: String, vararg parts: String?): String =
        parts.joinToString(separator) { it.toString() }
}
