/*
 * Answers whether the phone matches the "xiaomi" or "redmi" model check, but only after privacy
 * consent.
 */
package com.tencent.qqmusicplayerprocess.network.util

import com.tencent.qqmusic.module.common.deviceinfo.PhoneModelUtil
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences

object ModelUtil {
    private val isMiui by lazy {
        PhoneModelUtil.isAnyPhoneModel("xiaomi", "redmi")
    }

    /**
     * Before consent it logs and returns false without touching the lazy check, which runs at most
     * once.
     */
    val isXiaomi: Boolean
        get() = if (!ImportantPreferences.isPrivacyAgreed()) {
            NetworkLog.w("ModelUtil", "[isXiaomi] can not judge for privacy")
            false
        } else {
            isMiui
        }

}
