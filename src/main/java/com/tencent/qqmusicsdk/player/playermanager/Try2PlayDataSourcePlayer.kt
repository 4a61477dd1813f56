/*
 * Adapts DataSourcePlayer to a try-play clip that begins at mCurSongInfo.tryPlayStart. Seeks are
 * shifted into the clip's own timeline and the current time is shifted back to the full song's
 * timeline, so callers keep working in full-song positions. When the song's duration is known, it
 * is reported in place of the clip's.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation

class Try2PlayDataSourcePlayer(
    context: Context?,
    songInfo: SongInfomation?,
    bitRate: Int,
    url: String?,
    notify: APlayer.PlayerEventNotify?,
    listener: LowdownQualityListener?,
    playSpeed: Float
) : DataSourcePlayer(
    context,
    songInfo,
    bitRate,
    url,
    notify,
    listener,
    playSpeed
) {

    @Synchronized
    override fun seek(position: Int): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(position, this, 67956)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // For example, with tryPlayStart 60000, a seek to 75000 moves the underlying player to
        // 15000.
        return super.seek(position - mCurSongInfo.tryPlayStart)
    }

    override fun getCurrTime(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 67958)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // Mirrors seek: with tryPlayStart 60000 and an underlying time of 15000, this reports
        // 75000.
        return mCurSongInfo.tryPlayStart + super.getCurrTime()
    }

    override fun getDuration(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 67957)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        val songDuration: Long = mCurSongInfo.duration
        // A duration of 0 means unknown, so the underlying player's duration is used instead.
        return if (songDuration == 0L) super.getDuration() else songDuration
    }
}
