/*
 * Wraps audio-effect callbacks from the media player so that subclasses only implement the
 * doOnPcm, doOnPlayerReady and doOnPlayerStopped hooks. The final onPcm, onPlayerReady and
 * onPlayerStopped overrides first reject null input, then call the hook and turn its result into a
 * success or error notification for PlayEventListenerBridge. Every notification passes through
 * notifyPlayAudioEffectChange, which uses mNotifyDoOnPcmResult so that the per-buffer execute
 * result is reported once per ready/stop cycle, not on every buffer. onPlayerReady also fills
 * mOutputDataFormat from the stream information, and getOutputAudioDataFormat reports that format
 * back to the player.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound

import android.os.Bundle
import com.tencent.qqmusic.mediaplayer.AudioDataFormat
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusicplayerprocess.audio.supersound.filter.SuperSoundGlobalEffect
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.SuperSoundGalaxyAEPFileEffect
import com.tencent.qqmusicplayerprocess.audio.supersound.playspeed.PlaySpeedListenerImpl
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.VocalAccomListenerImpl
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerBridge
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description: 音频侦听器基类
 */
abstract class AudioListenerBase : IAudioListener {

    companion object {
        const val EXECUTE = "onExecuteAudioEffect"
        const val READY = "onAudioEffectReady"
        const val STOP = "onAudioEffectStopped"
        const val SUCCESS = "success"
        const val KEY_TYPE_NAME = "KEY_TYPE_NAME"
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_STEP = "KEY_STEP"
        private const val TAG = "AudioListenerBase"
    }

    /**
     * Unlike the fixed TAG, this log tag includes the listener key, so the ready and stop logs can
     * tell instances apart.
     */
    private fun tag(): String = "AudioListenerBase-${getKey()}"

    var mOutputDataFormat = AudioDataFormat()
    /**
     * True means the next execute result may be reported. READY and STOP set it back to true, and
     * the first reported EXECUTE sets it to false. For example: ready, then three onPcm calls,
     * then stop send one execute notification, not three.
     */
    var mNotifyDoOnPcmResult = AtomicBoolean(true)

