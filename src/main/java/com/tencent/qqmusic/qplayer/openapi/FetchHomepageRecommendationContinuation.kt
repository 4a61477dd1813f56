package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HomepageRecommendation
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.recommend.GetHomepageRecommendApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Runs one homepage recommendation fetch: it builds a device id and a comma-joined id list,
 * requests the JSON, turns the reply into an OpenApiResponse and passes it to the callback through
 * NetworkClient.onReturn.
 */
private class FetchHomepageRecommendationContinuation(
    private val ids: List<Long>,
    private val callback: (OpenApiResponse<HomepageRecommendation>) -> Unit,
) {
    suspend fun run() {
        val deviceInfoManager = DeviceInfoManager
        // The compact device id is used when it is non-empty; otherwise the uuid is sent as the
        // mid.
        val mid = deviceInfoManager.deviceIdCompact.ifEmpty { deviceInfoManager.uuid }

        // Ids are joined with commas and no spaces, so [3, 7] becomes "3,7", and an empty list
        // gives an empty string.
        val idsStr = ids.joinToString(",")
        val jsonResponse =
            NetworkClient.fetchJsonResponse("fetchHomepageRecommendation", GetHomepageRecommendApi(mid, idsStr))

        val openapiResponse = if (jsonResponse.isSuccess) {
            val obj =
                GsonHelper.safeFromJsonElement(jsonResponse.jsonObj, HomepageRecommendation::class.java)
            // A successful reply whose body fails to parse becomes an error response, not a null
            // success.
            obj?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.error("Json数据解析失败")
        } else {
            // A reply that is not a success is converted from the server response and is never
            // parsed.
            NetworkClient.createFromServerResp(jsonResponse)
        }

        NetworkClient.onReturn(callback, openapiResponse)
    }
}

/**
 * Reports a thrown failure to the same callback as a response built from the exception, unless the
 * proxy hook takes the call first.
 */
private class FetchHomepageRecommendationErrorHandler(
    private val callback: (OpenApiResponse<HomepageRecommendation>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // hotfix proxy hook
        val switches5 = SwordSwitches.switches5
        // The hook can return early only when switches5 exists, the tested bit is set and the
        // proxy reports the call as supported.
        if (switches5 != null && ((switches5[1238].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(throwable, this, 54707).isSupported
        ) {
            return
        }
        // If the hook does not take the call, the callback gets exactly one response built from
        // the throwable.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}

/**
 * Follows the same flow as the plain fetch, but may add a song info flag to the request.
 */
private class FetchHomepageRecommendationWithSongInfoContinuation(
    private val ids: List<Long>,
    private val songIds: Set<Long>,
    private val callback: (OpenApiResponse<HomepageRecommendation>) -> Unit,
) {
    suspend fun run() {
        val deviceInfoManager = DeviceInfoManager
        val mid = deviceInfoManager.deviceIdCompact.ifEmpty { deviceInfoManager.uuid }

        val idsStr = ids.joinToString(",")
        // song info is requested only when 200 is in the set
        val songInfo = if (songIds.contains(200L)) 1 else null
        val jsonResponse = NetworkClient.fetchJsonResponse(
            "fetchHomepageRecommendationWithSongInfo",
            GetHomepageRecommendApi(mid, idsStr, songInfo)
        )

        val openapiResponse = if (jsonResponse.isSuccess) {
            val obj =
                GsonHelper.safeFromJsonElement(jsonResponse.jsonObj, HomepageRecommendation::class.java)
            obj?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.error("Json数据解析失败")
        } else {
            NetworkClient.createFromServerResp(jsonResponse)
        }

        NetworkClient.onReturn(callback, openapiResponse)
    }
}

/**
 * Error path for the song-info fetch; it differs from the plain handler only in the switch bit and
 * proxy id it checks.
 */
private class FetchHomepageRecommendationWithSongInfoErrorHandler(
    private val callback: (OpenApiResponse<HomepageRecommendation>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // hotfix proxy hook
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1246].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(throwable, this, 54773).isSupported
        ) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
