/*
 * Combines a ReportApi and a ReportApiInner behind one object that implements both. Page-source
 * and report calls go to api, while did, common-parameter and response-parameter calls go to
 * apiInner. Each method first checks its own switch bit. When SwordProxy reports support, the
 * method returns the proxy's result, or just returns for void methods, without reaching the
 * wrapped object.
 */
package com.tencent.qqmusic.openapisdk.business_common.report

import android.content.Context
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.report.PageFromBean
import com.tencent.qqmusic.openapisdk.core.report.ReportApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.base.Request

/**
 * The class only forwards calls and keeps no state beyond the two wrapped objects.
 */
class ReportModuleApi(private val api: ReportApi, private val apiInner: ReportApiInner) : ReportApi, ReportApiInner {
    override fun getPageFrom(): PageFromBean? {
        // 开关命中时交由 SwordProxy 处理并直接返回其结果
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[683].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 50265)
            if (result.isSupported) {
                return result.result as PageFromBean?
            }
        }
        return api.getPageFrom()
    }

    override fun report(data: Map<String, String>, isAuto: Boolean) {
        val switches5 = SwordSwitches.switches5
        // Short-circuit evaluation means the proxy is called only when the bit is set; otherwise
        // the data map and its isAuto flag go to api unchanged.
        if (switches5 != null && ((switches5[683].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, isAuto), this, 50266).isSupported
        ) {
            return
        }
        api.report(data, isAuto)
    }

    override fun setDid(did: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[684].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(did, this, 50274).isSupported
        ) {
            return
        }
        apiInner.setDid(did)
    }

    /**
     * No default is written here because an override inherits the interface default, so callers
     * that omit the argument get false through either type.
     */
    override fun getCommonParams(isPlayerNotRun: Boolean): MutableMap<String, Any> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[684].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(isPlayerNotRun, this, 50273)
            if (result.isSupported) {
                return result.result as MutableMap<String, Any>
            }
        }
        return apiInner.getCommonParams(isPlayerNotRun)
    }

    override fun getResponseParams(request: Request, response: CommonResponse, commandDid: String): Map<String, Any>? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[683].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(request, response, commandDid), this, 50271)
            if (result.isSupported) {
                return result.result as Map<String, Any>?
            }
        }
        return apiInner.getResponseParams(request, response, commandDid)
    }

    /**
     * Called at start-up before the first report: starts the registered upload handler (its
     * upload loops start when it is first touched) and draws its sampled report switch.
     */
    fun init(context: Context) {
        // The safe call makes init do nothing when Global returns no upload handler.
        Global.getDataUploadHandler()?.updateReportSwitch()
    }
}
