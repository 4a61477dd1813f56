/*
 * Builds a signed GET request that reports device information, sends it, and passes the parsed
 * reply to a listener. sendReport gets its URL from buildRequestUrl and buildSignedQuery.
 * buildSignedQuery turns the map into a ScoreRequest, serializes it as JSON, adds fixed parameters
 * and a timestamp, then signs them with generateMD5Hash. The reply is parsed as ScoreResult. One
 * server error code triggers a single resend with the server's timestamp, and any exception yields
 * a null result.
 */
package com.tencent.qqmusic.geekbench.report

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.tencent.qqmusic.geekbench.bean.IResultListener
import com.tencent.qqmusic.geekbench.bean.ScoreRequest
import com.tencent.qqmusic.geekbench.bean.ScoreResult
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.GeekbenchUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

internal class RequestManager {

    private val logTag = "RequestManager"
    private val signKey = "YOUR_SIGN_KEY" // 签名密钥

    /**
     * Returns the digest as lowercase hex, two characters per byte, so the 16-byte MD5 always
     * gives 32 characters.
     */
    private fun generateMD5Hash(input: String): String {
        val messageDigest = MessageDigest.getInstance("MD5")
        val hash = messageDigest.digest(input.toByteArray(StandardCharsets.UTF_8))
        val text = hash.joinToString("") { "%02x".format(it) }
        GeekbenchLog.i(logTag, "result = $text")
        return text
    }

    /**
     * 构建参数
     * The value is URL-encoded as UTF-8; the key is used as it is.
     * @param withAnd 是否在起始添加&
     */
    private fun buildParam(key: String, value: String, withAnd: Boolean = true): String {
        // Only the first parameter passes withAnd false, so the query has no leading separator;
        // for example, key a with value "x y" gives "a=x+y".
        return (if (withAnd) "&" else "") + key + "=" + URLEncoder.encode(value, "UTF-8")
    }

    /**
     * 构建签名后带参请求
     */
    private fun buildSignedQuery(map: HashMap<String, String>, timestamp: Long): String {
        // getValue below throws when KEY_DEVICE_ID is absent, and buildScoreRequest throws on a
        // non-numeric value for a numeric key; sendReport catches both and reports a null result.
        val androidEnv = map
        val deviceInfo = buildScoreRequest(androidEnv)
        // The sign is an MD5 of this string with its values decoded (the raw values) plus "_" and
        // signKey, so the order, names and values of the parameters before "sign" must not change,
        // or the signature changes.
        val param = StringBuilder()
        // app_id
        param.append(buildParam("app_id", "YOUR_APP_ID", false))
        // deviceInfo
        val deviceInfoString = GeekbenchUtils.gson.toJson(deviceInfo)
        // The JSON is URL-encoded in the query, and the sign covers its raw form.
        param.append(buildParam("deviceInfo", deviceInfoString))
        // device_id
        param.append(buildParam("device_id", androidEnv.getValue("KEY_DEVICE_ID")))
        // opi_cmd
        param.append(buildParam("opi_cmd", "fcg_music_report_iot_device_info.fcg"))
        // sign_version
        param.append(buildParam("sign_version", "v2"))
        // timestamp
        param.append(buildParam("timestamp", ((if (timestamp <= 0) System.currentTimeMillis() else timestamp) / 1000).toString()))
        // sign
        val sign = generateMD5Hash(URLDecoder.decode(param.toString(), "UTF-8") + "_" + signKey)
        // The timestamp above is in seconds: a zero or negative argument falls back to the current
        // clock, and milliseconds are divided by 1000, so 12345 gives "12". The sign is appended
        // last and is not part of its own input.
        param.append(buildParam("sign", sign))

        return param.toString()
    }

