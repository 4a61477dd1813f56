/*
 * Sends one music-skill request and hands the outcome to a callback. It first rejects calls that
 * have neither a result type nor a URL. For song searches it records the search behaviour and
 * takes a search id from the report data. It then builds and sends the request, turns any
 * exception into a failed response, reports the search, and passes a success response or a
 * server-error response to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.skill.MusicSkillApiReq
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun musicSkill(
    resultType: String?,
    url: String?,
    callback: (OpenApiResponse<String?>) -> Unit,
    slot: List<MusicSkillSlotItem>?,
    resultNum: Long?,
    loop: Int
) {
    // Either a result type or a URL is enough to go on; only when both are null or empty does the
    // callback get an error and the function stop.
    if (resultType.isNullOrEmpty() && url.isNullOrEmpty()) {
        // 无效请求
        NetworkClient.onReturn(callback, OpenApiResponse.error<String?>("无效请求参数"))
        return
    }
    var actualSlot = slot
    // A null slot list is treated as empty, so the join and the request builder below need no null
    // checks.
    if (actualSlot == null) {
        actualSlot = emptyList()
    }
    var searchId: String? = null
    // 尝试统计音乐技能搜索行为
    when (resultType?.trim()) {
        // Because the type is trimmed, a blank or padded type such as " SearchSong " counts as a
        // song search; any other type skips this step and leaves searchId null.
        null, "", "SearchSong" -> {
            // Null slot values become empty strings, so the values "a", null, "b" give "a  b".
            val slotsValues = actualSlot.joinToString(" ") { it.value ?: "" }
            SearchBehaviourHelper.onKeywordInput(slotsValues, url ?: "")
            val params = mutableMapOf<String, String>()
            SearchBehaviourHelper.fillReportData(params)
            // If the helper adds no searchid entry, searchId stays null and orEmpty below sends an
            // empty string.
            searchId = params["searchid"]
        }
    }

    val request = MusicSkillApiReq().apply {
        opiProtocolVersion = 1
        setupCmdParams(searchId.orEmpty(), resultType ?: "", actualSlot, url ?: "", resultNum, loop)
    }
    val reqUrl = UrlConfig.selectRpcUrl(
        Global.getRpcEnv(), Global.getRpcMode()
    )
    // The block runs at once and resumes with a value before it returns, so the network call runs
    // in the caller's context.
    val jsonResp = suspendCancellableCoroutine<JsonResponse> { continuation ->
        val response = try {
            JsonResponse(NetworkClient.doGetJsonObject(reqUrl, request, false, true, 0, "musicSkill"))
        } catch (e: Exception) {
            QLog.e(
                "NetworkClient",
                "[fetchJsonResponse] fail! method: musicSkill, cmd: " + request.requestCmd + ", sign: " +
                    request.reqSign + ", err: ",
                e
            )
            // Fall back to a failed response carrying the error
            GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                ret = -1
                subRet = -1
                // The message prefix follows the exception type; for example, a
                // SocketTimeoutException gives the timeout prefix followed by its own message.
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(response)
    }
    // On success the returned JSON goes to the behaviour helper and a history entry is reported;
    // on failure a default entry is reported instead.
    val resultResp = if (jsonResp.isSuccess) {
        SearchBehaviourHelper.onMusicSkillResult(url ?: "", jsonResp.jsonObj)
        SearchReport.createHistory(url ?: "").report()
        OpenApiResponse.success<String?>(jsonResp.jsonObj.toString())
    } else {
        SearchReport.createDefault(url ?: "").report()
        NetworkClient.createFromServerResp<String?>(jsonResp)
    }
    NetworkClient.onReturn(callback, resultResp)
}
