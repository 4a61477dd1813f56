/*
 * Manages favourites for long audio and podcasts through OpenApiSDK and local databases.
 * Favouriting a song is one SDK call whose boolean result becomes a FavLongAudioRespGson.
 * Collecting podcasts goes through AlbumRepositoryImpl in batches of at most 20, with the callback
 * run once per batch. Folder lists are either fetched from the network page by page, with each
 * Album mapped into a FolderInfo, or read from UserDBAdapter and sorted. Song lists come either
 * from LongRadioOrPodcastDbAdapter or from recursive network paging. Where a category or favType
 * is translated, 30 becomes type 1 and 31 becomes type 2.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter
import com.tencent.qqmusiccar.v2.data.album.impl.AlbumRepositoryImpl
import com.tencent.qqmusiccar.v2.data.longradio.IFavLongRadioOrPodcastRepository
import com.tencent.qqmusiccar.v2.model.longradio.CollectPodcastRespGson
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson
import com.tencent.qqmusiccar.v3.db.LongRadioOrPodcastDbAdapter
import com.tencent.qqmusiccar.v3.model.GetFavRspTrans
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavLongRadioOrPodcastRepositoryImpl : IFavLongRadioOrPodcastRepository {

    /**
     * Only the song's id is sent. The boolean result is expanded so that success gives ret 0 and
     * songNum 1, and failure gives ret -1 and songNum 0.
     */
    override suspend fun favoriteSong(isFavorite: Boolean, song: SongInfo, folderId: Int): FavLongAudioRespGson {
        return EdgeUtils.callApiSuspend(
            { callback ->
                OpenApiSDK.getOpenApi().updateLongAudioFavorite(isFavorite, listOf(song.getSongId()), callback)
            },
            { success: Boolean ->
                FavLongAudioRespGson().also {
                    it.ret = if (success) 0 else -1
                    it.songNum = if (success) 1 else 0
                }
            },
            FavLongAudioRespGson::class.java)
    }

    override suspend fun collectPodcasts(
        isFavorite: Boolean,
        list: List<FolderInfo>,
        folderId: Int,
        function: (List<FolderInfo>, CollectPodcastRespGson) -> Unit
    ) {
        // An empty list returns here without ever invoking the callback.
        if (list.isEmpty()) {
            return
        }
        // 少于20条时一次请求完成
        if (list.size < 20) {
            // A list of exactly 20 takes the else branch instead, but splitIntoPages returns it as
            // a single page, so the result is the same.
            collectLogic(isFavorite, list, folderId, function)
        } else {
            // 拆包，分页
            val pageList = splitIntoPages(list)
            // 分页请求时按传入的收藏状态处理
            for (i in pageList) {
                // Every page is sent with the given isFavorite flag. The
                // callback fires once per page, so a list of 45 produces three callbacks.
                collectLogic(isFavorite, i, folderId, function)
            }
        }
    }

    private suspend fun collectLogic(
        isFavorite: Boolean,
        list: List<FolderInfo>,
        folderId: Int,
        function: (List<FolderInfo>, CollectPodcastRespGson) -> Unit
    ) {
        val resultMsg = AlbumRepositoryImpl().collectAlbums(isFavorite, list.toMutableList())
        // The code is picked in order. Success with result 0 gives 0. A result of 0 without
        // success reports customCode. Any other result is passed through as is.
        val realRet = when {
            resultMsg.isSuccess() && resultMsg.result == 0 -> 0
            resultMsg.result == 0 -> resultMsg.customCode
            else -> resultMsg.result
        }
        val response = CollectPodcastRespGson(realRet, System.currentTimeMillis())
        // customCode is set to the same value as result, so callers reading either field see the
        // same code.
        response.customCode = response.result
        function.invoke(list, response)
    }

    /**
     * Splits the list into chunks of 20 in order. For 45 items, modeList is 5 and pageCount is 3,
     * giving ranges [0,20), [20,40) and [40,45). For 40 items, pageCount is 2, and the second page
     * takes the else branch with subList(20,40). Each page is copied into its own list instead of
     * being kept as a subList view.
     */
    private fun splitIntoPages(list: List<FolderInfo>): MutableList<List<FolderInfo>> {
        val mutableList = mutableListOf<List<FolderInfo>>()
        val mode = 20
        val modeList = list.size % mode
        // 如果能均分为足够的分页数。
        val pageCount = if (modeList == 0) list.size / mode else {
            list.size / mode + 1
        }
        for (index in 0 until pageCount) {
            val subPage  = mutableListOf<FolderInfo>()
            if (list.size > (index + 1) * mode) {
                subPage.addAll(list.subList(index * mode, mode * (index + 1)))
            } else {
                subPage.addAll(list.subList(index * mode, list.size))
            }
            mutableList.add(subPage)
        }
        return mutableList
    }

    override suspend fun loadFavFolders(favType: Int): List<FolderInfo>? {
        // A logged-out user gets null here, while loadPodcastFolders returns an empty list in that
        // case.
        if (!UserHelper.isLoggedIn) return null

        when (favType) {
            31, 30 -> { }
            else -> return null
        }

        return withContext(Dispatchers.IO) {
            val fetchType: Int = when (favType) {
                30 -> 1
                31 -> 2
                else -> 0
            }

            val folderInfoList = ArrayList<FolderInfo>()
            var page = 0
            var hasMore = true
            // Each request asks for FAV_PAGE_SIZE items starting at offset page * FAV_PAGE_SIZE.
            // The loop stops only when customHasMore is false. A response with a null folderList
            // adds nothing, but the page still advances.
            while (hasMore) {
                val getFavRspTrans = EdgeUtils.callApiSuspend(
                    { callback ->
                        OpenApiSDK.getOpenApi().fetchNewAlbumList(
                            page * FAV_PAGE_SIZE, FAV_PAGE_SIZE, fetchType,
                            callback
                        )
                    },
                    { list: List<com.tencent.qqmusic.openapisdk.model.Album> ->
                        GetFavRspTrans().also {
                            // idNumber is declared inside the mapper, so it restarts for every
                            // page. The first album of each page gets playCount 0, the next gets
                            // 1, and so on.
                            var idNumber = -1L
                            it.folderList =  list.map { album ->
                                FolderInfo().apply {
                                    // A missing or non-numeric album id becomes 0 in both id and
                                    // dissId. Several fields hold other data: favoriteTime holds
                                    // the singer id, ownerId the publish time, album and nickName
                                    // two cover URLs, and songType the song count.
                                    this.id = album.id?.toLongOrNull() ?: 0L
                                    this.folderTag = album.mid ?: ""
                                    this.dissName = album.name
                                    this.album = album.albumMediumUrl ?: album.pic300x300 ?: ""
                                    this.nickName = album.albumBigUrl ?: album.pic500x500 ?: ""
                                    this.favoriteTime = (album.singerId ?: album.singers?.getOrNull(0)?.id ?: 0).toLong()
                                    this.songType = album.songNum ?: 0
                                    this.folderType = favType
                                    this.ownerId = album.publicTime
                                    this.ownerKey = UserHelper.getUin()
                                    this.dissId = album.id?.toLongOrNull() ?: 0L
                                    // 保证收藏排序跟api返回一致。
                                    idNumber += 1
                                    this.playCount = idNumber
                                    this.songNum = 1
                                    // Albums without singers get an empty singerList.
                                    this.singerList = album.singers?.map {
                                        Singer().apply {
                                            this.id = it.id.toLong()
                                            this.songString = it.mid
                                            this.originalName = it.name
                                        }
                                    } ?: emptyList()
                                }
                            }
                        }
                    }, GetFavRspTrans::class.java)

                getFavRspTrans.folderList?.let {
                    folderInfoList.addAll(it)
                }

                ++page
                hasMore = getFavRspTrans.customHasMore
            }

            return@withContext folderInfoList
        }
    }

    /**
     * Reads folders for the current uin and favType from UserDBAdapter on the IO dispatcher. A
     * non-empty result is sorted in place by FolderComparator. A null result is returned as null.
     */
    override suspend fun loadPodcastFolders(favType: Int): List<FolderInfo>? {
        if (!UserHelper.isLoggedIn) {
            return emptyList()
        }

        return withContext(Dispatchers.IO) {
            val folderInfoList = UserDBAdapter.queryFolders(UserHelper.getUin(), favType)
            if (folderInfoList?.isNotEmpty() == true) {
                folderInfoList.sortWith(FolderComparator())
            }
            folderInfoList
        }
    }

    @Throws(InterruptedException::class)
    override suspend fun loadFavLongRadioSongs(category: Int): List<SongInfo>? {
        // There is no login check here; songs come from LongRadioOrPodcastDbAdapter. An unknown
        // category returns an empty list, whereas loadPodcastSongs returns null.
        val categoryType = when(category) {
            30 -> {
                1
            }

            31 -> {
                2
            }

            else -> null
        } ?: return emptyList()


        return LongRadioOrPodcastDbAdapter.getAllILike(categoryType)
    }

    override suspend fun loadPodcastSongs(category: Int): List<SongInfo>? {
        if (!UserHelper.isLoggedIn) return null

        val categoryType = when(category) {
            30 -> {
                1
            }

            31 -> {
                2
            }

            else -> null
        } ?: return null
        val songList = ArrayList<SongInfo>()
        // Paging starts at page 0 and appends into songList, which is returned even when a later
        // page fails.
        requestFavSongListFromNet(0, categoryType, songList)

        return songList
    }

    /**
     * Pages by index, not by offset, and calls itself once per page while customHasMore is true,
     * so recursion depth equals the page count. On failure it logs and returns, keeping the songs
     * from earlier pages, and signals no error to the caller.
     */
    private suspend fun requestFavSongListFromNet(page: Int, type: Int, list: ArrayList<SongInfo>) {
        val resp = EdgeUtils.callApiSuspend(
            { callback ->
                OpenApiSDK.getOpenApi().fetchLongAudioList(type, page, callback)
            }, { resp ->
                SongListResponseTrans().apply {
                    this.songList = resp
                }
            }, SongListResponseTrans::class.java)

        if (!resp.isSuccess()) {
            MLog.e(TAG, "[requestFavSongListFromNet] request failure, $resp")
            return
        }
        list.addAll(resp.songList)
        if (resp.customHasMore) {
            requestFavSongListFromNet(page + 1, type, list)
        }
    }

    /**
     * Null entries sort after all non-null ones. Non-null folders sort in ascending order of
     * totalCount.
     */
    private class FolderComparator : Comparator<FolderInfo> {
        override fun compare(
            folderInfo1: FolderInfo?,
            folderInfo2: FolderInfo?
        ): Int {
            if (folderInfo1 == null && folderInfo2 == null) return 0
            if (folderInfo1 == null && folderInfo2 != null) return 1
            if (folderInfo1 != null && folderInfo2 == null) return -1
            // The Long difference is reduced to 1, 0 or -1 rather than converted to Int, so large
            // gaps cannot flip the sign.
            val rlt = folderInfo1!!.totalCount - folderInfo2!!.totalCount
            return if (rlt > 0L) 1 else if (rlt == 0L) 0 else -1
        }
    }

    companion object {
        const val TAG = "FavLongRadioOrPodcastRepositoryImpl"

        /**
         * Used as both the offset step and the request size in loadFavFolders. splitIntoPages uses
         * its own constant 20.
         */
        private const val FAV_PAGE_SIZE = 20
    }
}
