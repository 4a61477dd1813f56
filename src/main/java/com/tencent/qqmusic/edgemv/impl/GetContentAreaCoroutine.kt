/*
 * Fetches one content area for a SpecialArea by sending its code in a GET to the selected RPC URL.
 * It then delivers an OpenApiResponse to the callback via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaArea
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal suspend fun EdgeMediaNetImpl.getContentAreaCoroutine(
    specialArea: SpecialArea,
    callback: ((OpenApiResponse<MediaArea>) -> Unit)
) {
    val req = GetContentAreaListApiReq(specialArea.code)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val result = NetworkClient.doGet<GetContentAreaListApiResp>(url, req, "getContentArea")
    // On success the single item is wrapped unchanged; otherwise NetworkClient turns the server
    // result into an error response.
    val resp: OpenApiResponse<MediaArea> = if (result.isSuccess) {
        OpenApiResponse.success(result.item)
    } else {
        NetworkClient.createFromServerResp(result)
    }
    NetworkClient.onReturn(callback, resp)
}
