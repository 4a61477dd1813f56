/*
 * Serves as the audio-effect builder for the "sfx.module.supersound.VocalAccom" module and holds
 * the enabled flag and vocal scale sent by the player-side adjuster. handleEvent applies incoming
 * Bundle keys to this state, queryState reports it back, and createAudioListener builds a
 * VocalAccomListenerImpl with the current scale, clamped when the song forbids pure vocal or pure
 * accompaniment. Later scale changes are passed on to the most recently created listener. A
 * default scale from KEY_DEFAULT_VOCAL_SCALE only takes effect at the next createAudioListener
 * call. As in the adjuster, a SwordProxy result can replace each member when its switch bit is
 * set.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.atomic.AtomicBoolean

class VocalAccomEffectBuilder : IAudioListenerBuilder {

    private val enabled = AtomicBoolean(false)
    /**
     * Current scale, 140 until a bundle or a stored default changes it.
     */
    private var vocalScale = 140
    /**
     * Null until KEY_DEFAULT_VOCAL_SCALE arrives and never cleared afterwards.
     */
    private var initVocalScale: Int? = null
    /**
     * Last listener built by createAudioListener; null before the first call.
     */
    private var listener: VocalAccomListenerImpl? = null

    override fun init(context: Context?) {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1319].toInt() shr 6 and 1) > 0)) {
            if (SwordProxy.proxyOneArg(context, this, 55359).isSupported) return;
        }
    }

    override fun getId(): String {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1319].toInt() shr 1 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(null, this, 55354);
            if (invokeResult.isSupported) return invokeResult.result as String;
        }
        return "sfx.module.supersound.VocalAccom"
    }

    /**
     * op is not read; each of the three keys is handled on its own, so a single bundle may carry
     * any combination of them.
     */
    override fun handleEvent(op: Int, bundle: Bundle) {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1320].toInt() shr 1 and 1) > 0)) {
            if (SwordProxy.proxyMoreArgs(arrayOf(op, bundle), this, 55362).isSupported) return;
        }
        if (bundle.containsKey("KEY_VOCAL_ACCOM_ENABLED")) {
            configReceived = true
            val isEnabled = bundle.getBoolean("KEY_VOCAL_ACCOM_ENABLED")
            // Comparing first means the log line appears only on an actual change.
            if (enabled.get() != isEnabled) {
                SDKLog.info("VocalAccomEffectBuilder", "setConfiguration setEnabled enabled = ".plus(isEnabled))
                enabled.set(isEnabled)
            }
        }
        if (bundle.containsKey("KEY_VOCAL_SCALE")) {
            val vocalScale = bundle.getInt("KEY_VOCAL_SCALE")
            SDKLog.info("VocalAccomEffectBuilder", "setConfiguration vocalScale = $vocalScale")
            // Unchanged values are ignored. Before any listener exists the new value is only
            // stored, and createAudioListener picks it up later.
            if (vocalScale != this.vocalScale) {
                this.vocalScale = vocalScale
                listener?.setVocalScale(vocalScale)
            }
        }
        if (bundle.containsKey("KEY_DEFAULT_VOCAL_SCALE")) {
            val vocalScale = bundle.getInt("KEY_DEFAULT_VOCAL_SCALE")
            SDKLog.info("VocalAccomEffectBuilder", "setConfiguration mInitVocalScale = $initVocalScale, mCurVocalScale = ${this.vocalScale}")
            // Only records the default; vocalScale stays untouched until createAudioListener
            // applies it.
            if (initVocalScale == null || vocalScale != initVocalScale) {
                initVocalScale = vocalScale
            }
        }
    }

    override fun isEnabled(): Boolean {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1319].toInt() shr 4 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(null, this, 55357);
            if (invokeResult.isSupported) return invokeResult.result as Boolean;
        }
        return enabled.get()
    }

    override fun queryState(op: Int, args: Bundle?): Bundle? {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1320].toInt() and 1) > 0)) {
            val invokeResult = SwordProxy.proxyMoreArgs(arrayOf(op, args), this, 55361);
            if (invokeResult.isSupported) return invokeResult.result as Bundle?;
        }
        // Returns a fresh snapshot of the unclamped vocalScale and the enabled flag, whatever op
        // and args are.
        return Bundle().apply {
            putInt("KEY_VOCAL_SCALE", vocalScale)
            putBoolean("KEY_VOCAL_ACCOM_ENABLED", enabled.get())
        }
    }

    override fun createAudioListener(initParam: Bundle): IAudioListener? {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1323].toInt() shr 4 and 1) > 0)) {
            val invokeResult = SwordProxy.proxyOneArg(initParam, this, 55389);
            if (invokeResult.isSupported) return invokeResult.result as IAudioListener?;
        }
        SDKLog.info("VocalAccomEffectBuilder", "createAudioEffect enter mInitVocalScale = $initVocalScale, mCurVocalScale = $vocalScale")
        // Once a default exists it overrides the current scale on every creation: with
        // initVocalScale 100 and vocalScale 140, vocalScale becomes 100, even if a KEY_VOCAL_SCALE
        // event set 140 earlier.
        initVocalScale?.let {
            if (it != vocalScale) {
                vocalScale = it
            } else {
                SDKLog.info("VocalAccomEffectBuilder", "createAudioEffect ignore same vocalScale")
            }
        }
            ?: SDKLog.info("VocalAccomEffectBuilder", "createAudioEffect with mCurVocalScale because not change initVocalScale")
        var scaleToSet = vocalScale
        val songInfo = initParam.getParcelable<SongInfomation>("KEY_SONG_INFO")
        // Forbidding pure vocal raises the floor to 8, and forbidding pure accompaniment lowers
        // the ceiling to 152: a scale of 160 becomes 152, and a scale of 0 becomes 8. Only the
        // listener gets the clamped value, and vocalScale keeps the unclamped one.
        if (songInfo?.isForbidVocalAccomPureVocal == true || songInfo?.isForbidVocalAccomPureAccom == true) {
            val minScale = if (songInfo?.isForbidVocalAccomPureVocal == true) 8 else 0
            val maxScale = if (songInfo?.isForbidVocalAccomPureAccom == true) 152 else 160
            scaleToSet = vocalScale.coerceIn(minScale..maxScale)
            MLog.d("VocalAccomEffectBuilder", "createAudioEffect limit vocalAccomPercent, scaleToSet = $scaleToSet")
        }
        // Replaces the previous reference, so an earlier listener stops receiving setVocalScale
        // updates from handleEvent.
        listener = VocalAccomListenerImpl(scaleToSet)
        return listener
    }
    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
        val swordSwitches = SwordSwitches.switches5;
        if (swordSwitches != null && ((swordSwitches[1319].toInt() shr 5 and 1) > 0)) {
            if (SwordProxy.proxyOneArg(listener, this, 55358).isSupported) return;
        }

    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every builder instance. handleEvent sets it
         * when a bundle carries KEY_VOCAL_ACCOM_ENABLED, and nothing here resets it.
         */
        private var configReceived: Boolean = false
    }
}
