/*
 * Builds and sends report records. getResponseParams turns a finished network request and its
 * response into a flat map of timings, sizes, result code, protocol and retry data, merged with
 * the common device and app parameters from getCommonParams. Those common parameters are rebuilt
 * at most once every five seconds unless the caller forces a rebuild. report copies a string map,
 * adds a car_ext JSON field carrying the package version code, and passes it to handleLogic, which
 * stamps NTP time, a generated event_id and client fields, serializes the map to JSON and sends
 * it. In the main process the JSON goes to the upload handler, straight to the network when
 * real-time or to a file otherwise; in other processes it goes through the optional proxy.
 */
package com.tencent.qqmusic.qplayer.report

import android.os.Build

import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.insight.report.AbsDataUploadHandler
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.report.ReportApiInner
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4Phone
import com.tencent.qqmusic.openapisdk.business_common.utils.ipAddressHelper
import com.tencent.qqmusic.openapisdk.core.report.PageFromBean
import com.tencent.qqmusic.openapisdk.core.report.ReportApi
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.randomDigits
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.base.Request

class ReportApiImpl(private val proxy: IReportProxy? = null) : ReportApi, ReportApiInner {

    private val logTag = "ReportApiImpl"

    private companion object {
        const val GENERAL_PROTOCOL_WNS = "wns"
        const val GENERAL_PROTOCOL_QUIC = "quic"
        const val GENERAL_PROTOCOL_HTTP = "http"

        private const val KEY_REQ_CONTENT_LENGTH = "reqsize"
        private const val KEY_RSP_CONTENT_LENGTH = "rspsize"
        private const val KEY_ENTIRE_REQUEST_DURATION = "tmcost"
        private const val KEY_RSP_DURATION = "successcost"
        private const val KEY_IS_WNS = "wns"
        private const val KEY_CHANNEL_ID = "_channelid"
        private const val KEY_CGI = "commandid"
        private const val KEY_DURATION_WAITING = "waitcost"
        private const val KEY_DURATION_DNS = "dnscost"
        private const val KEY_DURATION_CONNECT = "tcpcost"
        private const val KEY_DURATION_TLS = "tlscost"
        private const val KEY_RUN_TIME = "_runtime"
        private const val KEY_REQUEST_FLAG = "flag"
        private const val KEY_TID = "_tid"
        private const val KEY_RET_CODE = "resultcode"
        private const val KEY_ERROR_MSG = "errmsg"
        private const val KEY_SERVER_IP = "serverip"
        private const val KEY_PROTOCOL = "protocol"
        private const val KEY_RETRY_COUNT = "retrycount"
        private const val KEY_RETRY_CODE = "retry1"
        private const val KEY_PHUUID = "_idfa"
        private const val KEY_DURATION_REQUEST = "requestcost"
        private const val KEY_DURATION_READ_PACKET = "receivepacketcost"
    }

    /**
     * Holds the time in milliseconds of the last build, paired with the common parameter map. The
     * 0L start makes the first getCommonParams call always rebuild. The cached map is mutable and
     * returned as is, so a caller that changes it changes what later calls get within the
     * five-second window.
     */
    private var cache: Pair<Long, MutableMap<String, Any>> = 0L to mutableMapOf()

    private var pageFrom: PageFromBean? = null

    // Maps the APN network code to the reported network type
    @Suppress("MagicNumber")
    private fun getNetworkType(): Int {
        // Codes 1024 and 1025 both map to 5, and any code not listed here maps to 0.
        return when (ApnManager.getNetworkType()) {
            1000 -> -1
            1030 -> 1
            1021 -> 2
            1022 -> 3
            1023 -> 4
            1024 -> 5
            1025 -> 5
            else -> 0
        }
    }

