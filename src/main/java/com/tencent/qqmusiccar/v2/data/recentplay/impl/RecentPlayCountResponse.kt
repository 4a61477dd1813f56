/*
 * Response model extending QQMusicCarBaseRepo, filled from the keys "counts", "code" and
 * "updateTime". It carries a map from string keys to CountTime, a code and a timestamp, and
 * mirrors a data class with component1 to component3, copy, toString, hashCode and equals. Each
 * getter and method checks its own bit (bits 5 to 7 of switches2[193], bits 0 to 6 of
 * switches2[194]). It returns the SwordProxy result when that proxy reports isSupported and falls
 * back to the fields otherwise. The class has no no-argument constructor, so when Gson builds it
 * without running initializers, absent keys leave counts null and both numbers 0.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccommon.util.NotProguard

@NotProguard
class RecentPlayCountResponse(
    counts: HashMap<String, CountTime>?,
    code: Int,
    updateTime: Long,
) : QQMusicCarBaseRepo() {
    //用户点播统计
    @SerializedName("counts")
    val counts: HashMap<String, CountTime>? = counts
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[193].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12750)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as HashMap<String, CountTime>?
                }
            }
            return field
        }

    @SerializedName("code")
    val code: Int = code
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[193].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12751)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    // 接口更新时的timestap
    @SerializedName("updateTime")
    val updateTime: Long = updateTime
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[193].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12752)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return field
        }

    /**
     * Destructuring reads through the getters, so a proxied getter also decides what component1 to
     * component3 return.
     */
    operator fun component1(): HashMap<String, CountTime>? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[194].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12753)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as HashMap<String, CountTime>?
            }
        }
        return counts
    }

    operator fun component2(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12754)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return code
    }

    operator fun component3(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12755)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        return updateTime
    }

    /**
     * The returned copy holds the same HashMap instance as this one, so changing the map through
     * either object is visible in both.
     */
    fun copy(
        counts: HashMap<String, CountTime>? = this.counts,
        code: Int = this.code,
        updateTime: Long = this.updateTime
    ): RecentPlayCountResponse {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(counts, code, updateTime), this, 12756)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as RecentPlayCountResponse
            }
        }
        return RecentPlayCountResponse(counts, code, updateTime)
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12757)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "RecentPlayCountResponse(counts=$counts, code=$code, updateTime=$updateTime)"
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 12758)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // A null map contributes 0; e.g. counts null, code 2, updateTime 10 gives 31*0+2 = 2, then
        // 31*2+10 = 72.
        var result = counts?.hashCode() ?: 0
        result = 31 * result + code
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun equals(o: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[194].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(o, this, 12759)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is RecentPlayCountResponse) return false

        val that = o

        // HashMap equality compares entries with CountTime.equals, so two responses whose maps
        // hold equal count and updateTime per key are equal even when the map instances differ.
        if (counts != that.counts) return false
        if (code != that.code) return false
        return updateTime == that.updateTime
    }
}
