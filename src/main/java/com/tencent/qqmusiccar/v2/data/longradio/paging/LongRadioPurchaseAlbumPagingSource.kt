/*
 * Loads one page of purchased albums on the IO dispatcher and copies each entry's fields into a
 * FolderInfo. It returns that list together with the next page key. A fetch exception, a non-zero
 * ret or an exception while mapping each returns a pair of two nulls.
 */
package com.tencent.qqmusiccar.v2.data.longradio.paging

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.album.IAlbumRepository
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的长听-我购买的专辑
 */
class LongRadioPurchaseAlbumPagingSource(
    private val longRadioRepository: IMineRepository,
    private val albumRepository: IAlbumRepository
) {

    /**
     * The second element of the result is the next key, and it is null when nextPageToken is
     * negative.
     */
    suspend fun loadAlbums(key: Int): Pair<List<FolderInfo>?, Int?> {
        return withContext(Dispatchers.IO) {
            MLog.i(TAG, "load params.key = $key")
            val rsp = try {
                longRadioRepository.fetchPurchaseAlbum(
                    key,
                    3
                )
            } catch (e: Exception) {
                MLog.e(TAG, "failure,, ", e)
                return@withContext Pair(null, null)
            }

            try {
                var folderInfoList = ArrayList<FolderInfo>()
                // Only a successful response with albums is mapped, so a successful response with
                // a null or empty list returns an empty list rather than null.
                if (rsp.ret == 0 && !rsp.albumlist.isNullOrEmpty()) {
                    // mapNotNull drops nothing here because also always returns the non-null
                    // FolderInfo, which gives one folder per album.
                    folderInfoList = ArrayList(rsp.albumlist?.mapNotNull {
                        FolderInfo().also { folderInfo ->
                            folderInfo.id = it.albumid.toLong()
                            folderInfo.dissName = it.album_name
                            folderInfo.dissId = it.albumid.toLong()
                            folderInfo.favoriteTime = it.singerid.toLong()
                            folderInfo.playTime = it.singermid
                            folderInfo.folderTag = it.albummid
                            folderInfo.album = it.album_url
                            folderInfo.songType = it.song_num
                        }
                    } ?: emptyList())
                }
                if (rsp.ret == 0) {
                    val size = rsp.albumlist?.size
                    val resultSize = folderInfoList.size
                    MLog.d(
                        TAG,
                        "get $size with $resultSize results list with $key"
                    )
                    // Example: a nextPageToken of 40 gives a next key of 40, while -1 gives null.
                    return@withContext Pair(
                        folderInfoList,
                        rsp.nextPageToken.let { if (it < 0) null else it }
                    )
                } else {
                    MLog.e(TAG, "failure, ${rsp.ret}")
                    return@withContext Pair(null, null)
                }

            } catch (e: Exception) {
                MLog.e(TAG, "failure,, ", e)
                return@withContext Pair(null, null)
            }
        }
    }

    companion object {
        private const val TAG = "LongRadioPurchaseAlbumPagingSource"
    }

}
