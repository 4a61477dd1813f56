package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.google.gson.JsonElement

/**
 * Any value asString rejects, such as an object, array or JSON null, yields "" instead of
 * throwing.
 */
fun JsonElement.asStringOrEmpty(): String {
    val value: String? = try {
        asString
    } catch (e: Exception) {
        null
    }
    return value.orEmpty()
}
