/*
 * Works like the plain song-list handler: when invoked with a song-list response, it resumes the
 * captured continuation with that response as a successful Result, after an optional proxy check.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.Result
import kotlin.coroutines.Continuation

/**
 * 获取歌曲信息列表响应处理器
 */
class FetchSongInfoListWithIdResponseHandler(
    private val continuation: Continuation<OpenApiResponse<List<SongInfo>>>
) : (OpenApiResponse<List<SongInfo>>) -> Unit {
    override fun invoke(response: OpenApiResponse<List<SongInfo>>) {
        val switches5 = SwordSwitches.switches5
        // Shifts element 912 right by four and masks it, so only bit 4 decides whether the proxy
        // is asked.
        if (switches5 != null && (switches5[912].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(response, this, 52101).isSupported
        ) {
            return
        }
        // Each invoke resumes the same continuation, so the callback should fire once per request.
        continuation.resumeWith(Result.success(response))
    }
}
