/*
 * Wraps the list of setting-page entries (UniteConfigInfo) that Gson reads from the
 * settingPageConfs key, on top of QQMusicCarBaseRepo. The getter, component1, copy, toString,
 * hashCode and equals each test their own bit of SwordSwitches.switches3: bit 7 of byte 4, then
 * bits 0 to 4 of byte 5, apart from bits 5 to 7 of byte 5 used by UniteConfigInfo. When the bit is
 * set, the call goes to SwordProxy, whose result is kept only if isSupported. Otherwise each
 * method acts on the single list field directly.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * The default is an empty list, so a payload without settingPageConfs yields no entries rather
 * than null.
 */
class UniteConfigResponse(
    @SerializedName("settingPageConfs")
    private val settingPageConfs: List<UniteConfigInfo> = arrayListOf<UniteConfigInfo>()
) : QQMusicCarBaseRepo() {
    fun getSettingPageConfs(): List<UniteConfigInfo> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[4].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22440)
            if (result.isSupported) {
                result.result as List<UniteConfigInfo>
            } else {
                settingPageConfs
            }
        } else {
            settingPageConfs
        }
    }

    operator fun component1(): List<UniteConfigInfo> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22441)
            if (result.isSupported) {
                result.result as List<UniteConfigInfo>
            } else {
                settingPageConfs
            }
        } else {
            settingPageConfs
        }
    }

    /**
     * The single argument goes straight to proxyOneArg. The fallback wraps the same list reference
     * in a new response, so both instances share that list, and the base class is built through
     * its own no-argument constructor.
     */
    fun copy(settingPageConfs: List<UniteConfigInfo> = this.settingPageConfs): UniteConfigResponse {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(settingPageConfs, this, 22442)
            if (result.isSupported) {
                result.result as UniteConfigResponse
            } else {
                UniteConfigResponse(settingPageConfs)
            }
        } else {
            UniteConfigResponse(settingPageConfs)
        }
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22443)
            if (result.isSupported) {
                result.result as String
            } else {
                "UniteConfigResponse(settingPageConfs=$settingPageConfs)"
            }
        } else {
            "UniteConfigResponse(settingPageConfs=$settingPageConfs)"
        }
    }

    /**
     * Hash and equality depend only on the list, and base-class state enters neither. The empty
     * default list hashes to 1 under the java.util.List contract.
     */
    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22444)
            if (result.isSupported) {
                result.result as Int
            } else {
                settingPageConfs.hashCode()
            }
        } else {
            settingPageConfs.hashCode()
        }
    }

    /**
     * Two responses are equal when their lists are element-wise equal, which in turn relies on
     * UniteConfigInfo.equals.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[5].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 22445)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                if (this === other) return true
                if (other !is UniteConfigResponse) return false

                return settingPageConfs == other.settingPageConfs
            }
        } else {
            if (this === other) return true
            if (other !is UniteConfigResponse) return false

            return settingPageConfs == other.settingPageConfs
        }
    }
}
