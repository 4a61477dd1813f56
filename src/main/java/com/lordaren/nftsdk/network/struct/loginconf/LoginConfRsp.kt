/*
 * HttpStruct response holding a list of strings. getItems returns that list, which is null until
 * set, unless bit 1 of switches6[80] is set and SwordProxy supports the call, in which case the
 * proxy supplies the list.
 */
package com.lordaren.nftsdk.network.struct.loginconf

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.network.core.HttpStruct

class LoginConfRsp : HttpStruct() {
    private var items: List<String>? = null

    fun getItems(): List<String>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[80].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56642)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<String>?
            }
        }
        return items
    }
}
