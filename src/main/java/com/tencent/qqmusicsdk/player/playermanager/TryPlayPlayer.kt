/*
 * Adds two checks that tell trial-listening playback apart: whether a player is one of the three
 * Try2Play player types, and whether song info holds a non-empty trial range. Either check can be
 * answered by SwordProxy when its SwordSwitches bit is set.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * 是否是试听播放相关的播放器
 */
fun APlayer?.isTryPlayPlayer(): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && (switches7[95].toInt() shr 5 and 1) > 0) {
        val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
            this,
            null,
            67966
        )
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // A null receiver matches none of the is checks, so it yields false.
    return this is Try2PlayDataSourcePlayer || this is Try2PlayUrlPlayer || this is Try2PlayLocalPlayer
}

/**
 * 是否存在试听结束区间
 */
fun SongInfomation.hasTryPlayRange(): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && (switches7[95].toInt() shr 4 and 1) > 0) {
        val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
            this,
            null,
            67965
        )
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Equal or reversed bounds count as no range, e.g. start 30000 with end 30000.
    return this.tryPlayEnd > this.tryPlayStart
}
