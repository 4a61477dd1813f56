/*
 * Times one page's Hippy load in three marked phases and turns them into durations for a
 * statistics builder with event id 1000060. markStart, markBundleLoaded and markViewRendered each
 * stamp SystemClock.uptimeMillis into a volatile field, so they may be called from different
 * threads. report then reads those stamps in a background job. The durations assume the marks
 * happen in the order start, bundle, view; other orders give negative values.
 */
package com.tencent.qqmusicpad.hippy.statistics

import android.os.SystemClock
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import ug.Logger
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.HashMap

class HippyBlankScreenDetailStatistics(val page: String) : StaticsXmlBuilder(1000060) {
    @Volatile
    private var startTime = 0L

    @Volatile
    private var bundleLoadedTime = 0L

    @Volatile
    private var viewRenderedTime = 0L

    fun markBundleLoaded() {
        bundleLoadedTime = SystemClock.uptimeMillis()
    }

    fun markViewRendered() {
        viewRenderedTime = SystemClock.uptimeMillis()
    }

    fun markStart() {
        startTime = SystemClock.uptimeMillis()
    }

    fun report() {
        JobDispatcher.doOnBackground {
            try {
                // A mark that was never called leaves its stamp at 0, so the whole computation is
                // skipped rather than measuring against boot time.
                if (startTime != 0L && bundleLoadedTime != 0L && viewRenderedTime != 0L) {
                    val totalWatchedTime = SystemClock.uptimeMillis()
                    val hippyBootCostTime = bundleLoadedTime - startTime
                    val viewRenderedCostTime = viewRenderedTime - bundleLoadedTime
                    // The end point is when the background job runs. Example: start 1000, bundle
                    // 1400, view 1700 and the job at 2500 give bundle_time 400, view_time 300,
                    // appear_time 800 and total_time 1500.
                    val blankTime = totalWatchedTime - viewRenderedTime
                    val totalTime = totalWatchedTime - startTime
                    putString("page", page)
                    putLong("bundle_time", hippyBootCostTime)
                    putLong("view_time", viewRenderedCostTime)
                    putLong("appear_time", blankTime)
                    putLong("total_time", totalTime)
                    val dcMap = HashMap<String, String>()
                    dcMap["page"] = page
                    dcMap["bundle_time"] = hippyBootCostTime.toString()
                    dcMap["view_time"] = viewRenderedCostTime.toString()
                    dcMap["appear_time"] = blankTime.toString()
                    dcMap["total_time"] = totalTime.toString()
                }
            }catch (e: Exception){
                Logger.error("HippyBlankScreenDetailStatistics","HippyBlankScreenDetailStatistics report error $e")
            }

        }

    }

}
