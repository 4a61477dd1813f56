/*
 * Serves player skin, lyric background and desktop lyric data, plus custom picture upload through
 * a QR code flow, by handing each request to NetworkClient.launchOnBg as a background block paired
 * with an error handler. List and by-id lookups go through two private helpers keyed by
 * StyleAPIType, so several public calls differ only in the type they pass. The QR flow runs in
 * order: fetch a code, poll its status until a businessTaskId comes back, then ask for the mask
 * image with that id. Results reach callers only through callbacks, and most paths swap a null
 * callback for a no-op.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.IPlayerStyleAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.openapi.StyleAPIType
import com.tencent.qqmusic.openapisdk.model.CodeStatus
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.openapisdk.model.UploadPicQRStatusData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.UploadPicQRStatusRsp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException

/**
 * Holds no fields, so calls share no state and can run at the same time; any ordering, as in the
 * QR flow, is up to the caller.
 */
class PlayerStyleAPIImpl : IPlayerStyleAPI {
    // 歌词播放页沉浸态（播放页背景）
    override fun fetchPlayerImmersiveLyricList(
        page: Int,
        pageSize: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?,
    ) {
        // Shares GET_PLAYER_IMMERSIVE_LYRIC with fetchPlayerStyleInfo, so ids from this list can
        // be looked up one at a time there.
        fetchPlayerInfoList(StyleAPIType.GET_PLAYER_IMMERSIVE_LYRIC, page, pageSize, function)
    }

    // 桌面歌词功能
    override fun fetchDeskLyricDatalist(
        page: Int,
        pageSize: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?,
    ) {
        fetchPlayerInfoList(StyleAPIType.GET_DESK_LYRIC_DATA, page, pageSize, function)
    }

    // 获取指定id的播放页皮肤
    override fun fetchPlayerStyleById(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?,
    ) {
        fetchPlayerInfoById(StyleAPIType.GET_PLAYER_STYLE, id, function)
    }

    // 获取指定id的沉浸态（播放页背景）
    override fun fetchPlayerStyleInfo(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?,
    ) {
        // Uses the immersive lyric type, not GET_PLAYER_STYLE, so it matches items from
        // fetchPlayerImmersiveLyricList.
        fetchPlayerInfoById(StyleAPIType.GET_PLAYER_IMMERSIVE_LYRIC, id, function)
    }

    // 获取指定id的桌面歌词
    override fun fetchPlayerStyleDetail(
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?,
    ) {
        // Looks up desktop lyric data by id with GET_DESK_LYRIC_DATA, the same type
        // fetchDeskLyricDatalist uses.
        fetchPlayerInfoById(StyleAPIType.GET_DESK_LYRIC_DATA, id, function)
    }

    // 播放样式
    override fun fetchPlayerStyleList(
        page: Int,
        pageSize: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?,
    ) {
        fetchPlayerInfoList(StyleAPIType.GET_PLAYER_STYLE, page, pageSize, function)
    }

    // 按样式数据开通限免
    override fun savePlayerStyle(
        styleData: StyleData,
        function: ((OpenApiResponse<Boolean>) -> Unit)?,
    ) {
        // Passes the style's freeId as the id and its own id, as text, as the state; for example
        // style id 42 becomes state "42". If userProfit or freeId is null, the id sent is null.
        updatePlayerStyleState(
            styleData.userProfit?.freeId?.toLong(),
            styleData.id?.toString(),
            function
        )
    }

    // 开通限免
    override fun updatePlayerStyleState(id: Long?, state: String?, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        // A null state is sent as an empty string, and a null callback becomes a no-op for both
        // the task and the error handler.
        NetworkClient.launchOnBg(
            block = openFreeLimitedTimeTask(id, state.orEmpty(), this, function ?: {}),
            onError = openFreeLimitedTimeOnError(function ?: {})
        )
    }

    // 上传自定义图片
    override fun uploadPicForStyle(
        type: Int,
        code: String,
        data: String,
        function: ((OpenApiResponse<String>) -> Unit)?,
    ) {
        NetworkClient.launchOnBg(
            block = uploadDiyPicTask(type, code, data, function ?: {}),
            onError = uploadDiyPicOnError(function ?: {})
        )
    }

    /**
     * 获取上传图片的二维码
     */
    override fun fetchUploadPicQRCode(function: ((OpenApiResponse<UploadPicQRData>) -> Unit)?) {
        NetworkClient.launchOnBg(
            block = { FetchUploadPicQRCode(function ?: {}).invoke(this) },
            onError = FetchUploadPicQRCodeErrorHandler(function ?: {})
        )
    }

