/*
 * Runs a voice or text music skill search and reports the outcome to the callback. It first
 * validates the input and settles a search id, using the behaviour helper's report data when
 * needed. It then sends a MusicSkillApiReq over RPC, turning any exception into a failed
 * JsonResponse. Success and failure each send their own report before the callback receives the
 * final response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.Utils
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.skill.MusicSkillApiReq
import com.tencent.qqmusic.qplayer.openapi.report.SearchBehaviourHelper
import com.tencent.qqmusic.qplayer.openapi.report.SearchReport
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException

internal suspend fun voiceSearch(
    slots: List<MusicSkillSlotItem>?,
    asr: String?,
    text: String?,
    callback: (OpenApiResponse<MusicSkillResult>) -> Unit,
    searchId: String,
    page: Long?,
    pageSize: Int
) {
    // Null slots are treated as an empty list, so the joining and the request below never see
    // null.
    val slots = slots ?: emptyList()

    // Rejects the call when both asr and text are null or empty. The callback gets an error and no
    // request is sent.
    if (asr.isNullOrEmpty() && text.isNullOrEmpty()) {
        NetworkClient.onReturn(callback, OpenApiResponse.error("无效请求参数"))
        return
    }

    // A non-empty searchId from the caller takes precedence. Otherwise one is derived only when
    // the trimmed asr is blank or equals "SearchSong". For example, asr " SearchSong " trims to a
    // match. Any other asr leaves searchId null, and it is then sent as "".
    val searchId: String? = if (searchId.isNotEmpty()) {
        searchId
    } else {
        val s = asr?.trim()
        if (s.isNullOrEmpty() || s == "SearchSong") {
            // Slot values are joined with spaces. For example, slot values "a" and "b" become "a
            // b".
            val slotsValues = slots.joinToString(" ", transform = SlotValueText)
            SearchBehaviourHelper.onKeywordInput(slotsValues, text ?: "")
            val map = LinkedHashMap<String, String>()
            SearchBehaviourHelper.fillReportData(map)
            // Reads the search id that fillReportData placed in the map. If the key is absent, the
            // result is null.
            map["searchid"]
        } else {
            null
        }
    }

    val req = MusicSkillApiReq().apply {
        opiProtocolVersion = 1 // 音乐服务协议版本
        // Null searchId, asr and text are sent as empty strings.
        setupCmdParams(searchId ?: "", asr ?: "", slots, text ?: "", page, pageSize, 1)
    }
    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response: JsonResponse = try {
        JsonResponse(NetworkClient.doGetJsonObject(rpcUrl, req, false, true, 0, "voiceSearch"))
    } catch (e: Exception) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/SearchAPIImpl\$voiceSearch\$2", "invokeSuspend")
        QLog.errorWithCause("NetworkClient", "[fetchJsonResponse] fail! method: voiceSearch, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        // Builds a response from "{}" with ret and subRet set to -1. The error message depends on
        // whether parsing, a timeout, or something else failed.
        GsonHelper.fromJsonString("{}", JsonResponse::class.java).apply {
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
        }
    }

    val response2 = if (response.isSuccess()) {
        // On success, the raw JSON goes to the behaviour helper and a history report before it is
        // parsed.
        SearchBehaviourHelper.onMusicSkillResult(text ?: "", response.jsonObj)
        SearchReport.createHistory(text ?: "").report()
        val result: MusicSkillResult? = GsonHelper.safeFromJsonElement(response.jsonObj, MusicSkillResult::class.java)
        // When the parsed result has a play command, its song list is copied into its play list. A
        // failed parse leaves result null, which is still wrapped as success.
        result?.playCommand?.let { cmd ->
            cmd.setPlayList(cmd.songList)
        }
        OpenApiResponse.success<MusicSkillResult>(result)
    } else {
        // On failure the default report is sent instead of history, and the server fields become
        // the error response.
        SearchReport.createDefault(text ?: "").report()
        NetworkClient.createFromServerResp<MusicSkillResult>(response)
    }
    NetworkClient.onReturn(callback, response2)
}
