package com.tencent.qqmusic.qplayer.core

import android.content.SharedPreferences
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper

@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface, IProgressChangeListener {

    companion object {
        /**
         * The companion-object flags are process-wide and outlive any single instance.
         */
        private var enableBluetooth = false

        private var enableReplayGain = false

        private var enableCallState = false
    }

    /**
     * Guarded by synchronizing on the list itself during registration.
     */
    private val mMediaEventListenerList = mutableListOf<IMediaEventListener>()

    private val mProgressChangeListenerSet = mutableSetOf<IProgressChangeListener>()

    override fun progressChanged(position: Long, duration: Long, buffered: Long, timestamp: Long) {
        // When the switch bit is set and the proxy reports support, the proxy handles the call and
        // the listeners are skipped. Every public method here opens with the same gate.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1394].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, duration, buffered, timestamp), this, 44759).isSupported
        ) {
            return
        }
        try {
            // This loop runs without the lock that registration takes on this set. An exception
            // from one listener ends delivery to the rest for this tick. It is logged and not
            // rethrown, so the progress source keeps running.
            mProgressChangeListenerSet.forEach {
                it.progressChanged(position, duration, buffered, timestamp)
            }
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "progressChanged")
            MLog.e("PlayerManagerImpl", "[progressChanged] error ->", throwable)
        }
    }

    override fun registerEventListener(listener: IMediaEventListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1152].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 42822).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        QLog.debug("PlayerManagerImpl", "registerEventListener")
        try {
            synchronized(mMediaEventListenerList) {
                // Registration is idempotent: a listener already in the list is not added twice,
                // so it receives each event once.
                if (!mMediaEventListenerList.contains(listener)) {
                    mMediaEventListenerList.add(listener)
                }
            }
        } catch (e: Throwable) {
            // The exception is recorded together with the elapsed uptime and then rethrown, so
            // callers still see the failure.
            MethodCallLogger.logMethodExit(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "registerEventListener", arrayOf<Any?>(listener), SystemClock.uptimeMillis() - uptimeMillis,
                uptimeMillis, methodId, null, null)
            throw e
        }
        // The success exit is logged only after the lock is released, with the same id and start
        // time as the failure path.
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "registerEventListener", arrayOf<Any?>(listener), SystemClock.uptimeMillis() - uptimeMillis,
            uptimeMillis, methodId, null, null)
    }

    override fun registerProgressChangedListener(progressChangeListener: IProgressChangeListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1393].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(progressChangeListener, this, 44745).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // In IPC mode the progress listener is never stored. Callers registering here then get no
        // local progress callbacks, and the exit is still logged as a normal void return.
        if (IPCSdkManager.isUseIpc) {
            MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "registerProgressChangedListener", arrayOf<Any?>(progressChangeListener),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return
        }
        QLog.debug("PlayerManagerImpl", "registerProgressChangedListener")
        try {
            // The set gives the same duplicate protection as the event list's contains check.
            synchronized(mProgressChangeListenerSet) { mProgressChangeListenerSet.add(progressChangeListener) }
        } catch (e: Throwable) {
            MethodCallLogger.logMethodExit(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "registerProgressChangedListener", arrayOf<Any?>(progressChangeListener),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            throw e
        }
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "registerProgressChangedListener", arrayOf<Any?>(progressChangeListener),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
    }

    override fun resume(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1177].toInt() shr 4 and 1) > 0) {
            // Here the proxy's result is cast to Int and returned in place of the normal resume
            // path.
            val result = SwordProxy.proxyOneArg(null, this, 43021)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        QLogEx.getInstance().info("PlayerManagerImpl", "resume enter")
        if (IPCSdkManager.isUseIpc) {
            // In IPC mode the local player helper is bypassed. A missing remote player yields 230
            // rather than an exception.
            return ipcPlayerImpl?.resume() ?: 230
        }
        var ret = MusicPlayerHelper.getInstance().resume()
        // a failed resume falls back to starting playback again
        if (ret != 0) {
            QLogEx.getInstance().error("PlayerManagerImpl", "resume error $ret and replay")
            ret = play()
        }
        return ret
    }

    fun seek(progress: Int): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1193].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(progress, this, 43150)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // This delegates to the two-argument overload with false. The Long result is passed to the
        // exit logger unchanged.
        val seek = seek(progress, false)
        MethodCallLogger.logMethodExit(seek, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "seek",
            arrayOf<Any?>(progress), SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic"))
        return seek
    }

    override fun seekToPlay(progress: Long): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1184].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(progress, this, 43079)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // This delegates to the two-argument overload with false and returns its code unchanged.
        val seekToPlay = seekToPlay(progress, false)
        MethodCallLogger.logMethodExit(seekToPlay, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seekToPlay", arrayOf<Any?>(progress), SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId,
            null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic"))
        return seekToPlay
    }

    fun setAudioUsageAndContentType(usage: Int, contentType: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1376].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(usage, contentType), this, 44616)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // In IPC mode the call is not forwarded anywhere and always reports 230.
        if (IPCSdkManager.isUseIpc) {
            MethodCallLogger.logMethodExit(230, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setAudioUsageAndContentType", arrayOf<Any?>(usage, contentType),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return 230
        }
        val ret = MusicPlayerHelper.getInstance().setAudioUsageAndContentType2(usage, contentType)
        QLog.debug("PlayerManagerImpl", "[setAudioUsageAndContentType], usage: $usage, contentType: $contentType, ret: $ret")
        MethodCallLogger.logMethodExit(ret, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setAudioUsageAndContentType", arrayOf<Any?>(usage, contentType),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
        return ret
    }

    override fun setCurrentPlaySongQuality(quality: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1278].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(quality, this, 43832)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // Unlike seek and seekToPlay, this passes true to the two-argument overload.
        val ret = setCurrentPlaySongQuality(quality, true)
        MethodCallLogger.logMethodExit(ret, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setCurrentPlaySongQuality", arrayOf<Any?>(quality), SystemClock.uptimeMillis() - uptimeMillis,
            uptimeMillis, methodId, null, arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic"))
        return ret
    }

    fun setDebugLogEnable(enable: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[6].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 44856).isSupported
        ) {
            return
        }
        // Only the P2P stream log switch is changed here. The player's own logging is not touched.
        AudioStreamP2PHelper.setTemporaryEnableP2PLog(enable)
    }

    @Deprecated("")
    override fun setEnableBluetoothListener(enableBluetooth: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1159].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(enableBluetooth, this, 42875).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        QLog.debug("PlayerManagerImpl", "setEnableBluetoothListener:$enableBluetooth")
        // Unlike the other setters there is no IPC check. The static flag and the service helper
        // are updated in every mode.
        PlayerManagerImpl.enableBluetooth = enableBluetooth
        QQMusicServiceHelper.setEnableBluetoothListener(enableBluetooth)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setEnableBluetoothListener", arrayOf<Any?>(enableBluetooth),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
    }

    /**
     * 设置是否启动电话状态监听
     */
    fun setEnableCallStateListener(enableCallState: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1162].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(enableCallState, this, 42900).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // In IPC mode neither the flag nor the service is changed.
        if (IPCSdkManager.isUseIpc) {
            MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setEnableCallStateListener", arrayOf<Any?>(enableCallState),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return
        }
        // The flag lives in the companion object, so it is shared by every instance of this class.
        PlayerManagerImpl.enableCallState = enableCallState
        val isOpen = QQMusicServiceHelper.isPlayerServiceOpen()
        QLog.info("PlayerManagerImpl", "setEnableCallStateListener, enable=$enableCallState, service open=$isOpen")
        // Only disabling while the service is running releases the listener. Enabling just records
        // the flag, and disabling with the service closed changes nothing else.
        if (isOpen && !enableCallState) {
            try {
                // A failure here is logged and swallowed. The flag stays false even if the
                // listener was not released.
                QQMusicServiceHelper.releaseCallStateListener()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setEnableCallStateListener")
                QLog.errorWithCause("PlayerManagerImpl", "setEnableCallStateListener failed", e)
            }
        }
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setEnableCallStateListener", arrayOf<Any?>(enableCallState),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
    }

    override fun setEnableMediaButton(enableMediaButton: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1158].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(enableMediaButton, this, 42867).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        if (IPCSdkManager.isUseIpc) {
            MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setEnableMediaButton", arrayOf<Any?>(enableMediaButton), SystemClock.uptimeMillis() - uptimeMillis,
                uptimeMillis, methodId, null, null)
            return
        }
        QLog.debug("PlayerManagerImpl", "setEnableMediaButton: $enableMediaButton")
        // The value is only persisted here. In IPC mode nothing is written, so a later reader sees
        // the previous value.
        SimpleMMKV.getMmkv().putBoolean("key_media_button_enable", enableMediaButton)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setEnableMediaButton", arrayOf<Any?>(enableMediaButton), SystemClock.uptimeMillis() - uptimeMillis,
            uptimeMillis, methodId, null, null)
    }

    fun setEnableMediaSessionProgress(enable: Boolean) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1158].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(enable, this, 42871).isSupported
        ) {
            return
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        QLog.debug("PlayerManagerImpl", "setEnableMediaSessionProgress: $enable")
        // This setter has no IPC check, so the key is written in every mode.
        SimpleMMKV.getMmkv().putBoolean("key_media_session_progress_enable", enable)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setEnableMediaSessionProgress", arrayOf<Any?>(enable),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
    }

    override fun setEnableReplayGain(enableReplayGain: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1380].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(enableReplayGain, this, 44643)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.generateId()
        // In IPC mode the flag, the preferences and the player are all left unchanged, and 230 is
        // returned.
        if (IPCSdkManager.isUseIpc) {
            MethodCallLogger.logMethodExit(230, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setEnableReplayGain", arrayOf<Any?>(enableReplayGain),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return 230
        }
        QLog.info("PlayerManagerImpl", "setEnableReplayGain:$enableReplayGain curEnableReplayGain:${PlayerManagerImpl.enableReplayGain}")

        // Everything below runs only when the requested value differs from the cached flag. Asking
        // for the current value returns 0 without touching the preferences or the player.
        if (enableReplayGain != PlayerManagerImpl.enableReplayGain) {
            if (enableReplayGain) {
                // A missing key falls back to "0", which parses to 0.0f and so is refused below. A
                // stored string that does not parse gives null, which is not equal to 0.0f, so
                // enabling goes ahead in that case.
                val loudness = SimpleMMKV.getMmkv().getString("KEY_LOUDNESS_VAL", "0")?.toFloatOrNull()
                //如果请求之前不存在设值则回调授权失败
                if (loudness == 0.0f) {
                    MLog.i("PlayerManagerImpl", "setEnableReplayGain return PLAY_ERR_NEED_PERMISSION 500")
                    MethodCallLogger.logMethodExit(500, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                        "setEnableReplayGain", arrayOf<Any?>(enableReplayGain),
                        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
                    return 500
                }
            }

            // If no editor is returned, the preference is not persisted. The cached flag and the
            // player are still updated below, so the saved and live states can differ.
            val editor: SharedPreferences.Editor? = IPCSPManager.getSharedPreferences().edit()
            if (editor != null) {
                editor.putBoolean("KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE", enableReplayGain).commit()
                MLog.i("PlayerManagerImpl", "KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE set:$enableReplayGain")
            }
            // The cache is updated before the player call and whatever that call returns. A
            // non-zero result still leaves the flag set, and a retry with the same value returns
            // 0.
            PlayerManagerImpl.enableReplayGain = enableReplayGain
            val ret = MusicPlayerHelper.getInstance().setEnableLoudnessInsurer(enableReplayGain)
            MethodCallLogger.logMethodExit(ret, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setEnableReplayGain", arrayOf<Any?>(enableReplayGain),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return ret
        }
        MethodCallLogger.logMethodExit(0, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setEnableReplayGain", arrayOf<Any?>(enableReplayGain),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
        return 0
    }
}
