/*
 * Converts a list of SingerEntity to JSON text through GsonHelper and back. Null and empty lists
 * both store as null, while empty or unreadable text reads back as null, so a conversion failure
 * surfaces as null rather than an exception. Each direction first checks its own bit in
 * switches5[546] and can return the proxy's result instead.
 */
package com.tencent.qqmusiccommon.room

import android.text.TextUtils
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.room.entity.SingerEntity

class SingerTypeCover {
    @TypeConverter
    fun singerListToString(singers: List<SingerEntity>?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[546].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(singers, this, 49170)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return try {
            // takeIf turns an empty list into null, so an empty list is stored as null rather than
            // as "[]" and reads back as null.
            singers?.takeIf { it.isNotEmpty() }?.let {
                GsonHelper.safeToJson(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun stringToSingerList(singers: String?): List<SingerEntity>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[546].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(singers, this, 49172)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<SingerEntity>?
            }
        }
        return try {
            // TextUtils.isEmpty is true for both null and "", so neither reaches Gson.
            if (TextUtils.isEmpty(singers)) {
                null
            } else {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SingerEntity items instead of maps.
                GsonHelper.safeFromJsonStringWithType(singers, object: TypeToken<List<SingerEntity>>() {}.type)
            }
        } catch (e: Exception) {
            null
        }
    }
}
