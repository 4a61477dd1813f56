/*
 * Maps stored transition mode numbers to player PlayStrategy values; any number outside 0 to 3
 * falls back to none.
 */
@file:JvmName("PlayerTransitionImplKt")

package com.tencent.qqmusic.qplayer.core.impl.transition

import com.tencent.qqmusic.mediaplayer.PlayStrategy

internal fun Int.toPlayStrategy() = when (this) {
    1 -> PlayStrategy.PLAY_STRATEGY_AUTO_MIX
    3 -> PlayStrategy.PLAY_STRATEGY_SEAMLESS
    2 -> PlayStrategy.PLAY_STRATEGY_CROSS_FADE
    0 -> PlayStrategy.PLAY_STRATEGY_NONE
    else -> PlayStrategy.PLAY_STRATEGY_NONE
}
