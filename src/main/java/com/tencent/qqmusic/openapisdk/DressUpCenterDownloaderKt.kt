@file:JvmName("DressUpCenterDownloaderKt")

package com.tencent.qqmusic.openapisdk

import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.resumeSafely(d: T) {
    // Resuming twice throws, and the download callbacks can arrive after cancellation, so only an
    // active continuation is resumed.
    if (isActive) {
        resume(d)
    }
}

/**
 * Maps a style to a download slot: 0 for code 6000, 2 for other supported codes, 1 for everything
 * else.
 */
fun StyleData.toDownloadType(): Int {
    return when {
        StyleDataType.isCode6000(type) -> 0
        StyleDataType.isSupportedCode(type) -> 2
        else -> 1
    }
}
