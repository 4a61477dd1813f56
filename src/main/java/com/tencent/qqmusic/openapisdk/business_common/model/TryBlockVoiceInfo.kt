/*
 * Holds the text before processing, the voice address and the voice file's MD5, parsed by Gson,
 * with every field nullable and defaulting to null. equals, hashCode and toString first test one
 * SwordSwitches.switches5 bit and return SwordProxy's result when it reports the call as
 * supported. Otherwise they work on the three properties in declaration order.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class TryBlockVoiceInfo(
    @SerializedName("blockText") val rawText: String? = null,// 处理之前文本
    @SerializedName("blockVoice") val voiceUrl: String? = null,// 语音地址
    @SerializedName("fileMd5") val fileMd5: String? = null,// 语音文件md5
) : Config() {

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[443].toInt() shr 1 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48346)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is TryBlockVoiceInfo) return false
        if (rawText != other.rawText) return false
        if (voiceUrl != other.voiceUrl) return false
        if (fileMd5 != other.fileMd5) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[442].toInt() shr 6 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48343)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as Int
            }
        }
        // Null fields hash to 0 through Kotlin's nullable hashCode, so TryBlockVoiceInfo() hashes
        // to (0 * 31 + 0) * 31 + 0 = 0.
        var result = rawText.hashCode()
        result = 31 * result + voiceUrl.hashCode()
        result = 31 * result + fileMd5.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[441].toInt() shr 3 and 1) > 0) {
            val swordProxyDispatch: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48332)
            if (swordProxyDispatch.isSupported) {
                return swordProxyDispatch.result as String
            }
        }
        return "TryBlockVoiceInfo(rawText=$rawText, voiceUrl=$voiceUrl, fileMd5=$fileMd5)"
    }
}