    /**
     * Builds the per-request report map from the request's timings and the response's sizes,
     * status and retry data, on top of the common parameters. Any exception while building is
     * logged and yields null, so callers never see a partial map.
     */
    private fun getReportStr(request: Request, response: CommonResponse, cgi: String): Map<String, Any?>? {
        var map: MutableMap<String, Any?>?

        try {
            // A failing channel id lookup does not abort the report; it falls back to UNKNOWN.
            val channelId = try {
                Global.getChannelId()
            } catch (e: Exception) {
                "UNKNOWN"
            }

            val networkTaskInfoList = hashMapOf<String, Any?>()
            networkTaskInfoList["indicator"] = "cgi"
            // The common parameters go in first, so any request-specific key written after them
            // with the same name would override the shared value.
            networkTaskInfoList.putAll(getCommonParams(false))

            networkTaskInfoList[KEY_CGI] = cgi
            val totalDuration = response.timeInfo.totalDuration()
            networkTaskInfoList[KEY_ENTIRE_REQUEST_DURATION] = totalDuration
            networkTaskInfoList[KEY_RSP_DURATION] = totalDuration
            networkTaskInfoList[KEY_REQ_CONTENT_LENGTH] = response.reqContentLength
            networkTaskInfoList[KEY_RSP_CONTENT_LENGTH] = response.respContentLength
            // For a successful status other than 304, the result code is the value extractRet
            // reads from the response data, or 0 when that is null. For a failed request or a 304,
            // the network error code is reported instead. Example: a 200 whose data gives no ret
            // is reported as 0.
            val resultCode = if (Network.requestSuccess(response.statusCode) &&
                response.statusCode != 304) {
                GsonRetExtractor.extractRet(response.responseData) ?: 0
            } else {
                response.errorCode
            }
            networkTaskInfoList[KEY_RET_CODE] = resultCode
            networkTaskInfoList[KEY_IS_WNS] = if (request.isWns) 1 else 0
            networkTaskInfoList[KEY_ERROR_MSG] = response.errorMessage
            networkTaskInfoList[KEY_SERVER_IP] = request.serverIpAddress.orEmpty()
            networkTaskInfoList[KEY_CHANNEL_ID] = channelId
            // Any first request type other than wns or quic is reported as http.
            networkTaskInfoList[KEY_PROTOCOL] = when (request.firstReqType) {
                GENERAL_PROTOCOL_WNS -> GENERAL_PROTOCOL_WNS
                GENERAL_PROTOCOL_QUIC -> GENERAL_PROTOCOL_QUIC
                else -> GENERAL_PROTOCOL_HTTP
            }
            networkTaskInfoList[KEY_PHUUID] = request.firstReqType
            networkTaskInfoList[KEY_RETRY_COUNT] = response.retryCount
            networkTaskInfoList[KEY_RETRY_CODE] = request.firstReqRespCode
            val timeInfo = request.timeInfo
            networkTaskInfoList[KEY_DURATION_WAITING] = timeInfo.waitDuration()
            networkTaskInfoList[KEY_DURATION_DNS] = timeInfo.dnsDuration()
            networkTaskInfoList[KEY_DURATION_REQUEST] = timeInfo.reqDuration()
            networkTaskInfoList[KEY_DURATION_READ_PACKET] = timeInfo.receivePacketDuration()
            networkTaskInfoList[KEY_DURATION_CONNECT] = request.timeInfo.tcpDuration()
            networkTaskInfoList[KEY_DURATION_TLS] = request.timeInfo.tlsDuration()
            networkTaskInfoList[KEY_RUN_TIME] = timeInfo.createClientDuration()
            networkTaskInfoList[KEY_TID] = timeInfo.quicConnectDuration()
            var flag = request.requestFlag
            // For okhttp requests, set a bit for each phase that took no time
            if ("okhttp" == request.reqType) {
                if (timeInfo.dnsDuration() == 0L) {
                    flag = flag or 1
                }
                if (timeInfo.tcpDuration() == 0L) {
                    flag = flag or 2
                }
                if (timeInfo.tlsDuration() == 0L) {
                    flag = flag or 4
                }
            }
            // Bits already set in requestFlag are kept. Example: an okhttp request with
            // requestFlag 0 and zero DNS, TCP and TLS durations reports 1 or 2 or 4, which is 7.
            networkTaskInfoList[KEY_REQUEST_FLAG] = flag
            map = networkTaskInfoList
        } catch (e: Exception) {
            MLog.e(logTag, "error when generate param: $e")
            map = null
        }
        return map
    }

    override fun getResponseParams(
        request: Request,
        response: CommonResponse,
        commandDid: String
    ): Map<String, Any>? {
        // Entries with null values are dropped so the result fits Map<String, Any>. The !! cannot
        // throw, because only non-null values remain after filterValues. Returns null when
        // getReportStr failed.
        return getReportStr(request, response, commandDid)?.filterValues { it != null }?.mapValues { it.value!! }
    }

