/*
 * Gson helpers that return empty values in place of null, JsonNull or empty JSON. safeGet gives an
 * empty JsonObject for an absent member, so a chained safeAsJsonObject returns a new empty object.
 * A chained safeAsString returns "" because asString throws on a JsonObject and the exception is
 * caught.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

private const val TAG = "JsonElementExt"

fun JsonElement.safeAsJsonArray(): JsonArray {
    val array = asJsonArray
    // A non-empty array is returned as the same instance; an empty one is replaced by a new
    // JsonArray.
    return if (array.isJsonArray && !array.isEmpty()) {
        array
    } else {
        JsonArray()
    }
}

fun JsonElement.safeAsJsonObject(): JsonObject {
    if (isJsonNull) return JsonObject()
    val obj = asJsonObject
    return if (obj == null || obj.isJsonNull || obj.size() == 0) {
        JsonObject()
    } else {
        obj
    }
}

fun JsonElement.safeAsString(): String {
    var string = try {
        asString
    } catch (e: Exception) {
        ""
    }
    if (string == null || string.isEmpty()) {
        string = ""
    }
    return string
}

fun JsonObject.safeGet(memberName: String): JsonElement {
    return this.get(memberName) ?: JsonObject()
}
