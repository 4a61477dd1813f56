/*
 * Models the combined configuration payload that Gson reads on top of QQMusicCarBaseRepo:
 * setting-page entries, global switches, pop-up box entries and an optional flow-control (traffic
 * limit) config. isInit is the negation of the base class's isIdle(). Every other member reads
 * SwordSwitches.switches3 and tests its own bit: bit 7 of byte 12, all of byte 13, or bits 0 to 2
 * of byte 14. When the bit is set, the call goes to SwordProxy, whose result is kept only if
 * isSupported. With the bit clear or switches3 null, the members return fields or compute the
 * usual data-class values: lists default to empty and the traffic limit to null.
 */
package com.tencent.qqmusiccar.v2.model.config

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

class UniteConfigV3Response(
    /**
     * 设置界面配置信息
     */
    @SerializedName("settingPageConfs")
    private val settingConfig: List<SettingConfig> = arrayListOf(),
    /**
     * 全局开关配置
     */
    @SerializedName("globalSwitchConfs")
    private val globalSwitchConfig: List<GlobalSwitchConfig> = arrayListOf(),
    /**
     * 弹窗配置
     */
    @SerializedName("globalPopBoxConfs")
    private val globalPopBoxConfs: List<GlobalBannerConfig> = arrayListOf(),
    /**
     * 全局限流配置
     */
    @SerializedName("flowControlConf")
    private val trafficLimitConfig: GlobalTrafficLimitConfig? = null
) : QQMusicCarBaseRepo() {

    /**
     * True once the response carries a loaded result (from cache or server); the default instance
     * the config flow starts with is idle and so not initialised.
     */
    val isInit: Boolean
        get() = !isIdle()

    /**
     * The proxy result is cast to MutableList. On the JVM that is the same java.util.List type as
     * List, so any list the proxy returns passes the cast. With the bit clear, the field is
     * returned as is, an empty list by default.
     */
    fun getSettingConfig(): List<SettingConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[12].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22504)
            if (result.isSupported) {
                result.result as MutableList<SettingConfig>
            } else {
                settingConfig
            }
        } else {
            settingConfig
        }
    }

    /**
     * From here the gate uses switches3[13]. Its bits 0 to 7 belong, in order, to
     * getGlobalSwitchConfig, getGlobalPopBoxConfs, getTrafficLimitConfig, component1 to
     * component4, and copy.
     */
    fun getGlobalSwitchConfig(): List<GlobalSwitchConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22505)
            if (result.isSupported) {
                result.result as MutableList<GlobalSwitchConfig>
            } else {
                globalSwitchConfig
            }
        } else {
            globalSwitchConfig
        }
    }

    /**
     * Pop-up box entries are typed GlobalBannerConfig although their key is globalPopBoxConfs.
     */
    fun getGlobalPopBoxConfs(): List<GlobalBannerConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22506)
            if (result.isSupported) {
                result.result as MutableList<GlobalBannerConfig>
            } else {
                globalPopBoxConfs
            }
        } else {
            globalPopBoxConfs
        }
    }

    /**
     * Returns null whenever the payload has no flowControlConf, so callers need a null branch.
     */
    fun getTrafficLimitConfig(): GlobalTrafficLimitConfig? {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22507)
            if (result.isSupported) {
                result.result as GlobalTrafficLimitConfig?
            } else {
                trafficLimitConfig
            }
        } else {
            trafficLimitConfig
        }
    }

    /**
     * Components mirror constructor order, allowing val (settings, switches, popBoxes, limit) =
     * response. Each is gated independently of the matching getter.
     */
    operator fun component1(): List<SettingConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22508)
            if (result.isSupported) {
                result.result as MutableList<SettingConfig>
            } else {
                settingConfig
            }
        } else {
            settingConfig
        }
    }

    operator fun component2(): List<GlobalSwitchConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22509)
            if (result.isSupported) {
                result.result as MutableList<GlobalSwitchConfig>
            } else {
                globalSwitchConfig
            }
        } else {
            globalSwitchConfig
        }
    }

    operator fun component3(): List<GlobalBannerConfig> {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22510)
            if (result.isSupported) {
                result.result as MutableList<GlobalBannerConfig>
            } else {
                globalPopBoxConfs
            }
        } else {
            globalPopBoxConfs
        }
    }

    operator fun component4(): GlobalTrafficLimitConfig? {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22511)
            if (result.isSupported) {
                result.result as GlobalTrafficLimitConfig?
            } else {
                trafficLimitConfig
            }
        } else {
            trafficLimitConfig
        }
    }

    /**
     * Each parameter defaults to the current field, so copy(trafficLimitConfig = null) keeps the
     * three lists and drops only the limit. The lists pass by reference into the new instance, and
     * its base class is built through its own no-argument constructor rather than taken from this
     * instance.
     */
    fun copy(
        settingConfig: List<SettingConfig> = this.settingConfig,
        globalSwitchConfig: List<GlobalSwitchConfig> = this.globalSwitchConfig,
        globalPopBoxConfs: List<GlobalBannerConfig> = this.globalPopBoxConfs,
        trafficLimitConfig: GlobalTrafficLimitConfig? = this.trafficLimitConfig
    ): UniteConfigV3Response {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[13].toInt() shr 7 and 1) > 0) {
            // The four arguments reach proxyMoreArgs as an array in parameter order, the
            // multi-argument counterpart of proxyOneArg.
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    settingConfig,
                    globalSwitchConfig,
                    globalPopBoxConfs,
                    trafficLimitConfig
                ), this, 22512
            )
            if (result.isSupported) {
                result.result as UniteConfigV3Response
            } else {
                UniteConfigV3Response(
                    settingConfig,
                    globalSwitchConfig,
                    globalPopBoxConfs,
                    trafficLimitConfig
                )
            }
        } else {
            UniteConfigV3Response(
                settingConfig,
                globalSwitchConfig,
                globalPopBoxConfs,
                trafficLimitConfig
            )
        }
    }

    /**
     * toString, hashCode and equals use bits 0, 1 and 2 of switches3[14].
     */
    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[14].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22513)
            if (result.isSupported) {
                result.result as String
            } else {
                "UniteConfigV3Response(settingConfig=$settingConfig, globalSwitchConfig=$globalSwitchConfig, globalPopBoxConfs=$globalPopBoxConfs, trafficLimitConfig=$trafficLimitConfig)"
            }
        } else {
            "UniteConfigV3Response(settingConfig=$settingConfig, globalSwitchConfig=$globalSwitchConfig, globalPopBoxConfs=$globalPopBoxConfs, trafficLimitConfig=$trafficLimitConfig)"
        }
    }

    /**
     * Worked fallback for three empty lists and a null limit: the hash starts at 1, then 31*1+1 =
     * 32, then 31*32+1 = 993, then 31*993+0 = 30783. Base-class state does not enter the hash.
     */
    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[14].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 22514)
            if (result.isSupported) {
                result.result as Int
            } else {
                var result = settingConfig.hashCode()
                result = 31 * result + globalSwitchConfig.hashCode()
                result = 31 * result + globalPopBoxConfs.hashCode()
                result = 31 * result + (trafficLimitConfig?.hashCode() ?: 0)
                result
            }
        } else {
            var result = settingConfig.hashCode()
            result = 31 * result + globalSwitchConfig.hashCode()
            result = 31 * result + globalPopBoxConfs.hashCode()
            result = 31 * result + (trafficLimitConfig?.hashCode() ?: 0)
            result
        }
    }

    /**
     * Fields are compared in constructor order with early return. equals ignores the base class,
     * so two responses with equal fields compare equal even if their isInit values differ.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        return if (switches3 != null && (switches3[14].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 22515)
            if (result.isSupported) {
                result.result as Boolean
            } else {
                if (this === other) return true
                if (other !is UniteConfigV3Response) return false

                if (settingConfig != other.settingConfig) return false
                if (globalSwitchConfig != other.globalSwitchConfig) return false
                if (globalPopBoxConfs != other.globalPopBoxConfs) return false
                if (trafficLimitConfig != other.trafficLimitConfig) return false

                return true
            }
        } else {
            if (this === other) return true
            if (other !is UniteConfigV3Response) return false

            if (settingConfig != other.settingConfig) return false
            if (globalSwitchConfig != other.globalSwitchConfig) return false
            if (globalPopBoxConfs != other.globalPopBoxConfs) return false
            if (trafficLimitConfig != other.trafficLimitConfig) return false

            return true
        }
    }
}
