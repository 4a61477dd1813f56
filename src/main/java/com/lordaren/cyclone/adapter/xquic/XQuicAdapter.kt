/*
 * Adapts the XQuic library to Cyclone's QuicAdapter by configuring and starting XQuic, tracking
 * which domains have a resolved QUIC address, and passing logs, exceptions and reports onward.
 * attachContext must run before init, which casts the stored context. recordQuicHost fills hosts
 * and caches the IP in QMHttpDnsHelper, and isHostQuicEnabled answers from that set. Request
 * results reach QMHttpDnsHelper on the Cyclone compute pool, while QUIC reports go to the base
 * class and then to an optional XQuicAdapterReporter. Each method first checks a SwordSwitches
 * bit; if it is set and SwordProxy reports isSupported, the method returns early or returns the
 * proxy's result.
 */
package com.lordaren.cyclone.adapter.xquic

import android.app.Application
import android.content.Context
import android.util.ArrayMap
import com.tencent.qqmusic.module.common.flow.ConditionUtils
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.xquic.XQuic
import com.tencent.qqmusic.xquic.log.IXQuicExceptionHandler
import com.tencent.qqmusic.xquic.log.XQuicLogProxy
import com.tencent.qqmusic.xquic.report.ReportInfo
import com.tencent.qqmusic.xquic.report.XQuicReportProxy
import com.tencent.qqmusicplayerprocess.network.RequestTimeInfo
import com.tencent.qqmusicplayerprocess.network.business.executor.HttpRequestExecutor
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.adapter.xquic.qmhttpdns.QMHttpDnsHelper
import com.lordaren.cyclone.builder.adapter.QuicAdapter
import com.lordaren.cyclone.statics.QuicReportInfo

/**
 * Subclasses may override the other members, but httpExecutor, recordQuicHost, isHostQuicEnabled
 * and reportRequestResult are final, so host tracking and result reporting stay as written here.
 */
open class XQuicAdapter : QuicAdapter() {

    companion object {
        // Forwards the XQuic library's logs to CycloneLog
        @JvmField
        internal val logProxy: XQuicLogProxy = object : XQuicLogProxy {
            // v and d both go to CycloneLog.debug, with v marked by a [v] prefix; a null msg is
            // printed as the text null by the string template.
            override fun v(tag: String, msg: String?) {
                val switches7 = SwordSwitches.switches7
                // SwordProxy is consulted only when this bit is set, and when it reports
                // isSupported the message is not logged at all.
                if (switches7 != null && ((switches7[680].toInt() shr 5) and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(tag, msg),
                        this,
                        72646
                    ).isSupported
                ) {
                    return
                }
                CycloneLog.debug("XQuicAdapter", "[v][$tag]$msg")
            }

            override fun d(tag: String, msg: String?) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && ((switches7[676].toInt() shr 2) and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(tag, msg),
                        this,
                        72611
                    ).isSupported
                ) {
                    return
                }
                CycloneLog.debug("XQuicAdapter", "[$tag]$msg")
            }

