package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.FireEyeLog

/**
 * Where plugins hand their reports. Reports go to the registered [IReporter]; until one is
 * registered they wait in a queue of at most [setLimit] entries (the oldest are dropped first) and
 * are sent when the reporter arrives.
 */
object ReportMachine : IReportCache {

    private const val TAG = "ReportMachine"

    private class Pending(val data: ReportData, val callback: IReporter.ReportCallback?)

    private var reporter: IReporter? = null
    private var limit = 100
    private val pending = ArrayDeque<Pending>()

    /**
     * The content types of the plugins that started, and the plugins held back by safe mode, as of
     * the last [onPluginsStarted].
     */
    @Volatile
    var enabledContentTypes: List<String> = emptyList()
        private set

    @Volatile
    var safeModePlugins: List<String> = emptyList()
        private set

    @Volatile
    var openId: String? = null
        private set

    override fun registerReporter(reporter: IReporter) {
        val waiting: List<Pending>
        synchronized(this) {
            this.reporter = reporter
            waiting = pending.toList()
            pending.clear()
        }
        for (item in waiting) {
            reporter.report(item.data, item.callback)
        }
    }

    override fun addReport(reportData: ReportData) {
        report(reportData, null)
    }

    override fun setLimit(limit: Int) {
        synchronized(this) {
            this.limit = limit
            trim()
        }
    }

    fun report(data: ReportData, callback: IReporter.ReportCallback?) {
        val target = synchronized(this) {
            reporter ?: run {
                pending.addLast(Pending(data, callback))
                trim()
                null
            }
        }
        target?.report(data, callback)
    }

    fun report(list: List<ReportData>, callback: IReporter.ReportCallback?) {
        if (list.isEmpty()) {
            return
        }
        val target = synchronized(this) { reporter }
        if (target != null) {
            target.reportBatch(list, callback)
        } else {
            for (data in list) {
                report(data, callback)
            }
        }
    }

    fun onOpenIdChanged(openId: String) {
        FireEyeLog.info(TAG, "[onOpenIdChanged] openId=$openId")
        this.openId = openId
    }

    fun onPluginsStarted(enableContentTypes: List<String>, safeModePlugins: List<String>) {
        FireEyeLog.info(TAG, "[onPluginsStarted] types=$enableContentTypes, safeMode=$safeModePlugins")
        this.enabledContentTypes = enableContentTypes.toList()
        this.safeModePlugins = safeModePlugins.toList()
    }

    private fun trim() {
        while (pending.size > limit.coerceAtLeast(0)) {
            val dropped = pending.removeFirst()
            FireEyeLog.warn(TAG, "[trim] queue full, dropped report ${dropped.data.uuid}")
        }
    }
}
