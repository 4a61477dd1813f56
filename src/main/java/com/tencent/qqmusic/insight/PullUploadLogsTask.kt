/*
 * Sends one upload request to a given URL. When the JSON reply reports code 0, it flushes the
 * shared insight component and logs the upload.
 */
package com.tencent.qqmusic.insight

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.utils.HttpRequest
import org.json.JSONObject

private class PullUploadLogsTask(
        private val url: String
) {

    suspend operator fun invoke() {
        val httpRespose = HttpRequest.upload("", url)
        if (httpRespose != null) {
            val json = JSONObject(httpRespose)
            // This matches only when code parses as the integer 0, so a string "0" or a missing
            // key skips the flush.
            if (json.opt("code") == 0) {
                SDKInsight.componentInterface.flush()
                MLog.i("LogUploadHelper", "pullUploadLogs -uploadLog")
            }
        }
    }

}
