/*
 * Routes the player's audio focus calls. Each request or abandon goes to the supplied
 * IAudioFocusProxy when one exists, and otherwise to a NormalAudioFocus built lazily from the
 * constructor's context. Construction also looks up the system AudioManager, and it logs rather
 * than throws when the context is null or the lookup fails. Every method first lets SwordProxy
 * take the call when its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import android.media.AudioManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.player.IAudioFocusProxy
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.listener.AudioFocusInt
import com.tencent.qqmusicsdk.player.listener.NormalAudioFocus

class AudioFocusIntImpl(context: Context?, private val audioFocusProxy: IAudioFocusProxy?) :
    AudioFocusInt {

    private var audioManager: AudioManager? = null
    private val logTag = "NormalAudioFocus"

    /**
     * The NormalAudioFocus is created only on the first read through normalFocus, so when
     * audioFocusProxy handles every call it is never built. Kotlin's default lazy mode is
     * synchronized, so concurrent first reads share one instance.
     */
    private val normalAudioFocus: Lazy<NormalAudioFocus> = lazy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1242].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54743)
            if (result.isSupported) {
                return@lazy result.result as NormalAudioFocus
            }
        }
        NormalAudioFocus(context)
    }

    init {
        // Any Throwable from the service lookup, including a failed cast, is logged and swallowed,
        // so construction still succeeds and audioManager stays null.
        try {
            if (context != null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            } else {
                MLog.e(logTag, "context is null")
            }
        } catch (t: Throwable) {
            MethodCallLogger.logException(
                t,
                "com/tencent/qqmusic/qplayer/core/player/proxy/AudioFocusIntImpl",
                "<init>"
            )
            MLog.e(logTag, t)
        }
    }

    // Fallback focus handler used when no external proxy is set
    private val normalFocus: NormalAudioFocus
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1243].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 54751)
                if (result.isSupported) {
                    return result.result as NormalAudioFocus
                }
            }
            return normalAudioFocus.value
        }

    override fun requestAudioFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1244].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(listener, this, 54754)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The Elvis operator falls back to normalFocus when audioFocusProxy is null or when its
        // call yields null, so the result comes from exactly one handler.
        return audioFocusProxy?.requestAudioFocus(listener) ?: normalFocus.requestAudioFocus(listener)
    }

    override fun abandonAudioFocus(listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1244].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(listener, this, 54753)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return audioFocusProxy?.abandonAudioFocus(listener) ?: normalFocus.abandonAudioFocus(listener)
    }

    /**
     * This only forwards to the proxy, and with no proxy it does nothing; the fallback
     * NormalAudioFocus keeps the constructor's context, not the one passed here.
     */
    override fun init(context: Context?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1244].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 54755)
            if (result.isSupported) {
                return
            }
        }
        audioFocusProxy?.initAudioFocus(context)
    }
}
