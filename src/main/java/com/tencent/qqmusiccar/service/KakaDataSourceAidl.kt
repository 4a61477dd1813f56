package com.tencent.qqmusiccar.service

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.BaseBridgeInfo
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport
import com.tencent.qqmusiccar.v2.data.search.impl.SearchRepository
import com.tencent.qqmusiccar.v2.report.search.SearchExtra
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Request/reply channel of the third-party data source: [send] hands a request to the handler,
 * which runs on the IO pool, and [receive] waits for its reply. A new request supersedes the one
 * before it, so a reply that comes after its caller gave up (timeout) is dropped instead of being
 * handed to the next caller.
 */
internal class BridgeEventChannel<Req, Resp>(
    private val name: String,
    private val scope: CoroutineScope,
    private val handler: suspend (Req) -> Resp
) {
    @Volatile
    private var pending: CompletableDeferred<Resp>? = null

    suspend fun send(request: Req) {
        val reply = CompletableDeferred<Resp>()
        pending?.cancel()
        pending = reply
        scope.launch {
            try {
                reply.complete(handler(request))
            } catch (e: Throwable) {
                MLog.e(KakaDataSourceAidl.TAG, "[$name] request failed", e)
                reply.completeExceptionally(e)
            }
        }
    }

    suspend fun receive(): Resp {
        val reply = pending ?: throw IllegalStateException("[$name] receive without send")
        return reply.await()
    }
}

/**
 * The data source behind ThirdApiDataSourceBridge: answers the bridge's requests from the app's
 * repositories (folders, ranks, radio, albums, recent, local and favourite songs, lyrics, search,
 * playback of folders). Replies are the bridge JSON of the service package, handed back either as
 * parsed JSON (the bridge serializes them again) or through the callbacks.
 */
internal class KakaDataSourceAidl {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Open id partner auth config; the reply is the config JSON object (null when it failed). */
    val requestOpenIdEventChannel = BridgeEventChannel<Boolean, JsonObject?>("requestOpenId", scope) {
        requestOpenIdAuthConfig()?.let { parseJson(it) as? JsonObject }
    }

    /** Song search: (keyword, page counted from 1). */
    val searchEventChannel = BridgeEventChannel<Pair<String, Int>, BridgeSongInfoList>("search", scope) { (keyword, page) ->
        searchSongs(keyword, page)
    }

    /** The user's own folders: (pageSize, page counted from 0). */
    val getFolderListEventChannel = BridgeEventChannel<Pair<Int, Int>, JsonElement>("getFolderList", scope) { (pageSize, page) ->
        pageOf(parseJson(getMyFolderJson(1)), "folderInfoList", page, pageSize)
    }

    /** Songs of a folder: ((pageSize, page counted from 0), folder key). */
    val getSongListEventChannel =
        BridgeEventChannel<Pair<Pair<Int, Int>, String>, JsonElement>("getSongList", scope) { (paging, folderKey) ->
            pageOf(parseJson(FolderSongListCoroutine(folderKey).load()), "songInfoList", paging.second, paging.first)
        }

    /** Plays a folder: ((song index, folder type), folder key); the reply carries the result code. */
    val playFolderTypeEventChannel =
        BridgeEventChannel<Pair<Pair<Int, Int>, String>, BaseBridgeInfo>("playFolderType", scope) { (target, _) ->
            val (index, type) = target
            val json = if (type == FolderTrace.TYPE_FOLDER_FAVOURITE) {
                suspendCoroutine<String?> { continuation ->
                    scope.launch { playFavouriteBody(continuation, index) }
                }
            } else {
                playFolderTypeBody(type, index)
            }
            toBridgeInfo(json)
        }

    /** Lyric (LRC text) of a song id. */
    val getLyricEventChannel = BridgeEventChannel<Long, BridgeLyricInfo>("getLyric", scope) { songId ->
        BridgeLyricInfo().also { it.lyric = ThirdApiDataSourceBridgeGetLyricTask(songId).getLyric() }
    }

    /** Music hall folders of the recommend tab named [title]. */
    suspend fun getMusicHallFolders(title: String, page: Int): String {
        return suspendCoroutine { continuation ->
            scope.launch { ThirdApiDataSourceBridgeMusicHallFoldersTask(continuation, title, page).run() }
        }
    }

