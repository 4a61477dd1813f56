/*
 * Swaps a named SharedPreferences for an MMKV-backed one only when the name is in a two-entry
 * allow list, and returns null for any other name. For allowed names it imports the system
 * preferences through SimpleMMKV. If the result is an MMKV instance and the per-name flag was not
 * yet set, it also clears the system file.
 */
package com.tencent.qqmusiccar.startup

import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.collection.arraySetOf
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.SimpleMMKV
import kotlin.jvm.JvmStatic

/**
 * 用于替代系统的 {@link Context#getSharedPreferences(String,int)} 方法使用，用白名单的形式
 * 只有在白名单内的xml才会存储为MMKVSharePreferences，其余的情况则采用系统
 */
@Keep
object MMKVSharePreferencesProxy {
    private const val TAG = "MMKVSharePreferences"

    private val SPPROXY_WHITE_LIST = arraySetOf<String>(
        "qqmusic",
        "meta-data"
    )

    /**
     * 只有传入的参数name合法才能使用，同时判断使用了标记化兼容方案
     */
    @JvmStatic
    fun getSharedPreferences(name: String, sharedPreferences: SharedPreferences) : SharedPreferences? {
        if (SPPROXY_WHITE_LIST.contains(name)) {
            val mmkv = SimpleMMKV.mmkv
            // Read before importing, so the check sees the flag as it stood before this call.
            val initialized = mmkv.getBoolean(name, false)

            val migratedPreferences = SimpleMMKV.importPreferences(name, sharedPreferences)
            if (migratedPreferences is MMKV && !initialized) {
                sharedPreferences.edit().clear().apply()
                // The size is read after clear(), which apply() makes visible in memory at once.
                MLog.i(TAG, "clear data $name size ${sharedPreferences.all.size}")
            }
            return migratedPreferences
        }
        return null
    }
}
