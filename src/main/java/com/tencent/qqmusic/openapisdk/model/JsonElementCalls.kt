package com.tencent.qqmusic.openapisdk.model

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// The helpers of JsonElementExt.kt in the plain-call form the model parsers use.

fun safeGet(obj: JsonObject, memberName: String): JsonElement = obj.safeGet(memberName)

fun safeAsString(element: JsonElement): String = element.safeAsString()

fun safeAsJsonObject(element: JsonElement): JsonObject = element.safeAsJsonObject()

fun safeAsJsonArray(element: JsonElement): JsonArray = element.safeAsJsonArray()
