/*
 * Converts a nullable list of strings to one comma-joined string for a Room column and back again.
 * Each method first checks its own bit in switches5[532], and if that bit is set and the proxy
 * reports support, it returns the proxy's result instead.
 */
package com.tencent.qqmusiccommon.room

import androidx.room.TypeConverter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ConverterData {
    @TypeConverter
    fun listToString(list: MutableList<String>?): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[532].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(list, this, 49058)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        // Null stays null, ["a", "b"] becomes "a,b", and an empty list becomes an empty string.
        return list?.joinToString(",")
    }

    @TypeConverter
    fun stringToList(data: String?): List<String>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[532].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 49060)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<String>?
            }
        }
        // split always returns at least one element, so "" reads back as [""] while "a,b" reads
        // back as ["a", "b"].
        return data?.split(",")
    }
}
