/*
 * Tracks, per network type, whether QUIC IPs must be tested first, and refuses QUIC for every
 * domain while the current network type is flagged. The wifi and mobile flags are persisted
 * through CycloneSPDelegate under keys that end in the app id. They are copied into
 * needTestByNetType when the object initializes. onRequestResult sets a flag on the first counted
 * failure of an IP_FROM_LOCAL_DNS address. Outside the proxy gate, isBlocked, isAllowed and
 * addNetworkDomainAndIp do nothing.
 */
package com.lordaren.cyclone.adapter.xquic.qmhttpdns

import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.cache.CycloneSPDelegate
import java.util.concurrent.atomic.AtomicInteger

object LocalDnsBlackStrategy : QuicDnsStrategy {

    /**
     * These three strings are the only values getNetworkType returns; the wifi and mobile ones
     * also serve as keys of needTestByNetType.
     */
    private val netTypeNone = "nonet"
    private val netTypeMobile = "mobile"
    private val netTypeWifi = "wifi"
    /**
     * Rises on counted failures and falls on successes. It is only logged and zeroed, and never
     * decides whether a flag is set.
     */
    private val failCount = AtomicInteger(0)
    private val failThreshold = 5
    private var networkFlags = HashMap<String, Boolean>()
    /**
     * In-memory copy of the persisted flags. A missing key reads as false.
     */
    private var needTestByNetType = HashMap<String, Boolean>()
    private var isDefaultOff = !Cyclone.controller.quicConfig.isQuicAllowed()
    /**
     * When nothing is stored, the value reads as 0 if QUIC is not allowed and 1 otherwise. For
     * example, with QUIC allowed and nothing stored, the flag reads 1, so wifi starts out needing
     * a test and isEnabled refuses it.
     */
    private val needTestWifiSp = CycloneSPDelegate("needTestQuicIpInWifi${Cyclone.adapter.quicAdapter.initConfig.appId ?: ""}",if (isDefaultOff) 0 else 1)
    private val needTestMobileSp = CycloneSPDelegate("needTestQuicIpInMobile${Cyclone.adapter.quicAdapter.initConfig.appId ?: ""}",if (isDefaultOff) 0 else 1)
    /**
     * Object initializers run top to bottom, so the delegates above must exist before this block
     * reads the flags through the properties below.
     */
    init {
        needTestByNetType["wifi"] = needTestQuicIpInWifi == 1
        needTestByNetType["mobile"] = needTestQuicIpInMobile == 1
        val networkType = getNetworkType()
        CycloneLog.info("LocalDnsBlackStrategy","init = true networkType=$networkType needTestQuicIpInWifi=${needTestByNetType["wifi"]} needTestQuicIpInMobile=${needTestByNetType["mobile"]}")
    }

    /**
     * Has no backing field: every read and write goes to needTestMobileSp, passing this property
     * as the delegate's KProperty.
     */
    private var needTestQuicIpInMobile: Int
        get() {
            // Every accessor and method here opens with the same switches7 bit test. A set bit
            // hands the call to SwordProxy, whose result replaces the body when it reports
            // isSupported.
            SwordSwitches.switches7?.get(714).takeIf { ((it?.toInt() ?: 0) shr 5) and 0x1 > 0 }?.let {
                val result = SwordProxy.proxyOneArg(null, this, 72918)
                if (result.isSupported) return result.result as Int
            }
            return needTestMobileSp.getValue(this, this::needTestQuicIpInMobile)
        }
        set(value) {
            SwordSwitches.switches7?.get(714).takeIf { ((it?.toInt() ?: 0) shr 7) and 0x1 > 0 }?.let {
                if (SwordProxy.proxyOneArg(value, this, 72920).isSupported) return
            }
            needTestMobileSp.setValue(this, this::needTestQuicIpInMobile, value)
        }

    private var needTestQuicIpInWifi: Int
        get() {
            SwordSwitches.switches7?.get(713).takeIf { ((it?.toInt() ?: 0) shr 7) and 0x1 > 0 }?.let {
                val result = SwordProxy.proxyOneArg(null, this, 72912)
                if (result.isSupported) return result.result as Int
            }
            return needTestWifiSp.getValue(this, this::needTestQuicIpInWifi)
        }
        set(value) {
            SwordSwitches.switches7?.get(714).takeIf { ((it?.toInt() ?: 0) shr 1) and 0x1 > 0 }?.let {
                if (SwordProxy.proxyOneArg(value, this, 72914).isSupported) return
            }
            needTestWifiSp.setValue(this, this::needTestQuicIpInWifi, value)
        }

