/*
 * Resumes a suspended coroutine with a callback's result: the instance is handed over as a
 * function value, and each call wraps the response in a successful Result for the captured
 * continuation, unless the proxy check below handles the call first.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.Result
import kotlin.coroutines.Continuation

/**
 * 获取歌曲信息响应处理器
 */
class FetchSongInfoListResponseHandler(
    private val continuation: Continuation<OpenApiResponse<List<SongInfo>>>
) : (OpenApiResponse<List<SongInfo>>) -> Unit {
    override fun invoke(response: OpenApiResponse<List<SongInfo>>) {
        val switches5 = SwordSwitches.switches5
        // The proxy is consulted only when the array exists and bit 1 of element 908 is set;
        // otherwise execution falls through to resume.
        if (switches5 != null && (switches5[908].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(response, this, 52066).isSupported
        ) {
            // Returning here leaves the continuation unresumed by this handler.
            return
        }
        continuation.resumeWith(Result.success(response))
    }
    
}
