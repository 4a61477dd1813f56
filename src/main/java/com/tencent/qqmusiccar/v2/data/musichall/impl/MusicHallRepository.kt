/*
 * Loads music hall data by three routes: OpenApiSDK callbacks wrapped by EdgeUtils.callApiSuspend,
 * whose parsers turn SDK categories and folders into the app's response types; hand-built module
 * requests whose listener resumes a cancellable coroutine on the IO dispatcher; and
 * QQMusicCarCGIRequestRepo.request for new songs, albums and album areas. Page config is delegated
 * to HomeRepository. The only shared state is categoryNextOffsets, written after each successful,
 * non-empty category page and read on the next call, so a lastId is understood only by the same
 * instance that returned it. The module-request and CGI paths return a response object on failure,
 * marked by customCode or errMsg.
 */
package com.tencent.qqmusiccar.v2.data.musichall.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.home.impl.HomeRepository
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusiccar.v2.model.musichall.CategoryContent
import com.tencent.qqmusiccar.v2.model.musichall.CategoryGridItemJce
import com.tencent.qqmusiccar.v2.model.musichall.CategoryPlayListItem
import com.tencent.qqmusiccar.v2.model.musichall.CategoryGroup
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.model.musichall.PlayListBasic
import com.tencent.qqmusiccar.v2.model.musichall.PlayListCategoryContentRspJce
import com.tencent.qqmusiccar.v2.model.musichall.PlayListPic
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce
import com.tencent.qqmusiccar.v2.model.musichall.RecommendPlayListRspJce
import com.tencent.qqmusiccar.v2.model.musichall.SquareTab
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumAreaData
import com.tencent.qqmusiccar.v2.model.musichall.newalbum.MusicHallNewAlbumData
import com.tencent.qqmusiccar.v2.model.musichall.newsong.MusicHallNewSongData
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 音乐馆数据仓库类
 */
class MusicHallRepository : IMusicHallRepository {

    /**
     * Both page sizes are 20; getAiCategoryPlayList multiplies its page number by
     * CATEGORY_PAGE_SIZE, so changing it also moves where each AI page starts.
     */
    companion object {
        /** 分类歌单每页条数 */
        private const val CATEGORY_PAGE_SIZE = 20

        /** 推荐歌单每页条数 */
        private const val RECOMMEND_PAGE_SIZE = 20
    }

    /**
     * The SDK pages category folders by offset while callers page by the last tid: after each
     * page the offset that follows it is kept under "categoryId/last tid".
     */
    private val categoryNextOffsets = ConcurrentHashMap<String, Int>()