    /** The user's folders; [type] 1 = own folders, else the collected ones. */
    suspend fun getMyFolder(type: Int): String = getMyFolderJson(type)

    fun getRankList(callback: (String?) -> Unit) {
        deliver(callback) { com.tencent.qqmusiccar.service.getRankList() }
    }

    fun getRadioCurPageSongList(callback: (String?) -> Unit) {
        deliver(callback) { getRadioCurPageSongListJson() }
    }

    fun getRadioNextPageSongList(callback: (String?) -> Unit) {
        deliver(callback) { com.tencent.qqmusiccar.service.getRadioNextPageSongList() }
    }

    fun getRankSongList(rankId: String, callback: (String?) -> Unit) {
        deliver(callback) { getRankSongListJson(rankId) }
    }

    fun getFolderSongList(folderId: String, callback: (String?) -> Unit) {
        deliver(callback) { FolderSongListCoroutine(folderId).load() }
    }

    fun getAlbumSongList(albumId: String, callback: (String?) -> Unit) {
        deliver(callback) { com.tencent.qqmusiccar.service.getAlbumSongList(albumId) }
    }

    fun getRecentPlayedSongList(callback: (String?) -> Unit) {
        deliver(callback) { getRecentPlayedSongListJson() }
    }

    fun getLocalSongList(callback: (String?) -> Unit) {
        deliver(callback) { LocalSongListCoroutine().load() }
    }

    suspend fun getMyFavouriteSongList(): String = com.tencent.qqmusiccar.service.getMyFavouriteSongList()

    /** Runs [block] on the IO pool and hands its result, or null when it failed, to [callback]. */
    private fun deliver(callback: (String?) -> Unit, block: suspend () -> String?) {
        scope.launch {
            val result = try {
                block()
            } catch (e: Exception) {
                MLog.e(TAG, "[deliver] failed", e)
                null
            }
            callback(result)
        }
    }

    private suspend fun searchSongs(keyword: String, page: Int): BridgeSongInfoList {
        val extra = SearchExtra(keyword = keyword, appcmd = "ipc")
        val result = SearchRepository().searchSong(keyword, page = page, extra = extra)
        return BridgeSongInfoList().apply {
            if (result.isSuccess) {
                songInfoList.addAll(result.data?.songList?.map { DataTransport.toSong(it) } ?: emptyList())
            }
            code = result.subRet
            message = result.errorMsg ?: ""
        }
    }

    private fun parseJson(json: String?): JsonElement? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            JsonParser.parseString(json)
        } catch (e: Exception) {
            MLog.e(TAG, "[parseJson] bad json", e)
            null
        }
    }

    /** The [page]-th slice of [pageSize] entries of the list [listKey] of a bridge reply. */
    private fun pageOf(reply: JsonElement?, listKey: String, page: Int, pageSize: Int): JsonElement {
        val obj = reply as? JsonObject ?: throw IllegalStateException("no reply")
        val list = obj.getAsJsonArray(listKey) ?: return obj
        if (pageSize <= 0) {
            return obj
        }
        val from = (page.coerceAtLeast(0).toLong() * pageSize).coerceAtMost(list.size().toLong()).toInt()
        val to = minOf(list.size(), from + pageSize)
        val slice = JsonArray()
        for (i in from until to) {
            slice.add(list[i])
        }
        return obj.deepCopy().also { it.add(listKey, slice) }
    }

    private fun toBridgeInfo(json: String?): BaseBridgeInfo {
        val result = EmptyBridgeInfo()
        val obj = parseJson(json) as? JsonObject ?: return result
        obj.get("code")?.takeIf { it.isJsonPrimitive }?.let { result.code = it.asInt }
        obj.get("message")?.takeIf { it.isJsonPrimitive }?.let { result.message = it.asString }
        return result
    }

    companion object {
        internal const val TAG = "KakaDataSourceAidl"
    }
}

/** The one data source the bridge talks to. */
internal val kakaDataSourceAidl: KakaDataSourceAidl by lazy { KakaDataSourceAidl() }
