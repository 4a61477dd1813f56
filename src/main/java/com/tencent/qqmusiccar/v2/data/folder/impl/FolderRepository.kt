/*
 * Loads a music folder and its songs through the OpenApiSDK and keeps the songs loaded so far,
 * page by page, for playlist use. fetchFolderDetail reads the folder, records its song count and
 * fetches a first page. fetchFolderSongList and loadPlayList fetch further pages, and
 * applySongListPage merges each successful page into songs, before or after what is already there,
 * updating the up and down paging markers and the two completion flags. That paging state lives in
 * plain fields that copy, copyFrom and getAbility carry into new instances. Network work runs on
 * an IO context with a supervisor job and a logging exception handler.
 */
package com.tencent.qqmusiccar.v2.data.folder.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.folder.IFolderRepository
import com.tencent.qqmusiccar.v2.model.album.CollectResponse
import com.tencent.qqmusiccar.v2.model.folder.FolderDetailRespGson
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v2.utils.music.playlist.PlayListFetcher
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderRepository : IFolderRepository {

    companion object {
        private const val TAG = "FolderRepository"
    }

    /**
     * Lowest page offset loaded so far; it is reset on a new query and lowered or set when a page
     * is prepended.
     */
    private var upCurBegin = 0
    /**
     * Incremented once for each appended page.
     */
    private var downCurBegin = 0
    /**
     * Copy-on-write list, so it can be read while paging appends or prepends on the IO dispatcher;
     * getSongList hands out this live list.
     */
    internal val songs = CopyOnWriteArrayList<SongInfo>()
    /**
     * Stays -1 until fetchFolderDetail's parser sets it; a missing song count becomes 0.
     */
    internal var totalNum = -1
    private var downComplete = false
    private var upComplete = false

    private var _folderInfo: FolderInfo? = null

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; the handler logs
     * exceptions from coroutines started with launch.
     */
    private val coroutineContext: CoroutineContext = run {
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            MLog.e(TAG, "[folderRepoCoroutineContext] caught coroutine exception.", exception)
        }

        SupervisorJob().plus(Dispatchers.IO).plus(exceptionHandler)
    }

    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songs

    /**
     * Returns a fresh empty FolderInfo when none is set yet, so callers never get null.
     */
    override fun getFolderInfo(): FolderInfo = _folderInfo ?: FolderInfo()

    override suspend fun fetchFolderDetail(id: Long, limit: Int?, offset: Int?, direction: Boolean): FolderDetailRespGson = withContext(coroutineContext) {
        // The parser records totalNum as a side effect before the response comes back.
        val req = EdgeUtils.callApiSuspend<Folder, FolderDetailRespGson>(
            callTarget = { call -> OpenApiSDK.getOpenApi().fetchFolderDetail(id.toString(), call) },
            parser = { data ->
                totalNum = data.songNum ?: 0
                FolderDetailRespGson().also {
                    it.code = 0
                    it.songSize = data.songNum ?: 0
                    it.folderInfo = data
                }
            },
            targetClass = FolderDetailRespGson::class.java
        )
        if (!req.isSuccess() || req.code != 0) {
            return@withContext req
        }
        val folderInfo = req.folderInfo
        // A missing or non-numeric folder id becomes -1, and the song list is still requested with
        // it.
        val dissId = folderInfo?.id?.toLongOrNull() ?: -1L
        // Fetching page offset 0 here also goes through applySongListPage, so songs and the paging
        // state change as a side effect.
        val resp = fetchFolderSongList(dissId, 0)
        if (resp.isSuccess()) {
            val songInfo = resp.songInfoList.firstOrNull()
            // The cover comes from the first song's album art when that page has songs, otherwise
            // the folder's own picture is kept.
            folderInfo?.picUrl = songInfo?.albumUrl ?: req.folderInfo?.picUrl
        }
    
        if (req.folderInfo != null) {
            // initFolderInfo ignores this when a folder is already set, so a second detail fetch
            // on the same instance keeps the first folder.
            initFolderInfo(req.toFolderInfo())
        }
        req
    }

    override suspend fun fetchFolderSongList(dissId: Long, offset: Int?, limit: Int?, direction: Boolean): FolderDetailRespGson {
        MLog.d(TAG, "[fetchFolderSongList] dissID $dissId limit $limit offset $offset")
        return withContext(coroutineContext) {
            val req = EdgeUtils.callApiSuspend<List<SongInfo>, FolderDetailRespGson>(
                callTarget = { call -> OpenApiSDK.getOpenApi().fetchFolderSongList(dissId.toString(), offset ?: 0, limit ?: getDefaultPageSize(), call) },
                parser = { data ->
                    FolderDetailRespGson().also {
                        it.mSongList = data
                    }
                },
                targetClass = FolderDetailRespGson::class.java
            )
            // A null offset counts as Int.MAX_VALUE and appends. With upCurBegin 40, offset 20
            // gives 1 (prepend), while offset 40 or 60 gives 2 (append).
            applySongListPage(req, offset, if ((offset ?: Int.MAX_VALUE) >= getCurrentPosition()) {
                2
            } else {
                1
            }, direction)
            req
        }
    }

    override suspend fun loadPlayList(begin: Int, num: Int, direct: Boolean): PlayListResp {
        if (_folderInfo == null) {
            MLog.i(TAG, "[loadPlayList] folderInfo is null, return empty.")
            // Built from an empty JSON object and then marked with code -100.
            return GsonHelper.fromJson("{}", PlayListResp::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
        }
        // With both ends loaded, an empty success response is returned and no request is made.
        if (isFinished() && isEnabled()) {
            MLog.i(TAG, "[loadPlayList] upComplete, downComplete.")
            return PlayListResp(emptyList(), begin).apply {
                customCode = 0
                customErrorMsg = "success"
                customTimestamp = SystemClock.elapsedRealtime()
            }
        }
        getCurrentPosition()
        val rsp = fetchFolderSongList(getFolderInfo().dissId, begin, num, direct)
        MLog.i(TAG, "[loadPlayList] begin: $begin, num: $num, result size: ${rsp.songInfoList.size}")
        val songInfo = rsp.songInfoList.firstOrNull()
        // This runs before the success check, so a failed or empty page sets album to the folder's
        // sign.
        _folderInfo?.album = songInfo?.albumUrl ?: getFolderInfo().sign
        return if (rsp.isSuccess()) {
            PlayListResp(rsp.songInfoList, begin).apply {
                customCode = 0
                customErrorMsg = "success"
                module = rsp.module
                method = rsp.method
                customTimestamp = SystemClock.elapsedRealtime()
            }
        } else {
            GsonHelper.fromJson("{}", PlayListResp::class.java).apply {
                customCode = rsp.customCode
                customErrorMsg = rsp.customErrorMsg ?: ""
                customTimestamp = SystemClock.elapsedRealtime()
                module = rsp.module ?: ""
                method = rsp.method ?: ""
            }
        }
    }

    override fun getCurrentPosition(): Int = upCurBegin

    override fun getNextOffset(): Int = downCurBegin

    override fun getTotalCount(): Int = totalNum

    override fun isFinished(): Boolean = downComplete

    override fun isEnabled(): Boolean = upComplete

    @Suppress("UNCHECKED_CAST")
    override fun <T : IPlayListAbility> getAbility(): T {
        // Returns a separate snapshot, so paging on the result leaves this instance's markers
        // alone. The songs list is new, but the SongInfo and FolderInfo objects are shared.
        return FolderRepository().also { it.copyFrom(this) } as T
    }

    override fun collectFolderByJava(
        folderInfo: FolderInfo,
        collect: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // The callback runs on the IO dispatcher, and any exception from collectFolder turns into
        // callback(false).
        CoroutineScope(coroutineContext).launch {
            try {
                callback.invoke(collectFolder(folderInfo, collect))
            } catch (e: Exception) {
                MLog.e(TAG, "collectFolderByJava exception.", e)
                callback.invoke(false)
            }

        }
    }

    suspend fun collectFolder(folderInfo: FolderInfo, collect: Boolean): Boolean {
        // collect chooses follow or delete by dissId; the SDK's Boolean result becomes customCode
        // 0 or -1 before isSuccess is read.
        val resp = EdgeUtils.callApiSuspend<Boolean, CollectResponse>(
            callTarget = { callback ->
                if (collect) {
                    OpenApiSDK.getOpenApi().followFolder(folderInfo.dissId.toString(), callback)
                } else {
                    OpenApiSDK.getOpenApi().deleteFolder(folderInfo.dissId.toString(), callback)
                }
            },
            parser = { data -> CollectResponse().apply { customCode = if (data) 0 else -1 } },
            targetClass = CollectResponse::class.java
        )
        return resp.isSuccess()
    }

    fun initFolderInfo(folderInfo: FolderInfo) {
        // The first folder set wins, and later calls change nothing.
        if (_folderInfo == null) {
            _folderInfo = folderInfo
        }
    }

    /** true once the start of the folder's song list has been loaded. */
    fun isUpComplete(): Boolean = upComplete

    /** true once the end of the folder's song list has been loaded. */
    fun isDownComplete(): Boolean = downComplete

    /** A new repository with the same folder, loaded songs and paging state. */
    fun copy(): FolderRepository = FolderRepository().also { it.copyFrom(this) }

    fun <T : IPlayListAbility> copyFrom(from: T) {
        // from must be a FolderRepository; the cast throws otherwise.
        val reposity = from as FolderRepository
        this.upCurBegin = from.getCurrentPosition()
        this.downCurBegin = from.getNextOffset()
        this.totalNum = from.getTotalCount()
        this.downComplete = from.isFinished()
        this.upComplete = from.isEnabled()
        this.songs.clear()
        this.songs.addAll(from.getSongList())
        // getFolderInfo never returns null, so a copy made before any folder was set holds an
        // empty FolderInfo and skips loadPlayList's null check.
        this._folderInfo = from.getFolderInfo()
    }

    suspend fun fetchFullSongInfoList(folderInfo: FolderInfo): List<SongInfo> {

        // Both ends loaded means songs already holds the whole folder.
        if (isEnabled() && isFinished()) return getSongList()

        val playlistFetcher = PlayListFetcher()
        // This repository goes to the fetcher with empty callbacks. What is returned is the same
        // live songs list, however far the fetcher got.
        withContext(Dispatchers.IO) {
            playlistFetcher.fetchRestPlayListLogic(this@FolderRepository, { _, _ ->
            }) {

            }
        }

        return getSongList()
    }

    private fun applySongListPage(
        resp: FolderDetailRespGson,
        begin: Int?,
        direction: Int,
        isNewQuery: Boolean
    ) {
        var tmpDirection = direction
        val offset = begin ?: 0
        if (resp.isSuccess()) {
            if (isNewQuery) {
                // A negative offset starts the range at 0.
                upCurBegin = if (offset >= 0) offset else 0
                // downCurBegin counts pages past upCurBegin, not songs; with offset 40 it becomes
                // 40, then the append below moves it to 41.
                downCurBegin = getCurrentPosition()
                songs.clear()
                // A new query always appends after the clear, whatever direction was passed.
                tmpDirection = 2
            }

            // Direction 1 prepends the page before the current range, any other value appends the next page.
            if (offset < 0) {
                if (tmpDirection == 1) {
                    // A negative offset only moves the marker down by one page.
                    upCurBegin--
                    songs.addAll(0, resp.songInfoList)
                } else {
                    downCurBegin++
                    songs.addAll(resp.songInfoList)
                }
            } else {
                if (tmpDirection == 1) {
                    // For offset 20 the marker becomes 20, so a later offset of 20 or more
                    // appends.
                    upCurBegin = offset
                    songs.addAll(0, resp.songInfoList)
                } else {
                    downCurBegin++
                    songs.addAll(resp.songInfoList)
                }
            }
        }
        MLog.i(TAG, "paging set upCurBegin: ${getCurrentPosition()}, downCurBegin: ${getNextOffset()}, totalNum: ${getTotalCount()}")
        // These two flags are set even when the request failed, from whatever customHasMore and
        // upCurBegin hold then.
        downComplete = !resp.customHasMore
        // The top counts as loaded once upCurBegin reaches 0 or below.
        upComplete = getCurrentPosition() <= 0
    }
}
