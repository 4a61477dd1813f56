package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Tells both orientation listeners to drop their edit resources.
 */
internal suspend fun DiyBackgroundViewModel.clearEditResources() {
    // A hotfix patch may take over this body when its switch bit is set
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[426].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 25811)
        if (result.isSupported) return
    }
    // Portrait is cleared before landscape; each emit may suspend until collectors take it.
    portraitResourceFlow.emit(DiyEditResource(null, null, true))
    landscapeResourceFlow.emit(DiyEditResource(null, null, true))
}
