/*
 * Converts a list of SongQuality to JSON text through GsonHelper and back for a Room column. An
 * empty or null list is stored as null, and empty text or any parsing exception reads back as
 * null, so the round trip never yields an empty list. Each method first checks its own bit in
 * switches5[546], bit 4 for writing and bit 6 for reading, before falling through to Gson.
 */
package com.tencent.qqmusiccommon.room

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.model.SongQuality
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SongQualityEntityConverter {
    /**
     * 将品质列表转为String，用于存储
     */
    @TypeConverter
    fun qualityListToString(qualities: List<SongQuality>?): String? {
        val switches5 = SwordSwitches.switches5
        // (byte shr 4) and 1 isolates bit 4; SingerTypeCover's converters test bits 1 and 3 of the
        // same byte.
        if (switches5 != null && ((switches5[546].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(qualities, this, 49173)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return try {
            // An empty list skips Gson and is stored as null, the same as a null list.
            qualities?.takeIf { it.isNotEmpty() }?.let {
                GsonHelper.safeToJson(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 将String转为品质列表，用于读数
     */
    @TypeConverter
    fun stringToQualityList(qualities: String?): List<SongQuality>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[546].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(qualities, this, 49175)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<SongQuality>?
            }
        }
        return try {
            // Null and "" both read back as null without calling Gson.
            if (TextUtils.isEmpty(qualities)) {
                null
            } else {
                // The TypeToken subclass carries List<SongQuality> so Gson can build typed items.
                GsonHelper.safeFromJsonStringWithType(qualities, object: TypeToken<List<SongQuality>>() {}.type)
            }
        } catch (e: Exception) {
            null
        }
    }
}
