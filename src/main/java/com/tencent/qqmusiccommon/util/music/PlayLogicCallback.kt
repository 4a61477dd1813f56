/*
 * Function object meant for registration as a SpecialFolderManager ready callback. When invoked,
 * it unregisters itself and then runs ControlForThird's play logic, unless a supported SwordProxy
 * result ends the call first.
 */
package com.tencent.qqmusiccommon.util.music

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager

class PlayLogicCallback : () -> Unit {
    fun runPlayLogic() {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![364].toInt() shr 5 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2918
                )
                if (proxyOneArg.isSupported) {
                    return
                }
            }
        }
        // Removal goes by this, so the instance removed must be the one that was registered.
        // Removing before running makes the callback one-shot.
        SpecialFolderManager.getInstance().removeReadyCallback(this)
        ControlForThird.invokePlayLogic(ControlForThird)
    }

    override fun invoke() {
        runPlayLogic()
    }
}
