/*
 * Resolves a playable URL for a song and hands the outcome to the one registered
 * SongQueryListener. For most songs, startSongQuery launches an IO coroutine that runs startTask.
 * startTask takes song info from the cache or a blocking query, merges it with the caller's song,
 * refreshes the playlist when playback-relevant fields changed, and picks a vocal-accompaniment or
 * regular URL. notifyResult then reports either the URL info or an error code with a module value.
 * Normal queries and preloads keep separate jobs, and each new call cancels only the previous job
 * of its own kind.
 */
package com.tencent.qqmusic.qplayer.core.player.songurlquery

import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.mergeFrom
import com.tencent.qqmusic.openapisdk.core.exception.SdkServerException
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.AudioConfig
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.OnlineMusicInfo
import com.tencent.qqmusic.qplayer.core.player.SongInfoQueryKt
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.PlayerVocalAccompanyAdjustImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

internal object SongQueryManager {

    private const val TAG = "SongQueryManager"

    /**
     * Shared by both jobs and read only when a result is delivered. If it is null at that point,
     * notifyResult logs and drops the result, so setListener must come before queries finish.
     */
    private var listener: SongQueryListener? = null

    /**
     * Holds the last non-preload query. A new normal query cancels it, but a preload never touches
     * it, and preloadJob is handled the same way in reverse.
     */
    private var queryJob: Job? = null
    private var preloadJob: Job? = null

    fun setListener(
        listener: SongQueryListener?
    ) {
        SongQueryManager.listener = listener
    }

    fun startSongQuery(
        song: SongInfo,
        trackerTag: String?,
        bitRate: Int,
        isPreLoad: Boolean,
        isRetry: Boolean = false
    ) {
        // Songs flagged isWeiYunOuterSong are answered on the calling thread without any query. A
        // non-empty weiYunUrl is passed straight through with quality 64. Otherwise the listener
        // gets error 72 with module 72 and an empty trackerTag.
        if (song.isWeiYunOuterSong) {
            if (!song.weiYunUrl().isNullOrEmpty()) {
                listener?.run {
                    val onlineMusicInfo =
                        OnlineMusicInfo(
                            song.weiYunUrl(),
                            "",
                            64
                        )
                    onOnlineMusicInfoResult(song, onlineMusicInfo)
                }
            } else {
                listener?.run {
                    onSongUrlResult(
                        song,
                        "",
                        bitRate,
                        72,
                        isPreLoad,
                        72
                    )
                }
            }
            return
        }

        // Unlike the normal path, the preload branch does not check isActive after startTask
        // before notifying.
        if (isPreLoad) {
            preloadJob?.cancel()
            preloadJob = AppScope.launchIO {
                val (resultSong, onlineMusicInfo, errCodePair) = startTask(song, bitRate, true, isRetry)
                notifyResult(resultSong, onlineMusicInfo, errCodePair, song, trackerTag.orEmpty(), bitRate, isPreLoad)
            }
        } else {
            MLog.i(TAG, "startSongQuery before songName = ${song.songName}")
            queryJob?.cancel()
            queryJob = AppScope.launchIO {
                val (resultSong, onlineMusicInfo, errCodePair) = startTask(song, bitRate, false, isRetry)
                // startTask blocks and does not watch for cancellation itself. Checking afterwards
                // drops the result of a query that a newer startSongQuery call has already
                // replaced.
                if (this.isActive) {
                    MLog.i(TAG, "startSongQuery after songName = ${song.songName} is active and notify")
                    notifyResult(resultSong, onlineMusicInfo, errCodePair, song, trackerTag.orEmpty(), bitRate, isPreLoad)
                } else {
                    MLog.i(TAG, "startSongQuery after songName = ${song.songName} is not active")
                }
            }
        }
    }

    fun clearListener() {
        listener = null
    }

    /**
     * When vocal accompaniment may be returned, the accompaniment URL and key are used with
     * quality 640. Otherwise the choice is left to AudioConfig for the requested bitRate.
     */
    private fun getOnlineMusicInfoWithIntercept(songInfo: SongInfo, bitRate: Int): OnlineMusicInfo? {
        val canReturnVocalUrl = canReturnVocalAccompanyUrl(songInfo)
        QLog.info(
            TAG, "getOnlineMusicInfoWithIntercept songName = ${songInfo.songName}, " +
                "songId = ${songInfo.songId}, bitRate:$bitRate " + "canReturnVocalAccompanyUrl = $canReturnVocalUrl"
        )
        return if (canReturnVocalUrl) {
            // 如果可以返回人声伴奏的url并且能播放人声伴奏
            OnlineMusicInfo(songInfo.songPlayUrlAccom, songInfo.songEKeyAccom, 640)
        } else {
            AudioConfig.getOnlineMusicInfo(
                songInfo,
                bitRate,
                true
            )
        }
    }

