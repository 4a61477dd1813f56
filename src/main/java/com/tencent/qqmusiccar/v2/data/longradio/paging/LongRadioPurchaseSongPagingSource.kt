/*
 * Pages through the long-radio songs the user has bought for one radio id, keyed by a string page
 * token. Each load asks the mine repository for one page of song ids. It then turns those ids into
 * full SongInfo objects through a callback-based track query, wrapped as a suspend call and run on
 * the IO dispatcher. The repository's next-page token drives forward paging, and failures become
 * LoadResult.Error.
 */
package com.tencent.qqmusiccar.v2.data.longradio.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.tencent.qqmusic.business.song.SongKey
import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.business.song.query.SongQueryExtraInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.song.IotTrackInfoQuery
import com.tencent.qqmusic.openapisdk.model.SongInfo

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LongRadioPurchaseSongPagingSource(
    private var mineRepository: IMineRepository,
    private var radioId: Long
) : PagingSource<String, SongInfo>() {

    // Resolves the given song ids to full SongInfo objects; resumes with an empty list on failure
    private suspend fun getSongInfoList(list: List<Long>): ArrayList<SongInfo> = suspendCoroutine { continuation ->
        val songList = list.map { SongKey(it, 2) }
        IotTrackInfoQuery.getSongInfoBySongKeys(
            songList,
            false,
            object : SongInfoQuery.SongInfoQueryArrayListener {
                override fun onSuccess(songInfoArray: Array<out SongInfo>) {
                    // An empty success array takes the same path as a failure, and each branch
                    // resumes the continuation exactly once.
                    if (songInfoArray.isEmpty()) onError() else{
                        continuation.resume(arrayListOf(*songInfoArray))
                    }
                }

                override fun onError() {
                    continuation.resume(arrayListOf())
                }
            },
            SongQueryExtraInfo.createDefault()
        )
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, SongInfo> {
        MLog.i("LongRadioPurchaseSongPagingSource", "load params.key = " + params.key.toString())
        return try {
            // A null key means the first load or a refresh, which starts from page token "1".
            val key = params.key ?: "1"
            val musicList = mineRepository.fetchLongRadioPurchaseSongs(key, radioId)
            var songInfos = arrayListOf<SongInfo>()
            // Ids are resolved only for a successful, non-empty page; otherwise songInfos stays
            // empty, so a successful empty page still yields a Page.
            if (musicList.isSuccess() && musicList.songs?.isNotEmpty() == true) {
                songInfos = withContext(Dispatchers.IO) {
                    getSongInfoList(musicList.songs!!.map { it.ID })
                }
            }
            if (musicList.isSuccess()) {
                MLog.d("LongRadioPurchaseSongPagingSource", "get ${musicList.songs?.size} with ${songInfos.size} results list with $key")
                // A blank next token becomes null, which ends paging; the previous key is always
                // null, so paging only moves forward.
                LoadResult.Page(
                    songInfos,
                    musicList.nextPageToken.ifBlank { null },
                    null
                )
            } else {
                LoadResult.Error(Throwable(musicList.customErrorMsg))
            }
        } catch (e: Exception) {
            LoadResult.Error(Throwable(e))
        }
    }

    /**
     * Returning null makes every refresh restart from page "1".
     */
    override fun getRefreshKey(state: PagingState<String, SongInfo>): String? {
        return null
    }

    companion object
}
