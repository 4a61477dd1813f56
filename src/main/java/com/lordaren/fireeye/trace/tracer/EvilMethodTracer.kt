/*
 * Watches main-looper message dispatches and reports any whose cost goes over a configured lag
 * threshold. Once start() registers the tracer with LooperMonitor, each dispatch ends in
 * onDispatchEnd. A slow dispatch is wrapped in an EvilMethodHandleTask and posted to a
 * ThreadManager handler, so reportIssue runs away from the dispatch path. reportIssue writes a log
 * header, asks StackTraceMonitor to dump sampled main-thread stacks when that monitor is
 * initialized, and sends an Issue with JSON details and the trace file through TracePlugin.
 * Nothing is reported when no stack frames come back.
 */
package com.lordaren.fireeye.trace.tracer

import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.tencent.tmachine.trace.looper.listeners.ILooperListener
import com.tencent.tmachine.trace.looper.monitor.LooperMonitor
import com.tencent.tmachine.trace.provider.stacktrace.StackTraceMonitor
import com.lordaren.fireeye.lib.base.FireEye
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner
import com.lordaren.fireeye.lib.base.report.Issue
import com.lordaren.fireeye.lib.base.report.IssueFile
import com.lordaren.fireeye.lib.base.util.thread.ThreadManager
import com.lordaren.fireeye.trace.TraceConfig
import com.lordaren.fireeye.trace.TracePlugin
import com.lordaren.fireeye.trace.constants.TraceType
import com.lordaren.fireeye.trace.utils.TraceUtils
import org.json.JSONObject
import java.io.File

//卡顿任务监测
public class EvilMethodTracer(private val config: TraceConfig) : Tracer(), ILooperListener {
    companion
    object {
    }

    private var threshold: Long
    private var monitorEnabled: Boolean

    /**
     * Records the foreground flag and the scene at the moment the dispatch ended, so the report
     * still describes that moment even if the handler runs the task later.
     */
    inner class EvilMethodHandleTask(
        private val isForeground: Boolean,
        private val scene: String,
        private val costMs: Long,
        private val startNanos: Long,
    ) : Runnable {
        override fun run() {
            // Gives the milliseconds from the message start until this task runs, plus 500. For
            // example, a start 1,200,000,000 ns ago gives 1200 + 500 = 1700; the integer division
            // drops any fractional milliseconds.
            val timeDifference = (System.nanoTime() - startNanos) / 1000000 + 500
            reportIssue(
                TraceType.EVIL_METHOD,
                isForeground,
                scene,
                costMs,
                timeDifference
            )
        }
    }

    /**
     * These values are set here so the fields hold them from construction on; start() reads them
     * again, so config changes made before start take effect.
     */
    init {
        threshold = config.lagThresholdMs
        monitorEnabled = config.isLagEnable
    }

    override fun start() {
        super.start()
        threshold = config.lagThresholdMs
        monitorEnabled = config.isLagEnable
        // The tracer registers with LooperMonitor only when lag monitoring is enabled at start
        // time; otherwise it gets no dispatch callbacks.
        if (monitorEnabled) {
            LooperMonitor.register(this)
        }
    }

    /**
     * Left empty because the cost comes from the start and end nanos passed to onDispatchEnd.
     */
    override fun onDispatchBegin(scene: String?) {
    }

    override fun onDispatchEnd(scene: String?, startNanos: Long, endNanos: Long) {
        if (!monitorEnabled) {
            return
        }
        // Converts the nanoseconds to whole milliseconds by truncation: 250,900,000 ns becomes 250
        // ms.
        val dispatchCost = (endNanos - startNanos) / 1000000
        // Only a cost strictly above the threshold is reported. With a threshold of 200, a cost of
        // exactly 200 ms is skipped.
        if (dispatchCost <= threshold) {
            return
        }
        // If obtainHandler returns null, the slow dispatch is dropped without any report.
        ThreadManager.obtainHandler()?.post(
            EvilMethodHandleTask(isForeground(), ProcessUILifecycleOwner.getCurrentScene(), dispatchCost, startNanos)
        )
    }