    /**
     * Returns (success, message). A false first value makes onPcm return false and report the
     * message.
     */
    abstract fun doOnPcm(src: BufferInfo, dest: BufferInfo, time: Long): Pair<Boolean, String>
    abstract fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, time: Long): Pair<Boolean, String>
    /**
     * Returns (code, message). Code 0 means success, and onPlayerReady returns any other code
     * unchanged.
     */
    abstract fun doOnPlayerReady(information: AudioInformation, time: Long): Pair<Long, String>
    abstract fun doOnPlayerStopped()

    /**
     * A key that is not listed maps to "", and notifyPlayAudioEffectChange then sends nothing for
     * that listener.
     */
    open fun keyToReadability(key: String) = when (key) {
        AudioEffectListener.getListenerKey() -> "银河音效"
        PlaySpeedListenerImpl.getTag() -> "播放倍速"
        SuperSoundGlobalEffect.TAG -> "臻品2.0"
        SuperSoundEffect.getAudioEffectKey() -> "效果器"
        SuperSoundGalaxyAEPFileEffect.getTag() -> "臻品全景声"
        VocalAccomListenerImpl.KEY -> "伴唱"
        else -> ""
    }

    /**
     * Extra values added to every notification. Subclasses may return a Bundle, which is copied
     * before the step keys are added.
     */
    open fun getParam(): Bundle? {
        return null
    }

    open fun needNotify(): Boolean {
        return true
    }

    /**
     * The needNotify and empty-label checks return before the flag is touched, so silent listeners
     * never change mNotifyDoOnPcmResult.
     */
    fun notifyPlayAudioEffectChange(step: String, result: Pair<Boolean, String>) {
        if (!needNotify()) {
            return
        }

        val key = getKey()
        val readAbility = keyToReadability(key)
        if (readAbility.isEmpty()) return

        val isExecuteStep = step == EXECUTE
        if (isExecuteStep && !mNotifyDoOnPcmResult.get()) {
            // 执行结果已经回调过（成功或失败），此处不再回调
            return
        }
        SDKLog.info(TAG, "notifyPlayAudioEffectChange step = $step, key = ${getKey()}")

        if (isExecuteStep) {
            mNotifyDoOnPcmResult.set(false)
        } else {
            mNotifyDoOnPcmResult.set(true)
        }
        // The Bundle copy constructor keeps the putString calls below from writing into the Bundle
        // that getParam returned.
        val extras = getParam()?.let { Bundle(it) } ?: Bundle()
        PlayEventListenerBridge.notifyPlaySoundEffectChange(result, extras.apply {
            putString(KEY_TYPE_NAME, readAbility)
            putString(KEY_TYPE, getKey())
            putString(KEY_STEP, step)
        })
    }

    override fun getOutputAudioDataFormat(): AudioDataFormat {
        return mOutputDataFormat
    }

    final override fun onPcm(src: BufferInfo?, dest: BufferInfo?, time: Long): Boolean {
        return when {
            src == null -> {
                SDKLog.error(TAG, "onPcm BufferInfo src is null")
                notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm BufferInfo src is null"))
                false
            }

            dest == null -> {
                SDKLog.error(TAG, "onPcm BufferInfo dest is null")
                notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm BufferInfo dest is null"))
                false
            }

            else -> {
                // takeIf leaves ret null on success, so the null branch means success and the
                // returned value is ret == null.
                val ret = doOnPcm(src, dest, time).takeIf { !it.first }
                if (null == ret) {
                    notifyPlayAudioEffectChange(EXECUTE, Pair(true, SUCCESS))
                } else {
                    if (ret.second.isNotEmpty()) {
                        SDKLog.error(TAG, "onPcm BufferInfo error msg >>> ${ret.second} >>> key = ${getKey()}")
                    }
                    notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm BufferInfo error msg >>> ${ret.second}"))
                }
                ret == null
            }
        }
    }

    final override fun onPcm(src: FloatBufferInfo?, dest: FloatBufferInfo?, time: Long): Boolean {
        return when {
            src == null -> {
                SDKLog.error(TAG, "onPcm FloatBufferInfo src is null")
                notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm FloatBufferInfo src is null"))
                false
            }

            dest == null -> {
                SDKLog.error(TAG, "onPcm FloatBufferInfo dest is null")
                notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm FloatBufferInfo dest is null"))
                false
            }

            else -> {
                // Same success test as the integer overload. Here the error log leaves out the
                // key.
                val ret = doOnPcm(src, dest, time).takeIf { !it.first }
                if (null == ret) {
                    notifyPlayAudioEffectChange(EXECUTE, Pair(true, SUCCESS))
                } else {
                    if (ret.second.isNotEmpty()) {
                        SDKLog.error(TAG, "onPcm FloatBufferInfo error msg >>> ${ret.second}")
                    }
                    notifyPlayAudioEffectChange(EXECUTE, Pair(false, "onPcm FloatBufferInfo error msg >>> ${ret.second}"))
                }
                ret == null
            }
        }
    }

    /**
     * The stream information is null when -1 is returned. Otherwise the return value is 0 or the
     * subclass's nonzero code.
     */
    final override fun onPlayerReady(audioInformation: AudioInformation?, time: Long): Long {
        return if (audioInformation == null) {
            SDKLog.error(tag(), "onPlayerReady error audioInformation is null")
            notifyPlayAudioEffectChange(READY, Pair(false, "onPlayerReady error audioInformation is null"))
            -1
        } else {
            // Set before doOnPlayerReady runs, so the subclass already sees the new sample rate
            // and channel count in mOutputDataFormat.
            mOutputDataFormat.sampleRate = audioInformation.sampleRate.toInt()
            mOutputDataFormat.channels = audioInformation.channels
            doOnPlayerReady(audioInformation, time).let { p ->
                p.takeIf { it.first != 0L }?.let {
                    SDKLog.error(tag(), "onPlayerReady error msg >>> ${it.second}")
                    notifyPlayAudioEffectChange(READY, Pair(false, it.second))
                    it.first
                } ?: let {
                    notifyPlayAudioEffectChange(READY, Pair(true, SUCCESS))
                    SDKLog.info(tag(), "onPlayerReady success for key = ${getKey()}")
                    0L
                }
            }
        }
    }

    /**
     * The subclass cleanup runs first. STOP is then always reported as a success, which also
     * re-arms the execute notification.
     */
    final override fun onPlayerStopped() {
        doOnPlayerStopped()
        notifyPlayAudioEffectChange(STOP, Pair(true, SUCCESS))
        SDKLog.info(tag(), "onPlayerStopped for key = ${getKey()}")
    }
}
