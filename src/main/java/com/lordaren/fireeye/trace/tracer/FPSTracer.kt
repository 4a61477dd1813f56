/*
 * Measures jank for every resumed activity through window frame-metrics callbacks and fans each
 * frame out to listeners that aggregate it into per-scene reports. On resume a metrics listener is
 * attached to the activity window; each callback checks the durations, converts total frame time
 * into a skipped-frame count at the window's refresh rate, and passes the frame to the optional
 * drop listener and to every frame listener. MetricSceneFrameListener moves frames onto its own
 * looper and feeds collectors built per scene listener, which are finished on pause, on
 * suspend-monitor stop and on going to background. Nested scene listeners turn finished results
 * into sampled JSON issues. start must run enableTracing before scene listeners can be added,
 * because metricSceneListener stays null until then.
 */
package com.lordaren.fireeye.trace.tracer

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Display
import android.view.FrameMetrics
import android.view.Window
import android.view.Window.OnFrameMetricsAvailableListener
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.tencent.qqmusiccar.utils.FrameMetricsHelper
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.util.thread.ThreadManager
import com.lordaren.fireeye.trace.TraceConfig
import com.lordaren.fireeye.trace.TracePlugin
import com.lordaren.fireeye.trace.constants.DropStatus
import com.lordaren.fireeye.trace.constants.FrameDuration
import com.lordaren.fireeye.trace.constants.IPageChangedListener
import com.lordaren.fireeye.trace.listener.IDropFrameListener
import com.lordaren.fireeye.trace.listener.IFrameListener
import com.lordaren.fireeye.trace.listener.ISceneFrameListener
import com.lordaren.fireeye.trace.meta.FrameResultMeta
import com.lordaren.fireeye.trace.utils.AllSceneFrameCollector
import com.lordaren.fireeye.trace.utils.FrameDecoratorFrameCollector
import com.lordaren.fireeye.trace.utils.MetricSceneFrameCollector
import com.lordaren.fireeye.trace.utils.ScrollFrameDecoratorFrameCollector
import com.lordaren.fireeye.trace.view.FrameDecorator
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

/**
 * Registered with the application in enableTracing, so from then on every activity's resume, pause
 * and destroy attach, flush and detach the per-window metrics listeners.
 */
class FPSTracer(private val config: TraceConfig) : Tracer(), Application.ActivityLifecycleCallbacks {

    companion object {

        private const val TAG = "FireEye.TracePlugin.FPSTracer"

        internal val sdkVersion = Build.VERSION.SDK_INT

        /**
         * Overwritten with the window refresh rate of each activity as it resumes; each new window
         * listener starts from the latest value.
         */
        private var defaultRefreshRate: Float = 60.0f

        /**
         * Compared against a frame's skipped-frame count, not an fps value: a frame skipping more
         * than 42 frames logs a warning when global logging is on.
         */
        internal var warnFpsThreshold = 42

        internal var lowFpsThreshold = 24

        internal var maxDropLevel = 9

        internal var minFrameCount = 3

        /**
         * Set from config.fpsTimeSliceMs in enableTracing.
         */
        private var suspendIntervalMs = 60000

        /**
         * These companion values are shared by all FPSTracer instances, so the one that enables
         * last sets them for every reader of the *Internal getters.
         */
        internal var thresholdMs: Long = 50

        internal var metricIntervalMs: Long = 1000

        /**
         * Read-only views so other classes can read the tunables without being able to write them.
         */
        val metricIntervalMsInternal get() = metricIntervalMs

        val defaultRefreshRateInternal get() = defaultRefreshRate

        val thresholdMsInternal get() = thresholdMs

        val warnFpsThresholdInternal get() = warnFpsThreshold

        val lowFpsThresholdInternal get() = lowFpsThreshold

        val maxDropLevelInternal get() = maxDropLevel

        val minFrameCountInternal get() = minFrameCount

        val sdkVersionInternal get() = sdkVersion
    }

