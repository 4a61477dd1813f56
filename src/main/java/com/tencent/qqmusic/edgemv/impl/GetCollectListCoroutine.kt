/*
 * Fetches one page of the collect list, refusing pages over 80 before any request is sent.
 * Otherwise it sends a GET to the selected RPC URL with the page arguments and this instance's
 * codec settings. Every path ends by passing an OpenApiResponse to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal suspend fun EdgeMediaNetImpl.getCollectListCoroutine(
    pageSize: Int,
    page: Int,
    callback: ((OpenApiResponse<List<MediaResDetail>>) -> Unit)
) {
    // The limit is inclusive: a pageSize of 80 passes, while 81 returns an error response with ret
    // set to parameterNumOutOfLimit and sends no request.
    if (pageSize > 80) {
        MLog.d(TAG, "[getCollectList] pageSize is $pageSize")
        val resp = NetworkClient.createResponseFromException<List<MediaResDetail>>(Exception("pageSize exceeds 80, please reset the parameters"))
        resp.ret = parameterNumOutOfLimit
        NetworkClient.onReturn(callback, resp)
        return
    }
    val req = GetCollectApiReq(page, pageSize, requestH265, maxFiletype, supportDolby)
    // 参数检验通过，发送请求
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val result = NetworkClient.doGet<GetCollectApiResp>(url, req, "getCollectList")
    val resp: OpenApiResponse<List<MediaResDetail>> = if (result.isSuccess) {
        val mv = run {
            val mvList = result.mvList
            OpenApiResponse.success(fillTime(mvList))
        }.also {
            // hasMore is true only when the server field equals exactly 1; 0 or any other value
            // gives false.
            it.hasMore = result.hasMore == 1
        }
        mv
    } else {
        NetworkClient.createFromServerResp(result)
    }
    NetworkClient.onReturn(callback, resp)
}
