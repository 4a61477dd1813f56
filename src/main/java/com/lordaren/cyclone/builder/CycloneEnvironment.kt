/*
 * Carries the host app's fixed runtime facts (context, versions, channel, user agent, process and
 * log path) plus two mutable flags. Equality and hashing cover the eleven constructor values but
 * not overseaAvailable or sToSProtocol, so two instances that differ only in those flags compare
 * equal. traceIdPrefix, toString, equals and hashCode each offer the call to SwordProxy first when
 * their switch bit is set. They return the proxy's result when it reports support.
 */
package com.lordaren.cyclone.builder

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmField

class CycloneEnvironment constructor(
    @JvmField val context: Context,
    @JvmField val ct: Int,
    @JvmField val appVersion: Int,
    @JvmField val appVersionName: String,
    /**
     * 渠道号
     */
    @JvmField val channelId: String,
    @JvmField val userAgent: String,
    @JvmField val isDebug: Boolean,
    @JvmField val processName: String,
    @JvmField val logPath: String,
    traceIdPrefix: Int = 11,
    private val isWnsProcess: Boolean = false,
) {

    /**
     * Stored from the constructor argument, which defaults to 11. Every read goes through this
     * getter and may yield the proxy's value instead, including the reads inside toString, equals
     * and hashCode.
     */
    val traceIdPrefix: Int = traceIdPrefix
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[369].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    58959
                )
                if (result.isSupported) {
                    return (result.result as Int)
                }
            }
            return field
        }

    /** The overseas access points may be used: requests then take their host type's url, not WNS. */
    @JvmField
    var overseaAvailable: Boolean = false

    /** Module requests use the S2S private encoding (type 1). */
    @JvmField
    var sToSProtocol: Boolean = false

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[371].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                58974
            )
            if (result.isSupported) {
                return (result.result as String)
            }
        }
        // Lists all eleven constructor values, including the private isWnsProcess, but leaves out
        // overseaAvailable and sToSProtocol.
        return "CycloneEnvironment(" +
                "context=$context, " +
                "ct=$ct, " +
                "appVersion=$appVersion, " +
                "appVersionName=$appVersionName, " +
                "channelId=$channelId, " +
                "userAgent=$userAgent, " +
                "isDebug=$isDebug, " +
                "processName=$processName, " +
                "logPath=$logPath, " +
                "traceIdPrefix=$traceIdPrefix, " +
                "isWnsProcess=$isWnsProcess)"
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[373].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                other,
                this,
                58990
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // Identity returns true before any field is compared; null or another type is unequal.
        if (this === other) return true
        if (other !is CycloneEnvironment) return false

        if (context != other.context) return false
        if (ct != other.ct) return false
        if (appVersion != other.appVersion) return false
        if (appVersionName != other.appVersionName) return false
        if (channelId != other.channelId) return false
        if (userAgent != other.userAgent) return false
        if (isDebug != other.isDebug) return false
        if (processName != other.processName) return false
        if (logPath != other.logPath) return false
        // Compares through the getter, so a proxied traceIdPrefix on either side takes part in the
        // result.
        if (traceIdPrefix != other.traceIdPrefix) return false
        if (isWnsProcess != other.isWnsProcess) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[373].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                58985
            )
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // Mixes the same eleven values in the same order as equals, using the multiplier 31, so
        // equal environments hash equal. Booleans count as 1 or 0. For example, with a context
        // hash of 0 and ct 2, the second step gives 31*0+2 = 2.
        var result = context.hashCode()
        result = 31 * result + ct
        result = 31 * result + appVersion
        result = 31 * result + appVersionName.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + userAgent.hashCode()
        result = 31 * result + (if (isDebug) 1 else 0)
        result = 31 * result + processName.hashCode()
        result = 31 * result + logPath.hashCode()
        result = 31 * result + traceIdPrefix
        result = 31 * result + (if (isWnsProcess) 1 else 0)
        return result
    }

}
