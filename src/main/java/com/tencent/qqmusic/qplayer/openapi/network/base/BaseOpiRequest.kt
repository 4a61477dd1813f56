/*
 * Builds a signed GET url for an open-api request. generateUrl serializes the request's
 * non-transient fields through Gson, and toMutableMap flattens them to strings. In dev and test it
 * adds a mesh_devops value, then computes a sign over the params and appends everything as an
 * encoded query string via appendMap. The url is kept in requestUrl and the sign in sign, which
 * the BaseEdgeRequest overrides expose.
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import java.net.URLEncoder

open class BaseOpiRequest(
    @SerializedName("opi_cmd") var opiCmd: String,
) : CommonBody(), BaseEdgeRequest {
    /**
     * Transient keeps this field out of the Gson serialization in generateUrl, so the url never
     * becomes one of its own parameters.
     */
    @Transient
    var requestUrl = ""

    @Transient
    var from: String = ""

    /**
     * Append the given parameters to the url.
     */
    private fun appendMap(
        url: String,
        map: Map<String, Any>?,
    ): String {
        if (map == null) return url
        val urlBuilder = StringBuilder(url)
        var first: Boolean
        // If the base url already has a query, the first new pair gets a leading '&'; for example
        // "a?x=1" plus {y: 2} gives "a?x=1&y=2".
        if (!urlBuilder.contains('?')) {
            urlBuilder.append('?')
            first = true
        } else {
            first = false
        }
        for (key in map.keys) {
            val encodedValue = URLEncoder.encode(map[key].toString(), "UTF-8")
            if (first) first = false else urlBuilder.append('&')
            if (encodedValue != null) {
                urlBuilder.append(key)
                    .append('=')
                    .append(encodedValue)
            }
        }
        return urlBuilder.toString()
    }

    /**
     * Flattens the json object into string values: arrays are joined with commas,
     * nested objects are serialized as json.
     */
    private fun toMutableMap(obj: JsonObject): MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        for (key in obj.keySet()) {
            when (val item = obj.get(key)) {
                is JsonArray -> {
                    val itemList: List<String> = item.map { it.toString() }
                    // Elements keep their json text, so [1,2] becomes "1,2" and string elements
                    // keep their quotes.
                    params[key] = itemList.reduce { acc, s -> "$acc,$s" }
                }

                is JsonObject -> {
                    params[key] = GsonHelper.elementToString(item)
                }

                else -> {
                    params[key] = item.asString
                }
            }
        }
        return params
    }

    internal fun generateUrl(baseUrl: String): String {
        // Clearing sign before serialization keeps the old sign value out of the params that are
        // signed.
        sign = null
        val jsonObject = GsonHelper.objectToJsonObjectStrict(this)
        val params = this.toMutableMap(jsonObject)
        Global.run {
            if (isDevEnv() || isTestEnv()) {
                params["mesh_devops"] = getMeshDevops()
            }
        }
        // The sign is computed after mesh_devops is added, so in dev and test it covers that value
        // too.
        val calculateTechVersion = calculateTechVersion(params) as String
        params["sign"] = calculateTechVersion
        sign = calculateTechVersion
        requestUrl = appendMap(baseUrl, params)
        return requestUrl
    }

    override val requestCmd: String
        get() = opiCmd

    override val requestAccessToken: String?
        get() = accessToken

    override val requestOpenId: String?
        get() = openId

    override val reqSign: String?
        get() = sign

    override fun updateTime(time: Long) {
        timestamp = time
    }
}
