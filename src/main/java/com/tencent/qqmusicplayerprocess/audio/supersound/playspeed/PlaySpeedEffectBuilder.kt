/*
 * Builds the play-speed audio effect. createAudioListener resolves the speed for the current song,
 * stores it, and hands out a PlaySpeedListenerImpl tagged SONG_PLAY that this builder keeps a
 * reference to. Later handleEvent calls carry a speed in a Bundle; when it differs from the stored
 * one, the builder updates its own fields and pushes the value into that listener. queryState
 * reports the resolved speed, the stored speed and the long-audio speed. Every method first tests
 * a bit of SwordSwitches.switches5, and when it is set and SwordProxy reports the call supported,
 * the proxy's result replaces the method body.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.playspeed

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.sdklog.SDKLog

class PlaySpeedEffectBuilder : IAudioListenerBuilder {

    /**
     * Last speed applied through updateSpeed; handleEvent compares incoming values against it so
     * that repeats are not re-sent to the listener.
     */
    private var speed = 1.0f

    //非长音频电台的真实倍速，为1
    private var audioSpeed = 1.0f

    /**
     * Listener from the most recent createAudioListener call; while it is null, handleEvent only
     * updates the fields here.
     */
    private var listener: PlaySpeedListenerImpl? = null

    /**
     * Resolves the speed afresh from the current song on every call, through getPlaySpeed, which
     * yields 1.0 when there is no song or no speed interface.
     */
    private fun getDefaultSpeed(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1266].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54929)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getPlaySpeed()
    }

    /**
     * False when no song is current, so with nothing playing updateSpeed resets audioSpeed to 1.0.
     */
    private fun isLongAudioRadio(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54927)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val playInfo = PlayListManager.getInstance().curSong
        return playInfo?.isLongAudioRadio ?: false
    }

    /**
     * Speed always tracks the new value, but audioSpeed follows it only while a long-audio radio
     * item is playing and is 1.0 otherwise, so songs report 1.0 there.
     */
    private fun updateSpeed(speed: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(speed, this, 54928).isSupported) {
            return
        }
        this.speed = speed
        if (isLongAudioRadio()) {
            audioSpeed = speed
        } else {
            audioSpeed = 1.0f
        }
    }

    override fun getId(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54922)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "sfx.module.supersound.PlaySpeed"
    }

    /**
     * Outside the proxy path the given listener is not stored, so no state changes are ever
     * reported to it.
     */
    override fun addStateListener(p0: OnBuilderStateChangedListener?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(p0, this, 54923).isSupported) {
            return
        }
    }

    override fun init(p0: Context?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(p0, this, 54926).isSupported) {
            return
        }
    }

    /**
     * Outside the proxy path this always reports enabled; whether audio is actually stretched
     * depends on the listener having a native instance.
     */
    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1264].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 54914)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    override fun createAudioListener(param: Bundle): IAudioListener? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1265].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(param, this, 54924)
            if (result.isSupported) {
                return result.result as IAudioListener?
            }
        }
        SDKLog.info(TAG, "createAudioEffect")
        // The speed is stored before the listener exists, so a later handleEvent carrying the same
        // value counts as a repeat and is not sent again.
        updateSpeed(getDefaultSpeed())
        // Each call replaces the held listener; an earlier listener no longer receives speed
        // changes from handleEvent.
        listener = PlaySpeedListenerImpl(PlaySpeedSource.SONG_PLAY, getDefaultSpeed())
        return listener
    }

    override fun handleEvent(p0: Int, bundle: Bundle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1264].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(p0, bundle), this, 54920).isSupported) {
            return
        }
        // A missing key yields -1, and any negative value falls back to the song's resolved speed:
        // with 1.5 stored and the song resolving to 1.0, an empty Bundle gives config 1.0, which
        // differs, so the fields and the listener move to 1.0.
        var config = bundle.getFloat(KEY_PLAY_SPEED, -1f)

        if (config < 0) {
            config = getDefaultSpeed()
        }

        SDKLog.info(TAG, "setConfiguration speed = $config, mSpeed = ${this.speed}")
        // Exact float comparison, so only a value bit-for-bit equal to the stored speed is
        // skipped.
        if (config != this.speed) {
            updateSpeed(config)
            //speed更新了需要通知listener更新
            listener?.setSpeed(config)
        }
    }

    override fun queryState(p0: Int, p1: Bundle?): Bundle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1264].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(p0, p1), this, 54915)
            if (result.isSupported) {
                return result.result as Bundle?
            }
        }
        return Bundle().apply {
            //使用的是哪种倍速
            putFloat(KEY_PLAY_SPEED, getDefaultSpeed())
            //使用的近速倍速
            putFloat(KEY_SONG_SPEED, speed)
            // Equals the stored speed only while a long-audio radio item is current, and 1.0
            // otherwise, as set in updateSpeed.
            putFloat(KEY_AUDIO_SPEED, audioSpeed)
            //近速倍速对应的埋点value
            putString(KEY_REPORT_STRING, if(getDefaultSpeed() == 1.0f) "" else "_12:1")
        }
    }

    companion object {
        private const val KEY_PLAY_SPEED = "KEY_PLAY_SPEED"
        //歌曲使用的近速倍速
        const val KEY_SONG_SPEED = "KEY_SONG_SPEED"
        //长音频电台使用的真实倍速
        const val KEY_AUDIO_SPEED = "KEY_AUDIO_SPEED"
        //desc:给上报用的字符串
        private const val KEY_REPORT_STRING = "KEY_REPORT_STRING"

        private val TAG = "PlaySpeedEffectBuilder"

    }
}
