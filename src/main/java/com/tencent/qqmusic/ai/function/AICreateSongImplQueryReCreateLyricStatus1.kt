/*
 * Queries edit-work status by lyric rather than by order, sending the literal "1" and the work id.
 * The reply is wrapped directly on success or turned into an error response.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.QueryEditWorkStatusResp
import com.tencent.qqmusic.ai.manager.AIRequestHelper
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private suspend fun queryReCreateLyricStatus1(
    workId: String,
    callback: (OpenApiResponse<QueryEditWorkStatusResp>) -> Unit
) {
    // The work id goes in by name as lyricMid, so its position in the argument list does not
    // decide where it lands.
    val serverRes = AIRequestHelper.queryEditWorkStatus(
        "1", lyricMid = workId
    )
    val openApiResp: OpenApiResponse<QueryEditWorkStatusResp> = if (serverRes.isSuccess) {
        OpenApiResponse.success(serverRes)
    } else {
        NetworkClient.createFromServerResp(serverRes)
    }
    NetworkClient.onReturn(callback, openApiResp)
}
