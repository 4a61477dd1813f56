/*
 * Wraps an integer error code in an unchecked exception whose message is the code's decimal text,
 * and getErrorCode hands that code back unless a set switch bit lets the proxy answer instead.
 */
package com.tencent.qqmusiccommon.network.response

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RequestException(private val errorCode: Int) : RuntimeException(errorCode.toString()) {
    fun getErrorCode(): Int {
        val switches1 = SwordSwitches.switches1
        // Tests bit 5 of switches1[341]; a null array or a clear bit goes straight to the stored
        // code.
        if (switches1 != null && ((switches1[341].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 2734)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return errorCode
    }
}
