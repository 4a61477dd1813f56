/*
 * Collects recent-play results from a multi-module response. parse walks every entry in resp.items
 * and keeps only those that ModuleRequestHelper reports as successful, that carry non-null JSON,
 * and that Gson can map to RecentPlayInfoGetResponse. It appends these to responses and logs and
 * skips the rest. getResponses hands back that same list object, so callers see whatever parse has
 * added so far.
 */
package com.tencent.qqmusiccar.v2.model.recentplay

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayInfoGetResponse
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class RecentPlayInfoGetResponseWrapper : QQMusicCarBaseMultiRepo() {
    /**
     * Shared state: parse appends to this list, and getResponses returns this same instance rather
     * than a copy.
     */
    internal val responses = ArrayList<RecentPlayInfoGetResponse>()

    fun getResponses(): ArrayList<RecentPlayInfoGetResponse> {
        val switches2 = SwordSwitches.switches2
        // The proxy result replaces the list only when bit 2 of switches2[1091] is set and
        // SwordProxy marks the call supported; otherwise the field itself is returned.
        if (switches2 != null && (switches2[1091].toInt() shr 2 and 1) > 0) {
            val __swordPI = SwordProxy.proxyOneArg(null, this, 19931)
            if (__swordPI.isSupported) {
                return __swordPI.result as ArrayList<RecentPlayInfoGetResponse>
            }
        }
        return responses
    }

    override fun parse(resp: ModuleResp) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1091].toInt() shr 3 and 1) > 0) {
            val __swordPI = SwordProxy.proxyOneArg(resp, this, 19932)
            if (__swordPI.isSupported) return
        }
        val items = resp.items
        for ((key, value) in items) {
            // A failed item is logged by its key and dropped, and the loop goes on, so one bad
            // module does not stop the others from being collected.
            if (ModuleRequestHelper.isSuccess(value)) {
                val jsonObject = value?.jsonData
                if (jsonObject == null) {
                    MLog.e(
                        TAG,
                        "[parseRecentPlayInfoGetResponse] jsonObject is null. key: $key",
                    )
                    continue
                }
                // A null result here means the JSON could not be mapped to
                // RecentPlayInfoGetResponse, and that item is skipped below.
                val response = GsonHelper.safeFromJsonElement(
                    jsonObject,
                    RecentPlayInfoGetResponse::class.java,
                )
                if (response == null) {
                    MLog.e(
                        TAG,
                        "[parseRecentPlayInfoGetResponse] responseWrapper is null. key: $key",
                    )
                    continue
                }
                MLog.v(
                    TAG,
                    "[parseRecentPlayInfoGetResponse] response: $response",
                )
                // Nothing clears the list, so a second parse call appends to the results of the
                // first.
                responses.add(response)
            } else {
                MLog.e(
                    TAG,
                    "[parseRecentPlayInfoGetResponse] itemSuccess is false. key: $key",
                )
            }
        }
    }

    companion object {
        private const val TAG = "RecentPlayInfoGetResponseWrapper"
    }
}
