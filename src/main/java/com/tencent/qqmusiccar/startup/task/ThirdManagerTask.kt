/*
 * Boot task that initialises ThirdManagerProxy.manager with the application object, unless its
 * SwordSwitches bit is set and SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.third.ThirdManagerProxy

class ThirdManagerTask : BaseBootTask("ThirdManagerTask") {

    override fun run() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[524].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 4195).isSupported
        ) return
        ThirdManagerProxy.manager.init(MusicApplication.getApp())
    }
}
