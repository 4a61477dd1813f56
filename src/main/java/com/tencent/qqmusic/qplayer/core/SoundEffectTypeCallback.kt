package com.tencent.qqmusic.qplayer.core

/**
 * Download listener for an online sound effect file, as SoundEffectManager.installAndOpenEffect
 * takes it. Download statuses: 1 started, 2 downloaded, 3 failed, 4 already downloading.
 *
 * On a finished download [onBeforeSuccessCallback] gets 0 first; every status then goes to
 * [onFinish], whose answer for status 2 decides whether the downloaded effect is opened.
 */
abstract class SoundEffectTypeCallback : (Int) -> Boolean {

    abstract fun onFinish(code: Int): Boolean

    open fun onBeforeSuccessCallback(code: Int) {
    }

    override fun invoke(status: Int): Boolean {
        if (status == 2) {
            onBeforeSuccessCallback(0)
        }
        return onFinish(status)
    }
}
