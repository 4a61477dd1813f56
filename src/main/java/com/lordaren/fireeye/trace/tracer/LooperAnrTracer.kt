/*
 * Reports main-thread lag and ANR by timing each looper dispatch. When a dispatch begins, a lag
 * task and an ANR task are posted at 2000 ms and 5000 ms on handlers for a default looper from
 * ThreadManager, and the end of the dispatch removes both. A task therefore runs only when its
 * dispatch is still going at the deadline. A running task calls reportTrace, which captures the
 * main thread's stack and state, optionally dumps and compares a sampled method trace from
 * StackTraceMonitor, writes a readable log and sends a JSON issue through TracePlugin.
 */
package com.lordaren.fireeye.trace.tracer

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.tencent.tmachine.trace.looper.listeners.ILooperListener
import com.tencent.tmachine.trace.looper.monitor.LooperMonitor
import com.tencent.tmachine.trace.provider.stacktrace.StackLink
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

class LooperAnrTracer(private val config: TraceConfig) : Tracer(), ILooperListener {

    private val tag: String = "FireEye.TracePlugin.AnrTracer"

    private val anrTask = AnrHandleTask()
    private val lagTask = LagHandleTask()

    private var anrHandler: Handler? = null
    private var lagHandler: Handler? = null

    inner class LagHandleTask : Runnable {

        override fun run() {
            // The dispatchCost passed here matches the post delay in onDispatchBegin; changing one
            // delay without the other makes the reported cost disagree with the real wait.
            reportTrace(
                type = TraceType.LAG,
                foreground = isForeground(),
                scene = ProcessUILifecycleOwner.getCurrentScene(),
                dispatchCost = 2000L
            )
        }
    }

    inner class AnrHandleTask : Runnable {

        override fun run() {
            reportTrace(
                type = TraceType.ANR,
                foreground = isForeground(),
                scene = ProcessUILifecycleOwner.getCurrentScene(),
                dispatchCost = 5000L
            )
        }

    }

