/*
 * Pulls the integer ret field out of a UTF-8 JSON response by streaming through the top-level
 * object instead of parsing the whole payload. A switch check may first hand the call to
 * SwordProxy. Otherwise the scan stops at the first top-level ret key, and any exception is logged
 * and yields null.
 */
package com.tencent.qqmusic.qplayer.report

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * 轻量提取 Gson 响应中的 ret 字段，避免整包解析。
 */
object GsonRetExtractor {
    fun extractRet(bs: ByteArray?): Int? {
        return try {
            val switches4 = SwordSwitches.switches4
            // Bit 2 of switches4[1274] gates the proxy path; e.g. a value of 4 gives 4 shr 2 and 1
            // = 1, so SwordProxy is tried first.
            if (switches4 != null && (switches4[1274].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(bs, this@GsonRetExtractor, 43795)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            // Null or empty input returns null without opening a reader.
            if (bs == null || bs.isEmpty()) {
                return null
            }
            // 流式读取，只取顶层对象中的 ret 字段
            JsonReader(InputStreamReader(ByteArrayInputStream(bs), StandardCharsets.UTF_8)).use { reader ->
                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                    // A top-level array or primitive has no ret field, so null is returned.
                    return null
                }
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (name == "ret") {
                        // Numbers go through nextInt, strings like "0" through toIntOrNull, and
                        // other types are skipped and give null.
                        return when (reader.peek()) {
                            JsonToken.NUMBER -> reader.nextInt()
                            JsonToken.STRING -> reader.nextString().toIntOrNull()
                            else -> {
                                reader.skipValue()
                                null
                            }
                        }
                    } else {
                        // Skipping whole values keeps ret keys in nested objects from matching.
                        reader.skipValue()
                    }
                }
                reader.endObject()
                null
            }
        } catch (e: Exception) {
            // Malformed JSON, or a number that is not a valid Int, ends up here.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/report/GsonRetExtractor", "extractRet")
            MLog.e("GsonRetExtractor", "extractRet failed: ${e.message}")
            null
        }
    }
}
