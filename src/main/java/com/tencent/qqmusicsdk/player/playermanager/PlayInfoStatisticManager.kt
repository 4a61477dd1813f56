/*
 * Turns player state and song data into PlayInfoStatistic records, reports them on a background
 * thread, and keeps one record on disk so a report can survive a restart. Creating the manager
 * reads any saved record, deletes the file and reports the record. During playback,
 * createPlayInfoStatistic builds the record, and saveLastPlayInfo writes a filled-in copy to the
 * file. reportAndClearPlayInfo sends that record and removes the file a second later. The file
 * path is the shared state that ties saving, loading and deleting together.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.media.AudioManager
import android.os.Parcel
import com.tencent.qqmusic.innovation.common.util.FileUtil
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.AudioType
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.SuperSoundGalaxyAEPFileEffect
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.PlayerVocalAccompanyAdjustImpl
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.player.listener.BluetoothListener
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.sdklog.SDKLogEx
import com.tencent.qqmusicsdk.threadcache.PlayerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import kotlin.math.ceil

/**
 * 管理与播放相关的统计信息，包括上报统计、延迟清理、异常处理等操作
 */
class PlayInfoStatisticManager(private val audioPlayerManager: AudioPlayerManager) {

    // 协程域用于管理后台协程任务
    private val coroutineScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 延迟清理任务的句柄，便于取消
    private var sendRemoveJob: Job? = null

    /**
     * Holds the cached file path. It stays empty until getLastPlayInfoPath first runs.
     */
    private var lastPlayInfoPath: String = ""

    /**
     * Runs during construction, so a record saved before a restart is reported as soon as the
     * manager exists.
     */
    init {
        loadAndSendLastPlayInfo()
    }

    /**
     * Fills in the struct's own statistic object in place and returns that same object. It returns
     * null when the struct, its player or its statistic is null, which callers use to skip
     * reporting.
     */
    private fun buildPlayInfoStatistic(struct: PlayInfoStruct?): PlayInfoStatistic? {
        struct?.let {
            val player = it.player ?: return null
            return it.statistic?.apply {
                // 设置上报发送的时间
                setKey_ReportTime("${System.currentTimeMillis()}")
                // 设置缓存耗时
                setBufferTime(player.bufferTime)
                // Rounds milliseconds up to whole seconds, and a negative time counts as 0. For
                // example, 1500 ms gives 2 and 1000 ms gives 1.
                setPlayTime(ceil((player.curPlayTime.takeIf { time -> time >= 0 } ?: 0L) / 1000.0).toLong())
                // Records only whether a second buffer happened (1) or not (0), not how long it
                // took.
                setSecondBufferTime(if (player.sbTime > 0) 1 else 0)
                setIsQQMediaPlayer(player.isSoftDecoder)
                setAudioFormat(player.mPlayUri)
                setErr(player.err)
                setErrCode(player.errCode)
                setRetry(player.retry)
                setHijackFlag(player.isHiJacked)
                setAudiotime(player.duration)
                setVkey(player.mPlayUri)
                setAudioEffect(SuperSoundManager.sharedInstance().effectKey)
                if (PlayerProcessHelper.getInstance().isApiPlaySong(key_SongId)) {
                    val from = PlayerProcessHelper.getInstance().getApiPackage()
                    if (from != null) {
                        setFromApiPackage(from)
                    }
                    // Clears the API flag after it is read, so the package name is attached to
                    // this one report only.
                    PlayerProcessHelper.getInstance().setApiPlaySong(false)
                }
                val type = SuperSoundManager.sharedInstance().currentEffectType()
                if (type != -1) {
                    setSuperSoundType(type)
                }
                var needSetFirstBuffer = false
                var isFirstBuffer = 0
                // Only UrlPlayer sets the first-buffer value, to 2. Other player types leave it
                // unset, and DataSourcePlayer also writes its own fields through collect.
                when (player) {
                    is UrlPlayer -> {
                        isFirstBuffer = 2
                        needSetFirstBuffer = true
                    }

                    is LocalPlayer -> {
                        isFirstBuffer = 0
                        needSetFirstBuffer = false
                    }

                    is DataSourcePlayer -> {
                        isFirstBuffer = 0
                        needSetFirstBuffer = false
                        player.collect(this)
                    }
                }
                if (needSetFirstBuffer) {
                    it.statistic?.setFirstBuffer(isFirstBuffer)
                }
                it.statistic?.setKey_PlayerType(getPlayerType(player))
            }
        }
        return null
    }

    private fun isSpecificErrorCode(errorCode: Int): Boolean {
        return 10014 == errorCode
    }

