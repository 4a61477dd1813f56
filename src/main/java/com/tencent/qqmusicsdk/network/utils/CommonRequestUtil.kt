/*
 * Probes a URL with a single GET and packs the outcome into a RequestMD5Result: the response code,
 * the Server-md5 header and a string dump of all headers, or the exception that stopped the
 * request. requestMD5 relies on isSuccessfulResponseCode to decide whether the headers are copied,
 * and RequestMD5Result.checkResult reuses the same check later. SwordProxy can replace either
 * method outright when its switch bit is set. The WorkerThread annotation marks requestMD5 as
 * blocking network work that belongs off the main thread.
 */
package com.tencent.qqmusicsdk.network.utils

import androidx.annotation.WorkerThread
import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.HttpURLConnection

object CommonRequestUtil {
    @WorkerThread
    @JvmStatic
    fun requestMD5(url: String): RequestMD5Result {
        val switches6 = SwordSwitches.switches6
        // Bit 4 of entry 951 routes the whole request through the proxy, with the url passed as
        // its argument.
        if (switches6 != null && (switches6[951].toInt() shr 4 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(url, null, 63613)
            if (swordResult.isSupported) {
                var returnValue: RequestMD5Result = swordResult.result as RequestMD5Result
                return returnValue
            }
        }
        var result: RequestMD5Result = RequestMD5Result()
        var connection: HttpURLConnection? = null
        var con: HttpConnectionBuilder = HttpConnectionBuilder()
        con.url = url
        // The Range header is built from offsets 0 and 1, and nothing below reads the response
        // body; only the code and headers are used.
        con.headers.add("Range", HttpUtil.rangeHeader(0L, 1L))
        try {
            connection = con.connectWithMethod("GET")
            // The code is stored before the success check, so a failing request still reports its
            // code.
            var responseCode: Int = UrlConnectionProxy.getResponseCode(connection)
            result.responseCode = responseCode
            // On a non-success code, serverMd5 and headers stay null.
            if (isSuccessfulResponseCode(responseCode)) {
                // HttpURLConnection.getHeaderField returns null when the header is absent, so a
                // success code does not guarantee an MD5.
                result.serverMd5 = connection.getHeaderField("Server-md5")
                result.headers = connection.getHeaderFields().toString()
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/network/utils/CommonRequestUtil", "requestMD5")
            MLog.e("CommonRequestUtil", "[requestMD5] error:", e)
            // The exception is kept on the result rather than thrown, so callers always get an
            // object back. responseCode stays null if the failure came before the code was read.
            result.exception = e
        } finally {
            // disconnect runs on both success and failure; connection is still null if
            // connectWithMethod threw.
            connection?.disconnect()
        }
        return result
    }

    @JvmStatic
    fun isSuccessfulResponseCode(responseCode: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[951].toInt() shr 5 and 1) > 0) {
            var swordResult = SwordProxy.proxyOneArg(responseCode, null, 63614)
            if (swordResult.isSupported) {
                var returnValue: Boolean = swordResult.result as Boolean
                return returnValue
            }
        }
        // Any 2xx counts, including 206 for a ranged reply, plus 304. For example, 206 and 304
        // give true, while 301 and 404 give false.
        return (responseCode >= 200 && responseCode < 300) || responseCode == 304
    }
}
