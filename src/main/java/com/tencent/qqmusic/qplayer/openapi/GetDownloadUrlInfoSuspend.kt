/*
 * Fetches download-quota info for the given song ids and types and, when no exception is thrown,
 * hands the callback one result. That result is a parsed success, a parse failure, or a failure
 * built from the server reply. Exceptions are not caught here; getDownloadUrlInfoErrorHandler can
 * report them.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.model.DownloadQuotaInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.download.GetDownloadUrlInfoReq

internal suspend fun getDownloadUrlInfoSuspend(
    songIdList: List<Long>,
    songTypeList: List<String>,
    callback: (OpenApiResponse<DownloadQuotaInfo>) -> Unit
) {
    val request = GetDownloadUrlInfoReq(songIdList, songTypeList)
    val response = NetworkClient.fetchJsonResponse(request, "getDownloadUrlInfo")

    val result: OpenApiResponse<DownloadQuotaInfo> =
        if (response.isSuccess()) {
            // A null from the parse becomes a failure with a fixed message rather than a null
            // success.
            GsonHelper.safeFromJsonElement(response.jsonObj, DownloadQuotaInfo::class.java)
                ?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.failure("Json数据解析失败")
        } else {
            // When the call did not succeed, the body is not parsed.
            NetworkClient.createFromServerResp<DownloadQuotaInfo>(response)
        }
    NetworkClient.onReturn(callback, result)
}