    /**
     * Deletes the file before parsing it, so a file that is empty or fails to unmarshal is dropped
     * and not read again on the next start.
     */
    private fun loadAndSendLastPlayInfo() {
        val file = getLastPlayInfoPath()
        val isFileExit = FileUtils.isExists(file)
        SDKLog.i(TAG, "loadAndSendLastPlayInfo enter  file exit = ${isFileExit}")
        if (!isFileExit) return
        val bundleBytes = FileUtil.readFile(getLastPlayInfoPath())
        // 清理上一次保存的数据
        deleteLastPlayInfo()
        if (null == bundleBytes || bundleBytes.isEmpty()) {
            SDKLog.i(
                TAG,
                "loadAndSendLastPlayInfo last play info is empty!"
            )
        } else {
            val parcel: Parcel = Parcel.obtain()
            try {
                parcel.unmarshall(bundleBytes, 0, bundleBytes.size)
                // Rewinds the parcel after unmarshall, because reading must start at position 0.
                parcel.setDataPosition(0)
                val playInfoStatistics: PlayInfoStatistic? = parcel.readParcelable(
                    PlayInfoStatistic::class.java.classLoader
                )
                playInfoStatistics?.let {
                    SDKLog.d(
                        TAG,
                        "loadAndSendLastPlayInfo playInfoStatics = ${it.stringBuffer}"
                    )
                    sendPlayInfo(it)
                }
            } catch (e: Exception) {
                SDKLog.e(TAG, "loadAndSendLastPlayInfo exception = $e")
            } finally {
                // Recycles the parcel in finally, so it is returned to the pool even when parsing
                // throws.
                parcel.recycle()
            }
        }
    }

    private fun onHandlePlayError(err: Int, errorCode: String) {
        SDKLogEx.getInstance().info(TAG, "onHandlePlayError err = $err, errorCode = $errorCode")
    }

    private fun deleteLastPlayInfo(){
        FileUtils.deleteFile(getLastPlayInfoPath())
    }

    /**
     * 获取音频设备类型
     */
    private fun getAudioDeviceType(): Int {
        // Returns 1 when the service reports the equalizer is on. Otherwise it falls back to the
        // wired-headset check, and 0 means neither is true.
        val binder: IQQPlayerServiceNew? = QQPlayerServiceNew.getBinderInterface()
        var deviceType = if (binder != null && binder.isEqualizerOn()) 1 else 0
        val mgr: AudioManager? = UtilContext.getApp()?.getSystemService("audio") as? AudioManager
        if (deviceType == 0) {
            deviceType = try {
                if (mgr != null && mgr.isWiredHeadsetOn) 1 else 0
            } catch (e: Exception) {
                if (mgr!!.isWiredHeadsetOn) 1 else 0
            }
        }
        return deviceType
    }

    private fun getPlayDeviceType(): Int {
        // Takes the Bluetooth branch only when audio is focused (treated as true when there is no
        // impl) and neither config switch is set. A connected A2DP device then gives 2; otherwise
        // the wired and equalizer result is used.
        val deviceType = if ((QQPlayerServiceNew.getSpecialNeedImpl()?.isAudioFocused() ?: true)
            && !QQMusicConfigNew.isBluetoothCheckDisabled()
            && !QQMusicConfigNew.isSpecialPlayMode()
        ) {
            val bluetoothListener = BluetoothListener.getInstance()
            if (!bluetoothListener.isA2dpConnected() || bluetoothListener.getA2dpConnectedDevice() == null) {
                getAudioDeviceType()
            } else {
                2
            }
        } else {
            getAudioDeviceType()
        }
        return deviceType
    }

    /**
     * Local songs always give (0, 0). For others, the service's error code and elapsed time are
     * kept only when the code equals 10014, and any other code also gives (0, 0).
     */
    private fun getPlayListInfo(songInfomation: SongInfomation): Pair<Int, Long> {
        val (errorCode, elapsedTime) = if (songInfomation.isLocalType) {
            0 to 0L
        } else {
            val binder: IQQPlayerServiceNew? = QQPlayerServiceNew.getBinderInterface()
            val message = binder?.getErrorCode() ?: 0
            val elapsedTime = binder?.getElapsedTime() ?: 0L
            if (isSpecificErrorCode(message)) {
                message to elapsedTime
            } else {
                0 to 0L
            }
        }
        return errorCode to elapsedTime
    }

