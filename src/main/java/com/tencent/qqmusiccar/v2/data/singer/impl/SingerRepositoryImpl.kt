/*
 * Loads a singer's detail, song pages, albums and follow state through the music SDK and a CGI
 * module request, and keeps the paging state of the singer's song list. loadPlayList returns an
 * error response until a FolderInfo with a non-empty playTime is stored, which fetchSingerDetail
 * provides from the singer mid. Every song page goes through getSongList, which calls
 * updatePagingState to move the two cursors, the total and the flags, and to prepend, append or
 * replace pages in the shared songList. snapshot and restoreFrom copy that state into a separate
 * instance.
 */
package com.tencent.qqmusiccar.v2.data.singer.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.singer.FollowRequest
import com.tencent.qqmusiccar.v2.data.singer.ISingerRepository
import com.tencent.qqmusiccar.v2.model.singer.ProfileGson
import com.tencent.qqmusiccar.v2.model.singer.Safety
import com.tencent.qqmusiccar.v2.model.singer.SingerResponseWrapper
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccar.v3.model.SingerResponseTrans
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 歌手播放列表实现类
 */
class SingerRepositoryImpl : ISingerRepository {

    /**
     * Song orders passed to the SDK as sourceType; fetchSingerDetail only stores one of these two
     * values.
     */
    companion object {
        const val SOURCE_TYPE_FAVORITE = 0
        const val SOURCE_TYPE_ALL = 1
    }

    /**
     * Null until fetchSingerDetail or setFolderInfo runs; loadPlayList treats null as no data.
     */
    private var folderInfoValue: FolderInfo? = null

    private var sourceType: Int = SOURCE_TYPE_ALL
    /**
     * Total song count, taken from the SDK songSum in fetchSingerDetail and overwritten by each
     * successful page's customTotalCount.
     */
    var totalNum = 0

    var hasMore = false
    /**
     * True once upCurBegin is at or below zero after a page; exposed through isEnabled.
     */
    var isFirstPage = false

    /**
     * Copy-on-write so readers can iterate while pages are prepended or appended; getSongList
     * hands out this live list, not a copy.
     */
    private val songList = CopyOnWriteArrayList<SongInfo>()
    override fun getSongList(): CopyOnWriteArrayList<SongInfo> {
        return songList
    }

    /**
     * upCurBegin is the lowest offset loaded and downCurBegin the offset after the highest one
     * appended, so appending a page at offset 3 sets downCurBegin to 4.
     */
    var upCurBegin = 0
    var downCurBegin = 0

    fun getSourceTypeLabel(): Int {
        return sourceType
    }

    /**
     * The play-list id of a singer list is its song order (the source type the SDK pages by); a
     * new order starts the paging over, so its songs are loaded from the first page.
     */
    override fun setPlayListId(playListId: Int) {
        reset(playListId)
    }

    /**
     * Returns a detached copy, so paging through it does not move this instance's cursors.
     */
    override fun <T : IPlayListAbility> getAbility(): T = snapshot()

    override fun getCurrentPosition(): Int = upCurBegin

    // hasMore holds the inverse of the response's customHasMore (see updatePagingState).
    override fun isFinished(): Boolean = hasMore

    override fun isEnabled(): Boolean = isFirstPage

    override fun getTotalCount(): Int = totalNum

    override fun getNextOffset(): Int = downCurBegin

    fun setFolderInfo(folderInfo: FolderInfo) {
        folderInfoValue = folderInfo
    }

    override fun getFolderInfo(): FolderInfo {
        return folderInfoValue ?: FolderInfo()
    }

    /**
     * The copy shares the FolderInfo object but gets its own song list holding the same SongInfo
     * elements.
     */
    fun <T : IPlayListAbility> snapshot(): T {
        val newSource = SingerRepositoryImpl()
        @Suppress("UNCHECKED_CAST")
        newSource.restoreFrom(this)
        return newSource as T
    }

    fun <T : IPlayListAbility> restoreFrom(from: T) {
        // Throws ClassCastException for any other IPlayListAbility type.
        from as SingerRepositoryImpl
        sourceType = from.getSourceTypeLabel()
        upCurBegin = from.upCurBegin
        downCurBegin = from.downCurBegin
        totalNum = from.totalNum
        hasMore = from.hasMore
        isFirstPage = from.isFirstPage
        songList.clear()
        songList.addAll(from.getSongList())
        // getFolderInfo never yields null, so a source without folder info gives this copy a fresh
        // FolderInfo.
        folderInfoValue = from.getFolderInfo()
    }

    /**
     * Leaves totalNum and folderInfoValue as they were, so a new order for the same singer still
     * has the singer mid that loadPlayList needs.
     */
    fun reset(sourceType: Int) {
        this.sourceType = sourceType
        upCurBegin = 0
        downCurBegin = 0
        isFirstPage = false
        hasMore = false
        songList.clear()
    }