    private fun reportTrace(type: TraceType,
                            foreground: Boolean, scene: String,
                            dispatchCost: Long = 0L, timeDifference: Long = 500L) {

        val stackTraceMonitor = StackTraceMonitor
        // 是否有方法调用采集
        val hasTraceStack = stackTraceMonitor.isInitialized()
        // Its first two entries become process_priority and process_nice below; a null result
        // leaves both keys out of the JSON, since org.json drops null values.
        val threadPriority = TraceUtils.readProcessCpuTimes(Process.myPid())

        // Read once and used both for the log text and for the similarity check against the
        // sampled trace.
        val stackTrace = Looper.getMainLooper().thread.stackTrace
        val threadStack = TraceUtils.stackTraceToString(stackTrace)

        val mainThreadState = Looper.getMainLooper().thread.state

        val anrLogBuilder = StringBuilder()
        anrLogBuilder.append("============================== hey!,happens ${type.name} =============================").append('\n')
        anrLogBuilder.append("scene:${scene} ($mainThreadState),foreground:$foreground").append('\n')

        val stringBuilder = StringBuilder()
        // With the default timeDifference of 500, an ANR asks for 5500 ms of trace and a lag for
        // 2500 ms. The dispatchCost argument only matters for other types, where a non-positive
        // cost gives -1.
        val realDispatchCost = when (type) {
            TraceType.ANR -> {
                timeDifference + 5000L
            }
            TraceType.LAG -> {
                timeDifference + 2000L
            }
            else -> {
                if (dispatchCost <= 0)
                    -1L
                else
                    dispatchCost + timeDifference
            }
        }

        val files = ArrayList<IssueFile>(1)
        // A method trace is dumped and attached only when StackTraceMonitor is initialised.
        // Otherwise the report carries just the plain thread stack and no files.
        if (hasTraceStack) {
            val stackTraceTimestamp = System.currentTimeMillis().toString()
            val traceFilePath = TraceUtils.getFileInCacheDir(stackTraceTimestamp)
                .absolutePath

            // Sampling interval for the dump. Threshold 100 with traceInterval 20 gives 80, which
            // is kept because 80 >= 20. Threshold 30 gives 10, which is below 20, so 30 itself is
            // used.
            val stackTraceInterval = config.traceConsumeThreshold - stackTraceMonitor.stackTraceConfig.traceInterval
            val realStackInterval = if (stackTraceInterval >= stackTraceMonitor.stackTraceConfig.traceInterval) stackTraceInterval else config.traceConsumeThreshold

            if (stackTraceMonitor.dumpStackTracing(Looper.getMainLooper().thread, traceFilePath, realDispatchCost, realStackInterval)) {
                FireEyeLog.info(tag, "[report] dump method trace path=$traceFilePath")
                val stackTraceList = stackTraceMonitor.getStackLinkList(traceFilePath)
                // The dump file is attached even when no stack link can be parsed from it.
                files.add(IssueFile("$scene@$stackTraceTimestamp-trace.zip", traceFilePath))

                if (!stackTraceList.isNullOrEmpty() && stackTraceList.size >= 1) {
                    val stackLink: StackLink = stackTraceList[0]
                    anrLogBuilder.append("costTime:${stackLink.costTime()}ms,dispatchCost:${dispatchCost}ms").append('\n')

                    // 计算换算够的堆栈
                    val methodNames = stackLink.link
                    val filterMethodNames = TraceUtils.filterRuntimeFrames(methodNames)

                    // 计算当前栈
                    val currentMethodStack = TraceUtils.toMethodNames(stackTrace)

                    // 引用栈
                    val refMethodStack = filterMethodNames

                    // A current stack of three frames or fewer is never treated as similar, so in
                    // that case the sampled frames are always written to the log.
                    val isSimilarStack = if (currentMethodStack.size > 3) {
                        TraceUtils.isSimilarStack(
                            currentMethodStack, refMethodStack, 1
                        )
                    } else {
                        false
                    }

                    // trace_stack in the report always receives the filtered sampled frames; only
                    // the log text leaves them out when they resemble the current stack.
                    refMethodStack.forEach {
                        stringBuilder.append(it)
                        stringBuilder.append('\n')
                    }

                    if (!isSimilarStack) {
                        filterMethodNames.forEach {
                            anrLogBuilder.append(it)
                            anrLogBuilder.append('\n')
                        }
                        anrLogBuilder.append("<------ OR ------> \n")
                        anrLogBuilder.append('\n')
                    } else {
                        FireEyeLog.info(tag, "stacks are the same")
                    }

                } else {
                    anrLogBuilder.append("stackLinkList isNullOrEmpty")
                    anrLogBuilder.append('\n')
                    anrLogBuilder.append("dispatchCost:${dispatchCost},duration:$realDispatchCost,timeDifference:$timeDifference")
                    anrLogBuilder.append('\n')
                }
            } else {
                FireEyeLog.error(tag, "[report] dump method trace failed, path=$traceFilePath")
            }
        }

        anrLogBuilder.append(threadStack)

        FireEyeLog.error(tag, anrLogBuilder.toString())

        // If TracePlugin is not registered, the log above is still written but nothing is
        // reported.
        val plugin = FireEye.getInstance().getPlugin<TracePlugin>(TracePlugin::class.java) ?: return
        val issue = JSONObject()

        issue.put("stack_type", type.code)
        issue.put("cost", dispatchCost)
        issue.put("scene", scene)
        issue.put("trace_stack", stringBuilder)
        issue.put("thread_stack", threadStack)
        issue.put("process_priority", threadPriority?.get(0))
        issue.put("process_nice", threadPriority?.get(1))
        issue.put("process_foreground", foreground)

        val report = Issue("14", "trace", issue, files)
        plugin.reportIssue(report)

        if (plugin.config.isGlobalEnable) {
            FireEyeLog.info(tag, "[report] $scene,${issue.toString(4)}")
        }
    }


    override fun onAlive() {
        super.onAlive()

        if (config.isAnrEnable) {
            LooperMonitor.register(this)
            // Both handlers share the default looper. The dispatch callbacks do nothing while the
            // handlers are null.
            anrHandler = Handler(ThreadManager.obtainDefaultLooper())
            lagHandler = Handler(ThreadManager.obtainDefaultLooper())
        }

    }

    override fun onDispatchBegin(scene: String?) {
        // Each begin posts again, and removeCallbacks in onDispatchEnd clears every pending post
        // of the task. A report therefore fires only for a dispatch that has not ended within 2000
        // or 5000 ms.
        anrHandler?.postDelayed(anrTask, 5000L)
        lagHandler?.postDelayed(lagTask, 2000L)
    }

    override fun onDispatchEnd(scene: String?, beginNs: Long, endNs: Long) {
        if (config.isGlobalEnable) {
            // Integer division from nanoseconds to milliseconds; for example, 150_000_000 ns gives
            // 150 ms, which passes the 100 ms logging cut-off.
            val costMs = (endNs - beginNs) / 1_000_000
            // > 100ms 才打印
            if (costMs > 100) {
                FireEyeLog.debug(tag, "[dispatchEnd] beginNs:$beginNs endNs:$endNs cost:${costMs}ms")
            }
        }
        anrHandler?.removeCallbacks(anrTask)
        lagHandler?.removeCallbacks(lagTask)
    }
}
