package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.ipc.IQPlayIPC
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayProgressCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayRadioCallBack
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IOrderSongService
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.internal.InternalEvent
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import kotlin.random.Random
import android.os.SystemClock
import com.tencent.qqmusic.business.userdata.UserDataMaxConfig
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.qplayer.core.voiceplay.TryBlockVoiceManager
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import java.util.Locale
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isSpecialSong
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.playspeed.PlaySpeed
import com.tencent.qqmusic.qplayer.core.supersound.DefaultPermissionCheckApiImpl
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.MasterSRManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import android.content.Context
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager
import com.tencent.qqmusic.openapisdk.business_common.model.TP2PInitParam
import com.tencent.qqmusic.openapisdk.business_common.model.VipProfitFlag
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.player.IMusicLoader
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.VipType
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusic.qplayer.core.player.MusicRadioControl
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.core.report.PlayBusinessReport
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.qplayer.core.player.controller.RemoteControlManager
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.SQSRManager
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi
import com.tencent.qqmusic.openapisdk.model.util.GalaxyInfoUtil
import com.tencent.qqmusic.qplayer.core.supersound.SoundEffectManager
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener
import android.os.Build
import android.os.Message
import com.tencent.qqmusic.openapisdk.business_common.utils.isExcludedFromReport
import com.tencent.qqmusicplayerprocess.util.DTSUtil
import com.tencent.qqmusicplayerprocess.util.DolbyUtil
import com.tencent.qqmusic.qplayer.core.p2p.P2PConfig
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.openapisdk.business_common.utils.canPlayQuality
import com.tencent.qqmusic.openapisdk.business_common.utils.hasMasterSRQuality
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusiccommon.util.ApnManager
import android.text.format.DateUtils
import com.tencent.qqmusic.qplayer.core.impl.PlayerVisualizerImpl
import kotlinx.coroutines.launch

