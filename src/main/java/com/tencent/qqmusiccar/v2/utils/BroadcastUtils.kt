/*
 * Registers and unregisters broadcast receivers on the application Context or on its
 * LocalBroadcastManager, logging any exception instead of throwing it. A receiver must be
 * unregistered through the method that matches how it was registered, because the local manager
 * keeps its registrations apart from the Context's.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication

object BroadcastUtils {
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        try {
            // From API 33 the receiver is registered as not exported, so it gets no broadcasts
            // from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // If getContext returns null, the safe call skips registration without logging
                // anything.
                MusicApplication.getContext()
                    ?.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                MusicApplication.getContext()
                    ?.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            MLog.e("BroadcastUtils", e)
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            // The platform throws when asked to unregister a receiver that is not registered; that
            // exception is caught and logged here.
            MusicApplication.getContext()?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            MLog.e("BroadcastUtils", e)
        }
    }

    /**
     * Registers [receiver] for in-app broadcasts sent through LocalBroadcastManager (local song
     * refresh, scan end...). Errors are only logged.
     */
    fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        try {
            LocalBroadcastManager.getInstance(MusicApplication.getContext())
                .registerReceiver(receiver, filter)
        } catch (e: Exception) {
            MLog.e("BroadcastUtils", e)
        }
    }

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        try {
            LocalBroadcastManager.getInstance(MusicApplication.getContext())
                .unregisterReceiver(receiver)
        } catch (e: Exception) {
            MLog.e("BroadcastUtils", e)
        }
    }
}
