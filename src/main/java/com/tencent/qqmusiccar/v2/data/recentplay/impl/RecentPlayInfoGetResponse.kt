/*
 * Response model extending QQMusicCarBaseRepo that maps the JSON key "data" to a
 * RecentPlayInfoResponseWrapper, alongside "code", "type" and "updateTime". recentPlayInfo and
 * updateTime have private setters and code is a val, so from outside only type can be reassigned.
 * Each getter, the type setter and toString consult bits 2 to 7 of switches2[235]. They return the
 * SwordProxy result when it reports isSupported.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccommon.util.NotProguard

@NotProguard
class RecentPlayInfoGetResponse : QQMusicCarBaseRepo() {
    /**
     * Stays null when the response has no "data" key; its private setter is not routed through the
     * proxy.
     */
    @SerializedName("data")
    var recentPlayInfo: RecentPlayInfoResponseWrapper? = null
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[235].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13087)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as RecentPlayInfoResponseWrapper?
                }
            }
            return field
        }
        private set

    /**
     * The class has a no-argument constructor, so Gson runs this initializer and a response
     * without a "code" key reads as -1 rather than 0.
     */
    @SerializedName("code")
    val code: Int = -1
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[235].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13083)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }

    @SerializedName("type")
    var type = 0
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[235].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13084)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[235].toInt() shr 4) and 1) > 0) {
                // A supported proxy result drops the assignment and the previous type remains.
                if (SwordProxy.proxyOneArg(value, this, 13085).isSupported) return
            }
            field = value
        }

    // 接口更新时的timestap
    @SerializedName("updateTime")
    var updateTime: Long = 0
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[235].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13086)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return field
        }
        /**
         * The private setter bypasses the proxy check, unlike the public type setter.
         */
        private set

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[235].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13088)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Includes the wrapper through its own toString, or the text null when no "data" key was
        // read.
        return "RecentPlayInfoGetResponse(code=$code, type=$type, updateTime=$updateTime, recentPlayInfo=$recentPlayInfo)"
    }
}
