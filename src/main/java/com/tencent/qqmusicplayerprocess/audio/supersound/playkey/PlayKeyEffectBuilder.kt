/*
 * Builds and steers the pitch-shifting PCM listener through the IAudioListenerBuilder contract.
 * createAudioListener makes a PlayKeyListenerImpl seeded with the stored playKey, handleEvent
 * pushes later key changes into that listener, and queryState reports the stored key back. The
 * playKey field is the shared state: it outlives each listener, and it is reset to 0 when a stream
 * arrives whose bitrate value is not 640. Each override first lets SwordProxy answer when its bit
 * in SwordSwitches.switches5 is set.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.playkey

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayKeyEffectBuilder: IAudioListenerBuilder {

    /**
     * Holds only the most recently created listener, so key changes reach just that one.
     */
    private var listener: PlayKeyListenerImpl? = null
    /**
     * Last requested key, where 0 means no shift. It is kept here so that a newly created listener
     * starts at the current value.
     */
    private var playKey: Int = 0

    override fun handleEvent(eventId: Int, args: Bundle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1261].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(eventId, args), this, 54892).isSupported)
            return

        // Events without KEY_PLAY_KEY are ignored.
        if (args.containsKey(KEY_PLAY_KEY)) {
            val playKey = args.getInt(KEY_PLAY_KEY)
            // Acts only on a change, so repeating the same key neither retunes nor logs. When no
            // listener exists yet, the key is still stored for the next createAudioListener.
            if (this.playKey != playKey) {
                this.playKey = playKey
                this.listener?.setPitch(playKey)
                MLog.i(TAG, "setConfiguration playKey = $playKey")
            }
        }
    }

    /**
     * Beyond the proxy hook, this method and init do nothing.
     */
    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1260].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyOneArg(listener, this, 54888).isSupported)
            return

    }

    override fun init(context: Context?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1261].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 54889).isSupported)
            return

    }

    override fun createAudioListener(extra: Bundle): IAudioListener? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1261].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(extra, this, 54896)
            if (swordProxy.isSupported)
                return swordProxy.result as IAudioListener?
        }

        val bitrate = extra.getInt(KEY_PLAY_BITRATE)
        // Any bitrate other than 640 yields no listener and clears the stored key. This includes a
        // missing key, which Bundle.getInt reads as 0. A later qualifying stream therefore starts
        // with key 0.
        if (bitrate != 640) {
            playKey = 0
            return null
        }

        // Replaces the previous reference. For example, with playKey 3 the new listener creates
        // its native instance with pitch 3 once doOnPlayerReady runs.
        listener = PlayKeyListenerImpl(playKey)
        return listener
    }

    override fun queryState(eventId: Int, args: Bundle?): Bundle {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1261].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(eventId, args), this, 54891)
            if (swordProxy.isSupported)
                return swordProxy.result as Bundle
        }

        val result = Bundle()
        // Reports the builder's stored key, which handleEvent and createAudioListener keep up to
        // date.
        result.putInt(KEY_PLAY_KEY, playKey)
        return result
    }

    override fun getId(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1260].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54885)
            if (swordProxy.isSupported)
                return swordProxy.result as String
        }

        return "sfx.module.supersound.PlayKey"
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1260].toInt() shr 6) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 54887)
            if (swordProxy.isSupported)
                return swordProxy.result as Boolean
        }

        // Enabled unless the proxy answers otherwise. Whether audio is processed depends on
        // createAudioListener and on the listener's own isEnabled.
        return true
    }

    companion object {
        private const val TAG = "PlayKeyEffectBuilder"
        private const val KEY_PLAY_KEY = "KEY_PLAY_KEY"
        private const val KEY_PLAY_BITRATE = "KEY_PLAY_BITRATE"
    }
}
