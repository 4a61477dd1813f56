/*
 * Carries a singer id read from the JSON key SingerID. Both its getter and its setter test a bit
 * of SwordSwitches.switches2 and let SwordProxy handle the access when it reports support.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class OtherInfo {
    @SerializedName("SingerID")
    var singerId = ""
        get() {
            // When the switch bit is set, a registered hotfix patch may supply the result instead.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1360].toInt() shr 2 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 22083)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            // The proxy is called only when bit 3 of byte 1360 is set. If it reports support, the
            // assignment is skipped and the field keeps its old value.
            if (switches2 != null && (switches2[1360].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22084).isSupported
            ) {
                return
            }
            field = value
        }
}
