/*
 * Keeps a scored list of IP addresses for each domain on the current network and picks one for
 * each request. Lookups go through best, which filters the scheduler's candidates by the
 * configured IP family. On a miss it waits, under a 500 ms withTimeoutOrNull, for a resolver whose
 * answers come back through putResult into setIp. Request outcomes return through feedBack, which
 * adjusts an IP's score and now and then persists the scheduler. Network changes call reset, which
 * on a new net id saves the old scheduler, swaps in a fresh one and reloads the cache for the new
 * network; lock serializes that swap and the first cache read.
 */
package com.tencent.qqmusicplayerprocess.network.dns

import android.text.TextUtils
import com.tencent.qqmusic.module.common.functions.Predicate
import com.tencent.qqmusic.module.common.network.NetworkChangeFullInterface
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.network.ip.IPValidator
import com.tencent.qqmusic.module.common.network.schedule.DnsScheduler
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.module.common.url.HostUtil
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolver
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResultConsumer
import com.tencent.qqmusicplayerprocess.network.util.SocketConnectTest
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.protocol.DetectV4UserIp
import com.lordaren.music.qmhttpdns.strategy.DefaultDnsStrategy
import com.lordaren.music.qmhttpdns.strategy.DnsSourceStrategy
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

object CgiDnsManager : NetworkChangeFullInterface, DnsResultConsumer {

    private const val TAG = "CgiDnsManager"
    /**
     * isErrorInfo uses a strict comparison, so a score of exactly -5 is not an error, while -6 is.
     */
    private const val ERROR_IP_SCORE = -5

    /**
     * Held around cache.read and the replacement of scheduler and currentNetId, so the first load
     * in init and a reset never interleave.
     */
    private val lock = Any()
    private val factory = DomainInfoFactory()
    private val cache = DnsCache()
    private val threadPool = Cyclone.async.ioPool()

    /**
     * Replaced as a whole on reset and never swapped in place, so readers keep whichever instance
     * they loaded; best reads it again after resolving, so it may see a newer instance.
     */
    @Volatile
    internal var scheduler: DnsScheduler
    @Volatile
    private var currentNetId: String
    /**
     * Written only by tryAutoCache, which runs on whatever thread calls feedBack.
     */
    private var lastAutoCacheTime: Long
    /**
     * Until the socket probe in updateIPSupportStatus finishes, IPv4 is assumed to work and IPv6
     * is not.
     */
    private val isSupportIpV6 = AtomicBoolean(false)
    private val isSupportIpV4 = AtomicBoolean(true)

    private val isV4Domain = Predicate<DomainInfo> {
        HostUtil.isIpv4Address(it.domain)
    }
    private val isV6Domain = Predicate<DomainInfo> {
        HostUtil.isIpv6Address(it.domain)
    }
    /**
     * Maps feedback state codes to a score delta: 0, 1 and 4 take the success value, 2 the failure
     * value and 3 the timeout value; feedBack uses 0 for any other code.
     */
    private val diffStateMap: HashMap<Int, Int>

    var dnsSourceStrategy: DnsSourceStrategy = DefaultDnsStrategy()

