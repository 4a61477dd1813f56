/*
 * Keeps a paged, cached song list for one surround-sound album. requestAlbumDetail bridges a
 * callback-based module request into a coroutine. On success it fetches the first page of songs
 * and stores the album's FolderInfo. fetchSurroundSoundList pages through the album with the
 * OpenApiSDK and hands each successful page to appendSongs, which updates the shared cache, total
 * count, next offset and no-more flag. loadPlayList reads the stored FolderInfo's dissId, so it
 * returns code -100 until requestAlbumDetail or setFolderInfo has stored one.
 */
package com.tencent.qqmusiccar.v2.data.album.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.AlbumSongData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.album.ISurroundSoundAlbumRepository
import com.tencent.qqmusiccar.v2.model.album.SurroundSoundAlbumRespWrapper
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SurroundSoundAlbumRepositoryImpl : ISurroundSoundAlbumRepository {

    companion object {}

    /**
     * Offset of the next page, returned by getNextOffset; after each successful page it becomes
     * begin plus the page's song count.
     */
    private var downBegin = 0

    private var totalNum = 0

    private var noMore = false

    private var upBegin = 0

    /**
     * Copy-on-write list, so callers iterating the list from getSongList see a snapshot while
     * pages are trimmed or appended.
     */
    private val songs = CopyOnWriteArrayList<SongInfo>()

    private var folderInfoValue: FolderInfo? = null

    fun setNoMore(noMore: Boolean) {
        this.noMore = noMore
    }

    fun setTotalNum(totalNum: Int) {
        this.totalNum = totalNum
    }

    fun setDownBegin(downBegin: Int) {
        this.downBegin = downBegin
    }

    // 统一的分页更新：负责追加、设置 totalNum/hasMore/downBegin
    private fun appendSongs(trans: SongListResponseTrans, begin: Int) {
        // The total count falls back to the page size when the response carries no
        // customTotalCount.
        if (trans.isSuccess()) {
            setTotalNum(trans.customTotalCount?.toInt() ?: trans.songList.size)

            // Trims the cache back to the requested offset before appending, so refetching an
            // offset replaces songs instead of duplicating them. With 25 cached songs and begin
            // 20, indices 20–24 are removed, and a 20-song page then gives 40 songs and downBegin
            // 40.
            while (songs.size >= begin + 1) {
                songs.removeLast()
            }
            songs.addAll(trans.songList)

            setDownBegin(begin + trans.songList.size)
        }
        MLog.i(
            "SurroundSoundAlbumRepositoryImpl",
            "paging set upCurBegin: ${getCurrentPosition()}, downBegin: ${getNextOffset()}, totalNum: ${getTotalCount()}"
        )
        // The no-more flag is set from customHasMore whether or not the page succeeded.
        setNoMore(!trans.customHasMore)
    }

    fun setFolderInfo(folderInfo: FolderInfo) {
        // Only the first FolderInfo is kept; later calls leave it unchanged.
        if (this.folderInfoValue == null) {
            this.folderInfoValue = folderInfo
        }
    }

    suspend fun requestAlbumDetail(
        albumId: Long
    ): SurroundSoundAlbumRespWrapper {
        val request = ModuleRequestArgs.create()
            .addItem(buildAlbumDetailItem(albumId))
            .buildRequest()
        // Each callback resumes only while the continuation is still active, so a cancelled caller
        // is not resumed.
        return suspendCancellableCoroutine<SurroundSoundAlbumRespWrapper> { continuation ->
            RequestLogHelper.logRequestStart(request)
            request.request(object : ModuleRespListener() {
                override fun onError(errorCode: Int) {
                    RequestLogHelper.logRequestFailed(request, errorCode, "")
                    MLog.i("QQMusicCarCGIRequestRepo", "onError errorCode = $errorCode")
                    if (continuation.isActive) {
                        // The error result is built by parsing empty JSON, then filled with the
                        // listener's error code and a fresh timestamp.
                        val errorResp = GsonHelper.fromJson("{}", SurroundSoundAlbumRespWrapper::class.java).apply {
                            customCode = errorCode
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = ""
                            method = ""
                        }
                        continuation.resume(errorResp)
                    }
                }

                override fun onSuccess(resp: ModuleResp) {
                    RequestLogHelper.logRequestSuccess(request, resp)
                    val wrapper = GsonHelper.fromJson("{}", SurroundSoundAlbumRespWrapper::class.java).apply {
                        customCode = 0
                        customErrorMsg = "success"
                        customTimestamp = SystemClock.elapsedRealtime()
                        module = ""
                        method = ""
                    }
                    // parse fills the wrapper from the module response before the active check, so
                    // parsing runs even for a cancelled caller.
                    wrapper.parse(resp)
                    if (continuation.isActive) {
                        continuation.resume(wrapper)
                    }
                }
            })
        }.apply {
            // Runs in the caller's coroutine after resumption. Because loadAlbumSongs suspends,
            // this method returns only after the first page is cached, and the FolderInfo is
            // stored after that page.
            if (this.isSuccess()) {
                // 如果细节页请求成功，则提前拉取歌单
                loadAlbumSongs(albumId)
                setFolderInfo(toFolderInfo())
            }
        }
    }

    /**
     * Uses the current next offset, so repeated calls advance one page at a time.
     */
    suspend fun loadAlbumSongs(albumId: Long) = fetchSurroundSoundList(albumId, getNextOffset(), getDefaultPageSize())

    private fun buildAlbumDetailItem(albumId: Long): ModuleRequestItem {
        val args = JsonRequest().apply {
            putLong("albumID", albumId)
        }
        return ModuleRequestItem
            .ofMethod("GetAlbumDetail")
            .setModule("music.musichallAlbum.AlbumInfoServer")
            .setJsonParam(args)
    }

    override suspend fun fetchSurroundSoundList(albumId: Long, begin: Int, num: Int): PlayListResp {
        // callApiSuspend wraps the SDK callback; begin is passed as the list offset and num as the
        // page size, and the parser keeps only the song list.
        val trans = EdgeUtils.callApiSuspend<AlbumSongData, SongListResponseTrans>(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchAlbumSongList(
                    albumId.toString(),
                    null,
                    0,
                    num,
                    0,
                    0,
                    begin,
                    null,
                    1,
                    callback
                )
            },
            parser = { data ->
                SongListResponseTrans(data.songList)
            },
            targetClass = SongListResponseTrans::class.java
        )

        // Only a successful page changes the cache. The response is returned either way, carrying
        // begin and the call's code, message, module and method.
        if (trans.isSuccess()) {
            appendSongs(trans, begin)
        }

        val resp = PlayListResp(
            trans.songList, begin
        ).apply {
            customCode = trans.customCode
            customErrorMsg = trans.customErrorMsg
            module = trans.module
            method = trans.method
            customTimestamp = SystemClock.elapsedRealtime()
        }

        return resp
    }

    override suspend fun loadPlayList(
        begin: Int,
        num: Int,
        reset: Boolean
    ): PlayListResp {

        // Copied to a local val so the null check smart-casts the mutable field.
        val folder = folderInfoValue
        if (folder == null) {
            MLog.i("SurroundSoundAlbumRepositoryImpl", "[loadPlayList] folderInfo is null, return empty.")
            return GsonHelper.fromJson("{}", PlayListResp::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
        }

        // dissId is converted to Long and used as the album id. A successful fetch also runs
        // appendSongs, so loadPlayList updates the same cache.
        val resp = fetchSurroundSoundList(folder.dissId.toLong(), begin, num)
        if (resp.isSuccess()) {
            // Rebuilt with code 0 and a fresh timestamp.
            return PlayListResp(resp.songList, begin).apply {
                customCode = 0
                customErrorMsg = "success"
                module = resp.module
                method = resp.method
                customTimestamp = SystemClock.elapsedRealtime()
            }
        } else {
            // On failure a null message, module or method becomes an empty string.
            return GsonHelper.fromJson("{}", PlayListResp::class.java).apply {
                customCode = resp.customCode
                customErrorMsg = resp.customErrorMsg ?: ""
                customTimestamp = SystemClock.elapsedRealtime()
                module = resp.module ?: ""
                method = resp.method ?: ""
            }
        }
    }

    /**
     * Returns the live list itself, so callers see later trims and appends.
     */
    override fun getSongList(): CopyOnWriteArrayList<SongInfo> = songs

    /**
     * When no FolderInfo is stored, a new default FolderInfo is returned.
     */
    override fun getFolderInfo(): FolderInfo = folderInfoValue ?: FolderInfo()

    @Suppress("UNCHECKED_CAST")
    override fun <T : IPlayListAbility> getAbility(): T {
        // Returns a new instance holding a copy of this paging state, not this object; the
        // unchecked cast to T fails only when the caller uses the result as an incompatible type.
        return SurroundSoundAlbumRepositoryImpl().apply {
            copyFrom(this@SurroundSoundAlbumRepositoryImpl)
        } as T
    }

    override fun getCurrentPosition(): Int = upBegin
    override fun isFinished(): Boolean = noMore
    override fun isEnabled(): Boolean = true
    override fun getTotalCount(): Int = totalNum

    /**
     * Delegates to the interface's default page size.
     */
    override fun getDefaultPageSize(): Int = super.getDefaultPageSize()

    fun <T : IPlayListAbility> copyFrom(from: T) {
        // The cast throws ClassCastException for any IPlayListAbility that is not this class.
        val source = from as SurroundSoundAlbumRepositoryImpl
        setDownBegin(source.getNextOffset())
        setTotalNum(source.getTotalCount())
        setNoMore(source.isFinished())
        // Clears before adding, so the copy holds exactly the source's songs.
        songs.clear()
        songs.addAll(from.getSongList())
        // Assigned directly, bypassing setFolderInfo's keep-first rule; a source with no
        // FolderInfo passes on the default one from getFolderInfo.
        this.folderInfoValue = from.getFolderInfo()
    }

    override fun getNextOffset(): Int = downBegin
}
