/*
 * Runs once the user manager reports that its initialization has ended: it logs the event,
 * unregisters itself from LoginCallbackHolder and starts PersonRadioNew's observation of VIP
 * status changes.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.login.LoginCallbackHolder

class PersonRadioNewInitData2 internal constructor() : LoginCallbackHolder.InitEndCallback {
    override fun onInitEnd() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[801].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 28813).isSupported) return
        MLog.e("PersonRadioNew", "userManager: initEnd")
        // Unregistering before starting the observation keeps later init-end notifications from
        // starting it again.
        LoginCallbackHolder.removeInitEndCallback(this)
        PersonRadioNew.observeUserVipStatusChange()
    }
}
