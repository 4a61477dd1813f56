/*
 * Turns a raw network response body into a ModuleResp. parse converts the bytes to a Gson
 * JsonObject, then walks each top-level key: code, start_ts and ts fill the response's own fields,
 * and any other key is treated as a module name whose object becomes a ModuleItemResp built with
 * the converter's parcelable and item converter. Each method first checks a bit of
 * SwordSwitches.switches6 entry 253 and, if SwordProxy reports the call supported, uses its result
 * or simply returns instead.
 */
package com.tencent.qqmusiccommon.cgi.response.parser

import android.text.TextUtils
import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.ModuleResp.ModuleItemResp
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.lordaren.cyclone.CycloneLog

/**
 * Json数据解析器
 * */
object JsonRespParser {
    private const val TAG = "JsonRespParser"


    /**
     * 解析返回的数据
     * @param byteData 网络返回的数据
     * @param converter 用来解析字节数据的转换器，[MRConverter]
     * @return [ModuleResp]对象
     * */
    fun parse(byteData: ByteArray, converter: MRConverter): ModuleResp? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(byteData, converter), this, 58029)
            if (result.isSupported) {
                return result.result as ModuleResp?
            }
        }
        // A body that cannot be read as a JSON object gives null here, and parse then returns null
        // rather than an empty response.
        val json = toJsonObject(byteData)
        if (json == null) {
            CycloneLog.instance.error(TAG, "[parse] safeToJsonObj fail")
            return null
        }

        val moduleResp = ModuleResp.create()
        // Keys are handled one at a time, so a malformed module entry is logged and skipped
        // without stopping the remaining keys.
        json.entrySet().forEach { (key, _) ->
            parseTopLevelField(moduleResp, key, json, converter)
        }

        return moduleResp
    }

    /**
     * 将对应的key:value解析到[resp]中
     * @param resp 要解析到的[ModuleResp]对象
     * @param key 需要解析的key
     * @param jsonObject json数据
     * @param converter 转换器
     * */
    private fun parseTopLevelField(
        resp: ModuleResp,
        key: String,
        jsonObject: JsonObject,
        converter: MRConverter
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(resp, key, jsonObject, converter), this, 58031).isSupported
        ) {
            return
        }
        if (TextUtils.isEmpty(key)) return

        // The key is known to be present, so 1000008 and 0L are only the fallbacks GsonHelper gets
        // if it cannot read the value as a number; for example {"code":0,"ts":123,"songs":{...}}
        // sets code 0 and serverTime 123, and adds an item for "songs".
        when (key) {
            "code" -> resp.code = GsonHelper.getInt(jsonObject, key, 1000008)
            "start_ts" -> resp.startTime = GsonHelper.getLong(jsonObject, key, 0L)
            "ts" -> resp.serverTime = GsonHelper.getLong(jsonObject, key, 0L)
            else -> parseModuleItem(resp, key, jsonObject, converter)
        }
    }

    /**
     * 将Json数据解析为JsonObject对象
     * @param bytes 网络返回的原始数据
     * @return [JsonObject]
     * */
    private fun toJsonObject(bytes: ByteArray): JsonObject? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(bytes, this, 58030)
            if (result.isSupported) {
                return result.result as JsonObject?
            }
        }
        return GsonHelper.parseJsonObjectFromBytes(bytes)
    }

    /**
     * 解析key:value到[ModuleResp.ModuleItemResp]中
     * @param resp 要解析到的[ModuleResp]对象
     * @param key 需要解析的key
     * @param jsonObject json数据
     * @param converter 转换器
     * */
    private fun parseModuleItem(
        resp: ModuleResp,
        key: String,
        jsonObject: JsonObject,
        converter: MRConverter
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[253].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(resp, key, jsonObject, converter), this, 58032).isSupported
        ) {
            return
        }
        // A module value that is not a JSON object, such as a plain number, is logged and dropped,
        // so no item is stored under that key.
        val subObj = GsonHelper.getJsonObject(jsonObject, key, null) ?: run {
            CycloneLog.instance.error(TAG, "[parseModuleItem] $key can't parse to JsonObject")
            return
        }
        val respItem = ModuleItemResp
            .of(converter.respItemParcelable)
            .setConverter(converter.respItemConverter)
        // Each module carries its own code, read with the same fallback as the top-level one, so
        // callers can check every module's result separately.
        val code = GsonHelper.getInt(subObj, "code", 1000008)
        respItem.retCode = code
        respItem.jsonData = GsonHelper.getJsonObject(subObj, "data", null)
        // setData runs only when a data object exists; without one the item keeps its retCode and
        // a null jsonData.
        respItem.jsonData?.let { respItem.setData(it) }

        // The item is stored under its top-level key, so the "songs" entry becomes the item named
        // "songs".
        resp.putItem(key, respItem)
    }
}
