/*
 * Collects timing and context for one WebView page load and sends them as a single technical
 * report. Callers configure an instance through chained setters that each return the same
 * instance, mark lifecycle points, and finally call report. Each marked time is measured in
 * milliseconds from when the instance was built. report turns every field into a string parameter
 * for TechReporter and logs toString. A flag in the companion object is shared by all instances,
 * so that only the first instance to call setLoadState in the process counts as a first load.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.statistic

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter

/**
 * webview 加载统计
 */
@Suppress("all")
class WebViewLoadStatisticReporter {
    private var mIsX5 = false
    private var mIsPreloaded = false
    private var mIsPooled = false
    /**
     * True only for the first reporter in the process whose setLoadState runs; calling
     * setLoadState again on that same instance turns it false.
     */
    private var mIsFirstLoad = false
    private var mErrorCode: Long = 0L
    private var mPageUrl: String? = null
    private var mProgress: Int = 0
    // inited, loaded, destroy
    private val mDurations = longArrayOf(0L,0L,0L)
    /**
     * Stays -1 when no network score could be read.
     */
    private var mNetworkScore: Int = -1
    private val startTime = System.currentTimeMillis()
    fun setLoadState(
        isX5: Boolean,
        isPooled: Boolean,
        isPreloaded: Boolean
    ): WebViewLoadStatisticReporter {
        mIsX5 = isX5
        mIsFirstLoad = !sHasLoaded
        sHasLoaded = true
        mIsPooled = isPooled
        mIsPreloaded = isPreloaded
        val nowState = NetworkStatusManager.getInstance().getNetworkStatus()
        // A null network status or missing RTT data falls back to -1.
        mNetworkScore = nowState?.rttData?.score ?: -1
        return this
    }

    fun markInitialized(): WebViewLoadStatisticReporter {
        // For example, if the instance was built at 1000 ms and this runs at 1250 ms, slot 0
        // becomes 250.
        mDurations[0] = System.currentTimeMillis() - startTime
        return this
    }

    fun markLoaded(): WebViewLoadStatisticReporter {
        mDurations[1] = System.currentTimeMillis() - startTime
        return this
    }

    fun markDestroyed(): WebViewLoadStatisticReporter {
        mDurations[2] = System.currentTimeMillis() - startTime
        return this
    }

    fun setProgress(progress: Int) : WebViewLoadStatisticReporter {
        mProgress = progress
        return this
    }

    fun setErrorCode(errorCode: Long) : WebViewLoadStatisticReporter {
        mErrorCode = errorCode
        return this
    }

    fun report() {
        val reportParams = mutableMapOf<String, String>()
        reportParams["h5_is_x5"] = if (mIsX5) "1" else "0"
        // Always sent as "0", whatever kind of WebView was used.
        reportParams["h5_tbs_version"] = "0"
        reportParams["h5_is_pooled"] = if (mIsPooled) "1" else "0"
        reportParams["h5_is_preloaded"] = if (mIsPreloaded) "1" else "0"
        reportParams["h5_is_first_load"] = if (mIsFirstLoad) "1" else "0"

        reportParams["h5_cost_init"] = mDurations[0].toString()
        reportParams["h5_cost_loaded"] = mDurations[1].toString()
        reportParams["h5_cost_destroy"] = mDurations[2].toString()

        // If setPageUrl was never called, an empty string is sent.
        reportParams["h5_url"] = mPageUrl ?: ""
        reportParams["h5_progress"] = mProgress.toString()
        reportParams["h5_error_code"] = mErrorCode.toString()
        reportParams["h5_net_score"] = mNetworkScore.toString()
        TechReporter.reportWithFlag("WebViewLoadStatistic", reportParams, false)
        MLog.i("WebViewLoadStatisticReporter", "[report] $this")
    }

    fun setPageUrl(url: String): WebViewLoadStatisticReporter {
        // Only the first URL is kept, so a later call, for example after a redirect, does not
        // replace it.
        if (mPageUrl == null)
            mPageUrl = url
        return this
    }

    override fun toString(): String {
        return "WebViewLoadStatisticReporter(mIsX5=$mIsX5, mIsPreloaded=$mIsPreloaded, mIsPooled=$mIsPooled, mIsFirstLoad=$mIsFirstLoad, mErrorCode=$mErrorCode, mPageUrl=$mPageUrl, mProgress=$mProgress, mDurations=${mDurations.contentToString()}, mNetworkScore=$mNetworkScore, startTime=$startTime)"
    }

    companion object {
        /**
         * Volatile makes a write by one thread visible to setLoadState calls on other threads.
         */
        @Volatile
        private var sHasLoaded = false
    }
}
