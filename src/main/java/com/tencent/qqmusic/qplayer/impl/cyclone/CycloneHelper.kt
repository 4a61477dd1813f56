/*
 * Sets up the Cyclone networking library once per process and offers a blocking JSON request path
 * built on it. init copies endpoints, controllers, adapters and thread pools from an
 * IInitNetworkApi into Cyclone, installs a QUIC adapter when allowed, then sets the initialized
 * flag and flushes runnables that doAfterInit queued earlier. request turns a path and
 * NetworkParamsBuilder into RequestArgs and sends them, then waits on a latch until onResponse
 * fills shared holders or the wait times out. updateConfig parses a remote JSON config that the
 * DNS, IP-family, retry and QUIC callbacks read on each call, and each request outcome feeds a
 * two-minute history of network status. Nearly every method first checks a SwordSwitches bit and,
 * when SwordProxy reports support, returns the proxy's result instead of running its body.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import android.content.Context
import android.os.Build
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.component.log.Logger
import com.tencent.qqmusic.module.common.CMLog
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.network.ip.IPValidator
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.openapisdk.business_common.network.IInitNetworkApi
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.network.NetworkException
import com.tencent.qqmusic.openapisdk.core.network.NetworkParamsBuilder
import com.tencent.qqmusic.openapisdk.core.network.NetworkTimeoutConfig
import com.tencent.qqmusic.openapisdk.core.thread.ExecutorImpl
import com.tencent.qqmusic.openapisdk.core.thread.IOExcutorImpl
import com.tencent.qqmusic.openapisdk.core.thread.ThreadPool
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.dns.resolver.DnsResolverContext
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper
import com.tencent.qqmusic.qplayer.impl.report.QuicReporter
import com.tencent.qqmusic.xquic.log.IXQuicExceptionHandler
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.TempLogForGray
import com.lordaren.cyclone.adapter.xquic.XQuicAdapter
import com.lordaren.cyclone.adapter.xquic.XQuicAdapterReporter
import com.lordaren.cyclone.builder.IDeviceInfo
import com.lordaren.cyclone.builder.adapter.domain.DomainSwitcher
import com.lordaren.cyclone.builder.controller.CommonConfigController
import com.lordaren.cyclone.builder.controller.DnsPriorityController
import com.lordaren.cyclone.builder.controller.HttpDnsController
import com.lordaren.cyclone.builder.controller.QuicConfigController
import com.lordaren.cyclone.domain.DomainSwitchItem
import com.lordaren.cyclone.statics.QuicReportInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

object CycloneHelper {
    private const val TAG = "CycloneHelper"

    /**
     * Set to true only by activeInitJob at the end of init. After that, init returns early and
     * doAfterInit runs tasks at once instead of queueing them.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Claimed with compareAndSet in initQuic, so the QUIC adapter is built at most once. The flag
     * stays set even if that setup throws, so a later call does not retry.
     */
    private val quicInitialized = AtomicBoolean(false)
    /**
     * Guarded by its own lock. doAfterInit adds to it on the caller's thread, and the UI
     * coroutine in activeInitJob reads and then clears it.
     */
    private val pendingTasks = ArrayList<Runnable>()

    /**
     * Resolved on the first getNetworkApi call and kept for the process. Global's API is used when
     * it is non-null, otherwise DefaultInitNetworkApi.
     */
    private val initNetworkApi: IInitNetworkApi by lazy {
        // When this bit of switches5 is set and SwordProxy reports the call as supported, the
        // proxy's result is used and the normal body is skipped. The same guard shape repeats at
        // the top of almost every method and callback below.
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46113
            )
            if (proxyResult.isSupported) {
                return@lazy proxyResult.result as IInitNetworkApi
            }
        }
        Global.getInitNetworkApi() ?: DefaultInitNetworkApi()
    }

    /**
     * Null until updateConfig receives non-null JSON, and replaced as a whole on each such call.
     * While it is null, every reader falls back to its own default: super values, false, or true
     * for HTTP DNS.
     */
    internal var remoteConfig: NetworkRemoteConfig? = null
    /**
     * Stored by init. When it is null, setTimeout and requestSync use a 40 s call timeout and a 10
     * s connect timeout.
     */
    private var timeoutConfig: NetworkTimeoutConfig? = null
    /**
     * shouldUseQuic needs both flags. quicEnable is recomputed by checkQuicEnable on every
     * updateConfig; quicReady turns true only after the tquic callback's warmUp succeeds.
     */
    private var quicEnable = false
    private var quicReady = false
    /**
     * Keys are epoch seconds and values are "code,requestTime,tcpTime". The map is read and
     * written only inside synchronized blocks on itself.
     */
    private val networkStatusHistory = mutableMapOf<Long, String>()
    /**
     * Epoch second of the last stored sample, used for the 10 s throttle in saveNetworkStatus. It
     * is only touched under the history lock.
     */
    private var lastStatusSaveTime = 0L

    /**
     * Takes a time-sorted snapshot under the lock and builds the string outside it. For example,
     * entries 110→"0,95,-1" and 100→"0,80,20" give "100,0,80,20;110,0,95,-1;". An empty history
     * gives "".
     */
    fun getNetworkStatusHistoryReportStr(): String {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![188].toInt() shr 2 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46307
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // 对时间排序
        val stats = synchronized(networkStatusHistory) { networkStatusHistory.entries.sortedBy { it.key } }
        if (stats.isEmpty()) {
            MLog.d(TAG, "Network status history is empty")
            return ""
        } else {
            // Concatenating in a loop is cheap here: pruning keeps only the last 120 s and the
            // throttle allows one sample per 10 s, so there are about 13 entries at most.
            var result = ""
            for ((time, status) in stats) {
                result += "$time,$status;"
            }
            return result
        }
    }

    @JvmStatic
    fun doAfterInit(runnable: CycloneRunnable) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![175].toInt() shr 6 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                runnable,
                null,
                46207
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        // The check and the add happen under the same lock that the flush takes, so a queued task
        // is always seen by the flush.
        val queued = synchronized(pendingTasks) {
            !initialized.get() && pendingTasks.add(runnable)
        }
        // Not queued means init had already finished, so the task runs synchronously on the
        // caller's thread. A task run this way can finish before earlier queued tasks, which still
        // wait for the UI coroutine.
        if (!queued) {
            MLog.i(TAG, "[doAfter] hasInit=true ${runnable.tag()}")
            runnable.run()
        } else {
            MLog.i(TAG, "[doAfter] hasInit=false ${runnable.tag()}")
        }
    }

    /**
     * Calls made after init has completed return early. The order below matters: logging, APN and
     * the network checker are set up first, then Cyclone's config, controllers, adapters and
     * pools, then QUIC, and only then is initialization marked done.
     */
    fun init(
        context: Context,
        timeoutConfig: NetworkTimeoutConfig?,
        networkChecker: INetworkCheckInterface? = null,
        provider: IBizPlayerProvider? = null
    ) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![172].toInt() shr 1 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, timeoutConfig, networkChecker, provider),
                this,
                46178
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        if (initialized.get()) {
            MLog.d(TAG, "CycloneHelper already init")
            return
        }
        MLog.d(TAG, "init start")
        val api = getNetworkApi()
        MLog.d(TAG, "init start, networkChecker: $networkChecker, baseUrl: ${api.baseUrl}")
        // Gives the common module its application context before setNetworkChecker installs a
        // checker into NetworkStatusManager from the same module.
        com.tencent.qqmusic.module.common.Global.setAppContext(context)
        setCommonLogProxy()
        ApnManager.init(context)
        setNetworkChecker(networkChecker)
        this.timeoutConfig = timeoutConfig
        Cyclone.environment = api.cycloneEnvironment

        val config = Cyclone.config
        // Endpoint and module request settings are read from the API once, here. The callbacks
        // installed below instead read the API or the remote config on every call.
        config.musicuCgi = api.primaryCgi
        config.musicsCgi = api.legacyCgi
        config.musicwCgi = api.backupCgi
        config.cgiList = api.cgiList
        config.moduleRequests = api.moduleRequests
        // Each getter reads DeviceInfoManager or Build when Cyclone calls it, not once at init.
        config.deviceInfo = object : IDeviceInfo {
            override fun getDeviceId(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46081)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return DeviceInfoManager.getDeviceId()
            }

            override fun getQimei(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 4 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46085)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return DeviceInfoManager.q36
            }

            override fun getAndroidId(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 1 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46082)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return DeviceInfoManager.androidId
            }

            override fun getDeviceModel(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 3 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46084)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                return DeviceInfoManager.model
            }

            override fun getImei(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![159].toInt() shr 7 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46080)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                // No IMEI is supplied: the result is the empty string unless the proxy answers.
                return ""
            }

            override fun getOsVersion(): String {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![159].toInt() shr 6 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46079)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as String
                    }
                }
                // The elvis keeps the non-null String return even if RELEASE comes back null
                // through the platform type.
                return Build.VERSION.RELEASE ?: ""
            }
        }

        val controller = Cyclone.controller
        controller.commonHeaders = api.commonHeadersController
        controller.commonParams = api.commonParamsController
        controller.reqBlock = api.reqBlockController
        controller.cid = api.cidController
        controller.retry = api.retryController
        controller.urlConvert = api.urlConvertController
        controller.httpProxy = api.httpProxyController
        controller.report = api.reportController
        // Every callback here reads getRemoteConfig when called, so a later updateConfig takes
        // effect without calling init again.
        controller.httpDns = object : HttpDnsController {
            override fun getLongCacheMillis(): Long {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![161].toInt() shr 3 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46092)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long
                    }
                }
                // dnsCacheTime is counted in days; for example, 3 gives 259,200,000 ms. When the
                // config or field is missing, the library default from super applies.
                getRemoteConfig()?.dnsConfig?.dnsCacheTime?.let {
                    return TimeUnit.DAYS.toMillis(it.toLong())
                }
                return super.getLongCacheMillis()
            }

            override fun getShortCacheMillis(): Long {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 7 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46088)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long
                    }
                }
                // dnsAutoCacheInterval is counted in minutes; for example, 5 gives 300,000 ms.
                getRemoteConfig()?.dnsConfig?.dnsAutoCacheInterval?.let {
                    return TimeUnit.MINUTES.toMillis(it.toLong())
                }
                return super.getShortCacheMillis()
            }

            override fun getResolverContext(): DnsResolverContext {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 6 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46087)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as DnsResolverContext
                    }
                }
                return getNetworkApi().dnsResolverContext
            }

            override fun shouldUseHttpDns(req: Request): Boolean {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![160].toInt() shr 5 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(req, this, 46086)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                // The first non-null value wins: the Global override, then the remote config, then
                // true. With Global null and needHttpDns=false in the config, the result is false.
                return Global.getNeedHttpDns() ?: getRemoteConfig()?.dnsConfig?.needHttpDns ?: true
            }
        }
        // maxTcpCost and maxTlsCost are passed through as-is. Absent values fall back to the
        // DnsPriorityController defaults.
        controller.dnsPriority = object : DnsPriorityController() {
            override fun getTcpCostLimit(): Long {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![162].toInt() shr 2 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46099)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long
                    }
                }
                return getRemoteConfig()?.dnsConfig?.maxTcpCost ?: super.getTcpCostLimit()
            }

            override fun getTlsCostLimit(): Long {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![162].toInt() shr 4 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46101)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Long
                    }
                }
                return getRemoteConfig()?.dnsConfig?.maxTlsCost ?: super.getTlsCostLimit()
            }
        }
        controller.commonConfig = object : CommonConfigController {
            // Whether a request map may be sent is decided entirely by the network API's
            // isModuleAllowed.
            override fun checkRequestMap(requestMap: Map<String, ModuleRequestItem>): Boolean {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![163].toInt() shr 5 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(requestMap, this, 46110)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                return getNetworkApi().isModuleAllowed(requestMap)
            }

            override fun onlyUseIpv4(): Boolean {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![163].toInt() shr 1 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46106)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                // Both IP-family limits default to false when no remote ipConfig has been
                // received.
                return getRemoteConfig()?.ipConfig?.onlyUseIpv4 ?: false
            }

            override fun onlyUseIpv6(): Boolean {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![163].toInt() shr 3 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46108)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                return getRemoteConfig()?.ipConfig?.onlyUseIpv6 ?: false
            }
        }

        val adapter = Cyclone.adapter
        adapter.wnsAdapter = api.wnsAdapter
        adapter.merAdapter = api.merAdapter
        // Domain switch items are fetched from the network API on every call rather than cached
        // here.
        adapter.domain = object : DomainSwitcher {
            override fun getSwitchItems(): HashMap<String, DomainSwitchItem>? {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![163].toInt() shr 7 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 46112)
                    if (proxyResult.isSupported) {
                        @Suppress("UNCHECKED_CAST")
                        return proxyResult.result as HashMap<String, DomainSwitchItem>?
                    }
                }
                return getNetworkApi().domainSwitches
            }
        }

        val async = Cyclone.async
        // Each of the four pools gets its own PriorityThreadPool instance. Only the IO pool wraps
        // IOExcutorImpl; the compute, network and callback pools wrap ExecutorImpl.
        async.setComputePool(PriorityThreadPool(ExecutorImpl()))
        async.setIoPool(PriorityThreadPool(IOExcutorImpl()))
        async.setNetworkPool(PriorityThreadPool(ExecutorImpl()))
        async.setCallbackPool(PriorityThreadPool(ExecutorImpl()))
        Cyclone.monitor.trafficMonitor.add(CycloneTrafficMonitor())
        // Installs the QUIC controller and adapter before initialization is marked done. quicReady
        // is set later and asynchronously by the provider's tquic callback, so early requests do
        // not use QUIC.
        initQuic(context, provider)
        MLog.d(TAG, "init finish")
        activeInitJob()
    }

    /**
     * Marks the helper initialized and then flushes the doAfterInit queue on the UI scope.
     */
    private fun activeInitJob() {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![177].toInt() and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46217
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        // The flag is set before the flush. From this point doAfterInit runs tasks directly and
        // never queues them, so the copy taken below holds every task that was queued.
        initialized.set(true)
        AppScope.launchUI {
            if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![157].toInt() shr 5 and 0x1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null,
                    this,
                    46062
                )
                if (proxyResult.isSupported) {
                    return@launchUI
                }
            }

            // The queue is copied and cleared under the lock, and the tasks run outside it, so
            // arbitrary task code never runs while the lock is held.
            val tasks = synchronized(pendingTasks) {
                val copy = ArrayList(pendingTasks)
                pendingTasks.clear()
                copy
            }
            // Queued tasks run on the UI dispatcher in the order they were added.
            for (task in tasks) {
                task.run()
            }
        }
    }

    /**
     * Defers QUIC warm-up until the provider fires its "tquic" callback. With a null provider
     * nothing is registered and quicReady stays false.
     */
    private fun loadTquicSoAndInitQuic(context: Context, provider: IBizPlayerProvider?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![175].toInt() shr 1 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context,provider),
                this,
                46202
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        if (isQuicSupported()) {
            provider?.registerCallback("tquic") {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![165].toInt() shr 4 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(it,
                        this,
                        46125
                    )
                    if (proxyResult.isSupported) {
                        return@registerCallback
                    }
                }

                MLog.d(TAG, "loadTquicSoAndInitQuic(), suc")
                try {
                    // quicReady becomes true only if warmUp returns normally. On an exception it
                    // stays false, so shouldUseQuic keeps returning false.
                    Cyclone.adapter.quicAdapter.warmUp()
                    quicReady = true
                } catch (e: Exception) {
                    MethodCallLogger.logException(e,
                        "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper\$loadTquicSoAndInitQuic\$1", "invoke")
                    MLog.e(TAG, "loadTquicSoAndInitQuic(), err: $e")
                }
            }
        }
    }

    /**
     * Does nothing unless isQuicSupported holds. Otherwise it installs a QuicConfigController,
     * builds and assigns an XQuicAdapter, and registers the callback that warms it up.
     */
    private fun initQuic(context: Context, provider: IBizPlayerProvider?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![175].toInt() shr 3 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context,provider),
                this,
                46204
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        if (!isQuicSupported()) {
            return
        }

        // compareAndSet lets exactly one caller through to the setup below.
        if (quicInitialized.compareAndSet(false, true)) {
            MLog.d(TAG, "initQuic() enter")
            TempLogForGray.setEnable(false)
            // The controller is assigned before the adapter is created, and it reads quicReady,
            // quicEnable and remoteConfig at request time.
            Cyclone.controller.quicConfig = object : QuicConfigController {
                override fun isQuicEnabled(): Boolean {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 5 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null,
                            this,
                            46118
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as Boolean
                        }
                    }

                    return super.isQuicEnabled()
                }

                override fun isQuicAllowed(): Boolean {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 6 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null,
                            this,
                            46119
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as Boolean
                        }
                    }

                    return super.isQuicAllowed()
                }

                override fun shouldUseQuic(request: Request): Boolean {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 2 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(request,
                            this,
                            46115
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as Boolean
                        }
                    }

                    // All three checks must pass, in this order: QUIC is ready and enabled, the
                    // URL's host is in UrlConfig's QUIC host list, and the request's cmd is not on
                    // the remote disable list.
                    if (!quicReady || !quicEnable) {
                        return false
                    }
                    if (!UrlConfig.containsQuicHost(request.url)) {
                        return false
                    }
                    if (isCmdQuicDisabled(request)) {
                        return false
                    }
                    return true
                }

                override fun getQuicDomainOverride(domain: String): String? {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 3 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(domain,
                            this,
                            46116
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String?
                        }
                    }

                    // Override and fallback both come from UrlConfig.buildRpcUrl and differ only
                    // in the boolean passed (false here, true in getQuicFallbackDomain).
                    return UrlConfig.buildRpcUrl(domain, false)
                }

                override fun getQuicFallbackDomain(domain: String): String? {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 4 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(domain,
                            this,
                            46117
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String?
                        }
                    }

                    return UrlConfig.buildRpcUrl(domain, true)
                }

                override fun getCongestionAlgorithm(): String {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![164].toInt() shr 7 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null,
                            this,
                            46120
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }

                    return super.getCongestionAlgorithm()
                }
            }
            try {
                // The adapter is initialized and configured inside apply, and only then assigned.
                // If init or a setter throws, Cyclone.adapter.quicAdapter is not replaced,
                // loadTquicSoAndInitQuic is skipped, and the catch below logs the error.
                Cyclone.adapter.quicAdapter = XQuicAdapter().apply {
                    // 初始化XQuicAdapter
                    this.init(context)
                    // 设置quic异常回调
                    setExceptionHandler(object : IXQuicExceptionHandler {
                        override fun handleException(e: Throwable) {
                            if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![165].toInt() shr 2 and 0x1 > 0)
                            {
                                val proxyResult = SwordProxy.proxyOneArg(e,
                                    this
                                    ,
                                46123
                            )
                            if (proxyResult.isSupported) {
                                    return
                                }
                            }

                            MLog.e(TAG, "[xquic]IXQuicExceptionHandler handleException", e)
                        }
                    })
                    //设置quic上报信息
                    setReporter(object : XQuicAdapterReporter {
                        override fun report(info: QuicReportInfo) {
                            if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![165].toInt() shr 3 and 0x1 > 0)
                            {
                                val proxyResult = SwordProxy.proxyOneArg(info
                                    ,
                                this
                                ,
                                    46124
                                    )
                                if (proxyResult.isSupported) {
                                    return
                                }
                            }

                            QuicReporter.reportQuicRequest(info)
                        }
                    })
                    //设置so日志等级
                    setNativeLogLevel(-1)
                }

                // Registered only after the adapter is assigned, because the callback warms up
                // Cyclone.adapter.quicAdapter.
                loadTquicSoAndInitQuic(context, provider)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper", "initQuic")
                MLog.e(TAG, "initQuic err: $e")
            }
        }
    }

    /**
     * An empty or absent disable list disables nothing. Otherwise the result of getCmdByRequest
     * must equal a list entry exactly.
     */
    private fun isCmdQuicDisabled(request: Request): Boolean {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![177].toInt() shr 3 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(request,
                this,
                46220
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        // Reads the remoteConfig field directly rather than through getRemoteConfig, so the proxy
        // guard in getRemoteConfig is not applied here.
        val disableQuicCmdList = remoteConfig?.quicConfig?.disableQuicCmdList
        if (disableQuicCmdList.isNullOrEmpty()) {
            return false
        }
        // getCmdByRequest returns the whole URL when no opi_cmd is present, so a list entry can
        // match either an opi_cmd value or a full URL.
        return disableQuicCmdList.contains(getCmdByRequest(request))
    }

    /**
     * True only when the network API's quicController is enabled and the device runs API level 26
     * (Android O) or higher.
     */
    private fun isQuicSupported(): Boolean {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![175].toInt() shr 2 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46203
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        if (!getNetworkApi().quicController.isEnabled) {
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MLog.d(TAG, "osver is ${Build.VERSION.SDK_INT}, not support quic")
            return false
        }
        return true
    }

    /**
     * Stat URLs are never retried. For any other URL the remote retryConfig decides, and the
     * default is false.
     */
    fun needRetry(request: Request): Boolean {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![179].toInt() shr 2 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(request,
                this,
                46235
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        val url = request.url
        if (UrlConfig.isStatUrl(url)) {
            return false
        }

        return remoteConfig?.retryConfig?.needRetry ?: false
    }

    /**
     * The controller callbacks installed in init read the config through this accessor.
     */
    fun getRemoteConfig(): NetworkRemoteConfig? {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() shr 5 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46174
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as NetworkRemoteConfig?
            }
        }

        return remoteConfig
    }

    /**
     * A null JSON string changes nothing, and quicEnable keeps its previous value.
     */
    fun updateConfig(json: String?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![179].toInt() shr 7 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(json,
                this,
                46240
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        MLog.d(TAG, "updateConfig(), config: $json")
        json?.let {
            // Replaces the whole config with whatever safeFromJsonString returns, so fields left
            // out of the new JSON are no longer in effect.
            remoteConfig = GsonHelper.safeFromJsonString(
                json,
                NetworkRemoteConfig::class.java)
            remoteConfig?.ipConfig?.let {
                with(ConfigPreferences.getInstance()) {
                    // The test IPs are stored in ConfigPreferences under fixed keys.
                    it.testV4Ip.let { putString("KEY_CYCLONE_TEST_V4_IP", it, false) }
                    it.testV6Ip.let { putString("KEY_CYCLONE_TEST_V6_IP", it, false) }
                }
            }
            // Null entries are dropped before the URLs are copied to Cyclone. If thirdTestUrls is
            // absent, Cyclone keeps its previous list.
            remoteConfig?.thirdTestUrls?.filterNotNull()?.let { list ->
                Cyclone.config.thirdTestUrls = list.toMutableList()
            }
            // Recomputed on every update because it depends on both the new config and the current
            // login id.
            quicEnable = checkQuicEnable()
        }
    }

    /**
     * Puts the user in a rollout bucket from the last two characters of the open id, or of the wns
     * wid when the open id is empty.
     */
    private fun checkQuicEnable(): Boolean {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![177].toInt() shr 6 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46223
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        var enable = false
        remoteConfig?.quicConfig?.let {
            val openId = Global.getLoginApi().getOpenId()
            val finalId = openId.ifEmpty {
                ConfigPreferences.getInstance().wnsWid.toString()
            }
            MLog.d(TAG, "isQuicEnable(), openId: $openId, finalId: $finalId")
            // At percent 100 or above the bucket is ignored and the enable flag alone decides.
            if (it.percent >= 100) {
                enable = it.enable
                return enable
            }
            // For example, "abc42" gives 42 and "7" gives 7. "ab4x" is not numeric, so the method
            // returns false at once.
            val last2 = finalId.takeLast(2).toIntOrNull() ?: return false

            // With enable=true and percent=30, tails 00 to 30 pass, which is 31 of the 100
            // possible tails; tail 42 fails. A percent of 0 or less always gives false.
            enable = it.enable && it.percent > 0 && last2 <= it.percent
            MLog.d(TAG, "isQuicEnable(), config: $it, tailNum: $last2, ret = $enable")
        }
        return enable
    }

    /**
     * Prints a warning with the timing breakdown to the console when a request took more than 1000
     * ms in total. Null responses and blacklisted cmds are ignored.
     */
    private fun logSlowRequest(response: CommonResponse?, cmd: String?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![190].toInt() shr 3 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(response,cmd),
                this,
                46324
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        if (response == null) {
            return
        }
        if (LogUtil.isBlackListMsg(cmd)) {
            return
        }

        // The limit is strict: a total of 1000 ms is not reported, and 1001 ms is.
        if (response.totalTime > 1000) {
            val detailMsg = "请求耗时详情：" +
                    "总耗时${response.totalTime}ms，" +
                    "排队耗时：${response.waitingTime}ms，" +
                    "网络请求耗时：${response.requestTime}ms，" +
                    "建立tcp连接耗时：${response.tcpTime}ms，" +
                    "tls阶段耗时：${response.tlsTime}ms"
            ConsolePrinter.log("Network", "$cmd 请求耗时过长！详情: $detailMsg", InsightLevel.W)
        }
    }

    /**
     * Records one status sample per 10 s at most and keeps only the last 120 s. All work happens
     * under the history lock, so lastStatusSaveTime stays consistent with the map.
     */
    private fun saveNetworkStatus(code: Int, response: CommonResponse?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![187].toInt() shr 3 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(code,response),
                this,
                46300
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        val maxStatusHistory = 120L
        // Seconds, not milliseconds; both the 120 and the 10 below are counted in seconds.
        val currentTime = System.currentTimeMillis() / 1000

        synchronized(networkStatusHistory) {
        // Pruning runs on every call, even when the throttle below then skips the write. For
        // example, at now=1000 every key below 880 is removed.
        networkStatusHistory.keys.removeAll {
            if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![167].toInt() shr 3 and 0x1 > 0) {
                val proxyResult = SwordProxy.proxyOneArg(it, this, 46140)
                if (proxyResult.isSupported) {
                    return@removeAll proxyResult.result as Boolean
                }
            }
            it < currentTime - maxStatusHistory
        }

        // If the last save was at 995 and now is 1000, nothing is written. At 1005 or later a new
        // sample is stored.
        if (currentTime - lastStatusSaveTime < 10) {
            return
        }
        // A null response writes -1 for both times. For example, the offline path records
        // "-200,-1,-1".
        val status = "$code,${response?.requestTime ?: -1},${response?.tcpTime ?: -1}"
        networkStatusHistory[currentTime] = status

        lastStatusSaveTime = currentTime
        }
    }

    /**
     * Routes CMLog output through dispatchLog, so only messages whose tag contains
     * "NetworkObserver" reach MLog and all others are dropped.
     */
    private fun setCommonLogProxy() {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![177].toInt() shr 5 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46222
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        CMLog.logger.setLogProxy(object : Logger.LogProxy {
            override fun d(tag: String?, message: String?) {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![170].toInt() shr 7 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(tag,message),
                        this,
                        46168
                    )
                    if (proxyResult.isSupported) {
                        return
                    }
                }

                dispatchLog(tag) {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![167].toInt() shr 7 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null, this, 46144)
                        if (proxyResult.isSupported) {
                            return@dispatchLog
                        }
                    }
                    MLog.d(tag, message)
                }
            }

            override fun e(tag: String?, message: String?) {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() shr 1 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(tag,message),
                        this,
                        46170
                    )
                    if (proxyResult.isSupported) {
                        return
                    }
                }

                dispatchLog(tag) {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![170].toInt() shr 2 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null, this, 46163)
                        if (proxyResult.isSupported) {
                            return@dispatchLog
                        }
                    }
                    MLog.e(tag, message)
                }
            }

            override fun i(tag: String?, message: String?) {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(tag,message),
                        this,
                        46169
                    )
                    if (proxyResult.isSupported) {
                        return
                    }
                }

                dispatchLog(tag) {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![170].toInt() shr 6 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null, this, 46167)
                        if (proxyResult.isSupported) {
                            return@dispatchLog
                        }
                    }
                    MLog.i(tag, message)
                }
            }

            override fun e(tag: String?, message: String?, throwable: Throwable?) {
                if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() shr 3 and 0x1 > 0) {
                    val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(tag,message,throwable),
                        this,
                        46172
                    )
                    if (proxyResult.isSupported) {
                        return
                    }
                }

                dispatchLog(tag) {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![170].toInt() shr 5 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null, this, 46166)
                        if (proxyResult.isSupported) {
                            return@dispatchLog
                        }
                    }
                    MLog.e(tag, message, throwable)
                }
            }
        })
    }

    /**
     * Wraps the SDK checker in the common module's interface for NetworkStatusManager. Passing
     * null clears the checker there.
     */
    private fun setNetworkChecker(inci: INetworkCheckInterface?) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![181].toInt() and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(inci,
                this,
                46249
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        if (inci != null) {
            NetworkStatusManager.getInstance().setNetworkChecker(object : com.tencent.qqmusic.module.common.network.INetworkCheckInterface {
                override fun isNetworkAvailable(): Boolean {
                    if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() shr 4 and 0x1 > 0) {
                        val proxyResult = SwordProxy.proxyOneArg(null,
                            this,
                            46173
                        )
                        if (proxyResult.isSupported) {
                            return proxyResult.result as Boolean
                        }
                    }

                    return inci.isNetworkAvailable()
                }
            })
        } else {
            NetworkStatusManager.getInstance().setNetworkChecker(null)
        }
    }

    /**
     * Callback for requestSync. It fills the shared holders and counts the latch down last, so the
     * waiting thread reads complete values after await returns.
     */
    internal fun onResponse(
        responseHolder: Ref.ObjectRef<CommonResponse?>,
        successHolder: Ref.BooleanRef,
        errorCodeHolder: Ref.IntRef,
        jsonHolder: Ref.ObjectRef<JsonObject?>,
        args: RequestArgs,
        errMsgHolder: Ref.ObjectRef<String>,
        cmd: String?,
        latch: CountDownLatch,
        r: CommonResponse
    ) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![196].toInt() shr 1 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(responseHolder,successHolder,
            errorCodeHolder,jsonHolder,args,errMsgHolder,cmd,latch,r),
                null,
                46370
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        responseHolder.element = r
        // Success requires a non-null response with a success status code and non-null response
        // data (see isResponseSuccess).
        successHolder.element = isResponseSuccess(r)
        errorCodeHolder.element = r.errorCode
        var json: JsonObject? = null
        if (successHolder.element) {
            // For cmd 400 the JSON is the first module item's jsonData; otherwise the raw response
            // bytes are parsed. RequestArgs from buildRequestArgs use cmd 300, so the request path
            // takes the byte-parsing branch.
            json = if (args.cmd == 400) {
                r.mModuleResp?.items?.values?.firstOrNull()?.jsonData
            } else {
                GsonHelper.byteArrayToJsonObject(r.getResponseData())
            }
        } else {
            // The failure message carries the rid, cmd, error code and error message; requestSync
            // throws it as a NetworkException.
            errMsgHolder.element = "rid=${r.rid}, 接口：${cmd ?: ""}, 请求失败！错误码：${r.errorCode}, 错误信息：${r.errorMessage}"
        }
        jsonHolder.element = json
        latch.countDown()
    }

    /**
     * Runs the action only for a non-null tag that contains "NetworkObserver".
     */
    private fun dispatchLog(tag: String?, action: () -> Unit) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![179].toInt() shr 1 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(tag,action),
                this,
                46234
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        tag ?: return
        if (tag.contains("NetworkObserver")) {
            action()
        }
    }

    /**
     * Every internal use of the network API goes through here, so the proxy guard can replace the
     * lazily resolved instance.
     */
    private fun getNetworkApi(): IInitNetworkApi {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![171].toInt() shr 7 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null,
                this,
                46176
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as IInitNetworkApi
            }
        }

        return initNetworkApi
    }

    /**
     * Sends a request and blocks the calling thread until onResponse runs or callTimeout+3 s pass.
     * It returns the parsed JSON on success and otherwise throws NetworkException, recording a
     * status sample on each path.
     */
    @Throws(NetworkException::class)
    private fun requestSync(args: RequestArgs, cmd: String?): JsonObject? {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![186].toInt() shr 2 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(args,cmd),
                this,
                46291
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JsonObject?
            }
        }

        // With no connection, nothing is sent: status -200 is recorded and code 1000 is thrown
        // before the try block, so this case is not passed to the logging in the catch blocks
        // below.
        if (!ApnManager.isNetworkConnected()) {
            saveNetworkStatus(-200, null)
            throw NetworkException(1000, "当前网络不可用，请检查网络设置")
        }

        // 同步等待
        val countDownLatch = CountDownLatch(1)
        val responseHolder = Ref.ObjectRef<CommonResponse?>()
        val successHolder = Ref.BooleanRef()
        // The defaults, an empty message and code -1, are what the catch blocks record when an
        // exception occurs before any callback has run.
        val errMsgHolder = Ref.ObjectRef<String>().apply { element = "" }
        val errorCodeHolder = Ref.IntRef().apply { element = -1 }
        val jsonHolder = Ref.ObjectRef<JsonObject?>()
        try {
            val requestId = args.request { response ->
                onResponse(
                    responseHolder,
                    successHolder,
                    errorCodeHolder,
                    jsonHolder,
                    args,
                    errMsgHolder,
                    cmd,
                    countDownLatch,
                    response
                )
            }
            // Records the request id so blacklisted cmds can be recognized later; logSlowRequest
            // skips blacklisted cmds via LogUtil.
            LogUtil.putIfInBlackList(cmd, requestId)
            // The wait is 3 s longer than the call timeout; with the 40 s default it is 43 s.
            val callTimeout = timeoutConfig?.callTimeout ?: 40L
            val waitTime = callTimeout + 3
            // On timeout the holders are set to code 1001 and a timeout message, which the check
            // below then throws.
            if (!countDownLatch.await(waitTime, TimeUnit.SECONDS)) {
                successHolder.element = false
                errorCodeHolder.element = 1001
                errMsgHolder.element = "接口：${cmd ?: ""} 请求超时，超时时间为：$waitTime s"
            }
            if (!successHolder.element) {
                // This throw is caught by the NetworkException block below, which records the
                // status and rethrows, so each failure is recorded once.
                throw NetworkException(errorCodeHolder.element, errMsgHolder.element)
            }
            // Slow-request logging and the status sample happen only on success here. The catch
            // blocks record status for failures.
            logSlowRequest(responseHolder.element, cmd)
            saveNetworkStatus(errorCodeHolder.element, responseHolder.element)
            return jsonHolder.element
        } catch (e: NetworkException) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper", "request")
            if (!cmd.isNullOrEmpty()) {
                QLog.error(TAG, "request() from: $cmd, NetworkException: ${e.errCode}, msg: ${e.msg}")
            } else {
                QLog.error(TAG, "request() NetworkException: $e")
            }
            saveNetworkStatus(errorCodeHolder.element, responseHolder.element)
            throw e
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper", "request")
            QLog.error(TAG, "request() Exception: $e")
            saveNetworkStatus(errorCodeHolder.element, responseHolder.element)
            // Any other exception is wrapped as code 1002, with the exception's class name and
            // message.
            throw NetworkException(1002, "${e::class.java.name}: ${e.message}")
        }
    }

    /**
     * Public blocking entry point: it builds RequestArgs from the path and builder and delegates
     * to requestSync.
     */
    @Throws(NetworkException::class)
    fun request(path: String, builder: NetworkParamsBuilder?, cmd: String?): JsonObject? {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![185].toInt() shr 5 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(path,builder,cmd),
                this,
                46286
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as JsonObject?
            }
        }

        return requestSync(buildRequestArgs(path, builder), cmd)
    }

    /**
     * Builds cmd-300 RequestArgs for a Cgi whose enabled flag is false, with an empty wnsUrl,
     * timeouts from setTimeout, and builder params added as headers.
     */
    private fun buildRequestArgs(path: String, builder: NetworkParamsBuilder?): RequestArgs {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![192].toInt() and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(path, builder),
                this,
                46337
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as RequestArgs
            }
        }

        val args = RequestArgs(300, Cgi(path).setEnabled(false)).apply {
            wnsUrl = ""
            setTimeout(this)
            // Each builder param pair becomes a header, with first as the name and second as the
            // value.
            builder?.params?.forEach { addHeader(it.first, it.second) }
            val content = builder?.url
            // A non-empty builder url is sent as content with method 1; otherwise method 0 is
            // used. getCmdByRequest relies on this split when it looks for opi_cmd in the body or
            // in the URL.
            if (!content.isNullOrEmpty()) {
                setMethod(1)
                setContent(content)
            } else {
                setMethod(0)
            }
            setParseRetCode(false)
            // For QUIC URLs an Accept-Encoding header is added with a null value.
            if (UrlConfig.isQuicUrl(path)) {
                addHeader("Accept-Encoding", null)
            }
        }
        return args
    }

    /**
     * All three conditions must hold: the response is non-null, NetworkCodeHelper accepts its
     * status code, and its response data is non-null.
     */
    fun isResponseSuccess(response: CommonResponse?): Boolean {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![185].toInt() shr 7 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(response,
                this,
                46288
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        return response != null &&
                NetworkCodeHelper.isSuccessStatus(response.statusCode)
                && response.getResponseData() != null
    }

    private fun setTimeout(args: RequestArgs) {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![192].toInt() shr 4 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                args,
                this,
                46341
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        args.run {
            // Force timeout in milliseconds, callTimeout×1000: 40,000 by default.
            setForceTimeout((timeoutConfig?.callTimeout ?: 40L) * 1000)
            // The connect timeout is used for both request timeout arguments. The default of 10
            // gives 10,000 ms each.
            val intConnect = (timeoutConfig?.connectTimeout ?: 10L).toInt() * 1000
            setRequestTimeout(intConnect, intConnect)
        }
    }

    /**
     * Extracts the opi_cmd value from a request. A null URL gives "", and a request with no
     * opi_cmd gives the whole URL back.
     */
    fun getCmdByRequest(request: Request): String {
        if (SwordSwitches.switches5 != null && SwordSwitches.switches5!![193].toInt() shr 7 and 0x1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(request,
                this,
                46352
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        var result: String = request.url ?: return ""
        try {
            val args = request.args
            if (args.method == 1) {
                // For method 1 the body must contain "opi_cmd", otherwise the URL is returned. A
                // body such as {"cgi":{"opi_cmd":"foo"}} yields "foo".
                val content = args.content?.takeIf { it.contains("opi_cmd") } ?: return result
                // Cleared before parsing, so an unparsable body or a missing cgi.opi_cmd field
                // gives "" rather than the URL.
                result = ""
                try {
                    result = GsonHelper.stringToJsonObject(content)
                        ?.get("cgi")?.asJsonObject
                        ?.get("opi_cmd")?.asString ?: ""
                } catch (e: Exception) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper",
                        "getCmdByRequest")
                }
            } else {
                // For other methods the URL itself must contain "opi_cmd", otherwise it is
                // returned unchanged.
                result.takeIf { it.contains("opi_cmd") } ?: return result
                // Takes the text after the last "?", then the first &-separated parameter
                // containing "opi_cmd", then its text after "=". For example,
                // "/cgi?a=1&opi_cmd=foo&b=2" gives "foo". If no parameter matches, the result is
                // "".
                result = result.split("?").lastOrNull()?.takeIf { it.isNotEmpty() }?.let {
                    it.split("&").firstOrNull { its -> its.contains("opi_cmd") }
                        ?.substringAfter("=")
                } ?: ""
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/cyclone/CycloneHelper",
                "getCmdByRequest")
            // On an unexpected exception the result is whatever was assigned before the throw: the
            // URL, "", or a parsed value.
            MLog.e(TAG, "getCmdByRequest() Exception: $e")
        }
        return result
    }
}
