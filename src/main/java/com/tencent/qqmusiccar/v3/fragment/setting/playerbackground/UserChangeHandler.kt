/*
 * Reacts to a change of signed-in user by logging the new nickname and clearing the view model's
 * in-memory data.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal suspend fun DiyBackgroundViewModel.handleUserChange(vipInfo: VipInfo?) {
    // A hotfix patch may take over this body when its switch bit is set
    val switches3 = SwordSwitches.switches3
    // When the proxy handles the call, neither the log nor the cleanup runs.
    if (switches3 != null && (switches3[403].toInt() shr 6 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 25631)
        if (result.isSupported) return
    }
    // A null vipInfo still goes on to the cleanup, and the log then prints null.
    MLog.d(tag, "user change uin is ${vipInfo?.nickName}")
    cleanMemoryData()
}
