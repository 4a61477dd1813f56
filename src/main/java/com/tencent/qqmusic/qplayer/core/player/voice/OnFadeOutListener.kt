/*
 * A single-method callback run after a fade-out loop finishes without cancellation.
 */
package com.tencent.qqmusic.qplayer.core.player.voice

fun interface OnFadeOutListener {

    fun onFadeOut()
}
