/*
 * Runs memory analyses and heap dumps. startAnalysis checks that no analysis is running, that type
 * is positive and that disk space is enough. It then clears old dump files except those named with
 * "_oom", creates a dump directory and stores one AnalysisTask as currentTask before handing it to
 * the analysts chosen by the bits of type. Analysts report through notifyResult, which records
 * each report. Once every requested bit has reported, it saves the result, reports an event,
 * notifies the listener and clears the task. dumpHeap and stripDumpHeap fork-dump the heap on a
 * posted thread and report success through a callback.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.SystemClock
import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postToThreadDelayed
import java.io.File

/**
 * Implements IInnerAnalysisResult so that analysts built with this can report back through
 * notifyResult.
 */
class AnalysisModule(private val mListener: IAnalysisResult) : IInnerAnalysisResult {
    companion object;

    /**
     * Non-null while an analysis is running; startAnalysis refuses new work until notifyResult
     * clears it.
     */
    private var currentTask: AnalysisTask? = null
    /**
     * Each analyst is built lazily, on the first startAnalysis call that reaches it.
     */
    private val summaryAnalystLazy = lazy { SummaryAnalyst(this) }
    private val javaAnalystLazy = lazy { JavaAnalyst(this) }
    private val fdAnalystLazy = lazy { FdAnalyst(this) }
    private val threadAnalystLazy = lazy { ThreadAnalyst(this) }
    private val modelInfoAnalystLazy = lazy { ModelInfoAnalyst() }
    private val processAnalystLazy = lazy { ProcessAnalyst() }
    private val businessAnalystLazy = lazy { BusinessAnalyst() }
    private val vssAnalystLazy = lazy { VssAnalyst(this) }
    private val summaryAnalyst: SummaryAnalyst
        get() = summaryAnalystLazy.value
    private val javaAnalyst: JavaAnalyst
        get() = javaAnalystLazy.value
    private val fdAnalyst: FdAnalyst
        get() = fdAnalystLazy.value
    private val threadAnalyst: ThreadAnalyst
        get() = threadAnalystLazy.value
    private val modelInfoAnalyst: ModelInfoAnalyst
        get() = modelInfoAnalystLazy.value
    private val processAnalyst: ProcessAnalyst
        get() = processAnalystLazy.value
    private val businessAnalyst: BusinessAnalyst
        get() = businessAnalystLazy.value
    private val vssAnalyst: VssAnalyst
        get() = vssAnalystLazy.value

    private fun notifyAnalystEnd(path: String) {
        MLog.info("AnalysisModule", "onAnalystEnd $path")
        MemoryEvent.notifyAnalystEnd(path)
        // Still set at this point, because notifyResult clears currentTask only after this method
        // returns.
        val task = currentTask
        mListener.onResult(path, task?.result)
    }

    override fun notifyResult(type: Int, code: Int) {
        MLog.info("AnalysisModule", "onResult type $type, code $code")
        val task = currentTask
        if (task != null) {
            // finish collects reported bits. For example, with type 6, fd reports 4 and finish
            // becomes 4; java then reports 2 and finish becomes 6, which equals type and completes
            // the task.
            task.finish = task.finish or type
            // Stores per-type entries such as "4_t", the milliseconds elapsed since startTs, and
            // "4_c", the reported code.
            task.map["${type}_t"] =
                (SystemClock.elapsedRealtime() - task.startTs).toString()
            task.map["${type}_c"] = code.toString()
            // all requested analysts have reported back
            if (task.type == task.finish) {
                task.map["type"] = task.type.toString()
                // Writes a time_type line holding the last path segment of dir, followed by the
                // result, to other.json inside the task directory.
                FileUtil.saveToFile(
                    "time_type: ${task.dir.substringAfterLast(File.separator)}\n${task.result}",
                    task.dir + "/other.json"
                )
                MemoryEvent.reportEvent(
                    201,
                    task.map, task.dir
                )
                notifyAnalystEnd(task.dir)
                // Clearing the task lets the next startAnalysis proceed.
                currentTask = null
                MLog.info("AnalysisModule", "onResult finish!")
            }
        }
    }

