/*
 * Merges the keys of every added strategy array into one set and reports whether a listener's key
 * is in it; nothing removes keys once added.
 */
package com.tencent.qqmusic.mediaplayer.audiofx.iAudioListener

import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener

class AudioEffectInterceptor {

    /**
     * 需要过滤的key缓存
     */
    private val keys: HashSet<String> = HashSet()

    fun addStrategy(strategy: Array<String>) {
        this.keys.addAll(strategy)
    }

    fun shouldIntercept(listener: IAudioListener?): Boolean {
        // A null listener, or a null or empty key, is never intercepted.
        if (listener?.key.isNullOrEmpty()) {
            return false
        }

        return keys.contains(listener?.key)
    }
}
