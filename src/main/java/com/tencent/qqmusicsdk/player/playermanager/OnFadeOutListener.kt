/*
 * Callback, usable as a lambda, run once startFadeOut brings the volume to zero.
 */
package com.tencent.qqmusicsdk.player.playermanager

fun interface OnFadeOutListener {
    fun onFadeOut()
}