    /**
     * Guarded by synchronizing on the set itself in both addFrameListener and the per-frame loop,
     * because frames arrive on the ThreadManager handler while listeners may be added from another
     * thread; adding the same listener twice keeps one entry.
     */
    private val frameListeners = HashSet<IFrameListener>()
    /**
     * Keyed by activity.hashCode(); the key check in onActivityResumed keeps an activity that
     * resumes again from getting a second listener, and onActivityDestroyed removes the entry.
     */
    private val activityListeners: MutableMap<Int, OnFrameMetricsAvailableListener> = ConcurrentHashMap()
    /**
     * Null until enableTracing runs; until then the scene-listener methods and lifecycle flushes
     * do nothing through the safe calls.
     */
    private var metricSceneListener: MetricSceneFrameListener? = null
    /**
     * Makes startSuspendMonitor idempotent, so repeated foreground events add the suspend listener
     * once.
     */
    private var suspendMonitorActive = false

    private val scrollListener: ScrollFrameListener by lazy { ScrollFrameListener(config) }
    private val allSceneSuspendListener: AllSceneSuspendFrameListener by lazy { AllSceneSuspendFrameListener() }

    /**
     * Accumulates the skipped-frame counts of every frame from every window.
     */
    private var frameTimeTotal = 0.0

    // 丢帧阈值的基准值，按刷新率折算（基准为 60Hz）
    private var dropThresholdBase = 0

    /**
     * Notified only for frames whose skipped count reaches the window's dropThreshold.
     */
    private var dropFrameListener: IDropFrameListener? = null

    // Frames are handled only while one of the frame features is on.
    private val isEnabled: Boolean
        get() = config.isFpsEnable || config.isScrollFpsEnable || config.isSuspendEnable

    override fun start() {
        super.start()
        if (config.isFpsEnable || config.isScrollFpsEnable || config.isSuspendEnable) {
            enableTracing()
        }
    }

    /**
     * Foreground starts suspend collection; background stops it, finishing its collector, and asks
     * the generic unnamed collectors to finish with no next scene.
     */
    override fun setForeground(fore: Boolean) {
        super.setForeground(fore)
        if (fore) {
            FireEyeLog.info(TAG, "onForeground, start collect suspendDuration")

            startSuspendMonitor()
        } else {
            FireEyeLog.info(TAG, "onBackground, report suspendDuration and tryCallBackMetricCollector")

            stopSuspendMonitor()
            metricSceneListener?.reportCollectors(null)
        }
    }

    fun startSuspendMonitor() {
        val enableSuspend = config.isSuspendEnable
        FireEyeLog.info(TAG, "startSuspendMonitor: $enableSuspend, $suspendMonitorActive")
        if (enableSuspend && !suspendMonitorActive) {
            suspendMonitorActive = true
            addSceneListener(allSceneSuspendListener)
        }
    }

    /**
     * Clears the flag and detaches with flush=true, so the data gathered so far is finished on the
     * collector handler rather than dropped.
     */
    fun stopSuspendMonitor() {
        val enableSuspend = config.isSuspendEnable
        FireEyeLog.info(TAG, "stopSuspendMonitor: $enableSuspend, $suspendMonitorActive")
        if (enableSuspend) {
            suspendMonitorActive = false
            detachSceneListener(allSceneSuspendListener, true)
        }
    }