    /**
     * Server codes arrive offset by 1000000, so 1140002 counts as a token error, but only if the
     * song carries a token.
     */
    private fun isSongTokenError(songInfo: SongInfo, code: Int): Boolean {
        return !songInfo.songToken.isNullOrEmpty() && (code - 1000000) == 140002
    }

    private fun isUnavailableCode(code: Int): Boolean {
        // With the same offset, 999999 is the unavailable code.
        return (code - 1000000) == -1
    }

    /**
     * 仅当返回的songInfo字段影响播放器判断时为true
     */
    private fun isSongChanged(oldInfo: SongInfo?, newInfo: SongInfo?): Boolean {
        // Only these five fields count. Null on both sides compares equal, while null against a
        // value counts as a change.
        return !(
            oldInfo?.canPlayTry() == newInfo?.canPlayTry() &&
                oldInfo?.canPlayWhole() == newInfo?.canPlayWhole() &&
                oldInfo?.hasQualityGalaxy() == newInfo?.hasQualityGalaxy() &&
                oldInfo?.hasQualityExcellent() == newInfo?.hasQualityExcellent() &&
                oldInfo?.action?.switchInfo == newInfo?.action?.switchInfo
            )
    }

    private fun startTask(
        songInfo: SongInfo,
        bitRate: Int,
        isPreLoad: Boolean,
        isRetry: Boolean
    ): Triple<SongInfo?, OnlineMusicInfo?, Pair<Int, Int>> {
        MLog.i(TAG, "startTask songName = ${songInfo.songName}, isPreLoad = $isPreLoad")
        // The pair is (error code, module). (0, 0) means no specific error, and notifyResult then
        // derives a code from the song and network state.
        var errCodePair = Pair(0, 0)
        var songInfo1: SongInfo? = null
        var hitCache = true
        try {
            // The cache is consulted only when the song has no songToken, so songs with a token
            // are always queried.
            songInfo1 = if (TextUtils.isEmpty(songInfo.songToken)) {
                SongUrlManager.getCachedSongInfo(songInfo)
            } else {
                null
            }
            if (songInfo1 == null) {
                songInfo1 = SongInfoQueryKt.blockQuerySongInfo(
                    songInfo,
                    songInfo.songToken,
                    !isPreLoad
                )
                hitCache = false
            }
            // Fills the queried info with data from the caller's song.
            songInfo1?.mergeFrom(songInfo)
        } catch (e: SdkServerException) {
            // A token error maps to (64, 64). The unavailable code maps to (0, 0), leaving the
            // final code to notifyResult. Any other exception type keeps (0, 0), and songInfo1
            // stays null unless the failure came after the query.
            errCodePair = when {
                isSongTokenError(songInfo, e.errCode) -> Pair(64, 64)

                isUnavailableCode(e.errCode) -> Pair(0, 0)

                // The second value keeps the server code, which already carries the 1000000 offset,
                // and it is passed on as the module argument.
                e.code == 2 -> Pair(72, e.errCode)
                e.code == 3 -> Pair(73, 73)
                else -> Pair(0, 70)
            }
            MLog.e(TAG, "[startTask] SdkServerException codePair = $errCodePair", e)
        } catch (e: Exception) {
            MLog.e(TAG, "[startTask] exception.", e)
        }

        // Playlist refresh is limited to token-less songs and compares the caller's song against
        // the queried one.
        if (TextUtils.isEmpty(songInfo.songToken)) {
            refreshSong(songInfo, songInfo1)
        }
        // The limit-free event is sent only for non-preload queries whose queried action has a
        // non-null scene.
        songInfo1?.action?.scene?.takeIf {
            !isPreLoad
        }?.run {
            songInfo1?.let {
                updatePlayLimitFree(it)
            }
        }
        val onlineMusicInfo = if (songInfo1 != null) {
            // On a retry, the local file path and download fields come from the caller's song
            // rather than from the query result.
            if (isRetry) {
                songInfo1.filePath = songInfo.filePath
                songInfo1.downloadQuality = songInfo.downloadQuality
                songInfo1.canDownloadGrade = songInfo.canDownloadGrade
            }
            getOnlineMusicInfoWithIntercept(songInfo1, bitRate).apply {
                MLog.i(TAG, "onHandleUrl, blocking get hitCache:$hitCache  url = $this")
            }
        } else {
            // Without queried info, the URL is worked out from the caller's song, and the triple
            // still carries a null song.
            getOnlineMusicInfoWithIntercept(songInfo, bitRate).apply {
                MLog.e(TAG, "onHandleUrl, blocking get null, onlineMusicInfo: $this")
            }
        }
        return Triple(songInfo1, onlineMusicInfo, errCodePair)
    }

