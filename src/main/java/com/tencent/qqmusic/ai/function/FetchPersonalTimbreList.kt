/*
 * Fetches one page of the user's personal voice timbres and delivers it to a callback as an
 * OpenApiResponse. The public extension starts the suspend fetch on the IO dispatcher. It also
 * passes a PersonalTimbreListFailure built on the same onResult, so a thrown error can be reported
 * through that callback. The fetch posts the cursor, the page size and the fixed scene "private".
 * On success it answers with the list and the next cursor, and otherwise with an error response
 * built from the server reply.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AIPersonalTimbreDataResponse
import com.tencent.qqmusic.ai.entity.PersonalTimbreItem
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.Dispatchers

/**
 * 获取个人音色列表
 *
 * @param passback 分页游标
 * @param num 每页数量
 * @param onResult 结果回调，成功时返回 OpenApiResponse<List<PersonalTimbreItem>>，包含音色列表和下次分页游标
 */
fun AICommonImpl.getPersonalTimbreList(
    passback: String,
    num: Int,
    onResult: (OpenApiResponse<List<PersonalTimbreItem>>) -> Unit
) {
    CoroutineScopeProvider.launchIO(Dispatchers.IO,{fetchPersonalTimbreList(passback = passback, num = num, onResult = onResult)}, PersonalTimbreListFailure(onResult))
}

private suspend fun fetchPersonalTimbreList(
    passback: String,
    num: Int,
    onResult: (OpenApiResponse<List<PersonalTimbreItem>>) -> Unit
) {
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_cmd_ai_vocal_list.fcg")
        .setKV("passback", passback)
        .setKV("num", num)
        .setKV("scene", "private")
        .build()

    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = NetworkClient.fetchResponse(
        rpcUrl,
        request,
        AIPersonalTimbreDataResponse::class.java,
        "getPersonalTimbreList"
    ) as AIPersonalTimbreDataResponse

    NetworkClient.onReturn( onResult, if (response.isSuccess) {
        // A successful reply with a null list becomes an empty list, so the caller gets an empty
        // page instead of an error.
        val timbreList = response.timbreList ?: emptyList()
        OpenApiResponse.success(timbreList).apply {
            // To fetch the following page, pass this cursor back as passback.
            cursor = response.nextPassback
        }
    } else {
        NetworkClient.createFromServerResp(response)
    })
}