    /**
     * 轮询二维码状态
     */
    override fun fetchUploadPicQRStatus(
        qrCode: String,
        function: ((OpenApiResponse<UploadPicQRStatusData>) -> Unit)?,
    ) {
        // Each call polls only once, so the caller must keep calling until the status shows the
        // code was used.
        NetworkClient.launchOnBg(block = {
            val requestItem = BaseOPIPostRequestBuilder().setCmd("PollBusinessQrCode")
                .setKV("qrcode", qrCode).build()
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            val rsp: UploadPicQRStatusRsp = suspendCancellableCoroutine { continuation ->
                val response: UploadPicQRStatusRsp = try {
                    // Parses the JSON reply straight into UploadPicQRStatusRsp; a parse failure is
                    // caught below along with network errors.
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, requestItem, false, true, 0, "fetchLoopQRCodeStatus"),
                        UploadPicQRStatusRsp::class.java
                    )
                } catch (t: Exception) {
                    // Logging can be muted for this tag, but the error response below is still
                    // built.
                    if (!LogUtil.isLogIgnored("fetchLoopQRCodeStatus")) {
                        QLog.error(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchLoopQRCodeStatus, cmd: ${requestItem.requestCmd}" +
                                ", sign: ${requestItem.reqSign}, err: ",
                            t
                        )
                    }
                    // Builds an empty response with ret and subRet set to -1, so a failed request
                    // still resumes with a value instead of throwing into onError.
                    GsonHelper.fromJson("{}", UploadPicQRStatusRsp::class.java).apply {
                        ret = -1
                        subRet = -1
                        // The message depends on the exception type, e.g. a SocketTimeoutException
                        // gives "接口请求超时: " plus its message.
                        errorMsg = when (t) {
                            is JsonSyntaxException -> {
                                "Json数据解析失败: ${t.message}"
                            }

                            is SocketTimeoutException -> {
                                "接口请求超时: ${t.message}"
                            }

                            else -> {
                                "请求失败: ${t.message}"
                            }
                        }
                    }
                }
                // Resumes with success on both paths; onError only sees failures that happen
                // outside this try block.
                continuation.resumeWith(Result.success(response))
            }

            if (rsp.isSuccess) {
                // Maps the raw status through CodeStatus.fromValue and returns businessTaskId,
                // which fetchMaskDiagram takes as its input.
                NetworkClient.onReturn(
                    function, OpenApiResponse.success(
                        UploadPicQRStatusData(
                            CodeStatus.fromValue(rsp.status), rsp.businessTaskId
                        )
                    )
                )
            } else {
                // Turns the server's error codes and message into a failed OpenApiResponse for the
                // caller.
                NetworkClient.onReturn(
                    function, NetworkClient.createFromServerResp(rsp)
                )
            }
        }, onError = { t ->
            NetworkClient.onReturn(function, NetworkClient.createResponseFromException(t))
        })
    }

    /**
     * 获取蒙版图
     */
    override fun fetchMaskDiagram(
        index: Int,
        businessTaskId: String,
        function: ((OpenApiResponse<MaskDiagramData>) -> Unit)?,
    ) {
        // The businessTaskId comes from a successful status poll, and index picks which mask image
        // to fetch.
        NetworkClient.launchOnBg(
            block = { FetchMaskDiagramRequest(index, businessTaskId, function ?: {}).fetch() },
            onError = FetchMaskDiagramFailureHandler(function ?: {})
        )
    }

    private fun fetchPlayerInfoList(
        type: StyleAPIType,
        page: Int,
        pageSize: Int,
        function: ((OpenApiResponse<List<PlayerStyleData>>) -> Unit)?,
    ) {
        // The call inside the block has a different argument order (pageSize, page, type,
        // callback), so it goes to another overload, not back to this method.
        NetworkClient.launchOnBg(
            block = { fetchPlayerInfoList(pageSize, page, type, function ?: {}) },
            onError = fetchPlayerInfoListOnError(function ?: {})
        )
    }

    private fun fetchPlayerInfoById(
        type: StyleAPIType,
        id: Long?,
        function: ((OpenApiResponse<PlayerStyleData>) -> Unit)?,
    ) {
        // The style type selects which kind of item is looked up, so the same id can mean
        // different things under different types.
        // The request reports a success with null data when no style matched.
        @Suppress("UNCHECKED_CAST")
        val onResult: (OpenApiResponse<PlayerStyleData?>) -> Unit =
            { function?.invoke(it as OpenApiResponse<PlayerStyleData>) }
        // The same cast callback handles both the request and its failure handler, so a success
        // with null data reaches a callback typed for non-null PlayerStyleData.
        NetworkClient.launchOnBg(block = { FetchPlayerInfoByIdRequest(id, type, onResult).fetch() },
            onError = FetchPlayerInfoByIdFailureHandler(onResult)
        )
    }

    // 检查 type 合法性：仅 1 或 2 有效
    internal fun isValidStyleType(type: Int?): Boolean {
        // Null and all other numbers return false; for example 3 fails and 2 passes.
        return type == 1 || type == 2
    }
}
