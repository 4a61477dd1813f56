/*
 * Converts between objects and JSON with Gson and builds JSONObjects from key-value pairs,
 * returning empty or null fallbacks.
 */
package com.lordaren.nftsdk.utils

import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

object JsonUtil {
    fun toJsonObject(vararg args: Pair<String, Any?>): JSONObject {
        return try {
            val json = JSONObject()
            for (pair in args) {
                json.put(pair.first, pair.second)
            }
            json
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    fun <T> fromJson(jsonStr: String, clazz: Class<T>): T? {
        return try {
            Gson().fromJson(jsonStr, clazz)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        }
    }

    fun toJsonString(obj: Any?): String {
        // A null object serializes as "{}" rather than Gson's "null".
        return if(obj != null) Gson().toJson(obj) else "{}"
    }
}
