/*
 * Receives login and long-polling callbacks and sends each report from a background job rather
 * than on the caller's thread. Items from onLoginReport go out as a goms/longpolling report, with
 * the map passed through unchanged. Params from onLongPollingReport are renamed into car_cgi event
 * fields and merged with the ColdParams common fields.
 */
package com.tencent.qqmusiccar.login

import com.tencent.qqmusic.innovation.report.BaseReport
import com.tencent.qqmusic.union.report.LoginReportListener
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccommon.util.JobDispatcher

/**
 * 实现 LoginReportListener 接口, 接收登录及长轮询数据并通过 BaseReport 上报
 */
class LongPollingReportImpl : LoginReportListener {

    override fun onLoginReport(items: Map<String, Any>) {
        JobDispatcher.doOnBackground {
            reportLongPolling(items)
        }
    }

    override fun onLongPollingReport(params: Map<String, String>) {
        JobDispatcher.doOnBackground {
            reportLoginEvent(params)
        }

    }

    companion object {
        private fun reportLongPolling(items: Map<String, Any>) {
            BaseReport(
                "goms",
                "longpolling",
                true
            ).apply {
                putAllParams(items)
                report()
            }
        }

        private fun reportLoginEvent(params: Map<String, String>) {
            // ColdParams itself is the initializer, and resolveParams reads the value at once, so
            // the common fields are rebuilt on every report.
            val coldParams = lazy(ColdParams)
            BaseReport("car_cgi", "event_cgi_report", true).apply {
                val info = mutableMapOf<String, String>()
                info.putAll(resolveParams(coldParams))
                info["_uid"] = SessionHelper.getCurrentSession()?.getUid() ?: ""
                // Each source value is copied under two field names. A missing key gives the text
                // "null", because toString is called on a null.
                putAllParams(
                    mapOf(
                        "cid" to params["cid"].toString(),
                        "commandid" to params["cid"].toString(),
                        "tmcost" to params["time_cost"].toString(),
                        "successcost" to params["time_cost"].toString(),
                        "rspsize" to params["rsp_len"].toString(),
                        "resultcode" to params["error_code"].toString(),
                        "errmsg" to params["error_msg"].toString(),
                        "protocol" to params["url"].toString(),
                        "url" to params["url"].toString(),
                        "wns" to "0",
                    )
                )
                // This is put after the event fields, so a common field with the same key would
                // replace the event one.
                putAllParams(info)
                report()
            }
        }

        private fun resolveParams(default: Lazy<Map<String, String>>): Map<String, String> {
            return default.value
        }
    }
}
