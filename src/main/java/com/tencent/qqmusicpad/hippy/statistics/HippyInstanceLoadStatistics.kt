/*
 * Collects the outcome of one Hippy instance load for event id 2000066. start stamps the begin
 * time and key, stop fixes the elapsed time and captures the root view's monitor events, and
 * applyResult copies flags from a LoadResult. computeLoadResult or computeErrorResult then turns
 * those flags into loadState and resultCode, so applyResult must run first. reset restores every
 * field, so one object can measure repeated loads.
 */
package com.tencent.qqmusicpad.hippy.statistics

import android.os.SystemClock
import com.tencent.mtt.hippy.HippyRootView
import com.tencent.qqmusiccommon.util.Base64Util
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder
import po.LoadResult
import ug.Logger

class HippyInstanceLoadStatistics : StaticsXmlBuilder(2000066) {
    // 进入页面页面展示结果，状态及错误码
    var loadState: Int = -1
    var resultCode = -1
    private var loadDuration: Long = 0L
    private var loadStartTime: Long = 0L
    var stageDuration: Long = 0L

    // 错误状态和码
    var source = ""
    private var hasError: Boolean = false
    private var hasCrash: Boolean = false
    private var hasBlank: Boolean = false
    private var hasNetworkError: Boolean = false
    private var errorStage = 0
    private var cached: Boolean = false
    private var errorTag = ""
    private var errorMessage = ""
    private var errorDuration = 0L
    private var key = ""
    var params = ""
    private var lazyLoad = false
    private var lastEvents = ""
    private var extraInfo = ""
    var parseDuration = 0L


    companion object


    // 加载失败时，根据网络错误阶段或 crash/空白/缓存状态计算结果码
    fun computeErrorResult() {
        // loadState 2 marks a failed load; computeLoadResult sets 1 and reset restores -1.
        loadState = 2
        // Network errors take priority over the crash, blank and cached flags. Stages 43, 44 and
        // 50 map to 33, 34 and 35, and any other stage shares 30 with a blank screen.
        if (hasNetworkError) {
            // 网络错误
            resultCode = when (errorStage) {
                43 -> 33
                44 -> 34
                50 -> 35
                else -> 30
            }
        } else {
            // The cases are checked in order, so a crash that also left a blank screen gives 31.
            resultCode = when {
                hasCrash -> 31
                hasBlank -> 30
                cached -> 21
                else -> 20
            }
        }
    }

    fun applyResult(result: LoadResult) {
        result.run {
            hasError = hasError()
            hasCrash = hasCrash()
            hasBlank = hasBlank()
            hasNetworkError = hasNetworkError()
            errorStage = errorStage()
            // Domain and code are joined with a colon, for example domain 2 and code 404 give
            // "2:404".
            errorTag = "${errorDomain()}:${errorCode()}"
            errorMessage = Base64Util.encode(errorString())
            errorDuration = downloadDuration() + decodeDuration()
            cached = isCached()
        }
    }

    fun computeLoadResult() {
        loadState = 1
        resultCode = when {
            // Here blank wins: a crash that left a blank gives 11, a crash alone 12, and neither
            // 13.
            hasCrash && !hasBlank -> 12
            hasBlank -> 11
            else -> 13
        }
    }

    fun start(key: String, params: String, isLazyLoad: Boolean) {
        loadStartTime = SystemClock.uptimeMillis()
        this.key = key
        this.params = params
        this.lazyLoad = isLazyLoad
    }

    fun stop(hippyRootView: HippyRootView?) {
        // Only the first stop sets loadDuration, so later stops keep it until reset sets it back
        // to 0.
        if (loadDuration == 0L) {
            loadDuration = SystemClock.uptimeMillis() - loadStartTime
        }

        hippyRootView?.let {
            // Without a time monitor the method returns here and lastEvents keeps its previous
            // value.
            val helper = it.timeMonitor ?: return
            // Example: A from 10 to 40 and B from 40 to 100 give "A:30-B:60". A null event list
            // gives an empty string.
            val events = helper.events?.joinToString("-") { event ->
                "${event.eventName}:${event.endTime - event.startTime}"
            }.orEmpty()
            var currentEvent = events
            helper.currentEvent?.let { event ->
                if (helper.events?.contains(event) == false) {
                    currentEvent += "-${event.eventName}"
                }
            }
            lastEvents = currentEvent
            Logger.info("HippyInstanceLoadStatistics#Cycle", "last events: $lastEvents")
        }
    }

    fun appendExtra(extra: String?) {
        // Ampersands are stripped and each extra is followed by two spaces, so repeated calls
        // build up text until reset.
        extra?.replace("&", "")?.let {
            extraInfo += "$it  "
        }
    }

    fun report() {}

    /** Clears what this load recorded, ready for another. */
    fun reset() {
        loadState = -1
        resultCode = -1
        loadDuration = 0L
        loadStartTime = 0L
        stageDuration = 0L
        source = ""
        hasError = false
        hasCrash = false
        hasBlank = false
        hasNetworkError = false
        errorStage = 0
        cached = false
        errorTag = ""
        errorMessage = ""
        errorDuration = 0L
        key = ""
        params = ""
        lazyLoad = false
        lastEvents = ""
        extraInfo = ""
        parseDuration = 0L
    }
}
