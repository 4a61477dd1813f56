/*
 * Wraps the music open-API song queries in coroutine helpers. They look up song details by numeric
 * id or by mid in 50-item slices fetched one after another, page through a folder's songs until no
 * more pages remain, refresh existing song objects in parallel batches, and read an id/uin pair
 * from a database cursor. The JvmStatic wrappers let Java callers use these helpers: they launch
 * on the app IO scope and pass the merged list to a CommonSongListCallback. getAllSong feeds each
 * response's more-key into the next page call. refreshSongList blocks its thread until every
 * parallel batch finishes, then hands the input and fetched lists to syncSongInfoList.
 */
package com.tencent.qqmusiccar.v3.network

import android.database.Cursor
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.syncSongInfoList
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.extensions.withIO
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.SurroundSoundCollectSongTable
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object OpenApiSDKHelper {
    /**
     * Slice size for the id and mid lookups; for example, 120 ids become the slices [0,50),
     * [50,100) and [100,120).
     */
    private const val SONG_CHUNK_SIZE = 50

    // Fetches fresh song info in parallel batches of 100 songs.
    private suspend fun refreshSongListLite(
        scope: CoroutineScope,
        needRefreshSongs: List<SongInfo>
    ): List<SongInfo> {
        val chunks = mutableListOf<Deferred<List<SongInfo>>>()
        val chunkIds = needRefreshSongs.chunked(100)
        for (chunk in chunkIds) {
            val deferred = scope.async(Dispatchers.IO) {
                // Turns the callback API into a suspending call that resumes with the response the
                // callback delivers.
                val response = suspendCoroutine { continuation ->
                    Global.getOpenApi().fetchSongInfos(chunk) { data ->
                        continuation.resume(data)
                    }
                }
                // If a batch fails, its original songs are returned unchanged, so a failed batch
                // never drops songs from the merged result.
                return@async if (!response.isSuccess) {
                    MLog.e("OpenApiSDKHelper", "[fetchSongInfoListWithUrl] fetchSongInfoList failed:$response")
                    chunk
                } else {
                    response.data ?: emptyList()
                }
            }
            chunks += deferred
        }

        // awaitAll returns results in the order the batches were started, so the output follows
        // the input's batch order; if any batch throws, awaitAll rethrows.
        return chunks.awaitAll().flatten()
    }

    @JvmStatic
    fun getSongListByIdInJava(ids: List<Long>?, callback: CommonSongListCallback) {
        AppScope.instance.launchIO {
            // A null id list still calls onSongsLoaded, with an empty list, rather than skipping
            // the callback.
            val list = ids?.let { getSongListById(it) } ?: emptyList()
            callback.onSongsLoaded(list)
        }
    }

    @JvmStatic
    fun getSongListByMidInJava(mids: List<String>?, callback: CommonSongListCallback) {
        AppScope.instance.launchIO {
            val list = mids?.let { getSongListByMid(it) } ?: emptyList()
            callback.onSongsLoaded(list)
        }
    }

    /**
     * apiCall receives the response callback and the current more-key, which is null for the first
     * page. Each run ends in either onError or onSongsLoaded, never both: the first failed page
     * stops the loop and discards the songs collected so far.
     */
    fun getAllSong(apiCall: ((OpenApiResponse<List<SongInfo>>) -> Unit, Any?) -> Unit, callback: CommonSongListCallback) {
        AppScope.instance.launchIO {
            val allSongs = mutableListOf<SongInfo>()
            var moreKey: Any? = null
            // Seeded with customHasMore set to true so the loop always makes at least one request.
            var songListResponseTrans = SongListResponseTrans().apply { customHasMore = true }
            while (songListResponseTrans.customHasMore) {
                songListResponseTrans = EdgeUtils.callApiSuspend<List<SongInfo>, SongListResponseTrans>({
                    apiCall.invoke(it, moreKey)
                }, { resp -> SongListResponseTrans().apply { songList = resp } }, SongListResponseTrans::class.java)
                // The more-key is read before the success check; if the page failed, the loop
                // breaks before the key is used.
                moreKey = songListResponseTrans.customMoreKey
                if (!songListResponseTrans.isSuccess()) {
                    callback.onError(songListResponseTrans.customCode, songListResponseTrans.customErrorMsg)
                    break
                } else {
                    allSongs.addAll(songListResponseTrans.songList)
                }
            }
            if (songListResponseTrans.isSuccess()) {
                callback.onSongsLoaded(allSongs)
            }
        }
    }

    fun getMyFavSong(callback: CommonSongListCallback) {
        getAllSong({ function, obj ->
            OpenApiSDK.getOpenApi().fetchFolderSongPage(obj as? String ?: "", 300, function)
        }, callback)
    }

    fun getSingleSongById(id: Long, callback: (SongInfo?) -> Unit) {
        val ids = listOf(id)
        OpenApiSDK.getOpenApi().fetchSongInfoBatch(ids, null) {
            if (it.isSuccess) {
                // Only the first entry is used; null or empty data passes null to the callback.
                val song = it.data?.firstOrNull()
                callback(song)
            } else {
                MLog.e("OpenApiSDKHelper", "getSingleSongById failed:${it.errorMsg}")
                callback(null)
            }
        }
    }

    suspend fun getSongListById(list: List<Long>): List<SongInfo> {
        return withIO {
            val songList = arrayListOf<SongInfo>()
            var endIndex = 0
            for (i in list.indices step SONG_CHUNK_SIZE) {
                endIndex = i + SONG_CHUNK_SIZE
                // The last slice's end is clamped to the list size. Each slice's request waits for
                // the previous one to finish.
                val ids = list.subList(i, if (endIndex > list.size) list.size else endIndex)
                val tsongList = EdgeUtils.callApiSuspend<List<SongInfo>, SongListResponseTrans>({ OpenApiSDK.getOpenApi().fetchSongInfoBatch(ids, null, it) }, { data -> SongListResponseTrans(data) }, SongListResponseTrans::class.java)
                songList.addAll(tsongList.songList)
            }

            songList
        }
    }

    suspend fun getSongListByMid(list: List<String>): List<SongInfo> {
        return withIO {
            val songList = mutableListOf<SongInfo>()
            var endIndex = 0
            for (i in list.indices step SONG_CHUNK_SIZE) {
                endIndex = i + SONG_CHUNK_SIZE
                val ids = list.subList(i, if (endIndex > list.size) list.size else endIndex)
                // Same slicing as getSongListById, but the keys go in the mid argument and the id
                // argument is null.
                val tsongList = EdgeUtils.callApiSuspend<List<SongInfo>, SongListResponseTrans>({ OpenApiSDK.getOpenApi().fetchSongInfoBatch(null, ids, it) }, { data -> SongListResponseTrans(data) }, SongListResponseTrans::class.java)
                songList.addAll(tsongList.songList)
            }

            songList
        }
    }

    suspend fun refreshSongList(needRefreshSongs: List<SongInfo>): List<SongInfo> {
        return try {
            // runBlocking holds the current thread, even though this is a suspend function, until
            // all batches finish. An exception from any batch or from the sync step lands in the
            // catch below, which returns an empty list.
            runBlocking {
                refreshSongListLite(this, needRefreshSongs).also {
                    syncSongInfoList(needRefreshSongs, it)
                }
            }
        } catch (e: Exception) {
            MLog.e("OpenApiSDKHelper", "refreshSongList err", e)
            mutableListOf<SongInfo>()
        }
    }

    fun getIdAndUinFromCursor(cursor: Cursor?): Pair<Long, String?>? {
        if (cursor == null) {
            return null
        }

        // Reads the row at the cursor's current position; any exception from either column read
        // returns null instead of propagating.
        return try {
            val uin = cursor.getString(cursor.getColumnIndex(SurroundSoundCollectSongTable.KEY_USER_UIN))
            cursor.getLong(cursor.getColumnIndex("id")) to uin
        } catch (ignore: Exception) {
            null
        }
    }
}
