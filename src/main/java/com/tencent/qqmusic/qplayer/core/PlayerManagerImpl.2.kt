package com.tencent.qqmusic.qplayer.core

import android.os.SystemClock

import androidx.annotation.Keep

import com.tencent.qqmusic.business.userdata.UserDataMaxConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.internal.InternalEvent
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.qplayer.core.voiceplay.TryBlockVoiceManager
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import java.util.Locale

@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface,
    IProgressChangeListener {
    private val TAG = "PlayerManagerImpl"

    companion object {
        private var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null
    }

    private val internalEvent = InternalEvent()

    /**
     * Returns 7 when the stored list is empty. When not playing, list type 5 still goes through
     * playSongs with autoPlay false, while other types only set the list, and 0 is returned. The
     * play mode falls back to 103 when no preference is stored.
     */
    private fun restorePlayList(isPlay: Boolean): Int {
        val songList = playList
        QLogEx.playControlLogger.logDebug(TAG, "restorePlayListAndPlay songList.size = ${songList.size}, isPlay = $isPlay")
        if (songList.isEmpty()) {
            return 7
        }
        val index = restorePlayFocus()
        val playListType = playListType
        QLogEx.playControlLogger.logDebug(TAG, "restorePlayListAndPlay index= $index")
        val playParam = PlayParam(playListType, songList = songList, startIndex = index, playMode = QQPlayerPreferencesNew.instance.getPlayMode(103), autoPlay = isPlay)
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
            val needPlay = PlayStateHelper.isPlayingForUI(internalEvent.getPlayState())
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
            Global.getPlayPosReporter().upLoadPlayList(it)
        }
    }

    override fun addToNext(songInfo: SongInfo?): Int {
        return addToNext(songInfo, false)
    }

    override fun addSongToPlaylist(list: List<SongInfo>) {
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
        SuperQualityManager.instance.cancelExpiredCheck()
        TryBlockVoiceManager.destroy()
        DownloadManager.destroy()
        if (IPCSdkManager.isUseIpc()) {
            ipcPlayerImpl?.release()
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
        PlayerCommandDispatcher.pushCallbackCommand("deleteSongList", DeleteSongListCallback(list))
    }

    override fun clearPlayList() {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        QLogEx.playControlLogger.logWarn(TAG, "[clearPlayList]")
        PlayerCommandDispatcher.pushCallbackCommand("clearPlayList",ClearPlayListCallback)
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
        PlayerCommandDispatcher.pushCallbackCommand("closeVoyageFunction",CloseVoyageFunctionCallback)
    }

    /**
     * Returns false with no VIP info, for a super-VIP user, for a null song, or when the VIP
     * cannot try the profit type mapped from quality. Otherwise the song's play rights decide:
     * try-only songs qualify only for 14 or 15 and never as a digital album, whole-play songs
     * qualify for any other quality.
     */
    override fun canTryOpenQuality(info: SongInfo?, quality: Int,): Boolean {
        val vipInfo: VipInfo? = Global.user().getVipInfo()
        val ret = if (vipInfo == null || vipInfo.isSuperVip || info == null) {
            false
        } else if (!vipInfo.canTryProfitByType(SuperQualityManager.instance.toSongQualityCode(quality))) {
            false
        } else when {
            info.canOnlyPlayTry() -> {
                if (info.isDigitalAlbum_2) false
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
        QLog.info(TAG,"canTryOpenQuality:${info?.songName} ret:$ret superVip:${vipInfo?.isSuperVip}")
        return ret
    }

    override fun enablePlayStuckTrace(enable: Boolean) {
        val instance = MusicPlayerHelper.getInstance()
        instance.enablePlayStuckTrace(enable)
    }

    override fun enableRestoreLastPlay(enable: Boolean) {
        // Runs on the IO scope, so the setting may not be applied yet when this returns.
        AppScope.launchIO(RestoreLastPlayCallback(enable))
    }

    override fun enableMonitor(enable: Boolean) {
        if (IPCSdkManager.isUseIpc()) {
            return
        }
        // The call is dropped with an error log when the player service is not open; it is not
        // queued for later.
        if (QQMusicServiceHelper.isPlayerServiceOpen) {
            QLog.debug(TAG, "enableMonitor:$enable")
            QQMusicServiceHelper.service.enableMonitor(enable)
        } else {
            QLog.error(TAG, "enableMonitor: service null")
        }
    }

    override fun batchFavSongSize(): Int {
        return UserDataMaxConfig.getInstance().batchFavSongNum
    }
}
