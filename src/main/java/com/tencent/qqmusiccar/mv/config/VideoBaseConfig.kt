/*
 * Holds the targeting fields shared by the video configs. Gson fills them from the JSON keys named
 * in @SerializedName, and ConfigUtils.isConfigAvailable reads them. Each getter first checks its
 * own bit of SwordSwitches.switches3; when that bit is set and SwordProxy supports the call, the
 * getter returns the proxy result instead of the stored field.
 */
package com.tencent.qqmusiccar.mv.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class VideoBaseConfig {

    // MV 个人号段使用范围
    @SerializedName("tailNumbers")
    val tailNumbers: ArrayList<Long> = ArrayList()
        get() {
            // Defaults to an empty list, which ConfigUtils treats as matching no user, so a config
            // without tailNumbers is never available.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[77].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23020)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as ArrayList<Long>
                }
            }
            return field
        }

    // 渠道黑名单
    @SerializedName("channelIdBlackList")
    val channelIdBlackList: List<String>? = null
        get() {
            // Null unless the JSON supplies the key; a null list blocks no channel.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[77].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23022)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<String>?
                }
            }
            return field
        }

    // 机型黑名单
    @SerializedName("modelBlackList")
    val modelBlackList: List<String>? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[77].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23024)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<String>?
                }
            }
            return field
        }

    // API 级别黑名单
    @SerializedName("apiLevelBlackList")
    val apiLevelBlackList: List<Int>? = null
        get() {
            val switches3 = SwordSwitches.switches3
            // Unlike the three getters above, this one tests bit 1 of switches3[78].
            if (switches3 != null && (switches3[78].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 23026)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<Int>?
                }
            }
            return field
        }
}
