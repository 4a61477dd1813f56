/*
 * Gson-mapped pair of a user's on-demand play count and the timestamp of the latest play, with
 * toString, hashCode and equals over both fields. Each of these methods is first offered to
 * SwordProxy when bit 1, 2 or 3 of switches2[216] is set. The proxy result is used only if it
 * reports isSupported. Both fields start at 0, so a JSON object missing either key leaves that
 * field at 0.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CountTime {
    // 用户点播次数
    @SerializedName("count")
    private var count = 0

    // 播放最新记录时间戳
    @SerializedName("updateTime")
    private var updateTime: Long = 0

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[216].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12930)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "CountTime(count=$count, updateTime=$updateTime)"
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[216].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12931)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Long.hashCode folds the high 32 bits into the low ones; for count 5 and updateTime 100
        // the result is 31*5+100 = 255.
        var result = count
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun equals(o: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[216].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(o, this, 12932)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Both fields must match, which is what lets maps of CountTime values compare equal entry
        // by entry.
        if (this === o) return true
        if (o !is CountTime) return false

        val countTime = o

        if (count != countTime.count) return false
        return updateTime == countTime.updateTime
    }
}