    override fun getCommonParams(donotCache: Boolean): MutableMap<String, Any> {
        val current = System.currentTimeMillis()
        // The map is rebuilt when more than 5000 ms have passed since the last build or when
        // donotCache is true. Example: after a build at t=10000, a call at 14000 returns the
        // cached map and a call at 15001 rebuilds it.
        return if (current - cache.first > 5000 || donotCache) {
            val commonParams = hashMapOf<String, Any>(
                "_appid" to "miniplayer",
                "_uid" to "",
                "_account_source" to 0,
                "_mnc" to 0,
                "_network_type" to getNetworkType(),
                "_os_version" to ("android " + Build.VERSION.RELEASE).trim(),
                "_app_version" to Global.getAppVersion().toString(),
                "_sdk_version" to Build.VERSION.SDK_INT.toString(),
                "_platform" to "android",
                "_app" to UtilContext.getApp().packageName,
                "_userip" to (ipAddressHelper.getIpAddress() ?: ""),
            )

            // A forced rebuild also replaces the cache and its timestamp, so the calls that follow
            // reuse the new map.
            cache = current to commonParams
            commonParams
        } else {
            cache.second
        }
    }

    override fun getPageFrom(): PageFromBean? {
        return this.pageFrom
    }

    override fun report(map: Map<String, String>, isRealTime: Boolean) {
        val data = map.toMutableMap()
        // car_ext is a JSON object holding app_version as a string, for example
        // {"app_version":"123"} for version code 123.
        val list = JsonObject()
        val appVersion = Util4Phone.getPackageVersionCode(UtilContext.getApp())
        list.addProperty("app_version", appVersion.toString())
        val car_ext = list.toString()
        // car_ext is written into data, a copy of the caller's map, before it is copied in
        // handleLogic.
        data["car_ext"] = car_ext
        // The upload handler from Global is preferred; MusicDataUploadHandler is used only when
        // that is null.
        handleLogic(data, isRealTime, Global.getDataUploadHandler() ?: MusicDataUploadHandler)
    }

    override fun setDid(did: String?) {
        // Returns silently on a null string or when the parse into MusicDataUploadConfig gives
        // null. A parsed config is dropped when the global handler is of any other type.
        did ?: return
        val config = GsonHelper.safeFromJsonString(did, MusicDataUploadConfig::class.java) ?: return
        val reportHandler = Global.getDataUploadHandler()
        if (reportHandler is DefaultMusicDataReportHandler) {
            reportHandler.setConfig(config)
        }
    }

    private fun handleLogic(commonParams: MutableMap<String, String>, isRealTime: Boolean, bean: AbsDataUploadHandler) {
        // Works on a copy, so the caller's map is never modified by the fields added below.
        val report = commonParams.toMutableMap()
        if (report.containsKey("key")) {
            QLog.warn(logTag, "primary key conflict!")
        }
        // One NTP time string feeds _opertime, c_opertime and the start of event_id, so all three
        // match.
        val time = NTPTimeManager.getCurrentTimeMillis().toString()
        report["_opertime"] = time
        report["_userip"] = ""
        val deviceInfoManager = DeviceInfoManager
        // event_id joins the time string, the compact device id and six random digits, with no
        // separators between them.
        val primaryKey = time + deviceInfoManager.deviceIdCompact + randomDigits(6)
        report["event_id"] = primaryKey
        report["c_opertime"] = time
        // Real-time records are marked 1 and all others 0.
        report["c_event_type"] = if (isRealTime) "1" else "0"
        report["c_qimei36"] = deviceInfoManager.q36
        report["c_client_version"] = "4.0.67"
        report["c_sdk_version"] = Global.getCv().toString()

        // If serialization throws, the error is logged and nothing is sent.
        val reportData = try {
            GsonUtils.toPrettyJson(report)
        } catch (e:Throwable) {
            QLog.errorWithCause(logTag, "failed to parse reportData", e)
            return
        }
        // Only the main process hands data to the upload handler. Other processes pass the JSON to
        // the proxy given to the constructor; without a proxy, the record is logged as an error
        // and not sent.
        if (Global.isMainProcess()) {
            if (isRealTime) {
                bean.addData2Network(reportData)
            } else {
                bean.addData2File(reportData)
            }
        } else {
            val reportProxy = proxy
            if (reportProxy != null) {
                reportProxy.onReport(isRealTime, reportData)
            } else {
                QLog.error(logTag, "report reportProxy is null")
            }
        }
    }
}