            override fun i(tag: String, msg: String?) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[678].toInt() and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(tag, msg),
                        this,
                        72625
                    ).isSupported
                ) {
                    return
                }
                CycloneLog.info("XQuicAdapter", "[$tag]$msg")
            }

            // Warnings go to CycloneLog.error, and the [warning] prefix is the only thing that
            // sets them apart from output of e.
            override fun w(tag: String, msg: String?) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[682].toInt() and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(tag, msg),
                        this,
                        72657
                    ).isSupported
                ) {
                    return
                }
                CycloneLog.error("XQuicAdapter", "[warning][$tag]$msg")
            }

            override fun e(tag: String, msg: String?) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[677].toInt() and 1) > 0
                    && SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(tag, msg),
                        this,
                        72617
                    ).isSupported
                ) {
                    return
                }
                CycloneLog.error("XQuicAdapter", "[$tag]$msg")
            }
        }

        /**
         * The exception handler installed in init logs through this getter, while XQuic.Builder
         * receives logProxy directly and so is never redirected by this switch.
         */
        fun getLogProxy(): XQuicLogProxy {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[682].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 72659)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as XQuicLogProxy
                }
            }
            return logProxy
        }

        // Runs on the Cyclone executor, see reportRequestResult
        @JvmStatic
        private fun reportRequestInfo(
            httpStatus: Int,
            reqInfo: RequestTimeInfo?,
            domain: String,
            serverIpAddress: String,
            path: String?,
            enableRetryHttp: Boolean,
            quicReqIpFrom: String
        ) {
            // The guard passes a null receiver because this function is static; when it is not
            // intercepted, every argument goes unchanged to QMHttpDnsHelper.reportDnsResult.
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[691].toInt() shr 5) and 1) > 0 && SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        httpStatus,
                        reqInfo,
                        domain,
                        serverIpAddress,
                        path,
                        enableRetryHttp,
                        quicReqIpFrom
                    ),
                    null,
                    72734
                ).isSupported
            ) {
                return
            }

            QMHttpDnsHelper.reportDnsResult(
                httpStatus,
                reqInfo,
                domain,
                serverIpAddress,
                path,
                enableRetryHttp,
                quicReqIpFrom
            )
        }

        /**
         * Copies an XQuic ReportInfo into this QuicReportInfo and returns the same object so the
         * call can be chained; booleans become 1 or 0 (isConnReuse true sets 1), and quicType is
         * stored as its value.
         */
        fun QuicReportInfo.fillReportInfo(info: ReportInfo): QuicReportInfo {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[682].toInt() shr 4) and 1) > 0) {
                val proxyMoreArgs =
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, info), this@Companion, 72661)
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as QuicReportInfo
                }
            }
            setCode(info.httpStatus)
            setConnectionCloseErrCode(info.connectionCloseErrCode)
            setStreamCloseErrCode(info.streamCloseErrCode)
            setHost(info.host)
            setIp(info.ip)
            setPort(info.port)
            setQuicType(info.quicType.value)
            setConnCost(info.connCost)
            setTotalCost(info.totalCost)
            setReqSize(info.reqSize)
            setRespSize(info.respSize)
            setIsConnReuse(if (info.isConnReuse) 1 else 0)
            setIs0RTT(if (info.quicIs0RTT) 1 else 0)
            setIsConnMigration(if (info.quicIsConnMigration) 1 else 0)
            setConnMigrationTimes(info.quicConnMigrationTimes)
            setConnMigrationSuccessTimes(info.quicConnMigrationSuccessTimes)
            setErrorDetail(info.errDetail)
            setPacketsLost(info.packetsLost)
            setPacketsRetransmitted(info.packetsRetransmitted)
            setPacketsSent(info.packetsSent)
            setCongestionType(info.congestionType)
            return this
        }
    }

    /**
     * Unless intercepted, each read constructs a new QuicRequestExecutor, so a caller that needs a
     * single instance must keep the returned object.
     */
    final override val httpExecutor: HttpRequestExecutor
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[688].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 72712)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as HttpRequestExecutor
                }
            }
            return QuicRequestExecutor()
        }

    /**
     * Set by attachContext to the application context; init casts it to Application and Context,
     * so it must be non-null by then.
     */
    private var appContext: Context? = null
    /**
     * Read once in init and passed to XQuic.Builder, so calling setNativeLogLevel after init does
     * not reach the library through this class.
     */
    private var nativeLogLevel = 0
    /**
     * Unlike nativeLogLevel, this is read on each exception through getExceptionHandler, so a
     * handler set after init is still called.
     */
    private var exceptionHandler: IXQuicExceptionHandler? = null
    /**
     * Optional sink for reportQuicInfo; when null, reports go only to the base class.
     */
    private var reporter: XQuicAdapterReporter? = null
    /**
     * Both collections start empty. hosts gets each domain passed to recordQuicHost and is read by
     * isHostQuicEnabled.
     */
    private val domainInfos = ArrayMap<String, DomainInfo>()
    /**
     * Domains are never removed and null is never stored, so isHostQuicEnabled(null) returns
     * false.
     */
    private val hosts = HashSet<String>()

    /**
     * Marks the domain as QUIC-enabled and hands the resolved QUIC host IP to QMHttpDnsHelper's
     * cache.
     */
    final override fun recordQuicHost(
        domain: String,
        ip: String,
        ttl: Long,
        localDns: String?,
        fromDnsFlag: Int,
        initiativeQueryFlag: Boolean
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[689].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(domain, ip, ttl, localDns, fromDnsFlag, initiativeQueryFlag),
                this,
                72716
            ).isSupported
        ) {
            return
        }
        // Adding a domain that is already present leaves the set unchanged, but the IP is still
        // passed to cacheIp on every call.
        hosts.add(domain)
        QMHttpDnsHelper.cacheIp(
            domain,
            ip,
            ttl,
            localDns,
            fromDnsFlag,
            initiativeQueryFlag
        )
    }

    fun getExceptionHandler(): IXQuicExceptionHandler? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[686].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 72691)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as IXQuicExceptionHandler?
            }
        }
        return exceptionHandler
    }

    fun setExceptionHandler(exceptionHandler: IXQuicExceptionHandler?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[686].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyOneArg(exceptionHandler, this, 72692).isSupported
        ) {
            return
        }
        this.exceptionHandler = exceptionHandler
    }

    fun setNativeLogLevel(nativeLogLevel: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[686].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(nativeLogLevel, this, 72690).isSupported
        ) {
            return
        }
        this.nativeLogLevel = nativeLogLevel
    }

    fun setReporter(reporter: XQuicAdapterReporter?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[686].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(reporter, this, 72694).isSupported
        ) {
            return
        }
        this.reporter = reporter
    }

    override fun isHeaderAdaptEnabled(headers: Map<String, String>?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[689].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(headers, this, 72715)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // The decision rests wholly on QuicApiManager.supportsH3, which also receives null headers
        // unchanged.
        return QuicApiManager.supportsH3(headers)
    }

    final override fun isHostQuicEnabled(domain: String?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[686].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(domain, this, 72695)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        return hosts.contains(domain)
    }

    override fun init() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[687].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 72703).isSupported
        ) {
            return
        }
        // Base initialization runs before XQuic is built; initConfig and isQuicEnabled, used
        // below, come from the base class.
        super.init()

        // Throws if attachContext has not been called, because a null appContext cannot be cast to
        // Application; connection migration is always enabled.
        XQuic.Builder.with(appContext as Application)
            .setLogProxy(logProxy)
            .setNativeLogLevel(nativeLogLevel)
            .setEnableConnMigrate(true)
            .setExceptionHandler(object : IXQuicExceptionHandler {
                // Calls the current configurable handler first, if one is set, and then logs the
                // full stack trace as an error.
                override fun handleException(ex: Throwable) {
                    val switches7 = SwordSwitches.switches7
                    if (switches7 != null && (switches7[684].toInt() and 1) > 0
                        && SwordProxy.proxyOneArg(ex, this, 72673).isSupported
                    ) {
                        return
                    }
                    getExceptionHandler()?.handleException(ex)
                    getLogProxy().e("XQuicAdapter", "[handleException]" + ex.stackTraceToString())
                }
            })
            .setReportProxy(object : XQuicReportProxy {
                override fun reportInfo(reportInfo: ReportInfo) {
                    val switches7 = SwordSwitches.switches7
                    if (switches7 != null && ((switches7[685].toInt() shr 3) and 1) > 0
                        && SwordProxy.proxyOneArg(reportInfo, this, 72684).isSupported
                    ) {
                        return
                    }
                }
            }).init()

        // Runs after XQuic init and passes the base config's appId and appKey, together with the
        // current isQuicEnabled flag.
        QMHttpDnsHelper.initialize(
            appContext as Context, initConfig.appId,
            initConfig.appKey, isQuicEnabled
        )
    }

    override fun attachContext(context: Context) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[687].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(context, this, 72698).isSupported
        ) {
            return
        }
        super.attachContext(context)
        // Only the application context is kept, not the context passed in, so an Activity passed
        // here is not retained by this adapter.
        appContext = context.applicationContext
    }

    override fun isRetryCode(code: Int): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[691].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(code, this, 72730)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // Retry decisions are left to the base class unchanged.
        return super.isRetryCode(code)
    }

    override fun isFallbackCode(code: Int): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[690].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(code, this, 72724)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // True when the normalized code is -2, 1000 or 67: if normalizeCode maps a code to 67 this
        // returns true, while a code that normalizes to 200 returns false; the base class's
        // isFallbackCode is not consulted.
        return ConditionUtils.containsVarargs(normalizeCode(code), -2, 1000, 67)
    }

    final override fun reportRequestResult(
        httpStatus: Int,
        reqInfo: RequestTimeInfo?,
        domain: String,
        serverIpAddress: String,
        path: String?,
        enableRetryHttp: Boolean,
        quicReqIpFrom: String
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[689].toInt() shr 4) and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(httpStatus, reqInfo, domain, serverIpAddress, path, enableRetryHttp, quicReqIpFrom),
                this,
                72717
            ).isSupported
        ) {
            return
        }
        // Reporting runs on the Cyclone compute pool, so this method returns before
        // QMHttpDnsHelper sees the result, and reports may not run in call order.
        Cyclone.async.computePool().execute {
            reportRequestInfo(
                httpStatus, reqInfo, domain, serverIpAddress, path, enableRetryHttp, quicReqIpFrom
            )
        }
    }

    override fun reportQuicInfo(quicReport: QuicReportInfo) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[691].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(quicReport, this, 72731).isSupported
        ) {
            return
        }
        // The base class reports first, and the reporter, if one is set, then receives the same
        // object.
        super.reportQuicInfo(quicReport)
        reporter?.report(quicReport)
    }
}
