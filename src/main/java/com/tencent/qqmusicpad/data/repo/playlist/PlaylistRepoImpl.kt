/*
 * Implements the playlist operations as suspend calls that either return or throw. Creation goes
 * straight to the RPC song-list endpoint and parses the JSON reply. Deletion and every song add or
 * remove go through call, which runs a callback-style open API request on the IO dispatcher and
 * checks the response it captured. Collecting and detail go through FolderRepository. The String
 * and Long overloads all end in writeSongs, which takes ids as Long and types as String.
 */
package com.tencent.qqmusicpad.data.repo.playlist

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.FolderAPIImpl
import com.tencent.qqmusic.qplayer.openapi.addOrDelSongFromFolderBatches
import com.tencent.qqmusic.qplayer.openapi.deleteFolderCoroutine
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListCMD
import com.tencent.qqmusiccar.v2.data.folder.impl.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playlist.PlaylistCard

/**
 * [PlaylistRepo] through the open API's song-list requests: the song-list operation for making and
 * deleting lists, the batched song writes for songs (favourites are the list the caller names),
 * and the folder repository for collecting lists and for a list's detail.
 */
class PlaylistRepoImpl : PlaylistRepo {

    /**
     * One FolderAPIImpl is shared by every writeSongs call of this instance.
     */
    private val folderApi = FolderAPIImpl()

    override suspend fun createPlaylist(name: String, isPublic: Boolean): Pair<String, String> {
        val resp = withContext(Dispatchers.IO) {
            // dirPublic is 1 for public and 2 for private. The request is built, sent and parsed
            // on Dispatchers.IO, so the network call stays off the caller's thread.
            val req = OperSongListApiReq(
                operCMD = OperSongListCMD.OperSongListCMD_ADD,
                songListName = name,
                dirPublic = if (isPublic) 1 else 2
            )
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(url, req, "createPlaylist"),
                OperSongListApiResp::class.java
            )
        }
        if (!resp.isSuccess()) {
            throw Exception("createPlaylist: ${resp.ret} ${resp.errorMsg}")
        }
        // The answer carries only the list's id, which is also the id its songs are written under.
        return resp.songListId to resp.songListId
    }

    override suspend fun deletePlaylist(id: String) {
        call("deletePlaylist") { deleteFolderCoroutine(id, it) }
    }

    override suspend fun addSongs(id: String, songID: List<String>, songType: List<String>) {
        // String ids are parsed with toLong, so a non-numeric id throws NumberFormatException
        // before any request is sent; the types stay strings.
        writeSongs(true, id, songID.map { it.toLong() }, songType, "addSongs")
    }

    override suspend fun deleteSongs(id: String, songID: List<String>, songType: List<String>) {
        writeSongs(false, id, songID.map { it.toLong() }, songType, "deleteSongs")
    }

    override suspend fun favorSong(id: Long, songID: Long, songType: Long) {
        // A single song becomes one-element lists and takes the same batch path as a multi-song
        // write. For example, songID 42 with type 13 becomes [42] and ["13"].
        writeSongs(true, id.toString(), listOf(songID), listOf(songType.toString()), "favorSong")
    }

    override suspend fun unfavorSong(id: Long, songID: Long, songType: Long) {
        writeSongs(false, id.toString(), listOf(songID), listOf(songType.toString()), "unfavorSong")
    }

    override suspend fun favorSongs(id: Long, songID: List<Long>, songType: List<Long>) {
        writeSongs(true, id.toString(), songID, songType.map { it.toString() }, "favorSongs")
    }

    override suspend fun unfavorSongs(id: Long, songID: List<Long>, songType: List<Long>) {
        writeSongs(false, id.toString(), songID, songType.map { it.toString() }, "unfavorSongs")
    }

    override suspend fun favorPlaylists(ids: List<Long>) {
        collect(ids, true)
    }

    override suspend fun cancelPlaylists(ids: List<Long>) {
        collect(ids, false)
    }

    override suspend fun getPlaylistDetail(id: Long): PlaylistCard {
        val resp = FolderRepository().fetchFolderDetail(id)
        val folder = resp.folderInfo
        if (!resp.isSuccess() || folder == null) {
            throw Exception("getPlaylistDetail $id: ${resp.customCode} ${resp.customErrorMsg}")
        }
        // The card keeps the requested id when the folder's id string is not numeric. Empty
        // strings stand in for an absent count, name, introduction or cover; for example,
        // listenNum 1200 gives playCount "1200".
        return PlaylistCard(
            id = folder.id.toLongOrNull() ?: id,
            playCount = folder.listenNum?.toString() ?: "",
            title = folder.name ?: "",
            subtitle = folder.introduction ?: "",
            coverUrl = folder.picUrl ?: "",
            owner = folder.creator
        )
    }

    private suspend fun writeSongs(isAdd: Boolean, id: String, songIds: List<Long>, songTypes: List<String>, what: String) {
        call(what) {
            // Songs are passed by numeric id with songMids null; songTypes lines up with songIds
            // by index.
            addOrDelSongFromFolderBatches(
                api = folderApi,
                songMids = null,
                songTypes = songTypes,
                callback = it,
                isAdd = isAdd,
                dirId = id,
                ownerId = what,
                dirName = "",
                songIds = songIds
            )
        }
    }

    /** Collects (or with [collect] false, cancels) each list in turn; stops at the first refused. */
    private suspend fun collect(ids: List<Long>, collect: Boolean) {
        val repository = FolderRepository()
        // Each id is sent as a FolderInfo carrying only its dissId. Lists handled before a refused
        // one stay collected or cancelled, since nothing is undone.
        ids.forEach { id ->
            val folder = FolderInfo().apply { dissId = id }
            if (!repository.collectFolder(folder, collect)) {
                throw Exception("${if (collect) "favorPlaylists" else "cancelPlaylists"} $id failed")
            }
        }
    }

    /** Runs a request that answers through its callback before it returns; throws if it failed. */
    private suspend fun call(what: String, request: suspend (callback: (OpenApiResponse<Boolean>) -> Unit) -> Unit) {
        var response: OpenApiResponse<Boolean>? = null
        // withContext returns only after request does, so response is read once the request has
        // finished on the IO dispatcher. A callback delivered later leaves response null, and the
        // call throws.
        withContext(Dispatchers.IO) {
            request { response = it }
        }
        val resp = response
        if (resp == null || !resp.isSuccess()) {
            throw Exception("$what: ${resp?.ret} ${resp?.errorMsg}")
        }
    }
}