@Keep
class PlayerManagerImpl(
    visualizerApi: PlayerVisualizerApi = PlayerVisualizerImpl()
) : PlayerApi, PlayerApiInner, PlayerVisualizerApi by visualizerApi, MusicEventHandleInterface,
    IProgressChangeListener {
    companion object {
        private const val TAG = "PlayerManagerImpl"

        private const val KEY_EQUALIZER_NAME = "key_equalizer_name"
        const val KEY_HAS_SET_LARGE_MODEL = "key_has_set_large_model"
        const val KEY_HAS_SET_RECOMMEND_EFFECT_CUSTOM = "key_has_set_recommend_effect_custom"
        const val KEY_MEDIA_BUTTON_ENABLE = "key_media_button_enable"
        const val KEY_MEDIA_SESSION_PROGRESS_ENABLE = "key_media_session_progress_enable"

        var enableReplayGain = false
        var enableBluetooth = false
        var enableCallState = true

        var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null

        private var hasCheckGlaxyType = false
        private var hasCheckDolbyFormat = false
        private var useAc4DolbyFormat = false

        @JvmStatic
        fun isUseAc4DolbyFormat(): Boolean = useAc4DolbyFormat
        private const val DOLBY_TYPE_AC3_JOC = 0
        private const val DOLBY_TYPE_AC4 = 1

        private val needExportEvents = listOf(
            "API_EVENT_PLAY_STATE_CHANGED",
            "API_EVENT_PLAY_LIST_CHANGED",
            "API_EVENT_PLAY_SONG_CHANGED",
            "API_EVENT_PLAY_MODE_CHANGED",
            "API_EVENT_SEEK_CHANGED",
            "API_EVENT_PLAY_SPEED_CHANGED",
            "API_EVENT_SONG_PLAY_ERROR",
            "API_EVENT_PLAY_START",
            "API_EVENT_PLAY_SERVICE_STATE_CHANGED",
            "API_EVENT_FOCUS_CHANGE",
            "API_EVENT_PLAY_LIMIT_FREE",
            "API_EVENT_CURRENT_PLAY_SONG_QUALITY_CHANGE",
            "API_EVENT_PREFER_SONG_QUALITY_CHANGE",
            "API_EVENT_RESTORE_PLAY_LIST_END"
        ).toSet()

        private val needExportPlayState = listOf(0, 2, 4, 5, 6, 101, 701, 7).toSet()

        private const val RETURN_CODE_FAIL_FOR_URL_NULL = -600L
    }

    private val mMediaEventListenerList = mutableListOf<IMediaEventListener>()

    private var playProgressCallback: PlayProgressCallback? = null

    private var playRadioCallBack: PlayRadioCallBack? = null

    private val mProgressChangeListenerSet = mutableSetOf<IProgressChangeListener>()

    private val internalEvent = InternalEvent(this)

    internal var mSharedPreferences: SharedPreferences? = null

    private val musicProgressChangedInterface = IProgressChangeListener { curTime, totalTime, _, _ ->
        playProgressCallback?.apply {
            // A zero total means the duration is not known yet, so no progress is reported. This
            // also keeps callers from dividing by zero.
            if (totalTime != 0L) {
                // A song that can only be tried reports its try end as the playable limit.
                val isTry = internalEvent.currentSong?.let {
                    if (!it.canPlayWhole() && it.canPlayTry()) {
                        // A try-only song with no try end reports 0 as its limit, not the full
                        // length.
                        it.getTryEnd()?.toLong() ?: 0L
                    } else {
                        totalTime
                    }
                } ?: totalTime
                onProgress(curTime, totalTime, isTry)
            }
        }
    }

    private val ipcPlayerImpl =
        lazy {
            // The lookup runs on first use, not at construction. A missing IPC module throws
            // NoImplFoundException from that first call and from every later call, because the
            // lazy holder keeps no value after a failure.
            HologramManager.getService(IQPlayIPC::class.java)
                ?: throw NoImplFoundException("module wrong please check your config: ipc/main play module")
        }

    private val mQQMusicInternalAudioFocusInterceptor: IQQMusicInternalAudioFocusInterceptor =
        QQMusicInternalAudioFocusInterceptor()

    // Marks the block id of the given position for play codes 200 and 208.
    private fun checkNeedMarkBlockId(
        mode: Int?,
        pos: Int
    ) {
        if (mode == 200 || mode == 208) {
            // Positions with no block id are skipped.
            BlockManage.qualityToBlockId(pos)?.apply {
                BlockManage.markBlockId(this)
            }
        }
    }

    private fun findFirstCanPlayPos(list: List<SongInfo>, isShuffle: Boolean): Int {
        val canPlayList = list.mapIndexedNotNull { index, songInfo ->
            if (songInfo.canPlay()) index else null
        }
        // -1 means no song in the list can play. Callers must treat it as "nothing to start".
        return if (canPlayList.isEmpty()) {
            QLog.i(TAG, "findShuffleDefaultPlayPos canPlayList is empty return -1")
            -1
        } else if (isShuffle) {
            // Picks a uniform random playable index. For playable indices [1, 4, 7], each is
            // chosen with a chance of one in three.
            canPlayList[(0 until canPlayList.size).random(Random)]
        } else {
            canPlayList.first()
        }
    }

    /**
     * Listeners are notified while holding the list lock, so a listener that adds or removes
     * listeners from inside onEvent runs on the same thread and can hit a
     * ConcurrentModificationException. That exception would be caught and logged per listener.
     */
    private fun fireEvent(eventName: String, args: Bundle?, pid: Int) {
        synchronized(mMediaEventListenerList) {
            for (listener in mMediaEventListenerList) {
                try {
                    var needExport = needExportEvents.contains(eventName)
                    // A play-state event is filtered again by its state. If the bundle is null,
                    // the event-name check alone decides, and that check passes.
                    if (eventName == "API_EVENT_PLAY_STATE_CHANGED") {
                        // Bundle.getInt returns 0 when the key is absent, so a state event with no
                        // "playState" is checked as state 0. State 0 is in the export set, so it
                        // passes.
                        args?.getInt("playState")?.let {
                            needExport = needExportPlayState.contains(it)
                        }
                    }
                    if (needExport) {
                        // Listeners always get a non-null bundle, Bundle.EMPTY when the caller
                        // passed none.
                        listener.onEvent(eventName, args ?: Bundle.EMPTY)
                    } else if (eventName == "API_EVENT_PLAY_STATE_CHANGED") {
                        QLog.i(TAG, "ignore media event: $eventName, state:${args?.getInt("playState")}")
                    } else {
                        QLog.i(TAG, "ignore media event: $eventName")
                    }
                } catch (t: Throwable) {
                    QLog.e(TAG, "[fireEvent] failed! event: $eventName, listener: $listener")
                }
            }
        }
    }

    /**
     * Can throw NoImplFoundException, as described at ipcPlayerImpl.
     */
    internal fun getIpcPlayerImpl() = ipcPlayerImpl.value

    private fun getPlayPos(pos: Int, songList: List<SongInfo>): Int {
        // A non-negative position is used as given, even if that song cannot play. Only a negative
        // position makes the code search for a playable one.
        val playPos = pos.takeIf {
            it >= 0
        }?.let {
            QLog.i(TAG, "getPlayPos pos = $it")
            it
        } ?: run {
            // Only mode 105 starts at a random playable song. Every other mode starts at the first
            // playable one.
            when(getPlayMode()) {
                105 -> findFirstCanPlayPos(songList, true)
                103 -> findFirstCanPlayPos(songList, false)
                else -> findFirstCanPlayPos(songList, false)
            }
        }
        return playPos
    }

    @Throws(NoImplFoundException::class)
    private fun handleTryOpen(songInfo: SongInfo?, needCompletePlay: Int, playCallback: PlayCallback?): Boolean {
        val vipInfo = Global.getAccountManager().getVipInfo()
        // A null VIP info is handled as "not logged in" and reported with code 210.
        return vipInfo?.let {
            // The result is true when the try-open was rejected and the callback was already told.
            // It is false when the caller should go on. A null song returns false without any
            // callback.
            if (!it.isSuperVip()) {
                if (songInfo == null) {
                    false
                } else if (!canTryOpenQuality(songInfo, needCompletePlay)) {
                    playCallback?.onFailure(211, "\u8be5\u6b4c\u66f2\u4e0d\u80fd\u8bd5\u542c")
                    MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_NEED_SUPER_VIP")
                    true
                } else {
                    false
                }
            } else {
                playCallback?.onFailure(211, "\u5df2\u7ecf\u662f\u8d85\u7ea7\u4f1a\u5458\uff0c\u53ef\u4f7f\u7528\u97f3\u8d28")
                MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_CAN_NOT_TRY")
                true
            }
        } ?: run {
            playCallback?.onFailure(210)
            MLog.e(TAG, "handleTryOpenFailed, PLAY_ERR_NEED_LOGIN")
            true
        }
    }

    @Throws(NoImplFoundException::class)
    private fun needLoginWhenSetQuality(needCompletePlay: Int): Boolean {
        // In login-free mode no quality ever needs a login.
        if (Global.isSelfAccountMode()) {
            return false
        }
        // Login is required only for these quality values. Every other value returns false even
        // when the user is logged out.
        val qualityNeedLoginSet = arrayOf(14, 19, 22, 15)
        if (qualityNeedLoginSet.contains(needCompletePlay)) {
            return !Global.getAccountManager().isLogin()
        } else {
            return false
        }
    }

    private fun onPlaySongChange(currentSong: SongInfo?) {
        val orderSongService =
            HologramManager.getService(IOrderSongService::class.java)
        // This does nothing when no order-song service is registered.
        orderSongService?.setOrderedSong(currentSong)
    }
    // Only play source 4 remembers its position.
    internal fun recordPlayFocusIfNeed(playSrc: Int = 4, pos: Int = 0) {
        if (playSrc == 4) {
            QLog.i(TAG, "recordPlayFocusIfNeed pos = $pos")
            // Nothing is saved while mSharedPreferences is null, so a later restore returns 0.
            mSharedPreferences?.edit()?.putInt("playFocus", pos)?.apply()
        }
    }
    private fun refreshDolbySupportCheck(checkDolbyPassThrough: Boolean) {
        AppScope.launch {
            MLog.d(TAG, "refreshDolbySupport checkDolbyPassThrough: $checkDolbyPassThrough")
        }
    }

    private fun restorePlayFocus(): Int {
        // A stored negative position is clamped to 0. A missing store or key also gives 0.
        return (mSharedPreferences?.getInt("playFocus", 0)?.let {
            if (it < 0) {
                0
            } else {
                it
            }
        } ?: 0).also {
            QLog.i(TAG, "restorePlayFocus pos = $it")
        }
    }

    private val TAG = "PlayerManagerImpl"

    /**
     * Returns 7 when the stored list is empty. When not playing, list type 5 still goes through
     * playSongs with autoPlay false, while other types only set the list, and 0 is returned. The
     * play mode falls back to 103 when no preference is stored.
     */
    internal fun restorePlayList(isPlay: Boolean): Int {
        val songList = getPlayList()
        QLogEx.playControlLogger.logDebug(TAG, "restorePlayListAndPlay songList.size = ${songList.size}, isPlay = $isPlay")
        if (songList.isEmpty()) {
            return 7
        }
        val index = restorePlayFocus()
        val playListType = getPlayListType()
        QLogEx.playControlLogger.logDebug(TAG, "restorePlayListAndPlay index= $index")
        val playParam = PlayParam(playListType, rawSongList = songList, rawStartPos = index, rawPlayMode = QQPlayerPreferencesNew.getPlayMode(103), rawStartPlay = isPlay)
        return if (isPlay) {
            playSongs(playParam)
        } else {
            if (playListType == 5) {
                playSongs(playParam)
            } else {
                setPlayList(songList, index)
            }
            0
        }
    }

    private fun restorePlayListIfNeed(oldServiceState: Int, curServiceState: Int) {
        // 前后状态均为300时才恢复播放列表
        if (oldServiceState == curServiceState && oldServiceState == 300) {
            // Whether to resume playing follows the play state the UI last saw, so the list is
            // restored into the same playing or paused state.
            val needPlay = PlayStateHelper.isPlayingForUI(internalEvent.playState)
            QLog.info(TAG, "restorePlayListIfNeed enter needPlay: $needPlay")
            restorePlayList(needPlay)
        }
    }

    // 保留一位小数，转换失败时返回原值
    private fun Float.toOneDigits(): Float {
        // Locale.ROOT keeps "." as the decimal separator, so toFloatOrNull can parse the result;
        // under a comma locale, for example "1,5", parsing would fail and the unrounded value
        // would come back. Example: 2.46 gives "2.5", which gives 2.5.
        val toDf = "%.1f".format(Locale.ROOT, this)
        val toFloat = toDf.toFloatOrNull()
        return toFloat ?: this
    }

    private fun uploadPlayListIfNeed(event: Int) {
        // 4 上报 false，5 上报 true，其余不处理
        val uploadType: Boolean? = when (event) {
            4 -> false
            5 -> true
            else -> null
        }
        // Nothing is sent when the file server switch is off, even for events 4 and 5.
        uploadType?.let {
            if (!Global.isOpenFileServer()) {
                MLog.i(TAG, "uploadPlayListIfNeed return cause by disable switch")
                return
            }
            Global.getOpenApi().uploadCurrentPlayList(it)
        }
    }

    fun addToNext(songInfo: SongInfo?): Int {
        return addToNext(songInfo, false)
    }

    fun addSongToPlaylist(list: List<SongInfo>) {
        appendSongToPlaylist(list)
    }

    /**
     * Returns 230 under IPC, 7 for an empty list, and 219 when no song can play. Otherwise the
     * whole list, unplayable songs included, is added at index and its URLs are requested.
     */
    override fun appendSongToPlaylist(list: List<SongInfo>, index: Int): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        if(list.isEmpty()) {
            QLogEx.playControlLogger.logInfo(TAG, "[appendSongToPlaylist] list is null")
            return 7
        }
        if (list.none { it.canPlay() }) {
            QLogEx.playControlLogger.logInfo(TAG, "[appendSongToPlaylist] list canplay is none")
            return 219
        }
        // Copies the list so later changes by the caller do not reach the player or the URL
        // request.
        val playList = ArrayList(list)
        QLogEx.playControlLogger.logInfo(TAG, "[appendSongToPlaylist] add size:${playList.size},index:$index")
        MusicPlayerHelper.getInstance().addSongs(playList, index)
        SongUrlManager.playSongs(playList, true)
        return 0
    }

    /**
     * Unregisters the event listener before the helpers are torn down, so no event arrives in a
     * half-released state. The shared special-need interface is cleared because it lives in the
     * companion object and would otherwise outlive this instance.
     */
    override fun destroy() {
        QLog.debug(TAG, "destroy")
        unregisterEventListener(internalEvent)
        mainSpecialNeedInterface = null
        SuperQualityManager.cancelExpiredCheck()
        TryBlockVoiceManager.destroy()
        DownloadManager.destroy()
        if (IPCSdkManager.isUseIpc()) {
            getIpcPlayerImpl()?.release()
        }
        MusicPlayerHelper.getInstance().release()
    }

    override fun deleteSong(songInfo: SongInfo?) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        if (songInfo != null) {
            QLogEx.playControlLogger.logInfo(TAG, "deleteSong songName = ${songInfo.songName}, canPlay = ${songInfo.canPlay()}, songId = ${songInfo.songId}")
            deleteSongList(listOf(songInfo))
        } else {
            QLogEx.playControlLogger.logInfo(TAG, "deleteSong songInfo is null")
        }
    }

    override fun deleteSongList(list: List<SongInfo>) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        // An empty list returns before any command is queued. The deletion itself runs later
        // through the command dispatcher rather than here.
        val listErrorBySongInfo = ArrayList(list)
        QLogEx.playControlLogger.logWarn(TAG, "[deleteSongList] songSize is ${list.size}")
        if (listErrorBySongInfo.isEmpty()) {
            return
        }
        PlayerCommandDispatcher.pushCallbackCommand("deleteSongList", DeleteSongListAction(list))
    }

    override fun clearPlayList() {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        QLogEx.playControlLogger.logWarn(TAG, "[clearPlayList]")
        PlayerCommandDispatcher.pushCallbackCommand("clearPlayList",ClearPlayListAction)
    }

    override fun enableNotification(enable: Boolean) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        QLog.info(TAG, "enableNotification: enable:$enable")
        // Existing notifications are removed only when disabling. Enabling just stores the flag
        // and leaves showing the notification to later playback.
        if (!enable) {
            MusicPlayerHelper.getInstance().clearNotification()
        }
        QQMusicConfigNew.setEnableNotification(enable)
    }

    // 关闭巨浪开关功能
    fun closeVoyageFunction() {
        PlayerCommandDispatcher.pushCallbackCommand("closeVoyageFunction",CloseVoyageAction)
    }

    /**
     * Returns false with no VIP info, for a super-VIP user, for a null song, or when the VIP
     * cannot try the profit type mapped from quality. Otherwise the song's play rights decide:
     * try-only songs qualify only for 14 or 15 and never as a digital album, whole-play songs
     * qualify for any other quality.
     */
    override fun canTryOpenQuality(info: SongInfo?, quality: Int,): Boolean {
        val vipInfo: VipInfo? = Global.getUserManager().getVipInfo()
        val ret = if (vipInfo == null || vipInfo.isSuperVip() || info == null) {
            false
        } else if (!vipInfo.canTryProfitByType(SuperQualityManager.toSongQualityCode(quality))) {
            false
        } else when {
            info.canOnlyPlayTry() -> {
                if (SongActionIcon.isDigitalAlbum(info)) false
                else when (quality) {
                    14 -> info.hasQualityExcellent()
                    // For a try-only song, quality 15 needs both the galaxy effect type and galaxy
                    // quality data; anything else is refused.
                    15 -> info.isGalaxyEffectType && info.hasQualityGalaxy()
                    else -> false
                }
            }
            info.canPlayWhole() -> {
                when (quality) {
                    14 -> info.hasQualityExcellent()
                    // For a whole-play song, quality 15 checks galaxy quality only when the song
                    // is of galaxy effect type, and is allowed outright otherwise.
                    15 -> if (info.isGalaxyEffectType) info.hasQualityGalaxy() else true
                    else -> true
                }
            }
            else -> false
        }
        QLog.info(TAG,"canTryOpenQuality:${info?.songName} ret:$ret superVip:${vipInfo?.isSuperVip()}")
        return ret
    }

    fun enablePlayStuckTrace(enable: Boolean) {
        val instance = MusicPlayerHelper.getInstance()
        instance.setPlayStuckTraceEnable(enable)
    }

    fun enableRestoreLastPlay(enable: Boolean) {
        // Runs on the IO scope, so the setting may not be applied yet when this returns.
        AppScope.launchIO { EnableRestoreLastPlayAction(enable).run() }
    }

    fun enableMonitor(enable: Boolean) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        // The call is dropped with an error log when the player service is not open; it is not
        // queued for later.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.debug(TAG, "enableMonitor:$enable")
            QQMusicServiceHelper.service.setRepeat(enable)
        } else {
            QLog.error(TAG, "enableMonitor: service null")
        }
    }

    override fun batchFavSongSize(): Int {
        return UserDataMaxConfig.getConfig().batchFavSongNum
    }

    fun forceRecheckDolbyFormat() {
        // Hotfix hook: a patched implementation may take over the call
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1356].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 44456).isSupported) {
            return
        }
        val startTimeForSdcardFile = SystemClock.uptimeMillis()
        val __methodId__ = MethodIDGenerator.nextId()
        refreshDolbySupportCheck(true)
        MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "forceRecheckDolbyFormat", null, SystemClock.uptimeMillis() - startTimeForSdcardFile, startTimeForSdcardFile, __methodId__, null, null)
    }

    override fun getAccessByQuality(info: SongInfo, quality: Int): PayAccessInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1378].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(info, quality), this, 44631)
            if (result.isSupported) {
                return result.result as PayAccessInfo?
            }
        }
        val playAccessByQuality = info.getSongQuality(quality)?.playAccess
        val playAccess = info.action?.playAccess
        if (playAccess == null || playAccessByQuality == null) {
            QLog.error("PlayerManagerImpl", "[getAccessByQuality] playAccess is null: $info, newAccess:$playAccessByQuality")
        }
        return SongQualityManager.getPlayAccessInfo(info, quality)
    }

    fun getAudioPlayState(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1246].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43570)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return getPlayState()
    }

    fun getAudioSessionId(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1352].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44421)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        return MusicPlayerHelper.getInstance().getAudioSessionId()
    }

    override fun getBufferLength(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1384].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44674)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        return MusicPlayerHelper.getInstance().getBufferLength()
    }

    override fun getCurPlayPos(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1344].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44359)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return -1
        }
        val position = MusicPlayerHelper.getInstance().playPosition
        QLog.debug("PlayerManagerImpl", "getCurPlayPos pos:$position")
        return position
    }

    override fun getCurSoundEffect(): SoundEffectItem? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1340].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44322)
            if (result.isSupported) {
                return result.result as SoundEffectItem?
            }
        }
        val effectItemJson = mSharedPreferences?.getString("KEY_EFFECT_TYPE", "").orEmpty()
        if (effectItemJson.isEmpty()) {
            return null
        }
        var kEqualizerItem: SoundEffectItem? = GsonHelper.safeFromJsonString(effectItemJson, SoundEffectItem::class.java)
        MLog.i("PlayerManagerImpl", "getCurSoundEffect:" + kEqualizerItem?.name)
        if (kEqualizerItem == null) {
            return null
        }
        if (kEqualizerItem.isCustomEffect()) {
            MLog.i("PlayerManagerImpl", "customSoundEffects:" + CommonConfigManager.getConfig()?.customSoundEffects?.getOrNull(0) + ", item=" + kEqualizerItem)
            val customSoundEffects = CommonConfigManager.getConfig()?.customSoundEffects
            var newKEqualizerItem: SoundEffectItem? = null
            if (customSoundEffects != null) {
                val iterator = customSoundEffects.iterator()
                while (true) {
                    if (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.md5 == kEqualizerItem.md5) {
                            newKEqualizerItem = next
                            break
                        }
                    } else {
                        break
                    }
                }
            }
            kEqualizerItem = newKEqualizerItem
            if (kEqualizerItem == null) {
                MLog.i("PlayerManagerImpl", "server have no same effect")
                return null
            }
        }
        if (kEqualizerItem.vipFlag <= 0) {
            return kEqualizerItem
        }
        if ((Global.getPermissionCheckApi() ?: DefaultPermissionCheckApiImpl().also {
                Global.setPermissionCheckApi(it)
            }).checkSoundEffectPermission(kEqualizerItem) == 0) {
            return kEqualizerItem
        }
        MLog.i("PlayerManagerImpl", "server effect have no permission")
        return null
    }

    override fun getCurrentPlaySongQuality(): Int? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1319].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44157)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        if (!QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.info("PlayerManagerImpl", "getCurrentPlaySongQuality, service not ready.")
            return getPreferSongQuality()
        }
        val playingSong = MusicPlayerHelper.getInstance().playSongInfo ?: return null
        if (isSpecialSong(playingSong)) {
            return 17
        }
        if (getSongHasQuality(playingSong, 20)) {
            return 20
        }
        val quality = if (com.tencent.qqmusic.openapisdk.core.OpenApiSDK.getVocalAccompanyApi().isOpened()) {
            16
        } else if (ExcellentQualityManager.isAvailable) {
            14
        } else if (GalaxyAlgorithmQualityManager.isAvailable) {
            15
        } else if (MasterSRManager.isAvailable(playingSong)) {
            19
        } else if (Global.getVoyageApi().isVoyageFunctionOpen() && SongQualityManager.isQualitySwitchOn(playingSong, 25)) {
            25
        } else {
            var currentQuality = MusicPlayerHelper.getInstance().getSongBitRate()
            if (currentQuality <= 0) {
                currentQuality = AudioConfig.getOnlineMusicInfo(playingSong).getRate()
                QLog.info("PlayerManagerImpl", "[getCurrentPlaySongQuality] player songBitRate=0 or stop state, SongInfoRate $currentQuality")
            }
            AudioConfig.bitRateToQuality(currentQuality, playingSong)
        }
        QLog.info("PlayerManagerImpl", "getCurrentPlaySongQuality: $quality")
        return quality
    }

    override fun getCurrentPlaySongs(): List<SongInfo> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44860)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return MusicPlayerHelper.getInstance().getPlayingSongs()
    }

    override fun getCurrentPlayTime(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1246].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43573)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getCurrentPlayTime() ?: 0L
        }
        val songTime = MusicPlayerHelper.getInstance().getCurrentTimeExact()
        QLog.debug("PlayerManagerImpl", "getCurrentPlayTime:$songTime")
        return songTime
    }

    override fun getCurrentSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1244].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43556)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getCurrentSongInfo()
        }
        val currentSongInfoInner = MusicPlayerHelper.getInstance().getCurrentSong()
        QLog.debug("PlayerManagerImpl", "getCurrentSongInfo: ${currentSongInfoInner?.songName}")
        return currentSongInfoInner
    }

    override fun getDuration(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1247].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43583)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getDuration() ?: 0L
        } else {
            return MusicPlayerHelper.getInstance().getTotalTime()
        }
    }

    override fun getEnableReplayGain(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1383].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44672)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return enableReplayGain
    }

    fun getLastPlayListLimitedSize(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 44859)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return SimpleMMKV.mmkv.getInt("KEY_LIMIT_LAST_PLAYLIST_SIZE", -1)
    }

    override fun getNextPlaySongs(len: Int): List<SongInfo> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[7].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(len, this, 44861)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return MusicPlayerHelper.getInstance().getNextPlaySongs(len)
    }

    override fun getNextSongInfo(): SongInfo? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1245].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43566)
            if (result.isSupported) {
                return result.result as SongInfo?
            }
        }
        if (IPCSdkManager.isUseIpc()) {
            return null
        }
        val nextSong = MusicPlayerHelper.getInstance().getNextSong()
        QLog.debug("PlayerManagerImpl", "getNextSongInfo: ${nextSong?.songName}")
        return nextSong
    }

    fun getPlayKey(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1391].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44733)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return PlayKeyManager.getPlayKey();
    }

    override fun getPlayList(): List<SongInfo> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43585)
            if (result.isSupported) {
                return result.result as List<SongInfo>
            }
        }
        return if (IPCSdkManager.isUseIpc()) {
            getIpcPlayerImpl()?.getPlayList() ?: emptyList()
        } else {
            MusicPlayerHelper.getInstance().getPlayListCopy() ?: emptyList()
        }
    }

    @Generated
    fun getPlayListFolderId(): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43591)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return MusicPlayerHelper.getInstance().getPlayListId()
    }

    fun getPlayListType(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1248].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43589)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return MusicPlayerHelper.getInstance().getPlayListType()
    }

    override fun getPlayMode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1220].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 43363)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return if (IPCSdkManager.isUseIpc()) {
            getIpcPlayerImpl()?.getPlayMode() ?: 103
        } else {
            var mode = MusicPlayerHelper.getInstance().getPlayMode();
            if (mode == 0) {
                mode = QQPlayerPreferencesNew.getPlayMode(103)
            }

            // Unknown modes fall back to 103
            val realMode = when(mode) {
                100 -> 100
                101 -> 101
                103 -> 103
                105 -> 105
                else -> {
                    QLog.debug("PlayerManagerImpl", "getPlayMode: $mode, return default mode.");
                    103
                }
            }

            QLog.debug("PlayerManagerImpl", "getPlayMode mode = $realMode");
            return realMode
        }
    }

    override fun getPlayPosition(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1399].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44800)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return MusicPlayerHelper.getInstance().currentIndex
    }

    override fun getPlayPos(): Int = MusicPlayerHelper.getInstance().currentIndex

    override fun getPlaySpeed(playSpeedType: PlaySpeedType): Float {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1386].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(playSpeedType, this, 44691)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        val speed = PlaySpeed.instance.getPlaySpeedByType(playSpeedType.name)
        QLog.info("PlayerManagerImpl", "getPlaySpeed type = ${playSpeedType.name}, speed = $speed")
        return speed
    }

    override fun getPlayState(): Int {
        if (IPCSdkManager.isUseIpc()) {
            return getIpcPlayerImpl()?.getPlayState() ?: 0
        }
        return MusicPlayerHelper.getInstance().playState
    }

    override fun getPlayerTransitionList(): List<PlayerTransitionItem>? {
        return CommonConfigManager.getConfig()?.playerTransitionItems
    }

    override fun getPreSongInfo(): SongInfo? {
        if (IPCSdkManager.isUseIpc()) {
            return null
        }
        return MusicPlayerHelper.getInstance().prevSong.apply {
            QLog.debug(TAG, "getPreSongInfo:${this?.songName}")
        }
    }

    override fun getPreferSongQuality(): Int {
        return QQPlayerPreferencesNew.getPreferQuality().apply {
            QLog.debug(TAG, "getPreferSongQuality ret:${this}")
        }
    }

    override fun getRadioRecommendTag(): String {
        return MusicRadioControl.getProfileJson()
    }

    override fun getSongBitRate(): Int {
        return MusicPlayerHelper.getInstance().songBitRate
    }

    override fun getSongCanPlayQuality(info: SongInfo, quality: Int): Boolean {
        return canPlayQuality(info, quality)
    }

    override fun getSongHasQuality(info: SongInfo, quality: Int): Boolean {
        return SongQualityManager.hasQualityResource(info, quality)
    }

    fun getSongQuality(): Int {
        return getCurrentPlaySongQuality() ?: 0
    }

    override fun getSongQualitySize(info: SongInfo, quality: Int): Long {
        return SongQualityManager.getQualitySize(info, quality)
    }

    @Generated
    fun getSoundEffectVipType(): VipType {
        val flag: VipProfitFlag? = CommonConfigManager.getConfig()?.vipProfitConfig?.vipSoundEffect
        return if (flag == null) {
            VipType.SUPER_VIP
        } else if (flag.greenVip || flag.iotVip) {
            VipType.GREEN_VIP
        } else if (flag.hugeVip) {
            VipType.SUPER_VIP
        } else {
            VipType.NONE
        }
    }

    override fun getTP2PInitParam(): TP2PInitParam {
        return AudioStreamP2PConfig.createInitParam(QMP2PDownloaderType.TP2P).run {
            TP2PInitParam(this.platform, this.appVersion, this.guid, this.dataDir, this.config)
        }
    }

    override fun getTotalLength(): Long {
        if (IPCSdkManager.isUseIpc()) {
            return getDuration()
        }
        return MusicPlayerHelper.getInstance().totalLength
    }

    fun getVolumeRatio(): Float {
        return MusicPlayerHelper.getInstance().volumeRatio
    }

    override fun hasCheckDolbyFormat(): Boolean {
        return hasCheckDolbyFormat
    }

    override fun hasCheckGalaxyType(): Boolean {
        return hasCheckGlaxyType
    }

    override fun initIpcMode() {
        AppScope.launchIO {
            if (IPCSdkManager.isUseIpc()) {
                getIpcPlayerImpl()?.init()
            }
        }
    }

    override fun isBuffering(): Boolean {
        return MusicPlayerHelper.getInstance().isBufferingForUI
    }

    override fun isEnableRestoreLastPlay(): Boolean? {
        return if (SimpleMMKV.mmkv.containsKey("KEY_ENABLE_RESTORE_LAST_PLAYLIST")) {
            SimpleMMKV.mmkv
                .getBoolean("KEY_ENABLE_RESTORE_LAST_PLAYLIST", false)
        } else null
    }

    @Throws(NoImplFoundException::class)
    override fun init(context: Context, inci: INetworkCheckInterface?) {
        QLog.info(TAG, "init")

        // init network interface
        if (inci != null) {
            com.tencent.qqmusic.qzdownloader.Global.setNetworkInterface(NetworkCheckAdapter(inci))
        } else {
            com.tencent.qqmusic.qzdownloader.Global.setNetworkInterface(null)
        }

        AppScope.launchIO {
            InitDatabaseAction(context).run()
        }

        // init music player
        try {
            MusicPlayerHelper.getInstance().init()
            MusicPlayerHelper.getInstance().registerProgressChangeListener(this)
            MusicPlayerHelper.getInstance().registerEventHandleInterface(this)
        } catch (e: Exception) {
            QLog.errorWithCause(TAG, "initMusicPlayerHelperImpl exception", e)
        }
        registerEventListener(internalEvent)

        mSharedPreferences = SimpleMMKV.getPreferences(context, "QPlayEdgePlayerSP", Context.MODE_PRIVATE)
        useAc4DolbyFormat = (mSharedPreferences?.getInt(
                "dolby_type",
                DOLBY_TYPE_AC3_JOC
        ) ?: DOLBY_TYPE_AC3_JOC) == DOLBY_TYPE_AC4
        enableReplayGain = IPCSPManager.getSharedPreferences()
            .getBoolean("KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE", false)

        AppScope.launchIO {
            InitAction(context, this@PlayerManagerImpl).run()
        }

        // init hologram
        val service = HologramManager.getService(ILyricParseService::class.java)
        if (service != null) {
            service.load()
        } else {
            MLog.i(TAG, "get ILyricParseService error")
        }

        // open AutoRadio
        if (QQMusicConfigNew.isAutoRadioSupported() && !QQMusicConfigNew.isAutoRadioBlocked()) {
            MusicRadioControl.register(context, object : IMusicLoader.Listener {
                override fun onLoadStart(itemId: String) {
                    playRadioCallBack?.onStart(itemId)
                    MLog.i(TAG, "onLoading $itemId")
                }

                override fun onLoadSuccess(itemId: String) {
                    playRadioCallBack?.onComplete(itemId)
                }

                override fun onLoadError(itemId: String, retCode: Int, e: Throwable) {
                    playRadioCallBack?.onError(itemId, retCode, e)
                }
            })
        }
    }

    fun registerPlayerRadioCallBack(playRadioCallBack: PlayRadioCallBack?) {
        this.playRadioCallBack = playRadioCallBack
    }

    fun getRadioItemId(): String {
        return MusicRadioControl.getItemId()
    }

    override fun isPause(): Boolean {
        return MusicPlayerHelper.getInstance().isPausedForUI
    }

    override fun isPlaying(): Boolean {
        return MusicPlayerHelper.getInstance().isPlaying
    }

    fun isPlayingDownloadLocalFile(): Boolean {
        return MusicPlayerHelper.getInstance().isPlayingDownloadLocalSong
    }

    fun isRadio(): Boolean {
        return MusicPlayerHelper.getInstance().isPlayModeShuffle
    }

    override fun isStoped(): Boolean {
        return MusicPlayerHelper.getInstance().isStoppedForUI
    }

    override fun next(): Int {
        return next(0)
    }

    fun openVoyageFunction() {
        PlayerCommandDispatcher.pushCallbackCommand("openVoyageFunction", OpenVoyageFunction)
    }

    override fun pause(needFade: Boolean): Int {
        var pauseResult: Int
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "pause enter needFade = $needFade")
        if (IPCSdkManager.isUseIpc()){
            val ipcPlayer = getIpcPlayerImpl()
            if (ipcPlayer == null) {
                // When IPC is on but no IPC player exists, 230 is returned and nothing is paused.
                return 230
            }
            pauseResult = ipcPlayer.pause(needFade)

        }else {

            pauseResult = MusicPlayerHelper.getInstance().pause(needFade)
        }
        return pauseResult
    }

    override fun play(): Int {
        return play(0)
    }

    fun playCachedSongs(songList: List<SongInfo>, pos: Int): Int {
        QLog.debug("PlayerManagerImpl", "[playCachedSongs], songList size:${songList.size}, pos : $pos")
        return playSongs(
            PlayParam(
                rawFrom = 32,
                rawSongList = songList,
                rawStartPos = pos,
                rawPlayMode = QQPlayerPreferencesNew.getPlayMode(103),
            )
        )
    }

    override fun playPos(index: Int, subIndex: Int, isGuide: Boolean): Int {
        if (IPCSdkManager.isUseIpc()) {
            // Picking a position is only handled in-process, so in IPC mode this always returns
            // 230 without playing.
            return 230
        }
        val playlist = MusicPlayerHelper.getInstance().getPlayListCopy()
        // A missing playlist or an index outside it returns 11 before any permission check.
        val check = if (playlist == null || playlist.getOrNull(index) == null) {
            11
        } else {
            // A non-zero permission code is returned as is; only a 0 from the check leads to
            // queuing the playAt command.
            PlayPermissionCheckHandle.checkPlaylistPermission().takeIf { it != 0 }
                ?: PlayerCommandDispatcher.pushCallbackCommand("playPos") {
                    recordPlayFocusIfNeed(pos = index)
                    MusicPlayerHelper.getInstance().playPos(index, subIndex, isGuide)
                }
        }
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "playPos, pos:$index ret $check")
        return check.also {
            // The report runs on the IO scope, so the result is returned without waiting for it.
            AppScope.launchIO { PlayBusinessReport(this@PlayerManagerImpl, null, check, "", "playPos").report() }
        }
    }

    fun playRadio(
        songList: List<SongInfo>?,
        itemId: String,
        isAuto: Boolean,
        callback: ((Pair<SongListItem, List<SongInfo>>?) -> Unit)?
    ): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        QLog.info("PlayerManagerImpl", "playRadio")
        // A manual start forces play mode 103 before the radio plays; an automatic start keeps the
        // current mode.
        if (!isAuto) {
            QLog.info("PlayerManagerImpl", "isRadio setPlayMode PLAY_MODE_LIST_REPEAT")
            MusicPlayerHelper.getInstance().setPlayMode(103)
        }
        return MusicRadioControl.playRadio(
            songList,
            itemId,
            isAuto,
            { radioParam -> playSongs(radioParam) },
            callback
        )
    }

    override fun playSongs(playParam: PlayParam): Int {
        if (IPCSdkManager.isUseIpc()) {
            // In IPC mode the call is forwarded to the IPC player, and 230 is returned when no IPC
            // player is available.
            return getIpcPlayerImpl()?.playSongs(playParam) ?: 230
        }
        val songList = playParam.songList
        // An empty list is rejected with 7 before any permission check or report.
        if (songList.isEmpty()) {
            QLogEx.getPlayControlLogger().logWarn("PlayerManagerImpl", "playSongs play list is null")
            return 7
        }
        var nextPos = playParam.startPos
        // The player gets its own copy of the list, so later changes to playParam.songList do not
        // reach the queued command.
        val playList = ArrayList(songList)
        // nowPos is used to pick the song that is checked and reported, while the unchanged
        // startPos in nextPos is what gets passed to the player.
        val nowPos = getPlayPos(nextPos, playList)
        var nowSong = playList.getOrNull(nowPos)
        QLogEx.getPlayControlLogger().logWarn(
            "PlayerManagerImpl",
            "playSongs playParam = $playParam, playPos = $nowPos, playParam.hashCode = ${playParam.hashCode()}"
        )
        if (nextPos < 0) {
            // 105: pick a random playable song, otherwise the first playable one
            nowSong = when (MusicPlayerHelper.getInstance().getPlayMode()) {
                // Play mode 105 picks a random playable song and any other mode picks the first
                // playable one; if none can play, nowSong becomes null and nextPos stays negative,
                // which is left for checkPlayable to reject.
                105 -> playList.filter { it.canPlay() }.randomOrNull()
                else -> playList.firstOrNull { it.canPlay() }
            }
            nowSong?.let {
                nextPos = playList.indexOf(it)
                QLogEx.getPlayControlLogger().logWarn(
                    "PlayerManagerImpl",
                    "playSongs find canPlay pos $nextPos, song = $nowSong"
                )
            }
        }
        var result = PlayPermissionCheckHandle.checkPlayable(nowSong)
        if (result != 0) {
            QLogEx.getPlayControlLogger().logInfo(
                "PlayerManagerImpl",
                "playSongs can't play song = $nowSong"
            )
            // A song that fails checkPlayable is reported as 201, except when the request comes
            // from source 104, where checkPlayable's own code is passed through.
            if (playParam.from != 104) {
                result = 201
            }
        }
        // The checks short-circuit: the first non-zero code is returned, and the command is only
        // queued when both the song and the playlist checks return 0.
        result = result.takeIf { it != 0 } ?: PlayPermissionCheckHandle.checkPlaylistPermission(
            songList,
            false
        ).takeIf { it != 0 } ?: PlayerCommandDispatcher.pushCallbackCommand("playSongs") {
            MusicPlayerHelper.getInstance().playSongs(playList, nextPos, playParam)
        }
        QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "playSongs ret = $result")
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, nowSong, result, "", "playSongs").report()
        }
        return result
    }

    fun prev(): Int {
        return prev(0)
    }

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
            // A copy taken under the lock that registration takes on this set is iterated. An
            // exception from one listener ends delivery to the rest for this tick. It is logged and
            // not rethrown, so the progress source keeps running.
            synchronized(mProgressChangeListenerSet) { mProgressChangeListenerSet.toList() }.forEach {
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
        val methodId = MethodIDGenerator.nextId()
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
        val methodId = MethodIDGenerator.nextId()
        // In IPC mode the progress listener is never stored. Callers registering here then get no
        // local progress callbacks, and the exit is still logged as a normal void return.
        if (IPCSdkManager.isUseIpc()) {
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
        if (IPCSdkManager.isUseIpc()) {
            // In IPC mode the local player helper is bypassed. A missing remote player yields 230
            // rather than an exception.
            return getIpcPlayerImpl()?.resume() ?: 230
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
        val methodId = MethodIDGenerator.nextId()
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
        val methodId = MethodIDGenerator.nextId()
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
        val methodId = MethodIDGenerator.nextId()
        // In IPC mode the call is not forwarded anywhere and always reports 230.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(230, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setAudioUsageAndContentType", arrayOf<Any?>(usage, contentType),
                SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null)
            return 230
        }
        val ret = MusicPlayerHelper.getInstance().setAudioUsageAndContentType(usage, contentType)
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
        val methodId = MethodIDGenerator.nextId()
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
        val methodId = MethodIDGenerator.nextId()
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
        val methodId = MethodIDGenerator.nextId()
        // In IPC mode neither the flag nor the service is changed.
        if (IPCSdkManager.isUseIpc()) {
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
        val methodId = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setEnableMediaButton", arrayOf<Any?>(enableMediaButton), SystemClock.uptimeMillis() - uptimeMillis,
                uptimeMillis, methodId, null, null)
            return
        }
        QLog.debug("PlayerManagerImpl", "setEnableMediaButton: $enableMediaButton")
        // The value is only persisted here. In IPC mode nothing is written, so a later reader sees
        // the previous value.
        SimpleMMKV.mmkv.putBoolean("key_media_button_enable", enableMediaButton)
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
        val methodId = MethodIDGenerator.nextId()
        QLog.debug("PlayerManagerImpl", "setEnableMediaSessionProgress: $enable")
        // This setter has no IPC check, so the key is written in every mode.
        SimpleMMKV.mmkv.putBoolean("key_media_session_progress_enable", enable)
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
        val methodId = MethodIDGenerator.nextId()
        // In IPC mode the flag, the preferences and the player are all left unchanged, and 230 is
        // returned.
        if (IPCSdkManager.isUseIpc()) {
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
                val loudness = SimpleMMKV.mmkv.getString("KEY_LOUDNESS_VAL", "0")?.toFloatOrNull()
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

    fun setInitialSeekPos(position: Long) {
        // In IPC mode this call does nothing and logs nothing.
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        QLogEx.playControlLogger.logInfo(TAG, "setInitialSeekPos $position")
        MusicPlayerHelper.getInstance().setInitialSeekPos(position)
    }

    fun setLastPlayListLimitedSize(size: Int): Int {
        // Sizes 1 to 99 are rejected with -1. Zero, negatives and sizes of 100 or more are
        // accepted.
        if (size in 1..99) {
            return -1
        }
        // The size is saved on the IO scope, so 0 comes back before it is applied.
        AppScope.launchIO {
            SetLastPlayListLimitedSizeCoroutine(size).invoke()
        }
        return 0
    }

    fun setMediaSessionActivityName(activityName: String) {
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

    fun setPlayList(songList: List<SongInfo>): Int {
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
            return getIpcPlayerImpl()?.setPlayMode(playMode) ?: 230
        }
        // While shuffle mode is on (the radio case), only modes 100, 101 and 103 are accepted. Any
        // other mode returns 4 and is never sent to the dispatcher.
        if (MusicPlayerHelper.getInstance().isPlayModeShuffle && playMode != 100 && playMode != 101 && playMode != 103) {
            //播放广播时执行
            QLogEx.playControlLogger.logInfo(TAG, "[setPlayMode] Play radio PLAY_ERR_UNSUPPORT")
            return 4
        }
        return PlayerCommandDispatcher.pushCallbackCommand("setPlayMode", SetPlayModeCallback(playMode))
    }

    fun setPlayProgressCallback(callback: PlayProgressCallback?) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        //传null，取消进度回调
        if (callback == null) {
            // One shared listener is registered or unregistered, and it forwards to whatever
            // callback is stored. A non-null callback replaces the old one without a second
            // registration being needed here.
            with(MusicPlayerHelper.getInstance()) { unregisterProgressChangeListener(musicProgressChangedInterface) }
        } else {
            with(MusicPlayerHelper.getInstance()) { registerProgressChangeListener(musicProgressChangedInterface) }
        }

        // The callback is stored after the listener is changed. With null, the listener is removed
        // first, so no progress reaches the cleared field.
        this.playProgressCallback = callback
        MLog.d(TAG, "setPlayProgressCallback:" + callback)
    }

    fun setPlayRadioCallback(callback: PlayRadioCallBack?) {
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
        val ret = PlaySpeed.instance.setPlaySpeed(speed, playSpeedType.name)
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
        if (Global.isShowCarMode()) {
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
            ConsolePrinter.log(TAG, "[setPreferSongQuality] 设置全局音质${quality}返回错误码${checkError}，原因是:${SongQualityManager.getQualityErrorMessage(quality)}", InsightLevel.E)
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
            ConsolePrinter.log(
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

    fun setProgressCallbackFrequency(interval: Long): Int {
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        return MusicPlayerHelper.getInstance().setProgressListenerTime(interval)
    }

    override fun setSDKSpecialNeedInterface(interfaceImpl: ISDKSpecialNeedInterface) {
        // When the switch bit is set, a runtime patch may take over this call
        val switches4 = SwordSwitches.switches4
        // Bit 1 of switches4[1155] decides whether the proxy is consulted. If the proxy reports
        // the call as supported, none of the setup below runs.
        if (switches4 != null && (switches4[1155].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(interfaceImpl, this, 42842).isSupported
        ) {
            return
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        QLog.info("PlayerManagerImpl", "setSpecialNeedInterface, interface=$interfaceImpl")
        // The interface is stored in the companion object, so it is shared by every instance, and
        // a later call replaces it for all of them.
        mainSpecialNeedInterface = interfaceImpl
        // The internal interceptor is registered only when the host supplies its own interceptor.
        // Once registered, it approves every request by returning true after logging.
        if (interfaceImpl.getAudioFocusListener() != null) {
            AudioFocusListener.getInstance(UtilContext.getContext())
                .addQQMusicInternalAudioFocusListener(mQQMusicInternalAudioFocusInterceptor)
        }
        // The host's player config decides restore-last-play each time the interface is set.
        enableRestoreLastPlay(interfaceImpl.getFunctionConfig().autoPlay)
        // Audio tracks are created through the host-supplied interface
        AudioPlayerConfigure.setAudioTrackCreator { streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode, sessionId ->
            interfaceImpl.createAudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode, sessionId)
        }
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSDKSpecialNeedInterface",
            arrayOf(interfaceImpl),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
    }

    fun setSongQuality(quality: Int): Int {
        val switches4 = SwordSwitches.switches4
        // When the proxy handles the call, its result is cast to Int, so it must produce an Int or
        // the cast throws.
        if (switches4 != null && (switches4[1277].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(quality, this, 43821)
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // The real work is delegated to setPreferSongQuality. This method only adds the proxy
        // check and the exit log around it.
        val result = setPreferSongQuality(quality)
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSongQuality",
            arrayOf(quality),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
        return result
    }

    override fun setSoundEffectType(type: SoundEffectItem?, callback: ((Int) -> Boolean)?): Int {
        val switches4 = SwordSwitches.switches4
        // The proxied arguments are packed as an array of the item and the callback, in that
        // order.
        if (switches4 != null && (switches4[1330].toInt() shr 7 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, callback), this, 44248)
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // Under IPC, this method does nothing locally and returns 230. The restricted-mode check
        // comes after it, so IPC takes precedence and returns 230 rather than 237.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                230,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 230
        }
        // Restricted mode blocks every change, including turning effects off, and returns 237.
        if (com.tencent.qqmusic.youngmode.YoungModeAbility.getManager().isRestricted()) {
            MethodCallLogger.logMethodExit(
                237,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 237
        }
        // A null or invalid item means "turn effects off". The online effect is closed, the state
        // is reset, the player gets -1/-1, and the stored item is cleared to an empty string.
        // Turning effects off skips the permission and bit-rate checks.
        if (type == null || type.isInvalidSoundEffect()) {
            SoundEffectManager.closeOnlineSoundEffect()
            SoundEffectManager.resetEffectState()
            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(-1, -1)
            try {
                // This runs before sharedPreferences is set, so the safe-call chain just skips the
                // write and the method still returns 0. Only an exception from the editor yields
                // 1.
                mSharedPreferences?.edit()?.putString("KEY_EFFECT_TYPE", "")?.apply()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "setSoundEffectType")
                QLog.errorWithCause("PlayerManagerImpl", "setSongEffectType null", e)
                MethodCallLogger.logMethodExit(
                    1,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 1
            }
            QLog.error("PlayerManagerImpl", "setSoundEffectType closeOnlineSoundEffect")
            MethodCallLogger.logMethodExit(
                0,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return 0
        }
        // With no permission API registered, a default is created and stored globally, so later
        // calls reuse it. Any non-zero result is returned to the caller as-is.
        val permissionCheckApi = Global.getPermissionCheckApi()
        val checkSoundEffectPermission = if (permissionCheckApi != null) {
            permissionCheckApi.checkSoundEffectPermission(type)
        } else {
            val api: IPermissionCheckApi = DefaultPermissionCheckApiImpl()
            Global.setPermissionCheckApi(api)
            api.checkSoundEffectPermission(type)
        }
        if (checkSoundEffectPermission != 0) {
            QLog.error("PlayerManagerImpl", "setSongEffectType checkSoundEffectPermission:$checkSoundEffectPermission")
            MethodCallLogger.logMethodExit(
                checkSoundEffectPermission,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setSoundEffectType",
                arrayOf(type, callback),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
            )
            return checkSoundEffectPermission
        }
        val playState = getPlayState()
        // The bit-rate checks below apply only while a song is loaded. Play states 6 and 8, and
        // any state that PlayStateHelper counts as "do nothing", skip all of them and go straight
        // to applying the effect.
        if (playState != 6 && playState != 8 && !PlayStateHelper.isDoNothingState(playState)) {
            val songBitRate = MusicPlayerHelper.getInstance().songBitRate
            // Bit rate 4000 rejects with 401, logged as PLAY_ERR_UNSUPPORT_DOLBY.
            if (songBitRate == 4000) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_DOLBY")
                MethodCallLogger.logMethodExit(
                    401,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 401
            }
            // A Galaxy bit rate and an enabled Galaxy algorithm both reject with 403. The 401
            // bit-rate check runs first, so a song at 4000 always reports 401 even if Galaxy is
            // also on.
            if (GalaxyInfoUtil.isGalaxyBitRate(songBitRate) || GalaxyAlgorithmQualityManager.isGalaxyAlgorithmEnabled()) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_GALAXY")
                MethodCallLogger.logMethodExit(
                    403,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 403
            }
            // While excellent quality is enabled, the request is rejected with 402.
            if (ExcellentQualityManager.isExcellentQualityEnabled()) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_EXCELLENT")
                MethodCallLogger.logMethodExit(
                    402,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 402
            }
            // Bit rate 4800 rejects with 405, logged as PLAY_ERR_UNSUPPORT_WANOS.
            if (songBitRate == 4800) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_WANOS")
                MethodCallLogger.logMethodExit(
                    405,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 405
            }
            // `&&` binds tighter than `||`, so bit rate 5500 alone rejects with 404. The MasterSR
            // case needs both the feature enabled and a current quality of 19. A null quality
            // counts as 0, so it never matches here.
            if (songBitRate == 5500 || MasterSRManager.isMasterSREnabled() && (QualityManage.getCurrentPlaySongQuality2() ?: 0) == 19) {
                QLog.error("PlayerManagerImpl", "setSongEffectType PLAY_ERR_UNSUPPORT_MASTER_TAPE")
                MethodCallLogger.logMethodExit(
                    404,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 404
            }
        }
        // Only the custom and large-model branches can set a non-zero code. The sdkType 1 branch
        // and the fallback branch always leave openEffect at 0, so their item is always persisted.
        var openEffect = 0
        if (type.isCustomEffect()) {
            // For a custom effect, the player's type/ID is updated in onBeforeSuccessCallback when
            // code is 0. It is also updated in onFinish when the caller's callback returns false.
            // A null callback makes onFinish return false without touching the player.
            openEffect = SoundEffectManager.installAndOpenEffect(type.url, type.name, type.md5, object : SoundEffectTypeCallback() {
                override fun onFinish(code: Int): Boolean {
                    if (callback != null) {
                        val onFinish = callback.invoke(code)
                        if (!onFinish) {
                            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
                        }
                        return onFinish
                    }
                    return false
                }

                override fun onBeforeSuccessCallback(code: Int) {
                    if (code == 0) {
                        MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
                    }
                }
            })
        } else if (type.isLargeModeEffect()) {
            openEffect = SoundEffectManager.openLargeModelEffect(type)
        } else if (type.sdkType == 1) {
            SoundEffectManager.closeOnlineSoundEffect()
            SoundEffectManager.resetEffectState()
            MusicPlayerHelper.getInstance().setSoundEffect(type.sdkId)
        } else {
            SoundEffectManager.closeOnlineSoundEffect()
            MusicPlayerHelper.getInstance().setSoundEffectTypeAndID(type.sdkType, type.sdkId)
        }
        QLog.info("PlayerManagerImpl", "setSongEffectType suc $openEffect:$type")
        // The item is persisted only on success. The stored JSON and the large-model flag are
        // written together, and the recommend-custom flag is cleared. A failure in any of these
        // writes returns 1, even though the effect has already been applied.
        if (openEffect == 0) {
            try {
                val json = GsonHelper.objectToString(type)
                mSharedPreferences?.edit()?.putString("KEY_EFFECT_TYPE", json)?.apply()
                SimpleMMKV.mmkv.putBoolean("key_has_set_large_model", type.isLargeModeEffect())
                SimpleMMKV.mmkv.putBoolean("key_has_set_recommend_effect_custom", false)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "setSoundEffectType")
                QLog.errorWithCause("PlayerManagerImpl", "setSongEffectType", e)
                MethodCallLogger.logMethodExit(
                    1,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "setSoundEffectType",
                    arrayOf(type, callback),
                    SystemClock.uptimeMillis() - startTime,
                    startTime,
                    methodId,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
                )
                return 1
            }
        }
        MethodCallLogger.logMethodExit(
            0,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setSoundEffectType",
            arrayOf(type, callback),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic")
        )
        return 0
    }

    fun setVolume(volNormal: Float, volLossTransient: Float): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[0].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any>(volNormal, volLossTransient),
                this,
                44805
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        // This returns before any validation, so under IPC even out-of-range volumes get 230
        // rather than 4.
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }
        // Both volumes must lie in [0, 1] inclusive. A value outside this range returns 4 and
        // nothing is stored. NaN fails every comparison, so it passes this check.
        if (volNormal < 0 || volNormal > 1 || volLossTransient < 0 || volLossTransient > 1) {
            return 4
        }
        // Volumes are stored as strings through Float.toString. Only volNormal is applied to the
        // player. volLossTransient is stored but not used here.
        SimpleMMKV.mmkv.putString("KEY_VOL_NORMAL", volNormal.toString())
        SimpleMMKV.mmkv.putString("KEY_VOL_LOSS_TRANSIENT", volLossTransient.toString())
        setVolumeRatio(volNormal)
        QLog.info("PlayerManagerImpl", "setVolume volNormal:$volNormal, volLossTransient:$volLossTransient")
        return 0
    }

    fun setVolumeRatio(maxVolumeRatio: Float): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1397].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                maxVolumeRatio,
                this,
                44781
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Boolean
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        // Under IPC, this returns false without touching the player.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                false,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "setVolumeRatio",
                arrayOf(maxVolumeRatio),
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                null
            )
            return false
        }
        // This clamps to [0, 1] instead of rejecting, so setVolumeRatio(1.5f) applies 1.0. The
        // clamped value is then passed through toOneDigits before reaching the player.
        val finalValue = when {
            maxVolumeRatio > 1.0f -> 1.0f
            maxVolumeRatio < 0.0f -> 0.0f
            else -> maxVolumeRatio
        }
        QLog.info("PlayerManagerImpl", "setMaxVolumeRatio maxVolumeRatio = $maxVolumeRatio, finalValue = $finalValue")
        val result = MusicPlayerHelper.getInstance().setVolumeRatio(finalValue.toOneDigits())
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setVolumeRatio",
            arrayOf(maxVolumeRatio),
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            null
        )
        return result
    }

    override fun stop(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1191].toInt() shr 4 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                null,
                this,
                43133
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        val startTime = SystemClock.uptimeMillis()
        val methodId = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            // Under IPC, stop goes to the IPC player. If that player is null, this returns 230
            // without falling back to the local player.
            val result = getIpcPlayerImpl()?.stop() ?: 230
            MethodCallLogger.logMethodExit(
                result,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "stop",
                null,
                SystemClock.uptimeMillis() - startTime,
                startTime,
                methodId,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return result
        }
        QLog.debug("PlayerManagerImpl", "stop")
        // A local stop is queued through the command dispatcher under the name "stop" instead of
        // calling the player directly. That way it is ordered with the other queued player
        // commands, and the dispatcher's result is returned.
        val result2 = PlayerCommandDispatcher.pushCallbackCommand("stop") {
            MusicPlayerHelper.getInstance().stopPlayback()
        }
        MethodCallLogger.logMethodExit(
            result2,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "stop",
            null,
            SystemClock.uptimeMillis() - startTime,
            startTime,
            methodId,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result2
    }

    @Throws(NoImplFoundException::class)
    fun stopRadio(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[2].toInt() shr 3 and 1) > 0) {
            val suppressProxy = SwordProxy.proxyOneArg(
                null,
                this,
                44820
            )
            if (suppressProxy.isSupported) {
                return suppressProxy.result as Int
            }
        }
        QLog.info("PlayerManagerImpl", "stopRadio")
        // Unlike stop, this bypasses the command dispatcher and returns the radio control result
        // directly. The declared NoImplFoundException reaches the caller unhandled.
        return MusicRadioControl.stopRadio()
    }

    override fun supportDolbyDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        // Each method in this class first checks one bit of a shared switch array; when that bit
        // is set and the proxy reports isSupported, the proxy's result replaces the method body.
        if (switches4 != null && (switches4[1358].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44465)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With the AC-4 flag set, support means a decoder for non-EAC3 Dolby formats; otherwise
        // the EAC3 decoder is checked.
        val supportDolby = if (useAc4DolbyFormat) {
            DolbyUtil.isSupportedNonEac3()
        } else {
            DolbyUtil.isSupportDolbyEac3()
        }
        QLog.debug(
            "PlayerManagerImpl",
            "supportDolbyDecoder:support $supportDolby"
        )
        return supportDolby
    }

    override fun supportDtscDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1358].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44472)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return DTSUtil.isSupportDTS()
    }

    override fun supportDtsxDecoder(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1359].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44473)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // When the check is disabled, DTS:X support is assumed from the OS level alone, at S_V2 or
        // newer.
        return if (Global.isUseHardwareDecodingWhenPlayDTSX()) {
            DTSUtil.isSupportDTSC()
        } else {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
        }
    }

    @Throws(NoImplFoundException::class)
    fun tryToOpenDolbyQuality(songInfo: SongInfo?, callback: PlayCallback?) {
        val switches4 = SwordSwitches.switches4
        // Unlike the two methods below, this one returns early when the proxy handles the call,
        // and runs the normal path otherwise.
        if (switches4 != null && (switches4[1375].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    songInfo,
                    callback
                ), this, 44607
            ).isSupported
        ) {
            return
        }
        QLog.info("PlayerManagerImpl", "tryToOpenDolbyQuality")
        // Quality type 12 is passed to the shared try-open handler; when it returns true the
        // request is considered done and the quality manager is never called.
        if (handleTryOpen(songInfo, 12, callback)) {
            return
        }
        SuperQualityManager.trySuperQuality(12, callback)
    }

    @Throws(NoImplFoundException::class)
    fun tryToOpenExcellentQuality(songInfo: SongInfo?, callback: PlayCallback?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 == null || (switches4[1375].toInt() shr 3 and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf(songInfo, callback),
                this,
                44604
            ).isSupported
        ) {
            QLog.info("PlayerManagerImpl", "tryToOpenExcellentQuality")
            // Type 14 is passed to the shared handler before falling back to the excellent-quality
            // manager.
            if (handleTryOpen(songInfo, 14, callback)) {
                return
            }
            ExcellentQualityManager.tryExcellentQuality(callback)
        }
    }

    @Throws(NoImplFoundException::class)
    fun tryToOpenGalaxyQuality(songInfo: SongInfo?, callback: PlayCallback?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 == null || (switches4[1375].toInt() shr 4 and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf(songInfo, callback),
                this,
                44605
            ).isSupported
        ) {
            QLog.info("PlayerManagerImpl", "tryToOpenGalaxyQuality")
            // Type 15 is passed to the shared handler before falling back to the galaxy-quality
            // manager.
            if (handleTryOpen(songInfo, 15, callback)) {
                return
            }
            GalaxyAlgorithmQualityManager.tryGalaxyQuality(callback)
        }
    }

    override fun unregisterEventListener(listener: IMediaEventListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 == null || (switches4[1154].toInt() shr 1 and 1) <= 0 || !SwordProxy.proxyOneArg(
                listener,
                this,
                42834
            ).isSupported
        ) {
            val startTime = SystemClock.uptimeMillis()
            val methodId = MethodIDGenerator.nextId()
            QLog.debug("PlayerManagerImpl", "unregisterEventListener")
            try {
                // Removal is done while holding the list's lock so it cannot race with concurrent
                // registration or event dispatch on that list; removing a listener that is absent
                // changes nothing.
                synchronized(mMediaEventListenerList) {
                    if (mMediaEventListenerList.contains(listener)) {
                        mMediaEventListenerList.remove(listener)
                    }
                }
            } catch (e: Throwable) {
                MethodCallLogger.logMethodExit(
                    e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "unregisterEventListener",
                    arrayOf<Any?>(listener), SystemClock.uptimeMillis() - startTime, startTime, methodId, null, null
                )
                throw e
            }
            MethodCallLogger.logMethodExit(
                VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "unregisterEventListener",
                arrayOf<Any?>(listener), SystemClock.uptimeMillis() - startTime, startTime, methodId, null, null
            )
        }
    }

    override fun unregisterProgressChangedListener(progressChangeListener: IProgressChangeListener) {
        val switches4 = SwordSwitches.switches4
        if (switches4 == null || (switches4[1393].toInt() shr 4 and 1) <= 0 || !SwordProxy.proxyOneArg(
                progressChangeListener,
                this,
                44749
            ).isSupported
        ) {
            val startTime = SystemClock.uptimeMillis()
            val methodId = MethodIDGenerator.nextId()
            // In IPC mode no listener is stored in this process, so the call only logs its exit
            // and returns.
            if (IPCSdkManager.isUseIpc()) {
                MethodCallLogger.logMethodExit(
                    VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "unregisterProgressChangedListener",
                    arrayOf<Any?>(progressChangeListener), SystemClock.uptimeMillis() - startTime, startTime, methodId, null, null
                )
                return
            }
            QLog.debug("PlayerManagerImpl", "unregisterProgressChangedListener")
            try {
                // Removal from a set drops the single entry; removing an absent listener changes
                // nothing.
                synchronized(mProgressChangeListenerSet) { mProgressChangeListenerSet.remove(progressChangeListener) }
            } catch (e: Throwable) {
                MethodCallLogger.logMethodExit(
                    e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "unregisterProgressChangedListener",
                    arrayOf<Any?>(progressChangeListener), SystemClock.uptimeMillis() - startTime, startTime, methodId, null, null
                )
                throw e
            }
            MethodCallLogger.logMethodExit(
                VoidReturn, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "unregisterProgressChangedListener",
                arrayOf<Any?>(progressChangeListener), SystemClock.uptimeMillis() - startTime, startTime, methodId, null, null
            )
        }
    }

    override fun updateCustomMetaDataValue(customMetaDataMap: Map<String, String>) {
        val switches5 = SwordSwitches.switches5
        if (switches5 == null || (switches5[7].toInt() shr 6 and 1) <= 0 || !SwordProxy.proxyOneArg(
                customMetaDataMap,
                this,
                44863
            ).isSupported
        ) {
            // Every key and value is logged, one line per entry; an empty map logs nothing but
            // still pushes the update.
            for ((key, value) in customMetaDataMap) {
                MLog.i(
                    "PlayerManagerImpl",
                    "notifyCustomMetaDataValueChange key = $key, value = $value"
                )
            }
            // The metadata interface is null when no special-need interface has been set; the
            // update is still sent with the current song.
            RemoteControlManager.getInstance().updateMetaData(
                getCurrentSongInfo(),
                mainSpecialNeedInterface?.getMetaDataInterface(),
                customMetaDataMap
            )
        }
    }

    @Throws(NoImplFoundException::class)
    override fun updateMusicPlayEvent(event: Int, arg: Any?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1359].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    event,
                    arg
                ), this, 44475
            ).isSupported
        ) {
            return
        }
        // The case numbers below are the player's event codes; events not listed are dropped
        // silently.
        var _arg = arg
        when (event) {
            // The argument must be a Boolean here; any other type throws ClassCastException before
            // any listener is told.
            500 -> { // EVENT_SERVICE_STATE_CHANGED
                val connected = _arg as Boolean
                QLog.debug(
                    "PlayerManagerImpl",
                    "[updateMusicPlayEvent], EVENT_SERVICE_STATE_CHANGED connected = $connected"
                )

                val bundle = Bundle()
                bundle.putBoolean("serviceConnected", connected)
                fireEvent("API_EVENT_PLAY_SERVICE_STATE_CHANGED", bundle, event)
                GalaxyAlgorithmQualityManager.onServiceStateChanged(connected)
                ExcellentQualityManager.onServiceStateChanged(connected)
            }

            200 -> { // EVENT_PLAY_STATE_CHANGE
                val playState = _arg as Int
                QLogEx.getPlayControlLogger()
                    .logInfo("PlayerManagerImpl", "[updateMusicPlayEvent], EVENT_PLAY_STATE_CHANGE audio state = $playState")
                // Focus recording and play-list upload run before listeners are notified, with the
                // position read at this moment.
                recordPlayFocusIfNeed(playState, getCurPlayPos())
                uploadPlayListIfNeed(playState)

                val bundle = Bundle()
                bundle.putInt("playState", playState)
                fireEvent(
                    "API_EVENT_PLAY_STATE_CHANGED",
                    bundle,
                    event
                )
                // Only play state 2 triggers the quality change notice.
                if (playState == 2) {
                    QualityManage.updateCurrentPlayQuality()
                }
            }
            202 -> { // EVENT_PLAY_SONG_CHANGE
                val newSong: SongInfo? = MusicPlayerHelper.getInstance().getPlaySongInfo()
                QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", "[updateMusicPlayEvent], EVENT_PLAY_SONG_CHANGE newSong = ${newSong?.getSongName()}")
                newSong?.let {
                    onPlaySongChange(newSong)
                    // Quality is adjusted automatically only when neither the player config nor
                    // the quality config disables it.
                    if (!Global.getPlayerConfig().isAutoQualityDisabled() && !Global.getQualityConfig().isAutoQualityDisabled()) {
                        AudioConfig.checkAdjustCurQuality(newSong)
                    }
                    val qualityManage = QualityManage
                    // A preferred quality that differs from the quality now playing triggers a
                    // change notice; a null preference never does.
                    if (qualityManage.getPreferSongQuality2() != null && qualityManage.getPreferSongQuality2() != qualityManage.getCurrentPlaySongQuality2()) {
                        MLog.d(
                            "PlayerManagerImpl",
                            "[updateMusicPlayEvent], EVENT_PLAY_SONG_CHANGE notifyCurrentSongChangeQuality"
                        )
                        qualityManage.updateCurrentPlayQuality()
                    }
                }

                var isPlaylist = false
                // A failure reading the report config is logged and treated as reporting off, so
                // the song-change event below is still fired.
                try {
                    isPlaylist = Global.getPlayReportConfig().isReportEnabled()
                } catch (e: Exception) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "updateMusicPlayEvent")
                }

                // A song is reported only when all four conditions hold: a non-null song,
                // reporting enabled in the config, the song not excluded, and the player-process
                // report switch on.
                if (newSong != null && isPlaylist && !newSong.isExcludedFromReport() && QQMusicConfigNew.isPlayReportEnabled()) {
                    val songVersion = newSong.songVersion
                    // Songs with version 7 are reported through the album path with their album
                    // id; every other version, including null, goes through the plain song report.
                    if (songVersion != null && songVersion == 7) {
                        val id = newSong.songId.toString()
                        val albumId = newSong.albumId.toString()
                        Global.getOpenApi().updateRecentPlay(id, albumId, null)
                    } else {
                        val id = newSong.songId.toString()
                        Global.getOpenApi().deleteRecentPlay(id, 2, null)
                    }
                }

                // The event is fired even when the new song is null, in which case the bundle
                // carries a null "playSong".
                val bundle = Bundle()
                bundle.putParcelable("playSong", newSong)
                fireEvent(
                    "API_EVENT_PLAY_SONG_CHANGED",
                    bundle,
                    event
                )
            }
            203 -> { // EVENT_PLAY_MODE_CHANGE
                val playMode = MusicPlayerHelper.getInstance().getPlayMode()
                QLogEx.getPlayControlLogger()
                    .logInfo("PlayerManagerImpl", "[updateMusicPlayEvent] :EVENT_PLAY_MODE_CHANGE, mode: $playMode")
                val bundle = Bundle()
                bundle.putInt("playMode", playMode)
                fireEvent("API_EVENT_PLAY_MODE_CHANGED", bundle, event)
            }
            201 -> { // EVENT_PLAY_LIST_CHANGE
                var playList = MusicPlayerHelper.getInstance().getPlayListCopy()
                // A null play list is reported as size 0.
                var size = playList?.size ?: 0
                var playListType = MusicPlayerHelper.getInstance().getPlayListType()
                val playListTypeId = MusicPlayerHelper.getInstance().getPlayListId()
                val logInfo =
                    "[updateMusicPlayEvent], EVENT_PLAY_LIST_CHANGE size = $size, playListType = $playListType, playListTypeId = $playListTypeId"
                QLogEx.getPlayControlLogger().logInfo("PlayerManagerImpl", logInfo)
                val bundle = Bundle()
                bundle.putInt("playListSize", size)
                bundle.putInt("playListType", playListType)
                bundle.putLong("playListTypeId", playListTypeId)
                fireEvent(
                    "API_EVENT_PLAY_LIST_CHANGED",
                    bundle,
                    event
                )
            }
            206 -> { // EVENT_SEEK_CHANGE
                // An Int argument is taken as the seek position; anything else, including null,
                // falls back to the exact current time from the player.
                val currPos: Long = if (_arg is Int) {
                    _arg.toLong()
                } else {
                    MusicPlayerHelper.getInstance().getCurrentTimeExact()
                }

                QLogEx.getPlayControlLogger()
                    .logWarn("PlayerManagerImpl", "EVENT_SEEK_CHANGE currPos = $currPos")
                val bundle = Bundle()
                bundle.putLong("seek", currPos)
                fireEvent(
                    "API_EVENT_SEEK_CHANGED",
                    bundle,
                    event
                )
                // The play-list upload uses the play state read after the seek event is fired.
                uploadPlayListIfNeed(getPlayState())
            }
            501 -> { // play start
                fireEvent(
                    "API_EVENT_PLAY_START",
                    null,
                    event
                )
            }
            209 -> { // song play error
                // For a song play error the argument must be a Message whose obj is the Int error
                // code and whose arg1 is the subcode; a code of 0 is ignored entirely.
                val msg = _arg as Message
                val code = msg.obj as Int
                val subcode = msg.arg1
                if (code != 0) {
                    // The play list is restored before the error handler runs, so the handler sees
                    // the restored state.
                    restorePlayListIfNeed(code, subcode)
                    val handled = Global.getPlayerModuleApi().handleEvent(code, subcode)
                    // The public error event is fired only when the error handler declines the
                    // error, so a handled error never reaches listeners.
                    if (!handled) {
                        QLogEx.getPlayControlLogger()
                            .logDebug("PlayerManagerImpl", "[updateMusicPlayEvent], fireEvent ERROR, event: $event, code: $code, subcode: $subcode")
                        val bundle = Bundle()
                        bundle.putInt("code", code)
                        bundle.putInt("subcode", subcode)
                        fireEvent(
                            "API_EVENT_SONG_PLAY_ERROR",
                            bundle,
                            event
                        )
                    }
                }
            }
            600 -> { // EVENT_AUDIO_FOCUS_CHANGED
                val focusChange = _arg as Int
                QLog.debug("PlayerManagerImpl", "[updateMusicPlayEvent], EVENT_AUDIO_FOCUS_CHANGED focusChanged = $focusChange")
                val bundle = Bundle()
                bundle.putInt("focusChange", focusChange)
                fireEvent(
                    "API_EVENT_FOCUS_CHANGE",
                    bundle,
                    event
                )
            }
            216 -> { // MV size changed
                // The Bundle from the player is passed on as is, not copied.
                val bundle = _arg as Bundle
                fireEvent(
                    "API_EVENT_PLAY_MV_SIZE_CHANGED",
                    bundle,
                    event
                )
            }
            215 -> { // MV definition changed
                val bundle = _arg as Bundle
                fireEvent(
                    "API_EVENT_PLAY_MV_DEFINITION_CHANGED",
                    bundle,
                    event
                )
            }
            214 -> { // MV play error
                // The argument must be an Int; a null or other type throws.
                val code = _arg as Int
                QLog.debug("PlayerManagerImpl", "code $code")
                val bundle = Bundle()
                bundle.putInt("code", code)
                fireEvent(
                    "API_EVENT_MV_PLAY_ERROR",
                    bundle,
                    event
                )
            }
            217 -> { // live status changed
                val bundle = _arg as Bundle
                fireEvent(
                    "API_EVENT_LIVE_STATUS_CHANGED",
                    bundle,
                    event
                )
            }

            218 -> { // play speed changed
                val bundle = Bundle()
                val message = _arg as Message
                // A missing or non-Float obj reports a speed of 1.0 instead of failing; the
                // Message itself is still cast without a check.
                var playSpeed = message.obj as? Float
                bundle.putFloat("playSpeed", playSpeed ?: 1.0f)
                val currentTime = message.arg1
                bundle.putInt("playTime", currentTime)
                fireEvent("API_EVENT_PLAY_SPEED_CHANGED", bundle, event)
                uploadPlayListIfNeed(getPlayState())
            }

            else -> {}
        }
    }

  override fun updateP2PConfig(configStr: String) {
    // Each public method starts the same way: when its switch bit is set and SwordProxy reports
    // the call as supported, the proxy handles it and the body below is skipped.
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[6].toInt() shr 6 and 1) > 0 &&
        SwordProxy.proxyOneArg(configStr, this, 44855).isSupported
    ) {
      return
    }
    P2PConfig.update(configStr)
  }

  override fun updatePlayEvent(event: String, data: Bundle?) {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && (switches5[5].toInt() shr 7 and 1) > 0 &&
        SwordProxy.proxyMoreArgs(arrayOf(event, data), this, 44848).isSupported
    ) {
      return
    }
    QLog.d("PlayerManagerImpl", "[updateMusicPlayEvent], $event data = $data")
    // The event is passed to fireEvent with 0 as the third argument.
    fireEvent(event, data, 0)
  }

  /**
   * 更新播放列表
   * @param songList [SongInfo]
   * @return [PlayReturn]
   */
  fun updatePlayList(songList: List<SongInfo>): Int {
    val switches4 = SwordSwitches.switches4
    // Only a supported proxy result replaces the normal path, and its result is cast to Int;
    // otherwise the method runs as usual.
    if (switches4 != null && (switches4[1348].toInt() shr 1 and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(songList, this, 44386)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC the list is not updated and -1 is returned, the same code as the not-logged-in
    // case.
    if (IPCSdkManager.isUseIpc()) {
      MethodCallLogger.logMethodExit(
          -1,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayList", arrayOf(songList),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return -1
    }
    QLogEx.playControlLogger.info("PlayerManagerImpl", "updatePlayList with songList size = ${songList.size}")
    // If the login check itself throws, the exception is logged and the update carries on as if
    // logged in; only an explicit not-logged-in result returns -1.
    try {
      if (!Global.getLoginApi().isLogin()) {
        QLog.e("PlayerManagerImpl", "[updatePlayList] no login")
        MethodCallLogger.logMethodExit(
            -1,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "updatePlayList", arrayOf(songList),
            SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
        )
        return -1
      }
    } catch (e: Exception) {
      MethodCallLogger.logException(
          e,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayList"
      )
    }
    // The list is copied before it is handed to PlayParam, so later changes to the caller's list
    // do not reach the queued play request.
    val copiedList = ArrayList(songList)
    val playMode = QQPlayerPreferencesNew.getPlayMode(103)
    // A startIndex of -1 together with businessId 110 marks this as a list replacement; the play
    // mode comes from preferences, with 103 passed to getPlayMode.
    val result = playSongs(
        PlayParam(
            rawSongList = copiedList,
            rawStartPos = -1,
            rawPlayMode = playMode,
            rawFrom = 110
        )
    )
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "updatePlayList", arrayOf(songList),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
    return result
  }

  /**
   * 更新当前播放的歌曲列表
   */
  fun updatePlayingSongList() {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1345].toInt() shr 3 and 1) > 0 &&
        SwordProxy.proxyOneArg(null, this, 44364).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    if (IPCSdkManager.isUseIpc()) {
      MethodCallLogger.logMethodExit(
          VoidReturn,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "updatePlayingSongList", null,
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return
    }
    QLog.d("PlayerManagerImpl", "updatePlayingSongList")
    // Under IPC the call returns without touching the local playing list; otherwise the helper
    // refreshes it.
    MusicPlayerHelper.getInstance().updatePlayingList()
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "updatePlayingSongList", null,
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
  }

  override fun useAc4DolbyFormat(useAc4DolbyFormat: Boolean) {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1354].toInt() shr 5 and 1) > 0 &&
        SwordProxy.proxyOneArg(useAc4DolbyFormat, this, 44438).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // This is set even when the value is unchanged, so any later check sees the Dolby type as
    // already decided.
    hasCheckDolbyFormat = true
    // Only a real change updates the stored type and re-runs the support check; a repeated call
    // with the same flag just logs.
    if (useAc4DolbyFormat != Companion.useAc4DolbyFormat) {
      QLog.i("PlayerManagerImpl", "useAc4DolbyFormat:flag$useAc4DolbyFormat")
      Companion.useAc4DolbyFormat = useAc4DolbyFormat
      val type = if (useAc4DolbyFormat) DOLBY_TYPE_AC4 else DOLBY_TYPE_AC3_JOC
      // If mSharedPreferences is still null the new type is kept in memory only and is not saved
      // under "dolby_type".
      val editor = mSharedPreferences?.edit()
      editor?.putInt("dolby_type", type)?.apply()
      refreshDolbySupportCheck(false)
    } else {
      QLog.d("PlayerManagerImpl", "useAc4DolbyFormat same:flag$useAc4DolbyFormat")
    }
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "useAc4DolbyFormat", arrayOf(useAc4DolbyFormat),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
        arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IDolbyTypeCheckLogic")
    )
  }

  override fun useGalaxySoundEffect(galaxyUsable: Boolean, type: String) {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1357].toInt() shr 4 and 1) > 0 &&
        SwordProxy.proxyMoreArgs(arrayOf(galaxyUsable, type), this, 44461).isSupported
    ) {
      return
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // The flag is set before the values are stored, and the type, hardware info and app id are
    // written on every call, even when they are unchanged.
    hasCheckGlaxyType = true
    GalaxyAlgorithmQualityManager.instance.setGalaxyAvailable(galaxyUsable)
    MMKVSP.putString("SONG_INFO_GALAXY_TYPE", type)
    MMKVSP.putString("CAR_TYPE", Global.getDeviceInfo().getHardwareInfo())
    MMKVSP.putString("OPI_APP_ID", Global.getAppId())
    MethodCallLogger.logMethodExit(
        VoidReturn,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "useGalaxySoundEffect", arrayOf(galaxyUsable, type),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
  }

  /**
   * 添加到下一首播放
   * @param songInfo 待添加的歌曲信息，如果为空则不会播放
   * @return [PlayReturn]
   */
  override fun addToNext(songInfo: SongInfo?, skipImmediate: Boolean): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1259].toInt() shr 2 and 1) > 0) {
      val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(songInfo, skipImmediate), this, 43675)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC this method does nothing locally and always reports 230.
    if (IPCSdkManager.isUseIpc()) {
      val result = 230
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }

    // Each early return logs its exit code before returning: 6 for a null song, 201 when canPlay()
    // is false, 19 for the current song.
    if (songInfo == null) {
      QLogEx.playControlLogger.info("PlayerManagerImpl", "addToNext songInfo is null")
      var result = 6
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    if (!songInfo.canPlay()) {
      QLogEx.playControlLogger.info(
          "PlayerManagerImpl",
          "addToNext songInfo name ${songInfo.songName} id : ${songInfo.songId} can`t play "
      )
      var result = 201
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    val currentSong = getCurrentSongInfo()
    // 当前播放的歌曲和即将添加到下一首的歌曲相同，则不用添加
    if (currentSong?.key == songInfo.key) {
      QLogEx.playControlLogger.warn(
          "PlayerManagerImpl",
          "addToNext song is equal current song : name = ${songInfo.songName}"
      )
      var result = 19
      MethodCallLogger.logMethodExit(
          result,
          "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
          "addToNext", arrayOf(songInfo, skipImmediate),
          SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
      )
      return result
    }
    QLogEx.playControlLogger.info(
        "PlayerManagerImpl",
        "addToNext songName = ${songInfo.songName}, " +
            "canPlay = ${songInfo.canPlay()}, songId = ${songInfo.songId}"
    )

    // The add runs as a dispatcher command named "addToNext", and the value returned by
    // addToNextCallback becomes this method's result.
    val result = PlayerCommandDispatcher.pushCallbackCommand("addToNext") {
      val ret = AddToNextSongAction(songInfo, skipImmediate).invoke()
      return@pushCallbackCommand ret
    }
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
        "addToNext", arrayOf(songInfo, skipImmediate),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null, null
    )
    return result
  }

  /**
   * 下一首
   * @param source 来源
   * @return [PlayReturn]
   */
  override fun next(source: Int): Int {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && (switches4[1170].toInt() shr 2 and 1) > 0) {
      val proxyResult = SwordProxy.proxyOneArg(source, this, 42963)
      if (proxyResult.isSupported) return proxyResult.result as Int
    }
    val uptimeMillis = SystemClock.uptimeMillis()
    val methodId = MethodIDGenerator.nextId()
    // Under IPC the call goes to the IPC player when one is returned; if getIpcPlayerImpl() yields
    // null the result falls back to 230, the same code addToNext returns in IPC mode.
    val result = if (IPCSdkManager.isUseIpc()) {
      getIpcPlayerImpl()?.next(source) ?: 230
    } else {
      // A nonzero permission code is returned as is and the command is never queued; only a zero
      // result lets the dispatcher run nextRetCallback, whose value then becomes the return.
      val playReturn = PlayPermissionCheckHandle.checkPlaylistPermission()
          .takeIf { it != 0 } ?: PlayerCommandDispatcher.pushCallbackCommand(
          "next"
      ) {
        val r = NextPlayLambda(source).invoke()
        return@pushCallbackCommand r
      }
      QLogEx.playControlLogger.info("PlayerManagerImpl", "next, ret $playReturn")
      // The report runs on an IO coroutine so next() does not wait for it; it receives the final
      // code, including a permission failure.
      AppScope.launchIO {
        PlayBusinessReport(
            playerManager = this@PlayerManagerImpl,
            songInfo = getCurrentSongInfo(),
            errCode = playReturn,
            errMsg = "",
            errMethod = "next"
        ).report()
      }
      playReturn
    }
    MethodCallLogger.logMethodExit(
        result,
        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl", "next",
        arrayOf(source),
        SystemClock.uptimeMillis() - uptimeMillis, uptimeMillis, methodId, null,
        arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
    )
    return result
  }

    override fun play(index: Int): Int {
        val switches4 = SwordSwitches.switches4
        // When this switch bit is set and the proxy supports the call, its result is returned and
        // no timing, logging or reporting below happens. The same pattern opens each entry point.
        if (switches4 != null && ((switches4[1179].toInt() shr 3) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(index, this, 43036)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The start time and call ID are taken after the proxy check and are passed to every
        // logMethodExit on each return path, so each path logs its own elapsed time.
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()

        QLogEx.instance.i("PlayerManagerImpl", "play enter")
        if (IPCSdkManager.isUseIpc()) {
            // When IPC is active but ipcPlayerImpl is null, 230 is returned and the local player
            // is never used.
            val ipcResult = getIpcPlayerImpl()?.play(index) ?: 230
            MethodCallLogger.logMethodExit(
                ipcResult,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "play",
                arrayOf(index),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return ipcResult
        }
        // 前置播放权限检查
        val playPermissionFailedCode =
            PlayPermissionCheckHandle.checkPlayableInQueue(MusicPlayerHelper.getInstance().currentSong)?.let {
                // The check result 0 means playable and becomes null, so only a nonzero code
                // short-circuits the play.
                return@let if (it == 0) null else it
            }
        // Order matters: a failed permission check wins over resume, and resume wins over queueing
        // a new play command.
        val result = if (playPermissionFailedCode != null) {
            playPermissionFailedCode
        } else if (PlayStateHelper.isPausedForUI() && !MusicPlayerHelper.getInstance()
                .isQualityChangeWaitingPlay
        ) {
            QLogEx.instance.i("PlayerManagerImpl", "play enter and resume")
            MusicPlayerHelper.getInstance().resume()
        } else {
            PlayerCommandDispatcher.pushCallbackCommand("play",
                PlayLambda(index, this@PlayerManagerImpl))
        }

        QLogEx.instance.i("PlayerManagerImpl", "after play ret = $result")
        // The report runs on an IO coroutine, so it finishes after this method has returned and
        // its result never affects the return value.
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, null, result, "", "play").report()
        }
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "play",
            arrayOf(index),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    override fun prev(index: Int): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1192].toInt() shr 2) and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(index, this, 43139)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val timestamp = SystemClock.uptimeMillis()
        val epoch = MethodIDGenerator.nextId()

        if (IPCSdkManager.isUseIpc()) {
            val ipcResult = getIpcPlayerImpl()?.prev(index) ?: 230
            MethodCallLogger.logMethodExit(
                ipcResult,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "prev",
                arrayOf(index),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return ipcResult
        }
        // A nonzero playlist permission code is returned as is; only 0 lets the prev command reach
        // the dispatcher.
        val result = (PlayPermissionCheckHandle.checkPlaylistPermission()).let {
            if (it == 0) null else it
        } ?: PlayerCommandDispatcher.pushCallbackCommand("prev", PrevPlayLambda(index))
        QLogEx.instance.i("PlayerManagerImpl", "prev, ret $result")
        AppScope.launchIO {
            PlayBusinessReport(this@PlayerManagerImpl, null, result, "", "prev").report()
        }
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "prev",
            arrayOf(index),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    /**
     * This overload only adds exit logging around the three-argument seek, with 0 as the last
     * argument.
     */
    fun seek(position: Int, notify: Boolean): Long {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1194].toInt() shr 4) and 1) > 0) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(position, notify), this, 43157)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()

        // position is an Int here, but seekToPlay takes a Long and narrows it with toInt() before
        // this call, so values beyond the Int range are cut down at that step.
        val result = seek(position, notify, 0)

        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seek",
            arrayOf(position, notify),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    fun seekToPlay(position: Long, notify: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && ((switches4[1185].toInt() shr 6) and 1) > 0) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any>(position, notify), this, 43087)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val timestamp: Long = SystemClock.uptimeMillis()
        val epoch: Long = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            // seekToPlay has no IPC path and always returns 230 when IPC is active, without
            // touching the local player.
            val result = 230
            MethodCallLogger.logMethodExit(
                result,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "seekToPlay",
                arrayOf(position, notify),
                SystemClock.uptimeMillis() - timestamp,
                timestamp,
                epoch,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return 230
        }
        val state = getPlayState()
        // In these states there is nothing to seek within, so the call turns into a play from the
        // given position.
        var result = if (PlayStateHelper.isDoNothingState(state)
            || PlayStateHelper.isStopedForUI(state)
            || PlayStateHelper.isEndedState(state)
        ) {
            // The position is stored first so the play() call below starts from it; calling play()
            // first would start the track from its default start.
            setInitialSeekPos(position)
            play()
        } else {
            val beyondDuration = seek(position.toInt(), notify)
            // seek returns a Long that is compared with the requested position: if they are equal
            // the seek is taken as landed (0), otherwise as off target (4).
            val r = if (beyondDuration == position) {
                0
            } else {
                4
            }
            // When the state was paused, the resume return code replaces the seek code, so a 4
            // from an off-target seek is lost in that case.
            if (PlayStateHelper.isPausedForUI(state)) {
                MusicPlayerHelper.getInstance().resume()
            } else {
                r
            }
        }
        QLogEx.instance.i("PlayerManagerImpl", "seekToPlay $position,playState$state,ret:$result")
        MethodCallLogger.logMethodExit(
            result,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seekToPlay",
            arrayOf(position, notify),
            SystemClock.uptimeMillis() - timestamp,
            timestamp,
            epoch,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return result
    }

    fun setCurrentPlaySongQuality(quality: Int, autoPlayOnPause: Boolean): Int {
        // 1. 参数校验和前置检查
        if (IPCSdkManager.isUseIpc()) {
            return 230
        }

        QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality:$quality,autoPlayOnPause:$autoPlayOnPause")
        if (!QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_SERVICE_NOT_OPENED")
            return 35
        }

        // 2. 特殊音质处理
        when {
            // Qualities 27, 25 and 16 are tied to special playback modes and can never be chosen
            // directly, so they are refused before any song or account lookup.
            quality == 27 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality weiyun quality can not set")
                return 411
            }
            quality == 25 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality 臻品乐航 voyage can not set")
                return 411
            }
            quality == 16 -> {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality vocal accompany quality can not set")
                return 411
            }
        }

        // 3. 多元态互斥检查
        if (com.tencent.qqmusic.openapisdk.core.OpenApiSDK.getVocalAccompanyApi().isOpened()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality current song is in vocal accompany")
            return 220
        }

        if (Global.getVoyageApi().isVoyageFunctionOpen()) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality current song is in voyage")
            return 237
        }

        // 4. 设备音质支持检查
        if (!QualityManage.isQualitySupported(quality)) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_DEVICE_NO_SUPPORT:$quality")
            // A Dolby request that fails the device check also triggers a new Dolby support check,
            // so a later call may pass if support was detected late.
            if (quality == 12) {
                refreshDolbySupportCheck(true)
            }
            ConsolePrinter.printDebug(
                "PlayerManagerImpl",
                "[setCurrentPlaySongQuality] 设置歌曲音质" + quality + "返回错误码207，" +
                "原因是该设备不支持此音质。参考:" + QualityManage.getQualityTipText(quality)
            )
            return 207
        }

        // 5. 获取当前歌曲信息并检查
        val currentSong = MusicPlayerHelper.getInstance().currentSong
        if (currentSong == null) {
            QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NOSONGINFO")
            return 6
        }

        // 6. 网络和缓存检查
        if (MusicPlayerHelper.getInstance().isPlayModeSingle() && 
            !ApnManager.isNetworkAvailable() && 
            !SongCacheFileManager.hasCache(currentSong, quality)) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality, offline play list, no network and cache, return PLAY_ERR_NONETWORK")
            return 5
        }

        // 7. VIP 状态检查
        val vipInfo = Global.getUserManager().getVipInfo()
        // In underlying show-car mode the VIP check is treated as passed (0), so every later
        // branch that compares against vipCheckResult lets the request through.
        val vipCheckResult = if (Global.isUnderlyingShowCarMode()) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality, is underlying showCarMode, skip check vip")
            0
        } else {
            SongQualityManager.getQualityErrorCode(quality, vipInfo)
        }

        // 8. 特殊音质检查（x86 设备、Master SR、SQ SR、EXCELLENT）
        if (quality in listOf(14, 19, 22)) {
            if (quality == 19 && MasterSRManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support MASTER_SR.")
                return 207
            }
            if (quality == 22 && SQSRManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support SQ_SR.")
                return 207
            }
            if (quality == 14 && ExcellentQualityManager.isX86NotSupported()) {
                MLog.d("PlayerManagerImpl", "setCurrentPlaySongQuality(), device is x86 and not support excellent.")
                return 207
            }

            if (!SongQualityManager.hasQualityResource(currentSong, quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY ext")
                return 205
            }

            if (needLoginWhenSetQuality(quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NEED_LOGIN")
                return 210
            }

            // 8.1 EXCELLENT 音质特殊检查
            val isExcellentTrial = vipInfo?.isEQTrying() == true
            // Excellent quality is blocked only when all four conditions hold: it is requested,
            // the song is unpaid, the VIP check failed, and no Excellent trial is active.
            val needSuperVipForExcellent = quality == 14 && 
                !currentSong.isSongHasPaid() && 
                vipCheckResult != 0 && 
                !isExcellentTrial

            if (needSuperVipForExcellent) {
                QLog.debug("PlayerManagerImpl", "setCurrentPlaySongQuality, PLAY_ERR_NEED_SUPER_VIP, vipInfo: $vipCheckResult")
                // The block ID is marked before the VIP error is returned; it is cleared again
                // only just before a switch command is pushed.
                checkNeedMarkBlockId(vipCheckResult, quality)
                return vipCheckResult
            }
        }

        // 9. GALAXY 音质特殊检查
        if (quality == 15 && currentSong.isGalaxyEffectType()) {
            if (needLoginWhenSetQuality(quality)) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NEED_LOGIN")
                return 210
            }

            val isGalaxyTrial = vipInfo?.isGalaxyQualityTrying() == true
            if (!isGalaxyTrial && !currentSong.isSongHasPaid() && vipCheckResult != 0) {
                QLog.warn("PlayerManagerImpl", "setCurrentPlaySongQuality GALAXY, err: $vipCheckResult")
                checkNeedMarkBlockId(vipCheckResult, quality)
                return vipCheckResult
            }
        }

        // 10. 试听歌曲提示
        if (currentSong.canPlayTry() && !currentSong.canPlayWhole()) {
            QLog.info("PlayerManagerImpl", "试听歌曲切换音质")
        }

        // 11. 仅有单一音质时不支持切换
        if (SongQualityManager.isSpecialVersionQuality(currentSong)) {
            QLog.info("PlayerManagerImpl", "setCurrentPlaySongQuality hasOnly one quality, set is not support")
            return 411
        }

        // 12. 详细音质检查
        val hasQuality = currentSong.canPlayQuality(quality)

        // Access and resource are judged separately so the caller can tell "the song has no such
        // file" (205) apart from "the file exists but this user may not play it" (login, VIP or
        // purchase codes).
        val (hasQualityAccess, hasQualityResource) = when {
            quality == 19 -> {
                val hasSR = MasterSRManager.canPlay(currentSong)
                val hasResource = currentSong.hasMasterSRQuality()
                Pair(hasSR, hasResource)
            }
            quality == 6 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualitySQ()
                Pair(hasAcces, hasResource)
            }
            quality == 5 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityHQ()
                Pair(hasAcces, hasResource)
            }
            quality == 0 || quality == 4 -> {
                // 仅可试听且配置关闭试听音质校验时，视为可播放标准音质
                val skipTryCheck = if (currentSong.canOnlyPlayTry()) {
                    val specialNeed = mainSpecialNeedInterface
                    val config = specialNeed?.getFunctionConfig()
                    config != null && !config.needCheckTryPlayQuality()
                } else {
                    false
                }
                if (skipTryCheck) {
                    Pair(true, true)
                } else {
                    val hasAcces = hasQuality
                    val hasResource = currentSong.hasQualityStandard()
                    Pair(hasAcces, hasResource)
                }
            }
            quality == 12 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityDolby()
                Pair(hasAcces, hasResource)
            }
            quality == 13 -> {
                val hasAcces = hasQuality
                val hasResource = currentSong.hasQualityHiRes()
                Pair(hasAcces, hasResource)
            }
            quality == 14 -> {
                val hasAcces = AudioConfig.hasPlayableQuality(currentSong) && 
                    currentSong.hasQualityExcellent()
                val hasResource = currentSong.hasQualityExcellent()
                Pair(hasAcces, hasResource)
            }
            quality == 15 -> {
                if (currentSong.isGalaxyEffectType()) {
                    val hasAcces = currentSong.canPlayQuality(quality) && 
                        currentSong.hasQualityGalaxy()
                    val hasResource = currentSong.hasQualityGalaxy()
                    Pair(hasAcces, hasResource)
                } else {
                    val hasAcces = hasQuality
                    val hasResource = currentSong.hasQualityGalaxy()
                    Pair(hasAcces, hasResource)
                }
            }
            else -> {
                val songQuality = currentSong.getSongQuality(quality)
                if (songQuality != null) {
                    val hasAcces = hasQuality
                    // For qualities without a dedicated branch, a resource counts as present only
                    // when its reported size is positive.
                    val hasResource = songQuality.getSize() > 0
                    Pair(hasAcces, hasResource)
                } else {
                    Pair(false, false)
                }
            }
        }

        if (!hasQualityAccess) {
            if (!hasQualityResource) {
                QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY")
                return 205
            } else {
                val accessInfo = getAccessByQuality(currentSong, quality)
                if (accessInfo != null) {
                    // The order matters: not being logged in wins over every entitlement flag, and
                    // the first true flag decides the code, so a song flagged for both VIP and
                    // album purchase reports 200.
                    val accessErrorCode = when {
                        !Global.getUserManager().isLogin() -> 210
                        accessInfo.vip -> 200
                        accessInfo.iotVip -> 233
                        accessInfo.unionVip -> 238
                        accessInfo.hugeVip -> 208
                        accessInfo.payAlbum -> 217
                        accessInfo.payTrack -> 216
                        accessInfo.vipLongAudio -> 208
                        else -> null
                    }

                    if (accessErrorCode != null) {
                        QLog.debug("PlayerManagerImpl", "setCurrentPlaySongQuality return: $accessErrorCode access:vip:${accessInfo.vip}, iotVip=${accessInfo.iotVip}, unionVip=${accessInfo.unionVip}, hugeVip:${accessInfo.hugeVip},payAlbum:${accessInfo.payAlbum},payTrack:${accessInfo.payTrack},vipLongAudio:${accessInfo.vipLongAudio}")
                        checkNeedMarkBlockId(accessErrorCode, quality)
                        return accessErrorCode
                    } else {
                        QLog.debug("PlayerManagerImpl", "unknown access:${currentSong.action?.playAccess}")
                    }
                }

                // When the access flags give no known reason, the VIP check computed earlier is
                // the fallback error, and 205 is used only if that check passed.
                if (vipCheckResult != 0) {
                    QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY hasQuality, return:$vipCheckResult")
                    return vipCheckResult
                } else {
                    QLog.error("PlayerManagerImpl", "setCurrentPlaySongQuality: PLAY_ERR_NO_QUALITY hasQuality,no vip config")
                    return 205
                }
            }
        }

        // 13. 获取目标音质码率
        val targetBitRate = when (quality) {
            // Each value is the target bitrate for that quality; quality 19, quality 14 and
            // Galaxy-effect songs with quality 15 read it from per-song config.
            0, 4 -> 96
            5 -> 192
            6 -> 700
            18 -> 5500
            19 -> {
                val config = AudioConfig.getBestAvailableInfo(currentSong)
                config.getRate()
            }
            22 -> 700
            24 -> 4100
            23 -> 4200
            26 -> 5090
            12 -> 4000
            13 -> 2400
            14 -> {
                val config = AudioConfig.getExcellentQualityInfo(currentSong)
                config.getRate()
            }
            15 -> {
                if (currentSong.isGalaxyEffectType()) {
                    val config = AudioConfig.getExcellentQualityInfo(currentSong)
                    config.getRate()
                } else {
                    currentSong.getGalaxyBitRate()
                }
            }
            else -> {
                // Any quality that reaches this point without a bitrate entry throws instead of
                // returning an error code, so a new quality added to the access checks also needs
                // an entry here.
                throw RuntimeException("不支持的quality")
            }
        }

        // 14. 清除 Block ID 并提交切换命令
        BlockManage.clearBlockId()
        // A switch that is still in progress takes precedence over the playing quality, so quick
        // successive calls compare against the latest requested quality instead of the one still
        // audible.
        val currentQuality = QualityManage.getCurrentPlaySongQuality2() ?: getCurrentPlaySongQuality()
        var autoPlay = autoPlayOnPause
        // With autoPlayOnPause false, playback resumes after the switch only when the UI state is
        // neither paused nor stopped; passing true forces resumption even from pause.
        if (!autoPlayOnPause) {
            autoPlay = !PlayStateHelper.isPausedForUI() && !PlayStateHelper.isStopedForUI()
        }

        // The command is queued rather than run here, so the returned value is whatever the
        // dispatcher gives back for the queued callback, not the outcome of the switch itself.
        return PlayerCommandDispatcher.pushCallbackCommand(
            "setCurrentPlaySongQuality",
            setCurrentPlaySongQualityCallback(
                quality, 
                targetBitRate, 
                currentSong, 
                currentQuality, 
                autoPlay
            )
        )
    }

    private fun setCurrentPlaySongQualityCallback(
        quality: Int,
        songBit: Int,
        songInfo: SongInfo,
        curQuality: Int?,
        startPlay: Boolean
    ): () -> Int = SetCurrentPlaySongQualityLambda(
        quality, songBit, songInfo, curQuality, kotlin.jvm.internal.Ref.BooleanRef().also { it.element = startPlay }, this
    )

    /**
     * Long-audio songs and regular songs keep separate speeds; with no current song, 1.0 is
     * returned without reading either.
     */
    override fun getPlaySpeed(): Float {
        val currentSongInfo = getCurrentSongInfo()
        return if (currentSongInfo != null) {
            val speed = when {
                currentSongInfo.isLongAudioSong() -> getPlaySpeed(PlaySpeedType.LONG_AUDIO)
                else -> getPlaySpeed(PlaySpeedType.SONG)
            }
            QLog.info(TAG, "getPlaySpeed speed = $speed")
            speed
        } else {
            QLog.error(TAG, "getCurrentSongInfo is null")
            1f
        }
    }

    override fun seek(position: Int, needFade: Boolean, seekType: Int): Long {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        QLogEx.playControlLogger.logInfo(
            TAG,
            "seek position: $position, needFade: $needFade"
        )
        // In IPC mode the seek is not performed locally; a fixed code 230 is logged and returned
        // instead.
        if (IPCSdkManager.isUseIpc()) {
            val returnCode = 230L
            MethodCallLogger.logMethodExit(
                returnCode,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "seek",
                arrayOf(position, needFade, seekType),
                SystemClock.uptimeMillis() - stamp,
                stamp,
                id,
                null,
                arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
            )
            return returnCode
        }
        // Kept as Long and mutable so the end-of-song adjustment can change what is passed to the
        // player while the logs keep the original position.
        var seekPosition = position.toLong()
        val songInfo = getCurrentSongInfo()
        // With no current song, no range checks run and the raw position goes straight to the
        // player.
        if (songInfo != null) {
            // duration() is in seconds, so it is scaled to milliseconds before comparing with the
            // millisecond position; a zero or negative value falls back to the player's own
            // duration.
            var duration = songInfo.duration.times(DateUtils.SECOND_IN_MILLIS)
            duration = duration.takeIf { x -> x > 0 } ?: run {
                ConsolePrinter.log(
                    TAG,
                    "songInfo duration is zero,and fetch player duration",
                    InsightLevel.W
                )
                getDuration()
            }
            // Only positions strictly past the duration fail; a position equal to the duration
            // passes here and is then pulled back by the step below.
            if (seekPosition > duration) {
                ConsolePrinter.log(
                    TAG,
                    "seek fail($position 超过歌曲长度$duration)",
                    InsightLevel.W
                )
                // Every early return logs its own exit with the same method id and start stamp, so
                // each call yields exactly one exit record.
                MethodCallLogger.logMethodExit(
                    RETURN_CODE_FAIL_FOR_URL_NULL,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "seek",
                    arrayOf(position, needFade, seekType),
                    SystemClock.uptimeMillis() - stamp,
                    stamp,
                    id,
                    null,
                    arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
                )
                // This out-of-range failure reuses the -600 code, so callers cannot tell it from
                // the trial-window failure by the code alone.
                return RETURN_CODE_FAIL_FOR_URL_NULL
            }

            // Seeking to (or past) the song's end is pulled back by 500 ms
            if (songInfo.duration * 1000L in 500L..seekPosition) {
                seekPosition -= 500
            }
            // The trial window is enforced only for songs that allow a trial but not whole
            // playback; fully playable songs skip it.
            if (songInfo.canPlayTry() && !songInfo.canPlayWhole()) {
                val tryStart = songInfo.tryBegin?:0
                val tryEnd = songInfo.tryEnd?:Int.MAX_VALUE
                // The trial window is checked against the original position, not the pulled-back
                // seekPosition. A missing tryBegin or tryEnd leaves that side open, so a song with
                // neither set accepts any position here.
                if (position !in tryStart..tryEnd) {
                    ConsolePrinter.log(
                        TAG,
                        "seek fail(歌曲为试听歌曲，$position 超过试听区间($tryStart~$tryEnd))",
                        InsightLevel.W
                    )
                    MethodCallLogger.logMethodExit(
                        RETURN_CODE_FAIL_FOR_URL_NULL,
                        "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                        "seek",
                        arrayOf(position, needFade, seekType),
                        SystemClock.uptimeMillis() - stamp,
                        stamp,
                        id,
                        null,
                        arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
                    )
                    return RETURN_CODE_FAIL_FOR_URL_NULL
                }
            }
        }
        val returnCode =
            MusicPlayerHelper.getInstance().seek(seekPosition, needFade, seekType)
        MethodCallLogger.logMethodExit(
            returnCode,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "seek",
            arrayOf(position, needFade, seekType),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return returnCode
    }

    /**
     * Delegates with playType 0 and start position 0, then logs only its own two arguments under
     * the same method name.
     */
    fun setPlayList(songList: List<SongInfo>, index: Int): Int {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        val returnCode = setPlayList(songList, index, 0, 0)
        MethodCallLogger.logMethodExit(
            returnCode,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setPlayList",
            arrayOf(songList, index),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            null
        )
        return returnCode
    }

    fun setPlayList(
        songList: List<SongInfo>,
        index: Int,
        playType: Int,
        startPostion: Long
    ): Int {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        QLogEx.playControlLogger.logInfo(TAG, "setPlayList enter size：${songList.size}, index = $index")
        val returnCode = playSongs(
            PlayParam(
                playType,
                startPostion,
                ArrayList(songList),
                index,
                QQPlayerPreferencesNew.getPlayMode(103),
                0,
                false
            )
        )
        MethodCallLogger.logMethodExit(
            returnCode,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "setPlayList",
            arrayOf(songList, index, playType, startPostion),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            null
        )
        return returnCode
    }

    /**
     * Unlike setPlayList, the caller's list is passed without copying and no exit record is
     * logged.
     */
    fun playSongs(songList: List<SongInfo>, index: Int): Int{
        return playSongs(PlayParam(
            0,
            0,
            songList,
            index,
            QQPlayerPreferencesNew.getPlayMode(103),
            0,
            false
        ))
    }

    fun playPos(position: Int): Int {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        // Defaults the second argument to 0 and the flag to false.
        val returnCode = playPos(position, 0, false)
        MethodCallLogger.logMethodExit(
            returnCode,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "playPos",
            arrayOf(position),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            arrayOf("com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic")
        )
        return returnCode
    }

    override fun updatePlayingSongList(songList: List<SongInfo>) {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        // In IPC mode the update is dropped and only the exit is logged.
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                VoidReturn,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "updatePlayingSongList",
                arrayOf(songList),
                SystemClock.uptimeMillis() - stamp,
                stamp,
                id,
                null,
                null
            )
            return
        }
        QLogEx.playControlLogger.logInfo(TAG, "updatePlayingSongList with songList size = ${songList.size}")
        // A failure while checking login is logged and the update still goes ahead; only a
        // confirmed logged-out state skips it.
        try {
            if (!Global.getLoginManager().isLogin()) {
                QLog.error(TAG, "[updatePlayingSongList] no login")
                MethodCallLogger.logMethodExit(
                    VoidReturn,
                    "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                    "updatePlayingSongList",
                    arrayOf(songList),
                    SystemClock.uptimeMillis() - stamp,
                    stamp,
                    id,
                    null,
                    null
                )
                return
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "updatePlayingSongList"
            )
        }
        MusicPlayerHelper.getInstance().updatePlaySongInfos(songList)
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "updatePlayingSongList",
            arrayOf(songList),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            null
        )
    }

    fun addToNext(songList: List<SongInfo>, autoPlay: Boolean) {
        val stamp = SystemClock.uptimeMillis()
        val id = MethodIDGenerator.nextId()
        if (IPCSdkManager.isUseIpc()) {
            MethodCallLogger.logMethodExit(
                VoidReturn,
                "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
                "addToNext",
                arrayOf(songList, autoPlay),
                SystemClock.uptimeMillis() - stamp,
                stamp,
                id,
                null,
                null
            )
            return
        }
        // An empty list is logged and ignored, but the exit record is still written.
        if (songList.isEmpty()) {
            QLogEx.playControlLogger.logInfo(TAG, "addToNext songList is empty")
        } else {
            QLogEx.playControlLogger.logInfo(TAG, "addToNext songSize = ${songList.size}, autoPlay = $autoPlay")
            // The insert runs on the IO scope, so this method returns before the song list is
            // actually added; the caller's list is handed over without copying and should not be
            // changed afterwards.
            AppScope.launchIO {
                MusicPlayerHelper.getInstance().addSongsToNext(songList, autoPlay)
            }
        }
        MethodCallLogger.logMethodExit(
            VoidReturn,
            "com/tencent/qqmusic/qplayer/core/PlayerManagerImpl",
            "addToNext",
            arrayOf(songList, autoPlay),
            SystemClock.uptimeMillis() - stamp,
            stamp,
            id,
            null,
            null
        )
    }

    fun appendSongToPlaylist(songList: List<SongInfo>): Int {
        // -1 is forwarded as the position argument of the two-argument overload.
        return appendSongToPlaylist(songList, -1)
    }
}