    private fun reportIssue(
        type: TraceType,
        foreground: Boolean,
        scene: String,
        dispatchCost: Long,
        timeDifference: Long,
    ) {
        val dumpSuccess: Boolean
        val stackTraceMonitor = StackTraceMonitor
        val stackTraceInit = stackTraceMonitor.isInitialized()
        // The process CPU times are read up front; their first two entries are later reported as
        // process_priority and process_nice.
        val processCpuTimes = TraceUtils.readProcessCpuTimes(Process.myPid())

        val thread = Looper.getMainLooper().thread
        val log = StringBuilder()
        val traceStack = StringBuilder()
        log.append("============================== hey!,happens ")
            .append(type.name)
            .append(" =============================")
            .append('\n')
            .append("scene:").append(scene).append(" (").append(thread.state).append(")")
            .append(",foreground:").append(foreground)
            .append('\n')

        // Sets the time window passed to the stack dump. ANR adds 5000 ms to timeDifference and
        // LAG adds 2000 ms. EVIL_METHOD, the type posted by this tracer, uses timeDifference
        // alone, or -1 when dispatchCost is not positive.
        val duration = when (type) {
            TraceType.ANR -> { 5000L + timeDifference }
            TraceType.LAG -> { 2000L + timeDifference }
            else -> {
                if (dispatchCost <= 0) {
                    -1L
                } else {
                    timeDifference
                }
            }

        }

        val dumpStackTraceFiles = ArrayList<IssueFile>(1)
        if (stackTraceInit) {
            val timestamp = System.currentTimeMillis().toString()
            val stackPath: String = TraceUtils.getFileInCacheDir(timestamp).absolutePath
            // Uses the trace threshold minus the sampling interval when that difference is still
            // at least one interval. For example, a threshold of 300 with an interval of 50 gives
            // 250, while 80 with 50 gives 30, which is below 50, so 80 is used.
            val methodTraceThreshold = config.traceConsumeThreshold
            val interval = stackTraceMonitor.stackTraceConfig.traceInterval
            val consumeThreshold = methodTraceThreshold - interval
            val traceVariableTime = if (consumeThreshold >= interval) {
                consumeThreshold
            } else {
                methodTraceThreshold
            }
            dumpSuccess = stackTraceMonitor.dumpStackTracing(
				thread, stackPath, duration, traceVariableTime
            )
            if (dumpSuccess) {
                FireEyeLog.info("FireEye.TracePlugin.EvilMethodTracer", "[report] dump method trace path=$stackPath")
                val stackLinkList = stackTraceMonitor.getStackLinkList(stackPath)
                dumpStackTraceFiles.add(IssueFile(scene + "@" + timestamp + "-trace.zip", stackPath))
                // When no stack link comes back, the dump file is deleted and only the cost
                // figures are logged, which leaves traceStack empty.
                if (stackLinkList.isNullOrEmpty() || stackLinkList.size < 1) {
                    try {
                        File(stackPath).delete()
                    } catch (ignore: Exception) {
                    }
                    log.append("stackLinkList isNullOrEmpty").append('\n')
                    log.append("dispatchCost:").append(dispatchCost).append("ms,duration:")
                        .append(duration).append(",timeDifference:").append(timeDifference)
                        .append('\n')
                } else {
                    // Only the first link is used; its frames pass through filterRuntimeFrames and
                    // go into both the log and traceStack.
                    val linkInfo = stackLinkList[0]
                    val costTime = linkInfo.costTime()
                    log.append("costTime:").append(costTime).append("ms")
                        .append(",dispatchCost:").append(dispatchCost)
                        .append("ms").append('\n')
                    val stackArray = TraceUtils.filterRuntimeFrames(linkInfo.link)
                    for (stack in stackArray) {
                        traceStack.append(stack)
                        traceStack.append('\n')
                        log.append(stack)
                        log.append('\n')
                    }
                }
            } else {
                FireEyeLog.error("FireEye.TracePlugin.EvilMethodTracer", "[report] dump method trace failed, path=$stackPath")
            }
        }

        FireEyeLog.error("FireEye.TracePlugin.EvilMethodTracer", log.toString())

        // traceStack is empty when the stack monitor is uninitialized, when the dump fails or when
        // no links come back; in each of these cases only the error log above is written.
        if (TextUtils.isEmpty(traceStack)) {
            //检测不到栈的不用上报
            return
        }

        val tracePlugin = FireEye.getInstance()
            .getPlugin(TracePlugin::class.java)
        if (tracePlugin == null) {
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("stack_type", type.code)
        jsonObject.put("cost", dispatchCost)
        jsonObject.put("scene", scene)
        jsonObject.put("trace_stack", traceStack)
        // If processCpuTimes is null, the value put here is null, and org.json removes the mapping
        // for a null value, so this key and process_nice are left out.
        jsonObject.put("process_priority", processCpuTimes?.get(0))
        jsonObject.put("process_nice", processCpuTimes?.get(1))
        jsonObject.put("process_foreground", foreground)

        tracePlugin.reportIssue(Issue("14", "trace", jsonObject, dumpStackTraceFiles))
        // The full JSON, indented by 4, is logged only when the plugin's global flag is enabled.
        if (tracePlugin.getConfig().isGlobalEnable) {
            FireEyeLog.info("FireEye.TracePlugin.EvilMethodTracer", "[report] $scene," + jsonObject.toString(4))
        }
    }
}
