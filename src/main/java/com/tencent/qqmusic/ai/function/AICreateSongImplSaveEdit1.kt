/*
 * Saves a new song name for a work. It makes sure a task record carries that name, sends the
 * record with the literal "2" to requestEditWork, and maps the reply to pay details or an error
 * for the callback.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.ai.entity.AIPayInfo
import com.tencent.qqmusic.ai.manager.AIRequestHelper
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private suspend fun saveEdit1(
    taskInfo: AICreateTaskInfo?,
    workId: String,
    songName: String,
    callback: (OpenApiResponse<AIPayInfo>) -> Unit
) {
    // With a null taskInfo, a fresh record is built from only the work id and name. Otherwise
    // setSongName is called on the caller's own object, and that same object is sent.
    val theTaskInfo: AICreateTaskInfo = if (taskInfo != null) {
        // 作品名修改
        taskInfo.setSongName(songName)
        taskInfo
    } else {
        AICreateTaskInfo(taskIdValue = workId, songNameValue = songName)
    }
    val serverRes = AIRequestHelper.requestEditWork(
        "2", workId, theTaskInfo
    )
    // The free flag, price, order id and pay URL are copied from the reply, as in the publish
    // request.
    val openApiResp: OpenApiResponse<AIPayInfo> = if (serverRes.isSuccess) {
        val payInfo = AIPayInfo(
            isFreeValue = serverRes.isFree,
            priceValue = serverRes.price,
            orderIdValue = serverRes.orderId,
            payUrlValue = serverRes.payUrl
        )
        OpenApiResponse.success(payInfo)
    } else {
        NetworkClient.createFromServerResp(serverRes)
    }
    NetworkClient.onReturn(callback, openApiResp)
}
