/*
 * Acts as the response callback for an AI accompany refresh request. On success, each returned
 * song's role list is stored in SongUrlManager's AI accompany cache under SongUrlManager.lock, and
 * then the cache-clear listener is invoked. On failure, only an error is logged. songIds is used
 * only for the count in log messages.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SongUrlManagerRefreshAiAccompanyUrl1(private val songIds: List<Long>) : (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit {
    fun handleResponse(response: OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) {
        val switches5 = SwordSwitches.switches5
        // When bit 4 of that switch byte is set, the proxy may handle the call and return before
        // the normal handling runs.
        if (switches5 != null && switches5[763].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(response, this, 50909)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        if (response.isSuccess) {
            MLog.d("SongUrlManager", "start refreshAiAccompanyUrl request ${songIds.size} suc size:${response.data?.size}")
            // The lock is taken once per entry rather than around the whole loop. Null data writes
            // nothing, but the listener below still runs.
            response.data?.forEach { (songId, aiData) ->
                synchronized(SongUrlManager.lock) { SongUrlManager.getAiAccompanyCache()[songId] = aiData }
            }
            SongUrlManager.getCacheClearListener()?.invoke()
        } else {
            MLog.e("SongUrlManager", "start refreshAiAccompanyUrl request ${songIds.size} fail")
        }
    }

    /**
     * This lets an instance be passed wherever the function type is expected. It only forwards the
     * response to handleResponse.
     */
    override fun invoke(response: OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) {
        handleResponse(response)
    }
}
