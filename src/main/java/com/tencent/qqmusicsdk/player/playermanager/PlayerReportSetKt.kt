/*
 * Maps a player instance to a numeric type code.
 */
@file:JvmName("PlayerReportSetKt")

package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun getPlayerType(player: APlayer?): Int {
    val suiSwitch = SwordSwitches.switches7?.get(90)?.toInt() ?: 0
    if (suiSwitch shr 5 and 1 > 0) {
        val suiProxy = SwordProxy.proxyOneArg(player, null, 67926)
        if (suiProxy.isSupported) return suiProxy.result as Int
    }
    // Local is 1 and URL is 4. Data-source is 6 when p2pPlay is true, and 5 otherwise, including
    // when the args or extras are null. Anything else, including null, is 0.
    return when (player) {
        is LocalPlayer -> return 1
        is UrlPlayer -> 4
        is DataSourcePlayer -> {
            if (player.playArgs?.extras?.getBoolean("p2pPlay", false) == true)
                6
            else
                5
        }
        else -> 0
    }
}
