/*
 * Mirrors the local trial player for streamed playback on top of UrlPlayer, passing the
 * LowdownQualityListener and the other arguments straight to it. Positions move between the song's
 * timeline and the base player's by mCurSongInfo.tryPlayStart in both directions, and duration
 * prefers the song info's value. Each override can be taken over by SwordProxy when its bit in
 * SwordSwitches.switches7 is set and the proxy reports support.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation

class Try2PlayUrlPlayer(
    context: Context?,
    infomation: SongInfomation?,
    url: String?,
    flag: Int,
    listener: LowdownQualityListener?,
    notify: APlayer.PlayerEventNotify?,
    volume: Float
) : UrlPlayer(
    context,
    infomation,
    url,
    flag,
    listener,
    notify,
    volume
) {
    override fun getCurrTime(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[95].toInt() shr 3 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67964
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        return super.getCurrTime() + mCurSongInfo.tryPlayStart
    }

    override fun getDuration(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[95].toInt() shr 2 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67963
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        val duration: Long = mCurSongInfo.duration
        // Only an exact 0 falls back to super.getDuration(); any other stored value, however
        // small, is returned as is.
        return if (duration == 0L) super.getDuration() else duration
    }


    @Synchronized
    override fun seek(position: Int): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[95].toInt() shr 1 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                position,
                this,
                67962
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // Example: seek(45000) with tryPlayStart 30000 asks the base player for 15000; a position
        // below tryPlayStart is passed on as a negative value without clamping.
        return super.seek(position - mCurSongInfo.tryPlayStart)
    }
}
