/*
 * Dumps the Java heap to an hprof file and, when configured, runs KOOM's HeapAnalysisService on
 * it, then reports one result code to the listener. Every terminal path, success included, goes
 * through finishWithError. That method sets finished, cancels the pending timeout and notifies the
 * listener under the heap type code. The timeout task reads finished so that it stays silent once
 * a result has come in.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.Build

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.kwai.koom.javaoom.monitor.analysis.AnalysisExtraData
import com.kwai.koom.javaoom.monitor.analysis.AnalysisReceiver
import com.kwai.koom.javaoom.monitor.analysis.HeapAnalysisService
import com.kwai.koom.javaoom.monitor.tracker.model.SystemInfo
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postToThreadDelayed
import com.lordaren.fireeye.memory.util.removeFromThread

import java.io.File

internal class JavaAnalyst(private val mListener: IInnerAnalysisResult) : IAnalyst {

    companion object {
        private const val TAG = "JavaAnalyst"
        /**
         * Timeout in milliseconds: 4 * 60 * 1000 = 240000, which is four minutes.
         */
        private const val TIME_OUT = 4 * 60 * 1000L
    }

    private var finished: Boolean = false

    // Reports the analysis as failed if no result arrived before the timeout.
    private val mDelayTask = {
        if (!finished) {
            // The duration reported is the full TIME_OUT rather than a measured time, since this
            // task only runs once that delay has elapsed.
            MemoryEvent.reportMetrics(
                600,
                0,
                TIME_OUT
            )
            finishWithError(Constants.Error.analystFailedPair.first)
        }
    }

    /**
     * The listener tells success from failure only by errorCode.
     */
    private fun finishWithError(errorCode: Int) {
        finished = true
        removeFromThread(mDelayTask)
        MemoryEvent.reportEvent(211)
        mListener.notifyResult(
            AnalysisType.ANALYSIS_TYPE_HEAP,
            errorCode
        )
    }

    override fun analyze(task: AnalysisTask) = start(task)

    fun start(task: AnalysisTask) {
        val event = MemoryEvent
        event.reportEvent(210)
        val config = MemoryManager.getConfig()
        // Both the config switch and API level 23 (M) or higher are required; if either check
        // fails, the run counts as disabled.
        if (!config.enableDalvikAnalysis || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishWithError(Constants.Error.disablePair.first)
            return
        }
        if (!config.dumpSdkVersionMatch) {
            MLog.info(TAG, "cannot analysis dump: sdk version not match!")
            finishWithError(Constants.Error.disablePair.first)
            return
        }
        if (!MemoryUtil.isSoLoaded()) {
            finishWithError(Constants.Error.loadSoFailedPair.first)
            return
        }
        event.reportEvent(212)
        SystemInfo.refresh()
        // The timeout is armed only after all pre-checks pass, so it covers both the dump and the
        // analysis service.
        postToThreadDelayed(mDelayTask, TIME_OUT)
        // The hprof goes in the parent of task.dir, while dump.json goes inside task.dir. For
        // example, a dir of /a/b puts java_dump.hprof in /a and dump.json in /a/b.
        val dir = File(task.dir).parentFile
        val hprofFile = File(dir, "java_dump.hprof")
        if (hprofFile.exists()) {
            hprofFile.delete()
        }
        val dumpPath = hprofFile.absolutePath
        val ret = try {
            // analysisHprof selects the full fork dumper, otherwise the stripping variant is used;
            // a thrown error counts as a failed dump.
            if (config.analysisHprof) {
                ForkJvmHeapDumper.getInstance().dump(dumpPath)
            } else {
                ForkStripHeapDumper.getInstance().dump(dumpPath)
            }
        } catch (e: Throwable) {
            MLog.errorWithTrace(TAG, "dump exception!", e)
            false
        }
        MLog.info(TAG, "dump result $ret")
        if (!ret) {
            finishWithError(Constants.Error.dumpFailedPair.first)
            return
        }
        // The dump path is recorded before the config check below, so it stays in the result even
        // when analysis is skipped.
        task.result.extraData = dumpPath
        event.reportEvent(213)
        // ignore dump hprof
        if (!MemoryManager.getConfig().analysisHprof) {
            finishWithError(Constants.Error.disablePair.first)
            return
        }

        // do analysis, if enabled.
        val extraData = AnalysisExtraData()
        // Analysis output is written as JSON inside task.dir, and start holds the wall-clock time
        // used for the duration metrics below.
        val jsonPath = task.dir + "/dump.json"
        val jsonFile = File(jsonPath)
        val start = System.currentTimeMillis()
        try {
            // Constants.App.application must be set; otherwise the !! throws, and that exception
            // is caught below as an analysis failure.
            HeapAnalysisService.startAnalysisService(
                Constants.App.application!!,
                dumpPath,
                jsonPath,
                extraData,
                object : AnalysisReceiver.ResultCallBack {
                    // On error, both the hprof and any partial JSON are deleted before the failure
                    // code is sent.
                    override fun onError() {
                        MemoryEvent.reportMetrics(
                            600,
                            0,
                            System.currentTimeMillis() - start
                        )
                        MLog.info(TAG, "heap analysis error, do file delete")
                        // delete hprof file
                        val f = File(dumpPath)
                        if (f.exists()) {
                            f.delete()
                        }
                        if (jsonFile.exists()) {
                            jsonFile.delete()
                        }
                        finishWithError(Constants.Error.analystFailedPair.first)
                    }

                    override fun onSuccess() {
                        MLog.info(TAG, "heap analysis success, do upload")
                        val e = MemoryEvent
                        e.reportMetrics(
                            600,
                            1,
                            System.currentTimeMillis() - start
                        )
                        // The JSON output is kept; the hprof is deleted only when removeHprof is
                        // configured.
                        if (MemoryManager.getConfig().removeHprof) {
                            val f = File(dumpPath)
                            if (f.exists()) {
                                f.delete()
                            }
                        }
                        e.reportEvent(215)
                        finishWithError(Constants.Error.successPair.first)
                    }
                }
            )

        } catch (e: Exception) {
            // Only errors thrown while starting the service land here; later failures arrive
            // through onError.
            MLog.errorWithTrace(TAG, "runAnalysis fail!", e)
            MemoryEvent.reportMetrics(
                600,
                0,
                System.currentTimeMillis() - start
            )
            finishWithError(Constants.Error.analystFailedPair.first)
        }
    }
}
