/*
 * Pairs a SongInfo with a URL lifetime and reports whether it is still valid, using the
 * elapsed-realtime clock, which wall-clock changes do not affect.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.model.SongInfo

data class SongUrlInfo(
    private val uin: String,
    internal val songInfo: SongInfo,
    private val leftTimeSecond: Long
) {
    companion object {}

    private var startElapsedTime = SystemClock.elapsedRealtime()

    // 提前一个小时过期
    private var expireElapsedTime = startElapsedTime + (leftTimeSecond - 3600) * 1000

    fun getSongInfo(): SongInfo {
        return songInfo
    }

    fun isValid(): Boolean {
        return SystemClock.elapsedRealtime() < expireElapsedTime
    }

}
