/*
 * Wraps one multi-process key-value store, opened through SimpleMMKV on first use and shared by
 * every caller, and offers string reads and writes plus the raw SharedPreferences handle. All
 * public accessors go through the same lazy value, so the store is created once, by whichever call
 * comes first.
 */
package com.tencent.qqmusic.openapisdk.business_common.config

import android.content.Context
import android.content.SharedPreferences
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.SimpleMMKV

@Deprecated("因参与项目权限管理setProcessPid过多导致系统性能问题，已全面禁止setProcessPid! library_common模块创建黑名单，AOP处理禁言 issue：http://sdk.example/resource/detail?issueId=8944227")
object IPCSPManager {
    /**
     * qplay多进程sp文件名
     */
    private val spFileName: String = "QPlayEdgeMultiProcessSP"

    private val commonConfigKey: String = "KEY_COMMON_CONFIG"

    private val sharedPreferencesLazy = lazy {
        SimpleMMKV.getPreferences(
            UtilContext.getApp(),
            spFileName,
            Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS
        )
    }

    private fun getLazySharedPreferences(): SharedPreferences {
        return sharedPreferencesLazy.value
    }

    fun getCommonConfigKey(): String = commonConfigKey

    fun getSharedPreferences(): SharedPreferences {
        return getLazySharedPreferences()
    }

    fun getString(key: String, defaultValue: String): String {
        // A null result from the store falls back to defaultValue, so this never returns null.
        return getLazySharedPreferences().getString(key, defaultValue) ?: defaultValue
    }

    fun putString(key: String, value: String) {
        getLazySharedPreferences().edit()?.let { it.putString(key, value).apply() }
    }
}
