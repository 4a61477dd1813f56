package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener

/**
 * The SDK's hold on the audio system: on destroy the audio focus is given back and the media
 * button listener unregistered.
 */
object SdkAudioManager {

    fun destroy() {
        val context = Global.getContext()
        AudioFocusListener.getInstance(context).unRegister(context)
    }
}
