/*
 * Converts FeedSongListData to and from a JSON object whose cover, title, subtitle and reportInfo
 * values are URL-encoded and then Base64-encoded. serialize runs encodeValue on those four fields,
 * and deserialize runs decodeValue on the same keys and parses reportInfo back into a JsonElement.
 * Each method first tests its own bit of SwordSwitches.switches3[495]. If that bit is set and the
 * proxy reports the call as supported, the proxy's result is returned instead. Errors fall back to
 * a default value rather than propagating.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.reflect.Type
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Feed 流歌单数据结构 Adapter。
 * 序列化时将 cover、title、subtitle、reportInfo 四个字段先 URL 编码再 Base64 编码，反序列化时还原。
 */
class FeedSongListDataAdapter : JsonSerializer<FeedSongListData>, JsonDeserializer<FeedSongListData> {

    /**
     * Reverses encodeValue by Base64-decoding, reading the bytes as UTF-8, then URL-decoding; e.g.
     * "YSti" gives "a+b", which gives "a b".
     */
    private fun decodeValue(value: String?): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[495].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, this, 26367)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        if (value == null) return null
        
        return try {
            val decoded = Base64.decode(value, Base64.DEFAULT)
            URLDecoder.decode(String(decoded, Charsets.UTF_8), "UTF-8")
        } catch (e: Exception) {
            // Invalid Base64 or a bad percent escape returns the stored text unchanged instead of
            // failing the whole item.
            value // 如果解码失败，返回原始值
        }
    }

    private fun encodeValue(value: String?): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[495].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(value, this, 26366)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        if (value == null) return null
        
        return try {
            // URLEncoder turns a space into "+", so "a b" becomes "a+b" before Base64;
            // Base64.DEFAULT wraps long output with newlines, which decode with DEFAULT accepts.
            val encoded = URLEncoder.encode(value, "UTF-8")
            val bytes = encoded.toByteArray(Charsets.UTF_8)
            Base64.encode(bytes, Base64.DEFAULT).let { String(it, Charsets.UTF_8) }
        } catch (_: Exception) {
            value // 如果编码失败，返回原始值
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeedSongListData {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[495].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(json, typeOfT, context), this, 26365)
            if (result.isSupported) {
                return result.result as FeedSongListData
            }
        }
        return try {
            // asJsonObject throws if the element is not an object, and asLong throws on a
            // non-numeric dissId; both land in the outer catch. A missing dissId becomes 0.
            val obj = json?.asJsonObject
            val dissId = obj?.get("dissId")?.asLong ?: 0L
            val cover = decodeValue(obj?.get("cover")?.asString)
            val title = decodeValue(obj?.get("title")?.asString)
            val subtitle = decodeValue(obj?.get("subtitle")?.asString)
            // reportInfo was stored as JSON text, so after decoding it must be parsed again; a
            // parse failure only drops reportInfo and keeps the rest of the item.
            val reportInfoKey = decodeValue(obj?.get("reportInfo")?.asString)
            val reportInfo = try {
                reportInfoKey?.let { JsonParser.parseString(it) }
            } catch (_: Exception) {
                null
            }

            FeedSongListData(dissId, cover, title, subtitle, reportInfo)
        } catch (e: Exception) {
            MLog.e("FeedSongListDataAdapter", "deserialize error.", e)
            FeedSongListData(-1L, null, null, null)
        }
    }

    override fun serialize(
        src: FeedSongListData?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[495].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(src, typeOfSrc, context), this, 26364)
            if (result.isSupported) {
                return result.result as JsonElement
            }
        }
        // A failure partway through is logged and the partly filled object is still returned.
        return JsonObject().apply {
            try {
                addProperty("dissId", src?.dissId)
                addProperty("cover", encodeValue(src?.cover))
                addProperty("title", encodeValue(src?.title))
                addProperty("subtitle", encodeValue(src?.subtitle))
                // The JSON element is written as its text, so it goes through the same string
                // encoding as the other fields.
                addProperty("reportInfo", encodeValue(src?.reportInfo?.toString()))
            } catch (e: Exception) {
                MLog.e("FeedSongListDataAdapter", "serialize error.", e)
            }
        }
    }
}