    /**
     * 获取比特率等级
     */
    private fun getBitrateLevel(
        songInfomation: SongInfomation,
        quality: Int
    ): Int {
        // Maps the quality code to a level through a fixed table. A quality not in the table gives
        // 0, or 30 for surround songs. Special play mode with special quality overrides the table
        // with 14.
        var level = 0
        if (QQMusicConfigNew.isSpecialPlayMode() && audioPlayerManager.isPlayingSpecialQuality()) {
            level = 14
        } else {
            when (quality) {
                24 -> level = 1
                48 ->
                    level = 4

                96 ->
                    level = 5

                128 ->
                    level = 3

                192 ->
                    level = 8

                320 ->
                    level = 6

                700 ->
                    level = 10

                4000 ->
                    level = 25

                2400 ->
                    level = 13

                800 ->
                    level = 9

                // Adds 20 to the song's own level, so level360RA 2 gives 22.
                3000 ->
                    level = songInfomation.level360RA + 20

                4500 ->
                    level = 28

                5000 ->
                    level = 29

                5200, 5100 -> level =
                    SuperSoundGalaxyAEPFileEffect.getAudioTypeByCode(quality).let {
                        when (it?.code) {
                            AudioType.spatial_audio_car712.code -> 35
                            AudioType.spatial_audio_car71.code -> 36
                            AudioType.spatial_audio_car512.code -> 37
                            AudioType.spatial_audio_car916.code -> 41
                            AudioType.spatial_audio_car20.code -> 42
                            else -> 32
                        }
                    }

                5090 -> level = 300
                4100 -> level = 39
                4200 -> level = 40
                5500 -> level = 27
                4800 -> level = 33
                2500 -> level = 34

                else ->
                    if (songInfomation.isSurroundSound) {
                        level = 30
                    }
            }
        }
        // Applies service state after the table, in a fixed priority: bound, then buffering, then
        // preparing, then prepared.
        val service = QQPlayerServiceNew.getSpecialNeedImpl()
        val isConnecting = service?.isServiceBound() ?: false
        val isBufferPlaying = service?.isBuffering() ?: false
        val isPrepareing = service?.isPreparing() ?: false
        val isPrepared = service?.isPrepared() ?: false

        // A bound service adds 40 and buffering adds 50, so quality 320 (level 6) becomes 46 when
        // bound. Preparing and prepared replace the level outright with 27 and 38.
        level = if (isConnecting) {
            level + 40
        } else if (isBufferPlaying) {
            level + 50
        } else if (isPrepareing) {
            27
        } else if (isPrepared) {
            38
        } else {
            level
        }
        return level
    }

    /**
     * Returns null for a null song. Otherwise it builds a new record from the song, the current
     * effect, the device and bitrate results, and the current player, and the binder calls happen
     * at build time.
     */
    fun createPlayInfoStatistic(
        songInfomation: SongInfomation?,
        from: String?,
        quality: Int,
        used_cdn: Int,
        from_info: Int
    ): PlayInfoStatistic? {
        songInfomation?.let {
            val playInfoStatistics = PlayInfoStatistic(
                it.songId,
                it.songMid,
                if (!it.isLocalMusic) 1 else 0,
                used_cdn,
                it.playPath,
                it.tjReport,
                it.version
            )
            playInfoStatistics.key_FromId = it.fromId
            playInfoStatistics.key_FromType = it.fromType
            playInfoStatistics.key_Trace = it.trace
            // Songs with a try-play range are tagged offline, and all others are tagged local.
            if (songInfomation.hasTryPlayRange()) {
                playInfoStatistics.key_ACTION_TYPE =
                    PlayInfoStatistic.PlayActionType.playTypeOffline
            } else {
                playInfoStatistics.key_ACTION_TYPE =
                    PlayInfoStatistic.PlayActionType.playTypeLocal
            }
            playInfoStatistics.setAudioEffect(
                SuperSoundManager.sharedInstance().effectKey)
            playInfoStatistics.setExt(it.ext)
            playInfoStatistics.key_SongExtra = it.songExtra
            // The same from value is stored both as the audio format and as the CDN.
            playInfoStatistics.setAudioFormat(from)
            val playListInfo = getPlayListInfo(songInfomation)
            playInfoStatistics.setPlayListType(playListInfo.first)
            playInfoStatistics.setPlayListId(playListInfo.second)
            playInfoStatistics.setPlayDevice(getPlayDeviceType())
            playInfoStatistics
                .setKey_FromInfo(from_info)
            playInfoStatistics.setUrl(getBitrateLevel(songInfomation, quality))
            playInfoStatistics.setCdn(from)
            playInfoStatistics.setVocalAccompanyEnable(
                PlayerVocalAccompanyAdjustImpl.getInstance()
                    .isVocalAccompanyOpened)
            playInfoStatistics.setWeiYunSong(songInfomation.isWeiYunSong)
            playInfoStatistics
                .setKey_PlayerType(getPlayerType(audioPlayerManager.getCurPlayer()))
            return playInfoStatistics
        }
        return null
    }

