/*
 * Holds the video P2P settings, which Gson fills by the @SerializedName keys, with the field
 * initializers as the values used when nothing replaces them. Each public getter reads its backing
 * field unless a bit of SwordSwitches.switches5 is set and SwordProxy supplies a result. The
 * maxCacheSizeMB setter is skipped the same way.
 */
package com.tencent.qqmusic.p2p

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class VideoPlayTP2PConfig {
    /**
     * Defaults to 1024 MB and is the only backing field that a public setter can change.
     */
    @SerializedName("maxCacheSizeMB")
    private var maxCacheSizeMBValue: Long = 1024
    val emergencyTime: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[297].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 47177)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return emergencyTimeValue
        }
    /**
     * Both time-outs default to 5000 ms and are exposed as Long through timeout and
     * getFirstBlockTimeoutMs.
     */
    @SerializedName("prepareTP2PTimeOut")
    private val prepareTP2PTimeOut = 5000
    @SerializedName("taskTimeOut")
    private val taskTimeOut = 5000

    /** A P2P task's time-out in ms. */
    val timeout: Long
        get() = taskTimeOut.toLong()

    /** How long the player waits for the P2P proxy's first block, in ms. */
    fun getFirstBlockTimeoutMs(): Long = prepareTP2PTimeOut.toLong()
    val enableSendDataLimit: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[297].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 47180)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return enableSendDataLimitValue
        }
    @SerializedName("bufferPacketDurationMS")
    private val playerBufferPacketDurationMs = 6000L
    var maxCacheSizeMB: Long
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[296].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 47175)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Long
                }
            }
            return maxCacheSizeMBValue
        }
        set(value) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[296].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 47176).isSupported
            ) {
                return
            }
            maxCacheSizeMBValue = value
        }
    /**
     * Backs emergencyTime and defaults to 20.
     */
    @SerializedName("emergencyTime")
    private val emergencyTimeValue = 20

    /**
     * The JSON key enableSpeedLimit feeds the enableSendDataLimit getter and defaults to 100.
     */
    @SerializedName("enableSpeedLimit")
    private val enableSendDataLimitValue= 100
}
