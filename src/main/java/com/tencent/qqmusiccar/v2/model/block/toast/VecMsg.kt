/*
 * Models one message entry with a numeric id and its text, mapped from the JSON keys "id" and
 * "msg". It serves as the element type of the list in ToastConfigResp. As there, equals, hashCode
 * and toString each check a bit of SwordSwitches.switches3 and may return a SwordProxy result
 * before running the field logic.
 */
package com.tencent.qqmusiccar.v2.model.block.toast

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class VecMsg(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("msg")
    val msg: String = ""
) {
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        // Uses the lowest bit of switches3[24], next to the bits that ToastConfigResp reads from
        // bytes 22 and 23.
        if (switches3 != null && (switches3[24].toInt() and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 22593)

            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is VecMsg) return false

        if (id != other.id) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        // Bit 7 of switches3[23] gates this hash override, and bit 6 gates toString.
        if (switches3 != null && ((switches3[23].toInt() shr 7) and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22592)

            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Int
            }
        }

        // For id = 2 and a msg whose hashCode is h, the result is 31 * 2 + h = 62 + h, wrapping on
        // Int overflow.
        var result = id
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[23].toInt() shr 6) and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22591)

            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as String
            }
        }

        // Both fields are printed as they are, with no quoting, so a msg containing commas or
        // parentheses can make the output ambiguous.
        return "VecMsg(id=$id, msg=$msg)"
    }
}
