/*
 * Builds audio listeners for the "voyage" effect and holds that effect's configuration.
 * handleEvent applies bundle keys: it sets the enabled flag, replaces the event callback and sets
 * the model directory shared by every VoyageListenerImpl. createAudioListener hands the current
 * callback to each new listener and keeps the newest one. A callback that arrives later through
 * handleEvent therefore reaches that listener too. queryState and isEnabled report the enabled
 * flag.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.voyage

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

class VoyageEffectBuilder : IAudioListenerBuilder {
    /**
     * Atomic because handleEvent, isEnabled and queryState may run on different threads.
     */
    private val enabled: AtomicBoolean = AtomicBoolean(false)
    private var eventCallback: VoyageEventCallback? = null
    /**
     * Only the most recently created listener is kept. Older ones do not receive later callback
     * changes.
     */
    private var listener: VoyageListenerImpl? = null

    /**
     * The state listener is not stored or used.
     */
    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
        if (SwordSwitches.switches5.let { it != null && (it[1336].toInt() shr 5 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(listener, this, 55494)
            if (result.isSupported) {
                return
            }
        }
    }

    /**
     * The param bundle is ignored. Each call makes a fresh listener and replaces the kept one.
     */
    override fun createAudioListener(param: Bundle): IAudioListener? {
        return if (SwordSwitches.switches5.let { it != null && (it[1338].toInt() shr 7 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(param, this, 55512)
            if (result.isSupported) {
                return result.result as IAudioListener?
            }
            val listener = VoyageListenerImpl()
            listener.setEventCallback(eventCallback)
            this.listener = listener
            listener
        } else {
            val listener = VoyageListenerImpl()
            listener.setEventCallback(eventCallback)
            this.listener = listener
            listener
        }
    }

    override fun getId(): String {
        return if (SwordSwitches.switches5.let { it != null && (it[1336].toInt() shr 2 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(null, this, 55491)
            if (result.isSupported) {
                return result.result as String
            }
            "voyage"
        } else {
            "voyage"
        }
    }

    /**
     * The event code is ignored. Each key is applied only when present, so a bundle with a single
     * key leaves the other settings as they were.
     */
    override fun handleEvent(event: Int, param: Bundle) {
        if (SwordSwitches.switches5.let { it != null && (it[1337].toInt() shr 3 and 1) > 0 }) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(event, param), this, 55500)
            if (result.isSupported) {
                return
            }
        }
        param.let {
            if (it.containsKey("KEY_VOYAGE_ENABLED")) {
                val value = it.getBoolean("KEY_VOYAGE_ENABLED")
                // Logs only when the value actually changes.
                if (enabled.get() != value) {
                    SDKLog.info("VoyageEffectBuilder", "setConfiguration setEnabled enabled = $value")
                    enabled.set(value)
                }
            }

            if (it.containsKey("KEY_VOYAGE_EventCallBack")) {
                val callback: Serializable? = it.getSerializable("KEY_VOYAGE_EventCallBack")
                // A serializable value of any other type becomes null and clears the callback,
                // both here and on the kept listener.
                eventCallback = callback as? VoyageEventCallback
                MLog.d("VoyageEffectBuilder", "setConfiguration setEventCallback $eventCallback")
                listener?.setEventCallback(eventCallback)
            }

            if (it.containsKey("KEY_VOYAGE_EFFECT_JSON_DIR")) {
                // This is static, so every listener, existing or future, sees the new directory.
                VoyageListenerImpl.modelPath = it.getString("KEY_VOYAGE_EFFECT_JSON_DIR")
            }
        }
        // Sent on every call, to whichever callback is set after this call's changes.
        eventCallback?.onEvent("setConfiguration end ", null)
    }

    /**
     * The context is not used.
     */
    override fun init(context: Context?) {
        if (SwordSwitches.switches5.let { it != null && (it[1336].toInt() shr 6 and 1) > 0 }) {
            SwordProxy.proxyOneArg(context, this, 55495)
        }
    }

    override fun isEnabled(): Boolean {
        return if (SwordSwitches.switches5.let { it != null && (it[1336].toInt() shr 4 and 1) > 0 }) {
            val result = SwordProxy.proxyOneArg(null, this, 55493)
            if (result.isSupported) {
                return result.result as Boolean
            }
            enabled.get()
        } else {
            enabled.get()
        }
    }

    /**
     * The event and param are ignored. The reply always carries just the enabled flag.
     */
    override fun queryState(event: Int, param: Bundle?): Bundle? {
        return if (SwordSwitches.switches5.let { it != null && (it[1337].toInt() and 1) > 0 }) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(event, param), this, 55497)
            if (result.isSupported) {
                return result.result as Bundle?
            }
            Bundle().also {
                it.putBoolean("KEY_VOYAGE_ENABLED", enabled.get())
            }
        } else {
            Bundle().also {
                it.putBoolean("KEY_VOYAGE_ENABLED", enabled.get())
            }
        }
    }

    companion object {
    }
}
