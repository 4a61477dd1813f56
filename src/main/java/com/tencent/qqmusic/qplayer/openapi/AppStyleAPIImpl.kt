/*
 * Implements the app-style API by building command requests, sending them to the RPC host in
 * background work and handing results to optional callbacks. Both public fetch methods pass the
 * fixed type 2 to private helpers: one looks up a single style by id, the other pages through the
 * list and reports hasMore. Saving a style starts a duration-free grant for that style's id. Every
 * path, including a thrown exception, ends in NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.openapi.IAppStyleAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.GetAppStyleApiResp
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.StartDurationFreeRsp

class AppStyleAPIImpl : IAppStyleAPI {
    /**
     * Sent as "type" with every fetch, so list and single lookups query the same category.
     */
    private val styleType: Int = 2

    private fun fetchInfoById(type: Int, id: Long?, callback: ((OpenApiResponse<AppStyleData>) -> Unit)?) {
        // The second lambda turns any exception from the request block into an error response for
        // the same callback.
        NetworkClient.launchOnBg({
            val builder = BaseOPIPostRequestBuilder()
                .setCmd("GetPlayerStyleList")
                .setKV("id", id)
                .setKV("type", type)
            val req = builder.build()
            val host = UrlConfig.selectRpcUrl(Global.quicEnabled, Global.host)
            val result = NetworkClient.doGet<GetAppStyleApiResp>(
                host, req,
                method = "fetchPlayerStyleList"
            )
            val resp: OpenApiResponse<AppStyleData>
            if (result.isSuccess()) {
                // A lookup by id reuses the list command, so only the first entry is kept; an
                // empty list gives a success with null data rather than an error.
                resp = OpenApiResponse.success(result.playStyleList.getOrNull(0))
            } else {
                resp = NetworkClient.createFromServerResp<AppStyleData>(result)
            }
            NetworkClient.onReturn<AppStyleData>(callback, resp)
        }, { error -> NetworkClient.onReturn<AppStyleData>(callback, NetworkClient.createResponseFromException<AppStyleData>(error)) })
    }

    private fun fetchInfoList(
        type: Int,
        pageIndex: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<AppStyleData>>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            val builder = BaseOPIPostRequestBuilder()
                .setCmd("GetPlayerStyleList")
                .setKV("page_size", pageSize)
                .setKV("page_index", pageIndex)
                .setKV("type", type)
            val req = builder.build()
            val host = UrlConfig.selectRpcUrl(Global.quicEnabled, Global.host)
            val result = NetworkClient.doGet<GetAppStyleApiResp>(
                host, req,
                method = "fetchPlayerInfoList"
            )
            val resp: OpenApiResponse<List<AppStyleData>>
            if (result.isSuccess()) {
                resp = OpenApiResponse.success(result.playStyleList)
                // hasMore is copied only on success, so the caller can decide whether to ask for
                // pageIndex + 1.
                resp.hasMore = result.hasMore
            } else {
                resp = NetworkClient.createFromServerResp<List<AppStyleData>>(result)
            }
            NetworkClient.onReturn<List<AppStyleData>>(callback, resp)
        }, { error -> NetworkClient.onReturn<List<AppStyleData>>(callback, NetworkClient.createResponseFromException<List<AppStyleData>>(error)) })
    }

    // Result codes 1 and 2 are treated as a successful open
    private fun checkValidStatus(status: Int?): Boolean {
        // A null status gives false, as does any other code.
        return status == 1 || status == 2
    }

    override fun saveAppStyle(
        data: AppStyleData, function: ((OpenApiResponse<Boolean>) -> Unit)?
    ) {
        // The same string is sent in bizids and used to look up freeResult, so both must use this
        // form.
        val bizID = data.id?.toString()
        NetworkClient.launchOnBg({
            val builder = BaseOPIPostRequestBuilder()
                .setCmd("StartDurationFree")
                .setKV("biz_type", data.userProfit?.freeId)
                .setObject("bizids", listOf(bizID))
            val req = builder.build()
            val host = UrlConfig.selectRpcUrl(Global.quicEnabled, Global.host)
            val result = NetworkClient.doGet<StartDurationFreeRsp>(
                host, req,
                method = "openFreeLimitedTimeByPlayStyle"
            )
            // resp stays null unless the call succeeded and this id's code is valid; otherwise the
            // block below builds an error response.
            var resp: OpenApiResponse<Boolean>? = null
            if (result.isSuccess()) {
                val info = result.freeResult[bizID]
                if (checkValidStatus(info?.code)) {
                    resp = OpenApiResponse.success<Boolean>(true)
                }
            }
            if (resp == null) {
                // For example, a successful call whose entry for this id has code 0 still fails,
                // and it reports that entry's message instead of the top-level one.
                val msg = result.freeResult.get(bizID)?.msg
                if (msg != null) {
                    result.errorMsg = msg
                }
                // The server result is still converted here when its top-level status is success,
                // so the caller gets a non-success response built from it.
                resp = NetworkClient.createFromServerResp<Boolean>(result)
            }
            NetworkClient.onReturn<Boolean>(function, resp)
        }, { error -> NetworkClient.onReturn<Boolean>(function, NetworkClient.createResponseFromException<Boolean>(error)) })
    }

    override fun fetchStyleList(
        pageIndex: Int,
        pageSize: Int,
        function: ((OpenApiResponse<List<AppStyleData>>) -> Unit)?
    ) {
        // The page arguments are passed through unchecked; any bounds are left to the server.
        fetchInfoList(styleType, pageIndex, pageSize, function)
    }

    override fun fetchAppStyle(id: Long?, function: ((OpenApiResponse<AppStyleData>) -> Unit)?) {
        // A null id is still forwarded and sent as the "id" value.
        fetchInfoById(styleType, id, function)
    }
}
