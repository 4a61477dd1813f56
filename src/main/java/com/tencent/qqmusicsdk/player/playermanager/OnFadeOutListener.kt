package com.tencent.qqmusicsdk.player.playermanager

/**
 * Called once the fade-out ramp has reached zero volume.
 */
internal fun interface OnFadeOutListener {
    fun onFadeOut()
}
