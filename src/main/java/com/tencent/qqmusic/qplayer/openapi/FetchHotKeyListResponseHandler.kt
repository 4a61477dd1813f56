/*
 * Reduces a hot key group response to one flat list of hot keys. Only the first group's keys are
 * passed on. A missing or empty list is logged and becomes an empty success. A failure keeps its
 * ret, subRet and message. callback must be set before invoke.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class FetchHotKeyListResponseHandler : (OpenApiResponse<List<HotKeyGroup>>) -> Unit {

    lateinit var callback: (OpenApiResponse<List<HotKey>>) -> Unit

    override fun invoke(items: OpenApiResponse<List<HotKeyGroup>>) {
        if (items.isSuccess) {
            val list = items.data?.firstOrNull()?.hotKeyList
            // This check covers null data, a list with no groups, and a first group with no keys.
            if (list.isNullOrEmpty()) {
                QLog.error("OpenApiImpl", "fetchHotKeyList: data is empty")
                NetworkClient.onReturn(callback, OpenApiResponse.success(emptyList()))
            } else {
                NetworkClient.onReturn(callback, OpenApiResponse.success(list))
            }
        } else {
            NetworkClient.onReturn(
                callback,
                OpenApiResponse.create(items.ret, items.subRet, items.errorMsg)
            )
        }
    }
}
