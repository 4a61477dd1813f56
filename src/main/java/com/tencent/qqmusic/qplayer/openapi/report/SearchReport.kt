/*
 * Builds a search analytics event from a keyword and a flag for whether the search came from
 * history. SearchBehaviourHelper then adds its own fields to the same values map. The two factory
 * methods choose the flag, and each can first be answered by SwordProxy when its SwordSwitches bit
 * is set.
 */
package com.tencent.qqmusic.qplayer.openapi.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport
import com.tencent.qqmusic.qplayer.baselib.extensions.booleanToBitString
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SearchReport(private val keyword: String, private val historySearch: Boolean) : BaseReport(
    "search",
    "event_miniplayersearch"
) {

    init {
        values["search_type"] = "text"
        values["search_status"] = historySearch.booleanToBitString()
        values["keyword"] = keyword
        // Runs after the three fields above are written, so the helper works on the already filled
        // map.
        SearchBehaviourHelper.fillReportData(values)
    }

    companion object {
        fun createHistory(keyword: String): SearchReport {
            val switches6 = SwordSwitches.switches6
            // SwordProxy is asked only when switches6 exists and bit 2 of this entry is set; if
            // the proxy result is unsupported, the normal constructor runs.
            if (switches6 != null && ((switches6[1306].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(keyword, this, 66451)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SearchReport
                }
            }
            return SearchReport(keyword, true)
        }

        fun createDefault(keyword: String): SearchReport {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1306].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(keyword, this, 66452)
                if (proxyResult.isSupported) {
                    return proxyResult.result as SearchReport
                }
            }
            return SearchReport(keyword, false)
        }
    }
}
