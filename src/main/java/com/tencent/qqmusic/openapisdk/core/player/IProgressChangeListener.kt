/*
 * Reports playback progress as four Long values; being a fun interface, it accepts a lambda.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException

fun interface IProgressChangeListener {
    @Throws(NoImplFoundException::class)
    fun progressChanged(
        currentTime: Long,
        playStartTime: Long,
        advanceTotalTime: Long,
        duration: Long
    )
}