    /**
     * 【音乐馆全部Tab】请求数据
     */
    override suspend fun fetchMusicHallAllTab(): PlaylistAllCategoriesRspJce {
        // The SDK call delivers its result to the callback; the parser turns each top-level
        // Category into a CategoryGroup, keeping only the id and name of each subcategory.
        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchCategoryList(callback)
            },
            parser = { res: List<Category> ->
                val response = PlaylistAllCategoriesRspJce()
                res.forEach {
                    // A category whose subCategory is null still gets a group, with an empty grid
                    // list.
                    response.list.add(
                        CategoryGroup(
                            id = it.id,
                            name = it.name,
                            list = ArrayList(it.subCategory?.map { subItem ->
                                CategoryGridItemJce(
                                    id = subItem.id,
                                    name = subItem.name
                                )
                            }?.toList() ?: emptyList())
                        )
                    )
                }
                response
            },
            targetClass = PlaylistAllCategoriesRspJce::class.java,
        )
    }

    /**
     * 【音乐馆歌手列表】数据
     */
    override suspend fun fetchMusicHallSingerList(
        area: Int,
        hasTag: Boolean
    ): MusicHallSingerListGson? {
        // Logs the arguments and a short stack of the caller on every call, before any request is
        // built.
        MLog.e("MusicHallRepository", "[fetchMusicHallSingerList] area: $area, hasTag: $hasTag, callstack: ${QQMusicUEConfig.callSimpleStack(4)}")

        // The request is callback based, so it is bridged to a suspend call: built and sent on the
        // IO dispatcher, with the coroutine waiting until onParsed or onError resumes it.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<MusicHallSingerListGson> { continuation ->
                val module = "music.musichallSinger.SingerList"
                val method = "GetSingerList"

                // area and the tag flag come from the caller; hasTag is sent as 1 or 0, while sex
                // and genre are always -100.
                val data = JsonRequest().apply {
                    putInt("area", area)
                    putInt("sex", -100)
                    putInt("genre", -100)
                    putInt("hastag", if (hasTag) 1 else 0)
                }

                // One module item (module, method and JSON params) is packed into the request and
                // parsed with the default converter.
                val args = ModuleRequestArgs.create()
                    .addItem(
                        ModuleRequestItem.ofMethod(method)
                            .setModule(module)
                            .param(data)
                    )
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)

                // Start, success and failure are each logged through RequestLogHelper with the
                // same args.
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<MusicHallSingerListGson>() {
                    override fun onParsed(data: MusicHallSingerListGson) {
                        RequestLogHelper.logRequestSuccess(args, data)
                        // Success is stamped with customCode 0, module, method and the
                        // elapsed-realtime timestamp before it is reported and handed back.
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                        )
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        // Resumes only while the caller is still waiting; a coroutine cancelled in
                        // the meantime is not resumed.
                        if (continuation.isActive) {
                            continuation.resume(data)
                        }
                    }

                    // Errors do not throw: the caller still gets a MusicHallSingerListGson with
                    // customCode set to the error code, so a non-null result can still mean
                    // failure.
                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $code"
                        )
                        // The error result is built by parsing an empty JSON object, so its data
                        // fields hold only what Gson leaves for missing keys.
                        val response: MusicHallSingerListGson =
                            GsonHelper.fromJson("{}", MusicHallSingerListGson::class.java)
                        response.customCode = code
                        response.customErrorMsg = ""
                        response.customTimestamp = SystemClock.elapsedRealtime()
                        response.module = module
                        response.method = method

                        // Both success and failure are passed to reportRemoteData before resuming.
                        QQMusicCarCGIRequestRepo.reportRemoteData(response)
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                })
            }
        }
    }

    /**
     * 【音乐馆推荐Tab】数据
     */
    override suspend fun fetchMusicHallFolderRecommendTabList(): MusicHallFolderListGson {
        // Only the top level of the SDK's folder category list is used; each Category becomes one
        // tab.
        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchFolderCategoryList(callback)
            },
            parser = { res: List<Category> ->
                MusicHallFolderListGson().apply {
                    res.forEach {
                        // The name and id are taken from the Category; the 0, the empty string and
                        // both empty lists are fixed values that the SDK result does not fill.
                        this.list.add(
                            SquareTab(
                                it.name,
                                0,
                                "",
                                it.id,
                                ArrayList(),
                                ArrayList()
                            )
                        )
                    }
                }
            },
            MusicHallFolderListGson::class.java
        )
    }

    /**
     * The music hall's module order comes with the car page config (music.qqmusicCar.HomePageSvr
     * GetConf), the same request the home page reads; a failed request still returns an object
     * whose customCode carries the error, so it never reads as idle.
     */
    override suspend fun fetchMusicHallConfig(): QQMusicCarConfigDataGson {
        // A fresh HomeRepository is made on each call, and a null result is replaced so callers
        // always get an object.
        return HomeRepository().fetchHomeData() ?: QQMusicCarConfigDataGson().apply {
            // Any non-zero code marks failure for callers, as the interface states; -100 is the
            // code used here for a null result.
            customCode = -100
            customErrorMsg = "config get null data"
            customTimestamp = SystemClock.elapsedRealtime()
        }
    }

    override suspend fun getCategoryPlayList(
        categoryId: Int,
        lastId: String
    ): PlayListCategoryContentRspJce {
        // An empty lastId starts from offset 0; any other value is looked up under
        // "categoryId/lastId", giving null when this instance never stored it.
        val offset = if (lastId.isEmpty()) 0 else categoryNextOffsets["$categoryId/$lastId"]
        // The unknown-tid case returns an empty page marked customCode 0, so a caller sees the
        // list end instead of an error; a new repository instance starts with an empty map and so
        // ends paging on any non-empty lastId.
        if (offset == null) {
            // A tid this repository never handed out as a page end: nothing follows it.
            MLog.i("MusicHallRepository", "[getCategoryPlayList] unknown lastId: $lastId")
            return PlayListCategoryContentRspJce().apply {
                customCode = 0
                customErrorMsg = "success"
            }
        }
        // Shared with getAiCategoryPlayList; only this path records offsets.
        val response = fetchCategoryFolders(categoryId, offset)
        val items = response.content.itemList
        // Failed or empty pages store nothing, so no later call can continue past them. Example:
        // category 5 with lastId "" fetches offset 0 and gets 20 folders ending at tid 123,
        // storing "5/123" = 20; a call with lastId "123" then fetches offset 20, and 7 folders
        // ending at tid 456 store "5/456" = 27.
        if (response.customCode == 0 && items.isNotEmpty()) {
            categoryNextOffsets["$categoryId/${items.last().basic.tid}"] = offset + items.size
        }
        return response
    }

    override suspend fun getAiCategoryPlayList(
        categoryId: Int,
        page: Int
    ): PlayListCategoryContentRspJce {
        // Page numbers map straight to offsets: page 0 is offset 0 and page 2 is offset 40; no tid
        // bookkeeping is involved.
        return fetchCategoryFolders(categoryId, page * CATEGORY_PAGE_SIZE)
    }

    /**
     * 分类下的歌单：SDK 按偏移量分页，结果转成分类歌单的返回包
     */
    private suspend fun fetchCategoryFolders(
        categoryId: Int,
        offset: Int
    ): PlayListCategoryContentRspJce {
        // Requests CATEGORY_PAGE_SIZE folders of a single category starting at offset, and
        // converts the SDK Folder list into one CategoryContent whose items keep the SDK's order.
        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchFolderListByCategory(
                    listOf(categoryId), offset, CATEGORY_PAGE_SIZE, callback = callback
                )
            },
            parser = { res: List<Folder> ->
                PlayListCategoryContentRspJce(
                    0,
                    "",
                    CategoryContent(
                        itemList = ArrayList(
                            res.map {
                                // Missing SDK fields become empty strings or 0; an id that is not
                                // a number becomes tid -1, and that tid is what
                                // getCategoryPlayList later uses as the paging key.
                                CategoryPlayListItem(
                                    PlayListBasic(
                                        tid = it.id.toLongOrNull() ?: -1,
                                        title = it.name ?: "",
                                        desc = it.introduction ?: "",
                                        fav_cnt = it.favNum ?: 0,
                                        play_cnt = it.listenNum ?: 0,
                                        song_cnt = it.songNum ?: 0,
                                        cover = PlayListPic(default_url = it.picUrl ?: "")
                                    )
                                )
                            }
                        )
                    )
                )
            },
            targetClass = PlayListCategoryContentRspJce::class.java
        )
    }

    /**
     * Uses the same callback-to-coroutine bridge as fetchMusicHallSingerList, here for the
     * PlaylistSquare recommend feed.
     */
    override suspend fun getRecommendPlayList(from: Int): RecommendPlayListRspJce {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<RecommendPlayListRspJce> { continuation ->
                val module = "music.playlist.PlaylistSquare"
                val method = "GetRecommendWhole"

                // Only the feed is asked for, [from] being the offset of its first item.
                val data = JsonRequest().apply {
                    // Each call asks for RECOMMEND_PAGE_SIZE (20) feed items; the page size is not
                    // a parameter.
                    putJsonElement("IsReqHead", JsonPrimitive(false))
                    putJsonElement("IsReqFeed", JsonPrimitive(true))
                    putJsonElement("FeedReq", JsonObject().apply {
                        addProperty("From", from)
                        addProperty("Size", RECOMMEND_PAGE_SIZE)
                    })
                }

                val args = ModuleRequestArgs.create()
                    .addItem(
                        ModuleRequestItem.ofMethod(method)
                            .setModule(module)
                            .param(data)
                    )
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)

                RequestLogHelper.logRequestStart(args)
                // Here the listener is given the target class explicitly for parsing.
                args.request(object : ModuleRespItemListener<RecommendPlayListRspJce>(
                    RecommendPlayListRspJce::class.java
                ) {
                    override fun onParsed(data: RecommendPlayListRspJce) {
                        RequestLogHelper.logRequestSuccess(args, data)
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        if (continuation.isActive) {
                            continuation.resume(data)
                        }
                    }

                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $code"
                        )
                        // Unlike the singer path, the error result is a default-constructed object
                        // carrying only the error code, timestamp, module and method.
                        val response = RecommendPlayListRspJce().apply {
                            customCode = code
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            this.module = module
                            this.method = method
                        }
                        QQMusicCarCGIRequestRepo.reportRemoteData(response)
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                })
            }
        }
    }

    /**
     * 【音乐馆新歌】语种 [type] 的新歌，回包里带着全部语种的列表（lanlist）。失败时 errMsg 不为空
     */
    override suspend fun getNewSongData(type: Int): MusicHallNewSongData {
        // The shared CGI helper sends the request; only type goes out, and the returned object is
        // checked with isSuccess.
        val response = QQMusicCarCGIRequestRepo.request<MusicHallNewSongData>(
            "newsong.NewSongServer",
            "get_new_song_info",
            JsonRequest().apply { putInt("type", type) }
        )
        if (response.isSuccess()) {
            return response
        }
        // A failed request parses "{}", whose errMsg is empty; callers tell failure by errMsg.
        return MusicHallNewSongData(type = type, errMsg = failureMessage(response)).also {
            it.copyCustomFieldsFrom(response)
        }
    }

    /**
     * 【音乐馆新碟】地区 [areaId] 的新碟，从第 [offset] 张起取 [pageSize] 张
     */
    override suspend fun getNewAlbumData(
        areaId: Int,
        offset: Int,
        pageSize: Int
    ): MusicHallNewAlbumData {
        val response = QQMusicCarCGIRequestRepo.request<MusicHallNewAlbumData>(
            "newalbum.NewAlbumServer",
            "get_new_album_info",
            JsonRequest().apply {
                putInt("area", areaId)
                // The offset goes out as "sin" and the page size as "num".
                putInt("sin", offset)
                putInt("num", pageSize)
            }
        )
        if (response.isSuccess()) {
            return response
        }
        // Uses the same failure handling as getNewSongData: a fresh object whose errMsgValue holds
        // failureMessage, plus the copied custom fields.
        return MusicHallNewAlbumData(errMsgValue = failureMessage(response)).also {
            it.copyCustomFieldsFrom(response)
        }
    }

    /**
     * 【音乐馆新碟】地区列表
     */
    override suspend fun getNewAlbumAreaData(): MusicHallNewAlbumAreaData {
        val response = QQMusicCarCGIRequestRepo.request<MusicHallNewAlbumAreaData>(
            "newalbum.NewAlbumServer",
            "get_new_album_area",
            JsonRequest()
        )
        if (response.isSuccess()) {
            return response
        }
        // The area list follows the same pattern, with errMsg set.
        return MusicHallNewAlbumAreaData(errMsg = failureMessage(response)).also {
            it.copyCustomFieldsFrom(response)
        }
    }

    /**
     * Builds the errMsg text from the failed response's own fields; with module
     * "newalbum.NewAlbumServer", method "get_new_album_area" and code -1 it reads "request failed:
     * newalbum.NewAlbumServer.get_new_album_area code = -1".
     */
    private fun failureMessage(response: QQMusicCarBaseRepo): String =
        "request failed: ${response.module}.${response.method} code = ${response.customCode}"

    /**
     * Copies the five shared bookkeeping fields so a replacement result still carries the original
     * code and request identity, leaving the receiver's data fields untouched.
     */
    private fun QQMusicCarBaseRepo.copyCustomFieldsFrom(other: QQMusicCarBaseRepo) {
        customCode = other.customCode
        customErrorMsg = other.customErrorMsg
        customTimestamp = other.customTimestamp
        module = other.module
        method = other.method
    }
}
