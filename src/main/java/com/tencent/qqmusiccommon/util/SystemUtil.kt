/*
 * Reads an Android system property through reflection on android.os.SystemProperties.get(key,
 * default).
 */
package com.tencent.qqmusiccommon.util

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicsdk.sdklog.SDKLog

fun getSystemProperty(key: String, defValue: String): String? {
    // Any exception, including a failed cast of the result, is logged to both loggers and returns
    // defValue.
    var value = defValue
    try {
        value = Class.forName("android.os.SystemProperties")
            .getDeclaredMethod("get", String::class.java, String::class.java)
            .invoke(null, key, defValue) as String
    } catch (e: Exception) {
        MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/util/SystemUtilKt", "getSystemProperty")
        SDKLog.e("TAG", "getSystemProperty error", e)
    }
    return value
}