    /**
     * Copies config into the companion values, creates the collector hub, then hooks into
     * lifecycle callbacks; it returns early below API N because the window frame-metrics listener
     * API starts there.
     */
    private fun enableTracing() {
        // Build.VERSION_CODES.N 以下就不支持了
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        FireEyeLog.info(TAG, "enable")

        suspendIntervalMs = config.fpsTimeSliceMs
        thresholdMs = config.suspendDurationThresholdMs.toLong()
        metricIntervalMs = config.fpsReportSampleRateScroll.toLong()

        // Created before registration and before any scene listener is added, since
        // addSceneListener is a no-op while this is null.
        metricSceneListener = MetricSceneFrameListener()
        Global.application?.registerActivityLifecycleCallbacks(this)
        // add collect fps listener
        addFrameListener(metricSceneListener!!)
        // The all-scene fps collector and the page listener exist only when plain fps tracing is
        // on; scroll and suspend features use other listeners.
        if (config.isFpsEnable) {
            addSceneListener(AllSceneFrameListener())
            FireEye.getInstance().getPlugin(TracePlugin::class.java)?.addPageChangedListener(pageChangedListener)
        }
        // Lifecycle registration only sees later resumes, so an activity already supplied through
        // config is attached directly, unless some window already has a listener.
        config.activity?.apply {
            if (activityListeners.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                onActivityResumed(this)
            }
        }
    }

