package us

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    /** The object of [clazz] the JSON text describes; null for null text. */
    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
