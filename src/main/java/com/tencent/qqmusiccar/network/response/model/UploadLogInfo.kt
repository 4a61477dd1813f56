/*
 * Holds the data string of an upload-log response on top of BaseInfo; its getter and its setter
 * can each be taken over by the proxy when their own switch bits are set.
 */
package com.tencent.qqmusiccar.network.response.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UploadLogInfo : BaseInfo() {
    var data: String = ""
        get() {
            val switches3 = SwordSwitches.switches3
            // Bit 6 of switches3[125] guards the getter, and bit 7 guards the setter.
            if (switches3 != null && ((switches3[125].toInt() shr 6) and 1) > 0) {
                val rs = SwordProxy.proxyOneArg(null, this, 23407)
                if (rs.isSupported) {
                    return rs.result as String
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[125].toInt() shr 7) and 1) > 0) {
                val rs = SwordProxy.proxyOneArg(value, this, 23408)
                // When the proxy call is supported, the setter returns before the assignment, so
                // the backing field keeps its previous value.
                if (rs.isSupported) {
                    return
                }
            }
            field = value
        }

}
