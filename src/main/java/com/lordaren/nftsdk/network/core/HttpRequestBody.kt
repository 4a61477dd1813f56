/*
 * Serializes common parameters and request items into one JSON object, built lazily on the first
 * getJsonObject call and cached afterwards.
 */
package com.lordaren.nftsdk.network.core

import com.lordaren.nftsdk.utils.JsonUtil
import org.json.JSONException
import org.json.JSONObject

class HttpRequestBody(
        private val common: Map<String, Any>,
        val requests: List<RequestItem>) {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls build the object only once.
     */
    private val jsonObject = lazy {
        buildJsonObject()
    }

    private fun buildJsonObject(): JSONObject {
       // Any JSONException discards everything and yields an empty object, including params that
       // JsonUtil does not render as a JSON object.
       return try {
           JSONObject().apply {
               val comm = JSONObject()
               for ((key, value) in common.entries) {
                   comm.put(key, value)
               }
               put("comm", comm)
               // 添加请求项
               with (requests) {
                   for (item in this) {
                       // Each item is keyed by fullName, so an item that shares a fullName with an
                       // earlier one replaces it.
                       put(item.fullName, JSONObject().apply {
                           put("module", item.getModule())
                           put("method", item.getMethod())
                           put("param", JSONObject(JsonUtil.toJsonString(item.getParams())))
                       })
                   }
               }
           }
       } catch (e: JSONException) {
           JSONObject()
       }
    }

    private fun getLazyJson(): JSONObject {
        return jsonObject.value
    }

    fun getJsonObject(): JSONObject {
        return getLazyJson()
    }

    val itemNames: List<String>
        get() {
            val ret = ArrayList<String>(requests.size)
            for (item in requests) {
                ret.add(item.fullName)
            }
            return ret
        }

    companion object
}
