/*
 * Sends a single module/method call and unwraps the reply in layers before calling the listener.
 * Each request carries the fixed common parameters and exactly one RequestItem, and runs on a new
 * OKHttpExecutor. Success needs HTTP 200, a top-level code of 0, an object under the item's
 * fullName whose code is 0, and a non-empty data string that decodes to the listener's response
 * class. A failure at any layer goes to onError instead, and only one of onSuccess or onError is
 * called.
 */
package com.lordaren.nftsdk.network.core

import com.lordaren.nftsdk.login.NFTUserPreference
import com.lordaren.nftsdk.utils.JsonUtil
import org.json.JSONObject

object RequestManager {
    /**
     * The first read caches the flag, so the environment chosen on first use stays fixed for the
     * rest of the process.
     */
    private var testEnv: Boolean? = null

    private fun getCommonParams(): Map<String, Any> {
        return mapOf(
            "ct" to 11,
            "tmeAppID" to "nft"
        )
    }

    fun isTestEnv(): Boolean {
        return testEnv ?: NFTUserPreference.isNetWork().also { testEnv = it }
    }

    private fun getBaseUrl(): String {
        return if (isTestEnv()) "https://ut.musicapi.example/cgi-bin/musicu.fcg" else "https://u6.musicapi.example/cgi-bin/musicu.fcg"
    }

    fun <Resp: HttpStruct> sendRequest(module: String, method: String, params: HttpStruct, listener: RequestListener<Resp>) {
        val requestItem = RequestItem(module, method, params)
        val commonParams = this.getCommonParams()
        val body = HttpRequestBody(commonParams, listOf(requestItem))
        val request  = HttpRequest.Builder()
            .setUrl(this.getBaseUrl())
            .setBody(body)
            .build()
        val executor = OKHttpExecutor()
        executor.execute(request, object : ResponseCallback {
            override fun onResponse(
                request: HttpRequest,
                httpCode: Int,
                body: String?,
                error: String?
            ) {
                if (httpCode != 200 || body == null) {
                    listener.onError(httpCode, error, body)
                    return
                }
                // A body that is not valid JSON reports code -1, and the null check below then
                // stops, so onSuccess cannot follow.
                var json: JSONObject? = null
                try {
                    json = JSONObject(body)
                } catch (e: Exception) {
                    listener.onError(-1, e.localizedMessage, body)
                }
                if (json == null) {
                    return
                }
                val code = json.optInt("code", -1)
                val msg = json.optString("msg", "")
                if (code != 0) {
                    listener.onError(code, msg, body)
                    return
                }
                // Only the first item is read, since sendRequest always puts exactly one item in
                // the body.
                val reqItem = request.body.requests.firstOrNull()
                val fullName = reqItem?.fullName
                val dataJson = json.optJSONObject(fullName)
                if (dataJson == null) {
                    listener.onError(code, msg, body)
                    return
                }
                // A missing inner code reads as -1, so it counts as a failure. The top-level msg
                // is passed on, not any inner message.
                val codeS = dataJson.optInt("code", -1)
                val dataS = dataJson.optString("data", "")
                if (codeS != 0 || dataS.isEmpty()) {
                    listener.onError(codeS, msg, body)
                    return
                }
                // If the response class is unknown or decoding gives null, resp stays null and
                // onError fires.
                val resp: Resp? = listener.getRespClass()?.let { JsonUtil.fromJson(dataS, it) }
                if (resp == null) {
                    listener.onError(codeS, msg, body)
                    return
                }
                listener.onSuccess(resp)
            }

        })
    }
}
