/*
 * Collects command parameters, then build() turns them into a BaseOPIPostRequest whose cgi JSON
 * holds "opi_cmd" plus each parameter and whose common body depends on the environment. The sign
 * is computed from a flat map of the common body's JSON fields followed by the cgi fields, with
 * string values URL-decoded, and is stored back on the common body. Setters return the builder for
 * chaining and may be called in any order before build().
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import java.net.URLDecoder

class BaseOPIPostRequestBuilder{
    private val TAG = "NetworkClient"
    /**
     * Holds the keyed parameters; a repeated key keeps only the last value, and a null value is
     * kept and becomes JSON null in the cgi body.
     */
    private val kvMap = HashMap<String, Any?>()
    private var cmd: String = ""

    fun setCmd(cmd: String): BaseOPIPostRequestBuilder {
        this.cmd = cmd
        return this
    }
    fun setInt(key: String, value: Int?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    fun setKV(key: String, value: Int?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    /**
     * Values that are not Boolean, String, Number or Map reach the else branch in build() and go
     * through Gson's toJsonTree.
     */
    fun setObject(key: String, value: Any?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    fun setKV(key: String, value: String?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    fun setKV(key: String, value: Long?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    fun setKV(key: String, value: Boolean?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    fun setKV(key: String, value: Map<String,Any?>?):BaseOPIPostRequestBuilder{
        kvMap[key] = value
        return this
    }

    /**
     * Flattens one level: primitives become Kotlin values, objects and arrays are stored as they
     * are, and JSON nulls are logged and left out. A key that is already present is overwritten,
     * so a later call wins.
     */
    private fun extractData(data:JsonObject,outHodler: MutableMap<String, Any>){
        val entrySet = data.entrySet()
        for( entryItem in entrySet){
            val keyCache = entryItem.key
            val entryData = entryItem.value
            if(entryData is JsonPrimitive){
                outHodler[keyCache] = extractPrimitive(entryData)
            }else if(entryData is JsonObject){
                outHodler[keyCache] = entryData
            }else if(entryData is JsonArray){
                outHodler[keyCache] = entryData
            }else{
                QLog.debug(TAG,"[extractData] data not is json $entryData")
            }
        }
    }

    /**
     * Strings, numbers and booleans unwrap to Kotlin values; any other primitive falls back to its
     * JSON text.
     */
    private fun extractPrimitive(data:JsonPrimitive):Any{
        return if(data.isString){
            data.asString
        }else if(data.isNumber){
            data.asNumber
        }else if(data.isBoolean){
            data.asBoolean
        }else{
            data.toString()
        }
    }

    /**
     * URLDecoder turns "+" into a space and throws on a malformed escape such as "%zz"; in that
     * case the input comes back unchanged.
     */
    private fun safeUrlDecode(encoded: String): String {
        return try {
            URLDecoder.decode(encoded, "UTF-8")
        } catch (e: Exception) {
            encoded // 兜底逻辑
        }
    }

    /**
     * Returns a decoded copy, recursing into objects and arrays; non-string primitives and nulls
     * are copied unchanged, and the original object is not modified, so the sent cgi body keeps
     * its encoded text.
     */
    private fun urlDecodeJsonObject(original: JsonObject): JsonObject{
        val newCgiData = JsonObject()
        for(entryItem in original.entrySet()){
            val keyCache = entryItem.key
            val entryData = entryItem.value
            if(entryData.isJsonObject){
                newCgiData.add(keyCache, urlDecodeJsonObject(entryData.asJsonObject))
            }else if(entryData.isJsonArray){
                val newArray = JsonArray()
                for(itemInArray in entryData.asJsonArray){
                    if(itemInArray.isJsonObject){
                        newArray.add(urlDecodeJsonObject(itemInArray.asJsonObject))
                    }else if(itemInArray.isJsonPrimitive && itemInArray.asJsonPrimitive.isString){
                        newArray.add(safeUrlDecode(itemInArray.asString))
                    }else{
                        newArray.add(itemInArray)
                    }
                }
                newCgiData.add(keyCache, newArray)
            }else if(entryData.isJsonPrimitive && entryData.asJsonPrimitive.isString){
                newCgiData.addProperty(keyCache, safeUrlDecode(entryData.asString))
            }else{
                newCgiData.add(keyCache, entryData)
            }
        }
        return newCgiData
    }

    /**
     * Copies the top-level members as JsonElement values, which build() then serializes through
     * Gson.
     */
    fun addJsonObject(jsonObject: JsonObject): BaseOPIPostRequestBuilder{
        jsonObject.keySet().forEach { key ->
            kvMap[key] = jsonObject.get(key)
        }
        return this
    }

    fun build(): BaseOPIPostRequest {
        // Debug and test environments use DebugCommon, which also carries mesh_devops.
        val commonBody = if(!Global.isDebugEnv() && !Global.isTestEnv()){
            CommonBody()
        } else {
            DebugCommon()
        }

        val cgiData = JsonObject()
        cgiData.addProperty("opi_cmd", cmd)
        // The nullable type checks also match null, so a null value hits the Boolean branch and is
        // added as JSON null.
        kvMap.forEach { (key,value) ->
            when(value){
                is Boolean? -> {
                    cgiData.addProperty(key, value)
                }
                is String? -> {
                    cgiData.addProperty(key, value)
                }
                is Number? -> {
                    cgiData.addProperty(key, value)
                }
                is Map<*, *>? -> {
                    cgiData.add(key, GsonHelper.gson.toJsonTree(value))
                }
                else -> {
                    cgiData.add(key, GsonHelper.gson.toJsonTree(value))
                }
            }
        }
        val request = BaseOPIPostRequest()
        request.cgiBody = cgiData
        request.commonBody = commonBody
        val tmpHodler = LinkedHashMap<String, Any>()
        val gsonObject = GsonHelper.objectToJsonObjectStrict(commonBody)
        extractData(gsonObject, tmpHodler)
        // Cgi fields are added after the common fields, so a key present in both takes the cgi
        // value; a value of "a%20b" is signed as "a b" but sent as "a%20b".
        extractData(urlDecodeJsonObject(cgiData), tmpHodler)
        request.commonBody?.sign = request.commonBody?.calculateTechVersion(tmpHodler)

        // Commands on the log blacklist skip the full request log.
        if(!LogUtil.isBlackListMsg(cmd)) QLog.info(TAG,"[BaseOPIPostRequestBuilder.build] request is ${GsonHelper.objectToString(request)}")
        return request
    }

    private class DebugCommon:CommonBody(){
        @SerializedName("mesh_devops")
        var meshDevops: String = Global.getMeshDevops()
    }
}
