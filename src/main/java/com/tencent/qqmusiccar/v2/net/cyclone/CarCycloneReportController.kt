/*
 * Sends a sampled technical report for each finished network call, labelled by the request URL for
 * plain CGI requests or by a module.method string for module requests. Both paths meet in
 * reportCgiInner, which works on an IO coroutine in the app-wide scope. There it takes the
 * response parameters, adds fixed channel, app, user and version fields, and sends them as a
 * "car_cgi" event. The remaining overrides only pass through to the parent controller.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.impl.report.CycloneReportController
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.business.CgiRequest
import com.tencent.qqmusicplayerprocess.network.business.ModuleCgiRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem

object CarCycloneReportController : CycloneReportController() {

    private const val TAG = "CarCycloneReportController"

    /**
     * Only sampled calls are reported. The try catches exceptions raised while preparing the label
     * and logs them instead of passing them to the caller. Work done later inside the launched
     * coroutine is outside this try.
     */
    override fun reportCgi(request: CgiRequest, response: CommonResponse) {
        try {
            if (TechReporter.isSampled()) {
                val url = request.url

                reportCgiInner(request, response, url)
            }
        } catch (exception: Exception) {
            MLog.e(TAG, "reportCgi error: $exception")
        }
    }

    /**
     * Behaves exactly as the parent implementation, as do the other build overrides below.
     */
    override fun reportRequest(request: Request, response: CommonResponse) {
        super.reportRequest(request, response)
    }

    override fun buildCgiReport(request: CgiRequest, response: CommonResponse): String {
        return super.buildCgiReport(request, response)
    }

    override fun reportModuleCgi(request: ModuleCgiRequest, response: CommonResponse) {
        try {
            if (TechReporter.isSampled()) {
                // A module request without module arguments is not reported at all.
                val requestArgs = request.mModuleRequestArgs ?: return

                val sb = StringBuilder()
                // Pairs are appended with no separator between them, so items A/x and B/y give
                // "A.xB.y". Null items give an empty label, which is still reported.
                requestArgs.items?.forEach {
                    sb.append(it.value.module).append(".").append(it.value.method)
                }
                val url = sb.toString()

                reportCgiInner(request, response, url)
            }
        } catch (exception: Exception) {
            MLog.e(TAG, "reportCgi error: $exception")
        }
    }

    override fun buildRequestReport(request: Request, response: CommonResponse): String {
        return super.buildRequestReport(request, response)
    }

    override fun buildModuleReport(
        request: ModuleCgiRequest,
        requestItem: ModuleRequestItem,
        resp: ModuleResp.ModuleItemResp?,
        response: CommonResponse
    ): String {
        return super.buildModuleReport(request, requestItem, resp, response)
    }

    /**
     * If getResponseParams returns null, nothing is sent. The map is copied into a mutable one, so
     * the fixed keys added below replace any same-named keys from the response parameters.
     */
    private fun reportCgiInner(request: CgiRequest, response: CommonResponse, url: String) {
        // 使用应用级作用域上报
        AppScope.launchIO {
            Global.reportApi().getResponseParams(request, response, url)?.let { map ->
                map.toMutableMap().apply {
                    put("indicator", "car_cgi")
                    put("_channelid", ChannelConfig.getChannelId())
                    put("_appid", "qqmusiccar")
                    // Uses the uid of the current session, with a fallback when there is no
                    // session.
                    put("_uid", SessionHelper.getCurrentSession()?.uid ?: "")
                    put("_app_version", "6.9.0.4")
                }.let { params ->
                    BaseReport("car_cgi", "event_cgi_report", false).apply {
                        putAllParams(params)
                    }.report()
                }
            }
        }
    }
}
