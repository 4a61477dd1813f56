/*
 * Loads an album's detail and its songs page by page through the open API, keeps the loaded songs
 * as one contiguous window with its paging counters, and answers the player's play-list queries
 * from that state. Detail requests reset the window with a fresh page. Paging requests go through
 * fetchPage, which updates totalNum and hasMore and hands the page to mergePage. The sort order is
 * shared state: changing it clears the window, and a server reply may overwrite it. The collect
 * calls touch none of the paging state.
 */
package com.tencent.qqmusiccar.v2.data.album.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.album.IAlbumRepository
import com.tencent.qqmusiccar.v2.model.album.AlbumResponseWrapper
import com.tencent.qqmusiccar.v2.model.album.CollectResponse
import com.tencent.qqmusiccar.v2.model.longradio.CollectPodcastRespGson
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/**
 * 专辑数据仓库：专辑详情、分页歌曲与收藏。
 * The loaded songs form one window of the album: songs[0] sits at the absolute index startIndex,
 * so the window covers [startIndex, startIndex + songs.size).
 */
class AlbumRepositoryImpl : IAlbumRepository {

    companion object {
        private const val TAG = "AlbumRepositoryImpl"

        /** 正序 */
        const val ORDER_ASC = 1

        /** 倒序 */
        const val ORDER_DESC = 2
    }

    /**
     * getSongList returns this same list, so callers see later merges and clears in place.
     */
    private val songs = CopyOnWriteArrayList<SongInfo>()

    /**
     * Set by setFolderInfo, replaced by detail.toFolderInfo() after a successful detail request,
     * and filled by requestAlbumSongPaging only while still null.
     */
    private var folderInfoValue: FolderInfo? = null

    /**
     * Last successfully loaded album. Its songIdList lets pageStartOf find a song, and a non-null
     * value lets a "more" detail request skip fetching the detail again.
     */
    private var albumDetail: Album? = null

    @Volatile
    private var startIndex = 0

    /**
     * Comes from the album's songNum or a page's total, and is raised to getEndIndex() whenever
     * the window runs past it.
     */
    @Volatile
    private var totalNum = 0

    @Volatile
    private var hasMore = false

    /**
     * Sent with every page request. setOrderType and the orderBy of a page reply can both change
     * it.
     */
    @Volatile
    private var orderType = ORDER_ASC

    // ================== IPlayListAbility ==================

    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songs

    override fun getFolderInfo(): FolderInfo = folderInfoValue ?: FolderInfo()

    fun setFolderInfo(folderInfo: FolderInfo) {
        folderInfoValue = folderInfo
    }

    /**
     * Hands out a copy, not this instance. The cast is unchecked, so a wrong T fails only where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : IPlayListAbility> getAbility(): T = createCopy() as T

    /**
     * The position is the absolute index of the window's first song, not the playing song.
     */
    override fun getCurrentPosition(): Int = startIndex

    override fun isFinished(): Boolean = isLastPage()

    /** True when nothing is left above the window, so there is no upward page to load. */
    override fun isEnabled(): Boolean = isFirstPage()

    override fun getTotalCount(): Int = totalNum

    /**
     * The next offset is the window end, so the next page appends to the window.
     */
    override fun getNextOffset(): Int = getEndIndex()

