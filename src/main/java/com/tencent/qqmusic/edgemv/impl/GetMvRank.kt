/*
 * Builds a rank request from the rank type, area and abstract flag, runs one GET, and hands the
 * callback either the returned list or a failure converted from the server response.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MvRankInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 获取排行榜数据
 */
internal suspend fun getMvRank(
    rankType: GetMVRankCmd,
    mvRankArea: MvRankArea,
    abstract: Boolean,
    callback: (OpenApiResponse<List<MvRankInfo>>) -> Unit
) {
    // The Boolean flag goes out as 1 for true and 0 for false, and the two enum arguments are sent
    // as their value fields.
    val request = GetMvRankApiReq(
        rankTypeValue = rankType.value,
        areaTypeValue = mvRankArea.value,
        abstractValue = if (abstract) 1 else 0
    )
    // Request failures come back as a failed response instead of an exception
    val resp = NetworkClient.doGet<GetMvRankApiResp>(request, "getMvRank")
    val response =
        if (resp.isSuccess) {
            OpenApiResponse.success(resp.list)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
    NetworkClient.onReturn(callback, response)
}
