/*
 * Holds the outcome of one CommonRequestUtil.requestMD5 call: response code, Server-md5 header,
 * header dump and any exception. Every property starts null. requestMD5 fills in the response code
 * first, then the two header fields on a success code, or the exception on failure. Each getter
 * and setter first checks its own SwordSwitches bit and lets SwordProxy answer or absorb the
 * access. checkResult combines the fields into one success flag.
 */
package com.tencent.qqmusicsdk.network.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RequestMD5Result {
    /**
     * Set when requestMD5 caught an exception; null means the request finished without throwing.
     */
    var exception: Exception?= null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[956].toInt() shr 2 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63651)
                if (swordResult.isSupported) {
                    var returnValue: Exception? = swordResult.result as Exception?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            // When the proxy supports the setter, it takes the value and the backing field keeps
            // its old one; the other setters below behave the same way.
            if (switches6 != null && (switches6[956].toInt() shr 3 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63652)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * String form of the whole header map, filled only for a success code.
     */
    var headers: String?= null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63657)
                if (swordResult.isSupported) {
                    var returnValue: String? = swordResult.result as String?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[957].toInt() shr 1 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63658)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * Value of the Server-md5 response header; null if the code was not a success or the header
     * was absent.
     */
    var serverMd5: String?= null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[956].toInt() shr 6 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63655)
                if (swordResult.isSupported) {
                    var returnValue: String? = swordResult.result as String?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[956].toInt() shr 7 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63656)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /**
     * Nullable so that an unset code, such as after a connection failure, can be told apart from
     * any real HTTP code.
     */
    var responseCode: Int?= null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[956].toInt() shr 4 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(null, this, 63653)
                if (swordResult.isSupported) {
                    var returnValue: Int? = swordResult.result as Int?
                    return returnValue
                }
            }
            return field
        }

        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[956].toInt() shr 5 and 1) > 0) {
                var swordResult = SwordProxy.proxyOneArg(value, this, 63654)
                if (swordResult.isSupported) {
                    return
                }
            }
            field = value
        }

    /** Whether the request reached the server without an exception and got a success code. */
    fun checkResult(): Boolean {
        // A missing code means no response was read, so the result counts as failed whatever the
        // exception field holds.
        val code = responseCode ?: return false
        // For example, code 200 with no exception gives true, while code 200 with a stored
        // exception, or code 404, gives false.
        return exception == null && CommonRequestUtil.isSuccessfulResponseCode(code)
    }
}
