/*
 * Interface for producing span and trace identifiers as hex strings; create always returns the
 * shared RandomIdGenerator singleton.
 */
package com.tencent.qqmusic.insight.utils

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal interface IdGenerator {

    /**
     * 返回 16 位十六进制字符串
     */
    fun newSpanId(): String

    /**
     * 返回 32 位十六进制字符串
     */
    fun newTraceId(): String

    companion object {
        @JvmStatic
        fun create(): IdGenerator {
            return RandomIdGenerator
        }
    }
}
