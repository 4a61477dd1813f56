/*
 * Implements the folder (songlist) part of IFolderAPI by turning each call into a request object,
 * sending it to the RPC host that UrlConfig picks from Global's environment and host type, and
 * parsing the JSON reply with GsonHelper into a response class. Most public methods hand a block
 * and an onError handler to NetworkClient.launchOnBg. They deliver either OpenApiResponse.success
 * or the error built by NetworkClient.createFromServerResp to the caller's callback through
 * NetworkClient.onReturn. By default, song fetches meet in one private method that differs only in
 * startIndex versus passBack paging, and it tags each returned song with a Base64 extension.
 * Creating and editing a folder share one suspend method that builds an edit bitmask from the
 * class's flag fields, and the class holds no mutable state.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.EditFolderParam
import com.tencent.qqmusic.openapisdk.core.openapi.IFolderAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.openapisdk.model.CategoryItem
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.BatchWriteFolderSongApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderCategoryApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfCategoryApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfPersonalApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfPersonalApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfUserCollectionApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.FolderOfUserCollectionApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.NewFindSingleSongCommFolderApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.NewFindSingleSongCommFolderApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperUserLoveSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperUserLoveSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.SongListCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.SongListCategoryApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.SongListOfSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.SongListOfSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.network.songlist.UserCollectionOpApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.UserCollectionOpApiResp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Open so a subclass can override fetchSongOfFolder and fetchSongOfFolderWithPassBack;
 * fetchFolderSongList and fetchFolderSongPage call those open methods, so such an override also
 * changes what the two interface methods deliver.
 */
open class FolderAPIImpl : IFolderAPI{
    /**
     * Edit-mask bits, each a distinct power of two (1, 2, 4, 8, 16), so any set of changed fields
     * ORs into one Int without overlap and each field can be tested by its own bit.
     */
    private val nameFlag = 1
    private val descFlag = 2
    private val coverFlag = 4
    private val tagFlag = 8
    private val publicFlag = 16

    /**
     * 批量写入歌单歌曲
     */
    private suspend fun batchWriteFolderSong(
        isAdd: Boolean,
        folderId: String,
        songIds: List<Long>,
        songMids: List<String>,
        songTypes: List<String>,
        method: String,
        dirId: String
    ): BaseResponse = withContext(Dispatchers.IO) {
        // Runs inside withContext(Dispatchers.IO), so the request is made off the caller's thread;
        // isAdd picks the "add" or "del" operation, and the three song lists and dirId are passed
        // through unchanged.
        val req = BatchWriteFolderSongApiReq(
            oper = if (isAdd) "add" else "del",
            songListId = folderId,
            dirId = dirId,
            songIds = songIds,
            songMids = songMids,
            songTypes = songTypes
        )
        // The host is chosen from Global's current environment and host type on every call rather
        // than cached, so a change to either applies from the next request; every method here
        // selects it the same way.
        val host = UrlConfig.selectRpcUrl(
            Global.getRpcEnv(),
            Global.getRpcHostType()
        )
        val response = NetworkClient.doGetJsonObject(
            urlString = host,
            req,
            method = method
        )
        // The reply is parsed as a plain BaseResponse and no payload is read, so the caller gets
        // only the status fields.
        GsonHelper.fromJsonElement(response, BaseResponse::class.java)
    }

