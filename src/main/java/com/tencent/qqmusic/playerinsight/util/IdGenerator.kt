/*
 * Declares how span and trace ids are produced; getDefault returns the shared RandomIdGenerator
 * object, not a new instance.
 */
package com.tencent.qqmusic.playerinsight.util

import kotlin.jvm.JvmStatic

interface IdGenerator {
    fun newSpanId(): String?
    fun newTraceId(): String?

    companion object {
        /**
         * 获取默认的 IdGenerator 实现
         */
        @JvmStatic
        fun getDefault(): IdGenerator {
            return RandomIdGenerator
        }
    }
}