    override suspend fun loadPlayList(offset: Int, pageSize: Int, isFirst: Boolean): PlayListResp? {
        val albumId = folderInfoValue?.dissId ?: 0L
        // Without an album id the window is left untouched and an empty response with code -100 is
        // returned.
        if (albumId <= 0L) {
            MLog.i(TAG, "[loadPlayList] folderInfo is null, return empty.")
            return PlayListResp(emptyList(), offset).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
            }
        }
        // isFirst becomes the replace flag: a first load discards the old window instead of
        // merging into it.
        return fetchPage(albumId, max(0, offset), pageSize, isFirst)
    }

    // ================== paging state ==================

    fun isFirstPage(): Boolean = startIndex <= 0

    /**
     * Example: startIndex 30, 20 songs and total 50 with hasMore false give end 50 ≥ 50, so this
     * is the last page.
     */
    fun isLastPage(): Boolean = !hasMore && getEndIndex() >= totalNum

    fun getStartIndex(): Int = startIndex

    fun getEndIndex(): Int = startIndex + songs.size

    fun getOrderType(): Int = orderType

    /** A new order invalidates the loaded window, which is reloaded by the next detail request. */
    fun setOrderType(type: Int) {
        // Re-selecting the current order keeps the loaded window.
        if (type == orderType) {
            return
        }
        orderType = type
        songs.clear()
        startIndex = 0
        // totalNum is kept, since the order does not change how many songs the album has.
        hasMore = false
    }

    /** An independent copy of the paging state and songs; paging on it leaves this one as is. */
    fun createCopy(): IPlayListAbility {
        val from = this
        return AlbumRepositoryImpl().also {
            it.folderInfoValue = from.folderInfoValue
            it.albumDetail = from.albumDetail
            it.startIndex = from.startIndex
            it.totalNum = from.totalNum
            it.hasMore = from.hasMore
            it.orderType = from.orderType
            // The copy gets its own list holding the same SongInfo references, so merging pages
            // into one list leaves the other unchanged.
            it.songs.addAll(from.songs)
        }
    }

    // ================== detail ==================

    override suspend fun requestAlbumDetail(
        folderInfo: FolderInfo,
        isMore: Boolean,
        sortType: Int,
        pass: Long?
    ): AlbumResponseWrapper? {
        // A sortType of 0 or below keeps the current order. A new order clears the window before
        // anything loads.
        if (sortType > 0) {
            setOrderType(sortType)
        }
        // A "more" request made before any detail has loaded falls through to a full reload from
        // index 0.
        if (isMore && albumDetail != null) {
            // Only the next page is wanted; the detail already loaded is handed back with it.
            val page = fetchPage(folderInfo.dissId, getEndIndex(), getDefaultPageSize(), false)
            return AlbumResponseWrapper().also {
                it.albumDetail = albumDetail
                it.folderInfo = folderInfoValue
                // Holds only the new page, unlike the full detail path, which returns the whole
                // window.
                it.songInfoList = page.songList
                copyCode(page, it)
            }
        }
        // pass is a song id. When positive, the first page loaded is the one that contains that
        // song.
        return requestAlbumDetail(folderInfo, startIndex = 0, positionSongId = pass ?: 0L)
    }

    /**
     * Loads the album detail, then the page of songs that starts at [startIndex], or the page
     * holding [positionSongId] when that id is positive. The loaded page replaces the window.
     */
    suspend fun requestAlbumDetail(
        folderInfo: FolderInfo,
        startIndex: Int = 0,
        positionSongId: Long = 0L
    ): AlbumResponseWrapper {
        val albumId = folderInfo.dissId
        val detail = fetchDetail(albumId)
        // On failure the window, totals and folder info keep their earlier values.
        if (!detail.isSuccess()) {
            MLog.e(TAG, "[requestAlbumDetail] $albumId fail: ${detail.customCode} ${detail.customErrorMsg}")
            return detail
        }
        val album = detail.albumDetail
        albumDetail = album
        // A null album leaves the earlier total in place.
        totalNum = album?.songNum ?: totalNum
        folderInfoValue = detail.toFolderInfo()

        val begin = if (positionSongId > 0L) {
            pageStartOf(album, positionSongId)
        } else {
            max(0, startIndex)
        }
        // With replace set, the window becomes exactly this page even when the page touches the
        // old window.
        val page = fetchPage(albumId, begin, getDefaultPageSize(), true)
        // If the page request failed, no merge happened, so this is the old window, returned with
        // the page's error code.
        detail.songInfoList = ArrayList(songs)
        // The page's code overwrites the detail's success code, so a failed page makes the whole
        // result fail.
        copyCode(page, detail)
        return detail
    }

    /** Detail plus the first page of songs, as a plain album request does. */
    suspend fun fetchAlbumDetail(albumId: Long): AlbumResponseWrapper {
        return requestAlbumDetail(FolderInfo().apply { dissId = albumId }, startIndex = 0)
    }

    /** Detail plus every song of the album, paging until the end is reached. */
    suspend fun fetchAlbumSongs(albumId: Long): AlbumResponseWrapper {
        val result = fetchAlbumDetail(albumId)
        // Each page starts at the window end and is appended. Example: with a total of 45 and a
        // page size of 20, pages cover [0,20), [20,40) and [40,45).
        while (result.isSuccess() && !isLastPage()) {
            val page = fetchPage(albumId, getEndIndex(), getDefaultPageSize(), false)
            if (!page.isSuccess()) {
                copyCode(page, result)
                break
            }
            // An empty page stops the loop even while hasMore stays true, so the loop cannot
            // repeat the same request forever.
            if (page.songList.isEmpty()) {
                break
            }
        }
        // If the detail request failed, the loop never ran and this returns whatever window was
        // loaded before.
        result.songInfoList = ArrayList(songs)
        return result
    }

    /** Replaces the window with the page that starts at [index]. */
    suspend fun fetchFromIndex(folderInfo: FolderInfo, index: Int): PlayListResp {
        // Replaces the window even when the page is adjacent to it.
        return fetchPage(folderInfo.dissId, max(0, index), getDefaultPageSize(), true)
    }

    override suspend fun requestAlbumSongPaging(
        folderInfo: FolderInfo,
        offset: Int,
        pass: Long?,
        pageSize: Int,
        sortType: Int?,
        dplMd5: Boolean
    ): SongListResponseTrans? {
        if (sortType != null && sortType > 0) {
            setOrderType(sortType)
        }
        if (folderInfoValue == null) {
            folderInfoValue = folderInfo
        }
        // A song id takes precedence. A negative offset means "continue after the window". With no
        // album loaded, a song id resolves to index 0.
        val begin = when {
            pass != null && pass > 0L -> pageStartOf(albumDetail, pass)
            offset < 0 -> getEndIndex()
            else -> offset
        }
        // Not replacing, so the page merges only when it touches the window and otherwise replaces
        // it.
        val page = fetchPage(folderInfo.dissId, begin, pageSize, false)
        // Duplicates are removed only from the returned list. The window keeps every song as
        // received.
        val pageSongs = if (dplMd5) page.songList.distinctBy { it.songId } else page.songList
        return SongListResponseTrans(pageSongs).also {
            copyCode(page, it)
            // These reflect the whole window after the merge, not just this page.
            it.customHasMore = hasMore
            it.customTotalCount = totalNum
        }
    }

    // ================== collect ==================

    override fun collectFolders(
        isCollected: Boolean,
        dataSources: List<FolderInfo>,
        callback: (response: CollectResponse) -> Unit
    ) {
        val ids = dataSources.map { it.dissId.toString() }
        OpenApiSDK.openApi.operAlbumFavorite(isCollected, ids) { response: OpenApiResponse<Boolean> ->
            val result = CollectResponse().apply {
                // Success needs both a successful response and data equal to true.
                if (response.isSuccess() && response.data == true) {
                    customCode = 0
                    customErrorMsg = "success"
                } else {
                    // A nonzero server code is passed on. Otherwise -1 is used, so a failure never
                    // reports code 0.
                    customCode = if (response.ret != 0) response.ret else -1
                    customErrorMsg = response.errorMsg ?: ""
                }
                customTimestamp = SystemClock.elapsedRealtime()
            }
            // The callback runs inside the SDK's callback, on whatever thread the SDK calls it
            // from.
            callback(result)
        }
    }

    /** Collects (or un-collects) the albums; result is 0 on success and -1 when refused. */
    suspend fun collectAlbums(isFavorite: Boolean, list: MutableList<FolderInfo>): CollectPodcastRespGson {
        val ids = list.map { it.dissId.toString() }
        // Unlike collectFolders, the result carries only 0 or -1 and the current wall-clock time.
        return EdgeUtils.callApiSuspend(
            { callback: (OpenApiResponse<Boolean>) -> Unit ->
                OpenApiSDK.openApi.operAlbumFavorite(isFavorite, ids, callback)
            },
            { success: Boolean ->
                CollectPodcastRespGson(if (success) 0 else -1, System.currentTimeMillis())
            },
            CollectPodcastRespGson::class.java
        )
    }

    // ================== requests ==================

    private suspend fun fetchDetail(albumId: Long): AlbumResponseWrapper {
        return EdgeUtils.callApiSuspend(
            { callback: (OpenApiResponse<Album>) -> Unit ->
                OpenApiSDK.openApi.fetchAlbumDetail(albumId.toString(), null, callback)
            },
            { album: Album ->
                AlbumResponseWrapper().apply { albumDetail = album }
            },
            AlbumResponseWrapper::class.java
        ).apply {
            customTimestamp = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Requests [num] songs from the absolute index [begin] in the current order and merges them
     * into the window: replaced when [replace] is set or the page does not touch the window,
     * appended when it starts at the window end, prepended when it ends at the window start.
     */
    private suspend fun fetchPage(albumId: Long, begin: Int, num: Int, replace: Boolean): PlayListResp {
        // Captured before the call, because the reply's converter may change orderType while the
        // request is running.
        val order = orderType
        val trans = EdgeUtils.callApiSuspend(
            { callback: (OpenApiResponse<AlbumSongData>) -> Unit ->
                OpenApiSDK.openApi.fetchAlbumSongList(
                    albumId.toString(), null, 0, num, 0, order, begin, null, null, callback
                )
            },
            { data: AlbumSongData ->
                if (data.orderBy == ORDER_ASC || data.orderBy == ORDER_DESC) {
                    // Only the two known orders are accepted from the server. Any other value
                    // keeps the current order.
                    orderType = data.orderBy
                }
                SongListResponseTrans(data.songList)
            },
            SongListResponseTrans::class.java
        )
        if (trans.isSuccess()) {
            mergePage(trans.songList, begin, replace)
            // A total is taken only when the response carries one.
            trans.customTotalCount?.let { totalNum = it }
            if (totalNum < getEndIndex()) {
                totalNum = getEndIndex()
            }
            // Example: with a total of 50 and a window ending at 40, hasMore is true even if the
            // server's flag is false.
            hasMore = trans.customHasMore || getEndIndex() < totalNum
        }
        MLog.i(
            TAG,
            "[fetchPage] album $albumId begin $begin num $num code ${trans.customCode}, " +
                "window [${getStartIndex()}, ${getEndIndex()}), total $totalNum"
        )
        // Returns only this page, tagged with its requested begin, even when the request failed.
        return PlayListResp(trans.songList, begin).also {
            copyCode(trans, it)
        }
    }

    private fun mergePage(page: List<SongInfo>, begin: Int, replace: Boolean) {
        // Read before any change, so the checks below compare against the old window.
        val end = getEndIndex()
        when {
            // Example: with the window [20,40), a page beginning at 40 appends and gives [20,60).
            // A 20-song page beginning at 0 ends at 20 and is prepended, giving [0,40). A page
            // beginning at 60 leaves a gap and replaces the window with [60,80). An empty window
            // is always replaced.
            !replace && songs.isNotEmpty() && begin == end -> songs.addAll(page)
            !replace && songs.isNotEmpty() && begin + page.size == startIndex -> {
                songs.addAll(0, page)
                startIndex = begin
            }
            else -> {
                songs.clear()
                songs.addAll(page)
                startIndex = begin
            }
        }
    }

    /**
     * Start of the page that holds [songId], found from the album's song id list ("id,id,...")
     * in the current order; 0 when the song is not listed.
     */
    private fun pageStartOf(album: Album?, songId: Long): Int {
        // No album or no id list yields 0. Entries that are not numbers are dropped.
        val ids = album?.songIdList
            ?.split(',')
            ?.mapNotNull { it.trim().toLongOrNull() }
            ?: return 0
        val index = ids.indexOf(songId)
        if (index < 0) {
            return 0
        }
        // In descending order the position is mirrored. Example: with 100 ids, a song at index 10
        // sits at 89, and with a page size of 20 its page starts at 80.
        val ordered = if (orderType == ORDER_DESC) ids.size - 1 - index else index
        // The floor of 1 keeps the division below from dividing by zero.
        val size = max(1, getDefaultPageSize())
        return ordered / size * size
    }

    private fun copyCode(from: com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo,
                         to: com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo) {
        to.customCode = from.customCode
        to.customErrorMsg = from.customErrorMsg
        // Stamped fresh rather than copied from the source.
        to.customTimestamp = SystemClock.elapsedRealtime()
        to.module = from.module
        to.method = from.method
    }
}
