/*
 * Turns a QuicReportInfo into a flat map and sends it as a quic_request report, but only for a
 * random sample of calls. reportQuicRequest first offers the call to SwordProxy. It then asks
 * isSampled, which uses the same percentage rule as the cgi reporter. Finally it merges the common
 * report parameters with the per-request fields and hands the non-null entries to BaseReport. The
 * seeded Random is the only stateful member, and every call shares it.
 */
package com.tencent.qqmusic.qplayer.impl.report

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.cyclone.statics.QuicReportInfo
import kotlin.random.Random

object QuicReporter {
    // key
    private val codeKey = "code"
    private val connectionCloseErrCodeKey = "connectionCloseErrCode"
    private val requestFinishStreamErrCodeKey = "requestFinishStreamErrCode"
    private val hostKey = "host"
    private val ipKey = "ip"
    private val portKey = "port"
    private val touinKey = "touin"
    private val nettypeKey = "nettype"
    private val cityIdKey = "cityId"
    private val operatorsKey = "operators"
    private val quicTypeKey = "quicType"
    private val connCostKey = "connCost"
    private val totalCostKey = "totalCost"
    private val reqSizeKey = "reqSize"
    private val respSizeKey = "respSize"
    private val isConnReuseKey = "isConnReuse"
    private val is0RTTKey = "is0RTT"
    private val isConnMigrationKey = "isConnMigration"
    private val connMigrationTimesKey = "connMigrationTimes"
    private val connMigrationSuccessTimesKey = "connMigrationSuccessTimes"
    private val reqTimeKey = "reqTime"
    private val ctKey = "ct"
    private val cvKey = "cv"
    /**
     * Seeded from elapsedRealtime when the object is initialized. isSampled takes one draw for
     * each reportQuicRequest call that gets past the proxy check.
     */
    private val random: Random = Random(SystemClock.elapsedRealtime())

    /**
     * Returns true when randomValue is below cgiPercent. With the default 30, draws 0..29 out of
     * 0..99 pass, so about 30% of calls are reported. A value of 0 disables reporting, and 100 or
     * more reports every call.
     */
    private fun isSampled(): Boolean {
        val switches5 = SwordSwitches.switches5
        // Gated on bit 6 of switches5[235]. The proxy is given null because this method takes no
        // arguments.
        if (switches5 != null && ((switches5[235].toInt() shr 6) and 1) > 0) {
            val swProxy = SwordProxy.proxyOneArg(
                null,
                this,
                46687
            )
            if (swProxy.isSupported) {
                return swProxy.result as Boolean
            }
        }
        // 采样率
        val randomValue = random.nextInt(100)
        val cgiPercent = CycloneHelper.remoteConfig?.cgiReportPercent ?: 30
        val isSample = randomValue < cgiPercent

        return isSample
    }

    /**
     * Anything thrown after the proxy check is caught and logged, so a failed report does not
     * reach the caller.
     */
    fun reportQuicRequest(info: QuicReportInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[229].toInt() shr 1) and 1) > 0) {
            val swProxy = SwordProxy.proxyOneArg(
                info,
                this,
                46634
            )
            if (swProxy.isSupported) {
                return
            }
        }
        try {
            // Unsampled calls return before any field is read from info.
            if (!isSampled()) return
            val commonData = Global.reportApi().getCommonParams()
            val reportData = HashMap<String, Any?>()
            // Common parameters go in first, so any per-request key below with the same name
            // replaces the common value.
            reportData.putAll(commonData)
            // Numeric and flag getters are turned into strings. Getters stored as returned may add
            // nulls, and those are dropped before sending.
            reportData[codeKey] = info.getCode().toString()
            reportData[connectionCloseErrCodeKey] = info.getConnectionCloseErrCode().toString()
            reportData[requestFinishStreamErrCodeKey] = info.getStreamCloseErrCode().toString()
            reportData[hostKey] = info.getHost()
            reportData[ipKey] = info.getIp()
            reportData[portKey] = info.getPort().toString()
            reportData[touinKey] = info.getTouin()
            reportData[nettypeKey] = info.getNettype()
            reportData[cityIdKey] = info.getCityId()
            reportData[operatorsKey] = info.getOperators()
            // reportType, errorDetail, the packet counters, congestionType and flag use literal
            // keys rather than the constants above.
            reportData["reportType"] = info.getReportType().toString()
            reportData[quicTypeKey] = info.getQuicType().toString()
            reportData[connCostKey] = info.getConnCost().toString()
            reportData[totalCostKey] = info.getTotalCost().toString()
            reportData[reqSizeKey] = info.getReqSize().toString()
            reportData[respSizeKey] = info.getRespSize().toString()
            reportData[isConnReuseKey] = info.getIsConnReuse().toString()
            reportData[is0RTTKey] = info.getIs0RTT().toString()
            reportData[isConnMigrationKey] = info.getIsConnMigration().toString()
            reportData[connMigrationTimesKey] = info.getConnMigrationTimes().toString()
            reportData[connMigrationSuccessTimesKey] = info.getConnMigrationSuccessTimes().toString()
            reportData[reqTimeKey] = info.getReqTime().toString()
            reportData["errorDetail"] = info.getErrorDetail()
            reportData[ctKey] = info.getCt()
            reportData[cvKey] = info.getCv()
            reportData["packetsSent"] = info.getPacketsSent().toString()
            reportData["packetsRetransmitted"] = info.getPacketsRetransmitted().toString()
            reportData["packetsLost"] = info.getPacketsLost().toString()
            reportData["congestionType"] = info.getCongestionType().toString()
            reportData["flag"] = info.getFlags().toString()
            // The provider lambda is invoked on each report, so uin is read at report time.
            reportData["uin"] = CgiConfig.uinProvider.invoke()
            reportData["channel_id"] = Global.getChannelId()
            reportData["int1"] = Global.extraInt1()
            reportData["str1"] = Global.extraStr1()
            val report = BaseReport("network_report_quic", "quic_request")
            // Null-valued entries are removed and the rest are cast to non-null. For example, a
            // null ip means the report has no ip field at all.
            report.addValues(reportData.filterValues { it != null }.mapValues { it.value!! })
            report.report()
        } catch (e: Throwable) {
            // Logged to both MethodCallLogger and MLog. The report is abandoned, with no retry.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/impl/report/QuicReporter",
                "reportQuicRequest")
            MLog.e("QuicReporter", "failed to parse reportData: $e")
        }
    }

}
