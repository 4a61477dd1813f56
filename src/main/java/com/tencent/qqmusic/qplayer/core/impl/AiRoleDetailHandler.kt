/*
 * Narrows a role-list response to its first role and passes it on through NetworkClient.onReturn,
 * keeping the original ret, subRet and error message.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class AiRoleDetailHandler(
    private val callback: (OpenApiResponse<AIAccompanyRole>) -> Unit
) {
    fun handleResponse(response: OpenApiResponse<List<AIAccompanyRole>>) {
        // Null or empty data gives a null role, but the response codes still reach the callback.
        val data = response.data?.firstOrNull()
        val aiRoleDataRsp = OpenApiResponse.createWithData(response.ret, response.subRet, response.errorMsg, data)
        NetworkClient.onReturn(callback, aiRoleDataRsp)
    }
}
