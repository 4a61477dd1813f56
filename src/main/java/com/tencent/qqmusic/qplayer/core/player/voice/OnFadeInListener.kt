/*
 * A single-method callback run after a fade-in loop finishes without cancellation.
 */
package com.tencent.qqmusic.qplayer.core.player.voice

fun interface OnFadeInListener {

    fun onFadeIn()
}
