package com.tencent.qqmusic.qplayer.core

import android.os.SystemClock
import android.text.format.DateUtils
import androidx.annotation.Keep
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.impl.PlayerVisualizerImpl
import com.tencent.qqmusic.qplayer.core.player.MusicEventHandleInterface
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator

/**
 * Kept by name for reflection or shrinking rules. Visualizer calls are forwarded to the injected
 * api, which defaults to a new PlayerVisualizerImpl per instance.
 */
@Keep
class PlayerManagerImpl(
    api: PlayerVisualizerApi = PlayerVisualizerImpl(),
) : PlayerApi, PlayerApiInner, PlayerVisualizerApi by api,
    MusicEventHandleInterface,
    IProgressChangeListener {

    companion object {
        private const val TAG = "PlayerManagerImpl"

        private const val RETURN_CODE_FAIL_FOR_URL_NULL = -600L

        /**
        获取播放器主 SDKSNI
         */
        @JvmStatic
        var mainSpecialNeedInterface: ISDKSpecialNeedInterface? = null
            get() = field
            set(value) {
                field = value
            }

        /**
         * 是否开启杜比格式
         */
        @JvmStatic
        var useAc4DolbyFormat: Boolean = false
            get() = field
            /**
             * These flags are readable everywhere but writable only from inside this class.
             */
            private set

        @JvmStatic
        var enableBluetooth: Boolean = false
            get() =field
            private set

        /**
         * SDK层默认状态下为false
         */
        @JvmStatic
        var enableCallState: Boolean = false
            get() = field
            private set
    }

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
            var duration = songInfo.duration().times(DateUtils.SECOND_IN_MILLIS)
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
            if (songInfo.duration() * 1000L in 500L..seekPosition) {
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
    override fun setPlayList(songList: MutableList<SongInfo>, index: Int): Int {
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

    override fun setPlayList(
        songList: MutableList<SongInfo>,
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
    override fun playSongs(songList: MutableList<SongInfo>, index: Int): Int{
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

    override fun playPos(position: Int): Int {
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

    override fun addToNext(songList: MutableList<SongInfo>, autoPlay: Boolean) {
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
                MusicPlayerHelper.getInstance().addToNext(songList, autoPlay)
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

    override fun appendSongToPlaylist(songList: MutableList<SongInfo>): Int {
        // -1 is forwarded as the position argument of the two-argument overload.
        return appendSongToPlaylist(songList, -1)
    }
}
