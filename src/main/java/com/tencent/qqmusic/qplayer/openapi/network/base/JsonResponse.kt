/*
 * Wraps a parsed json reply and copies ret, sub_ret, msg and ts into the BaseResponse fields; a
 * null object or a missing key gives -1, or an empty message.
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class JsonResponse(jsonObj: JsonObject?) : BaseResponse() {
    internal val jsonObj = jsonObj

    init {
        ret = jsonObj?.get("ret")?.asInt ?: -1
        subRet = jsonObj?.get("sub_ret")?.asInt ?: -1
        errorMsg = jsonObj?.get("msg")?.asString ?: ""
        timestamp = jsonObj?.get("ts")?.asLong ?: -1L
    }
}
