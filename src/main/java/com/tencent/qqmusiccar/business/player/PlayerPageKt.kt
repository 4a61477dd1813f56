/*
 * Provides identity tests on PlayerPage and maps a page to a control name string. Each function
 * first checks one bit of SwordSwitches.switches3. When that array is non-null, the bit is set and
 * SwordProxy reports support, the proxy result is returned instead. Otherwise the page is compared
 * by equality with its singleton object.
 */
@file:JvmName("PlayerPageKt")

package com.tencent.qqmusiccar.business.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun PlayerPage.isHome(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 7) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23944)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // A singleton object equals only itself, so this is true for Home alone, and the other
    // is-functions below work the same way.
    return this == PlayerPage.Home
}

fun PlayerPage.isDeskLyric(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[193].toInt() shr 4) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23949)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return this == PlayerPage.DeskLyric
}

fun PlayerPage.isPreViewMode(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[193].toInt() shr 1) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23946)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return this == PlayerPage.PreViewMode
}

fun PlayerPage.isLyric(): Boolean {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[193].toInt() shr 2) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23947)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return this == PlayerPage.Lyric
}

/**
 * 获取 PlayerPage 对应的播放器控制类型名称
 * @return 控制类型名称
 */
fun PlayerPage.getPlayerControlName(): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[193].toInt() shr 5) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 23950)
        // The proxy result is cast to String, so a hook that claims support must supply a String.
        if (result.isSupported) return result.result as String
    }
    // Home maps to minibar_control and DeskLyric to desk_lyric_card; every other page, including
    // Player, Lyric, PreViewMode and CoverList, falls to player_control.
    return when {
        isHome() -> "minibar_control"
        isDeskLyric() -> "desk_lyric_card"
        else -> "player_control"
    }
}


fun PlayerPage.isPlayer(): Boolean {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[193].toInt() and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23945)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return this == PlayerPage.Player
}
