package cgi

import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.SDKCgiFetcher
import com.tencent.qqmusiccommon.util.GsonHelper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one module/method request of the music CGI through [SDKCgiFetcher] and reads the data of
 * its answer into a Gson model. A failed request, a non-zero code or an answer without data gives
 * null.
 */
class CgiFetcher {

    companion object {
        private const val TAG = "CgiFetcher"
    }

    /**
     * Requests [method] of [module] with [args] as its parameters and reads the data as a T;
     * [debugTitle] names the request in the log when it fails.
     */
    inline fun <reified T> request(module: String, method: String, debugTitle: String? = null, vararg args: Pair<String, Any>): T? {
        return request(T::class.java, module, method, args.toMap(), debugTitle)
    }

    fun <T> request(type: Class<T>, module: String, method: String, args: Map<String, Any>, debugTitle: String? = null): T? {
        // Objects go as JSON objects; numbers and other values are written by SDKCgiFetcher itself.
        val params = args.mapValues { (_, value) ->
            if (value is Number || value is Boolean || value is String) {
                value
            } else {
                GsonHelper.gson.toJsonTree(value)
            }
        }
        val name = if (debugTitle == null) "$module.$method" else "$module.$method ($debugTitle)"
        return try {
            val item = SDKCgiFetcher.fetch(module, method, params)?.get("request") as? JsonObject
            val code = item?.get("code")?.asInt ?: -1
            val data = item?.get("data")
            if (code != 0 || data == null || data.isJsonNull) {
                MLog.e(TAG, "$name: code $code, no data")
                null
            } else {
                GsonHelper.parseElement(data, type)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "$name failed", e)
            null
        }
    }

    /**
     * Posts the XML body [postData] to [url] and gives the answer's text, or null when the request
     * failed or the server did not answer 200. Blocks: call it off the main thread.
     */
    fun request(url: String, postData: String): String? {
        if (url.isEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Content-Type", "text/xml; charset=utf-8")
            }
            connection.outputStream.use { it.write(postData.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                MLog.e(TAG, "$url: HTTP ${connection.responseCode}")
                null
            } else {
                connection.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            MLog.e(TAG, "$url failed", e)
            null
        } finally {
            connection?.disconnect()
        }
    }
}
