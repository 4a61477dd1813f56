/*
 * Holds the app id and name sent under the JSON key app_info, filled by MusicSkillApiReq with
 * Global.getAppId() and the context's package name. Its equals, hashCode and toString keep the
 * usual data-class results, but each first checks a switch bit and may return a SwordProxy result
 * instead.
 */
package com.tencent.qqmusic.qplayer.openapi.network.skill

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal data class MusicSkillAppInfo(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("name")
    val name: String
) {
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1185].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 65482)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MusicSkillAppInfo) return false

        // Both fields are compared by value, so two instances with the same id and name are equal
        // even when they are different objects.
        if (appId != other.appId) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1184].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 65478)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Uses a multiplier of 31, so an id hash of 1 and a name hash of 2 give 31 * 1 + 2 = 33;
        // overflow wraps silently.
        var result = appId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1181].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65449)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "MusicSkillAppInfo(appId=$appId, name=$name)"
    }
}
