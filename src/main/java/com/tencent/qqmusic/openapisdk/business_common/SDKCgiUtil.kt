/*
 * Builds the JSON request body that SDKCgiFetcher posts. The body has a "comm" member holding the
 * common parameters and a "request" member holding module, method and a "param" object. For
 * example, module "m", method "x", params {id=5} and commonParam {a=11} give
 * {"comm":{"a":"11"},"request":{"module":"m","method":"x","param":{"id":5}}}.
 */
package com.tencent.qqmusic.openapisdk.business_common

import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object SDKCgiUtil {

    fun buildRequestJson(
        module: String,
        method: String,
        params: Map<String, Any>,
        commonParam: Map<String, Any>,
    ): String {
        val switches5 = SwordSwitches.switches5
        // Bit 4 of switches5[272] routes the call to SwordProxy; otherwise the JSON is built
        // locally.
        if (switches5 != null && ((switches5[272].toInt() shr 4) and 1) > 0) {
            val swordProxyResult: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(module, method, params, commonParam), this, 46981)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }

        val requestObj = JsonObject().also {
            // Every common value is stringified, so numbers and booleans in commonParam appear as
            // JSON strings.
            it.add("comm", JsonObject().also { common ->
                commonParam.keys.forEach { key ->
                    common.addProperty(key, commonParam[key].toString())
                }
            })

            it.add("request", JsonObject().also { request ->
                request.addProperty("module", module)
                request.addProperty("method", method)
                request.add("param", JsonObject().also { param ->
                    params.keys.forEach { key ->
                        val value = params[key]
                        // The value's type decides its JSON form. A JsonObject is nested as-is,
                        // and any Number (Int included) stays a JSON number. Everything else,
                        // booleans and lists too, becomes its toString() text, so true becomes
                        // "true".
                        if (value is JsonObject) {
                            param.add(key, value)
                        } else if (value is Int) {
                            param.addProperty(key, value)
                        } else if (value is Number) {
                            param.addProperty(key, value)
                        } else {
                            param.addProperty(key, value.toString())
                        }
                    }
                })
            })
        }
        // Gson's toString() gives compact JSON with no whitespace, in the order the keys were
        // added.
        return requestObj.toString()
    }
}
