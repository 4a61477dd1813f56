/*
 * Lets the host's audio focus listener decide whether a focus change is intercepted.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor

internal class QQMusicInternalAudioFocusInterceptor : IQQMusicInternalAudioFocusInterceptor {
    override fun interceptAudioFocus(audioFocus: Int): Boolean {
        val audioFocusListener = PlayerManagerImpl.mainSpecialNeedInterface?.getAudioFocusListener()
        if (audioFocusListener != null) {
            return audioFocusListener.onAudioFocusChange(audioFocus)
        }
        // With no main special-need interface or no listener, it returns false, so nothing is
        // intercepted.
        return false
    }
}
