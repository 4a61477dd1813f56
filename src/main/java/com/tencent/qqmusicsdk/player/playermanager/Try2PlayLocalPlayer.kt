/*
 * Reports and seeks play position for a trial-listening player built on LocalPlayer. It does this
 * by shifting between the base player's timeline and the song's timeline by
 * mCurSongInfo.tryPlayStart. getCurrTime adds the offset and seek subtracts it, so a value read
 * from one can be passed back to the other unchanged. Each override first checks one bit of
 * SwordSwitches.switches7; when that bit is set and SwordProxy marks the call supported, the
 * proxy's result is returned and the local logic is skipped.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation

class Try2PlayLocalPlayer(
    context: Context?,
    infomation: SongInfomation?,
    flag: Int,
    url: String?,
    notify: APlayer.PlayerEventNotify?,
    volume: Float
) : LocalPlayer(
    context,
    infomation,
    flag,
    url,
    notify,
    volume
) {
    override fun getCurrTime(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[95].toInt() and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67961
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        // Example: the base player at 5000 with tryPlayStart 30000 reports 35000.
        return super.getCurrTime() + mCurSongInfo.tryPlayStart
    }

    override fun getDuration(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 7 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                67960
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        val duration: Long = mCurSongInfo.duration
        // A zero duration in the song info falls back to the base player's own duration.
        return if (duration == 0L) super.getDuration() else duration
    }


    @Synchronized
    override fun seek(position: Int): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[94].toInt() shr 6 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                position,
                this,
                67959
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        return super.seek(position - mCurSongInfo.tryPlayStart)
    }
}
