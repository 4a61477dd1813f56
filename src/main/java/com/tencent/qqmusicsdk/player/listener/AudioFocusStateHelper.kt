/*
 * Tracks audio focus as two linked values: a yes/no flag and the last AudioManager focus code.
 * setAudioFocused and reset write both values, while setFocusState always stores the code but
 * changes the flag only for known gain or loss codes. isFocusLost reads only the code, and
 * isAudioFocused reads only the flag. Every member first checks a bit in SwordSwitches.switches6;
 * when that bit is set and SwordProxy reports the call as supported, the proxy's outcome is used
 * and the body is skipped.
 */
package com.tencent.qqmusicsdk.player.listener

import android.media.AudioManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AudioFocusStateHelper {

    /**
     * @brief 是否获得AudioFocus
     * 这仅作为一个Flag。音频能否播放，还需要判断 focusState
     */
    private var audioFocused = false

    /**
     * @brief audiofocus状态(AudioManager.AUDIOFOCUS_*)
     */
    private var focusState = AudioManager.AUDIOFOCUS_GAIN

    /**
     * True only for permanent or transient loss. AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK counts as not
     * lost even though setFocusState clears the flag for it, so this getter and isAudioFocused can
     * both report false at once.
     */
    val isFocusLost: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[989].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 63913)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            return focusState == AudioManager.AUDIOFOCUS_LOSS || focusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        }

    fun isAudioFocused(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[988].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 63908)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return audioFocused
    }

    /**
     * @brief 设置当前焦点状态
     */
    fun setAudioFocused(value: Boolean) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[988].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(value, this, 63912)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        audioFocused = value
        // Maps the flag back to a code: true gives AUDIOFOCUS_GAIN and false gives
        // AUDIOFOCUS_LOSS, so isFocusLost afterwards agrees with the flag.
        focusState = if (value) AudioManager.AUDIOFOCUS_GAIN else AudioManager.AUDIOFOCUS_LOSS
    }

    /**
     * @brief 设置当前audio focus状态，并据此更新是否获得焦点
     */
    fun setFocusState(focusState: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[988].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(focusState, this, 63911)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        this.focusState = focusState
        // A code outside both branches, such as AUDIOFOCUS_NONE, is still stored above but leaves
        // audioFocused at its previous value.
        when (focusState) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> audioFocused =
                true
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> audioFocused =
                false
        }
    }

    /**
     * @brief 重置为未获得焦点的状态
     */
    fun reset() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[989].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 63914)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        audioFocused = false
        // Starts from the initial value AUDIOFOCUS_GAIN and ends at AUDIOFOCUS_LOSS, so after
        // reset isFocusLost returns true rather than the false seen on a fresh instance.
        focusState = AudioManager.AUDIOFOCUS_LOSS
    }
}
