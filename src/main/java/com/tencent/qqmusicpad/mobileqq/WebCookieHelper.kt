package com.tencent.qqmusicpad.mobileqq

import org.json.JSONArray
import org.json.JSONObject

/** Reads a web view's cookies for the pages that ask for them. */
object WebCookieHelper {

    /** The cookies of a Cookie header ("a=1; b=2") as [{"name": "a", "value": "1"}, ...]; null when there are none. */
    @JvmStatic
    fun toJsonArray(cookies: String?): JSONArray? {
        if (cookies.isNullOrBlank()) return null
        val array = JSONArray()
        cookies.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            val index = it.indexOf('=')
            val name = if (index < 0) it else it.substring(0, index)
            val value = if (index < 0) "" else it.substring(index + 1)
            array.put(JSONObject().put("name", name).put("value", value))
        }
        return array
    }
}
