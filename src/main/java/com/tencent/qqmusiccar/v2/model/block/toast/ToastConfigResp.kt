/*
 * Models a Gson-parsed response with a code, a hash string and a list of VecMsg entries, built on
 * QQMusicCarBaseRepo. Each of equals, hashCode and toString first reads one bit of
 * SwordSwitches.switches3. When that bit is set, the method passes the call to
 * SwordProxy.proxyOneArg and returns the proxy's result if isSupported. Otherwise it runs the
 * field-based logic below.
 */
package com.tencent.qqmusiccar.v2.model.block.toast

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class ToastConfigResp(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("hash")
    val hash: String = "",
    @SerializedName("vec_msg")
    val vecMsgList: List<VecMsg> = emptyList()
) : QQMusicCarBaseRepo() {
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        // Tests the lowest bit of switches3[23]. If the array is null, the proxy is skipped and
        // only the field comparison runs.
        if (switches3 != null && (switches3[23].toInt() and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 22585)

            if (swordProxyRet.isSupported) {
                // The cast assumes the proxy returns a Boolean here; any other type throws
                // ClassCastException.
                return swordProxyRet.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is ToastConfigResp) return false

        if (code != other.code) return false
        if (hash != other.hash) return false
        // List equality compares elements in order through VecMsg.equals, so the same messages in
        // a different order make the objects unequal.
        if (vecMsgList != other.vecMsgList) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        // Bit 7 of switches3[22] gates this override; toString below uses bit 6 of the same byte.
        if (switches3 != null && ((switches3[22].toInt() shr 7) and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22584)

            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as Int
            }
        }

        // Hashes the same three fields that equals compares, so equal objects always hash alike.
        var result = code
        result = 31 * result + hash.hashCode()
        result = 31 * result + vecMsgList.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[22].toInt() shr 6) and 1) > 0) {
            val swordProxyRet: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 22583)

            if (swordProxyRet.isSupported) {
                return swordProxyRet.result as String
            }
        }

        return "ToastConfigResp(code=$code, hash=$hash, vecMsgList=$vecMsgList)"
    }
}
