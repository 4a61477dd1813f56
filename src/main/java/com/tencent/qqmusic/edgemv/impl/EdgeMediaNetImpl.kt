/*
 * Serves the edge MV network API. Each request method hands its work to NetworkClient.launchOnBg
 * as a background block paired with an error handler. Both the block and the error handler report
 * through the caller's callback with an OpenApiResponse. Most blocks delegate to loader, action or
 * coroutine helpers, and some of them receive this instance as well. getAreaDetail builds and
 * sends its GET request inline, while fillTime stamps result items with NTP time.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.IEdgeMediaNetWork
import com.tencent.qqmusic.edgemv.data.KTVMvInfo
import com.tencent.qqmusic.edgemv.data.MediaArea
import com.tencent.qqmusic.edgemv.data.MediaGroupRes
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.edgemv.data.MediaSimpleRes
import com.tencent.qqmusic.edgemv.data.MvRankInfo
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class EdgeMediaNetImpl : IEdgeMediaNetWork {
    internal val TAG = "EdgeMediaNetImpl"

    /**
     * requestH265, maxFiletype and supportDolby are lazily initialised, but each always yields 0.
     * They are internal, so code in the same module, such as helpers handed this instance, can
     * read them.
     */
    internal val requestH265: Int by lazy {
        0
    }
    internal val maxFiletype: Int by lazy {
        0
    }
    internal val supportDolby: Int by lazy {
        0
    }
    /**
     * Internal negative result codes, visible to helpers in this module alongside the values
     * returned by the server.
     */
    internal val parameterNumOutOfLimit = -100     // 参数数量超限
    internal val allMvCanNotFav = -101      //全部MV不支持收藏

    /*
    ###################
    ##                ##
    ##  API               ##
    ##                ##
    ###################
     */
    override fun getCollectList(
        start: Int,
        count: Int,
        callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
    ) {
        // The block and the error handler wrap the same callback, so success and failure both
        // reach the caller through it.
        NetworkClient.launchOnBg(
            block = { getCollectListCoroutine(count, start, callback) },
            onError = GetCollectListErrorCallback(callback),
        )
    }

    override fun getKTVMVInfo(
        songIds: List<Long>,
        callback: (OpenApiResponse<List<KTVMvInfo>>) -> Unit
    ) {
        NetworkClient.launchOnBg(
            block = { KtvMvInfoLoader(songIds, callback).invokeSuspend() },
            onError = KtvMvInfoErrorHandler(callback),
        )
    }

    override fun getMediaInfo(
        mediaIds: List<String>,
        callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
    ) {
        // Passes this instance to the loader, giving it access to the internal members declared
        // here.
        NetworkClient.launchOnBg(
            block = { MediaInfoLoader(mediaIds, this@EdgeMediaNetImpl, callback).invokeSuspend() },
            onError = MediaInfoErrorHandler(callback),
        )
    }

    fun getMediaInfoWithToken(
        vidTokenMap: Map<String, String>,
        callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
    ) {
        // The fully qualified name calls the top-level getMediaInfoWithToken in this package
        // rather than recursing into this member of the same name.
        NetworkClient.launchOnBg(
            block = { com.tencent.qqmusic.edgemv.impl.getMediaInfoWithToken(this@EdgeMediaNetImpl, vidTokenMap, callback) },
            onError = GetMediaInfoWithTokenErrorHandler(callback),
        )
    }

    override fun operateMediaCollectStatus(
        mediaIds: List<MediaResDetail>,
        operate: OperateMediaCollectCmd,
        callback: (OpenApiResponse<Boolean>) -> Unit
    ) {
        NetworkClient.launchOnBg(
           block = { OperateMediaCollectStatusAction(mediaIds, this@EdgeMediaNetImpl, callback, operate).invokeSuspend() },
           onError = MediaCollectStatusErrorHandler(callback),
       )
    }

    /*
   ###################
   ##                ##
   ##  数据转换         ##
   ##                ##
   ###################
    */
    internal fun fillTime(
        originalList: List<MediaResDetail>
    ): List<MediaResDetail> {
        // The time is read once before the loop, so every item in the list gets the same
        // timestamp.
        val time = NTPTimeManager.getCurrentTimeMillis()
        originalList.forEach { item ->
            item.dataCreateTime = time
        }
        // Items are changed in place and the same list object is returned, so the caller's list
        // already carries the new times.
        return originalList
    }

    fun getAreaDetail(
        specialArea: SpecialArea,
        groupRes: MediaGroupRes,
        lastItem: MediaSimpleRes?,
        size: Int,
        callback: (OpenApiResponse<MediaGroupRes>) -> Unit
    ) {
        // A null lastItem sends a null lastItemId, otherwise its gid is sent. The URL is chosen
        // from the current RPC environment and host.
        NetworkClient.launchOnBg(
            block = {
                val request = GetAreaMediaListApiReq(
                    id = groupRes.id, areaId = specialArea.code, size = size, lastItemId = lastItem?.gid,
                )
                val urlPath = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
                val resp = NetworkClient.doGet<GetAreaMediaListApiResp>(
                    urlPath,
                    request,
                    "getAreaDetail"
                )
                val result = if (resp.isSuccess()) {
                    // A successful response has its item wrapped as a success result. Otherwise
                    // the server response is turned into an error response, and either one goes
                    // out through onReturn.
                    val data = resp.getItem()
                    OpenApiResponse.success(data)
                } else {
                    NetworkClient.createFromServerResp(resp)
                }
                NetworkClient.onReturn(callback, result)
            },
            onError = { e ->
                NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
            }
        )
    }

    fun getMvRank(
        rankType: GetMVRankCmd,
        mvRankArea: MvRankArea,
        cache: Boolean,
        callback: (OpenApiResponse<List<MvRankInfo>>) -> Unit
    ) {
        // Like getMediaInfoWithToken, the qualified name targets the top-level getMvRank function,
        // not this method.
        NetworkClient.launchOnBg(
            block = { com.tencent.qqmusic.edgemv.impl.getMvRank(rankType, mvRankArea, cache, callback) },
            onError = GetMvRankErrorHandler(callback),
        )
    }

    fun getContentArea(
        specialArea: SpecialArea,
        callback: (OpenApiResponse<MediaArea>) -> Unit
    ) {
        NetworkClient.launchOnBg(
            block = { getContentAreaCoroutine(specialArea, callback) },
            onError = GetContentAreaErrorCallback(callback),
        )
    }

    fun getRecommendMVList(
        type: GetMVRecommendCmd,
        areaID: AreaID,
        callback: (OpenApiResponse<List<MediaSimpleRes>>) -> Unit
    ) {
        // Fixes the category to CategoryType.ALL. For example, getRecommendMVList(type, area, cb)
        // behaves exactly like the four-argument call with CategoryType.ALL.
        getRecommendMVList(type, areaID, CategoryType.ALL, callback)
    }

    fun getRecommendMVList(
        type: GetMVRecommendCmd,
        areaID: AreaID,
        type2: CategoryType,
        callback: (OpenApiResponse<List<MediaSimpleRes>>) -> Unit
    ) {
        // The action object performs the request, and any thrown failure goes to the error
        // handler, which holds the same callback.
        NetworkClient.launchOnBg(
            block = { GetRecommendMvListAction(type, areaID, type2, callback).invokeSuspend() },
            onError = GetRecommendMvListErrorHandler(callback),
        )
    }
}
