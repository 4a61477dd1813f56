/*
 * Supplies the exit button entry of the settings list, with the fixed key "exit" and itemType 2. A
 * SwordProxy result replaces the 2 when its SwordSwitches.switches3 bit allows it.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 退出按钮
 */
class SettingExit : SettingItems("exit") {
    override val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1247].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32378)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return 2
        }
}
