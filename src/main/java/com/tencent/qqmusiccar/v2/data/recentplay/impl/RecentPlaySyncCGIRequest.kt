/*
 * Reads and writes the signed-in user's cloud recent-play records through module CGI requests.
 * Reads build GetPlayRecentlyInfo items and suspend on QQMusicCarCGIRequestRepo. The FromJava
 * variants run the same reads in GlobalScope on Dispatchers.Default and pass the result to a
 * callback. Writes go through syncRecentPlayInfo. It splits records by syncState into a report
 * batch and a delete batch, turns each record into JSON with toJsonObject, and sends the two
 * batches in independent coroutines that may each call the callback. Reads return null without any
 * request when the playlist setting is off or no user is logged in.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.model.recentplay.RecentPlayInfoGetResponseWrapper
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object RecentPlaySyncCGIRequest {
    private const val TAG = "RecentPlaySyncCGIRequest"

    /**
     * 按类型批量获取最近播放信息
     */
    private suspend fun getRecentPlayInfoList(recentPlayTypes: List<Int>): List<RecentPlayInfoGetResponse>? {
        // Returns null, not an empty list, when syncing is off, so callers must treat null as "not
        // fetched".
        if (!RecentPlayUtil.isPlaylistSettingEnabled() || !UserHelper.isLoggedIn()) {
            MLog.e(
                TAG,
                "[getRecentPlayInfoRequest] not sync cloud strategy. just return."
            )
            return null
        }

        //create multi item request
        val argsBuilder = ModuleRequestArgs.create()
        // Adds one indexed item per type, each with updateTime 0. The single-type read passes the
        // caller's updateTime instead.
        for (type in recentPlayTypes) {
            argsBuilder.addIndexedItem(type, buildGetRecentPlayRequest(type, 0))
        }

        //request
        val wrapper =
            QQMusicCarCGIRequestRepo.request<RecentPlayInfoGetResponseWrapper>(
                argsBuilder.reqArgs()
            )

        // Hands back the wrapper's responses list as is, which may be null if the wrapper carried
        // none.
        return wrapper.responses
    }

    /**
     * 获取最新播放列表的 invoke cgi
     */
    suspend fun getRecentPlayInfo(type: Int, updateTime: Long): RecentPlayInfoGetResponse? {
        if (!RecentPlayUtil.isPlaylistSettingEnabled() || !UserHelper.isLoggedIn()) {
            MLog.e(
                TAG,
                "[getRecentPlayInfoRequest] not sync cloud strategy. just return."
            )
            return null
        }
        // A request with a single item. Its result is deserialized straight into
        // RecentPlayInfoGetResponse.
        val requestArgs: RequestArgs =
            ModuleRequestArgs.create().addItem(buildGetRecentPlayRequest(type, updateTime))
                .reqArgs()

        //request and suspend until cgi has result
        val returnData = QQMusicCarCGIRequestRepo.requestArgs<RecentPlayInfoGetResponse>(requestArgs)

        //return result
        return returnData
    }

    private fun buildGetRecentPlayRequest(type: Int, updateTime: Long): ModuleRequestItem {
        val switches2: ByteArray? = SwordSwitches.switches2
        // Every method in this object begins the same way. If its SwordSwitches.switches2 bit is
        // set and SwordProxy reports the call as supported, the proxy's result is returned in
        // place of the normal body.
        if (switches2 != null && (switches2[208].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(type, updateTime),
                this,
                12866
            )
            if (result.isSupported) {
                return result.result as ModuleRequestItem
            }
        }
        // The read request carries only "type" and "updateTime" in its JSON parameters.
        return ModuleRequestItem.ofMethod("GetPlayRecentlyInfo")
            .setModule("music.musicasset.PlayRecentlyRead")
            .param(
                JsonRequest().putInt(
                    "type", type
                ).putLong(
                    "updateTime",
                    updateTime
                )
            )
    }

    /**
     * 获取最新播放列表的 java invoke 方法
     */
    fun getRecentPlayInfoFromJava(
        type: Int,
        updateTime: Long,
        callback: (RecentPlayInfoGetResponse?) -> Unit
    ): Job {
        val switches2: ByteArray? = SwordSwitches.switches2
        if (switches2 != null && (switches2[207].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(type, updateTime, callback),
                this,
                12860
            )
            if (result.isSupported) {
                return result.result as Job
            }
        }
        // The job lives in GlobalScope, so no lifecycle cancels it. The callback runs on a
        // Default-dispatcher thread and receives null when the guard in getRecentPlayInfo fails.
        // Cancelling the returned Job before the request finishes can stop the callback from
        // running.
        return GlobalScope.launch(Dispatchers.Default) {
            callback(getRecentPlayInfo(type, updateTime))
        }
    }

    fun getRecentPlayInfoListFromJava(types: List<Int>, callback: (List<RecentPlayInfoGetResponse>?) -> Unit ): Job {
        val switches2: ByteArray? = SwordSwitches.switches2
        if (switches2 != null && (switches2[207].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(types, callback),
                this,
                12862
            )
            if (result.isSupported) {
                return result.result as Job
            }
        }
        // Same threading as getRecentPlayInfoFromJava. The callback receives null when sync is
        // disabled or the wrapper has no responses.
        return GlobalScope.launch(Dispatchers.Default) {
            callback(getRecentPlayInfoList(types))
        }
    }

    /**
     * For one syncRecentPlayInfo call this may run zero, one or two times, on background threads:
     * once for the report batch and once for the delete batch.
     */
    interface IRecentPlayInfoCallback {
        fun onResult(response: RecentPlayInfoSyncResponse?)
    }



    /**
     * 发送一条最近播放的cgi调用，返回结果
     */
    fun syncRecentPlayInfo(
        recentPlayInfo: List<RecentPlayInfoRequest>,
        callback: IRecentPlayInfoCallback
    ) {
        val switches2: ByteArray? = SwordSwitches.switches2
        // This condition is inverted compared with the other methods. The normal body runs unless
        // the switch bit is set and the proxy reports the call as supported.
        if (switches2 == null || (switches2[206].toInt() shr 7 and 1) <= 0 || !SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(recentPlayInfo, callback),
                this,
                12856
            )
                .isSupported) {

            // Only login is checked here. The playlist setting that the reads also check is not
            // consulted.
            if (!UserHelper.isLoggedIn()) {
                MLog.e(
                    TAG,
                    "[syncRecentPlayInfo] is not sync cloud strategy."
                )
                callback.onResult(null)
                return
            }

            //check request param
            if (recentPlayInfo.isEmpty()) {
                MLog.e(
                    TAG,
                    "[syncRecentPlayInfo] request param not valid."
                )
                callback.onResult(null)
                return
            }

            //preprocess request params
            val updateParams = mutableListOf<RecentPlayInfoRequest>()
            val deleteParams = mutableListOf<RecentPlayInfoRequest>()
            // Changes the caller's objects in place. Passing the same list twice divides lastTime
            // by 1000 again, for example 5000 ms becomes 5, then 0.
            recentPlayInfo.forEach { paramsRequest ->
                //pre process lastTime : convert millisecond to seconds
                paramsRequest.lastTime = paramsRequest.lastTime / 1000

                // -2 进入删除列表，1 和 2 进入更新列表
                when (paramsRequest.syncState) {
                    -2 -> deleteParams.add(paramsRequest)
                    // Any syncState other than -2, 1 or 2 falls into neither list, so that record
                    // is silently dropped.
                    1, 2 -> updateParams.add(paramsRequest)
                }
            }

            MLog.d(
                TAG,
                "[syncRecentPlayInfo] updateParams and size: ${updateParams.size}  $updateParams"
            )
            MLog.d(
                TAG,
                "[syncRecentPlayInfo] deleteParams and size: ${deleteParams.size}  $deleteParams"
            )

            //if update request not empty, send
            CoroutineScope(Dispatchers.Default).launch {
                // An empty update batch means no callback from this coroutine. If both batches are
                // empty, the callback is never called at all.
                if (updateParams.isEmpty()) return@launch

                val response = sendRecentPlayInfoSync(updateParams)

                MLog.i(TAG, "syncRecentPlayInfo resp = $response")

                callback.onResult(response)
            }

            //if delete request not empty, send
            CoroutineScope(Dispatchers.Default).launch {
                if (deleteParams.isNotEmpty()) {
                    val response = deleteRecentPlayInfo(deleteParams)

                    callback.onResult(response)
                }
            }
        }
    }

    /**
     * 同步更新各种类型一条最近播放的cgi调用，返回结果
     */
    private suspend fun sendRecentPlayInfoSync(
        paramsRequest: List<RecentPlayInfoRequest>
    ): RecentPlayInfoSyncResponse {
        //build request
        val requestArgs: RequestArgs =
            ModuleRequestArgs.create().addItem(buildReportRequest(paramsRequest))
                .reqArgs()
        //request and suspend until cgi has result
        return QQMusicCarCGIRequestRepo.requestArgs<RecentPlayInfoSyncResponse>(requestArgs)
    }

    /**
     * 同步删除各种类型最近播放的cgi调用，返回结果
     */
    private suspend fun deleteRecentPlayInfo(paramsRequests: List<RecentPlayInfoRequest>): RecentPlayInfoSyncResponse {
        //build request
        val requestArgs: RequestArgs =
            ModuleRequestArgs.create().addItem(buildDeleteRequest(paramsRequests))
                .reqArgs()
        //request and suspend until cgi has result
        return QQMusicCarCGIRequestRepo.requestArgs<RecentPlayInfoSyncResponse>(requestArgs)
    }

    /**
     * A null or empty list still builds a request, with an empty "data" array.
     */
    private fun buildReportRequest(paramsRequest: List<RecentPlayInfoRequest>?): ModuleRequestItem {
        val switches2: ByteArray? = SwordSwitches.switches2
        if (switches2 != null && (switches2[208].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(
                paramsRequest,
                this,
                12865
            )
            if (result.isSupported) {
                return result.result as ModuleRequestItem
            }
        }
        val recentPlayInfoList = JsonArray()
        if (!paramsRequest.isNullOrEmpty()) {
            paramsRequest.forEach { param ->
                recentPlayInfoList.add(toJsonObject(param))
            }
        }

        // Writes go to the PlayRecentlyWrite module, separate from the PlayRecentlyRead module
        // used for reads.
        val moduleRequestItem =
            ModuleRequestItem.ofMethod("ReportPlayRecentlyInfo")
                .setModule("music.musicasset.PlayRecentlyWrite")
                .param(
                    JsonRequest().putJsonElement(
                        "data",
                        recentPlayInfoList
                    )
                )
        return moduleRequestItem
    }

    /**
     * Same shape as buildReportRequest. Only the method differs, DeletePlayRecentlyInfo instead of
     * ReportPlayRecentlyInfo.
     */
    private fun buildDeleteRequest(paramsRequests: List<RecentPlayInfoRequest>?): ModuleRequestItem {
        val switches2: ByteArray? = SwordSwitches.switches2
        if (switches2 != null && (switches2[208].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(
                paramsRequests,
                this,
                12867
            )
            if (result.isSupported) {
                return result.result as ModuleRequestItem
            }
        }
        val recentPlayInfoList = JsonArray()
        if (!paramsRequests.isNullOrEmpty()) {
            paramsRequests.forEach { param ->
                recentPlayInfoList.add(toJsonObject(param))
            }
        }
        val moduleRequestItem =
            ModuleRequestItem.ofMethod("DeletePlayRecentlyInfo")
                .setModule("music.musicasset.PlayRecentlyWrite")
                .param(
                    JsonRequest().putJsonElement(
                        "data",
                        recentPlayInfoList
                    )
                )
        return moduleRequestItem
    }

    private fun toJsonObject(info: RecentPlayInfoRequest): JsonElement {
        val switches2: ByteArray? = SwordSwitches.switches2
        if (switches2 != null && (switches2[207].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(
                info,
                this,
                12864
            )
            if (result.isSupported) {
                return result.result as JsonElement
            }
        }
        val jsonObj = JsonObject()
        jsonObj.addProperty("id", info.id)
        jsonObj.addProperty("type", info.type)
        // lastTime is already in seconds at this point, because syncRecentPlayInfo divided it
        // before batching.
        jsonObj.addProperty("lastTime", info.lastTime)
        jsonObj.addProperty("listenCnt", info.listenCnt)
        // radioType is sent only when it is non-zero, so a value of 0 leaves the key out entirely.
        if (info.radioType != 0) {
            jsonObj.addProperty("radioType", info.radioType)
        }
        jsonObj.addProperty("auxillaryID", info.auxillaryID)

        val auxillaryDict = info.auxillaryDict
        // A null dictionary omits the "auxillaryDict" key. A non-null one, even an empty one, is
        // sent as a nested object with one property per entry.
        if (auxillaryDict != null) {
            val auxillaryDictJsonObj = JsonObject()
            for ((key, value) in auxillaryDict) {
                auxillaryDictJsonObj.addProperty(key, value)
            }
            jsonObj.add("auxillaryDict", auxillaryDictJsonObj)
        }
        MLog.d(TAG, "jsonObj = $jsonObj")
        return jsonObj
    }

    /**
     * Gson fills songInfoGsonList from the JSON key "tracks". When that key is absent, the
     * empty-list initializer stays in place.
     */
    class GetSongTracksResp {
        @SerializedName("tracks")
        var songInfoGsonList: List<SongInfoGson> = ArrayList()
    }
}
