/*
 * Holds one shared no-argument action whose only step is, when bit 0 of switches3[65] is set,
 * passing the call to SwordProxy with id 22921.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class MVPlayerFragmentVideoInfoAction : () -> Unit {

    override fun invoke() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[65].toInt() and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 22921).isSupported
        }
    }

    companion object {
        @JvmField
        val INSTANCE = MVPlayerFragmentVideoInfoAction()
    }
}