    /**
     * 编辑歌单/创建歌单
     */
    internal suspend fun createOrEditFolderInternal(
        isCreateFolder: Boolean,
        param: EditFolderParam, picUrl: String?,
        callback: ((OpenApiResponse<String>) -> Unit)?
    ) {
        // The attr bitmask is left at 0 when creating a folder, so no change flags are sent for a
        // create. On edit, each non-null field of param ORs in one distinct power-of-two flag. For
        // example, non-null folderDesc and isPublic give 2 or 16 = 18.
        var attr: Int = 0
        if (!isCreateFolder) {
            if (param.folderName != null) {
                attr = attr or nameFlag
            }
            if (param.folderDesc != null) {
                attr = attr or descFlag
            }
            if (param.folderPicPath != null) {
                attr = attr or coverFlag
            }
            if (param.folderTagList != null) {
                attr = attr or tagFlag
            }
            if (param.isPublic != null) {
                attr = attr or publicFlag
            }
        }
        // On create, songListName is sent empty. On edit, a null folderName also becomes empty,
        // and every other nullable field falls back to an empty string, so editMask is what
        // carries which fields were set. Tags named a and b join to "a,b", and a null tag list
        // gives "". dirPublic is 1 only when isPublic is true; both false and null give 2.
        val req: BaseEdgeRequest =
            OperSongListApiReq(
                operCMD = if (isCreateFolder) "add" else "edit",
                songListName = if (isCreateFolder) "" else (param.folderName ?: ""),
                desc = param.folderDesc ?: "",
                picUrl = picUrl ?: "",
                songListId = param.folderId ?: "",
                tagList = param.folderTagList?.map { it.tagName }?.joinToString(",")
                    ?: "",
                dirPublic = if (param.isPublic == true) 1 else 2,
                editMask = attr,
            )
        val host = UrlConfig.selectRpcUrl(
            Global.getRpcEnv(),
            Global.getRpcHostType()
        )
        // The request runs synchronously inside the suspendCancellableCoroutine block, and resume
        // is called exactly once on either path, so the coroutine continues as soon as the call
        // returns or fails.
        val resp = suspendCancellableCoroutine<OperSongListApiResp> { continuation ->
            val response: OperSongListApiResp = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(host, req, false, true, 0, "createOrEditFolderInternal"),
                    OperSongListApiResp::class.java
                )
            } catch (e: Exception) {
                // Failure logging is skipped when LogUtil reports logging disabled for this method
                // name.
                if (!LogUtil.isMethodLogDisabled("createOrEditFolderInternal")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: createOrEditFolderInternal, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                        e
                    )
                }
                // Any exception becomes a reply parsed from an empty JSON object, with ret and
                // subRet set to -1 and errorMsg naming a JSON parse failure, a timeout, or a
                // generic failure plus the exception message. The failure then flows into the same
                // result handling below instead of escaping the coroutine.
                GsonHelper.fromJsonString("{}", OperSongListApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(response)
        }
        // On success the data is the songlist id taken from the server response, not param.folderId
        // that was sent.
        val result = if (resp.isSuccess) {
            OpenApiResponse.success(data = resp.songListId)
        } else {
            // Non-success replies, including the exception-built reply above, are turned into the
            // callback's error by NetworkClient.createFromServerResp.
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, result)
    }

    /**
     * Shared path for song fetches. fetchSongOfFolder sends startIndex with pagingMode 0 and no
     * passBack, and fetchSongOfFolderWithPassBack sends passBack with pagingMode 1 and startIndex
     * 0. An exception in the block goes to onError and reaches the callback as an error holding
     * the exception message, or an empty string when it has none.
     */
    private fun fetchSongOfFolderInternal(
        folderId: String,
        startIndex: Int,
        num: Int,
        sortType: Int?,
        passBack: String?,
        pagingMode: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        NetworkClient.launchOnBg(
            block = {
                val req = SongListOfSongListApiReq(
                    songListId = folderId,
                    startIndex = startIndex,
                    num = num,
                    songSortType = sortType,
                    passBack = passBack,
                    pagingMode = pagingMode
                )
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(), Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchSongOfFolderInternal"
                )
                val resp = GsonHelper.fromJsonElement(response, SongListOfSongListApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // Each song is tagged in place by attachShowCarExt and the same object is
                    // kept, so the list holds the parsed SongInfo instances with their ext
                    // overwritten.
                    val songInfo = resp.data.songListDetail.data.songs.map { song ->
                        attachShowCarExt(song)
                        song
                    }
                    OpenApiResponse.success(data = songInfo)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            })
    }

    // 为歌曲附加 showcar 扩展信息（Base64 编码的 JSON）
    internal fun attachShowCarExt(info: SongInfo) {
        // Builds the JSON object {"showcar":"1"}, serializes it and Base64-encodes its UTF-8 bytes
        // with flags 0 (Base64.DEFAULT). Any ext the song already had is replaced, and it becomes
        // null only when serialization yields an empty string.
        val extIfo = JsonObject()
        extIfo.addProperty("showcar", "1")
        val json = GsonHelper.safeElementToString(extIfo)!!
        val ext = if (json.length > 0) {
            Base64.encodeToString(
                json.toByteArray(Charsets.UTF_8), 0
            )
        } else null
        info.ext = ext
    }

    override fun fetchMyFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = {
                val req = FolderOfUserCollectionApiReq()
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(),
                    Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchMyFolderList"
                )
                val resp = GsonHelper.fromJsonElement(response, FolderOfUserCollectionApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // Each collected entry's objectData.folder is serialized with a fresh Gson and
                    // parsed back as Folder, which copies fields across by their JSON names. A
                    // null data or list yields a success whose data is null, not an empty list.
                    OpenApiResponse.success(data = resp.data?.list?.map { it.objectData.folder }
                        ?.map { GsonHelper.fromJsonString(Gson().toJson(it), Folder::class.java) })
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    /**
     * Sends a collection operation for this songlist id with enable false and type 2; followFolder
     * sends the same request shape with enable true and type 0. On an exception, the error message
     * is prefixed with "unCollectFolder" and the folder id.
     */
    override fun deleteFolder(folderId: String, callback: ((OpenApiResponse<Boolean>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = {
                val req = UserCollectionOpApiReq(
                    type = 2,
                    contentType = "songlist",
                    contentId = folderId,
                    enable = false
                )
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(),
                    Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "deleteFolder"
                )
                val resp = GsonHelper.fromJsonElement(response, UserCollectionOpApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // Success reflects only the reply status; no payload field is checked before
                    // reporting true.
                    OpenApiResponse.success(data = true)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error("unCollectFolder $folderId: ${e.message}"))
            }
        )
    }

    override fun fetchCreatedFolderList(callback: ((OpenApiResponse<List<Folder>>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = {
                val req = FolderOfPersonalApiReq(0)
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(),
                    Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchCreatedFolderList"
                )
                val resp = GsonHelper.fromJsonElement(response, FolderOfPersonalApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // Folders are taken directly from each entry's info with no conversion; as in
                    // fetchMyFolderList, a missing data or list gives success with null data.
                    OpenApiResponse.success(data = resp.data?.list?.map { it.info })
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    override fun operSongOfMyLikeSongList(
        isAdd: Boolean,
        songIds: List<Long>,
        songMids: List<String>,
        songTypes: List<String>,
        callback: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        // The empty check runs on the calling thread and reports the error through onReturn
        // without starting any request; passing only types still fails here.
        if (songIds.isEmpty() && songMids.isEmpty()) {
            NetworkClient.onReturn(
                callback,
                OpenApiResponse.error("SongId或者mid必传其一")
            )
            return
        }
        // Only the first id, the first mid and the first type are sent, each null when its list is
        // empty, and any further entries are ignored. For example, mids [a, b] with empty ids
        // sends mid a and id null.
        NetworkClient.launchOnBg(
            block = {
                val req = OperUserLoveSongListApiReq(
                    oper = if (isAdd) "add" else "del",
                    mid = songMids.firstOrNull(),
                    id = songIds.firstOrNull(),
                    type = songTypes.firstOrNull(),
                )
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(),
                    Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "operSongOfMyLikeSongList"
                )
                val resp = GsonHelper.fromJsonElement(response, OperUserLoveSongListApiResp::class.java)
                val result = if (resp.isSuccess && resp.data?.updated == true) {
                    // Success needs both a successful reply and data.updated == true. A successful
                    // reply whose updated is false or missing gives an error with data.msg, or
                    // "error" when msg is null.
                    OpenApiResponse.success(data = true)
                } else {
                    if (resp.isSuccess) {
                        OpenApiResponse.error( resp.data?.msg ?: "error")
                    } else {
                        // 服务器返回的错误信息
                        NetworkClient.createFromServerResp(resp)
                    }
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    override fun fetchFolderCategoryList(callback: ((OpenApiResponse<List<Category>>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = {
                val req = SongListCategoryApiReq(
                    withSongNums = 1
                )

                val host = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHostType())
                val response = NetworkClient.doGetJsonObject(urlString = host,
                    req,
                    method = "fetchFolderCategoryList")
                val resp = GsonHelper.fromJsonElement(response, SongListCategoryApiResp::class.java)

                val result = if (resp.isSuccess) {
                    // The result is the info of each entry under
                    // data.hotCategoryOfFolder.allHotSongCategoryList.list, requested with
                    // withSongNums = 1.
                    OpenApiResponse.success(
                        data = resp.data.hotCategoryOfFolder.allHotSongCategoryList.list.map {
                            it.info
                        })
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    override fun fetchFolderSongList(
        folderId: String,
        startIndex: Int,
        num: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        // Sort type is left null, and the call goes through the open fetchSongOfFolder, so a
        // subclass override applies here too.
        fetchSongOfFolder(folderId, startIndex, num, null, callback)
    }

    override fun fetchCategoryList(callback: ((OpenApiResponse<List<Category>>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = {
                val req = FolderCategoryApiReq(param = FolderCategoryApiReq.Param(0, 0, 30,0, 0,1))
                val host = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHostType())
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchCategoryList"
                )
                val resp = GsonHelper.fromJsonElement(response, FolderCategoryApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // Categories whose category_info is null or empty are dropped, and each
                    // remaining one becomes a Category whose sub-items copy name and id from
                    // category_info. For example, entries with 3, 0 and null items give one
                    // Category holding 3 CategoryItems.
                    OpenApiResponse.success(data = resp.data.filter{
                        !it.category_info.isNullOrEmpty()
                    }.map {
                        Category(
                            categoryName = it.category_name, categoryId = it.category_id,
                            subCategoryList = it.category_info?.map {
                                CategoryItem(it.categoryName, it.categoryId)
                            })
                    })
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            })
    }

    override fun fetchFolderSongPage(
        passBack: String,
        num: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        // Folder id is fixed to "0" and sort to null, so only passBack and num carry caller input;
        // the call goes through the open fetchSongOfFolderWithPassBack.
        fetchSongOfFolderWithPassBack("0", passBack, num, null, callback)
    }

    override fun fetchFolderDetail(folderId: String, callback: ((OpenApiResponse<Folder>) -> Unit)?) {
        // The request carries fixed comm values and a detail block with the folder id as identity
        // and with songsnum and start both 0.
        NetworkClient.launchOnBg(
            block = {
                val host = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHostType())
                val req = NewFindSingleSongCommFolderApiReq(
                    comm = NewFindSingleSongCommFolderApiReq.Comm(
                        ct = 23,
                        cv = 1603,
                        format = "json",
                        inCharset = "utf-8",
                        outCharset = "utf-8",
                        qq = 0,
                        uid = 0
                    ),
                    detail = NewFindSingleSongCommFolderApiReq.Detail(
                        identity = folderId,
                        songsnum = 0,
                        start = 0
                    )
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchFolderDetail"
                )
                val resp = GsonHelper.fromJsonElement(response, NewFindSingleSongCommFolderApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // The callback receives resp.data.detail.folder as parsed, with no conversion.
                    OpenApiResponse.success(data = resp.data.detail.folder)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    /**
     * Open entry for startIndex-based song fetches; it sends no passBack and pagingMode 0, and
     * fetchFolderSongList routes through here.
     */
    open fun fetchSongOfFolder(
        folderId: String,
        startIndex: Int,
        num: Int,
        sortType: Int?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        fetchSongOfFolderInternal(folderId, startIndex, num, sortType, null, 0, callback)
    }

    /**
     * Open entry for passBack-based song fetches; startIndex is fixed at 0 with pagingMode 1, and
     * fetchFolderSongPage routes through here.
     */
    open fun fetchSongOfFolderWithPassBack(
        folderId: String,
        passBack: String,
        num: Int,
        sortType: Int?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        fetchSongOfFolderInternal(folderId, 0, num, sortType, passBack, 1, callback)
    }

    override fun fetchFolderListByCategory(
        categoryIdList: List<Int>,
        startIndex: Int,
        num: Int,
        callback: ((OpenApiResponse<List<Folder>>) -> Unit)?
    ) {
        // Only the first category id is sent, widened to Long, and later ids are ignored. An empty
        // list falls back to a fixed default id. startIndex and num go out as offset and limit.
        NetworkClient.launchOnBg(
            block = {
                val req = FolderOfCategoryApiReq(
                    titleId = categoryIdList.firstOrNull()?.toLong() ?: 3316,
                    offset = startIndex,
                    limit = num,
                    compress = 0
                )
                val host = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHostType())
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "fetchFolderListByCategory"
                )
                val resp = GsonHelper.fromJsonElement(response, FolderOfCategoryApiResp::class.java)
                val result = if (resp.isSuccess) {
                    // A missing data or list gives an empty list here, unlike fetchMyFolderList
                    // and fetchCreatedFolderList, which report null data.
                    OpenApiResponse.success(
                        data = resp.data?.list?.map { it.info } ?: emptyList()
                    )
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error(e.message ?: ""))
            }
        )
    }

    override fun followFolder(folderId: String, callback: ((OpenApiResponse<Boolean>) -> Unit)?) {
        // Same request shape as deleteFolder but with enable true and type 0. On an exception, the
        // error message is prefixed with "collectFolder" and the folder id, and success carries
        // true without reading the reply payload.
        NetworkClient.launchOnBg(
            block = {
                val req = UserCollectionOpApiReq(
                    type = 0,
                    contentType = "songlist",
                    contentId = folderId,
                    enable = true
                )
                val host = UrlConfig.selectRpcUrl(
                    Global.getRpcEnv(),
                    Global.getRpcHostType()
                )
                val response = NetworkClient.doGetJsonObject(
                    urlString = host,
                    req,
                    method = "followFolder"
                )
                val resp = GsonHelper.fromJsonElement(response, UserCollectionOpApiResp::class.java)
                val result = if (resp.isSuccess) {
                    OpenApiResponse.success(data = true)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, OpenApiResponse.error("collectFolder $folderId: ${e.message}"))
            }
        )
    }
}
