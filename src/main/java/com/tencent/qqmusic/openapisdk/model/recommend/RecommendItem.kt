/*
 * Pairs a recommendation text with the SongInfo track it describes, filled by Gson from the JSON
 * keys recommendText and trackInfo. The getters, component1/2, copy, toString and hashCode check
 * their own bits of SwordSwitches.switches6 byte 795, and equals checks byte 796. When such a bit
 * is set and the SwordProxy result is supported, that result is returned. Otherwise these members
 * read the two private raw fields.
 */
package com.tencent.qqmusic.openapisdk.model.recommend

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RecommendItem(
    @SerializedName("recommendText") private val rawRecommendText: String,
    @SerializedName("trackInfo") private val rawTrackInfo: SongInfo
) {
    val recommendText: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[795].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62361)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return rawRecommendText
        }

    val trackInfo: SongInfo
        get() {
            val switches6 = SwordSwitches.switches6
            // Bit 1 of byte 795: a byte of 0x02 gives 2 shr 1 = 1, and 1 and 1 = 1, so the proxy
            // is asked first.
            if (switches6 != null && ((switches6[795].toInt() shr 1) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62362)
                if (proxy.isSupported) {
                    return proxy.result as SongInfo
                }
            }
            return rawTrackInfo
        }

    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[795].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62363)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return rawRecommendText
    }

    /**
     * Returns the stored SongInfo reference itself, not a copy of it.
     */
    operator fun component2(): SongInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[795].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62364)
            if (proxy.isSupported) {
                return proxy.result as SongInfo
            }
        }
        return rawTrackInfo
    }

    /**
     * With default arguments the new item holds the same SongInfo instance as this one; only the
     * wrapper object is new.
     */
    fun copy(
        recommendText: String = rawRecommendText,
        trackInfo: SongInfo = rawTrackInfo
    ): RecommendItem {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[795].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(recommendText, trackInfo), this, 62365)
            if (proxy.isSupported) {
                return proxy.result as RecommendItem
            }
        }
        return RecommendItem(recommendText, trackInfo)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[795].toInt() shr 5) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62366)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // trackInfo is rendered through SongInfo's own toString, so this output follows that
        // formatting.
        return "RecommendItem(recommendText=$rawRecommendText, trackInfo=$rawTrackInfo)"
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[795].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62368)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // For text hash 1 and track hash 4 the result is 31 * 1 + 4 = 35; both hashing and
        // equality depend on SongInfo's own hashCode and equals.
        var result = rawRecommendText.hashCode()
        result = 31 * result + rawTrackInfo.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[796].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62369)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is RecommendItem) return false

        if (rawRecommendText != other.rawRecommendText) return false
        // Kotlin's != calls SongInfo.equals, so two distinct track objects that compare equal
        // still make the items equal.
        if (rawTrackInfo != other.rawTrackInfo) return false

        return true
    }
}