    private fun refreshSong(
        oldSong: SongInfo?,
        songInfo: SongInfo?
    ) {
        // The current playlist entry is replaced with the queried song. A song-change notification
        // is sent only when that song is the one currently playing, matched by songId.
        if (songInfo != null && isSongChanged(oldSong, songInfo)) {
            val oldSwitchInfo = oldSong?.action?.switchInfo
            val newSwitchInfo = songInfo.action?.switchInfo
            val songName = songInfo.songName
            val oldMark = oldSong?.songMark
            val newMark = songInfo.songMark
            MLog.w(
                TAG,
                "[refreshSong] need update Song: $songName oldSwitch:$oldSwitchInfo oldMark:$oldMark newSwitch:$newSwitchInfo newMark:$newMark "
            )
            val helper = MusicPlayerHelper.getInstance()
            helper.updateSongAndInformationInPlayList(listOf(songInfo), 0)
            helper.getCurrentSong()?.let {
                if (songInfo.songId == it.songId) {
                    helper.notifySongChange()
                }
            }
        }
    }

    private fun notifyResult(
        querySong: SongInfo?,
        onlineMusicInfo: OnlineMusicInfo?,
        errCodePair: Pair<Int, Int>?,
        songInfo: SongInfo,
        trackerTag: String,
        bitRate: Int,
        isPreLoad: Boolean
    ) {
        val errCode = errCodePair?.first ?: 0
        val module = errCodePair?.second ?: 0
        listener?.let {
            // Success depends on the queried song being non-null, not on the URL, so the listener
            // may receive a null onlineMusicInfo.
            if (querySong != null) {
                it.onOnlineMusicInfoResult(querySong, onlineMusicInfo)
            } else {
                // Example: the unavailable code gives (0, 0). A playable song with a network then
                // reports 62, without a network 5, and a song that cannot play reports 12.
                val errCodeFinal = if (errCode == 0) {
                    if (!songInfo.canPlay()) {
                        12
                    } else if (ApnManager.isNetworkAvailable()) {
                        62
                    } else {
                        5
                    }
                } else {
                    errCode
                }

                MLog.e(TAG, "url is null ${songInfo.songName}, err:$errCodeFinal")
                it.onSongUrlResult(songInfo, trackerTag, bitRate, errCodeFinal, isPreLoad, module)
            }
        } ?: MLog.e(TAG, "mListener == null")
    }

    /**
     * Bits are checked in a fixed order: 0x01 gives 0, 0x08 gives 3, 0x20 gives 5. A mask of 0x28
     * therefore yields 3. A missing action, a scene of 0 or less, a null mask, or no matching bit
     * all send scene 0 and strategy 0 and return.
     */
    fun updatePlayLimitFree(querySong: SongInfo) {
        val action = querySong.action
        val strategy = action?.strategyMask?.let { strategy ->
            if (strategy and 0x01 != 0) {
                0
            } else if (strategy and 0x08 != 0) {
                3
            } else if (strategy and 0x20 != 0) {
                5
            } else null
        }.takeIf {
            action != null && (action.scene ?: 0) > 0 && action.strategyMask != null
        } ?: kotlin.run {
            Global.getPlayerModuleApi().updatePlayEvent("API_EVENT_PLAY_LIMIT_FREE", Bundle().apply {
                putInt("freeScene", 0)
                putInt("freeStrategy", 0)
            })
            return
        }
        // Reached only with a matched strategy and a scene above 0.
        strategy.let {
            val bundle = Bundle()
            bundle.putInt("freeScene", action?.scene ?: 0)
            bundle.putInt("freeStrategy", it)
            Global.getPlayerModuleApi().updatePlayEvent("API_EVENT_PLAY_LIMIT_FREE", bundle)
            MLog.i(
                TAG,
                "updatePlayEvent API_EVENT_PLAY_LIMIT_FREE scene:${action?.scene} strategy:$it"
            )
        }
    }

    /**
     * A pending disable is consumed here: accompaniment is switched off, the pending flag is
     * cleared, and this query falls back to the regular URL.
     */
    private fun canReturnVocalAccompanyUrl(songInfo: SongInfo): Boolean {
        if (songInfo.isWeiYunOuterSong) {
            QLog.info(TAG, "canReturnVocalAccompanyUrl isWeiYunOuterSong disable")
            return false
        }
        val vocalAccompanyAdjust = PlayerVocalAccompanyAdjustImpl.getInstance()
        return if (vocalAccompanyAdjust.isVocalAccompanyOpened) {
            if (vocalAccompanyAdjust.isDisablePending()) {
                QLog.info(TAG, "canReturnVocalAccompanyUrl isPendingDisable")
                vocalAccompanyAdjust.setVocalAccompanyStatus(enabled = false)
                vocalAccompanyAdjust.setPendingDisable(disable = false)
                false
            } else {
                songInfo.hasLinkVocalAccompany()
                    .also {
                        QLog.info(TAG, "canReturnVocalAccompanyUrl hasLinkVocalAccompany = $it")
                    }
            }
        } else {
            QLog.info(TAG, "canReturnVocalAccompanyUrl isVocalAccompany disable")
            false
        }
    }
}
