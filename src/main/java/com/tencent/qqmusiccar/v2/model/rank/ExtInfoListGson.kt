/*
 * Holds a comment count read from the JSON key "commentNum" and exposes it through a property. The
 * property's getter and setter each check their own SwordSwitches bit before they touch the
 * backing field.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ExtInfoListGson {
    /**
     * The field starts at -1, so it stays -1 when the parsed JSON has no commentNum key.
     */
    @SerializedName("commentNum")
    private var commentNumField: Int = -1

    var commentNum: Int
        get() {
            // When the switch bit is set, a hotfix patch may supply the result instead.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1391].toInt() shr 1 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22330)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return commentNumField
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            // Because of the && chain, the proxy is called only when the bit is set. If the proxy
            // takes the write, the method returns early and the field keeps its old value.
            if (switches2 != null && (switches2[1391].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22331).isSupported
            ) {
                return
            }
            commentNumField = value
        }
}
