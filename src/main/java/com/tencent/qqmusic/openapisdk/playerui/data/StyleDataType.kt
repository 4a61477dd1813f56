/*
 * Answers whether an integer style code equals one of several fixed values, with each check behind
 * its own bit in byte 60 of SwordSwitches.switches5. isSupportedCode combines direct comparisons
 * with a call to isCode9000, so that one check's proxy can change its result.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member first lets SwordProxy supply the result when its switch bit is set.
object StyleDataType {

    fun isCode6000(i: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() shr 5 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(i, this, 45286)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Boolean
            }
        }
        return 6000 == i
    }

    fun isCode9000(i: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() shr 4 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(i, this, 45285)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Boolean
            }
        }
        return 9000 == i
    }

    fun isCode8000(i: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() shr 6 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(i, this, 45287)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Boolean
            }
        }
        return 8000 == i
    }

    fun isCode7000(i: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() shr 2 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(i, this, 45283)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Boolean
            }
        }
        return i == 7000
    }

    /**
     * The result is true only for 5000, 7000 and 9000, so 6000 and 8000 give false; for example,
     * 8000 matches neither literal, and isCode9000(8000) is false.
     */
    fun isSupportedCode(i: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() shr 3 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(i, this, 45284)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Boolean
            }
        }
        // 7000 is compared inline, so a proxy on isCode7000 has no effect here; || stops at the
        // first match, so isCode9000 and its proxy run only when i is neither 5000 nor 7000.
        return 5000 == i
                || 7000 == i
                || isCode9000(i)
    }

}
