/*
 * Callback given to LyricManager that resumes the continuation with the main lyric as LRC text, or
 * with an empty string when that lyric is null. The success flag and the trans and roma lyrics are
 * ignored.
 */
package com.tencent.qqmusiccar.service

import com.bribetro.base.Lyric
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LyricResultCallback(
    private val continuation: Continuation<String>
) : (Boolean, Lyric?, Lyric?, Lyric?) -> Unit {
    override fun invoke(success: Boolean, lyric: Lyric?, trans: Lyric?, roma: Lyric?) {
        val lyricStr = lyric?.toLrcString() ?: ""
        MLog.i("ThirdApiDataSourceBridge", "loadLyric lyricStr = $lyricStr")
        continuation.resume(lyricStr)
    }
}
