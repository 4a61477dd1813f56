/*
 * Converts a hot-singer response into a plain singer-list response for a callback that is assigned
 * after construction. invoke only delegates to handleResponse, which keeps ret, subRet and
 * errorMsg and replaces the payload with the singer list.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithRecommend
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SingerAPIImplFetchHotSingerList1 : (OpenApiResponse<HotSingerWithRecommend>) -> Unit {
    lateinit var callback: (OpenApiResponse<List<Singer>>) -> Unit

    override fun invoke(resp: OpenApiResponse<HotSingerWithRecommend>) {
        // 调用 handleResponse 方法处理响应
        handleResponse(resp)
    }

    fun handleResponse(resp: OpenApiResponse<HotSingerWithRecommend>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[21].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(resp, this, 56173).isSupported) {
            return
        } else {
            // Re-wrap the response with only the singer list as payload
            if (::callback.isInitialized) {
                // If callback was never assigned, the response is dropped silently. A null data
                // field or a null singer list becomes an empty list, so the receiver never gets a
                // null payload.
                callback(OpenApiResponse.createWithData(resp.ret, resp.subRet, resp.errorMsg, resp.data?.singerList ?: emptyList()))
            }
            return
        }
    }
}
