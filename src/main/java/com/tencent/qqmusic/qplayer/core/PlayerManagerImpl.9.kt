package com.tencent.qqmusic.qplayer.core

import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.business_common.utils.isExcludedFromReport
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.controller.RemoteControlManager
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.ExcellentQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.GalaxyAlgorithmQualityManager
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicplayerprocess.util.DTSUtil
import com.tencent.qqmusicplayerprocess.util.DolbyUtil

@Keep
class PlayerManagerImpl : PlayerApi, PlayerApiInner, PlayerVisualizerApi, MusicEventHandleInterface, IProgressChangeListener {

    companion object {

        /**
         * Shared across all instances; it decides which Dolby decoder check is used.
         */
        private var useAc4DolbyFormat = false

        /**
         * Shared across all instances; it supplies the metadata interface for remote-control
         * updates.
         */
        private var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null
    }

    /**
     * Guarded by its own monitor; an ordered list, so duplicates are possible unless registration
     * prevents them.
     */
    private val mMediaEventListenerList = mutableListOf<IMediaEventListener>()

    /**
     * Guarded by its own monitor; a set, so each listener is held at most once.
     */
    private val mProgressChangeListenerSet = mutableSetOf<IProgressChangeListener>()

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
        return if (Global.isDtsxCheckEnabled()) {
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
                mainSpecialNeedInterface?.metaDataInterface,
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
                    QualityManage.notifyCurrentSongChangeQuality()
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
                        qualityManage.notifyCurrentSongChangeQuality()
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
                        Global.getPlayReportManager().reportAlbumSong(id, albumId, null)
                    } else {
                        val id = newSong.songId.toString()
                        Global.getPlayReportManager().reportSong(id, 2, null)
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
                    val handled = Global.getPlayErrorHandler().handlePlayError(code, subcode)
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
}
