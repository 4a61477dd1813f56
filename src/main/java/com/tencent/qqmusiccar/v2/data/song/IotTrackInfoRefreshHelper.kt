/*
 * Turns callback-based track and song lookups into suspend functions with suspendCoroutine. Each
 * query function suspends until its listener reports either success, which resumes with the
 * results as a list, or an error, which resumes by throwing a RuntimeException. The
 * getIotTrackInfo and update wrappers catch any exception, log it and return an empty list, so an
 * empty result can also mean the lookup failed. getIotTrackInfo also attaches SDK song info to
 * each track by matching ids.
 */
package com.tencent.qqmusiccar.v2.data.song

import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo as SdkSongInfo
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson.IotTrack
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 刷新车载歌曲信息
 */
object IotTrackInfoRefreshHelper {

    private const val TAG = "IotTrackInfoRefreshHelper"

    /**
     * 获取车载歌曲信息
     * @param ids 歌曲id列表
     * @param refresh 是否刷新
     */
    @JvmStatic
    suspend fun getIotTrackInfo(
        ids: List<String>,
        refresh: Boolean = false
    ): List<IotTrack> {
        return try {
            val iotTrackArray = queryIotTrackInfo(ids, refresh)
            // fillSdkSongInfoMap fills this map keyed by track id, and a track whose id has no
            // entry gets a null sdkSongInfo.
            val iotTrackMap: HashMap<Long, SdkSongInfo> = HashMap()
            IotTrackInfoQuery.fillSdkSongInfoMap(iotTrackArray, iotTrackMap)
            iotTrackArray.forEach {
                it.sdkSongInfo = iotTrackMap[it.id]
            }
            // The same track objects are returned, now carrying the SDK info set on them above.
            iotTrackArray
        } catch (e: Exception) {
            MLog.w(TAG, "getIotTrackInfo exception.", e)
            emptyList()
        }
    }

    @JvmStatic
    suspend fun queryIotTrackInfo(
        iotIds: List<String>,
        refresh: Boolean,
    ): List<IotTrack> = suspendCoroutine {
        // suspendCoroutine does not react to cancellation, so the caller stays suspended until one
        // of the two listener callbacks runs, and a second callback on the same continuation would
        // throw.
        IotTrackInfoQuery.queryIotTrackInfoArray(
            iotIds,
            false,
            object : IotTrackInfoQuery.IotTrackInfoQueryArrayListener {
                override fun onIotTrackInfoArray(iotTracks: Array<out IotTrack>) {
                    it.resume(iotTracks.toList())
                }

                override fun onError() {
                    it.resumeWithException(RuntimeException("[updateSongInfoWithIotTrackInfo] exception."))
                }
            },
            SongQueryExtraInfo.createDefault()
        )
    }

    /**
     * 使用车载歌曲信息更新歌曲信息
     */
    @JvmStatic
    suspend fun updateSongInfoGsonWithIotTrackInfo(songs: List<String>): List<SongInfoGson> {
        // Catches the RuntimeException raised from the listener's onError as well as any other
        // failure during the query.
        return try {
            querySongInfoGsons(songs)
        } catch (e: Exception) {
            MLog.w(TAG, "[updateSongInfoGsonWithIotTrackInfo] exception.", e)
            emptyList()
        }
    }

    @JvmStatic
    suspend fun querySongInfoGsons(songs: List<String>): List<SongInfoGson> = suspendCoroutine {
        // Uses the same callback-to-suspend bridging as queryIotTrackInfo, here for SongInfoGson
        // results from IotTrackInfoGsonQuery.
        IotTrackInfoGsonQuery.querySongInfoGsonArray(
            songs,
            false,
            object : IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener {
                override fun onSongInfoArray(songInfoGsonArray: Array<out SongInfoGson>) {
                    it.resume(songInfoGsonArray.toList())
                }

                override fun onError() {
                    it.resumeWithException(RuntimeException("[updateSongInfoWithIotTrackInfo] exception."))
                }
            },
            SongQueryExtraInfo.createDefault()
        )
    }

    /**
     * 使用车载歌曲信息更新歌曲信息
     */
    @JvmStatic
    suspend fun updateSongInfoWithIotTrackInfo(songs: List<String>): List<SongInfo> {
        return try {
            querySongInfos(songs)
        } catch (e: Exception) {
            MLog.w(TAG, "[updateSongInfoWithIotTrackInfo] exception.", e)
            emptyList()
        }
    }

    @JvmStatic
    suspend fun querySongInfos(songs: List<String>): List<SongInfo> = suspendCoroutine {
        IotTrackInfoQuery.getSongInfoByMids(
            songs,
            false,
            object : SongInfoQuery.SongInfoQueryArrayListener {
                override fun onError() {
                    it.resumeWithException(RuntimeException("[updateSongInfoWithIotTrackInfo] exception."))
                }

                override fun onSuccess(songInfoArray: Array<out SdkSongInfo>) {
                    // Each SDK SongInfo is converted with toPlayerSongInfo, so callers receive the
                    // player-process SongInfo model rather than the SDK one.
                    it.resume(songInfoArray.map { song -> song.toPlayerSongInfo() })
                }
            },
            SongQueryExtraInfo.createDefault()
        )
    }
}
