/*
 * Asks the server whether logs are wanted and uploads them at once if so. pull sends a
 * CheckUploadLog POST to the RPC URL picked from the global environment and host. Only a
 * successful reply whose needUpload is 1 starts a pull-type upload, and uin appears only in log
 * lines.
 */
package com.tencent.qqmusic.openapisdk.core.log

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.qplayer.log.LogUploadHelper
import com.tencent.qqmusic.qplayer.log.scheduler.LogType
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder

object LogPullUploadHelper {

    suspend fun pull(uin: String, context: Context) {
        val type = BaseOPIPostRequestBuilder()
            .setCmd("CheckUploadLog")
            .build()

        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = NetworkClient.doGetObject<CheckUploadLogResp>(url, type, false, true, 0, "CheckUploadLog")
        MLog.i("LogPullUploadHelper", "resp: $resp,uid:$uin")

        if (resp.isSuccess()) {
            val needUpload = resp.getNeedUpload()
            if (needUpload != null && needUpload == 1) {
                MLog.i("LogPullUploadHelper", "start uploadLogNow $uin")
                // The callback's own uin parameter shadows the outer one, so the completion line
                // logs the uploader's value.
                LogUploadHelper.uploadNow(context, LogType.PullLog.logName) { code, msg, uin ->
                    MLog.i("LogPullUploadHelper", "pull upload log uin:$uin,code:$code,$msg")
                }
            }
        }
    }
}
