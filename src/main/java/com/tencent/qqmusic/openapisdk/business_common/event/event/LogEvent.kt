/*
 * A debug event that takes its code from the constructor and has the fixed tag LogEvent. It does
 * not override getData, and @JvmOverloads lets Java callers omit data and isPublic.
 */
package com.tencent.qqmusic.openapisdk.business_common.event.event

import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent

/**
 * debug log
 *
 * @param data 上报的数据
 * @param isPublic 是否对外
 */
class LogEvent @JvmOverloads constructor(private val code2: Int, private val data: Any? = null, isPublic: Boolean = true): BaseBusinessEvent(isPublic) {
    companion object {}

    override fun getCode(): Int {
        return code2
    }

    override fun getTag(): String {
        return "LogEvent"
    }
}
