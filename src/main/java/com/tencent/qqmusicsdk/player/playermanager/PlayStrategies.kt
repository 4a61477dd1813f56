/*
 * Maps codes 1, 2 and 3 to auto-mix, cross-fade and seamless strategies; any other value yields
 * none.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusic.mediaplayer.PlayStrategy

fun toPlayStrategy(value: Int): PlayStrategy = when (value) {
    1 -> PlayStrategy.PLAY_STRATEGY_AUTO_MIX
    2 -> PlayStrategy.PLAY_STRATEGY_CROSS_FADE
    3 -> PlayStrategy.PLAY_STRATEGY_SEAMLESS
    else -> PlayStrategy.PLAY_STRATEGY_NONE
}
