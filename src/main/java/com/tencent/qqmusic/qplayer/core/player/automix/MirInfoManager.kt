/*
 * Supplies auto-mix data (BPM plus cue cut and entry points) for a current/next song pair through
 * IMirInfoInterface. loadMirInfo converts both SongInfomation values to SongInfo and checks them.
 * It then answers from an in-memory cache keyed by song id, or fetches through the open API and
 * parses each track's JSON with mapToAutoMixMirInfo. Parsed results are stored under lock and
 * reported through the listener as loaded or unavailable.
 */
package com.tencent.qqmusic.qplayer.core.player.automix

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.song.TrackExtraInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.supersound.automix.AutoMixMirInfo
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.QQMusicBeatInfoGson
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.QQMusicCuePointInfoGson
import com.tencent.qqmusicsdk.player.playermanager.IMirInfoInterface
import com.tencent.qqmusicsdk.protocol.SongInfomation

object MirInfoManager : IMirInfoInterface {

    private const val TAG = "MirInfoManager"

    /**
     * AutoMixMirInfo cache, keyed by song id
     */
    private val mirInfoCache = HashMap<String, AutoMixMirInfo>()

    // 本地锁
    private val lock = Object()

    /**
     * Stops with only a log line, and no listener call, when either song fails to convert, cannot
     * play whole, cannot play, or when both share a song id, so callers must not wait on a
     * callback in those cases.
     */
    override fun loadMirInfo(
        curSongInfomation: SongInfomation,
        nextSongInfomation: SongInfomation,
        listener: IMirInfoInterface.OnMirInfoLoadListener
    ) {
        val curSongInfo = MusicPlayerHelper.getInstance().toSongInfo(curSongInfomation) ?: run {
            QLog.info(TAG, "loadMirInfo curSongInfo is null")
            return
        }
        if (!curSongInfo.canPlayWhole()) {
            QLog.info(TAG, "loadMirInfo can not playWhole ignore songName = ${curSongInfo.songName}, songId = ${curSongInfo.songId}")
            return
        }

        val nextSongInfo = MusicPlayerHelper.getInstance().toSongInfo(nextSongInfomation) ?: run {
            QLog.info(TAG, "loadMirInfo nextSongInfo is null")
            return
        }
        if (!nextSongInfo.canPlayWhole()) {
            QLog.info(TAG, "loadMirInfo can not playWhole ignore songName = ${nextSongInfo.songName}, songId = ${nextSongInfo.songId}")
            return
        }

        if (curSongInfo.songId == nextSongInfo.songId) {
            QLog.info(TAG, "loadAutoMixMirInfo same song ignore")
            return
        }

        if (!curSongInfo.canPlay() || !nextSongInfo.canPlay()) {
            QLog.info(TAG, "loadAutoMixMirInfo can not play ignore")
            return
        }

        // Cache reads here are synchronized on lock, like writes in the response callback;
        // a hit needs entries for both songs.
        val curMirInfo = synchronized(lock) { mirInfoCache[curSongInfo.songId.toString()] }
        val nextMirInfo = synchronized(lock) { mirInfoCache[nextSongInfo.songId.toString()] }

        // If only one song is cached, both ids are fetched again rather than just the missing one.
        if (curMirInfo != null && nextMirInfo != null) {
            QLog.info(TAG, "loadAutoMixMirInfo cache hit")
            listener.onMirInfoLoaded(curSongInfomation, curMirInfo, nextSongInfomation, nextMirInfo)
            return
        }

        val songInfos = listOf(curSongInfomation.songId, nextSongInfomation.songId)
        // Each song that parses is cached even when the other fails, so a later request may hit
        // for one song and still refetch the pair.
        Global.getOpenApi().fetchMirInfo(songInfos) { response ->
            val newCurMirInfo = response.data.mapToAutoMixMirInfo(curSongInfo)
            val newNextMirInfo = response.data.mapToAutoMixMirInfo(nextSongInfo)
            synchronized(lock) {
                newCurMirInfo?.let {
                    mirInfoCache[curSongInfo.songId.toString()] = it
                }
                newNextMirInfo?.let {
                    mirInfoCache[nextSongInfo.songId.toString()] = it
                }
            }
            // Success needs both results non-null; one failed parse turns the whole pair into
            // onMirInfoUnavailable.
            if (newNextMirInfo != null && newCurMirInfo != null) {
                QLog.info(TAG, "loadAutoMixMirInfo success")
                listener.onMirInfoLoaded(curSongInfomation, newCurMirInfo, nextSongInfomation, newNextMirInfo)
            } else {
                QLog.info(TAG, "mapToAutoMixMirInfo failed")
                listener.onMirInfoUnavailable(curSongInfomation, nextSongInfomation)
            }
        }
    }

    /**
     * Returns null at the first missing piece: no entry for the song id (looked up as an Int key),
     * unparseable bpm or cut JSON, an empty cue list, or a non-positive BPM.
     */
    private fun Map<Int, TrackExtraInfo>?.mapToAutoMixMirInfo(songInfo: SongInfo): AutoMixMirInfo? {
        val info = this?.get(songInfo.songId.toInt()) ?: let {
            QLog.info(TAG, "mapToAutoMixMirInfo trackExtraInfo is null")
            return null
        }
        val bmpInfo = GsonHelper.safeFromJsonString(info.bpmInfo, QQMusicBeatInfoGson::class.java) ?: let {
            QLog.info(TAG, "mapToAutoMixMirInfo bmpInfo is null")
            return null
        }
        val cutInfo = GsonHelper.safeFromJsonString(info.cutInfo, QQMusicCuePointInfoGson::class.java) ?: let {
            QLog.info(TAG, "mapToAutoMixMirInfo cutInfo is null")
            return null
        }
        // takeUnless turns an empty list into null, so the elvis branch handles empty and missing
        // alike.
        val cueCutList = cutInfo.cueCutList.takeUnless { it == null || it.isEmpty() } ?: let {
            QLog.info(TAG, "mapToAutoMixMirInfo cueCutList is null or empty")
            return null
        }
        val cueEntryList = cutInfo.cueEntryList.takeUnless { it == null || it.isEmpty() } ?: let {
            QLog.info(TAG, "mapToAutoMixMirInfo cueEntryList is null or empty")
            return null
        }

        return AutoMixMirInfo(
            bmpInfo.bpmValue.takeIf { it > 0 } ?: run {
                QLog.info(TAG, "mapToAutoMixMirInfo bmpValue is less than or equal to 0")
                return null
            },
            cueCutList,
            cueEntryList
        )
    }
}
