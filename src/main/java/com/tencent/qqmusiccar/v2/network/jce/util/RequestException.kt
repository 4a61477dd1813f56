/*
 * An exception that carries a numeric code and appends it to the message, so msg "timeout" with
 * code 5 gives "timeout(5)".
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RequestException(
    msg: String,
    code: Int
) : RuntimeException("$msg($code)") {
    private val codeValue = code

    val code: Int
        get() {
            val switchesHolder = SwordSwitches.switches2
            // Bit 6 of switches2[637] lets SwordProxy supply the code; otherwise the constructor
            // value stored in codeValue is returned.
            if (switchesHolder != null && switchesHolder[637].toInt().shr(6).and(1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(
                        null,
                        this,
                        16303
                )
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return codeValue
        }
}
