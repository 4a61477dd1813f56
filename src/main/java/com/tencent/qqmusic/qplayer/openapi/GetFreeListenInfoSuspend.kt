/*
 * Queries free-listen info and, when no exception is thrown, hands the callback one result. A
 * successful reply is parsed, and a null parse becomes a fixed failure. Otherwise the failure is
 * built from the server reply. Thrown errors go through getFreeListenInfoErrorHandler.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.NoParamRequest

internal suspend fun getFreeListenInfoSuspend(callback: (OpenApiResponse<FreeListenInfo>) -> Unit) {
    // The query carries no parameters, only the endpoint name.
    val request = NoParamRequest("fcg_query_free_listen_info.fcg")
    val response = NetworkClient.fetchJsonResponse(request, "getFreeListenInfo")
    val result: OpenApiResponse<FreeListenInfo> =
        if (response.isSuccess()) {
            GsonHelper.safeFromJsonElement(response.jsonObj, FreeListenInfo::class.java)?.let {
                OpenApiResponse.success(it)
            } ?: OpenApiResponse.failure("Json数据解析失败")
        } else {
            NetworkClient.createFromServerResp(response)
        }
    // Success and failure are both delivered through onReturn.
    NetworkClient.onReturn(callback, result)
}
