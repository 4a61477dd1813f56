/*
 * Decides which finished network requests get reported as cgi events, and passes the other report
 * hooks on to the ReportController base class. Every override first checks one bit of
 * SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result, or a bare return, replaces the method body. Otherwise reportRequest runs the
 * local filter-and-sample path through reportRequest2 and shouldReport. The cgi, module and build
 * hooks fall through to super.
 */
package com.tencent.qqmusic.qplayer.impl.report

import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.lordaren.cyclone.builder.controller.ReportController
import kotlin.random.Random

open class CycloneReportController : ReportController {
    private val tag = "CycloneReportController"
    /**
     * Seeded once per instance from SystemClock.elapsedRealtime(). shouldReport takes one draw for
     * each url that passes the disabled and blacklist checks, excluded endpoints included.
     */
    private val random: Random = Random(SystemClock.elapsedRealtime())

    /**
     * Returns true only when four checks pass in order: reporting is globally enabled, the url has
     * no blacklisted keyword, it matches none of the excluded endpoints, and it wins the sampling
     * draw. The first two checks return false early.
     */
    private fun shouldReport(url: String): Boolean {
        val switches5 = SwordSwitches.switches5
        // Bit 6 of switches5[226] gates the proxy. If the array is null or the bit is clear, the
        // normal checks below run.
        if (switches5 != null && ((switches5[226].toInt() shr 6) and 1) > 0) {
            val swProxy = SwordProxy.proxyOneArg(url, this, 46615)
            if (swProxy.isSupported) {
                return swProxy.result as Boolean
            }
        }

        val shouldReport = !Global.isReportDisabled()
        if (!shouldReport) {
            return false
        }
        if (LogUtil.containsBlackKeyword(url)) {
            return false  // 黑名单
        }
        // Stat endpoints and the SDK's own cgi endpoints are never sampled
        val isNeedReport = url.contains("https://ct.y.qq.com/stat/fcgi-bin/sdk.fcg")
                || url.contains("https://stat6.y.qq.com/sdk/fcgi-bin/sdk.fcg")
                || url.contains("https://stat.y.qq.com/sdk/fcgi-bin/sdk.fcg")
                || url.contains("sdk/fcgi-bin/sdk.fcg")
                || url.contains(UrlConfig.getMusicUrl(true))
                || url.contains(UrlConfig.selectRpcUrl(true))

        // 采样率
        val randomValue = random.nextInt(100)
        // randomValue is 0..99, so with the default 30 the values 0..29 pass, about 30% of urls. A
        // configured 0 never samples, and 100 or more always samples. The default of 30 applies
        // when remoteConfig is null.
        val cgiPercent = CycloneHelper.remoteConfig?.cgiReportPercent ?: 30
        val isSample = randomValue < cgiPercent
        // Both conditions must hold. For example, a url containing sdk/fcgi-bin/sdk.fcg with
        // randomValue 5 still returns false.
        return !isNeedReport && isSample
    }

    /**
     * Filters on the caller's thread, then builds and sends the report inside the block given to
     * AppScope.launchIO.
     */
    private fun reportRequest2(request: Request, response: CommonResponse) {
        val switches5 = SwordSwitches.switches5
        // The proxy is called only when the bit is set, because the && short-circuits. A supported
        // proxy result simply ends the method.
        if (switches5 != null && ((switches5[226].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf(request, response),
                this,
                46612
            ).isSupported
        ) {
            return
        }
        // A request without a url is dropped, since both filtering and sampling work on the url
        // string.
        val url = request.url ?: return

        if (!shouldReport(url)) {
            return
        }
        AppScope.launchIO {
            val cmd = CycloneHelper.getCmdByRequest(request)
            val map = Global.reportApi().getResponseParams(request, response, cmd)
            // A null parameter map means nothing is reported for this request.
            if (map != null) {
                // Copied into a mutable map so that _uid can be added. Any _uid already in the
                // response parameters is overwritten by the current session uid.
                val param = map.toMutableMap()
                param["_uid"] = SessionManager.getSession().uid
                val report = BaseReport("cgi", "event_cgi_report")
                report.addValues(param)
                report.report()
            }
        }
    }

    /**
     * Proxy hook on bit 5 of switches5[225]. Otherwise the base class handles cgi reporting
     * unchanged.
     */
    override fun reportCgi(cgiRequest: CgiRequest, response: CommonResponse) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[225].toInt() shr 5) and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(cgiRequest, response),
                this,
                46606
            )
            if (swProxy.isSupported) {
                return
            }
        }
        super.reportCgi(cgiRequest, response)
    }

    /**
     * The only hook routed to this class's own path: after the proxy check it calls reportRequest2
     * and never the base implementation, so every non-proxied request goes through shouldReport's
     * filtering and sampling.
     */
    override fun reportRequest(request: Request, response: CommonResponse) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[226].toInt() and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(request, response),
                this,
                46609
            )
            if (swProxy.isSupported) {
                return
            }
        }
        reportRequest2(request, response)
    }

    /**
     * Returns the proxy's string when the proxy is supported, and the base class's report string
     * otherwise. A non-String proxy result would throw ClassCastException at the cast.
     */
    override fun buildCgiReport(cgiRequest: CgiRequest, response: CommonResponse): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[225].toInt() shr 1) and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(cgiRequest, response),
                this,
                46602
            )
            if (swProxy.isSupported) {
                return swProxy.result as String
            }
        }
        return super.buildCgiReport(cgiRequest, response)

    }

    /**
     * Same proxy-then-super pattern, gated on bit 7 of switches5[225].
     */
    override fun reportModuleCgi(moduleCgiRequest: ModuleCgiRequest, response: CommonResponse) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[225].toInt() shr 7) and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(moduleCgiRequest, response),
                this,
                46608
            )
            if (swProxy.isSupported) {
                return
            }
        }
        super.reportModuleCgi(moduleCgiRequest, response)
    }

    /**
     * Gated on bit 7 of switches5[228]. Otherwise returns the base class's request report string.
     */
    override fun buildRequestReport(request: Request, response: CommonResponse): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[228].toInt() shr 7) and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(request, response),
                this,
                46632
            )
            if (swProxy.isSupported) {
                return swProxy.result as String
            }
        }
        return super.buildRequestReport(request, response)
    }

    /**
     * Passes all four arguments, including a possibly null resp, to the proxy or to super. Gated
     * on bit 0 of switches5[225].
     */
    override fun buildModuleReport(
        request: ModuleCgiRequest,
        requestItem: ModuleRequestItem,
        resp: ModuleResp.ModuleItemResp?,
        response: CommonResponse
    ): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[225].toInt() and 1) > 0) {
            val swProxy = SwordProxy.proxyMoreArgs(
                arrayOf(request, requestItem, resp, response),
                this,
                46601
            )
            if (swProxy.isSupported) {
                return swProxy.result as String
            }
        }
        return super.buildModuleReport(request, requestItem, resp, response)
    }
}
