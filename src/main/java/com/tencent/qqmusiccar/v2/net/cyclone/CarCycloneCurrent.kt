/*
 * Reports current-user context to cyclone: the uid comes from SessionHelper and the channel from
 * ChannelConfig, while the debug and logged-in flags are fixed at false.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.config.ChannelConfig
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.lordaren.cyclone.builder.CycloneCurrent

class CarCycloneCurrent : CycloneCurrent {
    /**
     * Returns "0" before EdgeUtils is initialized and also when UserHelper has no uin, so it never
     * yields null despite its nullable type.
     */
    val currentUin: String?
        get() {
            if (!EdgeUtils.isInitialized()) {
                return "0"
            }
            return UserHelper.getUin() ?: "0"
        }

    override fun getCurrentUid(): String? {
        return SessionHelper.getUid()
    }

    override fun getCurrentChannel(): String? = ChannelConfig.getChannelId()

    override val isCurrentDebug: Boolean
        get() {
            return false
        }

    override val isCurrentLoggedIn: Boolean
        get() {
            return false
        }

}