    /**
     * Deletes the file when there is nothing to save, so a stale record is not reported at the
     * next start. Otherwise it replaces the file with the parcel bytes of the record.
     */
    fun saveLastPlayInfo(struct: PlayInfoStruct?) {
        val playInfoStatistic = buildPlayInfoStatistic(struct)
        if (playInfoStatistic == null) {
            deleteLastPlayInfo()
            return
        } else {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(playInfoStatistic, 0)
            FileUtil.saveInputStream2File(
                ByteArrayInputStream(parcel.marshall()),
                getLastPlayInfoPath(),
                false
            )
            parcel.recycle()
        }
    }

    /**
     * Builds the path from the app's files directory on the first call, then reuses it for save,
     * load and delete.
     */
    private fun getLastPlayInfoPath(): String {
        if (lastPlayInfoPath.isEmpty()) {
            lastPlayInfoPath =
                UtilContext.getApp().filesDir.toString() + "/lastPlayInfo"
        }
        return lastPlayInfoPath
    }

    /**
     * 安排一个持续性的时间任务
     *
     * @param initialDelay 初始延迟时间（毫秒）
     * @param period       周期时间（毫秒）
     * @param action       要执行的任务
     * @return 提交的协程 Job （可用于取消循环）
     */
    fun schedulePeriodic(
        initialDelay: Long,
        period: Long,
        action: () -> Unit
    ): Job {
        // Waits initialDelay, then runs the action and waits period between runs. The interval is
        // counted after each run ends, so slow actions push later runs back. The loop stops when
        // the returned Job is cancelled.
        return coroutineScope.launch {
            delay(initialDelay)
            while (isActive) {
                action.invoke()
                delay(period)
            }
        }
    }

    /**
     * 上报播放相关的统计信息
     */
    fun sendPlayInfo(playInfoStatistic: PlayInfoStatistic?) {
        // Reports the result of copy() on the background scope. The original object is used only
        // for the log line, so later changes to the caller's object are not what gets sent. A null
        // argument does nothing.
        playInfoStatistic?.copy()?.let { reportPlayInfoStatistic ->
            PlayerScope.doOnBackground {
                sendPlayInfoWrapper(playInfoStatistic, reportPlayInfoStatistic, this@PlayInfoStatisticManager)
            }
        }
    }

    /**
     * 安排一个延迟任务，1秒后删除保存的上次播放信息
     */
    fun scheduleRemovePlayInfoMsg() {
        // Cancels any pending deletion first, so repeated calls within a second lead to one
        // deletion, 1000 ms after the last call.
        sendRemoveJob?.cancel()
        sendRemoveJob = coroutineScope.launch {
            delay(1000)
            deleteLastPlayInfo()
        }
    }

    /**
     * 上报并清理播放信息
     */
    fun reportAndClearPlayInfo(struct: PlayInfoStruct?) {
        // Returns without scheduling a deletion when there is no record to build, so a saved file
        // stays in place.
        val playInfoStatistics = buildPlayInfoStatistic(struct) ?: return
        // 安排一个延迟任务，删除保存的上次播放信息
        scheduleRemovePlayInfoMsg()
        sendPlayInfo(playInfoStatistics)
        // Clears the struct's statistic after sending, so a second call with the same struct
        // builds null and reports nothing.
        struct?.statistic = null
    }

    companion object {
        private const val TAG = "PlayInfoStatisticManager"

        /**
         * Takes the manager explicitly, since the companion has no instance of its own. This lets
         * the background task reach onHandlePlayError.
         */
        private fun sendPlayInfoWrapper(
            playInfoStatistic: PlayInfoStatistic,
            reportPlayInfoStatistic: PlayInfoStatistic,
            instance: PlayInfoStatisticManager,
        ) {
            SDKLog.i(TAG, "sendPlayInfoWrapper = " + playInfoStatistic.stringBuffer)
            QQPlayerServiceNew.getSpecialNeedImpl()?.reportStatistic(reportPlayInfoStatistic)
            // Only a record with a non-zero error reaches onHandlePlayError, which just logs the
            // error and its code.
            if (reportPlayInfoStatistic.key_Err != 0) {
                instance.onHandlePlayError(
                    reportPlayInfoStatistic.key_Err,
                    reportPlayInfoStatistic.Key_ErrCode
                )
            }
        }
    }

}
