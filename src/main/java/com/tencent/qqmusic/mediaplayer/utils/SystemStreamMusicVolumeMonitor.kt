/*
 * Tracks the music stream's volume from system volume-change broadcasts and passes each change to
 * the registered listeners, along with the level scaled into the min..max range. The receiver
 * keeps only music-stream events and re-reads the current level. It then computes the normalized
 * value and calls every listener while holding the read lock. The volume fields live on this
 * singleton and are shared by the receiver and both helpers. Each of these three may hand its work
 * to the Sword proxy when its own flag bit is set.
 */
package com.tencent.qqmusic.mediaplayer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.tencent.qqmusic.mediaplayer.util.Logger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

object SystemStreamMusicVolumeMonitor {

    private const val TAG = "SystemStreamMusicVolumeMonitor"
    private var curVolume = 0
    private var maxVolume = 100
    private var minVolume = 0
    /**
     * Guards listeners. The receiver holds only the read side while iterating, so notifications do
     * not block each other.
     */
    private val lock = ReentrantReadWriteLock()
    private val listeners = ArrayList<StreamMusicVolumeListener>()
    private var audioManager: AudioManager? = null
    private var receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // When the Sword switch is on, the proxy may handle the call instead
            val switches8 = SwordSwitches.switches8
            if (switches8 != null && (switches8[278].toInt() and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(context, intent), this, 80625).isSupported) {
                return
            }
            val action = intent.action
            Logger.info(TAG, "onReceive action = $action")

            if ("android.media.VOLUME_CHANGED_ACTION" == action) {
                // Stays -1 when the extra is missing or reading it throws. The stream check below
                // then fails and no listener is called.
                var stream = -1
                try {
                    stream = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                } catch (throwable: Throwable) {
                    Logger.error(TAG, "onReceive get stream failed, e = $throwable")
                }
                if (stream == AudioManager.STREAM_MUSIC) {
                    // Refreshed before the read lock is taken, so every listener in one dispatch
                    // gets the same level.
                    curVolume = queryStreamVolume()
                    try {
                        lock.readLock().lock()
                        val normalizedVolume = computeNormalizedVolume()
                        Logger.info(TAG, "ACTION_VOLUME_CHANGE mStreamMusicMaxVolume = $maxVolume mStreamMusicMinVolume = $minVolume mStreamMusicCurVolume = $curVolume normalizedVolume = $normalizedVolume")
                        for (listener in listeners) {
                            listener.onVolumeChanged(maxVolume, minVolume, curVolume, normalizedVolume)
                        }
                    } finally {
                        lock.readLock().unlock()
                    }
                }
            }
        }
    }

    /**
     * Maps curVolume onto 0..1 within the range. For example, with the defaults 0 and 100, a level
     * of 40 gives (40 - 0) / 100 = 0.4. An empty or inverted range returns 1.0 instead of dividing
     * by zero or by a negative span.
     */
    private fun computeNormalizedVolume(): Float {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[278].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 80632)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return when {
            maxVolume > minVolume -> {
                (curVolume - minVolume) * 1.0f / (maxVolume - minVolume)
            }
            else -> 1.0f
        }
    }

    private fun queryStreamVolume(): Int {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[278].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 80630)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Gives -1 when no AudioManager has been set or the call yields null.
        return if (audioManager != null) {
            audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1
        } else {
            -1
        }
    }

    interface StreamMusicVolumeListener {
        fun onVolumeChanged(maxVolume: Int, minVolume: Int, curVolume: Int, normalizedVolume: Float)
    }
}
