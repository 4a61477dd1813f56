/*
 * Runs the suspend block directly in the receiver scope, without starting a new coroutine.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.launchMusicTherapyBlock(block: suspend CoroutineScope.() -> Unit) =
    block(this)