    init {
        val config = Cyclone.config.musicDnsConfig
        val s = config.diffSuccess
        val f = config.diffFail
        val t = config.diffTimeout
        CycloneLog.logger.info(TAG, "[diffStateMap] s:$s f:$f t:$t")
        diffStateMap = hashMapOf(
                0 to s,
                1 to s,
                4 to s,
                2 to f,
                3 to t
        )

        scheduler = DnsScheduler()
        currentNetId = NetworkStatusManager.getInstance().getNetId()
        lastAutoCacheTime = System.currentTimeMillis()

        NetworkStatusManager.getInstance().register(this)
        // The cache read runs under lock off the calling thread; clearing overdue entries and
        // probing IP support then run outside the lock.
        threadPool.submit {
            synchronized(lock) {
                cache.read(currentNetId)
                CycloneLog.logger.info(TAG, "[init] fetch sp finish")
            }
            cache.clearOverdueMap()
            updateIPSupportStatus()
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private val IPFilter : Predicate<DomainInfo>? get() {
        var ipFilter: Predicate<DomainInfo>? = null
        when {
            Cyclone.controller.commonConfig.onlyUseIpv4() -> {
                if(Cyclone.status.isDeviceSupportIpV4()) ipFilter = isV4Domain
            }
            Cyclone.controller.commonConfig.onlyUseIpv6() -> when {
                Cyclone.status.isDeviceSupportIpV6() -> ipFilter = isV6Domain
                Cyclone.status.isIpV4Enabled -> ipFilter = isV4Domain
            }
        }
        return ipFilter
    }

    @JvmStatic
    fun replaceDomain(url: String, domain: String?): String {
        if (domain == null) {
            return url
        }
        val host = UrlUtil.extractHost(url)
        // IPv6 literals are bracketed so that the result is a valid URL host. Only the first
        // occurrence of the host string in the url, the host itself, is replaced.
        val fit = HostUtil.wrapIpv6Host(domain)
        return url.replaceFirst(host, fit)
    }

    /**
     * Always resets the support flags and probes again. The scheduler is replaced only on a device
     * change or a new net id, and saveCache runs first so the old scheduler is saved under the old
     * currentNetId, because saveCache captures both before they change.
     */
    private fun resetInner(deviceChange: Boolean, save: Boolean) = synchronized(lock) {
        val netId = NetworkStatusManager.getInstance().getNetId()
        isSupportIpV4.set(true)
        isSupportIpV6.set(false)
        DetectV4UserIp().run()
        if (deviceChange || !TextUtils.equals(netId, currentNetId)) {
            if (save) saveCache()

            scheduler = DnsScheduler()
            currentNetId = netId
            factory.clear()
            cache.read(currentNetId)
            CycloneLog.logger.debug(TAG, "[reset] after cache.read:$scheduler")
        }
        updateIPSupportStatus()
    }

    private fun tryAutoCache(){
        val now = System.currentTimeMillis()
        // Saves at most once per short-cache window: with a 60000 ms window and a save at t,
        // feedback at t+30000 does not save, but feedback at t+60001 does and restarts the window.
        if(now - lastAutoCacheTime > Cyclone.controller.httpDns.getShortCacheMillis()){
            CycloneLog.logger.info(TAG, "[tryAutoCache]")
            lastAutoCacheTime = now
            saveCache()
        }
    }

    private fun updateIPSupportStatus() {
        // Probes TCP port 443 on the configured IPv4 and IPv6 DNS hosts. The connect timeout comes
        // from the current network type and falls back to 5000 ms. Any exception is swallowed, so
        // both flags keep their earlier values.
        Cyclone.async.networkPool().submit {
            try {
                val netId = NetworkStatusManager.getInstance().getNetworkType()
                val connectTimeout = Cyclone.controller.timeout.getTimeoutForType(netId)?.connectTimeout ?: 5 * 1000
                val v4 = SocketConnectTest.canConnect(Cyclone.config.ipv4Dns, 443, connectTimeout)
                val v6 = SocketConnectTest.canConnect(Cyclone.config.ipv6Dns, 443, connectTimeout)
                CycloneLog.statusLogger.info(TAG, "[updateIPSupportStatus] supportV4 $v4 , supportV6 $v6")
                isSupportIpV6.set(v6)
                isSupportIpV4.set(v4)
                DetectV4UserIp().run()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Returns null when the resolver fails or the 500 ms timeout expires; the caller's thread is
     * blocked for that whole wait.
     */
    fun best(domain: String): DomainInfo? {
        val ipFilter = IPFilter
        val best = best(scheduler, domain, ipFilter)
        if (best == null) {
            return runBlocking(Dispatchers.IO) {
                withTimeoutOrNull(500) {
                    var result : DomainInfo? = null
                    try {
                        val resolver = DnsResolver(domain, dnsSourceStrategy.resolveSources(), this@CgiDnsManager, Cyclone.controller.httpDns.getResolverContext())
                        resolver.startResolve()
                        // The resolver delivers its answers through putResult, which stores them
                        // in the scheduler, so the same lookup is repeated here.
                        result = best(scheduler, domain, ipFilter)
                    } catch (e: Throwable) { }
                    result
                }
            }
        }
        return best
    }

    fun bestByUrl(url: String): DomainInfo? {
        val host = UrlUtil.extractHost(url)
        return best(host)
    }

    fun clearCache() {
        clearCache(false, true)
    }

    fun deviceSupportIpV4(): Boolean = isSupportIpV4.get()

    fun deviceSupportIpV6(): Boolean = isSupportIpV6.get()

    /**
     * Ignores a null, empty or invalid ip. The score uses the TCP and TLS durations when timing is
     * given; if reading them throws, it is computed again with zero durations. The delta and score
     * are applied to every domain entry the scheduler holds for that ip.
     */
    fun feedBack(state: Int, time: RequestTimeInfo?, ip: String?) {
        if (ip.isNullOrEmpty() || !IPValidator.getInstance().isValid(ip)) {
            CycloneLog.logger.debug(TAG, "[feedBack] isInValid IP $ip")
            return
        }
        val diff = diffStateMap[state] ?: 0
        var score: Int
        try {
            score = if (time != null) {
                Cyclone.controller.dnsPriority.calcPriority(ip, time.tcpDuration(), time.tlsDuration(), state)
            } else {
                Cyclone.controller.dnsPriority.calcPriority(ip, 0, 0, state)
            }
        } catch (e: Exception) {
            CycloneLog.logger.debug(TAG, "[feedBack] exception $e")
            score = Cyclone.controller.dnsPriority.calcPriority(ip, 0, 0, state)
        }
        scheduler.updateDomain(ip, diff, score)
        CycloneLog.logger.debug(TAG, "[feedBack] $ip $state $diff $score")
        tryAutoCache()
    }

    fun feedBackByIP(state: Int, time: RequestTimeInfo?, url: String?, ip: String?) {
        CycloneLog.logger.debug(TAG, "[feedBack] url $url, IP: $ip")
        // Only IP literals are passed on; a bracketed IPv6 host has its brackets stripped so it
        // matches the validated, unbracketed form that feedBack checks.
        if (HostUtil.isIpAddress(ip)) {
            var result = ip
            if (HostUtil.isIpv6Address(result)) {
                result = HostUtil.stripIpv6Brackets(result)
            }
            feedBack(state, time, result)
            return
        }
        CycloneLog.logger.debug(TAG, "[feedBack]  $ip no ip or empty, return")
    }

    /**
     * Returns an empty string for an invalid ip or one the factory does not know.
     */
    fun getArea(ip: String?): String {
        if (ip.isNullOrEmpty() || !IPValidator.getInstance().isValid(ip)) {
            return ""
        }
        val info = factory.get(ip) ?: return ""
        return info.area
    }

    fun isErrorInfo(ipInfo: DomainInfo): Boolean {
        return ipInfo.score < ERROR_IP_SCORE
    }

    override fun onConnectMobile() {
        CycloneLog.logger.debug(TAG, "onConnectMobile")
        reset(deviceChange = false, save = true, async = true)
    }

    override fun onConnectWiFi() {
        CycloneLog.logger.debug(TAG, "onConnectWiFi")
        reset(deviceChange = false, save = true, async = true)
    }

    override fun putErrorMsg(sourceTAG: String, domain: String, message: String?, lookupTime: Long, method: Int) {
        CycloneLog.logger.info(TAG, "[resolver] error, domain is $domain")
    }

    /**
     * Returns true only when at least one address passes validation. Each valid address is stored,
     * tagged with its source, with isFromCache and needAdapter both false; invalid ones are
     * silently dropped.
     */
    override fun putResult(sourceTAG: String, domain: String, ips: List<String>?, lookupTime: Long, inet6: Int): Boolean {
        if (sourceTAG.isEmpty()) {
            CycloneLog.logger.error(TAG, "sourceTAG must not empty")
            return false
        }
        CycloneLog.logger.info(TAG, "[resolver] putResult, now source:$sourceTAG, domain $domain")
        if (ips.isNullOrEmpty()) {
            return false
        }
        val validate = ArrayList<String>()
        for (ip in ips) {
            if (!IPValidator.getInstance().isValid(ip)) {
                continue
            }
            validate.add(ip)
        }
        if (validate.isEmpty()) {
            CycloneLog.logger.info(TAG, "[resolver] no validate ip")
            return false
        }
        for (ip in validate) {
            val info = DomainInfo(ip).setSource(sourceTAG)
            setIp(domain, info, false, false)
        }
        return true
    }

    fun reset() {
        reset(deviceChange = false, save = true, async = true)
    }

    /**
     * Takes netId and scheduler before submitting, so the background write keeps them paired even
     * if a reset swaps them in the meantime.
     */
    fun saveCache() {
        val netId = currentNetId
        val scheduler = scheduler
        threadPool.submit { cache.cache(netId, scheduler) }
    }

    fun setArea(ip: String?, area: String?) {
        if (ip == null || area == null || !IPValidator.getInstance().isValid(ip)) {
            return
        }
        val info = factory.get(ip) ?: return
        // An unchanged area returns early, so nothing is logged.
        if (TextUtils.equals(info.area, area)) {
            return
        }
        CycloneLog.logger.info(TAG, "[setArea] $ip to $area")
        info.area = area
    }

    fun setIp(domain: String?, domainInfo: DomainInfo) {
        setIp(domain, domainInfo, isFromCache = false, needAdapter = true)
    }

    fun setIp(domain: String?, domainInfo: DomainInfo, isFromCache: Boolean) {
        setIp(domain, domainInfo, isFromCache, needAdapter = true)
    }

    override fun toString(): String = scheduler.toString()

    fun clearCache(clearSp: Boolean) {
        clearCache(clearSp, true)
    }

    fun reset(deviceChange: Boolean) {
        reset(deviceChange, save = true, async = true)
    }

    fun reset(deviceChange: Boolean, save: Boolean) {
        reset(deviceChange, save, async = true)
    }

    /**
     * Returns the first candidate, in scheduler order, that passes the filter. With a null filter
     * it returns the first entry; with a filter and no match it returns null even when other
     * candidates exist.
     */
    internal fun best(scheduler: DnsScheduler, domain: String, ipFilter: Predicate<DomainInfo>?): DomainInfo? {
        val schedule = scheduler.getScheduler(domain)
        schedule?.domainInfos?.forEach { info ->
            if (ipFilter?.apply(info) == true) {
                return info
            }
        }
        if (ipFilter == null) {
            return scheduler.getScheduler(domain)?.first()
        }
        return null
    }

    /**
     * Clears the persisted cache, then forces a reset as a device change. clearSp true skips
     * saving the old scheduler, which would otherwise write back what was just cleared. The save
     * argument is passed on as async.
     */
    fun clearCache(clearSp: Boolean, save: Boolean) {
        CycloneLog.logger.info(TAG, "[clearCache] start")
        cache.clearAll()
        reset(deviceChange = true, save = !clearSp, async = save)
    }

    fun reset(deviceChange: Boolean, save: Boolean, async: Boolean) {
        // Cleared at once on the caller's thread, before the possibly asynchronous resetInner
        // runs.
        isSupportIpV6.set(false)
        if (async) {
            threadPool.submit { resetInner(deviceChange, save) }
        } else {
            resetInner(deviceChange, save)
        }
    }

    /**
     * Stores nothing unless the domain is non-null and the address is a valid IP. The factory's
     * match result, not domainInfo itself, replaces the entry for that domain in the current
     * scheduler.
     */
    fun setIp(domain: String?, domainInfo: DomainInfo, isFromCache: Boolean, needAdapter: Boolean) {
        if (domain == null || TextUtils.isEmpty(domainInfo.domain)) {
            return
        }
        if (!IPValidator.getInstance().isValid(domainInfo.domain)) {
            return
        }
        val adapted = factory.match(domainInfo, isFromCache, needAdapter)
        scheduler.replaceDomainInfo(domain, adapted)
        CycloneLog.logger.debug(TAG, "[setIp] isFromCache:$isFromCache")
        CycloneLog.logger.info(TAG, "[setIp] $domain to $adapted")
    }

    override fun onDisconnect() {
        // Nothing to do when the network goes away
    }

    override fun onNetworkWillChange() {
        // Nothing to do before the network changes
    }
}
