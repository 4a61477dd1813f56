/*
 * Holds the P2P configuration in nine private fields, whose @SerializedName keys give the JSON
 * names Gson maps them from. The public getters, the component functions, copy, equals, hashCode
 * and toString provide data-class style access to those fields. Every one of these members first
 * reads its own bit of SwordSwitches.switches5. When the array is non-null and the bit is set, the
 * call goes to SwordProxy, and a result whose isSupported is true is returned in place of the
 * normal one. Otherwise the member works on the raw fields directly.
 */
package com.tencent.qqmusic.qplayer.core.p2p

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * P2P配置项
 */
@Keep
class P2PConfigData(
    tailNumbers: List<Long>,
    simplePlayStrategy: SimplePlayStrategy,
    config4Application: JsonObject,
    config4DownloadProxy: JsonObject,
    cdnListConfig: List<String>?,
    disableP2PAppIdList: List<String>?,
    disableP2PChannelList: List<String>?,
    disableP2PApiLevelList: List<String>?,
    config4Holiday: JsonObject?
) {
    /**
     * Each key here is spelled the same as a constant in P2PConfigKeyConstants, so a key renamed
     * on one side and not the other no longer matches.
     */
    @SerializedName("tailNumbers")
    private val tailNumbersRaw: List<Long> = tailNumbers

    /**
     * Non-null in Kotlin, like the two fields after it; readers of the public getter do not check
     * it for null.
     */
    @SerializedName("simplePlayStrategy")
    private val simplePlayStrategyRaw: SimplePlayStrategy = simplePlayStrategy

    @SerializedName("application_config")
    private val config4ApplicationRaw: JsonObject = config4Application

    /**
     * 下载信源是否代理
     */
    @SerializedName("download_proxy_config")
    private val config4DownloadProxyRaw: JsonObject = config4DownloadProxy

    /**
     * 下载cdn 配置
     */
    @SerializedName("cdn_list")
    private val cdnListConfigRaw: List<String>? = cdnListConfig

    /**
     * The five fields from cdn_list on are nullable, so callers must handle null as well as an
     * empty list or object.
     */
    @SerializedName("disable_p2p_appid")
    private val disableP2PAppIdListRaw: List<String>? = disableP2PAppIdList

    @SerializedName("disable_p2p_channel")
    private val disableP2PChannelListRaw: List<String>? = disableP2PChannelList

    /**
     * 作为 android_api_level 的开关
     */
    @SerializedName("disable_p2p_android_api_level")
    private val disableP2PApiLevelListRaw: List<String>? = disableP2PApiLevelList

    /**
     * 节假日配置项
     */
    @SerializedName("Holidays_config")
    private val config4HolidayRaw: JsonObject? = config4Holiday

    /**
     * Getter pattern shared by every member below: (switches5[755].toInt() shr 2 and 1) tests bit
     * 2. For a stored 4 (binary 100), 4 shr 2 = 1, and 1 and 1 = 1, so the proxy is tried; for 3
     * (binary 011) it is 0 and the raw list is returned at once.
     */
    val tailNumbers: List<Long>
        get() {
            // Read once into a local, so the null check and the indexing use the same array
            // reference.
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 2 and 1) > 0) {
                // Passes this instance and a fixed id with no argument. Only an isSupported result
                // is cast and returned; otherwise control falls through to the raw field.
                val proxy = SwordProxy.proxyOneArg(null, this, 50843)
                if (proxy.isSupported) return proxy.result as List<Long>
            }
            return tailNumbersRaw
        }
    /**
     * Same check on bit 3 of the same byte, with the next id; a proxied value here does not change
     * simplePlayStrategyRaw itself.
     */
    val simplePlayStrategy: SimplePlayStrategy
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50844)
                if (proxy.isSupported) return proxy.result as SimplePlayStrategy
            }
            return simplePlayStrategyRaw
        }
    val config4Application: JsonObject
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50845)
                if (proxy.isSupported) return proxy.result as JsonObject
            }
            return config4ApplicationRaw
        }
    val config4DownloadProxy: JsonObject
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50846)
                if (proxy.isSupported) return proxy.result as JsonObject
            }
            return config4DownloadProxyRaw
        }
    /**
     * May return null when the config carries no cdn_list entry or the proxy supplies null.
     */
    val cdnListConfig: List<String>?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 6 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50847)
                if (proxy.isSupported) return proxy.result as List<String>?
            }
            return cdnListConfigRaw
        }
    val disableP2PAppIdList: List<String>?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[755].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50848)
                if (proxy.isSupported) return proxy.result as List<String>?
            }
            return disableP2PAppIdListRaw
        }
    /**
     * The bit index moves on to the next byte: bit 0 of switches5[756] follows bit 7 of
     * switches5[755], so each member keeps a bit of its own.
     */
    val disableP2PChannelList: List<String>?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[756].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50849)
                if (proxy.isSupported) return proxy.result as List<String>?
            }
            return disableP2PChannelListRaw
        }
    val disableP2PApiLevelList: List<String>?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[756].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50850)
                if (proxy.isSupported) return proxy.result as List<String>?
            }
            return disableP2PApiLevelListRaw
        }
    val config4Holiday: JsonObject?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[756].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50851)
                if (proxy.isSupported) return proxy.result as JsonObject?
            }
            return config4HolidayRaw
        }

    /**
     * Destructuring support in field order. Each componentN returns the same raw value as its
     * getter but tests a different bit and id, so a proxy on a getter leaves val (a, b) = config
     * unaffected.
     */
    operator fun component1(): List<Long> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[756].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50852)
            if (proxy.isSupported) return proxy.result as List<Long>
        }
        return tailNumbersRaw
    }

    operator fun component2(): SimplePlayStrategy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[756].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50853)
            if (proxy.isSupported) return proxy.result as SimplePlayStrategy
        }
        return simplePlayStrategyRaw
    }

    operator fun component3(): JsonObject {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[756].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50854)
            if (proxy.isSupported) return proxy.result as JsonObject
        }
        return config4ApplicationRaw
    }

    operator fun component4(): JsonObject {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[756].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50855)
            if (proxy.isSupported) return proxy.result as JsonObject
        }
        return config4DownloadProxyRaw
    }

    /**
     * Returns the nullable cdn list, fifth in constructor order.
     */
    operator fun component5(): List<String>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[756].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50856)
            if (proxy.isSupported) return proxy.result as List<String>?
        }
        return cdnListConfigRaw
    }

    operator fun component6(): List<String>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50857)
            if (proxy.isSupported) return proxy.result as List<String>?
        }
        return disableP2PAppIdListRaw
    }

    operator fun component7(): List<String>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50858)
            if (proxy.isSupported) return proxy.result as List<String>?
        }
        return disableP2PChannelListRaw
    }

    operator fun component8(): List<String>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50859)
            if (proxy.isSupported) return proxy.result as List<String>?
        }
        return disableP2PApiLevelListRaw
    }

    operator fun component9(): JsonObject? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50860)
            if (proxy.isSupported) return proxy.result as JsonObject?
        }
        return config4HolidayRaw
    }

    /**
     * Defaults come from the raw fields, not the public getters, so a proxied getter value is
     * never carried into the copy. The new instance gets the same list and JsonObject references
     * as this one.
     */
    fun copy(
        tailNumbers: List<Long> = this.tailNumbersRaw,
        simplePlayStrategy: SimplePlayStrategy = this.simplePlayStrategyRaw,
        config4Application: JsonObject = this.config4ApplicationRaw,
        config4DownloadProxy: JsonObject = this.config4DownloadProxyRaw,
        cdnListConfig: List<String>? = this.cdnListConfigRaw,
        disableP2PAppIdList: List<String>? = this.disableP2PAppIdListRaw,
        disableP2PChannelList: List<String>? = this.disableP2PChannelListRaw,
        disableP2PApiLevelList: List<String>? = this.disableP2PApiLevelListRaw,
        config4Holiday: JsonObject? = this.config4HolidayRaw
    ): P2PConfigData {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() shr 4 and 1) > 0) {
            // Uses proxyMoreArgs because copy takes nine arguments, passed in constructor order.
            val proxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    tailNumbers, simplePlayStrategy, config4Application, config4DownloadProxy, cdnListConfig,
                    disableP2PAppIdList, disableP2PChannelList, disableP2PApiLevelList, config4Holiday
                ), this, 50861
            )
            if (proxy.isSupported) return proxy.result as P2PConfigData
        }
        // Built through the primary constructor, so the copy's accessors run the same switch
        // checks as any other instance.
        return P2PConfigData(
            tailNumbers, simplePlayStrategy, config4Application, config4DownloadProxy, cdnListConfig,
            disableP2PAppIdList, disableP2PChannelList, disableP2PApiLevelList, config4Holiday
        )
    }

    /**
     * Compares raw fields in declaration order and returns false at the first difference. Lists
     * compare element by element and Gson's JsonObject by its members, so two instances built from
     * equal JSON are equal though distinct objects.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[760].toInt() shr 2 and 1) > 0) {
            // Unlike the getters, other is handed to the proxy as its argument.
            val proxy = SwordProxy.proxyOneArg(other, this, 50883)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        // Identity short-cut; it also makes x.equals(x) true without touching any field.
        if (this === other) return true
        // Rejects null and every other type, so a P2PConfigData never equals a plain JsonObject
        // holding the same data.
        if (other !is P2PConfigData) return false
        if (tailNumbersRaw != other.tailNumbersRaw) return false
        if (simplePlayStrategyRaw != other.simplePlayStrategyRaw) return false
        if (config4ApplicationRaw != other.config4ApplicationRaw) return false
        if (config4DownloadProxyRaw != other.config4DownloadProxyRaw) return false
        if (cdnListConfigRaw != other.cdnListConfigRaw) return false
        if (disableP2PAppIdListRaw != other.disableP2PAppIdListRaw) return false
        if (disableP2PChannelListRaw != other.disableP2PChannelListRaw) return false
        if (disableP2PApiLevelListRaw != other.disableP2PApiLevelListRaw) return false
        if (config4HolidayRaw != other.config4HolidayRaw) return false
        return true
    }

    /**
     * Mixes the same nine raw fields that equals compares, with factor 31, so equal instances hash
     * alike. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[759].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50879)
            if (proxy.isSupported) return proxy.result as Int
        }
        var result = tailNumbersRaw.hashCode()
        result = result * 31 + simplePlayStrategyRaw.hashCode()
        result = result * 31 + config4ApplicationRaw.hashCode()
        result = result * 31 + config4DownloadProxyRaw.hashCode()
        // A null list adds 0 while an empty list adds 1 (the List hash of no elements), so null
        // and empty hash apart, just as equals tells them apart.
        result = result * 31 + (cdnListConfigRaw?.hashCode() ?: 0)
        result = result * 31 + (disableP2PAppIdListRaw?.hashCode() ?: 0)
        result = result * 31 + (disableP2PChannelListRaw?.hashCode() ?: 0)
        result = result * 31 + (disableP2PApiLevelListRaw?.hashCode() ?: 0)
        result = result * 31 + (config4HolidayRaw?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels use the public property names but print raw fields; a JsonObject prints as its JSON
     * text and a null field as null.
     */
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[757].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50863)
            if (proxy.isSupported) return proxy.result as String
        }
        return "P2PConfigData(tailNumbers=$tailNumbersRaw, simplePlayStrategy=$simplePlayStrategyRaw" +
            ", config4Application=$config4ApplicationRaw, config4DownloadProxy=$config4DownloadProxyRaw" +
            ", cdnListConfig=$cdnListConfigRaw, disableP2PAppIdList=$disableP2PAppIdListRaw" +
            ", disableP2PChannelList=$disableP2PChannelListRaw, disableP2PApiLevelList=" +
            "$disableP2PApiLevelListRaw, config4Holiday=$config4HolidayRaw)"
    }
}
