/*
 * Requests media resource details for a batch of video IDs, each paired with a token, and reports
 * the outcome to the callback through NetworkClient.onReturn. An empty map succeeds with an empty
 * list and more than 50 entries fails locally; only input in between reaches a single GET request.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal suspend fun getMediaInfoWithToken(
    mediaNetImpl: EdgeMediaNetImpl,
    vidTokenMap: Map<String, String>,
    callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit
) {
    // Empty input answers with a successful empty list and makes no network call.
    if (vidTokenMap.isEmpty()) {
        MLog.d(
            mediaNetImpl.TAG,
            "[getMediaInfoWithToken] vidTokenMap is empty"
        )
        NetworkClient.onReturn(callback, OpenApiResponse.success(emptyList()))
        return
    }
    val sizeLimit = 50
    // Exactly 50 entries still pass and 51 fail; ret is overwritten with
    // mediaNetImpl.parameterNumOutOfLimit after createResponseFromException builds the failure.
    if (vidTokenMap.size > sizeLimit) {
        MLog.d(
            mediaNetImpl.TAG,
            "[getMediaInfoWithToken] size is ${vidTokenMap.size}"
        )
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException<List<MediaResDetail>>(
                Exception("The number of requests exceeds $sizeLimit, please control the number")
            ).apply {
                ret =
                    mediaNetImpl.parameterNumOutOfLimit
            }
        )
        return
    }
    // Keys are joined in map iteration order, so {a=t1, b=t2} gives "a,b"; the whole map is also
    // sent as JSON, so each ID appears in both fields.
    val vids = vidTokenMap.keys.joinToString(",")
    val tokenListStr = GsonUtils.toPrettyJson(vidTokenMap)
    val request = GetMediaInfoApiReq(
        mvVIDValue = vids,
        isH265Value = mediaNetImpl.requestH265,
        maxFiletypeValue = mediaNetImpl.maxFiletype,
        supportDolbyValue = mediaNetImpl.supportDolby,
        tokenMapValue = tokenListStr
    )
    // Request failures come back as a failed response instead of an exception
    val apiResp = NetworkClient.doGet<GetMediaInfoApiResp>(request, "getMediaInfoWithToken")
    val response =
        if (apiResp.isSuccess) {
            // Only a successful list goes through mediaNetImpl.fillTime before it is returned.
            OpenApiResponse.success(
                mediaNetImpl.fillTime(apiResp.mvList)
            )
        } else {
            NetworkClient.createFromServerResp(apiResp)
        }
    NetworkClient.onReturn(callback, response)
}
