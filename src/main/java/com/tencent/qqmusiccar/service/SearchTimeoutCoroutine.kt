/*
 * Bounds searchOnce to 15 seconds. On timeout it logs the stack trace and returns JSON of an
 * EmptyBridgeInfoList naming the keyword and type instead of throwing; other exceptions still
 * propagate.
 */
package com.tencent.qqmusiccar.service

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.service.bridgedata.EmptyBridgeInfoList
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun searchWithTimeout(keyword: String, searchType: Int): String {
    return try {
        withTimeout(15000L) {
            searchOnce(keyword, searchType)
        }
    } catch (e: TimeoutCancellationException) {
        MLog.e("CoroutineExt", "suspendCoroutineWithTimeout timeout. " + Log.getStackTraceString(e))
        val timeoutResultStr = EmptyBridgeInfoList("search timeout: $keyword with type $searchType.")
        ThirdApiDataSourceBridge.gson.toJson(timeoutResultStr)
    }
}