    private fun buildSingerInfoRequest(singerMid: String): ModuleRequestItem {
        val param = JsonRequest()
        param.putString("singer_mid", singerMid)
        return ModuleRequestItem
            .ofMethod("GetSingerInfo")
            .setModule("music.qqmusicCar.SingerInfoSvr")
            .param(param)
    }

    override suspend fun loadPlayList(
        startPosition: Int, dir: Int, isOnlyPushData: Boolean
    ): PlayListResp {
        val folderInfo = folderInfoValue
        // playTime holds the singer mid (see fetchSingerDetail); without it there is nothing to
        // request, so a code -100 response is returned and the SDK is not called.
        if (folderInfo == null || folderInfo.playTime.isEmpty()) {
            MLog.i("SingerRepositoryImpl", "[loadPlayList] folderInfo is null, return empty.")
            return GsonHelper.fromJson("{}", PlayListResp::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
        }
        val earlierNum: Int = upCurBegin
        // dir is passed as the page size; this call also moves the cursors and fills songList as a
        // side effect.
        val originList = getSongList(
            singerMid = getFolderInfo().playTime,
            sourceType = getSourceTypeLabel(),
            begin = startPosition,
            num = dir
        )
        // Returns only the new page, tagged with startPosition; the accumulated list stays in
        // songList.
        return if (originList.isSuccess()) {
            val page = originList.songList
            PlayListResp(page, startPosition)
                .apply {
                    customCode = 0
                    customErrorMsg = "success"
                    module = originList.module
                    method = originList.method
                    customTimestamp = SystemClock.elapsedRealtime()
                }
        } else {
            // The failed page's code, message, module and method are passed through unchanged.
            QQMusicCarCGIRequestRepo.requestFailed<PlayListResp>(
                originList.customCode, originList.customErrorMsg,
                originList.module, originList.method
            )
        }
    }

    override suspend fun fetchSingerDetail(singerMid: String, sourceType: Int): SingerResponseWrapper {
        val requestArgs = ModuleRequestArgs.create()
        requestArgs.addItem(buildSingerInfoRequest(singerMid))
        // Any other value keeps the previous order, and the SDK call below reads the stored field,
        // not this argument.
        if (sourceType == SOURCE_TYPE_FAVORITE || sourceType == SOURCE_TYPE_ALL) {
            this.sourceType = sourceType
        }
        // The CGI request and the SDK call run one after the other on the default dispatcher; the
        // SDK result supplies songNum on the CGI response.
        return withContext(Dispatchers.Default) {
            val webResponse = QQMusicCarCGIRequestRepo.request<SingerResponseWrapper>(requestArgs.reqArgs())

            val sdkSingerDetail = EdgeUtils.callApiSuspend(
                callTarget = { callback: (OpenApiResponse<com.tencent.qqmusic.openapisdk.model.SingerDetail>) -> Unit ->
                    OpenApiSDK.getOpenApi().fetchSingerDetail(
                        null, singerMid, 0, 1, this@SingerRepositoryImpl.sourceType, callback = callback
                    )
                },
                parser = { data ->
                    SingerResponseTrans(data)
                },
                targetClass = SingerResponseTrans::class.java,
            )

            webResponse.singerInfoGson?.apply {
                songNum = sdkSingerDetail.singer?.songSum ?: 0
            }
            // 填充 folderInfo
            webResponse.singerInfoGson?.singerInfo?.let { singerInfo ->
                setFolderInfo(
                    FolderInfo().apply {
                        // Both id fields take singerId, and playTime takes the mid that
                        // loadPlayList later sends to the SDK.
                        dissId = singerInfo.singerId
                        favoriteTime = singerInfo.singerId
                        playTime = singerInfo.singerMid
                        coverUrl = singerInfo.singerName
                        folderType = 1008
                        songType = sdkSingerDetail.singer?.songSum ?: 0
                        album = singerInfo.headerUrl
                    }
                )
            }
            // Missing SDK singer data gives a total of 0.
            totalNum = sdkSingerDetail.singer?.songSum ?: 0
            // Falls back to a FolderInfo holding only the mid when the CGI response had no
            // singerInfo and none was stored earlier, so loadPlayList can still page songs.
            if (folderInfoValue == null) {
                setFolderInfo(FolderInfo().apply {
                    playTime = singerMid
                })
            }
            webResponse
        }
    }

    /**
     * String.toInt throws NumberFormatException if singerId is not numeric.
     */
    override suspend fun followSinger(request: FollowRequest): ProfileGson {
        return EdgeUtils.callApiSuspend(
            callTarget = { callback: (OpenApiResponse<Boolean>) -> Unit ->
                OpenApiSDK.getOpenApi()
                    .followSingers(request.toFollow, listOf(request.singerId.toInt()), callback)
            },
            parser = {
                val trueOrFalse = if (it) 0 else -1
                ProfileGson(trueOrFalse, Safety()).apply {
                    // A false SDK result marks the response failed with customCode -1, alongside
                    // the -1 given to the constructor.
                    if (!it) customCode = -1
                }
            },
            targetClass = ProfileGson::class.java
        )
    }

    override suspend fun getSongList(
        singerMid: String, begin: Int, num: Int, sourceType: Int, bDirPre: Boolean
    ): SongListResponseTrans {
        return withContext(Dispatchers.Default + IPlayListAbility.getExceptionHandler()) {
            EdgeUtils
                .callApiSuspend(
                    callTarget = { callback: (OpenApiResponse<List<SongInfo>>) -> Unit ->
                        OpenApiSDK.getOpenApi()
                            .fetchSingerSongList(null, singerMid, begin, num, sourceType, callback)
                    },
                    parser = { data -> SongListResponseTrans(data) },
                    targetClass = SongListResponseTrans::class.java
                )
                .apply {
                    // A begin at or above upCurBegin is a forward page (2, appended); a smaller
                    // one is a backward page (1, prepended). With upCurBegin 3, begin 5 appends
                    // and begin 2 prepends.
                    val isAsc = begin >= upCurBegin
                    updatePagingState(this, begin, if (isAsc) 2 else 1, bDirPre)
                }
        }
    }

    override suspend fun fetchAlbumOfSinger(
        singerMid: String,
        albumBegin: Int,
        albumPageSize: Int,
        step: Int
    ): OpenApiResponse<List<Album>> {
        // Non-positive page sizes fall back to 50.
        val effAlbumPageSize = if (albumPageSize > 0) albumPageSize else 50
        return suspendCancellableCoroutine { cont ->
            OpenApiSDK.getOpenApi()
                .fetchAlbumOfSinger(
                    singerMid = singerMid,
                    page = albumBegin,
                    num = effAlbumPageSize,
                    order = 1
                ) { response ->
                    if (cont.isActive) {
                        // A callback arriving after cancellation is dropped.
                        cont.resumeWith(Result.success(response))
                    }
                }
        }
    }

    private fun updatePagingState(
        trans: SongListResponseTrans, offset: Int?, current: Int, isDownRefresh: Boolean
    ) {
        // On failure the list and cursors stay unchanged, but hasMore and isFirstPage below are
        // still recomputed.
        if (trans.isSuccess()) {
            trans.customTotalCount?.let { totalNum = it.toInt() }
            var offsetIdx = offset ?: 0
            // 1 表示插入到列表头部，其他值追加到列表尾部
            var currentIdx = current
            // A refresh replaces the list: begin 3 sets upCurBegin 3 and downCurBegin 4, clears
            // the songs and forces the append branch; the clamp keeps negative offsets out of it.
            if (isDownRefresh) {
                offsetIdx = maxOf(offsetIdx, 0)
                upCurBegin = offsetIdx
                downCurBegin = upCurBegin + 1
                songList.clear()
                currentIdx = 2
            }
            when {
                // Negative offsets only reach here without a refresh; they step the matching
                // cursor by one instead of setting it.
                offsetIdx < 0 -> {
                    if (currentIdx == 1) {
                        upCurBegin -= 1
                        songList.addAll(0, trans.songList)
                    } else {
                        downCurBegin += 1
                        songList.addAll(trans.songList)
                    }
                }

                // A backward page moves upCurBegin down to its offset.
                currentIdx == 1 -> {
                    upCurBegin = offsetIdx
                    songList.addAll(0, trans.songList)
                }

                else -> {
                    downCurBegin = offsetIdx + 1
                    songList.addAll(trans.songList)
                }
            }
        }
        MLog.i(
            "SingerRepositoryImpl",
            "paging set upCurBegin: $upCurBegin, downCurBegin: $downCurBegin, totalNum: $totalNum"
        )
        // Also set on failure, from the failed response's customHasMore.
        hasMore = !(trans.customHasMore)
        isFirstPage = (upCurBegin <= 0)
    }

    suspend fun fetchFullSongInfoList(
        playSongInfoId: String, playSongType: Int
    ): MutableList<SongInfo> {
        val playListFetcher = PlayListFetcher()
        // The fetcher gets this repository and no-op callbacks; its results reach the caller only
        // through songList, which is returned after it completes.
        withContext(Dispatchers.Default) {
            playListFetcher.fetchRestPlayListLogic(
                this@SingerRepositoryImpl, { _, _ ->
                }, {
                })
        }
        return getSongList()
    }
}