    /**
     * 构建分数上报请求对象
     */
    private fun buildScoreRequest(map: HashMap<String, String>): ScoreRequest {
        // Each numeric field missing from the map becomes -1 (no KEY_MAX_RAM gives -1), while
        // missing string fields stay null; the remaining fixed arguments are always 0 or null.
        val androidEnv = map
        return ScoreRequest(
            androidEnv["KEY_DEVICE_ID"],
            androidEnv["KEY_OS_TYPE"]?.toInt() ?: -1,
            androidEnv["KEY_CHANNEL_ID"],
            androidEnv["KEY_ANDROID_VERSION"],
            androidEnv["KEY_ANDROID_ROM"],
            androidEnv["KEY_BUILD_HARDWARE"],
            androidEnv["KEY_BUILD_PRODUCT"],
            androidEnv["KEY_BUILD_DEVICE"],
            androidEnv["KEY_BUILD_BOARD"],
            androidEnv["KEY_BUILD_MANUFACTURER"],
            androidEnv["KEY_BUILD_MODEL"],
            androidEnv["KEY_SUPPORT_64"]?.toInt() ?: -1,
            androidEnv["KEY_CPU_BRAND"],
            androidEnv["KEY_CPU_MODEL"],
            androidEnv["KEY_CPU_CORE_COUNT"]?.toInt() ?: -1,
            androidEnv["KEY_CPU_FREQUENCY"]?.toInt() ?: -1,
            androidEnv["KEY_MAX_RAM"]?.toInt() ?: -1,
            androidEnv["KEY_AVA_RAM"]?.toInt() ?: -1,
            androidEnv["KEY_HAS_WEBVIEW"]?.toInt() ?: -1,
            androidEnv["KEY_SCREEN_DENSITY"]?.toFloat() ?: -1F,
            androidEnv["KEY_SCREEN_RATE"]?.toInt() ?: -1,
            0,
            0,
            androidEnv["KEY_BUILD_BRAND"],
            null,
            0,
            0
        )
    }

    /**
     * 构建请求 URL
     */
    private fun buildRequestUrl(map: HashMap<String, String>, timestamp: Long): String {
        // The query follows the "?" as is, since buildParam has already URL-encoded each value.
        return "https://cloud.example/rpc_proxy/fcgi-bin/music_open_api.fcg?" + buildSignedQuery(map, timestamp)
    }

    /**
     * A timestamp of zero or less means use the current clock, and only such a call may resend;
     * the resend passes the server's positive timestamp, so it cannot resend again.
     */
    fun sendReport(result: HashMap<String, String>, resultListener: IResultListener, timestamp:Long = -1) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(buildRequestUrl(result, timestamp))
            connection = UrlConnectionProxy.openConnection(url) as HttpURLConnection
            GeekbenchLog.i(logTag, "url = " + connection.url)
            connection.requestMethod = "GET"
            // The code is only logged; for error codes, reading inputStream throws an IOException,
            // which the catch turns into a null result.
            val responseCode = UrlConnectionProxy.getResponseCode(connection)
            GeekbenchLog.i(logTag, "Response Code: $responseCode")

            val reader = BufferedReader(InputStreamReader(connection.inputStream))
            var line: String?
            val response = StringBuffer()

            reader.use {
                // Lines are joined without separators, so line breaks in the body are dropped
                // before JSON parsing.
                while (reader.readLine().also { line = it } != null) {
                    response.append(line)
                }
            }

            // 打印响应
            GeekbenchLog.i(logTag, response.toString())
            val scoreResult: ScoreResult =
                GeekbenchUtils.gson.fromJson(response.toString(), ScoreResult::class.java)

            // 服务端返回时间戳时用它重发一次
            if (scoreResult.getRet() == 10203 && scoreResult.getSubRet() == 1200 && timestamp <= 0 && scoreResult.getTs() > 0) {
                // The nested call reports to the listener itself, so this call returns without
                // reporting, and its finally still disconnects this connection.
                sendReport(result, resultListener, scoreResult.getTs())
                return
            }
            resultListener.onResult(scoreResult, result)
        } catch (e: Exception) {
            // Any failure, from building parameters to parsing the reply, reaches the listener as
            // a null result with the original map.
            resultListener.onResult(null, result)
            GeekbenchLog.e(logTag, e)
        } finally {
            connection?.disconnect()
        }
    }
}
