/*
 * Wraps QMTracer sampling for the main process. init records a start time and, when tracing is
 * enabled, starts sampling; stop logs the elapsed time and dumps the trace on a new thread. With
 * isTraceEnabled returning false, init only records the time and stop only logs.
 */
package com.tencent.qqmusiccar.startup

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Util4Phone
import com.tencent.qqmusic.trace.QMTracer
import com.tencent.qqmusic.trace.log.ILogger
import com.tencent.qqmusiccar.MusicApplication

/**
 * QMTracer采集工具类
 */
object QMTracerHelper {
    private const val TAG = "QMTracer"

    fun init() {
        // Other processes return here, leaving startElapsed at 0.
        if (!ProcessUtil.isMainProcess(MusicApplication.getContext())) {
            return
        }
        startElapsed = SystemClock.elapsedRealtime()
        if (isTraceEnabled()) {
            MLog.e(TAG, "buildsdk ${Build.VERSION.SDK_INT}")
            QMTracer.recordSample(5000, 1024 * 2048)
            QMTracer.setDelegate(
                object : ILogger {

                }
            )
            QMTracer.startTracing()
        }
    }

    fun stop(context: Context) {
        if (!isTraceEnabled()) {
            MLog.i(TAG, "enable=false")
            return
        }
        val now = SystemClock.elapsedRealtime()
        MLog.i(TAG, "stop cost:${now - startElapsed} ")
        // Uses a separate thread because dumpTrace sleeps 200 ms before checking the file.
        Thread {
            dumpTrace(context)
        }.start()
    }

    // 采集默认关闭
    private fun isTraceEnabled(): Boolean {
        return false
    }

    private fun dumpTrace(context: Context) {
        Thread.sleep(200)
        val fileName = "${Util4Phone.getCurrentProcessName(context.applicationContext)}.trace"
        // If getExternalFilesDir returns null, the template writes the text null as the directory.
        val path = "${context.getExternalFilesDir(null)?.absolutePath}/${fileName}"
        val result = QMTracer.isTraceFile(path)
        if (result) {
            MLog.i(TAG, "dump success")
        } else {
            MLog.i(TAG, "dump fail")
        }
        // Tracing stops whether or not the file check passed.
        QMTracer.stopTracing()
    }


    private val debugEnabled = Log.isLoggable("QMTracer", Log.DEBUG)
    private var startElapsed: Long = 0
}
