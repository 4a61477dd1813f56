/*
 * Sends one CGI request and returns its parsed JSON. fetch adds environment data to the common
 * parameters, builds the body through SDKCgiUtil.buildRequestJson, and logs it unless the method
 * is silent. It then posts the body through OpenApiSDK.cycloneImpl.parseAuto and logs the
 * response. Unlike OpiAesCrypt, an Exception is logged and rethrown as an SDKException rather than
 * swallowed.
 */
package com.tencent.qqmusic.openapisdk.business_common

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.SDKException
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object SDKCgiFetcher {
    // Requests of these methods are not written to the log
    private val silentMethods = setOf("writeLog", "pullUploadLog")

    /**
     * The default commonParam is fetched from the report manager again on each call that omits it.
     */
    fun fetch(
        module: String,
        method: String,
        params: Map<String, Any>,
        commonParam: MutableMap<String, Any> = Global.getReportManager().getCommonParams(false)
    ): JsonObject? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[268].toInt() shr 1) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(module, method, params, commonParam), this, 46946)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as JsonObject?
            }
        }
        return try {
            val testEnv = Global.isTestEnv() || Global.isDevEnv()
            if (testEnv) {
                // The value is written into commonParam itself, so a map passed in by the caller
                // still holds mesh_devops after the call. A dev-only environment gets this field,
                // yet the URL below depends only on isTestEnv().
                commonParam["mesh_devops"] = Global.getMeshDevops()
            }

            val requestString = SDKCgiUtil.buildRequestJson(
                module = module,
                method = method,
                params = params,
                commonParam = commonParam
            )
            if (!silentMethods.contains(method)) {
                MLog.i(
                    "SDKCgiFetcher",
                    "fetchStrNew(), url: ${UrlConfig.getMusicUrl(Global.isTestEnv())}, request: $requestString"
                )
            }

            // The URL is chosen with the same isTestEnv() flag as in the log line above.
            // parseAuto's result, which may be null, is returned unchanged.
            val responseData = OpenApiSDK.cycloneImpl.parseAuto(
                UrlConfig.getMusicUrl(Global.isTestEnv()),
                requestString,
                "fetchStrNew"
            )
            // The response is logged even for silent methods, because the silent set only
            // suppresses the request log.
            MLog.i(
                "SDKCgiFetcher",
                "fetchStrNew(), response: method: $method, module: $module, result: $responseData"
            )
            responseData
        } catch (ex: Exception) {
            MethodCallLogger.logException(
                ex,
                "com/tencent/qqmusic/openapisdk/business_common/SDKCgiFetcher",
                "fetchStrNew"
            )
            MLog.e("SDKCgiFetcher", "", ex)
            // The SDKException is built from ex.toString() alone. Only Exception is caught, so an
            // Error propagates unwrapped.
            throw SDKException(ex.toString())
        }
    }
}