    /**
     * From API R the refresh rate comes from the window context's display; earlier versions read
     * the window manager's default display.
     */
    private fun getRefreshRate(window: Window): Float {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display: Display? = window.context.display
            display!!.refreshRate
        } else {
            window.windowManager.defaultDisplay.refreshRate
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        // 页面退出前调用刷新上报一次
        metricSceneListener?.flushCollectors()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * The listener is looked up and removed by the same hashCode key used on resume; any exception
     * is caught and logged so the destroy callback never throws.
     */
    override fun onActivityDestroyed(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.window.removeOnFrameMetricsAvailableListener(activityListeners.remove(activity.hashCode()))
            }
        } catch (e: Throwable) {
            FireEyeLog.error(TAG, "removeOnFrameMetricsAvailableListener error : ${e.message}")
        }
    }

    /**
     * Attaches one metrics listener per activity; the refresh rate read here becomes the default
     * that the new listener starts with.
     */
    @RequiresApi
    override fun onActivityResumed(activity: Activity) {
        if (activityListeners.containsKey(activity.hashCode())) {
            return
        }

        val windowRef = activity.window
        val windowRefreshRate = getRefreshRate(windowRef)
        defaultRefreshRate = windowRefreshRate

        FireEyeLog.info(TAG, "${activity.javaClass.simpleName} default refresh rate is " + defaultRefreshRate + "Hz")

        // Each window gets its own listener object, so refresh rate and drop threshold are tracked
        // per window.
        val listener = object : OnFrameMetricsAvailableListener {
            private var layoutParams: WindowManager.LayoutParams? = null
            // The -1 starting values normally differ from the window's values, so the first frame
            // recomputes the rate and threshold.
            private var lastDisplayModeId = -1
            private var lastFps = -1
            private var refreshRate = defaultRefreshRateInternal
            // Scales the base threshold from 60 Hz to this window's rate, e.g. a base of 3 at 120
            // Hz gives 6 frames.
            private var dropThreshold: Float = dropThresholdBase / 60.0f * this.refreshRate

            // Re-reads the display only when the preferred display mode id or the threshold base
            // changed since the last frame, avoiding a display query on every frame.
            private fun refreshDisplayMode(window: Window) {
                if (layoutParams == null) {
                    layoutParams = window.attributes
                }
                layoutParams!!.apply {
                    if (this.preferredDisplayModeId != lastDisplayModeId || lastFps != dropThresholdBase) {
                        lastDisplayModeId = this.preferredDisplayModeId
                        lastFps = dropThresholdBase
                        refreshRate = getRefreshRate(window)
                        dropThreshold = dropThresholdBase / 60.0f * refreshRate
                    }
                }
            }

            @RequiresApi
            override fun onFrameMetricsAvailable(window: Window, metrics: FrameMetrics, dropCountSinceLastInvocation: Int) {
                run {
                    if (isEnabled) {
                        // 任一耗时指标为负或异常大时丢弃该帧
                        for (i in FrameDuration.UNKNOWN_DELAY_DURATION.ordinal..FrameDuration.TOTAL_DURATION.ordinal) {
                            val total = metrics.getMetric(FrameDuration.durations[i])
                            if (total in 0..4611686018427387902) {
                                continue
                            } else {
                                return
                            }
                        }
                        // Every consumer below, including the scene hub that processes the frame
                        // later on another looper, receives frameData rather than the callback's
                        // metrics object.
                        val frameData = FrameMetricsHelper.copy(metrics)

                        // Updated before the calculation so a display-mode switch is reflected in
                        // this frame's skipped count.
                        refreshDisplayMode(window)

                        //获取total花费时间
                        val totalMetric: Long = frameData.getMetric(FrameMetrics.TOTAL_DURATION)

                        // 单帧刷新耗时（ns）
                        val singleRefreshTime = (1000000000 / (refreshRate))

                        // A 50 ms frame at 60 Hz gives (50,000,000 - 16,666,667) / 16,666,667 ≈
                        // 2.0 skipped frames; a frame faster than one refresh gives a negative
                        // value, which is clamped to zero next.
                        val calculateSkippedFrames: Float = ((totalMetric - singleRefreshTime)) / (singleRefreshTime)

                        val skippedFrames: Float =  calculateSkippedFrames.coerceAtLeast(0.0f)

                        frameTimeTotal += skippedFrames

                        // With a threshold of 0 every frame, including ones with 0 skipped frames,
                        // reaches the drop listener.
                        if (dropFrameListener != null && skippedFrames >= dropThreshold) {
                            dropFrameListener?.onFrame(ProcessUILifecycleOwner.getCurrentScene(), frameData, skippedFrames, refreshRate)
                        }

                        // Same monitor as addFrameListener, so an add from another thread cannot
                        // change the set mid-iteration.
                        synchronized(frameListeners) {
                            for (l in frameListeners) {
                                l.onFrame(ProcessUILifecycleOwner.getCurrentScene(), frameData, skippedFrames, refreshRate)
                            }
                        }

                        if (config.isGlobalEnable) {
                            if (skippedFrames > warnFpsThresholdInternal) {
                                FireEyeLog.warn(TAG, "warm! skip " + skippedFrames + " frame cost:" + totalMetric / 1000_000 + "ms")
                            }
                        }
                    }
                }
            }
        }

        // The map entry is stored before registration; callbacks are delivered on the
        // ThreadManager handler, not on the main thread.
        activityListeners[activity.hashCode()] = listener
        windowRef.addOnFrameMetricsAvailableListener(listener, ThreadManager.obtainHandler())

        FireEyeLog.info(TAG, "onActivityResumed addFPSTracerAvailableListener")
    }

    fun addFrameListener(listener: IFrameListener) {
        synchronized(frameListeners) {
            frameListeners.add(listener)
        }
    }

    /**
     * If tracing was never enabled the call does nothing and the argument is never evaluated;
     * otherwise a null listener throws.
     */
    fun addSceneListener(listener: ISceneFrameListener?) {
        metricSceneListener?.addListener(listener!!)
    }

    fun removeSceneListener(listener: ISceneFrameListener?) {
        detachSceneListener(listener, false)
    }

    /**
     * With flush=true the removed collector is finished, so its partial data is reported;
     * removeSceneListener passes false and discards it.
     */
    fun detachSceneListener(listener: ISceneFrameListener?, flush: Boolean) {
        metricSceneListener?.removeListener(listener!!, flush)
    }

    /**
     * Collects frames for scene listeners: listeners with a non-empty name are keyed by that name,
     * so a second listener with the same name replaces the first's collector; unnamed ones are
     * keyed by the listener instance.
     */
    class MetricSceneFrameListener : IFrameListener {
        /**
         * onFrame and flushed removals are posted here, so collectors receive frames and posted
         * finishes in posting order.
         */
        private val handler = Handler(ThreadManager.obtainDefaultLooper())

        private val namedCollectors = HashMap<String, MetricSceneFrameCollector>()
        private val unnamedCollectors = HashMap<ISceneFrameListener, MetricSceneFrameCollector>()

        @RequiresApi
        override fun onFrame(sceneName: String?, frameMetrics: FrameMetrics, skippedFrames: Float, refreshRate: Float) {
            handler.post {
                // Locks the same monitor as the @Synchronized methods, so add and remove cannot
                // change the maps while a frame is being distributed.
                synchronized(this) {
                    for (collector in namedCollectors.values) {
                        collector.collectFrame(sceneName, frameMetrics, skippedFrames, refreshRate)
                    }
                    for (collector in unnamedCollectors.values) {
                        collector.collectFrame(sceneName, frameMetrics, skippedFrames, refreshRate)
                    }
                }
            }
        }

        @Synchronized
        fun addListener(listener: ISceneFrameListener) {
            // A listener needing fewer than one frame or a negative drop count gets no collector;
            // the error is only logged.
            if (listener.frameCount < 1 || listener.dropCount < 0) {
                FireEyeLog.error(TAG, "Illegal value, intervalMs=${listener.frameCount}, threshold=${listener.dropCount}, activity=javaClass")
                return
            }

            val sceneName = listener.name
            // The collector type follows the listener type; any other listener, such as
            // AllSceneFrameListener, gets a plain MetricSceneFrameCollector.
            val collector = when (listener) {
                is FrameDecorator -> {
                    FrameDecoratorFrameCollector(listener)
                }
                is ScrollFrameListener -> {
                    ScrollFrameDecoratorFrameCollector(listener)
                }
                is AllSceneSuspendFrameListener -> {
                    AllSceneFrameCollector(listener)
                }
                else -> {
                    MetricSceneFrameCollector(listener)
                }
            }

            // Null and empty names both go to the unnamed map, e.g. ScrollFrameListener's "" name.
            if (sceneName.isNullOrEmpty()) {
                unnamedCollectors[listener] = collector
            } else {
                namedCollectors[sceneName] = collector
            }
        }

        @Synchronized
        fun removeListener(listener: ISceneFrameListener, flush: Boolean) {
            val sceneName = listener.name
            val collector = if (sceneName.isNullOrEmpty()) {
                unnamedCollectors.remove(listener)
            } else {
                namedCollectors.remove(sceneName)
            }
            if (flush) {
                // Posting puts the finish behind frames already queued on the handler, so they are
                // counted first.
                handler.post {
                    flushCollector(collector)
                }
            }
        }

        @Synchronized
        fun flushCollectors() {
            for (collector in unnamedCollectors.values) {
                if (collector is FrameDecoratorFrameCollector) {
                    collector.finish()
                }
            }
            for (collector in namedCollectors.values) {
                collector.finish()
            }
        }

        @Synchronized
        fun reportCollectors(nextScene: String?) {
            for (collector in unnamedCollectors.values) {
                // FrameDecorator 不需要统一调用
                if (collector !is FrameDecoratorFrameCollector && collector !is AllSceneFrameCollector) {
                   collector.finishWithScene(nextScene)
                }
            }
        }

        private fun flushCollector(collector: MetricSceneFrameCollector?) {
            collector?.finish()
        }
    }

    /**
     * The empty name keeps it among unnamed collectors; a frameCount of Int.MAX_VALUE and a
     * dropCount of 0 pass the checks in addListener.
     */
    class ScrollFrameListener(
        private val config: TraceConfig
    ) : ISceneFrameListener {

        private val sceneName = ""

        override val frameCount: Int = Int.MAX_VALUE

        override val dropCount: Int = 0

        override val isEnabled: Boolean = true

        override val name: String
            get() = sceneName

        /**
         * Sampled with suspendReportSampleRate; a missed sample or an absent plugin returns with
         * no report.
         */
        override fun onFrameResult(meta: FrameResultMeta) {
            val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java) ?: return

            if (!Utils.isHitRate(plugin.config.suspendReportSampleRate)) {
                return
            }

            val dropLevel = JSONObject()
            val dropSum = JSONObject()
            // One key per DropStatus, read from meta arrays indexed by ordinal, so those arrays
            // need at least one slot per status.
            for (s in DropStatus.values()) {
                dropLevel.put(s.name, meta.dropLevel[s.ordinal])
                dropSum.put(s.name, meta.dropSum[s.ordinal])
            }

            val jsonObject = JSONObject()
            jsonObject.put("scene", name)
            jsonObject.put("drop_level", dropLevel) // 丢帧次数分布
            jsonObject.put("drop_sum", dropSum) // 丢帧数量分布
            jsonObject.put("fps", meta.avgFps)

            jsonObject.put("total_duration", meta.totalDuration)
            jsonObject.put("suspend_duration", meta.suspendDuration)
            jsonObject.put("app_usage_duration", meta.usageDuration)

            // Emits averages in declaration order up to and including TOTAL_DURATION, then stops;
            // GPU_DURATION is added separately only on API 31 and above.
            for (d in FrameDuration.values()) {
                jsonObject.put(d.name, meta.avgDurations[d.ordinal])
                if (d == FrameDuration.TOTAL_DURATION) {
                    break
                }
            }

            if (sdkVersionInternal >= 31) {
                jsonObject.put("GPU_DURATION", meta.avgDurations[FrameDuration.GPU_DURATION.ordinal])
            }

            // The average drop count is rounded (1.5 becomes 2), while the refresh rate is
            // truncated (59.94 becomes 59).
            jsonObject.put("avg_drop_count", meta.avgDroppedFrame.roundToInt())
            jsonObject.put("refresh_rate", meta.avgRefreshRate.toInt())

            if (plugin.config.isGlobalEnable) {
                FireEyeLog.info(TAG, "[report] ScrollFrameListener： suspendDuration:${meta.suspendDuration}ms,FPS:${meta.avgFps},${jsonObject.toString(4)}")
            }

            plugin.reportIssue(Issue("14", "scrollFps", jsonObject, null))
        }
    }

    /**
     * Added and removed only by the suspend monitor; its AllSceneFrameCollector is skipped by
     * flushCollectors and reportCollectors, so here it is finished only through
     * detachSceneListener with flush.
     */
    class AllSceneSuspendFrameListener : ISceneFrameListener {

        override val frameCount: Int = Int.MAX_VALUE

        override val dropCount: Int = 0

        override val isEnabled: Boolean = true

        override val name: String?
            get() = null

        override fun onFrameResult(meta: FrameResultMeta) {
            val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java) ?: return

            if (!Utils.isHitRate(plugin.config.suspendReportSampleRate)) {
                return
            }

            val dropLevel = JSONObject()
            val dropSum = JSONObject()
            for (s in DropStatus.values()) {
                dropLevel.put(s.name, meta.dropLevel[s.ordinal])
                dropSum.put(s.name, meta.dropSum[s.ordinal])
            }

            val jsonObject = JSONObject()
            jsonObject.put("drop_level", dropLevel) // 丢帧次数分布
            jsonObject.put("drop_sum", dropSum) // 丢帧数量分布
            jsonObject.put("fps", meta.avgFps)

            jsonObject.put("total_duration", meta.totalDuration)
            jsonObject.put("suspend_duration", meta.suspendDuration)
            jsonObject.put("app_usage_duration", meta.usageDuration)
            // Unlike the other reports, this one also carries the total frame count and the
            // suspend line, and has no scene field.
            jsonObject.put("frame_total_count", meta.totalCount)

            jsonObject.put("suspend_line", meta.suspendLine)

            for (d in FrameDuration.values()) {
                jsonObject.put(d.name, meta.avgDurations!![d.ordinal])
                if (d == FrameDuration.TOTAL_DURATION) {
                    break
                }
            }

            if (sdkVersionInternal >= 31) {
                jsonObject.put("GPU_DURATION", meta.avgDurations!![FrameDuration.GPU_DURATION.ordinal])
            }

            jsonObject.put("avg_drop_count", meta.avgDroppedFrame.roundToInt())
            jsonObject.put("refresh_rate", meta.avgRefreshRate.toInt())

            if (plugin.config.isGlobalEnable) {
                FireEyeLog.info(
                    TAG,
                    "[report] AllSceneSuspendFrameListener： ${meta.sceneName}" +
                        ",perfName = hang" +
                        ",suspendDuration:${meta.suspendDuration}ms" +
                        ",FPS:${meta.avgFps}" +
                        ",${jsonObject.toString(4)}"
                )
            }

            // Suspend time larger than usage time is only logged; the issue is still reported with
            // those values.
            if (meta.suspendDuration > meta.usageDuration) {
                FireEyeLog.warn(
                    TAG,
                    "[report] AllSceneSuspendFrameListener, suspendDuration > usageDuration, usageTime = " +
                        "${meta.usageDuration},suspendDuration = ${meta.suspendDuration},total = ${meta.totalDuration}"
                )
            }

            plugin.reportIssue(Issue("14", "hang", jsonObject, null))
        }
    }

    /**
     * Installed by enableTracing when fps tracing is on; samples with fpsReportSampleRate instead
     * of the suspend rate and reports under "fps".
     */
    class AllSceneFrameListener : ISceneFrameListener {
        override val frameCount: Int = Int.MAX_VALUE

        override val dropCount: Int = 0

        override val isEnabled: Boolean = false

        override val name: String?
            get() = null

        override fun onFrameResult(meta: FrameResultMeta) {
            val plugin = FireEye.getInstance().getPlugin(TracePlugin::class.java) ?: return

            if (!Utils.isHitRate(plugin.config.fpsReportSampleRate)) {
                return
            }

            val dropLevel = JSONObject()
            val dropSum = JSONObject()
            for (s in DropStatus.values()) {
                dropLevel.put(s.name, meta.dropLevel[s.ordinal])
                dropSum.put(s.name, meta.dropSum[s.ordinal])
            }

            val jsonObject = JSONObject()
            // Here the scene comes from the result meta, while ScrollFrameListener reports its own
            // empty name.
            jsonObject.put("scene", meta.sceneName)
            jsonObject.put("drop_level", dropLevel) // 丢帧次数分布
            jsonObject.put("drop_sum", dropSum) // 丢帧数量分布
            jsonObject.put("fps", meta.avgFps)

            jsonObject.put("total_duration", meta.totalDuration)
            jsonObject.put("suspend_duration", meta.suspendDuration)
            jsonObject.put("app_usage_duration", meta.usageDuration)

            for (d in FrameDuration.values()) {
                jsonObject.put(d.name, meta.avgDurations!![d.ordinal])
                if (d == FrameDuration.TOTAL_DURATION) {
                    break
                }
            }

            if (sdkVersionInternal >= 31) {
                jsonObject.put("GPU_DURATION", meta.avgDurations!![FrameDuration.GPU_DURATION.ordinal])
            }

            jsonObject.put("avg_drop_count", meta.avgDroppedFrame.roundToInt())
            jsonObject.put("refresh_rate", meta.avgRefreshRate.toInt())

            if (plugin.config.isGlobalEnable) {
                FireEyeLog.info(TAG, "[report] AllSceneFrameListener： ${meta.sceneName},suspendDuration:${meta.suspendDuration}ms,FPS:${meta.avgFps},${jsonObject.toString(4)}")
            }

            plugin.reportIssue(Issue("14", "fps", jsonObject, null))
        }
    }

    private val pageChangedListener = object : IPageChangedListener { }
}
