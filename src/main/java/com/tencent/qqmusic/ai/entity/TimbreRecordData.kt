/*
 * Carries a file_id string and an audio_type number parsed through Gson keys, with value equality,
 * hashing and text over both. Each override hands off to SwordProxy when the matching bit in
 * SwordSwitches.switches4 is set and the proxy reports support. Otherwise it compares or formats
 * the two fields directly.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * audioType defaults to 3 and fileId may be null. Both parameters have defaults, so Kotlin also
 * emits a no-argument constructor, and a key missing from the JSON keeps its default.
 */
class TimbreRecordData(
    @SerializedName("file_id")
    private val fileId: String? = null,
    @SerializedName("audio_type")
    private val audioType: Int = 3
){
    override fun equals(o: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1155].toInt() shr 5 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(o, this, 42846)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is TimbreRecordData) return false

        if (fileId != o.fileId) return false
        if (audioType != o.audioType) return false

        return true
    }
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1155].toInt() shr 3 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42844)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // With fileId null and audioType 3, the hash is 0 * 31 + 3 = 3.
        var result = fileId?.hashCode() ?: 0
        result = 31 * result + audioType
        return result
    }
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1153].toInt() shr 3 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42828)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "TimbreRecordData(fileId=$fileId, audioType=$audioType)"
    }
}
