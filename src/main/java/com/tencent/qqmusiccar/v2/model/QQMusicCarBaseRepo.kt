/*
 * Holds the outcome of a request as mutable state: a result code, a message and a timestamp, the
 * module and method names, and paging fields for more data and a total count. The derived checks
 * read this state through the same accessors, so isIdle, isSuccess, isNetError and toString see
 * whatever a getter returns. Every accessor and method first tests its own bit in
 * SwordSwitches.switches3. When that bit is set and SwordProxy reports support, it uses the
 * proxy's result or skips the write.
 */
package com.tencent.qqmusiccar.v2.model

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

abstract class QQMusicCarBaseRepo {

    /**
     * -1 is the unset marker that isIdle tests, and 0 together with the message "success" is what
     * isSuccess accepts.
     */
    var customCode = -1
        get() {
            val switches3 = SwordSwitches.switches3
            // The getter and setter of each field test different bits, for example bit 1 here and
            // bit 2 for the setter, so one side can be proxied without the other.
            if (switches3 != null && ((switches3[26].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22610)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22611).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Starts empty; isIdle needs it empty, and isSuccess needs it to be exactly "success",
     * including case and whitespace.
     */
    var customErrorMsg = ""
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 3) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22612)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22613).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * -1L marks the value as not yet set; any other value, even 0, makes isIdle false.
     */
    var customTimestamp = -1L
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 5) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22614)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22615).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * module and method appear in toString but play no part in isIdle, isSuccess or isNetError.
     */
    var module = ""
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[26].toInt() shr 7) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22616)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[27].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22617).isSupported
            ) {
                return
            }
            field = value
        }
    var method = ""
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 1) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22618)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 2) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22619).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * customHasMore, customMoreKey and customTotalCount carry paging state; no check in this class
     * reads them, and toString leaves them out.
     */
    var customHasMore = false
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 3) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22620)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22621).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Untyped, so a key of any form can be stored, and the proxied getter returns the proxy result
     * without a cast.
     */
    var customMoreKey: Any? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 5) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22622)
                if (result.isSupported) {
                    return result.result
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22623).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * null is kept apart from 0, and the proxied getter casts to Int? so it can also return null.
     */
    var customTotalCount: Int? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[27].toInt() shr 7) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22624)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[28].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 22625).isSupported
            ) {
                return
            }
            field = value
        }


    /**
     * @return 返回首次加载状态（初始化 或 未加载）
     */
    fun isIdle(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[28].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22627)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // True only when all three result fields still hold their initial values: code -1, an
        // empty message and timestamp -1. Setting only customCode to 0 makes it false, while
        // module, method and the paging fields never affect it. An idle repo is therefore never
        // successful.
        return customCode == -1 && customErrorMsg.isEmpty() && customTimestamp == -1L
    }

    /**
     * @return 返回接口执行结果状态（成功 或 失败）
     */
    open fun isSuccess(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[28].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22626)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Both parts must hold: code 0 with the message "ok" is not success, and neither is the
        // message "success" with code 1100008. The method is open, so subclasses may replace this
        // rule.
        return customCode == 0 && "success" == customErrorMsg
    }

    /** 网络异常 基础能力*/
    fun isNetError(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[28].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22629)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only this one exact code counts, and since success needs code 0, isNetError and
        // isSuccess can never both be true.
        return customCode == 1100008
    }


    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[28].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22628)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Reads through the getters, so proxied values appear here.
        return "QQMusicCarBaseRepo(customCode=$customCode, customErrorMsg='$customErrorMsg', customTimestamp=$customTimestamp, module='$module', method='$method')"
    }

}
