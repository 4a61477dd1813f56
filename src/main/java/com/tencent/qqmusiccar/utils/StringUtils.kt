/*
 * Small string helpers for Base64, safe number and JSON conversion, null handling and masking ids
 * in logs. Base64 goes through UTF-8 in both directions, and encodeIfEnabled uses encodeBase64
 * only when FeatureUtils.isLegacyDeviceFlag is set. Each function that reads
 * SwordSwitches.switches3 returns the proxy's result instead of its own when the matching bit is
 * set and the proxy reports support.
 */
package com.tencent.qqmusiccar.utils

import android.util.Base64
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.GsonHelper

fun String.encodeBase64(): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[143].toInt() shr 5) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 23550)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Base64.DEFAULT wraps long output with line breaks. decodeBase64 uses the same flag, so text
    // encoded here decodes back to the original.
    return Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.DEFAULT)
}

fun decodeBase64(text: String?): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[143].toInt() shr 6) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(text, null, 23551)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Null, empty and malformed input all give "", so a caller cannot tell an empty original from
    // a failed decode.
    return if (text.isNullOrEmpty()) {
        ""
    } else {
        try {
            String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }
}

/**
 * 根据开关决定是否编码字符串
 * @param text 待处理的字符串
 * @return 编码后的字符串（如果isLegacyDeviceFlag为true）或原字符串，空字符串返回""
 */
fun encodeIfEnabled(text: String?): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[143].toInt() shr 7) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(text, null, 23552)
        if (result.isSupported) {
            return result.result as String
        }
    }
    return when {
        text.isNullOrEmpty() -> ""
        // The flag is read on every call, so changing it changes the output of later calls.
        FeatureUtils.isLegacyDeviceFlag -> text.encodeBase64()
        else -> text
    }
}

fun String.parseLongSafe(): Long {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[144].toInt() shr 2) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 23555)
        if (result.isSupported) {
            return result.result as Long
        }
    }
    // Any parse failure gives 0: "42" gives 42, while "4.2", "" and a value beyond the Long range
    // such as "99999999999999999999" all give 0.
    return runCatching { toLong() }.getOrElse { 0L }
}

/**
 * Accepts any object, including null, and leaves serialization entirely to
 * GsonHelper.safeObjectToString.
 */
fun toJsonSafe(getFiveGameShow: Any?): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[144].toInt() shr 1) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(getFiveGameShow, null, 23554)
        if (result.isSupported) {
            return result.result as String
        }
    }
    return GsonHelper.safeObjectToString(getFiveGameShow)
}

/**
 * Null becomes "", so the result can be concatenated or compared without a null check.
 */
fun safeString(text: String?): String = text ?: ""

/**
 * Hides the middle of an id (such as a uin) for logs: the first and last two characters stay,
 * the rest become '*'. Text of four characters or fewer is masked whole.
 */
fun maskForLog(text: String?): String {
    if (text.isNullOrEmpty()) {
        return ""
    }
    if (text.length <= 4) {
        return "*".repeat(text.length)
    }
    // For example, "12345678" keeps "12" and "78" and masks four characters, giving "12****78",
    // and "12345" gives "12*45".
    return text.take(2) + "*".repeat(text.length - 4) + text.takeLast(2)
}
