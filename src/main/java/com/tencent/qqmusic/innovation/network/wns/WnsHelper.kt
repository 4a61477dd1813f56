package com.tencent.qqmusic.innovation.network.wns

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.wns.data.PushData
import java.util.regex.Pattern

object WnsHelper {

    /**
     * The messages of a WNS push broadcast: the data of each push as UTF-8 text (pushes without
     * data are skipped); null when the intent holds no push.
     */
    @JvmStatic
    fun extractPushMessages(intent: Intent?): List<String>? {
        val pushes = PushData.fromIntent(intent)
        if (pushes.isEmpty()) return null
        return pushes.mapNotNull { push -> push?.data?.let { String(it, Charsets.UTF_8) } }
    }

    /**
     * 拼接 WNS 使用的 QUA 版本串
     */
    @JvmStatic
    fun buildWnsVersion(quaBusiness: String, version: String, buildVersion: String, channelId: String): String {
        // For example, quaBusiness "X", version "8", build "2", channel "c" gives
        // "V1_<quaTag>_X_8_2_c_A".
        return "V1_${WnsConfig.quaTag}_${quaBusiness}_${version}_${buildVersion}_${channelId}_A"
    }

    /**
     * 按 '.' 拆分版本号，后半段不是纯数字时取 "0"
     */
    @JvmStatic
    fun splitAppVersion(context: Context?): Pair<String, String> {
        val version = getAppVersionName(context)

        // Splits at the first dot only, so "8.2.1" gives "8" and "2.1", which is not numeric and
        // becomes "0".
        var index = version.indexOf('.')
        // With no dot, or a dot at position zero, the whole name is returned with "0".
        if (index <= 0) {
            return version to "0"
        }
        val firstVersion = version.substring(0, index)
        index += 1
        val secondVersion = version.substring(index)
        return if (isNumeric(secondVersion)) {
            firstVersion to secondVersion
        } else {
            firstVersion to "0"
        }
    }

    /**
     * The same split for a version name given as text (e.g. NetworkEngineManager.appVersion):
     * "8.2" gives "8" and "2"; a build part that is not numeric becomes "0".
     */
    @JvmStatic
    fun splitAppVersion(version: String?): Pair<String, String> {
        val name = version ?: ""
        val index = name.indexOf('.')
        if (index <= 0) {
            return name to "0"
        }
        val secondVersion = name.substring(index + 1)
        return name.substring(0, index) to (if (isNumeric(secondVersion)) secondVersion else "0")
    }

    private fun getAppVersionName(context: Context?): String {
        // A non-empty EXTRA_VERSION overrides the package's versionName.
        if (!TextUtils.isEmpty(WnsConfig.EXTRA_VERSION)) {
            return WnsConfig.EXTRA_VERSION
        }
        // Used when the context is null, versionName is null or the lookup throws.
        var versionName = "0.0.0.0"
        try {
            if (context == null) {
                return versionName
            }
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (packageInfo != null && packageInfo.versionName != null) {
                versionName = packageInfo.versionName
            }
        } catch (e: Exception) {
            MLog.e("KWnsHelper", "getVersionName : ${e.message}")
        }

        return versionName
    }

    private fun isNumeric(str: String): Boolean {
        // "[0-9]*" also matches the empty string, so "8." yields "8" and "".
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        if (!isNum.matches()) {
            return false
        }
        return true
    }
}