    private fun getNetworkType(): String {
        SwordSwitches.switches7?.get(718).takeIf { ((it?.toInt() ?: 0) shr 7) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyOneArg(null, this, 72952)
            if (result.isSupported) return result.result as String
        }
        val networkType = NetworkStatusManager.getInstance().networkType
        // Any value other than 1000 and 1030 counts as mobile, so every connected state maps onto
        // one of the two stored flags.
        return when (networkType) {
            1000 -> netTypeNone
            1030 -> netTypeWifi
            else -> netTypeMobile
        }
    }
    /**
     * Outside the gate this is false for any domain and ip. Together with isAllowed, this means
     * HttpDnsSource never drops an IP or clears a domain on failure when it uses this strategy.
     */
    override fun isBlocked(domain: String, ip: String): Boolean {
        SwordSwitches.switches7?.get(719).takeIf { ((it?.toInt() ?: 0) shr 0) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(domain, ip), this, 72953)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    override fun isAllowed(domain: String, ip: String): Boolean {
        SwordSwitches.switches7?.get(719).takeIf { ((it?.toInt() ?: 0) shr 2) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(domain, ip), this, 72955)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    fun needTestOnCurrentNetwork(): Boolean {
        SwordSwitches.switches7?.get(715).takeIf { ((it?.toInt() ?: 0) shr 3) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyOneArg(null, this, 72924)
            if (result.isSupported) return result.result as Boolean
        }
        // With no network there is no need to test. Otherwise the wifi or mobile flag decides.
        val networkType = getNetworkType()
        if (networkType == netTypeNone) {
            return false
        }
        return needTestByNetType[networkType] == true
    }

    /**
     * ip is not consulted. While the current network needs testing, every IP is refused. Otherwise
     * the adapter's per-host QUIC setting for domain decides.
     */
    override fun isEnabled(domain: String, ip: String): Boolean {
        SwordSwitches.switches7?.get(715).takeIf { ((it?.toInt() ?: 0) shr 1) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(domain, ip), this, 72922)
            if (result.isSupported) return result.result as Boolean
        }
        if (needTestOnCurrentNetwork()) {
            return false
        }
        return Cyclone.adapter.quicAdapter.isHostQuicEnabled(domain)
    }

    override fun onRequestResult(
        resultCode: Int,
        requestTimeInfo: RequestTimeInfo?,
        domain: String,
        ip: String,
        netName: String?,
        needTestQuicIp: Boolean,
        quicReqIpFrom: String
    ) {
        SwordSwitches.switches7?.get(716).takeIf { ((it?.toInt() ?: 0) shr 3) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    resultCode,
                    requestTimeInfo,
                    domain,
                    ip,
                    netName,
                    needTestQuicIp,
                    quicReqIpFrom
                ), this, 72932
            )
            if (result.isSupported) return
        }
        // Results that arrive with no network change nothing, not even the counter.
        val networkType = getNetworkType()
        val curNetTypeNoNet = networkType == netTypeNone
        if (curNetTypeNoNet) {
            return
        }
        if (needTestQuicIp){
            // A success only lowers the counter; it never clears a flag.
            if(resultCode == 0){
                failCount.decrementAndGet()
                return
            }
            //这两种结果不计入失败
            if(resultCode == 4 || resultCode == 1){
                return
            }
            // Any other nonzero code is a counted failure. A single one from IP_FROM_LOCAL_DNS is
            // enough to flag the network type. For example, code 2 on wifi sets the wifi entry and
            // stores 1.
            var count = failCount.incrementAndGet()
            if (quicReqIpFrom == "IP_FROM_LOCAL_DNS") {
                if (needTestByNetType[networkType] != true){
                    CycloneLog.info("LocalDnsBlackStrategy","needTestQuicIp = true networkType=$networkType mFailNum=$count")
                    needTestByNetType[networkType] = true
                    // networkType can only be wifi or mobile here, because no-network returned
                    // earlier.
                    if(networkType == netTypeWifi){
                        needTestQuicIpInWifi = 1
                    }else{
                        needTestQuicIpInMobile = 1
                    }
                }
            }
        }

    }

    /**
     * Only the counter is zeroed. Flags already set in memory and in storage stay set, so a
     * flagged network keeps refusing QUIC.
     */
    override fun reset() {
        SwordSwitches.switches7?.get(719).takeIf { ((it?.toInt() ?: 0) shr 5) and 0x1 > 0 }?.let {
            if (SwordProxy.proxyOneArg(null, this, 72958).isSupported) return
        }
        failCount.getAndSet(0)
    }

    /**
     * Outside the gate the body is empty and function is never called, so
     * HttpDnsSource.saveQuicReqIp stores nothing with this strategy.
     */
    override fun addNetworkDomainAndIp(
        domain: String,
        ip: String,
        userIp: String,
        isUsingQuic: Boolean,
        function: () -> Unit,
    ) {
        SwordSwitches.switches7?.get(716).takeIf { ((it?.toInt() ?: 0) shr 1) and 0x1 > 0 }?.let {
            val result = SwordProxy.proxyMoreArgs(arrayOf(domain, ip, userIp, isUsingQuic, function), this, 72930)
            if (result.isSupported) return
        }
    }
}
