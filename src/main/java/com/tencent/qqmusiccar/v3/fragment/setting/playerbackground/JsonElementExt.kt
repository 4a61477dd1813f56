package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.google.gson.JsonElement

/**
 * The element as a string, or null when it is JSON null or not a primitive (an object or array
 * has no string form here).
 */
fun JsonElement.asStringOrNull(): String? {
    if (isJsonNull || !isJsonPrimitive) {
        return null
    }
    return asString
}
