package com.tencent.qqmusic.qplayer.core

import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayProgressCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayRadioCallBack
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.controller.RemoteControlManager
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.playspeed.PlaySpeed
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager

@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface, IProgressChangeListener {

    private val TAG = "PlayerManagerImpl"

    private var playProgressCallback: PlayProgressCallback? = null

    /**
     * Safe-call forwarding: progress that arrives while no callback is set is dropped.
     */
    private val musicProgressChangedInterface: IProgressChangeListener = IProgressChangeListener { position, baseProgress, duration, isPlaying ->
        playProgressCallback?.onProgress(
            position,
            baseProgress,
            duration,
            isPlaying
        )
    }

    private var playRadioCallBack: PlayRadioCallBack? = null

    override fun setInitialSeekPos(position: Long) {
        // In IPC mode this call does nothing and logs nothing.
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        QLogEx.playControlLogger.logInfo(TAG, "setInitialSeekPos $position")
        MusicPlayerHelper.getInstance().setInitialSeekPos(position)
    }

    override fun setLastPlayListLimitedSize(size: Int): Int {
        // Sizes 1 to 99 are rejected with -1. Zero, negatives and sizes of 100 or more are
        // accepted.
        if (size in 1..99) {
            return -1
        }
        // The size is saved on the IO scope, so 0 comes back before it is applied.
        AppScope.launchIO {
            MusicPlayerHelper.getInstance().setLastPlayListLimitedSize(size)
        }
        return 0
    }

    override fun setMediaSessionActivityName(activityName: String) {
        RemoteControlManager.getInstance().setSessionActivity(activityName)
    }

    override fun setPlayKey(key: Int): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        } else {
            PlayKeyManager.setPlayKey(key)
            return 0
        }
    }

    override fun setPlayList(songList: List<SongInfo>): Int {
        QLogEx.playControlLogger.logInfo(TAG, "setPlayList size：${songList.size}")
        return setPlayList(songList, -1)
    }

    override fun setPlayLyricCallback(lyricCallback: PlayLyricCallback?) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        with(this) {
            val service = HologramManager.getService(ILyricParseService::class.java)
            if (service != null) {
                service.setLyricSource(lyricCallback)
            } else {
                MLog.i(TAG, "setPlayLyricCallback error")
            }
        }
        MLog.d(TAG, "setPlayLyricCallback:" + lyricCallback)
    }

    override fun setPlayMode(playMode: Int): Int {
        QLogEx.playControlLogger.logInfo(TAG, "setPlayMode playMode $playMode")
        if (IPCSdkManager.isUseIpc()) {
            // In IPC mode, 230 is returned when ipcPlayerImpl is null.
            return ipcPlayerImpl?.setPlayMode(playMode) ?: 230
        }
        // While shuffle mode is on (the radio case), only modes 100, 101 and 103 are accepted. Any
        // other mode returns 4 and is never sent to the dispatcher.
        if (MusicPlayerHelper.getInstance().isPlayModeShuffle && playMode != 100 && playMode != 101 && playMode != 103) {
            //播放广播时执行
            QLogEx.playControlLogger.logInfo(TAG, "[setPlayMode] Play radio PLAY_ERR_UNSUPPORT")
            return 4
        }
        return PlayerCommandDispatcher.runCallbackCommand("setPlayMode") {
            MusicPlayerHelper.getInstance().setPlayMode(playMode)
        }
    }

    override fun setPlayProgressCallback(callback: PlayProgressCallback?) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        //传null，取消进度回调
        if (callback == null) {
            // One shared listener is registered or unregistered, and it forwards to whatever
            // callback is stored. A non-null callback replaces the old one without a second
            // registration being needed here.
            with(MusicPlayerHelper.getInstance()) { unregisterProgressListener(musicProgressChangedInterface) }
        } else {
            with(MusicPlayerHelper.getInstance()) { registerProgressListener(musicProgressChangedInterface) }
        }

        // The callback is stored after the listener is changed. With null, the listener is removed
        // first, so no progress reaches the cleared field.
        this.playProgressCallback = callback
        MLog.d(TAG, "setPlayProgressCallback:" + callback)
    }

    override fun setPlayRadioCallback(callback: PlayRadioCallBack?) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        this.playRadioCallBack = callback
        MLog.d(TAG, "setPlayRadioCallback:" + callback)
    }

    override fun setPlaySpeed(speed: Float, playSpeedType: PlaySpeedType): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        // The speed type is passed by its enum name, and the result code is returned as is.
        val ret = PlaySpeed.getInstance().setPlaySpeed(speed, playSpeedType.name)
        QLog.info(
            TAG,
            "setPlaySpeed ret = $ret, speed = $speed, playSpeedType = ${playSpeedType.name}"
        )
        return ret
    }

    override fun setPreferSongQuality(quality: Int): Int {
        // These four qualities are refused with 411 before any login, VIP or device check.
        if (quality == 16 || quality == 17 || quality == 20 || quality == 25) {
            QLog.error(TAG, "setPreferSongQuality $quality quality can not set")
            return 411
        }
        // Car mode saves the preference and returns 0 without the VIP, device or extra checks.
        if (Global.IS_SHOW_CAR_MODE) {
            MusicPlayerHelper.getInstance().savePlayerPreference(quality)
            QLog.error(TAG, "setPreferSongQuality ShowCarMode quality $quality")
            return 0
        }
        //检查是否vip还是试听
        val needQualitySet = setOf(
            12,
            14,
            15,
            19,
            18,
            26,
            24
        )
        var checkError = SongQualityManager.getQualityErrorCode(quality)
        // A quality in this set that fails the first check may still go through: a logged-in
        // member who is trying the matching super-quality benefit has checkError reset to 0.
        // Qualities outside the set keep their original error code.
        if (needQualitySet.contains(quality) && checkError != 0) {
            // Only a failed check on a quality in the set reaches here, so a logged-out user gets
            // 210 whatever the original error code was.
            if (!Global.getLoginManager().hasLogin()) {
                return 210
            }
            val member: VipInfo? = Global.getLoginManager().getVipInfo()
            // The trial check takes the super-quality code made from quality, not the raw value.
            val superQuality: Int = SuperQualityManager.toSongQualityCode(quality)
            if (member != null
                && member.isProfitTrying(superQuality)
            ) {
                MLog.d(TAG, "setPreferSongQuality quality:${quality} trying")
                checkError = 0
            }
        }
        // A blocked quality is reported through checkNeedMarkBlockId and the console, and the
        // preference is not saved.
        if (checkError != 0) {
            MLog.d(TAG, "setPreferSongQuality quality:${quality} blocked:${checkError}")
            checkNeedMarkBlockId(checkError, quality)
            ConsolePrinter.printMessage(TAG, "[setPreferSongQuality] 设置全局音质${quality}返回错误码${checkError}，原因是:${SongQualityManager.getQualityErrorMessage(quality)}", InsightLevel.E)
            return checkError
        }
        //检查设备是否支持该音质
        val isSupportedQuality = QualityManage.isQualitySupported(quality)
        if (!isSupportedQuality) {
            MLog.d(TAG, "setPreferSongQuality(), device is not support quality:$quality.")
            // An unsupported 12 also triggers a fresh Dolby support check before 207 is returned.
            if (quality == 12) {
                refreshDolbySupportCheck(true)
            }
            ConsolePrinter.printMessage(
                TAG,
                "[setPreferSongQuality] 设置全局音质${quality}返回错误码207，原因是该设备不支持此音质。参考:${QualityManage.getQualityTipText(quality)}",
                InsightLevel.E
            )
            return 207
        }
        //部分音质需要额外检测
        val errCode: Int = when (quality) {
            22 -> {
                SQSRManager.checkSQSR(true)
            }
            6 -> {
                SQSRManager.checkSQSR(false)
            }
            14 -> {
                ExcellentQualityManager.checkExcellentQuality(true)
            }
            19 -> {
                MasterSRManager.checkMasterSR(true)
            }
            15 -> {
                GalaxyAlgorithmQualityManager.checkGalaxyQuality()
            }
            else -> {
                0
            }
        }
        // The preference is saved only when every check returns 0. Otherwise the extra-check error
        // is reported through checkNeedMarkBlockId and returned.
        if (errCode != 0) {
            checkNeedMarkBlockId(errCode, quality)
        } else {
            //保存用户设置的全局播放音质
            MusicPlayerHelper.getInstance().savePlayerPreference(quality)
        }
        QLog.info(TAG, "setPreferSongQuality quality $quality, ret:${errCode}")
        return errCode
    }

    override fun setProgressCallbackFrequency(interval: Long): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        return MusicPlayerHelper.getInstance().setProgressListenerTime(interval)
    }

}
