/*
 * Pages music hall playlist folders into QQMusicSongListData entries for the Paging library,
 * picking one of three fetch strategies from the tag type given at construction. Each load reads
 * the incoming NextKey, calls the matching repository method, maps the returned items and builds
 * the following key from the response. Recommend tags advance page by the number of items
 * received, AI category tags advance page by one, and other tags use the last item's tid as a
 * cursor. Paging is forward only, and failures become LoadResult.Error.
 */
package com.tencent.qqmusiccar.v2.data.musichall.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.TagTypeEnum
import com.tencent.qqmusiccar.v2.model.musichall.getUrl

class MusicHallFolderPagingSource(
    private val musicHallRepository: IMusicHallRepository,
    private val categoryId: Int,
    private val tagType: Int,
) : PagingSource<NextKey, QQMusicSongListData>() {

    companion object {
        private const val TAG = "SearchSingerPagingSource"
    }

    /**
     * The Paging library passes a null key on the first load and afterwards the nextKey of the
     * previous Page; each branch supplies its own default for the null case.
     */
    override suspend fun load(params: LoadParams<NextKey>): LoadResult<NextKey, QQMusicSongListData> {
        MLog.i(TAG, "load params.key = ${params.key}")
        return when {
            // Recommend is checked first, and any tag type matching neither constant falls back to
            // cursor paging.
            tagType == TagTypeEnum.RecommendTag.type -> loadRecommend(params)
            tagType == TagTypeEnum.AiCategoryTag.type -> loadAiCategory(params)
            else -> loadByLastId(params)
        }
    }

    /**
     * Returning null makes every refresh restart from a null key, meaning the first page, rather
     * than near the last viewed position.
     */
    override fun getRefreshKey(state: PagingState<NextKey, QQMusicSongListData>): NextKey? {
        return null
    }

    /**
     * Load data for AI category using page number
     *
     * @param params Loading parameters
     * @return Paging load result
     */
    private suspend fun loadAiCategory(
        params: LoadParams<NextKey>
    ): LoadResult<NextKey, QQMusicSongListData> {
        return try {
            val currentPage = params.key?.page ?: 0
            val response = musicHallRepository.getAiCategoryPlayList(
                categoryId = categoryId,
                page = currentPage
            )

            // An error code only fails the first page
            if (response.customCode != 0 && currentPage == 0) {
                LoadResult.Error(Throwable(response.msg))
            } else {
                // On a later page a non-zero code does not stop mapping; whatever itemList holds
                // is returned.
                val data = response.content.itemList.map {
                    QQMusicSongListData(
                        dissid = it.basic.tid.toString(),
                        dissname = it.basic.title,
                        imgurl = it.basic.cover.getUrl(),
                        listennum = it.basic.play_cnt,
                        songCount = it.basic.song_cnt,
                        type = 5,
                        playListType = 22,
                        tjreport = it.basic.tjreport,
                        ext = it.basic.ext,
                    )
                }
                // Paging ends only on an empty item list; e.g. page 3 with 20 items yields
                // NextKey(page = 4), and an empty page 4 then yields a null nextKey.
                LoadResult.Page(
                    data = data,
                    prevKey = null,
                    nextKey = if (response.content.itemList.isEmpty()) null else NextKey(page = currentPage + 1)
                )
            }
        } catch (e: Exception) {
            // The exception is wrapped so the Paging library reports a load error instead of the
            // failure escaping load.
            LoadResult.Error(Throwable(e))
        }
    }

    /**
     * Load data by last ID (tid)
     *
     * @param params Loading parameters
     * @return Paging load result
     */
    private suspend fun loadByLastId(
        params: LoadParams<NextKey>
    ): LoadResult<NextKey, QQMusicSongListData> {
        return try {
            // A null key marks the first request, which sends this fallback cursor; later requests
            // send the previous page's last tid.
            val lastId = params.key?.lastId ?: ""
            val response = musicHallRepository.getCategoryPlayList(
                categoryId = categoryId,
                lastId = lastId
            )

            if (response.customCode == 0) {
                val data = response.content.itemList.map {
                    QQMusicSongListData(
                        dissid = it.basic.tid.toString(),
                        dissname = it.basic.title,
                        imgurl = it.basic.cover.getUrl(),
                        listennum = it.basic.play_cnt,
                        songCount = it.basic.song_cnt,
                        type = 5,
                        playListType = 22,
                        tjreport = it.basic.tjreport,
                        ext = it.basic.ext,
                    )
                }
                // Items with tids 101 and 205 give NextKey(lastId = "205"); page keeps its default
                // and is unused on this path.
                LoadResult.Page(
                    data = data,
                    prevKey = null,
                    nextKey = if (response.content.itemList.isEmpty())
                        null
                    else
                        NextKey(lastId = response.content.itemList.last().basic.tid.toString())
                )
            } else {
                // Unlike the AI category path, a non-zero code fails any page here, not just the
                // first.
                LoadResult.Error(Throwable(response.msg))
            }
        } catch (e: Exception) {
            return LoadResult.Error(Throwable(e))
        }
    }

    /**
     * Load recommended data
     *
     * @param params Loading parameters
     * @return Paging load result
     */
    private suspend fun loadRecommend(
        params: LoadParams<NextKey>
    ): LoadResult<NextKey, QQMusicSongListData> {
        return try {
            // Here page acts as an item offset rather than a page index.
            val currentPage = params.key?.page ?: 0
            val response = musicHallRepository.getRecommendPlayList(currentPage)

            if (response.customCode == 0) {
                val data = response.feedRsp.getList().map {
                    QQMusicSongListData(
                        dissid = it.getPlaylist().basic.tid.toString(),
                        dissname = it.getPlaylist().basic.title,
                        imgurl = it.getPlaylist().basic.cover.getUrl(),
                        listennum = it.getPlaylist().basic.play_cnt,
                        songCount = it.getPlaylist().basic.song_cnt,
                        type = 5,
                        playListType = 22,
                        tjreport = it.getPlaylist().basic.tjreport,
                        // Merge the item's ext with the playlist basic's ext
                        ext = JsonObject().apply {
                            it.getExt()?.let { ext ->
                                if (ext.isJsonObject) {
                                    for ((key, value) in ext.asJsonObject.entrySet()) {
                                        add(key, value)
                                    }
                                }
                            }
                            // Added after the item's keys, and JsonObject.add replaces an existing
                            // key, so on a duplicate the playlist basic's value wins; an ext that
                            // is not a JSON object is skipped.
                            it.getPlaylist().basic?.ext?.let { ext ->
                                if (ext.isJsonObject) {
                                    for ((key, value) in ext.asJsonObject.entrySet()) {
                                        add(key, value)
                                    }
                                }
                            }
                        },
                    )
                }
                // The server's hasMore flag decides whether to continue; offset 0 with 20 items
                // gives NextKey(page = 20), then 20 with 15 items gives 35.
                LoadResult.Page(
                    data = data,
                    prevKey = null,
                    nextKey = if (response.feedRsp.getHasMore()) NextKey(page = currentPage + response.feedRsp.getList().size) else null
                )
            } else {
                LoadResult.Error(Throwable(response.msg))
            }
        } catch (e: Exception) {
            LoadResult.Error(Throwable(e))
        }
    }
}
