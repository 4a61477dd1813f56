/*
 * Lets an implementation filter request parameters, either by checking one name and value pair or
 * by rewriting a ModuleRequestItem's JSON.
 */
package com.lordaren.cyclone.builder.controller

import com.google.gson.JsonObject
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem

interface SensitiveParamsController {


    /**
     * 参数是否允许携带，默认允许
     */
    fun isParamAllowed(name: String?, value: String?): Boolean {
        return true
    }

    /**
     *  处理请求的Json参数，默认原样返回
     */
    fun sanitizeParams(jsonObject: JsonObject, requestItem: ModuleRequestItem): JsonObject {
        // This returns the same instance, so changes made to the result also change the input.
        return jsonObject
    }
}