    /**
     * 手动dump hprof入口
     */
    internal fun dumpHeap(path: String, callback: (Boolean) -> Unit) {
        // The dump runs on the thread used by postToThreadDelayed, with zero delay, and the
        // callback is invoked there too.
        postToThreadDelayed({
            val result =
                if (MemoryUtil.isSoLoaded()) {
                    try {
                        // Removes any existing file at path first. If the native library is not
                        // loaded, or the dump throws, the callback gets false.
                        File(path).run {
                            if (exists()) {
                                delete()
                            }
                        }
                        ForkJvmHeapDumper.getInstance().dump(path)
                    } catch (e: Throwable) {
                        MLog.errorWithTrace("AnalysisModule", "dump exception!", e)
                        false
                    }
                } else {
                    false
                }
            callback(result)
        }, 0L)
    }

    /**
     * 开始分析
     *
     * @param type 分析类型
     */
    internal fun startAnalysis(
        type: Int,
        status: MemoryStatus,
        memoryType: MemoryType = MemoryType.NONE
    ): Boolean {
        val task = currentTask
        if (task != null) {
            MLog.info(
                "AnalysisModule",
                "onDangerous ignore: previous analyst has not finish! $task"
            )
            return false
        }
        // type is a bitmask, so zero or a negative value selects nothing.
        if (type <= 0) {
            MLog.error("AnalysisModule", "type is $type")
            return false
        }
        // Requires at least 200 MB free at Constants.Disk.diskPath.
        if (FileUtil.getFreeSpaceMB(Constants.Disk.diskPath) < 200f) {
            MLog.error("AnalysisModule", "space not enough")
            return false
        }
        // Keeps earlier entries whose names contain "_oom" and deletes all others in the dump
        // directory.
        File(ReportModule.dumpDirectory()).takeIf { it.exists() && it.isDirectory }?.listFiles { _, s ->
            !s.contains("_oom")
        }?.forEach { file ->
            FileUtil.deleteFile(file)
        }
        val desDir = FileUtil.createDumpPath(type, memoryType)
        // A failed mkdirs is caught by checking exists again, which makes the method return false.
        File(desDir).apply {
            if (!exists()) {
                mkdirs()
            }
        }.run {
            if (!exists()) {
                MLog.error("AnalysisModule", "create dir fail, path: $desDir")
                return false
            }
        }
        MemoryEvent.notifyStartAnalysis(type)
        MLog.info("AnalysisModule", "start analysis, type ${type} path: $desDir")
        AnalysisTask(type, desDir).also {
            // Set before dispatch so that results reported during the analyze calls find the task.
            currentTask = it
            modelInfoAnalyst.analyze(it)
            processAnalyst.analyze(it)
            businessAnalyst.analyze(it)
            // Bit 1 selects summary, 4 fd, 8 thread, 0x10 vss and 2 java; for example, type 0x0B
            // runs summary, thread and java. Model, process and business analysts run for every
            // type.
            if ((type and 1) > 0) {
                summaryAnalyst.analyze(it)
            }
            if ((type and 4) > 0) {
                fdAnalyst.analyze(it)
            }
            if ((type and 8) > 0) {
                threadAnalyst.analyze(it)
            }
            if ((type and 0x10) > 0) {
                vssAnalyst.analyze(it)
            }
            if ((type and 2) > 0) {
                javaAnalyst.start(it)
            }
        }
        return true
    }

    /**
     * strip + hprof 入口
     */
    internal fun stripDumpHeap(path: String, callback: (Boolean) -> Unit) {
        // Same flow as dumpHeap, but the dump is done by ForkStripHeapDumper.
        postToThreadDelayed({
            val result =
                if (MemoryUtil.isSoLoaded()) {
                    try {
                        File(path).run {
                            if (exists()) {
                                delete()
                            }
                        }
                        ForkStripHeapDumper.getInstance().dump(path)
                    } catch (e: Throwable) {
                        MLog.errorWithTrace("AnalysisModule", "dump exception!", e)
                        false
                    }
                } else {
                    false
                }
            callback(result)
        }, 0L)
    }
}
