/*
 * Supplies implementers a default trace id taken from a newly created IdGenerator.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import com.tencent.qqmusic.insight.utils.IdGenerator

internal interface NoopStartCaller {
    fun generateTraceId(): String {
        return IdGenerator.create().newTraceId()
    }
}
