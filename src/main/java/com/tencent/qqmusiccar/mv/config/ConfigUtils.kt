/*
 * Decides whether a remote video config applies to this device and user. isConfigAvailable
 * requires the logged-in uid to end with one of the config's tail numbers, and rejects the config
 * when the channel id, device model or API level is in one of its blacklists. Both methods first
 * test a bit of SwordSwitches.switches3; when that bit is set and SwordProxy reports the call
 * supported, the proxy's result is returned instead.
 */
package com.tencent.qqmusiccar.mv.config

import android.os.Build
import android.text.TextUtils
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.session.SessionHelper

object ConfigUtils {

    fun isConfigAvailable(baseConfig: VideoBaseConfig): Boolean {
        val switches3 = SwordSwitches.switches3
        // Bit 5 of switches3[78]: when it is set and the proxy handles the call, none of the
        // checks below run.
        if (switches3 != null && (switches3[78].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(baseConfig, this, 23030)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val isUidMatch = isUidMatchNumbers(baseConfig.tailNumbers)
        // A null blacklist counts as no match, so a missing list never rejects the config.
        val isChannelMatch =
            baseConfig.channelIdBlackList?.contains(
                ChannelConfig.getChannelId()
            ) ?: false
        val isModelInBlackList =
            baseConfig.modelBlackList?.contains(
                PrivacyInfoUtils.getModel()
            ) ?: false
        val isApiLevelInBlackList =
            baseConfig.apiLevelBlackList?.contains(
                Build.VERSION.SDK_INT
            ) ?: false

        MLog.d(
            "BaseConfig",
            baseConfig.toString() + " " + isUidMatch + " " + isChannelMatch + " " + isModelInBlackList + " " + isApiLevelInBlackList
        )

        // Example: the uid matches and the channel is not listed, but the model is listed, so the
        // result is false.
        return isUidMatch && !isChannelMatch && !isModelInBlackList && !isApiLevelInBlackList
    }

    fun isUidMatchNumbers(numbers: ArrayList<Long>?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[78].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(numbers, this, 23029)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // 空配置时不匹配
        if (numbers == null || numbers.isEmpty()) {
            return false
        }
        // 判断当前登录态
        val session = SessionHelper.getCurrentSession()
        // A missing session, an empty id, the literal UnknownUserId and "0" all collapse to "0".
        // An anonymous user then matches only numbers whose decimal text is a suffix of "0", such
        // as 0.
        val uid = if (session != null) {
            val id = session.uid
            if (TextUtils.isEmpty(id) || "UnknownUserId" == id || "0" == id
            ) "0" else id
        } else {
            "0"
        }

        MLog.d("ConfigUtils", "[isUidMatchNumbers] uid = $uid")
        for (number in numbers) {
            // This is a suffix test: number 12 matches uid "9912" but not "51234".
            if (uid.endsWith("" + number)
            ) {
                return true
            }
        }
        return false
    }
}
