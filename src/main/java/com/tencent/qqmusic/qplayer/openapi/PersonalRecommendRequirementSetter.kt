/*
 * Sends the given profile adjustments to the RPC endpoint as a SetUserProfiles command and reports
 * the outcome to callback as a Boolean. When invoked, it serializes the list into a JSON array and
 * builds the POST request. It then resolves the URL from the global RPC environment and host,
 * waits for NetworkClient.doGetObject, and delivers the result through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonArray
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementResp
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

import kotlinx.coroutines.CoroutineScope

private class PersonalRecommendRequirementSetter(
    val list: List<RecommendProfileAdjustment>,
    val callback: (OpenApiResponse<Boolean>) -> Unit
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val array = JsonArray()
        // Elements are serialized in list order; an empty list still sends an empty profiles
        // array.
        list.forEach {
            array.add(GsonHelper.objectToJsonObjectStrict(it))
        }

        val reqApi = BaseOPIPostRequestBuilder().setCmd("SetUserProfiles")
            .setObject(
                "profiles", array
            )
            .build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = NetworkClient.doGetObject<RecommendRequirementResp>(
            url,
            reqApi,
            useEdge = false,
            parseApiResp = true,
            timeout = 0,
            methodID = "setPersonalRecommendRequirement"
        )
        // Only resp.isSuccess is forwarded, always wrapped as a success, so a server-side failure
        // reaches the callback as success(false), not as an error response; exceptions thrown
        // above are not caught here.
        NetworkClient.onReturn(callback, OpenApiResponse.success(resp.isSuccess))
    }

}
