/*
 * Declares a single request handler contract that takes a JsonObject and returns a JsonObject,
 * plus an empty companion object.
 */
package com.tencent.qqmusic.net

import com.google.gson.JsonObject

interface IHandleUrlRequest {
    fun handleRequest(request: JsonObject): JsonObject

    companion object
}
