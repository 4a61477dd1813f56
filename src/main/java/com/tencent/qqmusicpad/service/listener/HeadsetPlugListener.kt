/*
 * Listens for the system broadcast sent when audio output is about to become noisy, such as a
 * headset being unplugged, and tells MusicPlayerCore to react. register adds the shared receiver
 * to the application context.
 */
package com.tencent.qqmusicpad.service.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.tencent.qqmusicpad.AppContainer
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore

object HeadsetPlugListener {

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ug.Logger.info("HeadsetPlugListener", "onReceive: " + intent)
            // The filter holds one action, so any intent with a non-null action is treated as that
            // event.
            if (intent == null) return

            val intentAction = intent.action ?: return
            ug.Logger.info("HeadsetPlugListener", "onReceive: " + intentAction)
            //断开耳机处理
            MusicPlayerCore.getInstance().onAudioBecomingNoisy()
        }
    }

    fun register() {
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // Priority only orders this receiver against others for ordered broadcasts.
        filter.priority = 1000
        AppContainer.getContext().registerReceiver(receiver, filter)
    }
}
